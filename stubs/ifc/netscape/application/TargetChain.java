/*
 * Stand-in for the Netscape IFC class netscape.application.TargetChain,
 * written for PeoplePost from the program's calls.
 */
package netscape.application;

/**
 * Sends edit commands ("cut", "copy", "paste", "setFont") to the view
 * that has the keys in the application's main window, if that view is
 * a Target; otherwise the command is dropped.
 */
public class TargetChain implements Target {

    private static TargetChain applicationChain = new TargetChain();

    public static TargetChain applicationChain() {
        return applicationChain;
    }

    public void performCommand(String command, Object data) {
        Application app = Application.application();
        RootView root = app != null ? app.mainRootView() : null;
        View focused = root != null ? root.focusedView() : null;
        if (focused instanceof Target) {
            ((Target) focused).performCommand(command, data);
        }
    }
}
