/*
 * Stand-in for the lost PeoplePost web server: an item of a page in the
 * board store (a picture box, a text, a title, a comment box).
 */
package binary.standin;

import binary.OMPService.OMPService;
import binary.message.Aggregate;
import binary.message.Element;
import binary.message.OMPMessages;

import java.awt.Rectangle;
import java.util.Vector;

public class BoardItem
{
    public int id;
    public int type;             // the MediaItem type
    public Rectangle bounds;
    public String font;
    public int size, fore, back;
    public String text;
    public byte[] data;          // a text or title as the program archives it
    public Vector parts = new Vector();  // BoardParts: the pictures or comments, in order

    /** takes the fields of an ITEM of a request */
    void read(Aggregate a)
    {
        type = OMPMessages.getInt(a, OMPService.MTYPE, 0);
        bounds = a.get(OMPService.BOUNDS).getRectangle();
        font = OMPMessages.getText(a, OMPService.FONT, null);
        size = OMPMessages.getInt(a, OMPService.SIZE, -1);
        fore = OMPMessages.getInt(a, OMPService.FORE, -1);
        back = OMPMessages.getInt(a, OMPService.BACK, -1);
        text = OMPMessages.getText(a, OMPService.TEXT, null);
        data = OMPMessages.getBytes(a, OMPService.DATA);
    }

    /** puts a part in its place: pictures by position, comments as they come */
    void addPart(BoardPart part)
    {
        int i = parts.size();
        while (part.picture && i > 0 && ((BoardPart)parts.elementAt(i - 1)).position > part.position) {
            i--;
        }
        parts.insertElementAt(part, i);
    }

    BoardPart part(int partID)
    {
        for (int i = 0; i < parts.size(); i++) {
            if (((BoardPart)parts.elementAt(i)).id == partID) {
                return (BoardPart)parts.elementAt(i);
            }
        }
        return null;
    }

    int bytes()
    {
        int n = (data == null) ? 0 : data.length;
        for (int i = 0; i < parts.size(); i++) {
            n += ((BoardPart)parts.elementAt(i)).bytes();
        }
        return n;
    }

    Aggregate toAggregate()
    {
        Aggregate a = new Aggregate(OMPService.ITEM);
        OMPMessages.putInt(a, OMPService.TRACKID, id);
        OMPMessages.putInt(a, OMPService.MTYPE, type);
        a.add(new Element(OMPService.BOUNDS, bounds));
        OMPMessages.putText(a, OMPService.FONT, font);
        OMPMessages.putInt(a, OMPService.SIZE, size);
        OMPMessages.putInt(a, OMPService.FORE, fore);
        OMPMessages.putInt(a, OMPService.BACK, back);
        OMPMessages.putText(a, OMPService.TEXT, text);
        OMPMessages.putBytes(a, OMPService.DATA, data);
        for (int i = 0; i < parts.size(); i++) {
            a.add(((BoardPart)parts.elementAt(i)).toAggregate());
        }
        return a;
    }
}
