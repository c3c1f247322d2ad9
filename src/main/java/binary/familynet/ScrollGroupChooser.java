/*
 * Builds a column of check buttons, one per member except the current member and the user named
 * "BinaryAdmin". Each button is checked unless that member's ID is in the blocked list passed in.
 * That list is kept and edited in place, so the caller sees every toggle. Each button's command is
 * the member's ID as a string, and with more than three members an extra "ALL" button comes first.
 */
package binary.familynet;

import binary.fsi.ServiceRegistry;

import netscape.application.Application;
import netscape.application.Button;
import netscape.application.Target;
import netscape.application.View;
import netscape.util.Vector;

public class ScrollGroupChooser extends View implements Target
{
  private Vector blockedMemberList = null;
  private int theCurrentID = 0;


  public ScrollGroupChooser(Vector blockedList)
  {
    super(0, 0, 300, 300);
    // Gives the y position of each new button: 5 + numButtons*30.
    int numButtons = 0;

    ServiceRegistry myRegistry = ((MainApp) Application.application()).getServiceRegistry();
    MemberDirectory myDirectory = myRegistry.getMemberDirectory();
    theCurrentID = myRegistry.getCurrentMember().getID();
    Vector allMembers = myDirectory.getMembers();
    this.blockedMemberList = blockedList;
      
    int sz = 0;
    sz = allMembers.size();
    // The count includes the current member and the admin, who get no buttons, so "ALL" can appear
    // with only two member buttons.
    if (sz > 3)
    {
      //add an "all" button
      Button aButton = Button.createCheckButton(10, 5 + (numButtons)*(30), 200, 30);
      aButton.setCommand("ALL");
      aButton.setTarget(this);
      aButton.setBuffered(true);
      aButton.setTitle("ALL");
      aButton.setState(true);
      addSubview(aButton);
      numButtons++;
    }
    for (int i = 0; i < sz; i++)
    {
      Member m = (Member) allMembers.elementAt(i);
      int mid = m.getID();
      if ( ((mid != theCurrentID)) & !(m.getUserName().equals("BinaryAdmin")) )
      {
        Button aButton = Button.createCheckButton(10, 5 + (numButtons)*(30), 200, 30);
        aButton.setCommand(String.valueOf(mid));
        aButton.setTarget(this);
        // Unchecked means blocked; the list holds Integer IDs, and the match goes by value.
        if (blockedList.contains(new Integer(mid)))
        {
          aButton.setState(false);
        }
        else
        {
          aButton.setState(true);
        }
        aButton.setBuffered(true);
        aButton.setTitle(m.getUserName() );
        addSubview(aButton);
        numButtons++;
      }
    }
    // Fits the height to the buttons. Four buttons give 40 + 4*30 = 160.
    sizeTo(300, 40 + (numButtons)*(30));
  }

  public void performCommand(String identkey, Object arg)
  {
    Vector viewlist = subviews();
    if (identkey.equals("ALL"))
    {
      // On this branch subview 0 is the "ALL" button. Its new state is copied to every member
      // button below it.
      if (((Button) viewlist.elementAt(0)).state())
      {
        for (int i = 1; i < viewlist.size(); i++)
        {
          Button but = (Button) viewlist.elementAt(i);
          but.setState(true);
          // The Integer is parsed from the button's command string, so removal matches by value.
          blockedMemberList.removeElement(new Integer(but.command()));
        }
      }
      else
      {
        for (int i = 1; i < viewlist.size(); i++)
        {
          Button but = (Button) viewlist.elementAt(i);
          but.setState(false);
          // Checked first so that a member is never added to the list twice.
          if (!blockedMemberList.contains(new Integer(but.command())))
            blockedMemberList.addElement(new Integer(but.command()));
        }
      }
      setDirty(true);
    }
    else 
    {
      // Any command other than "ALL" is a member ID string set in the constructor.
      Integer newAddee = new Integer(identkey);
      if (newAddee != new Integer(theCurrentID))
      {
        // Toggles membership, in step with the button's own check flip.
        if (blockedMemberList.contains(newAddee))
        {
          blockedMemberList.removeElement(newAddee); 
        }
        else 
        {
          blockedMemberList.addElement(newAddee);
        }
      }
      Button but = (Button) viewlist.elementAt(0);
      // The command is checked because with three or fewer members subview 0 is an ordinary member
      // button. Any single change unchecks "ALL".
      if (("ALL").equals(but.command()))
      {
        but.setState(false);
        setDirty (true);
      }
    }
    return;
  }
}
