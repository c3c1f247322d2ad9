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
		int i = clarifier.getActionFlag(msg);
		Service s = registry.getServiceByName("OMPService");
		try{
			Object o = s.processData(msg);
			if (receiver != null){
				int j= -1;
				if (i ==  1){
					j= -11;
				} else if (i == 2) {
					j = -22;
				} else if (i == 3){
					j = -33;
				} else  {
					j = -10;
				}
				receiver.Notify(j,"Got Push", o);
			}
		} catch (FSICannotProcessException fsi) {
			fsi.printStackTrace();
		} catch (Throwable t){
			t.printStackTrace();
		}
		
	}
}
