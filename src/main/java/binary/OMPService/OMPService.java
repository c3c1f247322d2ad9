/*
 * Turns the bulletin-board calls of the fsi Service interface into OMPRequest objects and queues
 * each as a DBConnect on the ConnectionManager. DBConnect calls OMPRequest.build, which lands in
 * buildRequest on the connection's thread; the reply goes to OMPRequest.done, then to answer and
 * readReply, and ends in one Notify carrying the caller's request number. A request that is
 * refused or cannot be queued stores its failure on the request and runs the request on a new
 * thread, so the failure takes that same answer path. Picture fetches use a PictureCallback in
 * place of the request, or skip the connection when the registry's Cache holds the picture. The
 * write and read helpers map Bulletin, Page, MediaItem, Picture and Comment to and from the tagged
 * aggregates.
 */
package binary.OMPService;

import binary.DBConnect.Archivers;
import binary.DBConnect.ConnectionManager;
import binary.DBConnect.DBConnect;
import binary.DBConnect.IPInfo;
import binary.DBConnect.MessageCallback;
import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.familynet.AsynchronouslySavable;
import binary.familynet.Bulletin;
import binary.familynet.BulletinBoard;
import binary.familynet.Comment;
import binary.familynet.CommentItem;
import binary.familynet.MediaItem;
import binary.familynet.Member;
import binary.familynet.Page;
import binary.fsi.Cache;
import binary.fsi.FSICannotProcessException;
import binary.fsi.FSIPersistent;
import binary.fsi.FSIReceiver;
import binary.fsi.NotSupportedException;
import binary.fsi.SaveLock;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;
import binary.message.Aggregate;
import binary.message.Element;
import binary.message.Message;
import binary.message.OMPMessages;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import netscape.application.Picture;
import netscape.application.Rect;

/**
 * The bulletin boards of the groups: the bulletin browser, the bulletin
 * editor and the picture editors ask this service for boards, bulletins,
 * pages, their parts and pictures.  Every request goes to the Plugin
 * servlet as a signed binary.message (DBConnect, ConnectionManager), and
 * its answer comes back on the connection's thread as a Notify carrying
 * the caller's request number.  Pictures stream in (StreamCallback,
 * DataLoader) or come from the registry's Cache.
 *
 * The request vocabulary below is used by both ends.
 */
public class OMPService implements Service, FSIPersistent {

   /** root tag of every request */
   public static final String REQUEST = "OMP";
   /** root tag of every answer */
   public static final String REPLY = "OMPREPLY";

   // elements of a request or an answer
   public static final String ACTION = "ACTION";
   /**
    * readReply reads a missing STATUS as 0, so an answer without one counts as success.
    */
   public static final String STATUS = "STATUS";    // 0, or a BinLabErrors code
   /**
    * When MSG is missing, readReply uses "The server refused the request." as the error text.
    */
   public static final String MSG = "MSG";          // text of a refusal
   public static final String GROUPID = "GROUPID";
   /**
    * writePage also carries the page's own id under TRACKID, and a SAVE_PART answer returns the
    * part's new id in it.
    */
   public static final String TRACKID = "TRACKID";  // the id of what the request or answer is about
   public static final String PAGEID = "PAGEID";
   public static final String PARENTID = "PARENTID";
   public static final String POSITION = "POSITION";

   // actions (the numbers of binary.familynet.RequestTypes)
   public static final int GET_PAGE = 2;         // TRACKID -> PAGE
   /**
    * The answer to this action goes to the PictureCallback given in getItemByID, not to readReply.
    */
   public static final int GET_PICTURE = 3;      // TRACKID -> TRACKID, IMAGE (raw)
   public static final int SAVE_BULLETIN = 4;    // BLT -> BLT
   public static final int SAVE_PAGE = 5;        // PAGE -> PAGE
   /**
    * writeData picks this for any SaveLock that is neither a Bulletin nor a Page.
    */
   public static final int SAVE_PART = 6;        // PAGEID, PARENTID, ITEM|PIC|COMMENT -> TRACKID
   public static final int DELETE_PART = 7;      // PAGEID, TRACKID
   /**
    * Chosen for a Page whose pageID is not 0; only its id and page number are sent.
    */
   public static final int PAGE_NUMBER = 8;      // PAGEID, NUM
   public static final int GET_BOARD = 9;        // GROUPID -> BLT...
   public static final int MODIFY_BULLETIN = 10; // BLT -> BLT
   public static final int DELETE_BULLETIN = 11; // TRACKID

