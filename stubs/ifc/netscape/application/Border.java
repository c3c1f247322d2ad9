/*
 * Stand-in for the Netscape IFC class netscape.application.Border.
 */
package netscape.application;

/**
 * A frame drawn around a view, with margins on its four sides.
 */
public abstract class Border {

    private static Border empty;

    public Border() {
    }

    /** The border with no margins that draws nothing: what setBorder(null) gives a view (as in IFC). */
    static Border emptyBorder() {
        if (empty == null) {
            empty = new Border() {
                public int leftMargin() {
                    return 0;
                }

                public int rightMargin() {
                    return 0;
                }

                public int topMargin() {
                    return 0;
                }

                public int bottomMargin() {
                    return 0;
                }

                public void drawInRect(Graphics g, int x, int y, int width, int height) {
                }
            };
        }
        return empty;
    }

    public abstract int leftMargin();

    public abstract int rightMargin();

    public abstract int topMargin();

    public abstract int bottomMargin();

    public abstract void drawInRect(Graphics g, int x, int y, int width, int height);

    public void drawInRect(Graphics g, Rect rect) {
        drawInRect(g, rect.x, rect.y, rect.width, rect.height);
    }

    public int widthMargin() {
        return leftMargin() + rightMargin();
    }

    public int heightMargin() {
        return topMargin() + bottomMargin();
    }

    /** The part of the rect inside the margins. */
    public Rect interiorRect(int x, int y, int width, int height) {
        return new Rect(x + leftMargin(), y + topMargin(), width - widthMargin(), height - heightMargin());
    }
}
