/*
 * Draws a bordered white bar that fills with cyan from left to right and shows a black percentage
 * in its middle. progressBarDisplay scales a count against the total given at construction and
 * repaints only when the filled length grows, then redraws the counter through progressCtrDisplay.
 */
package binary.updater;

import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Font;
import netscape.application.Graphics;
import netscape.application.LineBorder;

class LauncherProgressBar extends ContainerView {
    private int currentNumDisplayed = 0;
    /**
     * Widest fill drawn so far; it only grows, so a later smaller count leaves the bar and counter
     * as they are.
     */
    private int currentBarLength = 0;
    private int totalToLoad = 0;

    LauncherProgressBar(int what, int x, int y, int dx, int dy) {
        super(x, y, dx, dy);
        totalToLoad = what;
        setBorder(new LineBorder(Color.black));
        setBackgroundColor(Color.white);
        setTransparent(false);
    }

    public void progressBarDisplay(int what) {
        // Width minus the two border pixels, scaled by what over the total: width 309, total 200
        // and what 50 give 307*50/200 = 76 pixels.
        int theRatio = (width() - 2) * what / totalToLoad;
        int dy = height();
        theRatio = Math.abs(theRatio);
        int gap = width() - theRatio;
        if (theRatio > currentBarLength) {
            Graphics g = new Graphics(this);
            g.setColor(Color.cyan);
            g.fillRect(1, 1, theRatio, dy - 2);
            g.setColor(Color.white);
            // White covers from the fill's end to the right border: gap is 309-76 = 233, so this
            // rectangle runs 232 pixels, from 76 to 307.
            g.fillRect(theRatio, 1, gap - 1, dy - 2);
            progressCtrDisplay(what);
            currentBarLength = theRatio;
        }
    }

    private void drawWhite(Graphics g, int what) {
        g.setColor(Color.white);
        int dx = 15;
        int x = width() / 2 - dx;
        int y = 1;
        int dy = height() - 2;
        g.drawStringInRect(String.valueOf(what) + " %", x, y, 1, dy, Graphics.CENTERED);
    }

    private void drawBlack(Graphics g, int what) {
        g.setColor(Color.black);
        int dx = 15;
        int x = width() / 2 - dx;
        int y = 1;
        int dy = height() - 2;
        g.drawStringInRect(String.valueOf(what) + " %", x, y, 1, dy, Graphics.CENTERED);
    }

    private void drawSplit(Graphics g, int what) {
        g.setColor(Color.white);
        int dx = 15;
        int x = width() / 2 - dx;
        int y = 1;
        int dy = height() - 2;
        g.drawStringInRect(String.valueOf(what) + " %", x, y, 1, dy, Graphics.CENTERED);
        Font f = Font.fontNamed("Helvetica", Font.BOLD, 12);
        g.setFont(f);
        g.setColor(Color.black);
        x = width() / 2 - 3;
        g.drawStringInRect(" %", x, y, 1, dy, Graphics.CENTERED);
    }

    private void progressCtrDisplay(int what) {
        // Integer percent of the same ratio: 50 of 200 gives 25; abs makes a negative count show
        // by its size.
        int percent = 100 * what / totalToLoad;
        percent = Math.abs(percent);
        Graphics g = new Graphics(this);
        Font f = Font.fontNamed("Helvetica", Font.BOLD, 12);
        g.setFont(f);
        drawBlack(g, percent);
    }
}
