package binary.familynet;

import binary.OMPService.OMPService;
import binary.message.Aggregate;
import binary.message.Element;
import binary.message.Message;
import binary.message.OMPMessages;
import binary.standin.BoardHandler;
import binary.standin.DirectoryHandler;
import binary.standin.PluginHandler;
import binary.standin.StandInServer;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import netscape.application.InternalWindow;
import netscape.application.ListView;
import netscape.application.Rect;
import netscape.application.View;

/**
 * What the board tests share: alice signed on to the group "Family" she
 * shares with bob, the program's own objects, mouse drags, a folder of
 * pictures, and the stand-in's board store asked directly (as bob, in
 * place of a second client).
 */
class BoardJobs
{
    static FamilyNetHarness h = new FamilyNetHarness();
    static int alice, bob, group;
    static MainScreen main;
    /**
     * Counts bob's posts so each one gets its own place on the board.
     */
    static int bobsPosts = 0;
    static boolean slow = false;   // the store answers pictures late
    static File folder;   // "pictures" where the program runs: red.gif, a.jpg, b.jpeg, and a png, a text and a folder the chooser must not list as pictures

    interface Job
    {
        void run() throws Exception;
    }

    /** starts the stand-in and the program, and signs alice on to her board */
    static void signOnAlice() throws Exception
    {
        // The folder is relative to the working directory. mkdir fails quietly when it exists, and
        // the files are written over each time.
        folder = new File("pictures");
        folder.mkdir();
        BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = red.getGraphics();
        g.setColor(java.awt.Color.red);
        g.fillRect(0, 0, 40, 30);
        ImageIO.write(red, "gif", new File(folder, "red.gif"));
        ImageIO.write(red, "jpg", new File(folder, "a.jpg"));
        ImageIO.write(red, "jpg", new File(folder, "b.jpeg"));
        ImageIO.write(red, "png", new File(folder, "c.png"));
        new File(folder, "notes.txt").createNewFile();
        new File(folder, "sub").mkdir();
        StandInServer s = h.startServer();
        // At index 0 it sees every request first. It only delays GET_PICTURE by 2 s while slow is
        // set, and returns false.
        s.pluginHandlers.insertElementAt(new PluginHandler() {
            public boolean handle(int member, Message m, OutputStream out)
            {
                try {
                    Thread.sleep(slow && OMPMessages.getInt(m, OMPService.ACTION, 0) == OMPService.GET_PICTURE ? 2000 : 0);
                } catch (InterruptedException e) {
                }
                return false;
            }
        }, 0);
        bob = s.members.add("bob", "secret").id;   // member 1, whose bulletins alice may not trash either
        alice = s.members.add("alice", "secret").id;
        group = DirectoryHandler.of(s).addGroup("Family", new int[] { alice, bob });
        DirectoryHandler.of(s).addGroup("Friends", new int[] { alice });
        h.startProgram();
        DirectoryJobs.writeUsers("alice*secret*");
        h.click(FamilyNetHarness.button(h.waitForWindow("PeoplePost Sign On"), "Ok"));
        main = h.waitForMainScreen();
        waitForBoard();
        // as large as a 1024x768 screen allows, so the picture show's buttons show
        onUI(new Job() { public void run() { main.sizeTo(1024, 740); } });
    }

    /** reads the board anew with no picture cached, and makes the store answer pictures late */
    static void slowPicturesAfresh() throws Exception
    {
        // The reentry happens before the cache is cleared and slow is set, so reading the board
        // again is itself not slowed. services/cache must exist, because listFiles returns null
        // otherwise.
        reenter();
        File[] cached = new File("services/cache").listFiles();
        for (int i = 0; i < cached.length; i++)
            cached[i].delete();
        slow = true;
    }

