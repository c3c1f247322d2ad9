package unnamed;

/**
 * A flag shared by the updater and the main application: MainScreen sets it
 * once the main window is built, and the updater's InstallDialog waits on it
 * (from another thread) before hiding itself.
 */
public class WindowFlag {

    private static volatile boolean mainOpen = false;

    public static void setMainOpen(boolean open) {
        mainOpen = open;
    }

    public static boolean getMainOpen() {
        return mainOpen;
    }
}
