/*
 * Lays out a ViewListPanel with a header strip across the top, a 20-pixel scroll bar down the left
 * and a content area beside it. The panel's resizeLister runs both before and after these three
 * subviews are placed.
 */
package binary.familynet;

import netscape.application.LayoutManager;
import netscape.application.Rect;
import netscape.application.ScrollBar;
import netscape.application.View;
import netscape.util.Vector;

public class ListViewLayoutManager implements LayoutManager
{

    private static final int HEADER_HEIGHT = 25;


    /**
     * Nothing is recorded here because layoutView reads the subviews from the view on every call.
     */
    public void addSubview( View view )
    {
    }

    
    public void removeSubview( View view )
    {
    }

    
    /**
     * Expects a ViewListPanel with at least three subviews in this order: header, content,
     * ScrollBar. A different view class or a different order throws a ClassCastException.
     */
    public void layoutView( View view, int deltaWidth, int deltaHeight )
    {

        Rect bounds = view.bounds();

        Vector subviews = view.subviews();
        
        ViewListPanel mv = (ViewListPanel) view;


        mv.resizeLister();

        // Bounds are read again because resizeLister may have changed them.
        bounds = view.bounds();

        
        View viewSubviewOne = (View)subviews.elementAt(0);

        viewSubviewOne.sizeTo(bounds.width, HEADER_HEIGHT);


        View viewSubviewTwo = (View)subviews.elementAt(1);

        // Content starts at x 21, one pixel right of the scroll bar, and one pixel below the
        // 25-pixel header.
        viewSubviewTwo.moveTo(21, HEADER_HEIGHT + 1);
        viewSubviewTwo.sizeTo(bounds.width, bounds.height - HEADER_HEIGHT);

        
        View viewSubviewThree = (ScrollBar)subviews.elementAt(2);

        viewSubviewThree.sizeTo(20, bounds.height - HEADER_HEIGHT);
        viewSubviewThree.moveTo(0, HEADER_HEIGHT + 1);

        mv.resizeLister();

    }
    
}
