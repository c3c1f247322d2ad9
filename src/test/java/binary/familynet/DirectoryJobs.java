package binary.familynet;

import binary.fsi.ServiceRegistry;
import binary.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Vector;

import netscape.application.Application;
import netscape.application.Button;
import netscape.application.InternalWindow;
import netscape.application.ListView;
import netscape.application.RootView;
import netscape.application.TextField;
import netscape.application.TextView;
import netscape.application.View;

/**
 * What the sign-on, member and group tests share: the program's one-button
 * message dialogs, its form fields and lists, its remembered user names, and
 * the stand-in's outbox.
 */
class DirectoryJobs
{
    /**
     * Waits for the message dialog of that title, clicks its Ok and returns
     * its message.
     */
    static String dismiss(FamilyNetHarness h, final String title) throws Exception
    {
        final RootView root = h.waitForMainScreen().rootView();
        final ModalDialog[] found = new ModalDialog[1];
        FamilyNetHarness.waitFor("the message \"" + title + "\"", new FamilyNetHarness.Condition() {
            public boolean holds()
            {
                Object[] views = root.subviews().elementArray();
                // Goes from the topmost subview down, so the newest dialog of that title is taken.
                for (int i = views.length - 1; i >= 0; i--) {
                    if (views[i] instanceof ModalDialog) {
                        // On a match, found[0] holds the dialog the rest of the method uses.
                        found[0] = (ModalDialog)views[i];
                        if (found[0].isVisible() && title.equals(found[0].title())
                            && FamilyNetHarness.find(found[0], Dialog1BtnScreen.class) != null)
                            return true;
                    }
                }
                return false;
            }
        });
        // The dialog's first text field holds the message.
        String message = ((TextField)FamilyNetHarness.find(found[0], TextField.class)).stringValue();
        h.click(FamilyNetHarness.button(found[0], "Ok"));
        // Waits for the dialog to go, so a following dismiss cannot find the same one again.
        FamilyNetHarness.waitFor("the message to go", new FamilyNetHarness.Condition() {
            public boolean holds()
            {
                return !found[0].isVisible();
            }
        });
        return message;
    }

    /** The window's text fields of that class, in the order the window adds them. */
    static TextField field(InternalWindow w, Class type, int index)
    {
        // Throws if the window has fewer fields of that class than index + 1.
        return (TextField)FamilyNetHarness.findAll(w, type, new Vector()).elementAt(index);
    }

