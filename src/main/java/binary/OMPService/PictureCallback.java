package binary.OMPService;

import binary.DBConnect.StreamCallback;
import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.fsi.FSIReceiver;
import binary.fsi.ServiceRegistry;

import java.io.IOException;
import java.io.InputStream;

/**
 * The StreamCallback of a picture request.  Besides what StreamCallback does
 * (a Picture that draws as it loads, the cache, "data loading" and
 * "data complete") it tells the receiver the size before the data and the
 * bytes loaded as they come, and ends a stream that fails in an error.
 */
class PictureCallback extends StreamCallback {

   private FSIReceiver receiver;
   private int requestNo;
   /**
    * Set by findBinData, read by receive to close the stream of a failed start.
    */
   private boolean failed = false;

   PictureCallback(int requestNo, FSIReceiver receiver, ServiceRegistry registry) {
      super(requestNo, receiver, registry);
      this.receiver = receiver;
      this.requestNo = requestNo;
   }

   public int findBinData(InputStream dataFromServer) throws IOException {
      int length = 0;
      try {
         // Set in finally, so an exception from the header also counts as failed (length stays 0).
         length = super.findBinData(dataFromServer);
      } finally {
         failed = length <= 0;
      }
      // DATA_START carries the length, so receivers learn the size before any data.
      if (receiver.isReceptive()) {
         receiver.Notify(requestNo, FSIReceiver.DATA_START, new Integer(length));
      }
      return length;
   }

   /**
    * (synchronized: a small picture can be loaded to the end before
    * StreamCallback.receive has made its Picture; "data complete" waits
    * for it and so comes after "data loading", as the receivers expect)
    */
   public synchronized void receive(InputStream dataFromServer) {
      super.receive(dataFromServer);
      // After a failed start, the stream is closed once StreamCallback.receive returns. An error
      // closing it is ignored.
      if (failed) {
         try {
            dataFromServer.close();
         } catch (IOException e) {
         }
      }
   }

   public void performCommand(String command, Object data) {
      if (command.equals(DONE_LOADING_COMMAND)) {
         // The empty block waits for receive to end. Removing it lets "data complete" overtake
         // "data loading".
         synchronized (this) {
            // receive has made the picture and said "data loading"
         }
      }
      // Progress goes out before StreamCallback handles the command.
      if (command.equals(LOAD_PROGRESS_COMMAND) && receiver.isReceptive()) {
         receiver.Notify(requestNo, FSIReceiver.DATA_PROGRESS, data);
      }
      super.performCommand(command, data);
      // The error follows StreamCallback's own failure handling.
      if (command.equals(FAILED_LOADING_COMMAND) && receiver.isReceptive()) {
         receiver.Notify(requestNo, FSIReceiver.ERROR,
            new BinLabException("The picture could not be loaded.", BinLabErrors.kInvAggReqTrackIdNotFound));
      }
   }
}
