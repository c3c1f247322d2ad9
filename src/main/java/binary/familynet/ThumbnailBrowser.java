/*
 * Shows one picture at a time from a list, with Prev and Next buttons that cycle through it with
 * wraparound and an "n of m" label. Each constructor fills thumbnailVector, either by loading each
 * named picture or by taking a picture vector as given, and then calls setup(). setup() builds the
 * buttons and label, loads the current picture and sizes the panel to 190x218. Button commands
 * reach performCommand, which moves currentThumbnail, refreshes the label and redraws.
 * currentThumbnail indexes both vectors, so they stay parallel when built from names.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Graphics;
import netscape.application.Picture;
import netscape.application.Target;
import netscape.application.TextField;
import netscape.util.Vector;

class ThumbnailBrowser extends ContainerView implements Target {
	// ** state variables **
	//
	Vector pictureNameVector;
	/**
	 * getCurrentPicture reads from this vector, and it must be non-empty when setup() runs.
	 */
	Vector thumbnailVector;
	/**
	 * Must be a valid index into thumbnailVector before setup(), which reads the element at it
	 * immediately.
	 */
	int currentThumbnail = 0;

	// ** Thumbnail Browser controls **
	//
	Picture thumbnail;
	TextField thumbnailLabel;
	FourStateButton PrevButton, NextButton;


	// ************************ CONSTRUCTORS *********************************

	ThumbnailBrowser(Vector fileNames, int initialThumbnail) {
	
		// store initial selected thumbnail
		currentThumbnail = initialThumbnail;
	
		// store list of Thumbnail names
		pictureNameVector = fileNames;
		
		thumbnailVector = new Vector();
		
		// Loads in list order, so index i means the same entry in both vectors.
		for (int i = 0; i < pictureNameVector.size(); i++) {
			Picture nextThumbnail = Picture.pictureNamed((String)pictureNameVector.elementAt(i));
			thumbnailVector.addElement(nextThumbnail);
		}
		
		// finish the rest of the setup
		setup();
	}
	
	/**
	 * The name list is left empty here, so getCurrentLayout has nothing to return for a browser
	 * built this way.
	 */
	ThumbnailBrowser(Vector thumbnailPix, boolean shadowed) {
		
		pictureNameVector = new Vector();
		
		// assign the passed in vector to the pix vector
		thumbnailVector = thumbnailPix;
		
		
		// finish the rest of the setup
		setup();
	}

	ThumbnailBrowser(Vector fileNames) {
	
		// store list of picture names
		pictureNameVector = fileNames;
		
		thumbnailVector = new Vector();
		
		for (int i = 0; i < pictureNameVector.size(); i++) {
			Picture nextThumbnail = Picture.pictureNamed((String)pictureNameVector.elementAt(i));
			thumbnailVector.addElement(nextThumbnail);
		}
		
		// finish the rest of the setup
		setup();
	}

	// *************************** METHODS ***********************************

	private void setup () {
	
		// next button
		JarLoader loader = ((MainApp) Application.application()).getLoader();
		
		Bitmap NextButtonNormalImage = Picture.pictureFromImage(loader.getImage("images/Buttons/nextArrowE.gif"));
		Picture NextButtonSelectedImage = Picture.pictureFromImage(loader.getImage("images/Buttons/nextArrowS.gif"));
		Picture NextButtonRollImage = Picture.pictureFromImage(loader.getImage("images/Buttons/nextArrowR.gif"));
		Picture NextButtonDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/nextArrowD.gif"));
		// Next sits at x=122 and Prev at x=35, with the label at x=76 between them. Each button is
		// sized from its normal image.
		NextButton = new FourStateButton(122,173,NextButtonNormalImage.width(),NextButtonNormalImage.height());
		NextButton.setTarget(this);
		NextButton.setCommand("Next");
		NextButton.setImage(NextButtonNormalImage);
		NextButton.setAltImage(NextButtonSelectedImage);
		NextButton.setRolloverImage(NextButtonRollImage);
		NextButton.setDisabledImage(NextButtonDisabledImage);
		NextButton.setTransparent(true);
		NextButton.setType(3);
		
		// prev button
		Bitmap prevButtonNormalImage = Picture.pictureFromImage(loader.getImage("images/Buttons/prevArrowE.gif"));
		Picture prevButtonSelectedImage = Picture.pictureFromImage(loader.getImage("images/Buttons/prevArrowS.gif"));
		Picture prevButtonRollImage = Picture.pictureFromImage(loader.getImage("images/Buttons/prevArrowR.gif"));
		Picture prevButtonDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/prevArrowD.gif"));
		PrevButton = new FourStateButton(35,173,prevButtonNormalImage.width(),prevButtonNormalImage.height());
		PrevButton.setTarget(this);
		PrevButton.setCommand("Prev");
		PrevButton.setImage(prevButtonNormalImage);
		PrevButton.setAltImage(prevButtonSelectedImage);
		PrevButton.setRolloverImage(prevButtonRollImage);
		PrevButton.setDisabledImage(prevButtonDisabledImage);
		PrevButton.setTransparent(true);
		
		PrevButton.setType(3);

		// label "n of m"
		thumbnailLabel = TextField.createLabel("1 of 1");
		thumbnailLabel.moveTo(76,176);

		// load initial image
		updateThumbnail();

		// update text of label
		updateText();

		addSubview(PrevButton);
		addSubview(thumbnailLabel);
		addSubview(NextButton);
		// The size is fixed and does not depend on the picture dimensions.
		sizeTo(190, 218);

		// transparent
		setTransparent(true);
		setBorder(null);
	}

	public void performCommand(String command, Object source) {
	
		// Commands other than "Prev" and "Next" are ignored.
		if (command.equals("Prev"))
			prevThumbnail();
		else if(command.equals("Next"))
			nextThumbnail();
	}

    public void drawView(Graphics g) {
		super.drawView(g);
		// The picture is drawn at offset (19,30) after the container has drawn itself.
		thumbnail.drawAt(g, 19, 30);
    }

	public String getCurrentLayout() {
		return (String)pictureNameVector.elementAt(currentThumbnail);
	}

	public int getCurrentIndex() {
		return currentThumbnail;
	}

	public Picture getCurrentPicture() {
		return (Picture)thumbnailVector.elementAt(currentThumbnail);
	}

	// ***************** PRIVATE METHODS **********************

	private void nextThumbnail() {

		currentThumbnail++;
		// Wraps past the end. With 4 pictures, index 3 becomes 4, which is above 3, so it resets
		// to 0.
		if (currentThumbnail > (thumbnailVector.size() - 1))
			currentThumbnail = 0;
		updateText();
		updateThumbnail();
	}

	private void prevThumbnail() {

		currentThumbnail--;
		// Wraps below zero. With 4 pictures, index 0 becomes -1, which resets to 3.
		if (currentThumbnail < 0)
			currentThumbnail = thumbnailVector.size() - 1;
		updateText();
		updateThumbnail();
	}

	private void updateText() {
		// The display is one-based, so index 0 of 4 reads "1 of 4".
		thumbnailLabel.setStringValue((currentThumbnail + 1) + " of " + thumbnailVector.size());
	}

	private void updateThumbnail() {
		thumbnail = (Picture)thumbnailVector.elementAt(currentThumbnail);
		draw();
	}
}
