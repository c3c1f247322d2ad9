/*
 * Stand-in for the Netscape IFC class netscape.application.ScrollGroup,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

/**
 * A ScrollView with a vertical and/or horizontal ScrollBar inside an
 * optional border. Each bar is never shown (0), always shown (1) or shown
 * as needed (2). The bars come from createScrollBar(), made when first
 * needed, so subclasses can supply their own.
 */
public class ScrollGroup extends View
{
    static final int NEVER_DISPLAY = 0;
    static final int ALWAYS_DISPLAY = 1;
    static final int AS_NEEDED_DISPLAY = 2;
    static final int BAR_WIDTH = 16;

    protected ScrollView scrollView;
    protected ScrollBar vertScrollBar;
    protected ScrollBar horizScrollBar;

    private boolean hasVert;
    private boolean hasHoriz;
    private int vertDisplay = ALWAYS_DISPLAY;
    private int horizDisplay = ALWAYS_DISPLAY;
    private Border border = new BezelBorder(BezelBorder.LOWERED, Color.lightGray);
    private boolean laying;
    private boolean again;

    public ScrollGroup(int x, int y, int width, int height)
    {
        super(x, y, width, height);
        scrollView = new ScrollView(0, 0, width, height);
        addSubview(scrollView);
        layoutParts();
    }

    public ScrollView scrollView()
    {
        return scrollView;
    }

    public void setContentView(View view)
    {
        scrollView.setContentView(view);
        layoutParts();
    }

    public void setHasVertScrollBar(boolean flag)
    {
        hasVert = flag;
        if (flag && vertDisplay == NEVER_DISPLAY)
            vertDisplay = ALWAYS_DISPLAY;
        layoutParts();
    }

    public void setVertScrollBarDisplay(int display)
    {
        vertDisplay = display;
        hasVert = display != NEVER_DISPLAY;
        layoutParts();
    }

    public void setHorizScrollBarDisplay(int display)
    {
        horizDisplay = display;
        hasHoriz = display != NEVER_DISPLAY;
        layoutParts();
    }

    public void setBackgroundColor(Color color)
    {
        scrollView.setBackgroundColor(color);
    }

    public void setBorder(Border border)
    {
        this.border = border;
        layoutParts();
        setDirty(true);
    }

    /** A plain scroll bar; horizontal or vertical. */
    protected ScrollBar createScrollBar(boolean horizontal)
    {
        if (horizontal)
            return new ScrollBar(0, 0, width(), BAR_WIDTH, ScrollBar.HORIZONTAL);
        return new ScrollBar(0, 0, BAR_WIDTH, height(), ScrollBar.VERTICAL);
    }

    public void didSizeBy(int dw, int dh)
    {
        super.didSizeBy(dw, dh);
        layoutParts();
    }

    public void drawView(Graphics g)
    {
        if (border != null)
            border.drawInRect(g, 0, 0, width(), height());
    }

    /** Places the scroll view and shows or hides the bars. */
    void layoutParts()
    {
        if (scrollView == null)
            return;
        if (laying) {
            again = true;
            return;
        }
        laying = true;
        try {
            for (int pass = 0; pass < 3; pass++) {
                again = false;
                placeParts();
                if (!again)
                    break;
            }
        } finally {
            laying = false;
        }
    }

    private void placeParts()
    {
        int l = 0, t = 0, r = 0, b = 0;
        if (border != null) {
            l = border.leftMargin();
            t = border.topMargin();
            r = border.rightMargin();
            b = border.bottomMargin();
        }
        int w = width() - l - r;
        int h = height() - t - b;
        View content = scrollView.contentView();
        int cw = content == null ? 0 : content.width();
        int ch = content == null ? 0 : content.height();
        boolean showV = hasVert && (vertDisplay == ALWAYS_DISPLAY
                || (vertDisplay == AS_NEEDED_DISPLAY && ch > h));
        boolean showH = hasHoriz && (horizDisplay == ALWAYS_DISPLAY
                || (horizDisplay == AS_NEEDED_DISPLAY && cw > w - (showV ? BAR_WIDTH : 0)));
        if (!showV && showH && hasVert && vertDisplay == AS_NEEDED_DISPLAY && ch > h - BAR_WIDTH)
            showV = true;
        int sw = w - (showV ? BAR_WIDTH : 0);
        int sh = h - (showH ? BAR_WIDTH : 0);
        if (hasVert && vertScrollBar == null) {
            vertScrollBar = createScrollBar(false);
            vertScrollBar.setScrollableObject(scrollView);
        }
        if (hasHoriz && horizScrollBar == null) {
            horizScrollBar = createScrollBar(true);
            horizScrollBar.setScrollableObject(scrollView);
        }
        placeBar(vertScrollBar, showV, l + sw, t, BAR_WIDTH, sh);
        placeBar(horizScrollBar, showH, l, t + sh, sw, BAR_WIDTH);
        Rect sb = scrollView.bounds;
        if (sb.x != l || sb.y != t || sb.width != sw || sb.height != sh) {
            scrollView.setBounds(l, t, sw, sh);
            setDirty(true);
        }
        scrollView.updateScrollBars();
    }

    private void placeBar(ScrollBar bar, boolean show, int x, int y, int w, int h)
    {
        if (bar == null)
            return;
        if (!show) {
            if (bar.superview() == this) {
                bar.removeFromSuperview();
                setDirty(true);
            }
            return;
        }
        if (bar.superview() != this) {
            addSubview(bar);
            setDirty(true);
        }
        Rect bb = bar.bounds;
        if (bb.x != x || bb.y != y || bb.width != w || bb.height != h)
            bar.setBounds(x, y, w, h);
    }
}
