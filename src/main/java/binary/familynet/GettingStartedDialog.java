/*
 * Shows a fixed, modal help screen of image panels over a tiled background, closed by a single Ok
 * button. The constructor loads every image through the application's JarLoader, sizes each panel
 * to its image and places it at fixed coordinates. It then calls showModally, so it returns only
 * after Ok makes performCommand call hide.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.MouseEvent;
import netscape.application.Picture;
import netscape.application.Target;

class GettingStartedDialog extends UIDialog implements Target {
    
    private Bitmap backgroundImage;
    /**
     * Full-size tiled backdrop; the button and all panels are added to it rather than to the
     * dialog.
     */
    private ContainerView background;
    /**
     * Panels 1 to 10 each show one image at a fixed offset, sized to that image's width and
     * height.
     */
    private ContainerView background1;
    private ContainerView background2;
    private ContainerView background3;
    private ContainerView background4;
    private ContainerView background5;
    private ContainerView background6;
    private ContainerView background7;
    private ContainerView background8;
    private ContainerView background9;
    private ContainerView background10;
    /**
     * Gets separate normal, alternate, rollover and disabled images, loaded from the four
     * okE/okS/okR/okD files.
     */
    private FourStateButton okButton;
    
    GettingStartedDialog() {
        super ("Getting Started with PeoplePost", 100, 100, 400, 450);
        Bitmap en;
        Picture se;
        Picture rp;
        Picture dp;
        
        final JarLoader loader = ((MainApp) Application.application()).getLoader();
        
        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
        background = new ContainerView(0, 0, 400, 450);
        background.setImage(backgroundImage);
        background.setImageDisplayStyle(Image.TILED);
        background.setBorder(null);
        
        // Centres the dialog before any content is added or it is shown.
        center();

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Getting Started/getstarted01a.gif"));
        background1 = new ContainerView(14, 9, backgroundImage.width(), backgroundImage.height());
        background1.setImage(backgroundImage);
        background1.setBorder(null);

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Getting Started/getstarted01b.gif"));
        background2 = new ContainerView(66, 61, backgroundImage.width(), backgroundImage.height());
        background2.setImage(backgroundImage);
        background2.setBorder(null);

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Getting Started/getstarted01c.gif"));
        background3 = new ContainerView(67, 130, backgroundImage.width(), backgroundImage.height());
        background3.setImage(backgroundImage);
        background3.setBorder(null);

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Getting Started/getstarted01d.gif"));
        background4 = new ContainerView(65, 189, backgroundImage.width(), backgroundImage.height());
        background4.setImage(backgroundImage);
        background4.setBorder(null);

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Getting Started/getstarted01e.gif"));
        background5 = new ContainerView(12, 257, backgroundImage.width(), backgroundImage.height());
        background5.setImage(backgroundImage);
        background5.setBorder(null);
        
        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Getting Started/getstarted01f.gif"));
        background6 = new ContainerView(67, 305, backgroundImage.width(), backgroundImage.height());
        background6.setImage(backgroundImage);
        background6.setBorder(null);
        
        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Getting Started/getstarted01g.gif"));
        background7 = new ContainerView(12, 62, backgroundImage.width(), backgroundImage.height());
        background7.setImage(backgroundImage);
        background7.setBorder(null);
        
        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Getting Started/getstarted01h.gif"));
        background8 = new ContainerView(9, 107, backgroundImage.width(), backgroundImage.height());
        background8.setImage(backgroundImage);
        background8.setBorder(null);
        
        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Getting Started/getstarted01i.gif"));
        background9 = new ContainerView(7, 177, backgroundImage.width(), backgroundImage.height());
        background9.setImage(backgroundImage);
        background9.setBorder(null);     

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Getting Started/getstarted01j.gif"));
        background10 = new ContainerView(4, 308, backgroundImage.width(), backgroundImage.height());
        background10.setImage(backgroundImage);
        background10.setBorder(null);          
        
        en = Picture.pictureFromImage(loader.getImage("images/Buttons/okE.gif"));
        se = Picture.pictureFromImage(loader.getImage("images/Buttons/okS.gif"));
        rp = Picture.pictureFromImage(loader.getImage("images/Buttons/okR.gif"));
        dp = Picture.pictureFromImage(loader.getImage("images/Buttons/okD.gif"));
        
        // Placed near the bottom right of the 400x450 backdrop, with its size taken from the
        // normal-state image.
        okButton = new FourStateButton (340, 390, en.width(), en.height());
        okButton.setTarget(this);
        okButton.setCommand("Ok");
        
        okButton.setImage(en);
        okButton.setAltImage(se);
        okButton.setRolloverImage(rp);
        okButton.setDisabledImage(dp);
        
        okButton.setTransparent(true);
        
        // The backdrop goes into the dialog and every other view goes into the backdrop, so the
        // tiling paints behind them all.
        addSubview(background);
        background.addSubview(okButton);
        background.addSubview(background1);
        background.addSubview(background2);
        background.addSubview(background3);
        background.addSubview(background4);
        background.addSubview(background5);
        background.addSubview(background6);
        background.addSubview(background7);
        background.addSubview(background8);
        background.addSubview(background9);
        background.addSubview(background10);

        // Blocks until the dialog is hidden, so construction doubles as showing the help screen to
        // completion.
        showModally();
    }
    
    /**
     * Only "Ok" is handled; it hides the dialog, which ends the showModally call in the
     * constructor.
     */
    public void performCommand (String command, Object sender) {
        if (command.equals("Ok")) {
            hide();
        }
    }
    
    /**
     * Marks the whole dialog dirty on every mouse release, so it is repainted in full.
     */
    public void mouseUp(final MouseEvent e) {
        setDirty(true);
    }
}
