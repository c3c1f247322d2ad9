package binary.security.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * The servers' DSA public key.  It verifies what the servers sign: the
 * authentication replies, the version reply, the update file and the pushes.
 * It is read from services/ServerPublicKey.key (X.509 encoding) in the
 * install folder, the working directory of the program.
 */
public class ServerPublicKey {
    public static final String KEY_FILE = "ServerPublicKey.key";

    private PublicKey key;

    /**
     * Reads the key.
     * @exception IllegalAccessError the key file cannot be read, e.g. the
     *            install folder was moved or renamed.
     */
    public ServerPublicKey() {
        File keyFile = new File(new File("./services"), KEY_FILE);
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(keyFile));
            byte[] bytes = new byte[(int)keyFile.length()];
            try {
                in.readFully(bytes);
            } finally {
                in.close();
            }
            key = KeyFactory.getInstance("DSA").generatePublic(new X509EncodedKeySpec(bytes));
        } catch (Exception e) {
            throw new IllegalAccessError("Cannot read the server public key " + keyFile.getAbsolutePath() + ": " + e);
        }
    }

    public PublicKey getPublicKey() {
        return key;
    }
}
