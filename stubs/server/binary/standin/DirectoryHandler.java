/*
 * Stand-in for the lost PeoplePost server's member and group directory:
 * the part of /servlet/Plugin that answers the client's MemDirService.
 * Invitation e-mails cannot be sent from here; each is written as a text
 * file in the outbox folder of the data folder instead.
 */
package binary.standin;

import binary.MemDirService.MemDirService;
import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.message.Aggregate;
import binary.message.Element;
import binary.message.Message;
import binary.message.OMPMessages;
import binary.message.TagTypes;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Random;
import java.util.Vector;

/**
 * The groups (name, id, members, invitation numbers, quota), member records
 * (kept in the Members entries), registration, passwords and invitations.
 * The request vocabulary is MemDirService's.  A group's bytes used are the
 * board store's.
 */
public class DirectoryHandler implements PluginHandler
{
    /** each group's byte quota, as the client's GroupDirectory.addGroup */
    public static final int QUOTA = 2000000;

    /** One group. */
    static class Group
    {
        int id;
        String name;
        /** member IDs (Integer) of its members, and of those who left */
        Vector members = new Vector();
        Vector former = new Vector();
        /** the invitation numbers (String) sent for it */
        Vector invitations = new Vector();
    }

    private StandInServer server;
    /** Group, in the order they were made */
    private Vector groups = new Vector();
    private int nextGroupID = 1;
    private Random random = new Random();

    public DirectoryHandler(StandInServer server)
    {
        this.server = server;
    }

    /** The server's DirectoryHandler, or null. */
    public static DirectoryHandler of(StandInServer server)
    {
        for (int i = 0; i < server.pluginHandlers.size(); i++) {
            if (server.pluginHandlers.elementAt(i) instanceof DirectoryHandler)
                return (DirectoryHandler)server.pluginHandlers.elementAt(i);
        }
        return null;
    }

    /**
     * Makes a group of those members (for tests, and members met outside the
     * program); returns its id.
     */
    public synchronized int addGroup(String name, int[] memberIDs)
    {
        Group group = new Group();
        group.id = nextGroupID++;
        group.name = name;
        for (int i = 0; i < memberIDs.length; i++)
            group.members.addElement(new Integer(memberIDs[i]));
        groups.addElement(group);
        return group.id;
    }

    /** The folder the invitation e-mails are written to. */
    public File outbox()
    {
        return new File(server.folder, "outbox");
    }

    public boolean handle(int memberID, Message request, OutputStream out) throws IOException
    {
        if (!MemDirService.REQUEST.equals(request.getTag()))
            return false;
        Message reply = new Message(MemDirService.REPLY);
        reply.add(new Element(MemDirService.STATUS, "0"));
        try {
            synchronized (this) {
                answer(memberID, request.get(MemDirService.ACTION).getInt(), request, reply);
            }
        } catch (BinLabException e) {
            reply = new Message(MemDirService.REPLY);
            reply.add(new Element(MemDirService.STATUS, String.valueOf(e.getStatus())));
            OMPMessages.putText(reply, MemDirService.ERROR, e.getMessage());
        }
        reply.send(out);
        return true;
    }

