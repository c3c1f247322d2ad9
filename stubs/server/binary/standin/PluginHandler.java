/*
 * Stand-in for the lost PeoplePost web server: one part of its
 * /servlet/Plugin servlet.  Each part answers the requests whose
 * tags it knows and leaves the others to the next part.
 */
package binary.standin;

import binary.message.Message;

import java.io.IOException;
import java.io.OutputStream;

public interface PluginHandler
{
    /**
     * Answers a verified request of the member, writing the reply
     * (a binary.message) to reply.  Returns false, having written
     * nothing, when the request is not one of this part's.
     */
    boolean handle(int memberID, Message request, OutputStream reply) throws IOException;
}
