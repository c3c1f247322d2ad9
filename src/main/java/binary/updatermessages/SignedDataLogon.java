package binary.updatermessages;

import java.io.Serializable;
import java.security.PublicKey;

/**
 * The envelope of every message to and from the authentication server:
 * the serialized message, its signature, and the sender's public key.
 * The server puts a non-zero statusCode in a reply that refuses a request.
 */
public class SignedDataLogon implements Serializable {
    public int msgID;
    public byte[] msgBytes;
    public int seq;
    public PublicKey key;
    public byte[] sig;
    public long ts;
    public int statusCode;

    public SignedDataLogon (int msgID, byte[] msgBytes, int seq, PublicKey key, byte[] sig, long ts) {
        this.msgID = msgID;
        this.msgBytes = msgBytes;
        this.seq = seq;
        this.key = key;
        this.sig = sig;
        this.ts = ts;
    }
}
