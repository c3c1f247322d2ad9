/*
 * Stand-in for the lost PeoplePost servers: the authentication server
 * (TCP 4096) and the web server (/servlet/Plugin and the other servlets),
 * in one program that keeps its data in memory and in a data folder.
 */
package binary.standin;

import binary.security.AuthServer;
import binary.security.utils.SecurityUtilities;
import binary.updatermessages.Version;
import binary.updatermessages.VersionResponse;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server.  Start it with main, or in a test:
 * <pre>
 *    StandInServer server = new StandInServer(folder, webPort);
 *    server.members.add("alice", "secret");
 *    server.start();  ...  server.stop();
 * </pre>
 * Its threads run in a thread group of their own, outside the caller's:
 * ClientLogon suspends every other thread of its group while it makes its
 * keys, and a sign-on in the same JVM must not suspend the server.
 */
public class StandInServer
{
    public static final int AUTH_PORT = 4096;
    public static final int DEFAULT_WEB_PORT = 8080;
    /** the server's DSA private key (PKCS#8), a resource beside this class */
    public static final String PRIVATE_KEY = "ServerPrivateKey.pk8";

    /** the members: id, user name, password, registered public key */
    public Members members = new Members();
    /** DSA-1024; the public half is the client's services/ServerPublicKey.key */
    public KeyPair serverKeys;
    /** the data folder given at start */
    public File folder;
    /** the web server, created by start() on webPort */
    public HttpServer web;
    /** the PluginHandlers /servlet/Plugin offers each request to, in turn */
    public Vector pluginHandlers = new Vector();
    /** the web port asked for (0: any free port; see web.getAddress()) */
    public int webPort;
    /** the authentication server on AUTH_PORT */
    public AuthServer auth;
    /** the update files of the data folder's updates/, and the version check */
    public Updates updates;
    /** the ads of /servlet/AdServlet */
    public AdServlet ads;
    /** the session server on TCP 4097, which pushes the board's changes */
    public Sessions sessions;

    private ThreadGroup threads;
    private ExecutorService webThreads;

    public StandInServer(File folder, int webPort) throws IOException, GeneralSecurityException
    {
        this.folder = folder;
        this.webPort = webPort;
        folder.mkdirs();
        serverKeys = readKeys();
        ThreadGroup top = Thread.currentThread().getThreadGroup();
        while (top.getParent() != null)
            top = top.getParent();
        threads = new ThreadGroup(top, "standin");
    }

    /**
     * Starts every server; returns once they listen.
     */
    public void start() throws IOException
    {
        final IOException[] failure = new IOException[1];
        Thread starter = new Thread(threads, new Runnable() {
            public void run()
            {
                try {
                    startServers();
                } catch (IOException e) {
                    failure[0] = e;
                }
            }
        }, "standin-start");
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        if (failure[0] != null) {
            stop();
            throw failure[0];
        }
    }

    /** Runs in the server's thread group, so every thread it makes is there too. */
    private void startServers() throws IOException
    {
        auth = new AuthServer(this, AUTH_PORT);
        auth.start();

        web = HttpServer.create(new InetSocketAddress(webPort), 0);
        webThreads = Executors.newCachedThreadPool();
        web.setExecutor(webThreads);
        web.createContext("/servlet/Plugin", new PluginServlet(this));
        updates = new Updates(new File(folder, "updates"), this, "127.0.0.1:" + web.getAddress().getPort());
        web.createContext(Updates.PATH, updates);
        // the PluginHandlers, one line each
        pluginHandlers.addElement(new BoardHandler());
        pluginHandlers.addElement(new DirectoryHandler(this));

        web.createContext("/servlet/AdServlet", ads = new AdServlet());
        sessions = new Sessions(this);
        sessions.start();
        BoardHandler.of(this).addListener(sessions);
        web.start();
    }

