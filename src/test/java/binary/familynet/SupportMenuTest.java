/*
 * One server and program serve all four tests, started once before them. Each test leaves the
 * program as it found it, with no extra window open. The browser tests catch what the program
 * prints to System.err and wait for the browser error code.
 */
package binary.familynet;

import static org.junit.Assume.assumeFalse;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import netscape.application.InternalWindow;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J36-J39: File > About, Support > Getting Started, and the two Support
 * web pages (opened through JConfig's FileRegistry; with no browser on the
 * machine the program prints the error code).
 */
public class SupportMenuTest
{
    private static FamilyNetHarness h = new FamilyNetHarness();

    @BeforeClass
    public static void start() throws Exception
    {
        h.startServer();
        h.startProgram();
        h.waitForWindow("PeoplePost Sign On");
    }

    @AfterClass
    public static void stop()
    {
        h.stop();
    }

    @Test
    public void about() throws Exception
    {
        showAndClose("File", "About", "About PeoplePost");
    }

    @Test
    public void gettingStarted() throws Exception
    {
        showAndClose("Support", "Getting Started", "Getting Started with PeoplePost");
    }

    /**
     * Waiting for the window to close keeps one test's window from being found by the next.
     */
    private void showAndClose(String menu, String item, String title) throws Exception
    {
        h.chooseMenu(menu, item);
        InternalWindow w = h.waitForWindow(title);
        h.click(FamilyNetHarness.button(w, "Ok"));
        h.waitForNoWindow(title);
    }

    @Test
    public void webTutorial() throws Exception
    {
        opensInBrowser("Web Tutorial");
    }

    @Test
    public void customerSupport() throws Exception
    {
        opensInBrowser("Customer Support");
    }

    private void opensInBrowser(String item) throws Exception
    {
        // The test is skipped where a real browser could open, since then no error code would be
        // printed.
        assumeFalse("a browser would open", Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
        final ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // With autoflush on, each printed line reaches the buffer at once, so the condition can
        // see it.
        System.setErr(new PrintStream(err, true));
        try {
            h.chooseMenu("Support", item);
            FamilyNetHarness.waitFor("the error code", new FamilyNetHarness.Condition() {
                public boolean holds()
                {
                    // Reads everything captured so far each time the condition is checked.
                    return err.toString().indexOf("can't launch browser, theErr=-1") >= 0;
                }
            });
        } finally {
            // Restoring in finally keeps a failed wait from leaving System.err pointing at the
            // buffer for later tests.
            System.setErr(old);
        }
    }
}
