/*
 * Loads one cached file on a thread that the constructor starts at once, builds a Picture from it,
 * and sends it to the receiver with the message ID.
 */
package binary.fsi;

import java.io.File;

import netscape.application.Picture;

public class CacheItemLoader implements Runnable {
    private static File cacheDirectory = new File ( "./cache/");
    private Thread thread;              // The thread for our loader
    private File itemFile;
    private SaveLock dataType;
    private int msgID;
    private FSIReceiver receiver;

    public CacheItemLoader(File itemFile, SaveLock dataType, int msgID, FSIReceiver receiver){
	this.itemFile = itemFile;
	this.dataType = dataType;
	this.msgID = msgID;
	this.receiver = receiver;
	thread = new Thread(this);
	thread.start();
    }

    public void run(){
	// Only Picture data is handled; for any other type run ends and the receiver is never
	// notified.
	if (dataType instanceof Picture) {
	    Picture newPicture =  Picture.pictureFromFile(itemFile);
	    newPicture.setTrackID(new Integer(itemFile.getName()));
	    newPicture.setDirty(false);
	    receiver.Notify( msgID, "Picture from cache", newPicture);
	}
    }

}
