/*
 * Starts a MessageDispatchThread that posts the message to the given host and file, and returns
 * the already started thread.
 */
package binary.DBConnect;

import binary.message.Message;

public class ClientDispatch {

  public ClientDispatch() {
  }

  public Thread dispatch(String fHost, String fFile, Message msg, MessageCallback rMC)
          throws InterruptedException
  {
    Thread aThread = null;
    aThread = new MessageDispatchThread(fHost, fFile, msg, rMC);
    aThread.start();
    return aThread;
  }
}
