package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Target;

/**
 * This class is a content view that contains various buttons for changing the
 * appearance and representation of the selected bulletin board.
 * <p>
 */
class ViewsChoicePanel extends ContainerView  implements Target {
	
    /**
     * The bulletin browser window to which this belongs.
     */
    BulletinBrowser owner;
    
    /**
     * Each button sends its command string to this panel, which turns it into a mode for the
     * owner.
     */
    FourStateButton nameButton;

    FourStateButton iconButton;

    FourStateButton dateButton;

    FourStateButton authorButton;
	
    /**
     * Creates a buttons panel.
     *
     * @param newOwner The bulletin browser window to which this belongs.
     */
    ViewsChoicePanel(BulletinBrowser newOwner) {
    	super();
    	
    	// One loader supplies the tile and all sixteen button images.
    	JarLoader aLoader = ((MainApp)Application.application()).getLoader();
        // Set up the background tiled image.
        this.setImage(Picture.pictureFromImage(
           aLoader.getImage("images/Main Screen/Desktop tiles/bluetile.JPG")));
        this.setImageDisplayStyle(Image.TILED);
        this.setBorder(null);

    	// Remember the owner window.
    	this.owner = newOwner;
    	
    	// Create and position the buttons.  Make them listen for user actions.
    	
    	//
    	// Set up the Name button.
    	//

    	Bitmap namebutton = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LVtitleE.gif"));
    	// The E, S, R and D images become the normal, alternate, rollover and disabled images of
    	// each button.
    	Picture namebuttonAlt = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LVtitleS.gif"));
    	Picture namebuttonRollover = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LVtitleR.gif"));
    	Picture namebuttonDisabled = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LVtitleD.gif"));
    	  
    	// Each button is sized from its normal image. The buttons sit at y 10, 37, 64 and 91, 27
    	// pixels apart, so buttons taller than 27 would overlap.
    	nameButton = new FourStateButton(0,10,namebutton.width(),namebutton.height());
    	nameButton.setImage(namebutton);
    	nameButton.setAltImage(namebuttonAlt);
    	nameButton.setRolloverImage(namebuttonRollover);
    	nameButton.setDisabledImage(namebuttonDisabled);
    	// The command string must match one of those tested in performCommand, or a click has no
    	// effect.
    	nameButton.setTarget(this);
    	nameButton.setCommand("Name");
    	nameButton.setBordered(false);
    	
     	//
    	// Set up the Icon button.
    	//

    	Bitmap iconbutton = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LViconE.gif"));
    	Picture iconbuttonAlt = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LViconS.gif"));
    	Picture iconbuttonRollover = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LViconR.gif"));
    	Picture iconbuttonDisabled = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LViconD.gif"));
    	  
    	iconButton = new FourStateButton(0,37,iconbutton.width(),iconbutton.height());
    	iconButton.setImage(iconbutton);
    	iconButton.setAltImage(iconbuttonAlt);
    	iconButton.setRolloverImage(iconbuttonRollover);
    	iconButton.setDisabledImage(iconbuttonDisabled);
    	iconButton.setTarget(this);
    	iconButton.setCommand("Icon");
    	iconButton.setBordered(false);

     	//
    	// Set up the Date button.
    	//

    	Bitmap datebutton = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LVdateE.gif"));
    	Picture datebuttonAlt = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LVdateS.gif"));
    	Picture datebuttonRollover = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LVdateR.gif"));
    	Picture datebuttonDisabled = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LVdateD.gif"));
    	  
    	dateButton = new FourStateButton(0,64,datebutton.width(),datebutton.height());
    	dateButton.setImage(datebutton);
    	dateButton.setAltImage(datebuttonAlt);
    	dateButton.setRolloverImage(datebuttonRollover);
    	dateButton.setDisabledImage(datebuttonDisabled);
    	dateButton.setTarget(this);
    	dateButton.setCommand("Date");
    	dateButton.setBordered(false);

       	//
    	// Set up the Author button.
    	//

    	Bitmap authorbutton = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LVauthorE.gif"));
    	Picture authorbuttonAlt = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LVauthorS.gif"));
    	Picture authorbuttonRollover = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LVauthorR.gif"));
    	Picture authorbuttonDisabled = 
    	  Picture.pictureFromImage(aLoader.getImage("images/List View/Buttons/LVauthorD.gif"));
    	  
    	authorButton = new FourStateButton(0,91,authorbutton.width(),authorbutton.height());
    	authorButton.setImage(authorbutton);
    	authorButton.setAltImage(authorbuttonAlt);
    	authorButton.setRolloverImage(authorbuttonRollover);
    	authorButton.setDisabledImage(authorbuttonDisabled);
    	authorButton.setTarget(this);
    	authorButton.setCommand("Author");
    	authorButton.setBordered(false);
    	
		// Add all of the buttons as subviews.
		this.addSubview(nameButton);
		this.addSubview(iconButton);
	    this.addSubview(dateButton);
	    this.addSubview(authorButton);
    }
    
    /**
     * Check the commands for a match, if so, perform the operation.
     * 
     * @param command The string containing the desired command.
     * @param param An optional parameter (not used).
     */
    public void performCommand(String command, Object param) {
	    // Maps each button command to a lowercase mode name for the owner. The parameter is
	    // ignored, and any other command does nothing.
	    if (command.equals("Name")) {
            this.owner.setMode("name");
	    } else {
	    		if (command.equals("Icon")) {
	                this.owner.setMode("icon");
	    		} else {
	    			if (command.equals("Date")) {
	                    this.owner.setMode("date");
	    			} else {
	    				if (command.equals("Author")) {
	    	    			this.owner.setMode("author");
	    				}
	    			}
	    		}
	    }
    }	

}
