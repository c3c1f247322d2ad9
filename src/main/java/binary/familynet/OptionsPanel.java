/*
 * Acts as a feature that shows the options buttons in whatever choice panel it is activated with.
 * The constructor loads the tile images and builds one OptionsChoicePanel, which every activation
 * reuses. activate() tiles the blue image on the choice panel and adds the buttons. deactivate()
 * removes them and allows the next activate() to add them again.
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

public class OptionsPanel implements FSIFeature {

  //Internal components
  private FeatureObserver featureObserver;
  private ContainerView   workspace;
  private View            choicePanel;
  private Bitmap          whiteTile;
  private Bitmap          blueTile;
  private boolean         activated;


  private OptionsChoicePanel theOptionsChoicePanel; 

  public OptionsPanel() {

    JarLoader theLoader =
		  ((MainApp) Application.application()).getLoader();

    whiteTile = Picture.pictureFromImage(theLoader.getImage(
		"images/Main Screen/Desktop tiles/whitetile.gif"));

    blueTile = Picture.pictureFromImage(theLoader.getImage(
		"images/Main Screen/Desktop tiles/bluetile.JPG"));

    theOptionsChoicePanel = new OptionsChoicePanel();

    this.activated = false;

  }
  
  public void activate(ContainerView workspace,
                       ContainerView choicePanel, Menu aMenu) {
    // The activated flag stops a second activate() from adding the same subview again before
    // deactivate() runs.
    if (this.activated == false) {
      this.activated = true;
      this.workspace = workspace;
      this.choicePanel = choicePanel;
      choicePanel.setImage(blueTile);

      choicePanel.setImageDisplayStyle(Image.TILED);

      choicePanel.addSubview(theOptionsChoicePanel);
      choicePanel.layoutView(0,0);

    }
  }

  /**
   * Detaches the reused choice panel and clears the flag so a later activate() will attach it
   * again.
   */
  public void deactivate() {
    this.activated = false;
    theOptionsChoicePanel.removeFromSuperview();
  }


  public void setFeatureObserver(FeatureObserver featureObserver) {
    this.featureObserver = featureObserver;
  }

  /**
   * Quit, trash and command requests have no effect for this feature.
   */
  public void doQuit() {
  }

  public void doTrash(Object selection) {
  }

  public void performCommand(String command, Object parameter) {
  }

}
