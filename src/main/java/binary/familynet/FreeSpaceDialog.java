/*
 * Shows the group's storage use, fetched afresh from the member directory service. The constructor
 * builds the window and the bar, puts up a retrieving message and asks the service for the current
 * member's group directory, with this dialog as receiver; it does not show itself. Notify does the
 * rest. A GroupDirectory result is installed in the application and fills the labels and bar
 * before the dialog is shown. Any other result, including an exception raised by the request,
 * hides the message and reports an error. OK just hides the dialog.
 */
package binary.familynet;

import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.MouseEvent;
import netscape.application.Picture;
import netscape.application.Target;
import netscape.application.TextField;
import netscape.application.WindowOwner;

class FreeSpaceDialog extends UIDialog implements FSIReceiver,Target {

    private Bitmap backgroundImage;
    private ContainerView theBackground, theBackground1, theBackground2, theBackground3;
    private FourStateButton okButton;
    private FreeSpaceBar theFreeSpaceBar;
    private TextField currentField;
    private TextField maxField;
    private TextField freeField;

    private int maxSize;
    private int currentSize;
    private ModalDialog RetrievingDialog;

    FreeSpaceDialog(WindowOwner owner) {
	super("Free Space", 100, 100, 402, 288);

	MainApp myApp = (MainApp) Application.application();
	JarLoader loader = myApp.getLoader();

	// make sure alert is properly enclosed in it's window
	this.setOwner(owner);

	center();

	// set dialog background
	backgroundImage = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
	theBackground = new ContainerView(0, 0, 402, 288);
	theBackground.setImage(backgroundImage);
	theBackground.setImageDisplayStyle(Image.TILED);
	theBackground.setBorder(null);


	// add images
	backgroundImage = Picture.pictureFromImage(loader.getImage("images/Free Space/freespacewin07a.gif"));
	theBackground1 = new ContainerView(27, 45, backgroundImage.width(), backgroundImage.height());
	theBackground1.setImage(backgroundImage);
	theBackground1.setBorder(null);

	backgroundImage = Picture.pictureFromImage(loader.getImage("images/Free Space/freespacewin07b.gif"));
	theBackground2 = new ContainerView(84, 171, backgroundImage.width(), backgroundImage.height());
	theBackground2.setImage(backgroundImage);
	theBackground2.setBorder(null);

	backgroundImage = Picture.pictureFromImage(loader.getImage("images/Free Space/freespacewin07c.gif"));
	theBackground3 = new ContainerView(209, 171, backgroundImage.width(), backgroundImage.height());
	theBackground3.setImage(backgroundImage);
	theBackground3.setBorder(null);

	// create ok button
        Bitmap okButtonEnabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/okE.gif"));
        Picture okButtonSelectedImage = Picture.pictureFromImage(loader.getImage("images/Buttons/okS.gif"));
        Picture okButtonRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/okR.gif"));
        Picture okButtonDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/okD.gif"));
        okButton = new FourStateButton(340,220,okButtonEnabledImage.width(),okButtonEnabledImage.height());
        okButton.setTarget(this);
        okButton.setCommand("Ok");
        okButton.setImage(okButtonEnabledImage);
        okButton.setAltImage(okButtonSelectedImage);
        okButton.setRolloverImage(okButtonRolloverImage);
        okButton.setDisabledImage(okButtonDisabledImage);
	okButton.setTransparent(true);

	//create FreeSpaceBar
	theFreeSpaceBar = new FreeSpaceBar(50, 115, 300, 40);
	

	//Fire up a dialog while waiting for the information (before asking: the answer may come at once)
	RetrievingDialog = new ModalDialog("PeoplePost","Retrieving information . . .  one moment please.",0);
                // *** get directory size
                Member requestedMember = new Member();
		GroupDirectory theGD = new GroupDirectory();
    		Service theMDS;
    
   		MainApp theMainApp = (MainApp)Application.application();
   		ServiceRegistry theServiceRegistry = theMainApp.getServiceRegistry();
    
    		theMDS = theServiceRegistry.getServiceByName("MemDirService");
    
		GroupDirectory myGroupDirectory = (theMainApp.getGroupDirectory());

    		// The request carries the current member's ID twice, in the Member object and as a
    		// separate argument.
    		requestedMember.setID(myGroupDirectory.getCurrentMemberID());
    
    		try 
    			{
				theMDS.getItemByID(theServiceRegistry.getUniqueRequestNumber(), requestedMember, theGD, myGroupDirectory.getCurrentMemberID(), this);
			}
    		catch(Throwable e)
    			{
    				e.printStackTrace();
    				// A failed request goes through the same path as a service failure: the
    				// Throwable is not a GroupDirectory, so Notify takes its error branch.
    				Notify(0, FSIReceiver.ERROR, e);
    			}
    		

	// add everything to the background
	theBackground.setBorder(null);
    	addSubview(theBackground);
	theBackground.addSubview(theBackground1);
	theBackground.addSubview(theBackground2);
	theBackground.addSubview(theBackground3);
	theBackground.addSubview(theFreeSpaceBar);
	theBackground.addSubview(okButton);

    }

