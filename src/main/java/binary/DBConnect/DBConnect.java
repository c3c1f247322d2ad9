package binary.DBConnect;

import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.exceptions.Debug;
import binary.familynet.SignedData;
import binary.fsi.SaveLock;
import binary.message.Message;
import binary.message.MessageBuilder;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PrivateKey;
import java.security.Signature;

/**
 *  <code>DBConnect</code> handles the communication between the
 *  client application and the servlet on the server.  The request
 *  message is built in <code>sendRequestMessage</code> and sent in
 *  <code>dispatch</code>, which opens the connection to the server
 *  and posts the message bytes.  Along with the message, the member
 *  id of the client and a digital signature of the message are sent
 *  so that the servlet can authenticate it.
  */

public class DBConnect implements Runnable
{

  /**
   * The reply goes here as either a Message or a BinLabException.
   */
  MessageCallback callback;
  private MessageBuilder requestMessageBuilder;
  private Method buildMethod;
  private Object[] buildMethodParams;
  private ConnectionManager connectionManager;
  private int msgID;
  private int memberID;

  Thread messageThread;
  SaveLock saveItem;

  String servletName = null;

  private final static int DEBUG_MODE_OFF = 0;
  private final static int DEBUG_MODE_OUT = 1;
  private final static int DEBUG_MODE_IN = 2;

  /**
   * No message is set here, so setMessage must be called before the manager calls sendMessage.
   */
  public DBConnect(int memberID) throws IOException
  {
      this.memberID = memberID;
  }

  public DBConnect(int memberID, MessageBuilder requestMessageBuilder,
                   Method buildMethod,
                   Object[] buildMethodParams,
                   int msgID,
                   MessageCallback callBackObject)
          throws IOException
  {
    this.memberID = memberID;
    System.out.println("About to call sendMessage from constructor.");
    setMessage(requestMessageBuilder, buildMethod, buildMethodParams, msgID, callBackObject);
  }

  void setConnectionManager(ConnectionManager cm)
  {
    connectionManager = cm;
  }

  public void setMessage (MessageBuilder requestMessageBuilder,
                          Method buildMethod,
                          Object[] buildMethodParams,
                          int msgID,
                          MessageCallback callBackObject)
  {
    this.requestMessageBuilder = requestMessageBuilder;
    this.buildMethod = buildMethod;
    this.buildMethodParams = buildMethodParams;
    this.msgID  = msgID;
    this.callback = callBackObject;

    // Each setMessage makes a new thread. A thread can be started only once, so each message can
    // be sent only once.
    messageThread = new Thread(this);
    messageThread.setPriority(Thread.MIN_PRIORITY);
    messageThread.setName("dbconnect thread");
  }

  protected boolean sendMessage()
  {
    boolean sent = false;
    // The request starts only if the receiver still wants it. Returning false makes the manager
    // drop the request without taking a slot.
    if (callback.receiver().isReceptive())
    {
      sent = true;
      messageThread.start();
    }
    return sent;
  }

  public void setSaveItem(SaveLock newSaveItem)
  {
    saveItem = newSaveItem;
  }

  public void run()
  {
    sendRequestMessage();
  }

  /**
   * Builds the request message and dispatches it to the servlet.
   */

  private void sendRequestMessage()
  {
    try
    {
        // The save item is locked for writing before the message is built and is handed to the
        // callback.
        if (saveItem != null)
        {
          saveItem.startWriting();
          callback.setSaveData(saveItem);
        }
      // The builder method is called reflectively. A result that is not a Message fails the cast
      // and is reported through the Throwable catch below.
      Message requestMessage = (Message)(buildMethod.invoke(requestMessageBuilder, buildMethodParams));

      if (Debug.DUMP_MESSAGES)
      {
          // With DUMP_MESSAGES on, the request is also written to a file, for example
          // ./RequestMsg7.txt for msgID 7.
          FileOutputStream fileOS = new FileOutputStream("./RequestMsg" +
                  String.valueOf(msgID) + ".txt");
          requestMessage.send(fileOS);
          fileOS.close();
      }

      try
      {
        dispatch(new String(IPInfo.getWebServerIPAddress()), new String(IPInfo.getServletName()), requestMessage, callback);
      }
      catch (IOException ioe)
      {
        ioe.printStackTrace();
        callback.done(
            new BinLabException(
                "IOException from call to DBConnect.dispatch.",
                BinLabErrors.kDatabaseConnectionFailure));
      }
    }
    catch (Throwable t)
    {
      System.err.println("DBConnect.sendRequestMessage:  Throwable error caught.");
      t.printStackTrace();
      callback.done(new BinLabException(t.toString(), BinLabErrors.kDBConnectDispatchThrowableError));
      // This path covers failures before dispatch, such as building the message. dispatch releases
      // its slot in its own finally block and does not let exceptions escape to here.
      informManagerConnectionDone();
    }
  }

