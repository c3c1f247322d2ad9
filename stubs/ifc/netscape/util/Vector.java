/*
 * Stand-in for the Netscape IFC class netscape.util.Vector, written on
 * the JDK for PeoplePost: only the members the program uses.
 */
package netscape.util;

/**
 * A growable array of objects. Equality is identity (as in IFC), the
 * storage is a synchronized java.util.Vector.
 */
public class Vector implements Cloneable {

    java.util.Vector items;

    public Vector() {
        items = new java.util.Vector();
    }

    public int size() {
        return items.size();
    }

    public int count() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public Object elementAt(int index) {
        return items.elementAt(index);
    }

    /** Returns the first element, or null if the vector is empty. */
    public synchronized Object firstElement() {
        return items.isEmpty() ? null : items.firstElement();
    }

    /** Returns the last element, or null if the vector is empty. */
    public synchronized Object lastElement() {
        return items.isEmpty() ? null : items.lastElement();
    }

    public void addElement(Object element) {
        items.addElement(element);
    }

    public void addElements(Vector vector) {
        if (vector != null) {
            items.addAll(vector.items);
        }
    }

    public void insertElementAt(Object element, int index) {
        items.insertElementAt(element, index);
    }

    public void setElementAt(Object element, int index) {
        items.setElementAt(element, index);
    }

    public boolean removeElement(Object element) {
        return items.removeElement(element);
    }

    public void removeElementAt(int index) {
        items.removeElementAt(index);
    }

    public void removeAllElements() {
        items.removeAllElements();
    }

    public int indexOf(Object element) {
        return items.indexOf(element);
    }

    public boolean contains(Object element) {
        return items.contains(element);
    }

    /** A copy of the elements, safe to walk while others change the vector. */
    public Object[] elementArray() {
        return items.toArray();
    }

    public Enumeration elements() {
        final Object[] array = items.toArray();
        return new Enumeration() {
            int next = 0;

            public boolean hasMoreElements() {
                return next < array.length;
            }

            public Object nextElement() {
                if (next >= array.length) {
                    throw new java.util.NoSuchElementException();
                }
                return array[next++];
            }
        };
    }

    /** Returns a shallow copy. */
    public Object clone() {
        try {
            Vector copy = (Vector) super.clone();
            copy.items = (java.util.Vector) items.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public String toString() {
        return items.toString();
    }
}
