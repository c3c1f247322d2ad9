package binary.DBConnect;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import netscape.application.Target;

/**
 * <code>DataLoader</code> is a class that accepts input from a stream in a separate thread
 * and notifies observers when more data arrives.  The data is available in a
 * shared byteBuffer.
 */
public class DataLoader extends InputStream implements Runnable {

  private byte[] buffer;
  private InputStream inStream;
  private Thread loaderThread;
  private Target messageTarget;
  private int maxBytes, bytesLeft;
  private int totalBytesIn = 0;
  private int nextByteToRead = 0;
  private boolean aborted = false;

  /**
   * <code>DataLoader</code> constructor reads the first chunk of data into the buffer
   * and starts the thread that loads the rest.
   *
   * @param buffer    the byte[] buffer to write the data into
   * @param inStream    the InputStream from which to read
   * @param messageTarget    the Target to which to send messages
   */
  DataLoader(byte[] buffer, InputStream inStream, Target messageTarget)
  {
    this.buffer = buffer;
    this.inStream = inStream;
    this.messageTarget = messageTarget;
    loaderThread = new Thread(this);
    maxBytes = buffer.length;
    bytesLeft = maxBytes;
    try
    {
      // The first read runs on the caller's thread. An immediate end of stream (-1) is clamped to
      // 0. For example, a 1000-byte buffer with 300 bytes ready leaves totalBytesIn at 300.
      totalBytesIn = Math.max(inStream.read(buffer, totalBytesIn, bytesLeft), 0);
      loaderThread.start();
    }
    catch (IOException ioe)
    {
      // the loader thread reports the failure
      aborted = true;
      // The thread is still started so that it sees the aborted flag, closes the stream and sends
      // FAILED_LOADING_COMMAND.
      loaderThread.start();
    }
  }

  /**
   * The <code>run</code> method for the thread to start loading data.
   */
  public void run()
  {
    this.loadData();
  }

  /**
   * Load maxBytes from inStream to buffer, then send a message to the message target
   * telling it that the load is complete.  After each read, send a more data loaded
   * message.
   */
  private void loadData()
  {
    int bytesRead = 0;
    try {
      //Read the data into the byte array
      while (bytesRead != -1 && totalBytesIn < maxBytes)
      {
        if (aborted) {
          throw new IOException("read aborted by command");
        }
        bytesLeft = maxBytes - totalBytesIn;
        bytesRead = inStream.read(buffer, totalBytesIn, bytesLeft);
        if (bytesRead > 0) {
          totalBytesIn += bytesRead;
          //Let everybody know about the data
          messageTarget.performCommand(StreamCallback.LOAD_PROGRESS_COMMAND, new Integer(totalBytesIn));
          //alert the next in line
          alertReaders();
        }
      }
      // A stream shorter than the buffer counts as a failure.
      if (totalBytesIn < maxBytes) {
        throw new IOException("the stream ended before the data was loaded");
      }

      // On success the stream is left open, so the target can read data that follows the buffer.
      messageTarget.performCommand(StreamCallback.DONE_LOADING_COMMAND, this);

    }
    //If there is trouble, close the stream and report the failure.
    catch (IOException ioe)
    {
      System.out.println("Got an error while loading the stream");
      ioe.printStackTrace(System.out);
      //mark the load as aborted so that readers will get notified
      aborted = true;
      try //to clean up the input stream
      {
        inStream.close();
      }
      catch (IOException ioe2)
      {
        System.out.println("Got an error while closing the stream");
        ioe2.printStackTrace(System.out);
      }
      messageTarget.performCommand(StreamCallback.FAILED_LOADING_COMMAND, this);
      alertReaders();
    }
  }

  /**
   * Mark the load as aborted.
   */
  public void abort()
  {
    // This only sets the flag. The loader sees it at its next loop pass, after the current read
    // returns.
    aborted = true;
  }

  /**
   * notify any readers waiting for data
   */
  private synchronized void alertReaders()
  {
    // notify wakes a single waiting reader.
    notify();
  }

  /**
   * Get the inputstream that is loading the data
   */
  public InputStream getStream()
  {
    return inStream;
  }

  /**
   * Get the buffer that is being loaded
   */
  public byte[] getBuffer()
  {
    return buffer;
  }


  /**
   * Read the next available byte off the buffer.
   *
   * @exception  IOException  if there is a file error or the load is aborted
   */
  public synchronized int read() throws IOException
  {
    //dead simple if there's data there
    if (nextByteToRead < totalBytesIn)
    {
      if (aborted)
      {
        throw new InterruptedIOException("data read aborted at user request");
      }
      else
      {
        // The byte is masked to 0..255 so that a byte of 0xff is not confused with end of stream
        // (-1).
        return buffer[nextByteToRead++] & 0xff;
      }
    }
    //if that was the end of the buffer, get out
    else if (nextByteToRead >= maxBytes)
    {
      // The end is reported only after all maxBytes have been read.
      return -1;
    }
    //but if we've run off the front of the buffer, wait for data
    else
    {
      try
      {
        // alertReaders wakes this wait after new data arrives or after a failure.
        wait();
      }
      catch (InterruptedException ie)
      {
      }
      if (aborted)
      {
        throw new InterruptedIOException("data read aborted at user request");
      }
      else
      {
        return buffer[nextByteToRead++] & 0xff;
      }
    }
  }

  /**
   * Read another array of bytes from the buffer.
   *
   * @exception  IOException  if there is a file error or the load is aborted
   */
  public synchronized int read(byte[] b, int off, int len) throws IOException {
    // This returns -1 once all maxBytes are consumed. Otherwise it waits at most once when nothing
    // is available, then copies what has arrived. For example, len 512 with 100 bytes loaded
    // copies 100.
    if (nextByteToRead >= maxBytes)
    {
      return -1;
    }
    //if we've run off the front of the buffer, wait for data
    if (nextByteToRead == totalBytesIn && !aborted)
    {
      try
      {
        wait();
      }
      catch (InterruptedException ie)
      {
        //no problem
      }
    }
    if (aborted)
    {
      System.out.println("load aborted");
      throw new InterruptedIOException("data read aborted at user request");
    }
    else
    {
      int bytesToCopy = len;
      if (len > available())
      {
        bytesToCopy = available();
      }
      System.arraycopy(buffer, nextByteToRead, b, off, bytesToCopy);
      nextByteToRead += bytesToCopy;
      return bytesToCopy;
    }
  }

  /**
   * Return the number of bytes available for reading
   */
  public int available()
  {
    // This counts bytes loaded but not yet read.
    return (totalBytesIn - nextByteToRead);
  }
}
