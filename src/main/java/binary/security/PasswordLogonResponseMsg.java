/*
 * Serializable password logon reply holding a member id and whether logon succeeded.
 */
package binary.security;

import java.io.Serializable;

class PasswordLogonResponseMsg implements Serializable {
    /**
     * Static, so it stays out of the serialized form.
     */
    static int msgID = 103;
    int memberID;
    boolean logonOk = false;

    boolean setValues (int memID, boolean logOK) {
        memberID = memID;
        logonOk = logOK;
        return true;
    }
}
