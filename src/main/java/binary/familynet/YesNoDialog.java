package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Font;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Target;
import netscape.application.TextField;

/**
 * Special type of dialog which asks the user whether to take specific action.
 *
 */
class YesNoDialog extends UIDialog implements Target {
    private Bitmap backgroundImage;
    private ContainerView theBackground;
    private FourStateButton yesButton;
    private FourStateButton noButton;
    /**
     * When set, owner takes precedence over responseHolder on "yes".
     */
    private Target owner = null;
    private TextField textMessage;
    private String yesButtonName;
    private DialogResponseHolder responseHolder = null;

    /** 
     * Creates a new dialog to ask the user a "yes" or "no" question. 
     *
     * @param title the title of the dialog.
     * @param background the image shown as the background of the dialog.
     * @param parent an optional target to call upon success ("yes" selected).
     * @param yesCommand the optional command string to be sent to the target.
     */
    YesNoDialog(String title, Bitmap background, Target parent, String yesCommand) {
	// The initial size is replaced by sizeTo with the bitmap's dimensions. This form shows no
	// question text, and it has no response holder.
	super(title, 100,100, 100, 100);
	this.owner = parent;
	this.yesButtonName = yesCommand;
	// The background view matches the bitmap, and the dialog is resized to the same dimensions.
	theBackground = new ContainerView(0,0,background.width(),background.height());
    	theBackground.setImage(background);	
        theBackground.setBorder(null);
        this.sizeTo(background.width(), background.height());
        this.DialogSetup();
    }

    /** 
     * Creates a new dialog to ask the user a "yes" or "no" question. 
     *
     * @param title the title of the dialog.
     * @param question the text question to be shown to the user.
     * @param yesCommand the response string to be given to the response holder.
     * @param responseHolder  object to be notified upon success ("yes" selected).
     */
    YesNoDialog(String title, String question, String yesCommand, DialogResponseHolder responseHolder) {
	// A null parent sends a "yes" answer to the response holder instead of a target.
	this(title, question, null, yesCommand, responseHolder);
    }

    /** 
     * Creates a new dialog to ask the user a "yes" or "no" question. 
     *
     * @param title the title of the dialog.
     * @param question the text question to be shown to the user.
     * @param parent an optional target to call upon success ("yes" selected).
     * @param yesCommand the optional command string to be sent to the target.
     */
    YesNoDialog(String title, String question, Target parent, String yesCommand) {
	this(title, question, parent, yesCommand, null);
    }
    
    /** 
     * Creates a new dialog to ask the user a "yes" or "no" question. 
     *
     * @param title the title of the dialog.
     * @param question the text question to be shown to the user.
     * @param parent an optional target to call upon success ("yes" selected).
     * @param yesCommand the optional command string to be sent to the target.
     * @param responseHolder object to return response ("yes" selected).
     */
    YesNoDialog(String title, String question, Target parent, String yesCommand, 
      DialogResponseHolder responseHolder) {
	// The fixed 316 by 176 size matches the background container and the button positions set in
	// DialogSetup.
	super(title, 100,100, 316, 176);
	JarLoader aLoader = ((MainApp)Application.application()).getLoader();
	    
	this.owner = parent;
	this.yesButtonName = yesCommand;
	this.responseHolder = responseHolder;
	
	backgroundImage = Picture.pictureFromImage(aLoader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
	theBackground = new ContainerView(0,0,316,176);
	theBackground.setImage(backgroundImage);
	theBackground.setImageDisplayStyle(Image.TILED);
        theBackground.setBorder(null);

	// Wrapping lets a long question use the 70-pixel height. Transparency lets the tiled
	// background show through.
	textMessage = new TextField(10,10,280,70);
	textMessage.setTextColor(Color.blue.darkerColor());
	textMessage.setFont(Font.fontNamed("Helvetica",Font.BOLD,16));
	textMessage.setStringValue(question);
	textMessage.setJustification(Graphics.CENTERED);
	textMessage.setWrapsContents(true);
	textMessage.setTransparent(true);
    	this.theBackground.addSubview(textMessage);

        this.DialogSetup();
    }
        
    /**
     * This must run after theBackground is created, because it adds the buttons to it and then
     * shows the dialog.
     */
    private void DialogSetup() {
	Bitmap yesImage;
	Bitmap yesImageAlt;
	Bitmap yesImageRollover;
	Bitmap yesImageDisabled;
	Bitmap noImage;
	Bitmap noImageAlt;
	Bitmap noImageRollover;
	Bitmap noImageDisabled;
	JarLoader aLoader = ((MainApp)Application.application()).getLoader();
	    
        this.center();
    
	yesImage = Picture.pictureFromImage(aLoader.getImage("images/Buttons/yesE.gif"));
	yesImageAlt = Picture.pictureFromImage(aLoader.getImage("images/Buttons/yesS.gif"));
	yesImageRollover = Picture.pictureFromImage(aLoader.getImage("images/Buttons/yesR.gif"));
	yesImageDisabled = Picture.pictureFromImage(aLoader.getImage("images/Buttons/yesD.gif"));
	this.yesButton = 
	  new FourStateButton(206,116,yesImage.width(),yesImage.height());
    	this.yesButton.setTarget(this);
    	this.yesButton.setCommand("yes");
    	this.yesButton.setImage(yesImage);
	this.yesButton.setAltImage(yesImageAlt);
	this.yesButton.setRolloverImage(yesImageRollover);
	this.yesButton.setDisabledImage(yesImageDisabled);
    	this.yesButton.setTransparent(true);

	noImage = Picture.pictureFromImage(aLoader.getImage("images/Buttons/noE.gif"));
	noImageAlt = Picture.pictureFromImage(aLoader.getImage("images/Buttons/noS.gif"));
	noImageRollover = Picture.pictureFromImage(aLoader.getImage("images/Buttons/noR.gif"));
	noImageDisabled = Picture.pictureFromImage(aLoader.getImage("images/Buttons/noD.gif"));
    	this.noButton = 
    	  new FourStateButton(256,116,noImage.width(),noImage.height());
    	this.noButton.setTarget(this);
    	this.noButton.setCommand("no");    	
    	this.noButton.setImage(noImage);
    	this.noButton.setAltImage(noImageAlt);
	this.noButton.setRolloverImage(noImageRollover);
	this.noButton.setDisabledImage(noImageDisabled);
    	this.noButton.setTransparent(true);
        
        this.theBackground.setBorder(null);
    	this.addSubview(theBackground);
    	this.theBackground.addSubview(this.yesButton);
    	this.theBackground.addSubview(this.noButton);        
  
    	// Showing modally is the last step, so the dialog must be fully built before this call.
    	this.showModally();
    }	

    // --- Target Protocol ---	        
    /** Close the dialog; on "yes", notify the owner target or else the response holder. */
    public void performCommand(String command, Object parameter) {
	// Commands other than "yes" and "no" are ignored and leave the dialog open.
	if (command.equals("no")) {
	    hide();
	} else {
	    if (command.equals("yes")) {
		// With an owner, the dialog hides before the yes command and parameter are forwarded.
		if (owner != null) {
		    hide();
		    owner.performCommand(this.yesButtonName, parameter);
		} else {
		    if (this.responseHolder != null) {
			// The response is recorded before hiding, so it is in place once the dialog closes.
			// Without a holder, "yes" only hides the dialog.
			this.responseHolder.setResponse(this.yesButtonName);
		    }
		    hide();
		}
	    }
	}
    }
}
