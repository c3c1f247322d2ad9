/*
 * Drives the bulletin area for one group. It asks the OMP service for the group's bulletin board,
 * filters it for the current member, and shows it in an icon panel or a sorted list panel, each
 * with a matching choice panel. Writes, deletes and fetches are sent asynchronously, each
 * registered through saveRequest under a request type. Every answer comes back through Notify,
 * which dispatches on that type and then drops the table entry. The object's monitor links the
 * threads: Notify waits for activate before installing the first board, and doQuit waits until
 * Notify finds no save in progress. Only one picture slide show can be open for editing at a time,
 * tracked by bulletinBeingEdited.
 */
package binary.familynet;

import binary.exceptions.BinLabException;
import binary.fsi.FSIFeature;
import binary.fsi.FSIReceiver;
import binary.fsi.FeatureObserver;
import binary.fsi.JarLoader;
import binary.fsi.SaveLock;
import binary.fsi.Service;

import java.io.IOException;

import netscape.application.Application;
import netscape.application.ContainerView;
import netscape.application.Menu;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.application.Target;
import netscape.application.View;
import netscape.util.Vector;

public class BulletinBrowser extends OMPCustomer implements FSIReceiver, FSIFeature, Target{
	/**
	 * Mode codes stored in currentMode; setBrowserPanel compares against it, so reselecting the
	 * current mode leaves the shown panel untouched.
	 */
	private static final int ICON_MODE = 100;
	private static final int LIST_MODE = 101;

	/**
	 * Shared frame size; BulletinEditor windows are opened at half of it, 320 by 230.
	 */
	private static int frameWidth = 640;
	private static int frameHeight = 460;

	private IconViewPanel theIconViewPanel;
	private ViewListPanel theViewListPanel;
	private HomeChoicePanel theHomeChoicePanel;
	private ViewsChoicePanel theViewsChoicePanel;
	private ContainerView workspace;
	private View choicePanel;

	/**
	 * The panels currently shown, or to be shown on activate; the constructor sets them to the
	 * icon panel and the home choice panel.
	 */
	private View currentModeChoicePanel = null;
	private ViewMaster currentModeViewPanel = null;
	/**
	 * Set by doQuit when it has to wait for outstanding saves; once set, Notify stops requesting
	 * the group directory after deletes and part saves.
	 */
	private boolean quitPending = false;

	/**
	 * While false, panel switches only change which panel is current, and Notify holds a fetched
	 * board back until activate sets this.
	 */
	private boolean activated;
	private int currentMode = ICON_MODE;
	private BulletinBoard bulletinBoard = null;
	private JarLoader loader;
	/**
	 * The picture bulletin whose slide show is open. While non-null it blocks a second slide-show
	 * edit; performCommand clears it on "done editing slide show".
	 */
	private Bulletin bulletinBeingEdited = null;
	private int currentGroupID;
	/**
	 * Emptied whenever a new board arrives; pushBulletin scans it to disable editors of a bulletin
	 * deleted elsewhere.
	 */
	private Vector editorVector;   //a vector of all the BulletinEditors open

	private MainScreen owner;

	/** constructor for BulletinBrowser; requests the bulletin board of the group */
	public BulletinBrowser(int currentGroupID, MainScreen theOwner) {
		// Builds all four panels up front and starts on the icon view, then asks OMP for the
		// group's data of the BulletinBoard class. The answer reaches Notify under
		// GET_BULLETIN_BOARD_REQUEST and may arrive before or after activate.
		owner = theOwner;
		this.currentGroupID = currentGroupID;

		// Only the Class object is used, as the type argument of the data request.
		Class bclass = new BulletinBoard().getClass();

		MainApp app =	(MainApp)Application.application();
		loader = app.getLoader();

		theIconViewPanel = new IconViewPanel(this);
		theViewListPanel = new ViewListPanel(this);
		theHomeChoicePanel = new HomeChoicePanel(this);
		theViewsChoicePanel = new ViewsChoicePanel(this);

		currentModeViewPanel = theIconViewPanel;
		currentModeChoicePanel = theHomeChoicePanel;

		editorVector = new Vector();

		try{
			int reqID = saveRequest(GET_BULLETIN_BOARD_REQUEST,bclass);   //get data of type
			OMP.getDataOfType(reqID, currentGroupID, bclass, this);
		}catch (IOException i){
		}

	} //end BulletinBrowser constructor

	/** starts displaying the bulletin browser */
	public synchronized void activate(ContainerView workspace, ContainerView choice, Menu menu){
		// Repeated calls while active do nothing, so the view tree is changed once per activation.
		if(!activated){
			this.workspace = workspace;
			this.choicePanel = choice;

			workspace.addSubview(currentModeViewPanel);
			choice.addSubview(currentModeChoicePanel);
			workspace.layoutView(0, 0);
			choice.layoutView(0, 0);
			// If the board has not arrived yet, a wait dialog is shown; newBulletinBoard or
			// deactivate hides it.
			if(requestPending(GET_BULLETIN_BOARD_REQUEST, -1))
				owner.showDialog("Please wait one moment...\n retrieving messages.");
			activated = true;
			// Wakes a thread waiting on this object. This is how a Notify call holding a board
			// that arrived before activation continues; with no waiter it has no effect.
			notify();   //lets Notify do rest of the work

			workspace.draw();
			choice.draw();
		}
	} //end activate


