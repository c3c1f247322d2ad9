package binary.familynet;

import static binary.familynet.DirectoryJobs.dismiss;
import static binary.familynet.DirectoryJobs.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import binary.standin.DirectoryHandler;
import binary.standin.StandInServer;

import netscape.application.Application;
import netscape.application.InternalWindow;
import netscape.application.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * J3 sign on, J4 remembered user names: a wrong password, then a name
 * chosen from the remembered ones with its saved password, up to the
 * member directory of the member's group.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SignOnJobsTest
{
    /**
     * One program and server serve both tests. a_ leaves the sign-on window open for b_, hence the
     * fixed name order.
     */
    private static FamilyNetHarness h = new FamilyNetHarness();

    @BeforeClass
    public static void start() throws Exception
    {
        StandInServer s = h.startServer();
        int alice = s.members.add("alice", "secret").id;
        int bob = s.members.add("bob", "bobpw").id;
        // alice is in both groups. bob is only in Joneses, the group added second.
        DirectoryHandler.of(s).addGroup("Smiths", new int[] { alice });
        DirectoryHandler.of(s).addGroup("Joneses", new int[] { alice, bob });
        h.startProgram();
        // Pairs of name*password*. alice has an empty saved password and bob has bobpw.
        DirectoryJobs.writeUsers("alice**bob*bobpw*");
    }

    @AfterClass
    public static void stop()
    {
        h.stop();
    }

    /** J3: a wrong password gets its dialog, and the sign-on window takes another try. */
    @Test
    public void a_j03_wrongPasswordIsRefused() throws Exception
    {
        InternalWindow w = h.waitForWindow("PeoplePost Sign On");
        // alice, the first remembered name, fills the user name field.
        assertEquals("alice", field(w, LimitedTextField.class, 0).stringValue());
        h.type(field(w, LimitedTextField.class, 1), "nope");
        h.click(FamilyNetHarness.button(w, "Ok"));
        assertEquals("Sorry, unable to sign on with that Username / Password combination.",
                     dismiss(h, "Password Verification"));
        // After the refusal, Ok takes clicks again for another try.
        assertTrue(DirectoryJobs.enabled(FamilyNetHarness.button(w, "Ok")));
    }

    /**
     * J4 and J3: a remembered name brings its saved password; signing on
     * reaches the member directory of the member's group, and the name and
     * password are remembered first.
     */
    @Test
    public void b_j04_rememberedNameSignsOnToItsGroup() throws Exception
    {
        InternalWindow w = h.waitForWindow("PeoplePost Sign On");
        h.click(FamilyNetHarness.button(w, "PrevName"));
        // The list shows the remembered names in the order of the file.
        assertEquals("[alice, bob]", DirectoryJobs.rows(w).toString());
        DirectoryJobs.clickRow(h, (ListView)FamilyNetHarness.find(w, ListView.class), "bob", 30);
        assertEquals("bob", field(w, LimitedTextField.class, 0).stringValue());
        assertEquals("bobpw", field(w, LimitedTextField.class, 1).stringValue());
        h.click(FamilyNetHarness.button(w, "Ok"));

        DirectoryJobs.waitForGroup(h, "Joneses");
        MemberDirectory members = ((MainApp)Application.application()).getServiceRegistry().getMemberDirectory();
        assertEquals("bob", members.getCurrentMember().getUserName());
        assertEquals(2, members.getMembers().size());
        // Joneses, bob's only group, was added second.
        assertEquals(2, members.getGroupID());
        // bob moves to the front, and alice keeps her empty password.
        assertEquals("bob*bobpw*alice**", DirectoryJobs.readUsers());
    }
}
