package binary.familynet;

import netscape.application.Application;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.DragDestination;
import netscape.application.DragSession;
import netscape.application.DragSource;
import netscape.application.Image;
import netscape.application.LineBorder;
import netscape.application.MouseEvent;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.application.View;
import netscape.util.Hashtable;
import netscape.util.Vector;

/**
 * This class
 * <ul>
 * <li>Manages the representations of the bulletins of the currently selected bulletin board.
 * <li>Accepts drags of its bulletin representations and leaves their presentation to extending
 * classes.
 * </ul>
 */
abstract class ViewMaster extends ContainerView implements DragDestination {
	
    /**
     * Stays null until a board is set, and update does nothing while it is null.
     */
    private BulletinBoard bulletinBoard = null;
    protected BulletinBrowser owner;
    /**
     * Holds the representations that getRepDisplayer and displayToUpdate search by bulletin track
     * ID. It is kept in step with the subviews through removeDisplayer and addToDisplayerList.
     */
    private Vector displayerList = new Vector();
    private LineBorder selectedBorder;
    private boolean selected = false;
    protected BulletinRepresentation selectedDisplayer = null;
    private Hashtable outstandingRequests = new Hashtable();
    ViewMaster(BulletinBrowser owner) {
	super();
        //
        // Setup the background graphics.
        //
        this.setImage(Picture.pictureFromImage(
          ((MainApp)Application.application())
           .getLoader().getImage("images/Main Screen/Desktop tiles/whitetile.gif")));
        this.setImageDisplayStyle(Image.TILED);
        this.setBorder(null);

        //
        // Set up the border of the newly selected control.
        //
        selectedBorder = new LineBorder(Color.red);

        //
        // Setup the owner.
        //
        this.owner  = owner;
    }

    /**
     * This only adds representations and never removes the ones already shown, which is why
     * refresh clears first. The field is assigned before the loop because update ignores bulletins
     * while no board is set.
     */
    public void setBulletinBoard(BulletinBoard bulletinBoard) {
        this.bulletinBoard = bulletinBoard;

        // If a new bulletin board is specified, add its bulletins.
        if (bulletinBoard != null) {
	    Vector bullList = bulletinBoard.getBulletinList();
	    if (bullList.size() > 0) {
	    	// Each bulletin is added without drawing, so the whole view is drawn once after the
	    	// loop instead of once per bulletin.
	    	for (int i = 0; i < bullList.size(); i++) 
	    	    update((Bulletin)bullList.elementAt(i), true, false);
	    	draw();
	    } else {
	    	System.out.println("No bulletins in this bulletin board!");
	    } 
        } 
   
        // Allow any extensions to finish the initialization.
	this.drawNewBulletinBoard();
    }

    // Provides access point for extending classes to finish the initialization of a new bulletin
    // board set-up.
    protected void drawNewBulletinBoard() {
    }
	
    /**
     * Get the bulletin board associated with the view.
     *
     * @return The bulletin board.
     */
    public BulletinBoard getBulletinBoard() {
	return bulletinBoard;
    }
	
    /**
     * The clear must come first. Otherwise re-adding the board's bulletins would show each one
     * twice.
     */
    public void refresh(){
	clear();
	setBulletinBoard(getBulletinBoard());
    }
	
    /**
     *  Display a bulletin editor.
     *
     * @param bull The bulletin to edit.
     */
    protected void editBulletin(Bulletin bull) {
        this.owner.editBulletin(bull);
    }

    /**
     * Select the specified bulletin.
     *
     * @param newSelectedDisplayer The bulletin representation to select.
     */
    public void selectBulletin(BulletinRepresentation newSelectedDisplayer) {
        // If the new selected displayer is different from the previously selected one...
        if (selectedDisplayer != newSelectedDisplayer){
            // ... unhighlight the previously selected one if there was one.
            if (selectedDisplayer != null) {
                // The view takes focus only when an earlier selection is being dropped.
                selectedDisplayer.setSelectedBulletin(false);
	    	this.setFocusedView();
	    }
            // Update the reference of the newly selected displayer.
            selectedDisplayer = newSelectedDisplayer;
            // Highlight the newly selected one if one was selected.
            if (selectedDisplayer != null) 
            	selectedDisplayer.setSelectedBulletin(true);
        }
    }

