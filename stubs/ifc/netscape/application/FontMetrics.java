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

    java.awt.FontMetrics awtMetrics;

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

    public int charWidth(char character) {
        return awtMetrics.charWidth(character);
    }

    public int charsWidth(char[] chars, int offset, int length) {
        return awtMetrics.charsWidth(chars, offset, length);
    }

    public int ascent() {
        return awtMetrics.getAscent();
    }

    public int descent() {
        return awtMetrics.getDescent();
    }

    public int leading() {
        return awtMetrics.getLeading();
    }

    public int maxAscent() {
        return awtMetrics.getMaxAscent();
    }

    /** Ascent plus descent plus leading: the distance between lines. */
    public int height() {
        return awtMetrics.getHeight();
    }

    /** Ascent plus descent: the height of one line of text. */
    public int stringHeight() {
        return awtMetrics.getAscent() + awtMetrics.getDescent();
    }
}
