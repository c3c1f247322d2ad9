package binary.familynet;

import netscape.application.Application;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;

/**
 * This class is a panel showing the blue tile background image that lays out
 * a single subview.
 */
class ChoicePanel extends ContainerView {
    /**
     * Constructor
     */
    ChoicePanel() {
        // The blue tile image is repeated across the whole panel.
        setImage(Picture.pictureFromImage(((MainApp) Application.application())
            .getLoader().getImage("images/Main Screen/Desktop tiles/bluetile.JPG")));
        setImageDisplayStyle(Image.TILED);
        setBorder(null);
        // The panel shows no border and lays out a single subview.
        setLayoutManager(new SingleSubviewLayoutManager());
    }
}
