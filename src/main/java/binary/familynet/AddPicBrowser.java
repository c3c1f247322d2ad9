/*
 * Shows a picture slide show one picture at a time and lets the member page through it, add
 * pictures from file, delete them, print the shown one, and then confirm, finish or cancel the
 * edit. The show is edited as a working copy whose elements are either loaded Picture objects or
 * Integer ids. Ids are fetched through the OMPService starting at the first slot, and each answer
 * arrives in Notify, which puts the picture into its slot and asks for the next one. A Point per
 * slot records byte totals and progress, so a progress bar can be shown while a picture loads.
 * Button commands go through performCommand, each button change is followed by updateButtons,
 * updateText and updateThumbnail, and the owning dialog learns the outcome through
 * picDialogResponse.
 */
package binary.familynet;

import binary.FileIOService.PicFileDialog;
import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;
import binary.fsi.NotSupportedException;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Font;
import netscape.application.Image;
import netscape.application.MenuItem;
import netscape.application.Picture;
import netscape.application.Point;
import netscape.application.Rect;
import netscape.application.Target;
import netscape.application.TextField;
import netscape.util.Enumeration;
import netscape.util.Hashtable;
import netscape.util.Vector;

/**
 * Serves as the target for its own buttons, the print menu item and incrementally loading
 * pictures, and as the receiver of picture requests sent to the OMPService.
 */
class AddPicBrowser extends ContainerView implements Target,FSIReceiver, MenuInterface  {
    
    /**
     * Command a loading Picture sends back to this view; performCommand answers it by repainting
     * only the thumbnail view.
     */
    private static final String REDRAW_THUMBNAIL_COMMAND = "redraw thumbnail";

    private FourStateButton nextButton; 
    private FourStateButton previousButton;
    private FourStateButton addButton;
    private FourStateButton deleteButton;
    private FourStateButton seqButton;
    private FourStateButton okButton;
    private FourStateButton cancelButton;
    private FourStateButton finishButton;
    private TextField thumbnailLabel;
    private Picture thumbnail;
    private ContainerView thumbnailView;
    /**
     * One Point per slot of the original show: x holds the total byte count reported when loading
     * begins, y the bytes loaded so far, and both stay 0 until the service reports. Pictures added
     * from file get no entry, so this can be shorter than newSlideShow.
     */
    private Vector loadProgressTracker;
    private ProgressBar theProgressBar;
    /**
     * Index whose picture or progress bar is on screen, or -1 for none; updateThumbnail compares
     * it with currentThumbnail to decide whether an existing progress bar only needs its count
     * updated.
     */
    private int displayingThumbnail = -1;
    private Bitmap backgroundImage;

    /**
     * Working copy the user edits; each element is either a loaded Picture or an Integer id still
     * to be fetched.
     */
    private Vector newSlideShow;
    /**
     * Show as passed in; it is handed back to the owner whenever the edit ends without changes.
     */
    private Vector originalSlideShow;

    /**
     * Index into newSlideShow of the shown element; next and previous wrap it around, and Delete
     * steps it back so it stays valid.
     */
    private int currentThumbnail=0;	
    private AddPicToShowDialog owner;
    
    private ServiceRegistry serviceRegistry;
    /**
     * Maps each pending request number to the slot its picture will fill; Notify ignores any
     * request number not held here.
     */
    private Hashtable outstandingRequests = new Hashtable();
    private Vector requestedPictures = new Vector(); // ids asked for; each stays in the show until its picture comes
    /**
     * Guards loadRemainingPictures so the whole show is requested at most once.
     */
    private boolean allPicturesRequested = false;
    /**
     * When false, Ok never reports a change and falls through to returning the original show.
     */
    private boolean editable = false;
    private boolean receptive = true;
    private boolean beingViewed = false;
    /**
     * Chooses how Ok ends: with a frame the post dialog is opened, without one the owner is
     * answered directly.
     */
    private boolean hasFrame = false;
    private Bulletin theBulletin;
    private MenuItem printMenuItem = null;
    private MainScreen mainScreen = null;


