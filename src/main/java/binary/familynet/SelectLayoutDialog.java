/*
 * A modal dialog for choosing a page layout template, font, font size, and text and background
 * colours. A sample label previews the font and colour choices. Each popup sends "font",
 * "forecolor" or "backcolor" back to performCommand, which restyles the sample. On "Ok" it builds
 * a Page from the selections, hands it to the owning BulletinEditor and reports true through
 * dialogLayoutStatus; "Cancel" hides the dialog and reports false. The constructor adds all views,
 * applies the initial font to the sample and then shows the dialog modally.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import java.awt.Toolkit;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Font;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Popup;
import netscape.application.Rect;
import netscape.application.TextField;
import netscape.application.View;
import netscape.util.Vector;

class SelectLayoutDialog extends UIDialog 
{
  Bitmap backgroundImage;
  ContainerView background;
  ContainerView background1;
  ContainerView background2;
  ContainerView background3;
  ContainerView background4;
  FourStateButton okButton;
  FourStateButton cancelButton;
  TextField SampleLabel;
  Popup FontChoice;
  Popup FontSizeChoice;
  Popup BackColorPopup;
  Popup ForeColorPopup;
  ThumbnailBrowser LayoutBrowser;
  /**
   * Receives the new page and the outcome of the dialog.
   */
  BulletinEditor owner;


  SelectLayoutDialog(BulletinEditor ed, int x, int y) 
  {
    super("Choose a Layout", x, y, 400, 235);
    MainApp ma = (MainApp) Application.application();
    JarLoader loader = ma.getLoader();
    owner = ed;

    // backgroundImage is reused for each image loaded below, so after construction it holds the
    // last strip.
    backgroundImage = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
    background = new ContainerView(0, 0, 400, 235);
    background.setImage(backgroundImage);
    // tile the background image
    background.setImageDisplayStyle(Image.TILED);
    background.setBorder(null);
    backgroundImage = Picture.pictureFromImage(loader.getImage("images/Select Layout/chooselayoutwin03a.gif"));
    // The four strips sit at x 191 on the rows of the popups at x 273, whose y values are 22, 47,
    // 74 and 100.
    background1 = new ContainerView(191, 24, backgroundImage.width(), backgroundImage.height());
    background1.setImage(backgroundImage);
    background1.setBorder(null);
    backgroundImage = Picture.pictureFromImage(loader.getImage("images/Select Layout/chooselayoutwin03b.gif"));
    background2 = new ContainerView(191, 49, backgroundImage.width(), backgroundImage.height());
    background2.setImage(backgroundImage);
    background2.setBorder(null);
    backgroundImage = Picture.pictureFromImage(loader.getImage("images/Select Layout/chooselayoutwin03c.gif"));
    background3 = new ContainerView(191, 75, backgroundImage.width(), backgroundImage.height());
    background3.setImage(backgroundImage);
    background3.setBorder(null);
    backgroundImage = Picture.pictureFromImage(loader.getImage("images/Select Layout/chooselayoutwin03d.gif"));
    background4 = new ContainerView(191, 101, backgroundImage.width(), backgroundImage.height());
    background4.setImage(backgroundImage);
    background4.setBorder(null);

    Bitmap bitMap = Picture.pictureFromImage(loader.getImage("images/Buttons/okE.gif"));
    Picture bitAltMap = Picture.pictureFromImage(loader.getImage("images/Buttons/okS.gif"));
    Picture bitRollMap = Picture.pictureFromImage(loader.getImage("images/Buttons/okR.gif"));
    Picture bitDisaMap = Picture.pictureFromImage(loader.getImage("images/Buttons/okD.gif"));
    // Each button takes the size of its enabled image; the other three images are its selected,
    // rollover and disabled states.
    okButton = new FourStateButton(248, 173, bitMap.width(), bitMap.height());
    okButton.setTarget(this);
    okButton.setCommand("Ok");
    okButton.setImage(bitMap);
    okButton.setAltImage(bitAltMap);
    okButton.setRolloverImage(bitRollMap);
    okButton.setDisabledImage(bitDisaMap);
    okButton.setTransparent(true);
    bitMap = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelE.gif"));
    bitAltMap = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelS.gif"));
    bitRollMap = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelR.gif"));
    bitDisaMap = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelD.gif"));
    cancelButton = new FourStateButton(310, 173, bitMap.width(), bitMap.height());
    cancelButton.setTarget(this);
    cancelButton.setCommand("Cancel");
    cancelButton.setImage(bitMap);
    cancelButton.setAltImage(bitAltMap);
    cancelButton.setRolloverImage(bitRollMap);
    cancelButton.setDisabledImage(bitDisaMap);
    cancelButton.setTransparent(true);
    SampleLabel = TextField.createLabel("Sample");

    SampleLabel.moveTo(273,136);
    SampleLabel.setTransparent(false);
    // Grows the label from the size createLabel gave it, making room for the sample text.
    SampleLabel.sizeBy(70, 30);
    // centered text
    SampleLabel.setJustification(Graphics.CENTERED);

    FontChoice = new Popup(273, 22, 115, 20);
    FontChoice.setTarget(this);
    // The fonts the AWT toolkit reports. Each item's title is used later as the font name.
    String fontlist [] = Toolkit.getDefaultToolkit().getFontList();
    for (int i = 0; i < fontlist.length; i++)
    {
      FontChoice.addItem(fontlist[i], "font");
    }

    FontSizeChoice = new Popup(273, 47, 115, 20);
    FontSizeChoice.setTarget(this);
    FontSizeChoice.addItem("10", "font");
    FontSizeChoice.addItem("12", "font");
    FontSizeChoice.addItem("14", "font");
    FontSizeChoice.addItem("16", "font");
    FontSizeChoice.addItem("18", "font");
    FontSizeChoice.addItem("20", "font");
    // Index 2 is "14", the default size.
    FontSizeChoice.selectItemAt(2);

    ForeColorPopup = new Popup(273, 74, 115, 20);
    ForeColorPopup.setTarget(this);
    // performCommand passes the selected index, not the title, to Page, so the order of these
    // items decides which colour each index means.
    ForeColorPopup.addItem("black", "forecolor");//defaultColor
    ForeColorPopup.addItem("blue", "forecolor");
    ForeColorPopup.addItem("cyan", "forecolor");
    ForeColorPopup.addItem("dark gray", "forecolor");
    ForeColorPopup.addItem("gray", "forecolor");
    ForeColorPopup.addItem("green", "forecolor");
    ForeColorPopup.addItem("light gray", "forecolor");
    ForeColorPopup.addItem("magenta", "forecolor");
    ForeColorPopup.addItem("orange", "forecolor");
    ForeColorPopup.addItem("pink", "forecolor");
    ForeColorPopup.addItem("red", "forecolor");
    ForeColorPopup.addItem("white", "forecolor");//11
    ForeColorPopup.addItem("yellow", "forecolor");//12
    ForeColorPopup.selectItemAt(0);

    BackColorPopup = new Popup(273, 100, 115, 20);
    BackColorPopup.setTarget(this);
    BackColorPopup.addItem("black", "backcolor");
    BackColorPopup.addItem("blue", "backcolor");
    BackColorPopup.addItem("cyan", "backcolor");
    BackColorPopup.addItem("dark gray", "backcolor");
    BackColorPopup.addItem("gray", "backcolor");
    BackColorPopup.addItem("green", "backcolor");
    BackColorPopup.addItem("light gray", "backcolor");
    BackColorPopup.addItem("magenta", "backcolor");
    BackColorPopup.addItem("orange", "backcolor");
    BackColorPopup.addItem("pink", "backcolor");
    BackColorPopup.addItem("red", "backcolor");//10
    BackColorPopup.addItem("white", "backcolor");//11
    BackColorPopup.addItem("yellow", "backcolor");//12
    // Index 11 is "white", the default background.
    BackColorPopup.selectItemAt(11);

    // These exact paths are compared again in performCommand to turn the browser's selection into
    // a layout number.
    Vector templateVector = new Vector();
    templateVector.addElement("templates/template1.GIF");//1
    templateVector.addElement("templates/template2.GIF");//2
    templateVector.addElement("templates/template3.GIF");//3
    templateVector.addElement("templates/template4.GIF");//4
    templateVector.addElement("templates/template5.GIF");//5
    templateVector.addElement("templates/template6.GIF");//6
    templateVector.addElement("templates/template7.GIF");//7
    templateVector.addElement("templates/template8.GIF");//8
    templateVector.addElement("templates/template9.GIF");//9
    // Starts the browser at the layout index MainApp remembered from the last "Ok".
    LayoutBrowser = new ThumbnailBrowser(templateVector, ma.getTheCurrentLayout());


    // Every control is nested in the tiled background view, so the background is painted beneath
    // them.
    addSubview(background);
    background.addSubview(background1);
    background.addSubview(background2);
    background.addSubview(background3);
    background.addSubview(background4);
    background.addSubview(LayoutBrowser);
    background.addSubview(FontChoice);
    background.addSubview(FontSizeChoice);
    background.addSubview(ForeColorPopup);
    background.addSubview(BackColorPopup);
    background.addSubview(okButton);
    background.addSubview(cancelButton);
    background.addSubview(SampleLabel);


    // Applies the default font and size to the sample before the dialog is shown; the colour
    // popups have not changed the sample yet.
    performCommand("font", this);
    showModally();
  }

  public void performCommand(String theMenuKey, Object theObject) 
  {
    if (theMenuKey.equals("Ok"))
    {
      MainApp ma = (MainApp) Application.application();
      // Remembered so the next dialog opens on the same template.
      ma.setTheCurrentLayout(LayoutBrowser.getCurrentIndex());
      String currentLayout = LayoutBrowser.getCurrentLayout();
      Vector url_s = new Vector();
      String fontName = FontChoice.selectedItem().title();
      // Sizes are parsed from the popup titles, which are all numeric.
      int fontsize = Integer.valueOf(FontSizeChoice.selectedItem().title()).intValue();
      int forecolor = ForeColorPopup.selectedIndex();
      int backcolor = BackColorPopup.selectedIndex();
      int layout = 0;
       
      // Maps the template path to layout numbers 1 through 9. Any other path falls back to 1.
      if (currentLayout.equals("templates/template1.GIF"))
      {
        layout = 1;
      } 
      else if (currentLayout.equals("templates/template2.GIF"))
      {
        layout = 2;
      }
      else if (currentLayout.equals("templates/template3.GIF"))
      {
        layout = 3;
      }
      else if (currentLayout.equals("templates/template4.GIF"))
      {
        layout = 4;
      }
      else if (currentLayout.equals("templates/template5.GIF"))
      {
        layout = 5;
      }
      else if (currentLayout.equals("templates/template6.GIF"))
      {
        layout = 6;
      }
      else if (currentLayout.equals("templates/template7.GIF"))
      {
        layout = 7;
      }
      else if (currentLayout.equals("templates/template8.GIF"))
      {
        layout = 8;
      }
      else if (currentLayout.equals("templates/template9.GIF"))
      {
        layout = 9;
      }
      else
      {
        layout = 1;
      }

      int pgn = owner.getCurrentPageNum();
      // A current page number below 1 gives page 0. Otherwise the new page follows the current
      // one, so 3 gives 4.
      if (pgn < 1)
      {
        pgn = 0;
      }
      else
      {
        pgn ++;
      }
      Page np = new Page(fontName, fontsize, forecolor, backcolor, layout, pgn);
      owner.addPage(np);
      // wait cursor
      rootView().setOverrideCursor(View.WAIT_CURSOR);
      hide();

      // Tells the editor the page was added, after the dialog is hidden.
      owner.dialogLayoutStatus(true);
    }
    else if (theMenuKey.equals("Cancel"))
    {
      hide();
      owner.dialogLayoutStatus(false);
    }
    else if (theMenuKey.equals("forecolor"))
    {
      // Colours are looked up by popup index through Page.getColorByIndex, the same index that
      // "Ok" stores in the Page.
      SampleLabel.setTextColor(Page.getColorByIndex(ForeColorPopup.selectedIndex()));
      SampleLabel.drawInterior();
    }
    else if (theMenuKey.equals("backcolor"))
    {
      SampleLabel.setBackgroundColor(Page.getColorByIndex(BackColorPopup.selectedIndex()));
      SampleLabel.drawInterior();
    }
    else if (theMenuKey.equals("font"))
    {
      // Font name and size both come from the popup titles, so either popup's change gives the
      // same result.
      String fs = new String(FontChoice.selectedItem().title());
      int size = Integer.valueOf(FontSizeChoice.selectedItem().title()).intValue();
      SampleLabel.setFont(Font.fontNamed(fs, Font.PLAIN, size));
      // Shrinks the label to fit the new font before repainting it.
      SampleLabel.sizeToMinSize();
      SampleLabel.drawInterior();
      // Repaints a fixed area starting at the label's position, so pixels left by a larger
      // previous font are cleared.
      draw(new Rect(273, 136, 80, 50) );
    }
  }

  private void configurePageElements(Vector template, String fontname, int fontsize, Color fgc, Color bgc)
  {
  }
}
