/*
 * Edits a media item that shows a slide show one picture at a time, with previous/next buttons and
 * an "n of m" label. Each slide entry is either a loaded Picture or an Integer ID. loadPicture
 * asks the "OMPService" for an ID and records the request number in outstandingRequests. Notify
 * then stores byte counts in loadProgressTracker, swaps the finished Picture in for the ID and
 * requests the following slide. updateThumbnail draws the current entry as a picture, a loading
 * image with a progress bar, or a placeholder, scaled into thumbnailView. activate opens a file
 * dialog for an empty show or an AddPicToShowDialog, which answers through performCommand.
 */
package binary.familynet;

import binary.FileIOService.PicFileDialog;
import binary.exceptions.Debug;
import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;
import binary.fsi.NotSupportedException;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;

import java.io.IOException;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ClickThruContainerView;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.MouseEvent;
import netscape.application.Picture;
import netscape.application.Point;
import netscape.application.Rect;
import netscape.application.Target;
import netscape.application.TextField;
import netscape.util.Hashtable;
import netscape.util.Vector;

public class ImageItemEditor extends ItemEditor implements Target, FSIReceiver {
    /**
     * Command a picture that loads incrementally sends back to this editor so only the thumbnail
     * view is redrawn.
     */
    private static final String REDRAW_THUMBNAIL_COMMAND = "redraw thumbnail";
    private FourStateButton NextButton, PrevButton;
    private TextField thumbnailLabel;
    private Picture thumbnail;      // the current thumbnail picture
    private ContainerView thumbnailView; // the view for the thumbnail
  
    /**
     * Holds Picture objects and Integer IDs mixed; Notify replaces an ID with its Picture at the
     * same index.
     */
    private Vector thumbnailVector; // the vector holding pics to scroll thru
    private Vector originalSlideShow;
    /**
     * Prevents a second request for an ID while one is pending; an ID is removed on failure to
     * send, on completion, or when the slide show is replaced.
     */
    private Vector loadingPictures; //ids of pictures being loaded
    /**
     * One Point per slide index: x is the total byte count once known (0 before), y the bytes read
     * so far.
     */
    private Vector loadProgressTracker;
    private ProgressBar theProgressBar;
    private int currentThumbnail; // current thumbnail being viewed
    /**
     * Index whose loading state is on screen; -1 means none, and it lets updateThumbnail refresh
     * only the progress bar on repeated progress messages.
     */
    private int displayingThumbnail = -1;
    /**
     * Maps request number to slide index. Notify drops any message whose number is not here, which
     * is how replies to a replaced slide show are ignored.
     */
    private Hashtable outstandingRequests = new Hashtable();
    private ServiceRegistry serviceRegistry; // the ServiceRegistry
    private Member currentMember; // the member viewing this slide show
    private boolean allPicturesRequested = false; // true when pics are scheduled for loading in the background

