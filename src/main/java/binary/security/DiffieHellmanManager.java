package binary.security;

import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.security.utils.SecurityUtilities;

import talletix.DiffieHellman;
import talletix.MD5RandomBitsSource;
import talletix.Utils;

import hal.math.Bignum;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/* package */ class DiffieHellmanManager {
    // key agreement state and the secret key shared between server and client
    DiffieHellman dh;
    /**
     * Null until computeSecretKey succeeds.
     */
    Bignum secretKey;

    /**
     * Reads a length, then that many bytes as an unsigned big-endian number. For example, bytes 01
     * FF give 1*256 + 255 = 511, and a length of 0 gives 0.
     */
    protected static Bignum input (InputStream in) throws IOException {
        int len = Utils.inputShort(in);
        byte[] buf = new byte[len];
        Utils.inputByteArray(buf, in);
        Bignum bx = new Bignum(0);
        for (int i=0; i < buf.length; ++i) {
            bx.lshifteq(8);
            // The &255 keeps bytes 0x80 to 0xFF positive; without it 0xFF would add -1.
            bx.addeq(new Bignum(buf[i]&255));
        }
        return bx;
    }

    /**
     * Each call seeds a new random source and replaces dh, so computeSecretKey must pair with the
     * value returned by the latest call.
     */
    protected Bignum computeGxParameter () throws BinLabException {
        try {
            // create secret random number
            MD5RandomBitsSource m = new MD5RandomBitsSource();
            m.seed();

            // security parameters (server and client must match)
            Bignum g = new Bignum(2);
            // p is decoded from SecurityUtilities.pBits in the length-prefixed format that input
            // reads.
            Bignum p = input(new ByteArrayInputStream(SecurityUtilities.pBits));
            dh = new DiffieHellman(p, g, m);

            // return g^y mod p (y is secret and generated above, g and p are shared parameters)
            return dh.myValue();
        } catch (Exception e) {
            System.err.println (e);
            throw new BinLabException (e.getMessage(), BinLabErrors.kUnhandledDHMComputeGxParameterError);
        }
    }

    /**
     * dh has to be set by computeGxParameter first. Otherwise the failure comes back as
     * kUnhandledDHMComputeSecretKeyError.
     */
    protected void computeSecretKey (Bignum Gx) throws BinLabException {
        try {
            // compute secret key that server and client knows
            secretKey = dh.getKey(Gx);
        } catch (Exception e) {
            System.err.println (e);
            throw new BinLabException (e.getMessage(), BinLabErrors.kUnhandledDHMComputeSecretKeyError);
        }
    }
}
