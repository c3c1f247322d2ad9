/*
 * Stand-in for the Netscape IFC class netscape.util.Unarchiver, written
 * on the JDK for PeoplePost: reads back what Archiver writes.
 */
package netscape.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

/**
 * Reads an object graph written by Archiver.
 */
public class Unarchiver {

    public static Object readObject(InputStream stream) throws IOException, CodingException {
        try {
            return new ObjectInputStream(stream).readObject();
        } catch (ClassNotFoundException e) {
            throw new CodingException("unknown class " + e.getMessage());
        } catch (InvalidClassException e) {
            throw new CodingException(e.getMessage());
        } catch (StreamCorruptedException e) {
            throw new CodingException("not an archive: " + e.getMessage());
        }
    }
}
