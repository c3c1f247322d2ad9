package binary.familynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import binary.standin.Updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * J1, start: the splash and the version check, then the sign-on window;
 * an update the stand-in holds, downloaded and merged into the install
 * (and one tampered with on the way, refused).
 */
public class StartTest
{
    /**
     * The server is shared by all tests. Each test writes its update under its own version (1.1,
     * 1.2, 1.3) and deletes it afterwards.
     */
    private static FamilyNetHarness h = new FamilyNetHarness();
    /** the copy of the install folder a test runs in, removed after it */
    private File install;

    @BeforeClass
    public static void start() throws Exception
    {
        h.startServer();
    }

    @AfterClass
    public static void stop()
    {
        h.stop();
    }

    @After
    public void removeCopy()
    {
        // Null when the test ran in the working folder itself.
        if (install != null)
            FamilyNetHarness.delete(install);
    }

    @Test
    public void startsWithNoUpdate() throws Exception
    {
        h.startProgram();
        assertNotNull(h.waitForWindow("PeoplePost Sign On"));
        // Titles are recorded in the order the windows opened.
        assertEquals("the splash opened first", "PeoplePost", h.windowTitles.elementAt(0));
        // No update file exists, so the server handed out nothing.
        assertTrue(h.server.updates.served.isEmpty());
        assertNull(h.failure);
    }

    /**
     * In a copy of the install folder (the update replaces FamilyNet.jar),
     * run as installed: java -jar FamilyNet.jar, twice.
     */
    @Test
    public void installsAnUpdateOnce() throws Exception
    {
        // The update rewrites FamilyNet.jar, so it runs in a copy and the working folder stays as
        // other tests expect it.
        install = copy(new File(".").getCanonicalFile().toPath(), Files.createTempDirectory("install"));
        File update = writeUpdate("1.1");
        try {
            updateAndStartAgain(install);
        } finally {
            // Deleted so no later start is offered this version.
            update.delete();
        }
    }

