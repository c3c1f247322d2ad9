/*
 * Holds one bulletin's author, position, title, dates, thumbnail, magnet name and its page,
 * access, blocked-recipient and group lists, on top of AsynchronouslySavable's write lock.
 * pageIDList mixes Integer page ids with loaded Page objects. The saving and dirty queries look
 * only at Page entries, getPageID expects an Integer, and setIDForPage turns a Page back into its
 * id. Setters for position, author, title, dates, magnet, thumbnail, blocked list and page order
 * drop the call while the inherited writing flag is set. The page-list setters check isWriting
 * instead, which also counts any Page still saving.
 */
package binary.familynet;

import binary.exceptions.Debug;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import netscape.application.Graphics;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.util.Vector;

public class Bulletin extends AsynchronouslySavable {

	private int bulletinID;
	private int authorID;
	private int xLoc;
	private int yLoc;
	private String title;
	private Date lastModDate;
	private Date creationDate;
	private Picture bulletinThumbNail = null;
	private String magnetName;
	private Vector pageIDList;
	private Vector blockedRecipientList;
	private Vector accessList;
	private Vector groupIdList;
	public static final int BULLETIN_TYPE = 1;
	public static final int POSTIT_TYPE = 2;
	public static final int PICTURE_TYPE = 3;
	public static final String BULLETIN_TITLE = "";
	public static final String POSTIT_TITLE = "untitled message bulletin";
	public static final String PICTURE_TITLE = "untitled picture bulletin";
	public static final int MAX_THUMBNAIL_WIDTH = 60;
	public static final int MAX_THUMBNAIL_HEIGHT = 45;
	
	private boolean workInProgress = false;
	private boolean justPushed = false;
	private boolean beingEdited = false;
	private boolean saveFailed = false;
	private boolean thumbNailChanged = false;
	private boolean titleChanged = false;

	public Bulletin() {
		this(0);
	}

	public Bulletin(int theAuthorID) {
		// set the variables to the default states upon entry

		bulletinID=0;

		authorID = theAuthorID;

		xLoc = 100;
		yLoc = 100;

		lastModDate = new Date();
		creationDate = new Date();

		bulletinThumbNail = null;

		pageIDList = new Vector();
		groupIdList = new Vector();
		blockedRecipientList = new Vector();
		accessList = new Vector();
		// The author starts on the access list, so hasBeenAccessedBy(author) is true for a new
		// bulletin.
		addToAccessList(theAuthorID);

		workInProgress = false;
		title = " ";
	
	}


// start getter methods ************************************
    public void setBeingEdited(boolean value) {
    	beingEdited = value;
    }
    
    public boolean isBeingEdited() {
    	return beingEdited;
    }
    
	public boolean isWriting() {
		// True while this bulletin holds its own write lock or while any Page entry reports saving
		// parts.
		return super.isWriting() || getSavingParts().size() > 0;
	}

	public Vector getSavingParts() {
		Vector answer = new Vector();
		for (int i = 0; i < pageIDList.size(); i++) {
			Object o = pageIDList.elementAt(i);
			if (o instanceof Page) {
				answer.addElements(((Page) o).getSavingParts());
			}
		}
		return answer;
	}

	public boolean hasDirtyPages() {
		return getDirtyParts().size() > 0;
	}
	
	/**
	 * Gathers dirty parts only from entries that are Page objects; Integer ids add nothing, and
	 * the bulletin's own dirty flag is not consulted here.
	 */
	public Vector getDirtyParts() {
		Vector answer = new Vector();
		for (int i = 0; i < pageIDList.size(); i++) {
			Object o = pageIDList.elementAt(i);
			if (o instanceof Page) {
				answer.addElements(((Page) o).getDirtyParts());
			}
		}
		return answer;
	}

	public int getSizeOfParts() {
		// Reports the title's character count as this part's size.
		return title.length();
	}

	public int getAuthorID(){
		return authorID;
	}

	public int getBulletinID(){
		return bulletinID;
	}

	public int getxLoc(){
		return xLoc;
	}

	public int getyLoc(){
		return yLoc;
	}

	public String getBulletinTitle(){
		return title;
	}

