package binary.DBConnect;

import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.fsi.Cache;
import binary.fsi.FSIReceiver;
import binary.fsi.SaveLock;
import binary.fsi.ServiceRegistry;
import binary.message.Element;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

import netscape.application.Picture;
import netscape.application.Target;

/**
 * The reply header holds tags, then '%', then a fixed-width length, then the image bytes, possibly
 * followed by more tags. The connection slot is released when the load finishes, fails or is
 * abandoned.
 */
public class StreamCallback implements MessageCallback, Target {
  private FSIReceiver receiver=null;
  private int messageID=0;
  private SaveLock saveData=null;
  private ServiceRegistry registry = null;
  private int dataTrackID=0;

  private boolean inputStreamFinished;
  private int curChar=0;
  private Picture newPicture;
  private DBConnect connection=null;
  private DataLoader loader;

  public static final String DONE_LOADING_COMMAND = "done loading command";
  public static final String LOAD_PROGRESS_COMMAND = "more data loaded";
  public static final String FAILED_LOADING_COMMAND = "failed loading command";

  public StreamCallback(int message, FSIReceiver rec, ServiceRegistry reg) {
    receiver = rec;
    messageID = message;
    registry = reg;
  }

  public void setConnection(DBConnect newConnection) {
    connection = newConnection;
  }

  public void setSaveData(SaveLock saveItem) {
    saveData = saveItem;
  }

  /**
   * Within this class, done is only called for failures, so it always notifies ERROR.
   */
  public void done(Object o) {
    receiver.Notify(messageID, FSIReceiver.ERROR, o);
    //tell the connection manager that the connection is done
    if (connection != null) {
      connection.informManagerConnectionDone();  
    }
  }

  public FSIReceiver receiver() {
    return receiver;
  }

  // Reads the header of the server data, then loads the image data in the
  // background and hands a picture of it to the receiver.
  public void receive(InputStream dataFromServer) {
    try {

      byte[] dataByteArray;
      int imageLength = 1;

      inputStreamFinished = false;
      // This throws if the stream ends before '%'. A length of 0 or less is reported below as "No
      // data".
      imageLength = findBinData(dataFromServer);

      if (imageLength > 0) {
        // Make a byte array for the data
        dataByteArray = new byte[imageLength];

        // make a data loader to load the data into the byte array.
        // When the data is loaded, it sends a command to this callback.
        loader = new DataLoader(dataByteArray, dataFromServer, this);

        // concurrently, build an image from the data loader as it loads

        // Make a new image to be returned to the calling program
        Image newimage;
        // The image is decoded from the loader while the loader is still filling the buffer.
        newimage = Toolkit.getDefaultToolkit().createImage(new OMPStreamImageSource(loader));
        // Make a new picture and set it up
        newPicture = new Picture();
        newPicture.setLoadsIncrementally(true);
        newPicture.setAWTImage(newimage);
        newPicture.setDirty(false);
        newPicture.setTrackID(dataTrackID);
        // notify the receiver that the image is loading
        if ((receiver != null) && (receiver.isReceptive())) {
          receiver.Notify(messageID, FSIReceiver.DATA_LOADING, newPicture);
        }
        else {
          // Abort also makes the loader send FAILED_LOADING_COMMAND, which releases the slot
          // again. The manager ignores the repeat.
          loader.abort();
          if (connection != null) {
            connection.informManagerConnectionDone();
          }
        }
      }
      else {
        done(new BinLabException("No data in the answer.", BinLabErrors.kDBConnectDispatchIOException));
      }
    }

    catch (Throwable t) {
      t.printStackTrace();
      done(new BinLabException(t.toString(), BinLabErrors.kDBConnectDispatchIOException));
    }

  }

  public boolean wantsStream() { return true; }

  //Class specific methods