    /**
     * Delete the selected Bulletin
     *
     */
    public Bulletin deleteSelectedBulletin() { 
    	// Returns null when nothing is selected. The selection itself is cleared by
    	// removeDisplayer.
    	Bulletin theBull = null;	
		// If a bulletin is selected, ...
        if (selectedDisplayer != null) {
            // ... get the reference to the bulletin and ...
            theBull = selectedDisplayer.getBulletin();
            // ...complete the deletion
            this.removeDisplayer(selectedDisplayer);
        }
        return theBull;
    }

    /**
     * Delete the given bulletin
     *
     * @param theBull The bulletin to delete
     */
    public void deleteBulletin(Bulletin theBull) {	
        // Does nothing when no representation carries the bulletin's track ID.
        BulletinRepresentation theDisplayer = getRepDisplayer(theBull);
        if ( theDisplayer != null) {
        	if (theDisplayer != selectedDisplayer) {
        		this.removeDisplayer(theDisplayer);
        	} else {
	    	    this.removeDisplayer(theDisplayer);
        	}
        }
    }

    /**
     * The repaint uses the bounds the displayer had when removed, so the area it vacated gets
     * redrawn. The selection is cleared only when the removed displayer was the selected one.
     */
    protected void removeDisplayer(BulletinRepresentation displayer) {
        displayer.removeFromSuperview();
        this.removeDisplayerFromList(displayer);
        this.draw(displayer.bounds());
        if (displayer == selectedDisplayer) {
            this.selectedDisplayer = null;
        }
    }

    protected void removeDisplayerFromList(BulletinRepresentation displayer) {
        // indexOf gives -1 for an absent displayer, which leaves the list untouched.
        int target = displayerList.indexOf(displayer);
        if (target >= 0) {
        	displayerList.removeElementAt(target);
        }
    }
  
    /**
     * Clear the display and remove the bulletin representations from the displayer list
     *
     */
    protected void clear(){
	        // Every subview is cast to BulletinRepresentation, so only representations may be
	        // added as subviews of this view.
	        int count;
	        BulletinRepresentation rep;
	        Vector repList = subviews();
		if (repList.size() > 0) { 
			// Counting down from the last index keeps the indexes still to be visited valid, even
			// if each removal shrinks this vector.
			count = repList.size() - 1;
			for (int i = count; i >= 0; i--){
			    rep = (BulletinRepresentation)repList.elementAt(i);
			    this.removeDisplayer(rep);
			}
		} 
		else return;
    }

    /** 
     * Get the currently selected bulletin.
     *
     * @return The selected bulletin. <code>null</code> if no bulletin is selected.
     */
    public Bulletin getSelectedBulletin() {
        Bulletin selBulletin = null;
        if (selectedDisplayer != null) {
            selBulletin = selectedDisplayer.getBulletin();
	}
        return selBulletin;
    }

    /**
     * Accept every drag
     *
     * @param inSession The drag session associated with the current drag
     * @param x The x position of the mouse
     * @param y The y position of the mouse
     * @return The object that handles the drag
     */
    public DragDestination acceptsDrag(DragSession inSession, int x, int y) {
        // Every drag at any point is accepted. Drops are sorted out in dragDropped.
        return this;
    }

    /**
     *
     * Handle the dragDropped event: if the dragged bulletin is in this control, reset its location
     *
     * @param inSession The drag session associated with the current drag
     * @return Indicates whether the event has been handled
     */
    public boolean dragDropped(DragSession inSession) {
        //if bulletin is dropped from this control, reset location of the bulletin
        DragSource dragSrc = inSession.source();

        // Only drags whose source is one of this view's own subviews are moved. Drops from
        // elsewhere are reported as handled but change nothing.
        if (isMovedBulletin(dragSrc)) {
            resetDisplayerLocation(inSession.destinationBounds(), (BulletinRepresentation)dragSrc);
        } 

        return true;
    }

    protected boolean isMovedBulletin(DragSource dragSrc) {
    	return (subviews().contains(dragSrc));
    }	
	
    /**
     * The new bounds come from the drag session's destination. The whole view is redrawn so that
     * both the old and the new place get repainted.
     */
    protected void resetDisplayerLocation(Rect newBounds, BulletinRepresentation valueDisplayer) {
		valueDisplayer.setBounds(newBounds);
		// redraw the whole control
		this.draw();
    }

