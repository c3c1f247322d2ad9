/*
 * Draws a popup menu item as a picture. A selected item gets a black fill behind it. The picture
 * is centered when it fits the item rectangle, and otherwise scaled down with its aspect ratio
 * kept. The second constructor ignores its object argument and uses an empty Picture.
 */
package binary.familynet;

import netscape.application.Color;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.PopupItem;
import netscape.application.Rect;

public class ThumbnailPopupItem extends PopupItem
{
    public ThumbnailPopupItem(Picture picture, String command)
    {
		super();
		setImage(picture);
        setCommand(command);
    }

    public ThumbnailPopupItem(Object object, String command)
    {
		this(new Picture(), command);
    }

    // draws the image centered, scaled down to fit when it is larger than the item
    public void drawInRect(Graphics g, Rect r)
    {
        int height = r.height;
        Image image = image();
        if(isSelected())
        {
            Color oldColor = g.color();
            g.setColor(Color.black);
            g.fillRect(r);
            g.setColor(oldColor);
        }
        Rect rr = new Rect(r);
        rr.growBy(-2, -2);
        if(r.width >= image.width() && height >= image.height())
        {
            image.drawAt(g, r.x + (r.width / 2 - image.width() / 2), r.y + (height / 2 - image.height() / 2));
            return;
        }
        // Scaling tries full height first and falls back to full width. For a 100x50 rect and a
        // 300x100 image, the ratio is 3 and the width at full height is 150, which exceeds 100. So
        // the image is drawn 100x33 at y+8.
        float aspectRatio = (float)image.width() / (float)image.height();
        int potentialWidth = (int)((float) height * aspectRatio);
        if(potentialWidth <= r.width)
        {
            image.drawScaled(g, r.x + (r.width - potentialWidth) / 2, r.y, potentialWidth, height);
        } else
        {
            int potentialHeight = (int)((float)r.width / aspectRatio);
            image.drawScaled(g, r.x, r.y + (height - potentialHeight) / 2, r.width, potentialHeight);
        }
    }
}
