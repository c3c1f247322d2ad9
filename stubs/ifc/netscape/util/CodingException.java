/*
 * Stand-in for the Netscape IFC class netscape.util.CodingException,
 * written on the JDK for PeoplePost.
 */
package netscape.util;

/**
 * Thrown when an object cannot be archived or read back from an archive.
 */
public class CodingException extends Exception {

    public CodingException() {
        super();
    }

    public CodingException(String message) {
        super(message);
    }
}
