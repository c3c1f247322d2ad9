/*
 * Holds the client's list of groups, the current group and member, and each member's default
 * group, which it keeps in a serialized Hashtable file. Groups live in groupVector as a flat
 * vector of strings, four per group: ID, name, current size and maximum size. setGroupList fills
 * that vector from a '*'-separated string and also builds Group objects keyed by ID, while the
 * lookup methods scan the vector in steps of four. Default-group choices are read from
 * ./preferences.txt by the no-argument constructor and written back whenever they change. The size
 * methods and updateSize act on the group whose ID is currentGroupID, so that ID must be set
 * first.
 */
package binary.familynet;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import netscape.util.Vector;

public class GroupDirectory extends AsynchronouslySavable {

    /**
     * Every index calculation in this class relies on the four-entry stride of id, name, size,
     * max.
     */
    private Vector groupVector;
    /**
     * Integer group ID to Group; only setGroupList adds entries and nothing here removes them.
     */
    private Hashtable groups=new Hashtable();
    private int currentGroupID=-1;
    private int currentMemberID=-1;
    private int defaultGroupID=-1;
    /**
     * Maps Integer member ID to Integer default group ID and is saved and loaded as a whole.
     */
    private Hashtable defaultGroupList;

    public GroupDirectory(String s) {
    }

    public GroupDirectory() {
        groupVector=new Vector();
        // readFile must run first because it creates defaultGroupList; currentMemberID is still -1
        // here, so only an entry stored under -1 can be found.
        readFile("./preferences.txt");
        if (defaultGroupList.containsKey(new Integer(currentMemberID))) {
            defaultGroupID=((Integer)defaultGroupList.get(new Integer(currentMemberID))).intValue();
        }
    }

    public int getSizeOfParts(){
        return 0;
    }

    /**
     * New groups start with size "0" and max "2000000" until updateSize replaces them.
     */
    public void addGroup(int id,String groupName) {
        groupVector.addElement(String.valueOf(id));
        groupVector.addElement(groupName);
        groupVector.addElement("0");
        groupVector.addElement("2000000");
    }

    public void removeGroup(int id) {
        String groupID=String.valueOf(id);
        int i=0;
        // Compares only the ID slots (0, 4, 8, ...); when nothing matches, i ends at or past the
        // size and the loop below removes nothing.
        while (i<groupVector.size() && !groupID.equals(groupVector.elementAt(i)))
            i+=4;
        // Removing at the same index four times drops the whole record, because later entries
        // shift down each time.
        for (int j=0;j<4 && i<groupVector.size();j++)
            groupVector.removeElementAt(i);
        // defaultGroupID is the current member's cached default, so only that member's entry is
        // removed before the file is rewritten.
        if (defaultGroupID==id) {
            defaultGroupID=-1;
            defaultGroupList.remove(new Integer(currentMemberID));
            writeFile("./preferences.txt");
        }
    }

    public Vector getGroups() { return groupVector; }

    public int getCurrentGroupID() { return currentGroupID; }

    public String getGroupName(int id) {
        String groupName="Unknown Group";
        String groupID=String.valueOf(id);
        // Keeps the name from the last matching record; an unknown ID gives "Unknown Group".
        for (int i=0;i<groupVector.size();i+=4) {
            if (groupID.equals((String)groupVector.elementAt(i))) {
                groupName=(String)groupVector.elementAt(i+1);
            }
        }
        return groupName;
    }

    public Vector getGroupNameList() {
        Vector listGetter=new Vector();
        for (int j=1;j<groupVector.size();j+=4) {
            listGetter.addElement(groupVector.elementAt(j));
        }
        return listGetter;
    }

    public int getGroupID(String name) {
        int id=-1;
        String s="";
        // The last record with this name wins; -1 means no match.
        for (int j=1;j<groupVector.size();j+=4) {
            if (name.equals((String)groupVector.elementAt(j))) {
                s=(String)groupVector.elementAt(j-1);
                id=new Integer(s).intValue();
            }
        }
        return id;
    }

    public int getCurrentMemberID() {
        return currentMemberID;
    }

    public int getDefaultGroupID() {
        // -1 means not yet resolved, so the current member's default is looked up on demand; once
        // resolved, it is returned unchanged even after setCurrentMemberID.
        if (defaultGroupID==-1) {
            if (defaultGroupList.containsKey(new Integer(currentMemberID))) {
                defaultGroupID=((Integer)defaultGroupList.get(new Integer(currentMemberID))).intValue();
            }
        }
        return defaultGroupID;
    }