    private void answer(int memberID, int action, Message request, Message reply)
        throws BinLabException, IOException
    {
        Integer me = new Integer(memberID);
        Group group;
        switch (action) {
        case MemDirService.GET_GROUPS:
            for (int i = 0; i < groups.size(); i++) {
                group = (Group)groups.elementAt(i);
                if (group.members.contains(me)) {
                    Aggregate a = new Aggregate(MemDirService.GROUP);
                    a.add(new Element(MemDirService.GROUPID, String.valueOf(group.id)));
                    OMPMessages.putText(a, MemDirService.GROUPNAME, group.name);
                    a.add(new Element(MemDirService.USED, String.valueOf(BoardHandler.of(server).bytesUsed(group.id))));
                    a.add(new Element(MemDirService.MAX, String.valueOf(QUOTA)));
                    reply.add(a);
                }
            }
            break;
        case MemDirService.ENTER_GROUP:
            group = group(request.get(MemDirService.GROUPID).getInt());
            if (group == null || !group.members.contains(me))
                throw new BinLabException("Member not in group", BinLabErrors.kDbMemberNotInGroupError);
            reply.add(new Element(MemDirService.GROUPID, String.valueOf(group.id)));
            for (int i = 0; i < group.members.size(); i++)
                reply.add(member(((Integer)group.members.elementAt(i)).intValue()));
            // the authors of what is left on the board
            for (int i = 0; i < group.former.size(); i++)
                reply.add(member(((Integer)group.former.elementAt(i)).intValue()));
            break;
        case MemDirService.GET_MEMBER:
            reply.add(member(request.get(MemDirService.MEMBERID).getInt()));
            break;
        case MemDirService.CREATE_GROUP:
            String name = OMPMessages.getText(request, MemDirService.GROUPNAME, "");
            int id = 0;
            if (named(name) == null) {
                group = new Group();
                group.id = id = nextGroupID++;
                group.name = name;
                group.members.addElement(me);
                groups.addElement(group);
            }
            reply.add(new Element(MemDirService.RESULT, String.valueOf(id)));
            break;
        case MemDirService.JOIN_GROUP:
            group = named(OMPMessages.getText(request, MemDirService.GROUPNAME, ""));
            String number = OMPMessages.getText(request, MemDirService.INVITATION, "").trim();
            int result;
            if (group == null)
                result = -1014;
            else if (group.members.contains(me))
                result = -1013;
            else if (!group.invitations.contains(number))
                result = -1015;
            else {
                group.members.addElement(me);
                group.former.removeElement(me);
                result = group.id;
            }
            reply.add(new Element(MemDirService.RESULT, String.valueOf(result)));
            break;
        case MemDirService.INVITE:
            group = group(request.get(MemDirService.GROUPID).getInt());
            if (group == null)
                throw new BinLabException("No such group", BinLabErrors.kInvalidInviteNoGrpIDError);
            String from = sender(memberID, OMPMessages.getText(request, MemDirService.FROMNAME, ""),
                                 OMPMessages.getText(request, MemDirService.FROMEMAIL, ""));
            for (TagTypes t = request.getChild(); t != null; t = t.getNext()) {
                if (t.isElement() && MemDirService.TO.equals(((Element)t).getElementTag())) {
                    String invitation = String.valueOf(10000000 + random.nextInt(90000000));
                    group.invitations.addElement(invitation);
                    writeInvitation(new String(((Element)t).getBinaryData(), "UTF-8"), from, group.name, invitation,
                                    OMPMessages.getText(request, MemDirService.MESSAGE, ""));
                }
            }
            break;
        case MemDirService.CHANGE_PASSWORD:
            synchronized (server.members) {
                Members.Entry entry = server.members.get(memberID);
                if (!entry.password.equals(OMPMessages.getText(request, MemDirService.OLDPASSWORD, "")))
                    throw new BinLabException("Invalid old password", BinLabErrors.kDbInvOldPasswordInModError);
                entry.password = OMPMessages.getText(request, MemDirService.NEWPASSWORD, "");
            }
            reply.add(member(memberID));
            break;
        case MemDirService.LEAVE_GROUP:
            group = group(request.get(MemDirService.GROUPID).getInt());
            if (group == null || !group.members.removeElement(me))
                throw new BinLabException("Member not in group", BinLabErrors.kDbMemberNotInGroupError);
            group.former.addElement(me);
            reply.add(new Element(MemDirService.RESULT, String.valueOf(group.id)));
            break;
        case MemDirService.WRITE_MEMBER:
            Aggregate m = null;
            for (TagTypes t = request.getChild(); t != null; t = t.getNext()) {
                if (t.isAggregate())
                    m = (Aggregate)t;
            }
            String[] record = new String[MemDirService.MEMBER_FIELDS.length];
            for (int i = 0; i < record.length; i++)
                record[i] = OMPMessages.getText(m, MemDirService.MEMBER_FIELDS[i], "");
            synchronized (server.members) {
                Members.Entry entry = server.members.get(memberID);
                if (entry.userName == null) {
                    // a new member (message 104) registering
                    if (server.members.find(record[MemDirService.USERNAME_FIELD]) != null)
                        throw new BinLabException("That user name is already taken",
                                                  BinLabErrors.kDbReqAddMemNonUniqueUserName);
                    entry.userName = record[MemDirService.USERNAME_FIELD];
                    entry.password = record[MemDirService.PASSWORD_FIELD];
                }
                record[MemDirService.PASSWORD_FIELD] = "";
                entry.record = record;
            }
            reply.add(member(memberID));
            break;
        default:
            throw new BinLabException("Action not supported", BinLabErrors.kInvAggReqActionNotSupported);
        }
    }

    /**
     * A member's id and record as the client reads it; the user name is
     * always the member's, the password never travels back.
     */
    private Aggregate member(int memberID) throws BinLabException
    {
        Members.Entry entry = server.members.get(memberID);
        if (entry == null)
            throw new BinLabException("Member not found", BinLabErrors.kDbMemberNotFoundError);
        Aggregate a = new Aggregate(MemDirService.MEMBER);
        a.add(new Element(MemDirService.MEMBERID, String.valueOf(memberID)));
        for (int i = 0; i < MemDirService.MEMBER_FIELDS.length; i++) {
            String value = (entry.record == null) ? null : entry.record[i];
            if (i == MemDirService.USERNAME_FIELD)
                value = entry.userName;
            else if (i == MemDirService.PASSWORD_FIELD)
                value = "";
            OMPMessages.putText(a, MemDirService.MEMBER_FIELDS[i], value);
        }
        return a;
    }

    /** "name <address>" of the sender, from the e-mail or else from the member's record. */
    private String sender(int memberID, String name, String address)
    {
        String[] record = server.members.get(memberID).record;
        if ((name == null || name.length() == 0) && record != null)
            name = record[0] + " " + record[1];
        if ((address == null || address.length() == 0) && record != null)
            address = record[3];
        return name + " <" + address + ">";
    }

    /** Writes one invitation e-mail as outbox/<invitation number>.txt. */
    private void writeInvitation(String to, String from, String groupName, String invitation, String message)
        throws IOException
    {
        outbox().mkdirs();
        PrintWriter out = new PrintWriter(new FileWriter(new File(outbox(), invitation + ".txt")));
        out.println("To: " + to);
        out.println("From: " + from);
        out.println("Group: " + groupName);
        out.println("Invitation number: " + invitation);
        out.println();
        out.println(message);
        out.close();
    }

    private Group group(int id)
    {
        for (int i = 0; i < groups.size(); i++) {
            if (((Group)groups.elementAt(i)).id == id)
                return (Group)groups.elementAt(i);
        }
        return null;
    }

    private Group named(String name)
    {
        for (int i = 0; i < groups.size(); i++) {
            if (((Group)groups.elementAt(i)).name.equalsIgnoreCase(name.trim()))
                return (Group)groups.elementAt(i);
        }
        return null;
    }
}
