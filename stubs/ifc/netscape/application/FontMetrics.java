/*
 * Stand-in for the Netscape IFC class netscape.application.FontMetrics,
 * written on java.awt for PeoplePost: only what the program and the
 * stand-in's controls use.
 */
package netscape.application;

import java.awt.image.BufferedImage;

/**
 * Measures text drawn in a Font.
 */
public class FontMetrics {

    private static java.awt.Graphics measuring;

    private java.awt.FontMetrics awtMetrics;

    public FontMetrics(Font font) {
        synchronized (FontMetrics.class) {
            if (measuring == null) {
                measuring = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
            }
            awtMetrics = measuring.getFontMetrics((font != null ? font : Font.defaultFont()).awtFont);
        }
    }

    public int stringWidth(String string) {
        return string == null ? 0 : awtMetrics.stringWidth(string);
    }

    public int charWidth(int character) {
        return awtMetrics.charWidth(character);
    }

    public int ascent() {
        return awtMetrics.getAscent();
    }

    /** Ascent plus descent plus leading: the distance between lines. */
    public int height() {
        return awtMetrics.getHeight();
    }
}
