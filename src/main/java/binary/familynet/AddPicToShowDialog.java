/*
 * Shows an AddPicBrowser in a "Picture Show" dialog and reports the result to the owning Target
 * through command strings. When editing ends, the browser calls picDialogResponse. A save first
 * sends a copy of the picture list as "new slide show". Every exit, close included, then sends
 * "done editing slide show" and hides the dialog.
 */
package binary.familynet;

import netscape.application.Target;
import netscape.application.View;
import netscape.util.Vector;

class AddPicToShowDialog extends UIDialog {

	AddPicBrowser PicBrowser;
	Target owner;
	boolean hasFrame = false;

	public AddPicToShowDialog(Target theOwner, int locationX,
			int locationY, Vector thePics, int currentThumbnail,
			boolean editable, boolean hasFrame, Bulletin theBulletin, Page thePage) {
		// call the super class with the title and rect
		super("Picture Show", locationX, locationY, 605, 400);

		owner = theOwner;

		PicBrowser = new AddPicBrowser(this, thePics,
				currentThumbnail, editable, hasFrame, theBulletin, thePage);
		addSubview(PicBrowser);
		PicBrowser.moveTo(1, 1);
		show();

		try {
			// Forces the arrow cursor once the dialog is showing; any exception from this call is
			// swallowed so construction still completes.
			rootView().setOverrideCursor(View.ARROW_CURSOR);
		} catch (Exception e) {
		}
	}

	public void performCommand(String theAction, Object data) {
	}
	
	// with no pictures yet, go straight to adding some
	public void emptyDialogLauncher(Vector thePics, boolean allowEmpty){
		if(!(thePics.size()>=1) && allowEmpty){
			PicBrowser.performCommand("Add", this);
		}
	}

	public void picDialogResponse(boolean fromSave, Vector thePics) {
		if (fromSave) {
			// The owner gets a clone of the Vector, not the browser's own instance.
			Vector theRealPics = (Vector)thePics.clone();
			owner.performCommand("new slide show", theRealPics);
		}
		// Sent after the optional "new slide show", whether or not the user saved.
		owner.performCommand("done editing slide show", this);
		removeSubview(PicBrowser);
		hide();
	}

	public void close() {
		// thePics is only read when fromSave is true, so null is never dereferenced here.
		picDialogResponse(false, null);
	}

}
