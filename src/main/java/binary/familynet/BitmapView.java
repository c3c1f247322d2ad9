/*
 * A borderless, click-through view that tiles a picture, given directly or by resource name, over
 * a rectangle at (theX, theY) with the given size.
 */
package binary.familynet;

import netscape.application.ClickThruContainerView;
import netscape.application.Image;
import netscape.application.Picture;

class BitmapView extends ClickThruContainerView {

	Picture theBitmap;
	int x;
	int y;

	BitmapView(String imageResourceName, int theX, int theY, int theWidth, int theHeight) {

		this(Picture.pictureNamed(imageResourceName), theX, theY, theWidth, theHeight);
	}

	BitmapView(Picture thePicture, int theX, int theY, int theWidth, int theHeight) {

		x = theX;
		y = theY;

		setImage(thePicture);
		// TILED repeats the image rather than stretching it to the view size.
		setImageDisplayStyle(Image.TILED);
		moveTo(x,y);
		sizeTo(theWidth, theHeight);
    	setBorder(null);
	}
}
