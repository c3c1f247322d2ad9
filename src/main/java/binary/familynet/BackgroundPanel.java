/*
 * A borderless 640x480 container at the origin that shows background.gif, loaded through MainApp's
 * loader.
 */
package binary.familynet;

import netscape.application.Application;
import netscape.application.ContainerView;
import netscape.application.Picture;

class BackgroundPanel extends ContainerView {

	int panelX = 0;
	int panelY = 0;
	int panelWidth = 640;
	int panelHeight = 480;
	
	BackgroundPanel() {
        setImage(Picture.pictureFromImage(
        		((MainApp)Application.application()).getLoader().getImage("images/Buttons/background.gif")));
        sizeTo(panelWidth, panelHeight );
        moveTo(panelX, panelY);
    	setBorder(null);
	}

}