    /**
     * Clicks the list's row of that title, x points from its left; a row
     * scrolled out of sight is first brought in with the scroll bar's arrows.
     */
    static void clickRow(FamilyNetHarness h, ListView list, String title, int x) throws Exception
    {
        for (int i = 0; i < list.count(); i++) {
            if (list.itemAt(i).title().equals(title)) {
                // Rows are taken as equally tall. With a 160-point list of 8 rows, a row is 20
                // points, and row 5 spans 100 to 120.
                int row = list.minSize().height / list.count();
                // bounds.y is negative once the list is scrolled. A row is in sight when its top
                // is at least -y and its bottom at most the viewport height - y. After 50 arrow
                // clicks it is clicked anyway.
                for (int n = 0; n < 50 && (i * row < -list.bounds.y || (i + 1) * row > list.superview().height() - list.bounds.y); n++) {
                    Vector arrows = FamilyNetHarness.findAll(list.superview().superview(), Button.class, new Vector());
                    // The first button found is taken as the up arrow and the last as the down
                    // arrow.
                    h.click((View)(i * row < -list.bounds.y ? arrows.firstElement() : arrows.lastElement()));
                }
                // Clicks the middle of the row.
                h.click(list, x, i * row + row / 2);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Drags over the text view's first line (its hint) and types over it, key by key. */
    static void typeOver(FamilyNetHarness h, TextView t, String text) throws Exception
    {
        // A drag from x = 1 to width - 1 on y = 3 selects the first line, so the keys replace the
        // hint.
        BoardJobs.drag(t, 1, 3, t, t.width() - 1, 3);
        h.keys(t, text);
    }

    /** Whether the button takes clicks (the toolkit's own flag). */
    static boolean enabled(Button b) throws Exception
    {
        // Read by reflection because the flag is private.
        Field f = Button.class.getDeclaredField("enabled");
        f.setAccessible(true);
        return f.getBoolean(b);
    }

    /**
     * Clicks the button once it takes clicks: a form answered on a service
     * thread shows its message there and enables its buttons again only
     * after the message has gone.
     */
    static void clickWhenEnabled(FamilyNetHarness h, final Button b) throws Exception
    {
        FamilyNetHarness.waitFor("the button \"" + b.command() + "\" to take clicks", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                return enabled(b);
            }
        });
        h.click(b);
    }

    /** The program's list of loaded services: emptied, every service is unavailable. */
    static Vector services() throws Exception
    {
        // Read by reflection because the list is private.
        Field f = ServiceRegistry.class.getDeclaredField("serviceList");
        f.setAccessible(true);
        return (Vector)f.get(((MainApp)Application.application()).getServiceRegistry());
    }

    /** The titles of the list's rows. */
    static Vector rows(View in)
    {
        // Only the first list view found in the view is read.
        ListView list = (ListView)FamilyNetHarness.find(in, ListView.class);
        Vector titles = new Vector();
        for (int i = 0; i < list.count(); i++)
            titles.addElement(list.itemAt(i).title());
        return titles;
    }

    /**
     * Waits for the main window's title to name the group, for the sidebar
     * to take clicks and for the board: its bulletins in (the browser's
     * request 9 answered), so its "Please wait" dialog is gone for good.
     * Title and sidebar alone are not enough: on a group change the old
     * board's dialog goes and the new board's opens just after them.
     */
    static void waitForGroup(final FamilyNetHarness h, String group) throws Exception
    {
        final String title = "PeoplePost Online Service Version 1.0 - " + group;
        final Field browser = MainScreen.class.getDeclaredField("bulletinBrowser");
        browser.setAccessible(true);
        FamilyNetHarness.waitFor(title, new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                MainScreen m = h.waitForMainScreen();
                Object[] views = m.rootView().subviews().elementArray();
                // An open modal dialog means the board is still loading.
                for (int i = 0; i < views.length; i++)
                    if (views[i] instanceof ModalDialog)
                        return false;
                BulletinBrowser b = (BulletinBrowser)browser.get(m);
                return title.equals(m.title()) && enabled(FamilyNetHarness.button(m.rootView(), "groups"))
                    && b != null && !b.requestPending(9, -1);
            }
        });
    }

    /** Writes ./javalib as the sign-on window keeps it: "user*password*..." shifted by 20. */
    static void writeUsers(String users) throws Exception
    {
        // Written to the working directory. write keeps the low 8 bits: "a" (97) is written as
        // 117.
        FileOutputStream out = new FileOutputStream("javalib");
        for (int i = 0; i < users.length(); i++)
            out.write(users.charAt(i) + 20);
        out.close();
    }

    static String readUsers() throws Exception
    {
        byte[] bytes = Files.readAllBytes(new File("javalib").toPath());
        StringBuffer users = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
            users.append((char)((bytes[i] & 0xff) - 20));
        return users.toString();
    }

    /** The outbox e-mails (their text) sent to that address. */
    static Vector mails(StandInServer s, String to) throws Exception
    {
        Vector found = new Vector();
        // listFiles gives null when there is no outbox folder, so the result is then empty.
        File[] files = new File(s.folder, "outbox").listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String text = new String(Files.readAllBytes(files[i].toPath()));
            // Matches only a mail whose first line is exactly "To: " and the address.
            if (text.startsWith("To: " + to + "\n"))
                found.addElement(text);
        }
        return found;
    }

    /** The invitation number of the e-mail's text. */
    static String invitation(String mail)
    {
        // 19 is the length of "Invitation number: ". The number runs to the end of its line.
        int at = mail.indexOf("Invitation number: ") + 19;
        return mail.substring(at, mail.indexOf('\n', at));
    }
}
