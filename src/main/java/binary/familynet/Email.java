/*
 * Holds one outgoing message: sender name and address, recipient list, text, group and a brand
 * label, all set through the full constructor and read through getters. The AsynchronouslySavable
 * hooks are all fixed answers or no-ops, and getParent returns the message itself.
 */
package binary.familynet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Vector;

public class Email extends AsynchronouslySavable  {

	private Vector to = null;
	private String fromEmail = null;
	private String subject = null;
	private String message = null;
	private String fromName = null;
	private String groupName = null;
	/**
	 * -1 is what the no-argument constructor leaves when no group is given.
	 */
	private int groupID = -1;
	private String distTypeBrand = "BinaryLabsVersion";

	public Email(){}

	public Email(String name, String email, Vector emailaddress, String msg, int gID, String gName, String brandname) {
		fromName = name;
		fromEmail = email;
		to = emailaddress;
		message = msg;
		groupID = gID;
		groupName = gName;
		distTypeBrand = brandname;
	}

	public Vector getTo(){ 
		return to; 
	}
	
	/**
	 * Serializes the recipient vector with Java object serialization; its elements must be
	 * serializable, and any IOException yields null instead of bytes.
	 */
	public byte[] getToAsBytes(){
		byte[] tempBytes = null;
		try {
			ByteArrayOutputStream byteOut;
			byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(to);
			tempBytes = byteOut.toByteArray();
		} catch (IOException e){
			tempBytes = null;
		}
		return tempBytes;
	}

	public String getFromEmail(){ 
		return fromEmail; 
	}
	
	public String getSubject(){ 
		return subject; 
	}
	
	public String getMessage(){ 
		return message; 
	}
	
	public String getFromName(){ 
		return fromName; 
	}
	
	public String getGroupName(){
		return groupName; 
	}
	
	public int getgroupID(){ 
		return groupID; 
	}
	
	public String getDistTypeBrand(){ 
		return distTypeBrand; 
	}

	public void startWriting(){}
	public void finishWriting(){}
	public boolean isCacheable(){ return false; }	
	public boolean isWriting(){ return false; }	
	public void setParent(Object newParent){}
	public Object getParent(){ 
		return this; 
	}
	public int getSizeOfParts(){ return 0; }
}