   // a bulletin
   public static final String BLT = "BLT";
   public static final String AUTHORID = "AUTHORID";
   public static final String TYPE = "TYPE";        // Bulletin.BULLETIN_TYPE, POSTIT_TYPE, PICTURE_TYPE
   public static final String TITLE = "TITLE";
   public static final String POS = "POS";          // (x,y) on the board
   public static final String CREATED = "CREATED";  // milliseconds
   public static final String MODIFIED = "MODIFIED";
   public static final String MAGNET = "MAGNET";
   public static final String THUMB = "THUMB";      // as Archivers.thumbnailArchiver makes it
   public static final String THUMBID = "THUMBID";
   /**
    * Read by readBulletin only; writeBulletin sends no PAGES element.
    */
   public static final String PAGES = "PAGES";      // (id,id,...) in page order
   public static final String BLOCKED = "BLOCKED";
   public static final String ACCESS = "ACCESS";
   public static final String GROUPS = "GROUPS";
   /**
    * readBulletin treats any value other than 1 as finished.
    */
   public static final String WIP = "WIP";          // 1 for work in progress

   // a page
   public static final String PAGE = "PAGE";
   public static final String BLTID = "BLTID";
   public static final String NUM = "NUM";
   public static final String LAYOUT = "LAYOUT";
   public static final String FONT = "FONT";
   public static final String SIZE = "SIZE";
   public static final String FORE = "FORE";
   public static final String BACK = "BACK";

   // the parts of a page
   public static final String ITEM = "ITEM";
   public static final String MTYPE = "MTYPE";      // MediaItem type
   public static final String BOUNDS = "BOUNDS";
   public static final String TEXT = "TEXT";
   public static final String DATA = "DATA";        // the archived text view of text and title items
   public static final String PIC = "PIC";
   public static final String IMAGE = "IMAGE";      // the bytes of the picture's source file
   public static final String COMMENT = "COMMENT";

   /**
    * Must be set before getItemByID on a Picture (its Cache) and before a page with comments is
    * read (getMemberforID).
    */
   private ServiceRegistry registry;

   public void setRegistry(ServiceRegistry registry) {
      this.registry = registry;
   }

   /**
    * returns a Vector of the Class objects that this Service services
    */
   public Vector getServiceTypes() {
      Vector v = new Vector();
      v.addElement(BulletinBoard.class);
      v.addElement(Bulletin.class);
      v.addElement(Page.class);
      v.addElement(Picture.class);
      return v;
   }

   /**
    * The four synchronous forms always throw; callers must use the asynchronous overloads below.
    */
   public void writeData(Object o) throws NotSupportedException {
      throw new NotSupportedException("synchronous writeData not supported", -1);
   }

   public Object getDataOfType(int readType, Class clazz) throws NotSupportedException {
      throw new NotSupportedException("synchronous getDataOfType not supported", -1);
   }

   public Object getItemByID(int readType, int key) throws NotSupportedException {
      throw new NotSupportedException("synchronous getItemByID not supported", -1);
   }

   public void deleteData(int writeType, int key) throws NotSupportedException {
      throw new NotSupportedException("synchronous deleteData not supported", -1);
   }

   /**
    * @return the name of this
    */
   public String getName() {
      return "OMPService";
   }

   public Picture getButtonUpPicture() {
      return null;
   }

   public Picture getButtonDownPicture() {
      return null;
   }

   /**
    * Decodes a pushed message into the Bulletin it carries.
    */
   public Object processData(Object o) throws FSICannotProcessException {
      // <CALLBACK><ID>CBOMP<BLT><ACTION>n<BLT>...the bulletin...</></></>
      Aggregate push = OMPMessages.next((Message)o, BLT, null);
      // Takes the first BLT under the message, then the first BLT inside that one; if either is
      // missing, the push is refused.
      Aggregate blt = (push == null) ? null : OMPMessages.next(push, BLT, null);
      if (blt == null) {
         throw new FSICannotProcessException();
      }
      return readBulletin(blt);
   }

   // ----- the asynchronous requests -----

