/*
 * Stand-in for the lost PeoplePost authentication server's member store:
 * the members in memory, with their passwords and the public key each
 * registered at its last logon.
 */
package binary.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.PublicKey;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The members.  A members file holds one member a line,
 * <pre>
 *    id,user name,password
 * </pre>
 * e.g. <code>1,alice,secret</code> (the password is the rest of the line);
 * blank lines and lines starting with # are skipped.
 */
public class Members
{
    /** One member.  userName and password are null for a new member
        (message 104) until it registers. */
    public static class Entry
    {
        public int id;
        public String userName;
        public String password;
        /** the client's DSA public key registered at its last logon, or null */
        public PublicKey key;
        /** the member's record, MemDirService.MEMBER_FIELDS (no password), or null */
        public String[] record;
    }

    /** member ID (Integer) -> Entry */
    private Hashtable entries = new Hashtable();
    private int nextID = 1;

    /**
     * Reads the members of a members file.
     */
    public synchronized void load(File file) throws IOException
    {
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() == 0 || line.startsWith("#"))
                    continue;
                int first = line.indexOf(',');
                int second = line.indexOf(',', first + 1);
                if (first < 0 || second < 0)
                    throw new IOException("not a member line: " + line);
                Entry e = new Entry();
                e.id = Integer.parseInt(line.substring(0, first).trim());
                e.userName = line.substring(first + 1, second);
                e.password = line.substring(second + 1);
                entries.put(new Integer(e.id), e);
                nextID = Math.max(nextID, e.id + 1);
            }
        } finally {
            in.close();
        }
    }

    /**
     * Adds a member under a fresh member ID.
     */
    public synchronized Entry add(String userName, String password)
    {
        Entry e = new Entry();
        e.id = nextID++;
        e.userName = userName;
        e.password = password;
        entries.put(new Integer(e.id), e);
        return e;
    }

    /** The member of that ID, or null. */
    public synchronized Entry get(int memberID)
    {
        return (Entry)entries.get(new Integer(memberID));
    }

    /** The member of that user name, or null. */
    public synchronized Entry find(String userName)
    {
        Enumeration e = entries.elements();
        while (e.hasMoreElements()) {
            Entry m = (Entry)e.nextElement();
            if (m.userName != null && m.userName.equals(userName))
                return m;
        }
        return null;
    }

    /** The public key the member registered at its last logon, or null. */
    public synchronized PublicKey publicKey(int memberID)
    {
        Entry m = get(memberID);
        return m == null ? null : m.key;
    }

    /** Registers the member's public key (at logon). */
    public synchronized void setPublicKey(int memberID, PublicKey key)
    {
        Entry m = get(memberID);
        if (m != null)
            m.key = key;
    }
}
