package binary.DBConnect;

import binary.fsi.FSIReceiver;
import binary.fsi.SaveLock;

import java.io.InputStream;

/**
 * A MessageCallback is passed with the messages sent through DBConnect.
 * They contain a done method which is called when the message is received.
 * If wantsStream() returns true, an input stream will be used for data transfer instead of a Message
 */



public interface MessageCallback {

  /**
   * done receives a reply Message or a BinLabException. A streaming callback gets the reply
   * through receive instead.
   */
  public void done(Object returnObject);
  public void setSaveData(SaveLock saveItem);
  public boolean wantsStream();
  public void receive(InputStream dataStream);
  /**
   * The receiver's isReceptive decides whether a queued request is sent at all.
   */
  public FSIReceiver receiver();

}
