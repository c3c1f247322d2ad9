package binary.MemDirService;

import binary.DBConnect.ConnectionManager;
import binary.DBConnect.DBConnect;
import binary.DBConnect.IPInfo;
import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.familynet.Email;
import binary.familynet.Group;
import binary.familynet.GroupDirectory;
import binary.familynet.Member;
import binary.familynet.MemberDirectory;
import binary.familynet.Password;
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
import binary.message.MessageBuilder;
import binary.message.OMPMessages;
import binary.message.TagTypes;

import java.lang.reflect.Method;
import java.util.Vector;

import netscape.application.Picture;

/**
 * The member directory service: the member's groups, the members of a group,
 * member records, new groups, invitations and passwords.  Each request is a
 * binary.message posted through DBConnect to the Plugin servlet; the reply
 * comes back to a MemDirCallback, which notifies the receiver on the
 * connection's thread.
 *
 * The request vocabulary below is shared with the server's directory handler.
 * A request is  &lt;MEMDIRREQ&gt;&lt;ACTION&gt;n ...fields... &lt;/&gt;, a reply is
 * &lt;MEMDIRREPLY&gt;&lt;STATUS&gt;0 ...fields... &lt;/&gt;, or a non-zero BinLabErrors
 * STATUS with an ERROR text.  Text travels as binary elements, numbers as
 * ascii elements; a group or a member is an aggregate of its fields.
 */
public class MemDirService implements Service, FSIPersistent, MessageBuilder {

   public static final String REQUEST = "MEMDIRREQ";
   public static final String REPLY = "MEMDIRREPLY";
   public static final String ACTION = "ACTION";
   public static final String STATUS = "STATUS";
   public static final String ERROR = "ERROR";
   /** the Integer answer: a group's id, 0 for a taken name, or a join code */
   public static final String RESULT = "RESULT";
   public static final String GROUP = "GROUP";
   public static final String GROUPID = "GROUPID";
   public static final String GROUPNAME = "GROUPNAME";
   public static final String INVITATION = "INVITATION";
   public static final String USED = "USED";
   public static final String MAX = "MAX";
   public static final String MEMBER = "MEMBER";
   public static final String MEMBERID = "MEMBERID";
   /** a member's record: the 22 fields Member(Vector) takes, in its order */
   public static final String[] MEMBER_FIELDS = {
      "FIRSTNAME", "LASTNAME", "USERNAME", "EMAIL", "PASSWORD", "ZIP",
      "PROVINCE", "COUNTRY", "BIRTHYEAR", "GENDER", "STATE", "EDUCATION",
      "MARITAL", "CHILDREN", "EMPLOYMENT", "JOB", "INCOME", "COMPUTERUSE",
      "SPORTS", "HOBBIES", "OTHER", "BRAND" };
   public static final int USERNAME_FIELD = 2;
   public static final int PASSWORD_FIELD = 4;
   public static final String TO = "TO";
   public static final String FROMNAME = "FROMNAME";
   public static final String FROMEMAIL = "FROMEMAIL";
   public static final String MESSAGE = "MESSAGE";
   public static final String BRAND = "BRAND";
   public static final String OLDPASSWORD = "OLDPASSWORD";
   public static final String NEWPASSWORD = "NEWPASSWORD";

   /** the actions; replies: GROUP list, GROUPID + MEMBER list, MEMBER, RESULT, nothing, MEMBER, RESULT, MEMBER */
   public static final int GET_GROUPS = 1;
   public static final int ENTER_GROUP = 2;
   public static final int GET_MEMBER = 3;
   public static final int CREATE_GROUP = 4;
   public static final int JOIN_GROUP = 5;
   public static final int INVITE = 6;
   public static final int CHANGE_PASSWORD = 7;
   public static final int LEAVE_GROUP = 8;
   public static final int WRITE_MEMBER = 9;

   private ServiceRegistry registry;

   public void setRegistry(ServiceRegistry registry) {
      this.registry = registry;
   }

   /**
	 * returns a Vector of the Class objects that this Service services
	 */
   public Vector getServiceTypes() {
      Vector v = new Vector();
      v.addElement(GroupDirectory.class);
      v.addElement(MemberDirectory.class);
      v.addElement(Member.class);
      v.addElement(Group.class);
      v.addElement(Email.class);
      v.addElement(Password.class);
      return v;
   }

