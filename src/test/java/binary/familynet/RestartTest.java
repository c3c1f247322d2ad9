package binary.familynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import netscape.application.InternalWindow;

import org.junit.After;
import org.junit.Test;

/**
 * J2: an update left part-way (merged into temp.jar, not yet swapped in for
 * FamilyNet.jar) makes the program ask for a restart, then quit.
 */
public class RestartTest
{
    private FamilyNetHarness h = new FamilyNetHarness();
    private File partial = new File("temp.jar");

    @After
    public void stop()
    {
        // Removed after every test, so a failed run does not make the next start ask for a restart
        // too.
        partial.delete();
        h.stop();
    }

    @Test
    public void asksForARestartAfterAPartialUpdate() throws Exception
    {
        // An empty temp.jar is enough to make the program ask for a restart.
        new FileOutputStream(partial).close();
        h.startServer();
        h.startProgram();
        MainScreen main = h.waitForMainScreen();
        InternalWindow restart = h.waitForWindow("Update Restart");
        // No VerificationDialog is shown along with the restart question.
        assertNull(FamilyNetHarness.find(main.rootView(), VerificationDialog.class));
        h.click(FamilyNetHarness.button(restart, "Ok"));
        assertEquals(0, h.waitForExit());
    }
}
