/*
 * Keeps the bulletins in memory and finds them by track ID, not by getBulletinID. modifyBulletin
 * merges an incoming copy into the stored bulletin field by field and reports whether a compared
 * field differed. deleteBulletin allows removal only by the author or member 1.
 */
package binary.familynet;

import netscape.application.Picture;
import netscape.util.Vector;

public class BulletinBoard {

    private Vector bulletinList = new Vector();

    public Vector getBulletinList() {
	return bulletinList;
    }

    public void addBulletin(Bulletin bulletin) {
	bulletinList.addElement(bulletin);
    }

    /**
     * A linear scan that returns the first index whose track ID matches, or -1 when none does; the
     * empty check gives the same -1 early.
     */
    public int findBulletin(int bulletinID) {
	int bulletinIndex = -1;

	if (bulletinList.size() == 0) {
	    return bulletinIndex;
	}

	for (int i = 0; i < bulletinList.size(); i++){
	    if (((Bulletin) bulletinList.elementAt(i)).getTrackID() == bulletinID){
		bulletinIndex = i;
		break;
	    }
	}
	return bulletinIndex;
    }

    public Bulletin getBulletin(int bulletinID) {
	int index = findBulletin(bulletinID);

	if (index >= 0) {
	    return (Bulletin) bulletinList.elementAt(index);
	} else {
	    return null;
	}
    }

    public void updateBulletin(Bulletin updatedBulletin, int index) {
	// index must already be in range; no lookup or ID check is done.
	bulletinList.setElementAt(updatedBulletin, index);
    }


    public int getNumBulletins() {
	return bulletinList.size();
    }

    public boolean deleteBulletin(Bulletin bulletin, int userID) {
	int index = -1;
	int authorID = bulletin.getAuthorID();
	// only the author, or member 1, may delete a bulletin
	if (authorID != userID && userID != 1) { 
	    return false;
	} else {
	    // Removes the given instance; true reports permission only and is returned whether or not
	    // it was on the board.
	    bulletinList.removeElement(bulletin);
	    return true;
	}
    }

    public boolean modifyBulletin(Bulletin newBlt) {
	int bullIndex = -1;
	Bulletin currentBlt = null;
	boolean updated = false;
	System.out.println("**BBmodify ");

	int bulletinID = newBlt.getTrackID();
	System.out.println("**BBmodify bullID --> "+String.valueOf(bulletinID));
	// Track IDs of 1 or below, including an unsaved 0, are never merged, and the result stays
	// false.
	if (bulletinID > 1) {
	    currentBlt = getBulletin(bulletinID);
	    System.out.println("**BB getting currentBlt");
	    if (currentBlt != null) {
			System.out.println("**BB currentBlt exist already");
			// update the values of the existing bulletin instead of replacing it
			Picture thumbNail = newBlt.getBulletinThumbNail();
			// A null incoming thumbnail keeps the current one; any non-null one counts as a
			// change, with no picture comparison.
			if (thumbNail != null) {
				currentBlt.setBulletinThumbNail(thumbNail);
				updated = true;
				System.out.println("**BB newThumbnail");
			} 
			
			if (!newBlt.getBulletinTitle().equals(currentBlt.getBulletinTitle())) {
				currentBlt.setBulletinTitle(newBlt.getBulletinTitle());
				updated = true;
				System.out.println("**BB newTitle");
			}
			// A null magnet never clears the stored one.
			if (newBlt.getMagnet() != null) {
				if (!newBlt.getMagnet().equals(currentBlt.getMagnet())) {
					currentBlt.setMagnet(newBlt.getMagnet());
					updated = true;
					System.out.println("**BB newMagnet");
				}
			}
			if (newBlt.wasJustPushed()) {
				currentBlt.setJustPushed(true);
				updated = true;
				System.out.println("**BB newBlt wasJustPushed");
			}
			
			if (newBlt.getxLoc() != currentBlt.getxLoc()) {
				currentBlt.setxLoc(newBlt.getxLoc());
				updated = true;
				System.out.println("**BB XLOC changed");
			} 
			if (newBlt.getyLoc() != currentBlt.getyLoc()) {
				currentBlt.setyLoc(newBlt.getyLoc());
				updated = true;
				System.out.println("**BB YLOC changed");
			} 
			// Only a change in page count marks the result as updated; reordering pages with the
			// same count does not.
			if (newBlt.getPageIDList().size() != currentBlt.getPageIDList().size()) {
				updated = true;
				System.out.println("**BB current blt has "+String.valueOf(currentBlt.getPageIDList().size()) + " new has "+String.valueOf(newBlt.getPageIDList().size() + " pages"));
			}
			
			// These four are copied every time and do not affect the return value; the page list
			// becomes the same Vector instance as newBlt's.
			currentBlt.setLastModDate(newBlt.getLastModDate());
			currentBlt.setPageIDList(newBlt.getPageIDList());
			currentBlt.setBlockedRecipientList(newBlt.getBlockedRecipientList());
			currentBlt.setAccessList(newBlt.getAccessList());
	    }
	} 
	return updated;
    }
}
