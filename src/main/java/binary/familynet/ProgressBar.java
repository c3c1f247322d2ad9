/*
 * Draws a borderless white box with a blue bar whose length is proportional to loadedBytes out of
 * the fixed totalToLoad given at construction, plus a percentage label. The caller stores progress
 * through setLoadedBytes, and drawView turns it into pixels. drawView repaints only when the bar's
 * pixel length changes, comparing against currentBarLength. The label is drawn by
 * progressCtrDisplay, which remembers the last number it showed in currentNumDisplayed.
 */
package binary.familynet;

import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Font;
import netscape.application.Graphics;

class ProgressBar extends ContainerView
{
  private int currentNumDisplayed = 0;
  /**
   * Starts at -1 so the first drawView with a nonzero total always repaints, because the computed
   * length goes through Math.abs.
   */
  private int currentBarLength  = -1;
  /**
   * When this is zero, drawView paints nothing, which also keeps the divisions below from dividing
   * by zero.
   */
  private int totalToLoad = 0;
  private int loadedBytes = 0;

  ProgressBar(int totalBytes, int x, int y, int width, int height)
  {
    super(x, y, width,  height);
    totalToLoad = totalBytes;
    setBorder(null);
    setBackgroundColor(Color.white);
  }

  public void setLoadedBytes(int val)
  {
    // Only records the count; the bar changes on the next drawView.
    loadedBytes = val;
    return;
  }

  public void drawView(Graphics g)
  {
    if (totalToLoad != 0)
    {
      // The product is taken in long so that large byte counts cannot overflow before dividing.
      // For example, width 202, total 1000 and loaded 250 give 200*250/1000 = 50 pixels.
      int newBarLength = Math.abs((int)((long)(width() - 2) * loadedBytes /totalToLoad));
      if (newBarLength != currentBarLength)
      {
        g.setColor(Color.white);
        // The whole interior, inset one pixel on each side, is cleared before the new bar is
        // filled, so a shorter bar leaves no blue behind.
        g.fillRect(1, 1, width()-2, height()-2);
        g.setPaintMode();
        g.setColor(Color.blue);
        g.fillRect(1, 1, newBarLength, height()-2);
        int percent = Math.abs((int)(100L * loadedBytes /totalToLoad));
        this.progressCtrDisplay(g, loadedBytes);
        currentBarLength = newBarLength;
      }
    }
  }

  private void drawWhite(Graphics g, int percent)
  {
    g.setColor(Color.white);
    g.drawStringInRect(percent +"%", width()/2 - 15, 1, 1, height()-2, Graphics.CENTERED);
    return;
  }

  private void drawBlack(Graphics g, int percent)
  {
    g.setColor(Color.black);
    g.drawStringInRect(percent +"%", width()/2 - 15, 1, 1,height()-2, Graphics.CENTERED);
    return;
  }

  private void drawSplit(Graphics g, int percent)
  {
    g.setColor(Color.white);
    g.drawStringInRect(percent + "%", width()/2 - 15, 1, 1,height()-2, Graphics.CENTERED);
    g.setFont(Font.fontNamed("Helvetica", Font.BOLD, 12));
    g.setColor(Color.black);
    g.drawStringInRect(" %", width()/2 - 3, 1, 1,height()-2, Graphics.CENTERED);
    return;
  }

  private void progressCtrDisplay(Graphics g, int loadedSoFar)
  {
    // Same integer percentage as drawView; 250 of 1000 gives 25.
    int percent = Math.abs((int)(100L * loadedSoFar /totalToLoad));
 
    if (percent > currentNumDisplayed & percent < 52)
    {
      g.setFont(Font.fontNamed("Helvetica", Font.BOLD, 12));
      // Below 48 the label sits over the white part and is drawn in black. The number shown last
      // is first overwritten in white.
      if (percent < 48)
      {
        drawWhite(g, currentNumDisplayed);
        drawBlack(g, percent);
      }
      else if (percent >= 52)
      {
        drawWhite(g, percent); 
      }
      else if (percent <= 52 & percent >= 47)
      {
        // With percent already under 52, only 48 to 51 reach here, and this draws the text in both
        // white and black.
        drawSplit(g, percent); 
      }
    }
    else if (percent > 52)
    {
      g.setFont(Font.fontNamed("Helvetica", Font.BOLD, 12));
      // Past 52 the bar lies under the label, so the number is drawn in white on blue.
      drawWhite(g, percent); 
    }
    // Stored on every call, so the next call overwrites this number.
    currentNumDisplayed = percent;
    return;
  }
}
