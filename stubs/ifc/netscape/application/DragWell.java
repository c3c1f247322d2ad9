/*
 * Stand-in for the Netscape IFC class netscape.application.DragWell,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

/**
 * A view showing an image that can be dragged away: a DragSource whose
 * subclasses start a DragSession from their mouse handlers. A rejected drag
 * of a plain DragWell animates back.
 */
public class DragWell extends View implements DragSource
{
    private Image image;
    private Border border = new BezelBorder(BezelBorder.LOWERED, Color.lightGray);
    private String dataType;
    private Object data;
    private boolean enabled = true;

    public DragWell()
    {
        super();
    }

    public DragWell(int x, int y, int width, int height)
    {
        super(x, y, width, height);
    }

    public void setImage(Image image)
    {
        this.image = image;
        setDirty(true);
    }

    public Image image()
    {
        return image;
    }

    /** null means no border (border() then gives one that draws nothing, as in IFC). */
    public void setBorder(Border border)
    {
        this.border = border != null ? border : Border.emptyBorder();
        setDirty(true);
    }

    public Border border()
    {
        return border;
    }

    public String dataType()
    {
        return dataType;
    }

    public Object data()
    {
        return data;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void drawView(Graphics g)
    {
        if (image != null)
            image.drawCentered(g, 0, 0, width(), height());
        if (border != null)
            border.drawInRect(g, 0, 0, width(), height());
    }

    public View sourceView(DragSession session)
    {
        return this;
    }

    public void dragWasAccepted(DragSession session)
    {
    }

    public boolean dragWasRejected(DragSession session)
    {
        return true;
    }
}