   /**
    * Saves a bulletin (new when its trackID is 0), a page (new when its
    * pageID is 0, otherwise only its number) or a part of a saved page
    * (a text or title item, a picture of a slide show, a comment).
    */
   public void writeData(int requestNo, SaveLock data, int memberID, FSIReceiver receiver) {
      // SAVE_PART is the default, so every SaveLock other than a Bulletin or a Page is treated as
      // a part of a saved page.
      int action = SAVE_PART;
      if (data instanceof Bulletin) {
         // A trackID of 0 means it has never been saved: 0 gives SAVE_BULLETIN, and 57 gives
         // MODIFY_BULLETIN.
         action = (((Bulletin)data).getTrackID() == 0) ? SAVE_BULLETIN : MODIFY_BULLETIN;
      } else if (data instanceof Page) {
         action = (((Page)data).getPageID() == 0) ? SAVE_PAGE : PAGE_NUMBER;
      }
      // The data also goes to DBConnect as the save item; answer calls finishWriting on r.saveItem
      // only when setSaveData has filled it.
      send(new OMPRequest(this, action, requestNo, data, receiver), data, null);
   }

   /**
    * Sends the bulletin board of the group (msgID holds the group's id)
    */
   public void getDataOfType(int requestNo, int groupID, Class type, FSIReceiver receiver) {
      // The request is built before the type check so that a refusal has a request number and
      // receiver to report through.
      OMPRequest r = new OMPRequest(this, GET_BOARD, requestNo, new Integer(groupID), receiver);
      // Only BulletinBoard is served; any other class gets the kInvAggReqActionNotSupported error.
      if (type != BulletinBoard.class) {
         refuse(r);
      } else {
         send(r, null, null);
      }
   }

   /**
    * Sends the page (a Page container) or the picture (a Picture container)
    * with the id in key.  A cached picture comes from the cache.
    */
   public void getItemByID(int requestNo, Object key, SaveLock container, int memberID, FSIReceiver receiver) {
      if (container instanceof Picture) {
         // A cached picture is loaded by the cache and never touches the connection; the key must
         // be an Integer or the cast fails.
         Cache cache = registry.getCache();
         int id = ((Integer)key).intValue();
         if (cache.isCached(id)) {
            cache.loadItem(id, container, requestNo, receiver);
         } else {
            // The PictureCallback takes the reply, so answer and readReply do not run for
            // pictures.
            send(new OMPRequest(this, GET_PICTURE, requestNo, key, receiver), null,
                 new PictureCallback(requestNo, receiver, registry));
         }
      } else {
         OMPRequest r = new OMPRequest(this, GET_PAGE, requestNo, key, receiver);
         // Both checks must hold: a Page container and an Integer key, otherwise the request is
         // refused.
         if (container instanceof Page && key instanceof Integer) {
            send(r, null, null);
         } else {
            refuse(r);
         }
      }
   }

   /**
    * Deletes a bulletin, or a picture of a saved slide show
    */
   public void deleteData(int requestNo, SaveLock item, int memberID, FSIReceiver receiver) {
      // Any item that is not a Bulletin gets DELETE_PART; of those, only a Picture is sent and the
      // rest are refused.
      OMPRequest r = new OMPRequest(this, (item instanceof Bulletin) ? DELETE_BULLETIN : DELETE_PART,
                                    requestNo, item, receiver);
      if (item instanceof Bulletin || item instanceof Picture) {
         send(r, null, null);
      } else {
         refuse(r);
      }
   }

   /**
    * queues the request on the connection manager
    */
   private void send(OMPRequest r, SaveLock saveItem, MessageCallback callback) {
      if (callback == null) {
         // With no separate callback, the request itself gets done and routes the reply to answer.
         callback = r;
      }
      try {
         // The request is the MessageBuilder and BUILD takes no arguments, hence the empty
         // argument array.
         DBConnect conn = new DBConnect(IPInfo.getMemberID(), r, OMPRequest.BUILD, new Object[0], r.requestNo, callback);
         if (saveItem != null) {
            conn.setSaveItem(saveItem);
         }
         ConnectionManager.connectionManager().requestConnection(conn);
      } catch (IOException e) {
         // Only an IOException is caught here; the failure is delivered by OMPRequest.run on a new
         // thread, so Notify never runs inside the caller's call.
         r.failure = e;
         new Thread(r).start();
      }
   }

   private void refuse(OMPRequest r) {
      // Same delivery as a failed send: run calls done(failure), and answer reports the failure
      // before it looks at any reply.
      r.failure = new BinLabException("OMPService can not do that.", BinLabErrors.kInvAggReqActionNotSupported);
      new Thread(r).start();
   }