   public void writeData(Object o) throws NotSupportedException {
      throw new NotSupportedException("synchronous writeData not supported", -1);
   }

   public Object getDataOfType(int propId, Class clazz) throws NotSupportedException {
      throw new NotSupportedException("synchronous getDataOfType not supported", -1);
   }

   public Object getItemByID(int propId, int key) throws NotSupportedException {
      throw new NotSupportedException("synchronous getItemByID not supported", -1);
   }

   public void deleteData(int propId, int key) throws NotSupportedException {
      throw new NotSupportedException("synchronous deleteData not supported", -1);
   }

   /**
    * @return the name of this
    */
   public String getName() {
      return "MemDirService";
   }

   public Picture getButtonUpPicture() {
      return null;
   }

   public Picture getButtonDownPicture() {
      return null;
   }

   public Object processData(Object o) throws FSICannotProcessException {
      throw new FSICannotProcessException();
   }

   /**
    * Creates a group (no invitation number), joins one (with a number),
    * sends an invitation, changes the password or writes a member record.
    */
   public void writeData(int requestNumber, SaveLock data, int memberID, FSIReceiver receiver) {
      int action = 0;
      if (data instanceof Group) {
         action = (((Group) data).getInvitationNum() == null) ? CREATE_GROUP : JOIN_GROUP;
      } else if (data instanceof Email) {
         action = INVITE;
      } else if (data instanceof Password) {
         action = CHANGE_PASSWORD;
      } else if (data instanceof Member) {
         action = WRITE_MEMBER;
      }
      send(requestNumber, action, data, null, data, receiver);
   }

   public void getDataOfType(int requestNumber, int msgID, Class clazz, FSIReceiver receiver) {
      send(requestNumber, 0, null, null, null, receiver);
   }

   /**
    * The member's group directory (key a Member), the member directory of a
    * group, entering it (key a Group), or a member record (key an Integer).
    */
   public void getItemByID(int requestNumber, Object key, SaveLock container, int memberID, FSIReceiver receiver) {
      int action = 0;
      if (key instanceof Member && container instanceof GroupDirectory) {
         action = GET_GROUPS;
      } else if (key instanceof Group && container instanceof MemberDirectory) {
         action = ENTER_GROUP;
      } else if (key instanceof Integer && container instanceof Member) {
         action = GET_MEMBER;
      }
      send(requestNumber, action, key, container, null, receiver);
   }

   /**
    * Takes a group off the member's list.
    */
   public void deleteData(int requestNumber, SaveLock data, int memberID, FSIReceiver receiver) {
      send(requestNumber, (data instanceof Group) ? LEAVE_GROUP : 0, data, null, null, receiver);
   }

   /**
    * Queues the request on the ConnectionManager; the signed post goes out as
    * the member who signed on (or registered), whose keys IPInfo holds.
    */
   private void send(int requestNumber, int action, Object item, Object container, SaveLock saveItem, FSIReceiver receiver) {
      MemDirCallback callback = new MemDirCallback(requestNumber, action, container, receiver);
      if (action == 0) {
         callback.later(new BinLabException("MemDirService does not support that request.", BinLabErrors.kInvAggReqActionNotSupported));
         return;
      }
      try {
         Method build = getClass().getMethod("buildRequest", new Class[] { Integer.class, Object.class });
         DBConnect connection = new DBConnect(IPInfo.getMemberID(), this, build,
               new Object[] { new Integer(action), item }, requestNumber, callback);
         connection.setSaveItem(saveItem);
         ConnectionManager.connectionManager().requestConnection(connection);
      } catch (Exception e) {
         callback.later(e);
      }
   }

