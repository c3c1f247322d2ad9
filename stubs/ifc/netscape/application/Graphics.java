/*
 * Stand-in for the Netscape IFC class netscape.application.Graphics,
 * written on java.awt for PeoplePost: only what the program and the
 * stand-in's controls use.
 */
package netscape.application;

import java.awt.Toolkit;

/**
 * Draws into a view, a bitmap or the buffer of a RootView. The origin
 * is the top left corner of the view being drawn; pushState/popState
 * save and restore colour, font, clip and translation.
 */
public class Graphics {

    public static final int LEFT_JUSTIFIED = 0;
    public static final int CENTERED = 1;
    public static final int RIGHT_JUSTIFIED = 2;

    java.awt.Graphics awt;
    private java.util.Stack states = new java.util.Stack();
    private Color color = Color.black;
    private Font font = Font.defaultFont();

    Graphics(java.awt.Graphics awt) {
        this.awt = awt;
        awt.setColor(color.awtColor);
        awt.setFont(font.awtFont);
    }

    /** Draws straight onto the screen area of the view (or nowhere if it is not shown). */
    public Graphics(View view) {
        this(RootView.screenGraphicsFor(view));
    }

    /** Draws into the bitmap's offscreen image, clipped to it. */
    public Graphics(Bitmap bitmap) {
        this(bitmap.offscreenGraphics());
        awt.setClip(0, 0, bitmap.width(), bitmap.height());
    }

    public void pushState() {
        states.push(new Object[] {awt, color, font});
        awt = awt.create();
    }

    public void popState() {
        if (states.isEmpty()) {
            return;
        }
        awt.dispose();
        Object[] state = (Object[]) states.pop();
        awt = (java.awt.Graphics) state[0];
        color = (Color) state[1];
        font = (Font) state[2];
    }

    public void translate(int dx, int dy) {
        awt.translate(dx, dy);
    }

    /** Intersects the clip with the rect. */
    public void setClipRect(Rect rect) {
        awt.clipRect(rect.x, rect.y, rect.width, rect.height);
    }

    /** Intersects the clip with the rect, or replaces the clip by it. */
    public void setClipRect(Rect rect, boolean intersect) {
        if (intersect) {
            setClipRect(rect);
        } else {
            awt.setClip(rect.x, rect.y, rect.width, rect.height);
        }
    }

    /** The clip in the current coordinates. */
    public Rect clipRect() {
        java.awt.Rectangle r = awt.getClipBounds();
        if (r == null) {
            return new Rect(-100000, -100000, 200000, 200000);
        }
        return new Rect(r.x, r.y, r.width, r.height);
    }

    public void setColor(Color color) {
        if (color != null) {
            this.color = color;
            awt.setColor(color.awtColor);
        }
    }

    public Color color() {
        return color;
    }

    public void setFont(Font font) {
        if (font != null) {
            this.font = font;
            awt.setFont(font.awtFont);
        }
    }

    public Font font() {
        return font;
    }

    public void setPaintMode() {
        awt.setPaintMode();
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        awt.drawLine(x1, y1, x2, y2);
    }

    /** Draws the outline just inside the rect. */
    public void drawRect(int x, int y, int width, int height) {
        if (width > 0 && height > 0) {
            awt.drawRect(x, y, width - 1, height - 1);
        }
    }

    public void drawRect(Rect r) {
        drawRect(r.x, r.y, r.width, r.height);
    }

    public void fillRect(int x, int y, int width, int height) {
        awt.fillRect(x, y, width, height);
    }

    public void fillRect(Rect r) {
        fillRect(r.x, r.y, r.width, r.height);
    }

    /** Draws the string with its baseline at y. */
    public void drawString(String string, int x, int y) {
        if (string != null) {
            awt.drawString(string, x, y);
        }
    }

    /** Draws the string centred vertically in the rect, justified left, centred or right. */
    public void drawStringInRect(String string, int x, int y, int width, int height, int justification) {
        if (string == null) {
            return;
        }
        java.awt.FontMetrics metrics = awt.getFontMetrics();
        int textWidth = metrics.stringWidth(string);
        int left = x;
        if (justification == CENTERED) {
            left = x + (width - textWidth) / 2;
        } else if (justification == RIGHT_JUSTIFIED) {
            left = x + width - textWidth;
        }
        int baseline = y + (height - metrics.getAscent() - metrics.getDescent()) / 2 + metrics.getAscent();
        awt.drawString(string, left, baseline);
    }

    public void drawStringInRect(String string, Rect rect, int justification) {
        drawStringInRect(string, rect.x, rect.y, rect.width, rect.height, justification);
    }

    public void sync() {
        Toolkit.getDefaultToolkit().sync();
    }

    public void dispose() {
        while (!states.isEmpty()) {
            popState();
        }
        awt.dispose();
        sync();
    }
}