    public int getFirstGroupID() {
        int id=-1;
        if (groupVector.size()>0) {
            id=Integer.parseInt((String)groupVector.elementAt(0));
        }
        return id;
    }

    public int getCurrentSize() {
        String groupID = new String();
        groupID=groupID+currentGroupID;
        String thisSize="0";
        int index=-1;
        // indexOf finds the first entry equal to the ID string, and the size sits two slots after
        // it; e.g. currentGroupID 7 with records [7, Kids, 12, 500] gives index 0 and size 12. A
        // missing ID is logged and yields 0.
        index=groupVector.indexOf(groupID);
        if (index>-1) {
            thisSize=(String)groupVector.elementAt(index+2);
        } else {
            System.out.println("Invalid current group ID = "+currentGroupID);
        }
        return Integer.parseInt(thisSize);
    }

    public int getMaxSize() {
        String groupID = new String();
        groupID=groupID+currentGroupID;
        String thisMax="0";
        int index=-1;
        index=groupVector.indexOf(groupID);
        if (index>-1) {
            // The maximum sits three slots after the ID; a missing ID yields 0.
            thisMax=(String)groupVector.elementAt(index+3);
        } else {
            System.out.println("Invalid current group ID = "+currentGroupID);
        }
        index=0;
        return Integer.parseInt(thisMax);
    }

    public Group getGroup(int groupID) {
        Group group=null;
        group=(Group)groups.get(new Integer(groupID));
        return group;
    }

    public void setGroupVector(Vector groupVector) { this.groupVector=groupVector; }

    // Parses a '*'-separated list of groups (id, name, size, max size per group)
    public void setGroupList(String theGroupList) {
        Vector newGroupVector = new Vector();
        String temp="";
        Integer g_id=new Integer(0);
        Group group=null;
        // Each '*' ends one field, so text after the last '*' is dropped; e.g. "3*Kids*10*500*"
        // gives [3, Kids, 10, 500].
        for (int i=0;i<theGroupList.length();i++) {
            if (theGroupList.charAt(i)=='*') {
                newGroupVector.addElement(temp);
                temp="";
            } else {
                temp=temp+theGroupList.charAt(i);
            }
        }
        // Stopping before size-1 guarantees that i+1 exists, so a trailing record holding only an
        // ID and a name still gets a Group.
        for (int i=0;i<newGroupVector.size()-1;i+=4) {
            g_id=Integer.valueOf((String)newGroupVector.elementAt(i));
            String theGroupName=(String)newGroupVector.elementAt(i+1);
            group=new Group(g_id.intValue(),theGroupName);
            groups.put(g_id,group);
        }
        groupVector = newGroupVector;
    }

    public void setCurrentGroupID(int id) { currentGroupID=id; }
    
    public void setCurrentMemberID(int id) { currentMemberID=id; }

    public void setDefaultGroupID(int id) {
        defaultGroupID=id;
        // Stored under the current member and saved at once, so set the member ID before calling.
        defaultGroupList.put(new Integer(currentMemberID),new Integer(defaultGroupID));
        writeFile("./preferences.txt");
    }

    public void updateSize(Vector theSize) {
        String groupID = new String();
        groupID=groupID+currentGroupID;
        int index=-1;
        index=groupVector.indexOf(groupID);
        if (index>-1) {
            // theSize holds the current size at 0 and the maximum at 1, both as strings.
            String currentSize=(String)theSize.elementAt(0);
            groupVector.setElementAt(currentSize,index+2);
            String maxSize=(String)theSize.elementAt(1);
            groupVector.setElementAt(maxSize,index+3);
        } else {
            System.out.println("Invalid current group ID = "+currentGroupID);
        }
    }

    // Read default group list from the preference file
    private void readFile(String filename) {
        // Created before the try, so a missing or unreadable file leaves an empty map rather than
        // null.
        defaultGroupList=new Hashtable();
        try {
            FileInputStream istream = new FileInputStream(filename);
            ObjectInputStream p = new ObjectInputStream(istream);
            defaultGroupList=(Hashtable)p.readObject();
            p.close();
            istream.close();
        } catch (IOException e) {
            System.err.println("Error reading file = "+filename);
        } catch (ClassNotFoundException e) {
            System.err.println("Can't find file "+filename);
        }
    }
    
    // Write new default group to the preference file
    private void writeFile(String filename) {
        try {
            FileOutputStream ostream = new FileOutputStream(filename);
            ObjectOutputStream p = new ObjectOutputStream(ostream);
            p.writeObject(defaultGroupList);
            p.flush();
            p.close();
            ostream.close();
        } catch (IOException e) {
            System.err.println("Error writing file = "+filename);
        }
    }

}
