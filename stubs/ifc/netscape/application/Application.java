/*
 * Stand-in for the Netscape IFC class netscape.application.Application,
 * written on java.awt for PeoplePost from the program's calls (not from
 * IFC's sources).
 */
package netscape.application;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

import netscape.util.Hashtable;

/**
 * The running application. Its events (mouse, keys, menus, windows and
 * commands sent with performCommandLater) run on the AWT event thread;
 * run() blocks its caller until stopRunning(). The newest Application
 * made (or the one given to setDefaultApplication) is application().
 */
public class Application implements Target {

    private static Application current;

    /** Bitmaps by name (Bitmap.bitmapNamed, Picture.pictureNamed). */
    Hashtable bitmapByName = new Hashtable();

    private RootView mainRootView;
    private boolean running;
    private SecondaryLoop loop;

    public Application() {
        current = this;
    }

    public static Application application() {
        return current;
    }

    public static void setDefaultApplication(Application application) {
        current = application;
    }

    /** The RootView internal windows show in by default. */
    public void setMainRootView(RootView rootView) {
        mainRootView = rootView;
    }

    public RootView mainRootView() {
        return mainRootView != null ? mainRootView : RootView.lastRoot;
    }

    /** Runs until stopRunning() (on the event thread it keeps the events going meanwhile). */
    public void run() {
        SecondaryLoop myLoop = null;
        synchronized (this) {
            running = true;
            if (EventQueue.isDispatchThread()) {
                myLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
                loop = myLoop;
            }
        }
        if (myLoop != null) {
            myLoop.enter();
            return;
        }
        synchronized (this) {
            while (running) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public void stopRunning() {
        final SecondaryLoop myLoop;
        synchronized (this) {
            running = false;
            myLoop = loop;
            loop = null;
            notifyAll();
        }
        if (myLoop != null) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    myLoop.exit();
                }
            });
        }
    }

    /** Sends the command to the target later, on the event thread, after the events already queued. */
    public void performCommandLater(final Target target, final String command, final Object data) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                target.performCommand(command, data);
            }
        });
    }

    public void performCommand(String command, Object data) {
    }
}
