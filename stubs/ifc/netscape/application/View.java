/*
 * Stand-in for the Netscape IFC class netscape.application.View,
 * written on java.awt for PeoplePost from the program's calls (not
 * from IFC's sources): only what the program and the stand-in use.
 */
package netscape.application;

import netscape.util.Vector;

/**
 * A rectangle of the screen with subviews. Bounds are in the
 * superview's coordinates; drawing and mouse events are in the view's
 * own (0, 0 at its top left corner).
 * <p>
 * Drawing: draw() and draw(Rect) paint now, from any thread; setDirty(true)
 * paints later on the event thread. Every paint goes through the RootView,
 * which draws its whole tree clipped to the area (drawView, then the
 * subviews, then a ContainerView's border), so views underneath
 * transparent ones are always drawn first. Adding, removing, moving and
 * resizing a view mark its area for a later paint.
 */
public class View {

    /* horizontal resize instructions */
    public static final int RIGHT_MARGIN_CAN_CHANGE = 0;
    public static final int LEFT_MARGIN_CAN_CHANGE = 1;
    public static final int WIDTH_CAN_CHANGE = 2;
    public static final int CENTER_HORIZ = 32;
    /* vertical resize instructions */
    public static final int BOTTOM_MARGIN_CAN_CHANGE = 4;
    public static final int TOP_MARGIN_CAN_CHANGE = 8;
    public static final int HEIGHT_CAN_CHANGE = 16;
    public static final int CENTER_VERT = 64;

    /* cursors: the numbers of java.awt.Cursor */
    public static final int ARROW_CURSOR = 0;
    public static final int WAIT_CURSOR = 3;

    public Rect bounds;
    View superview;
    Vector subviews = new Vector();
    private LayoutManager layoutManager;
    private int horizResizeInstruction = RIGHT_MARGIN_CAN_CHANGE;
    private int vertResizeInstruction = BOTTOM_MARGIN_CAN_CHANGE;
    private boolean dirty;
    private Size minSize;

    public View() {
        this(0, 0, 0, 0);
    }

    public View(Rect rect) {
        this(rect.x, rect.y, rect.width, rect.height);
    }

    public View(int x, int y, int width, int height) {
        bounds = new Rect(x, y, width, height);
    }

    /* ------------------------------------------------------------ tree */

    public View superview() {
        return superview;
    }

    /** The subviews, first drawn first. */
    public Vector subviews() {
        return subviews;
    }

    /** Adds the view on top of the other subviews (a subview already here moves to the top). */
    public void addSubview(View view) {
        if (view == null || view == this) {
            return;
        }
        if (view.superview == this) {
            subviews.removeElement(view);
            subviews.insertElementAt(view, indexForNewSubview(view));
            view.setDirty(true);
            return;
        }
        if (view.superview != null) {
            view.removeFromSuperview();
        }
        subviews.insertElementAt(view, indexForNewSubview(view));
        view.superview = this;
        if (layoutManager != null) {
            layoutManager.addSubview(view);
        }
        RootView root = shownRoot();
        if (root != null) {
            view.attached(root);
            root.addDirtyRect(view.rectInRoot());
        }
    }

    /** Where addSubview puts a new subview: last (RootView keeps windows on top). */
    int indexForNewSubview(View view) {
        return subviews.size();
    }

    public void removeFromSuperview() {
        if (superview != null) {
            superview.removeSubview(this);
        }
    }

    protected void removeSubview(View view) {
        if (view == null || !subviews.contains(view)) {
            return;
        }
        RootView root = shownRoot();
        Rect area = null;
        if (root != null) {
            area = view.rectInRoot();
            view.detaching(root, view);
        }
        subviews.removeElement(view);
        view.superview = null;
        if (layoutManager != null) {
            layoutManager.removeSubview(view);
        }
        if (root != null) {
            root.addDirtyRect(area);
        }
    }

    /** Tells the view and its descendants they are now shown in root. */
    void attached(RootView root) {
        ancestorWasAddedToViewHierarchy();
        Object[] views = subviews.elementArray();
        for (int i = 0; i < views.length; i++) {
            ((View) views[i]).attached(root);
        }
    }

    /** Tells the view and its descendants they leave root. */
    void detaching(RootView root, View removed) {
        Object[] views = subviews.elementArray();
        for (int i = 0; i < views.length; i++) {
            ((View) views[i]).detaching(root, removed);
        }
        ancestorWillRemoveFromViewHierarchy(removed);
        root.viewLeaving(this);
    }

    /** Called when the view (or an ancestor) has been added to a shown view tree. */
    public void ancestorWasAddedToViewHierarchy() {
    }

    /** Called when the view (or an ancestor, removedView) is about to leave a shown view tree. */
    public void ancestorWillRemoveFromViewHierarchy(View removedView) {
    }

