package binary.familynet;

import binary.standin.StandInServer;
import binary.updater.Launcher;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Vector;

import netscape.application.Application;
import netscape.application.Button;
import netscape.application.FoundationFrame;
import netscape.application.InternalWindow;
import netscape.application.Rect;
import netscape.application.RootView;
import netscape.application.View;

/**
 * Runs the stand-in server and the program in the test's JVM and works the
 * program as a person would: it waits for windows, finds views, clicks
 * buttons, types and chooses menu items by posting AWT events to the
 * program's window.  Tests run in the install folder (surefire's working
 * directory), so the program starts as installed, through its own start,
 * binary.updater.Launcher.  System.exit is caught (the program's quit ends
 * in it): the status is kept for waitForExit().  What the program throws
 * on the AWT event thread fails the next click, key or wait.
 */
public class FamilyNetHarness
{
    /** how long each wait lasts, in milliseconds */
    public static final long WAIT = 60000;

    /** Something to wait for. */
    public interface Condition
    {
        /**
         * Called from the test's thread about every 50 ms until it returns true; what it throws
         * leaves waitFor at once.
         */
        boolean holds() throws Exception;
    }

    /**
     * Set by startServer; stop() skips the server part while it is null.
     */
    public StandInServer server;
    /** the titles of the AWT windows (splash, main window) opened, in order */
    public Vector windowTitles = new Vector();
    /** what the program's thread threw, if anything */
    public Throwable failure;

    /**
     * Statuses of the caught System.exit calls, earliest first. It is static because the security
     * manager below is installed once per JVM and serves every harness.
     */
    private static Vector exits = new Vector();
    /**
     * While false, checkExit lets System.exit through and the JVM ends.
     */
    private static boolean trapping;
    /** what the program threw on the AWT event thread and no wait has reported yet */
    private static Throwable thrown;

    /**
     * Starts the stand-in on the ports the install folder's AddressInfo.txt
     * names, with a new data folder.
     */
    public StandInServer startServer() throws Exception
    {
        // A fresh folder for each run; stop() deletes it again.
        File folder = Files.createTempDirectory("standin").toFile();
        server = new StandInServer(folder, 8080);
        server.start();
        return server;
    }

