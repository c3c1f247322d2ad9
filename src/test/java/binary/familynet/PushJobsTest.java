package binary.familynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import binary.OMPService.OMPService;
import binary.message.Aggregate;
import binary.message.Element;
import binary.message.Message;
import binary.security.SignedThing;
import binary.standin.BoardBulletin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import netscape.application.InternalWindow;
import netscape.application.TextView;
import netscape.application.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J14's live part: alice signs on here, bob in a second JVM started from
 * the install folder through the program's own start (IPInfo, the member's
 * keys and the application are static, so one JVM holds one client).  Only
 * one program on a machine can take the push port 4098: alice signs on
 * first and gets it.  bob's JVM runs main() below, which works his client
 * as the test tells it, a line a job.
 */
public class PushJobsTest extends BoardJobs
{
    /**
     * bob's main prints this once he is on his board; startBob waits for it.
     */
    private static final String READY = "bob: ready";
    private static final String EDITOR = "Edit Fields in the Page ";
    private static final String NEWS = " Fresh news";   // typed after the title box's blank
    private static Process bobsJVM;
    private static PrintStream toBob;
    /**
     * Filled by the reader thread and read by the test thread; Vector's methods are synchronized.
     */
    private static Vector fromBob = new Vector();

    @BeforeClass
    public static void start() throws Exception
    {
        signOnAlice();
        startBob();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        if (bobsJVM != null) {
            // Closing his standard input makes bob's readLine return null, which ends his loop.
            toBob.close();   // bob quits
            // After 30 seconds the child JVM is killed, so it cannot outlive the test.
            if (!bobsJVM.waitFor(30, TimeUnit.SECONDS)) {
                bobsJVM.destroyForcibly();
            }
        }
        h.stop();
    }

