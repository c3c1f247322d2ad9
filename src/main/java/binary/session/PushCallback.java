/*
 * Receives pushes that the superclass has already verified and decoded, reads each one's action
 * code, runs the message through the registry's "OMPService", and passes the result to the
 * receiver. Errors from the service, or from anything else in the callback, are printed and
 * swallowed.
 */
package binary.session;

import binary.fsi.FSICannotProcessException;
import binary.fsi.FSIReceiver;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;
import binary.message.Message;

/**
	* Simply gets a push notification, decodes it, and sends it along to
	* the receiver only!
	*/
public class PushCallback extends PushReceiverImpl{
	private FSIReceiver receiver;
	private ServiceRegistry registry;
	private Thread connectionThread;

	public PushCallback(FSIReceiver aReceiver, ServiceRegistry reg){
		receiver = aReceiver;
		registry = reg;
	}

	public void clientCallback(Message msg){
		PushMessageClarifier clarifier = new PushMessageClarifier();
		int action = clarifier.getActionFlag(msg);
		Service s = registry.getServiceByName("OMPService");
		try{
			Object o = s.processData(msg);
			if (receiver != null){
				int messageID= -1;
				// The action sets the message ID: 1 gives -11, 2 gives -22, 3 gives -33. Anything
				// else, including -1 for an invalid message, gives -10.
				if (action ==  1){
					messageID= -11;
				} else if (action == 2) {
					messageID = -22;
				} else if (action == 3){
					messageID = -33;
				} else  {
					messageID = -10;
				}
				receiver.Notify(messageID,"Got Push", o);
			}
		} catch (FSICannotProcessException fsi) {
			fsi.printStackTrace();
		} catch (Throwable t){
			t.printStackTrace();
		}
		
	}
}
