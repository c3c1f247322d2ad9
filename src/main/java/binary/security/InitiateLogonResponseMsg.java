/*
 * Reply 101: ClientLogon reads the server's Diffie-Hellman value from dhGx and the session's
 * authID.
 */
package binary.security;

import hal.math.Bignum;

import java.io.Serializable;

class InitiateLogonResponseMsg implements Serializable {
        int authID;
        Bignum dhGx;
        static int msgID = 101;

    boolean setValues (int aID, Bignum gy) {
        authID = aID;
        dhGx = gy;
        return true;
    }
}