    /** An update whose bytes are not the ones the server signed is refused. */
    @Test
    public void refusesATamperedUpdate() throws Exception
    {
        install = copy(new File(".").getCanonicalFile().toPath(), Files.createTempDirectory("install"));
        final File update = writeUpdate("1.2");
        byte before[] = Files.readAllBytes(new File(install, "FamilyNet.jar").toPath());
        h.server.web.removeContext(Updates.PATH);
        h.server.web.createContext(Updates.PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException
            {
                byte bytes[] = Files.readAllBytes(update.toPath());
                // Flips the lowest bit of the middle byte (byte 500 of a 1000-byte file). The
                // length stays the same, so only the signature check can tell.
                bytes[bytes.length / 2] ^= 1;
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        try {
            String out = run(install, null);
            // The refusal must be printed and MainApp must never start.
            assertTrue(out, out.indexOf("Downloaded file failed the authentication signature check.") >= 0);
            assertTrue(out, out.indexOf("MainApp") < 0);
        } finally {
            update.delete();
            h.server.web.removeContext(Updates.PATH);
            h.server.web.createContext(Updates.PATH, h.server.updates);
        }
        // The refused update left FamilyNet.jar byte for byte as it was.
        assertTrue(Arrays.equals(before, Files.readAllBytes(new File(install, "FamilyNet.jar").toPath())));

        // the next start, with nothing newer on offer, opens the sign-on window (it reads the remembered names)
        new File(install, "javalib").delete();
        run(install, "File = ./javalib not found.");
    }

    /** An update whose picture cannot be written leaves FamilyNet.jar as it was, and the program starts. */
    @Test
    public void keepsTheProgramWhenAnUpdateFails() throws Exception
    {
        install = copy(new File(".").getCanonicalFile().toPath(), Files.createTempDirectory("install"));
        File update = writeUpdate("1.3");
        byte before[] = Files.readAllBytes(new File(install, "FamilyNet.jar").toPath());
        // A folder in the place of the picture makes writing the picture fail.
        new File(install, "images/magnets/new.gif").mkdirs();
        try {
            // The program still starts despite the failed update.
            run(install, "Starting v 1.0b3 of MainApp");
        } finally {
            update.delete();
        }
        assertTrue(Arrays.equals(before, Files.readAllBytes(new File(install, "FamilyNet.jar").toPath())));
    }

    /**
     * Puts an update in the stand-in's updates folder: its version, a new
     * entry, a service file, pictures (one in a new folder), and an obsolete class.
     */
    private static File writeUpdate(String version) throws Exception
    {
        File updates = new File(h.server.folder, "updates");
        updates.mkdirs();
        File update = new File(updates, "update" + version + ".jar");
        Vector obsolete = new Vector();
        // obsoleteList holds a serialized Vector of entry names to drop from FamilyNet.jar.
        obsolete.addElement("binary/DBConnect/test/MessageEditor.class");
        ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(update));
        put(jar, "version.txt", version.getBytes());
        put(jar, "whatsnew.txt", "news".getBytes());
        // Names, each ending in ';', of entries that end up under services.
        put(jar, "service_info.txt", "whatsnew.txt;".getBytes());
        put(jar, "images/magnets/new.gif", Files.readAllBytes(new File("images/magnets/star.gif").toPath()));
        // images/news is the new folder, and images/magnets already exists in the install.
        put(jar, "images/news/new.gif", Files.readAllBytes(new File("images/magnets/star.gif").toPath()));
        ByteArrayOutputStream list = new ByteArrayOutputStream();
        new ObjectOutputStream(list).writeObject(obsolete);
        put(jar, "obsoleteList", list.toByteArray());
        jar.close();
        return update;
    }

    private void updateAndStartAgain(File install) throws Exception
    {
        String out = run(install, "Starting v 1.0b3 of MainApp");
        // Counted after the first run, because the second run must add no request.
        int requests = h.server.updates.served.size();   // it asks for the file twice
        assertTrue(requests > 0);
        assertTrue(out, out.indexOf("Client version at start = 1.0") >= 0);
        ZipFile merged = new ZipFile(new File(install, "FamilyNet.jar"));
        assertEquals("1.1", new String(merged.getInputStream(merged.getEntry("version.txt")).readAllBytes()));
        assertNotNull(merged.getEntry("whatsnew.txt"));
        assertNotNull(merged.getEntry("binary/familynet/MainApp.class"));
        assertNull(merged.getEntry("binary/DBConnect/test/MessageEditor.class"));
        // Pictures are written into the install folder, not into the jar.
        assertNull(merged.getEntry("images/magnets/new.gif"));
        merged.close();
        assertTrue(new File(install, "images/magnets/new.gif").isFile() && new File(install, "images/news/new.gif").isFile());
        assertTrue(new File(install, "services/whatsnew.txt").isFile());
        // Neither file is left behind after the merge.
        assertTrue(!new File(install, "update.jar").exists() && !new File(install, "temp.jar").exists());

        // the next start finds nothing newer
        out = run(install, "Starting v 1.0b3 of MainApp");
        assertTrue(out, out.indexOf("Client version at start = 1.1") >= 0);
        assertEquals(requests, h.server.updates.served.size());
    }

    /**
     * Runs the installed program until its output shows the text (null:
     * until it ends by itself); returns the output.
     */
    private static String run(File install, final String until) throws Exception
    {
        // Runs with the tests' own JVM, as installed. Merged stderr lets one string hold all
        // messages.
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                               "-jar", "FamilyNet.jar");
        pb.directory(install).redirectErrorStream(true);
        final Process p = pb.start();
        // StringBuffer, because the reader thread appends while the waiting condition reads.
        final StringBuffer out = new StringBuffer();
        new Thread() {
            public void run()
            {
                try {
                    InputStream in = p.getInputStream();
                    int c;
                    // Each byte is taken as one char, which is enough for the ASCII messages
                    // searched for. The loop ends when the process output ends.
                    while ((c = in.read()) >= 0)
                        out.append((char)c);
                } catch (Exception e) {
                }
            }
        }.start();
        try {
            FamilyNetHarness.waitFor(until == null ? "the program to end" : until, new FamilyNetHarness.Condition() {
                public boolean holds()
                {
                    if (until == null)
                        return !p.isAlive();
                    // Ending before the text appears fails the test and shows the output.
                    if (!p.isAlive())
                        throw new AssertionError("the program ended: " + out);
                    return out.indexOf(until) >= 0;
                }
            });
        } finally {
            // The process is always stopped, even after the text appeared. waitFor makes sure it
            // has ended before the copy is removed.
            p.destroy();
            p.waitFor();
        }
        return out.toString();
    }

    private static void put(ZipOutputStream jar, String name, byte[] bytes) throws Exception
    {
        jar.putNextEntry(new ZipEntry(name));
        jar.write(bytes);
        jar.closeEntry();
    }

    private static File copy(Path from, Path to) throws Exception
    {
        // Files.walk gives a folder before its contents, so target folders exist before their
        // files are copied.
        Iterator files = Files.walk(from).iterator();
        while (files.hasNext()) {
            Path f = (Path)files.next();
            Path t = to.resolve(from.relativize(f).toString());
            if (Files.isDirectory(f))
                Files.createDirectories(t);
            else
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
        }
        return to.toFile();
    }
}
