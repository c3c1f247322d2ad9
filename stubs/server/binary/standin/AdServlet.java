/*
 * Stand-in for the lost PeoplePost ad servlet (/servlet/AdServlet), a
 * plain one: it holds a few ads, each a blank placeholder picture and a
 * page it serves itself, and hands them out in turn.
 *   POST <GETAD>member,brand,lastAdID<\>  -> a serialized binary.familynet.Ad
 *   POST <ADCLICK>adID,member<\>          -> a serialized String; the click is recorded
 *   GET  .../adN.gif, .../adN.html        -> the picture and the page of ad N
 */
package binary.standin;

import binary.familynet.Ad;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;

public class AdServlet implements HttpHandler
{
    /** how many ads it holds, numbered 1.. */
    private static final int ADS = 3;

    /** each GETAD request's "member,brand,lastAdID" */
    public Vector requests = new Vector();
    /** each ADCLICK's "adID,member" */
    public Vector clicks = new Vector();

    private byte[] picture;

    public AdServlet() throws IOException
    {
        // blank, the size of the banner
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        BufferedImage image = new BufferedImage(468, 60, BufferedImage.TYPE_BYTE_INDEXED);
        Graphics g = image.getGraphics();
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, 468, 60);
        ImageIO.write(image, "gif", gif);
        picture = gif.toByteArray();
    }

    public void handle(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("GET"))
        {
            if (path.endsWith(".gif"))
                reply(exchange, "image/gif", picture);
            else
                reply(exchange, "text/html", ("<html><body>PeoplePost ad "
                    + path.substring(path.lastIndexOf('/') + 1) + "</body></html>").getBytes());
            return;
        }
        String request = new String(exchange.getRequestBody().readAllBytes());
        String fields = request.substring(request.indexOf('>') + 1, request.lastIndexOf("<\\>"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bytes);
        if (request.startsWith("<GETAD>"))
        {
            requests.addElement(fields);
            int lastAdID = Integer.parseInt(fields.substring(fields.lastIndexOf(',') + 1).trim());
            int id = Math.max(lastAdID, 0) % ADS + 1;
            String here = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/servlet/AdServlet/ad" + id;
            oos.writeObject(new Ad(new URL(here + ".gif"), new URL(here + ".html"), id));
        }
        else
        {
            clicks.addElement(fields);
            oos.writeObject("OK");
        }
        oos.close();
        reply(exchange, "application/octet-stream", bytes.toByteArray());
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