    /** The RootView this view shows in, or will show in (for views in a hidden window). */
    public RootView rootView() {
        return superview != null ? superview.rootView() : null;
    }

    /** The RootView at the top of the view's chain of superviews, or null if not shown. */
    RootView shownRoot() {
        View top = this;
        while (top.superview != null) {
            top = top.superview;
        }
        return top instanceof RootView ? (RootView) top : null;
    }

    /** The internal window holding this view, or null. */
    public InternalWindow window() {
        return superview != null ? superview.window() : null;
    }

    /* -------------------------------------------------------- geometry */

    public Rect bounds() {
        return new Rect(bounds);
    }

    public Rect localBounds() {
        return new Rect(0, 0, bounds.width, bounds.height);
    }

    public int width() {
        return bounds.width;
    }

    public int height() {
        return bounds.height;
    }

    public void moveTo(int x, int y) {
        setBounds(x, y, bounds.width, bounds.height);
    }

    public void moveBy(int dx, int dy) {
        setBounds(bounds.x + dx, bounds.y + dy, bounds.width, bounds.height);
    }

    public void sizeTo(int width, int height) {
        setBounds(bounds.x, bounds.y, width, height);
    }

    public void sizeBy(int dw, int dh) {
        setBounds(bounds.x, bounds.y, bounds.width + dw, bounds.height + dh);
    }

