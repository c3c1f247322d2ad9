/*
 * Builds the fixed strip of five image buttons (main, groups, views, options, invite) with a
 * divider image, and turns clicks into actions for the owning MainScreen. Each button is targeted
 * at this panel with its own command string, so every click arrives in performCommand, which
 * either calls owner.changeState or opens a dialog. The buttons start disabled, and initialize()
 * must be called to enable them and switch the owner to "home". While the groups or invite dialog
 * is open its button stays disabled; windowDidHide enables it again when a window with the
 * matching title hides.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Size;
import netscape.application.Target;
import netscape.application.View;
import netscape.application.Window;
import netscape.application.WindowOwner;

class MenuPanel extends ContainerView
                implements Target, WindowOwner {

    /**
     * Fixed position and size of the panel on the main screen. The 101-pixel width is also used to
     * centre each button horizontally.
     */
    private int panelX = 546;
    private int panelY = 0;
    private int panelWidth = 101;
    private int panelHeight = 134;

    /**
     * Screen whose state the buttons change; also asked whether an editor is open or a save is
     * running before groups can open.
     */
    private MainScreen owner;

    private FourStateButton mainButton;
    private FourStateButton groupsButton;
    private FourStateButton viewsButton;
    private FourStateButton optionsButton;
    private FourStateButton inviteButton;
    private ContainerView theDivider;


    MenuPanel(MainScreen owner) {
	Bitmap theImage;
	Picture altImage, rolloverImage, disabledImage;
	JarLoader theLoader =
		      ((MainApp) Application.application()).getLoader();
	this.owner = owner;

	// Set the background image of the panel.
	theImage= Picture.pictureFromImage(theLoader.getImage(
				  "images/Main Screen/Desktop tiles/bluetile.JPG"));
	// The blue tile is repeated across the whole panel, not stretched.
	this.setImage(theImage);
	this.setImageDisplayStyle(Image.TILED);

	// Set the button images and create it.

	// Main button
	theImage= Picture.pictureFromImage(theLoader.getImage(
					"images/Main Screen/Buttons/mainE.gif"));
	altImage = Picture.pictureFromImage(theLoader.getImage(
					"images/Main Screen/Buttons/mainS.gif"));
	rolloverImage = Picture.pictureFromImage(theLoader.getImage(
					"images/Main Screen/Buttons/mainR.gif"));
	disabledImage = Picture.pictureFromImage(theLoader.getImage(
					"images/Main Screen/Buttons/mainD.gif"));
	// Centres the button in the panel with integer division: an image 81 wide gives x = (101-81)/2
	// = 10. The buttons sit 20 pixels apart vertically (y = 3, 23, 43, 63), so taller images would
	// overlap the next one.
	this.mainButton=new FourStateButton((panelWidth-theImage.width())/2,3,
				   theImage.width(),theImage.height());
	this.mainButton.setImage(theImage);
	this.mainButton.setAltImage(altImage);
	this.mainButton.setRolloverImage(rolloverImage);
	this.mainButton.setDisabledImage(disabledImage);
	// Target and command together route a click on this button to performCommand with "main".
	this.mainButton.setTarget(this);
	this.mainButton.setCommand("main");
	this.mainButton.setBordered(false);

	// Groups button
	theImage= Picture.pictureFromImage(theLoader.getImage(
				"images/Main Screen/Buttons/groupsE.gif"));
	altImage = Picture.pictureFromImage(theLoader.getImage(
				"images/Main Screen/Buttons/groupsS.gif"));
	rolloverImage = Picture.pictureFromImage(theLoader.getImage(
				"images/Main Screen/Buttons/groupsR.gif"));
	disabledImage = Picture.pictureFromImage(theLoader.getImage(
				"images/Main Screen/Buttons/groupsD.gif"));
	this.groupsButton=new FourStateButton((panelWidth-theImage.width())/2,23,
				   theImage.width(),theImage.height());
	this.groupsButton.setImage(theImage);
	this.groupsButton.setAltImage(altImage);
	this.groupsButton.setRolloverImage(rolloverImage);
	this.groupsButton.setDisabledImage(disabledImage);
	this.groupsButton.setTarget(this);
	this.groupsButton.setCommand("groups");
	this.groupsButton.setBordered(false);

	// Views button
	theImage= Picture.pictureFromImage(theLoader.getImage(
				"images/Main Screen/Buttons/viewsE.gif"));
	altImage = Picture.pictureFromImage(theLoader.getImage(
				"images/Main Screen/Buttons/viewsS.gif"));
	rolloverImage = Picture.pictureFromImage(theLoader.getImage(
				"images/Main Screen/Buttons/viewsR.gif"));
	disabledImage = Picture.pictureFromImage(theLoader.getImage(
				"images/Main Screen/Buttons/viewsD.gif"));
	this.viewsButton=new FourStateButton((panelWidth-theImage.width())/2,43,
				   theImage.width(),theImage.height());
	this.viewsButton.setImage(theImage);
	this.viewsButton.setAltImage(altImage);
	this.viewsButton.setRolloverImage(rolloverImage);
	this.viewsButton.setDisabledImage(disabledImage);
	this.viewsButton.setTarget(this);
	this.viewsButton.setCommand("views");
	this.viewsButton.setBordered(false);


	// Options button
	theImage= Picture.pictureFromImage(theLoader.getImage(
			"images/Main Screen/Buttons/optionsE.gif"));
	altImage = Picture.pictureFromImage(theLoader.getImage(
			"images/Main Screen/Buttons/optionsS.gif"));
	rolloverImage = Picture.pictureFromImage(theLoader.getImage(
			"images/Main Screen/Buttons/optionsR.gif"));
	disabledImage = Picture.pictureFromImage(theLoader.getImage(
					"images/Main Screen/Buttons/optionsD.gif"));
	this.optionsButton=new FourStateButton((panelWidth-theImage.width())/2,63,
				   theImage.width(),theImage.height());
	this.optionsButton.setImage(theImage);
	this.optionsButton.setAltImage(altImage);
	this.optionsButton.setRolloverImage(rolloverImage);
	this.optionsButton.setDisabledImage(disabledImage);
	this.optionsButton.setTarget(this);
	this.optionsButton.setCommand("options");
	this.optionsButton.setBordered(false);

	// Horizontal squiggle
	theImage= Picture.pictureFromImage(theLoader.getImage(
			"images/Main Interface/Mtopsquig.gif"));
	// The divider is a plain view that only shows the squiggle image; it takes no commands and is
	// left out of enableButtons.
	theDivider = new ContainerView((panelWidth-theImage.width())/2, 83, 
				       theImage.width(),theImage.height());
	theDivider.setImage(theImage);
	theDivider.setBorder(null);

	// Invite button
	theImage= Picture.pictureFromImage(theLoader.getImage(
			"images/Main Screen/Buttons/inviteE.gif"));
	altImage = Picture.pictureFromImage(theLoader.getImage(
			"images/Main Screen/Buttons/inviteS.gif"));
	rolloverImage = Picture.pictureFromImage(theLoader.getImage(
			"images/Main Screen/Buttons/inviteR.gif"));
	disabledImage = Picture.pictureFromImage(theLoader.getImage(
			"images/Main Screen/Buttons/inviteD.gif"));
	this.inviteButton=new FourStateButton((panelWidth-theImage.width())/2,97,
				   theImage.width(),theImage.height());
	this.inviteButton.setImage(theImage);
	this.inviteButton.setAltImage(altImage);
	this.inviteButton.setRolloverImage(rolloverImage);
	this.inviteButton.setDisabledImage(disabledImage);
	this.inviteButton.setTarget(this);
	this.inviteButton.setCommand("invite");
	this.inviteButton.setBordered(false);



	// Add buttons and squiggle images to panel
	this.addSubview(this.mainButton);
	this.addSubview(groupsButton);
	this.addSubview(viewsButton);
	this.addSubview(optionsButton);
	this.addSubview(theDivider);
	this.addSubview(inviteButton);

	// Disable all of the buttons until initialize() is called.
	enableButtons(false);

	// Size the panel to its "natural" size and position it.
	this.sizeTo(panelWidth, panelHeight);
	// Moves the panel to its fixed spot (546, 0) in the parent view.
	this.moveTo(panelX, panelY);

	// Don't display a border for the panel.
	this.setBorder(null);

    }


    /**
     * Enables all five buttons and shows the home state. Until this runs, the panel cannot be
     * used.
     */
    public void initialize() {
	enableButtons(true);
	owner.changeState("home");
    }

    /**
     * Dispatches on the command strings set in the constructor. An unknown command does nothing.
     */
    public void performCommand(String command, Object parameter) {

	// Choose the action for the selected button
	if (command.equals("main")) {
	    owner.changeState("home");
	}
	else if (command.equals("groups")) {
	    // Groups is refused while an editor is open or any save is pending; the ModalDialog with
	    // one button shows the reason modally and opens no group dialog.
	    if (owner.isEditorOpen()) {
		ModalDialog theAlert = new ModalDialog("Groups",
		       "Group options are not available while a Picture Show or Bulletin is open.",1);
	    }
	    else if (owner.saveInProgress()) {
		ModalDialog theAlert = new ModalDialog("Groups",
		       "Group options are not available while a Picture Show or Bulletin is being saved.\nPlease wait one moment and try again.",1);
	    }
	    else {
		// Disables the button and shows a wait cursor before the group dialog is built. The button
		// stays disabled until windowDidHide sees the "Choose a Group" window hide.
		this.groupsButton.setEnabled(false);
		rootView().setOverrideCursor(View.WAIT_CURSOR);
		MainApp theApp = (MainApp) Application.application();
		ChooseGroupDialog newDialog = new ChooseGroupDialog(owner,this);
	    }
	}
	else if (command.equals("views")) {
	    owner.changeState("views");
	}
	else if (command.equals("options")) {
	    owner.changeState("special");
	}
	else if (command.equals("invite")) {
	    // Same pattern as groups: the button stays disabled until the "Invitation to PeoplePost"
	    // window hides.
	    this.inviteButton.setEnabled(false);
	    rootView().setOverrideCursor(View.WAIT_CURSOR);
	    InvitationDialog newDialog = new InvitationDialog(this);
	}

    }


    /**
     * Sets all five buttons to the same state in one call.
     */
    public void enableButtons(boolean theFlag) {
	this.mainButton.setEnabled(theFlag);
	this.groupsButton.setEnabled(theFlag);
	this.viewsButton.setEnabled(theFlag);
	this.optionsButton.setEnabled(theFlag);
	this.inviteButton.setEnabled(theFlag);
    }


     /**
      * Never blocks a window from showing or hiding.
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
      * Matches windows by their exact title, so a dialog whose title changes will leave its button
      * disabled. Windows with any other title are ignored.
      */
     public void windowDidHide(Window theWindow) {
	if (theWindow.title().equals("Invitation to PeoplePost")) {
	    this.inviteButton.setEnabled(true);
	}
	else if (theWindow.title().equals("Choose a Group")) {
	    this.groupsButton.setEnabled(true);
	}
     }

     public void windowDidBecomeMain(Window theWindow) {
     }

     public void windowDidResignMain(Window theWindow) {
     }

     public void windowWillSizeBy(Window theWindow, Size deltaSize) {
     }


}
