/*
 * Provides a transparent panel with three image buttons, password, free space and member info, all
 * at x = 0, for choosing an option. A click sends its command to performCommand, which disables
 * that button, sets a wait cursor and opens the matching dialog with this panel passed in.
 * windowDidHide re-enables a button when a window with the matching title hides, so each dialog
 * can only be opened once at a time. OptionsPanel places this panel in its choice area.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Picture;
import netscape.application.Size;
import netscape.application.Target;
import netscape.application.View;
import netscape.application.Window;
import netscape.application.WindowOwner;

// The panel used to choose the desired option.

class OptionsChoicePanel extends ContainerView
                         implements Target, WindowOwner {
 
    /**
     * Each button is re-enabled only by windowDidHide, keyed on its dialog's title.
     */
    private FourStateButton infoButton, passwordButton, spaceButton;

    OptionsChoicePanel() {
	Bitmap theImage;
	Picture otherImage, rolloverImage, disabledImage;

	JarLoader theLoader = ((MainApp)
		    Application.application()).getLoader();

	theImage= Picture.pictureFromImage(theLoader.getImage(
		"images/Options Panel/passwordE.gif"));
	otherImage = Picture.pictureFromImage(theLoader.getImage(
		"images/Options Panel/passwordS.gif"));
	rolloverImage = Picture.pictureFromImage(theLoader.getImage(
		"images/Options Panel/passwordR.gif"));
	disabledImage = Picture.pictureFromImage(theLoader.getImage(
		"images/Options Panel/passwordD.gif"));
	// Password is placed first at y = 4, free space at y = 32, and member info directly below free
	// space.
	this.passwordButton = new FourStateButton(0,4,theImage.width(),
			       theImage.height());
	this.passwordButton.setImage(theImage);
	this.passwordButton.setAltImage(otherImage);
	this.passwordButton.setRolloverImage(rolloverImage);
	this.passwordButton.setDisabledImage(disabledImage);
	this.passwordButton.setTarget(this);
	this.passwordButton.setCommand("password");
	this.passwordButton.setBordered(false);

	theImage= Picture.pictureFromImage(theLoader.getImage(
		"images/Options Panel/freeSpaceE.gif"));
	otherImage = Picture.pictureFromImage(theLoader.getImage(
		"images/Options Panel/freeSpaceS.gif"));
	rolloverImage = Picture.pictureFromImage(theLoader.getImage(
		"images/Options Panel/freeSpaceR.gif"));
	disabledImage = Picture.pictureFromImage(theLoader.getImage(
		"images/Options Panel/freeSpaceD.gif"));
	this.spaceButton = new FourStateButton(0,32,theImage.width(),
			       theImage.height());
	this.spaceButton.setImage(theImage);
	this.spaceButton.setAltImage(otherImage);
	this.spaceButton.setRolloverImage(rolloverImage);
	this.spaceButton.setDisabledImage(disabledImage);
	this.spaceButton.setTarget(this);
	this.spaceButton.setCommand("space");
	this.spaceButton.setBordered(false);


	theImage= Picture.pictureFromImage(theLoader.getImage(
		"images/Options Panel/memberInfoE.gif"));
	otherImage = Picture.pictureFromImage(theLoader.getImage(
		"images/Options Panel/memberInfoS.gif"));
	rolloverImage = Picture.pictureFromImage(theLoader.getImage(
		"images/Options Panel/memberInfoR.gif"));
	disabledImage = Picture.pictureFromImage(theLoader.getImage(
		"images/Options Panel/memberInfoD.gif"));
	// Member info follows the free-space button's actual height: an image 28 high puts it at y =
	// 32 + 28 = 60. The password button has no such link, so a password image taller than 28
	// pixels would overlap free space.
	this.infoButton=new FourStateButton(0,32+spaceButton.height(),
			   theImage.width(),theImage.height());
	this.infoButton.setImage(theImage);
	this.infoButton.setAltImage(otherImage);
	this.infoButton.setRolloverImage(rolloverImage);
	this.infoButton.setDisabledImage(disabledImage);
	this.infoButton.setTarget(this);
	this.infoButton.setCommand("info");
	this.infoButton.setBordered(false);

	addSubview(this.infoButton);
	addSubview(this.passwordButton);
	addSubview(this.spaceButton);

	setBorder(null);
	// Transparent so the tiled background that OptionsPanel puts on the enclosing choice panel
	// shows through between the buttons.
	this.setTransparent(true);

    }


    /**
     * Each branch disables its own button and sets a wait cursor before building the dialog. An
     * unrecognised command does nothing.
     */
    public void performCommand(String command, Object parameter) {

	if (command.equals("info")) {
	    this.infoButton.setEnabled(false);
	    rootView().setOverrideCursor(View.WAIT_CURSOR);
	    NewMemberDialog newDialog = new NewMemberDialog(this);
	}
	else if (command.equals("password")) {
	    this.passwordButton.setEnabled(false);
	    rootView().setOverrideCursor(View.WAIT_CURSOR);
	    PasswordDialog newDialog = new PasswordDialog(this);
	}
	else if (command.equals("space")) {
	    this.spaceButton.setEnabled(false);
	    rootView().setOverrideCursor(View.WAIT_CURSOR);
	    FreeSpaceDialog newDialog = new FreeSpaceDialog(this);
	}

    }



     /**
      * Never blocks a dialog from showing or hiding.
      */
     public boolean windowWillShow(Window theWindow) {
	return true;
     }

     public void windowDidShow(Window theWindow) {
     }

     public boolean windowWillHide(Window theWindow) {
	return true;
     }

     /**
      * Titles must match exactly: "Member Information", "Passwords" or "Free Space". Any other
      * window leaves all buttons as they are.
      */
     public void windowDidHide(Window theWindow) {
	if (theWindow.title().equals("Member Information")) {
	    this.infoButton.setEnabled(true);
	}
	else if (theWindow.title().equals("Passwords")) {
	    this.passwordButton.setEnabled(true);
	}
	else if (theWindow.title().equals("Free Space")) {
	    this.spaceButton.setEnabled(true);
	}
     }

     public void windowDidBecomeMain(Window theWindow) {
     }

     public void windowDidResignMain(Window theWindow) {
     }

     public void windowWillSizeBy(Window theWindow, Size deltaSize) {
     }


}