	/**
	 * Undoes activate: clears the active flag so later panel changes are only recorded, hides any
	 * wait dialog and detaches both current panels. It relies on workspace and choicePanel having
	 * been set by an earlier activate.
	 */
	public void deactivate(){
		activated = false;
		owner.hideDialog();
		currentModeViewPanel.removeFromSuperview();
		currentModeChoicePanel.removeFromSuperview();

		workspace.draw();
		choicePanel.draw();
	}


	/** handles the actions from all the sub-ViewMasters and ContainerViews */
	public void setMode(String eventName){
		// Example: "date" sorts the list panel by date and switches to list mode; "views" only
		// swaps the choice panel and leaves the browser panel as it is.
		if(eventName.equals("views")) {
			setChoicePanel(theViewsChoicePanel);
		}else if(eventName.equals("icon")) {
			setBrowserPanel(ICON_MODE, theIconViewPanel);
		}else if(eventName.equals("name")) {
			theViewListPanel.setUpList(ListerView.TITLE_ORDER);
			setBrowserPanel(LIST_MODE, theViewListPanel);
		}else if(eventName.equals("date")) {
			theViewListPanel.setUpList(ListerView.DATE_ORDER);
			setBrowserPanel(LIST_MODE, theViewListPanel);
		}else if(eventName.equals("author")) {
			theViewListPanel.setUpList(ListerView.AUTHOR_ORDER);
			setBrowserPanel(LIST_MODE, theViewListPanel);
		}else if(!eventName.equals("new")){
			setChoicePanel(theHomeChoicePanel);
		}
	} // end setMode


	private void setBrowserPanel(int mode, ViewMaster panel){
		// Switching among name, date and author stays in LIST_MODE, so this block is skipped and
		// only setUpList, called just before, reorders the list.
		if (currentMode != mode){
			currentMode = mode;
			if(activated){
				// Clears the selection on the outgoing panel before removing it from the
				// workspace.
				currentModeViewPanel.selectBulletin(null);
				currentModeViewPanel.removeFromSuperview();
			}
			panel.refresh();
			currentModeViewPanel = panel;
			if(activated){
				workspace.addSubview(currentModeViewPanel);
				workspace.layoutView(0, 0);
				workspace.draw();
			}
		}
	} // end setBrowserPanel

	private void setChoicePanel(ContainerView cView) {
		// When inactive, only the reference changes; activate later adds whichever choice panel is
		// current.
		if(activated){currentModeChoicePanel.removeFromSuperview();}
		currentModeChoicePanel = cView;
		if(activated){
			choicePanel.addSubview(currentModeChoicePanel);
			choicePanel.layoutView(0, 0);
			choicePanel.draw();
		}
	} // end setChoicePanel


	/**
	 * Single callback for every asynchronous request this class registers. The id looks up the
	 * stored request, whose first element is the type and, in the save cases below, whose second
	 * element is the object that was sent. Because it is synchronized, it is serialised with
	 * activate, doQuit and the edit methods.
	 */
	public synchronized void Notify(int id, String text, Object arg){
		int reqType = -1;
		boolean groupDirNeedsToBeRequested = false;
		try{
			// An unknown id leaves reqType at -1, which falls to default and skips the clean-up in
			// finally.
			Vector reqInfo = getRequestInfo(id);
			if(reqInfo != null)
				reqType = ((Integer)reqInfo.elementAt(0)).intValue();
			// Server errors get a dialog chosen by request type and then still go through the
			// switch, where the save cases mark the bulletin as failed.
			if(arg instanceof BinLabException){
				showErrorMessage((BinLabException)arg, reqType);
				((Exception)arg).printStackTrace();
			}
			switch(reqType){
				case GET_BULLETIN_BOARD_REQUEST:    //bulletin board of the group
					if(arg instanceof BulletinBoard){
						// The board can come back before activate. wait() releases the monitor so
						// activate can run and call notify(); an interrupt skips the wait and
						// installs the board anyway.
						if(!activated){  //wait until the browser is activated
							try{
								wait();
							}catch (InterruptedException i){}
						}
						newBulletinBoard((BulletinBoard)arg);
					}
					break;
				case SAVE_BULLETIN_REQUEST:    //bulletin written
					if(arg instanceof Bulletin){
						// The bulletin write has returned: its track ID is copied onto the local
						// bulletin, whose pages are then written under the group list carried by
						// the returned bulletin.
						Bulletin originalBltn = (Bulletin)reqInfo.elementAt(1);
						Bulletin reconstructedBltn = (Bulletin)arg;
						setBulletinAttributes(reconstructedBltn,originalBltn);
						saveAllPages(originalBltn,reconstructedBltn.getGroupIdList());
					}else if (arg instanceof Exception){
						Bulletin b = (Bulletin)reqInfo.elementAt(1);
						// A failed bulletin write is flagged, and editBulletin then still lets its
						// slide show be edited.
						b.setSaveFailed(true);
					}
					break;
				case DELETE_BULLETIN_REQUEST:   //bulletin deleted
					groupDirNeedsToBeRequested = true;
					break;
				case SAVE_PAGE_REQUEST:    //page written
					if(arg instanceof Page){
						Page originalPage = (Page)reqInfo.elementAt(1);
						Page reconstructedPage = (Page)arg;
						// The written page carries its new page ID. It is recorded in the owning
						// bulletin, found on the board by the owner ID that saveAllPages set on
						// the page.
						int trackID = reconstructedPage.getPageID();
						int ownerID = originalPage.getBulletinOwnerID();
						Bulletin whichBltn = bulletinBoard.getBulletin(ownerID);
						whichBltn.setIDForPage(originalPage, trackID);
					}else if (arg instanceof Exception) {
						Page p = (Page)reqInfo.elementAt(1);
						int ownerID = p.getBulletinOwnerID();
						// Owner IDs of 0 or less are not looked up on the board, so no bulletin is
						// flagged for them.
						if(ownerID > 0){
							Bulletin b = bulletinBoard.getBulletin(ownerID);
							b.setSaveFailed(true);
						}
					}
					break;
				case SAVE_PART_REQUEST:    //dirty part written
					if(!(arg instanceof Exception)){
						// On success the part written by saveAllPages is marked clean; on failure
						// it stays dirty.
						SaveLock slock = (SaveLock)reqInfo.elementAt(1);
						slock.setDirty(false);
					}
					// Deletes and part saves both trigger a group directory refresh once no save
					// is left.
					groupDirNeedsToBeRequested = true;
					break;
				case GET_PAGE_REQUEST:    //page contents
					if(arg instanceof Page)
						openSlideShowEditor((Page)arg);
					else if(arg instanceof Exception)
						performCommand("done editing slide show", null);   //not opened: allow new edits
					break;
				default:
					break;
			}
		} finally {
			// Only for known requests: the entry is removed first so that saveInProgress reflects
			// this completion.
			if(reqType > -1){ //which means the request was found.
				removeRequestFromTable(id);
				// When this was the last outstanding save, a waiter such as doQuit is woken and,
				// unless a quit is pending, the group directory is refreshed if the request type
				// asked for it.
				if(!saveInProgress()){
					System.out.println("going to give up the thread to any pending quits");
					notify();
					if((!quitPending) &&groupDirNeedsToBeRequested){
						requestTheGroupDir();
					}
				}
			}
		}
	} //end Notify