    /**
     * Starts the program as installed: Launcher.main on a thread of its own.
     * The remembered names (javalib) and default groups (preferences.txt)
     * of earlier runs are removed first.
     */
    public void startProgram()
    {
        // Removed before the program starts, so nothing from an earlier run is read back. A
        // missing file is the usual case, so the results are ignored.
        new File("javalib").delete();
        new File("preferences.txt").delete();
        // The trap must be in place before Launcher.main runs, or the program's first exit would
        // end the JVM.
        trapExits();
        // Statuses from an earlier run in this JVM would make waitForExit return at once.
        exits.removeAllElements();
        thrown = null;
        // This replaces the handler for the whole JVM. The AWT event thread passes what it throws
        // to it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e)
            {
                e.printStackTrace();
                // Only the event thread counts. Once an exit has been caught, every
                // SecurityException there is taken for that exit until the next startProgram
                // clears exits.
                if (EventQueue.isDispatchThread() && !(e instanceof SecurityException && !exits.isEmpty()))
                    thrown = e;   // a caught System.exit is no fault
            }
        });
        // Only Frames are recorded, and only when they open. A listener is added on each call.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent e)
            {
                if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof Frame)
                    windowTitles.addElement(((Frame)e.getSource()).getTitle());
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
        // A thread of its own, so the test goes on while Launcher.main runs. An exit caught on
        // this thread ends up in failure as a SecurityException.
        Thread program = new Thread(new Runnable() {
            public void run()
            {
                try {
                    Launcher.main(new String[0]);
                } catch (Throwable t) {
                    failure = t;
                }
            }
        }, "PeoplePost");
        // A daemon, so a program still running does not keep the test JVM alive.
        program.setDaemon(true);
        program.start();
    }

    /** Waits until the main window has been built and shown; returns it. */
    public MainScreen waitForMainScreen() throws Exception
    {
        // A one-element array, because the anonymous Condition can't assign a local.
        final MainScreen[] main = new MainScreen[1];
        waitFor("the main window", new Condition() {
            public boolean holds()
            {
                Application app = Application.application();
                // Until the program has made its MainApp, this is null or another type, and the
                // poll just goes on.
                if (app instanceof MainApp)
                    main[0] = ((MainApp)app).getMainScreen();
                return main[0] != null && main[0].isVisible();
            }
        });
        return main[0];
    }

    /** Waits for an InternalWindow with that title to show in the main window. */
    public InternalWindow waitForWindow(final String title) throws Exception
    {
        // Waits up to WAIT for the main window and then up to WAIT again for this one.
        final RootView root = waitForMainScreen().rootView();
        final InternalWindow[] found = new InternalWindow[1];
        waitFor("the window \"" + title + "\"", new Condition() {
            public boolean holds()
            {
                found[0] = window(root, title);
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Waits until no InternalWindow with that title shows in the main window. */
    public void waitForNoWindow(final String title) throws Exception
    {
        final RootView root = waitForMainScreen().rootView();
        waitFor("the window \"" + title + "\" to go", new Condition() {
            public boolean holds()
            {
                return window(root, title) == null;
            }
        });
    }

    /*
     * The searches walk copies of the subview lists (elementArray): the
     * program's service threads show and hide windows meanwhile.
     */
    private static InternalWindow window(RootView root, String title)
    {
        Object[] views = root.subviews().elementArray();
        // Goes from the last subview back to the first, so of two visible windows with one title
        // the later one wins.
        for (int i = views.length - 1; i >= 0; i--) {
            Object v = views[i];
            // Hidden windows stay among the subviews and are skipped.
            if (v instanceof InternalWindow && ((InternalWindow)v).isVisible()
                && title.equals(((InternalWindow)v).title()))
                return (InternalWindow)v;
        }
        return null;
    }

    /** The first view of the type inside the view (depth first), or null. */
    public static View find(View in, Class type)
    {
        // The view itself counts, and parents are checked before their subviews.
        if (type.isInstance(in))
            return in;
        Object[] views = in.subviews().elementArray();
        for (int i = 0; i < views.length; i++) {
            View found = find((View)views[i], type);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Every view of the type inside the view, depth first. */
    public static Vector findAll(View in, Class type, Vector found)
    {
        // Fills and returns the caller's Vector in the same parent-first order as find.
        if (type.isInstance(in))
            found.addElement(in);
        Object[] views = in.subviews().elementArray();
        for (int i = 0; i < views.length; i++)
            findAll((View)views[i], type, found);
        return found;
    }

    /**
     * Signs on as a person does: types the user name and the password
     * into the sign-on window's two fields (top one first) and clicks Sign On.
     */
    public void signOn(String user, String password) throws Exception
    {
        InternalWindow w = waitForWindow("PeoplePost Sign On");
        // Needs at least two fields; with fewer, elementAt(1) throws.
        Vector fields = findAll(w, LimitedTextField.class, new Vector());
        View a = (View)fields.elementAt(0), b = (View)fields.elementAt(1);
        // The tree order of findAll need not be the order on screen. Both rectangles are converted
        // to the same view, so their y values compare.
        boolean aFirst = a.convertRectToView(null, a.localBounds()).y < b.convertRectToView(null, b.localBounds()).y;
        type(aFirst ? a : b, user);
        type(aFirst ? b : a, password);
        click(button(w, "Ok"));
    }

    /** The button sending that command inside the view, or null. */
    public static Button button(View in, String command)
    {
        if (in instanceof Button && command.equals(((Button)in).command()))
            return (Button)in;
        Object[] views = in.subviews().elementArray();
        for (int i = 0; i < views.length; i++) {
            Button found = button((View)views[i], command);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Clicks the middle of the view: mouse pressed and released there. */
    public void click(View view) throws Exception
    {
        // For example, a view 81 wide and 20 high is clicked at (40, 10).
        click(view, view.width() / 2, view.height() / 2);
    }

    /** Clicks the point (in the view's own coordinates). */
    public void click(View view, int vx, int vy) throws Exception
    {
        // Moves from the view's own coordinates to those of the root view, which the AWT
        // component's events use.
        Rect r = view.convertRectToView(null, view.localBounds());
        int x = r.x + vx, y = r.y + vy;
        Component c = awtComponent(view.rootView());
        // Moved, pressed, released and clicked, in the order AWT gives a real click. Only the
        // press carries BUTTON1_DOWN_MASK, because the button is up again on release.
        post(new MouseEvent(c, MouseEvent.MOUSE_MOVED, now(), 0, x, y, 0, false));
        post(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        post(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now(), 0, x, y, 1, false, MouseEvent.BUTTON1));
        post(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now(), 0, x, y, 1, false, MouseEvent.BUTTON1));
        // Returns only after the events are handled, so the caller sees their effect.
        idle();
    }

    /** Double-clicks the point: a click, then a second press and release that count two. */
    public void doubleClick(View view, int vx, int vy) throws Exception
    {
        click(view, vx, vy);
        Rect r = view.convertRectToView(null, view.localBounds());
        Component c = awtComponent(view.rootView());
        // A click count of 2 on the second press and release, with no move or click event around
        // them.
        post(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now(), InputEvent.BUTTON1_DOWN_MASK, r.x + vx, r.y + vy, 2, false, MouseEvent.BUTTON1));
        post(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now(), 0, r.x + vx, r.y + vy, 2, false, MouseEvent.BUTTON1));
        idle();
    }

    /** Clicks into the view, then types the text, key by key. */
    public void type(View field, String text) throws Exception
    {
        click(field);
        keys(field, text);
    }

    /** Types the text, key by key, where the view's window has the focus. */
    public void keys(View in, String text) throws Exception
    {
        Component c = awtComponent(in.rootView());
        for (int i = 0; i < text.length(); i++)
            post(new KeyEvent(c, KeyEvent.KEY_TYPED, now(), 0, KeyEvent.VK_UNDEFINED, text.charAt(i)));
        // Empty text posts nothing but still waits for the queue.
        idle();
    }

    /** Presses the key (a KeyEvent.VK_ code) with the modifiers (e.g. InputEvent.SHIFT_DOWN_MASK). */
    public void press(View in, int keyCode, int modifiers) throws Exception
    {
        // Only KEY_PRESSED is posted, with no release and no typed character.
        post(new KeyEvent(awtComponent(in.rootView()), KeyEvent.KEY_PRESSED, now(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
        idle();
    }

    /** Chooses the item of the main window's menu (e.g. "File", "Quit"). */
    public void chooseMenu(String menu, String item) throws Exception
    {
        MenuBar bar = ((Frame)waitForMainScreen().frame()).getMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // Labels must match exactly. If the item is missing, any later menu with the same
            // label is searched too.
            if (!bar.getMenu(i).getLabel().equals(menu))
                continue;
            for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
                MenuItem mi = bar.getMenu(i).getItem(j);
                if (mi.getLabel().equals(item)) {
                    // The ActionEvent goes to the MenuItem itself, as when a person picks it.
                    post(new ActionEvent(mi, ActionEvent.ACTION_PERFORMED, mi.getActionCommand()));
                    idle();
                    return;
                }
            }
        }
        // Reached when no menu of that label holds the item.
        throw new AssertionError("no menu item " + menu + " > " + item);
    }

    /** Closes the main window as its close box does. */
    public void closeMainWindow() throws Exception
    {
        Frame frame = (Frame)waitForMainScreen().frame();
        // Only asks to close; what happens next is up to the program.
        post(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        idle();
    }

    /** Waits for the program to call System.exit; returns the status. */
    public int waitForExit() throws Exception
    {
        waitFor("the program to exit", new Condition() {
            public boolean holds()
            {
                return !exits.isEmpty();
            }
        });
        // The first status, because startProgram clears the earlier ones.
        return ((Integer)exits.elementAt(0)).intValue();
    }

    /**
     * Closes what the program left open and stops the stand-in, then removes
     * what the program and the tests wrote: the stand-in's data folder, and
     * in the install folder the remembered names, the default groups, the
     * tests' pictures and the cached ones (ids start again with each stand-in).
     */
    public void stop()
    {
        // Exits are no longer caught from here on, so a System.exit during or after teardown ends
        // the test JVM.
        trapping = false;
        Frame frames[] = Frame.getFrames();
        // Every Frame in the JVM is disposed, not only the program's.
        for (int i = 0; i < frames.length; i++)
            frames[i].dispose();
        if (server != null) {
            server.stop();
            delete(server.folder);
        }
        delete(new File("javalib"));
        delete(new File("preferences.txt"));
        delete(new File("pictures"));
        // listFiles gives null when the folder is missing. Only the folder's contents go; the
        // folder stays.
        File[] cached = new File("services/cache").listFiles();
        for (int i = 0; cached != null && i < cached.length; i++)
            delete(cached[i]);
        // Called last, so an event-thread throw still fails the class but only after the cleanup
        // is done.
        check();
    }

    /** Deletes the file, or the folder and all it holds. */
    public static void delete(File file)
    {
        // listFiles is null for a plain or missing file, which ends the recursion. Results of
        // delete are ignored.
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            delete(files[i]);
        file.delete();
    }

    /** Polls until the condition holds, failing after WAIT. */
    public static void waitFor(String what, Condition condition) throws Exception
    {
        // The deadline is fixed once, so a wait lasts about WAIT plus one 50 ms sleep at most. A
        // throw from before the wait fails it before the first poll.
        long end = System.currentTimeMillis() + WAIT;
        check();
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
            check();
        }
    }

    /** Waits until the event queue has handled what was posted so far. */
    public static void idle() throws Exception
    {
        // The empty Runnable queues behind the posted events and returns once they are handled.
        // Events their handlers post later may still be waiting. invokeAndWait throws if called on
        // the event thread itself.
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
            }
        });
        check();
    }

    /** Fails if the program has thrown on the event thread since the last check. */
    private static void check()
    {
        // Read, then cleared, so each throw fails only one check.
        Throwable e = thrown;
        thrown = null;
        if (e != null)
            throw new AssertionError("the program threw on the event thread", e);
    }

    private static void post(AWTEvent e)
    {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    }

    private static long now()
    {
        return System.currentTimeMillis();
    }

    /** The AWT component the root view draws in and takes its events from. */
    private static Component awtComponent(RootView root)
    {
        // The program's window is the FoundationFrame whose external window holds this root view.
        Frame frames[] = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            if (frames[i] instanceof FoundationFrame
                && ((FoundationFrame)frames[i]).externalWindow().rootView() == root)
                return frames[i].getComponent(0);
        throw new AssertionError("no window shows the view");
    }

    /** True when surefire itself ends the test JVM. */
    private static boolean fromSurefire()
    {
        // Looks at the calling thread's stack. When surefire's own code asks to exit at the end of
        // the run, the exit goes through.
        StackTraceElement frames[] = new Throwable().getStackTrace();
        for (int i = 0; i < frames.length; i++)
            if (frames[i].getClassName().startsWith("org.apache.maven.surefire"))
                return true;
        return false;
    }

    /** Lets System.exit through only when no test runs the program. */
    private static synchronized void trapExits()
    {
        trapping = true;
        // Installed only when no manager is set yet. If another manager is already there, exits
        // are not caught at all. Setting one needs a JVM that still allows a security manager.
        if (System.getSecurityManager() == null)
            System.setSecurityManager(new SecurityManager() {
                // Both checkPermission overloads allow everything, so only exits are affected.
                public void checkPermission(Permission p)
                {
                }

                public void checkPermission(Permission p, Object context)
                {
                }

                public void checkExit(int status)
                {
                    // The SecurityException ends System.exit in whichever thread called it. The
                    // status is recorded before the throw.
                    if (trapping && !fromSurefire()) {
                        exits.addElement(Integer.valueOf(status));
                        throw new SecurityException("System.exit(" + status + ") caught by the test");
                    }
                }
            });
    }
}
