/*
 * Each test gets a fresh server and program, waits for the sign-on window, then takes one way out
 * and checks that the process ends with exit status 0.
 */
package binary.familynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import netscape.application.InternalWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J6, quit: File > Quit and the sign-on window's Quit ask first;
 * closing the main window quits at once.
 */
public class QuitTest
{
    /**
     * JUnit builds a new instance for each test method, so each test starts and stops its own
     * harness.
     */
    private FamilyNetHarness h = new FamilyNetHarness();

    @Before
    public void start() throws Exception
    {
        h.startServer();
        h.startProgram();
        // Menus and buttons are only driven after this window appears, which shows the program is
        // up.
        h.waitForWindow("PeoplePost Sign On");
    }

    @After
    public void stop()
    {
        h.stop();
    }

    @Test
    public void fileQuitAsksFirst() throws Exception
    {
        h.chooseMenu("File", "Quit");
        InternalWindow question = h.waitForWindow("Quit PeoplePost");
        h.click(FamilyNetHarness.button(question, "no"));
        h.waitForNoWindow("Quit PeoplePost");
        // Answering no must leave the program running with its main screen still shown.
        assertTrue(h.waitForMainScreen().isVisible());
        h.chooseMenu("File", "Quit");
        h.click(FamilyNetHarness.button(h.waitForWindow("Quit PeoplePost"), "yes"));
        assertEquals(0, h.waitForExit());
    }

    @Test
    public void signOnQuitAsksFirst() throws Exception
    {
        InternalWindow signOn = h.waitForWindow("PeoplePost Sign On");
        // Here Cancel does not close the window on its own; it brings up the same quit question as
        // the menu.
        h.click(FamilyNetHarness.button(signOn, "Cancel"));
        h.click(FamilyNetHarness.button(h.waitForWindow("Quit PeoplePost"), "yes"));
        assertEquals(0, h.waitForExit());
    }

    @Test
    public void closingTheWindowQuits() throws Exception
    {
        h.closeMainWindow();
        assertEquals(0, h.waitForExit());
    }
}
