/*
 * Stand-in for JConfig (COM.tolstoy.jconfig), the native Mac/Windows library
 * the program used to open URLs in the browser and to list the disks.
 * Only the members the program calls, done with the JDK.
 */
package COM.tolstoy.jconfig;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

public class FileRegistry {

    /** Error code of launchURL when the desktop cannot open a browser. */
    private static final int kNoBrowser = -1;
    /** Error code of launchURL when the browser could not be given the URL. */
    private static final int kLaunchFailed = -2;

    /**
     * JConfig's start-up with the application folder and creator code;
     * the JDK needs none.
     */
    public static void initialize(File appDir, int creator) {
    }

    /**
     * Opens the URL in the user's browser. Returns 0, or an error code.
     * The flags and the third argument (always 0 and null) are ignored.
     */
    public static int launchURL(String url, int flags, Object apps) {
        if (!Desktop.isDesktopSupported()
                || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            return kNoBrowser;
        }
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            return kLaunchFailed;
        }
        return 0;
    }

    /**
     * The mounted disks: one volume for each file system root.
     */
    public static DiskVolume[] getVolumes() {
        File roots[] = File.listRoots();
        DiskVolume volumes[] = new DiskVolume[roots.length];
        for (int i = 0; i < roots.length; i++) {
            final String prefix = roots[i].getPath();
            volumes[i] = new DiskVolume() {
                public String getPrefix() {
                    return prefix;
                }
            };
        }
        return volumes;
    }
}
