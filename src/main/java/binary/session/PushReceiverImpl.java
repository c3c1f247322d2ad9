/*
 * Listens for pushes on PUSH_RECEIVER_PORT on a thread started by the constructor, and hands each
 * accepted socket to a PushSocketProcessor. A byte-array push whose signature checks out against
 * the server key is decoded into a Message and passed to clientCallback, which subclasses
 * override. connect registers with the session server by sending signed requests, each over a new
 * socket to SESSION_PORT. It stores the member ID and server address that setChannel and
 * disconnect reuse, so it must be called first.
 */
package binary.session;

import binary.DBConnect.IPInfo;
import binary.exceptions.BinLabException;
import binary.message.Message;
import binary.security.SignedThing;
import binary.security.utils.SecurityUtilities;
import binary.security.utils.ServerPublicKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.Date;
import java.util.Vector;

public class PushReceiverImpl implements Runnable, PushReceiver{
	Vector receivers;
	/**
	 * Server public key used to check the signature of each byte-array push.
	 */
	ServerPublicKey servPubKey;
	/**
	 * Verifying incoming pushes and signing outgoing requests use separate Signature engines, so
	 * the two never share one engine's state.
	 */
	private Signature dsaIn;
	private Signature dsaOut;

	/**
	 * Set by connect and cleared by disconnect. While it is null, setChannel and disconnect do not
	 * contact the server.
	 */
	private String serverIPAddress = null;
	/**
	 * run keeps accepting only while this field still refers to the thread running it.
	 */
	Thread t = null;
	/**
	 * Stays -1 until connect stores the ID that later requests send.
	 */
	int memberID = -1;
	private boolean connecting = false;
	// the session server answers with an Integer return code
	static final ObjectInputFilter RETURN_CODE = ObjectInputFilter.Config.createFilter("java.lang.Integer;java.lang.Number;!*");
	
	public PushReceiverImpl() {
		
		 // If "SHA/DSA" is unavailable, the exception is printed and the listener thread never
		 // starts, so no pushes arrive.
		 try{
		 	servPubKey = new ServerPublicKey();
			this.dsaIn=Signature.getInstance("SHA/DSA");
			this.dsaOut=Signature.getInstance("SHA/DSA");

			t = new Thread(this);
			t.start();
		}
		catch(NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		}
	};
	
	public void push(String msg) {
		System.out.println("Got the message: " + msg);
	};

	public void push(byte[] signedByteArray, byte[] signature) {
		System.err.println("* PushReceiverImpl.push: Got a byte array");
		// The signed bytes are the serialized Message itself. An IOException while parsing them
		// drops the push without a callback.
		boolean verified = SecurityUtilities.verifySignedData(signedByteArray, signature, dsaIn, this.servPubKey.getPublicKey());
		if (verified == true) {
			try {
				System.err.println("* PushReceiverImpl.push:  Verified!");
				System.out.println("* PushReceiverImpl.push:  Verified!");
				ByteArrayInputStream bais = new ByteArrayInputStream(signedByteArray);
				Message msg = new Message();
				msg.receive(bais);
				this.clientCallback(msg);
			} catch (IOException ioe) {
				
			}
		} else {
			// Unverified data is only logged, and clientCallback is not called.
			System.err.println("* PushReceiverImpl.push: *** Failed the authentication check.  Pushed anyway.");
			System.out.println("* PushReceiverImpl.push: *** Failed the authentication check.  Pushed anyway.");
		}
	}
	
	/**
		* To be overwritten so that a class can deal specifically with pushes without
		* having to reregister a listener.  Should specifically receive push requests
		*/
	public void clientCallback(Message m){
		//do nothing here.
	}

	/*
 	*	If connections can be broken, I should give myself a way to disconnect.
 	*/	
	public void disconnect(){
		if (serverIPAddress != null) {
			Socket connectSocket=null;
			ObjectInputStream ois =null;
			ObjectOutputStream oos = null;
			try{
				connectSocket = new Socket(serverIPAddress,SessionServer.SESSION_PORT);
				// Building the ObjectInputStream blocks until the server's stream header arrives.
				// The filter must be set before readObject so the reply can only be an Integer or
				// Number.
				ois = new ObjectInputStream(connectSocket.getInputStream());
				ois.setObjectInputFilter(RETURN_CODE);
				oos = new ObjectOutputStream(connectSocket.getOutputStream());
				try {
					//Tell him I quit
					oos.writeObject(new SignedThing(new Integer(this.memberID), SecurityUtilities.signObject(new Integer(this.memberID), this.dsaOut, IPInfo.getClientPrivateKey())));
					Integer retCode = (Integer)ois.readObject();
				}
				finally {
					oos.close();
					connectSocket.close();
					serverIPAddress=null;
				}
			} catch (UnknownHostException he) {
				System.err.println("PushReceiverImpl unknownHostException FAILED DISCONNECT");
				he.printStackTrace();
			} catch (IOException ioe) {
				System.err.println("PushReceiverImpl IOException FAILED DISCONNECT");
				ioe.printStackTrace();
			} catch (BinLabException ble)  {
				System.err.println("PushReceiverImpl BinLabException FAILED DISCONNECT");
				ble.printStackTrace();
			} catch (Exception e) {
				System.out.println("PushReceiverImpl Exception FAILED DISCONNECT");
				e.printStackTrace();
			}
		} else {
			System.err.println("PushReceiverImpl.disconnect: NO DISCONNECT serverIPAddress was null.");
		}
	}
	
