/*
 * Shows a modal window where a member names a new group and may enter up to four invitation email
 * addresses and a comment. On Ok the name and every filled address are checked locally, then a
 * Group is written to MemDirService with this object as the receiver, and Notify gets the outcome.
 * A positive group ID adds the group to the directory, updates either the list dialog or the
 * default group, sends any invitations as a second request and closes the window. The Setup flag,
 * fixed by the constructor used, decides which owner is updated and hidden.
 */
package binary.familynet;

import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;
import binary.updatermessages.BrandInfo;

import java.io.IOException;
import java.util.Vector;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.ScrollGroup;
import netscape.application.Target;
import netscape.application.TextView;

/**
 * Serves as the Target for its two buttons and as the FSIReceiver for the requests it sends, so
 * performCommand and Notify share the field values and the button state.
 */
class CreateGroupDialog extends UIDialog implements FSIReceiver, Target{
    /**
     * Set only by the EditGroupListDialog constructor; Notify calls updateList on it when Setup is
     * false.
     */
    private EditGroupListDialog     owner;
    /**
     * Set only by the SetUpAGroupDialog constructor; Notify hides it after this dialog when Setup
     * is true.
     */
    private SetUpAGroupDialog       SetupOwner;
    /**
     * Holds each background picture in turn while initialize builds the panels.
     */
    private Bitmap                  backgroundImage;
    private ContainerView           theBackground, theBackground1, theBackground2, theBackground3, theBackground4;
    private FourStateButton         okButton, cancelButton;
    private LimitedTextField        groupNameField, emailField1, emailField2, emailField3, emailField4;
    private TextView                emailCommentField;
    private ScrollGroup             CommentScrollGroup;
    /**
     * Member ID sent with both the group write and the email write.
     */
    private int                     theMemberID;
    /**
     * sendEmail overwrites this with the BrandInfo brand just before it builds the Email.
     */
    private String                  distTypeBrand = "BinaryLabsVersion";
    /**
     * True only when the dialog was built from SetUpAGroupDialog; Notify uses it to choose between
     * the two owners.
     */
    private boolean                 Setup         = false;

    CreateGroupDialog ( SetUpAGroupDialog owner ) {
        super( "Create a Group", 100, 100, 371, 370 );
        this.SetupOwner = owner;
        this.Setup      = true;
        // On the setup path the member ID comes from the group directory instead of from an
        // argument.
        theMemberID     = ((MainApp) Application.application()).getGroupDirectory().getCurrentMemberID();
        // Owner, Setup and theMemberID are all assigned before initialize, which ends by showing
        // the dialog.
        initialize();
    }

    /**
     * Used from the group list editor: the caller supplies the member ID, and Setup keeps its
     * false default.
     */
    CreateGroupDialog ( EditGroupListDialog owner, int currentMemberID ) {
        super( "Create a Group", 100, 100, 371, 370 );
        this.owner  = owner;
        theMemberID = currentMemberID;
        initialize();
    }

