/*
 * Stand-in for the Netscape IFC class netscape.application.Bitmap,
 * written on java.awt for PeoplePost: only what the program uses.
 */
package netscape.application;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.File;

import netscape.util.Hashtable;

/**
 * An image made from a java.awt.Image, from a file in images/, from
 * pixels or blank for offscreen drawing. width() and height() wait
 * until the size is known; drawing waits for the data unless the
 * bitmap loads incrementally, in which case the update target gets the
 * update command as data arrives.
 */
public class Bitmap extends Image {

    /** How long width(), height() and loadData() wait for an image at most. */
    static final long LOAD_WAIT = 60000;

    private static Hashtable namedBitmaps = new Hashtable();

    java.awt.Image awtImage;
    String name;
    private BitmapObserver observer = new BitmapObserver(this);
    private int width = -1, height = -1;
    private boolean loadsIncrementally;
    private boolean transparent = true;
    private Target updateTarget;
    private String updateCommand;
    private boolean updatePending;
    private boolean gaveUp;

    public Bitmap() {
    }

    Bitmap(java.awt.Image awtImage) {
        this.awtImage = awtImage;
    }

    /** A blank (fully transparent) offscreen bitmap to draw into. */
    public Bitmap(int width, int height) {
        this.awtImage = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
    }

