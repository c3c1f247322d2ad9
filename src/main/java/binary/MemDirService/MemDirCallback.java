package binary.MemDirService;

import binary.DBConnect.MessageCallback;
import binary.fsi.FSIReceiver;
import binary.fsi.SaveLock;
import binary.message.Message;

import java.io.InputStream;

/**
 * Receives the reply to one MemDirService request (or DBConnect's error) and
 * notifies the requester once, echoing its request number.  DBConnect calls
 * it on the connection's thread, never on the requester's.
 */
class MemDirCallback implements MessageCallback, Runnable {

   private int requestNumber;
   private int action;
   private Object container;
   private FSIReceiver receiver;
   private SaveLock saveData;
   private Object laterResult;

   MemDirCallback(int requestNumber, int action, Object container, FSIReceiver receiver) {
      this.requestNumber = requestNumber;
      this.action = action;
      this.container = container;
      this.receiver = receiver;
   }

   public void setSaveData(SaveLock saveItem) {
      saveData = saveItem;
   }

   public boolean wantsStream() {
      return false;
   }

   public void receive(InputStream dataStream) {
   }

   public FSIReceiver receiver() {
      return receiver;
   }

   /**
    * The reply Message, or DBConnect's BinLabException.
    */
   public void done(Object returnObject) {
      Object result = returnObject;
      try {
         if (returnObject instanceof Message) {
            result = MemDirService.readReply(action, (Message) returnObject, container);
         }
      } catch (Exception e) {
         result = e;
      }
      if (saveData != null) {
         saveData.finishWriting();
      }
      try {
         if (receiver.isReceptive()) {
            receiver.Notify(requestNumber, (result instanceof Exception) ? FSIReceiver.ERROR : FSIReceiver.DATA_COMPLETE, result);
         }
      } catch (Throwable t) {
         // the receiver's own failure must not come back as a second reply
         t.printStackTrace();
      }
   }

   /**
    * Answers a request that could not be sent, on a thread of its own.
    */
   void later(Object result) {
      laterResult = result;
      new Thread(this, "MemDirService reply").start();
   }

   public void run() {
      done(laterResult);
   }
}
