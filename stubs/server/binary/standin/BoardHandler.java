/*
 * Stand-in for the lost PeoplePost web server: the part of /servlet/Plugin
 * that keeps the bulletin board of each group (bulletins, their pages, the
 * parts of the pages and the pictures) and answers the OMPService.
 */
package binary.standin;

import binary.OMPService.OMPService;
import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.message.Aggregate;
import binary.message.Element;
import binary.message.Message;
import binary.message.OMPMessages;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The board store, in memory.  It answers the requests whose root tag is
 * OMPService.REQUEST (see OMPService for the vocabulary), gives out the ids,
 * lets only a bulletin's author (or member 1) delete it, counts the bytes
 * each group uses and tells its BoardListeners what changed.
 */
public class BoardHandler implements PluginHandler
{
    private Vector bulletins = new Vector();        // BoardBulletins, oldest first
    private Hashtable pages = new Hashtable();      // page id -> BoardPage
    private Hashtable pictures = new Hashtable();   // picture id -> BoardPart
    private Vector listeners = new Vector();
    // ids no earlier run gave out: the programs' picture caches keep pictures by id
    private int lastID = (int)(System.currentTimeMillis() / 1000 % 20000000) * 100;

    /** the board store of the server */
    public static BoardHandler of(StandInServer server)
    {
        for (int i = 0; i < server.pluginHandlers.size(); i++) {
            if (server.pluginHandlers.elementAt(i) instanceof BoardHandler) {
                return (BoardHandler)server.pluginHandlers.elementAt(i);
            }
        }
        return null;
    }

    public synchronized void addListener(BoardListener listener)
    {
        listeners.addElement(listener);
    }

    /** the bytes the bulletins posted to the group take */
    public synchronized int bytesUsed(int groupID)
    {
        int n = 0;
        for (int i = 0; i < bulletins.size(); i++) {
            BoardBulletin b = (BoardBulletin)bulletins.elementAt(i);
            if (b.groups.contains(new Integer(groupID))) {
                n += b.bytes();
            }
        }
        return n;
    }

    public boolean handle(int memberID, Message request, OutputStream reply) throws IOException
    {
        if (!OMPService.REQUEST.equals(request.getTag())) {
            return false;
        }
        Message answer = new Message(OMPService.REPLY);
        OMPMessages.putInt(answer, OMPService.STATUS, 0);
        synchronized (this) {
            Vector changes = new Vector();
            try {
                answer(memberID, request, answer, changes);
            } catch (BinLabException e) {
                answer = new Message(OMPService.REPLY);
                OMPMessages.putInt(answer, OMPService.STATUS, e.getStatus());
                if (OMPMessages.getInt(request, OMPService.ACTION, 0) != OMPService.GET_PICTURE) {
                    // no binary element in a refused picture: StreamCallback would take it for the picture
                    OMPMessages.putText(answer, OMPService.MSG, e.getMessage());
                }
                changes.removeAllElements();
            }
            for (int i = 0; i < changes.size(); i += 3) {
                tell(memberID, ((Integer)changes.elementAt(i + 1)).intValue(),
                     (BoardBulletin)changes.elementAt(i), (Vector)changes.elementAt(i + 2));
            }
        }
        answer.send(reply);
        return true;
    }