	public Date getLastModDate(){
		return lastModDate;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public Picture getBulletinThumbNail(){
		return bulletinThumbNail;
	}

	public Vector getBlockedRecipientList(){
		return blockedRecipientList;
	}

	public Vector getAccessList(){
		return accessList;
	}

	public boolean hasBeenAccessedBy(int theUserID) {
		return accessList.contains(new Integer(theUserID));
	}

	public boolean wasThumbnailChanged(){
		return thumbNailChanged;
	}

	public boolean wasTitleChanged(){
		return titleChanged;
	}

	public Vector getPageIDList(){
		return pageIDList;
	}

	public int getNumberOfPages(){
		return pageIDList.size();
	}

	public int getPageID(int theIndex){
		// Valid only while the entry at theIndex is still an Integer; a Page entry makes the cast
		// fail.
		return ((Integer)pageIDList.elementAt(theIndex)).intValue();
	}

	public Vector getGroupIdList(){
		return groupIdList;
	}

	public String getMagnet(){
		return magnetName;
	}

	public boolean isWorkInProgress(){
		return workInProgress;
	}

	public boolean wasJustPushed(){
		return justPushed;
	}


// start setter methods ************************************
	public void setMagnet(String theString){
		if (!writing) {
			magnetName=theString;
		}
	}



	public void setAuthorID(int theInt){
		if (!writing) {
			authorID=theInt;
		}
	}


	public void setxLoc(int theXLoc){
		if (!writing) {
			xLoc=theXLoc;
		}
	}

	public void setyLoc(int theYLoc){
		if (!writing) {
			yLoc=theYLoc;
		}
	}

	public void moveTo(int theXLoc, int theYLoc){
		if (!writing) {
			xLoc=theXLoc;
			yLoc=theYLoc;
		}
	}

	public void setBulletinTitle(String theString){
		if (!writing) {
			title=theString;
		}
	}

	public void setLastModDate(Date theDate) {
		if (!writing) {
			lastModDate = theDate;
		}
	}

	public void setLastModDate(String theString) {
		if (!writing) {
			try {
				DateFormat iDateFormatter = DateFormat.getDateTimeInstance();
				// Parses with the default locale's date-time format; on failure lastModDate is
				// left unchanged and the error is logged at level 1.
				lastModDate = iDateFormatter.parse(theString);
			} catch (ParseException e) {
				Debug.out("Got a bad date and could not parse it!", 1);
			}
		}
	}

	public void setBulletinThumbNail(Picture thePicture){
		if (!writing) {
			bulletinThumbNail=thePicture;
		}
	}

	
	public void setBulletinThumbNail(Picture aPicture, int inThumbNailWidth, int inThumbNailHeight){
		if (!writing) {
			int existingTrackID = 0;
			// Remembers the old thumbnail's track ID, because the new Picture below replaces that
			// object.
			if (bulletinThumbNail != null) {
				existingTrackID = bulletinThumbNail.getTrackID();
			}
			Rect rect = getThumbSize(aPicture, inThumbNailWidth, inThumbNailHeight);
			Picture theThumbNail = new Picture(rect.width, rect.height);
			Graphics g = new Graphics(theThumbNail);
			Rect cRect = g.clipRect();
			// Only the Rect's width and height matter here: the new Picture takes that size and
			// the source is drawn scaled into the Graphics clip rectangle, so the x and y offsets
			// are not applied.
			aPicture.drawScaled(g, cRect.x, cRect.y, cRect.width, cRect.height);
			g.dispose();
			bulletinThumbNail=theThumbNail; 
			// Carries a positive old track ID over to the replacement thumbnail.
			if (existingTrackID > 0) {
				bulletinThumbNail.setTrackID(existingTrackID);
			}
		}

	}

	public void setBlockedRecipientList(Vector theList){
		if (!writing) {
			blockedRecipientList=theList;
		}
	}

	public void setAccessList(Vector theList){
		// Not gated by the writing flag, unlike the content setters above.
		accessList=theList;
	}

	public void addToAccessList(int theUserID){
		accessList.addElement(new Integer(theUserID));
	}

	/**
	 * Replaces the whole access list with the single given user.
	 */
	public void clearnAddToAccessList(int theUserID){
		accessList.removeAllElements();
		addToAccessList(theUserID);
	}
	
	/**
	 * Consumes thePageIds: placed entries are removed, and duplicate order ids are rewritten in
	 * place. Entries are expected to be two-element Vectors, because the order id is read as the
	 * last element but written at index 1. Page ids are appended after whatever pageIDList already
	 * holds. Any Throwable ends the method silently and keeps what was appended so far.
	 */
	public void setnOrderPageList(Vector thePageIds) {
	
		try {
		if (!writing) {
			// each entry holds a page id first and its order id last;
			// append the page ids to pageIDList in order id sequence
			int startOrderID = 0;
			int lastStartOrderID = startOrderID;
			int size = thePageIds.size();
			boolean foundPage = false;
			int l = 0;

			// Each outer pass places order id startOrderID and then moves to the next id. There
			// are only as many passes as entries, so the ids must run 0, 1, 2... without gaps for
			// every entry to be placed.
			for (l = 0; l < size; l = l + 1) {
				int m = 0;
				int stopMe = 0;
				int nextOrderID = startOrderID + 1;
				for (m = 0; m < thePageIds.size(); m = m + 1) {
					for( int f = 0; f < thePageIds.size(); f++) {
						int x = ((Integer)((Vector)thePageIds.elementAt(f)).
							 lastElement()).intValue();
						// The first entry with this order id wins. Example: [[7,0],[5,1],[9,0]]
						// appends 7, renumbers [9,0] to [9,1] and moves it to the front, so the
						// final order is 7, 9, 5.
						if (x == startOrderID && stopMe == 0) {
							// find FIRST page num
							int twoLeft = 0;
							if (thePageIds.size() == 2) {
								twoLeft = 1;
							} else {
								twoLeft = 0;
							}

							pageIDList.addElement(((Vector)thePageIds.elementAt(f)).firstElement());
							thePageIds.removeElementAt(f);
							stopMe = 1;
							// When two entries were left before the removal and the survivor
							// shares the order id just placed, it is bumped to the next id here,
							// because the m loop ends before it could be rescanned.
							if ((twoLeft & (((Integer)((Vector)thePageIds.elementAt(0)).
								lastElement()).intValue() == startOrderID ? 1 : 0)) != 0) {
							Vector anotherPage = (Vector)thePageIds.elementAt(0);
							anotherPage.setElementAt(new Integer(nextOrderID), 1);
							thePageIds.setElementAt(anotherPage, 0);
							twoLeft = 0;
							nextOrderID++;
							}
							break;
						} else if (x == startOrderID) { // ok we are in a reorder thang
							Vector aPage = (Vector)thePageIds.elementAt(f);
							aPage.setElementAt(new Integer(nextOrderID), 1);
							thePageIds.removeElementAt(f);
							thePageIds.insertElementAt(aPage, 0);
							nextOrderID = nextOrderID + 1;
							break;
						}
						
						if (thePageIds.isEmpty()) {
							break;
						}
											
					} // end for 

					if (thePageIds.isEmpty()) {
							break;
					}
					
					} // end for
				
				if (thePageIds.isEmpty()) {
					return;
				} else {
					startOrderID = startOrderID + 1;
					} 
				} // end for
			} 
		} catch (Throwable e) {
		}
}

	public void setPageIDList(Vector theList){
		if (!isWriting()) {
			pageIDList=theList;
		}
	}

	public void addPageID(int theID){
		if (!isWriting()) {
			pageIDList.addElement(new Integer(theID));
		}
	}
	
	public void addPage(int theID, int theIndex){
		if (!isWriting()) {
			pageIDList.insertElementAt(new Integer(theID),theIndex);
		}
	}

	public void setPageAt(Page p){
	}
	
	public void setIDForPage(Page p, int theID){
		if (!beingEdited) {
			// Replaces only an entry that is this exact Page object with its Integer id; does
			// nothing while beingEdited or when p is not in the list.
			int where = pageIDList.indexOf(p);
			if (where >= 0) pageIDList.setElementAt(new Integer(theID), where);
		}
	}
	public void updatePage(Page p, int theID){
		if (bulletinID != 0) p.setBulletinOwnerID(bulletinID);
		// theID is used as a list position, not matched against stored ids; the Page object
		// replaces whatever entry sits there.
		pageIDList.setElementAt(p, theID);
	}


	public void setGroupIdList(Vector theList){
		groupIdList=theList;
	}

	public void addTogroupIdList(int theID){
		groupIdList.addElement(new Integer(theID));
	}

	public void setWorkInProgress(boolean theFlag){
		workInProgress=theFlag;
	}

	public void setJustPushed(boolean theFlag){
		justPushed=theFlag;
	}
	
	public void setThumbnailChanged(boolean theFlag) {
		thumbNailChanged = theFlag;
	}
	
	public void setTitleChanged(boolean theFlag) {
		titleChanged = theFlag;
	}
	
	/**
	 * Fits aPicture into the box and keeps its aspect ratio; a picture already inside the box gets
	 * the full box plus centring offsets. Example: 120x60 into 60x45 gives ratio 2.0, the width 90
	 * overshoots, so h = 30, w = 60 and y = 7, which is Rect(0, 7, 60, 30).
	 */
	private Rect getThumbSize(Picture aPicture, int inThumbNailWidth, int inThumbNailHeight) {
		
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		
		if (inThumbNailWidth >= aPicture.width() && inThumbNailHeight >= aPicture.height()) {
			w = inThumbNailWidth;
			h = inThumbNailHeight;
			x = (inThumbNailWidth - aPicture.width()) / 2;
			y = (inThumbNailHeight - aPicture.height()) / 2;
		} else {
		
			float scaleRatio = (float)aPicture.width() / (float)aPicture.height();
			w = (int)(inThumbNailHeight * scaleRatio);
			// Example: 40x80 into 60x45 gives ratio 0.5 and w = 22, which fits, so x = 19 and h =
			// 45.
			if (w <= inThumbNailWidth) {
				x = (inThumbNailWidth - w) / 2;
				h = inThumbNailHeight;;
			} else { // width is either exactly right (one side will be filled)
				h = (int)(inThumbNailWidth / scaleRatio);
				w = inThumbNailWidth;
				y = (inThumbNailHeight - h) / 2;
			
			}	
		}
		return new Rect(x, y, w, h);
	}

	public void setSaveFailed(boolean theStatus) {
		saveFailed = theStatus;
	}
	
	public boolean saveFailed() {
		return saveFailed;
	}
	
//end of getter and setter methods *************************
}
