/*
 * Moves the MemDirService jar out of the services folder before the program starts, fills in the
 * New Member form and presses Ok. It then checks the error text and that Cancel still closes the
 * form.
 */
package binary.familynet;

import static binary.familynet.DirectoryJobs.dismiss;
import static binary.familynet.DirectoryJobs.field;
import static org.junit.Assert.assertEquals;

import java.io.File;

import netscape.application.InternalWindow;

import org.junit.After;
import org.junit.Test;

/**
 * J5 when the new member cannot be written at once (the install folder has
 * no MemDirService): the form says so and its buttons take clicks again.
 */
public class RegistrationFailureTest
{
    private FamilyNetHarness h = new FamilyNetHarness();
    /**
     * Both paths are relative to the working directory the tests run in.
     */
    private File service = new File("services/MemDirService.jar");
    private File away = new File("MemDirService.jar.away");

    @After
    public void stop()
    {
        // Runs even when the test fails, so the jar is put back for later tests.
        away.renameTo(service);
        h.stop();
    }

    @Test
    public void showsTheErrorAndGivesTheButtonsBack() throws Exception
    {
        // This must come before startProgram so the program starts without the service.
        service.renameTo(away);
        h.startServer();
        h.startProgram();
        h.click(FamilyNetHarness.button(h.waitForWindow("PeoplePost Sign On"), "NewMember"));
        InternalWindow form = h.waitForWindow("New Member");
        h.type(field(form, LimitedTextField.class, 2), "carol");
        h.type(field(form, LimitedTextField.class, 4), "pw12");
        h.click(FamilyNetHarness.button(form, "Ok"));
        assertEquals("Sorry, we could not save your member information.", dismiss(h, "PeoplePost Error"));
        // Cancel closing the form is the proof that the buttons take clicks again after the
        // failure.
        DirectoryJobs.clickWhenEnabled(h, FamilyNetHarness.button(form, "Cancel"));
        h.waitForNoWindow("New Member");
    }
}
