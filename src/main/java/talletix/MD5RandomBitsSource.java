package talletix;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/** A source of random bits: MD5 run over a secret seed and a counter.
    Call seed() before drawing bits.
 */
public class MD5RandomBitsSource extends Random {
    private MessageDigest md5;
    private byte[] state = new byte[16];
    private byte[] block = new byte[16];
    private int used = 16;
    private long counter = 0;

    public MD5RandomBitsSource() {
	try {
	    md5 = MessageDigest.getInstance("MD5");
	} catch (NoSuchAlgorithmException e) {
	    throw new InternalError(e.toString());
	}
    }

    /** Mixes fresh entropy from the system into the secret seed.
     */
    public synchronized void seed() {
	byte[] fresh = new byte[16];
	new SecureRandom().nextBytes(fresh);
	md5.update(state);
	md5.update(fresh);
	md5.update(Utils.longToBytes(System.currentTimeMillis()));
	state = md5.digest();
	used = 16;
    }

    /** Returns the next <tt>bits</tt> random bits.
	@param bits Number of bits wanted (1 to 32).
    */
    protected synchronized int next(int bits) {
	int w = 0;
	for (int i = 0; i < 4; i++) {
	    if (used == 16) {
		md5.update(state);
		md5.update(Utils.longToBytes(counter++));
		block = md5.digest();
		used = 0;
	    }
	    w = (w << 8) | (block[used++] & 0xFF);
	}
	return w >>> (32 - bits);
    }
}