    /**
     * Builds a single view tree. A tiled backdrop covers the whole 371 by 370 window. Four image
     * panels sit at x 10 and at y 10, 66, 112 and 199, each sized from its picture. Then come the
     * Ok and Cancel buttons, five text fields and a scrolling comment area. The method gives focus
     * to the name field and shows the dialog modally.
     */
    private void initialize() {
        JarLoader loader = ((MainApp) Application.application()).getLoader();
        center();
        theBackground  = new ContainerView( 0, 0, 371, 370 );
        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
        theBackground.setImage(backgroundImage);
        theBackground.setImageDisplayStyle( Image.TILED );
        theBackground.setBorder( null );

        backgroundImage = Picture.pictureFromImage( loader.getImage("images/Create Group/creategroupwin04a.gif"));
        theBackground1  = new ContainerView( 10, 10, backgroundImage.width(), backgroundImage.height() );
        theBackground1.setImage( backgroundImage );
        theBackground1.setBorder( null );

        backgroundImage = Picture.pictureFromImage( loader.getImage("images/Create Group/creategroupwin04c.gif"));
        theBackground2  = new ContainerView( 10, 66, backgroundImage.width(), backgroundImage.height() );
        theBackground2.setImage( backgroundImage );
        theBackground2.setBorder( null );

        backgroundImage = Picture.pictureFromImage( loader.getImage("images/Create Group/creategroupwin04d.gif"));
        theBackground3  = new ContainerView( 10, 112, backgroundImage.width(), backgroundImage.height() );
        theBackground3.setImage( backgroundImage );
        theBackground3.setBorder( null );

        backgroundImage = Picture.pictureFromImage( loader.getImage("images/Create Group/creategroupwin04e.gif"));
        theBackground4  = new ContainerView( 10, 199, backgroundImage.width(), backgroundImage.height() );
        theBackground4.setImage( backgroundImage );
        theBackground4.setBorder( null );

        // Each button takes a normal, an alternate, a rollover and a disabled picture, and its
        // width and height come from the normal one.
        Bitmap bmpE   = Picture.pictureFromImage( loader.getImage("images/Buttons/okE.gif"));
        Picture bmpS  = Picture.pictureFromImage( loader.getImage("images/Buttons/okS.gif"));
        Picture bmpR  = Picture.pictureFromImage( loader.getImage("images/Buttons/okR.gif"));
        Picture bmpD  = Picture.pictureFromImage( loader.getImage("images/Buttons/okD.gif"));

        okButton = new FourStateButton( 227, 310, bmpE.width(), bmpE.height() );
        okButton.setTarget( this );
        okButton.setCommand( "Ok" );
        okButton.setImage( bmpE );
        okButton.setAltImage( bmpS );
        okButton.setRolloverImage( bmpR );
        okButton.setDisabledImage( bmpD );
        okButton.setTransparent( true );

        // The same four variables are reused for Cancel, so its size comes from cancelE.gif.
        bmpE   = Picture.pictureFromImage( loader.getImage("images/Buttons/cancelE.gif"));
        bmpS   = Picture.pictureFromImage( loader.getImage("images/Buttons/cancelS.gif"));
        bmpR   = Picture.pictureFromImage( loader.getImage("images/Buttons/cancelR.gif"));
        bmpD   = Picture.pictureFromImage( loader.getImage("images/Buttons/cancelD.gif"));

        cancelButton = new FourStateButton( 280, 310, bmpE.width(), bmpE.height() );
        cancelButton.setTarget( this );
        cancelButton.setCommand( "Cancel" );
        cancelButton.setImage( bmpE );
        cancelButton.setAltImage( bmpS );
        cancelButton.setRolloverImage( bmpR );
        cancelButton.setDisabledImage( bmpD );
        cancelButton.setTransparent( true );

        // Tab moves through the name, email 1, email 2, email 3 and email 4 and then back to the
        // name. Backtab goes round the same ring in reverse.
        groupNameField  = new LimitedTextField( 25, 89, 331, 18, 50 );

        emailField1     = new LimitedTextField( 25, 148, 164, 18, 50 );
        emailField1.setBacktabField( groupNameField );

        emailField2     = new LimitedTextField( 192, 148, 164, 18, 50 );
        emailField1.setTabField( emailField2 );
        emailField2.setBacktabField( emailField1 );

        emailField3     = new LimitedTextField( 25, 174, 164, 18, 50 );
        emailField2.setTabField( emailField3 );
        emailField3.setBacktabField( emailField2 );

        emailField4     = new LimitedTextField( 192, 174, 164, 18, 50 );
        emailField3.setTabField( emailField4 );
        emailField4.setBacktabField( emailField3 );
        emailField4.setTabField( groupNameField );

        groupNameField.setBacktabField( emailField4 );
        groupNameField.setTabField( emailField1 );

        // The TextView is only 18 pixels tall, but it is the content of a 50 pixel ScrollGroup
        // with a vertical scroll bar, which supplies the scrolling.
        emailCommentField = new TextView( 25, 250, 331, 18 );
        CommentScrollGroup = new ScrollGroup (25, 250, 331, 50);
        CommentScrollGroup.setHasVertScrollBar(true);
        CommentScrollGroup.setContentView(emailCommentField);
        CommentScrollGroup.setBackgroundColor(Color.white);

        // Every control is a child of the one backdrop, and the backdrop is the dialog's only
        // direct subview.
        theBackground.addSubview( okButton );
        theBackground.addSubview( cancelButton );
        theBackground.addSubview( theBackground1 );
        theBackground.addSubview( theBackground2 );
        theBackground.addSubview( theBackground3 );
        theBackground.addSubview( theBackground4 );
        theBackground.addSubview( groupNameField );
        theBackground.addSubview( emailField1 );
        theBackground.addSubview( emailField2 );
        theBackground.addSubview( emailField3 );
        theBackground.addSubview( emailField4 );
        theBackground.addSubview( CommentScrollGroup );
        addSubview ( theBackground );
        // Focus is set before showModally so that the name field is active when the window
        // appears.
        groupNameField.startFocus();
        showModally();
    }

