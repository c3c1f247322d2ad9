/*
 * Lets a member join an existing group by entering its name and an invitation number, and sends
 * them as a Group through the member directory service. It opens either from a group-setup dialog,
 * using the current member ID, or from a group chooser with an explicit member ID. On success the
 * setup path makes the joined group the default and closes both dialogs, while the chooser path is
 * told to refresh its list. Both constructors run initialize, which builds the views and shows the
 * dialog modally. Accept disables the buttons and writes the request, and Notify reads the reply
 * and either records the new group or reports an error.
 */
package binary.familynet;

import binary.exceptions.BinLabException;
import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Target;

class JoinGroupDialog   extends UIDialog 
implements FSIReceiver, Target
							 	                               {	
	/**
	 * Only one of owner and SetupOwner is set, depending on the constructor; the Setup flag
	 * records which one, and Notify uses it to choose whom to update.
	 */
	private ChooseGroupDialog owner;
	private SetUpAGroupDialog SetupOwner;							
	private Bitmap backgroundImage;
	ContainerView theBackground;
	ContainerView theBackground1;
	ContainerView theBackground2;
	ContainerView theBackground3;
	private FourStateButton acceptButton;
	private FourStateButton cancelButton;
	private		LimitedTextField groupNameField;
	private		LimitedTextField invitationField;
	/**
	 * Member the join is written for; on the setup path it is the directory's current member ID
	 * when the dialog is built.
	 */
	private int theMemberID;
	private boolean Setup = false;
	
JoinGroupDialog(SetUpAGroupDialog theOwner)
							{
	super("Accept Invitation",100,100,335,213);
	SetupOwner = theOwner;
	Setup = true;
	MainApp app = (MainApp) Application.application();
	GroupDirectory groupDirectory = app.getGroupDirectory();
	theMemberID = groupDirectory.getCurrentMemberID();
	initialize();	
								}
								
JoinGroupDialog(ChooseGroupDialog theOwner, int memberID)
							{
	super("Accept Invitation",100,100,335,213);
	owner = theOwner;
	theMemberID = memberID;
	initialize();	
								}								
	
/**
 * Called last by both constructors, after the owner fields and member ID are set, because it ends
 * with showModally and the buttons can fire once the dialog is up.
 */
private void initialize(){
	
		MainApp app=(MainApp) Application.application();
	
		JarLoader loader = app.getLoader();

		center();
		backgroundImage =
			Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
		int theDialogWidth = 335;
		int theDialogHeight = 213;
		// Tiled base view matching the dialog's 335 by 213 size; slices, buttons and fields are
		// placed into it at fixed coordinates.
		theBackground = new ContainerView(0,0,theDialogWidth,theDialogHeight);
		theBackground.setImage(backgroundImage);
		theBackground.setImageDisplayStyle(Image.TILED);
		theBackground.setBorder(null);
		
		
		backgroundImage =
		Picture.pictureFromImage(loader.getImage("images/Join Group/joingroupwin10a.gif"));
		theBackground1 = new ContainerView(5,10,

					    backgroundImage.width(),backgroundImage.height());
		theBackground1.setImage(backgroundImage);
		theBackground1.setBorder(null);
		
		backgroundImage =
		Picture.pictureFromImage(loader.getImage("images/Join Group/joingroupwin10b.gif"));
		theBackground2 = new ContainerView(12,97,

					    backgroundImage.width(),backgroundImage.height());
		theBackground2.setImage(backgroundImage);
		theBackground2.setBorder(null);
		
		backgroundImage =
		Picture.pictureFromImage(loader.getImage("images/Join Group/joingroupwin10c.gif"));
		theBackground3 = new ContainerView(12,117,
				
 					    backgroundImage.width(),backgroundImage.height());
		theBackground3.setImage(backgroundImage);
		theBackground3.setBorder(null);
		
		

		int theX;
		int theY;
	
		Bitmap acceptImage = Picture.pictureFromImage(loader.getImage("images/Buttons/acceptE.gif"));
		Picture acceptAltImage = Picture.pictureFromImage(loader.getImage("images/Buttons/acceptS.gif"));
		Picture acceptRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/acceptR.gif"));
		Picture acceptDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/acceptD.gif"));
		theX = 167;
		theY = 148;
		
		acceptButton = new FourStateButton(theX, theY, acceptImage.width(), acceptImage.height());
		acceptButton.setTarget(this);
		acceptButton.setCommand("accept");
		acceptButton.setImage(acceptImage);
		acceptButton.setAltImage(acceptAltImage);
		acceptButton.setRolloverImage(acceptRolloverImage);
		acceptButton.setDisabledImage(acceptDisabledImage);
		acceptButton.setTransparent(true);
		
		Bitmap cancelImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelE.gif"));
		Picture cancelAltImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelS.gif"));
		Picture cancelRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelR.gif"));
		Picture cancelDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelD.gif"));
		theX = 247;
		theY = 151;
		cancelButton = new FourStateButton(theX, theY, cancelImage.width(), cancelImage.height());
		cancelButton.setTarget(this);
		cancelButton.setCommand("Cancel");
		cancelButton.setImage(cancelImage);
		cancelButton.setAltImage(cancelAltImage);
		cancelButton.setRolloverImage(cancelRolloverImage);
		cancelButton.setDisabledImage(cancelDisabledImage);
		cancelButton.setTransparent(true);
		
	     groupNameField = new LimitedTextField(104,94,200,18,50);
	     
	     invitationField = new LimitedTextField(104,114,200,18,20);
	     	     
	     // Tab and Backtab both move to the other field, so with two fields either key simply
	     // toggles between them.
	     groupNameField.setTabField(invitationField);
	     groupNameField.setBacktabField(invitationField);
		invitationField.setTabField(groupNameField);
		invitationField.setBacktabField(groupNameField);	     

		theBackground.addSubview(theBackground1);
		theBackground.addSubview(theBackground2);	
		theBackground.addSubview(theBackground3);
		theBackground.addSubview(acceptButton);
		theBackground.addSubview(cancelButton);
		theBackground.addSubview(groupNameField);
		theBackground.addSubview(invitationField);
		// The background is attached before showModally, so the dialog is complete when it
		// appears.
		addSubview(theBackground);
		showModally();
	
}

public void performCommand(String theCommand, Object sender){
	
			// Both buttons are greyed before the request. Only a negative reply code re-enables
			// both, the exception paths re-enable only Cancel, and a positive reply hides the
			// dialog.
			if (theCommand.equals("accept")) {
								
							enableButtons(false);	//grey out buttons
							Group theGroup = new Group();
							theGroup.setGroupName(groupNameField.stringValue());
							theGroup.setInvitationNum(invitationField.stringValue());
		
							ServiceRegistry theServiceRegistry = ((MainApp)
							   				Application.application()).getServiceRegistry();
											  			 
							Service theService =
												theServiceRegistry.getServiceByName
							       						("MemDirService");
											   					
							// If the request cannot be issued, the failure goes through Notify
							// with the ERROR name, so a BinLabException shows its status code and
							// any other Throwable gets the generic message.
							try {
							   		theService.writeData(theServiceRegistry.getUniqueRequestNumber(),
					 							theGroup,
					  							theMemberID,
					  							this);
					  							
								}
							 // end try
							catch(Throwable theException) { theException.printStackTrace(); Notify(0, FSIReceiver.ERROR, theException);}
									
												
						} // end accept button
						
			else if (theCommand.equals("Cancel")) {
						hide();
							}
												

}// end performCommand

/**
 * Replies are an Integer code or an exception. A positive Integer is the joined group's ID: it is
 * added to the group directory under the name still in the field, and then it is either made the
 * default with both dialogs closed, or passed to the chooser's updateList. Zero is only logged and
 * leaves both buttons disabled.
 */
public void Notify(int notificationType, String repName, Object result)
					{
					
	if(result instanceof Integer){
					Integer returnValue = (Integer)result;
										 
					if (returnValue.intValue() > 0) {
													    
					MainApp app = (MainApp) Application.application();
					GroupDirectory groupDirectory = app.getGroupDirectory();
					groupDirectory.addGroup((Integer) result, groupNameField.stringValue());
					if(Setup){
						 groupDirectory.setDefaultGroupID((Integer) result);
						 hide();
						 SetupOwner.hide();
						 }
					else{
						owner.updateList((Integer) result);
						hide();
						}	   
					

													}
					else if (returnValue.intValue() < 0) { // server returned an error code
													// Each listed code gets its own message, and any
													// other negative code is shown with its number; for
													// example, -1020 gives the generic text ending
													// "(Error code = -1020)". Both buttons come back so
													// the user can edit the fields and retry.
													String theErrorMessage = "";
													if(returnValue.intValue() == -1010)
														theErrorMessage = "Sorry, the server is unavailable at the moment. Please try again later.";
													else if(returnValue.intValue() == -1013)
														theErrorMessage = "You already belong to that group.";	
													else if(returnValue.intValue() == -1014)
														theErrorMessage = "The group name you entered is invalid. Please try again.";	
													else if(returnValue.intValue() == -1015)
														theErrorMessage = "The invitation number you entered is invalid for that group.  Please try again.";																											
													else theErrorMessage = "Sorry, an error occurred while accepting invitation. (Error code = " + returnValue.intValue() + ")";	
													new ModalDialog("Accept Invitation Error", theErrorMessage, 1);
													enableButtons(true);
												  									}
												  
					else { // unknown error occurred while joining
							System.err.println("Zero returned on join group");
						 }
							}	//end integer instanceof							
										
									
				else if (result instanceof BinLabException) {
																int theErrorCode = (((BinLabException) result).getStatus());
																String theMessage ="Sorry, an error occurred while trying to join. Error code = " + theErrorCode;
																new ModalDialog("Accept Invitation Error", theMessage, 1);
																// Only Cancel is re-enabled here and Accept stays
																// greyed, so after an exception the user can only
																// close the dialog.
																cancelButton.setEnabled(true);
															}
				else {		
																// unknown error occurred while joining
																new ModalDialog("Accept Invitation Error", "Sorry, an error occurred while trying to join.", 1);
																cancelButton.setEnabled(true);
						    									} 
									}// end Notify
									
	/**
	 * Greys out or restores both buttons together.
	 */
	private void enableButtons(boolean anEnable) {
												
												acceptButton.setEnabled(anEnable);	
												cancelButton.setEnabled(anEnable);
												   }



	public boolean isReceptive() {
									// Always true, so this dialog is always reported as ready for
									// results.
									return true;
									}								

}// end class
