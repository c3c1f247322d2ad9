/*
 * Reply 105 to a new-member request: ClientLogon copies tempMemberID into memberID, and uses the
 * envelope status when newMemberOk is false; printValues only prints the fields.
 */
package binary.security;

import java.io.Serializable;

class NewMemberResponseMsg implements Serializable {
    static int msgID = 105;
    int tempMemberID;
    boolean newMemberOk = false;

    void printValues () {
        System.out.println ("NewMemberResponseMessage:");
        System.out.println ("  Msg ID: " +msgID+ ", Temporary Member ID: " +tempMemberID+ ", New Member OK Flag: " +newMemberOk);
    }

    boolean setValues (int memID, boolean logOK) {
        tempMemberID = memID;
        newMemberOk = logOK;
        return true;
    }
}