	/**
	 * Copies the returned bulletin's track ID onto the local one, and the returned thumbnail's
	 * track ID onto the local thumbnail, which is marked dirty.
	 */
	private void setBulletinAttributes(Bulletin newB, Bulletin oldB){
		oldB.setTrackID(newB.getTrackID());
		Picture icon = oldB.getBulletinThumbNail();
		if(icon != null){
			icon.setDirty(true);
			icon.setTrackID(newB.getBulletinThumbNail().getTrackID());
		}
	}


	private void openSlideShowEditor(Page pg){
		// Does nothing if the edit lock was released before the page arrived.
		if (bulletinBeingEdited != null){    //can't edit more than one bulletin at a time
			// The fetched page's index in the page list becomes its page number. It then replaces
			// the first entry, so a later editBulletin finds a Page there and opens it without
			// another fetch.
			int pagenum = bulletinBeingEdited.getPageIDList().indexOf(pg);
			pg.setPageNum(pagenum);

			bulletinBeingEdited.getPageIDList().setElementAt(pg,0);
			MediaItem mi = (MediaItem)pg.getMediaItems().firstElement();

			boolean isEditable= false;
			//pages should only be able to be edited by their authors.
			if(pg.getAuthorID() == currentMember.getID()){
				isEditable = true;
			}

			// Freshly loaded content is clean. Editing is refused while the bulletin is still
			// being written, even for its author.
			pg.setDirty(false);
			if((isEditable && bulletinBeingEdited.isWriting())){
				isEditable = false;
			}
			AddPicToShowDialog addPicDialog = new AddPicToShowDialog(this,320,300,mi.getSlideShow(), 0,isEditable,true,bulletinBeingEdited,null);
			addPicDialog.moveToFront();
			addPicDialog.emptyDialogLauncher(mi.getSlideShow(), isEditable);
		}
	}

	/** used for Push Bulletins */
	void pushBulletin(int messageID, Bulletin b){
		System.out.println("###### Got a push message with bulletin id "+b.getTrackID());
		System.out.println("###### messageID was "+messageID);
		// Only -11, -22 and -33 are acted on. -11 with a track ID not on the board adds the
		// bulletin. A -11 for a known ID, or any -22, replaces the stored copy, except for the
		// bulletin open in the slide-show editor.
		if ( messageID ==  -11 || messageID == -22){
			int index = bulletinBoard.findBulletin(b.getTrackID());
			if ((index<0)  & (messageID == -11)){
				System.out.println("###### new bulletin cuz trackid not found");
				Picture thumbnail=b.getBulletinThumbNail();
				if(thumbnail != null){
					thumbnail.setDirty(false);  //we are not dirty, as we just got it!!
				}
				bulletinBoard.addBulletin(b);
				currentModeViewPanel.update(b,true);
			} else {
				if (bulletinBeingEdited ==null){
					System.out.println("no bulletin being edited");
					bulletinBoard.modifyBulletin(b);
					Bulletin currentBulletin=bulletinBoard.getBulletin(b.getTrackID());
					// The panel is refreshed with the board's copy after modifyBulletin, not with
					// the pushed object.
					currentModeViewPanel.update(currentBulletin,false);
				}
				else if (bulletinBeingEdited.getTrackID()!=b.getTrackID()){
					System.out.println("bulletin being edited is different");
					bulletinBoard.modifyBulletin(b);
					Bulletin currentBulletin=bulletinBoard.getBulletin(b.getTrackID());
					currentModeViewPanel.update(currentBulletin,false);
				}
				else{
					//bulletin is being modified - do nothing
					System.out.println("bulletinbeingedited was equal to databulletin");
				}
			}
		} else if (messageID == -33){ //bulletin deleted
			Bulletin currentBulletin;
			// Open BulletinEditor windows on the deleted bulletin get their buttons disabled, with
			// a single notice even if several match. This is skipped when the deleted bulletin is
			// the one in the slide-show editor.
			if(bulletinBeingEdited == null || !(bulletinBeingEdited.getTrackID() == b.getTrackID())){
				ModalDialog md = null;
					if(editorVector.size() >0){
						for(int i=0;i<editorVector.size();i++){
							BulletinEditor editor = (BulletinEditor)editorVector.elementAt(i);
							AsynchronouslySavable savable = editor.getBulletin();
							if(b.getTrackID() == savable.getTrackID()){
								editor.disableButtons();
								if(md == null) md = new ModalDialog("PeoplePost","This bulletin has been deleted by the owner.",1);
							}
						}
					}
			}

			// Removal is local only: passing a Bulletin to doTrash skips the permission check and
			// the server delete.
			if(b.getTrackID() > 0){
				currentBulletin=bulletinBoard.getBulletin(b.getTrackID());
				if (currentBulletin !=null){
					doTrash(currentBulletin);
				}
			}
		}
	} //end push

