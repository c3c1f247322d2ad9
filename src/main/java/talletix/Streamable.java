package talletix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An object that can write itself to a stream and read itself back.
 */
public interface Streamable {

    /** Writes this object onto a stream.
	@param os OutputStream to write to.
    */
    public void output(OutputStream os) throws IOException;

    /** Reads this object from a stream.
	@param is InputStream to read from.
    */
    public void input(InputStream is) throws IOException;
}
