/*
 * Builds and runs the program's main window and drives its start-up. setUp builds the art,
 * workspace, menu, choice, tool and ad views and installs an empty feature; the constructor then
 * shows either the verification dialog or, after a partial update, a queued restart notice.
 * initializeGroupDirectory starts a chain of service requests whose replies come back through
 * Notify. A GroupDirectory reply connects the push client and picks a group through
 * initializeGroup and changeGroup. The MemberDirectory reply that follows builds the bulletin
 * browser and switches to it. activeFeature is shared by changeState, performCommand and doQuit,
 * and one wait dialog is shared by showDialog, changeDialog and hideDialog.
 */
package binary.familynet;

import COM.tolstoy.jconfig.FileRegistry;

import binary.DBConnect.IPInfo;
import binary.fsi.FSIFeature;
import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;
import binary.session.PushCallback;
import binary.updatermessages.UpdateStageInfo;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.IOException;

import netscape.application.Application;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.ExternalWindow;
import netscape.application.Font;
import netscape.application.FontChange;
import netscape.application.FoundationFrame;
import netscape.application.Menu;
import netscape.application.MenuItem;
import netscape.application.Picture;
import netscape.application.RootView;
import netscape.application.Target;
import netscape.application.TargetChain;
import netscape.application.View;
import netscape.util.Hashtable;

import unnamed.WindowFlag;

/**
 * Target lets menus and dialogs send commands to performCommand; FSIReceiver lets services deliver
 * their results to Notify.
 */