	// calls saveAllPages(Bulletin, Vector) with a vector holding the bulletin's trackID
	private void saveAllPages(Bulletin bulletin){
		Vector ids = new Vector();
		ids.addElement(new Integer(bulletin.getTrackID()));
		saveAllPages(bulletin,ids);
	}
/*
 * Goes through the Page IDList. If there is a Page object in the pageID
 * spot, the Page is seen to be written (or rewritten). If there is an
 * Integer in the pageID spot and the pages need reordering, it sets the
 * page num in a Page with that trackID and writes it to the OMP.
 */
	private void saveAllPages(Bulletin bulletin, Vector bulletinRecipientGroupIDs){
		// Example: bulletin 9 has the list [new Page, Integer 57, Page id 12]. Index 0 gets page
		// number 0, which differs from the last index 2, so needToReOrder turns on and the page is
		// written. Index 1 then sends a page-number change setting page 57 to 1 (not for untitled
		// picture bulletins). Index 2 saves dirty parts, deletes removed ones, and rewrites its
		// number if it is not 2. A new page appended last never sets needToReOrder.
		int numOfPages = bulletin.getPageIDList().size();
		int bulletinID = bulletin.getTrackID();
		boolean needToReOrder = false;
		if(numOfPages > 0){
			//Go through all the pages and either save them or change their pagenums
			Vector pages = bulletin.getPageIDList();
			for(int i = 0; i < numOfPages; i++){
				try{
					// Page entries are either new (page ID 0) or already stored and possibly
					// edited; Integer entries are unloaded pages known only by ID.
					if(pages.elementAt(i) instanceof Page){
						Page page = (Page)pages.elementAt(i);
						page.setMultiBltIdList(bulletinRecipientGroupIDs);
						page.setBulletinOwnerID(bulletinID);
						// Each dirty part is written with the page as its parent, and the
						// SAVE_PART answer clears its dirty flag.
						if(page.getPageID() != 0){
							//Save the dirty parts, then delete the removed parts
							Vector mediaData = page.getDirtyParts();
							int numParts = mediaData.count();
							for(int j = 0; j < numParts; j++){
								int reqID = saveRequest(SAVE_PART_REQUEST,mediaData.elementAt(j));
								((SaveLock)mediaData.elementAt(j)).setParent(page);
								OMP.writeData(reqID, (SaveLock)mediaData.elementAt(j), currentMember.getID(),this);

							}

							// Removed parts are deleted by building a Picture that carries only
							// the stored track ID and the parent page. The list is cleared right
							// after sending, so the next save does not repeat these deletes.
							Vector deletedParts = page.getDeletedParts();
							int numDeletes = deletedParts.count();
							for(int j = 0; j < numDeletes; j++){
								int reqID = saveRequest(DELETE_PART_REQUEST,deletedParts.elementAt(j));
								Picture deletedPart = new Picture();
								deletedPart.setTrackID(((Integer)deletedParts.elementAt(j)).intValue());
								deletedPart.setParent(page);
								OMP.deleteData(reqID,deletedPart, currentMember.getID(), this);
							}
							page.clearDeletedList();

							//Be sure to save the page number
							if((!(bulletin.getBulletinTitle().equals("untitled picture bulletin"))) && page.getPageNum() !=i){
								page.setPageNum(i);
								page.setBulletinOwnerID(bulletinID);
								int reqID = saveRequest(CHANGE_PAGENUM_REQUEST, page);
								OMP.writeData(reqID,page, currentMember.getID(),this);
							}
							bulletin.setIDForPage(page,page.getPageID());
						}else{
							//page not yet saved on the server
							page.setPageNum(i);
							if(page.getPageNum() != pages.indexOf(pages.lastElement())){
								needToReOrder = true;
							}
							int reqID = saveRequest(SAVE_PAGE_REQUEST,page);
							OMP.writeData(reqID,page, currentMember.getID(),this);
						}
					}else if(needToReOrder && pages.elementAt(i) instanceof Integer && !(bulletin.getBulletinTitle().equals("untitled picture bulletin"))){
						//Its a rearranged page
						Page orderedPage = new Page();
						// Only the page number, owner, page ID and author are set before this is
						// written as a page-number change.
						orderedPage.setPageNum(i);
						orderedPage.setBulletinOwnerID(bulletinID);
						orderedPage.setPageID(((Integer)pages.elementAt(i)).intValue());
						orderedPage.setAuthorID(currentMember.getID());
						int reqID = saveRequest(CHANGE_PAGENUM_REQUEST,orderedPage);
						OMP.writeData(reqID, orderedPage, currentMember.getID(), this);
					}
				}catch(IOException ionex){}
			}
		}//end if
	}//end saveAllPages

