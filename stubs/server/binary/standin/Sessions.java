/*
 * Stand-in for the lost PeoplePost session server (TCP 4097) and its
 * push sender.  A client (binary.session.PushReceiverImpl) signs on to a
 * session with RMIConnectToSession, puts it in its group's channel with
 * RMIPutSessionInChannel and leaves with an Integer, each a SignedThing
 * signed with the member's key; every answer is an Integer, 0 = OK.
 * When a bulletin of a group changes (the board store calls it as its
 * BoardListener), the other sessions of that channel are told on their
 * port 4098, one connection a push, signed with the server key.
 */
package binary.standin;

import binary.exceptions.BinLabErrors;
import binary.message.Aggregate;
import binary.message.Element;
import binary.message.Message;
import binary.security.SignedThing;
import binary.security.utils.SecurityUtilities;
import binary.session.PushReceiver;
import binary.session.RMIConnectToSession;
import binary.session.RMIPutSessionInChannel;
import binary.session.SessionServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Sessions implements Runnable, BoardListener
{
    private StandInServer server;
    private ServerSocket listener;
    /** member ID (Integer) -> address it gave (String) */
    private Hashtable addresses = new Hashtable();
    /** member ID (Integer) -> channel (Integer) */
    private Hashtable channels = new Hashtable();
    /** pushes still to send, each {address, SignedThing}, sent one at a time */
    private Vector pushes = new Vector();
    private Thread pusher;
    private Thread accepter;

    public Sessions(StandInServer server)
    {
        this.server = server;
    }

    public void start() throws IOException
    {
        listener = new ServerSocket(SessionServer.SESSION_PORT);
        accepter = new Thread(this, "session server");
        accepter.start();
        pusher = new Thread(new Runnable() {
            public void run()
            {
                sendPushes();
            }
        }, "push sender");
        pusher.setDaemon(true);
        pusher.start();
    }

    public void stop()
    {
        try
        {
            if (listener != null)
                listener.close();
            // the port is free once the accepting thread has left accept()
            if (accepter != null)
                accepter.join();
        }
        catch (Exception e)
        {
        }
        synchronized (pushes)
        {
            pusher = null;
            pushes.notifyAll();
        }
    }

    /** Accepts session requests, each connection on its own thread. */
    public void run()
    {
        while (!listener.isClosed())
        {
            try
            {
                final Socket s = listener.accept();
                new Thread(new Runnable() {
                    public void run()
                    {
                        serve(s);
                    }
                }, "session").start();
            }
            catch (IOException e)
            {
            }
        }
    }

    /**
     * Answers the requests of one connection until the client closes it.
     * The header of the answer stream goes first, as the client reads it
     * before it writes.
     */
    private void serve(Socket s)
    {
        try
        {
            ObjectOutputStream oos = new ObjectOutputStream(s.getOutputStream());
            oos.flush();
            ObjectInputStream ois = new ObjectInputStream(s.getInputStream());
            while (true)
            {
                SignedThing st = (SignedThing)ois.readObject();
                oos.writeObject(new Integer(answer(st)));
                oos.flush();
            }
        }
        catch (Exception e)
        {
            // the client has closed the connection
        }
        finally
        {
            try
            {
                s.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    /** Does what a request asks and returns its code, 0 = OK. */
    private int answer(SignedThing st) throws Exception
    {
        if (st.thing instanceof RMIConnectToSession)
        {
            RMIConnectToSession c = (RMIConnectToSession)st.thing;
            if (!verified(st, c.sessionID))
                return BinLabErrors.kConnectAuthenticateFailedError;
            addresses.put(new Integer(c.sessionID), c.localIPAddress);
            return 0;
        }
        if (st.thing instanceof RMIPutSessionInChannel)
        {
            RMIPutSessionInChannel p = (RMIPutSessionInChannel)st.thing;
            if (!verified(st, p.sessionID))
                return BinLabErrors.kChannelReqAuthenticateFailedError;
            if (addresses.get(new Integer(p.sessionID)) == null)
                return BinLabErrors.kCurrentSessionNotFoundError;
            channels.put(new Integer(p.sessionID), new Integer(p.channelID));
            return 0;
        }
        if (st.thing instanceof Integer)
        {
            Integer member = (Integer)st.thing;
            if (!verified(st, member.intValue()))
                return BinLabErrors.kConnectAuthenticateFailedError;
            if (addresses.remove(member) == null)
                return BinLabErrors.kCurrentSessionNotFoundError;
            channels.remove(member);
            return 0;
        }
        return BinLabErrors.kCurrentSessionNotFoundError;
    }

    /** True when the request is signed with the key the member signed on with. */
    private boolean verified(SignedThing st, int memberID) throws Exception
    {
        return server.verify(memberID, SecurityUtilities.convertObjectToBytes(st.thing), st.sig);
    }

    /**
     * Tells every session in the group's channel, but the member's own and
     * those who may not see the bulletin, that it was added (1), changed (2)
     * or deleted (3).  The message, signed with the server key, is
     * <CALLBACK><ID>CBOMP<BLT><ACTION>n<BLT>...the bulletin...</></></>,
     * which PushMessageClarifier and OMPService.processData read.
     */
    public void bulletinChanged(int groupID, int memberID, int action, BoardBulletin b)
    {
        Message m = new Message("CALLBACK");
        m.add(new Element("ID", "CBOMP"));
        Aggregate blt = new Aggregate("BLT");
        blt.add(new Element("ACTION", String.valueOf(action)));
        blt.add(b.toAggregate());
        m.add(blt);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            m.send(bytes);
        }
        catch (IOException e)
        {
            return;
        }
        byte[] msg = bytes.toByteArray();
        SignedThing st = new SignedThing(msg, server.sign(msg));
        Integer channel = new Integer(groupID);
        synchronized (pushes)
        {
            for (Enumeration e = channels.keys(); e.hasMoreElements();)
            {
                Integer other = (Integer)e.nextElement();
                if (other.intValue() != memberID && channel.equals(channels.get(other)) && b.visibleTo(other.intValue()))
                    pushes.addElement(new Object[] { addresses.get(other), st });
            }
            pushes.notifyAll();
        }
    }

    /**
     * Sends the pushes in turn, one connection each, and waits for the
     * client to close it, as the client checks all pushes with one
     * Signature and must not get two at once.
     */
    private void sendPushes()
    {
        while (true)
        {
            Object[] push;
            synchronized (pushes)
            {
                while (pusher != null && pushes.isEmpty())
                {
                    try
                    {
                        pushes.wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                if (pusher == null)
                    return;
                push = (Object[])pushes.elementAt(0);
                pushes.removeElementAt(0);
            }
            try
            {
                Socket s = new Socket((String)push[0], PushReceiver.PUSH_RECEIVER_PORT);
                try
                {
                    s.setSoTimeout(10000);
                    ObjectOutputStream oos = new ObjectOutputStream(s.getOutputStream());
                    oos.writeObject(push[1]);
                    oos.flush();
                    InputStream in = s.getInputStream();
                    try
                    {
                        while (in.read() != -1)
                            ;
                    }
                    catch (SocketTimeoutException e)
                    {
                        // still busy with it (a dialog on its screen)
                    }
                }
                finally
                {
                    s.close();
                }
            }
            catch (IOException e)
            {
                System.err.println("Sessions: push to " + push[0] + " failed: " + e);
            }
        }
    }
}