    private boolean inPlace = false; // whether or not the PrevNext controls
                                     // are on the screen
    private boolean receptive = true; // is this ImageItemEditor still functional?  starts
                                      // as true but close() changes it to false
    private boolean beingViewed = false; // set true when editing a Show in AddPicToShowDialog
    private AddPicToShowDialog AddPicDialog = null; // for editing a slideshow



	
    /**
     * Copies the item's slide show and starts each progress tracker at zero. The buttons are
     * created at fixed spots and moved into place only when there is more than one slide.
     */
    public ImageItemEditor(Target theContainer, MediaItem item) {
        super(theContainer, item.getBoundingRect(), item);
        JarLoader theLoader = ((MainApp) Application.application()).getLoader();
        originalSlideShow = item.getSlideShow();			
        loadingPictures = new Vector();
        loadProgressTracker = new Vector();
        setBackgroundColor(Color.white);
        Bitmap theImage;     // for the buttons
        {
           theImage = Picture.pictureFromImage(theLoader.getImage("images/Bulletin Editor/Buttons/rightarrowE.gif"));
           Picture altImage = Picture.pictureFromImage(theLoader.getImage("images/Bulletin Editor/Buttons/rightarrowS.gif"));
           Picture rolloverImage = Picture.pictureFromImage(theLoader.getImage("images/Bulletin Editor/Buttons/rightarrowR.gif"));
           Picture disabledImage = Picture.pictureFromImage(theLoader.getImage("images/Bulletin Editor/Buttons/rightarrowD.gif"));
           NextButton = new FourStateButton(30,135,theImage.width(),theImage.height());
           NextButton.setTarget(this);
           NextButton.setCommand("Next");
           NextButton.setImage(theImage);
           NextButton.setAltImage(altImage);
           NextButton.setRolloverImage(rolloverImage);
           NextButton.setDisabledImage(disabledImage);
           NextButton.setTransparent(true);
        }
        { //previous button
           theImage = Picture.pictureFromImage(theLoader.getImage("images/Bulletin Editor/Buttons/leftarrowE.gif"));
           Picture altImage = Picture.pictureFromImage(theLoader.getImage("images/Bulletin Editor/Buttons/leftarrowS.gif"));
           Picture rolloverImage = Picture.pictureFromImage(theLoader.getImage("images/Bulletin Editor/Buttons/leftarrowR.gif"));
           Picture disabledImage = Picture.pictureFromImage(theLoader.getImage("images/Bulletin Editor/Buttons/leftarrowD.gif"));
           PrevButton = new FourStateButton(165,135,theImage.width(),theImage.height());
           PrevButton.setTarget(this);
           PrevButton.setCommand("Prev");
           PrevButton.setImage(theImage);
           PrevButton.setAltImage(altImage);
           PrevButton.setRolloverImage(rolloverImage);
           PrevButton.setDisabledImage(disabledImage);
           PrevButton.setTransparent(true);
        }
        thumbnailLabel = TextField.createLabel("1   of 1     ");         	
        serviceRegistry = ((MainApp) Application.application()).getServiceRegistry();
        currentMember = serviceRegistry.getCurrentMember();
        thumbnailVector = new Vector();
        thumbnailView = new ClickThruContainerView(0, 0, 1000, 1000);
        thumbnailView.setBorder(null);
        thumbnailView.setBuffered(true);

        if (originalSlideShow.size() > 0) {
            // copy the slide show entries and start each progress tracker at zero
            for (int i = 0; i < originalSlideShow.size(); i++) {
                Object next = originalSlideShow.elementAt(i);
                thumbnailVector.addElement(next);
                loadProgressTracker.addElement(new Point(0, 0));
            }
            if (thumbnailVector.size() > 1) {
                // Controls are centred on the view's middle: for width 200 the previous button
                // goes to x 35, the label to 82 and the next button to 130, all one pixel above
                // the bottom edge.
                PrevButton.moveTo((bounds().width/2) - 65,bounds().height - (PrevButton.height() + 1));
                thumbnailLabel.moveTo((bounds().width/2) - 18,bounds().height-22);
                NextButton.moveTo((bounds().width/2) + 30,bounds().height - (NextButton.height() + 1));
                addSubview(PrevButton);
                addSubview(thumbnailLabel);
                addSubview(NextButton);
                inPlace = true;
            }
        }
        currentThumbnail = 0;
        setEditable(true);
        // An empty show gets its placeholder now; a non-empty one is drawn and requested in
        // show().
        if (thumbnailVector.size() < 1)
            updateThumbnail();
    }	

    public void show() {
        // Drawing first puts up the loading image, and updateThumbnail already requests slide 0
        // when it is an ID. The pending check in loadPicture keeps the call below from asking
        // twice.
        updateThumbnail(); // let this thumbnail view get setup
        updateText();
        if(thumbnailVector.size() > 0)
            loadPicture(0);  
    }

	
    // starts (in the background) to load a picture into the Vector
    private synchronized void loadPicture(int spot) {
        // Requests are sent only once the editor is attached to a root view, and only for ID
        // entries that are not already pending.
        if (rootView() != null) {
            Object nextPic = thumbnailVector.elementAt(spot);
            if (nextPic instanceof Integer && !loadingPictures.contains(nextPic)) {
                try {
                    Service theOMP = serviceRegistry.getServiceByName("OMPService");
                    int requestID = serviceRegistry.getUniqueRequestNumber();
                    // The request number is mapped before getItemByID runs, so a Notify that
                    // arrives during that call is still accepted.
                    outstandingRequests.put(new Integer(requestID), new Integer(spot));
                    loadingPictures.addElement(nextPic);
                    theOMP.getItemByID(requestID, nextPic, new Picture(), currentMember.getID(), this);
                } catch (IOException e) {
                    loadingPictures.removeElement(nextPic);   // not requested: ask again when shown
                }
            }
        }
    }

    // loads the rest of the pictures that need loading
    private synchronized void loadRemainingPictures() {
        // The flag makes a second call do nothing, even though pictures may still be unloaded.
        if (!allPicturesRequested) {
            allPicturesRequested = true;
            for (int i = 0; i < thumbnailVector.size(); i++)					
                loadPicture(i);
        }
    }