  public int findBinData(InputStream dataFromServer) throws IOException
  {
    int dataLength = -1;

    //read the stream looking for the start of the data
    curChar = dataFromServer.read();
    // This scans for '%', which starts the length field. Each '<' starts a tag that is checked for
    // TRACKID.
    while ((curChar != 37) && !inputStreamFinished) {  //37=%
      curChar = dataFromServer.read();
      if (curChar == -1) inputStreamFinished = true;
      else if (curChar == 60) //60=<
      {
        //when found, read the tag
        while (curChar == 60) {
          checkForTrackID(dataFromServer);
        }
      }
    }
    if (inputStreamFinished) throw new IOException();

    //read the data length into a string
    StringBuffer dataLengthString = new StringBuffer(Element.INTLEN);
    int pos = 0;

    // The field is Element.INTLEN chars wide and spaces are dropped, so a padded "  1024" gives
    // 1024. Any other character makes parseInt throw, which receive reports.
    while ((pos < Element.INTLEN) && !inputStreamFinished)
    {
      curChar = dataFromServer.read();
      if (curChar == -1) inputStreamFinished = true;
      if (curChar != 32) //32= space
      {
        dataLengthString.append((char)curChar);
      }
      pos++;
    }

    if (inputStreamFinished) throw new IOException();

    //convert the string to an int

    dataLength = Integer.parseInt(dataLengthString.toString());

    return dataLength;
  }

  public void findTrackID(InputStream dataFromServer) throws IOException
  {
    // This scans the data after the image until a TRACKID tag is found or the stream ends. It
    // starts from the char already held in curChar.
    while (dataTrackID == 0 && !inputStreamFinished) {
      if (curChar == -1) inputStreamFinished = true;
      else if (curChar == 60) //60=<
      {
        while (dataTrackID == 0 && curChar == 60) {
          checkForTrackID(dataFromServer);
        }
      }
      curChar = dataFromServer.read();
    }
  }

  private void checkForTrackID(InputStream dataFromServer) throws IOException
  {
    //well, read in a tag already
    char[] tag = new char[20];
    int pos = 0;

    curChar = dataFromServer.read();
    while ( (curChar != 62) && !inputStreamFinished) {
      tag[pos] = (char)curChar;
      curChar = dataFromServer.read();
      pos++;
    }
    //if this is a TrackID, read the ID number
    if (new String(tag, 0, pos).equalsIgnoreCase("TRACKID")) {
      dataTrackID = readNumberFromStream(dataFromServer);
    }
  }

  /**
   * Digits are read up to the next '<', with spaces skipped. More than 32 chars, or text that is
   * not a number, gives 0, which means no track id.
   */
  private int readNumberFromStream(InputStream dataFromServer) throws IOException {
    char[] number = new char[32];
    int pos = 0;
    int newInt = 0;
    try
    {
      curChar = dataFromServer.read();
      while ( (curChar != 60) && !inputStreamFinished) {  //60=<
        //ignore spaces
        if (curChar != 32) {
          number[pos] = (char)curChar;
          pos++;
        }
        curChar = dataFromServer.read();
      }
      //convert the string
      try
      {
        newInt = Integer.parseInt(new String(number, 0, pos));
      }
      catch (NumberFormatException unnecNum) {
      }
    }
    catch (ArrayIndexOutOfBoundsException unnecNum){
    }
    return newInt;
  }

  public void performCommand(String command, Object obj) {
    // The slot is freed first. The track id is then read from the still-open stream before the
    // stream is closed, and the buffer is cached under that id, for example "42".
    if (command.equals(DONE_LOADING_COMMAND)) {
      //send our connection information to the connection manager
      if (connection != null) {
        connection.informManagerConnectionDone();
      }

      try {
        if (dataTrackID==0) {
          findTrackID(((DataLoader)obj).getStream());
          if (dataTrackID != 0) newPicture.setTrackID(dataTrackID);
        }

        //Close the input stream
        ((DataLoader)obj).getStream().close();
      }
      catch (IOException ioException) {}

      if (dataTrackID!=0) {
        //put the loaded data in the cache
        Cache cache = registry.getCache();
        try {
        cache.newCacheItem(String.valueOf(dataTrackID), ((DataLoader)obj).getBuffer());
        }
        catch (IOException ioe) {
          //just keep moving along
        }
      }
      // DATA_COMPLETE goes out even when no track id was found or caching failed.
      if ((receiver != null) && (receiver.isReceptive())) {
        receiver.Notify(messageID, FSIReceiver.DATA_COMPLETE, newPicture);
      }
    }
    else if (command.equals(LOAD_PROGRESS_COMMAND))
    {
      //stop loading if nobody is waiting for the data
      if ((receiver == null) || (!receiver.isReceptive())) loader.abort();
    }
    else if (command.equals(FAILED_LOADING_COMMAND))
    {
      if (connection != null) {
        connection.informManagerConnectionDone();
      }
    }
  }
}
