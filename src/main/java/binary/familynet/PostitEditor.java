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

   ScrollBar scrollbar = getScrollBar();

 // setup scroll buttons
    if(scrollbar != null) {
      scrollbar.setKnobImage(BinaryImages.scrollKnob());
      scrollbar.setIncreaseButton(null);
      scrollbar.setDecreaseButton(null);

      Bitmap arrowImg2 = BinaryImages.downArrowEnabled();
      Bitmap altImg2 = BinaryImages.downArrowSelected();
      Button newButton3 = new Button(0, 0, arrowImg2.width(), arrowImg2.height());
      newButton3.setImage(arrowImg2);
      newButton3.setAltImage(altImg2);
      newButton3.setType(3);
      scrollbar.setIncreaseButton(newButton3);

      Bitmap arrowImg = BinaryImages.upArrowEnabled();
      Bitmap altImg = BinaryImages.upArrowSelected();
      Button newButton2 = new Button(0, 0, 9, 9);
      newButton2.setImage(arrowImg);
      newButton2.setAltImage(altImg);
      newButton2.setType(3);
      scrollbar.setDecreaseButton(newButton2);
    }


  }

   protected void createScrollingPanel(Rect area) {
    scrollingPanel = new TextItemScrollGroup(1, 1, area.width-4, area.height-6, 0);
    scrollingPanel.setVertScrollBarDisplay(2);
    scrollingPanel.setHorizScrollBarDisplay(0);
    scrollingPanel.setBorder(null);
  }


}
