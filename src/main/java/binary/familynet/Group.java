/*
 * Holds a group's numeric ID, name and invitation number with getters and setters. The saving
 * hooks inherited from AsynchronouslySavable do nothing: they report no write in progress and no
 * caching, return the group itself as parent, and give zero as part size.
 */
package binary.familynet;

public class Group extends AsynchronouslySavable {
  
  /**
   * -1 marks an ID that has not been set, as left by the no-argument constructor.
   */
  private int groupID = -1;
  private String groupName = null;
  private String InvitationNum = null;
  
  public Group() {}
  
  public Group( int groupID, String groupName ) {
    this.groupID = groupID;
    this.groupName = groupName;
  }
  
   public Group( int groupID, String groupName, String invitationNum ) {
    this.groupID = groupID;
    this.groupName = groupName;
    InvitationNum = invitationNum;
  }
  
  public int getGroupID() {
    return groupID;
  }
  
  public String getGroupName() {
    return groupName;
  }
  
  public String getInvitationNum() {
    return InvitationNum;
  }
  
  public void setGroupID( int groupID ) {
    this.groupID = groupID;
  }
  
  public void setGroupName( String groupName ) {
    this.groupName = groupName;
  }
  
  public void setInvitationNum( String invitationNum ) {
    InvitationNum = invitationNum;
  }
  
  public void startWriting() {
    
  }
  
  public void finishWriting() {
    
  }
  
  public boolean isWriting() {
    return false;
  }
  
  public boolean isCacheable() {
    return false;
  }
  
  public void setParent( Object o ) {
    
  }
  
  public Object getParent() {
    return this;  
  }
  
  public int getSizeOfParts() {
    return 0;
  }
  
}
