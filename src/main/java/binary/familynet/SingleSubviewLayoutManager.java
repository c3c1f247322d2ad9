/*
 * Stretches a view's first subview to the view's current size, ignoring the width and height
 * arguments and any other subviews; with no subviews nothing changes.
 */
package binary.familynet;

import netscape.application.LayoutManager;
import netscape.application.View;
import netscape.util.Vector;

public class SingleSubviewLayoutManager implements LayoutManager
{
    public void addSubview(View v) {}
    public void removeSubview(View v) {}

    public void layoutView(View v, int width, int height)
    {
        Vector subviews = v.subviews();
        
        if (subviews.size() > 0)
            ((View) subviews.firstElement()).setBounds(0, 0, v.width(), v.height());
    }
}
