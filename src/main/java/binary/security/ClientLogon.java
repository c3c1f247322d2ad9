/*
 * Logs a client on to an authentication server, or asks it for a new member ID, over one of two
 * routes: a socket to serverAddress:port, or serialized objects POSTed to a servlet path on the
 * same host when the socket fails. Each public method first calls generateDESKey, which runs a
 * Diffie-Hellman exchange (message 100 out, 101 back) to get an 8-byte key and an authID. It then
 * opens a second connection for the password (102) or new-member (104) request. Every outgoing
 * message is DSA-signed with this instance's key pair. Every reply is verified against the server
 * public key before processData dispatches on its ID. On status 0, the member ID, the key pair and
 * the cipher key are stored in IPInfo.
 */
package binary.security;

import binary.DBConnect.IPInfo;
import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.security.utils.SecurityUtilities;
import binary.security.utils.ServerPublicKey;
import binary.updatermessages.SignedDataLogon;

import talletix.Utils;

import hal.math.Bignum;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;

public class ClientLogon {
   private int port;
   private String serverAddress;
   private ServerPublicKey servPubKey;

   /**
    * Transport flags shared by generateDESKey and the public methods: generateDESKey resets both,
    * and a later method tries a socket again only if connectBySocket is still true.
    */
   private boolean connectBySocket;
   private boolean connectByHttp;
   private DiffieHellmanManager dhManager;
   /**
    * Assigned from the 101 reply and sent back in the 102 or 104 message, which ties the second
    * connection to the key exchange.
    */
   private int authID;
   /**
    * Overwritten by each processed 103 or 105 reply, even one that reports failure, and 0 until
    * then; getMemberID returns it as is.
    */
   private int memberID;
   /**
    * Made once per instance; the private half signs every outgoing message, and the public half is
    * packed into each SignedDataLogon sent.
    */
   private KeyPair clientKeyPair;
   /**
    * Two engines keep signing and verification state apart: this one is re-initialised for signing
    * on every send, while dsaFromServer is used only in processData.
    */
   private Signature dsaToServer;
   private Signature dsaFromServer;
   private static final String AUTH_SERVLET_NAME = "/servlet/AuthenticateServlet";

   ///////////////////////// constructors //////////////////////////////////////

