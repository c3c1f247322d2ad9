package binary.DBConnect;

import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.message.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MessageDispatchThread extends Thread {

  private String fHost;
  private String fFile;
  private Message fMessage;
  private MessageCallback repMessageCallback;

  public MessageDispatchThread (String fHost, String fFile, Message newMessage, MessageCallback repMessageCallback) {
    this.fHost = fHost;
    this.fFile = fFile;
    this.fMessage = newMessage;
    this.repMessageCallback = repMessageCallback; 
  }

   /**
	* Run the service request in a separate thread
	*/
  public void run () {
    try {
      Message newMessage = null;
      ByteArrayOutputStream byteArrayOutputStream = 
	      new ByteArrayOutputStream();

      // The whole message is serialized into memory before any connection is opened.
      fMessage.send(byteArrayOutputStream);
      byte[] bytes = byteArrayOutputStream.toByteArray();

      InputStream inputStream;
      HttpURLConnection ms = null;
      OutputStream os = null;
      URL url = null;
      try {
        url = new URL("http://" + fHost + fFile);
      }
      catch (MalformedURLException mue) {
        System.out.println(mue.toString());
      }
      catch (Throwable t) {
       System.out.println(t.toString());
      }  
      try {
        // If the URL could not be built, url is still null here, and the resulting exception is
        // reported by the outer Throwable catch.
        ms = (HttpURLConnection)url.openConnection();
        ms.setRequestMethod("POST");
        ms.setDoOutput(true);
        os = ms.getOutputStream();
        
        os.write(bytes);
        inputStream = ms.getInputStream();

        newMessage = new Message();
        newMessage.receive(inputStream);
        inputStream.close();
	      repMessageCallback.done(newMessage);
      }
      catch (IOException ie) {
        ie.printStackTrace();
        // Errors during the exchange get the I/O error code here; other errors reach the outer
        // handler with the general throwable code.
        repMessageCallback.done(new BinLabException("Connection to database lost.", BinLabErrors.kDBConnectDispatchIOException));
      }
    }
    catch (Throwable t) {
      t.printStackTrace();
      repMessageCallback.done(new BinLabException(t.toString(), BinLabErrors.kDBConnectDispatchThrowableError));
    }
  }
}
