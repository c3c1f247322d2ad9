/*
 * Stand-in for the Netscape IFC interface netscape.application.WindowOwner.
 */
package netscape.application;

/**
 * Told by a window before and after it shows, hides, becomes or stops
 * being the main window, and before it changes size. Returning false
 * from a "will" method stops the window.
 */
public interface WindowOwner {

    public boolean windowWillShow(Window window);

    public void windowDidShow(Window window);

    public boolean windowWillHide(Window window);

    public void windowDidHide(Window window);

    public void windowDidBecomeMain(Window window);

    public void windowDidResignMain(Window window);

    public void windowWillSizeBy(Window window, Size deltaSize);
}
