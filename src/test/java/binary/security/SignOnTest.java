package binary.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import binary.DBConnect.IPInfo;
import binary.exceptions.BinLabErrors;
import binary.standin.StandInServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sign-on (ClientLogon.performLogon) against the stand-in authentication
 * server.  Runs in the install folder, where ServerPublicKey finds its key.
 */
public class SignOnTest
{
    private static StandInServer server;
    private static int aliceID;

    @BeforeClass
    public static void startServer() throws Exception
    {
        server = new StandInServer(Files.createTempDirectory("signon").toFile(), 0);
        aliceID = server.members.add("alice", "secret").id;
        server.start();
    }

    @AfterClass
    public static void stopServer()
    {
        server.stop();
    }

    /**
     * Signs on as the sign-on dialog does, on a thread of a group of its own:
     * ClientLogon suspends every other thread of its group while it makes its keys.
     */
    private static ClientLogon signOn(final String user, final String password, final int[] status) throws Exception
    {
        final ClientLogon[] logon = new ClientLogon[1];
        Thread t = new Thread(new ThreadGroup("sign-on"), new Runnable() {
            public void run()
            {
                logon[0] = new ClientLogon("127.0.0.1", StandInServer.AUTH_PORT);
                status[0] = logon[0].performLogon(user, password);
            }
        });
        t.start();
        t.join(60000);
        return logon[0];
    }

    @Test
    public void rightPasswordSignsOn() throws Exception
    {
        int[] status = { -1 };
        ClientLogon logon = signOn("alice", "secret", status);
        assertEquals(0, status[0]);
        assertEquals(aliceID, logon.getMemberID());
        assertEquals(aliceID, IPInfo.getMemberID());
        assertNotNull(IPInfo.getClientPrivateKey());
        assertEquals(8, IPInfo.getCipherKey().length);
        // the web and session servers now know the member's key
        assertNotNull(server.members.publicKey(aliceID));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception
    {
        int[] status = { -1 };
        signOn("alice", "guess", status);
        assertEquals(BinLabErrors.kDbInvPasswordInLogonError, status[0]);
    }
}
