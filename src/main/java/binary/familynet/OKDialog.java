/*
 * Shows a centred message window with a tiled background and wrapped, bold, centred text. It hides
 * itself 8 seconds later. The wait runs inside the constructor, so the caller is blocked until the
 * window is hidden. performCommand also hides it on an "Ok" command.
 */
package binary.familynet;

import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Font;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.InternalWindow;
import netscape.application.Target;
import netscape.application.TextField;

public class OKDialog extends InternalWindow implements Target {

    private ContainerView background;
    private Bitmap        backgroundImage;
    private TextField     textMessage;

    public OKDialog(String title, String message) { 

	super(200,200,280,200);

	this.setTitle(title);

	this.center();

	this.backgroundImage =
	    Bitmap.bitmapNamed("/installer/browntile.gif",true);

	this.background = new ContainerView(0,0,280,200);
	this.background.setImage(backgroundImage);
	this.background.setImageDisplayStyle(Image.TILED);
	this.background.setBorder(null);

	// The text field covers most of the window at a 10-pixel inset. Wrapping and transparency let
	// long messages flow over the tiled background.
	this.textMessage = new TextField(10,10,260,120);
	this.textMessage.setTextColor(Color.blue.darkerColor());
	this.textMessage.setFont(Font.fontNamed("Helvetica",Font.BOLD,16));
	this.background.addSubview(textMessage);

	this.textMessage.setStringValue(message);
	this.textMessage.setJustification(Graphics.CENTERED);
	this.textMessage.setWrapsContents(true);
	this.textMessage.setTransparent(true);

	this.addSubview(background);

	sizeTo(280,200);
	show();

	// Sleep for 8000 milliseconds (8 seconds)
	try {
	    // Sleeps on the thread that called the constructor. If that thread is interrupted, it logs
	    // and hides the window early.
	    Thread.sleep(8000);
	} catch (InterruptedException e) {
	    System.err.println("Updater: Interrupted exception on sleep.");
	}
        hide();
    }

    public void performCommand(String command, Object parameter) {
	if (command.equals("Ok")) {
	    hide();
	}
    }
}
