/*
 * Shows a column of check boxes, one for each group except the current one, and keeps track of
 * which group IDs are checked. The constructor reads the group directory's flat vector, where each
 * group takes four entries that start with its ID string and its name. It adds a checked box for
 * each group, and an "ALL" box at the top when the vector holds more than eight entries.
 * performCommand keeps selectedGroups in step with box clicks, and getSelectedGroups returns that
 * vector with the current group appended.
 */
package binary.familynet;

import netscape.application.Application;
import netscape.application.Button;
import netscape.application.Target;
import netscape.application.View;
import netscape.util.Vector;

public class GroupChooser extends View implements Target {
    private Vector groupVector=null;
    private int theCurrentID=-1;
    /**
     * Integer IDs of the checked boxes; it starts with every listed group because every box starts
     * checked.
     */
    private Vector selectedGroups=null;

    public GroupChooser() {
        super(0,0,300,500);
        GroupDirectory dir=((MainApp)Application.application()).getGroupDirectory();
        groupVector=dir.getGroups();
        selectedGroups=new Vector();
        theCurrentID=dir.getCurrentGroupID();
        int j=0;
        int i=0;
        Button radio=null;
        // More than eight entries means at least three four-entry groups; the ALL box is then
        // added first, so it is subview 0, which performCommand relies on.
        if (groupVector.size()>8) {
            radio=Button.createCheckButton(10,5+30*i,200,30);
            radio.setCommand("ALL");
            radio.setTarget(this);
            radio.setBuffered(true);
            radio.setTitle("ALL");
            radio.setState(true);
            addSubview(radio);
            i++;
        }
        // j steps through the name slots (1, 5, 9, ...), so j-1 is that group's ID slot.
        for (j=1;j<groupVector.size();j+=4) {
            String id=(String)groupVector.elementAt(j-1);
            // The current group gets no box; new Integer(id) throws NumberFormatException if an ID
            // entry is not numeric.
            if (!new Integer(theCurrentID).equals(new Integer(id))) {
                radio=Button.createCheckButton(10,5+30*i,200,30);
                radio.setCommand(id);
                radio.setTarget(this);
                radio.setBuffered(true);
                radio.setTitle((String)groupVector.elementAt(j));
                radio.setState(true);
                selectedGroups.addElement(new Integer(id));
                addSubview(radio);
                i++;
            }
        }
        // Each row is 30 pixels tall, so three boxes give a height of 120.
        sizeTo(300,30+30*i);
    }

    public void performCommand(String command,Object itemID) {
        Vector v=subviews();
        // The ALL box has already flipped its own state, so its new state decides whether every
        // other box is checked or cleared.
        if (command.equals("ALL")) {
            if (((Button)v.elementAt(0)).state()) {
                for (int i=1;i<v.size();i++) {
                    Button button=(Button)v.elementAt(i);
                    button.setState(true);
                    Integer buttonID=new Integer(button.command());
                    if (!selectedGroups.contains(buttonID)) {
                        selectedGroups.addElement(buttonID);
                    }
                }
            } else {
                for (int i=1;i<v.size();i++) {
                    Button button=(Button)v.elementAt(i);
                    button.setState(false);
                    selectedGroups.removeElement(new Integer(button.command()));
                }
            }
            setDirty(true);
        } else {
            // Any other click toggles that ID in selectedGroups, and then clears the ALL box when
            // subview 0 is the ALL box.
            Integer intID=new Integer(command);
            if (intID.intValue()!=theCurrentID) {
                if (selectedGroups.contains(intID)) {
                    selectedGroups.removeElement(intID);
                } else {
                    selectedGroups.addElement(intID);
                }
            }
            Button button=(Button)v.elementAt(0);
            if ("ALL".equals(button.command())) {
                button.setState(false);
                setDirty(true);
            }
        }
    }

    public Vector getSelectedGroups() {
        // Each call appends the current group ID again, so two calls leave it in the vector twice.
        selectedGroups.addElement(new Integer(theCurrentID));
        System.err.println("selectedGroups = "+selectedGroups.toString());
        return selectedGroups;
    }

}
