/*
 * Stand-in for the lost PeoplePost web server: a bulletin in the board
 * store (a bulletin of pages, a post-it note or a picture show).
 */
package binary.standin;

import binary.OMPService.OMPService;
import binary.message.Aggregate;
import binary.message.Element;
import binary.message.OMPMessages;

import java.awt.Point;
import java.util.Vector;

public class BoardBulletin
{
    public static final int POSTIT = 2;   // Bulletin.POSTIT_TYPE

    public int id;
    public int authorID;
    public int type;             // Bulletin.BULLETIN_TYPE, POSTIT_TYPE, PICTURE_TYPE
    public String title;
    public int x, y;             // its place on the board
    public long created, modified;
    public String magnet;
    public byte[] thumb;         // as Archivers.thumbnailArchiver makes it
    public int thumbID;
    public Vector pages = new Vector();    // BoardPages, in order
    public Vector blocked = new Vector();  // ids of members who may not see it
    public Vector access = new Vector();   // ids of members who have read it
    public Vector groups = new Vector();   // ids of the groups it is posted to
    public boolean wip;          // work in progress: only its author sees it

    /**
     * Whether the member may see it: not blocked, and not another member's
     * work in progress.
     */
    public boolean visibleTo(int memberID)
    {
        return !blocked.contains(new Integer(memberID)) && (!wip || memberID == authorID);
    }

    /** a new BLT, as the board answers and the pushes carry it */
    public Aggregate toAggregate()
    {
        Aggregate a = new Aggregate(OMPService.BLT);
        OMPMessages.putInt(a, OMPService.TRACKID, id);
        OMPMessages.putInt(a, OMPService.AUTHORID, authorID);
        OMPMessages.putInt(a, OMPService.TYPE, type);
        OMPMessages.putText(a, OMPService.TITLE, title);
        a.add(new Element(OMPService.POS, new Point(x, y)));
        OMPMessages.putInt(a, OMPService.CREATED, created);
        OMPMessages.putInt(a, OMPService.MODIFIED, modified);
        OMPMessages.putText(a, OMPService.MAGNET, magnet);
        if (thumb != null) {
            OMPMessages.putBytes(a, OMPService.THUMB, thumb);
            OMPMessages.putInt(a, OMPService.THUMBID, thumbID);
        }
        Vector pageIDs = new Vector();
        for (int i = 0; i < pages.size(); i++) {
            pageIDs.addElement(new Integer(((BoardPage)pages.elementAt(i)).id));
        }
        OMPMessages.putIDs(a, OMPService.PAGES, pageIDs);
        OMPMessages.putIDs(a, OMPService.BLOCKED, blocked);
        OMPMessages.putIDs(a, OMPService.ACCESS, access);
        OMPMessages.putIDs(a, OMPService.GROUPS, groups);
        OMPMessages.putInt(a, OMPService.WIP, wip ? 1 : 0);
        return a;
    }

    /**
     * takes the fields of a BLT of a request (not its id, author, pages,
     * or the groups when it names none)
     */
    void read(Aggregate a)
    {
        type = OMPMessages.getInt(a, OMPService.TYPE, type);
        title = OMPMessages.getText(a, OMPService.TITLE, " ");
        Point p = a.get(OMPService.POS).getPoint();
        x = p.x;
        y = p.y;
        modified = OMPMessages.getLong(a, OMPService.MODIFIED, System.currentTimeMillis());
        magnet = OMPMessages.getText(a, OMPService.MAGNET, null);
        byte[] newThumb = OMPMessages.getBytes(a, OMPService.THUMB);
        if (newThumb != null) {
            thumb = newThumb;
        }
        blocked = OMPMessages.getIDs(a, OMPService.BLOCKED);
        access = OMPMessages.getIDs(a, OMPService.ACCESS);
        Vector newGroups = OMPMessages.getIDs(a, OMPService.GROUPS);
        if (newGroups.size() > 0) {
            groups = newGroups;
        }
        wip = OMPMessages.getInt(a, OMPService.WIP, 0) == 1;
    }

    /** orders the pages by number (then by age) */
    void sortPages()
    {
        for (int i = 1; i < pages.size(); i++) {
            BoardPage p = (BoardPage)pages.elementAt(i);
            int j = i;
            while (j > 0 && ((BoardPage)pages.elementAt(j - 1)).num > p.num) {
                j--;
            }
            pages.removeElementAt(i);
            pages.insertElementAt(p, j);
        }
    }

    /** whether others know of it yet: a bulletin of pages shows once it has one */
    boolean announced()
    {
        return type == POSTIT || pages.size() > 0;
    }

    int bytes()
    {
        int n = title.length();
        for (int i = 0; i < pages.size(); i++) {
            n += ((BoardPage)pages.elementAt(i)).bytes();
        }
        return n;
    }
}
