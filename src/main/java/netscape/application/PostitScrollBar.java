/*
 * Paints a scroll bar with a border that is lighter on the top and left and darker on the bottom
 * and right. It fills the tray above and below the knob with one colour and draws the knob as a
 * solid rectangle, with the knob image centred on it when there is one.
 */
package netscape.application;

public class PostitScrollBar extends ScrollBar {

    public PostitScrollBar(int _x, int _y, int _width, int _height, int _orientation) {
        super(_x, _y, _width, _height, _orientation);
    }

    public void drawView(Graphics g) {
        g.setColor(new Color(0xffb9692e));
        //lighter left edge
        g.drawLine(0, 0, 0, height() - 1);
        //lighter top edge
        g.drawLine(1, 0, width() - 1, 0);
        //darker right edge
        g.setColor(new Color(0xffa94800));
        g.drawLine(width() - 1, 0, width() - 1, height());
        //darker bottom edge
        g.drawLine(0, height() - 1, width() - 1, height() - 1);

        //take everything off inside the scroll bar
        Rect theRect = scrollTrayRect();
        int squareLeft = theRect.x;
        int squareRight = theRect.maxX();
        int squareTop = theRect.y;
        int squareBottom = theRect.maxY();
        //extent of the knob within the tray
        int knobTop = squareTop + scrollValue - 1;
        // The knob spans from one row above the tray top plus scrollValue to that sum plus
        // knobLength.
        int knobBottom = squareTop + scrollValue + knobLength;

        g.setColor(new Color(0xffe6d26c));
        //above the knob
        if (scrollValue > 0) {
            // With the tray top at 2 and scrollValue 10, knobTop is 11, so 9 rows from row 2 are
            // filled.
            g.fillRect(squareLeft, squareTop, (squareRight - squareLeft), (knobTop - squareTop));
        }
        //below the knob
        if (knobBottom < squareBottom) {
            // Fills from the row after knobBottom down to the tray's bottom, and only when the
            // knob ends above the tray's bottom.
            g.fillRect(squareLeft, (knobBottom + 1), (squareRight - squareLeft), (squareBottom - knobBottom));
        }

        // The knob is drawn only when its length fits inside the tray.
        if (knobLength <= scrollTrayLength()) {
            Rect knobRect = knobRect();
            drawViewKnobInRect(g, knobRect);
            // The Rect from knobRect is handed back to the Rect pool once it has been drawn.
            Rect.returnRect(knobRect);
        }
    }

    public void drawViewKnobInRect(Graphics g, Rect aRect) {
        g.setColor(new Color(0xffa94800));
        g.fillRect(aRect.x, aRect.y, aRect.width, aRect.height);
        if (knobImage != null) {
            knobImage.drawCentered(g, aRect);
        }
    }
}
