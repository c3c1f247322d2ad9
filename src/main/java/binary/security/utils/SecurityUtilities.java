package binary.security.utils;

import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;

import talletix.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectOutputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Security helpers shared by the client and the servers: the Diffie-Hellman
 * prime, the DES encryption of the password, and the serializing, signing
 * and verifying of messages.
 */
public class SecurityUtilities {

    /**
     * The Diffie-Hellman prime p (g is 2): a 2-byte length, then the bytes of p,
     * most significant first.  The 1024-bit MODP prime of RFC 2409 (group 2).
     */
    public static byte[] pBits = Utils.fromHexString("0080"
        + "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74"
        + "020BBEA63B139B22514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F1437"
        + "4FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
        + "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE65381FFFFFFFFFFFFFFFF");

    // the classes of a SignedDataLogon read from the network, before its signature is checked
    public static final ObjectInputFilter SIGNED_DATA_LOGON = ObjectInputFilter.Config.createFilter("binary.updatermessages.SignedDataLogon;!*");

    // DES with the 8-byte key agreed at logon
    public static final String CIPHER = "DES/ECB/PKCS5Padding";

    /**
     * No instances: every member is static.
     */
    private SecurityUtilities() {
    }

    // encrypts the string (UTF-8) with DES under the 8-byte key
    public static byte[] encryptString (String s, byte[] key) throws GeneralSecurityException, IOException {
        // ECB with PKCS5 padding always adds 1 to 8 bytes, so the output is the next multiple of 8
        // above the input length: 5 bytes give 8, and 8 bytes give 16.
        Cipher des = Cipher.getInstance(CIPHER);
        // A null or empty key makes SecretKeySpec throw IllegalArgumentException, which is not one
        // of the declared exceptions.
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
        // The "UTF8" name can raise UnsupportedEncodingException, an IOException, which is why
        // IOException is declared.
        return des.doFinal(s.getBytes("UTF8"));
    }

    // Java serialization of the object
    public static byte[] convertObjectToBytes (Object o) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(o);
        // Closing before toByteArray flushes the stream's buffered block data; without it the
        // bytes can come out short.
        oos.close();
        return bos.toByteArray();
    }

    // serializes the object and signs the bytes with the private key
    public static byte[] signObject (Object o, Signature signer, PrivateKey key) throws BinLabException {
        try {
            // The object is serialized before initSign, so a serialization failure leaves the
            // signer untouched.
            byte[] bytes = convertObjectToBytes(o);
            // initSign resets the signer, so data left in a shared Signature from an earlier use
            // is not signed with it.
            signer.initSign(key);
            signer.update(bytes);
            return signer.sign();
        } catch (GeneralSecurityException e) {
            throw new BinLabException(e.getMessage(), BinLabErrors.kSignObjectSignatureError);
        } catch (Exception e) {
            throw new BinLabException(e.getMessage(), BinLabErrors.kUnhandledSignObjectError);
        }
    }

    // true when sig is the signature of data under the public key
    public static boolean verifySignedData (byte[] data, byte[] sig, Signature verifier, PublicKey key) {
        // Every failure, from a wrong key to a malformed signature, returns false. The caller
        // cannot tell an error from a mismatch; only the stderr line does.
        try {
            verifier.initVerify(key);
            verifier.update(data);
            return verifier.verify(sig);
        } catch (Exception e) {
            System.err.println("SecurityUtilities.verifySignedData:  " + e);
            return false;
        }
    }
}