    /**
     * Keeps the controls at the same centred offsets as the constructor after any resize.
     */
    public void didSizeBy(int dx, int dy) {
        super.didSizeBy(dx, dy);
        PrevButton.moveTo((bounds().width/2) - 65,bounds().height - (PrevButton.height() + 1));
        thumbnailLabel.moveTo((bounds().width/2) - 18,bounds().height-22);
        NextButton.moveTo((bounds().width/2) + 30,bounds().height - (NextButton.height() + 1));
    }

    public void performCommand(String command, Object data) {
        if (command.equals("Prev")) {
            if (thumbnailVector.size() > 1)
                prevThumbnail();
        } else if (command.equals("Next")) {
            if (thumbnailVector.size() > 1)
                nextThumbnail();
        } else if (command.equals("new slide show")) {
            // The dialog's Vector becomes the show. Clearing the request map and pending IDs makes
            // late replies for the old show be ignored, and lets IDs in the new show be requested
            // again.
            thumbnailVector = (Vector)data;
            // the pictures still loading have other places now: ask again for them
            outstandingRequests = new Hashtable();
            loadingPictures.removeAllElements();
            displayingThumbnail = -1;
            currentThumbnail = 0;
            // Controls are removed only for an empty show. updateThumbnail adds them back once a
            // Picture is shown and there are two or more slides.
            if(thumbnailVector.size() < 1) {
                removeSubview(PrevButton);
                removeSubview(thumbnailLabel);
                removeSubview(NextButton);
                inPlace = false;
            }
            updateThumbnail();
        } else if (command.equals("done editing slide show")) {
            AddPicDialog = null;
            beingViewed = false;
        } else if (command.equals(REDRAW_THUMBNAIL_COMMAND)) {
            // Redraws just the thumbnail view's interior as an incrementally loading picture fills
            // in.
            thumbnailView.draw(thumbnailView.interiorRect());
        }
    }

    public void activate() {
    /* this method pops up a slide loader
    when a slide loader is already on the screen
    (showing or attempting to load)
    this method does nothing
    */
        if (!beingViewed) {
            // An empty, editable show asks the file dialog for one Picture; a null result or
            // NotSupportedException leaves the show empty.
            if (thumbnailVector.size() < 1 && getEditable()) {
                //pop up a slide loader
                PicFileDialog theLoader = new PicFileDialog();
                Picture mySlide = new Picture();
                try {
                    mySlide = (Picture)theLoader.getDataOfType(1,mySlide.getClass());       
                    if (mySlide != null) {
                        thumbnailVector.addElement(mySlide);
                        updateThumbnail();
                    }
                } catch (NotSupportedException ignore) {}
            } else {
                // Stays true until the dialog sends "done editing slide show", so clicks meanwhile
                // open no second dialog.
                beingViewed = true;
                BulletinEditor owner = (BulletinEditor)getOwner(); //convenient
                AddPicDialog = new AddPicToShowDialog(this,300,300,thumbnailVector,currentThumbnail,getEditable(),false,
                                                                owner.getBulletin(),owner.getCurrentPage());
            }
        }
    }

    // moves to the next picture in the cycle
    private void nextThumbnail() {
        // Wraps past the end: with 3 slides, index 2 becomes 3, which exceeds 2, so it returns to
        // 0.
        currentThumbnail++;
        if (currentThumbnail > thumbnailVector.size() - 1) // wrap around etc.
            currentThumbnail = 0;
        updateThumbnail();
    }

    // moves to the previous picture in the cycle	
    private void prevThumbnail() {
        // Wraps before the start: with 3 slides, index 0 becomes -1 and is set to 2.
        currentThumbnail--;
        if (currentThumbnail < 0) // wrap around etc.
            currentThumbnail = thumbnailVector.size() - 1;
        updateThumbnail();
    }

    // updates the display text	
    private void updateText() {
		// Every non-empty case shows the 1-based position, such as "2 of 3" for index 1 of 3; only
		// an empty show gives "0 of 0".
		if(thumbnailVector.size() - 1 == 0)
            thumbnailLabel.setStringValue((currentThumbnail + 1) + " of " + thumbnailVector.size());
		else if(thumbnailVector.size() == 0)
			thumbnailLabel.setStringValue("0 of " + thumbnailVector.size());
        else
            thumbnailLabel.setStringValue((currentThumbnail + 1) + " of " + thumbnailVector.size());
    }

