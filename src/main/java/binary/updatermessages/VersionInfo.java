package binary.updatermessages;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The version of the installed client: the entry version.txt of FamilyNet.jar
 * in the install folder (an update brings its own), "1.0" when it has none.
 */
public class VersionInfo {
    public static final String VERSION_ENTRY = "version.txt";
    private static final String FIRST_VERSION = "1.0";

    public String version () {
        String version = FIRST_VERSION;
        try {
            ZipFile jar = new ZipFile("FamilyNet.jar");
            try {
                ZipEntry entry = jar.getEntry(VERSION_ENTRY);
                if (entry != null) {
                    byte[] buffer = new byte[(int)entry.getSize()];
                    DataInputStream in = new DataInputStream(jar.getInputStream(entry));
                    in.readFully(buffer);
                    in.close();
                    version = new String(buffer, "ISO8859_1").trim();
                }
            } finally {
                jar.close();
            }
        } catch (IOException e) {
            // no FamilyNet.jar here: the first version
        }
        return version;
    }
}
