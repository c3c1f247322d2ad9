/*
 * Serializable login request carrying the member ID and the local address that pushes go to.
 */
package binary.session;

import java.io.Serializable;

public class RMIConnectToSession  implements Serializable{
	public final int sessionID;
	public final String  localIPAddress;
	
	public RMIConnectToSession(int id, String address) {
		this.sessionID = id;
		this.localIPAddress = address;
	}
}
