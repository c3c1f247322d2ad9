/*
 * Stand-in for the Netscape IFC class netscape.util.Archiver, written
 * on the JDK for PeoplePost. The archive is not IFC's format: it is a
 * Java object stream, which Unarchiver reads back.
 */
package netscape.util;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes an object graph to a stream. The root (a TextView for the
 * program) writes its own state: it implements java.io.Externalizable.
 */
public class Archiver {

    public static void writeObject(OutputStream stream, Object root) throws IOException, CodingException {
        ObjectOutputStream out = new ObjectOutputStream(stream);
        try {
            out.writeObject(root);
        } catch (NotSerializableException e) {
            throw new CodingException("cannot archive " + e.getMessage());
        }
        out.flush();
    }
}
