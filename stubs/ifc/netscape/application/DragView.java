/*
 * Stand-in for the Netscape IFC class netscape.application.DragView (an
 * IFC-internal class), written on java.awt from the program's callers
 * (not from IFC's sources).
 */
package netscape.application;

/**
 * The dragged image: the RootView's overlay (drawn above everything) and
 * the view that receives the rest of the press's mouse events, which it
 * hands to its DragSession in root-view coordinates. A rejected drag can
 * glide back to where it started.
 */
class DragView extends View implements Target
{
    private static final String STEP = "DragView.step";
    private static final int STEPS = 8;

    private DragSession session;
    private Image image;
    private RootView root;
    private boolean active;
    private int lastX = Integer.MIN_VALUE;
    private int lastY = Integer.MIN_VALUE;
    private Timer animation;
    private int stepsLeft;

    DragView(DragSession session, Image image, RootView root, int x, int y)
    {
        super(x, y, image.width(), image.height());
        this.session = session;
        this.image = image;
        this.root = root;
        active = true;
        root.setOverlayView(this);
        root.setMouseView(this);
        root.draw(new Rect(bounds));
    }

    public boolean isTransparent()
    {
        return true;
    }

    public void drawView(Graphics g)
    {
        image.drawAt(g, 0, 0);
    }

    /** Moves the image (top-left corner in root coordinates) and redraws both places. */
    void moveImageTo(int x, int y)
    {
        if (x == bounds.x && y == bounds.y)
            return;
        Rect dirty = new Rect(bounds);
        moveTo(x, y);
        dirty.unionWith(bounds);
        root.draw(dirty);
    }

    private MouseEvent toRoot(MouseEvent event)
    {
        return new MouseEvent(event.timeStamp, event.type, event.x + bounds.x, event.y + bounds.y,
                event.modifiers);
    }

    public void mouseDragged(MouseEvent event)
    {
        if (!active || animation != null)
            return;
        MouseEvent e = toRoot(event);
        lastX = e.x;
        lastY = e.y;
        session.mouseDragged(e);
    }

    public void mouseUp(MouseEvent event)
    {
        if (!active || animation != null)
            return;
        MouseEvent e = toRoot(event);
        if (e.x != lastX || e.y != lastY)
            session.mouseDragged(e);
        session.mouseUp(e);
    }

    /** Removes the image at once. */
    void stopDragging()
    {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        if (!active)
            return;
        active = false;
        root.setOverlayView(null);
        root.draw(new Rect(bounds));
    }

    /** Glides the image back to its starting place, then removes it. */
    void startAnimatingRejectedDrag()
    {
        if (!active)
            return;
        stepsLeft = STEPS;
        animation = new Timer(this, STEP, 25);
        animation.start();
    }

    public void performCommand(String command, Object data)
    {
        if (!STEP.equals(command) || animation == null)
            return;
        if (stepsLeft <= 0) {
            stopDragging();
            return;
        }
        int x = bounds.x + (session.startX - bounds.x) / stepsLeft;
        int y = bounds.y + (session.startY - bounds.y) / stepsLeft;
        stepsLeft--;
        moveImageTo(x, y);
    }
}
