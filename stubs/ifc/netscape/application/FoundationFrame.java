/*
 * Stand-in for the Netscape IFC class netscape.application.FoundationFrame,
 * written on java.awt for PeoplePost: the AWT frame of an ExternalWindow.
 */
package netscape.application;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * The java.awt.Frame of an ExternalWindow; its RootView's canvas fills
 * it. Window events go to the ExternalWindow on the event thread, except
 * windowDeactivated, which gets a thread of its own because the
 * program's handler may wait for another window to open.
 */
public class FoundationFrame extends Frame {

    ExternalWindow externalWindow;

    FoundationFrame(ExternalWindow window) {
        externalWindow = window;
        setLayout(new BorderLayout());
        add(window.rootView().canvas, BorderLayout.CENTER);
        addWindowListener(new WindowListener() {
            public void windowOpened(WindowEvent e) {
                externalWindow.frameOpened();
                externalWindow.windowOpened(e);
            }

            public void windowClosing(WindowEvent e) {
                externalWindow.windowClosing(e);
            }

            public void windowClosed(WindowEvent e) {
                externalWindow.windowClosed(e);
            }

            public void windowIconified(WindowEvent e) {
                externalWindow.windowIconified(e);
            }

            public void windowDeiconified(WindowEvent e) {
                externalWindow.windowDeiconified(e);
            }

            public void windowActivated(WindowEvent e) {
                externalWindow.rootView().canvas.requestFocus();
                externalWindow.windowActivated(e);
            }

            public void windowDeactivated(final WindowEvent e) {
                Thread thread = new Thread("IFC windowDeactivated") {
                    public void run() {
                        externalWindow.windowDeactivated(e);
                    }
                };
                thread.setDaemon(true);
                thread.start();
            }
        });
    }

    public ExternalWindow externalWindow() {
        return externalWindow;
    }
}
