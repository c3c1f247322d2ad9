package netscape.application;

import netscape.util.Vector;

/**
 * Lays the subviews of a view out in rows of <code>columns</code> views, in
 * the order they were added: the first row <code>vgap</code> below the top
 * margin, each view <code>hgap</code> to the right of the one before it, each
 * row <code>vgap</code> below the tallest view of the row above. With one
 * column it stacks comment views (and bulletin list items) top to bottom.
 * Views keep their own sizes.
 */
public class CommentPanelLayout implements LayoutManager {

    private int leftMargin;
    private int columns;
    private int hgap;
    private int vgap;
    private int topMargin;

    public CommentPanelLayout(int leftMargin, int columns, int hgap, int vgap, int topMargin) {
        this.leftMargin = leftMargin;
        this.columns = columns;
        this.hgap = hgap;
        this.vgap = vgap;
        this.topMargin = topMargin;
    }

    public void addSubview(View view) {
    }

    public void removeSubview(View view) {
    }

    public void layoutView(View view, int dw, int dh) {
        Vector subviews = view.subviews();
        int x = leftMargin;
        int y = topMargin + vgap;
        int rowHeight = 0;
        for (int i = 0; i < subviews.size(); i++) {
            View subview = (View) subviews.elementAt(i);
            if (i > 0 && i % columns == 0) {
                x = leftMargin;
                y = y + rowHeight + vgap;
                rowHeight = 0;
            }
            subview.moveTo(x, y);
            x = x + subview.width() + hgap;
            if (subview.height() > rowHeight) {
                rowHeight = subview.height();
            }
        }
    }
}
