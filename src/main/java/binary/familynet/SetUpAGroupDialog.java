/*
 * Builds a fixed 350x190 modal dialog that offers two choices, creating a group or accepting an
 * invitation, with all its art loaded through the MainApp jar loader. The constructor layers a
 * tiled background, a header image and two four-state image buttons. Each button has this dialog
 * as its target and carries a command string. The constructor then shows the dialog modally
 * itself, so creating it is enough to display it. performCommand turns those command strings into
 * a CreateGroupDialog or a JoinGroupDialog, each given this dialog as its owner.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Target;

class SetUpAGroupDialog extends UIDialog implements Target
{

   /**
    * Holds the tile bitmap first and is then reassigned to the header image, so after construction
    * it refers to the header.
    */
   private Bitmap backgroundImage;
   private ContainerView background;
   private ContainerView setupView;
   private FourStateButton createButton;
   private FourStateButton acceptButton;


   SetUpAGroupDialog()
   {
      super("Set Up a Group", 100, 100, 350, 190);

      // Loader for the images in the jar
      JarLoader jl = ((MainApp) Application.application()).getLoader();

      // Center dialog location on screen
      this.center();

      // Set background pattern for this screen
      backgroundImage = Picture.pictureFromImage(jl.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
      // Matches the size passed to super, so the tile fills the whole dialog.
      background = new ContainerView(0, 0, 350, 190);
      background.setImage(backgroundImage);
      background.setImageDisplayStyle(Image.TILED);
      background.setBorder(null);

      // The tile stays set on background, so reusing the field here does not affect the tiled
      // backdrop.
      backgroundImage = Picture.pictureFromImage(jl.getImage("images/Set up/setup.gif"));
      setupView = new ContainerView(14, 9, backgroundImage.width(), backgroundImage.height());
      setupView.setImage(backgroundImage);
      setupView.setBorder(null);

      // Create button
      Bitmap createEImg = Picture.pictureFromImage(jl.getImage("images/Buttons/createGroupE.gif"));
      Picture createSImg = Picture.pictureFromImage(jl.getImage("images/Buttons/createGroupS.gif"));
      Picture createRImg = Picture.pictureFromImage(jl.getImage("images/Buttons/createGroupR.gif"));
      Picture createDImg = Picture.pictureFromImage(jl.getImage("images/Buttons/createGroupD.gif"));
      // Sized from the enabled-state image, and the other three state images are shown within
      // these bounds.
      createButton = new FourStateButton(35, 120, createEImg.width(), createEImg.height());
      createButton.setTarget(this);
      // Must match the string tested in performCommand, or clicks do nothing.
      createButton.setCommand("create");
      createButton.setImage(createEImg);
      createButton.setAltImage(createSImg);
      createButton.setRolloverImage(createRImg);
      createButton.setDisabledImage(createDImg);
      createButton.setTransparent(true);

      // Accept button
      Bitmap acceptEImg = Picture.pictureFromImage(jl.getImage("images/Buttons/acceptinvE.gif"));
      Picture acceptSImg = Picture.pictureFromImage(jl.getImage("images/Buttons/acceptinvS.gif"));
      Picture acceptRImg = Picture.pictureFromImage(jl.getImage("images/Buttons/acceptinvR.gif"));
      Picture acceptDImg = Picture.pictureFromImage(jl.getImage("images/Buttons/acceptinvD.gif"));
      // Same row as the create button (y=120), offset to x=170.
      acceptButton = new FourStateButton(170, 120, acceptEImg.width(), acceptEImg.height());
      acceptButton.setTarget(this);
      acceptButton.setCommand("accept");
      acceptButton.setImage(acceptEImg);
      acceptButton.setAltImage(acceptSImg);
      acceptButton.setRolloverImage(acceptRImg);
      acceptButton.setDisabledImage(acceptDImg);
      acceptButton.setTransparent(true);

      this.addSubview(background);
      // Buttons and header are children of background, so their positions are relative to it.
      background.addSubview(createButton);
      background.addSubview(acceptButton);
      background.addSubview(setupView);

      // Show the dialog
		showModally();
   }


   /**
    * Commands other than "create" and "accept" are ignored.
    */
   public void performCommand(String cmd, Object info)
   {
      if (cmd.equals("create"))
         new CreateGroupDialog(this);
      else if (cmd.equals("accept"))
         new JoinGroupDialog(this);
   }

}