	public void finalize() {
		System.err.println("PushReceiverImpl.finalize:  Call disconnect.");
		this.disconnect();
		System.err.println("PushReceiverImpl.finalize:  After disconnect.");
	}
	
	/**
	 * Synchronized with setChannel, so the two never interleave their use of memberID and
	 * serverIPAddress.
	 */
	public synchronized void connect(int mID, int channelID, String registryIP) {
		System.out.println("\nin connect for PushReceiverImpl");
		this.memberID = mID;
		Socket connectSocket = null;
		ObjectInputStream ois = null;
		ObjectOutputStream oos = null;
		try {
			Date d = new Date();

			// The address is stored before the socket opens, so it is kept even if the connection
			// fails.
			this.serverIPAddress = registryIP;
			connectSocket = new Socket(registryIP, SessionServer.SESSION_PORT);
			ois = new ObjectInputStream(connectSocket.getInputStream());
			ois.setObjectInputFilter(RETURN_CODE);
			oos = new ObjectOutputStream(connectSocket.getOutputStream());
			// the local address of this connection is the one the server pushes to
			String local_ip = connectSocket.getLocalAddress().getHostAddress();
			IPInfo.setLocalIPAddress(local_ip);
			System.out.println("PushReceiverImpl.connect:  Local address = " + local_ip);
			RMIConnectToSession connect = new RMIConnectToSession(mID, local_ip);
			oos.writeObject(new SignedThing(connect, SecurityUtilities.signObject(connect, this.dsaOut, IPInfo.getClientPrivateKey())));
			Integer retCode = (Integer)ois.readObject();
			// The channel request is sent on the same socket only after a 0 reply. Example:
			// replies 0 then 0 mean success; a first reply of 3 skips the second request and
			// reaches the throw below.
			if (retCode.intValue() == 0) {
				System.out.println("about to put the session in a channel: " +  String.valueOf( (new Date()).getTime() - d.getTime()));
				RMIPutSessionInChannel putsession = new RMIPutSessionInChannel(mID, channelID);
				oos.writeObject(new SignedThing(putsession, SecurityUtilities.signObject(putsession, this.dsaOut, IPInfo.getClientPrivateKey())));
				retCode = (Integer)ois.readObject();
			}
			if (retCode.intValue() != 0) {
				// Failures are only printed, and connect returns normally either way.
				throw new Exception();
			}
			System.out.println("Made the pushee: " + String.valueOf( (new Date()).getTime() - d.getTime()));
		} catch (Exception e) {
			System.out.println("PushReceiverImpl.connect: Exception encountered.  Unable to push.");
			e.printStackTrace();
		} finally {
			// Each stream is null-checked because an exception may come before it is created.
			try {
				if (ois != null)
					ois.close();
				if (oos != null)
					oos.close();
				if (connectSocket != null)
					connectSocket.close();
			} catch (Exception e) {
				System.out.println("PushReceiverImpl.connect: Exception during cleanup.");
				e.printStackTrace();
			}
		}
			
	}

	/**
		* Add this callback into an existing channel.
		*/	
	public final synchronized void setChannel(int id){
		if (this.serverIPAddress != null) {
			//connect to the session server, and verify your existence
			Socket connectSocket = null;
			ObjectInputStream ois = null;
			ObjectOutputStream oos = null;
			
			try{
			    connectSocket = new Socket(this.serverIPAddress, SessionServer.SESSION_PORT);
				ois = new ObjectInputStream(connectSocket.getInputStream());
				ois.setObjectInputFilter(RETURN_CODE);
				oos = new ObjectOutputStream(connectSocket.getOutputStream());
				String local_ip = connectSocket.getLocalAddress().getHostAddress();
				IPInfo.setLocalIPAddress(local_ip);

				try {
					// Reuses the member ID stored by connect, paired with the new channel.
					RMIPutSessionInChannel putsession = new RMIPutSessionInChannel(this.memberID, id);
					oos.writeObject(new SignedThing(putsession, SecurityUtilities.signObject(putsession, this.dsaOut, IPInfo.getClientPrivateKey())));
					Integer retCode = (Integer)ois.readObject();
					if (retCode.intValue()  != 0) 
						throw new Exception();
				} finally {
					ois.close();
					oos.close();
					connectSocket.close();
				}
			} catch (Exception e) {
				System.out.println("PushReceiverImpl.setChannel:  Exception occurred.");
				e.printStackTrace();
			}
		}
		
	}
	/**
		* The thread accepts data and opens connections.
		*/
	public void run(){
		try {
			// If the port cannot be bound, the IOException ends this thread after its message.
			ServerSocket s = new ServerSocket(PushReceiver.PUSH_RECEIVER_PORT);
			Thread t1 = Thread.currentThread();
			while(t == t1){
				try{
					process(s.accept()); //waits on the server side for data
				}
				catch(Throwable t){
					System.err.println(t);
				}
			}
		}
		catch (IOException ex){
			System.out.println("*** Error:  SessionServer.run:  Error starting");
		}
	}
	/**
		* This handles all the data and opening of sockets
		*/
	private void process(Socket s) throws IOException {
		System.err.println("Accepting connection...");
		try {
			// The processor starts its own thread, so reading a push never blocks the accept loop.
			PushSocketProcessor ssprocs = new PushSocketProcessor(s, this); //creates a session processor for the incoming socket
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
}