	/**
	 * Keeps a bulletin unless the current member is on its blocked list, and keeps work in
	 * progress only for its author. Example: a draft by member 7 appears for member 7 but not for
	 * member 8, and a finished bulletin that blocks member 8 appears only for others.
	 */
	private BulletinBoard setPermitedBulletinBoard(BulletinBoard BB){

		BulletinBoard permitedBB = new BulletinBoard();
		Integer currentMemberID = new Integer(currentMember.getID());
		Vector bltns = BB.getBulletinList();
		for(int i=0;i<=bltns.size()-1;i++){
			if( ( ((Bulletin)bltns.elementAt(i)).getBlockedRecipientList().contains(currentMemberID) )==false){
				//currentMemberID not on block list

				if ( (    ((Bulletin)bltns.elementAt(i)).isWorkInProgress()) ==false){
					//bulletin NOT a work in progress
					permitedBB.addBulletin(((Bulletin)bltns.elementAt(i)));
				} else { //is workinprogress
					if(((Bulletin)bltns.elementAt(i)).getAuthorID() == currentMemberID.intValue()){
						// is authored by current member
						permitedBB.addBulletin(((Bulletin)bltns.elementAt(i)));
					}
				}
			}
		}
		return permitedBB;
	}


	/**
	 * Installs a fetched board in both browser panels, filtered when it has bulletins, and hides
	 * the wait dialog. The editor list starts over with each board.
	 */
	private synchronized void newBulletinBoard(BulletinBoard newBoard) {
		if (newBoard == null){      //New group with no bulletins
			bulletinBoard = new BulletinBoard();
		}else{
			bulletinBoard = newBoard;
		}

		if(newBoard.getNumBulletins() > 0){
			bulletinBoard = setPermitedBulletinBoard(newBoard);
		}

		theIconViewPanel.setBulletinBoard(bulletinBoard);
		theViewListPanel.setBulletinBoard(bulletinBoard);
		owner.hideDialog();

		editorVector = new Vector();
	}


	/**
	 * Track ID 0 marks a bulletin that has never been stored. It is added to the board, stamped
	 * with the current member as author, and written only if it has at least one page, whichever
	 * branch the title selects; its pages follow when Notify gets the answer. A stored bulletin
	 * has its failure flag cleared, is optionally rewritten, and has its pages saved. In every
	 * case the current panel is updated.
	 */
	protected void updateBulletinBoard(Bulletin b, boolean writeFirst) {
		boolean newBulletin = false;
		if(b.getTrackID() == 0){  // This is NOT an edit, it is a new bulletin
			newBulletin = true;
			try{
				bulletinBoard.addBulletin(b);
				int authorID = currentMember.getID();
				b.setAuthorID(authorID);
				boolean untitledBulletin = (b.getBulletinTitle().equals(" ") || b.getBulletinTitle().equals("")) ? true : false;

				if(!untitledBulletin && b.getNumberOfPages()> 0){
					int reqID = saveRequest(SAVE_BULLETIN_REQUEST,b);
					OMP.writeData(reqID,b, currentMember.getID(),this);
				}else if (untitledBulletin && b.getNumberOfPages() > 0){
					int reqID = saveRequest(SAVE_BULLETIN_REQUEST,b);
					OMP.writeData(reqID,b, currentMember.getID(),this);
				}
			}catch(IOException i){}
		} else {  // OK, it must be an edit
			b.setSaveFailed(false);
			try{
				if(writeFirst){
					// The object stored for this request is an Integer placeholder, and Notify has
					// no MODIFY case, so only an error dialog can follow from the answer.
					int reqID = saveRequest(MODIFY_BULLETIN_REQUEST, new Integer(0));
					OMP.writeData(reqID, b, currentMember.getID(), this);
				}
				// Pages of an edited bulletin are sent right away, under a recipient list holding
				// only the bulletin's own track ID.
				saveAllPages(b);
			}catch(IOException i){}
		}
		currentModeViewPanel.update(b, newBulletin);

	} // end updateBulletinBoard


	protected void newBulletin(int x, int y){
		new BulletinEditor(this, frameWidth / 2, frameHeight / 2, x, y);
	}


