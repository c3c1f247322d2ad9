/*
 * Shows a modal dialog that lists the user's group names, sorted case-insensitively, and switches
 * the main screen to the selected group. The constructor builds the tiled background, four image
 * buttons and a scrolling list, fills the list from the shared group directory, then blocks in
 * showModally. Choosing enter asks the "MemDirService" service for the member directory of the
 * selected group, with this dialog as receiver. Notify handles the reply: it stores the directory,
 * hides the dialog and calls changeGroup, or shows an error dialog and re-enables buttons.
 * updateList rebuilds the list and can be called again after the sub-dialogs change groups.
 */
package binary.familynet;

import binary.exceptions.BinLabException;
import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.ListItem;
import netscape.application.ListView;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.application.ScrollGroup;
import netscape.application.Target;
import netscape.application.View;
import netscape.application.WindowOwner;
import netscape.util.Vector;

/** 
Dialog box that lets the user choose a group.
*/

class ChooseGroupDialog extends UIDialog 
implements FSIReceiver, Target {
    /**
     * Holds whichever image was loaded last: first the brown tile, then the dialog artwork, whose
     * width also sizes the scroll group.
     */
    private Bitmap backgroundImage; 
    ContainerView theBackground;
    ContainerView theBackground1;    
    private FourStateButton enterButton, cancelButton, editGroupListButton, 
	acceptInvitationButton;
    /**
     * Group names from the directory, sorted in place by sortGroupNameVector; buildList makes one
     * list item per element in this order.
     */
    private Vector groupVector;
    private ListView groupList;
    private ScrollGroup theScrollGroup;
    private GroupDirectory theGroupDirectory;
    private MainScreen theMainScreen;
    
    //Constructors    
    ChooseGroupDialog(MainScreen mS, WindowOwner owner) { 
	super("Choose a Group", 100, 100, 446, 238);
	setOwner(owner);
	theMainScreen = mS;        
	center();
	// The loader and the group directory both come from the running MainApp, so the application
	// must already be set up before this dialog is created.
	JarLoader loader = ((MainApp)Application.application()).getLoader();
	theGroupDirectory = ((MainApp)Application.application()).getGroupDirectory();
	theBackground = new ContainerView(0, 0, 446, 218);
	backgroundImage = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
	theBackground.setImage(backgroundImage);
	theBackground.setImageDisplayStyle(Image.TILED);
	theBackground.setBorder(null);	
	backgroundImage = Picture.pictureFromImage(loader.getImage("images/Choose Group/choosegroupwin02a.gif"));
	theBackground1 = new ContainerView(11, 5, backgroundImage.width(), backgroundImage.height());
	theBackground1.setImage(backgroundImage);
	theBackground1.setBorder(null);		
	Bitmap normalImg = Picture.pictureFromImage(loader.getImage("images/Buttons/enterE.gif"));
	Bitmap onImg = Picture.pictureFromImage(loader.getImage("images/Buttons/enterS.gif"));
	Bitmap disabledImg = Picture.pictureFromImage(loader.getImage("images/Buttons/enterD.gif"));	
	Bitmap rolloverImg = Picture.pictureFromImage(loader.getImage("images/Buttons/enterR.gif"));		
	// Each FourStateButton is sized to its normal image and sends its command string to this
	// dialog's performCommand.
	enterButton = new FourStateButton(299, 176, normalImg.width(), 
					  normalImg.height());
	enterButton.setTarget(this);
	enterButton.setCommand("enter");
	enterButton.setImage(normalImg);
	enterButton.setAltImage(onImg);
	enterButton.setDisabledImage(disabledImg);
	enterButton.setRolloverImage(rolloverImg);
	enterButton.setTransparent(true);
	normalImg = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelE.gif"));
	onImg = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelS.gif"));
	disabledImg = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelD.gif"));
	rolloverImg = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelR.gif"));	
	cancelButton = new FourStateButton(360, 176, normalImg.width(), 
					   normalImg.height());
	cancelButton.setTarget(this);
	cancelButton.setCommand("cancel");
	cancelButton.setImage(normalImg);
	cancelButton.setAltImage(onImg);
	cancelButton.setDisabledImage(disabledImg);
	cancelButton.setRolloverImage(rolloverImg);	
	cancelButton.setTransparent(true);	
	normalImg = Picture.pictureFromImage(loader.getImage("images/Buttons/editgroupE.gif"));
	onImg = Picture.pictureFromImage(loader.getImage("images/Buttons/editgroupS.gif"));
	rolloverImg = Picture.pictureFromImage(loader.getImage("images/Buttons/editgroupR.gif"));	
	disabledImg = Picture.pictureFromImage(loader.getImage("images/Buttons/editgroupD.gif"));
	editGroupListButton = new FourStateButton(170, 176, normalImg.width(), 
						  normalImg.height());
	editGroupListButton.setTarget(this);
	editGroupListButton.setCommand("edit group list");
	editGroupListButton.setImage(normalImg);
	editGroupListButton.setAltImage(onImg);		
	editGroupListButton.setRolloverImage(rolloverImg);
	editGroupListButton.setDisabledImage(disabledImg);
	editGroupListButton.setTransparent(true);		
	normalImg = Picture.pictureFromImage(loader.getImage("images/Buttons/acceptinvE.gif"));
	onImg = Picture.pictureFromImage(loader.getImage("images/Buttons/acceptinvS.gif"));
	rolloverImg = Picture.pictureFromImage(loader.getImage("images/Buttons/acceptinvR.gif"));		
	disabledImg = Picture.pictureFromImage(loader.getImage("images/Buttons/acceptinvD.gif"));
	acceptInvitationButton = new FourStateButton(27, 176, normalImg.width(), 
						     normalImg.height());
	acceptInvitationButton.setTarget(this);
	acceptInvitationButton.setCommand("accept invitation");
	acceptInvitationButton.setImage(normalImg);
	acceptInvitationButton.setAltImage(onImg);
	acceptInvitationButton.setRolloverImage(rolloverImg);
	acceptInvitationButton.setDisabledImage(disabledImg);
	acceptInvitationButton.setTransparent(true);	
	// ListView Construction
	groupList = new ListView(12, 74, 397, 300);		
	groupList.setTarget(this);	
	groupList.setVertResizeInstruction(View.BOTTOM_MARGIN_CAN_CHANGE);
	groupList.setHorizResizeInstruction(View.WIDTH_CAN_CHANGE);
	// A double click on a list item sends "enter", which acts the same as pressing the enter
	// button.
	groupList.setDoubleCommand("enter");
	// Fills and selects the list before it goes into the scroll group, so the entry for the
	// current group is selected when the dialog opens.
	updateList(theGroupDirectory.getCurrentGroupID());	
	// ScrollGroup construction
	theScrollGroup = new ScrollGroup(11, 78, backgroundImage.width(), 90);
	theScrollGroup.setHasVertScrollBar(true); // vertical scroll bar only	
	theScrollGroup.setContentView(groupList); // associate list to group	   	
	theBackground.addSubview(theBackground1);
	theBackground.addSubview(enterButton);
	theBackground.addSubview(cancelButton);
	theBackground.addSubview(editGroupListButton);
	theBackground.addSubview(acceptInvitationButton);	
	theBackground.addSubview(theScrollGroup);
	// All subviews must be added before showModally, because the constructor only returns after
	// the dialog is hidden.
	addSubview(theBackground);	
	showModally();  // run a new event loop until this dialog goes away
    }
    
    /**
     * Dispatches the button and list commands; "GroupList" is the command on each list item and is
     * ignored here, so a single click only changes the selection.
     */
    public void performCommand(String cmd, Object arg) {
	if (cmd.equals("enter")) {
	    // An empty list means the user is in no group, so nothing is requested and the user is
	    // told to create or join one.
	    if (groupVector.size() > 0) {
		String gName = "";
		int gID = 0;
		// Buttons are disabled while a request may be pending; each path below either re-enables
		// them or hides the dialog.
		enableButtons(false);
		// The selected title is mapped back to a group ID through the directory, so this relies on
		// group names being unique.
		gID = theGroupDirectory.getGroupID(groupList.selectedItem().title());
		Group currentGroup = new Group();
		currentGroup.setGroupID(new Integer(gID));
		MemberDirectory mDir = new MemberDirectory();   
		ServiceRegistry sR=((MainApp)Application.application()).getServiceRegistry();
		Service aService = sR.getServiceByName("MemDirService");
		    // is this the current group?
		if (theGroupDirectory.getCurrentGroupID() == gID) {
		    ModalDialog md = new ModalDialog("Choose Group", 
						     "You're already in that group!", 
						     1);
		    enableButtons(true);
		} else { // if not, change over			    
		    try {
			int iD = theGroupDirectory.getCurrentMemberID();
			rootView().setOverrideCursor(View.WAIT_CURSOR);
			// Asynchronous request: the reply arrives through Notify with the filled
			// MemberDirectory or with an error object, and the unique request number comes from
			// the registry.
			aService.getItemByID(sR.getUniqueRequestNumber(), currentGroup, mDir, iD, this);
		    } catch (Throwable e) {
			e.printStackTrace();
			// A failure while sending is passed to Notify as an error, which ends in the else
			// branch there: an error dialog and re-enabled buttons.
			Notify(0, FSIReceiver.ERROR, e);
		    }
		}
	    } else {
		ModalDialog md = new ModalDialog("Choose Group", 
						 "You must either create a new group or join an existing group.", 
						 1); 				
	    }
	} else if (cmd.equals("cancel")){
	    hide();
	} else if (cmd.equals("edit group list")) {
	    // The sub-dialogs receive this dialog, so they can call updateList after the group list
	    // changes.
	    EditGroupListDialog eGLDiag = new EditGroupListDialog(this);
	} else if (cmd.equals("accept invitation")) {
	    JoinGroupDialog iGDiag = new JoinGroupDialog(this, theGroupDirectory.getCurrentMemberID());
	} else if (cmd.equals("GroupList")) {	
	}
    }
    
    /**
     * Receives the outcome of the request started by "enter". A MemberDirectory means success;
     * anything else is treated as a failure.
     */
    public void Notify(int fsiStatusCode, String reason, Object anObject) {
	if (anObject instanceof MemberDirectory) {
	    Runtime.getRuntime().gc();
	    MemberDirectory mD = ((MemberDirectory)anObject);
	    MainApp app = (MainApp)Application.application();
	    ServiceRegistry sR = app.getServiceRegistry();
	    // The new member directory is registered before changeGroup runs, so code reached from the
	    // main screen sees the new group's members.
	    sR.setMemberDirectory(mD);		
	    // The group ID is read again from the current selection rather than kept from
	    // performCommand.
	    int gID = theGroupDirectory.getGroupID(groupList.selectedItem().title());		    
	    hide();	
	    theMainScreen.changeGroup(gID);
	} else if (anObject instanceof BinLabException && ((BinLabException)anObject).getStatus() == 1200) { // user already logged on
	    ModalDialog md = new ModalDialog("Choose Group", 
					     "Someone else is already logged on with your Username!", 
					     1);	
	    // In the status 1200 case only cancel is re-enabled, so the user can leave the dialog but
	    // not retry or edit.
	    cancelButton.setEnabled(true);	
	} else {
	    ModalDialog md = new ModalDialog("PeoplePost Error", 
					     "There was an error while getting the information for your new group.", 
					     1);
	    enableButtons(true);
	}
    }
    
    /**
     * Always accepts notifications, so replies are delivered whenever they arrive.
     */
    public boolean isReceptive() {
	return true;
    }
    
    /**
     * Order matters: the names must be sorted before buildList makes the items, and items must
     * exist before selectItemInList can find gID.
     */
    public void updateList(int gID) {
	groupVector = theGroupDirectory.getGroupNameList();
	sortGroupNameVector();
	buildList();
	selectItemInList(gID);
    }
    
    /**
     * Selects the item whose title equals gID's name, and falls back to the first item when no
     * title matches; an empty list stays unselected.
     */
    private void selectItemInList(int gID) {
	boolean itemSelected = false;
	String gName = theGroupDirectory.getGroupName(gID);
	for (int i=0; i < groupList.count(); i++){
	    if (gName.equals(groupList.itemAt(i).title())){
		itemSelected = true;
		groupList.selectItemAt(i);
	    }
	}
	if (!itemSelected && groupList.count() > 0)
	    groupList.selectItemAt(0);	
    }
    
    /**
     * Rebuilds every item from groupVector, then makes the list as tall as its items need, so the
     * scroll group can scroll over all of them.
     */
    private void buildList() {
	groupList.removeAllItems();
	for (int i=0; i < groupVector.size(); i++) {
	    ListItem alistItem = new ListItem();
	    alistItem.setTitle((String)groupVector.elementAt(i));	 
	    alistItem.setCommand("GroupList");
	    alistItem.setSelectedColor(Color.white);	    	    
	    groupList.addItem(alistItem);      
	}
	groupList.sizeTo(397, groupList.minSize().height);
	draw(new Rect(12, 74, 397, 100));
    }
    /**
     * Selection sort on a clone: each pass finds the smallest remaining name by uppercase
     * comparison, moves it into groupVector and removes it from the clone. For example, "beta",
     * "Alpha", "gamma" come out as "Alpha", "beta", "gamma".
     */
    private void sortGroupNameVector() {
	Vector tempVector = (Vector)groupVector.clone();
	String tempStr1 = "";
	String tempStr2 = "";
	// An empty vector starts as sorted, so the loop, which reads firstElement, never runs on an
	// empty clone.
	boolean sorted = tempVector.size() == 0;
	groupVector.removeAllElements();
	while (!sorted) {
	    String tempStr = (String)tempVector.firstElement();
	    for (int i = 0; i < tempVector.size(); i++) {
		String tempStr2a = (String)tempVector.elementAt(i);
		if (tempStr.toUpperCase().compareTo(tempStr2a.toUpperCase()) > 0) {
		    tempStr = tempStr2a;
		} 
	    }
	    // removeElement removes only one equal entry, so duplicate names survive, one per pass.
	    tempVector.removeElement(tempStr);
	    groupVector.addElement(tempStr);
	    if (tempVector.size() == 0) 
		sorted = true;
	}
    }
    
    /**
     * Sets all four buttons together, so they are locked and freed as a group while a request is
     * in flight.
     */
    private void enableButtons(boolean value) {
	enterButton.setEnabled(value);	
	cancelButton.setEnabled(value);
	editGroupListButton.setEnabled(value);
	acceptInvitationButton.setEnabled(value);
    }

}
