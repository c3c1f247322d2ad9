/*
 * Stand-in for the Netscape IFC class netscape.application.ImageSequence.
 * The program only names the type (an unused field), so it draws nothing.
 */
package netscape.application;

/**
 * An animation of images; empty in this stand-in.
 */
public class ImageSequence extends Image {

    public int width() {
        return 0;
    }

    public int height() {
        return 0;
    }

    public void drawAt(Graphics g, int x, int y) {
    }
}
