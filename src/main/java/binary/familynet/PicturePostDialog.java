/*
 * Runs a modal dialog that finishes posting a picture-show bulletin: the user picks who receives
 * it and a decorative frame, then posts or cancels. The constructor builds layered image
 * backgrounds, six image buttons that all send their command strings to performCommand, a scroll
 * group that shows either the blocked-recipient chooser or a group chooser, and a framed preview,
 * then shows itself modally. On Post, checkFreeSpace checks the group directory quota before group
 * list, thumbnail, date and frame name are written into the bulletin and the owner is told.
 * currentFrame is shared by the arrow commands, updateFrameView and Post.
 */
package binary.familynet;

import binary.fsi.JarLoader;
import binary.fsi.ServiceRegistry;

import java.util.Date;

import netscape.application.Application;
import netscape.application.BezelBorder;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.application.ScrollGroup;
import netscape.util.Vector;

/**
 * Dialog bound to one bulletin and one owning browser; it changes the bulletin directly and
 * reports back only through owner.donePost().
 */
class PicturePostDialog extends UIDialog
{
	ContainerView background;
	ContainerView background1; 
	ContainerView background2; 
	ContainerView background3; 
	Bitmap backgroundImage; 
	FourStateButton postButton;
	FourStateButton cancelButton;
	FourStateButton currentGroupButton;
	FourStateButton otherGroupsButton;
	BulletinCoverView FrameView;
	Vector FrameVector;
	/**
	 * Index into FrameVector of the chosen frame; starts at 0 unless the bulletin's magnet names a
	 * listed frame, and the arrow commands keep it inside 0..size-1 by wrapping.
	 */
	int currentFrame = 0; 
	FourStateButton NextFrameButton; 
	FourStateButton PrevFrameButton; 
	ContainerView frameBackground;
	ContainerView thePicture; 
	ScrollGroup choosergroup;
	ScrollGroupChooser scrollContainer;
	GroupChooser grouplist;
	/**
	 * True while the group chooser is showing; at Post it decides whether the selected groups
	 * replace the bulletin's group list.
	 */
	boolean isGroup = false;
	/**
	 * Snapshot of the blocked-recipient list taken before the chooser is built; Cancel writes it
	 * back.
	 */
	Vector oldBlockedMemVector;
	AddPicBrowser owner; 
	Bulletin localBulletin;
	/**
	 * Set during field initialization, before the constructor body runs, so the image loads below
	 * can use it; it needs the running application to be a MainApp.
	 */
	JarLoader loader = ((MainApp)Application.application()).getLoader();
	Rect imageRect;
	/**
	 * May be null; it is only used to make the thumbnail of a work-in-progress bulletin.
	 */
	Picture firstPicture; 