	/** created for the groupspace */
	protected synchronized void newBulletin(int type, int screenX, int screenY) {
		// The new bulletin is posted to the current group only.
		Vector v=new Vector();
		v.addElement(new Integer(currentGroupID));
		switch (type){
			case Bulletin.POSTIT_TYPE:
				Bulletin result = new Bulletin(currentMember.getID());
				result.setGroupIdList(v);
				Picture.pictureFromImage(loader.getImage("images/Note/note.gif"));
				result.moveTo(screenX, screenY);
				updateBulletinBoard(result,true);
				break;

			case Bulletin.PICTURE_TYPE:    //picture bulletin
				// Runs only when no slide show is open; otherwise the request is ignored. The show
				// is built as one page with one image media item and titled "untitled picture
				// bulletin", the title that editBulletin and saveAllPages check for. Nothing is
				// written at this point.
				if (bulletinBeingEdited == null){      //can't edit more than one bulletin at a time

					bulletinBeingEdited = new Bulletin(currentMember.getID());
					bulletinBeingEdited.setGroupIdList(v);
					Page newPaintPage = new Page();
					newPaintPage.setAuthorID(currentMember.getID());
					MediaItem mi = new MediaItem(MediaItem.IMAGE_MEDIA, new Rect(0, 0, 100, 100));   //slide show item
					newPaintPage.addMediaItem(mi);
					Vector pageList = new Vector();
					pageList.addElement(newPaintPage);
					bulletinBeingEdited.setPageIDList(pageList);
					bulletinBeingEdited.setBulletinTitle("untitled picture bulletin");
					bulletinBeingEdited.moveTo(screenX, screenY);
					bulletinBeingEdited.setBeingEdited(true);
					AddPicToShowDialog addPicDialog = new AddPicToShowDialog(this,320,300,mi.getSlideShow(), 0, true,true,bulletinBeingEdited,null);
					addPicDialog.moveToFront();
					addPicDialog.emptyDialogLauncher(mi.getSlideShow(), true);
					break;
				}
		}
	}

	/**
	 * Ignored for bulletins already marked as being edited. Picture shows open the slide-show
	 * dialog when no other show is open; other bulletins open a BulletinEditor.
	 */
	protected void editBulletin(Bulletin oldBulletin) {
		if(!(oldBulletin.isBeingEdited())){

			if(oldBulletin.getBulletinTitle().equals("untitled picture bulletin")){
				if (bulletinBeingEdited == null){    //can't edit more than one bulletin at a time
					oldBulletin.setBeingEdited(true);
					bulletinBeingEdited = oldBulletin; //can't edit more than one bulletin at a time - must set edit flag first
					// The first page-list entry is a Page once loaded, or an Integer page ID that
					// has to be fetched first.
					Object itemID = bulletinBeingEdited.getPageIDList().firstElement();

					if(itemID == null)itemID = bulletinBeingEdited.getPageIDList().firstElement();

					if(itemID instanceof Page){
						Page p = (Page)itemID;
						boolean isEditable= false;

						// Editing is allowed if the last save failed, or if nothing is being
						// written and no page is dirty. Otherwise the show opens read-only with a
						// notice.
						if(oldBulletin.saveFailed() || (!(oldBulletin.isWriting() || oldBulletin.hasDirtyPages()))){
							isEditable = true;
						}
						System.out.println("isWriting: "+oldBulletin.isWriting()+"     dirtypages: "+oldBulletin.hasDirtyPages());

						if(!isEditable){
							ModalDialog md = new ModalDialog("PeoplePost","This picture show is still being saved. No changes can be made.",1);
						}
						MediaItem mi = (MediaItem)p.getMediaItems().firstElement();
						AddPicToShowDialog addPicDialog = new AddPicToShowDialog(this,320,300,mi.getSlideShow(),0,isEditable,true,bulletinBeingEdited,null);
						addPicDialog.moveToFront();
						addPicDialog.emptyDialogLauncher(mi.getSlideShow(), isEditable);
					} else{
						// The page is fetched by ID and Notify passes it to openSlideShowEditor.
						// If the request cannot be sent, the edit lock is released right away.
						try{
							int	reqID = saveRequest(GET_PAGE_REQUEST,bulletinBeingEdited);   //get page contents
							OMP.getItemByID(reqID,(Integer)itemID,new Page(),currentMember.getID(), this);
						} catch(IOException ioex) {
							performCommand("done editing slide show", null);   //not opened: allow new edits
						}
					}
				}//end if bulletinBeingEdited == null
			} else { // if title is not untitled picture bulletin
				new BulletinEditor(this, oldBulletin, frameWidth / 2, frameHeight / 2);
			}//end if untitled picture bulletin title
		}//end if its not already being edited
	}//end editBulletin()

	public void setFeatureObserver(FeatureObserver o){/*Don't need nuthin here*/}

	/**
	 * Clears the selection and, if saves are outstanding, shows a wait dialog and blocks until
	 * Notify calls notify() on finding no save in progress. wait() releases the monitor so those
	 * Notify calls can run.
	 */
	public synchronized void doQuit(){
		if(currentModeViewPanel != null){
			currentModeViewPanel.selectBulletin(null);
		}
		if(saveInProgress()){
			quitPending = true;
			String	dialogMessage = new String("Saving . . .  one moment please.");
			ModalDialog dialog = new ModalDialog("PeoplePost", dialogMessage, 0);
			try{wait();}catch(InterruptedException i){}
			dialog.stopAnimation();
			dialog.hide();
		}
	}

  /** Trashes the given object, asking the user first */
	public void doTrash(Object o){doTrash(o,true);}

