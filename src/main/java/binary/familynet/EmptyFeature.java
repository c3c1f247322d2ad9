/*
 * A feature with no content of its own: it only tiles the workspace white and the choice panel
 * blue. Both tiles are loaded when it is constructed, so the running application must be a MainApp
 * with its loader ready.
 */
package binary.familynet;

import binary.fsi.FSIFeature;
import binary.fsi.FeatureObserver;
import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Menu;
import netscape.application.Picture;
import netscape.application.View;

public class EmptyFeature implements FSIFeature {
    private FeatureObserver featureObserver;
    private ContainerView workspace;
    private View choicePanel;

	private Bitmap whiteTile;
	private Bitmap blueTile;
    private boolean activated;

    public EmptyFeature() {
		JarLoader jarLoader = ((MainApp) Application.application()).getLoader();
		whiteTile = Picture.pictureFromImage(jarLoader.getImage("images/Main Screen/Desktop tiles/whitetile.gif"));
		blueTile = Picture.pictureFromImage(jarLoader.getImage("images/Main Screen/Desktop tiles/bluetile.JPG"));
    }

	public void activate(ContainerView workspace, ContainerView choicePanel, Menu commandMenu) {
        // The flag is never cleared, since deactivate does nothing, so only the first activation
        // stores the views and sets their tiles; later calls change nothing.
        if (!activated) {
            activated = true;
            this.workspace = workspace;
            this.choicePanel = choicePanel;
			workspace.setImage(whiteTile);
			workspace.setImageDisplayStyle(Image.TILED);
			choicePanel.setImage(blueTile);
			choicePanel.setImageDisplayStyle(Image.TILED);
        }
    }

    public void deactivate() {
    }

    public void setFeatureObserver(FeatureObserver observer) {
        featureObserver = observer;
    }

    public void doQuit() {
    }

    public void doTrash(Object object) {
    }

}