    // updates the displayed picture	
    private void updateThumbnail() {
        JarLoader theLoader = ((MainApp) Application.application()).getLoader(); //convenient
        // Three cases for a non-empty show: a Picture is shown directly. An entry already on
        // screen with a bar only updates the bar. Anything else gets the loading image, a request
        // if it is an ID, and a bar once the total size is known.
        if (thumbnailVector.size() > 0) {
            Object nextObject = thumbnailVector.elementAt(currentThumbnail);
            if (nextObject instanceof Picture) {
                displayingThumbnail = currentThumbnail; // no longer a download to check
                // The controls are added the first time a Picture is shown with two or more
                // slides. The strip under them is redrawn so they appear at once.
                if (thumbnailVector.size() > 1 && inPlace == false) {
                     PrevButton.moveTo((bounds().width/2) - 65,bounds().height - (PrevButton.height() + 1));
                     thumbnailLabel.moveTo((bounds().width/2) - 18,bounds().height-22);
                     NextButton.moveTo((bounds().width/2) + 30,bounds().height - (NextButton.height() + 1));
                     addSubview(PrevButton);
                     addSubview(thumbnailLabel);
                     addSubview(NextButton);
                     draw(new Rect(0,bounds().height - PrevButton.height(), bounds().width,PrevButton.height()));
                     inPlace = true;
                }
                else if(thumbnailVector.size() < 2 && inPlace == true)
                {
                     removeSubview(PrevButton);
                     removeSubview(thumbnailLabel);
                     removeSubview(NextButton);
                     inPlace = false;
                }
                thumbnail = (Picture) nextObject;
                if (theProgressBar != null) {
                    removeSubview(theProgressBar);
                    draw(theProgressBar.bounds());
                    theProgressBar = null;
                }
                if (thumbnail.loadsIncrementally()) {
                    thumbnail.setUpdateTarget(this);
                    thumbnail.setUpdateCommand(REDRAW_THUMBNAIL_COMMAND);
                }
            } else if (displayingThumbnail == currentThumbnail && theProgressBar != null) {
                theProgressBar.setLoadedBytes(((Point)loadProgressTracker.elementAt(currentThumbnail)).y);            
                theProgressBar.draw();
            } else {
                displayingThumbnail = currentThumbnail; // well, this is the one to look for now
                if (nextObject instanceof Integer) {
                    thumbnail = Picture.pictureFromImage(theLoader.getImage("images/Picture Show/loading.gif"));
                    loadPicture(currentThumbnail);
                }
                // the following should happen either way
                if (theProgressBar != null) {
                    removeSubview(theProgressBar);
                    draw(theProgressBar.bounds());
                    theProgressBar = null;
                }
                // show a progress bar once the total size is known
                if (((Point)loadProgressTracker.elementAt(currentThumbnail)).x > 0) {
                    theProgressBar = new ProgressBar(((Point)loadProgressTracker.elementAt(currentThumbnail)).x, 50, 90, 132, 27);
                    addSubview(theProgressBar);
                    theProgressBar.setLoadedBytes(((Point)loadProgressTracker.elementAt(currentThumbnail)).y);
                    theProgressBar.draw();
                }
            }
            updateText();
        } else { // slide show empty
            if (getEditable())
                thumbnail = Picture.pictureFromImage(theLoader.getImage("images/Bulletin Editor/Media Items/addpicbox.gif"));
            else
                thumbnail = Picture.pictureFromImage(theLoader.getImage("images/Bulletin Editor/Media Items/white.gif"));
        }
        Rect oldBounds = thumbnailView.bounds();
        // The picture area leaves room below for the buttons. For a 200x170 view with 20-pixel
        // buttons it is (2, 2, 196, 146). A 100x50 picture fits and is centred at its own size
        // with pads 48 and 48.
        int pictureHeight = height() - (PrevButton.height() + 4);
        Rect thumbnailRect = new Rect(2, 2, width() - 4, pictureHeight);
        if (thumbnailRect.width >= thumbnail.width() && thumbnailRect.height >= thumbnail.height()) {
            // smaller than available space:  center at natural size
            int leftPad = thumbnailRect.width / 2 - thumbnail.width() / 2;
            int topPad = thumbnailRect.height / 2 - thumbnail.height() / 2;
            thumbnailView.setBounds(leftPad, topPad, thumbnail.width(), thumbnail.height());
            thumbnailView.setImageDisplayStyle(Image.CENTERED);
        } else {
            // scale to fit, keeping the aspect ratio
            float widthToHeight = (float)thumbnail.width()/thumbnail.height();
            int newWidth = (int)(thumbnailRect.height * widthToHeight);
            if (newWidth <= thumbnailRect.width) {
                // scale by height--center horizontally
                int leftPad = (thumbnailRect.width - newWidth)/2;
                thumbnailView.setBounds(leftPad, thumbnailRect.y, newWidth, thumbnailRect.height);
                thumbnailView.setImageDisplayStyle(Image.SCALED);
            } else {
                // scale by width
                int newHeight = (int)(thumbnailRect.width / widthToHeight);
                int topPad = (thumbnailRect.height - newHeight)/2;
                thumbnailView.setBounds(thumbnailRect.x, topPad, thumbnailRect.width, newHeight);
                thumbnailView.setImageDisplayStyle(Image.SCALED);
            }

        }
        if (!thumbnailView.bounds().contains(oldBounds)) {
            // the thumbnail view no longer covers its old area, so take it out
            // of the hierarchy while that area is redrawn, then add it back
            removeSubview(thumbnailView);
            draw(oldBounds);
            addSubview(thumbnailView);
        }
            // finally, set the image
        thumbnailView.setImage(thumbnail);
        thumbnailView.draw();
    }