    /**
     * Handle the drag enter event
     *
     * @param inSession The drag session for the current drag event
     */
    public boolean dragEntered(DragSession inSession){
		return true;
    }

    /**
     * Handle the dragMoved event
     *
     * @param inSession The drag session for the current drag event
     */
    public boolean dragMoved(DragSession inSession) {
    	return true;
    }

    /**
     * Handle the drag exit event
     */
    public void dragExited(DragSession dragSession) {
    }

    /**
     * Receives mouse down events.
     */
    public boolean mouseDown(MouseEvent theEvent) {
        // Returning true claims the mouse-down, so the matching mouse-up is delivered to this
        // view.
        return true;
    }
    
    /**
     * Receives mouse up events.
     */
    public void mouseUp(MouseEvent theEvent){
        // A mouse-up delivered to this view clears the selection.
        this.selectBulletin(null);
    }

    /**
     *
     * Display the specificed bulletin
     *
     * @param bulletin The bulletin to display
     * @param display Indicates whether the bulletin can be displayed
     */
    public void update(Bulletin bulletin, boolean display) {
    	// This form always redraws after presenting the bulletin.
    	update(bulletin, display, true);
    }


    /**
     * Display the specified bulletin
     *
     * @param bulletin The bulletin to display
     * @param display Indicates whether the bulletin can be displayed
     * @param draw Indicates whether the control should be updated and redisplayed
     */
    public void update(Bulletin bulletin, boolean display, boolean draw) {
        // With display true the bulletin is presented as a new one. With false, any existing
        // representation of it is replaced.
        if (this.getBulletinBoard() != null) {
            if (display) { 
                bulletinToDisplay(bulletin, draw);
                
            } else {
		displayToUpdate(bulletin);
            }
        }
    }

    // Retrieve the BulletinRepresentation for the given Bulletin.  If no such bulletin representation exists, 
    // null is returned.
    protected BulletinRepresentation getRepDisplayer(Bulletin theBull){
        // Returns the first entry whose displayer ID equals the bulletin's track ID. Every list
        // entry is cast to DisplayIcon.
        BulletinRepresentation rep = null;
    	int target = -1;
       	if (displayerList.size()!= 0){
       	    for (int i = 0; i < displayerList.size(); i++){
				if (((DisplayIcon)displayerList.elementAt(i)).getDisplayerBullID() == theBull.getTrackID()){
		    		target = i;
		    		rep = (BulletinRepresentation)displayerList.elementAt(i);
		    		break;
				} 
       	    }
       	} 
    	return rep;
    }

    protected void displayToUpdate(Bulletin bulletin){
        BulletinRepresentation displayer;
        int target;
        View parent;
		
        target = -1;
        displayer = null;
        // Only the first representation with a matching track ID is removed.
        if (displayerList.size() != 0){
            for (int i =0; i < displayerList.size(); i++){
                if (((BulletinRepresentation)displayerList.elementAt(i)).getDisplayerBullID() == bulletin.getTrackID()){
                    target = i;
                    displayer = ((BulletinRepresentation)displayerList.elementAt(i));
                    break;
                }
            }
            if (target != -1){
                parent = displayer.superview();
                displayer.removeFromSuperview();
                // The parent repaints the region the displayer occupied just before removal.
                parent.draw(displayer.bounds());
                displayerList.removeElement(displayer);
            }
        }
        // Runs whether or not a representation was found, so the bulletin ends up presented either
        // way.
        bulletinToDisplay(bulletin, true);
    }

    /**
     * Add a new icon to the display list for later reference
     *
     * @param newIcon The new icon to be added to the display list
     */
    public void addToDisplayerList(DisplayIcon newIcon) {
        // Subclasses must register each icon here, or it cannot be found by track ID.
        // displayToUpdate also casts entries to BulletinRepresentation.
        displayerList.addElement(newIcon);
    }

    /**
     * Present the specified bulletin.
     * <p>
     *
     * @param theBull
     */
    protected abstract void bulletinToDisplay(Bulletin theBull, boolean draw);

    /**
     * Handle bulletins that are pushed from and removed by the list view.
     * <p>
     *
     */
    protected abstract void bulletinPushRemove();
}
