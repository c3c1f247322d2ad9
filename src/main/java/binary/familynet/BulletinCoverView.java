package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.ClickThruContainerView;
import netscape.application.Graphics;
import netscape.application.MouseEvent;
import netscape.application.Picture;

public class BulletinCoverView extends ClickThruContainerView {
	Picture  thumbnail;

	public BulletinCoverView(String picSource) {
		super(0,0,100,100);
		JarLoader loader = ((MainApp)Application.application()).getLoader(); 
		// "Leave Blank" selects the placeholder image. A null picSource would throw.
		if(picSource.equals("Leave Blank"))
			thumbnail=Picture.pictureFromImage(
				loader.getImage("images/Bulletin Editor/Media Items/addpicbox.gif"));
		else
			thumbnail=Picture.pictureFromImage(loader.getImage(picSource));		
		setBorder(null);
		draw();
		sizeTo(100,100);   
	}

	public BulletinCoverView(Picture picture) {
		this(picture, 100, 100);
	}

	/**
	 * Unlike the String constructor, this one does not call draw().
	 */
	public BulletinCoverView(Picture picture, int inWidth, int inHeight) {
		super(0, 0, inWidth, inHeight);
		setBorder(null);
		thumbnail=picture;  
	}

	public void drawView(Graphics g) {
		if(thumbnail!=null){
			// centre the thumbnail if it does not fill width/height.
			if (width() >= thumbnail.width() && height() >= thumbnail.height()) {
				int x = (width() / 2) - (thumbnail.width() / 2);
				int y = (height() / 2) - (thumbnail.height() / 2);
				thumbnail.drawAt(g,x,y);
			} else {
				float scaleRatio = (float)thumbnail.width() / (float)thumbnail.height();
				// Try determining x & w based on flexible height..
				int w = (int)(height() * scaleRatio);  // Derive width based on constant height
				if (w <= width()) {  // See if we have enough width to fill
					int x = (width()- w) / 2;
					thumbnail.drawScaled(g, x, 0, w, height());
				} else {  // Else neither side will exactly fit.. we need to base the otherSide off the first side now
					int h = (int)(width() / scaleRatio);
					int y = (height()- h) / 2;
					thumbnail.drawScaled(g, 0, y, width(), h);
				}
			}
		}
	}

	public void mouseUp(MouseEvent event) {
		// Mouse events go to the superview, so this view must be added to one before it receives
		// clicks.
		superview().mouseUp( event );
	}

	public boolean mouseDown(MouseEvent event) {
		return superview().mouseDown( event );
	}

}