  /** Allows you to remove a non-selected object */
	public synchronized void doTrash(Object o, boolean promptUser){
		// Three kinds of input. A view representation is resolved to its bulletin and goes through
		// the full delete. A bare Bulletin is removed from the panel and the board only, with no
		// check or server call. Anything else uses the panel's selected bulletin.
		Bulletin b = null;
		boolean deletedLocallyOnly = false;
		if(o instanceof BulletinRepresentation) {
			b = ((BulletinRepresentation)o).getBulletin();
		} else if(o instanceof Bulletin) {
			deletedLocallyOnly = true;
			currentModeViewPanel.deleteBulletin((Bulletin)o);
			bulletinBoard.deleteBulletin((Bulletin)o,((Bulletin)o).getAuthorID());
			currentModeViewPanel.bulletinPushRemove();
		} else {
			b = currentModeViewPanel.getSelectedBulletin();
		}
		if(!deletedLocallyOnly){
			if(b != null){
				boolean deleteOk = false;
				int currentMemberID=(((MainApp)(Application.application())).getServiceRegistry()).getCurrentMember().getID();

				//only the author (or member 1) can trash a bulletin
				int authorID = b.getAuthorID();
				// Example: a bulletin by member 5 can be trashed by member 5 or by member 1;
				// member 6 gets a refusal dialog.
				deleteOk = (authorID == currentMemberID || currentMemberID == 1) ? true : false;

				if(deleteOk){
					DialogResponseHolder response = new DialogResponseHolder();
					// With promptUser, the delete proceeds only if the dialog left "trashYes" in
					// the response holder; without it, the delete happens at once.
					if(promptUser)new YesNoDialog("Trash", "Are you sure you want to delete this item?", null, "trashYes", response);
					if("trashYes".equals(response.getResponse()) || !promptUser){
						try{
							currentModeViewPanel.deleteBulletin(b);
							bulletinBoard.deleteBulletin(b,currentMemberID);
							// Bulletins with a track ID of 0 or less exist only locally, so no
							// server delete is sent for them; for stored ones, Notify later
							// refreshes the group directory.
							if(b.getTrackID() > 0){ //already saved on the server
								int reqID = saveRequest(DELETE_BULLETIN_REQUEST,b);
								OMP.deleteData(reqID,b, currentMemberID, this);
							}
						}catch(IOException i){}
					}
				} else{
					ModalDialog md = new ModalDialog("Trash","You may not trash this item. It was not created by you.",1);
				}
			}
		} //end if delete everywhere
	}


	/**
	 * Handles two commands. "new slide show" saves the edited show; "done editing slide show"
	 * releases the edit lock and expects a show to be open.
	 */
	public void performCommand(String actionPerformedString, Object arg){
		if(actionPerformedString.equals("new slide show")){	//confirmation to save changes to slide show
			Vector slideShowItems=(Vector)arg;
			// An empty show is removed locally only, because a Bulletin passed to doTrash is not
			// sent to the server.
			if(slideShowItems.isEmpty()){ //nothing was added to the show
				doTrash(bulletinBeingEdited,false); // bulletin was added with nothing in it
			} else{
				if(bulletinBeingEdited != null){
					Page pageInBulletin = (Page)bulletinBeingEdited.getPageIDList().firstElement();
					Vector mediaItems = pageInBulletin.getMediaItems();

					// Only a page holding exactly one image media item is saved; anything else is
					// left unsaved.
					if(mediaItems.size() == 1){			//only one media item in page
						MediaItem mi = (MediaItem)mediaItems.elementAt(0);
						if(mi.getType() == MediaItem.IMAGE_MEDIA){    //slide show item
							mi.getSlideShow();
							// Thumbnail track IDs of -1 (no thumbnail) and 0 (never stored, as
							// elsewhere in this class) are skipped. If the first picture is
							// unchanged, the thumbnail is rebuilt from it, keeps its stored ID and
							// stays clean.
							if(!mi.firstItemDifferent(slideShowItems)){

								//first item unchanged: keep the thumbnail clean
								int oldThumbnailID = -1;
								if(bulletinBeingEdited.getBulletinThumbNail() != null){
									oldThumbnailID = bulletinBeingEdited.getBulletinThumbNail().getTrackID();
								}
								if(oldThumbnailID != 0 && oldThumbnailID != -1 && slideShowItems.firstElement() instanceof Picture){   //not while it still loads
									bulletinBeingEdited.getBulletinThumbNail().setTrackID(oldThumbnailID);
									bulletinBeingEdited.setBulletinThumbNail((Picture)slideShowItems.firstElement(),60,60);
									bulletinBeingEdited.getBulletinThumbNail().setDirty(false);
								}
							} else {
								//set thumbnail dirty if the first item has changed
								int oldThumbnailID = -1;
								// A changed first picture becomes the new thumbnail; when a stored
								// ID exists, the thumbnail takes over that ID and is marked dirty.
								if(bulletinBeingEdited.getBulletinThumbNail() != null){
									oldThumbnailID = bulletinBeingEdited.getBulletinThumbNail().getTrackID();
								}
								if(slideShowItems.firstElement() instanceof Picture)   //not while it still loads
									bulletinBeingEdited.setBulletinThumbNail((Picture)slideShowItems.firstElement(),60,60);
								if(oldThumbnailID != 0 && oldThumbnailID != -1){
									bulletinBeingEdited.getBulletinThumbNail().setTrackID(oldThumbnailID);
									bulletinBeingEdited.getBulletinThumbNail().setDirty(true);
								}
							}
							// The new items replace the show, and updateBulletinBoard writes a new
							// bulletin or rewrites an existing one and its pages.
							mi.setSlideShow(slideShowItems);
							bulletinBeingEdited.setThumbnailChanged(true);
							updateBulletinBoard(bulletinBeingEdited,true);
						}
					}
				}
			}
		}else if(actionPerformedString.equals("done editing slide show")){		//user canceled the edit
			bulletinBeingEdited.setBeingEdited(false);
			bulletinBeingEdited = null;	//allow new edits
		}
	}


	private void setPagesMediaItemTrackIDs(Page newPage, Page oldPage) {}


	public boolean isReceptive(){return true;}