    /**
     * Ok disables both buttons first, so a second request cannot start while one is being checked
     * or is pending. Every path that sends nothing turns them back on, and after a successful send
     * only Notify does. Cancel does nothing while a request is pending because it is disabled.
     */
    public void performCommand(String cmd, Object arg) {
        if (cmd.equals("Ok")) {
            boolean isValid = true;
            enableButtons(false);
            String groupName = groupNameField.stringValue();
            // The name is rejected only if it is empty after trimming, but the untrimmed text is
            // what gets stored. For example, '  Smiths ' passes and is saved with its spaces.
            if ("".equals(groupName.trim())) {
                new ModalDialog("Create Group Error", "That group name is invalid. Please try again.", 1);
                isValid = false;
            }
            // Each non-empty email field is checked on its own with no short-circuit, so two bad
            // addresses give two error dialogs. An empty field is allowed and skipped.
            if (emailField1.stringValue().length() > 0 && ! isValidEmailAddress(emailField1.stringValue()))
                isValid = false;
            if (emailField2.stringValue().length() > 0 && ! isValidEmailAddress(emailField2.stringValue()))
                isValid = false;
            if (emailField3.stringValue().length() > 0 && ! isValidEmailAddress(emailField3.stringValue()))
                isValid = false;
            if (emailField4.stringValue().length() > 0 && ! isValidEmailAddress(emailField4.stringValue()))
                isValid = false;

            if (isValid) {
                // Only the name is set on the new Group; the reply in Notify carries the new group
                // ID.
                Group aGroup = new Group();
                aGroup.setGroupName( groupNameField.stringValue() );
                ServiceRegistry svcReg = ((MainApp) Application.application()).getServiceRegistry();
                Service memSvc = svcReg.getServiceByName("MemDirService");
                try {
                    // Because this object is passed as the receiver, the result of the write comes
                    // back through Notify.
                    memSvc.writeData( svcReg.getUniqueRequestNumber(), aGroup, theMemberID, this);
                } catch (Throwable t) {
                    t.printStackTrace();
                    new ModalDialog("Create Group Error", "An error occurred while trying to connect to the PeoplePost database.", 1);
                    enableButtons( true );
                }
            } else
                enableButtons( true );
        } else if ( cmd.equals( "Cancel" ) ) {
            hide();
        }
    }

    /**
     * Collects the non-empty addresses in field order; for example, filling fields 1 and 3 gives a
     * two-element Vector. It then sends one Email that names the new group ID and the group name.
     * It returns true only if the write returned without an IOException, and false when no address
     * was entered.
     */
    private boolean sendEmail( int theGroupID )  {
        boolean success = false;
        Vector emailAddresses = new Vector();
        if ( emailField1.stringValue().length() > 0 )
            emailAddresses.addElement( emailField1.stringValue() );
        if ( emailField2.stringValue().length() > 0 )
            emailAddresses.addElement( emailField2.stringValue());
        if ( emailField3.stringValue().length() > 0 )
            emailAddresses.addElement( emailField3.stringValue());
        if ( emailField4.stringValue().length() > 0 )
            emailAddresses.addElement( emailField4.stringValue());

        String emailComment = emailCommentField.string();
        // A null or empty comment is replaced by a single space, so the Email always carries a
        // non-empty comment.
        if (emailComment == null || emailComment.equals(""))
            emailComment = " ";
        if (emailAddresses.size() > 0) {
            distTypeBrand  = (new BrandInfo()).brand();
            Email anEmail  = new Email( null, null, emailAddresses, emailComment, theGroupID, groupNameField.stringValue(), distTypeBrand );
            ServiceRegistry svcReg = ((MainApp) Application.application()).getServiceRegistry();
            Service memSvc = svcReg.getServiceByName("MemDirService");
            try {
                // This dialog is again the receiver, so the reply to the email request is also
                // delivered to Notify.
                memSvc.writeData( svcReg.getUniqueRequestNumber(), anEmail, theMemberID, this);
                success = true;
            } catch ( IOException ioe) {
                System.err.println("Could not send email");
            }
        }
    return ( success );
    }