  /**
   * A Method to execute an client request for service from Binlab Server.
   */

  private void dispatch(String webServerAddr, String servletName, Message requestMessage, MessageCallback callback)
                        throws IOException, Exception
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream( );
    // This starts as true so that any failure before handleResponse disconnects and frees the
    // slot.
    boolean closeConnection = true;
    InputStream is = null;
    OutputStream os = null;
    HttpURLConnection httpConn = null;

    requestMessage.send( baos );
    byte[] requestMsgBytes = baos.toByteArray();
    try
    {
      final String url = "http://" + webServerAddr + servletName;
      URL servlet = new URL( url );
      httpConn = (HttpURLConnection)servlet.openConnection();

      httpConn.setDoOutput(true);
      httpConn.setDoInput(true);
      httpConn.setRequestMethod("POST");
      // setFollowRedirects is static on HttpURLConnection, so this turns off redirects for every
      // connection in the VM.
      httpConn.setFollowRedirects(false);
      os = httpConn.getOutputStream();

      // The body is a serialized SignedData object, not the raw message bytes.
      sendSignedDataToServer(requestMsgBytes, os, this.memberID, IPInfo.getClientPrivateKey());
      os.close();
      // The output is closed before the reply is read so that the request body is complete.
      InputStream replyStream = httpConn.getInputStream();

      // streaming callbacks keep the connection open until the data is loaded
      closeConnection = handleResponse(replyStream);
    }
    catch (MalformedURLException e)
    {
      System.out.println(e.toString());
      e.printStackTrace();
      callback.done(
          new BinLabException(
              "URL not valid.",
              BinLabErrors.kDBConnectDispatchBadURL)
          );
    }
    catch (IOException ioe)
    {
      System.out.println("Got IOException in DBConnect");
      ioe.printStackTrace();
      callback.done(
          new BinLabException(
              "Connection to database lost.",
              BinLabErrors.kDBConnectDispatchIOException)
          );
    }
    catch (Throwable t)
    {
      System.out.println("Got Throwable in DBConnect");
      t.printStackTrace();
      callback.done(
          new BinLabException(t.getMessage(), BinLabErrors.kDBConnectDispatchThrowableError)
          );
    }
    finally
    {
      // When a streaming callback holds the reply stream, the connection stays open, and
      // StreamCallback releases the slot later.
      if (closeConnection)
      {
        if (httpConn != null)
        {
          httpConn.disconnect();
        }

        // let the manager open any pending connections
        informManagerConnectionDone();
      }
    }
  }

  /**
   *  notify the connection manager that the connection is complete, so
   *  that it can see if there are any more waiting for connections
   */
  void informManagerConnectionDone()
  {
    // ConnectionManager ignores a second release for the same connection.
    connectionManager.connectionDone(this);
  }

  /**
   *  handle the response
   *  (for streaming data, hang on to the connection so that the stream can finish)
   */
  private boolean handleResponse(InputStream replyStream)
          throws IOException
  {
    boolean closeConnection = false;

    // A callback that wants a stream must be a StreamCallback, otherwise the cast throws.
    if (callback.wantsStream())
    {
      ((StreamCallback)callback).setConnection(this);
      callback.receive(replyStream);
      closeConnection = false;
    }
    else
    {
      closeConnection = true;
      try
      {
        // A non-streaming reply is read whole into one Message. Returning true lets dispatch
        // disconnect and free the slot.
        Message responseMsg = new Message();
        responseMsg.receive(replyStream);
        replyStream.close();
        callback.done(responseMsg);
      }
      catch (IOException ioe)
      {
        throw ioe;
      }
    }

    return closeConnection;
  }

  /**
   * Signs the request data with the client's private key (SHA/DSA) and
   * writes the member id, the data and the signature to the servlet as a
   * serialized <code>SignedData</code> object.
   */


  private void sendSignedDataToServer (byte[] requestMsg,
                                       OutputStream os,
                                       int memberId,
                                       PrivateKey privateKey) throws Exception
  {
    Signature sig;
    try
    {
      // The signature covers exactly the bytes sent inside SignedData, so the servlet must verify
      // those same bytes.
      sig = java.security.Signature.getInstance("SHA/DSA");
      sig.initSign(privateKey);
      sig.update(requestMsg);
      byte[] sigBytes = sig.sign();
      SignedData sd = new SignedData(memberId, requestMsg, sigBytes);

      ObjectOutputStream recSignedData = new ObjectOutputStream( os );
      recSignedData.writeObject( sd );
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }
  }

}
