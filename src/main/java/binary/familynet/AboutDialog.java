/*
 * Builds and immediately shows a modal credits dialog. A tiled background view holds a scrolling
 * column of section headings and names, a credit image below it and a four-state OK button. The
 * constructor does all the work: it loads images through the application's JarLoader, stacks
 * labels by a running y offset and calls showModally last. The button's "Ok" command comes back
 * through performCommand, which hides the dialog.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Font;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.ScrollGroup;
import netscape.application.Target;
import netscape.application.TextField;
import netscape.application.View;

class AboutDialog 
  extends UIDialog
  implements Target
{
  /**
   * Covers the whole dialog with the tiled texture and is the parent of every other view built
   * here.
   */
  private ContainerView background;
  /**
   * Tall content view holding all the labels; it scrolls inside creditsScrollGroup.
   */
  private ContainerView credits;
  private ContainerView creditsBackground;
  private ScrollGroup creditsScrollGroup;
  /**
   * Used for two images in turn: first the tile, then the credit page image, which it keeps
   * afterwards.
   */
  private Bitmap backgroundImage;

  private FourStateButton okButton;
  
/**
 * Everything is built and shown here, so constructing an instance is enough to display the dialog.
 */
AboutDialog()
  {
    // The 401 by 400 size matches the background view created below, so the texture covers the
    // whole dialog.
    super("About PeoplePost", 100, 100, 401, 400);
	// Images come from the loader owned by MainApp, so the running application must be a MainApp
	// or this cast fails.
	JarLoader loader = ((MainApp)Application.application()).getLoader() ;
    backgroundImage = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
    background = new ContainerView(0, 0, 401, 400);
    background.setImage(backgroundImage);
    // Tiled display repeats the small texture across the full 401 by 400 view.
    background.setImageDisplayStyle(Image.TILED);
    background.setBorder(null);
    center();

	// The field can be reassigned here because the background view already received the tile
	// through setImage.
	backgroundImage = Picture.pictureFromImage(loader.getImage("images/About Dialog/creditpage07.gif"));
    // Placed at (50, 290), just below the scroll group, which ends at y=280, and sized exactly to
    // the image.
    creditsBackground = new ContainerView(50, 290, backgroundImage.width(),
                                          backgroundImage.height()); 
    creditsBackground.setImage(backgroundImage);
    creditsBackground.setBorder(null);

    
    // White content area 320 wide; every label is placed at x=10 down its length.
    credits = new ContainerView(0, 0, 320, 500);
    credits.setBorder(null);
    credits.setBackgroundColor(Color.white);
    // Running y offset: each heading adds 35 (the first adds only 10) and each name adds 20, so
    // gaps between sections are wider than gaps between lines.
    int currentY = 0;
    TextField t;
    t = TextField.createLabel("Engineering & Internet");
    currentY += 10;
    t.moveTo(10, currentY);
    // Headings use 16 point bold Helvetica.
    t.setFont(Font.fontNamed("Helvetica", Font.BOLD, 16));
    // Resizing after the font change lets the label grow to fit the larger text.
    t.sizeToMinSize();
    credits.addSubview(t);
    View v;
    // Name labels keep the default font and the size createLabel gives them. First section:
    // heading at y=10, seven names at y=30 through 150.
    v = TextField.createLabel("Alex Morgan");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Sam Parker");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Chris Ward");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Pat Ellis");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Dana Fox");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Robin Hale");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Lee Carter");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);

    
    t = TextField.createLabel("Network & Systems Engineering");
    // 150 + 35 puts this heading at y=185; its one name sits at 205.
    currentY += 35;
    t.moveTo(10, currentY);
    t.setFont(Font.fontNamed("Helvetica", Font.BOLD, 16));
    t.sizeToMinSize();
    credits.addSubview(t);
    View v2;
    v2 = TextField.createLabel("Pat Ellis");
    currentY += 20;
    v2.moveTo(10, currentY);
    credits.addSubview(v2);

    
    
    t = TextField.createLabel("Concept");
    // Heading at y=240, name at 260.
    currentY += 35;
    t.moveTo(10, currentY);
    t.setFont(Font.fontNamed("Helvetica", Font.BOLD, 16));
    t.sizeToMinSize();
    credits.addSubview(t);
    v = TextField.createLabel("Jordan Blake");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);

    
    t = TextField.createLabel("Design");
    // Heading at y=295, three names at 315, 335 and 355.
    currentY += 35;
    t.moveTo(10, currentY);
    t.setFont(Font.fontNamed("Helvetica", Font.BOLD, 16));
    t.sizeToMinSize();
    credits.addSubview(t);
    v = TextField.createLabel("Casey Reed");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Taylor Grant");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Alex Morgan");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);

    
    t = TextField.createLabel("Project Management");
    // Heading at y=390, names at 410 and 430.
    currentY += 35;
    t.moveTo(10, currentY);
    t.setFont(Font.fontNamed("Helvetica", Font.BOLD, 16));
    t.sizeToMinSize();
    credits.addSubview(t);
    v = TextField.createLabel("Casey Reed");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Morgan Lane");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);

    
    t = TextField.createLabel("Executive Management");
    // Heading at y=465, names at 485 and 505.
    currentY += 35;
    t.moveTo(10, currentY);
    t.setFont(Font.fontNamed("Helvetica", Font.BOLD, 16));
    t.sizeToMinSize();
    credits.addSubview(t);
    v = TextField.createLabel("Taylor Grant");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Jordan Blake");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    
    
    t = TextField.createLabel("Graphics");
    // Heading at y=540, names at 560 and 580.
    currentY += 35;
    t.moveTo(10, currentY);
    t.setFont(Font.fontNamed("Helvetica", Font.BOLD, 16));
    t.sizeToMinSize();
    credits.addSubview(t);
    v = TextField.createLabel("Jamie Stone");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Drew Hunt");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);

    
    t = TextField.createLabel("Quality Assurance");
    // Heading at y=615, nine names from 635 to 795.
    currentY += 35;
    t.moveTo(10, currentY);
    t.setFont(Font.fontNamed("Helvetica", Font.BOLD, 16));
    t.sizeToMinSize();
    credits.addSubview(t);
    v = TextField.createLabel("Kelly Shaw");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Terry Cole");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Avery Dean");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Quinn Moss");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Drew Hunt");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Riley Page");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Sydney Hart");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Jesse Wade");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Cameron Ross");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);

    
    t = TextField.createLabel("Special Thanks");
    // Heading at y=830; its twenty names run from 850 to 1230, so the column is far taller than
    // the 260-pixel scroll area.
    currentY += 35;
    t.moveTo(10, currentY);
    t.setFont(Font.fontNamed("Helvetica", Font.BOLD, 16));
    t.sizeToMinSize();
    credits.addSubview(t);
    
    v = TextField.createLabel("Blair North");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Reese Hill");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Ash & Val Brook");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Rowan Vale");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Emery Lund");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Kit & Lou Marsh");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Noel & Bea Marsh");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Skyler Penn");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Devon Frost");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Hayden Bay");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Logan Rhodes");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Finley Cross");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Corey Dale");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Gil & Eve Hollis");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Ben & Ida Rowe");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Milo Stark");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Elliot Vance");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Harper Quill");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Sage Wren");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    v = TextField.createLabel("Remy Thorne");
    currentY += 20;
    v.moveTo(10, currentY);
    credits.addSubview(v);
    

    // Resized to its minimum size before it becomes the scroll group's content view.
    credits.sizeToMinSize();
    // Viewport at (30, 20), 340 by 260; only the vertical scroll bar is turned on.
    creditsScrollGroup = new ScrollGroup(30, 20, 340, 260);
    creditsScrollGroup.setContentView(credits);
    creditsScrollGroup.setHasVertScrollBar(true);
    creditsScrollGroup.setBackgroundColor(Color.white);
    
    // okE supplies the normal image, okS the alt image, okR the rollover image and okD the
    // disabled image, as the setters below assign them.
    Bitmap okImage = Picture.pictureFromImage(loader.getImage("images/Buttons/okE.gif"));
    Picture okAltImage = Picture.pictureFromImage(loader.getImage("images/Buttons/okS.gif"));
    Picture okRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/okR.gif"));
    Picture okDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/okD.gif"));
    // Placed at (340, 340) and sized to the normal image, so the other three images should share
    // its dimensions.
    okButton = new FourStateButton(340, 340, okImage.width(), 
                                   okImage.height());
    // A click sends the "Ok" command to this dialog's performCommand.
    okButton.setTarget(this);
    okButton.setCommand("Ok");
    okButton.setImage(okImage);
    okButton.setAltImage(okAltImage);
    okButton.setRolloverImage(okRolloverImage);
    okButton.setDisabledImage(okDisabledImage);
    // Marked transparent so the tiled background is drawn behind the button images.
    okButton.setTransparent(true);
    
    background.setBorder(null);
    addSubview(background);
    background.addSubview(okButton);
    background.addSubview(creditsBackground);
    background.addSubview(creditsScrollGroup);

    
    // Called last, after every subview is in place, so the dialog appears complete.
    showModally();
  }

  /**
   * Target callback from the OK button; any command other than "Ok" is ignored.
   */
  public void performCommand(String name, Object x)
    {
      if(name.equals("Ok"))
        {
          // Closes the dialog that showModally opened.
          hide();
        }
    }
}