   /**
    * Builds the message of a request (DBConnect calls this through
    * OMPRequest.build, on the connection's thread, after startWriting).
    */
   Message buildRequest(OMPRequest r) {
      Message m = new Message(REQUEST);
      // ACTION goes first in every request, including the empty one sent after a build failure.
      OMPMessages.putInt(m, ACTION, r.action);
      try {
         switch (r.action) {
            case GET_BOARD:
               OMPMessages.putInt(m, GROUPID, ((Integer)r.subject).intValue());
               break;
            case GET_PAGE:
            case GET_PICTURE:
               OMPMessages.putInt(m, TRACKID, ((Integer)r.subject).intValue());
               break;
            case SAVE_BULLETIN:
            case MODIFY_BULLETIN:
               m.add(writeBulletin((Bulletin)r.subject));
               break;
            case SAVE_PAGE:
               m.add(writePage((Page)r.subject));
               break;
            case PAGE_NUMBER:
               OMPMessages.putInt(m, PAGEID, ((Page)r.subject).getPageID());
               OMPMessages.putInt(m, NUM, ((Page)r.subject).getPageNum());
               break;
            case SAVE_PART:
               writePart(m, (SaveLock)r.subject);
               break;
            case DELETE_PART:
               // The picture's parent must be a Page, since the servlet needs the page id as well
               // as the picture's own id.
               OMPMessages.putInt(m, PAGEID, ((Page)((Picture)r.subject).getParent()).getPageID());
               OMPMessages.putInt(m, TRACKID, ((Picture)r.subject).getTrackID());
               break;
            case DELETE_BULLETIN:
               OMPMessages.putInt(m, TRACKID, ((Bulletin)r.subject).getTrackID());
               break;
         }
      } catch (Throwable t) {
         // send nothing the servlet would act on; the failure is the answer
         r.failure = new BinLabException("The request could not be made: " + t, BinLabErrors.kUnhandledAggregateHandlerError);
         m = new Message(REQUEST);
         OMPMessages.putInt(m, ACTION, 0);
      }
      return m;
   }

   /**
    * Turns the servlet's answer into the result, finishes the write and
    * notifies the receiver.
    */
   void answer(OMPRequest r, Object reply) {
      Object result;
      try {
         // A failure recorded earlier wins over any reply, so a build error is never hidden by a
         // success STATUS.
         if (r.failure != null) {
            result = r.failure;
         } else if (reply instanceof Message) {
            result = readReply(r, (Message)reply);
         } else if (reply instanceof Exception) {
            result = reply;
         } else {
            // Any other reply, null for example, is turned into a "No answer." error.
            result = new BinLabException("No answer.", BinLabErrors.kUnhandledAggregateHandlerError);
         }
      } catch (Throwable t) {
         result = new BinLabException("The answer could not be read: " + t, BinLabErrors.kUnhandledAggregateReceiveHandlerError);
      }
      // finishWriting runs before Notify and runs on errors too, so a save lock is released
      // however the request ends.
      if (r.saveItem != null) {
         r.saveItem.finishWriting();
      }
      // A receiver that is no longer receptive gets nothing; the write is still finished above.
      if (r.receiver.isReceptive()) {
         r.receiver.Notify(r.requestNo, (result instanceof Exception) ? FSIReceiver.ERROR : FSIReceiver.DATA_COMPLETE, result);
      }
   }

   private Object readReply(OMPRequest r, Message reply) {
      int status = OMPMessages.getInt(reply, STATUS, 0);
      if (status != 0) {
         return new BinLabException(OMPMessages.getText(reply, MSG, "The server refused the request."), status);
      }
      switch (r.action) {
         case GET_BOARD:
            BulletinBoard board = new BulletinBoard();
            // Each BLT aggregate of the answer becomes one bulletin, added to the board in answer
            // order.
            for (Aggregate b = OMPMessages.next(reply, BLT, null); b != null; b = OMPMessages.next(reply, BLT, b)) {
               board.addBulletin(readBulletin(b));
            }
            return board;
         case GET_PAGE:
            return readPage(OMPMessages.next(reply, PAGE, null));
         case SAVE_BULLETIN:
         case MODIFY_BULLETIN:
            return readBulletin(OMPMessages.next(reply, BLT, null));
         case SAVE_PAGE:
            // markSaved writes the servlet's ids into the caller's own Page; a separate fresh Page
            // read from the same aggregate is what gets returned.
            Aggregate saved = OMPMessages.next(reply, PAGE, null);
            markSaved((Page)r.subject, saved);
            return readPage(saved);
         case SAVE_PART:
            // setID ignores ids of 0 or less, so an answer without TRACKID leaves the part's id
            // unchanged.
            setID(r.subject, OMPMessages.getInt(reply, TRACKID, 0));
            return r.subject;
         default:
            // DELETE_PART, DELETE_BULLETIN and PAGE_NUMBER answer with the subject itself once
            // STATUS is 0.
            return r.subject;
      }
   }

