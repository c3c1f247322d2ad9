package binary.familynet;

import netscape.application.LayoutManager;
import netscape.application.Rect;
import netscape.application.View;
import netscape.util.Vector;

/**
 * Places the main window's eight subviews by their position in the container. At 640x460: the
 * sidebar starts at x 539 and the ad space at y 394. The vertical art sits at x 513, and the
 * workspace is 513 by 394.
 */
public class MainScreenLayoutManager
	implements LayoutManager {

	private final int AD_SPACE_HEIGHT = 66;
	private final int SIDEBAR_WIDTH = 101;
	/**
	 * Positions come only from the subview index, so adding or removing views needs no
	 * bookkeeping.
	 */
	public void addSubview(View subv) {

	} 

	/**
	 * Get rid of a subview.
	 * @param subv
	 * @see netscape.application.LayoutManager#removeSubview
	 */
	public void removeSubview(View subv) { } 

	/**
	 * Determine and set the sizes and locations of subviews of the container.
	 * The window's subviews are in the following order: vertical art, upper
	 * horizontal art, lower horizontal art, workspace, menu panel, choice panel,
	 * tool panel, ad space.
	 */
	public void layoutView(View container, int w, int h) {

		Rect rect = container.bounds();

		Vector subviews = container.subviews();

		// The w and h arguments are not used. All sizes come from the container's current bounds.
		int rightEdge = rect.width - SIDEBAR_WIDTH;

		// first do the adSpace: it's immutable

		((View) subviews.elementAt(7)).setBounds(0, rect.height -AD_SPACE_HEIGHT, rect.width,
		AD_SPACE_HEIGHT);

		View sidebartop = ((View) subviews.elementAt(4));
		sidebartop.setBounds(rightEdge, 0, SIDEBAR_WIDTH, sidebartop.height());

		// The art under the menu panel starts where that panel ends.
		View sidebarmiddle = ((View) subviews.elementAt(1));
		sidebarmiddle.setBounds(rightEdge, sidebartop.height(), SIDEBAR_WIDTH,
		sidebarmiddle.height());

		View sidebarbottom = ((View) subviews.elementAt(6));
		sidebarbottom.setBounds(rightEdge, rect.height - sidebarbottom.height() - AD_SPACE_HEIGHT, SIDEBAR_WIDTH,
		sidebarbottom.height());

		View sidebarbottomhorz = ((View) subviews.elementAt(2));
		sidebarbottomhorz.setBounds(rightEdge, sidebarbottom.bounds().y -
		sidebarbottomhorz.height(), SIDEBAR_WIDTH, sidebarbottomhorz.height());

		// The choice panel fills the gap between the upper art and the lower art.
		View buttonbar = ((View) subviews.elementAt(5));
		buttonbar.setBounds(rightEdge, sidebarmiddle.bounds().y + sidebarmiddle.bounds().height,
		SIDEBAR_WIDTH, sidebarbottomhorz.bounds().y - (sidebarmiddle.bounds().y +
		sidebarmiddle.bounds().height));

		View verticalArt = ((View) subviews.elementAt(0));
		verticalArt.setBounds(rightEdge - verticalArt.width(), 0, verticalArt.width(), rect.height -AD_SPACE_HEIGHT);

		// the workspace fills the space left of the vertical art
		((View) subviews.elementAt(3)).setBounds(0, 0, verticalArt.bounds().x, rect.height -AD_SPACE_HEIGHT);

	} 
	
}