    /** tells the listeners, once for each group */
    private void tell(int memberID, int action, BoardBulletin b, Vector groups)
    {
        for (int g = 0; g < groups.size(); g++) {
            for (int i = 0; i < listeners.size(); i++) {
                try {
                    ((BoardListener)listeners.elementAt(i)).bulletinChanged(((Integer)groups.elementAt(g)).intValue(),
                                                                            memberID, action, b);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** notes a change to tell: the bulletin, the action, the groups */
    private void change(Vector changes, BoardBulletin b, int action, Vector groups)
    {
        changes.addElement(b);
        changes.addElement(new Integer(action));
        changes.addElement(groups);
    }

    private void answer(int memberID, Message request, Message answer, Vector changes) throws BinLabException
    {
        int action = OMPMessages.getInt(request, OMPService.ACTION, 0);
        Aggregate blt = OMPMessages.next(request, OMPService.BLT, null);
        BoardBulletin b;
        BoardPage p;
        switch (action) {
            case OMPService.GET_BOARD:
                Integer group = new Integer(OMPMessages.getInt(request, OMPService.GROUPID, 0));
                for (int i = 0; i < bulletins.size(); i++) {
                    b = (BoardBulletin)bulletins.elementAt(i);
                    if (b.groups.contains(group) && b.visibleTo(memberID)) {
                        answer.add(b.toAggregate());
                    }
                }
                break;
            case OMPService.GET_PAGE:
                answer.add(page(OMPMessages.getInt(request, OMPService.TRACKID, 0)).toAggregate());
                break;
            case OMPService.GET_PICTURE:
                int pictureID = OMPMessages.getInt(request, OMPService.TRACKID, 0);
                BoardPart picture = (BoardPart)pictures.get(new Integer(pictureID));
                if (picture == null) {
                    throw new BinLabException("No picture " + pictureID, BinLabErrors.kInvAggReqTrackIdNotFound);
                }
                // the bytes as they are, for StreamCallback
                OMPMessages.putInt(answer, OMPService.TRACKID, pictureID);
                answer.add(new Element(OMPService.IMAGE, picture.image, picture.image.length));
                break;
            case OMPService.SAVE_BULLETIN:
                b = new BoardBulletin();
                b.id = newID();
                b.authorID = memberID;
                b.read(blt);
                b.created = OMPMessages.getLong(blt, OMPService.CREATED, b.modified);
                if (b.thumb != null) {
                    b.thumbID = newID();
                }
                bulletins.addElement(b);
                answer.add(b.toAggregate());
                if (b.announced()) {
                    change(changes, b, 1, b.groups);
                }
                break;
            case OMPService.MODIFY_BULLETIN:
                b = bulletin(OMPMessages.getInt(blt, OMPService.TRACKID, 0));
                Vector before = b.groups;
                boolean wasWip = b.wip;
                b.read(blt);
                if (b.thumb != null && b.thumbID == 0) {
                    b.thumbID = newID();
                }
                answer.add(b.toAggregate());
                if (b.announced()) {
                    change(changes, b, 3, without(before, b.groups));
                    change(changes, b, 1, without(b.groups, before));
                    // a work in progress posted is new to the others
                    change(changes, b, (wasWip && !b.wip) ? 1 : 2, without(b.groups, without(b.groups, before)));
                }
                break;
            case OMPService.SAVE_PAGE:
                Aggregate pageRequest = OMPMessages.next(request, OMPService.PAGE, null);
                p = new BoardPage();
                p.read(pageRequest);
                b = bulletin(p.bulletinID);
                p.id = newID();
                if (p.authorID == 0) {
                    p.authorID = memberID;
                }
                for (Aggregate i = OMPMessages.next(pageRequest, OMPService.ITEM, null); i != null;
                     i = OMPMessages.next(pageRequest, OMPService.ITEM, i)) {
                    p.items.addElement(newItem(i, memberID));
                }
                boolean announced = b.announced();
                b.pages.addElement(p);
                b.sortPages();
                pages.put(new Integer(p.id), p);
                answer.add(p.toAggregate());
                change(changes, b, announced ? 2 : 1, b.groups);
                break;
            case OMPService.PAGE_NUMBER:
                p = page(OMPMessages.getInt(request, OMPService.PAGEID, 0));
                p.num = OMPMessages.getInt(request, OMPService.NUM, p.num);
                b = bulletin(p.bulletinID);
                b.sortPages();
                change(changes, b, 2, b.groups);
                break;
            case OMPService.SAVE_PART:
                p = page(OMPMessages.getInt(request, OMPService.PAGEID, 0));
                OMPMessages.putInt(answer, OMPService.TRACKID, savePart(p, request, memberID));
                b = bulletin(p.bulletinID);
                change(changes, b, 2, b.groups);
                break;
            case OMPService.DELETE_PART:
                p = page(OMPMessages.getInt(request, OMPService.PAGEID, 0));
                if (p.authorID != memberID && memberID != 1) {
                    throw new BinLabException("Only the author may change this page.", BinLabErrors.kUnhandledInDeletePageElement);
                }
                int partID = OMPMessages.getInt(request, OMPService.TRACKID, 0);
                for (int i = 0; i < p.items.size(); i++) {
                    BoardItem item = (BoardItem)p.items.elementAt(i);
                    item.parts.removeElement(item.part(partID));
                }
                b = bulletin(p.bulletinID);
                change(changes, b, 2, b.groups);
                break;
            case OMPService.DELETE_BULLETIN:
                b = bulletin(OMPMessages.getInt(request, OMPService.TRACKID, 0));
                // as the client has it: the author, or member 1
                if (b.authorID != memberID && memberID != 1) {
                    throw new BinLabException("Only the author may delete this bulletin.", BinLabErrors.kUnhandledBulletinDeleteHandlerError);
                }
                bulletins.removeElement(b);
                for (int i = 0; i < b.pages.size(); i++) {
                    pages.remove(new Integer(((BoardPage)b.pages.elementAt(i)).id));
                }
                change(changes, b, 3, b.groups);
                break;
            default:
                throw new BinLabException("Action " + action + " not supported", BinLabErrors.kInvAggReqActionNotSupported);
        }
    }

    /**
     * saves a part of a saved page: a text or title item (new, or in place
     * of the one with its id), a picture of a slide show or a comment;
     * returns its id
     */
    private int savePart(BoardPage p, Message request, int memberID) throws BinLabException
    {
        int parentID = OMPMessages.getInt(request, OMPService.PARENTID, 0);
        Aggregate a = OMPMessages.next(request, OMPService.ITEM, null);
        if (a != null) {
            BoardItem item = p.item(OMPMessages.getInt(a, OMPService.TRACKID, 0));
            if (item == null) {
                item = newItem(a, memberID);
                p.items.addElement(item);
            } else {
                item.read(a);
            }
            return item.id;
        }
        BoardItem parent = p.item(parentID);
        if (parent == null) {
            throw new BinLabException("No item " + parentID, BinLabErrors.kCantAddAggParentNotFound);
        }
        BoardPart part = null;
        a = OMPMessages.next(request, OMPService.PIC, null);
        if (a != null) {
            part = parent.part(OMPMessages.getInt(a, OMPService.TRACKID, 0));
            if (part == null) {
                part = newPicture(a);
            }
        } else {
            a = OMPMessages.next(request, OMPService.COMMENT, null);
            if (a != null) {
                part = parent.part(OMPMessages.getInt(a, OMPService.TRACKID, 0));
                if (part == null) {
                    part = newComment(a, memberID);
                } else {
                    part.text = OMPMessages.getText(a, OMPService.TEXT, "");
                }
            }
        }
        if (part == null) {
            throw new BinLabException("Nothing to save", BinLabErrors.kUnhandledAggregateAddHandlerError);
        }
        if (!parent.parts.contains(part)) {
            parent.addPart(part);
        }
        return part.id;
    }

    /** a new item, with its pictures and comments */
    private BoardItem newItem(Aggregate a, int memberID)
    {
        BoardItem item = new BoardItem();
        item.id = newID();
        item.read(a);
        for (Aggregate pic = OMPMessages.next(a, OMPService.PIC, null); pic != null; pic = OMPMessages.next(a, OMPService.PIC, pic)) {
            BoardPart part = newPicture(pic);
            if (part != null) {
                item.addPart(part);
            }
        }
        for (Aggregate c = OMPMessages.next(a, OMPService.COMMENT, null); c != null; c = OMPMessages.next(a, OMPService.COMMENT, c)) {
            item.addPart(newComment(c, OMPMessages.getInt(c, OMPService.AUTHORID, memberID)));
        }
        return item;
    }

    /** a new picture: its bytes, or those of the saved picture it names */
    private BoardPart newPicture(Aggregate a)
    {
        byte[] image = OMPMessages.getBytes(a, OMPService.IMAGE);
        if (image == null) {
            BoardPart saved = (BoardPart)pictures.get(new Integer(OMPMessages.getInt(a, OMPService.TRACKID, 0)));
            if (saved == null) {
                return null;
            }
            image = saved.image;
        }
        BoardPart part = new BoardPart();
        part.id = newID();
        part.picture = true;
        part.image = image;
        part.position = OMPMessages.getInt(a, OMPService.POSITION, -1);
        if (part.position < 0) {
            part.position = Integer.MAX_VALUE;
        }
        pictures.put(new Integer(part.id), part);
        return part;
    }

    private BoardPart newComment(Aggregate a, int authorID)
    {
        BoardPart part = new BoardPart();
        part.id = newID();
        part.authorID = authorID;
        part.text = OMPMessages.getText(a, OMPService.TEXT, "");
        return part;
    }

    private BoardBulletin bulletin(int bulletinID) throws BinLabException
    {
        for (int i = 0; i < bulletins.size(); i++) {
            if (((BoardBulletin)bulletins.elementAt(i)).id == bulletinID) {
                return (BoardBulletin)bulletins.elementAt(i);
            }
        }
        throw new BinLabException("No bulletin " + bulletinID, BinLabErrors.kInvBltReqTrackIdNotFound);
    }

    private BoardPage page(int pageID) throws BinLabException
    {
        BoardPage p = (BoardPage)pages.get(new Integer(pageID));
        if (p == null) {
            throw new BinLabException("No page " + pageID, BinLabErrors.kInvPageRecReqTrackIdNotFound);
        }
        return p;
    }

    /** the ids in a that are not in b */
    private static Vector without(Vector a, Vector b)
    {
        Vector v = new Vector();
        for (int i = 0; i < a.size(); i++) {
            if (!b.contains(a.elementAt(i))) {
                v.addElement(a.elementAt(i));
            }
        }
        return v;
    }

    private int newID()
    {
        return ++lastID;
    }
}