   // ----- bulletins -----

   private static Aggregate writeBulletin(Bulletin b) {
      Aggregate a = new Aggregate(BLT);
      OMPMessages.putInt(a, TRACKID, b.getTrackID());
      OMPMessages.putInt(a, AUTHORID, b.getAuthorID());
      int type = Bulletin.BULLETIN_TYPE;
      // Page count is tested first: a bulletin with no pages is a post-it even if its title is
      // PICTURE_TITLE.
      if (b.getNumberOfPages() == 0) {
         type = Bulletin.POSTIT_TYPE;
      } else if (b.getBulletinTitle().equals(Bulletin.PICTURE_TITLE)) {
         type = Bulletin.PICTURE_TYPE;
      }
      OMPMessages.putInt(a, TYPE, type);
      OMPMessages.putText(a, TITLE, b.getBulletinTitle());
      // The board position travels as a Point element, which readBulletin reads back with
      // getPoint.
      a.add(new Element(POS, new java.awt.Point(b.getxLoc(), b.getyLoc())));
      OMPMessages.putInt(a, CREATED, b.getCreationDate().getTime());
      OMPMessages.putInt(a, MODIFIED, b.getLastModDate().getTime());
      OMPMessages.putText(a, MAGNET, b.getMagnet());
      Picture thumb = b.getBulletinThumbNail();
      if (thumb != null) {
         // THUMB and THUMBID are written only when the bulletin has a thumbnail; readBulletin
         // skips the thumbnail when THUMB is absent.
         OMPMessages.putBytes(a, THUMB, Archivers.thumbnailArchiver(thumb));
         OMPMessages.putInt(a, THUMBID, thumb.getTrackID());
      }
      // ids keeps only the Integer entries of each list.
      OMPMessages.putIDs(a, BLOCKED, ids(b.getBlockedRecipientList()));
      OMPMessages.putIDs(a, ACCESS, ids(b.getAccessList()));
      OMPMessages.putIDs(a, GROUPS, ids(b.getGroupIdList()));
      OMPMessages.putInt(a, WIP, b.isWorkInProgress() ? 1 : 0);
      return a;
   }

   /**
    * Makes the Bulletin a BLT aggregate describes (as the board answers and
    * the pushes carry them); it arrives clean.
    */
   public static Bulletin readBulletin(Aggregate a) {
      Bulletin b = new Bulletin(OMPMessages.getInt(a, AUTHORID, 0));
      b.setTrackID(OMPMessages.getInt(a, TRACKID, 0));
      b.setBulletinTitle(OMPMessages.getText(a, TITLE, " "));
      java.awt.Point p = a.get(POS).getPoint();
      b.moveTo(p.x, p.y);
      // A missing CREATED keeps the creation date the new Bulletin already holds, since that date
      // is the default.
      b.getCreationDate().setTime(OMPMessages.getLong(a, CREATED, b.getCreationDate().getTime()));
      // A missing MODIFIED gives a date of 0 milliseconds.
      b.setLastModDate(new Date(OMPMessages.getLong(a, MODIFIED, 0)));
      b.setMagnet(OMPMessages.getText(a, MAGNET, null));
      byte[] thumb = OMPMessages.getBytes(a, THUMB);
      if (thumb != null) {
         Picture t = thumbnail(thumb);
         t.setTrackID(OMPMessages.getInt(a, THUMBID, 0));
         t.setDirty(false);
         b.setBulletinThumbNail(t);
      }
      b.setPageIDList(ifcVector(OMPMessages.getIDs(a, PAGES)));
      b.setBlockedRecipientList(ifcVector(OMPMessages.getIDs(a, BLOCKED)));
      b.setAccessList(ifcVector(OMPMessages.getIDs(a, ACCESS)));
      b.setGroupIdList(ifcVector(OMPMessages.getIDs(a, GROUPS)));
      b.setWorkInProgress(OMPMessages.getInt(a, WIP, 0) == 1);
      // Dirty is cleared after every setter has run, so the bulletin arrives clean as the method
      // comment says.
      b.setDirty(false);
      return b;
   }