    /**
     * Builds the buttons and label, copies the original show into the working copy and starts
     * fetching its first element, then decides which buttons are enabled from the bulletin's state
     * and its author.
     */
    AddPicBrowser(AddPicToShowDialog owner, Vector originalSlideShow, int currentThumbnail, boolean editable, boolean hasFrame, Bulletin theBulletin, Page page) {

        MainApp app = (MainApp)Application.application();		
        JarLoader loader = app.getLoader();
        
        mainScreen = app.getMainScreen();
        // Points this menu item at this view so its command reaches performCommand; Ok and
        // donePost point it away again.
        printMenuItem = mainScreen.menu().itemAt(0).submenu().itemAt(4);  // print menu item
        printMenuItem.setTarget(this);
        printMenuItem.setEnabled(true);


	
        this.owner=owner;
        this.originalSlideShow = originalSlideShow;
        this.editable = editable;
        this.hasFrame = hasFrame;
        this.theBulletin = theBulletin;

	
        owner.moveToFront();   // get this window in front when showing
	
        loadProgressTracker = new Vector();

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
        setImage(backgroundImage);
        setImageDisplayStyle(Image.TILED);

        Bitmap addImage = Picture.pictureFromImage(loader.getImage("images/Buttons/addE.gif"));
        Picture addAltImage = Picture.pictureFromImage(loader.getImage("images/Buttons/addS.gif"));
        Picture addRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/addR.gif"));
        Picture addDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/addD.gif"));

        // Button positions are fixed pixel offsets inside the 605x400 view, and each button's size
        // comes from its enabled image.
        addButton = new FourStateButton(15,335,addImage.width(),addImage.height());
        addButton.setTarget(this);
        addButton.setCommand("Add");
        addButton.setImage(addImage);
        addButton.setAltImage(addAltImage);
        addButton.setRolloverImage(addRolloverImage);
        addButton.setDisabledImage(addDisabledImage);		
        addButton.setTransparent(true);

        Bitmap deleteImage = Picture.pictureFromImage(loader.getImage("images/Buttons/deleteE.gif"));
        Picture deleteAltImage = Picture.pictureFromImage(loader.getImage("images/Buttons/deleteS.gif"));
        Picture deleteRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/deleteR.gif"));
        Picture deleteDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/deleteD.gif"));

        deleteButton = new FourStateButton(89,335,deleteImage.width(),deleteImage.height());
        deleteButton.setTarget(this);
        deleteButton.setCommand("Delete");
        deleteButton.setImage(deleteImage);
        deleteButton.setAltImage(deleteAltImage);
        deleteButton.setRolloverImage(deleteRolloverImage);
        deleteButton.setDisabledImage(deleteDisabledImage);		
        deleteButton.setTransparent(true);

        Bitmap cancelImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelE.gif"));
        Picture cancelAltImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelS.gif"));
        Picture cancelRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelR.gif"));
        Picture cancelDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelD.gif"));

        cancelButton = new FourStateButton(527,335,cancelImage.width(),cancelImage.height());
        cancelButton.setTarget(this);
        cancelButton.setCommand("Cancel");
        cancelButton.setImage(cancelImage);
        cancelButton.setAltImage(cancelAltImage);
        cancelButton.setRolloverImage(cancelRolloverImage);
        cancelButton.setDisabledImage(cancelDisabledImage);		
        cancelButton.setTransparent(true);
		
        Bitmap finishImage = Picture.pictureFromImage(loader.getImage("images/Buttons/finishE.gif"));
        Picture finishAltImage = Picture.pictureFromImage(loader.getImage("images/Buttons/finishS.gif"));
        Picture finishRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/finishR.gif"));
        Picture finishDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/finishD.gif"));

        finishButton = new FourStateButton(369,334,finishImage.width(),finishImage.height());
        finishButton.setTarget(this);
        finishButton.setCommand("Finish");
        finishButton.setImage(finishImage);
        finishButton.setAltImage(finishAltImage);
        finishButton.setRolloverImage(finishRolloverImage);
        finishButton.setDisabledImage(finishDisabledImage);		
        finishButton.setTransparent(true);

        Bitmap okImage = Picture.pictureFromImage(loader.getImage("images/Buttons/okE.gif"));
        Picture okAltImage = Picture.pictureFromImage(loader.getImage("images/Buttons/okS.gif"));
        Picture okRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/okR.gif"));
        Picture okDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/okD.gif"));

        okButton = new FourStateButton(475,336,okImage.width(),okImage.height());
        okButton.setTarget(this);
        okButton.setCommand("Ok");
        okButton.setImage(okImage);
        okButton.setAltImage(okAltImage);
        okButton.setRolloverImage(okRolloverImage);
        okButton.setDisabledImage(okDisabledImage);		
        okButton.setTransparent(true);

        Bitmap prevImage = Picture.pictureFromImage(loader.getImage("images/Buttons/prevArrowE.gif"));
        Picture prevAltImage = Picture.pictureFromImage(loader.getImage("images/Buttons/prevArrowS.gif"));
        Picture prevRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/prevArrowR.gif"));
        Picture prevDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/prevArrowD.gif"));

        previousButton = new FourStateButton(236,338,prevImage.width(),prevImage.height());
        previousButton.setTarget(this);
        previousButton.setCommand("Prev");
        previousButton.setImage(prevImage);
        previousButton.setAltImage(prevAltImage);
        previousButton.setRolloverImage(prevRolloverImage);
        previousButton.setDisabledImage(prevDisabledImage);		
        previousButton.setTransparent(true);

        Bitmap nextImage = Picture.pictureFromImage(loader.getImage("images/Buttons/nextArrowE.gif"));
        Picture nextAltImage = Picture.pictureFromImage(loader.getImage("images/Buttons/nextArrowS.gif"));
        Picture nextRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/nextArrowR.gif"));
        Picture nextDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/nextArrowD.gif"));

        nextButton = new FourStateButton(340,338,nextImage.width(),nextImage.height());
        nextButton.setTarget(this);
        nextButton.setCommand("Next");
        nextButton.setImage(nextImage);
        nextButton.setAltImage(nextAltImage);
        nextButton.setRolloverImage(nextRolloverImage);
        nextButton.setDisabledImage(nextDisabledImage);		
        nextButton.setTransparent(true);

        // Placeholder text; updateText replaces it once the show has been copied.
        thumbnailLabel = TextField.createLabel("1  of 1");
        thumbnailLabel.setTextColor(Color.blue.darkerColor());
        thumbnailLabel.setFont(Font.fontNamed("Helvetica",Font.BOLD,14));
        thumbnailLabel.sizeTo(80,25);
        thumbnailLabel.moveTo(262,338);
        thumbnailLabel.setJustification(1);
                
        newSlideShow = new Vector();
        this.currentThumbnail = currentThumbnail;

        thumbnailView = new ContainerView(0,0,1000,1000);  // bogus size, adjusted later
        thumbnailView.setBorder(null);
        thumbnailView.setBuffered(true);
        
        // Every element is copied as is, with a zeroed progress Point per slot, and only slot 0 is
        // requested now; later slots are requested as earlier ones arrive or when they are shown.
        if (this.originalSlideShow.size() > 0) {
            serviceRegistry = ((MainApp) Application.application()).getServiceRegistry();
            for (int i=0; i < this.originalSlideShow.size(); i++) {
                Object thing = originalSlideShow.elementAt(i);
                newSlideShow.addElement(thing);
                loadProgressTracker.addElement(new Point(0,0));
            }
            loadPicture(0);
        }

            
        // The size must be set before the update calls below, because updateThumbnail fits the
        // picture against width().
        sizeTo(605,400);
        setBorder(null);

        updateButtons();
        updateThumbnail();
        updateText();


        // Finish starts disabled and is enabled for an untitled, unsent bulletin that is not yet a
        // work in progress, or for one already marked work in progress.
        finishButton.setEnabled(false);
        if (theBulletin.getBulletinTitle().equals("untitled picture bulletin") &&
            !theBulletin.isWorkInProgress() && theBulletin.getTrackID() < 1) {
            finishButton.setEnabled(true);            
        }
        if (theBulletin.isWorkInProgress()){
            finishButton.setEnabled(true);
        }
    
        // The author checked is the page's when a page is given, otherwise the bulletin's.
        int myID = ((MainApp) Application.application()).getGroupDirectory().getCurrentMemberID();
        int toCheck = -1;
        if (page != null) {
            toCheck = page.getAuthorID();
        } else {
            toCheck = theBulletin.getAuthorID();
        }
        if (!this.editable || toCheck != myID) {
            // if not allowed to edit Page, or it is not
            // written by this member, then disable buttons
            addButton.setEnabled(false);
            deleteButton.setEnabled(false);
            finishButton.setEnabled(false);
            cancelButton.setEnabled(false);
        }
        // Runs after the author check and overrides it: an editable bulletin with a track id below
        // 1 gets all four buttons enabled whoever wrote it.
        if (this.editable && theBulletin.getTrackID() < 1) {
            // Bulletin hasn't been sent yet, so it can still be edited
            addButton.setEnabled(true);
            deleteButton.setEnabled(true);
            finishButton.setEnabled(true);
            cancelButton.setEnabled(true);
        }

        addSubview(addButton);
        addSubview(deleteButton);
        addSubview(finishButton);
        addSubview(cancelButton);
        addSubview(previousButton);
        addSubview(nextButton);
        addSubview(thumbnailLabel);
        addSubview(okButton);

    }

