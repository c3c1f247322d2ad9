/*
 * Picture is a Bitmap that is created from a file URL through the applet's image loader and that
 * carries the bookkeeping the SaveLock save code reads. A dirty flag, which starts true, and a
 * writing flag decide whether getDirtyParts and getSavingParts return this picture in a
 * one-element Vector or return an empty one. startWriting and finishWriting use the object's
 * monitor so that only one writer holds the picture at a time. Callers must pair each startWriting
 * with a finishWriting, or later writers wait for ever.
 */
package netscape.application;

import binary.fsi.SaveLock;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import netscape.util.Vector;

/**
 * Subclass of Bitmap,
 * which adds some simple infrastructure for marking
 * changed pictures and caching pictures themselves.
 * @see SaveLock
 */
public class Picture extends Bitmap implements SaveLock{

    /**
     * Starts true, so a new picture is reported by getDirtyParts until setDirty(false) is called.
     */
    private boolean dirty = true;
    private int trackID, parentTrackID;
    /**
     * Changed only inside the synchronized startWriting and finishWriting; isWriting reads it
     * without taking the lock.
     */
    private boolean writing = false;
    /**
     * Set only by pictureFromFile, and only when the picture was created; getSizeOfParts reads its
     * length.
     */
    private File sourceFile;
    private Object theParent = null;

    /**
     * This method actually does not get you exactly what its name implies.
     * If you want to only get the picture by name, and not start loading
     * its data, call pictureNamed(name, false, false)
     */
    static public Picture pictureNamed(String name, boolean startLoading, boolean byNames) {
        Picture thePic = null;
        // A null or empty name returns null before the application table is touched.
        if (name == null || name.equals("")) {
            return null;
        }
        Application app = Application.application();
        try {
            /* this can return null, so
             we must check for null afterward.
             */
            thePic = pictureFromURL(new URL("file", "", "images/" + name));
            // No entry is stored for a name whose image could not be obtained.
            if (thePic == null) {
                return null;
            }
            // The picture is stored under the exact name that was passed in, and it gets that same
            // name.
            app.bitmapByName.put(name, thePic);
            thePic.name = name;
            if (startLoading) {
                thePic.startLoadingData();
            }
            // byNames only prints a derived name with "M" put before the last dot, so "photo.gif"
            // prints "photoM.gif"; nothing is loaded under that name.
            if (byNames && thePic != null) {
                String newName = new String(name.substring(0, name.lastIndexOf(".")) + "M"
                        + name.substring(name.lastIndexOf("."), name.length()));
                System.out.println(newName);
            }
        } catch (MalformedURLException ex) {
            //this section should not be executed because we believe the URL should be OK.
            System.out.println("bad picture URL; " + name);
        }
        return thePic;
    }

    /**
     * The one-argument form starts loading the data and skips the derived-name printout.
     */
    static public Picture pictureNamed(String name) {
        return pictureNamed(name, true, false);
    }

    static public Picture pictureFromURL(URL url) {
        java.awt.Image awtImage = AWTCompatibility.awtApplet().getImage(url);
        if (awtImage == null) {
            return null;
        }
        return new Picture(awtImage);
    }

    /**
     * Unlike pictureFromURL, this starts loading the data at once.
     */
    static public Picture pictureFromImage(java.awt.Image awtImage) {
        Picture thePic = new Picture(awtImage);
        thePic.startLoadingData();
        return thePic;
    }

    static public Picture pictureFromFile(File theFile) {
        return pictureFromFile(theFile, false);
    }

    static public Picture pictureFromFile(File theFile, boolean makeForOriginalCode) {
        Picture thePic = null;
        try {
            // The canonical path becomes the path of a file URL; a MalformedURLException or an
            // IOException from getCanonicalPath is swallowed, and null is returned.
            thePic = pictureFromURL(new URL("file", "", theFile.getCanonicalPath()));
            if (thePic != null) thePic.sourceFile = theFile;
            // Same derived-name printout as pictureNamed, using the file's name, so "a.png" prints
            // "aM.png".
            if (makeForOriginalCode && thePic != null) {
                String fileName = theFile.getName();
                String newName = new String(fileName.substring(0, fileName.lastIndexOf(".")) + "M"
                        + fileName.substring(fileName.lastIndexOf("."), fileName.length()));
                System.out.println(newName);
            }
        } catch (MalformedURLException e) {
        } catch (IOException ex) {
        }
        return thePic;
    }

    public Picture() {
        super();
        // Only this constructor sets a default name; the others leave the name to the Bitmap
        // superclass.
        name = "unnamed picture";
    }

    Picture(java.awt.Image awtImage) {
        super(awtImage);
    }

    public Picture(int width, int height) {
        super(width, height);
    }

    public Picture(int [] data, int offset, int scanLength, int width, int height) {
        super(data, offset, scanLength, width, height);
    }

    public void setAWTImage(java.awt.Image awtImage) {
        this.awtImage = awtImage;
    }

    public boolean getDirty() {
        return dirty;
    }

    public void setDirty(boolean state) {
        dirty = state;
    }

    public int getTrackID() {
        return trackID;
    }
    
    public File getSourceFile() {
        return sourceFile;
    }

    public void setTrackID(int theID) {
        trackID = theID;
    }

    public int getParentTrackID() {
        return parentTrackID;
    }

    public void setParentTrackID(int parID) {
        parentTrackID = parID;
    }

    public Vector getDirtyParts(int parID) {
        // A positive parID is stored as the parent track ID; zero or a negative value keeps the
        // old one.
        if (parID > 0) {
            setParentTrackID(parID);
        }
        Vector v = new Vector();
        // The Vector holds this picture while it is marked dirty, and is empty otherwise.
        if (dirty) {
            v.addElement(this);
        }
        return v;
    }

    public Vector getSavingParts() {
        Vector v = new Vector();
        // The Vector holds this picture only while a startWriting has not yet been followed by
        // finishWriting.
        if (isWriting()) {
            v.addElement(this);
        }
        return v;
    }

    public int getSizeOfParts() {
        System.out.println("in picture getsize = " + String.valueOf(getSourceFile().length()));
        // The size is the byte length of the file recorded by pictureFromFile, cut down to an int
        // through Long.intValue.
        return new Long(getSourceFile().length()).intValue();
    }
    public synchronized void startWriting() {
        // Waits until no other writer holds the picture; an interrupt is ignored and the loop
        // waits again.
        while (writing) {
            try {
                wait();
            } catch (InterruptedException e) {
            }
        }
        writing = true;
    }

    public synchronized void finishWriting() {
        writing = false;
        // Wakes one waiting writer, which checks the flag again in its loop before it claims the
        // picture.
        notify();
    }

    public boolean isCacheable() {
        return true;
    }

    public boolean isWriting() {
        return writing;
    }

    public void setParent(Object par) {
        theParent = par;
    }

    public Object getParent() {
        return theParent;
    }
    
    public java.awt.Image awtImage(){
        return awtImage;
    }
    public BitmapObserver bitmapObserver(){
        return super.bitmapObserver();
    }
    public boolean getDataDone(){
        // True once the superclass's bitmap observer reports that all bits of the image are
        // present.
        return super.bitmapObserver().allBitsPresent();
    }
}
