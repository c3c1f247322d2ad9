package binary.familynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import binary.standin.StandInServer;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J40: the ad banner of the main window, from the program's start against
 * the stand-in's AdServlet, on the sign-on screen (member 0).
 */
public class AdJobsTest
{
    private static FamilyNetHarness h = new FamilyNetHarness();
    private static StandInServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        server = h.startServer();
        h.startProgram();
    }

    @AfterClass
    public static void stop()
    {
        h.stop();
    }

    @Test
    public void j40AdsFromTheStartNextOneAndClickThrough() throws Exception
    {
        final AdView ad = (AdView)FamilyNetHarness.find(h.waitForMainScreen().rootView(), AdView.class);
        FamilyNetHarness.waitFor("the first ad", new FamilyNetHarness.Condition() {
            public boolean holds() { return ad.image() != null; }
        });
        assertEquals("0,PeoplePost,-1", server.ads.requests.elementAt(0));

        // the banner's thread asks for the next one after 451 rests of 0.1 s and as many
        // drawings: on a busy machine that takes longer than one WAIT
        Object first = ad.image();
        // image() is compared by identity, so only a new image object counts as the next ad.
        for (long end = System.currentTimeMillis() + 2 * FamilyNetHarness.WAIT; ad.image() == first && System.currentTimeMillis() < end;) {
            Thread.sleep(50);
        }
        assertTrue("no next ad", ad.image() != first);
        assertEquals("0,PeoplePost,1", server.ads.requests.elementAt(1));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The click's browser message goes to System.out. It is captured here and restored in
        // finally so later output is not lost.
        System.setOut(new PrintStream(printed, true));
        try {
            h.click(ad);
        } finally {
            System.setOut(out);
        }
        assertEquals("2,0", server.ads.clicks.elementAt(0));
        // The message is checked only where Desktop cannot browse.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            assertTrue(printed.toString(), printed.toString().indexOf("can't launch browser, theErr=-1") >= 0);
        }
    }
}
