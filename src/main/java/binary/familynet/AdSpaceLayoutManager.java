/*
 * Splits a view between two children at full height: child 0, a ContainerView holding the ad, gets
 * all but 114 pixels of width on the left, and child 1 fills the strip on the right.
 */
package binary.familynet;

import netscape.application.ContainerView;
import netscape.application.LayoutManager;
import netscape.application.View;
import netscape.util.Vector;

/**
 * The LayoutManager for the Ad space: the ad on the left and a logo of
 * fixed width on the right.
 */
public class AdSpaceLayoutManager implements LayoutManager {
    private final int LOGO_WIDTH = 114;

    /**
     * No bookkeeping is needed because layoutView reads the subviews straight from the view.
     */
    public void addSubview(View v) {}
    
    public void removeSubview(View v) {}
    
    /**
     * Ignores newWidth and newHeight and uses the current bounds, so the view must have at least
     * two subviews. Example: a width of 600 gives the ad 486 pixels, and the logo starts at x=486
     * with width 114.
     */
    public void layoutView(View me, int newWidth, int newHeight) {
        me.bounds();
        Vector subviews = me.subviews();
        ContainerView adView = (ContainerView)subviews.elementAt(0);
        View     logo   = (View)subviews.elementAt(1);
        
        adView.setBounds(0, 
                         0, 
                         me.bounds().width - LOGO_WIDTH, 
                         me.bounds().height);
        logo.setBounds(adView.bounds().width, 
                       0, 
                       me.bounds().width - adView.bounds().width, 
                       me.height());
        // The ad container's first subview, if there is one, is stretched to fill the container's
        // interior.
        if (adView.subviews().size() > 0) {
            ((View)adView.subviews().elementAt(0)).setBounds(adView.interiorRect());
        }
    }
}
