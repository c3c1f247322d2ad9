/*
 * Stand-in for the Netscape IFC class netscape.application.DragSession,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

/**
 * A drag in progress, started by constructing it in a mouseDown or
 * mouseDragged of the source's view: the image follows the mouse; the view
 * under the mouse (or the nearest superview) that answers acceptsDrag() is
 * told dragEntered/dragMoved/dragExited, and on release dragDropped. The
 * source then hears dragWasAccepted or dragWasRejected; a rejected drag
 * glides back when the source asks for it and the session animates.
 */
public class DragSession
{
    DragSource source;
    DragDestination destination;
    DragView dragView;
    boolean isAccepting;

    int startX;
    int startY;
    private RootView rootView;
    private View destinationView;
    private boolean animate;
    private int offsetX;
    private int offsetY;
    private int modifiers;

    /**
     * The image starts at (imageX, imageY) and the mouse is at (mouseX,
     * mouseY), both in the source view's coordinates.
     */
    public DragSession(DragSource source, Image image, int imageX, int imageY,
                       int mouseX, int mouseY, String dataType, Object data, boolean animate)
    {
        // This stub drops the dataType and data arguments. IFC's DragSession keeps them so the
        // destination can read them through dataType() and data().
        this.source = source;
        this.animate = animate;
        View sourceView = source.sourceView(this);
        rootView = sourceView == null ? null : sourceView.rootView();
        if (rootView == null || image == null)
            return;
        Point origin = sourceView.convertToView(null, imageX, imageY);
        startX = origin.x;
        startY = origin.y;
        offsetX = mouseX - imageX;
        offsetY = mouseY - imageY;
        dragView = new DragView(this, image, rootView, startX, startY);
    }

    public DragSource source()
    {
        return source;
    }

    /** The image's rect in the destination view's coordinates (root coordinates without one). */
    public Rect destinationBounds()
    {
        if (dragView == null)
            return new Rect(startX, startY, 0, 0);
        Rect r = new Rect(dragView.bounds);
        if (destinationView != null)
            r = rootView.convertRectToView(destinationView, r);
        return r;
    }

    void updateModifiers(MouseEvent event)
    {
        modifiers = event.modifiers;
    }

    /** The mouse moved (root coordinates): move the image, track the destination. */
    public void mouseDragged(MouseEvent event)
    {
        updateModifiers(event);
        dragView.moveImageTo(event.x - offsetX, event.y - offsetY);
        View view = rootView.viewForMouse(event.x, event.y);
        DragDestination found = null;
        View foundView = null;
        while (view != null && found == null) {
            Point p = rootView.convertToView(view, event.x, event.y);
            found = view.acceptsDrag(this, p.x, p.y);
            foundView = view;
            view = view.superview();
        }
        if (found != destination) {
            if (destination != null)
                destination.dragExited(this);
            destination = found;
            destinationView = found == null ? null : foundView;
            isAccepting = found != null && found.dragEntered(this);
        } else if (found != null) {
            destinationView = foundView;
            isAccepting = found.dragMoved(this);
        }
    }

    /** The mouse was released: drop, then tell the source. */
    public void mouseUp(MouseEvent event)
    {
        updateModifiers(event);
        boolean accepted = false;
        if (destination != null && isAccepting)
            accepted = destination.dragDropped(this);
        isAccepting = false;
        if (accepted) {
            dragView.stopDragging();
            source.dragWasAccepted(this);
        } else if (source.dragWasRejected(this) && animate) {
            dragView.startAnimatingRejectedDrag();
        } else {
            dragView.stopDragging();
        }
    }
}
