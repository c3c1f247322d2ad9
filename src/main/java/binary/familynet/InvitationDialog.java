/*
 * Shows a form for inviting people by email into one of the user's groups, and fills in the
 * sender's own details once they arrive from the member directory service. The constructor builds
 * every view and then requests the current member's record, passing this dialog as the receiver.
 * Notify hands a returned Member to initializeDialog, which fills the sender fields, keeps the
 * member's brand and only then shows the dialog. The Send button runs gatherData, which splits the
 * recipient text with parseString, checks each recipient and the sender with isValidEmailAddress,
 * and writes one Email to the same service. The group popup and groupVector must stay in step,
 * because the chosen title is mapped back to its ID through groupVector.
 */
package binary.familynet;

import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;
import binary.updatermessages.BrandInfo;

import java.io.IOException;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.MouseEvent;
import netscape.application.Picture;
import netscape.application.Popup;
import netscape.application.ScrollGroup;
import netscape.application.TextField;
import netscape.application.TextView;
import netscape.application.View;
import netscape.application.WindowOwner;
import netscape.util.Vector;

public class InvitationDialog	extends UIDialog
							implements FSIReceiver {
	/**
	 * Scratch holder: each image loaded in the constructor passes through it on its way to a view,
	 * so after construction it holds the last slice loaded.
	 */
	private Bitmap backgroundImage;
	private ContainerView background;
	private ContainerView background1;
	private ContainerView background2;
	private ContainerView background3;
	private ContainerView background4;
	private ContainerView background5;
	private ContainerView background6;
	private ContainerView background7;
	private View thumbNailView;
	/**
	 * Group list from the group directory, in the layout the popup loop reads; gatherData finds
	 * the chosen name here and takes the entry just before it as the group ID.
	 */
	private Vector groupVector;
		
	private FourStateButton okButton;
	private FourStateButton cancelButton;
	private TextField SenderNameField;
	private TextField SenderEmailField;
	private TextView CommentField;
	private ScrollGroup CommentScrollGroup;
	private TextView ToField;
	private ScrollGroup ToScrollGroup;
	/**
	 * Please-wait dialog created before the member request. The constructor's catch,
	 * initializeDialog and two branches of Notify hide it; Integer, null, non-BinLab Exception and
	 * other BinLabException results leave it as it is.
	 */
	private ModalDialog RetrievingDialog;
	private int theY = 0;
	/**
	 * Brand sent with the invitation. It starts with a fixed value, is replaced by the member's
	 * brand in initializeDialog, and if that brand is null gatherData falls back to
	 * BrandInfo.brand() and stores the result here.
	 */
	private String distTypeBrand = "BinaryLabsVersion";
	
	Popup GroupPopup;
	
/**
 * Builds the whole form but does not show it: this class calls show() only from initializeDialog,
 * after the member record arrives. If issuing the request throws, the wait dialog is closed and an
 * error dialog is shown instead.
 */
public InvitationDialog (WindowOwner owner) {


		super("Invitation to PeoplePost",100,100,600,423);
		setOwner(owner);
		
		MainApp app=(MainApp) Application.application();
	
		JarLoader loader = app.getLoader();

		center();
		backgroundImage =
			Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
		int theDialogWidth = 600;
		int theDialogHeight = 400;
		// Base view for the dialog; every image slice and control is added into it rather than
		// directly into the dialog.
		background = new ContainerView(0,0,theDialogWidth,theDialogHeight);
		background.setImage(backgroundImage);
		background.setImageDisplayStyle(Image.TILED);
		background.setBorder(null);
		
		backgroundImage =
			Picture.pictureFromImage(loader.getImage("images/Invitation Dialog/invitedialogue09a.gif"));
		// Each slice sits at fixed coordinates and is sized to its own bitmap, so swapping an
		// image file changes the slice's size but not its position.
		background1 = new ContainerView(22, 6,
										backgroundImage.width(),backgroundImage.height());
		background1.setImage(backgroundImage);
		background1.setBorder(null);
	
		backgroundImage =
			Picture.pictureFromImage(loader.getImage("images/Invitation Dialog/invitedialogue09b.gif"));
		background2 = new ContainerView(21, 34,
										backgroundImage.width(),backgroundImage.height());
		background2.setImage(backgroundImage);
		background2.setBorder(null);
		
		backgroundImage =
			Picture.pictureFromImage(loader.getImage("images/Invitation Dialog/invitedialogue09c.gif"));
		background3 = new ContainerView(35, 99,
										backgroundImage.width(),backgroundImage.height());
		background3.setImage(backgroundImage);
		background3.setBorder(null);
		
		backgroundImage =
			Picture.pictureFromImage(loader.getImage("images/Invitation Dialog/invitedialogue09d.gif"));
		background4 = new ContainerView(302, 100,
										backgroundImage.width(),backgroundImage.height());
		background4.setImage(backgroundImage);
		background4.setBorder(null);

		backgroundImage =
			Picture.pictureFromImage(loader.getImage("images/Invitation Dialog/invitedialogue09e.gif"));
		background5 = new ContainerView(33, 138,
										backgroundImage.width(),backgroundImage.height());
		background5.setImage(backgroundImage);
		background5.setBorder(null);

		backgroundImage =
			Picture.pictureFromImage(loader.getImage("images/Invitation Dialog/invitedialogue09f.gif"));
		background6 = new ContainerView(34, 175,
										backgroundImage.width(),backgroundImage.height());
		background6.setImage(backgroundImage);
		background6.setBorder(null);						

		backgroundImage =
			Picture.pictureFromImage(loader.getImage("images/Invitation Dialog/invitedialogue09g.gif"));
		background7 = new ContainerView(21, 293,
										backgroundImage.width(),backgroundImage.height());
		background7.setImage(backgroundImage);
		background7.setBorder(null);
		

		int theX;
		int theY;
	
		Bitmap okImage = Picture.pictureFromImage(loader.getImage("images/Buttons/sendE.gif"));
		Picture okAltImage = Picture.pictureFromImage(loader.getImage("images/Buttons/sendS.gif"));
		Picture okRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/sendR.gif"));
		Picture okDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/sendD.gif"));
		theX = 389;
		theY = 361;
		
		// The button sizes itself to the enabled image, and the pressed, rollover and disabled
		// images are drawn in the same rectangle. Its command string must match the "send" test in
		// performCommand.
		okButton = new FourStateButton(theX, theY, okImage.width(), okImage.height());
		okButton.setTarget(this);
		okButton.setCommand("send");
		okButton.setImage(okImage);
		okButton.setAltImage(okAltImage);
		okButton.setRolloverImage(okRolloverImage);
		okButton.setDisabledImage(okDisabledImage);
		okButton.setTransparent(true);
		
		Bitmap cancelImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelE.gif"));
		Picture cancelAltImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelS.gif"));
		Picture cancelRolloverImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelR.gif"));
		Picture cancelDisabledImage = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelD.gif"));
		theX = 489;
		theY = 360;
		// "Cancel" is matched case-sensitively in performCommand, which only hides the dialog.
		cancelButton = new FourStateButton(theX, theY, cancelImage.width(), cancelImage.height());
		cancelButton.setTarget(this);
		cancelButton.setCommand("Cancel");
		cancelButton.setImage(cancelImage);
		cancelButton.setAltImage(cancelAltImage);
		cancelButton.setRolloverImage(cancelRolloverImage);
		cancelButton.setDisabledImage(cancelDisabledImage);
		cancelButton.setTransparent(true);

		// TextField(int x, int y, int width, int height) 
		SenderNameField = new TextField(84, 95, 213, 16);
		SenderNameField.setBorder(null);
		// Placeholder text, replaced in initializeDialog by the member's first and last name
		// joined by a space.
		SenderNameField.setStringValue("sender name");
		SenderNameField.setBackgroundColor(Color.white);
		
		SenderEmailField = new TextField(84, 111, 213, 16);
		SenderEmailField.setBorder(null);
		SenderEmailField.setStringValue("sender email");
		
		CommentField = new TextView(34, 192, 517, 95);
		CommentField.setEditable(true);
		// gatherData treats this exact placeholder, an empty string or null as no comment and
		// sends a single space instead; if any text is added to the placeholder, the whole string,
		// placeholder included, counts as a real comment.
		CommentField.setString("Type a text message here.");
		
		// The scroll group shares the text view's origin and holds it as content, so only the
		// scroll group is added to the background.
		CommentScrollGroup = new ScrollGroup(34, 192, 537, 95);
		CommentScrollGroup.setHasVertScrollBar(true);
		CommentScrollGroup.setContentView(CommentField);
		CommentScrollGroup.setBackgroundColor(Color.white);
		
		ToField = new TextView(333, 95, 216, 90);
		ToField.setEditable(true);
		// parseString drops this placeholder when the text still begins with it, so addresses
		// typed after it are kept.
		ToField.setString("Type email addresses here.");
			
		ToScrollGroup = new ScrollGroup(333, 95, 237, 90);
		ToScrollGroup.setHasVertScrollBar(true);
		ToScrollGroup.setContentView(ToField);
		ToScrollGroup.setBackgroundColor(Color.white);
		
		GroupDirectory groupDirectory = app.getGroupDirectory();
		groupVector = groupDirectory.getGroups();
		int currentGroupID = groupDirectory.getCurrentGroupID();
		
		GroupPopup = new Popup(84, 131, 213, 23);
		GroupPopup.setTarget(this);
		// each group takes four entries: the ID is followed by the group name
		int  i = 1;
		int pos = 0;
		int selectedindex = 0;
		// Steps i over the name slots 1, 5, 9 and so on, adding every name to the popup in list
		// order. selectedindex ends as the popup index of the group whose ID equals
		// currentGroupID: with IDs at 0, 4 and 8 and the current one at 8, pos is 2 when the match
		// is seen. If no ID matches, the first item stays selected.
		while(i < groupVector.size()){
			if(((String) groupVector.elementAt(i - 1)).equals(String.valueOf(currentGroupID)))
				selectedindex = pos;
			else
				pos++;
			// Every item carries the command "GroupList", which performCommand does not handle, so
			// picking a group only changes the selection that gatherData reads later.
			GroupPopup.addItem((String) groupVector.elementAt(i), "GroupList");
			i = i + 4;
							}
		GroupPopup.selectItemAt(selectedindex);
		
		// Tab and Backtab cycle only between the two sender fields; the To and comment views are
		// not in this chain.
		SenderNameField.setTabField(SenderEmailField);
		SenderEmailField.setTabField(SenderNameField);
		
		SenderNameField.setBacktabField(SenderEmailField);
		SenderEmailField.setBacktabField(SenderNameField);
		
		addSubview(background);
		
		background.addSubview(background1);
		background.addSubview(background2);
		background.addSubview(background3);
		background.addSubview(background4);
		background.addSubview(background5);
		background.addSubview(background6);
		background.addSubview(background7);
		
		background.addSubview(okButton);
		background.addSubview(cancelButton);
		
		background.addSubview(SenderNameField);
		background.addSubview(SenderEmailField);
		background.addSubview(CommentScrollGroup);
		background.addSubview(ToScrollGroup);
		background.addSubview(GroupPopup);

		RetrievingDialog = new ModalDialog("PeoplePost",  "Please wait one moment...\n retrieving your information.", 0);
		
	try{
		Member member = new Member();
		ServiceRegistry serviceRegistry = app.getServiceRegistry();
		Service service = serviceRegistry.getServiceByName("MemDirService");
		// The request is keyed by a fresh request number and the current member ID, and this
		// dialog is passed as the receiver whose Notify handles the reply.
		service.getItemByID(serviceRegistry.getUniqueRequestNumber(),
									new Integer(groupDirectory.getCurrentMemberID()),
									member,
									groupDirectory.getCurrentMemberID(),
									this);
		
		}
	 
		catch (Throwable e)
			{
			 RetrievingDialog.stopAnimation();
			 RetrievingDialog.hide();
			 new ModalDialog("PeoplePost Error", "An error occurred while trying to connect to the PeoplePost database.", 1);
		     e.printStackTrace();
			}
	
	} //end of constructor
	
	/**
	 * Dispatch for the two buttons. Send closes the dialog only when gatherData reports the write
	 * went out; otherwise the dialog stays open with the user's input, so the reported address can
	 * be corrected.
	 */
	public void performCommand(String theCommand, Object sender) {
	
			if (theCommand.equals("send")) {
				if (gatherData()){
					
					hide();
					new ModalDialog("PeoplePost", "Your Invitation(s) are being sent.", 1);
									}
						}
		
			else if (theCommand.equals("Cancel")) {
				hide();
						  }
		
			  } 
		
	/**
	 * Collects the form, validates it and writes one Email through the member directory service.
	 * Returns true only when there is at least one recipient, every checked address passes, and
	 * writeData did not throw IOException; each validation failure has already shown its own
	 * dialog.
	 */
	private boolean gatherData(){ //get the data from the screen and pass it to the db...
		
		boolean sent = false;
		
		String senderName = SenderNameField.stringValue();
		String senderEmail = SenderEmailField.stringValue();
		java.util.Vector emails = new java.util.Vector();
		String groupName = GroupPopup.selectedItem().title();
		
		String comment = CommentField.string();
		if((comment == null) || comment.equals("") || comment.equals("Type a text message here."))
			{comment = " ";}
		
		// Maps the chosen name back to its ID by finding the first element equal to the title and
		// taking the entry before it. For example, a list starting "12", "Smiths" puts the name at
		// index 1, so position is 0 and the ID is "12".
		int groupPosition = groupVector.indexOf(GroupPopup.selectedItem().title()) - 1;
		String groupId = (String) groupVector.elementAt(groupPosition);
		
		Vector theEmailVector = parseString();
		boolean noNullErrors = true;
		// Empty tokens are skipped. At the first invalid address the index is pushed to the end,
		// so the loop stops and the recipients produce at most one error dialog.
		for(int i = 0; i < theEmailVector.size(); i++){
			String theEmail = (String) theEmailVector.elementAt(i);
			if(theEmail.length() > 0){
				if(isValidEmailAddress(theEmail))
					emails.addElement(theEmail);
				 else {noNullErrors = false;
					   i = theEmailVector.size();
					   }
				 }
		}
		
		// The sender address is checked even when a recipient has already failed, so the user can
		// see two error dialogs in a row.
		if(!isValidEmailAddress(SenderEmailField.stringValue()))
					{if(noNullErrors)
						noNullErrors = false;
				
					}
		// An empty recipient list sends nothing and returns false without showing any dialog.
		if((emails.size() > 0) && noNullErrors){
		System.err.println("Emails = " + emails.toString());
		BrandInfo brandInfo = new BrandInfo();
		if (distTypeBrand == null) distTypeBrand = brandInfo.brand();
		
		// new Integer(groupId) throws NumberFormatException if the ID entry is not a decimal
		// integer; that exception is not caught in this method.
		Email theEmail = new Email(senderName, senderEmail, emails, comment, (new Integer(groupId)).intValue(), groupName, distTypeBrand);
		
		
		ServiceRegistry serviceRegistry = ((MainApp) Application.application()).getServiceRegistry();
							
		Service membersDirectoryService = serviceRegistry.getServiceByName("MemDirService");
							
		try {
				// sent is set only after writeData returns, so an IOException leaves it false; any
				// other exception propagates out of this method.
				membersDirectoryService.writeData(serviceRegistry.getUniqueRequestNumber(),
				theEmail, serviceRegistry.getCurrentMember().getID(), this);
				sent = true;
				}
		catch (IOException e) {
					sent = false;
				   }
			 }
		return sent;
		}
		
	
	private Vector parseString(){
	
		 Vector theEmailVector = new Vector();
		 String theEmails = ToField.string();
		 Vector theColl = null;
		 String theEmail = "";
		 
		 // The placeholder's only '.' is its last character, so cutting after the first '.'
		 // removes exactly the placeholder and keeps anything typed after it.
		 if(theEmails.startsWith("Type email addresses here.")){theEmails = theEmails.substring(theEmails.indexOf('.') + 1);}
		 
		 for(int i = 0; i < theEmails.length(); i ++) {
		 		if((theEmails.charAt(i) == '\t') || (theEmails.charAt(i) == '\n') 
		 											|| (theEmails.charAt(i) == '\r') 
		 											|| (theEmails.charAt(i) == ' ')
		 											|| (theEmails.charAt(i) == ',')) {
		 		   theEmail.trim();
		 		   if(theEmail.length() > 0) {theEmailVector.addElement(theEmail);}
		 		   theEmail = "";
												}
				else
					{theEmail += theEmails.charAt(i);}
											   }
		theEmail.trim();
		// Adds the last token, which has no trailing separator to trigger the add inside the loop.
		if(theEmail.length() > 0) {theEmailVector.addElement(theEmail);}
		return theEmailVector;
											
		}
		
  /**
   * Checks only the position and count of '@' and the absence of commas, stopping at the first
   * rule broken. On failure it shows a dialog naming the address and the rule and returns false.
   * So "a@b" passes, while "@" is reported as a lone '@' rather than a leading one, because that
   * test comes first.
   */
  private boolean isValidEmailAddress(String emailAddress){
  			   boolean retVal = true;
  			   String message = "";
  			   
  			   if (emailAddress.indexOf("@") == -1)
  			   		{message = "An Email address must contain an '@' character.";
  			   		 retVal = false;
  			   		}
  			   else if (emailAddress.indexOf("@") == 0 && emailAddress.length() == 1)
  			   		{message = "An Email address must contain more than just an '@' character.";
  			   		retVal = false;
  			   		}
  			   else if (emailAddress.indexOf("@") == 0)
  			   		{message = "The first character of an Email address cannot be an '@' character.";
  			   		retVal = false;
  			   		}
  			   else if (emailAddress.indexOf("@") == (emailAddress.length() - 1))
  			   		{message = "The last character of an Email address cannot be an '@' character.";
  			   		retVal = false;
  			   		}
  			   else if (emailAddress.indexOf("@") != emailAddress.lastIndexOf("@"))
  			   	    {message = "There can only be one '@' character in an Email address.";
  			   	 	retVal = false;
  			   	 	}
  			   else if (emailAddress.indexOf(",") != -1)
  			   		{message = "Email addresses cannot contain commas.";
  			   	 	retVal = false;
  			   	 	}
  			   	 	
  			   if(!retVal)new ModalDialog("Invitation", "The Email address '" + emailAddress + "' is invalid.\n\n" + message, 1);
  	
  	
  		  return retVal;
  		}
		
	public void mouseUp(MouseEvent ev) {
		// Marks the dialog for redraw after a mouse release on its own area.
		setDirty(true);
										}
	
	public boolean isReceptive() {
		// Always true, so this dialog is always reported as ready to receive results.
		return true;
									}
	
	/**
	 * Handles the reply to the constructor's member request and any result of the invitation
	 * write. A Member fills and shows the dialog, Integer results and non-BinLab exceptions are
	 * ignored, and null is only logged. A BinLabException acts only when its status is the
	 * email-server connection error, and any other object hides the wait dialog and reports a
	 * database error.
	 */
	public void Notify(int type, String repName, Object result){
			
			if(result instanceof Member) {
											initializeDialog((Member) result); 				 		
										 }
																				
			else if((result instanceof Integer)||(result instanceof Exception && !(result instanceof BinLabException))) {;}
																								
			else if (result == null) {System.out.println("NULL");}
																 												
			else if (result instanceof BinLabException) {	 
																 												
															int theStatus = ((BinLabException)result).getStatus();
															 												
															if((theStatus == BinLabErrors.kEmailFailedToConnectToServerError)) 
															{
																RetrievingDialog.hide();
																new ModalDialog("Invitation", "Could not connect to the Email server.", 1);
															}
															 												
											  			}
											  			
			else { RetrievingDialog.hide();					
				   new ModalDialog("PeoplePost Error", "An error occurred while getting your user information from the database.", 1);
				 }
	}
	
	private void initializeDialog(Member MemberInfo){
	
		SenderNameField.setStringValue(MemberInfo.getFirstName() + " " + MemberInfo.getLastName());
		SenderEmailField.setStringValue(MemberInfo.getEmail());
		
		//retains the DistBrand to be used when a invitational email is sent
		this.distTypeBrand = MemberInfo.getDistTypeBrand();
		
		// The wait dialog is hidden before this one is shown, so it is gone when the form appears.
		RetrievingDialog.hide();
		show();
	}
	
	
}// end class InvitationDialog
