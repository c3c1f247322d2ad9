/*
 * Stand-in for the Netscape IFC class netscape.application.ListItem,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

/**
 * A row of a ListView (or Popup): a title in a font, an image (another one
 * when selected), a selected background colour and a command that, when
 * set, the list sends instead of its own.
 */
public class ListItem
{
    ListView listView;
    boolean selected;

    private String title = "";
    private String command;
    private Image image;
    private Image selectedImage;
    private Color selectedColor;
    private Font font;

    public ListItem()
    {
    }

    public void setTitle(String title)
    {
        this.title = title == null ? "" : title;
        changed();
    }

    public String title()
    {
        return title;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public String command()
    {
        return command;
    }

    public void setImage(Image image)
    {
        this.image = image;
        changed();
    }

    public Image image()
    {
        return image;
    }

    public void setSelectedImage(Image image)
    {
        selectedImage = image;
        changed();
    }

    public void setSelectedColor(Color color)
    {
        selectedColor = color;
        changed();
    }

    public void setFont(Font font)
    {
        this.font = font;
        changed();
    }

    public Font font()
    {
        if (font == null)
            font = Font.fontNamed("Helvetica", Font.PLAIN, 12);
        return font;
    }

    public boolean isSelected()
    {
        return selected;
    }

    private void changed()
    {
        if (listView != null)
            listView.itemChanged();
    }

    /** Height the item needs: its font or its image, whichever is taller. */
    int minHeight()
    {
        int h = new FontMetrics(font()).height();
        if (image != null)
            h = Math.max(h, image.height());
        if (selectedImage != null)
            h = Math.max(h, selectedImage.height());
        return h + 2;
    }

    /** Draws the item in the rect: selected background, image, then title. */
    public void drawInRect(Graphics g, Rect rect)
    {
        if (selected) {
            g.setColor(selectedColor != null ? selectedColor : Color.white);
            g.fillRect(rect);
        }
        Image img = (selected && selectedImage != null) ? selectedImage : image;
        int x = rect.x + 3;
        if (img != null) {
            img.drawAt(g, x, rect.y + (rect.height - img.height()) / 2);
            x += img.width() + 4;
        }
        g.setFont(font());
        g.setColor(Color.black);
        g.drawStringInRect(title, x, rect.y, rect.x + rect.width - x, rect.height, Graphics.LEFT_JUSTIFIED);
    }
}
