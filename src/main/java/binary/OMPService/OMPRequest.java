package binary.OMPService;

import binary.DBConnect.MessageCallback;
import binary.fsi.FSIReceiver;
import binary.fsi.SaveLock;
import binary.message.Message;
import binary.message.MessageBuilder;

import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * One request of the OMPService on its way to the Plugin servlet.
 * DBConnect builds its message (build) on the connection's thread and
 * hands the answer to done, which the service turns into the Notify the
 * caller waits for.
 */
public class OMPRequest implements MessageBuilder, MessageCallback, Runnable {

   /** the build method DBConnect calls */
   static Method BUILD;

   static {
      try {
         BUILD = OMPRequest.class.getMethod("build", new Class[0]);
      } catch (NoSuchMethodException e) {
      }
   }

   OMPService service;
   int action;          // one of the actions in OMPService
   int requestNo;       // the caller's request number, echoed in Notify
   Object subject;      // what the request is about
   FSIReceiver receiver;
   SaveLock saveItem = null;
   Exception failure = null;  // set when the request cannot be made

   OMPRequest(OMPService service, int action, int requestNo, Object subject, FSIReceiver receiver) {
      this.service = service;
      this.action = action;
      this.requestNo = requestNo;
      this.subject = subject;
      this.receiver = receiver;
   }

   public Message build() {
      return service.buildRequest(this);
   }

   public void done(Object answer) {
      service.answer(this, answer);
   }

   /** delivers the failure on a thread of its own */
   public void run() {
      done(failure);
   }

   public void setSaveData(SaveLock saveItem) {
      this.saveItem = saveItem;
   }

   public boolean wantsStream() {
      return false;
   }

   public void receive(InputStream dataStream) {
   }

   public FSIReceiver receiver() {
      return receiver;
   }
}
