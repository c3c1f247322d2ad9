/*
 * Drives the running program through a new member's jobs against a test server started once for
 * the class, with each test picking up the windows and account state the previous one left. a_
 * registers alice2 and reaches group set-up, b_ creates the group the later tests use, and e_
 * changes the password that d_ still expects to be pw12. Name-ascending order is what keeps this
 * sequence, so one of these tests run alone would not find the state it needs. Checks go through
 * the windows' fields and buttons and then against the server's stored record, mail and plugin
 * handlers. The last test draws a bar off screen and needs none of this state.
 */
package binary.familynet;

import static binary.familynet.DirectoryJobs.dismiss;
import static binary.familynet.DirectoryJobs.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import binary.MemDirService.MemDirService;
import binary.message.Element;
import binary.message.Message;
import binary.message.OMPMessages;
import binary.standin.Members;
import binary.standin.PluginHandler;

import java.io.IOException;
import java.io.OutputStream;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import netscape.application.Bitmap;
import netscape.application.Graphics;
import netscape.application.InternalWindow;
import netscape.application.TextField;
import netscape.application.TextView;
import netscape.application.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A new member's jobs, in the order a person does them: J5 register and sign
 * on, J7 set up a first group, J8 create it with invitations, J13 invite,
 * J35 member information, J33 change the password, J34 free space.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MemberJobsTest
{
    /**
     * Static so that one harness, holding both the server and the running program, outlives the
     * per-method test instances JUnit creates and is reachable from the anonymous conditions
     * below.
     */
    private static FamilyNetHarness h = new FamilyNetHarness();

    @BeforeClass
    public static void start() throws Exception
    {
        // alice is added before the program starts, so a_'s first registration, which types alice
        // as the username, is refused as taken.
        h.startServer().members.add("alice", "secret");
        h.startProgram();
    }

    @AfterClass
    public static void stop()
    {
        h.stop();
    }

    private static Members.Entry carol()
    {
        // Looks up the member a_ registers, alice2, whose record and password the tests read and
        // set directly on the server.
        return h.server.members.find("alice2");
    }

    /** J5: a taken user name is refused; the new member then signs on. */
    @Test
    public void a_j05_registersThenSignsOn() throws Exception
    {
        InternalWindow signOn = h.waitForWindow("PeoplePost Sign On");
        h.click(FamilyNetHarness.button(signOn, "NewMember"));
        InternalWindow form = h.waitForWindow("New Member");
        // These go into the form's first five limited fields in order, and the third, the
        // username, is the taken alice, so the first Ok must fail.
        String[] values = { "Carol", "Jones", "alice", "carol@example.com", "pw12" };
        for (int i = 0; i < values.length; i++)
            h.type(field(form, LimitedTextField.class, i), values[i]);
        // Field 20's entry is read back from slot 20 of the stored record once registration
        // succeeds.
        h.type(field(form, LimitedTextField.class, 20), "knits");
        h.click(FamilyNetHarness.button(form, "Ok"));
        assertEquals("Sorry, that Username is already taken.  Please choose another one.", dismiss(h, "New Member Error"));

        // h.type adds to what the field holds, so the username becomes alice2; the same appending
        // turns abc into abcd and pw1 into pw12 in e_.
        h.type(field(form, LimitedTextField.class, 2), "2");
        // Used right after an error, so the click waits until the Ok button can be used again
        // rather than relying on its state at this instant.
        DirectoryJobs.clickWhenEnabled(h, FamilyNetHarness.button(form, "Ok"));
        dismiss(h, "PeoplePost");
        // The sign-on window comes back with the new username filled in, so the Ok below signs
        // alice2 on with no more typing.
        assertEquals("alice2", field(signOn, LimitedTextField.class, 0).stringValue());
        assertEquals("knits", carol().record[20]);

        h.click(FamilyNetHarness.button(signOn, "Ok"));
        // Sign-on ends at Set Up a Group, the window b_ starts from.
        h.waitForWindow("Set Up a Group");
    }

    /** J7 and J8: the set-up's group, with a blank name and a bad address first. */
    @Test
    public void b_j08_setsUpAGroupAndInvites() throws Exception
    {
        h.click(FamilyNetHarness.button(h.waitForWindow("Set Up a Group"), "create"));
        InternalWindow create = h.waitForWindow("Create a Group");
        // Ok with the group name still empty must be refused.
        h.click(FamilyNetHarness.button(create, "Ok"));
        assertEquals("That group name is invalid. Please try again.", dismiss(h, "Create Group Error"));

        h.type(field(create, LimitedTextField.class, 0), "Joneses");
        // dan has no '@', so the next Ok fails on it; the address is later completed by appending,
        // not retyped.
        h.type(field(create, LimitedTextField.class, 1), "dan");
        h.keys(create, "\terin@example.com");   // Tab goes on to the next address
        assertEquals("erin@example.com", field(create, LimitedTextField.class, 2).stringValue());
        h.click(FamilyNetHarness.button(create, "Ok"));
        assertEquals("The Email address 'dan' is invalid.\n\nAn Email address must contain an '@' character.",
                     dismiss(h, "Invitation"));

        h.type(field(create, LimitedTextField.class, 1), "@example.com");
        h.click(FamilyNetHarness.button(create, "Ok"));
        DirectoryJobs.waitForGroup(h, "Joneses");
        // Only erin's mail is waited for, and dan's is checked at once after it, so both must be
        // stored by the time erin's is seen.
        FamilyNetHarness.waitFor("the e-mails", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                return DirectoryJobs.mails(h.server, "erin@example.com").size() == 1;
            }
        });
        Vector mail = DirectoryJobs.mails(h.server, "dan@example.com");
        assertEquals(1, mail.size());
        // The From line comes from the names and address given in a_, the Group line from the name
        // typed above.
        assertTrue(mail.elementAt(0).toString(),
                   ((String)mail.elementAt(0)).startsWith("To: dan@example.com\nFrom: Carol Jones <carol@example.com>\nGroup: Joneses\n"));
    }

    /** J13: the form shows the sender from the member's record; the invitation lands in the outbox. */
    @Test
    public void c_j13_invitesByEmail() throws Exception
    {
        h.click(FamilyNetHarness.button(h.waitForMainScreen().rootView(), "invite"));
        InternalWindow invite = h.waitForWindow("Invitation to PeoplePost");
        // The sender fields open filled from the member's record, with nothing typed.
        assertEquals("Carol Jones", field(invite, TextField.class, 0).stringValue());
        assertEquals("carol@example.com", field(invite, TextField.class, 1).stringValue());
        // The asserts rely on findAll's order: the first text view takes the message, the second
        // the recipient addresses.
        Vector texts = FamilyNetHarness.findAll(invite, TextView.class, new Vector());
        DirectoryJobs.typeOver(h, (TextView)texts.elementAt(0), "Come and see.");
        DirectoryJobs.typeOver(h, (TextView)texts.elementAt(1), "fay@example.com");
        h.click(FamilyNetHarness.button(invite, "send"));
        assertEquals("Your Invitation(s) are being sent.", dismiss(h, "PeoplePost"));
        FamilyNetHarness.waitFor("the e-mail", new FamilyNetHarness.Condition() {
            public boolean holds() throws Exception
            {
                return DirectoryJobs.mails(h.server, "fay@example.com").size() == 1;
            }
        });
        // The body ends with a blank line, the typed message and a newline.
        assertTrue(((String)DirectoryJobs.mails(h.server, "fay@example.com").elementAt(0)).endsWith("\n\nCome and see.\n"));
    }

    /** J13: the invitation carries the member's brand; a mail server that fails says so. */
    @Test
    public void c_j13b_mailServerFails() throws Exception
    {
        // One-element arrays let the anonymous handler hand the brand it saw back to the test
        // method.
        final String[] brand = new String[1];
        final CountDownLatch told = new CountDownLatch(1);   // the answer comes after "being sent" has gone
        PluginHandler down = new PluginHandler() {
            public boolean handle(int member, Message m, OutputStream out) throws IOException
            {
                // Returning false leaves every message that is not an invite to the handlers after
                // this one.
                if (OMPMessages.getInt(m, MemDirService.ACTION, 0) != MemDirService.INVITE)
                    return false;
                brand[0] = OMPMessages.getText(m, MemDirService.BRAND, null);
                try {
                    // The wait is bounded by FamilyNetHarness.WAIT milliseconds and an interrupt
                    // simply ends it, so a reply still goes out if the count-down never comes.
                    told.await(FamilyNetHarness.WAIT, java.util.concurrent.TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                }
                Message reply = new Message(MemDirService.REPLY);
                // The program reports this status as the mail-server failure asserted below.
                reply.add(new Element(MemDirService.STATUS, "1027"));
                reply.send(out);
                return true;
            }
        };
        // Set on the server's record before the invite goes out, so the request's BRAND must carry
        // it.
        carol().record[21] = "Acme";
        // At index 0 this handler is asked before the others and answers the invite itself.
        h.server.pluginHandlers.insertElementAt(down, 0);
        h.click(FamilyNetHarness.button(h.waitForMainScreen().rootView(), "invite"));
        InternalWindow invite = h.waitForWindow("Invitation to PeoplePost");
        DirectoryJobs.typeOver(h, (TextView)FamilyNetHarness.findAll(invite, TextView.class, new Vector()).elementAt(1), "gus@example.com");
        h.click(FamilyNetHarness.button(invite, "send"));
        dismiss(h, "PeoplePost");
        // Counted down only after the "being sent" notice is dismissed, which releases the reply
        // and so fixes the order of the two dialogs.
        told.countDown();
        assertEquals("Could not connect to the Email server.", dismiss(h, "Invitation"));
        // Removed before the brand check, so a failing assert does not leave this handler in place
        // for the later tests.
        h.server.pluginHandlers.removeElement(down);
        assertEquals("Acme", brand[0]);
    }

    /** J35: the member's record shows; a change is written back. */
    @Test
    public void d_j35_changesMemberInformation() throws Exception
    {
        View root = h.waitForMainScreen().rootView();
        // options is clicked first; info is then clicked on the same root view.
        h.click(FamilyNetHarness.button(root, "options"));
        h.click(FamilyNetHarness.button(root, "info"));
        InternalWindow info = h.waitForWindow("Member Information");
        // The form opens filled from the stored record: field 0 holds the first name, field 2 the
        // username.
        assertEquals("Carol", field(info, LimitedTextField.class, 0).stringValue());
        assertEquals("alice2", field(info, LimitedTextField.class, 2).stringValue());
        // Text added to field 18 appears at index 19 of the stored record, as checked after Ok.
        h.type(field(info, LimitedTextField.class, 18), "chess");
        h.click(FamilyNetHarness.button(info, "Ok"));
        assertEquals("Your member information has been changed.", dismiss(h, "PeoplePost"));
        assertEquals("chess", carol().record[19]);
        // Changing member information leaves the password from a_ untouched.
        assertEquals("pw12", carol().password);
        assertTrue(DirectoryJobs.enabled(FamilyNetHarness.button(root, "info")));
    }

    /** J33: too short, not matching, wrong old password, then changed. */
    @Test
    public void e_j33_changesPassword() throws Exception
    {
        h.click(FamilyNetHarness.button(h.waitForMainScreen().rootView(), "password"));
        InternalWindow w = h.waitForWindow("Passwords");
        // The new password and its confirmation are both abc, three characters, one short of the
        // four required.
        h.type(field(w, LimitedTextField.class, 1), "abc");
        h.type(field(w, LimitedTextField.class, 2), "abc");
        h.click(FamilyNetHarness.button(w, "Ok"));
        assertEquals("Password must be at least 4 characters long.", dismiss(h, "Password Error"));

        // Appending d makes the new password abcd while the confirmation is still abc.
        h.type(field(w, LimitedTextField.class, 1), "d");
        h.click(FamilyNetHarness.button(w, "Ok"));
        assertEquals("Your passwords do not match.  Please re-enter them again.", dismiss(h, "Password Error"));

        h.type(field(w, LimitedTextField.class, 2), "d");
        // With both at abcd, the old-password field holds pw1 instead of pw12, so the server
        // refuses and the stored password stays.
        h.type(field(w, LimitedTextField.class, 0), "pw1");
        h.click(FamilyNetHarness.button(w, "Ok"));
        assertEquals("Sorry, we could not change your password.", dismiss(h, "Password Error"));
        assertEquals("pw12", carol().password);

        // Appending 2 gives the right old password, pw12, and the change then stores abcd.
        h.type(field(w, LimitedTextField.class, 0), "2");
        DirectoryJobs.clickWhenEnabled(h, FamilyNetHarness.button(w, "Ok"));
        assertEquals("Your password has been changed.", dismiss(h, "Password Change"));
        assertEquals("abcd", carol().password);
    }

    /** J34: the group's quota and use, in the bar and the three labels. */
    @Test
    public void f_j34_showsFreeSpace() throws Exception
    {
        h.click(FamilyNetHarness.button(h.waitForMainScreen().rootView(), "space"));
        final InternalWindow w = h.waitForWindow("Free Space");
        // The labels are not there the moment the window opens, so their count of three is waited
        // for before any is read.
        FamilyNetHarness.waitFor("the labels", new FamilyNetHarness.Condition() {
            public boolean holds()
            {
                return FamilyNetHarness.findAll(w, TextField.class, new Vector()).size() == 3;
            }
        });
        // A quota of 2000000 with nothing used gives FREE = 2000000 - 0 = 2000000.
        assertEquals("MAX            = 2000000", field(w, TextField.class, 0).stringValue());
        assertEquals("CURRENT = 0", field(w, TextField.class, 1).stringValue());
        assertEquals("FREE          = 2000000", field(w, TextField.class, 2).stringValue());
        h.click(FamilyNetHarness.button(w, "Ok"));
    }

    /** J34 with the directory service gone: the error shows and the button works again. */
    @Test
    public void g_j34_freeSpaceWithoutTheService() throws Exception
    {
        View root = h.waitForMainScreen().rootView();
        java.util.Vector services = DirectoryJobs.services();
        // Copied out before the vector is emptied, so exactly the same services can be put back.
        Object[] saved = services.toArray();
        services.removeAllElements();
        // With no directory service registered the free-space request has nothing to answer it,
        // and the error notice shows.
        DirectoryJobs.clickWhenEnabled(h, FamilyNetHarness.button(root, "space"));
        assertEquals("An error has occurred while retrieving your information.", dismiss(h, "PeoplePost"));
        // Restored before the second click, which must open Free Space again, and before any later
        // use of the services.
        services.addAll(java.util.Arrays.asList(saved));
        DirectoryJobs.clickWhenEnabled(h, FamilyNetHarness.button(root, "space"));
        h.waitForWindow("Free Space");
    }

    /** J34: the bar of a quota of millions is as long as the share used. */
    @Test
    public void h_j34_freeSpaceBarOfMillions() throws Exception
    {
        // Built and drawn off screen on its own, with no server or window involved.
        FreeSpaceBar bar = new FreeSpaceBar(0, 0, 300, 40);
        // 8000000 of 10000000 is 80%, and 80% of the 298 drawn pixels is 238.4, so column 230
        // falls inside the blue and column 245 past it.
        bar.updateBar(8000000, 10000000);
        Bitmap b = new Bitmap(300, 40);
        bar.drawView(new Graphics(b));
        int[] px = new int[2];
        // Each call reads the single pixel at row 30, the first into px[0], the second into px[1].
        b.grabPixels(px, 230, 30, 1, 1, 0, 1);
        b.grabPixels(px, 245, 30, 1, 1, 1, 1);
        assertEquals(0xff0000ff, px[0]);   // blue to 80% of 298
        // Opaque white, the unused part of the bar.
        assertEquals(0xffffffff, px[1]);
    }
}
