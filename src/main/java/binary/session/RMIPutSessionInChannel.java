/*
 * Serializable request that pairs a member ID with the channel it should join.
 */
package binary.session;

import java.io.Serializable;

public class RMIPutSessionInChannel implements Serializable  {
	public final int sessionID;
	public final int channelID;
	
	public RMIPutSessionInChannel(int id, int cID) {
		this.sessionID = id;
		this.channelID = cID;
	}
}
