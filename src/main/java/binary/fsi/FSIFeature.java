/*
 * Contract for loadable features: activate receives the button container, main container and menu,
 * and setFeatureObserver supplies the observer.
 */
package binary.fsi;

import netscape.application.ContainerView;
import netscape.application.Menu;

public interface FSIFeature {

	public abstract void activate(ContainerView pushButtonContainer, ContainerView mainContainer, Menu mainMenu);

	public abstract void deactivate();

	public abstract void doTrash(Object data);

	public abstract void doQuit();

	public abstract void setFeatureObserver(FeatureObserver fobs);

}
