/*
 * Stand-in for the Netscape IFC class netscape.util.Hashtable, written
 * on the JDK for PeoplePost: only the members the program uses.
 */
package netscape.util;

/**
 * A key to value table. Equality of tables is identity (as in IFC),
 * the storage is a synchronized java.util.Hashtable. A null key finds
 * nothing and putting a null value removes the key.
 */
public class Hashtable implements Cloneable {

    java.util.Hashtable table = new java.util.Hashtable();

    public Hashtable() {
    }

    public int size() {
        return table.size();
    }

    public int count() {
        return table.size();
    }

    public boolean isEmpty() {
        return table.isEmpty();
    }

    public Object get(Object key) {
        return key == null ? null : table.get(key);
    }

    public boolean containsKey(Object key) {
        return key != null && table.containsKey(key);
    }

    public Object put(Object key, Object value) {
        if (value == null) {
            return remove(key);
        }
        return table.put(key, value);
    }

    public Object remove(Object key) {
        return key == null ? null : table.remove(key);
    }

    public void clear() {
        table.clear();
    }

    public Enumeration keys() {
        return enumerate(keysVector());
    }

    public Enumeration elements() {
        Vector values = new Vector();
        values.items.addAll(table.values());
        return enumerate(values);
    }

    /** The keys, in a new Vector. */
    public Vector keysVector() {
        Vector keys = new Vector();
        synchronized (table) {
            keys.items.addAll(table.keySet());
        }
        return keys;
    }

    private static Enumeration enumerate(Vector vector) {
        return vector.elements();
    }

    /** Returns a shallow copy. */
    public Object clone() {
        try {
            Hashtable copy = (Hashtable) super.clone();
            copy.table = (java.util.Hashtable) table.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public String toString() {
        return table.toString();
    }
}
