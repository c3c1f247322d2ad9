package binary.familynet;

import netscape.application.InternalWindow;

/**
 * InternalWindow with basic defaults (title and position).
 */
public class UIDialog extends InternalWindow
{
  /**
   * Creates a non-resizable InternalWindow centered on the given point.
   */
  public UIDialog(String title, int x, int y, int width, int height)
  {
	  // (x,y) is the centre. For example, 200x100 at (320,240) has its top-left corner at
	  // (220,190).
	  super( x - width / 2, y - height / 2, width, height );
      setTitle(title);
      setResizable(false);
  }
  
  /**
   * Shows the dialog on the display and removes the override (hourglass) cursor.
   */
  public void show() {
  	  super.show();
  	  // Failure here is ignored so the dialog still appears.
  	  try { rootView().removeOverrideCursor(); } catch(Exception e) {}
  }

  /**
   * Shows the dialog, removes the override (hourglass) cursor and then runs it modally.
   */
  public void showModally() {
  	  // The cursor is cleared before the modal run starts.
  	  super.show();
  	  try { rootView().removeOverrideCursor(); } catch(Exception e) {}
  	  super.showModally(); 	  
  }
  
}
