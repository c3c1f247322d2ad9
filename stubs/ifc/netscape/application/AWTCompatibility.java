/*
 * Stand-in for the Netscape IFC class netscape.application.AWTCompatibility,
 * written on java.awt for PeoplePost: only what the program uses.
 */
package netscape.application;

import java.awt.Toolkit;
import java.net.URL;

/**
 * The bridge to AWT. awtApplet() gives what the program asks an applet
 * for: getImage(URL). There is no applet here, so it is this class.
 */
public class AWTCompatibility {

    private static AWTCompatibility applet = new AWTCompatibility();

    public static AWTCompatibility awtApplet() {
        return applet;
    }

    /** A new (uncached) AWT image of the URL; its data loads when asked for. */
    public java.awt.Image getImage(URL url) {
        return url == null ? null : Toolkit.getDefaultToolkit().createImage(url);
    }
}