    /** waits until the board has come and its "retrieving messages" note has gone */
    static void waitForBoard() throws Exception
    {
        // browser() and board() read private fields, which stay null until the program has made
        // them.
        FamilyNetHarness.waitFor("the board", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception { return browser() != null && board() != null; }
        });
        h.waitForNoWindow("PeoplePost");
    }

    /** enters alice's other group, then "Family" again, through the group chooser, and waits for the new board */
    static void reenter() throws Exception
    {
        enter("Friends");
        enter("Family");
        waitForBoard();
    }

    private static void enter(String name) throws Exception
    {
        FamilyNetHarness.waitFor("the saves to end", new FamilyNetHarness.Condition() {   // else the program says to wait
            public boolean holds() { return !main.saveInProgress(); }
        });
        h.click(FamilyNetHarness.button(main.rootView(), "groups"));
        InternalWindow w = h.waitForWindow("Choose a Group");
        DirectoryJobs.clickRow(h, (ListView)FamilyNetHarness.find(w, ListView.class), name, 100);
        h.click(FamilyNetHarness.button(w, "enter"));
        DirectoryJobs.waitForGroup(h, name);
    }

    static BulletinBrowser browser() throws Exception
    {
        return (BulletinBrowser)get(main, "bulletinBrowser");
    }

    static BulletinBoard board() throws Exception
    {
        return (BulletinBoard)get(browser(), "bulletinBoard");
    }

    static ViewMaster panel() throws Exception
    {
        return (ViewMaster)get(browser(), "currentModeViewPanel");
    }

    static Object get(Object o, String name) throws Exception
    {
        // getDeclaredField sees only the class's own fields, so the loop climbs the superclasses.
        // The nearest class declaring the name wins, and a same-named field higher up is never
        // reached.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** runs the job on the AWT thread and waits for it */
    static void onUI(final Job job) throws Exception
    {
        // The array carries the exception out of the Runnable, so it is rethrown as it was rather
        // than wrapped. An Error still reaches the caller wrapped by invokeAndWait.
        final Exception[] failure = new Exception[1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run()
            {
                try {
                    job.run();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /** clicks the button with that command in the window with that title */
    static void click(String window, String command) throws Exception
    {
        h.click(FamilyNetHarness.button(h.waitForWindow(window), command));
    }

    /**
     * Drags with the mouse from the point (fx, fy) of one view to the point
     * (tx, ty) of another, as a person does.
     */
    static void drag(View from, int fx, int fy, View to, int tx, int ty) throws Exception
    {
        // Points are taken in the coordinates of the view tree's root (null) and used as those of
        // the frame's first component.
        Component c = ((java.awt.Frame)h.waitForMainScreen().frame()).getComponent(0);
        Rect a = from.convertRectToView(null, from.localBounds());
        Rect b = to.convertRectToView(null, to.localBounds());
        // Example: a at (100,50) with fx=fy=5 gives x=105, y=55. b at (300,200) with tx=40, ty=30
        // gives dx=235, dy=175. Step 1 moves by 235*1/10=23 and 17; step 10 lands exactly on
        // (340,230).
        int x = a.x + fx, y = a.y + fy, dx = b.x + tx - x, dy = b.y + ty - y;
        post(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        for (int i = 1; i <= 10; i++) {
            // Multiplying before dividing keeps each step on the line and makes the last step
            // reach the target without rounding drift.
            post(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x + dx * i / 10, y + dy * i / 10, 0, false));
        }
        post(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x + dx, y + dy, 1, false, MouseEvent.BUTTON1));
    }

    private static void post(MouseEvent e) throws Exception
    {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
        // Idling after each event lets the program handle it before the next one arrives.
        FamilyNetHarness.idle();
    }

    /** drags the home panel's icon ("postit", "bulletin" or "picture") onto the board */
    static void dragNew(String command, int x, int y) throws Exception
    {
        // Every icon with that command is dragged; if none matches, nothing happens.
        java.util.Vector icons = FamilyNetHarness.findAll(main.rootView(), DragIcon.class, new java.util.Vector());
        for (int i = 0; i < icons.size(); i++) {
            if (command.equals(get(icons.elementAt(i), "commandName"))) {
                drag((View)icons.elementAt(i), 5, 5, panel(), x, y);
            }
        }
    }

    /**
     * in the open picture chooser, opens the pictures folder unless the
     * chooser is in it already (it opens where it was last), picks the
     * picture and clicks Ok
     */
    static void choose(String name) throws Exception
    {
        InternalWindow w = h.waitForWindow("Choose a Picture");
        ListView files = (ListView)get(w, "fileList");
        // A name missing from the listing means the chooser is outside the folder, so the folder
        // row is clicked to open it.
        if (DirectoryJobs.rows(files).indexOf(name) < 0) {
            DirectoryJobs.clickRow(h, files, folder.getName(), 40);
        }
        DirectoryJobs.clickRow(h, files, name, 40);
        h.click(FamilyNetHarness.button(w, "Ok"));
    }

    /** the bulletin on alice's board with that title, or null */
    static Bulletin shown(String title) throws Exception
    {
        // With no board yet, the list is empty and the result is null rather than an exception.
        // The first match wins.
        netscape.util.Vector list = board() == null ? new netscape.util.Vector() : board().getBulletinList();
        for (int i = 0; i < list.size(); i++) {
            if (((Bulletin)list.elementAt(i)).getBulletinTitle().equals(title)) {
                return (Bulletin)list.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Waits until the bulletin's save has ended: opened before, the program
     * says it is still being saved and opens it for reading only.
     */
    static void waitForSaved(final Bulletin b) throws Exception
    {
        FamilyNetHarness.waitFor("the bulletin saved", new FamilyNetHarness.Condition() {
            public boolean holds() { return !b.isWriting() && !b.hasDirtyPages(); }
        });
    }

    // ----- the stand-in's board store -----

    static Message request(int action)
    {
        Message m = new Message(OMPService.REQUEST);
        OMPMessages.putInt(m, OMPService.ACTION, action);
        return m;
    }

    /** hands the request to the board store as the member; returns the answer */
    static Message ask(int member, Message request) throws Exception
    {
        // The request goes through bytes and back, so the handler gets a parsed message as it
        // would from the network.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        request.send(out);
        Message parsed = new Message();
        parsed.receive(new ByteArrayInputStream(out.toByteArray()));
        // The same buffer is reset and reused for the answer.
        out.reset();
        BoardHandler.of(h.server).handle(member, parsed, out);
        Message answer = new Message();
        answer.receive(new ByteArrayInputStream(out.toByteArray()));
        return answer;
    }

    /**
     * the newest stored bulletin the member sees on the group's board with
     * that title (a String) or id (an Integer), or null
     */
    static Aggregate stored(int member, Object titleOrID) throws Exception
    {
        Message m = request(OMPService.GET_BOARD);
        OMPMessages.putInt(m, OMPService.GROUPID, group);
        Message board = ask(member, m);
        Aggregate found = null;
        // A later match overwrites an earlier one, so the last match in the answer's order is
        // kept.
        for (Aggregate b = OMPMessages.next(board, OMPService.BLT, null); b != null; b = OMPMessages.next(board, OMPService.BLT, b)) {
            // A String can only match a title and an Integer only an id. A bulletin with no
            // TRACKID reads as 0, so Integer 0 matches it.
            if (titleOrID.equals(OMPMessages.getText(b, OMPService.TITLE, null))
                || titleOrID.equals(new Integer(OMPMessages.getInt(b, OMPService.TRACKID, 0)))) {
                found = b;
            }
        }
        return found;
    }

    /** posts alice's stored bulletin to her other group too, and reads the board anew */
    static void alsoInFriends(Object titleOrID) throws Exception
    {
        Aggregate b = stored(alice, titleOrID);
        netscape.util.Vector g = ((MainApp)netscape.application.Application.application()).getGroupDirectory().getGroups();
        java.util.Vector groups = OMPMessages.getIDs(b, OMPService.GROUPS);
        // The entry just before "Friends" in the directory list is taken as its id, parsed from a
        // String. Without "Friends" the index is -2 and elementAt throws.
        groups.addElement(new Integer((String)g.elementAt(g.indexOf("Friends") - 1)));
        b.get(OMPService.GROUPS).setElementData(OMPService.GROUPS, groups);
        Message m = request(OMPService.MODIFY_BULLETIN);
        m.add(b);
        ask(alice, m);
        reenter();
    }

    /** waits until the store holds the bulletin with its pages (as alice sees it) */
    static Aggregate waitForStored(final String title) throws Exception
    {
        final Aggregate[] found = new Aggregate[1];
        FamilyNetHarness.waitFor("\"" + title + "\" stored", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                found[0] = stored(alice, title);
                // A bulletin without pages does not count, so a bulletin stored before its pages
                // is waited out.
                return found[0] != null && OMPMessages.getIDs(found[0], OMPService.PAGES).size() > 0;
            }
        });
        return found[0];
    }

    /** the item of that MediaItem type on the first stored page of the bulletin */
    static Aggregate storedItem(Object titleOrID, int type) throws Exception
    {
        Message m = request(OMPService.GET_PAGE);
        OMPMessages.putInt(m, OMPService.TRACKID, ((Integer)OMPMessages.getIDs(stored(alice, titleOrID), OMPService.PAGES).elementAt(0)).intValue());
        Aggregate item = null;
        // Each round fetches the page again and takes the item after the previous one until its
        // MTYPE matches.
        do {
            item = OMPMessages.next(OMPMessages.next(ask(alice, m), OMPService.PAGE, null), OMPService.ITEM, item);
        } while (OMPMessages.getInt(item, OMPService.MTYPE, 0) != type);
        return item;
    }

    /**
     * Posts a bulletin of one page as bob, as his client would: type 1, of
     * layout 4 (a picture box of two pictures, a text, a comment box, a
     * title), or a picture show (type 3).  Returns its id.
     */
    static int postAsBob(String title, int type) throws Exception
    {
        Message m = request(OMPService.SAVE_BULLETIN);
        Aggregate b = new Aggregate(OMPService.BLT);
        OMPMessages.putInt(b, OMPService.TYPE, type);
        OMPMessages.putText(b, OMPService.TITLE, title);
        // x runs 150, 280, 410, 540, 670 and repeats after every fifth post; y is always 40.
        b.add(new Element(OMPService.POS, new java.awt.Point(150 + 130 * (bobsPosts++ % 5), 40)));   // side by side
        OMPMessages.putText(b, OMPService.MAGNET, type == 3 ? "goldframe" : "star.gif");
        OMPMessages.putBytes(b, OMPService.THUMB, new byte[] { 0, 0, 1, 0, 0, 1, 9, 9, 9 });   // 1x1
        java.util.Vector groups = new java.util.Vector();
        groups.addElement(new Integer(group));
        OMPMessages.putIDs(b, OMPService.GROUPS, groups);
        m.add(b);
        // The id is the TRACKID of the BLT in the store's answer, or 0 when it has none.
        int id = OMPMessages.getInt(OMPMessages.next(ask(bob, m), OMPService.BLT, null), OMPService.TRACKID, 0);
        m = request(OMPService.SAVE_PAGE);
        Aggregate p = new Aggregate(OMPService.PAGE);
        OMPMessages.putInt(p, OMPService.BLTID, id);
        OMPMessages.putInt(p, OMPService.AUTHORID, bob);
        OMPMessages.putInt(p, OMPService.LAYOUT, 4);
        // Both types get the item of type 2; only type 1 adds the items of types 4, 5 and 6.
        p.add(item(2, 14, 39));
        if (type == 1) {
            p.add(item(4, 260, 39));
            p.add(item(5, 14, 250));
            p.add(item(6, 14, 5));
        }
        m.add(p);
        ask(bob, m);
        return id;
    }

    private static Aggregate item(int type, int x, int y) throws Exception
    {
        Aggregate i = new Aggregate(OMPService.ITEM);
        OMPMessages.putInt(i, OMPService.MTYPE, type);
        // Every item is 220 wide; type 6 is 30 high and the others 150.
        i.add(new Element(OMPService.BOUNDS, new java.awt.Rectangle(x, y, 220, type == 6 ? 30 : 150)));
        if (type == 4 || type == 6) {
            OMPMessages.putText(i, OMPService.TEXT, "from bob");
        }
        // Only type 2 gets pictures: two copies of red.gif at positions 0 and 1. The folder must
        // already have been made by signOnAlice.
        for (int n = 0; type == 2 && n < 2; n++) {
            Aggregate pic = new Aggregate(OMPService.PIC);
            OMPMessages.putInt(pic, OMPService.POSITION, n);
            OMPMessages.putBytes(pic, OMPService.IMAGE, Files.readAllBytes(new File(folder, "red.gif").toPath()));
            i.add(pic);
        }
        return i;
    }
}
