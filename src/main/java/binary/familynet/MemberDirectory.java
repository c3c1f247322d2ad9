package binary.familynet;

import java.util.Date;

import netscape.util.Vector;

/**
 * This class holds the list of members of a group, along with the current member
 * and the group ID.
 */
public class MemberDirectory extends AsynchronouslySavable  {

    private Vector listOfMembers;

    private Vector activeMembersList;

    private Member theMember;

    private Date lastLogOffDate;

    private int groupID=-1;

    /** Creates a directory holding the given vector of members.
    */
    public MemberDirectory(Vector members)
    {
	// The given vector is shared, not copied. Every element must be a Member or getMember throws
	// ClassCastException.
	listOfMembers = members;
    }


    public MemberDirectory(){
	listOfMembers=new Vector();
    }

    public Vector getMembers()
    {
	return listOfMembers;
    }

    public Vector getActiveMembers()
    {
	return activeMembersList;
    }

    public Member getCurrentMember()
    {
	return theMember;
    }

    public int getGroupID()
    {
	return groupID;
    }

    public void setCurrentMember(Member me)
    {
	theMember = me;
    }

    public void setGroupID(int id)
    {
	groupID = id;
    }

    /** Returns the Member information for the given memberID, or null if there is none
     */

    public Member getMember(int memberID)
    {
	    Member m;
	    // Linear scan that returns the first match, so a duplicate ID later in the list is never
	    // returned.
	    for (int i=0; i<listOfMembers.size(); i++)
	    {
		m = (Member)listOfMembers.elementAt(i);
		if (m.getID() == memberID)
		{
		    return m;
		}
	    }
	    return null;
    }

    protected void updateMemberStatus(Member m)
    {
	return;
    }

    public int getSizeOfParts()
    {
	// Reports 0 whatever the number of members.
	return 0;
    }

}