	/**
	 * Asks the member directory service for the current member's group directory under
	 * GET_GROUP_DIR_REQUEST. Notify has no case for it, so only its clean-up and any error dialog
	 * follow. Failures to send are printed and ignored.
	 */
	private void requestTheGroupDir(){
		// Runs when no save is outstanding, or when lastSaveRemaining returns true.
		if(!(saveInProgress()) || lastSaveRemaining()){
			Member searchMember = new Member();
			GroupDirectory groupdir = new GroupDirectory();
			MainApp	app =	(MainApp)Application.application();
			serviceRegistry = app.getServiceRegistry();
			Service memRegService = serviceRegistry.getServiceByName("MemDirService");
			GroupDirectory currDir = app.getGroupDirectory();
			searchMember.setID(currDir.getCurrentMemberID());
			try{
				memRegService.getItemByID(saveRequest(GET_GROUP_DIR_REQUEST,groupdir),searchMember,groupdir,currDir.getCurrentMemberID(), this);
			}catch(Throwable t){t.printStackTrace();}
		}
	}


	/**
	 * Builds "There was an error " + action + code + advice from the request type. Example: a
	 * failed CHANGE_PAGENUM request with status 500 reads "There was an error reordering the pages
	 * of the bulletin you saved recently. The error code was 500. Pages may not be in the correct
	 * order next time you open the bulletin." Unknown types still show a dialog, with no action or
	 * advice text.
	 */
	private void showErrorMessage(BinLabException ble, int reqType){
		boolean showDialog = true;
		StringBuffer errText = new StringBuffer();
		StringBuffer errCode = new StringBuffer();
		StringBuffer advice  = new StringBuffer();
		int statusCode = ble.getStatus();

		switch(reqType){
			case MOVE_BULLETIN_REQUEST:
				errText.append("while storing the new location of an item. ");
				advice.append("An item may not be in the location you expect the next time you log on. This is not a serious problem.");
				break;
			case GET_PAGE_REQUEST:
				errText.append("getting the contents of a page. ");
				advice.append("Make sure you are still connected to the Internet and try opening the page again.");
				break;
			case GET_IMAGE_REQUEST:
				errText.append("getting an image from the database. ");
				advice.append("Make sure you are still connected to the Internet and try opening the page again.");
				break;
			case SAVE_BULLETIN_REQUEST:
			case SAVE_PART_REQUEST:
				// Status 348 on a bulletin or part save shows no dialog.
				if(statusCode != 348)	{
					errText.append("saving an item to the database. ");
					advice.append("Open and repost items you have posted recently.");
				}else{
					showDialog = false;
				}
				break;
			case SAVE_PAGE_REQUEST:      //pages
				// Status 345 or 348 on a page save shows no dialog.
				if(!(statusCode == 345) && !(statusCode == 348)){
					errText.append("saving a page of your bulletin to the database. ");
					advice.append("Open and repost bulletins you have posted recently.");
				}else{
					showDialog = false;
				}
				break;
			case MODIFY_BULLETIN_REQUEST:
			case MODIFY_PAGE_REQUEST:
				errText.append("saving the changes to an item. ");
				advice.append("Open and resave items you have saved recently.");
				break;
			case DELETE_PART_REQUEST:
			case DELETE_BULLETIN_REQUEST:
				errText.append("deleting an item in the database. ");
				advice.append("The next time you enter this group you may see the item again.");
				break;
			case GET_BULLETIN_BOARD_REQUEST:
				errText.append("getting the bulletin board for this group. ");
				advice.append("Make sure you are connected to the Internet and restart PeoplePost. If the problem continues, please contact PeoplePost technical support.");
				break;
			case GET_MEMBER_DIR_REQUEST:
				errText.append("getting the member directory for this group. ");
				advice.append("Make sure you are connected to the Internet and restart PeoplePost. If the problem continues, please contact PeoplePost technical support.");
				break;
			case CHANGE_PAGENUM_REQUEST:
				errText.append("reordering the pages of the bulletin you saved recently. ");
				advice.append("Pages may not be in the correct order next time you open the bulletin.");
				break;
			case GET_BULLETIN_REQUEST:
				errText.append("getting a bulletin from the database. ");
				advice.append("Make sure you are still connected to the Internet and try opening the bulletin again.");
				break;
			case GET_GROUP_DIR_REQUEST:
				errText.append("getting your list of groups. ");
				advice.append("Make sure you are connected to the Internet and restart PeoplePost. If the problem continues, please contact PeoplePost technical support.");
				break;
			default:
				break;
		}
		if(showDialog){
			errCode.append("The error code was ");
			errCode.append(String.valueOf(ble.getStatus()));
			errCode.append(". ");
			String dialogString = new String("There was an error " + errText.toString() + errCode.toString() + advice.toString());
			ModalDialog md = new ModalDialog("PeoplePost Error",dialogString,1);
		}
	}


	/**
	 * True exactly while a picture slide show holds the edit lock; BulletinEditor windows are not
	 * counted.
	 */
	public boolean isEditorOpen(){
		boolean result = false;
		if (bulletinBeingEdited != null){
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Editors added here are scanned by pushBulletin when a bulletin is deleted elsewhere; the
	 * list is replaced whenever a new board arrives.
	 */
	public void addEditorToVector(BulletinEditor be) {
		editorVector.addElement(be);
	}

	/**
	 * Removing an editor that is not in the list does nothing.
	 */
	public void removeEditorFromVector(BulletinEditor be){
		if(editorVector.indexOf(be) > -1){
			editorVector.removeElement(be);
		}
	}

}// end of BulletinBrowser class
