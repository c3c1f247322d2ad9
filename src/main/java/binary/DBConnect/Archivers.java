package binary.DBConnect;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import netscape.application.Picture;
import netscape.util.Unarchiver;

/**
 * Static helpers that turn pictures into byte arrays.
 */
public class Archivers {
    BufferedInputStream theInput = null;
    String inString;
    String outString;
    Unarchiver unarchiver;

    /**
     * Reads the bytes of the picture's source file from disk.
     *
     * @param aPicture   the picture to archive
     * @return        the contents of the picture's source file
     */
    public static byte[] imageArchiver(Picture aPicture) throws IOException {
        aPicture.getTrackID();

        // Get the image data
        byte[] result;
        FileInputStream fileInput = new FileInputStream(aPicture.getSourceFile());
        result = new byte[fileInput.available()];
        fileInput.read(result);
        fileInput.close();
        return result;
    }

    /**
     * Turns a picture into an array of RGB bytes. The first two entries hold
     * the width and the height of the picture.
     *
     * @param aPicture   any picture
     * @return        an array of RGB bytes (as in byte[])
     */
    public static byte[] thumbnailArchiver(Picture aPicture)
    {
        // The output starts with the width and the height, then one RGB triple per pixel. For a
        // 4x3 picture that is 14 ints and 42 bytes.
        int w = aPicture.width();
        int h = aPicture.height();
        // need to get width and height in there
        int pa[] = new int[w*h + 2];
        byte ba[] = new byte[3*pa.length];
        // An offset of 2 leaves slots 0 and 1 free for the size, so the pixel data and the header
        // never overlap.
        aPicture.grabPixels(pa, 0, 0, w, h, 2, w);
        pa[0] = w;
        pa[1] = h;
        for (int i = 0; i < pa.length; i++) {
            // Each int becomes three bytes (red, green, blue), and alpha is dropped. The width and
            // height keep only their low 24 bits, so a width of 640 is written as 0x00, 0x02,
            // 0x80.
            ba[3*i] = (byte) ((pa[i] & 0x00ff0000) >> 16);
            ba[3*i + 1] = (byte) ((pa[i] & 0x0000ff00) >> 8);
            ba[3*i + 2] = (byte) (pa[i] & 0x000000ff);
        }
        return ba;
    }
}