    /**
     * Stops every server.
     */
    public void stop()
    {
        if (auth != null)
            auth.stop();
        if (sessions != null)
            sessions.stop();
        if (web != null)
            web.stop(0);
        if (webThreads != null)
            webThreads.shutdownNow();
    }

    /**
     * Answers a version check (message 3): the URL and signature of a newer
     * update, or no file.
     */
    public VersionResponse versionResponse(Version version) throws Exception
    {
        return updates.versionResponse(version);
    }

    /**
     * Signs the bytes with the server's private key (SHA/DSA), as the
     * client's ServerPublicKey verifies them.
     */
    public byte[] sign(byte[] data)
    {
        try {
            Signature dsa = Signature.getInstance("SHA/DSA");
            dsa.initSign(serverKeys.getPrivate());
            dsa.update(data);
            return dsa.sign();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    /**
     * True when sig is the member's signature (SHA/DSA) of data, under the
     * public key it registered at logon.
     */
    public boolean verify(int memberID, byte[] data, byte[] sig)
    {
        PublicKey key = members.publicKey(memberID);
        if (key == null || sig == null)
            return false;
        try {
            return SecurityUtilities.verifySignedData(data, sig, Signature.getInstance("SHA/DSA"), key);
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    /** The private key resource, with its public half computed from it (y = g^x mod p). */
    private static KeyPair readKeys() throws IOException, GeneralSecurityException
    {
        InputStream in = StandInServer.class.getResourceAsStream(PRIVATE_KEY);
        if (in == null)
            throw new IOException("missing resource " + PRIVATE_KEY);
        byte[] bytes = in.readAllBytes();
        in.close();
        KeyFactory dsa = KeyFactory.getInstance("DSA");
        DSAPrivateKey priv = (DSAPrivateKey)dsa.generatePrivate(new PKCS8EncodedKeySpec(bytes));
        DSAParams p = priv.getParams();
        BigInteger y = p.getG().modPow(priv.getX(), p.getP());
        PublicKey pub = dsa.generatePublic(new DSAPublicKeySpec(y, p.getP(), p.getQ(), p.getG()));
        return new KeyPair(pub, priv);
    }

    /** The port of the web entry of services/AddressInfo.txt (host:port), else 8080. */
    static int webPortFromAddressInfo()
    {
        File info = new File(new File("services"), "AddressInfo.txt");
        try {
            byte[] buffer = new byte[(int)info.length()];
            FileInputStream in = new FileInputStream(info);
            int n = in.read(buffer);
            in.close();
            String[] fields = new String(buffer, 0, Math.max(n, 0), "ISO8859_1").split(",");
            int colon = fields[2].lastIndexOf(':');
            if (colon >= 0)
                return Integer.parseInt(fields[2].substring(colon + 1).trim());
        } catch (Exception e) {
            // no file, or no port in it
        }
        return DEFAULT_WEB_PORT;
    }

    /**
     * java binary.standin.StandInServer [-folder DIR] [-members FILE] [-webport N]
     */
    public static void main(String[] args) throws Exception
    {
        File folder = new File("standin-data");
        File membersFile = null;
        int port = -1;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-folder") && i + 1 < args.length)
                folder = new File(args[++i]);
            else if (args[i].equals("-members") && i + 1 < args.length)
                membersFile = new File(args[++i]);
            else if (args[i].equals("-webport") && i + 1 < args.length)
                port = Integer.parseInt(args[++i]);
            else {
                System.err.println("usage: java binary.standin.StandInServer [-folder DIR] [-members FILE] [-webport N]");
                System.exit(2);
            }
        }
        if (port < 0)
            port = webPortFromAddressInfo();
        StandInServer server = new StandInServer(folder, port);
        if (membersFile != null)
            server.members.load(membersFile);
        server.start();
        System.out.println("PeoplePost stand-in server: authentication on port " + AUTH_PORT
                           + ", web on port " + server.web.getAddress().getPort()
                           + ", data in " + folder.getAbsolutePath());
    }
}
