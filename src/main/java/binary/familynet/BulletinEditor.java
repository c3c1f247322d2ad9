package binary.familynet;

import binary.exceptions.Debug;
import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;

import java.io.IOException;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Font;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.InternalWindow;
import netscape.application.Menu;
import netscape.application.MenuItem;
import netscape.application.Picture;
import netscape.application.Target;
import netscape.application.TextField;
import netscape.application.View;
import netscape.application.Window;
import netscape.util.Enumeration;
import netscape.util.Hashtable;
import netscape.util.Vector;

/**************************************************************
 * This is class maintains a control panel for the bulletin editor.
 * and holds the currently viewed page.
 ****************************************************************
 */
class
	BulletinEditor extends InternalWindow
		implements Target, FSIReceiver, MenuInterface
{
	private BulletinBrowser owner;
	private Bulletin theBulletin = null;
	private Page currentPage = null;
	private Vector pageHolder = new Vector();
	private Service OMP;
	private ServiceRegistry serviceRegistry;
	private int currentPageNum;
	private boolean need1Layout = false;
	private boolean need2Layout = false;
	private boolean need3Layout = false;
	private boolean need4Layout = false;
	private boolean need5Layout = false;
	private boolean need6Layout = false;
	private boolean need7Layout = false;
	private boolean need8Layout = false;
	private boolean need9Layout = false;
	private boolean isNewPage = false;
	private boolean createdNewBulletin = false;
	private boolean bulletinEditable = true;
	private boolean firstTimeLoad = true;
	private ContainerView buttonView;
	private Vector pageViews = new Vector();
	private ContainerView theLayoutView;
	private FourStateButton addPageButton;
	private FourStateButton addSoundButton;
	private FourStateButton postButton;
	private FourStateButton finishLaterButton;
	private FourStateButton closeButton;
	private FourStateButton prevButton;
	private FourStateButton nextButton;
	private TextField pageLabel;
	private Member currentMember;
	private int DialogX, DialogY;
	private Hashtable outstandingRequests = new Hashtable();
    private MenuItem insertMenuItem = null;
    private MenuItem fontMenuItem = null;
    private MenuItem sizeMenuItem = null;
    private MenuItem styleMenuItem = null;
	private MainScreen mainScreen = null;


	BulletinEditor (BulletinBrowser theOwner, int x, int y, int itemX,
		int itemY) {
        super( Window.TITLE_TYPE, 5, 10, 627, 440 );
		DialogX = x;
		DialogY = y;
        owner = theOwner;
		theBulletin = new Bulletin();
		currentPageNum = -1;	// need to reinit when done with the ertrieve.
		theBulletin.moveTo (itemX, itemY);
		createdNewBulletin = true;
		MainApp mainApp = (MainApp)Application.application();
        serviceRegistry = mainApp.getServiceRegistry ();
		currentMember = serviceRegistry.getCurrentMember ();
		OMP = serviceRegistry.getServiceByName ("OMPService");
		owner.addEditorToVector (this);
		new SelectLayoutDialog(this, x, y);
		mainScreen = ((MainApp)Application.application()).getMainScreen();

		// Turn on the menu
		// Should be improved to get the later by name.
		// But presently it only supports one window, so this is ok.
        Menu appMenu = mainScreen.menu().itemAt(2).submenu();
        insertMenuItem              = appMenu.itemAt(0);
        fontMenuItem                = appMenu.itemAt(1);
        sizeMenuItem                = appMenu.itemAt(2);
        styleMenuItem                = appMenu.itemAt(3);
		setMenuEnable(true);
	}


	BulletinEditor (BulletinBrowser theOwner, Bulletin bulletin, int x, int y) {
        super( Window.TITLE_TYPE, 10, 10, 627, 440 );
		DialogX = x;
		DialogY = y;
		theBulletin = bulletin;
        owner = theOwner;
		currentPageNum = 0;
		// if the bulletin is still being saved,
		//  set the uneditable flag
		if (!theBulletin.saveFailed() && (theBulletin.isWriting()
			|| theBulletin.hasDirtyPages()))
		{
			new ModalDialog ("PeoplePost", "The bulletin is still being saved. No changes can be made.", 1);
			bulletinEditable = false;
		}
		buildPageHolder ();
		MainApp mainApp = (MainApp)Application.application();
        serviceRegistry = mainApp.getServiceRegistry ();
		currentMember = serviceRegistry.getCurrentMember ();
		OMP = serviceRegistry.getServiceByName ("OMPService");
		owner.addEditorToVector (this);

		// Turn on the menu
		// Should be improved to get the later by name.
		// But presently it only supports one window, so this is ok.
		mainScreen = mainApp.getMainScreen();
        Menu appMenu = mainScreen.menu().itemAt(2).submenu();
        insertMenuItem              = appMenu.itemAt(0);
        fontMenuItem                = appMenu.itemAt(1);
        sizeMenuItem                = appMenu.itemAt(2);
        styleMenuItem                = appMenu.itemAt(3);
		setMenuEnable(true);

		showEditor ();
	}


	public void showEditor () {

		if (!isVisible()) {
			initializeButtons ();
			if (createdNewBulletin) {
				createdNewBulletin = false;
				initializePageView (0);
			} else {
				if (pageHolder.size ()> 1) {
					// currentPageNum is set to -1
					// so nextPage will set the page number to 0.
					currentPageNum = -1;
				}
				nextPage ();
			}
			show ();
		} else {
			if (isNewPage) {
				// remove the old template layout
				if (currentPageNum > 0) {
					PageView theView = (PageView)pageViews.elementAt (currentPageNum - 1);
					theView.removeFromSuperview(); 
				}
				initializePageView (currentPageNum);	// base this on the flags
				updateLabel ();	
				show ();
			} else {
				showPage ();
				show();
			}
		}
		try {
			rootView().removeOverrideCursor();
		} catch (Exception e) {
			// It is OK to do nothing...
		}
	}	// end of ShowEditor


	public void addPage (Page whichPage) {
		currentPageNum++;
		pageHolder.insertElementAt (whichPage, currentPageNum); 
		pageViews.insertElementAt (new PageView(), currentPageNum);	// construct and add  new page to view list
		whichPage.setAuthorID (currentMember.getID());
		currentPage = whichPage;
	}


	public void dialogLayoutStatus (boolean status) {
		if (status)		// if it was not canceled then do it otherwise remove this new bulletin
		{
			if (currentPage.getLayoutID() == 1) {
				need1Layout = true;
			} else {
				if (currentPage.getLayoutID() == 2) {
					need2Layout = true;
				} else {
					if (currentPage.getLayoutID() == 3) {
						need3Layout = true;
					} else {
						if (currentPage.getLayoutID() == 4) {
							need4Layout = true;
						} else {
							if (currentPage.getLayoutID() == 5) {
								need5Layout = true;
							} else {
								if (currentPage.getLayoutID() == 6) {
									need6Layout = true;
								} else {
									if (currentPage.getLayoutID() == 7) {
										need7Layout = true;
									} else {
										if (currentPage.getLayoutID() == 8) {
											need8Layout = true;
										} else {
											if (currentPage.getLayoutID() == 9) {
												need9Layout = true;
											} 	// end else 9
											else {
												Debug.out ("got a layout unknown.", 5);
											}
										}	// end else 8
									}	// end else 7
								}	// end else 6
							}	// end else 5
						}	// end else 4
					}	// end else 3
				}	// end else 2
			}	// end else 1
			showEditor ();
		} else {
			// remove this from the editor list
			if (createdNewBulletin) {
				owner.removeEditorFromVector (this);
			}
		}
	}


	public void performCommand (String command, Object src) {
		if (currentPage != null) {
			// assume that if any of the buttons are pressed then one of the two possible pages,
			// current or previous, has been modified.
			currentPage.setDirty (true);
		}
		if (src instanceof binary.familynet.ItemEditor) {

			ItemEditor theEditor = (ItemEditor)src;
			theEditor.activate();		// activate the clicked editor
		} else if (command.equals ("Add Page")) {
			isNewPage = true;
            new SelectLayoutDialog (this, DialogX, DialogY);
			// in the callback the page holder is modified and the page is added to it.
		} else if (command.equals ("Add Sound")) {
			// adding a sound does nothing
		} else if (command.equals ("Post")) {
			// save every page view first
			for (int thePage = 0; thePage < pageHolder.size (); thePage++)
			{
				((PageView)pageViews.elementAt(thePage)).save();
			}
			if ((theBulletin.getAuthorID() != currentMember.getID()) && (theBulletin.getTrackID() != 0) 
				&& !theBulletin.isWorkInProgress()) {
				
				// a tracked bulletin of another author that is not a work in progress
				// is posted directly if there is enough free space
				if (checkFreeSpace()) {
					donePost (theBulletin, false);
				}

			} else {
				// otherwise bring up the post dialog
				setMenuEnable (false);
				new PostDialog (this, theBulletin, pageHolder, 350, 350);
			}
		} else if (command.equals ("Close")) {
			// 1) check to see where the next save size would leave there freespace.
			//  a) if no bytes need to be saved close, else
			for (int thePage = 0; thePage < pageHolder.size (); thePage++)
			{
				((PageView)pageViews.elementAt(thePage)).save ();
			}
			int saveSize = new SaveSizeDeterminer().getSizeToSave (theBulletin, pageHolder);
			if (saveSize != 0) {
				new YesNoDialog("Close Bulletin Editor", "Your new information will not be saved. Do you want to close your bulletin?", this, "closeYes");
			} else
				performCommand ("closeYes", this);
		} else if (command.equals ("closeYes")) {
			shutDownEditor ();
		} else if (command.equals ("Previous")) {
			prevPage ();
		} else if (command.equals ("Next")) {
			nextPage ();
		} else if (command.equals ("Finish Later")) {
			for (int thePage = 0; thePage < pageHolder.size (); thePage++)
			{
				((PageView)pageViews.elementAt(thePage)).save ();
			}
			if (theBulletin.getAuthorID() == currentMember.getID()  || (theBulletin.getTrackID() == 0)) {
				new FinishLaterDialog (this, theBulletin, pageHolder, 350, 350);
			}
		}
	}	// end performCommand


	private void shutDownEditor () {
		Enumeration pageEnumerator = pageViews.elements ();
		while (pageEnumerator.hasMoreElements()) {
			PageView thePageViewer = (PageView)pageEnumerator.nextElement ();
			thePageViewer.cleanUp ();				// need to dispose all of the resources, including loaders.
		}
		pageHolder.removeAllElements ();
		theBulletin.setBeingEdited (false);				// tell the server that this is no longer being edited.
		owner.removeEditorFromVector (this);	// need to dispose of the window itself
		try {
				rootView().removeOverrideCursor ();
		} catch (Exception e) {
		}
		hide();
		setMenuEnable (false);
	}


	private void initializePageView (int pageNumber) {
		PageView aPage = (PageView)pageViews.elementAt (pageNumber);
		TemplateLayout theLayout = new TemplateLayout(this);
		isNewPage = false;
		// test to determine which one was chosen and then assign it the proper component
		if (need1Layout) {
			need1Layout = false;
			theLayout.getLayout1Template (aPage);
		} else {
			if (need2Layout) {
				need2Layout = false;
				theLayout.getLayout2Template (aPage);
			} else {
				if (need3Layout) {
					need3Layout = false;
					theLayout.getLayout3Template (aPage);
				} else {
					if (need4Layout) {
						need4Layout = false;
						theLayout.getLayout4Template (aPage);
					} else {
						if (need5Layout) {
							need5Layout = false;
							theLayout.getLayout5Template (aPage);
						} else {
							if (need6Layout) {
								need6Layout = false;
								theLayout.getLayout6Template (aPage);
							} else {
								if (need7Layout) {
									need7Layout = false;
									theLayout.getLayout7Template (aPage);
								} else {
									if (need8Layout) {
										need8Layout = false;
										theLayout.getLayout8Template (aPage);
									} else {
										if (need9Layout) {
											need9Layout = false;
											theLayout.getLayout9Template (aPage);
										}
									}	// end else
								}	// end else
							}	// end else
						}	// end else
					}	// end else
				}	//  end else
			}	// end else
		}	// end else
		addSubview (aPage);
		aPage.sizeTo(499, 415); 
		aPage.setBorder(null);
		aPage.moveTo(0, 0);
		show();
		try {
				rootView().removeOverrideCursor ();
		} catch (Exception e) {
		}
		draw();
	}

	
	private void nextPage () {
			if (pageHolder.size()>1 || firstTimeLoad) {
				if (!firstTimeLoad)
				{
					// remove the last page from the display (but not from the pageHolder)
					PageView lastPage = (PageView)pageViews.elementAt (currentPageNum);
					lastPage.removeFromSuperview(); 
				}
				// advance to the next page, wrapping around to the first one
				currentPageNum++;
				if (currentPageNum > pageHolder.size() -1) {
					currentPageNum = 0;
				}
				loadPage (currentPageNum);
			}
			if (firstTimeLoad)
				firstTimeLoad = false;
	}	//	end nextPage


	private void prevPage () {
			// go back to the previous page, wrapping around to the last one
			if (pageHolder.size()>1) {
				// remove the last page from the display (but not from the pageHolder)
				PageView lastPage = (PageView)pageViews.elementAt (currentPageNum);
				lastPage.removeFromSuperview(); 
				currentPageNum--;
				if (currentPageNum < 0) {
					currentPageNum = pageHolder.size() -1;
				}
				loadPage (currentPageNum);
			}
	}	//	end prevPage


	private void updateLabel () {
		pageLabel.setStringValue ((currentPageNum + 1) + " of " + pageHolder.size());
	}	//	end updateLabel


	private void loadPage (int pageNumber) {
		Object loadAble = pageHolder.elementAt (currentPageNum);
		if (loadAble instanceof binary.familynet.Page) {
			// get the page here
			currentPage = (Page)loadAble;
			showPage ();
		} else {
			try {
				Integer pageID = (Integer)loadAble;
				// get the page from the server.
				//   Get the next request number, add the request number and page number to the hashtable
				int requestNumber = serviceRegistry.getUniqueRequestNumber ();
				outstandingRequests.put (new Integer(requestNumber), new Integer(pageNumber));
				OMP.getItemByID (requestNumber, pageID, new Page(), currentMember.getID (), this);
			} catch (IOException e) {
					System.out.println ("BulletinEditor.loadPage: IOException");
					e.printStackTrace (System.out);
			}
		}
	}	// end loadPage


	// called from the post dailog.
	// ... and from performCommand("Post") when the bulletin is posted directly
	public void donePost (Bulletin bulletin, boolean defaultAuth) {
        theBulletin.setPageIDList ((Vector)pageHolder.clone());					// save the page list
		shutDownEditor ();
		// clear the author list
		bulletin.clearnAddToAccessList (currentMember.getID());
		// ... then tell the bulletin board to update itself.
		owner.updateBulletinBoard (bulletin, defaultAuth);
	}	// donePost


	private boolean checkFreeSpace() {
		// global acces to get to the big directory
	   	GroupDirectory theDirectory = ((MainApp)Application.application()).getGroupDirectory();
		int usedSpace = theDirectory.getCurrentSize(); 
		int maxSpace = theDirectory.getMaxSize();
		boolean doSave = true;
		// determine the difference between the last and the current pages.
		int saveSize = new SaveSizeDeterminer().getSizeToSave (theBulletin, pageHolder);
		if ((usedSpace > maxSpace) && (saveSize > 0)) {
			// display a message that they cannot even save this much
			new ModalDialog ("Warning", "This cannot be saved, because you have no space left.", 1);
			doSave = false;
		} else if (usedSpace + saveSize > maxSpace) {
			// display a message that they have saved too much
			new ModalDialog ("Warning", "This will be saved, but you now have no space left.", 1);
		} else {
			if ((maxSpace - (usedSpace + saveSize)) < 100000) {
				// display a message that they are running low on space
				new ModalDialog ("Warning", "You are running low on free space.", 1);
			}
		}
		return doSave;
	}


	public void updateScreen () {
		draw();
	}


	public Page getCurrentPage() {
			return currentPage;
	}	// end getCurrentPage


	public int getCurrentPageNum() {
			return currentPageNum;
	}	// end getCurrentPageNum


	private void showPage () {
			updateLabel ();
			if (currentPage!=null) {
				PageView aPage = (PageView)pageViews.elementAt (currentPageNum);
				addSubview (aPage);
				aPage.show();	// show this page
				draw();
			}
	}	// end showPage

	
	public void Notify (int requestNumber, String propertyName, Object value) {
		if (value instanceof Exception) {
			// notify the user that there has been an error
			Debug.out (((Exception)value).getMessage(), 1);
			((Exception)value).printStackTrace ();
			new ModalDialog ("PeoplePost Error", "There was an error getting the bulletin page.", 1);
		} else if (value instanceof binary.familynet.Page) {	// check to see if it is a new page
			// from the request number get the page number.
			int requestedPage = ((Integer)outstandingRequests.get (new Integer(requestNumber))).intValue();
			// a page asked for twice (paged away and back) is built by the first reply only
			if (!(pageHolder.elementAt (requestedPage) instanceof binary.familynet.Page)) {
				pageHolder.setElementAt (value, requestedPage);
				// check if there are any items to build first
				buildPageView ((Page)value, requestedPage);
				if (requestedPage == currentPageNum) {
					currentPage = (Page)value;
					// build the page view here
					showPage ();
				}
			}
		}
		outstandingRequests.remove (new Integer(requestNumber));
	}


	private void buildPageView (Page newPage, int index) {
		// loop through the media items of the page and add an editor
		// for each of them to the page view.
		PageView newPageView = (PageView)pageViews.elementAt (index);
		Vector theResources = newPage.getMediaItems ();
		boolean doEditors = bulletinEditable;
		doEditors = doEditors && (currentMember.getID() == newPage.getAuthorID());
		ItemEditor anEditor = null;
		int numberEditors = theResources.size();
		if (numberEditors > 0) {
			// build view from resources
			for (int i = 0; i < numberEditors; i++) {
				MediaItem resource = (MediaItem)theResources.elementAt (i);
				anEditor = ItemEditor.newEditor (this, resource);
				anEditor.setEditable (doEditors);
				newPageView.addEditor (anEditor);
			}
		} 
	}


	private void buildPageHolder () {
		pageHolder = (Vector)theBulletin.getPageIDList().clone();
		for (int i = 0; i < pageHolder.size(); i++) {
			View aView = new PageView();
			aView.sizeTo(499, 415); 
			aView.moveTo(0, 0);
			pageViews.addElement(aView);
		}
	}


	public boolean isReceptive() {
		boolean result;
		if (pageHolder.size() > 0) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}


	public Bulletin getBulletin() {
		return theBulletin;
	}


	public void setMenuEnable (boolean isMenuEnable) {
		if (isMenuEnable) {
			// enable menu items
			insertMenuItem.setTarget (this);
			insertMenuItem.setEnabled (true);
			fontMenuItem.setEnabled (true);
			sizeMenuItem.setEnabled (true);
			styleMenuItem.setEnabled (true);
		} else {
			// disable menu items
			insertMenuItem.setTarget (null);
			insertMenuItem.setEnabled (false);
			fontMenuItem.setEnabled (false);
			sizeMenuItem.setEnabled (false);
			styleMenuItem.setEnabled (false);
		}
	}


	public void disableButtons() {
		addPageButton.setEnabled (false);
		postButton.setEnabled (false);
		finishLaterButton.setEnabled (false);
		prevButton.setEnabled (false);
		nextButton.setEnabled (false);
	}


	private void initializeButtons () {
		// get the loader from the application to generate pictures, and images
		JarLoader loader = ((MainApp)Application.application()).getLoader();
		buttonView = new ContainerView();
		setTitle ("Edit Fields in the Page ");
		Picture buttonBackGround = Picture.pictureFromImage(loader.getImage("images/Main Screen/bullcp.gif"));
		buttonView.setImage(buttonBackGround);
		buttonView.setImageDisplayStyle(Image.TILED);
		pageLabel = TextField.createLabel ("1 of 1");		//eventually make this the author and the last modified...
		pageLabel.setTextColor (Color.blue.darkerColor());
		pageLabel.setFont (Font.fontNamed("Helvetica", Font.BOLD, 14));
		pageLabel.sizeTo (80, 25);
		pageLabel.moveTo (27, 200);
		pageLabel.setJustification (Graphics.CENTERED);
		// first lets make the add page button
		Bitmap addPageNormal;
		Picture addPageAlt;
		Picture addPageDisabled;
		Picture addPageRollover;
		addPageNormal = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/insertpgE.gif"));
		addPageAlt = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/insertpgS.gif"));
		addPageDisabled = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/insertpgD.gif"));
		addPageRollover = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/insertpgR.gif"));
		addPageButton = new FourStateButton (30, 40, addPageNormal.width(), addPageNormal.height());
		addPageButton.setImage (addPageNormal);
		addPageButton.setAltImage (addPageAlt);
		addPageButton.setDisabledImage (addPageDisabled);
		addPageButton.setRolloverImage (addPageRollover);
		addPageButton.setBordered (false);
		addPageButton.setTarget (this);
		addPageButton.setCommand ("Add Page");
		// now the "add sound" button
		addSoundButton = new FourStateButton (30, 70, 81, 21);
		addSoundButton.setBordered (false);
		addSoundButton.setTarget (this);
		addSoundButton.setCommand ("Add Sound");
		// now the post button
		Bitmap postNormal;
		Picture postAlt;
		Picture postDisabled;
		Picture postRollover;
		postNormal = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/postE.gif"));
		postAlt = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/postS.gif"));
		postDisabled = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/postD.gif"));
		postRollover = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/postR.gif"));
		postButton = new FourStateButton (30, 65, postNormal.width(), postNormal.height());
		postButton.setImage (postNormal);
		postButton.setAltImage (postAlt);
		postButton.setDisabledImage (postDisabled);
		postButton.setRolloverImage (postRollover);
		postButton.setBordered (false);
		postButton.setTarget (this);
		postButton.setCommand ("Post");
		// now the finish later button
		Bitmap finishLaterNormal;
		Picture finishLaterAlt;
		Picture finishLaterDisabled;
		Picture finishLaterRollover;
		finishLaterNormal = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/finishLaterE.gif"));
		finishLaterAlt = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/finishLaterS.gif"));
		finishLaterDisabled = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/finishLaterD.gif"));
		finishLaterRollover = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/finishLaterR.gif"));
		finishLaterButton = new FourStateButton (30, 90, finishLaterNormal.width(), finishLaterNormal.height());
		finishLaterButton.setImage (finishLaterNormal);
		finishLaterButton.setAltImage (finishLaterAlt);
		finishLaterButton.setDisabledImage (finishLaterDisabled);
		finishLaterButton.setRolloverImage (finishLaterRollover);
		finishLaterButton.setBordered (false);
		finishLaterButton.setTarget (this);
		finishLaterButton.setCommand ("Finish Later");
		// now close button
		Bitmap closeNormal;
		Picture closeAlt;
		Picture closeDisabled;
		Picture closeRollover;
		closeNormal = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/closeE.gif"));
		closeAlt = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/closeS.gif"));
		closeDisabled = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/closeD.gif"));
		closeRollover = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/closeR.gif"));
		closeButton = new FourStateButton (30, 123, closeNormal.width(), closeNormal.height());
		closeButton.setImage (closeNormal);
		closeButton.setAltImage (closeAlt);
		closeButton.setDisabledImage (closeDisabled);
		closeButton.setRolloverImage (closeRollover);
		closeButton.setBordered (false);
		closeButton.setTarget (this);
		closeButton.setCommand ("Close");
		// now previous button
		Bitmap prevNormal;
		Picture prevAlt;
		Picture prevDisabled;
		Picture prevRollover;
		prevNormal = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/leftarrowE.gif"));
		prevAlt = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/leftarrowS.gif"));
		prevDisabled = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/leftarrowD.gif"));
		prevRollover = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/leftarrowR.gif"));
		prevButton = new FourStateButton (35, 160, prevNormal.width(), prevNormal.height());
		prevButton.setImage (prevNormal);
		prevButton.setAltImage (prevAlt);
		prevButton.setDisabledImage (prevDisabled);
		prevButton.setRolloverImage (prevRollover);
		prevButton.setBordered (false);
		prevButton.setTarget (this);
		prevButton.setCommand ("Previous");
		prevButton.setTransparent(true);
		// now next button
		Bitmap nextNormal;
		Picture nextAlt;
		Picture nextDisabled;
		Picture nextRollover;
		nextNormal = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/rightarrowE.gif"));
		nextAlt = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/rightarrowS.gif"));
		nextDisabled = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/rightarrowD.gif"));
		nextRollover = Picture.pictureFromImage (loader.getImage("images/Bulletin Editor/Buttons/rightarrowR.gif"));
		nextButton = new FourStateButton (75, 160, nextNormal.width(), nextNormal.height());
		nextButton.setImage (nextNormal);
		nextButton.setAltImage (nextAlt);
		nextButton.setDisabledImage (nextDisabled);
		nextButton.setRolloverImage (nextRollover);
		nextButton.setBordered (false);
		nextButton.setTarget (this);
		nextButton.setCommand ("Next");
		nextButton.setTransparent(true);
		// set the finish later button to disabled if needed
		if (theBulletin.getTrackID()!=0) {
			finishLaterButton.setEnabled (false);
		}
		if (theBulletin.isWorkInProgress()) {
			finishLaterButton.setEnabled (true);
		}
		// if you start if off as uneditable then you cannot save etc.
		//   this will be the case when this bulletin is still being saved
		if (!bulletinEditable) {
			addPageButton.setEnabled (false);
			postButton.setEnabled (false);
			finishLaterButton.setEnabled (false);
		}
		// add all these things to the container
		buttonView.addSubview (addPageButton);
		buttonView.addSubview (postButton);
		buttonView.addSubview (finishLaterButton);
		buttonView.addSubview (closeButton);
		buttonView.addSubview (prevButton);
		buttonView.addSubview (pageLabel);
		buttonView.addSubview (nextButton);
		addSubview (buttonView);
		buttonView.sizeTo(125, 415); 
		buttonView.moveTo(500, 0);
		buttonView.setBorder(null);
	}	// end of initializeButtons

}	// end of class definition