    /**
     * Checks only the '@' and comma rules below. The first broken rule chooses the message and
     * ends the checks. On failure the method itself shows a dialog that quotes the address, so
     * callers only need the boolean.
     */
    private boolean isValidEmailAddress( String anEmail ) {
        boolean valid       = true;
        String  reasonWhy   = "";

        // Order matters. '@' alone meets the length-one case before the first-character case,
        // though both match it. 'ab@' fails the last-character case, 'a@b@c' the single '@' case
        // and 'a,b@c' the comma case. 'a@b' passes.
        if ( anEmail.indexOf("@") == -1 ) {
            reasonWhy   = "An Email address must contain an \'@\' character.";
            valid       = false;
        } else if (anEmail.indexOf("@") == 0 && anEmail.length() == 1) {
            reasonWhy   = "An Email address must contain more than just an \'@\' character.";
            valid       = false;
        } else if (anEmail.indexOf("@") == 0) {
            reasonWhy   = "The first character of an Email address cannot be an \'@\' character.";
            valid       = false;
        } else if (anEmail.indexOf("@") == (anEmail.length() - 1)) {
            reasonWhy   = "The last character of an Email address cannot be an \'@\' character.";
            valid       = false;
        } else if (anEmail.indexOf("@") != anEmail.lastIndexOf("@")) {
            reasonWhy   = "There can only be one \'@\' character in an Email address.";
            valid       = false;
        } else if (anEmail.indexOf(",") != -1) {
            reasonWhy   = "Email addresses cannot contain commas.";
            valid       = false;
        }

        if (!valid) {
            String theMessage = "The Email address '" + anEmail + "' is invalid.\n\n" + reasonWhy;
            new ModalDialog( "Invitation", theMessage, 1);
        }

    return (valid);
    }

    private void enableButtons( boolean setting ) {
        okButton.setEnabled( setting );
        cancelButton.setEnabled( setting );
    }

    /**
     * Handles the service replies for this dialog. An Integer above zero is taken as the new group
     * ID. Zero or below is reported as a taken name and re-enables the buttons. Any other data
     * only closes the dialogs on the setup path.
     */
    public void Notify(int theRequestID, String UUID, Object data) {
        if (data instanceof Integer) {
            Integer gID = (Integer) data;
            if (gID.intValue() > 0 ) {
                GroupDirectory theGroupDir = ((MainApp) Application.application()).getGroupDirectory();
                // The directory entry is added under the name field's current text.
                theGroupDir.addGroup( gID, groupNameField.stringValue() );
                // On the setup path the new group becomes the default; otherwise the list dialog
                // is refreshed with the new ID.
                if ( Setup )
                    theGroupDir.setDefaultGroupID( gID );
                else
                    owner.updateList( gID );

                // Invitations are sent after the directory is updated and before this dialog
                // hides.
                sendEmail( gID );
                hide();
                if (Setup)
                    SetupOwner.hide();
            } else {
                new ModalDialog("Create Group Error", "That group name is already taken. Please try again.", 1);
                enableButtons( true );
            }
        } else {
            // Data that is not an Integer closes this dialog and then the setup dialog, but only
            // on the setup path.
            if ( Setup ) {
                hide();
                SetupOwner.hide();
            }
        }
    }

    /**
     * Always reports ready, so replies are accepted at any time, even after the dialog hides.
     */
    public boolean isReceptive() {
        return (true);
    }

}
