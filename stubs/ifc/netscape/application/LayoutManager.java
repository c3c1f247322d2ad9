/*
 * Stand-in for the Netscape IFC interface netscape.application.LayoutManager.
 */
package netscape.application;

/**
 * Places the subviews of a view. The view tells its layout manager of
 * each subview added and removed, and asks it to lay out after every
 * change of its size (and when layoutView is called).
 */
public interface LayoutManager {

    public void addSubview(View view);

    public void removeSubview(View view);

    public void layoutView(View view, int deltaWidth, int deltaHeight);
}
