/*
 * Lays out IconViewPanel's scroll view, bars and corner box from the root view's size, ignoring
 * the width and height it is given, and does nothing unless there are exactly four subviews.
 */
package binary.familynet;

import netscape.application.LayoutManager;
import netscape.application.Rect;
import netscape.application.View;
import netscape.util.Vector;

public class IconViewPanelLayoutManager implements LayoutManager {

    private static final int HEADER_HEIGHT= 25;
    
    public IconViewPanelLayoutManager(){
    }

    public void addSubview( View subview ) {
    }
    
    public void removeSubview( View subview ) {
    }
    
    public void layoutView( View view, int width, int height ) {
        Vector views= view.subviews();
        if(views.size() == 4) {//scroll view, vertical bar, horizontal bar and corner box
            view.bounds();
            // E.g. a root of 800 by 600 gives a 20 by 514 vertical bar, a 653 by 20 horizontal bar
            // at (20, 514), a 653 by 514 scroll view, and the corner box at (2, 516).
            Rect mainRect=view.rootView().bounds();
            View tmpView = (View)views.elementAt(1);
            tmpView.sizeTo(20,mainRect.height-86);
            tmpView = (View)views.elementAt(2);
            tmpView.sizeTo(mainRect.width-147,20);
            tmpView.moveTo(20,mainRect.height-86);
            int hScrollBarY = tmpView.bounds().y;
            tmpView = (View)views.elementAt(0);
            // The scroll view's height equals the horizontal bar's y, so it ends exactly where the
            // bar begins.
            tmpView.sizeTo(mainRect.width-147,hScrollBarY);
            tmpView=(View)views.elementAt(3);
            tmpView.moveTo(2,mainRect.height-84);
        }
    }
}
