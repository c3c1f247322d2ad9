/*
 * Stand-in for the Netscape IFC class netscape.application.Image,
 * written on java.awt for PeoplePost: only what the program uses.
 */
package netscape.application;

/**
 * Something with a size that draws itself, centred, scaled or tiled.
 */
public abstract class Image {

    public static final int CENTERED = 0;
    public static final int SCALED = 1;
    public static final int TILED = 2;

    public abstract int width();

    public abstract int height();

    public abstract void drawAt(Graphics g, int x, int y);

    public void drawCentered(Graphics g, int x, int y, int width, int height) {
        drawAt(g, x + (width - width()) / 2, y + (height - height()) / 2);
    }

    public void drawCentered(Graphics g, Rect rect) {
        drawCentered(g, rect.x, rect.y, rect.width, rect.height);
    }

    /** Subclasses that can scale override this; an Image draws at its own size. */
    public void drawScaled(Graphics g, int x, int y, int width, int height) {
        drawAt(g, x, y);
    }

    /** Repeats the image over the rect, clipped to it. */
    public void drawTiled(Graphics g, int x, int y, int width, int height) {
        int w = width(), h = height();
        if (w <= 0 || h <= 0) {
            return;
        }
        g.pushState();
        g.setClipRect(new Rect(x, y, width, height));
        Rect clip = g.clipRect();
        int startX = x + Math.max(0, (clip.x - x) / w) * w;
        int startY = y + Math.max(0, (clip.y - y) / h) * h;
        for (int ty = startY; ty < y + height && ty < clip.maxY(); ty += h) {
            for (int tx = startX; tx < x + width && tx < clip.maxX(); tx += w) {
                drawAt(g, tx, ty);
            }
        }
        g.popState();
    }

    /** Draws with Image.CENTERED (0), SCALED (1) or TILED (2). */
    public void drawWithStyle(Graphics g, int x, int y, int width, int height, int style) {
        if (style == SCALED) {
            drawScaled(g, x, y, width, height);
        } else if (style == TILED) {
            drawTiled(g, x, y, width, height);
        } else {
            drawCentered(g, x, y, width, height);
        }
    }
}
