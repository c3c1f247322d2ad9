/*
 * Checks that requests and picture streams which fail still reach their callers as failures. A
 * Probe stands in for every party to a request and records each callback it gets in a shared
 * vector, waking any thread that is waiting. The heard and first methods poll that vector for up
 * to about ten seconds. The first test makes one request whose builder throws and sends another to
 * port 1 of the local host. The second feeds broken replies and streams to StreamCallback and
 * DataLoader. The third rewrites the address file with a trailing line break.
 */
package binary.DBConnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;

import binary.exceptions.BinLabException;
import binary.fsi.FSIReceiver;
import binary.fsi.SaveLock;
import binary.message.Message;
import binary.message.MessageBuilder;
import netscape.application.Target;

/**
 * Requests and picture streams that fail end in a failure their caller hears of.
 */
public class FailureTest
{
    /** the builder, callback, receiver and command target of a request: keeps what it is told */
    public static class Probe implements MessageBuilder, MessageCallback, FSIReceiver, Target
    {
        /**
         * Holds every callback argument in arrival order; it is only touched while holding the
         * probe's monitor.
         */
        Vector heard = new Vector();

        /**
         * notifyAll wakes a thread blocked in heard or first, so it checks again at once instead
         * of waiting out its 100 ms.
         */
        synchronized void hear(Object o) { heard.addElement(o); notifyAll(); }

        synchronized boolean heard(Object o) throws InterruptedException
        {
            // Waits at most 100 times for 100 ms each, about ten seconds in all, then gives the
            // final answer.
            for (int i = 0; i < 100 && !heard.contains(o); i++)
                wait(100);
            return heard.contains(o);
        }

        synchronized Object first() throws InterruptedException
        {
            for (int i = 0; i < 100 && heard.isEmpty(); i++)
                wait(100);
            // Null when nothing arrived within the wait.
            return heard.isEmpty() ? null : heard.firstElement();
        }

        /**
         * Throwing here makes the request fail before anything can be sent.
         */
        public Message build() { throw new IllegalStateException("no message"); }
        public void done(Object o) { hear(o); }
        /**
         * Only the note is kept, so a test can look for FSIReceiver.ERROR with heard.
         */
        public void Notify(int id, String note, Object data) { hear(note); }
        public void performCommand(String command, Object data) { hear(command); }
        public boolean isReceptive() { return true; }
        public FSIReceiver receiver() { return this; }
        public boolean wantsStream() { return false; }
        public void setSaveData(SaveLock s) { }
        public void receive(InputStream in) { }
    }

    @Test
    public void requestsThatCannotBeMadeOrSentAreAnswered() throws Exception
    {
        Probe builder = new Probe();
        ConnectionManager.connectionManager().requestConnection(
            new DBConnect(1, builder, Probe.class.getMethod("build", new Class[0]), new Object[0], 1, builder));
        // The failed build must come back through done as a BinLabException, not be lost.
        assertTrue(builder.first() instanceof BinLabException);
        Probe nobody = new Probe();
        new ClientDispatch().dispatch("127.0.0.1:1", "/servlet/Plugin", new Message("REQUEST"), nobody);
        assertTrue(nobody.first() instanceof BinLabException);
    }

    @Test
    public void picturesThatDoNotComeWholeEndInAFailure() throws Exception
    {
        // Neither reply carries a whole picture, so each must end with the receiver hearing ERROR.
        String[] answers = { "<REPLY><STATUS>305</>", "<REPLY><IMAGE>%       0</>" };
        for (int i = 0; i < answers.length; i++) {
            Probe receiver = new Probe();
            new StreamCallback(1, receiver, null).receive(new ByteArrayInputStream(answers[i].getBytes()));
            assertTrue(answers[i], receiver.heard(FSIReceiver.ERROR));
        }
        InputStream broken = new InputStream() {
            public int read() throws IOException { throw new IOException("connection reset"); }
        };
        // An empty stream, a short stream of five zero bytes, and a stream whose read always
        // throws.
        InputStream[] streams = { new ByteArrayInputStream(new byte[0]), new ByteArrayInputStream(new byte[5]), broken };
        for (int i = 0; i < streams.length; i++) {
            Probe target = new Probe();
            DataLoader loader = new DataLoader(new byte[10], streams[i], target);
            assertTrue("stream " + i, target.heard(StreamCallback.FAILED_LOADING_COMMAND));
            try {
                // Reading on to the end must throw an IOException; ending cleanly with -1 fails
                // the test.
                while (loader.read(new byte[10], 0, 10) != -1) { }
                fail("stream " + i + " read whole");
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void anAddressFileMayEndInALineBreak() throws Exception
    {
        File file = new File("services/AddressInfo.txt");
        byte[] installed = Files.readAllBytes(file.toPath());
        try {
            // The installed text is trimmed and then given one trailing newline; the finally block
            // restores the original bytes for the other tests.
            Files.write(file.toPath(), (new String(installed).trim() + "\n").getBytes());
            IPInfo.setServerAddress();
            assertEquals("/servlet/Plugin", IPInfo.getServletName());
        } finally {
            Files.write(file.toPath(), installed);
        }
    }
}
