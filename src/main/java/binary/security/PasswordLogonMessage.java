/*
 * Request 102: authID, the password encrypted under the exchanged key, and the plain username;
 * setValues always returns true.
 */
package binary.security;

import java.io.Serializable;

class PasswordLogonMessage implements Serializable {
     static int msgID = 102;
     int authID;
     byte[] encryptPassword;
     String username;

    boolean setValues(int aID, byte[] encryptPasswd, String uName) {
        authID = aID;
        encryptPassword = encryptPasswd;
        username = uName;
        return true;
    }
}
