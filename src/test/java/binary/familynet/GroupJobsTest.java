package binary.familynet;

import static binary.familynet.DirectoryJobs.dismiss;
import static binary.familynet.DirectoryJobs.field;
import static org.junit.Assert.assertEquals;

import binary.MemDirService.MemDirService;
import binary.message.Aggregate;
import binary.message.Element;
import binary.message.Message;
import binary.message.OMPMessages;
import binary.message.TagTypes;
import binary.standin.DirectoryHandler;
import binary.standin.StandInServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import netscape.application.Application;
import netscape.application.InternalWindow;
import netscape.application.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Alice's group jobs: J9 join with the invitation number from the outbox,
 * J10 switch group, J11 choose the default group, J12 remove a group from
 * her list.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupJobsTest
{
    private static FamilyNetHarness h = new FamilyNetHarness();
    private static int alice;
    private static int joneses, smiths;
    /**
     * Set when test a opens "Choose a Group" and again in test e; tests b, e and f click in it.
     */
    private static InternalWindow choose;

    @BeforeClass
    public static void start() throws Exception
    {
        StandInServer s = h.startServer();
        alice = s.members.add("alice", "secret").id;
        int bob = s.members.add("bob", "secret").id;
        // Alice belongs to Smiths and Joneses, while Browns holds only bob, so she can reach
        // Browns only through the invitation.
        smiths = DirectoryHandler.of(s).addGroup("Smiths", new int[] { alice });
        joneses = DirectoryHandler.of(s).addGroup("Joneses", new int[] { alice });
        int browns = DirectoryHandler.of(s).addGroup("Browns", new int[] { bob });
        // bob invites alice, as his InvitationDialog would
        Message invite = request(MemDirService.INVITE);
        invite.add(new Element(MemDirService.GROUPID, String.valueOf(browns)));
        OMPMessages.putText(invite, MemDirService.TO, "alice@example.com");
        OMPMessages.putText(invite, MemDirService.MESSAGE, "Join us.");
        ask(bob, invite);
        h.startProgram();
        // Written after startProgram, which deletes javalib first; the next line clicks Ok without
        // typing anything into the sign-on fields.
        DirectoryJobs.writeUsers("alice*secret*");
        h.click(FamilyNetHarness.button(h.waitForWindow("PeoplePost Sign On"), "Ok"));
        // Waits for the Smiths board to finish loading, so no "Please wait" dialog is still open
        // when the first test clicks.
        DirectoryJobs.waitForGroup(h, "Smiths");
    }

    @AfterClass
    public static void stop()
    {
        h.stop();
    }

    private static Message request(int action)
    {
        Message m = new Message(MemDirService.REQUEST);
        // The action code travels as text in an ACTION element, as the handler reads it.
        m.add(new Element(MemDirService.ACTION, String.valueOf(action)));
        return m;
    }

    /** The stand-in's answer to the member's MemDirService request. */
    private static Message ask(int memberID, Message request) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The handler writes its reply as the byte stream the program would receive; the next
        // lines parse it back into a Message.
        DirectoryHandler.of(h.server).handle(memberID, request, out);
        Message reply = new Message();
        reply.receive(new ByteArrayInputStream(out.toByteArray()));
        return reply;
    }

    /** J9: a wrong number gets its message; the number from the outbox joins. */
    @Test
    public void a_j09_joinsWithTheInvitationNumber() throws Exception
    {
        String number = DirectoryJobs.invitation((String)DirectoryJobs.mails(h.server, "alice@example.com").elementAt(0));
        h.click(FamilyNetHarness.button(h.waitForMainScreen().rootView(), "groups"));
        choose = h.waitForWindow("Choose a Group");
        h.click(FamilyNetHarness.button(choose, "accept invitation"));
        InternalWindow join = h.waitForWindow("Accept Invitation");
        h.type(field(join, LimitedTextField.class, 0), "Browns");
        // Only the first three characters are typed, so the number is wrong and the error message
        // is expected.
        h.type(field(join, LimitedTextField.class, 1), number.substring(0, 3));
        h.click(FamilyNetHarness.button(join, "accept"));
        assertEquals("The invitation number you entered is invalid for that group.  Please try again.",
                     dismiss(h, "Accept Invitation Error"));

        // Typing the remaining characters completes the number in the same field for the second
        // try.
        h.type(field(join, LimitedTextField.class, 1), number.substring(3));
        DirectoryJobs.clickWhenEnabled(h, FamilyNetHarness.button(join, "accept"));
        h.waitForNoWindow("Accept Invitation");
        // Browns now appears in alice's list beside her two original groups.
        assertEquals("[Browns, Joneses, Smiths]", DirectoryJobs.rows(choose).toString());
    }

    /** J10: entering another group of the list. */
    @Test
    public void b_j10_switchesGroup() throws Exception
    {
        // x = 100 lands on the row's title; test c clicks at x = 5 to hit the check column
        // instead.
        DirectoryJobs.clickRow(h, (ListView)FamilyNetHarness.find(choose, ListView.class), "Browns", 100);
        h.click(FamilyNetHarness.button(choose, "enter"));
        DirectoryJobs.waitForGroup(h, "Browns");
    }

    /** J11: a click in the check column makes the default group, kept in preferences.txt. */
    @Test
    public void c_j11_choosesTheDefaultGroup() throws Exception
    {
        h.click(FamilyNetHarness.button(h.waitForMainScreen().rootView(), "groups"));
        h.click(FamilyNetHarness.button(h.waitForWindow("Choose a Group"), "edit group list"));
        InternalWindow edit = h.waitForWindow("Edit Group List");
        DirectoryJobs.clickRow(h, (ListView)FamilyNetHarness.find(edit, ListView.class), "Joneses", 5);
        // A fresh GroupDirectory reads the default back from what was saved, rather than from the
        // running program's memory.
        GroupDirectory saved = new GroupDirectory();
        saved.setCurrentMemberID(alice);
        assertEquals(joneses, saved.getDefaultGroupID());
    }

    /** J12: the current group stays; another one leaves the list and the server's directory. */
    @Test
    public void d_j12_removesAGroup() throws Exception
    {
        InternalWindow edit = h.waitForWindow("Edit Group List");
        ListView list = (ListView)FamilyNetHarness.find(edit, ListView.class);
        // Browns has been the current group since test b, so removing it must be refused.
        DirectoryJobs.clickRow(h, list, "Browns", 100);
        h.click(FamilyNetHarness.button(edit, "remove"));
        InternalWindow remove = h.waitForWindow("Remove a Group");
        h.click(FamilyNetHarness.button(remove, "Yes"));
        assertEquals("You can not remove yourself from the group that you are currently in.",
                     dismiss(h, "Remove a Group Error"));
        // No closes the confirmation left open behind the error message.
        h.click(FamilyNetHarness.button(remove, "No"));
        h.waitForNoWindow("Remove a Group");

        DirectoryJobs.clickRow(h, list, "Joneses", 100);
        h.click(FamilyNetHarness.button(edit, "remove"));
        h.click(FamilyNetHarness.button(h.waitForWindow("Remove a Group"), "Yes"));
        h.waitForNoWindow("Remove a Group");
        // The program's list and the server's directory must both have lost Joneses; the server
        // lists groups in its own order, not alphabetically.
        assertEquals("[Browns, Smiths]", DirectoryJobs.rows(edit).toString());
        Vector groups = new Vector();
        Message reply = ask(alice, request(MemDirService.GET_GROUPS));
        // Each group in the reply is an aggregate child; any other kind of child is skipped.
        for (TagTypes t = reply.getChild(); t != null; t = t.getNext())
            if (t.isAggregate())
                groups.addElement(OMPMessages.getText((Aggregate)t, MemDirService.GROUPNAME, null));
        assertEquals("[Smiths, Browns]", groups.toString());
    }

    /**
     * J8-J10 with the directory service gone: each form says so and can be
     * left; then a group she has left elsewhere meanwhile can't be entered.
     */
    @Test
    public void e_withoutTheService() throws Exception
    {
        InternalWindow edit = h.waitForWindow("Edit Group List");
        Vector services = DirectoryJobs.services();
        Object[] saved = services.toArray();
        // Emptying the registry's own Vector in place makes every service unavailable to the
        // program; the copy in saved puts them back later.
        services.removeAllElements();
        h.click(FamilyNetHarness.button(edit, "create"));
        InternalWindow create = h.waitForWindow("Create a Group");
        h.type(field(create, LimitedTextField.class, 0), "Greens");
        h.click(FamilyNetHarness.button(create, "Ok"));
        assertEquals("An error occurred while trying to connect to the PeoplePost database.", dismiss(h, "Create Group Error"));
        DirectoryJobs.clickWhenEnabled(h, FamilyNetHarness.button(create, "Cancel"));
        h.click(FamilyNetHarness.button(edit, "ok"));
        h.waitForNoWindow("Edit Group List");

        // Ok on "Edit Group List" returns to "Choose a Group", so the window is looked up again.
        choose = h.waitForWindow("Choose a Group");
        // Smiths stays selected; the last step of this test clicks enter on the same row again.
        DirectoryJobs.clickRow(h, (ListView)FamilyNetHarness.find(choose, ListView.class), "Smiths", 100);
        h.click(FamilyNetHarness.button(choose, "enter"));
        assertEquals("There was an error while getting the information for your new group.", dismiss(h, "PeoplePost Error"));

        DirectoryJobs.clickWhenEnabled(h, FamilyNetHarness.button(choose, "accept invitation"));
        InternalWindow join = h.waitForWindow("Accept Invitation");
        // Only a group name is given; the join fails because the service is gone, not because the
        // number is missing.
        h.type(field(join, LimitedTextField.class, 0), "Greens");
        h.click(FamilyNetHarness.button(join, "accept"));
        assertEquals("Sorry, an error occurred while trying to join.", dismiss(h, "Accept Invitation Error"));
        DirectoryJobs.clickWhenEnabled(h, FamilyNetHarness.button(join, "Cancel"));
        h.waitForNoWindow("Accept Invitation");
        // The services come back before the last step, so the failure that follows has a different
        // cause.
        services.addAll(java.util.Arrays.asList(saved));

        Message leave = request(MemDirService.LEAVE_GROUP);
        leave.add(new Element(MemDirService.GROUPID, String.valueOf(smiths)));
        // Alice leaves Smiths on the server only; the program's list still shows it, so entering
        // it fails with the same message.
        ask(alice, leave);
        h.click(FamilyNetHarness.button(choose, "enter"));
        assertEquals("There was an error while getting the information for your new group.", dismiss(h, "PeoplePost Error"));
    }

    /** J11-J12 with no group in the list: the list opens empty and Remove does nothing. */
    @Test
    public void f_emptyGroupList() throws Exception
    {
        GroupDirectory groups = ((MainApp)Application.application()).getGroupDirectory();
        // The real group list is kept aside and restored at the end, so the change does not leak
        // past this test.
        netscape.util.Vector kept = groups.getGroups();
        groups.setGroupVector(new netscape.util.Vector());
        h.click(FamilyNetHarness.button(choose, "edit group list"));
        InternalWindow edit = h.waitForWindow("Edit Group List");
        assertEquals(0, ((ListView)FamilyNetHarness.find(edit, ListView.class)).count());
        // With no row selected, Remove opens nothing, which is why Ok can be clicked straight
        // away.
        h.click(FamilyNetHarness.button(edit, "remove"));
        h.click(FamilyNetHarness.button(edit, "ok"));
        h.waitForNoWindow("Edit Group List");
        groups.setGroupVector(kept);
    }
}