   /**
    * the picture Archivers.thumbnailArchiver turned into RGB bytes
    * (width and height first)
    */
   private static Picture thumbnail(byte[] rgb) {
      // Three bytes per pixel; 1 or 2 trailing bytes that do not make a whole pixel are dropped.
      int[] pixels = new int[rgb.length / 3];
      for (int i = 0; i < pixels.length; i++) {
         // Alpha is forced opaque and each byte is masked to stop sign extension: bytes 0x80,
         // 0x01, 0xFF give 0xFF8001FF.
         pixels[i] = 0xff000000 | ((rgb[3*i] & 0xff) << 16) | ((rgb[3*i + 1] & 0xff) << 8) | (rgb[3*i + 2] & 0xff);
      }
      // Masking off the alpha leaves the 24-bit number: header bytes 00 00 40 give a width of 64.
      int w = pixels[0] & 0xffffff;
      int h = pixels[1] & 0xffffff;
      // The 2 passed here matches the two header entries that hold width and height, with w as the
      // row length.
      return new Picture(pixels, w, h, 2, w);
   }

   // ----- pages and their parts -----

   private static Aggregate writePage(Page p) throws IOException {
      Aggregate a = new Aggregate(PAGE);
      // The page's own id goes under TRACKID; a new page sends 0 here.
      OMPMessages.putInt(a, TRACKID, p.getPageID());
      OMPMessages.putInt(a, BLTID, p.getBulletinOwnerID());
      OMPMessages.putInt(a, NUM, p.getPageNum());
      OMPMessages.putInt(a, AUTHORID, p.getAuthorID());
      OMPMessages.putInt(a, LAYOUT, p.getLayoutID());
      OMPMessages.putText(a, FONT, p.getPageFont());
      OMPMessages.putInt(a, SIZE, p.getPageTextSize());
      OMPMessages.putInt(a, FORE, p.getPageForeColor());
      OMPMessages.putInt(a, BACK, p.getPageBackColor());
      OMPMessages.putIDs(a, GROUPS, ids(p.getMultiBltIdList()));
      netscape.util.Vector items = p.getMediaItems();
      // Items go out in list order, and markSaved relies on the answer's ITEM aggregates coming
      // back in that same order.
      for (int i = 0; i < items.size(); i++) {
         a.add(writeItem((MediaItem)items.elementAt(i)));
      }
      return a;
   }

   private static Aggregate writeItem(MediaItem mi) throws IOException {
      Aggregate a = new Aggregate(ITEM);
      OMPMessages.putInt(a, TRACKID, mi.getTrackID());
      OMPMessages.putInt(a, MTYPE, mi.getType());
      Rect r = mi.getBoundingRect();
      a.add(new Element(BOUNDS, new java.awt.Rectangle(r.x, r.y, r.width, r.height)));
      OMPMessages.putText(a, FONT, mi.getMediaFont());
      OMPMessages.putInt(a, SIZE, mi.getMediaTextSize());
      OMPMessages.putInt(a, FORE, mi.getMediaForeColor());
      OMPMessages.putInt(a, BACK, mi.getMediaBackColor());
      // TEXT and DATA are sent only when non-empty; readItem turns a missing TEXT back into "".
      if (mi.getTextData().length() > 0) {
         OMPMessages.putText(a, TEXT, mi.getTextData());
      }
      if (mi.getData().length > 0) {
         OMPMessages.putBytes(a, DATA, mi.getData());
      }
      // Only image items carry PIC children and only comment items carry COMMENT children.
      if (mi.getType() == MediaItem.IMAGE_MEDIA) {
         netscape.util.Vector slides = mi.getSlideShow();
         for (int i = 0; i < slides.size(); i++) {
            a.add(writePicture(slides.elementAt(i), i));
         }
      } else if (mi.getType() == MediaItem.COMMENT_MEDIA) {
         netscape.util.Vector comments = mi.getMediaData();
         for (int i = 0; i < comments.size(); i++) {
            a.add(writeComment((Comment)comments.elementAt(i)));
         }
      }
      return a;
   }

   /**
    * a picture of a slide show: a new one with the bytes of its source
    * file, a saved one by its id
    */
   private static Aggregate writePicture(Object slide, int position) throws IOException {
      Aggregate a = new Aggregate(PIC);
      int id;
      // A slide is either a Picture or the Integer id that readItem stores; anything else fails
      // the cast.
      if (slide instanceof Picture) {
         id = ((Picture)slide).getTrackID();
      } else {
         id = ((Integer)slide).intValue();
      }
      OMPMessages.putInt(a, TRACKID, id);
      OMPMessages.putInt(a, POSITION, position);
      // The picture's bytes are sent only for an unsaved picture (id 0 or less) that has a source
      // file; saved ones go by id alone.
      if (slide instanceof Picture && id <= 0 && ((Picture)slide).getSourceFile() != null) {
         OMPMessages.putBytes(a, IMAGE, Archivers.imageArchiver((Picture)slide));
      }
      return a;
   }

