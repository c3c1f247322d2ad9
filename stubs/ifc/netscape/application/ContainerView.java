/*
 * Stand-in for the Netscape IFC class netscape.application.ContainerView,
 * written on java.awt for PeoplePost: only what the program uses.
 */
package netscape.application;

/**
 * A view with a background colour, an optional background image
 * (centred, scaled or tiled) and a border drawn over its subviews.
 * By default it is light gray with a grooved bezel.
 */
public class ContainerView extends View {

    private Color backgroundColor = Color.lightGray;
    private Image image;
    private int imageDisplayStyle = Image.CENTERED;
    private Border border = BezelBorder.groovedBezel();
    private boolean transparent;

    public ContainerView() {
        super();
    }

    public ContainerView(Rect rect) {
        super(rect);
    }

    public ContainerView(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /** null means no border (border() then gives one with no margins that draws nothing). */
    public void setBorder(Border border) {
        this.border = border != null ? border : Border.emptyBorder();
    }

    public Border border() {
        return border;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Image image() {
        return image;
    }

    /** Image.CENTERED (0), SCALED (1) or TILED (2). */
    public void setImageDisplayStyle(int style) {
        imageDisplayStyle = style;
    }

    public void setBackgroundColor(Color color) {
        backgroundColor = color;
    }

    public Color backgroundColor() {
        return backgroundColor;
    }

    public void setTransparent(boolean flag) {
        transparent = flag;
    }

    public boolean isTransparent() {
        return transparent;
    }

    /** The bounds (in the view's coordinates) inside the border. */
    public Rect interiorRect() {
        return border.interiorRect(0, 0, width(), height());
    }

    public void drawView(Graphics g) {
        drawViewBackground(g);
    }

    /** Fills the background colour (unless transparent), then draws the image. */
    public void drawViewBackground(Graphics g) {
        if (!isTransparent() && backgroundColor != null) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, width(), height());
        }
        if (image != null) {
            Rect r = interiorRect();
            image.drawWithStyle(g, r.x, r.y, r.width, r.height, imageDisplayStyle);
        }
    }

    /** Draws the subviews, then the border over them. */
    public void drawSubviews(Graphics g) {
        super.drawSubviews(g);
        border.drawInRect(g, 0, 0, width(), height());
    }
}
