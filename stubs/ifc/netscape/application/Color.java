/*
 * Stand-in for the Netscape IFC class netscape.application.Color,
 * written on java.awt for PeoplePost: only what the program uses.
 */
package netscape.application;

/**
 * An immutable RGB colour.
 */
public class Color {

    public static final Color black = new Color(0, 0, 0);
    public static final Color blue = new Color(0, 0, 255);
    public static final Color cyan = new Color(0, 255, 255);
    public static final Color darkGray = new Color(64, 64, 64);
    public static final Color gray = new Color(128, 128, 128);
    public static final Color green = new Color(0, 255, 0);
    public static final Color lightGray = new Color(192, 192, 192);
    public static final Color magenta = new Color(255, 0, 255);
    public static final Color orange = new Color(255, 200, 0);
    public static final Color pink = new Color(255, 175, 175);
    public static final Color red = new Color(255, 0, 0);
    public static final Color white = new Color(255, 255, 255);
    public static final Color yellow = new Color(255, 255, 0);

    java.awt.Color awtColor;

    public Color(int red, int green, int blue) {
        awtColor = new java.awt.Color(clamp(red), clamp(green), clamp(blue));
    }

    /** A packed 0xRRGGBB value; the top byte is ignored. */
    public Color(int rgb) {
        awtColor = new java.awt.Color(rgb & 0xffffff);
    }

    Color(java.awt.Color awtColor) {
        this.awtColor = awtColor;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    public int red() {
        return awtColor.getRed();
    }

    public int green() {
        return awtColor.getGreen();
    }

    public int blue() {
        return awtColor.getBlue();
    }

    public int rgb() {
        return awtColor.getRGB() & 0xffffff;
    }

    public Color darkerColor() {
        return new Color(awtColor.darker());
    }

    public boolean equals(Object other) {
        return other instanceof Color && ((Color) other).rgb() == rgb();
    }

    public int hashCode() {
        return rgb();
    }

    public String toString() {
        return "Color(" + red() + ", " + green() + ", " + blue() + ")";
    }
}
