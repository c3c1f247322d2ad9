/*
 * Stand-in for the lost PeoplePost authentication server (TCP 4096):
 * the version check of the updater, and the sign-on of ClientLogon.
 * It lives in binary.security to read that package's messages.
 */
package binary.security;

import binary.exceptions.BinLabErrors;
import binary.security.utils.SecurityUtilities;
import binary.standin.Members;
import binary.standin.StandInServer;
import binary.updatermessages.SignedDataLogon;
import binary.updatermessages.Version;

import talletix.DiffieHellman;
import talletix.Utils;

import hal.math.Bignum;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One SignedDataLogon request and one reply per connection, over object
 * streams (the reply's stream is opened first).  Every reply is signed with
 * the server's private key.
 * <ul>
 * <li>3: version check, a VersionResponse (StandInServer.versionResponse);
 * <li>100 -> 101: Diffie-Hellman; the DES key is kept under a fresh authID;
 * <li>102 -> 103: user name and DES-encrypted password; 823 when wrong;
 * <li>104 -> 105: a new member: a fresh temporary member ID.
 * </ul>
 * At 103 and 105 the client's public key in the request is registered for
 * the member: the web and session servers verify its requests with it.
 */
public class AuthServer implements Runnable
{
    private StandInServer server;
    private ServerSocket listener;
    private Thread thread;
    private SecureRandom random = new SecureRandom();
    /** authID (Integer) -> the DES key agreed with that client (byte[]) */
    private Hashtable desKeys = new Hashtable();
    private int nextAuthID = 1;

    public AuthServer(StandInServer server, int port) throws IOException
    {
        this.server = server;
        listener = new ServerSocket(port);
    }

    public void start()
    {
        thread = new Thread(this, "standin-auth");
        thread.start();
    }

    /** Closes the port; returns once the accepting thread has let it go. */
    public void stop()
    {
        try {
            listener.close();
            if (thread != null)
                thread.join();
        } catch (Exception e) {
        }
    }

    public void run()
    {
        while (!listener.isClosed()) {
            final Socket socket;
            try {
                socket = listener.accept();
            } catch (IOException e) {
                break;
            }
            new Thread(new Runnable() {
                public void run()
                {
                    serve(socket);
                }
            }, "standin-auth-connection").start();
        }
    }

    private void serve(Socket socket)
    {
        try {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            SignedDataLogon request = (SignedDataLogon)in.readObject();
            out.writeObject(answer(request));
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /** The signed reply to a request. */
    SignedDataLogon answer(SignedDataLogon request) throws Exception
    {
        Object reply;
        int msgID;
        int status = 0;
        Object message = null;
        if (request.msgBytes != null)
            message = new ObjectInputStream(new ByteArrayInputStream(request.msgBytes)).readObject();
        boolean signed = request.key != null && request.sig != null
            && SecurityUtilities.verifySignedData(request.msgBytes, request.sig,
                                                  Signature.getInstance("SHA/DSA"), request.key);

        if (request.msgID == 3) {
            msgID = 3;
            reply = server.versionResponse((Version)message);
        } else if (request.msgID == InitiateLogonMessage.msgID && signed) {
            msgID = InitiateLogonResponseMsg.msgID;
            reply = initiateLogon((InitiateLogonMessage)message);
        } else if (request.msgID == PasswordLogonMessage.msgID && signed) {
            msgID = PasswordLogonResponseMsg.msgID;
            PasswordLogonResponseMsg r = passwordLogon((PasswordLogonMessage)message);
            if (r.logonOk)
                server.members.setPublicKey(r.memberID, request.key);
            else
                status = BinLabErrors.kDbInvPasswordInLogonError;
            reply = r;
        } else if (request.msgID == NewMemberMessage.msgID && signed) {
            msgID = NewMemberResponseMsg.msgID;
            NewMemberResponseMsg r = new NewMemberResponseMsg();
            if (desKeys.remove(new Integer(((NewMemberMessage)message).authID)) != null) {
                Members.Entry m = server.members.add(null, null);
                m.key = request.key;
                r.setValues(m.id, true);
            } else {
                status = BinLabErrors.kUnhandledProcessNewMemberMsgError;
            }
            reply = r;
        } else {
            throw new IOException("AuthServer: message " + request.msgID + " refused (unknown, or signature not verified)");
        }

        byte[] bytes = SecurityUtilities.convertObjectToBytes(reply);
        SignedDataLogon signedReply = new SignedDataLogon(msgID, bytes, 0, null, server.sign(bytes), 0);
        signedReply.statusCode = status;
        return signedReply;
    }

    /** Agrees on a DES key by Diffie-Hellman with the client's g^y. */
    private InitiateLogonResponseMsg initiateLogon(InitiateLogonMessage message) throws IOException
    {
        Bignum p = DiffieHellmanManager.input(new ByteArrayInputStream(SecurityUtilities.pBits));
        DiffieHellman dh = new DiffieHellman(p, new Bignum(2), random);
        Bignum secret = dh.getKey(message.dhGx);
        byte[] desKey = Utils.fromHexString(secret.toString(16).substring(2, 18));
        int authID;
        synchronized (this) {
            authID = nextAuthID++;
        }
        desKeys.put(new Integer(authID), desKey);
        InitiateLogonResponseMsg r = new InitiateLogonResponseMsg();
        r.setValues(authID, dh.myValue());
        return r;
    }

    /** Checks the user name and password against the members. */
    private PasswordLogonResponseMsg passwordLogon(PasswordLogonMessage message) throws Exception
    {
        PasswordLogonResponseMsg r = new PasswordLogonResponseMsg();
        byte[] desKey = (byte[])desKeys.remove(new Integer(message.authID));
        Members.Entry m = server.members.find(message.username);
        if (desKey != null && m != null) {
            Cipher des = Cipher.getInstance(SecurityUtilities.CIPHER);
            des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(desKey, "DES"));
            String password = null;
            try {
                password = new String(des.doFinal(message.encryptPassword), "UTF8");
            } catch (GeneralSecurityException e) {
                // not encrypted with this key: a wrong password
            }
            if (m.password != null && m.password.equals(password)) {
                r.setValues(m.id, true);
                return r;
            }
        }
        r.setValues(0, false);
        return r;
    }
}
