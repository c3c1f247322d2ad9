/*
 * Serializable record pairing a member ID with message bytes and a signature, storing the given
 * array references.
 */
package binary.familynet;

import java.io.Serializable;

public class SignedData implements Serializable
{
   public int memberID;
   public byte[] msgBytes;
   public byte[] sig;

    public SignedData(int memberID, byte[] msgBytes, byte[] sig)
    {
        this.memberID = memberID;
        this.msgBytes = msgBytes;
        this.sig = sig;
    }
}