class MainScreen extends ExternalWindow
	implements Target, FSIReceiver {

	// Main window size, never resizes smaller.
	private static int MIN_WIN_WIDTH = 640;
	private static int MIN_WIN_HEIGHT = 460;
	private static String ALTER_TEXT = "alter text";
	
	
	/**
	 * Set to an EmptyFeature at the end of setUp, so it is non-null after construction; afterwards
	 * only changeState replaces it.
	 */
	private FSIFeature activeFeature = null;
	/**
	 * Stays null until the GroupDirectory reply arrives. doQuit checks for null, but the
	 * MemberDirectory branch of Notify does not, so that reply must come after the GroupDirectory
	 * one.
	 */
	private PushCallback thePushClient = null;
	/**
	 * Stays -1 until setMemberID is called, and it is sent with every directory request and
	 * stamped onto the GroupDirectory.
	 */
	private int memberID=-1;
	
	View theMainScreenArtV; 
	View theMainScreenArtH1;
	View theMainScreenArtH2;

	ContainerView adSpace;

	/**
	 *  This component manages main subcomponents:
	 * The browser component, a selection panel, 
	 * assorted navigation bars, buttons, an ad banner, etc.
	 */
	RootView root;
	ViewPanel workspace;
	MenuPanel theMenuPanel;
	ChoicePanel choicePanel;
	ToolPanel theToolPanel;

	/**
	 * Stays null until the first MemberDirectory reply; changeState("home"/"views"), isEditorOpen
	 * and saveInProgress dereference it.
	 */
	private BulletinBrowser bulletinBrowser;
	private OptionsPanel optionsFeature;

	MainApp application;

	private final Hashtable writeTable = new Hashtable();

	/**
	 * Builds the main window and either starts the verification
	 * or, after a partial update, asks for a restart.
	 */
	public MainScreen() {

		// allow user to resize main window
		setResizable(true);

		// setUp runs before either branch, so the menu, views and activeFeature exist before the
		// queued restart command can reach doQuit.
		setUp();

		WindowFlag.setMainOpen(true);
		
		// After a partial update the window is shown but verification is skipped, and a restart
		// command is queued instead.
		if ( (new UpdateStageInfo()).partialUpdate()) 
		{
			show();
			disableEverything();
			postRestartEvent();
		}
		else
		{
			new VerificationDialog(this);
			show();
		}

	}

	private void disableEverything()
	{
	} 
	
	private void postRestartEvent()
	{
		// The command is queued rather than run now, so it comes back later to performCommand's
		// RESTART_DIALOG_COMMAND branch after the constructor has returned.
		Application.application().performCommandLater(this, "RESTART_DIALOG_COMMAND", null);
	}
	
	public void initializeGroupDirectory()
	{
		// The wait dialog stays open through the whole request chain; changeGroup's showDialog
		// only rewrites its message, and hideDialog is called only before the group setup dialog.
		showDialog("Please wait one moment...\n retrieving group information.");	
		MainApp anApplication = (MainApp)
		Application.application();
	
		ServiceRegistry serviceRegistry =
			anApplication.getServiceRegistry();
			
		Service f =
			serviceRegistry.getServiceByName("MemDirService");
	
		// The reply is delivered to Notify's GroupDirectory branch. Any failure here, including a
		// null service, is only printed.
		try {
			int requestNumber =
				serviceRegistry.getUniqueRequestNumber();
	
			Member memberKey = new Member();
			GroupDirectory groupDirectory = new GroupDirectory(); 
			f.getItemByID(requestNumber, memberKey, groupDirectory, memberID, this); 			
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}	

	/**
	 * Initialize the group now
	 *
	 */
	private void initializeGroup()
	{
		// Choice order: the default group if its ID is positive, otherwise the first group,
		// otherwise the setup dialog. For example, with a default of 0 and a first group of 7,
		// group 7 is used.
		int theGroupID = 0;
				
		GroupDirectory dir = ((MainApp)Application.application()).getGroupDirectory();
		
		if ( dir.getDefaultGroupID()  > 0 )
		{				
			 theGroupID = dir.getDefaultGroupID();
		}
		else
		{				
			if ( dir.getFirstGroupID() > 0 )
			{
				theGroupID = dir.getFirstGroupID();
			}
			else
			{
				// no group ID!
				hideDialog();
				
				// The default ID is read again once this dialog is done. If it is still not
				// positive, changeGroup shows an error and quits.
				new SetUpAGroupDialog();
				
				theGroupID = dir.getDefaultGroupID();				
			}
		}
		
		changeGroup(theGroupID);		
		
	}
	
	/**
	 * switching to new group referenced by the given groupID.  
	 * @param theGroupID
	 */
	public void changeGroup(int theGroupID)
	{
		showDialog("Please wait one moment...\n retrieving group information.");		
		// Only positive IDs are requested. Zero or a negative ID shows an error and ends the
		// process through doQuit, with the wait dialog already opened above.
		if ( theGroupID > 0 )
		{
			MainApp anApplication = (MainApp)
			Application.application();
			
			// This is set before the request because Notify's MemberDirectory branch reads
			// getCurrentGroupID to title the window and build the browser.
			anApplication.getGroupDirectory().setCurrentGroupID(theGroupID);

			ServiceRegistry serviceRegistry =
				anApplication.getServiceRegistry();
				
			Service f =
				serviceRegistry.getServiceByName("MemDirService");
		
			try {
				int requestNumber =
					serviceRegistry.getUniqueRequestNumber();
	
				Group aGroup = new Group();
				aGroup.setGroupID(theGroupID);
				MemberDirectory memberDirectory = new MemberDirectory(); 
				// The reply arrives in Notify's MemberDirectory branch.
				f.getItemByID(requestNumber, aGroup, memberDirectory, memberID, this);			
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
		}
		else
		{
			new ModalDialog("Change Groups",
			                "Can't find group# " + theGroupID,
			                1);
			doQuit();
		}
	}

	/**
	 * A private method that does all of the actual construction of the subviews; called from
	 * the constructor.
	 */
	private void setUp() {
		
		application = (MainApp) Application.application();

		// images.jar must be added before the getImage calls below. A failure to add it is
		// silently ignored.
		JarLoader loader = application.getLoader();
		try {
			loader.addJarFile("images.jar");
		} catch (IOException io_error) {
		} 

		workspace = new ViewPanel(515, 440);

		theMenuPanel = new MenuPanel(this);

		theToolPanel = new ToolPanel(this);
		choicePanel = new ChoicePanel();

		theMainScreenArtV = new BitmapView(Picture.pictureFromImage(loader.getImage("images/Main Interface/Msquig.gif")), 515, 0, 26, 475);
		theMainScreenArtH1 = new BitmapView(Picture.pictureFromImage(loader.getImage("images/Main Interface/Mbottomsquig.gif")), 546, 113, 94, 16);
		theMainScreenArtH2 = new BitmapView(Picture.pictureFromImage(loader.getImage("images/Main Interface/Mbottomsquig.gif")), 546, 350, 94, 16);

		adSpace = new ContainerView();
		optionsFeature = new OptionsPanel();
		
		buildMenu();
		// The window starts at its minimum size and is then centred.
		this.setMinSize(MIN_WIN_WIDTH, MIN_WIN_HEIGHT);
		this.sizeTo(MIN_WIN_WIDTH, MIN_WIN_HEIGHT);
		this.center();

		root = this.rootView();
		application.setMainRootView(root);

		// MainScreenLayoutManager finds the subviews by index, so the addSubview order below must
		// stay as it is: vertical art 0, upper art 1, lower art 2, workspace 3, menu panel 4,
		// choice panel 5, tool panel 6, ad space 7.
		root.setLayoutManager(new MainScreenLayoutManager());
		root.addSubview(theMainScreenArtV);
		root.addSubview(theMainScreenArtH1);
		root.addSubview(theMainScreenArtH2);
		root.addSubview(workspace);
		root.addSubview(theMenuPanel);
		root.addSubview(choicePanel);
		root.addSubview(theToolPanel);
		root.addSubview(adSpace);

		this.setTitle("PeoplePost Online Service");

		ContainerView bannerView = new ContainerView();
		bannerView.setBorder(new ImageBorder(loader, "Madbanner"));
		bannerView.setBackgroundColor(Color.black);
		BitmapView logoView = new BitmapView(Picture.pictureFromImage(loader.getImage("images/Main Interface/LogoPanel.gif")), 0, 0, 114, 66);
		adSpace.setLayoutManager(new AdSpaceLayoutManager());
		adSpace.addSubview(bannerView);
		adSpace.addSubview(logoView);
		adSpace.setBorder(null);

		bannerView.addSubview(new AdView());

		// This initial layout positions every subview before the window is shown.
		root.layoutView(0,0);

		// The placeholder feature gives changeState something to deactivate before any real
		// feature exists.
		activeFeature = new EmptyFeature();
		activeFeature.activate(workspace, choicePanel, menu());

	} 

	/*
	 * changeState switches the active feature for the given mode.
	 */
	public void changeState(String newState) {
		// "home" and "views" share the bulletin browser and differ only by mode, which is set even
		// when the browser is already active. Features are swapped only on an actual change, and
		// unknown states are ignored.
		if (newState.equals("home")) {
			bulletinBrowser.setMode("home");
			if (activeFeature != bulletinBrowser) {
				activeFeature.deactivate();
				bulletinBrowser.activate(workspace, choicePanel, menu());
				activeFeature = bulletinBrowser;
			}
		}
		else if (newState.equals("views")) {
			bulletinBrowser.setMode("views");
			if (activeFeature != bulletinBrowser) {
				activeFeature.deactivate();
				bulletinBrowser.activate(workspace, choicePanel, menu());
				activeFeature = bulletinBrowser;
			}
		}
		else if (newState.equals("special")) {
			if (activeFeature != optionsFeature) {
				activeFeature.deactivate();
				optionsFeature.activate(workspace, choicePanel, menu());
				activeFeature = optionsFeature;
			}
		}

	}
		
	/**
	 * Handles the items coming back from the services:
	 *
	 * 1. A pushed Bulletin, handed on to the bulletinBrowser.
	 * 2. The GroupDirectory of the member, after which the push client is
	 *    connected and the group is initialized.
	 * 3. The MemberDirectory of the current group, after which the
	 *    bulletinBrowser is created.
	 * 4. An Exception, which is logged.
	 */

	public void Notify(int requestNumber, String FSIName, Object itemRequested) {
		// A Bulletin that arrives before the browser exists matches no branch and is dropped.
		if ( itemRequested instanceof Bulletin && bulletinBrowser != null )
		{
			((Bulletin)itemRequested).setJustPushed(true);
			bulletinBrowser.pushBulletin(requestNumber, (Bulletin) itemRequested);  
		}
		else if ( itemRequested instanceof GroupDirectory )
		{
			// update stored information
			MainApp anApplication =
				(MainApp) Application.application();
			
			GroupDirectory dir = (GroupDirectory)itemRequested;
			// The member ID is stamped onto the directory before it is stored for the rest of the
			// application.
			dir.setCurrentMemberID(memberID);			
			anApplication.setGroupDirectory(dir);
			
			ServiceRegistry serviceRegistry =
				application.getServiceRegistry();
			thePushClient = new PushCallback(this, serviceRegistry);
			// The push client joins the directory's current group; initializeGroup may then switch
			// to a different group.
			thePushClient.connect(memberID, dir.getCurrentGroupID(), IPInfo.getSessionServerIPAddress());
					
			initializeGroup();
		}
		else if  ( itemRequested instanceof MemberDirectory )
		{			
			MemberDirectory dir = (MemberDirectory)itemRequested;
			MainApp anApplication = (MainApp)Application.application();			
			anApplication.getServiceRegistry().setMemberDirectory(dir);
			
			// get the group dir and the id that was last set
			GroupDirectory groupDir = anApplication.getGroupDirectory();
			int groupID = groupDir.getCurrentGroupID();			
			setWindowTitle(groupDir.getGroupName(groupID));
			
			// A new browser is built on every member directory reply, that is, after every
			// changeGroup. changeState then deactivates the previous active feature, which may be
			// the old browser, because the new object never equals activeFeature.
			bulletinBrowser = new BulletinBrowser(groupID, this);
			theMenuPanel.initialize();
			changeState("home");
				
			// This moves the push client to the group just loaded.
			thePushClient.setChannel(groupID);			
		}
		else if(itemRequested instanceof Exception){
			System.err.println ("MainScreen: Notify: got an exception back from the OMP");
			System.err.println (itemRequested.toString());
			System.err.println (((Exception) itemRequested).getMessage());		
		}	

	}
	
	public void setWindowTitle ( String title )
	{
		// The group name is appended to a fixed prefix.
		this.setTitle( "PeoplePost Online Service Version 1.0 - " + title);	
	}
	
	public void ErrorStatus(boolean isError) { }

	public void setMemberID ( int id )
	{
		memberID = id;	
	}
	
	/**
	 * Carry out the command sent to the main window
	 * by the menus, dialogs and views such as a browser trash button.
	 *
	 * @param cmd String command
	 * @param arg Object argument
	 */
	public void performCommand(String cmd, Object arg) {		
		// The argument is handed unchanged to whichever feature is active.
		if (cmd.equals("trash")) {
			if (activeFeature != null) {
				activeFeature.doTrash(arg);
			}
		}
		else if (cmd.equals("DoQuit")) {			
			// The confirmation dialog sends "quitYes" back to this window; only that command
			// quits.
			new YesNoDialog("Quit PeoplePost","Are you sure you want to quit?",
			this,"quitYes");
		}
		else if (cmd.equals("quitYes")) {
			doQuit();
		}
		else if (cmd.equals("DoAbout")) {
			new AboutDialog();
		}
		else if (cmd.equals("DoGetStarted")) {			
			new GettingStartedDialog();
		}
		else if ( cmd.equals("DoWebHelp"))
		{
			String url = "http://www.product.example/pgs/ptut.htm";
			launchBrowser(url);
		}
		else if ( cmd.equals("DoSupport"))
		{
			String url = "http://www.product.example/pgs/psup.htm";
			launchBrowser(url);
		}
		else if (cmd.equals("setFont")) {
			// arg must be a MenuItem whose data is one of the FontChange objects attached in
			// buildMenu.
			setFont(((MenuItem) arg).data());
		}
		else if (cmd.equals("RESTART_DIALOG_COMMAND"))
		{
			// The notice is shown and then the process ends.
			new ModalDialog("Update Restart","The software update you just received requires that PeoplePost be restarted.\nClick OK, then launch PeoplePost again.", 1);
			doQuit();
		}
			
	} 

	/** 
	 * Creates the pulldown menus and their items for the main window.
	 */

	private void buildMenu() {
		// itemAt is given MenuInterface constants as positions, so those constants must match the
		// order in which the items are added below.
		Menu top = new Menu(true);

		// The first menu ---------------------------------------

		Menu mfile = top.addItemWithSubmenu("File").submenu();

		mfile.addItem("About", "DoAbout", this);
		mfile.addSeparator();
		mfile.addItem("Save", 'S', "DoSave", this);
		mfile.addItem("Post", "DoPost", this);
		mfile.addItem("Print", 'P', "DoPrint", this);
		mfile.addItem("Quit", 'Q', "DoQuit", this);

		mfile.itemAt(MenuInterface.FILEMENU_ABOUT).setEnabled(true);
		mfile.itemAt(MenuInterface.FILEMENU_SAVE).setEnabled(false);
		mfile.itemAt(MenuInterface.FILEMENU_POST).setEnabled(false);
		mfile.itemAt(MenuInterface.FILEMENU_PRINT).setEnabled(false);
		mfile.itemAt(MenuInterface.FILEMENU_QUIT).setEnabled(true);

		// The second menu --------------------------------------

		Menu medit = top.addItemWithSubmenu("Edit").submenu();

		medit.addItem("Cut", 'X', "cut", TargetChain.applicationChain());
		medit.addItem("Copy", 'C', "copy", TargetChain.applicationChain());
		medit.addItem("Paste", 'V', "paste", TargetChain.applicationChain());

		medit.itemAt(MenuInterface.EDITMENU_CUT).setEnabled(true);
		medit.itemAt(MenuInterface.EDITMENU_COPY).setEnabled(true);
		medit.itemAt(MenuInterface.EDITMENU_PASTE).setEnabled(true);

		// The third menu ----------------------------------------

		Menu mlayout = top.addItemWithSubmenu("Layout").submenu();

		mlayout.addItem("Insert Page", 'A', "Add Page", this);

		mlayout.itemAt(MenuInterface.LAYOUTMENU_INSERT).setEnabled(false);

		// The font list
		MenuItem fontSubmenu = mlayout.addItemWithSubmenu("Font");
		Menu fontlist = fontSubmenu.submenu();

		// Each font name reported by the AWT toolkit gets one item, carrying a FontChange with
		// that name.
		String fontNames[] = Toolkit.getDefaultToolkit().getFontList();

		for (int i = 0; i < fontNames.length; i++) {
			MenuItem mi = new MenuItem(fontNames[i], "setFont", this);
			FontChange fontchange = new FontChange(fontNames[i], -1, -1);
			mi.setData(fontchange);
			fontlist.addItemAt(mi, i);
		}
		// The Font, Size and Style submenus are built but start disabled.
		fontSubmenu.setEnabled(false);

		// The font size list
		MenuItem sizeSubmenu = mlayout.addItemWithSubmenu("Size");
		Menu fontsizes = sizeSubmenu.submenu();
		for (int i = 0; i < 6; i++) {
			// The sizes run in steps of 2, so i = 0 gives 10 and i = 5 gives 20.
			MenuItem mi = new MenuItem(String.valueOf(10 + i * 2), "setFont", this);
			FontChange fontchange = new FontChange("null name", -1, 10 + i * 2);
			mi.setData(fontchange);
			fontsizes.addItemAt(mi, i);
		}
		sizeSubmenu.setEnabled(false);

		// The font style list
		MenuItem styleSubmenu = mlayout.addItemWithSubmenu("Style");
		Menu fontstyles = styleSubmenu.submenu();
		MenuItem fontstyle;

		fontstyle = new MenuItem("Plain", "setFont", this);
		FontChange fontchange_ = new FontChange("null name", Font.PLAIN, -1);

		fontstyle.setData(fontchange_);
		fontstyles.addItemAt(fontstyle, 0);

		fontstyle = new MenuItem("Bold", "setFont", this);
		fontchange_ = new FontChange("null name", Font.BOLD, -1);

		fontstyle.setData(fontchange_);
		fontstyles.addItemAt(fontstyle, 1);

		fontstyle = new MenuItem("Italic", "setFont", this);
		fontchange_ = new FontChange("null name", Font.ITALIC, -1);

		fontstyle.setData(fontchange_);
		fontstyles.addItemAt(fontstyle, 2);
		styleSubmenu.setEnabled(false);

		// The fourth menu ----------------------------------------

		Menu msupport = top.addItemWithSubmenu("Support").submenu();

		msupport.addItem("Getting Started", "DoGetStarted", this);
		msupport.addItem("Web Tutorial", "DoWebHelp", this);		
		msupport.addItem("Customer Support", "DoSupport", this);

		msupport.itemAt(MenuInterface.HELPMENU_GETSTART).setEnabled(true);
		msupport.itemAt(MenuInterface.HELPMENU_WEBHELP).setEnabled(true);
		msupport.itemAt(MenuInterface.HELPMENU_SUPPORT).setEnabled(true);

		this.setMenu(top);

	} 

	/**
	 * doQuit is called after the quit is confirmed, when the window is closed,
	 * or when the program can't go on.
	 * doQuit unconditionally ends the process.
	 */

	private void doQuit() {
		try {
			if (activeFeature != null) {
				activeFeature.doQuit();
			}

			// The browser is also shut down when it is not the active feature, but it is never
			// shut down twice.
			if ((bulletinBrowser != null) && (activeFeature != bulletinBrowser)) {
				bulletinBrowser.doQuit();
			}
		}
		catch (Exception e) {
			System.err.println("Dag Nabbit! Something went wrong while quitting the active " +
			                   "feature or the browser.");
			e.printStackTrace();
		}

		// The disconnect happens even if feature cleanup threw an exception.
		if (thePushClient != null)
				thePushClient.disconnect();
		
		dispose();
		Application.application().stopRunning();

		try {
			// If exiting is not permitted, the SecurityException is ignored and the process relies
			// on the dispose and stopRunning calls above.
			System.exit(0);
		}
		catch (SecurityException e) {
		}

	} 

	/**
	 * setFont passes the font change from the pulldown menu on along
	 * the application target chain.
	 * @param font
	 */

	private void setFont(Object font) {
		// The font change is queued on the application target chain instead of being applied
		// directly.
		application.performCommandLater(TargetChain.applicationChain(), "setFont", font);
	} 

	/**
	 * Target interface required method.
	 * @return true
	 */

	public boolean isReceptive() {
		return true;
	} 

	/**
	 * Return the native AWT Window that is a component of this ExternalWindow.
	 */

	public FoundationFrame frame() {
		// This casts the underlying AWT window held by ExternalWindow.
		return (FoundationFrame) awtWindow;
	} 


	public boolean isEditorOpen() {
		// This needs the MemberDirectory reply to have created the browser.
		return bulletinBrowser.isEditorOpen();
	}

	public boolean saveInProgress() {
		return bulletinBrowser.saveInProgress();
	}
	
	public void launchBrowser(String url)
	{
		int theErr;
		// A nonzero result is the launch error code and is only printed.
		if ((theErr = FileRegistry.launchURL(url, 0, null)) != 0)
						System.err.println("can't launch browser, theErr=" + theErr);
	}
	
	public void windowClosing(WindowEvent event)
	{
		// Closing the window quits at once, without the confirmation that the Quit menu item
		// shows.
		doQuit();		
	}
	
	private ModalDialog MessageDialog = null;
	
	public void showDialog(String Message)
	{
		// Only one wait dialog exists at a time; a second call only rewrites its message.
		if(MessageDialog == null)
			MessageDialog = new ModalDialog("PeoplePost", Message, 0);
		else
			changeDialog(Message);
	}
	
	public void changeDialog(String NewMessage)
	{
		if(MessageDialog != null)
			MessageDialog.changeMessage(NewMessage);
	}
	
	public void hideDialog()
	{
		if(MessageDialog != null)		
			MessageDialog.hide();
			
		// The field is cleared so that the next showDialog creates a fresh dialog.
		MessageDialog = null;
	}	

}
