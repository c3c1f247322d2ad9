/*
 * Stand-in for the Netscape IFC class netscape.application.LineBorder.
 */
package netscape.application;

/**
 * A one pixel line of one colour.
 */
public class LineBorder extends Border {

    private Color color;

    public LineBorder(Color color) {
        this.color = color != null ? color : Color.black;
    }

    public Color color() {
        return color;
    }

    public int leftMargin() {
        return 1;
    }

    public int rightMargin() {
        return 1;
    }

    public int topMargin() {
        return 1;
    }

    public int bottomMargin() {
        return 1;
    }

    public void drawInRect(Graphics g, int x, int y, int width, int height) {
        g.setColor(color);
        g.drawRect(x, y, width, height);
    }
}
