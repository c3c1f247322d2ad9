package binary.security;

import java.io.Serializable;

/**
 * An object with the signature of its serialized form, as sent to the
 * session server and pushed back to the client.
 */
public class SignedThing implements Serializable {
    public Object thing;
    public byte[] sig;

    public SignedThing (Object thing, byte[] sig) {
        this.thing = thing;
        this.sig = sig;
    }
}
