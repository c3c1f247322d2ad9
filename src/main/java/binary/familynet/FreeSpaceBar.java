/*
 * Draws storage use as a blue bar over a white strip, with the percentage used in black. updateBar
 * stores the figures and marks the view for redraw; nothing is drawn while the maximum is zero or
 * negative.
 */
package binary.familynet;

import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Font;
import netscape.application.Graphics;

class FreeSpaceBar extends ContainerView
{

    private int maxSize;
    private int currentSize;

    FreeSpaceBar(int x, int y, int w, int h)
	{
	    super(x,y,w,h);
	}
    
    public void updateBar( int current, int max )
	{
	    currentSize = current;
	    maxSize = max;
	    setDirty( true );
	}
    
    public void drawView(Graphics g)
	{
	    if (maxSize > 0)
		{
		    // bold
		    g.setFont(Font.fontNamed("Helvetica", Font.BOLD, 12));
		    // The product is computed as a long so large byte counts do not overflow int. A
		    // 300-wide bar with 750,000 of 1,000,000 used fills 298 * 750000 / 1000000 = 223
		    // pixels and reads 75%.
		    int currentBarWidth = (int)((long)(width() - 2)*this.currentSize/this.maxSize);
		    currentBarWidth = Math.abs(currentBarWidth);
		    g.setColor(Color.white);
		    g.fillRect( 0, 0, width() - 2, 38 );
		    g.setPaintMode();
		    g.setColor(Color.blue);
		    g.fillRect( 0, 0, currentBarWidth, 38  );
		    int freePercentage = Math.abs((int)(100L*this.currentSize/this.maxSize));
		    g.setColor(Color.black);
		    g.drawStringInRect(String.valueOf(freePercentage).concat("%"),width()/2 - 15, 1, 1, 38, Graphics.CENTERED);
		}
	else
	    {
		System.out.println("max size = 0");
	    }
	}
}
