package binary.updatermessages;

import java.io.Serializable;
import java.net.URL;

/**
 * The answer to a version check: the URL and the DSA signature of a newer
 * update file (no file when fileURL is null), and an optional message to show.
 */
public class VersionResponse implements Serializable {
    public URL fileURL;
    public byte[] fileSig;
    public String notifyMessage;

    public VersionResponse (URL fileURL, byte[] fileSig, String notifyMessage) {
        this.fileURL = fileURL;
        this.fileSig = fileSig;
        this.notifyMessage = notifyMessage;
    }
}
