/*
 * Shows a fixed-size, centered status window for the updater with a background picture, a one-line
 * message and, during downloads, a progress bar. downloadInProgress or updateJARsInProgress
 * creates the bar on the background panel, updateProgressBar feeds it and hideProgressBar drops
 * it. Message changes and show events redraw the root view at once.
 */
package binary.updater;

import java.awt.event.WindowEvent;

import netscape.application.Application;
import netscape.application.ExternalWindow;
import netscape.application.RootView;
import netscape.application.Size;
import netscape.application.TextField;
import netscape.application.Window;
import netscape.application.WindowOwner;

import unnamed.WindowFlag;

public class InstallDialog extends ExternalWindow implements WindowOwner {

    RootView root;
    int totalToLoad = 0;
    Updater owner;
    InstallerBackPanel theBackground;
    LauncherProgressBar theProgressBar;
    TextField theMessage;

    public InstallDialog(Updater owner) {
        this.owner = owner;
        setTitle("PeoplePost");
        // Size comes from a 320 by 285 content area, so the window frame is added around it.
        Size size = windowSizeForContentSize(320, 285);
        sizeTo(size.width, size.height);
        setResizable(false);
        center();

        root = rootView();
        Application.application().setMainRootView(root);
        theMessage = TextField.createLabel("Initializing connection");
        theMessage.moveTo(13, 257);
        theMessage.sizeTo(300, 25);
        theMessage.setTransparent(true);
        theBackground = new InstallerBackPanel();
        root.addSubview(theBackground);
        root.addSubview(theMessage);
    }

    public void downloadInProgress(int what) {
        updateMessage("Downloading files ...");
        // A count of zero or less only changes the message; no bar is created, so theProgressBar
        // keeps whatever it held before.
        if (what > 0) {
            theProgressBar = new LauncherProgressBar(what, 5, 257, 309, 20);
            theBackground.addSubview(theProgressBar);
            setTitle("PeoplePost Download in Progress");
        }
    }

    public void updateJARsInProgress(int what) {
        updateMessage("Downloading new art ...");
        // what becomes the new bar's total and must be nonzero, since the bar divides by it on
        // every update.
        theProgressBar = new LauncherProgressBar(what, 5, 257, 309, 20);
        theBackground.addSubview(theProgressBar);
        setTitle("Updating PeoplePost Files");
    }

    public void updateProgressBar(int what) {
        // Needs a current bar; what is the count done so far against that bar's total.
        theProgressBar.progressBarDisplay(what);
    }

    public void hideProgressBar() {
        // The bar is moved out of sight, not removed from the background, and the next phase
        // builds a fresh one.
        theProgressBar.moveTo(-1000, -1000);
        theProgressBar = null;
    }

    public void performCommand(String what, Object arg) {
        // Known commands need no action in this dialog
        if (what.equals("YES") || what.equals("NO")) {
            return;
        } else if (what.equals("OKBC") || "OKdone".equals(what) || "OKlater".equals(what))
            return;
        else
            return;
    }

    public void updateMessage(String message) {
        theMessage.setStringValue(message);
        root.draw();
    }

    public void show() {
        super.show();
        root.draw();
    }

    public void redraw() {
        if (theBackground != null)
            theBackground.draw();
        if (root != null)
            root.draw();
    }

    public void windowDidHide(Window window) {
    }

    public boolean windowWillHide(Window window) {
        return true;
    }

    public void windowDidBecomeMain(Window window) {
    	theBackground.draw();
        root.draw();
    }

    public void windowDidResignMain(Window window) {
    }

    public void windowDidShow(Window window) {
    	theBackground.draw();
        root.draw();
    }

    public boolean windowWillShow(Window window) {
        return true;
    }

    public void windowWillSizeBy(Window window, Size delta) {
    }

	public void windowDeactivated(WindowEvent e) {
		// Wait until the main window is open before hiding this one
		while (!WindowFlag.getMainOpen()) {
        	try {
        		Thread.currentThread().sleep(100);
        	}
        	catch (Exception e2){}
        }
		this.hide();
	}


}
