/*
 * Stand-in for the Netscape IFC interface netscape.application.DragSource,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

/**
 * The object a DragSession drags from.
 */
public interface DragSource
{
    /** The view the drag started from. */
    public View sourceView(DragSession session);

    /** The destination took the drop. */
    public void dragWasAccepted(DragSession session);

    /** Nobody took the drop; return true to animate the image back. */
    public boolean dragWasRejected(DragSession session);
}
