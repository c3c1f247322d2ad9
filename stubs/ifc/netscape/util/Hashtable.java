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
public class Hashtable {

    java.util.Hashtable table = new java.util.Hashtable();

    public Hashtable() {
    }

    public int size() {
        return table.size();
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

    public Enumeration keys() {
        return keysVector().elements();
    }

    /** The keys, in a new Vector. */
    public Vector keysVector() {
        Vector keys = new Vector();
        synchronized (table) {
            keys.items.addAll(table.keySet());
        }
        return keys;
    }

    public String toString() {
        return table.toString();
    }
}
