package binary.DBConnect;

import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * <code>OMPStreamImageSource</code> produces the image whose bytes a
 * <code>DataLoader</code> is still loading. The first consumer starts a
 * thread that reads the loader to its end; the bytes (GIF, JPEG, PNG) are
 * then decoded and every consumer, waiting or later, is served from that image.
 */
public class OMPStreamImageSource implements ImageProducer, Runnable {

  private DataLoader loader;
  private ImageProducer source = null;
  private Vector waiting = new Vector();
  private Thread readerThread = null;

  public OMPStreamImageSource(DataLoader loader) {
    this.loader = loader;
  }

  public synchronized void addConsumer(ImageConsumer ic) {
    if (source != null) {
      source.addConsumer(ic);
      return;
    }
    if (!waiting.contains(ic)) {
      waiting.addElement(ic);
    }
    if (readerThread == null) {
      readerThread = new Thread(this, "OMPStreamImageSource");
      readerThread.setDaemon(true);
      readerThread.start();
    }
  }

  public synchronized boolean isConsumer(ImageConsumer ic) {
    if (source != null) {
      return source.isConsumer(ic);
    }
    return waiting.contains(ic);
  }

  public synchronized void removeConsumer(ImageConsumer ic) {
    if (source != null) {
      source.removeConsumer(ic);
    }
    waiting.removeElement(ic);
  }

  public void startProduction(ImageConsumer ic) {
    ImageProducer loaded;
    synchronized (this) {
      loaded = source;
    }
    if (loaded != null) {
      loaded.startProduction(ic);
    }
    else {
      addConsumer(ic);
    }
  }

  public void requestTopDownLeftRightResend(ImageConsumer ic) {
    ImageProducer loaded;
    synchronized (this) {
      loaded = source;
    }
    if (loaded != null) {
      loaded.requestTopDownLeftRightResend(ic);
    }
  }

  /**
   * Reads the loader to its end, then hands the image to the consumers.
   */
  public void run() {
    byte[] chunk = new byte[4096];
    Vector consumers;
    BufferedImage image = null;
    try {
      while (loader.read(chunk, 0, chunk.length) != -1) {
      }
      image = ImageIO.read(new ByteArrayInputStream(loader.getBuffer()));
    }
    catch (IOException ioe) {
    }
    if (image == null) {
      synchronized (this) {
        consumers = waiting;
        waiting = new Vector();
        readerThread = null;
      }
      for (int i = 0; i < consumers.size(); i++) {
        ((ImageConsumer) consumers.elementAt(i)).imageComplete(ImageConsumer.IMAGEERROR);
      }
      return;
    }
    ImageProducer loaded = image.getSource();
    synchronized (this) {
      source = loaded;
      consumers = waiting;
      waiting = new Vector();
    }
    for (int i = 0; i < consumers.size(); i++) {
      loaded.startProduction((ImageConsumer) consumers.elementAt(i));
    }
  }
}
