/*
 * A drag session whose mouse-up offers the drop to the destination only while it is accepting. An
 * accepted drop stops the drag view before the source is told; a rejected drop lets the source
 * decide whether the view animates back. The finally block clears isAccepting and either stops or
 * animates the view, even if a callback throws.
 */
package netscape.application;

/**
 * Drag session that stops the drag view as soon as a drop is accepted.
 */
public class QuickCleaningDragSession extends DragSession {

    public QuickCleaningDragSession(DragSource theSource, Image dragMark, int offsetX, int offsetY, int initialX, int initialY, String theType, Object aDraggedObject, boolean animate) {
        super(theSource, dragMark, offsetX, offsetY, initialX, initialY, theType, aDraggedObject, animate);
    }

    public QuickCleaningDragSession(DragSource theSource, Image dragMark, int offsetX, int offsetY, int initialX, int initialY, String theType, Object aDraggedObject) {
        this(theSource, dragMark, offsetX, offsetY, initialX, initialY, theType, aDraggedObject, true);
    }

    public void mouseUp(MouseEvent evt) {
        boolean dragAccepted = false;
        boolean animating = false;
        try {
            updateModifiers(evt);
            // The drop is offered only when there is a destination that is still accepting;
            // otherwise the drag counts as rejected.
            if ((destination != null) && isAccepting) {
                dragAccepted = destination.dragDropped(this);
            }
            if (dragAccepted) {
                dragView.stopDragging();
                source.dragWasAccepted(this);
            } else {
                // The source's return value decides whether the view animates the rejection in the
                // finally block.
                animating = source.dragWasRejected(this);
            }
        } finally {
            // If a callback throws, animating is still false, so the view is simply stopped.
            isAccepting = false;
            if (dragView != null) {
                if (animating) {
                    dragView.startAnimatingRejectedDrag();
                } else {
                    dragView.stopDragging();
                }
            }
        }
    }
}
