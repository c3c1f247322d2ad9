/*
 * Text editor for a postit media item that restyles its scroll bar. The constructor replaces the
 * knob and both arrow buttons with images from BinaryImages, and the scrolling panel is built
 * without a border and inset inside the given area.
 */
package binary.familynet;

import netscape.application.BinaryImages;
import netscape.application.Bitmap;
import netscape.application.Button;
import netscape.application.Rect;
import netscape.application.ScrollBar;
import netscape.application.Target;
import netscape.application.TextItemScrollGroup;

/**
 * This is the postit part of the post it MediaItem
 *
 */
public class PostitEditor extends TextItemEditor {


  /**
   * Constructs the editor and sets up the scroll bar's knob and arrow buttons.
   */
  public PostitEditor(Target target, MediaItem item) {
    super( target, item);

   // When the inherited editor has no scroll bar, none of the button setup below runs.
   ScrollBar scrollbar = getScrollBar();

 // setup scroll buttons
    if(scrollbar != null) {
      scrollbar.setKnobImage(BinaryImages.scrollKnob());
      // The default arrow buttons are cleared before the custom ones are attached.
      scrollbar.setIncreaseButton(null);
      scrollbar.setDecreaseButton(null);

      Bitmap downImg = BinaryImages.downArrowEnabled();
      Bitmap downAltImg = BinaryImages.downArrowSelected();
      Button downButton = new Button(0, 0, downImg.width(), downImg.height());
      downButton.setImage(downImg);
      downButton.setAltImage(downAltImg);
      downButton.setType(3);
      // The down arrow goes on the increase end and the up arrow on the decrease end.
      scrollbar.setIncreaseButton(downButton);

      Bitmap upImg = BinaryImages.upArrowEnabled();
      Bitmap upAltImg = BinaryImages.upArrowSelected();
      // The up button has a fixed 9 by 9 size, while the down button takes its size from its
      // image.
      Button upButton = new Button(0, 0, 9, 9);
      upButton.setImage(upImg);
      upButton.setAltImage(upAltImg);
      upButton.setType(3);
      scrollbar.setDecreaseButton(upButton);
    }


  }

   /**
    * Sits 1 pixel in from the area's corner, 4 pixels narrower and 6 pixels shorter than the area;
    * a 100 by 60 area gives a 96 by 54 panel at (1, 1).
    */
   protected void createScrollingPanel(Rect area) {
    scrollingPanel = new TextItemScrollGroup(1, 1, area.width-4, area.height-6, 0);
    scrollingPanel.setVertScrollBarDisplay(2);
    scrollingPanel.setHorizScrollBarDisplay(0);
    scrollingPanel.setBorder(null);
  }


}