   /**
    * Builds the request message; DBConnect calls it on its own thread.
    */
   public Message buildRequest(Integer action, Object item) {
      Message m = new Message(REQUEST);
      m.add(new Element(ACTION, action.toString()));
      switch (action.intValue()) {
      case ENTER_GROUP:
      case LEAVE_GROUP:
         m.add(new Element(GROUPID, String.valueOf(((Group) item).getGroupID())));
         break;
      case GET_MEMBER:
         m.add(new Element(MEMBERID, item.toString()));
         break;
      case JOIN_GROUP:
         OMPMessages.putText(m, INVITATION, ((Group) item).getInvitationNum());
         // the name goes with both
      case CREATE_GROUP:
         OMPMessages.putText(m, GROUPNAME, ((Group) item).getGroupName());
         break;
      case INVITE:
         Email email = (Email) item;
         m.add(new Element(GROUPID, String.valueOf(email.getgroupID())));
         OMPMessages.putText(m, GROUPNAME, email.getGroupName());
         OMPMessages.putText(m, FROMNAME, email.getFromName());
         OMPMessages.putText(m, FROMEMAIL, email.getFromEmail());
         OMPMessages.putText(m, MESSAGE, email.getMessage());
         OMPMessages.putText(m, BRAND, email.getDistTypeBrand());
         for (int i = 0; i < email.getTo().size(); i++) {
            OMPMessages.putText(m, TO, (String) email.getTo().elementAt(i));
         }
         break;
      case CHANGE_PASSWORD:
         OMPMessages.putText(m, OLDPASSWORD, ((Password) item).getOldPassword());
         OMPMessages.putText(m, NEWPASSWORD, ((Password) item).getNewPassword());
         break;
      case WRITE_MEMBER:
         m.add(memberAggregate((Member) item));
         break;
      }
      return m;
   }

   /**
    * Reads a reply into what the caller waits for: the filled container, an
    * Integer, a Member, null, or a BinLabException when the STATUS says so.
    */
   static Object readReply(int action, Message reply, Object container) {
      int status = reply.get(STATUS).getInt();
      if (status != 0) {
         return new BinLabException(OMPMessages.getText(reply, ERROR, null), status);
      }
      Vector parts = new Vector();
      for (TagTypes t = reply.getChild(); t != null; t = t.getNext()) {
         if (t.isAggregate()) {
            parts.addElement(t);
         }
      }
      switch (action) {
      case GET_GROUPS:
         netscape.util.Vector groups = new netscape.util.Vector();
         for (int i = 0; i < parts.size(); i++) {
            Aggregate g = (Aggregate) parts.elementAt(i);
            groups.addElement(g.get(GROUPID).getElementData());
            groups.addElement(OMPMessages.getText(g, GROUPNAME, null));
            groups.addElement(g.get(USED).getElementData());
            groups.addElement(g.get(MAX).getElementData());
         }
         ((GroupDirectory) container).setGroupVector(groups);
         return container;
      case ENTER_GROUP:
         MemberDirectory directory = (MemberDirectory) container;
         for (int i = 0; i < parts.size(); i++) {
            Member member = readMember((Aggregate) parts.elementAt(i));
            directory.getMembers().addElement(member);
            if (member.getID() == IPInfo.getMemberID()) {
               directory.setCurrentMember(member);
            }
         }
         directory.setGroupID(reply.get(GROUPID).getInt());
         return directory;
      case CREATE_GROUP:
      case JOIN_GROUP:
      case LEAVE_GROUP:
         return new Integer(reply.get(RESULT).getInt());
      case INVITE:
         return null;
      default:
         return readMember((Aggregate) parts.elementAt(0));
      }
   }

   /**
    * A member as an aggregate of its id and record.
    */
   private static Aggregate memberAggregate(Member member) {
      String password = (member.getPassword() == null) ? "" : member.getPassword().getNewPassword();
      String[] record = { member.getFirstName(), member.getLastName(), member.getUserName(),
            member.getEmail(), password, member.getZip(), member.getProvince(), member.getCountry(),
            member.getBirthYear(), member.getGender(), member.getState(), member.getEducation(),
            member.getMarital(), member.getChildren(), member.getEmployment(), member.getJob(),
            member.getIncome(), member.getComputerUse(), member.getSports(), member.getHobbies(),
            member.getOther(), member.getDistTypeBrand() };
      Aggregate a = new Aggregate(MEMBER);
      a.add(new Element(MEMBERID, String.valueOf(member.getID())));
      for (int i = 0; i < MEMBER_FIELDS.length; i++) {
         OMPMessages.putText(a, MEMBER_FIELDS[i], record[i]);
      }
      return a;
   }

   private static Member readMember(Aggregate a) {
      Vector record = new Vector();
      for (int i = 0; i < MEMBER_FIELDS.length; i++) {
         record.addElement(OMPMessages.getText(a, MEMBER_FIELDS[i], "n"));
      }
      Member member = new Member(record);
      member.setID(a.get(MEMBERID).getInt());
      return member;
   }
}