   private static Aggregate writeComment(Comment c) {
      Aggregate a = new Aggregate(COMMENT);
      OMPMessages.putInt(a, TRACKID, c.getTrackID());
      // A comment with no member is sent with author id 0.
      OMPMessages.putInt(a, AUTHORID, (c.getMember() == null) ? 0 : c.getMemID());
      OMPMessages.putText(a, TEXT, c.getString());
      return a;
   }

   /**
    * a changed part of a saved page: a text or title item, a picture of a
    * slide show or a comment
    */
   private static void writePart(Message m, SaveLock part) throws IOException {
      // The part's parent must be a Page; its id goes into PAGEID for all three kinds of part.
      Page page = (Page)part.getParent();
      OMPMessages.putInt(m, PAGEID, page.getPageID());
      if (part instanceof MediaItem) {
         // For an item the parent is the page itself, so PAGEID and PARENTID carry the same
         // number.
         OMPMessages.putInt(m, PARENTID, page.getPageID());
         m.add(writeItem((MediaItem)part));
      } else if (part instanceof Picture) {
         Picture pic = (Picture)part;
         // Stays -1 when no item of the page has the picture's parent track id; if several match,
         // the last one sets it.
         int position = -1;
         netscape.util.Vector items = page.getMediaItems();
         for (int i = 0; i < items.size(); i++) {
            MediaItem mi = (MediaItem)items.elementAt(i);
            if (mi.getTrackID() == pic.getParentTrackID()) {
               position = mi.getSlideShow().indexOf(pic);
            }
         }
         OMPMessages.putInt(m, PARENTID, pic.getParentTrackID());
         m.add(writePicture(pic, position));
      } else {
         OMPMessages.putInt(m, PARENTID, ((Comment)part).getParentTrackID());
         m.add(writeComment((Comment)part));
      }
   }

   private static void setID(Object part, int id) {
      // Ids of 0 or less are ignored, leaving the part's current id in place.
      if (id > 0) {
         // MediaItem and Picture are tested before the fallback cast; any other part must be
         // AsynchronouslySavable.
         if (part instanceof MediaItem) {
            ((MediaItem)part).setMediaItemID(id);
         } else if (part instanceof Picture) {
            ((Picture)part).setTrackID(id);
         } else {
            ((AsynchronouslySavable)part).setTrackID(id);
         }
      }
   }

   /**
    * gives the page that was saved whole, and its parts, the ids the
    * servlet gave them (in the order they were sent), and marks them saved
    */
   private static void markSaved(Page page, Aggregate saved) {
      page.setPageID(OMPMessages.getInt(saved, TRACKID, 0));
      netscape.util.Vector items = page.getMediaItems();
      Aggregate item = null;
      for (int i = 0; i < items.size(); i++) {
         MediaItem mi = (MediaItem)items.elementAt(i);
         // ITEMs are paired with the page's items purely by position, the i-th sent with the i-th
         // answered.
         item = OMPMessages.next(saved, ITEM, item);
         mi.setMediaItemID(OMPMessages.getInt(item, TRACKID, 0));
         mi.setParentTrackID(page.getPageID());
         mi.setDirty(false);
         // Comment items pair COMMENT children with their comments; every other item pairs PIC
         // children with its slide show.
         netscape.util.Vector parts = (mi.getType() == MediaItem.COMMENT_MEDIA) ? mi.getMediaData() : mi.getSlideShow();
         String tag = (mi.getType() == MediaItem.COMMENT_MEDIA) ? COMMENT : PIC;
         Aggregate part = null;
         for (int j = 0; j < parts.size(); j++) {
            part = OMPMessages.next(item, tag, part);
            // An Integer slide still consumes its PIC aggregate, which keeps the later pairs
            // aligned, but only SaveLock entries get ids.
            if (parts.elementAt(j) instanceof SaveLock && part != null) {
               SaveLock lock = (SaveLock)parts.elementAt(j);
               setID(lock, OMPMessages.getInt(part, TRACKID, 0));
               lock.setDirty(false);
            }
         }
      }
   }