    @Test
    public void j14BobsBulletinAppearsMovesAndGoesLive() throws Exception
    {
        tellBob("post Fresh news");
        FamilyNetHarness.waitFor("bob's bulletin on alice's board", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                // The bulletin must be both in alice's board and shown on her panel.
                return shown(NEWS) != null && panel().getRepDisplayer(shown(NEWS)) != null;
            }
        });
        assertEquals(bob, shown(NEWS).getAuthorID());

        // bob drags it to 336,225, so the stored x must move past this value.
        final int x = shown(NEWS).getxLoc();
        tellBob("move");
        FamilyNetHarness.waitFor("bob's bulletin moved", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                // The position comes from the store, and the shown view must sit exactly there.
                java.awt.Point p = stored(bob, NEWS).get(OMPService.POS).getPoint();   // where bob's drag put it
                View shows = panel().getRepDisplayer(shown(NEWS));   // shown anew there
                return p.x > x && shows != null && shows.superview() != null && shows.bounds().x == p.x && shows.bounds().y == p.y;
            }
        });

        // alice has it open when bob trashes it (a click selects, the next opens)
        h.click(panel().getRepDisplayer(shown(NEWS)), 30, 30);
        h.click(panel().getRepDisplayer(shown(NEWS)), 30, 30);
        InternalWindow editor = h.waitForWindow(EDITOR);
        // bob trashes it while alice's editor is still open.
        tellBob("trash");
        InternalWindow told = h.waitForWindow("PeoplePost");
        assertEquals("This bulletin has been deleted by the owner.", message(told));
        // The deleted bulletin's editor can no longer post or go on.
        assertEquals(Boolean.FALSE, get(get(editor, "postButton"), "enabled"));
        assertEquals(Boolean.FALSE, get(get(editor, "nextButton"), "enabled"));
        h.click(FamilyNetHarness.button(told, "Ok"));
        FamilyNetHarness.waitFor("bob's bulletin gone", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception { return shown(NEWS) == null; }
        });
    }

    @Test
    public void pushNotSignedWithTheServerKeyIsDropped() throws Exception
    {
        // A fresh key pair that is not the server's key.
        KeyPairGenerator keys = KeyPairGenerator.getInstance("DSA");
        keys.initialize(1024);
        Signature forger = Signature.getInstance("SHA/DSA");
        forger.initSign(keys.generateKeyPair().getPrivate());
        byte[] forged = pushed(9001, "Forged");
        forger.update(forged);
        // The forged push goes first and push waits until alice has dealt with it, so once the
        // genuine one is shown the forged one has already been dropped.
        push(forged, forger.sign());
        byte[] genuine = pushed(9002, "Genuine");
        push(genuine, h.server.sign(genuine));
        FamilyNetHarness.waitFor("the genuine push", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception { return shown("Genuine") != null; }
        });
        assertNull(shown("Forged"));
    }

    /** a push of a new bulletin of bob's, as the session server sends it */
    private static byte[] pushed(int id, String title) throws Exception
    {
        BoardBulletin b = new BoardBulletin();
        b.id = id;
        b.authorID = bob;
        b.type = BoardBulletin.POSTIT;
        b.title = title;
        b.groups.addElement(new Integer(group));
        Message m = new Message("CALLBACK");
        m.add(new Element("ID", "CBOMP"));
        Aggregate blt = new Aggregate("BLT");
        blt.add(new Element("ACTION", "1"));
        blt.add(b.toAggregate());
        m.add(blt);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serialized once, so the bytes that are signed are the same bytes that are sent.
        m.send(bytes);
        return bytes.toByteArray();
    }

    /** sends it to alice's push port and waits until she has dealt with it */
    private static void push(byte[] msg, byte[] sig) throws Exception
    {
        // The push port alice took when she signed on first.
        Socket s = new Socket("127.0.0.1", 4098);
        ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
        out.writeObject(new SignedThing(msg, sig));
        out.flush();
        // Blocks until alice closes the socket; the byte itself is never used.
        s.getInputStream().read();   // she closes it when done
        s.close();
    }

    /** the text of the message dialog */
    private static String message(InternalWindow w)
    {
        // The dialog's text may be in TextFields and TextViews; all of it is joined and then
        // trimmed.
        Vector texts = FamilyNetHarness.findAll(w, netscape.application.TextField.class, new Vector());
        texts.addAll(FamilyNetHarness.findAll(w, TextView.class, new Vector()));
        String all = "";
        for (int i = 0; i < texts.size(); i++) {
            View v = (View)texts.elementAt(i);
            all += (v instanceof TextView) ? ((TextView)v).string() : ((netscape.application.TextField)v).stringValue();
        }
        return all.trim();
    }

    // ----- bob, in his own JVM -----

    private static void startBob() throws Exception
    {
        // The same java binary and class path, running this class's main;
        // java.security.manager=allow lets the program install its security manager at run time.
        ProcessBuilder pb = new ProcessBuilder(new String[] {
            System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
            "-Djava.security.manager=allow", "-cp", System.getProperty("java.class.path"),
            PushJobsTest.class.getName() });
        // Standard error is merged into standard output, so the one reader drains both and a full
        // error pipe cannot stall bob.
        pb.redirectErrorStream(true);
        bobsJVM = pb.start();
        toBob = new PrintStream(bobsJVM.getOutputStream(), true);
        final BufferedReader in = new BufferedReader(new InputStreamReader(bobsJVM.getInputStream()));
        Thread reader = new Thread(new Runnable() {
            public void run()
            {
                try {
                    for (String line; (line = in.readLine()) != null;) {
                        System.out.println("[bob] " + line);
                        fromBob.addElement(line);
                    }
                } catch (Exception e) {
                }
            }
        });
        // A daemon thread, so it does not keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
        waitForBob(READY);
    }

    /** tells bob to do the job and waits until he has */
    private static void tellBob(String job) throws Exception
    {
        toBob.println(job);
        waitForBob("bob: done " + job);
    }

    private static void waitForBob(final String line) throws Exception
    {
        FamilyNetHarness.waitFor(line, new FamilyNetHarness.Condition() {
            public boolean holds()
            {
                // Fails at once if bob's JVM has died without printing the line; a line printed
                // just before exit still counts.
                if (!bobsJVM.isAlive() && !fromBob.contains(line))
                    throw new AssertionError("bob's JVM ended");
                return fromBob.contains(line);
            }
        });
    }

    /**
     * bob's side: starts the program from the install folder (the working
     * directory), signs bob on to the group, then posts a bulletin, moves it
     * and trashes it as told on standard input.
     */
    public static void main(String[] args) throws Exception
    {
        h.startProgram();
        DirectoryJobs.writeUsers("bob*secret*");
        h.click(FamilyNetHarness.button(h.waitForWindow("PeoplePost Sign On"), "Ok"));
        main = h.waitForMainScreen();
        waitForBoard();
        System.out.println(READY);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String job; (job = in.readLine()) != null;) {
            if (job.startsWith("post ")) {
                dragNew("bulletin", 120, 80);
                click("Choose a Layout", "Ok");
                click(EDITOR, "Post");
                InternalWindow post = h.waitForWindow("Post Bulletin");
                // substring(5) drops "post ", so "post Fresh news" types "Fresh news", which after
                // the title box's blank is stored as NEWS.
                h.type((TextView)get(get(post, "titleItemEditor"), "textview"), job.substring(5));
                click("Post Bulletin", "Post");
            } else if (job.equals("move")) {
                drag(mine(), 3, 3, mine().superview(), 336, 225);
            } else if (job.equals("trash")) {
                // Dropping the bulletin on the trash button asks for confirmation.
                drag(mine(), 3, 3, FamilyNetHarness.find(main.rootView(), DragTargetButton.class), 10, 10);
                click("Trash", "yes");
            }
            // Printed after every line, even one that is not a job, so tellBob never hangs.
            System.out.println("bob: done " + job);
        }
        h.stop();
        // halt ends the JVM at once, without shutdown hooks, whatever threads such as the AWT ones
        // are still running.
        Runtime.getRuntime().halt(0);
    }

    /** bob's one bulletin on his board */
    private static View mine() throws Exception
    {
        // bob's board holds only his own bulletin, the last one in the list.
        return panel().getRepDisplayer((Bulletin)board().getBulletinList().lastElement());
    }
}
