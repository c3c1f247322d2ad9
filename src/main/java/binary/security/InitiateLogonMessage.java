/*
 * Request 100, serialized and signed by ClientLogon: the client's IP address and Diffie-Hellman
 * value.
 */
package binary.security;

import hal.math.Bignum;

import java.io.Serializable;

class InitiateLogonMessage implements Serializable {
     String clientIPAddress;
      Bignum dhGx;
     static int msgID = 100;

    boolean setValues (String ip, Bignum gx) {
        clientIPAddress = ip;
        dhGx = gx;
        return true;
    }
}