    /**
     * Dispatches every button, menu and redraw command by its name; names it does not know are
     * ignored.
     */
    public void performCommand(String cmd, Object arg) {
        if (cmd.equals("Ok")) {
            // A changed show is reported only when editable, and an empty one only when there is
            // no frame to post into. Example: editable with a frame, one picture deleted from a
            // two-picture show leaves size 1, the sizes differ, and the post dialog opens.
            if (editable && slideShowChanged() && (newSlideShow.size() > 0 || !hasFrame)) {
                currentThumbnail = 0;
                if (hasFrame) {
                    // put up the post dialog for the first picture (none while it still loads)
                    Object selected = newSlideShow.elementAt(0);
                    new PicturePostDialog(this, theBulletin, selected instanceof Picture ? (Picture)selected : null);
                } else {
                    // The owner receives the working vector itself, not a copy.
                    owner.picDialogResponse(true,newSlideShow);
                    System.out.println("before reset: " + newSlideShow.toString());
                    resetSlideShow(newSlideShow);
                    System.out.println("after reset: " + newSlideShow.toString());
                    printMenuItem.setTarget(null);
                    printMenuItem.setEnabled(false);
                }
            } else if (editable && theBulletin.isWorkInProgress() && hasFrame && newSlideShow.size() > 0) {
                currentThumbnail = 0;
                Object selected = newSlideShow.elementAt(0);
                new PicturePostDialog(this, theBulletin, selected instanceof Picture ? (Picture)selected : null);
            } else {
                /* NO CHANGES to page */
                newSlideShow.removeAllElements();
                currentThumbnail = 0;
                resetSlideShow(originalSlideShow);
                owner.picDialogResponse(false,originalSlideShow);
                printMenuItem.setTarget(null);
                printMenuItem.setEnabled(false);
            }
        } else if (cmd.equals("Cancel")) {
            // Cancel discards the working copy and returns the original show to the owner.
            newSlideShow.removeAllElements();
            currentThumbnail = 0;
            resetSlideShow(originalSlideShow);
            owner.picDialogResponse(false,originalSlideShow);
        } else if (cmd.equals("Prev")) {
            prevThumbnail();
        } else if (cmd.equals("Next")) {
            nextThumbnail();
        } else if (cmd.equals("Finish")) {
            // Finish marks the bulletin as a work in progress for the current group only, blocks
            // every other member as a recipient, then reports the show as accepted through
            // donePost.
            if (newSlideShow.size()>0) {
                ServiceRegistry serviceRegistry = ((MainApp) Application.application()).getServiceRegistry();
                serviceRegistry.getServiceByName("OMPService");
                MemberDirectory memberDirectory = serviceRegistry.getMemberDirectory();

                Vector groups = new Vector();
                groups.addElement(new Integer(serviceRegistry.getCurrentGroupID()));
                theBulletin.setGroupIdList(groups); //set this while it's a wip

                theBulletin.setLastModDate(new Date());
                theBulletin.setMagnet("wip");
                theBulletin.setWorkInProgress(true);
                int myID = serviceRegistry.getCurrentMember().getID();
                Vector allMembers = memberDirectory.getMembers();
                Vector blockedRecipList = new Vector();
                // Example: members 3, 5 and 9 with current member 5 give a blocked list of 3 and
                // 9.
                for (int i = 0; i < allMembers.size(); i++) {
                    Member memb = (Member)allMembers.elementAt(i);
                    if(memb.getID() == myID) 
                        continue; // skip the current member
                    blockedRecipList.addElement(new Integer(memb.getID()));
                }
                theBulletin.setBlockedRecipientList(blockedRecipList);

                donePost();
            } else {
                // An empty show is not saved; the original goes back to the owner unchanged.
                currentThumbnail = 0;
                resetSlideShow(originalSlideShow);
                owner.picDialogResponse(false,originalSlideShow);
            }
            
        } else if (cmd.equals("Add")) {
            // A null result or a NotSupportedException from the file dialog leaves the show
            // unchanged.
            PicFileDialog dialog = new PicFileDialog();
            Picture photo = new Picture();
            try {
                Picture picture = (Picture)dialog.getDataOfType(1, photo.getClass());
                if (picture != null) {
                    newSlideShow.addElement(picture);
                    // The new picture becomes the shown one; it gets no progress entry because it
                    // is already loaded.
                    currentThumbnail = newSlideShow.size()-1;
                    updateButtons();
                    updateText();
                    updateThumbnail();
                }
            } catch (NotSupportedException nse) { ; }
        } else if (cmd.equals("Delete")) {
            // Delete on an empty show only refreshes the display.
            if (newSlideShow.size()!=0){
                newSlideShow.removeElementAt(currentThumbnail);
                if (currentThumbnail < loadProgressTracker.size())
                    loadProgressTracker.removeElementAt(currentThumbnail);
                // pictures still loading move down with the rest; the deleted one's is forgotten
                Enumeration requests = outstandingRequests.keys();
                // Example: slots 1 and 2 pending under requests r1 and r2; deleting slot 1 drops
                // r1, so Notify ignores its late answer, and remaps r2 to slot 1.
                while (requests.hasMoreElements()) {
                    Object request = requests.nextElement();
                    int index = ((Integer)outstandingRequests.get(request)).intValue();
                    if (index == currentThumbnail)
                        outstandingRequests.remove(request);
                    else if (index > currentThumbnail)
                        outstandingRequests.put(request, new Integer(index - 1));
                }
                displayingThumbnail = -1;   // so the one now shown is asked for if it still loads
                // Steps back one so the index stays valid after the removal; deleting slot 0 stays
                // at 0, which now holds the old slot 1's element, or nothing if the show is empty.
                if (currentThumbnail>0){
                    currentThumbnail--;
                } else { 
                    currentThumbnail = 0;
                } 
            }
            
            updateButtons();
            updateText();
            updateThumbnail();
            draw();
        } else if (cmd.equals("DoPrint") && newSlideShow.size() > 0) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            PrintJob printJob = tk.getPrintJob(mainScreen.frame(), 
                                               "Print Picture", new Properties());
            if (printJob != null) {
                Graphics g = printJob.getGraphics();
                Object thing = newSlideShow.elementAt(currentThumbnail);
                if (thing instanceof Picture) {
                    Picture pic = (Picture)thing;
                    Dimension pageDim = printJob.getPageDimension();
                    // True only when the picture is smaller than the page in both directions; it
                    // is then drawn at its own size, offset 50 pixels from the page corner.
                    boolean shouldClip = (pageDim.height > pic.height()) &
                        (pageDim.width > pic.width());
                    if (shouldClip) {
                        // picture fits on the page, draw it unscaled
                        g.drawImage(pic.awtImage(), 50, 50, pic.bitmapObserver());
                    } else {
                        // Scaled output starts at the page's top-left corner because cx and cy
                        // stay 0; w and h become the target size, chosen by which sides overflow
                        // the page.
                        int w = 0, h = 0;
                        int cx = 0, cy = 0;
                        if ( pic.height() > pageDim.height && 
                             pic.width() > pageDim.width
                             ) {
                            // When both sides overflow, the smaller page-to-picture ratio names
                            // the limiting side, so the whole picture fits with its aspect kept.
                            // Example: page 600x800 and picture 1200x1000 give 0.5 against 0.8, so
                            // w is 600 and h is 1000/(1200/600) = 500.
                            float scaleFactorActWid =
                                (float)pageDim.width / pic.width();
                            float scaleFactorActHei =
                                (float)pageDim.height / pic.height();
                            if (scaleFactorActWid < scaleFactorActHei) {
                                // SCALE by Width
                                w = pageDim.width;
                                h = (int)(pic.height()/
                                          ((float)pic.width()/
                                           pageDim.width));
                            } else {
                                // SCALE by HEIGHT
                                w = (int)(pic.width() / 
                                          ((float)pic.height()/
                                           pageDim.height));
                                h = pageDim.height;
                            }
                        } else if ( pic.height() > pageDim.height ) {
                            //scale by height
                            w = (int)(pic.width() / 
                                      ((float)pic.height()/pageDim.height));
                            
                            // Only the height overflows here: height is pinned to the page and
                            // width shrinks by the same factor, e.g. a 400x1600 picture on an
                            // 800-high page gets w = 400/(1600/800) = 200.
                            h = pageDim.height;
                        } else if ( pic.width() > pageDim.width ){
                            //scale by ( width )
                            w = pageDim.width;
                            // Only the width overflows: width is pinned to the page and height
                            // shrinks by the same factor, e.g. a 1000x400 picture on a 500-wide
                            // page gets h = 400/(1000/500) = 200.
                            h = (int) (pic.height()/
                                       ((float)pic.width()/w));
                        }
                        // Uses the drawImage form with a source rectangle so the whole picture is
                        // scaled into w by h.
                        g.drawImage(pic.awtImage(),
                                    cx,cy, //dest params
                                    w,h, //out params
                                    0,0, //src params
                                    pic.width(),
                                    pic.height(),
                                    pic.bitmapObserver());
                    }
                }
                // Ending the job sends the drawn page to the printer.
                printJob.end();
            }
        } else if (cmd.equals(REDRAW_THUMBNAIL_COMMAND)) {
            // Sent by an incrementally loading Picture; repaints just the thumbnail view's
            // interior while the picture loads.
            thumbnailView.draw(thumbnailView.interiorRect());
        }
    }

    /**
     * Returns the working vector itself, so later edits here are seen by the caller.
     */
    public Vector getUpdatedVector() {
        return newSlideShow;
    }
    /**
     * Advances one slot, wrapping from the last slot back to 0; on an empty show the index ends at
     * 0.
     */
    private void nextThumbnail() {
        currentThumbnail+=1;
        if ( currentThumbnail > (newSlideShow.size() - 1)) {
            currentThumbnail = 0;
        }
        updateButtons();
        updateText();
        updateThumbnail();
    }

    /**
     * Steps back one slot, wrapping from 0 to the last slot.
     */
    private void prevThumbnail() {
        currentThumbnail-=1;
        if (currentThumbnail < 0) {
            currentThumbnail = newSlideShow.size() - 1;
        }
        updateButtons();
        updateText();
        updateThumbnail();
    }
	
    /**
     * Paging needs two or more elements, so both arrows are disabled below that.
     */
    private void updateButtons() {
        if (newSlideShow.size() < 2) {
            nextButton.setEnabled(false);
            previousButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
            previousButton.setEnabled(true);
        }
    }

    /**
     * Shows the 1-based position and the count, e.g. slot index 2 in a show of 5 reads 3 of 5; an
     * empty show reads 0 of 0.
     */
    private void updateText() {
        if (newSlideShow.size()-1==0){
            thumbnailLabel.setStringValue(String.valueOf(currentThumbnail+1)+ " of " + String.valueOf(newSlideShow.size()));
        }else if (newSlideShow.size()==0){
            thumbnailLabel.setStringValue("0"+ " of " + String.valueOf(newSlideShow.size()));
        }else{
            thumbnailLabel.setStringValue(String.valueOf(currentThumbnail+1)+ " of " + String.valueOf(newSlideShow.size()));
        }
    }
	
    /**
     * Chooses what the thumbnail area shows for the current slot: the loaded picture, an updated
     * progress bar, or a loading image with a new bar; then fits that image into the space above
     * the arrow buttons.
     */
    private void updateThumbnail() {

        JarLoader loader = ((MainApp)Application.application()).getLoader();
		
        if (newSlideShow.size() > 0) {
            Object objectToDisplay = newSlideShow.elementAt(currentThumbnail);
            if (objectToDisplay instanceof Picture) {
                // DISPLAY PICTURE
                displayingThumbnail = currentThumbnail;
                thumbnail = (Picture)objectToDisplay;
                // When viewing a picture, remove progress tracker
                if (theProgressBar != null) {
                    removeSubview(theProgressBar);
                    draw(theProgressBar.bounds());
                    theProgressBar = null;// remove old one
                }
                // An incrementally loading picture sends REDRAW_THUMBNAIL_COMMAND back here so its
                // partial image is repainted.
                if (thumbnail.loadsIncrementally()) {
                    thumbnail.setUpdateTarget(this);
                    thumbnail.setUpdateCommand(REDRAW_THUMBNAIL_COMMAND);
                }

            } else if ( displayingThumbnail == currentThumbnail &&
                        theProgressBar!= null) {
                // IF we are currently displaying the thumbnail we want
                // so simply update existing theProgressBar
                theProgressBar.setLoadedBytes( ((Point)loadProgressTracker.elementAt(currentThumbnail)).y);
                theProgressBar.draw();

            } else {
                // DISPLAY LOADING THUMBNAIL IMAGE
                // We are either not displaying a Thumbnail or the
                // progress one is stale, so get a new proggy one
                displayingThumbnail = currentThumbnail;
                // loadPicture sends a request only for an Integer id above 0 not yet asked for, so
                // coming back to a slot that is still loading sends no second request.
                if (objectToDisplay instanceof Integer) {
                    thumbnail = Picture.pictureFromImage(loader.getImage("images/Picture Show/loading.gif"));
                    loadPicture(currentThumbnail);
                }
				
                if (theProgressBar != null) {
                    removeSubview(theProgressBar);
                    draw(theProgressBar.bounds());
                    theProgressBar = null;// remove old one
                }
                // A bar appears only after the service has reported the total size (x above 0);
                // until then only the loading image shows.
                if (((Point)loadProgressTracker.elementAt(currentThumbnail)).x > 0) {
                    theProgressBar = new ProgressBar(((Point)loadProgressTracker.elementAt(currentThumbnail)).x,145,190,232,27);
                    addSubview(theProgressBar);
                    theProgressBar.setLoadedBytes( ((Point)loadProgressTracker.elementAt(currentThumbnail)).y);
                    theProgressBar.draw();
                }
            }
        } else { //if size==0
            thumbnail = null;
        }

        if (thumbnail != null) {
            Rect oldThumbnailViewBounds = thumbnailView.bounds();
            // Detaches the previous picture from this view so it stops asking for thumbnail
            // redraws once another image is shown.
            Bitmap oldThumbnailViewImage = (Picture)thumbnailView.image();
            if (oldThumbnailViewImage != null && oldThumbnailViewImage != thumbnail)
                { oldThumbnailViewImage.setUpdateTarget(null); }

            // Available height ends 6 pixels above the arrow buttons; with the previous arrow at y
            // 338 that is 332.
            int maxHeight = previousButton.bounds().y-6;

            // A picture that fits is centered at its own size; otherwise it is scaled with its
            // aspect kept, first trying full height and falling back to full width if that is too
            // wide. Example: in a 605-wide view an 800x400 picture at height 332 would be 664
            // wide, so it gets width 605, height 605/2 = 302, placed (332-302)/2 = 15 down.
            if ((width() >= thumbnail.width()) && 
                (maxHeight >= thumbnail.height())) {
                int thumbX = (width() / 2) -
                    (thumbnail.width() / 2);

                int thumbY = (maxHeight / 2) - 
                    (thumbnail.height() / 2);

                thumbnailView.setBounds(thumbX,thumbY, //dest params
                                        thumbnail.width(),thumbnail.height()); //out params
                thumbnailView.setImageDisplayStyle(Image.CENTERED);
            } else {
                float thumbRatio =((float)(thumbnail.width()) / 
                                   (float)(thumbnail.height())); 

                int newWid = (int)((float)maxHeight * thumbRatio);
                if ( (newWid) <= width() ){
                    int newWidBy2 = (width() - newWid)/2;
                    thumbnailView.setBounds(newWidBy2,0,
                                            newWid,maxHeight);
                } else {
                    int newHeight = (int)((float)width() / 
                                          thumbRatio);
                    int newHeightBy2 = (maxHeight - newHeight) / 2;
                    thumbnailView.setBounds(0,newHeightBy2,
                                            width(),newHeight);
                }
                thumbnailView.setImageDisplayStyle(Image.SCALED);
            }

            if ( ! thumbnailView.bounds().contains(oldThumbnailViewBounds) ) {
                // redraw the area the old, larger thumbnail covered
                removeSubview(thumbnailView);
                draw(oldThumbnailViewBounds);
                addSubview(thumbnailView);
            }
            thumbnailView.setImage(thumbnail);
            thumbnailView.draw();

        } else {
            // An empty show displays the blank placeholder image.
            thumbnailView.setImage(Picture.pictureFromImage(loader.getImage("images/Get Picture/blankPicture.gif")));
            thumbnailView.draw();
            thumbnailView.setImageDisplayStyle(Image.TILED);
        }
    }

    /**
     * Requests every slot of the show in one pass; the flag makes any later call do nothing.
     */
    private synchronized void loadRemainingPictures() {
        if ( ! allPicturesRequested ) {
            allPicturesRequested = true;
            for (int index=0; index<newSlideShow.size(); index++) {
                loadPicture(index);
            }
        }
    }

    /**
     * Sends one picture request for an Integer id above 0 that has not been asked for yet,
     * recording which slot the answer fills; Picture slots and repeated ids are skipped.
     */
    private synchronized void loadPicture(int index) {
        Object thing = newSlideShow.elementAt(index);
        if (thing instanceof Integer &&
            ((Integer)thing).intValue() > 0 && !requestedPictures.contains(thing)) {
            try {
                Service communicator = serviceRegistry.getServiceByName("OMPService");
                Member me = serviceRegistry.getCurrentMember();
                int request = serviceRegistry.getUniqueRequestNumber();
			
                // The slot is recorded before sending so Notify can find it even if the reply
                // comes before getItemByID returns.
                outstandingRequests.put(new Integer(request),new Integer(index));
                requestedPictures.addElement(thing);
                communicator.getItemByID(request, thing, new Picture(), me.getID(), this);
            } catch (IOException ioe) {
                requestedPictures.removeElement(thing);   // not requested: ask again when shown
            }
        }
    }
    
    /**
     * Receives the service's replies to one request: a start message with the total byte count,
     * progress messages with bytes loaded so far, an Exception, or the Picture itself; replies
     * with other tags are told apart by the item's type.
     */
    public void Notify(int requestNumber, String tag, Object returnedItem) {
        if (!outstandingRequests.containsKey(new Integer(requestNumber))) {
            return;   // its picture was deleted
        }
        if (tag.equals("begin data loading")) {
            int itemNumber = ((Integer)outstandingRequests.get(new Integer(requestNumber))).intValue();
            int totalBytes = ((Integer)returnedItem).intValue();
            ((Point)loadProgressTracker.elementAt(itemNumber)).x = totalBytes;
            // Only the shown slot is repainted; other slots just keep their counts until they are
            // shown.
            if (itemNumber == currentThumbnail)
                { updateThumbnail(); }
		
        } else if (tag.equals("data loading progress")) {
            int itemNumber = ((Integer)outstandingRequests.get(new Integer(requestNumber))).intValue();
            int totalBytes = ((Integer)returnedItem).intValue();
            ((Point)loadProgressTracker.elementAt(itemNumber)).y = totalBytes;
            if (itemNumber == currentThumbnail) {
                updateThumbnail();
            }
        } else if (returnedItem instanceof Exception) {
            ((Exception)returnedItem).printStackTrace();
        } else if (returnedItem instanceof Picture) {
            // A Picture tagged data loading is a partial result: it fills the slot but the request
            // stays open. Any other tag closes the request and chains the next slot, so the show
            // loads front to back; the chain ends at a slot that needs no request, and later slots
            // are asked for when shown.
            Integer requestNumberKey = new Integer(requestNumber);
            int index = ((Integer)outstandingRequests.get(requestNumberKey)).intValue();
            newSlideShow.setElementAt((Picture)returnedItem,index);
            if (! tag.equals("data loading")) {
                outstandingRequests.remove(requestNumberKey);
                if ( (index + 1) < newSlideShow.size()) {
                    loadPicture(index+1);
                }
            }
            if (index == currentThumbnail)
                { updateThumbnail(); }

        }
    }    

    /**
     * Counts the show as changed when its length differs from the original or when any Picture in
     * it has track id 0. Example: an original of 3 ids with one deleted and one picture with track
     * id 0 added still has length 3, but the added picture marks it changed.
     */
    private boolean slideShowChanged() {
        boolean changed = originalSlideShow.size() != newSlideShow.size();
		
        for (int i=0; i<newSlideShow.size() && ! changed; i++) {
            Object thing = newSlideShow.elementAt(i);
            if (thing instanceof Picture) {
                if (((Picture)thing).getTrackID() == 0) { changed = true; }
            }
        }
		
        return(changed);
    }
    
    public boolean isReceptive() {
        // return true if newSlideShow contains something
        boolean toReturn = false;
        if (newSlideShow.size() > 0) {
            toReturn = true;
        }
        return toReturn;
    }
    
    /**
     * Reports the working show as accepted and stops routing the print menu item here; Finish
     * calls it after marking the bulletin as a work in progress.
     */
    public void donePost() {
        owner.picDialogResponse(true, newSlideShow);
        resetSlideShow(newSlideShow);
        printMenuItem.setTarget(null);
        printMenuItem.setEnabled(false);
    }

    private void resetSlideShow(Vector slideShow) {
    }
    
}