	PicturePostDialog(AddPicBrowser owner, Bulletin bulletin, Picture picture)
	{
		super("Post Picture Show",100,100,402,333);
		this.owner = owner; 
		localBulletin = bulletin;
		firstPicture = picture; 
		
		this.center();

		// backgroundImage is reassigned for each layer, but each view keeps the reference it was
		// given, so earlier layers are unaffected.
		backgroundImage = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
		background = new ContainerView(0,0,402,333);
		background.setImage(backgroundImage);
		// tiled display
		background.setImageDisplayStyle(Image.TILED);
		background.setBorder(null);
		
		backgroundImage = Picture.pictureFromImage(loader.getImage("images/Post Dialogs/picturePostwin16a.gif"));
		background1 = new ContainerView(24,18, backgroundImage.width(),backgroundImage.height());
		background1.setImage(backgroundImage);
		background1.setBorder(null);

		backgroundImage = Picture.pictureFromImage(loader.getImage("images/Post Dialogs/picturePostwin16b.gif"));
		background2 = new ContainerView(16,91, backgroundImage.width(),backgroundImage.height());
		background2.setImage(backgroundImage);
		background2.setBorder(null);
		
		backgroundImage = Picture.pictureFromImage(loader.getImage("images/Post Dialogs/picturePostwin16c.gif"));
		background3 = new ContainerView(239,91, backgroundImage.width(),backgroundImage.height());
		background3.setImage(backgroundImage);
		background3.setBorder(null);
		
		
		// Starts at 60x60 with no content; updateFrameView later gives it a border and resizes it
		// to 105x105.
		FrameView = new BulletinCoverView(null,60,60);
		FrameView.moveTo(241,112);
		imageRect = new Rect(241,112,60,60);
		backgroundImage = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/whitetile.gif"));
		frameBackground = new ContainerView(237,105,120,120);
		frameBackground.setImage(backgroundImage);
		thePicture = new ContainerView(0,0,60,60);
		thePicture.setBorder(null);
		
		Bitmap postButtonImage = Picture.pictureFromImage(loader.getImage("images/Buttons/postE.jpg"));
        Picture altPostButton = Picture.pictureFromImage(loader.getImage("images/Buttons/postS.jpg"));
        Picture rolloverPostButton = Picture.pictureFromImage(loader.getImage("images/Buttons/postR.jpg"));
        Picture disabledPostButton = Picture.pictureFromImage(loader.getImage("images/Buttons/postD.jpg"));
		// Each button is sized to its enabled image and targets this dialog, so a click reaches
		// performCommand with the command set here.
		postButton = new FourStateButton(256,272,postButtonImage.width(),postButtonImage.height());
		postButton.setTarget(this);
		postButton.setCommand("Post");
		postButton.setImage(postButtonImage);
		postButton.setAltImage(altPostButton);
		postButton.setRolloverImage(rolloverPostButton);
		postButton.setDisabledImage(disabledPostButton);
		postButton.setTransparent(true);
		
		Bitmap cancelButtonImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelE.gif"));
        Picture altCancelButton = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelS.gif"));
        Picture rolloverCancelButton = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelR.gif"));
        Picture disabledCancelButton = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelD.gif"));
		cancelButton = new FourStateButton(320,272,cancelButtonImage.width(),cancelButtonImage.height());
		cancelButton.setTarget(this);
		cancelButton.setCommand("Cancel");
		cancelButton.setImage(cancelButtonImage);
		cancelButton.setAltImage(altCancelButton);
		cancelButton.setRolloverImage(rolloverCancelButton);
		cancelButton.setDisabledImage(disabledCancelButton);
		cancelButton.setTransparent(true);

        Bitmap currentGroupButtonImage = Picture.pictureFromImage(loader.getImage("images/Buttons/currentGroupE.jpg"));
        Picture altCurrentGroupButton = Picture.pictureFromImage(loader.getImage("images/Buttons/currentGroupS.jpg"));
        Picture rolloverCurrentGroupButton = Picture.pictureFromImage(loader.getImage("images/Buttons/currentGroupR.jpg"));
        Picture disabledCurrentGroupButton = Picture.pictureFromImage(loader.getImage("images/Buttons/currentGroupD.jpg"));
		currentGroupButton = new FourStateButton(38,230,currentGroupButtonImage.width(),currentGroupButtonImage.height());
		currentGroupButton.setTarget(this);
		currentGroupButton.setCommand("currentGroup");
		currentGroupButton.setImage(currentGroupButtonImage);
		currentGroupButton.setAltImage(altCurrentGroupButton);
		currentGroupButton.setRolloverImage(rolloverCurrentGroupButton);
		currentGroupButton.setDisabledImage(disabledCurrentGroupButton);
		currentGroupButton.setTransparent(true);

        Bitmap otherGroupButtonImage = Picture.pictureFromImage(loader.getImage("images/Buttons/otherGroupE.jpg"));
        Picture altOtherGroupButton = Picture.pictureFromImage(loader.getImage("images/Buttons/otherGroupS.jpg"));
        Picture rolloverOtherGroupButton = Picture.pictureFromImage(loader.getImage("images/Buttons/otherGroupR.jpg"));
        Picture disabledOtherGroupButton = Picture.pictureFromImage(loader.getImage("images/Buttons/otherGroupD.jpg"));
		otherGroupsButton = new FourStateButton(108,230,otherGroupButtonImage.width(),otherGroupButtonImage.height());
		otherGroupsButton.setTarget(this);
		otherGroupsButton.setCommand("otherGroup");
		otherGroupsButton.setImage(otherGroupButtonImage);
		otherGroupsButton.setAltImage(altOtherGroupButton);
		otherGroupsButton.setRolloverImage(rolloverOtherGroupButton);
		otherGroupsButton.setDisabledImage(disabledOtherGroupButton);
		otherGroupsButton.setTransparent(true);

        Bitmap nextArrowButtonImage = Picture.pictureFromImage(loader.getImage("images/Buttons/nextArrowE.gif"));
        Picture altNextArrowButton = Picture.pictureFromImage(loader.getImage("images/Buttons/nextArrowS.gif"));
        Picture rolloverNextArrowButton = Picture.pictureFromImage(loader.getImage("images/Buttons/nextArrowR.gif"));
        Picture disabledNextArrowButton = Picture.pictureFromImage(loader.getImage("images/Buttons/nextArrowD.gif"));
		NextFrameButton = new FourStateButton(309,232,nextArrowButtonImage.width(),nextArrowButtonImage.height());
		NextFrameButton.setTarget(this);
		NextFrameButton.setCommand("NextFrame");
		NextFrameButton.setImage(nextArrowButtonImage);
		NextFrameButton.setAltImage(altNextArrowButton);
		NextFrameButton.setRolloverImage(rolloverNextArrowButton);
		NextFrameButton.setDisabledImage(disabledNextArrowButton);
		NextFrameButton.setTransparent(true);

        Bitmap prevArrowButtonImage = Picture.pictureFromImage(loader.getImage("images/Buttons/prevArrowE.gif"));
        Picture altPrevArrowButton = Picture.pictureFromImage(loader.getImage("images/Buttons/prevArrowS.gif"));
        Picture rolloverPrevArrowButton = Picture.pictureFromImage(loader.getImage("images/Buttons/prevArrowR.gif"));
        Picture disabledPrevArrowButton = Picture.pictureFromImage(loader.getImage("images/Buttons/prevArrowD.gif"));
		PrevFrameButton = new FourStateButton(265,232,prevArrowButtonImage.width(),prevArrowButtonImage.height());
		PrevFrameButton.setTarget(this);
		PrevFrameButton.setCommand("PrevFrame");
		PrevFrameButton.setImage(prevArrowButtonImage);
		PrevFrameButton.setAltImage(altPrevArrowButton);
		PrevFrameButton.setRolloverImage(rolloverPrevArrowButton);
		PrevFrameButton.setDisabledImage(disabledPrevArrowButton);
		PrevFrameButton.setTransparent(true);
		
		choosergroup = new ScrollGroup(40,115,171,110);
		choosergroup.setHasVertScrollBar(true);
		choosergroup.setBorder(new BezelBorder(BezelBorder.LOWERED,Color.black) );
		choosergroup.setBackgroundColor(Color.white);
		// The clone is taken before ScrollGroupChooser gets the bulletin's list, so Cancel can
		// restore the state from before the dialog opened.
		oldBlockedMemVector = (Vector)bulletin.getBlockedRecipientList().clone();
		scrollContainer = new ScrollGroupChooser(bulletin.getBlockedRecipientList());
		choosergroup.setContentView(scrollContainer);
		// Overrides the position given when the scroll group was created, moving it from (40,115)
		// to (18,109).
		choosergroup.moveTo(18,109);

		// Built now but only shown once the otherGroup command swaps it into the scroll group.
		grouplist = new GroupChooser();

		// names of the selectable picture frames
		FrameVector = new Vector();
		FrameVector.addElement("goldframe");
		FrameVector.addElement("sports");
		FrameVector.addElement("beach");
		FrameVector.addElement("flower");
		FrameVector.addElement("pewter");
		FrameVector.addElement("baby");
		FrameVector.addElement("flora");
		FrameVector.addElement("party");
		FrameVector.addElement("rose");
		FrameVector.addElement("swirl");
		FrameVector.addElement("wiener");
		FrameVector.addElement("wood");
		
		// A magnet that is not in the list leaves currentFrame at 0, the first frame.
		if (FrameVector.indexOf(bulletin.getMagnet()) >-1)
		{
			currentFrame = FrameVector.indexOf(bulletin.getMagnet());
		}
		
		
		FrameView.addSubview(thePicture);
		background.addSubview(frameBackground);
		background.addSubview(background1);
		background.addSubview(background2);
		background.addSubview(background3);
		
		background.addSubview(FrameView);
		background.addSubview(choosergroup);
		background.addSubview(NextFrameButton);
		background.addSubview(PrevFrameButton);
		background.addSubview(postButton);
		background.addSubview(cancelButton);
		background.addSubview(currentGroupButton);
		background.addSubview(otherGroupsButton);
		addSubview(background);

		// A nonzero track ID on a bulletin that is not work in progress marks it as already
		// posted; disabling the button keeps isGroup false for it.
		if ((bulletin.getTrackID() != 0) && !bulletin.isWorkInProgress())
		// once posted, the post location can't be changed
		{
			otherGroupsButton.setEnabled(false);
		}
		// Draws the first frame before the dialog appears.
		updateFrameView();
		this.showModally();
	}

