/*
 * Stand-in for the lost PeoplePost web server: a page of a bulletin in the
 * board store.
 */
package binary.standin;

import binary.OMPService.OMPService;
import binary.message.Aggregate;
import binary.message.OMPMessages;

import java.util.Vector;

public class BoardPage
{
    public int id;
    public int bulletinID;
    public int num;              // its place in the bulletin
    public int authorID;
    public int layout;
    public String font;
    public int size, fore, back;
    public Vector groups = new Vector();
    public Vector items = new Vector();  // BoardItems

    /** takes the fields of a PAGE of a request (not its items) */
    void read(Aggregate a)
    {
        bulletinID = OMPMessages.getInt(a, OMPService.BLTID, 0);
        num = OMPMessages.getInt(a, OMPService.NUM, 0);
        authorID = OMPMessages.getInt(a, OMPService.AUTHORID, 0);
        layout = OMPMessages.getInt(a, OMPService.LAYOUT, 1);
        font = OMPMessages.getText(a, OMPService.FONT, null);
        size = OMPMessages.getInt(a, OMPService.SIZE, 12);
        fore = OMPMessages.getInt(a, OMPService.FORE, 0);
        back = OMPMessages.getInt(a, OMPService.BACK, 0);
        groups = OMPMessages.getIDs(a, OMPService.GROUPS);
    }

    BoardItem item(int itemID)
    {
        for (int i = 0; i < items.size(); i++) {
            if (((BoardItem)items.elementAt(i)).id == itemID) {
                return (BoardItem)items.elementAt(i);
            }
        }
        return null;
    }

    int bytes()
    {
        int n = 0;
        for (int i = 0; i < items.size(); i++) {
            n += ((BoardItem)items.elementAt(i)).bytes();
        }
        return n;
    }

    Aggregate toAggregate()
    {
        Aggregate a = new Aggregate(OMPService.PAGE);
        OMPMessages.putInt(a, OMPService.TRACKID, id);
        OMPMessages.putInt(a, OMPService.BLTID, bulletinID);
        OMPMessages.putInt(a, OMPService.NUM, num);
        OMPMessages.putInt(a, OMPService.AUTHORID, authorID);
        OMPMessages.putInt(a, OMPService.LAYOUT, layout);
        OMPMessages.putText(a, OMPService.FONT, font);
        OMPMessages.putInt(a, OMPService.SIZE, size);
        OMPMessages.putInt(a, OMPService.FORE, fore);
        OMPMessages.putInt(a, OMPService.BACK, back);
        OMPMessages.putIDs(a, OMPService.GROUPS, groups);
        for (int i = 0; i < items.size(); i++) {
            a.add(((BoardItem)items.elementAt(i)).toAggregate());
        }
        return a;
    }
}
