/*
 * Stand-in for the Netscape IFC class netscape.application.BitmapObserver,
 * written on java.awt for PeoplePost: the AWT image observer of a Bitmap.
 */
package netscape.application;

import java.awt.image.ImageObserver;

/**
 * Collects what AWT reports about a Bitmap's image and tells the Bitmap.
 */
public class BitmapObserver implements ImageObserver {

    private Bitmap bitmap;
    int flags;

    BitmapObserver(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean imageUpdate(java.awt.Image image, int infoFlags, int x, int y, int width, int height) {
        synchronized (this) {
            flags |= infoFlags;
            notifyAll();
        }
        bitmap.imageUpdated(infoFlags);
        return (infoFlags & (ALLBITS | ERROR | ABORT)) == 0;
    }

    /** True once the whole image (or a whole frame of an animation) has arrived. */
    public boolean allBitsPresent() {
        return (flags & (ALLBITS | FRAMEBITS)) != 0;
    }

    synchronized boolean failed() {
        return (flags & (ERROR | ABORT)) != 0;
    }

    synchronized void reset() {
        flags = 0;
    }

    /** Waits until one of the flags is reported, an error occurs or the time runs out. */
    synchronized void waitFor(int wanted, long millis) {
        long end = System.currentTimeMillis() + millis;
        while ((flags & (wanted | ERROR | ABORT)) == 0) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return;
            }
            try {
                wait(Math.min(left, 100));
            } catch (InterruptedException e) {
                return;
            }
            bitmap.checkImage();
        }
    }
}
