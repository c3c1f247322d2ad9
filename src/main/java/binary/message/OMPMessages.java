package binary.message;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Reading and writing the elements of the OMPService and MemDirService
 * requests and replies (the tags are the constants of the services).  Both
 * ends use these, the services and the Plugin servlet; they live here, in
 * the client's FamilyNet.jar, since each service has a jar of its own.
 *
 * Texts and bytes travel as binary elements: binary.message cannot carry an
 * empty ascii element, or ascii data holding a '<'.
 */
public class OMPMessages {

   /**
    * adds an element holding a number
    */
   public static void putInt(Aggregate a, String tag, long value) {
      a.add(new Element(tag, String.valueOf(value)));
   }

   /**
    * the number in the element, or the default when there is none
    */
   public static int getInt(Aggregate a, String tag, int dflt) {
      Element e = a.get(tag);
      if (e == null) {
         return dflt;
      }
      return Integer.parseInt(e.getElementData().trim());
   }

   public static long getLong(Aggregate a, String tag, long dflt) {
      Element e = a.get(tag);
      if (e == null) {
         return dflt;
      }
      return Long.parseLong(e.getElementData().trim());
   }

   /**
    * adds a binary element holding the bytes (null adds nothing)
    */
   public static void putBytes(Aggregate a, String tag, byte[] data) {
      if (data != null) {
         a.add(new Element(tag, data, data.length));
      }
   }

   /**
    * the bytes of the element, or null when there is none
    */
   public static byte[] getBytes(Aggregate a, String tag) {
      Element e = a.get(tag);
      if (e == null) {
         return null;
      }
      return e.getBinaryData();
   }

   /**
    * adds a text (null adds nothing)
    */
   public static void putText(Aggregate a, String tag, String text) {
      if (text != null) {
         try {
            putBytes(a, tag, text.getBytes("UTF-8"));
         } catch (UnsupportedEncodingException e) {
         }
      }
   }

   public static String getText(Aggregate a, String tag, String dflt) {
      byte[] data = getBytes(a, tag);
      if (data == null) {
         return dflt;
      }
      try {
         return new String(data, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         return dflt;
      }
   }

   /**
    * adds a list of numbers, written (a,b,c)
    */
   public static void putIDs(Aggregate a, String tag, Vector ids) {
      Element e = new Element(tag, "()");
      e.setElementData(tag, ids);
      a.add(e);
   }

   /**
    * the list of Integers in the element; empty when there is none
    */
   public static Vector getIDs(Aggregate a, String tag) {
      Element e = a.get(tag);
      Vector ids = null;
      if (e != null) {
         ids = e.getVector();
      }
      if (ids == null) {
         ids = new Vector();
      }
      return ids;
   }

   /**
    * the first child aggregate with the tag, after the given one (null: from the start)
    */
   public static Aggregate next(Aggregate parent, String tag, Aggregate after) {
      TagTypes node = (after == null) ? parent.getChild() : after.getNext();
      while (node != null) {
         if (node.isAggregate() && ((Aggregate)node).getTag().equals(tag)) {
            return (Aggregate)node;
         }
         node = node.getNext();
      }
      return null;
   }
}
