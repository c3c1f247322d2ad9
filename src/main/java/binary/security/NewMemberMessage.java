/*
 * Request 104 for a new member; it carries only the exchange's authID.
 */
package binary.security;

import java.io.Serializable;

class NewMemberMessage implements Serializable {
    static int msgID = 104;
    int authID;

    boolean setValues (int aID) {
        authID = aID;
        return true;
    }
}