	public void performCommand(String c, Object a)
	{
		if (c.equals("Post")) 
		{
			// When there is no room to save, nothing is written and the dialog stays open.
			if (checkFreeSpace()){
			// For an already-posted bulletin neither branch runs, because isGroup cannot become
			// true and the else-if test fails, so its group list is kept.
			if (isGroup)
			{
				localBulletin.setGroupIdList(grouplist.getSelectedGroups());
			}
			else if ((localBulletin.getTrackID() == 0) || localBulletin.isWorkInProgress())   // once posted, the post location stays
			{
				// Only the current group ID is used; the two calls after this one discard their
				// results. The bulletin then goes to a one-element list holding that ID.
				ServiceRegistry sr = ((MainApp)Application.application()).getServiceRegistry();
				sr.getServiceByName("OMPService");
				sr.getMemberDirectory();
				Vector groupVect = new Vector();
				groupVect.addElement(new Integer(sr.getCurrentGroupID()));
				localBulletin.setGroupIdList(groupVect);
			}
			// The thumbnail is made only before the first post, at 60x60.
			if (localBulletin.isWorkInProgress() && (firstPicture != null))
			{
				localBulletin.setBulletinThumbNail(firstPicture, 60, 60);			}
			localBulletin.setLastModDate(new Date());
			// Saves the frame's name, not its index.
			localBulletin.setMagnet((String)FrameVector.elementAt(currentFrame));
			
			// Cleared only after the work-in-progress test above, which reads this flag.
			localBulletin.setWorkInProgress(false);
			// Hidden before donePost so the owner works after the modal dialog has closed.
			hide();
			owner.donePost();
			}
		}
		else if (c.equals("Cancel")) 
		{
			// Only the blocked list needs restoring, because group, frame and date are written
			// only on Post.
			localBulletin.setBlockedRecipientList(oldBlockedMemVector);
			hide();
		}
		else if (c.equals("currentGroup")) {
			// Each chooser keeps its own selections, so switching back and forth does not lose
			// them.
			choosergroup.setContentView(scrollContainer);
			isGroup = false;
		}
		else if (c.equals("otherGroup")) {
			choosergroup.setContentView(grouplist);
			isGroup = true;
		}
		else if (c.equals("NextFrame"))
		{
			// Wraps forward: with 12 frames, index 11 becomes 12, which is greater than 11, so it
			// resets to 0.
			currentFrame +=1;
			if (currentFrame > FrameVector.size()-1)
			{
				currentFrame = 0;	
			}
			updateFrameView();
		}
		else if (c.equals("PrevFrame"))
		{
			// Wraps backward: index 0 becomes -1 and is set to size-1, which is 11 for 12 frames.
			currentFrame -=1;
			if (currentFrame < 0)
			{
				currentFrame = FrameVector.size()-1;	
			}
			updateFrameView();
		}
	}

