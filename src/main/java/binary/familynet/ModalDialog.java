/*
 * Shows a message in a fixed-size, centred window as soon as it is constructed. With numButtons 1
 * it uses a one-button screen and is shown modally. Any other count uses a screen without buttons,
 * shown non-modally, and keeps a wait cursor up until hide().
 */
package binary.familynet;

import netscape.application.InternalWindow;
import netscape.application.View;

public class ModalDialog extends InternalWindow {

    Dialog0BtnScreen theDialogScreen0=null;
    Dialog1BtnScreen theDialogScreen1=null;
    int numberButtons;


    public ModalDialog(String windowTitle,String message,int numButtons) {

	super(300,200,336,200);

	this.setTitle(windowTitle);
	this.center();

	this.numberButtons = numButtons;
	if (numberButtons==1) {
	    theDialogScreen1 = new Dialog1BtnScreen(this,message);
	    addSubview(theDialogScreen1);
	    this.showModally();
	}
	else {
	    theDialogScreen0 = new Dialog0BtnScreen(this,message);
	    addSubview(theDialogScreen0);
	    this.show();
	}
    }


    public void stopAnimation() {
	if (numberButtons==0) {
	    this.theDialogScreen0.stopAnimation();
	}
    }


    /**
     * The one-button dialog removes the wait cursor its caller may have set. The exception is
     * ignored when there is no cursor to remove.
     */
    public void show() {
	super.show();
	if (numberButtons==1) {
	    try {
	      this.rootView().removeOverrideCursor();
	    }
	    catch (Exception e) {
	    }
	}
	else {
	    this.rootView().setOverrideCursor(View.WAIT_CURSOR);
	}
    }

    /**
     * Stops the buttonless screen's animation and removes its wait cursor before the window goes
     * away.
     */
    public void hide() {
	stopAnimation();
	if (numberButtons==0) {
	    try {
	      this.rootView().removeOverrideCursor();
	    }
	    catch (Exception e) {
	    }
	}
	super.hide();
    }


   public void changeMessage(String message) {
	if (numberButtons==0) {
	    this.theDialogScreen0.changeMessage(message);
	    this.rootView().setOverrideCursor(View.WAIT_CURSOR);
	}
	else if (numberButtons==1) {
	    this.theDialogScreen1.changeMessage(message);
	}
    }

}
