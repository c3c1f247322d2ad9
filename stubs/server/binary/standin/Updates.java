/*
 * Stand-in for the lost PeoplePost update host.  The updates are the jars
 * in the folder it is given; each carries its own version as the entry
 * version.txt (binary.updatermessages.VersionInfo reads the same entry of
 * the installed FamilyNet.jar).  The version check (message 3) is answered
 * with the URL and the DSA signature of the newest jar above the client's
 * version, or with no file; the jars are served with a Content-Length:
 *   GET /updates/<name>.jar  -> the jar's bytes
 */
package binary.standin;

import binary.updatermessages.Version;
import binary.updatermessages.VersionInfo;
import binary.updatermessages.VersionResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Updates implements HttpHandler
{
    public static final String PATH = "/updates/";

    private File folder;
    private StandInServer server;
    private String base;

    /** the name of each jar served, in order */
    public Vector served = new Vector();

    /**
     * @param folder the updates folder (need not exist: no updates)
     * @param server the server, whose private key signs each jar
     * @param host the host:port of the web server, for the URLs
     */
    public Updates(File folder, StandInServer server, String host)
    {
        this.folder = folder;
        this.server = server;
        this.base = "http://" + host + PATH;
    }

    /** The answer to a client's version check. */
    public VersionResponse versionResponse(Version request) throws Exception
    {
        File newest = null;
        String newestVersion = request.version;
        String names[] = folder.list();
        for (int i = 0; names != null && i < names.length; i++) {
            if (!names[i].endsWith(".jar"))
                continue;
            File jar = new File(folder, names[i]);
            String version = versionOf(jar);
            if (version != null && compare(version, newestVersion) > 0) {
                newest = jar;
                newestVersion = version;
            }
        }
        if (newest == null)
            return new VersionResponse(null, null, null);
        return new VersionResponse(new URL(base + newest.getName()), server.sign(read(newest)), null);
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        File jar = new File(folder, name);
        if (name.indexOf('/') >= 0 || !jar.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte bytes[] = read(jar);
        served.addElement(name);
        exchange.getResponseHeaders().set("Content-Type", "application/java-archive");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The version.txt entry of the jar, or null. */
    private static String versionOf(File jar) throws IOException
    {
        ZipFile zip = new ZipFile(jar);
        try {
            ZipEntry entry = zip.getEntry(VersionInfo.VERSION_ENTRY);
            if (entry == null)
                return null;
            InputStream in = zip.getInputStream(entry);
            byte bytes[] = in.readAllBytes();
            in.close();
            return new String(bytes, "ISO8859_1").trim();
        } finally {
            zip.close();
        }
    }

    /** Compares dotted version numbers, 1.0 < 1.1 < 1.10. */
    static int compare(String a, String b)
    {
        StringTokenizer ta = new StringTokenizer(a, ".");
        StringTokenizer tb = new StringTokenizer(b, ".");
        while (ta.hasMoreTokens() || tb.hasMoreTokens()) {
            int na = ta.hasMoreTokens() ? Integer.parseInt(ta.nextToken().trim()) : 0;
            int nb = tb.hasMoreTokens() ? Integer.parseInt(tb.nextToken().trim()) : 0;
            if (na != nb)
                return na < nb ? -1 : 1;
        }
        return 0;
    }

    private static byte[] read(File file) throws IOException
    {
        FileInputStream in = new FileInputStream(file);
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }
}