	/**
	 * Compares the quota with the bulletin's save size and shows one warning at most; it returns
	 * false only when the quota is already exceeded and the bulletin has something to save. For
	 * example, max 1,000,000, current 950,000 and size 60,000 gives 1,010,000, so the "saved, but
	 * no space left" warning appears and true is returned; size 20,000 leaves 30,000, under
	 * 100,000, so the low-space warning appears.
	 */
	private boolean checkFreeSpace() {
		boolean retVal = true;
		GroupDirectory groupDir = ((MainApp)Application.application()).getGroupDirectory();
		int currentSize = groupDir.getCurrentSize();
		int maxSize = groupDir.getMaxSize();
		// getSizeToSave gets a copy, so the bulletin's own page ID list is not touched by it.
		Vector tempPageIDVect =  (Vector)localBulletin.getPageIDList().clone();
		SaveSizeDeterminer ssd = new SaveSizeDeterminer();
		int bulletinSize = ssd.getSizeToSave(localBulletin, tempPageIDVect);
		// Over quota with a size of 0 falls through to the next test, because current plus 0 is
		// still over max, so it warns but allows the save.
		if ((currentSize > maxSize)&&(bulletinSize>0)) {
			new ModalDialog("Warning", "This cannot be saved, because you have no space left.", 1); 
			retVal = false;
		}
		else if ((currentSize+bulletinSize > maxSize)) {
			new ModalDialog("Warning", "This will be saved, but you now have no space left.", 1); 
		}
		else if ((maxSize-(currentSize+bulletinSize)) < 100000)
		{
			new ModalDialog("Warning", "You are running low on free space.", 1); 
		}	
		return retVal;
	}
	/**
	 * Frames the preview using the frame name at currentFrame: the name becomes an image border,
	 * the view is set to 105x105, and the picture view is fitted to the space inside the border's
	 * margins. Any Throwable is printed and swallowed, so a bad frame image leaves the dialog
	 * usable.
	 */
	private void updateFrameView()
	{	try
		{
			String frameName = (String)(FrameVector.elementAt(currentFrame));
			FrameView.setBorder(new ImageBorder(loader,frameName));
			// Resizing after the border is set lets interiorRect below account for the border's
			// margins.
			FrameView.sizeTo(105,105);
			thePicture.moveTo(FrameView.border().leftMargin(),FrameView.border().topMargin());
			
			thePicture.sizeTo(FrameView.interiorRect().width,FrameView.interiorRect().height);
			// Redraws the white backing area behind the frame so the new frame is shown at once.
			frameBackground.draw();

		}
		catch (Throwable th)
		{
			System.out.println("PicturePostDialog.updateFrameView redraw problem");
			th.printStackTrace();
		}
	}


}
