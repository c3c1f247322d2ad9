/*
 * Stand-in for the Netscape IFC class netscape.application.BezelBorder.
 */
package netscape.application;

/**
 * A 3-D frame: raised, lowered, grooved, or the raised and lowered
 * frames of a button.
 */
public class BezelBorder extends Border {

    public static final int RAISED = 0;
    public static final int LOWERED = 1;
    public static final int GROOVED = 2;
    public static final int RAISED_BUTTON = 3;
    public static final int LOWERED_BUTTON = 4;

    private int type;
    private Color base;

    /** base is the colour of the dark edge (gray by default). */
    public BezelBorder(int type, Color base) {
        this.type = type;
        this.base = base != null ? base : Color.gray;
    }

    public static BezelBorder groovedBezel() {
        return new BezelBorder(GROOVED, Color.gray);
    }

    public int leftMargin() {
        return 2;
    }

    public int rightMargin() {
        return type == RAISED_BUTTON || type == LOWERED_BUTTON ? 3 : 2;
    }

    public int topMargin() {
        return 2;
    }

    public int bottomMargin() {
        return type == RAISED_BUTTON || type == LOWERED_BUTTON ? 3 : 2;
    }

    public void drawInRect(Graphics g, int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (type == GROOVED) {
            edges(g, x, y, width - 1, height - 1, base, Color.white);
            edges(g, x + 1, y + 1, width - 1, height - 1, Color.white, base);
            return;
        }
        boolean raised = type == RAISED || type == RAISED_BUTTON;
        Color light = Color.white;
        edges(g, x, y, width, height, raised ? light : base, raised ? base : light);
        edges(g, x + 1, y + 1, width - 2, height - 2, raised ? Color.lightGray : Color.gray,
              raised ? Color.gray : Color.lightGray);
        if (type == RAISED_BUTTON || type == LOWERED_BUTTON) {
            edges(g, x + 2, y + 2, width - 3, height - 3, Color.lightGray, raised ? Color.gray : Color.lightGray);
        }
    }

    /** Top and left edges in one colour, bottom and right in the other. */
    private static void edges(Graphics g, int x, int y, int width, int height, Color topLeft, Color bottomRight) {
        g.setColor(topLeft);
        g.drawLine(x, y, x + width - 1, y);
        g.drawLine(x, y, x, y + height - 1);
        g.setColor(bottomRight);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
    }
}
