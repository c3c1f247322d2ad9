/*
 * Runs the picture-show jobs with alice signed on through BoardJobs, in name order, and most tests
 * depend on what earlier ones stored. j27 posts the show whose track id goes into myShow, and the
 * later j29 and j30 tests reopen, edit, empty, repost and print that same show. Each test drives
 * the windows and then checks either the open AddPicBrowser's picture vector or the server's
 * stored items. A handler placed first among the server's plugin handlers counts GET_PICTURE
 * requests, so one test can tell a server fetch from a cache hit. openShow waits for a show's two
 * pictures, while openLoading returns as soon as the window opens.
 */
package binary.familynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import binary.OMPService.OMPService;
import binary.message.Aggregate;
import binary.message.Message;
import binary.message.OMPMessages;
import binary.standin.PluginHandler;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.OutputStream;
import java.util.Vector;

import netscape.application.InternalWindow;
import netscape.application.ListView;
import netscape.application.Picture;
import netscape.application.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Picture shows (J27-J30) from the program's start against the stand-in:
 * alice posts one (pictures from disk through the chooser) and finishes one
 * later, sees bob's, loaded from the server, then from the cache, changes
 * her own and prints a picture of it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PictureJobsTest extends BoardJobs
{
    /**
     * The show window's title, looked for by most tests.
     */
    private static final String SHOW = "Picture Show";
    /**
     * Incremented by the handler added in start for each GET_PICTURE request; only the j29 cache
     * test reads it.
     */
    private static int pictureRequests = 0;
    /**
     * Track ids passed between tests: myShow is set when j27 posts alice's show, bobsShow in the
     * first j29 test.
     */
    private static int myShow, bobsShow;

    @BeforeClass
    public static void start() throws Exception
    {
        // Runs first, so the counting handler is added to a server that is already up.
        signOnAlice();
        // counts the picture requests the store answers
        h.server.pluginHandlers.insertElementAt(new PluginHandler() {
            public boolean handle(int member, Message m, OutputStream out)
            {
                if (OMPMessages.getInt(m, OMPService.ACTION, 0) == OMPService.GET_PICTURE)
                    pictureRequests++;
                // Returning false passes every request, counted or not, on to the handlers behind
                // this one, which still answer it.
                return false;
            }
        }, 0);
    }

    @AfterClass
    public static void stop()
    {
        h.stop();
    }

    /** drags a new show onto the board: the chooser opens at once; picks the picture */
    private static void newShow(String picture, int y) throws Exception
    {
        // The chooser opens as soon as the new show is dropped; choose picks its first picture and
        // the show window then opens.
        dragNew("picture", 60, y);
        choose(picture);
        h.waitForWindow(SHOW);
    }

    /** the newest stored show that has its page */
    private static Aggregate storedShow() throws Exception
    {
        // A one-element array lets the polling condition hand the show it found back out.
        final Aggregate[] show = new Aggregate[1];
        FamilyNetHarness.waitFor("the show stored", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                show[0] = stored(alice, Bulletin.PICTURE_TITLE);
                // A stored show with no page yet is not accepted, so the one returned has its
                // page.
                return show[0] != null && OMPMessages.getIDs(show[0], OMPService.PAGES).size() > 0;
            }
        });
        return show[0];
    }

    @Test
    public void j27PictureShowWithAFrame() throws Exception
    {
        newShow("red.gif", 300);
        // Add and choose give the show a second picture, a.jpg, after red.gif.
        click(SHOW, "Add");
        choose("a.jpg");
        click(SHOW, "Ok");
        InternalWindow post = h.waitForWindow("Post Picture Show");
        Object frame = ((netscape.util.Vector)get(post, "FrameVector")).elementAt(1);   // the one after a new show's first
        // The frame read from the post window before NextFrame is what the stored show must carry
        // as its MAGNET text.
        h.click(FamilyNetHarness.button(post, "NextFrame"));
        click("Post Picture Show", "Post");
        Aggregate show = storedShow();
        // Kept for the later tests that reopen, edit, repost and print this show.
        myShow = OMPMessages.getInt(show, OMPService.TRACKID, 0);
        assertEquals(frame, OMPMessages.getText(show, OMPService.MAGNET, null));
        assertNotNull(OMPMessages.getBytes(show, OMPService.THUMB));
        Aggregate item = storedItem(new Integer(myShow), MediaItem.IMAGE_MEDIA);
        // next with null gives the first PIC element, and passing that one gives the second, the
        // a.jpg picture.
        Aggregate second = OMPMessages.next(item, OMPService.PIC, OMPMessages.next(item, OMPService.PIC, null));
        // A track id above zero shows the second picture was stored as well.
        assertTrue(OMPMessages.getInt(second, OMPService.TRACKID, 0) > 0);
        assertNotNull(stored(bob, Bulletin.PICTURE_TITLE));
    }

    @Test
    public void j28FinishAShowLater() throws Exception
    {
        dragNew("picture", 60, 450);
        // no file chosen yet: the preview box ticked off and on, the folder double-clicked
        InternalWindow chooser = h.waitForWindow("Choose a Picture");
        // Ticked twice, the preview box ends as it began.
        h.click((View)get(chooser, "showPicButton"));
        h.click((View)get(chooser, "showPicButton"));
        ListView folders = (ListView)get(chooser, "directoryList");
        // Double-clicks 5 pixels above the bottom of the list's minimum height, before any file is
        // chosen; choose must still find b.jpeg afterwards.
        h.doubleClick(folders, 40, folders.minSize().height - 5);
        choose("b.jpeg");
        h.waitForWindow(SHOW);
        // Finish closes the show without posting it, and the server keeps it as unfinished.
        click(SHOW, "Finish");
        h.waitForNoWindow(SHOW);
        // storedShow returns any newest show with a page, so the WIP flag is polled until the
        // stored one is the unfinished show.
        FamilyNetHarness.waitFor("the unfinished show", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception { return OMPMessages.getInt(storedShow(), OMPService.WIP, 0) == 1; }
        });
        Aggregate show = storedShow();
        assertEquals("wip", OMPMessages.getText(show, OMPService.MAGNET, null));
        // bob is listed in the unfinished show's BLOCKED ids.
        assertTrue(OMPMessages.getIDs(show, OMPService.BLOCKED).contains(new Integer(bob)));
        assertEquals(0, OMPMessages.getInt(stored(bob, Bulletin.PICTURE_TITLE), OMPService.WIP, 0));   // bob sees only the posted one
    }

    @Test
    public void j29AnotherMembersShowFromTheServerThenTheCache() throws Exception
    {
        // openShow then finds this show on alice's board by the returned id.
        bobsShow = postAsBob(Bulletin.PICTURE_TITLE, 3);
        reenter();
        AddPicBrowser pics = openShow(bobsShow);
        // After openShow has both pictures, the counter stands at 2.
        assertEquals(2, pictureRequests);
        int first = ((Picture)pics.getUpdatedVector().elementAt(0)).getTrackID();
        // The first picture's data sits in services/cache in a file named by its track id.
        assertTrue(new File("services/cache", String.valueOf(first)).exists());
        // the picture shown still gets its redraw when its data has been decoded (not only on Next)
        assertEquals(pics, get(pics.getUpdatedVector().elementAt(0), "updateTarget"));
        click(SHOW, "Ok");
        h.waitForNoWindow(SHOW);
        openShow(bobsShow);
        // Still 2 after the second open, so no picture request reached the server.
        assertEquals(2, pictureRequests);   // the cache answered
        click(SHOW, "Ok");
        h.waitForNoWindow(SHOW);
    }

    @Test
    public void j29EditMyShowDeleteOneAddOne() throws Exception
    {
        netscape.util.Vector before = openShow(myShow).getUpdatedVector();
        // The second picture is kept; deleting the first moves it to the first place.
        int kept = ((Picture)before.elementAt(1)).getTrackID();
        click(SHOW, "Delete");   // the first
        click(SHOW, "Add");
        choose("b.jpeg");
        click(SHOW, "Ok");
        click("Post Picture Show", "Post");
        final Vector ids = new Vector();
        FamilyNetHarness.waitFor("the changed show", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                Aggregate item = storedItem(new Integer(myShow), MediaItem.IMAGE_MEDIA);
                // Rebuilt on each poll, so only the last reading is left for the assert after the
                // wait.
                ids.removeAllElements();
                for (Aggregate p = OMPMessages.next(item, OMPService.PIC, null); p != null; p = OMPMessages.next(item, OMPService.PIC, p))
                    ids.addElement(new Integer(OMPMessages.getInt(p, OMPService.TRACKID, 0)));
                // Done once two pictures are stored and the second has a track id above kept's,
                // which the newly stored b.jpeg has.
                return ids.size() == 2 && ((Integer)ids.elementAt(1)).intValue() > kept;
            }
        });
        assertEquals(kept, ((Integer)ids.elementAt(0)).intValue());
    }

    @Test
    public void j29EmptyMyShowOkLeavesIt() throws Exception
    {
        openShow(myShow);
        // Both pictures go, leaving an empty show; Ok must still close the window, and the later
        // tests find the show with two pictures again.
        click(SHOW, "Delete");
        click(SHOW, "Delete");
        click(SHOW, "Ok");
        h.waitForNoWindow(SHOW);
    }

    @Test
    public void j29LoadingDeleteOneTheNextTakesItsPlace() throws Exception
    {
        // The show opens while its pictures are still on their way.
        final AddPicBrowser pics = openLoading();
        FamilyNetHarness.waitFor("the first picture, the second on its way", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                // Holds once the first entry is a loaded Picture and the second is in
                // requestedPictures.
                return pics.getUpdatedVector().elementAt(0) instanceof Picture
                    && ((netscape.util.Vector)get(pics, "requestedPictures")).contains(pics.getUpdatedVector().elementAt(1));
            }
        });
        // Deletes the first while the second is still loading.
        click(SHOW, "Delete");
        FamilyNetHarness.waitFor("the second in the first's place", new FamilyNetHarness.Condition() {
            // The second's entry must end up alone at index 0 as a loaded Picture.
            public boolean holds() { return pics.getUpdatedVector().size() == 1 && pics.getUpdatedVector().elementAt(0) instanceof Picture; }
        });
        // slow goes back to false once the loading case has been seen, as in each loading test.
        slow = false;
        click(SHOW, "Cancel");
        h.waitForNoWindow(SHOW);
    }

    @Test
    public void j29LoadingOkThenCancelThePostKeepsItsRecipients() throws Exception
    {
        openLoading();
        click(SHOW, "Add");
        choose("a.jpg");
        // Ok with the first picture still loading must still lead on to the post window.
        click(SHOW, "Ok");   // the first is still loading
        slow = false;
        // Toggles the recipient button labelled with bob's id, then cancels the post.
        h.click(FamilyNetHarness.button(h.waitForWindow("Post Picture Show"), String.valueOf(bob)));
        click("Post Picture Show", "Cancel");
        // The cancelled toggle must not reach the bulletin, so bob is not in its blocked list.
        assertFalse(board().getBulletin(myShow).getBlockedRecipientList().contains(new Integer(bob)));
        click(SHOW, "Cancel");
        h.waitForNoWindow(SHOW);
    }

    @Test
    public void j29PostedToTwoGroupsStaysInBoth() throws Exception
    {
        // Puts the show in a second group before it is edited and posted again.
        alsoInFriends(new Integer(myShow));
        openShow(myShow);
        click(SHOW, "Delete");
        click(SHOW, "Add");
        choose("b.jpeg");
        click(SHOW, "Ok");
        click("Post Picture Show", "Post");
        // After the repost the show still has both group ids.
        assertEquals(2, board().getBulletin(myShow).getGroupIdList().size());
    }

    @Test
    public void j30ThenPostWhileAPictureStillLoadsKeepsIt() throws Exception
    {
        openLoading();
        // a.jpg added to the two pictures the show holds from the earlier edits gives the three
        // waited for below.
        click(SHOW, "Add");
        choose("a.jpg");
        click(SHOW, "Ok");
        click("Post Picture Show", "Post");   // the first two still load
        slow = false;
        FamilyNetHarness.waitFor("three pictures stored", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                Aggregate item = storedItem(new Integer(myShow), MediaItem.IMAGE_MEDIA);
                int n = 0;
                // Counts the stored PIC elements by following next from null until it returns
                // null.
                for (Aggregate p = OMPMessages.next(item, OMPService.PIC, null); p != null; p = OMPMessages.next(item, OMPService.PIC, p))
                    n++;
                return n == 3;
            }
        });
    }

    /** opens the show from the board read anew, its pictures from the store, slowly */
    private static AddPicBrowser openLoading() throws Exception
    {
        // Set up before the show is opened, so the fetches the opening starts are already slowed.
        slowPicturesAfresh();
        waitForSaved(board().getBulletin(myShow));
        h.click(panel().getRepDisplayer(board().getBulletin(myShow)), 30, 30);
        h.click(panel().getRepDisplayer(board().getBulletin(myShow)), 30, 30);
        // Returns without waiting for pictures, unlike openShow, so callers can act while they
        // load.
        return (AddPicBrowser)FamilyNetHarness.find(h.waitForWindow(SHOW), AddPicBrowser.class);
    }

    /**
     * opens the show as a person does (a click selects, the next opens) once
     * it is saved, and waits until both its pictures have loaded
     */
    private static AddPicBrowser openShow(int id) throws Exception
    {
        // The show must be saved before the two clicks open it.
        waitForSaved(board().getBulletin(id));
        h.click(panel().getRepDisplayer(board().getBulletin(id)), 30, 30);
        h.click(panel().getRepDisplayer(board().getBulletin(id)), 30, 30);
        final AddPicBrowser pics = (AddPicBrowser)FamilyNetHarness.find(h.waitForWindow(SHOW), AddPicBrowser.class);
        FamilyNetHarness.waitFor("the pictures", new FamilyNetHarness.Condition() {
            public boolean holds()
            {
                netscape.util.Vector v = pics.getUpdatedVector();
                // Only a show of exactly two pictures, the second with a stored track id, meets
                // this; any other count never does.
                return v.size() == 2 && v.elementAt(0) instanceof Picture && v.elementAt(1) instanceof Picture
                    && ((Picture)v.elementAt(1)).getTrackID() > 0;
            }
        });
        return pics;
    }

    @Test
    public void j29LostPageOfAShowOpensNextTime() throws Exception
    {
        int show = postAsBob(Bulletin.PICTURE_TITLE, 3);
        reenter();
        final boolean[] lost = new boolean[1];
        h.server.pluginHandlers.insertElementAt(new PluginHandler() {   // the answer to the first page asked for is lost on the way
            public boolean handle(int member, Message m, OutputStream out)
            {
                // True only for the first GET_PAGE request; lost[0] then stays set, so every later
                // request gets false and is answered as usual.
                boolean lose = !lost[0] && OMPMessages.getInt(m, OMPService.ACTION, 0) == OMPService.GET_PAGE;
                lost[0] |= lose;
                // Returning true without writing a reply claims the request, so no handler answers
                // it.
                return lose;
            }
        }, 0);
        h.click(panel().getRepDisplayer(board().getBulletin(show)), 30, 30);
        h.click(panel().getRepDisplayer(board().getBulletin(show)), 30, 30);
        // The lost page shows as an error dialog, dismissed here.
        click("PeoplePost Error", "Ok");
        final Bulletin b = board().getBulletin(show);
        // The show has to be released from editing after the error before it can be opened again.
        FamilyNetHarness.waitFor("the show free to open", new FamilyNetHarness.Condition() {
            public boolean holds() { return !b.isBeingEdited(); }
        });
        // The handler is still installed but now passes everything on, so this open gets its page.
        openShow(show);
        click(SHOW, "Ok");
        h.waitForNoWindow(SHOW);
    }

    @Test
    public void j30PrintAPictureNoPrinterCancels() throws Exception
    {
        openShow(myShow);
        h.chooseMenu("File", "Print");
        // the AWT print job's dialog (with no printer: "no print service found"); closing it cancels the job
        final Dialog[] dialog = new Dialog[1];
        FamilyNetHarness.waitFor("the print dialog", new FamilyNetHarness.Condition() {
            public boolean holds()
            {
                // Scans all AWT windows on each poll and keeps the last visible Dialog found.
                Window[] all = Window.getWindows();
                for (int i = 0; i < all.length; i++)
                    if (all[i] instanceof Dialog && all[i].isVisible())
                        dialog[0] = (Dialog)all[i];
                return dialog[0] != null;
            }
        });
        // Posting WINDOW_CLOSING on the AWT event queue closes the dialog as its close box would.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING));
        FamilyNetHarness.waitFor("the print dialog to go", new FamilyNetHarness.Condition() {
            public boolean holds() { return !dialog[0].isVisible(); }
        });
        click(SHOW, "Ok");   // the program goes on
        h.waitForNoWindow(SHOW);
    }
}
