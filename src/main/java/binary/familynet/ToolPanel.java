/*
 * A small panel placed at (546,369) and sized 94x25, filled with a tiled background. It holds one
 * trash button that accepts drags of BulletinRepresentation objects. The button's "trash" command
 * reaches performCommand and is passed on to the owning MainScreen. "chat" and "calendar" are
 * matched but do nothing, and any other command is ignored.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Target;

class ToolPanel extends ContainerView implements Target {

	int panelX = 546;
	int panelY = 369;
	int panelWidth = 94;
	int panelHeight = 25;

	MainScreen owner;

	ToolPanel(MainScreen owner) {

		DragTargetButton trashButton;
		Bitmap trashImage;
		Picture trashS, trashR, trashD;
		JarLoader loader = ((MainApp)Application.application()).getLoader();

		// trash commands are forwarded to the owner of this panel
		this.owner = owner;
		
		// trash button /////////////////////////////////////////////////////////////////////////////////////////
		trashImage = Picture.pictureFromImage(loader.getImage("images/Tool Panel/trashE.gif"));

		trashS = Picture.pictureFromImage(loader.getImage("images/Tool Panel/trashS.gif"));
		trashR = Picture.pictureFromImage(loader.getImage("images/Tool Panel/trashR.gif"));
		// The disabled state reuses the selected-state image.
		trashD = Picture.pictureFromImage(loader.getImage("images/Tool Panel/trashS.gif"));	
		trashButton = new DragTargetButton(4,2,trashImage.width(),trashImage.height());

		trashButton.setImage(trashImage);
		trashButton.setAltImage(trashS);
		trashButton.setRolloverImage(trashR);
		trashButton.setDisabledImage(trashD);

		trashButton.setTarget(this);
		trashButton.setCommand("trash");
		trashButton.setBordered(false);

		try {
			// The accepted drag type is looked up by name. If the class is missing, the exception
			// is swallowed and no drag type is set.
			trashButton.setDragAcceptType(Class.forName("binary.familynet.BulletinRepresentation"));
		}
		catch (ClassNotFoundException e) {}

		setImage(Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/bluetile.JPG")));
		setImageDisplayStyle(Image.TILED);

		// add buttons
		addSubview(trashButton);

		// add panel
		sizeTo(panelWidth, panelHeight);
		moveTo(panelX, panelY);
		
		setBorder(null);
	}

	public void performCommand(String command, Object source) {

		if (command.equals("chat")) {
		}
		else if (command.equals("trash")) {
			// send to owner
			owner.performCommand(command, source);
		}
		else if (command.equals("calendar")) {
		}
	}


}
