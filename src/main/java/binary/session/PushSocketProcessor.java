/*
 * Reads pushed objects from one accepted socket on its own thread, which the constructor starts,
 * and forwards the first String or byte-array payload to the owning PushReceiverImpl. The stream
 * filter admits SignedThing at the top level. Payloads of any other type are skipped while reading
 * continues. The socket is closed in the outer finally block.
 */
package binary.session;

import binary.security.SignedThing;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.Socket;

public class PushSocketProcessor implements Runnable {
	private Thread t = null;
	private Socket dataSock=null;
	private PushReceiverImpl receiver;
	
	public PushSocketProcessor(Socket s, PushReceiverImpl receiver) {
		this.receiver = receiver;
		dataSock = s;
		t = new Thread(this);
		t.start();
	}
	
	public void run() {
		System.err.println("PushReceiverServer accepting connection...");
		boolean gotPushed = false;
		try {
			ObjectInputStream ois = new ObjectInputStream(dataSock.getInputStream());
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("binary.security.SignedThing;!*"));
			System.err.println("Made the object input stream");
			try {
				// If the stream ends before a usable payload arrives, readObject throws, and the
				// exception is printed below.
				while (!gotPushed) {
					SignedThing st = (SignedThing) ois.readObject();

					if (st.thing instanceof String) {
						receiver.push((String)st.thing);
						gotPushed=true;
					} else if(st.thing instanceof byte[]) {
						gotPushed=true;
						this.receiver.push((byte[])st.thing, st.sig);
					}
				}
			} finally {
				System.err.println("SessionProcessor.process:  Close the socket connection.");
				ois.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dataSock.close();
			}
			catch (IOException ex){
			}
		}
	}
}
