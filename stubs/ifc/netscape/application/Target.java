/*
 * Stand-in for the Netscape IFC interface netscape.application.Target.
 */
package netscape.application;

/**
 * Receives commands from controls, menus, bitmaps and the event loop.
 */
public interface Target {

    public void performCommand(String command, Object data);
}
