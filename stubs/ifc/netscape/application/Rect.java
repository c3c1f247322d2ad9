/*
 * Stand-in for the Netscape IFC class netscape.application.Rect,
 * written on java.awt for PeoplePost: only what the program and the
 * rest of the stand-in use.
 */
package netscape.application;

/**
 * A rectangle with public integer origin and size.
 */
public class Rect {

    public int x, y, width, height;

    public Rect() {
    }

    public Rect(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    public Rect(Rect rect) {
        setBounds(rect.x, rect.y, rect.width, rect.height);
    }

    /** IFC kept a pool of rects; here a rect is simply dropped. */
    public static void returnRect(Rect rect) {
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setBounds(Rect rect) {
        setBounds(rect.x, rect.y, rect.width, rect.height);
    }

    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void moveBy(int dx, int dy) {
        x += dx;
        y += dy;
    }

    public void sizeTo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Grows the rect by dx on the left and right, dy on top and bottom. */
    public void growBy(int dx, int dy) {
        x -= dx;
        y -= dy;
        width += 2 * dx;
        height += 2 * dy;
    }

    public int maxX() {
        return x + width;
    }

    public int maxY() {
        return y + height;
    }

    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public boolean contains(Rect r) {
        return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
    }

    public boolean intersects(Rect r) {
        return r.x < x + width && x < r.x + r.width && r.y < y + height && y < r.y + r.height;
    }

    /** Makes this rect its intersection with r (empty if they do not meet). */
    public void intersectWith(Rect r) {
        int nx = Math.max(x, r.x), ny = Math.max(y, r.y);
        int mx = Math.min(x + width, r.x + r.width), my = Math.min(y + height, r.y + r.height);
        setBounds(nx, ny, Math.max(0, mx - nx), Math.max(0, my - ny));
    }

    public Rect intersectionRect(Rect r) {
        Rect result = new Rect(this);
        result.intersectWith(r);
        return result;
    }

    /** Makes this rect the smallest one holding both (empty rects add nothing). */
    public void unionWith(Rect r) {
        if (r == null || r.isEmpty()) {
            return;
        }
        if (isEmpty()) {
            setBounds(r);
            return;
        }
        int nx = Math.min(x, r.x), ny = Math.min(y, r.y);
        int mx = Math.max(x + width, r.x + r.width), my = Math.max(y + height, r.y + r.height);
        setBounds(nx, ny, mx - nx, my - ny);
    }

    public boolean equals(Object other) {
        if (!(other instanceof Rect)) {
            return false;
        }
        Rect r = (Rect) other;
        return r.x == x && r.y == y && r.width == width && r.height == height;
    }

    public int hashCode() {
        return ((x * 31 + y) * 31 + width) * 31 + height;
    }

    public String toString() {
        return "Rect(" + x + ", " + y + ", " + width + ", " + height + ")";
    }
}