   /**
    * Missing fields fall back to layout 1, size 12, colours 0 and the font a new Page already has.
    */
   private Page readPage(Aggregate a) {
      Page p = new Page();
      p.setPageID(OMPMessages.getInt(a, TRACKID, 0));
      p.setPageNum(OMPMessages.getInt(a, NUM, 0));
      p.setAuthorID(OMPMessages.getInt(a, AUTHORID, 0));
      p.setBulletinOwnerID(OMPMessages.getInt(a, BLTID, 0));
      p.setLayoutID(OMPMessages.getInt(a, LAYOUT, 1));
      p.setPageFont(OMPMessages.getText(a, FONT, p.getPageFont()));
      p.setPageFontSize(OMPMessages.getInt(a, SIZE, 12));
      p.setPageForeColor(OMPMessages.getInt(a, FORE, 0));
      p.setPageBackColor(OMPMessages.getInt(a, BACK, 0));
      p.setMultiBltIdList(ifcVector(OMPMessages.getIDs(a, GROUPS)));
      netscape.util.Vector items = new netscape.util.Vector();
      for (Aggregate i = OMPMessages.next(a, ITEM, null); i != null; i = OMPMessages.next(a, ITEM, i)) {
         // Each item gets the page id as its parent, so readPage sets the page id before reading
         // items.
         items.addElement(readItem(i, p.getPageID()));
      }
      p.setMediaItems(items);
      p.setDirty(false);
      return p;
   }

   private MediaItem readItem(Aggregate a, int pageID) {
      int type = OMPMessages.getInt(a, MTYPE, 0);
      java.awt.Rectangle r = a.get(BOUNDS).getRectangle();
      Rect bounds = new Rect(r.x, r.y, r.width, r.height);
      // COMMENT_MEDIA items are built as CommentItem; every other type as a plain MediaItem.
      MediaItem mi = (type == MediaItem.COMMENT_MEDIA) ? new CommentItem(bounds) : new MediaItem(type, bounds);
      mi.setMediaItemID(OMPMessages.getInt(a, TRACKID, 0));
      mi.setParentTrackID(pageID);
      mi.setTextFont(OMPMessages.getText(a, FONT, null));
      // -1 is the default for a missing size or colour.
      mi.setTextSize(OMPMessages.getInt(a, SIZE, -1));
      mi.setForecolor(OMPMessages.getInt(a, FORE, -1));
      mi.setBackcolor(OMPMessages.getInt(a, BACK, -1));
      mi.setTextData(OMPMessages.getText(a, TEXT, ""));
      byte[] data = OMPMessages.getBytes(a, DATA);
      if (data != null) {
         mi.setData(data);
      }
      for (Aggregate pic = OMPMessages.next(a, PIC, null); pic != null; pic = OMPMessages.next(a, PIC, pic)) {
         // Pictures come back as Integer ids, the same form writePicture accepts for a saved
         // slide.
         mi.addNewImageRef(new Integer(OMPMessages.getInt(pic, TRACKID, 0)));
      }
      for (Aggregate c = OMPMessages.next(a, COMMENT, null); c != null; c = OMPMessages.next(a, COMMENT, c)) {
         int authorID = OMPMessages.getInt(c, AUTHORID, 0);
         Member author = registry.getMemberforID(authorID);
         if (author == null) {
            // An author the registry does not know gets a new Member from the id alone, named
            // "member 42" for id 42.
            author = new Member(authorID, "member " + authorID);
         }
         Comment comment = new Comment(OMPMessages.getText(c, TEXT, ""), author);
         comment.setTrackID(OMPMessages.getInt(c, TRACKID, 0));
         // The comment's parent is the item's track id, which setMediaItemID has already filled
         // above.
         comment.setParentTrackID(mi.getTrackID());
         comment.setDirty(false);
         mi.addNewMediaData(comment);
      }
      // Dirty is cleared last, after all the adds and setters above.
      mi.setDirty(false);
      return mi;
   }

   /**
    * Drops every entry that is not an Integer: [3, "x", 7] gives [3, 7].
    */
   private static Vector ids(netscape.util.Vector list) {
      Vector v = new Vector();
      for (int i = 0; i < list.size(); i++) {
         if (list.elementAt(i) instanceof Integer) {
            v.addElement(list.elementAt(i));
         }
      }
      return v;
   }

   /**
    * Copies a java.util.Vector into the netscape.util.Vector that the Bulletin and Page setters
    * take, keeping the order.
    */
   private static netscape.util.Vector ifcVector(Vector list) {
      netscape.util.Vector v = new netscape.util.Vector();
      for (int i = 0; i < list.size(); i++) {
         v.addElement(list.elementAt(i));
      }
      return v;
   }
}
