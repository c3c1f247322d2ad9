/*
 * Stand-in for the Netscape IFC interface netscape.util.Enumeration,
 * written on the JDK for PeoplePost: only what the program uses.
 */
package netscape.util;

/**
 * Walks the elements of a Vector or the keys of a Hashtable.
 */
public interface Enumeration {

    public boolean hasMoreElements();

    public Object nextElement();
}
