/*
 * Stand-in for the Netscape IFC class netscape.application.ScrollView,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

import netscape.util.Vector;

/**
 * Shows part of a larger content view. Scrolling moves the content view
 * (its origin becomes negative); the ScrollBars added to it follow the
 * content's size and position and scroll it.
 */
public class ScrollView extends View
{
    private View contentView;
    private Vector scrollBars = new Vector();
    private Color backgroundColor = Color.lightGray;
    private boolean transparent;

    public ScrollView(int x, int y, int width, int height)
    {
        super(x, y, width, height);
    }

    /** Shows view, its origin at the top-left corner. */
    public void setContentView(View view)
    {
        if (contentView != null && contentView.superview() == this)
            contentView.removeFromSuperview();
        contentView = view;
        if (view != null) {
            view.moveTo(0, 0);
            addSubview(view);
            if (view instanceof TextView)
                ((TextView) view).fitHeight();
        }
        contentChanged();
        setDirty(true);
    }

    public View contentView()
    {
        return contentView;
    }

    public void addScrollBar(ScrollBar bar)
    {
        if (!scrollBars.contains(bar))
            scrollBars.addElement(bar);
        bar.setScrollableObject(this);
        updateScrollBars();
    }

    public void setBackgroundColor(Color color)
    {
        backgroundColor = color;
        setDirty(true);
    }

    public Color backgroundColor()
    {
        return backgroundColor;
    }

    public void setTransparent(boolean flag)
    {
        transparent = flag;
        setDirty(true);
    }

    public boolean isTransparent()
    {
        return transparent;
    }

    /** Puts the content view's origin at (x, y), kept within the scrollable range. */
    public void scrollTo(int x, int y)
    {
        if (contentView == null)
            return;
        int minX = Math.min(0, width() - contentView.width());
        int minY = Math.min(0, height() - contentView.height());
        x = Math.max(minX, Math.min(0, x));
        y = Math.max(minY, Math.min(0, y));
        if (x != contentView.bounds.x || y != contentView.bounds.y) {
            contentView.moveTo(x, y);
            setDirty(true);
        }
        updateScrollBars();
    }

    public void scrollBy(int dx, int dy)
    {
        if (contentView != null)
            scrollTo(contentView.bounds.x - dx, contentView.bounds.y - dy);
    }

    /** Scrolls so that the rect (in this view's coordinates) is visible. */
    public void scrollRectToVisible(Rect rect)
    {
        if (contentView == null)
            return;
        int dx = 0, dy = 0;
        if (rect.x + rect.width > width())
            dx = rect.x + rect.width - width();
        if (rect.x - dx < 0)
            dx = rect.x;
        if (rect.y + rect.height > height())
            dy = rect.y + rect.height - height();
        if (rect.y - dy < 0)
            dy = rect.y;
        if (dx != 0 || dy != 0)
            scrollBy(dx, dy);
    }

    public void drawView(Graphics g)
    {
        if (!transparent) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width(), height());
        }
    }

    public void didSizeBy(int dw, int dh)
    {
        super.didSizeBy(dw, dh);
        if (contentView instanceof TextView)
            ((TextView) contentView).fitHeight();
        contentChanged();
    }

    public void subviewDidResize(View view)
    {
        if (view == contentView)
            contentChanged();
    }

    public void subviewDidMove(View view)
    {
        if (view == contentView)
            updateScrollBars();
    }

    /** Content size changed: pull back a content scrolled past its end, tell bars and group. */
    private void contentChanged()
    {
        if (contentView != null) {
            int minX = Math.min(0, width() - contentView.width());
            int minY = Math.min(0, height() - contentView.height());
            if (contentView.bounds.x < minX || contentView.bounds.y < minY) {
                contentView.moveTo(Math.max(minX, contentView.bounds.x),
                        Math.max(minY, contentView.bounds.y));
                setDirty(true);
            }
        }
        updateScrollBars();
        if (superview() instanceof ScrollGroup)
            ((ScrollGroup) superview()).layoutParts();
    }

    void updateScrollBars()
    {
        for (int i = 0; i < scrollBars.size(); i++) {
            ScrollBar bar = (ScrollBar) scrollBars.elementAt(i);
            bar.setValues(contentLength(bar.orientation), visibleLength(bar.orientation),
                    position(bar.orientation));
        }
    }

    int contentLength(int orientation)
    {
        if (contentView == null)
            return 0;
        return orientation == ScrollBar.VERTICAL ? contentView.height() : contentView.width();
    }

    int visibleLength(int orientation)
    {
        return orientation == ScrollBar.VERTICAL ? height() : width();
    }

    int position(int orientation)
    {
        if (contentView == null)
            return 0;
        return Math.max(0, -(orientation == ScrollBar.VERTICAL ? contentView.bounds.y : contentView.bounds.x));
    }

    /** Scrolls so that position pixels of the content are above (or left of) the view. */
    void scrollToPosition(int orientation, int position)
    {
        if (contentView == null)
            return;
        if (orientation == ScrollBar.VERTICAL)
            scrollTo(contentView.bounds.x, -position);
        else
            scrollTo(-position, contentView.bounds.y);
    }
}