    //Implements Target
    public void performCommand(String theCommand, Object theArg)
	{

		// Matches the "Ok" command string set on the button, capital O included.
		if (theCommand.equals("Ok"))
			{
			   	hide();
			}
	}

     //Implements FSIReceiver - Notify and isReceptive
    public void Notify(int retVal,String errorDetails,Object theObject)
	{
	    if (theObject instanceof GroupDirectory) 
		{
		    MainApp myApp = (MainApp) Application.application();
		    GroupDirectory currGroupDirectory = myApp.getGroupDirectory();
		    GroupDirectory newGroupDirectory = (GroupDirectory)theObject;

		    // The current member and group IDs are copied from the application's existing
		    // directory onto the fresh one before it replaces the old, so code reading them from
		    // the application keeps the same values.
		    newGroupDirectory.setCurrentMemberID(currGroupDirectory.getCurrentMemberID());
 		    newGroupDirectory.setCurrentGroupID(currGroupDirectory.getCurrentGroupID());

		    myApp.setGroupDirectory(newGroupDirectory);
		    				
		    maxSize = newGroupDirectory.getMaxSize();
		    currentSize	= newGroupDirectory.getCurrentSize();
		    maxField = TextField.createLabel("MAX            = ".concat(String.valueOf(maxSize)));
		    maxField.moveTo(20, 210);
		    
		    currentField = TextField.createLabel("CURRENT = ".concat(String.valueOf(currentSize)));
		    currentField.moveTo(20, 225);
		    
		    // Free space is max minus current, so a 1,000,000 max with 750,000 used shows FREE =
		    // 250000; the figure goes negative when the group is over its limit.
		    freeField = TextField.createLabel("FREE          = ".concat(String.valueOf(maxSize - currentSize)));
		    freeField.moveTo(20, 240);
		    theBackground.addSubview(maxField);
		    theBackground.addSubview(currentField);
		    theBackground.addSubview(freeField);
		    
		    //Take down modal dialog
		    RetrievingDialog.stopAnimation();			
		    RetrievingDialog.hide();
						

		    //update bar with current data
		    theFreeSpaceBar.updateBar( currentSize, maxSize );
		    // The dialog first becomes visible here, after the labels and bar hold the new
		    // figures.
		    show();
		}
	    else
		{
		    RetrievingDialog.stopAnimation();			//Take down modal dialog

		    RetrievingDialog.hide();

		    // The dialog is shown only while the error message is raised and is hidden right
		    // after, so on failure it ends up hidden.
		    show();
		    ModalDialog theDialog =  new ModalDialog("PeoplePost","An error has occurred while retrieving your information.",1);

		    hide();
		}
	}
    
    public boolean isReceptive()
    {
	return true;
    }
    
    public void mouseMoved(MouseEvent theMouseEvent){
    }

    public void mouseUp(MouseEvent theMouseEvent){
	// Marking the view dirty after a mouse release makes the window redraw.
	setDirty(true);
    }

}
