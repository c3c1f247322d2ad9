/*
 * Stand-in for the Netscape IFC interface netscape.application.DragDestination,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

/**
 * Returned by View.acceptsDrag(); told when a drag enters, moves over,
 * leaves or is dropped on it.
 */
public interface DragDestination
{
    public boolean dragEntered(DragSession session);
    public boolean dragMoved(DragSession session);
    public void dragExited(DragSession session);
    public boolean dragDropped(DragSession session);
}
