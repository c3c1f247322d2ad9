/*
 * Stand-in for the Netscape IFC class netscape.application.Font,
 * written on java.awt for PeoplePost: only what the program uses.
 */
package netscape.application;

import netscape.util.Hashtable;

/**
 * A font by name, style and point size. "Helvetica" is drawn with
 * the JDK's SansSerif font.
 */
public class Font {

    public static final int PLAIN = 0;
    public static final int BOLD = 1;
    public static final int ITALIC = 2;

    private static Hashtable fonts = new Hashtable();

    String name;
    int style;
    int size;
    java.awt.Font awtFont;

    public Font(String name, int style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;
        String awtName = name == null || name.equalsIgnoreCase("Helvetica") ? "SansSerif" : name;
        awtFont = new java.awt.Font(awtName, style & (BOLD | ITALIC), size);
    }

    /** A shared font of that name, style and size. */
    public static Font fontNamed(String name, int style, int size) {
        String key = name + "/" + style + "/" + size;
        Font font = (Font) fonts.get(key);
        if (font == null) {
            font = new Font(name, style, size);
            fonts.put(key, font);
        }
        return font;
    }

    public static Font defaultFont() {
        return fontNamed("Helvetica", PLAIN, 12);
    }

    public String name() {
        return name;
    }

    public int style() {
        return style;
    }

    public int size() {
        return size;
    }

    public boolean equals(Object other) {
        if (!(other instanceof Font)) {
            return false;
        }
        Font f = (Font) other;
        return f.style == style && f.size == size && (name == null ? f.name == null : name.equals(f.name));
    }

    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) + style * 31 + size;
    }

    public String toString() {
        return "Font(" + name + ", " + style + ", " + size + ")";
    }
}