   public ClientLogon (String servAddr,  int servPort) {
      // Exceptions are only printed, so the object is always built, but the fields set after a
      // failing step stay null.
      try {
         port = servPort;
         serverAddress = servAddr;
         // suspend all other currently active threads while we do this
         // TODO:  replace this approach with approach that runs ClientLogon as a
         // separate thread of control?
         Thread curr = Thread.currentThread();
         ThreadGroup threadGroup = curr.getThreadGroup();
         // activeCount is only an estimate, so both loops are bounded by the count enumerate
         // returns (n), not by the array length.
         Thread thdList[] = new Thread[threadGroup.activeCount()];
         int n = threadGroup.enumerate (thdList);
         System.out.println ("Found "+n+" threads.");
         for (int i=0; i<n; i++) {
            // Skips the calling thread, so the constructor does not suspend itself.
            if (curr != thdList[i]) {
               thdList[i].suspend();
            }
         }

         // generate client key pair
         System.out.println ("Generating client key pair...");
         KeyPairGenerator keyGen = KeyPairGenerator.getInstance("DSA");
         // Generates a 1024-bit DSA key pair.
         keyGen.initialize (1024);
         clientKeyPair = keyGen.generateKeyPair();
         System.out.println ("Key pair generated.");

         // setup engines
         dsaToServer = Signature.getInstance("SHA/DSA");
         dsaFromServer = Signature.getInstance("SHA/DSA");
         // Source of the public key that processData checks every reply against.
         servPubKey = new ServerPublicKey();

         // Holds the Diffie-Hellman state; computeGxParameter creates a fresh exchange each time
         // generateDESKey runs.
         dhManager = new DiffieHellmanManager();

        // resume suspended threads
         for (int i=0; i<n; i++) {
            // Resumes only threads from the original snapshot that are still alive; threads
            // started since then were never suspended.
            if ((thdList[i] != curr) && (thdList[i].isAlive())) {
               thdList[i].resume();
            }
         }
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   //////////////// private utility methods /////////////////////////////////

   private byte[] generateDESKey() throws BinLabException {
         // Gets a fresh 8-byte key by Diffie-Hellman. It connects, sends this side's public value
         // in message 100, and reads and verifies the 101 reply, which sets dhManager.secretKey
         // and authID. It then slices the secret's hex text into key bytes. Any failure is thrown
         // as a BinLabException, and the finally block closes the streams and the connection
         // before the key is returned.
         String myIP = null;
         ObjectInputStream in = null;
         ObjectOutputStream out = null;
         Socket socket = null;
         int status = -1;
         String fullServletName = null;
         URL servlet = null;
         HttpURLConnection servletConnection = null;

         // Both flags start false, so the caller later sees only the route this exchange actually
         // used.
         connectByHttp = false;
         connectBySocket = false;
         try {
            socket = new Socket (serverAddress, port);
            // The output stream is built before the input stream because the ObjectInputStream
            // constructor blocks until it reads the peer's stream header; opening input first on
            // both ends would hang.
            out = new ObjectOutputStream(socket.getOutputStream());
            in = new ObjectInputStream(socket.getInputStream());
            // The local address goes to the server as the client IP; on the HTTP route myIP stays
            // null, and null is sent instead.
            myIP = socket.getLocalAddress().getHostAddress();
            System.out.println ("Client IP address is "+myIP);
            // Set only after the socket and both streams succeed. A socket opened before a stream
            // failure stays in the variable, so the finally block still closes it.
            connectBySocket = true;
         } catch (Exception e) {
            System.err.println("ClientLogon.generateDESKey:  Error connecting socket to the Authentication Server at "+serverAddress+":"+port+".  Try HTTP.");
         }
         // problem connecting via sockets.  Try HTTP instead.
         if (!connectBySocket) {
            try {
               fullServletName = "http://"+serverAddress+AUTH_SERVLET_NAME;
               System.err.println ("ClientLogon.generateDESKey:  Connect to servlet at " + fullServletName);
               servlet = new URL (fullServletName);
               servletConnection = (HttpURLConnection) servlet.openConnection();
               servletConnection.setDoOutput(true);
               servletConnection.setDoInput(true);
               servletConnection.setRequestMethod("POST");
               // setFollowRedirects is a static method, so this turns off redirect following for
               // every HttpURLConnection made afterward in the JVM, not just this one.
               servletConnection.setFollowRedirects(false);

               // talk to servlet via an ObjectOutputStream
               out = new ObjectOutputStream (servletConnection.getOutputStream());

               // getOutputStream opens the connection, so reaching this line means the HTTP route
               // is usable.
               connectByHttp = true;
            } catch (MalformedURLException mue) {
               System.err.println ("ClientLogon.generateDESKey:  Bad URL trying to use HTTP connection to: "+fullServletName);
               mue.printStackTrace();
            } catch (Exception e) {
               System.err.println ("ClientLogon.generateDESKey:  Exception trying to make an HTTP connection to: "+fullServletName);
               e.printStackTrace();
            }
         }

         try {
            // Both routes failed, so the exchange stops here with the connection error code; the
            // catch below rethrows it unchanged.
            if (!(connectBySocket || connectByHttp)) {
               throw new BinLabException ("Unable to make a connection to the Authentication Server", BinLabErrors.kGenerateDESKeyFailedConnectionError);
            }

             // send InitiateLogonMessage to server
             sendInitiateLogonMsg (myIP, dhManager.computeGxParameter(), out);

             // read back InitiateLogonResponseMsg from server
             if (connectByHttp) {
                // over HTTP the input stream is only opened after the request has been written
                in = new ObjectInputStream (servletConnection.getInputStream());
             }
             // Installed before readObject so the read of the reply goes through the filter
             // defined in SecurityUtilities.
             in.setObjectInputFilter(SecurityUtilities.SIGNED_DATA_LOGON);
             // A reply of any other type throws ClassCastException, which is reported as
             // kUnhandledGenerateDESKeyError.
             SignedDataLogon signedData = (SignedDataLogon)in.readObject();

             // verify signature and process message
             processData(signedData);

             // compute the DES key
             String desKey = dhManager.secretKey.toString(16).substring(2,18);
             // The key is characters 2 to 17 of the secret's base-16 text. That is 16 hex digits,
             // which make 8 bytes, the DES key length. A secret with fewer than 18 hex digits
             // makes substring throw, and the failure is reported as
             // kUnhandledGenerateDESKeyError.
             byte[] keyValue = Utils.fromHexString(desKey);

            // key established
            return keyValue;
         } catch (BinLabException e) {
            // Rethrown as is, so specific codes such as a failed connection or a bad signature are
            // not replaced by the generic unhandled code below.
            throw e;
         } catch (Exception e) {
            e.printStackTrace();
            throw new BinLabException (e.getMessage(), BinLabErrors.kUnhandledGenerateDESKeyError);
         } finally {
            // Also runs after the return above, so the exchange connection is closed before the
            // public method opens its own.
            try {
               if (out != null) out.close();
               if (in != null) in.close();
               if (socket != null) socket.close();
               if (servletConnection != null) servletConnection.disconnect();
            } catch (Exception e) {
               System.err.println ("ClientLogon.generateDESKey:  Exception during clean up.");
               e.printStackTrace();
            }
         }
    }

   /////////////////////////// public methods /////////////////////////////////
    public int getMemberID() { return memberID; }


   // logs on with the given user name and unencrypted password; returns a status code
   public int performLogon (String uName, String unencryptedPasswd) {
      // Returns a status, 0 on success, rather than throwing. First it gets the key and authID
      // from generateDESKey, then opens a second connection and sends the password encrypted under
      // that key. The status of the verified reply comes from processData; if the key step fails,
      // that step's error code is returned instead.
      byte[] cipherKey = null;
      ObjectInputStream in = null;
      ObjectOutputStream out = null;
      Socket socket = null;
      int status = -1;
      String fullServletName = null;
      URL servlet = null;
      HttpURLConnection servletConnection = null;

      // generate DES cipherkey and checked return status
      boolean goodKey = false;

      try {
         // Besides the key, this sets authID and the transport flags that decide how the next
         // connection is made.
         cipherKey = generateDESKey();
         goodKey = true;
      } catch (BinLabException e1) {
         status = e1.getStatus();
      }

      if (goodKey) {
         // Reuses the route the exchange used; if the socket now fails, the flag is cleared and
         // HTTP is tried.
         if (connectBySocket) {
            try {
               socket = new Socket (serverAddress, port);
               out = new ObjectOutputStream (socket.getOutputStream());
               in = new ObjectInputStream (socket.getInputStream());
            } catch (Exception e) {
               // switch back to using HTTP.
               connectBySocket = false;
               System.err.println ("ClientLogon.performLogon:  Error connecting socket to the Authentication Server at "+serverAddress+":"+port+".  Try HTTP.");
            }
         }
         // problem connecting via sockets.  Try HTTP instead.
         if (!connectBySocket) {
            try {
               fullServletName = "http://"+serverAddress+AUTH_SERVLET_NAME;
               System.err.println ("ClientLogon.performLogon:  Connect to servlet at " + fullServletName);
               servlet = new URL (fullServletName);
               servletConnection = (HttpURLConnection) servlet.openConnection();
               servletConnection.setDoOutput(true);
               servletConnection.setDoInput(true);
               servletConnection.setRequestMethod("POST");
               servletConnection.setFollowRedirects(false);

               // talk to servlet via an ObjectOutputStream
               out = new ObjectOutputStream (servletConnection.getOutputStream());
               connectByHttp = true;
            } catch (MalformedURLException mue) {
               System.err.println ("ClientLogon.performLogon:  Bad URL trying to use HTTP connection to: "+fullServletName);
               mue.printStackTrace();
            } catch (Exception e) {
               System.err.println ("ClientLogon.performLogon:  Exception trying to make an HTTP connection to: "+fullServletName);
               e.printStackTrace();
            }
         }

         try {
            // Neither route is open, so no message is sent; the finally block still closes
            // anything partly opened.
            if (!(connectBySocket || connectByHttp)) {
               status = BinLabErrors.kNoRouteToAuthenticationServerError;
               System.err.println ("ClientLogon.performLogon:  Unable to make connection to Authentication Server.");
            } else {
                  // encrypt user entered password with cipher key
                  byte[] encryptPasswd = SecurityUtilities.encryptString(unencryptedPasswd, cipherKey);

                  // send PasswordLogonMessage to server
                  sendPasswordLogonMsg (authID, encryptPasswd, uName, out);

                  // get back PasswordLogonResponseMsg from server
                  if (connectByHttp) {
                     // over HTTP the input stream is only opened after the request has been written
                     in = new ObjectInputStream (servletConnection.getInputStream());
                  }
                  // Filter set before the read, as in generateDESKey.
                  in.setObjectInputFilter(SecurityUtilities.SIGNED_DATA_LOGON);
                  SignedDataLogon signedData = (SignedDataLogon)in.readObject();

                  // verify signature and process message
                  status = processData(signedData);

                  // Only a zero status stores the member ID, the signing key pair and the cipher
                  // key in IPInfo; a failed logon leaves IPInfo unchanged.
                  if (status == 0) {
                     // logon successful so store info in IPInfo
                     IPInfo.setMemberID (memberID);
                     IPInfo.setClientSignKeys (clientKeyPair);
                     IPInfo.setCipherKey (cipherKey);
                  }
               }
            } catch (BinLabException e) {
               // Covers a failed send or an unverified reply, and keeps the status carried by the
               // exception.
               status = e.getStatus();
            } catch (ConnectException e) {
               e.printStackTrace();
               // This catch must come before the general Exception catch, because ConnectException
               // is a subclass of it and would otherwise be swallowed there as an unhandled error.
               status = BinLabErrors.kAuthenticationServerConnectError;
            } catch (Exception e) {
               e.printStackTrace();
               status = BinLabErrors.kUnhandledPerformLogonError;
            } finally {
               try {
                  if (out != null) out.close();
                  if (in != null) in.close();
                  if (socket != null) socket.close();
                  if (servletConnection != null) servletConnection.disconnect();
               } catch (Exception e) {
                  System.err.println ("ClientLogon.performLogon:  Exception during clean up.");
                  e.printStackTrace();
               }
            } // finally
         } // client connected
         // Still -1 only if no step assigned a status.
         return status;
      }

   // prepare to add a new member (i.e. get temporary id)
   public int prepareToAddNewMember () {
      // Same two-connection sequence as performLogon. The second message is 104 and carries only
      // authID. The temporary ID in the 105 reply becomes memberID, and on status 0 it is stored
      // in IPInfo with the keys.
      byte[] cipherKey = null;
      ObjectInputStream in = null;
      ObjectOutputStream out = null;
      Socket socket = null;
      int status = -1;
      String fullServletName = null;
      URL servlet = null;
      HttpURLConnection servletConnection = null;

      // generate DES cipherkey and checked return status
      boolean goodKey = false;

      try {
         cipherKey = generateDESKey();
         goodKey = true;
      } catch (BinLabException e1) {
         status = e1.getStatus();
      }

      if (goodKey) {
         // Socket again only if the exchange used one; otherwise, or on failure here, the HTTP
         // route is tried.
         if (connectBySocket) {
            try {
               socket = new Socket (serverAddress, port);
               out = new ObjectOutputStream (socket.getOutputStream());
               in = new ObjectInputStream (socket.getInputStream());
            } catch (Exception e) {
               // switch back to using HTTP.
               connectBySocket = false;
               System.err.println ("ClientLogon.prepareToAddNewMember:  Error connecting socket to the Authentication Server at "+serverAddress+":"+port+".  Try HTTP.");
            }
         }
         // problem connecting via sockets.  Try HTTP instead.
         if (!connectBySocket) {
            try {
               fullServletName = "http://"+serverAddress+AUTH_SERVLET_NAME;
               System.err.println ("ClientLogon.prepareToAddNewMember:  Connect to servlet at " + fullServletName);
               servlet = new URL (fullServletName);
               servletConnection = (HttpURLConnection) servlet.openConnection();
               servletConnection.setDoOutput(true);
               servletConnection.setDoInput(true);
               servletConnection.setRequestMethod("POST");
               servletConnection.setFollowRedirects(false);

               // talk to servlet via an ObjectOutputStream
               out = new ObjectOutputStream (servletConnection.getOutputStream());
               connectByHttp = true;
            } catch (MalformedURLException mue) {
               System.err.println ("ClientLogon.prepareToAddNewMember:  Bad URL trying to use HTTP connection to: "+fullServletName);
               mue.printStackTrace();
            } catch (Exception e) {
               System.err.println ("ClientLogon.prepareToAddNewMember:  Exception trying to make an HTTP connection to: "+fullServletName);
               e.printStackTrace();
            }
         }

         try {
            // No route to the server; status is set to the no-route code and nothing is sent.
            if (!(connectBySocket || connectByHttp)) {
               status = BinLabErrors.kNoRouteToAuthenticationServerError;
               System.err.println ("ClientLogon.prepareToAddNewMember:  Unable to make connection to Authentication Server.");
            } else {
               // send NewMemberMessage to server
               sendNewMemberMsg (authID, out);

               // get back NewMemberResponseMsg from server
               if (connectByHttp) {
                  // over HTTP the input stream is only opened after the request has been written
                  in = new ObjectInputStream (servletConnection.getInputStream());
               }
               // The reply read is filtered the same way as in the other exchanges.
               in.setObjectInputFilter(SecurityUtilities.SIGNED_DATA_LOGON);
               SignedDataLogon signedData = (SignedDataLogon)in.readObject();

               // verify signature and process message
               status = processData(signedData);

               // A refused request keeps IPInfo unchanged, even though memberID was already
               // overwritten by the reply.
               if (status == 0) {
                   // request successful so store info in IPInfo
                  IPInfo.setMemberID (memberID);
                  IPInfo.setClientSignKeys (clientKeyPair);
                  IPInfo.setCipherKey (cipherKey);
               }
            }
         } catch (BinLabException e) {
            status = e.getStatus();
         } catch (ConnectException e) {
            e.printStackTrace();
            // Listed before Exception because ConnectException is a subclass of it.
            status = BinLabErrors.kAuthenticationServerConnectError;
         } catch (Exception e) {
            e.printStackTrace();
            status = BinLabErrors.kUnhandledPrepareToAddNewMemberError;
         } finally {
            try {
               if (out != null) out.close();
               if (in != null) in.close();
               if (socket != null) socket.close();
               if (servletConnection != null) servletConnection.disconnect();
            } catch (Exception e) {
               System.err.println ("ClientLogon.prepareToAddNewMember:  Exception during clean up.");
               e.printStackTrace();
            }
         } // finally
      } // client connected
      return status;
   }

   /**
    * Checks the server's DSA signature over msgBytes before anything is deserialized from them,
    * then dispatches on msgID: 101 goes to the key-exchange handler, 103 to the password handler
    * and 105 to the new-member handler. An unverified message or any other ID throws a
    * BinLabException. For example, a verified 103 reply with logonOk true returns 0.
    */
   private int processData (SignedDataLogon msg) throws BinLabException {
      int status = -1;

      // verify signature
      if (!(SecurityUtilities.verifySignedData(msg.msgBytes, msg.sig, dsaFromServer, servPubKey.getPublicKey()))) {
         String output = "ClientLogon.processData:Message "+msg.msgID+" is not verified.";
         throw new BinLabException(output, BinLabErrors.kClientProcessDataInvalidSignError);
      } else {
         System.out.println ("Message "+msg.msgID+" is verified.");
         switch(msg.msgID) {
            case 101:
               status = processInitiateLogonResponseMsg (msg);
               break;
            case 103:
               status = processPasswordLogonResponseMsg (msg);
               break;
            case 105:
               status = processNewMemberResponseMsg (msg);
               break;
            default:
               throw new BinLabException ("ClientLogon.processData:  Unknown message ID = " +
                                           String.valueOf(msg.msgID), BinLabErrors.kClientProcessDataUnknownMsgIDError);
         }
      }
      return status;
   }

   /**
    * Takes the status from the signed envelope, not from the inner message. It finishes the
    * Diffie-Hellman exchange with the server's value and stores authID. Any failure, such as a
    * wrong inner type or a failed key computation, is returned as
    * kUnhandledInitiateLogonResponseMsgError instead of thrown.
    */
   private int processInitiateLogonResponseMsg (SignedDataLogon msg) {
      int status = -1;
      try {
         ByteArrayInputStream bis = new ByteArrayInputStream(msg.msgBytes);
         ObjectInputStream ois = new ObjectInputStream(bis);
         InitiateLogonResponseMsg msgReturn = (InitiateLogonResponseMsg)ois.readObject();

         status = msg.statusCode;
         // Needs the dh object created by computeGxParameter earlier in the same generateDESKey
         // call; without it, computeSecretKey throws and the catch below returns the error code.
         dhManager.computeSecretKey (msgReturn.dhGx);
         // Stored only if the secret key was computed, because a throw above skips this line.
         authID = msgReturn.authID;
         ois.close();
         return status;
      } catch (Exception e) {
         System.err.println (e);
         status = BinLabErrors.kUnhandledInitiateLogonResponseMsgError;
         return status;
      }
   }

   /**
    * Status starts at 0, and the envelope's statusCode is used only when newMemberOk is false. For
    * example, a reply with newMemberOk false and statusCode 7 returns 7, while newMemberOk true
    * returns 0 whatever statusCode is.
    */
   private int processNewMemberResponseMsg (SignedDataLogon msg) {
      int status = 0;    // assume successful new member request
      try {
         System.out.println ("Start of processNewMemberResponseMsg");
         ByteArrayInputStream bis = null;
         ObjectInputStream ois = null;

         bis = new ByteArrayInputStream(msg.msgBytes);
         ois = new ObjectInputStream(bis);
         NewMemberResponseMsg msgReturn = (NewMemberResponseMsg)ois.readObject();

         // Copied before the flag is checked, so a refused request still overwrites memberID.
         memberID = msgReturn.tempMemberID;
         boolean newMemberOk = msgReturn.newMemberOk;
         if (!newMemberOk) {
            status = msg.statusCode;
         }
         System.out.println ("Temp Member ID = "+memberID);
         System.out.println ("New Member OK flag = "+newMemberOk);
         ois.close();
         return status;
      } catch (Exception e) {
         System.err.println (e);
         return BinLabErrors.kUnhandledNewMemberResponseMsgError;
      }
   }

   /**
    * Same pattern as the new-member handler: 0 when logonOk is true, otherwise the envelope's
    * statusCode. memberID is taken from the reply either way.
    */
   private int processPasswordLogonResponseMsg (SignedDataLogon msg) {
      int status = 0;    // assume successful logon
      try {
         System.out.println ("Start of processPasswordLogonResponseMsg");
         ByteArrayInputStream bis = null;
         ObjectInputStream ois = null;

         bis = new ByteArrayInputStream(msg.msgBytes);
         ois = new ObjectInputStream(bis);
         PasswordLogonResponseMsg msgReturn = (PasswordLogonResponseMsg)ois.readObject();

         memberID = msgReturn.memberID;
         boolean logonOk = msgReturn.logonOk;
         if (logonOk == false) {
            status = msg.statusCode;
         }

         System.out.println ("Logon OK flag = "+logonOk);
         ois.close();
         return status;
      } catch (Exception e) {
         System.err.println (e);
         return BinLabErrors.kUnhandledPasswordLogonResponseMsgError;
      }
   }

   /**
    * Signs msgBytes with the client private key, then wraps the ID, the bytes, the signature and
    * the client public key in a SignedDataLogon and writes it. Any failure becomes
    * kUnhandledSendBytesToAuthServerError.
    */
   private void SendBytesToAuthenticationServer (int msgID, byte[] msgBytes, ObjectOutputStream oos) throws BinLabException {
      try {
         // sign message
         dsaToServer.initSign(clientKeyPair.getPrivate());
         // initSign above resets the engine, so each call signs exactly these bytes and nothing
         // left over from an earlier message.
         dsaToServer.update(msgBytes);

         // encapsulate msgBytes.
         SignedDataLogon signedData = new SignedDataLogon (msgID, msgBytes, 0,
                                                           clientKeyPair.getPublic(),  dsaToServer.sign(),
                                                           0);

         // send to authentication server
         oos.writeObject (signedData);
         // ObjectOutputStream buffers its data; over HTTP the whole request must be flushed before
         // getInputStream is called for the reply.
         oos.flush();
      } catch (Exception e) {
         e.printStackTrace();
         throw new BinLabException (e.getMessage(), BinLabErrors.kUnhandledSendBytesToAuthServerError);
      }
   }

   /**
    * Packs the client IP and this side's Diffie-Hellman value into message 100. A BinLabException
    * passes through with its own code; any other failure becomes
    * kUnhandledSendInitiateLogonMsgError.
    */
   private void sendInitiateLogonMsg (String ip, Bignum Gx, ObjectOutputStream oos) throws BinLabException {
      try {
         InitiateLogonMessage msgInitLogon = new InitiateLogonMessage();
         if (!msgInitLogon.setValues (ip, Gx)) {
            System.err.println ("Unsuccessful call to msgInitLogon.setValues.");
            throw new BinLabException ("Unsuccessful call to msgInitLogon.setValues.", BinLabErrors.kUnhandledSendInitiateLogonMsgError);
         }
         // The signature covers these bytes rather than the object, so the message is serialized
         // once and the same bytes are both signed and sent.
         byte[] msgBytes = SecurityUtilities.convertObjectToBytes (msgInitLogon);
         // msgID is static and so is not part of the serialized object; it travels in the
         // SignedDataLogon envelope instead.
         SendBytesToAuthenticationServer (InitiateLogonMessage.msgID, msgBytes, oos);
      } catch (BinLabException bfe) {
         throw bfe;
      } catch (Exception e) {
         System.err.println (e);
         throw new BinLabException(e.getMessage(), BinLabErrors.kUnhandledSendInitiateLogonMsgError);
      }
   }

   /**
    * The authID parameter hides the field of the same name; both callers pass the field.
    */
   private void sendNewMemberMsg (int authID, ObjectOutputStream oos) throws BinLabException {
      try {
         NewMemberMessage msgNewMem = new NewMemberMessage();
         if (!msgNewMem.setValues (authID)) {
            System.err.println ("Unsuccessful call to msgNewMember.setValues.");
            throw new BinLabException ("Unsuccessful call to msgNewMember.setValues.", BinLabErrors.kUnhandledSendNewMemberMsgError);
         }

         byte[] msgBytes = SecurityUtilities.convertObjectToBytes (msgNewMem);
         SendBytesToAuthenticationServer (NewMemberMessage.msgID, msgBytes, oos);
      } catch (BinLabException bfe) {
         throw bfe;
      } catch (Exception e) {
         System.err.println (e);
         throw new BinLabException(e.getMessage(), BinLabErrors.kUnhandledSendNewMemberMsgError);
      }
   }

   /**
    * Only the password is encrypted. authID and the username travel as plain serialized fields,
    * covered by the signature.
    */
   private void sendPasswordLogonMsg (int authID, byte[] encryptPassword, String uName, ObjectOutputStream oos) throws BinLabException {
      try {
         PasswordLogonMessage msgLogon = new PasswordLogonMessage();
         if (!msgLogon.setValues (authID, encryptPassword, uName)) {
            System.err.println ("Unsuccessful call to msgPwdLogon.setValues.");
            throw new BinLabException ("Unsuccessful call to msgPwdLogon.setValues.", BinLabErrors.kUnhandledSendPasswordLogonMsgError);
         }
         byte[] msgBytes = SecurityUtilities.convertObjectToBytes (msgLogon);
         SendBytesToAuthenticationServer (PasswordLogonMessage.msgID, msgBytes, oos);
      } catch (BinLabException bfe) {
         throw bfe;
      } catch (Exception e) {
         System.err.println (e);
         throw new BinLabException(e.getMessage(), BinLabErrors.kUnhandledSendPasswordLogonMsgError);
      }
   }
}
