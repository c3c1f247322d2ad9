/*
 * Drives the bulletin board end to end through the harness h. Alice acts only by clicking,
 * dragging and typing. Bob's posts and all checks of what was saved go as messages, through
 * request and ask or through stored and storedItem. JUnit runs the tests in ascending name order,
 * and most of them build on earlier ones: j16 reads bob's bulletin from j14, j19 to j22 keep
 * working in the editor j18 opened, and j24 to j32 reopen or move " Lake" and the note. The static
 * editor field holds the last BulletinEditor waited for, and waitForLabel and textOf act on it.
 * Saves and page loads finish later, so each wait polls a FamilyNetHarness.Condition until it
 * holds.
 */
package binary.familynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import binary.OMPService.OMPService;
import binary.message.Aggregate;
import binary.message.Element;
import binary.message.Message;
import binary.message.OMPMessages;
import binary.standin.PluginHandler;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.util.Vector;

import netscape.application.Application;
import netscape.application.InternalWindow;
import netscape.application.ListView;
import netscape.application.Picture;
import netscape.application.TextField;
import netscape.application.TextView;
import netscape.util.Unarchiver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The board and its bulletins (J14-J26, J31, J32), from the program's
 * start against the stand-in, as alice with the mouse and keys; bob posts
 * through the store.  The tests run in name order: J18-J22 build one
 * bulletin, J24 edits it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BulletinJobsTest extends BoardJobs
{
    /**
     * Window title passed to waitForWindow, waitForNoWindow and click to find the bulletin editor,
     * kept exactly as written, trailing blank included.
     */
    private static final String EDITOR = "Edit Fields in the Page ";
    /**
     * j17 types "Buy milk" into the note, and this string is how the stored note is looked up
     * again in j17, j31 and j32.
     */
    private static final String NOTE = " Buy milk";   // a new note starts with a blank
    /**
     * The last bulletin editor window opened, set by open, newEditor, j16 and j18; later tests
     * keep using it without reopening, which is why their order matters.
     */
    private static BulletinEditor editor;
    /**
     * Bulletin left unfinished by j23FinishLaterSeenByTheAuthorOnly and reopened by
     * j23ThenPostingItShowsTheCoverItGets, which sorts after it.
     */
    private static Bulletin wip;

    @BeforeClass
    public static void start() throws Exception
    {
        // Runs once for the whole class, so every test shares one signed-on session and the board
        // it has built up so far.
        signOnAlice();
    }

    @AfterClass
    public static void stop()
    {
        // Stops the harness only after the last test; nothing is reset between tests.
        h.stop();
    }

    @Test
    public void j14AnotherMembersBulletinAfterReenteringTheGroup() throws Exception
    {
        // Bob posts through the store rather than the UI; the group is then reentered before the
        // board is checked.
        postAsBob("From Bob", 1);
        reenter();
        // Waits until bob's bulletin has a representation on alice's board and that representation
        // is a DisplayIcon.
        FamilyNetHarness.waitFor("bob's icon", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception { return panel().getRepDisplayer(shown("From Bob")) instanceof DisplayIcon; }
        });
        assertEquals(bob, shown("From Bob").getAuthorID());
    }

    @Test
    public void j15ViewsAndSortOrders() throws Exception
    {
        postAsBob("Apples", 1);
        Message m = request(OMPService.SAVE_BULLETIN);   // and alice one of a page, long ago
        // A bulletin aggregate built by hand: its type, title, position, modified time and a
        // one-element group list are what the save request carries here.
        Aggregate b = new Aggregate(OMPService.BLT);
        OMPMessages.putInt(b, OMPService.TYPE, Bulletin.BULLETIN_TYPE);
        OMPMessages.putText(b, OMPService.TITLE, "Cake");
        b.add(new Element(OMPService.POS, new java.awt.Point(600, 160)));
        // MODIFIED 1000 makes Cake far older than the bulletins posted during the run, which is
        // why the Date sort puts it last.
        OMPMessages.putInt(b, OMPService.MODIFIED, 1000L);
        Vector groups = new Vector();
        groups.addElement(new Integer(group));
        OMPMessages.putIDs(b, OMPService.GROUPS, groups);
        m.add(b);
        // The reply's first BLT aggregate carries the new TRACKID (0 if absent), which the page
        // saved next refers to through BLTID.
        int cake = OMPMessages.getInt(OMPMessages.next(ask(alice, m), OMPService.BLT, null), OMPService.TRACKID, 0);
        m = request(OMPService.SAVE_PAGE);
        Aggregate p = new Aggregate(OMPService.PAGE);
        OMPMessages.putInt(p, OMPService.BLTID, cake);
        m.add(p);
        ask(alice, m);
        reenter();
        sort("Name");
        assertTrue(panel() instanceof ViewListPanel);
        // The Name sort is alphabetical: "Apples" < "Cake" < "From Bob".
        assertEquals("[Apples, Cake, From Bob]", rows());
        sort("Date");
        assertEquals("[Apples, From Bob, Cake]", rows());   // the newest first
        sort("Author");
        assertEquals("[Cake, From Bob, Apples]", rows());   // alice's, then bob's as the board has them
        sort("Icon");
        // Icon swaps the panel back from the list view to IconViewPanel.
        assertTrue(panel() instanceof IconViewPanel);
    }

    /** the menu panel's Views, then the views panel's button */
    private static void sort(String mode) throws Exception
    {
        h.click(FamilyNetHarness.button(main.rootView(), "views"));
        // mode is both the sort's name and the button's, e.g. "Date".
        h.click(FamilyNetHarness.button(main.rootView(), mode));
    }

    /**
     * Collects the titles of every BulletinListItem under the current panel, in the order findAll
     * returns them, into one string such as "[Apples, Cake, From Bob]" so one assert checks the
     * whole order.
     */
    private static String rows() throws Exception
    {
        Vector titles = new Vector();
        Vector items = FamilyNetHarness.findAll(panel(), BulletinListItem.class, new Vector());
        for (int i = 0; i < items.size(); i++) {
            titles.addElement(((BulletinListItem)items.elementAt(i)).getBulletin().getBulletinTitle());
        }
        return titles.toString();
    }

    @Test
    public void j16OpenAndReadPageByPage() throws Exception
    {
        Message m = request(OMPService.SAVE_PAGE);   // bob adds a second page
        Aggregate p = new Aggregate(OMPService.PAGE);
        OMPMessages.putInt(p, OMPService.BLTID, shown("From Bob").getTrackID());
        // NUM 1 adds this page after the bulletin's existing page, so the editor counts two pages
        // ("1 of 2").
        OMPMessages.putInt(p, OMPService.NUM, 1);
        m.add(p);
        ask(bob, m);
        reenter();
        open("From Bob", TextItemEditor.class);
        waitForLabel("1 of 2");
        click(EDITOR, "Next");
        waitForLabel("2 of 2");
        // Next on the last page wraps back to the first, as the label then shows.
        click(EDITOR, "Next");
        waitForLabel("1 of 2");
        click(EDITOR, "Close");
        h.waitForNoWindow(EDITOR);
    }

    @Test
    public void j16PagedAwayAndBackBeforeItCameShownOnce() throws Exception
    {
        PluginHandler slow = new PluginHandler() {   // each page comes a second late
            public boolean handle(int member, Message m, OutputStream out)
            {
                try {
                    // Only GET_PAGE requests are held back, by one second each; the handler
                    // returns false for every message.
                    if (OMPMessages.getInt(m, OMPService.ACTION, 0) == OMPService.GET_PAGE)
                        Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                return false;
            }
        };
        // Inserted at index 0 so it sees each request before the handlers already registered.
        h.server.pluginHandlers.insertElementAt(slow, 0);
        // Two clicks: the first selects the icon, the second opens it.
        h.click(panel().getRepDisplayer(shown("From Bob")), 40, 40);
        h.click(panel().getRepDisplayer(shown("From Bob")), 40, 40);
        editor = (BulletinEditor)h.waitForWindow(EDITOR);
        click(EDITOR, "Next");   // to the second page and back to the first before the first came
        click(EDITOR, "Next");
        // get reads the editor's outstandingRequests table by field name; an empty table means
        // both delayed page replies have arrived.
        FamilyNetHarness.waitFor("the pages", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception { return ((netscape.util.Hashtable)get(editor, "outstandingRequests")).size() == 0; }
        });
        // Removed right after the wait, so the later tests run without the delay.
        h.server.pluginHandlers.removeElement(slow);
        // A single CommentItemEditor shows the first page was laid out once, even though it was
        // requested twice while the replies were late.
        assertEquals(1, FamilyNetHarness.findAll(editor, CommentItemEditor.class, new Vector()).size());
        click(EDITOR, "Close");
        h.waitForNoWindow(EDITOR);
    }

    /** opens the bulletin as a person does (a click selects, the next opens) once it is saved, and waits for a part */
    private static void open(final String title, Class part) throws Exception
    {
        // A bulletin must exist and have a representation on the panel before it can be clicked
        // open.
        FamilyNetHarness.waitFor(title, new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception { return shown(title) != null && panel().getRepDisplayer(shown(title)) != null; }
        });
        open(shown(title), part);
    }

    private static void open(Bulletin b, final Class part) throws Exception
    {
        // Clicking before the bulletin is saved would not match how a person opens it;
        // waitForSaved blocks until then.
        waitForSaved(b);
        h.click(panel().getRepDisplayer(b), 40, 40);
        h.click(panel().getRepDisplayer(b), 40, 40);
        editor = (BulletinEditor)h.waitForWindow(EDITOR);
        // The window appears before the page's parts do; waiting for a part of the given class
        // means the page has loaded.
        FamilyNetHarness.waitFor("the page", new FamilyNetHarness.Condition() {
            public boolean holds() { return FamilyNetHarness.find(editor, part) != null; }
        });
    }

    private static void waitForLabel(final String label) throws Exception
    {
        FamilyNetHarness.waitFor(label, new FamilyNetHarness.Condition() {
            // pageLabel is read by field name and compared with strings like "2 of 3".
            public boolean holds() throws Exception { return label.equals(((TextField)get(editor, "pageLabel")).stringValue()); }
        });
    }

    @Test
    public void j17StickyNoteBlankNotSaved() throws Exception
    {
        // This first note is left blank; clicking at (600, 500) away from it deselects it.
        dragNew("postit", 40, 300);
        h.click(panel(), 600, 500);   // deselects it
        dragNew("postit", 40, 160);
        h.type((TextView)get(FamilyNetHarness.find(panel(), PostitEditor.class), "textview"), "Buy milk");
        h.click(panel(), 600, 500);
        FamilyNetHarness.waitFor("the note stored", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception { return stored(alice, NOTE) != null; }
        });
        // Five bulletins: From Bob (j14), Apples and Cake (j15), and the two notes.
        assertEquals(5, board().getNumBulletins());
        // Track ID 0 marks the blank note, whose title is " ", as never saved.
        assertEquals(0, shown(" ").getTrackID());   // the blank one stays unsaved
        assertNotNull(stored(bob, NOTE));           // and bob sees the note
    }

    @Test
    public void j17ThenBobsNoteWithNoTextSelectedAndLeft() throws Exception
    {
        // A postit bob saves directly with an empty title and no text, at (760, 420).
        Message m = request(OMPService.SAVE_BULLETIN);
        Aggregate b = new Aggregate(OMPService.BLT);
        OMPMessages.putInt(b, OMPService.TYPE, Bulletin.POSTIT_TYPE);
        OMPMessages.putText(b, OMPService.TITLE, "");
        b.add(new Element(OMPService.POS, new java.awt.Point(760, 420)));
        Vector groups = new Vector();
        groups.addElement(new Integer(group));
        OMPMessages.putIDs(b, OMPService.GROUPS, groups);
        m.add(b);
        ask(bob, m);
        reenter();
        FamilyNetHarness.waitFor("bob's note", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception { return shown("") != null && panel().getRepDisplayer(shown("")) != null; }
        });
        // The test asserts nothing: it passes if selecting this empty note at (3, 3) and clicking
        // away throws nothing and the wait succeeds.
        h.click(panel().getRepDisplayer(shown("")), 3, 3);
        h.click(panel(), 600, 500);
    }

    @Test
    public void j18BulletinFromALayout() throws Exception
    {
        dragNew("bulletin", 100, 400);   // below bob's
        click("Choose a Layout", "Next");   // from the first layout to the second
        click("Choose a Layout", "Ok");
        editor = (BulletinEditor)h.waitForWindow(EDITOR);
        // Next moved from the first layout to the second, so the first page uses layout 2.
        assertEquals(2, editor.getCurrentPage().getLayoutID());
        // That layout has two picture boxes and no comment box.
        assertEquals(2, FamilyNetHarness.findAll(editor, ImageItemEditor.class, new Vector()).size());
        assertNull(FamilyNetHarness.find(editor, CommentItemEditor.class));
    }

    /** drags a new bulletin onto the board, takes the layout last chosen, and waits for its editor */
    private static void newEditor(int x) throws Exception
    {
        // The x position changes from call to call; y is always 400.
        dragNew("bulletin", x, 400);
        click("Choose a Layout", "Ok");
        editor = (BulletinEditor)h.waitForWindow(EDITOR);
    }

    @Test
    public void j19InsertPage() throws Exception
    {
        click(EDITOR, "Add Page");
        click("Choose a Layout", "Ok");
        // After the insert the new page is current, so the label reads "2 of 2".
        waitForLabel("2 of 2");
        click(EDITOR, "Previous");
        waitForLabel("1 of 2");
    }

    @Test
    public void j20TextAndTitleCutCopyPaste() throws Exception
    {
        TextView text = textOf(TextItemEditor.class, "Hello");
        TextView title = textOf(TitleItemEditor.class, "Day\none\tat the lake, a very long title that cannot fit in its box");
        assertTrue(title.string(), title.string().startsWith("Dayone"));   // no Return, no Tab
        // The title box holds only part of the long string, so its end never gets in.
        assertFalse(title.string().endsWith("its box"));
        h.click(text);
        h.press(text, KeyEvent.VK_END, 0);
        // END then Shift+HOME selects all of "Hello".
        h.press(text, KeyEvent.VK_HOME, InputEvent.SHIFT_DOWN_MASK);   // "Hello" selected
        edit("Copy");
        h.press(text, KeyEvent.VK_LEFT, 0);   // before it
        edit("Paste");
        assertEquals("HelloHello", text.string());
        // After the paste the caret sits at 5, between the two copies, so Shift+HOME selects
        // characters 0 to 5.
        h.press(text, KeyEvent.VK_HOME, InputEvent.SHIFT_DOWN_MASK);   // the pasted one
        edit("Cut");
        assertEquals("Hello", text.string());
    }

    /** clicks the first editor of the kind in the bulletin editor, then types */
    private static TextView textOf(Class kind, String typed) throws Exception
    {
        // Finds the first editor of the kind; clicking it gives its text view the focus before
        // typing.
        ItemEditor e = (ItemEditor)FamilyNetHarness.find(editor, kind);
        h.click(e);
        TextView t = (TextView)get(e, "textview");
        h.type(t, typed);
        return t;
    }

    /** chooses the Edit menu's item (its command comes later) */
    private static void edit(String item) throws Exception
    {
        h.chooseMenu("Edit", item);
        // The menu's command runs later, so idle waits for it before the caller checks the text.
        FamilyNetHarness.idle();
    }

    @Test
    public void j21PicturesFromDiskThroughTheChooser() throws Exception
    {
        ImageItemEditor box = (ImageItemEditor)FamilyNetHarness.find(editor, ImageItemEditor.class);
        h.click(box);
        InternalWindow w = h.waitForWindow("Choose a Picture");
        DirectoryJobs.clickRow(h, (ListView)get(w, "fileList"), "pictures", 40);   // it opens where the program runs
        // The listing of the pictures directory after it has been opened.
        assertEquals("[a.jpg, b.jpeg, red.gif, sub]", titles((ListView)get(w, "fileList")));
        DirectoryJobs.clickRow(h, (ListView)get(w, "directoryList"), "Hard Drives", 40);
        // Hard Drives lists the file system roots in the order File.listRoots gives them.
        assertEquals(java.util.Arrays.asList(java.io.File.listRoots()).toString(), titles((ListView)get(w, "fileList")));
        h.click(FamilyNetHarness.button(w, "Ok"));   // nothing chosen: nothing added
        h.waitForNoWindow("Choose a Picture");
        // The box's thumbnailVector, read by field name, is still empty after Ok with nothing
        // chosen.
        assertEquals(0, ((netscape.util.Vector)get(box, "thumbnailVector")).size());
        h.click(box);
        choose("red.gif");
        assertTrue(((netscape.util.Vector)get(box, "thumbnailVector")).elementAt(0) instanceof Picture);
    }

    private static String titles(ListView list)
    {
        Vector titles = new Vector();
        for (int i = 0; i < list.count(); i++) {
            titles.addElement(list.itemAt(i).title());
        }
        return titles.toString();
    }

    @Test
    public void j22PostWithTitleCoverMagnetRecipients() throws Exception
    {
        GroupDirectory dir = ((MainApp)Application.application()).getGroupDirectory();
        netscape.util.Vector full = new netscape.util.Vector();
        // full holds two strings: the group's max size plus one, then the max size itself; the
        // test treats this as over quota.
        full.addElement(String.valueOf(dir.getMaxSize() + 1));
        full.addElement(String.valueOf(dir.getMaxSize()));
        dir.updateSize(full);   // the group is over its quota
        click(EDITOR, "Post");
        click("Post Bulletin", "Post");
        click("Warning", "Ok");  // "no space left": nothing posted
        assertNull(stored(alice, "Lake"));
        // The first entry becomes "0", which is what allows the next post through.
        full.setElementAt("0", 0);
        dir.updateSize(full);
        // Typing begins only once the Post Bulletin window is found.
        InternalWindow post = h.waitForWindow("Post Bulletin");
        // "Lake" is typed into the post window's title box; the title stored for it is " Lake",
        // with the leading blank.
        h.type((TextView)get(get(post, "titleItemEditor"), "textview"), "Lake");
        h.click(FamilyNetHarness.button(post, "NextMagnet"));
        h.click(FamilyNetHarness.button(post, "PrevThumbnail"));   // the last cover: the page's picture
        h.click(FamilyNetHarness.button(post, String.valueOf(bob)));   // bob may not see it
        String magnet = new java.io.File(((MainApp)Application.application()).getImageDirectory(), "magnets").list()[1];   // Next from the first
        click("Post Bulletin", "Post");
        Aggregate b = waitForStored(" Lake");
        assertEquals(magnet, OMPMessages.getText(b, OMPService.MAGNET, null));
        byte[] thumb = OMPMessages.getBytes(b, OMPService.THUMB);   // width, height, then red pixels
        // Bytes 6 to 8 are the first pixel's red, green and blue values; & 0xff turns a signed
        // byte -1 into 255, so 0xff, 0x00, 0x00 gives (255 << 16) | 0 | 0 = 0xff0000.
        assertEquals(0xff0000, ((thumb[6] & 0xff) << 16) | ((thumb[7] & 0xff) << 8) | (thumb[8] & 0xff));
        // Bob's button was clicked, so his ID is in BLOCKED and his view of the store has no "
        // Lake".
        assertTrue(OMPMessages.getIDs(b, OMPService.BLOCKED).contains(new Integer(bob)));
        assertNull(stored(bob, " Lake"));
        // Both pages (the one from j18 and the one j19 added) are saved separately, so the test
        // waits until PAGES lists two IDs.
        FamilyNetHarness.waitFor("both pages", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception { return OMPMessages.getIDs(stored(alice, " Lake"), OMPService.PAGES).size() == 2; }
        });
        assertNotNull(OMPMessages.next(storedItem(" Lake", MediaItem.IMAGE_MEDIA), OMPService.PIC, null));   // red.gif went up
    }

    @Test
    public void j22ThenAllOffBlocksEachMemberOnce() throws Exception
    {
        final netscape.util.Vector blocked = new netscape.util.Vector();
        onUI(new Job() {
            public void run()
            {
                netscape.util.Vector members = ((MainApp)Application.application()).getServiceRegistry().getMemberDirectory().getMembers();
                members.addElement(new Member(1001, "carol"));   // four: the chooser has ALL
                members.addElement(new Member(1002, "dan"));
                // blocked starts with bob, before the chooser is built from it.
                blocked.addElement(new Integer(bob));
                ScrollGroupChooser chooser = new ScrollGroupChooser(blocked);
                // The two added members are taken out again after the chooser is built, so the
                // member directory goes back to its earlier contents for later tests.
                members.removeElementAt(members.size() - 1);
                members.removeElementAt(members.size() - 1);
                ((netscape.application.Button)chooser.subviews().elementAt(0)).setState(false);
                // The first subview, a button, is set off, then the ALL command is run.
                chooser.performCommand("ALL", null);
            }
        });
        // Three entries: bob, who was already blocked, is not added a second time.
        assertEquals(3, blocked.size());
    }

    @Test
    public void j23FinishLaterSeenByTheAuthorOnly() throws Exception
    {
        newEditor(250);
        // theBulletin is read from the editor by field name and kept in the static wip for the
        // next test.
        Bulletin b = wip = (Bulletin)get(editor, "theBulletin");
        textOf(TextItemEditor.class, "to do");
        click(EDITOR, "Finish Later");
        click("Finish Later", "ok");
        // The local Aggregate named wip hides the static field for the rest of this method; the
        // field already holds the bulletin.
        Aggregate wip = waitForStored(" ");
        // WIP 1 marks the stored bulletin as unfinished, and bob's view of the store does not show
        // it.
        assertEquals(1, OMPMessages.getInt(wip, OMPService.WIP, 0));
        assertNull(stored(bob, " "));
        open(b, TextItemEditor.class);
        TextView text = (TextView)get(FamilyNetHarness.find(editor, TextItemEditor.class), "textview");
        assertNotNull("the typed text is lost", text);
        assertEquals("to do", text.string());
        click(EDITOR, "Close");
        h.waitForNoWindow(EDITOR);
    }

    @Test
    public void j23ThenPostingItShowsTheCoverItGets() throws Exception
    {
        open(wip, TextItemEditor.class);
        click(EDITOR, "Post");
        InternalWindow post = h.waitForWindow("Post Bulletin");
        // The cover at index currentThumbnail must be the one the thumbnail view shows.
        Object cover = ((netscape.util.Vector)get(post, "thumbnailVector")).elementAt(((Integer)get(post, "currentThumbnail")).intValue());
        assertEquals(cover, get(get(post, "thumbnailView"), "thumbnail"));
        click("Post Bulletin", "Cancel");
        click(EDITOR, "Close");
        h.waitForNoWindow(EDITOR);
    }

    @Test
    public void j24ReopenAndEditMyBulletin() throws Exception
    {
        // PAGES as saved in j22, e.g. [p1, p2], kept for comparison after the insert.
        final Vector pages = OMPMessages.getIDs(stored(alice, " Lake"), OMPService.PAGES);
        open(" Lake", TextItemEditor.class);
        textOf(TextItemEditor.class, " again");
        click(EDITOR, "Add Page");   // between the two: the second is renumbered
        click("Choose a Layout", "Ok");
        // The new page goes in after page 1, so it is current as page 2 of 3.
        waitForLabel("2 of 3");
        click(EDITOR, "Post");
        click("Post Bulletin", "Post");
        FamilyNetHarness.waitFor("the new text and page", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                // The text item's DATA is an archived TextView; unarchiving it gives "Hello" from
                // j20 plus " again". PAGES must then look like [p1, new, p2], keeping the first
                // and last IDs.
                byte[] data = OMPMessages.getBytes(storedItem(" Lake", MediaItem.TEXT_MEDIA), OMPService.DATA);
                Vector now = OMPMessages.getIDs(stored(alice, " Lake"), OMPService.PAGES);
                return ((TextView)Unarchiver.readObject(new ByteArrayInputStream(data))).string().equals("Hello again")
                    && now.size() == 3 && now.firstElement().equals(pages.firstElement()) && now.lastElement().equals(pages.lastElement());
            }
        });
    }

    @Test
    public void j24ThenPostedToTwoGroupsStaysInBoth() throws Exception
    {
        alsoInFriends(" Lake");
        open(" Lake", TextItemEditor.class);
        click(EDITOR, "Post");
        click("Post Bulletin", "Post");
        // Posting again from the editor keeps both group IDs, not just the current group.
        assertEquals(2, shown(" Lake").getGroupIdList().size());
    }

    @Test
    public void j24ThenAPictureBoxEditedWhileItsPicturesLoad() throws Exception
    {
        open(" Lake", TextItemEditor.class);   // a second picture in its box
        h.click(FamilyNetHarness.find(editor, ImageItemEditor.class));
        click("Picture Show", "Add");
        choose("a.jpg");
        click("Picture Show", "Ok");
        click(EDITOR, "Post");
        click("Post Bulletin", "Post");
        // Two PIC aggregates in the image item: the first, then a second found after it.
        FamilyNetHarness.waitFor("both pictures stored", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                Aggregate first = OMPMessages.next(storedItem(" Lake", MediaItem.IMAGE_MEDIA), OMPService.PIC, null);
                return OMPMessages.next(storedItem(" Lake", MediaItem.IMAGE_MEDIA), OMPService.PIC, first) != null;
            }
        });
        slowPicturesAfresh();
        open(" Lake", TextItemEditor.class);
        final ImageItemEditor box = (ImageItemEditor)FamilyNetHarness.find(editor, ImageItemEditor.class);
        h.click(box);   // while the box still loads its pictures
        final AddPicBrowser pics = (AddPicBrowser)FamilyNetHarness.find(h.waitForWindow("Picture Show"), AddPicBrowser.class);
        // The browser's first entry becomes a Picture once its data has loaded.
        FamilyNetHarness.waitFor("the first picture", new FamilyNetHarness.Condition() {
            public boolean holds() { return pics.getUpdatedVector().elementAt(0) instanceof Picture; }
        });
        click("Picture Show", "Delete");
        click("Picture Show", "Ok");
        // With the first picture deleted, the second moves to index 0 of the box's thumbnails.
        FamilyNetHarness.waitFor("the second in the box", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception { return ((netscape.util.Vector)get(box, "thumbnailVector")).elementAt(0) instanceof Picture; }
        });
        slow = false;
        click(EDITOR, "Close");
        h.waitForNoWindow(EDITOR);
    }

    @Test
    public void j25CommentOnAnotherMembersBulletinEmptyNotSaved() throws Exception
    {
        open("From Bob", CommentItemEditor.class);
        click(EDITOR, "addcomment");
        // Closing an empty comment must store nothing.
        click(EDITOR, "closecomment");   // empty
        click(EDITOR, "addcomment");
        h.type((CommentView)FamilyNetHarness.findAll(editor, CommentView.class, new Vector()).lastElement(), "Nice!");
        click(EDITOR, "closecomment");
        click(EDITOR, "Post");
        h.waitForNoWindow(EDITOR);
        FamilyNetHarness.waitFor("alice's comment", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                // Passes only if there is exactly one COMMENT, by alice, containing "Nice!"; a
                // stored empty comment would make the second next non-null.
                Aggregate box = storedItem("From Bob", MediaItem.COMMENT_MEDIA);
                Aggregate c = OMPMessages.next(box, OMPService.COMMENT, null);
                return c != null && OMPMessages.getInt(c, OMPService.AUTHORID, 0) == alice
                    && OMPMessages.getText(c, OMPService.TEXT, "").indexOf("Nice!") >= 0
                    && OMPMessages.next(box, OMPService.COMMENT, c) == null;
            }
        });
    }

    @Test
    public void j26CloseWithoutPostingAsksFirst() throws Exception
    {
        int before = board().getNumBulletins();
        newEditor(400);
        textOf(TextItemEditor.class, "draft");
        click(EDITOR, "Close");
        click("Close Bulletin Editor", "no");
        // Answering no keeps the editor and its draft open.
        assertTrue(editor.isVisible());
        click(EDITOR, "Close");
        click("Close Bulletin Editor", "yes");
        h.waitForNoWindow(EDITOR);
        // Answering yes discards the new bulletin, so the board's count is back where it started.
        assertEquals(before, board().getNumBulletins());
    }

    @Test
    public void j31MoveABulletin() throws Exception
    {
        final BulletinRepresentation note = panel().getRepDisplayer(shown(NOTE));
        drag(note, 3, 3, note.superview(), 500, 300);
        FamilyNetHarness.waitFor("the new place", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                // The note was first placed at x 40 in j17, so x > 300 shows the move was saved,
                // and the stored POS must match the representation's bounds.
                java.awt.Point p = stored(alice, NOTE).get(OMPService.POS).getPoint();
                return p.x == note.bounds().x && p.y == note.bounds().y && p.x > 300;
            }
        });
    }

    @Test
    public void j32TrashOnlyTheAuthorNoKeepsIt() throws Exception
    {
        // Bob wrote this bulletin, so alice's trash is refused and it stays stored.
        trash("From Bob");
        click("Trash", "Ok");   // "You may not trash this item"
        assertNotNull(stored(alice, "From Bob"));
        trash(NOTE);
        click("Trash", "no");
        assertNotNull(shown(NOTE));
        // Trashed again, this time confirming with yes; the note must leave both the store and the
        // board.
        trash(NOTE);
        click("Trash", "yes");
        FamilyNetHarness.waitFor("the note gone", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception { return stored(alice, NOTE) == null; }
        });
        assertNull(shown(NOTE));
    }

    @Test
    public void j31MoveAloneKeptByTheBoard()
    {
        // Runs on plain objects without the UI: two Bulletin instances share track ID 7.
        BulletinBoard board = new BulletinBoard();
        Bulletin b = new Bulletin(bob), moved = new Bulletin(bob);
        b.setTrackID(7);
        moved.setTrackID(7);
        moved.moveTo(300, 200);
        board.addBulletin(b);
        // modifyBulletin finds b by the shared track ID, returns true, and copies moved's position
        // into it: b ends at (300, 200).
        assertTrue(board.modifyBulletin(moved));
        assertEquals(300, b.getxLoc());
        assertEquals(200, b.getyLoc());
    }

    /** drags the bulletin onto the Trash */
    private static void trash(String title) throws Exception
    {
        // Drags from (3, 3) on the representation to (10, 10) on the root view's DragTargetButton.
        drag(panel().getRepDisplayer(shown(title)), 3, 3, FamilyNetHarness.find(main.rootView(), DragTargetButton.class), 10, 10);
    }
}