    public void setBounds(Rect rect) {
        setBounds(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Moves and sizes the view, then calls didMoveBy and didSizeBy for
     * what changed, and tells the superview (subviewDidMove, subviewDidResize).
     */
    public void setBounds(int x, int y, int width, int height) {
        int dx = x - bounds.x, dy = y - bounds.y;
        int dw = width - bounds.width, dh = height - bounds.height;
        if (dx == 0 && dy == 0 && dw == 0 && dh == 0) {
            return;
        }
        RootView root = shownRoot();
        Rect before = root != null ? rectInRoot() : null;
        bounds.setBounds(x, y, width, height);
        if (dx != 0 || dy != 0) {
            didMoveBy(dx, dy);
        }
        if (dw != 0 || dh != 0) {
            didSizeBy(dw, dh);
        }
        if (superview != null) {
            if (dw != 0 || dh != 0) {
                superview.subviewDidResize(this);
            }
            if (dx != 0 || dy != 0) {
                superview.subviewDidMove(this);
            }
        }
        if (root != null) {
            root.addDirtyRect(before);
            root.addDirtyRect(rectInRoot());
        }
    }

    public void didMoveBy(int dx, int dy) {
    }

    /** Lays out the subviews after a change of size. */
    public void didSizeBy(int dw, int dh) {
        layoutView(dw, dh);
    }

    /** Called after a subview changed size. */
    public void subviewDidResize(View subview) {
    }

    /** Called after a subview moved. */
    public void subviewDidMove(View subview) {
    }

    /** Runs the layout manager, or else the resize instructions of each subview. */
    public void layoutView(int dw, int dh) {
        if (layoutManager != null) {
            layoutManager.layoutView(this, dw, dh);
            return;
        }
        Object[] views = subviews.elementArray();
        for (int i = 0; i < views.length; i++) {
            ((View) views[i]).superviewSizeChanged(dw, dh);
        }
    }

    /** Applies the resize instructions after the superview changed size. */
    public void superviewSizeChanged(int dw, int dh) {
        if (dw == 0 && dh == 0) {
            return;
        }
        int x = bounds.x, y = bounds.y, w = bounds.width, h = bounds.height;
        switch (horizResizeInstruction) {
        case LEFT_MARGIN_CAN_CHANGE: x += dw; break;
        case WIDTH_CAN_CHANGE: w += dw; break;
        case CENTER_HORIZ: x = (superview.bounds.width - w) / 2; break;
        default: break;
        }
        switch (vertResizeInstruction) {
        case TOP_MARGIN_CAN_CHANGE: y += dh; break;
        case HEIGHT_CAN_CHANGE: h += dh; break;
        case CENTER_VERT: y = (superview.bounds.height - h) / 2; break;
        default: break;
        }
        setBounds(x, y, w, h);
    }

    public void setHorizResizeInstruction(int instruction) {
        horizResizeInstruction = instruction;
    }

    public void setVertResizeInstruction(int instruction) {
        vertResizeInstruction = instruction;
    }

    public void setLayoutManager(LayoutManager manager) {
        layoutManager = manager;
    }

    public LayoutManager layoutManager() {
        return layoutManager;
    }

    public void setMinSize(int width, int height) {
        minSize = new Size(width, height);
    }

    /** The size set with setMinSize, else the current size. */
    public Size minSize() {
        return minSize != null ? new Size(minSize.width, minSize.height) : new Size(bounds.width, bounds.height);
    }

    public void sizeToMinSize() {
        Size size = minSize();
        sizeTo(size.width, size.height);
    }

    /** Asks the superview (a ScrollView overrides this) to show the rect. */
    public void scrollRectToVisible(Rect rect) {
        if (superview != null && rect != null) {
            superview.scrollRectToVisible(new Rect(rect.x + bounds.x, rect.y + bounds.y, rect.width, rect.height));
        }
    }

    /** The point (x, y) of this view in the coordinates of other (null: the RootView). */
    public Point convertToView(View other, int x, int y) {
        Point p = new Point(x, y);
        for (View v = this; v.superview != null; v = v.superview) {
            p.x += v.bounds.x;
            p.y += v.bounds.y;
        }
        if (other != null) {
            for (View v = other; v.superview != null; v = v.superview) {
                p.x -= v.bounds.x;
                p.y -= v.bounds.y;
            }
        }
        return p;
    }

    public Rect convertRectToView(View other, Rect rect) {
        Point p = convertToView(other, rect.x, rect.y);
        return new Rect(p.x, p.y, rect.width, rect.height);
    }

    /** The visible part of the view (clipped by its ancestors) in RootView coordinates. */
    Rect rectInRoot() {
        Rect r = localBounds();
        View v = this;
        while (v.superview != null) {
            r.moveBy(v.bounds.x, v.bounds.y);
            v = v.superview;
            r.intersectWith(new Rect(0, 0, v.bounds.width, v.bounds.height));
        }
        return r;
    }

    /* --------------------------------------------------------- drawing */

    /** Draws the view itself; subclasses override it. */
    public void drawView(Graphics g) {
    }

    /** Draws each subview, translated to its origin and clipped to its bounds. */
    public void drawSubviews(Graphics g) {
        Object[] views = subviews.elementArray();
        for (int i = 0; i < views.length; i++) {
            drawSubview(g, (View) views[i]);
        }
    }

    static void drawSubview(Graphics g, View view) {
        Rect r = view.bounds;
        if (r.width <= 0 || r.height <= 0 || !g.clipRect().intersects(r)) {
            return;
        }
        g.pushState();
        try {
            g.translate(r.x, r.y);
            g.setClipRect(new Rect(0, 0, r.width, r.height));
            view.drawTree(g);
        } finally {
            g.popState();
        }
    }

    void drawTree(Graphics g) {
        drawView(g);
        drawSubviews(g);
    }

    /** Paints the whole view now. */
    public void draw() {
        draw(null);
    }

    /** Paints the part of the view in rect (its own coordinates) now. */
    public void draw(Rect rect) {
        dirty = false;
        RootView root = shownRoot();
        if (root == null) {
            return;
        }
        Rect area = rectInRoot();
        if (rect != null) {
            Point origin = convertToView(null, 0, 0);
            area.intersectWith(new Rect(rect.x + origin.x, rect.y + origin.y, rect.width, rect.height));
        }
        root.paintRect(area);
    }

    /** Marks the view for a paint on the event thread (false just clears the mark). */
    public void setDirty(boolean flag) {
        dirty = flag;
        if (flag) {
            RootView root = shownRoot();
            if (root != null) {
                root.addDirtyRect(rectInRoot());
            }
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Plain views draw nothing, so they are transparent. */
    public boolean isTransparent() {
        return true;
    }

    /** Every paint is buffered by the RootView anyway. */
    public void setBuffered(boolean flag) {
    }

    /* ---------------------------------------------------------- events */

    /** The deepest view at (x, y) of this view's coordinates, or null if outside. */
    public View viewForMouse(int x, int y) {
        if (x < 0 || y < 0 || x >= bounds.width || y >= bounds.height) {
            return null;
        }
        Object[] views = subviews.elementArray();
        for (int i = views.length - 1; i >= 0; i--) {
            View v = (View) views[i];
            View hit = v.viewForMouse(x - v.bounds.x, y - v.bounds.y);
            if (hit != null) {
                return hit;
            }
        }
        return this;
    }

    /** Return true to get the mouseDragged and mouseUp that follow. */
    public boolean mouseDown(MouseEvent event) {
        return false;
    }

    public void mouseDragged(MouseEvent event) {
    }

    public void mouseUp(MouseEvent event) {
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseMoved(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    /** The cursor (a java.awt.Cursor number) over the point. */
    public int cursorForPoint(int x, int y) {
        return ARROW_CURSOR;
    }

    public void keyDown(KeyEvent event) {
    }

    public void keyUp(KeyEvent event) {
    }

    /** Makes this view the one that gets the keys. */
    public void setFocusedView() {
        RootView root = rootView();
        if (root != null) {
            root.setFocusedView(this);
        }
    }

    public void startFocus() {
    }

    public void stopFocus() {
    }

    public void pauseFocus() {
    }

    public void resumeFocus() {
    }

    /** The drop destination for a drag over (x, y), or null. */
    public DragDestination acceptsDrag(DragSession session, int x, int y) {
        return null;
    }

    public String toString() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1) + bounds;
    }
}
