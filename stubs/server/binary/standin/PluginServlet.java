/*
 * Stand-in for the lost PeoplePost web server's /servlet/Plugin: it takes
 * the signed requests of the client's services (DBConnect) and hands each
 * to the PluginHandler that knows it.
 */
package binary.standin;

import binary.familynet.SignedData;
import binary.message.Message;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OutputStream;

/**
 * The request body is one serialized SignedData; its msgBytes, signed by
 * the member with the key it registered at logon, are a binary.message.
 * The reply body is what the first handler that takes the request writes.
 * A bad signature gets HTTP 403, a request no handler takes 404.
 */
public class PluginServlet implements HttpHandler
{
    private StandInServer server;

    public PluginServlet(StandInServer server)
    {
        this.server = server;
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        try {
            SignedData data;
            try {
                ObjectInputStream in = new ObjectInputStream(exchange.getRequestBody());
                data = (SignedData)in.readObject();
            } catch (ClassNotFoundException e) {
                throw new IOException(e.toString());
            }
            if (!server.verify(data.memberID, data.msgBytes, data.sig)) {
                System.err.println("PluginServlet: request of member " + data.memberID + " not verified");
                exchange.sendResponseHeaders(403, -1);
                return;
            }
            Message request = new Message();
            request.receive(new ByteArrayInputStream(data.msgBytes));

            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            boolean answered = false;
            for (int i = 0; i < server.pluginHandlers.size() && !answered; i++) {
                PluginHandler handler = (PluginHandler)server.pluginHandlers.elementAt(i);
                answered = handler.handle(data.memberID, request, reply);
            }
            if (!answered) {
                System.err.println("PluginServlet: no handler for " + new String(data.msgBytes, "ISO8859_1"));
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.sendResponseHeaders(200, reply.size());
            OutputStream out = exchange.getResponseBody();
            reply.writeTo(out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }
}