    /** A bitmap of ARGB pixels, row after row, scanSize apart, from offset. */
    public Bitmap(int[] pixels, int width, int height, int offset, int scanSize) {
        BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_ARGB);
        if (width > 0 && height > 0) {
            image.setRGB(0, 0, width, height, pixels, offset, scanSize);
        }
        this.awtImage = image;
    }

    /**
     * The bitmap of that name: from the application's cache, else from
     * images/name in the working directory (a name starting with "/"
     * is also tried relative to the working directory). Null if no such file.
     */
    public static Bitmap bitmapNamed(String name, boolean startLoading) {
        if (name == null) {
            return null;
        }
        Application app = Application.application();
        Hashtable cache = app != null ? app.bitmapByName : namedBitmaps;
        Bitmap bitmap = (Bitmap) cache.get(name);
        if (bitmap != null) {
            return bitmap;
        }
        String relative = name.startsWith("/") ? name.substring(1) : name;
        File file = new File("images", relative);
        if (!file.isFile()) {
            file = new File(relative);
            if (!file.isFile()) {
                return null;
            }
        }
        bitmap = new Bitmap(Toolkit.getDefaultToolkit().createImage(file.getPath()));
        bitmap.name = name;
        cache.put(name, bitmap);
        if (startLoading) {
            bitmap.startLoadingData();
        }
        return bitmap;
    }

    public static Bitmap bitmapNamed(String name) {
        return bitmapNamed(name, true);
    }

    public String name() {
        return name;
    }

    BitmapObserver bitmapObserver() {
        if (awtImage instanceof BufferedImage) {
            synchronized (observer) {
                observer.flags |= ImageObserver.WIDTH | ImageObserver.HEIGHT | ImageObserver.ALLBITS;
            }
        }
        return observer;
    }

    /** Picks up what AWT already knows of the image without waiting. */
    void checkImage() {
        if (awtImage != null && !(awtImage instanceof BufferedImage)) {
            int status = Toolkit.getDefaultToolkit().checkImage(awtImage, -1, -1, null);
            BitmapObserver o = bitmapObserver();
            synchronized (o) {
                o.flags |= status;
            }
        }
    }

    /** Starts loading the image data without waiting for it. */
    public void startLoadingData() {
        if (awtImage == null) {
            return;
        }
        BitmapObserver o = bitmapObserver();
        if (Toolkit.getDefaultToolkit().prepareImage(awtImage, -1, -1, o)) {
            synchronized (o) {
                o.flags |= ImageObserver.WIDTH | ImageObserver.HEIGHT | ImageObserver.ALLBITS;
            }
        }
    }

    /** Loads the whole image, waiting until it has arrived (or failed; after one timeout it no longer waits). */
    public void loadData() {
        if (awtImage == null || hasLoadedData()) {
            return;
        }
        startLoadingData();
        if (!gaveUp) {
            bitmapObserver().waitFor(ImageObserver.ALLBITS | ImageObserver.FRAMEBITS, LOAD_WAIT);
            gaveUp = !hasLoadedData() && !bitmapObserver().failed();
        }
    }

    public boolean hasLoadedData() {
        if (awtImage == null) {
            return false;
        }
        checkImage();
        return bitmapObserver().allBitsPresent();
    }

    /** False if the image could not be loaded. */
    public boolean isValid() {
        if (awtImage == null) {
            return false;
        }
        knowSize();
        return !bitmapObserver().failed();
    }

    private void knowSize() {
        if (width >= 0 && height >= 0) {
            return;
        }
        if (awtImage == null) {
            width = height = 0;
            return;
        }
        BitmapObserver o = bitmapObserver();
        int w = awtImage.getWidth(o), h = awtImage.getHeight(o);
        long end = System.currentTimeMillis() + LOAD_WAIT;
        while ((w < 0 || h < 0) && !o.failed() && System.currentTimeMillis() < end) {
            o.waitFor(ImageObserver.WIDTH | ImageObserver.HEIGHT, 100);
            w = awtImage.getWidth(o);
            h = awtImage.getHeight(o);
        }
        if (w >= 0 && h >= 0) {
            width = w;
            height = h;
        } else if (o.failed()) {
            width = height = 0;
        }
    }

    public int width() {
        knowSize();
        return Math.max(width, 0);
    }

    public int height() {
        knowSize();
        return Math.max(height, 0);
    }

    public void setLoadsIncrementally(boolean flag) {
        loadsIncrementally = flag;
    }

    public boolean loadsIncrementally() {
        return loadsIncrementally;
    }

    public void setUpdateTarget(Target target) {
        updateTarget = target;
    }

    public void setUpdateCommand(String command) {
        updateCommand = command;
    }

    public void setTransparent(boolean flag) {
        transparent = flag;
    }

    public boolean isTransparent() {
        return transparent;
    }

    /** Called by the observer as data arrives: one update command at a time goes to the event loop. */
    void imageUpdated(int infoFlags) {
        if (!loadsIncrementally || updateTarget == null
            || (infoFlags & (ImageObserver.SOMEBITS | ImageObserver.FRAMEBITS | ImageObserver.ALLBITS)) == 0) {
            return;
        }
        synchronized (observer) {
            if (updatePending) {
                return;
            }
            updatePending = true;
        }
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                synchronized (observer) {
                    updatePending = false;
                }
                Target target = updateTarget;
                if (target != null) {
                    target.performCommand(updateCommand, Bitmap.this);
                }
            }
        });
    }

    public void drawAt(Graphics g, int x, int y) {
        if (awtImage == null) {
            return;
        }
        if (!loadsIncrementally) {
            loadData();
        }
        g.awt.drawImage(awtImage, x, y, bitmapObserver());
    }

    public void drawScaled(Graphics g, int x, int y, int width, int height) {
        if (awtImage == null) {
            return;
        }
        if (!loadsIncrementally) {
            loadData();
        }
        g.awt.drawImage(awtImage, x, y, width, height, bitmapObserver());
    }

    /** Copies pixels (ARGB) of the rect into the array, from offset, scanSize apart. */
    public boolean grabPixels(int[] pixels, int x, int y, int width, int height, int offset, int scanSize) {
        if (awtImage == null) {
            return false;
        }
        if (awtImage instanceof BufferedImage) {
            ((BufferedImage) awtImage).getRGB(x, y, width, height, pixels, offset, scanSize);
            return true;
        }
        loadData();
        PixelGrabber grabber = new PixelGrabber(awtImage, x, y, width, height, pixels, offset, scanSize);
        try {
            return grabber.grabPixels(LOAD_WAIT);
        } catch (InterruptedException e) {
            return false;
        }
    }

    /** Lets go of the image data; it loads again when needed. */
    public void flush() {
        if (awtImage != null && !(awtImage instanceof BufferedImage)) {
            awtImage.flush();
            bitmapObserver().reset();
        }
    }

    /** A Graphics on the image; an image that is not offscreen is copied into one first. */
    java.awt.Graphics offscreenGraphics() {
        if (!(awtImage instanceof BufferedImage)) {
            BufferedImage image = new BufferedImage(Math.max(width(), 1), Math.max(height(), 1), BufferedImage.TYPE_INT_ARGB);
            if (awtImage != null) {
                loadData();
                java.awt.Graphics g = image.getGraphics();
                g.drawImage(awtImage, 0, 0, null);
                g.dispose();
            }
            awtImage = image;
            synchronized (bitmapObserver()) {
                bitmapObserver().flags = ImageObserver.WIDTH | ImageObserver.HEIGHT | ImageObserver.ALLBITS;
            }
        }
        return awtImage.getGraphics();
    }

    public String toString() {
        return "Bitmap(" + name + ")";
    }
}