    /**
     * Messages are "begin data loading" with the total byte count, "data loading progress" with
     * bytes read, an Exception, or a Picture. A Picture sent with "data loading" is partial; any
     * other message carrying a Picture means it is complete.
     */
    public void Notify(int messageID, String theMessage, Object theData) {
        if (!outstandingRequests.containsKey(new Integer(messageID))) {
            return;   // asked for before the slide show changed
        }
        if (theMessage.equals("begin data loading")) {
            // reset progress
            int spot = ((Integer)outstandingRequests.get(new Integer(messageID))).intValue();
            int totalBytesToRead = ((Integer)theData).intValue();
            ((Point)loadProgressTracker.elementAt(spot)).x = totalBytesToRead;
            if (spot == currentThumbnail)
                updateThumbnail();
        } else if (theMessage.equals("data loading progress")) {    
            // update progress
            int spot = ((Integer)outstandingRequests.get(new Integer(messageID))).intValue();
            int totalBytesRead = ((Integer)theData).intValue();
            ((Point)loadProgressTracker.elementAt(spot)).y = totalBytesRead;
            if (spot == currentThumbnail) 
                updateThumbnail();
        } else if (theData instanceof Exception) {
            // A failed load only logs and shows an error dialog. Its request stays mapped and its
            // ID stays pending, so that slide keeps the loading image.
            Debug.out(((Exception)theData).getMessage(), 1);
            ((Exception)theData).printStackTrace();
            new ModalDialog("PeoplePost Error",
                "An error occurred while trying to load an image.",
                1);
        } else if (theData instanceof Picture) {
            // got the good one

            // clean up bookkeeping vectors
            int spot = ((Integer)outstandingRequests.get(new Integer(messageID))).intValue();
            ((Picture)theData).setDirty(false);
            // The Picture replaces the ID at its index, so a later loadPicture for that index does
            // nothing.
            thumbnailVector.setElementAt((Picture)theData, spot);
            // The pending mark is cleared by the picture's track ID, the same Integer that sat in
            // the slide show.
            loadingPictures.removeElement(new Integer(((Picture)theData).getTrackID()));

            // A partial picture keeps its request mapped so later messages still arrive. A
            // finished one frees it and requests the next index, so loading walks the show in
            // order from the first completed slide.
            if (!theMessage.equals("data loading")) {
                // loading is complete, so we won't be hearing from this one again
                outstandingRequests.remove(new Integer(messageID));
                // tell the next one download to start
                if (spot < thumbnailVector.size() - 1)
                    loadPicture(spot + 1);
            }
            
            if (spot == currentThumbnail)
                updateThumbnail();
        }
    }

    public void saveData() {
        // Stores a clone of the current entries, with loaded Pictures in place of the IDs they
        // replaced.
        getMediaItem().setSlideShow((Vector) thumbnailVector.clone());
    }
    
    /**
     * Clearing receptive is reported through isReceptive; an open slide show dialog is closed with
     * the editor.
     */
    public void close() {
        // no longer want messages from loading pics, etc.
        receptive = false;
        if (AddPicDialog != null)
            AddPicDialog.close();
    }

    public boolean isReceptive() {
        return receptive;
    }

    /**
     * A non-editable empty show ignores the click, so a blank item opens neither the file dialog
     * nor the slide show dialog.
     */
    public void mouseUp(MouseEvent theEvent) {
        //we want to jump right to launching the slide loader
        if (getEditable() || thumbnailVector.size() > 0)
            super.mouseUp(theEvent);
    }
}
