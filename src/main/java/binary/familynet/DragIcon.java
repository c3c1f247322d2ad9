/*
 * A drag well that draws its image centered and starts a drag only when the press lands on that
 * image. When a drop is accepted it shows the wait cursor and sends its command to the stored
 * target, passing the destination bounds.
 */
package binary.familynet;

import netscape.application.DragSession;
import netscape.application.DragWell;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.MouseEvent;
import netscape.application.QuickCleaningDragSession;
import netscape.application.Rect;
import netscape.application.Target;
import netscape.application.View;

public class DragIcon extends DragWell{ 
  private Target commandTarget;
  private String commandName;
  private int cursor=12;
  
  public DragIcon(int x, int y, int width, int height, Target target, String command) {
    super(x,y,width,height);
    commandTarget=target;
    commandName=command;
    setBorder(null);
  }


  public void dragWasAccepted(DragSession sesh) {
    rootView().setOverrideCursor(View.WAIT_CURSOR);
    commandTarget.performCommand(commandName,sesh.destinationBounds());
    
  }

  public boolean dragWasRejected(DragSession sesh) {
    return true;
  }



  public View sourceView(DragSession session) {
    return this;
  }


    public boolean mouseDown(MouseEvent e) {
	if (!isEnabled()) return false;
	Image im = image();
	if (im == null) return false;
	// Image bounds centered in the view: a 32-pixel image in a 40-pixel view gives a rect at 4,4.
	Rect r = new Rect((width()-im.width())/2, (height()-im.height())/2, im.width(), im.height());
	if (!r.contains(e.x,e.y)) return false;
	new QuickCleaningDragSession(this, im, r.x, r.y, e.x, e.y, dataType(), data());
	return true;
    }
   
  public void drawView(Graphics g){

        Image image = image();
        if (image != null) {
            image.drawCentered(g, 0, 0, width(), height());
        } 
    }
    
    public boolean isTransparent(){
        return true;
    }

}
