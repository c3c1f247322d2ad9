/*
 * Renders a bulletin as an icon on the icon view and keeps the bulletin's stored position in step
 * with the icon. setBackgroundImage picks one of three layouts from the page count and title,
 * filling the title and thumbnail rectangles that the getters hand out and sizing the view. Moving
 * the view writes the new coordinates back into the bulletin and saves it, except while
 * setBackgroundImage itself moves the view, which the suppressDBUpdate flag marks. A translucent
 * snapshot of the view is built once in the constructor for use as the drag image.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.LineBorder;
import netscape.application.Picture;
import netscape.application.Point;
import netscape.application.Rect;

class DisplayIcon extends BulletinRepresentation {
	/**
	 * Fixed size, in pixels, of icons for bulletins that have pages.
	 */
	private static final int BULLETIN_ICON_WIDTH = 89;
	private static final int BULLETIN_ICON_HEIGHT = 126;
    private LineBorder selectedBorder;
	private Picture dragImage;
    
    private Rect thumbnailRect;
    private Rect titleRect;
    
    /**
     * True only around the setBounds call in setBackgroundImage, so that a move it causes is not
     * saved as if the user had moved the icon.
     */
    private boolean suppressDBUpdate;
    
    DisplayIcon(IconViewPanel parent, Bulletin newBulletin){
        super(parent,newBulletin);
        setBorder(null);
        selectedBorder = new LineBorder(Color.red);
		setDragImage();
    }
    
    protected LineBorder getSelectedBorder(){
        return selectedBorder;
    }
    
    protected void setBackgroundImage(){
        Bulletin myBulletin = getBulletin();
        Rect newBounds;
        Bitmap theBackgroundImage = null;
        Bitmap thumbnailImage = null;
		JarLoader jarLoader = ( (MainApp) Application.application()).getLoader();
        int pageCount = myBulletin.getPageIDList().size();
        String title = myBulletin.getBulletinTitle();

		// A bulletin with no pages uses its own thumbnail, or the note image when it has none, and
		// the view takes that image's size; the title area is inset 6 and 10 pixels and is 15
		// pixels smaller each way.
		if (pageCount == 0) {
            theBackgroundImage = myBulletin.getBulletinThumbNail();
            if (theBackgroundImage == null) {
				theBackgroundImage = Picture.pictureFromImage(jarLoader.getImage("images/Icon View/notedrop.gif"));
			}
            titleRect = new Rect(6, 10, theBackgroundImage.width() - 15, theBackgroundImage.height() - 15);
            newBounds = new Rect(myBulletin.getxLoc(), myBulletin.getyLoc(), theBackgroundImage.width(), theBackgroundImage.height());
		}
		else if (title.equals("untitled picture bulletin")) {
			// create a label for this bulletin with an included thumbnail image
			thumbnailImage = myBulletin.getBulletinThumbNail();
                // Picture bulletins get no background image in this branch; the thumbnail sits 5
                // pixels in, with the title below it at y 90.
                thumbnailRect = new Rect(5, 5, thumbnailImage.width(), thumbnailImage.height());
                titleRect = new Rect(15, 90, 80, 30);
                newBounds = new Rect(myBulletin.getxLoc(), myBulletin.getyLoc(), 80, 80);
            }
            else {
                // bulletin with pages, so create a stickynote image
                if (myBulletin.isWorkInProgress()) {
                    theBackgroundImage = Picture.pictureFromImage(jarLoader.getImage("images/WIP/wipbulletin.gif"));
			}
			else theBackgroundImage = Picture.pictureFromImage(jarLoader.getImage("images/Icon View/bulletinPaper.gif"));
                // Centers the 60-pixel-wide thumbnail and then the 80-pixel-wide title on the
                // background; an 89-pixel-wide image gives x 14 and then x 4.
                int x = (theBackgroundImage.width() - 60)/2;
                thumbnailRect = new Rect(x, 38, 60, 45);  
                x = (theBackgroundImage.width() - 80)/2;
                titleRect = new Rect(x, 80, 80, 40);
                newBounds = new Rect(myBulletin.getxLoc(), myBulletin.getyLoc(), BULLETIN_ICON_WIDTH, BULLETIN_ICON_HEIGHT);

				magnetImage = Picture.pictureNamed("magnets/" + myBulletin.getMagnet());
            }

        setImage(theBackgroundImage);
	    suppressDBUpdate = true;
            setBounds(newBounds);
	    suppressDBUpdate = false;
    }
    
    protected Rect getTitleRect(){
        return titleRect;
    }
    
    protected Rect getImageRect(){
        return thumbnailRect;
    }
    
    protected Rect getDateRect(){
        return null;
    }
    
    protected Rect getAuthorRect(){
        return null;
    }
    
    protected Image getDragImage(){
        return dragImage;
    }

    protected Point getNewTagLoc(){
        Point result = new Point(0,0);
        return result;
    }
    
    public void didMoveBy(int dx, int dy){
        // Zero moves and moves made during setBackgroundImage are ignored. Otherwise the location
        // is copied into the bulletin, which is saved when it has pages, or when it has none but a
        // title that is neither empty nor a single space.
        if ((dx != 0 || dy != 0) && !suppressDBUpdate){
            Bulletin myBulletin = getBulletin();
            myBulletin.setxLoc(bounds().x);
            myBulletin.setyLoc(bounds().y);
            if (myBulletin.getNumberOfPages() > 0) {
		    saveBulletin();
            } else {
		    if (!myBulletin.getBulletinTitle().equals(" ") && !myBulletin.getBulletinTitle().equals("")) {
			    if (myBulletin.getNumberOfPages() == 0) {
				    saveBulletin();
			    }
		    }
            }
        }
    }
    
    public boolean isTransparent(){
        return true;
    }
    
    public void drawView(Graphics g){
		Image background = image();
		if (background != null) {
			// With a magnet, the background is shifted 21 pixels down and the magnet is drawn at
			// the top, centered: a 29-pixel magnet on an 89-pixel view lands at x 30.
			if (magnetImage != null) {
				background.drawAt(g, 0, 21);
				magnetImage.drawAt(g, (width() - magnetImage.width()) / 2, 0);
			}
			else background.drawAt(g, 0, 0);
		}
        border().drawInRect(g,0,0,width(),height());
    }

// create drag image for the view
	private void setDragImage() {
		// capture the view in dragImage
		dragImage = new Picture(bounds.width, bounds.height);
		Graphics offScreen = new Graphics(dragImage);
		drawView(offScreen);
		drawSubviews(offScreen);
		offScreen.setColor(new Color(0x202020));
		offScreen.drawRect(0, 0, bounds.width, bounds.height);
		offScreen.dispose();
		// make it transparent
		int len = dragImage.width() * dragImage.height();
		int pixels[] = new int[len];
		dragImage.grabPixels(pixels, 0, 0, dragImage.width(), dragImage.height(), 0, dragImage.width());
		for (int i = 0; i < len; ++i) pixels[i] &= 0x50ffffff;
		dragImage = new Picture(pixels, dragImage.width(), dragImage.height(), 0, dragImage.width());
	}

}
