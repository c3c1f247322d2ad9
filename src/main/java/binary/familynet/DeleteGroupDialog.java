/*
 * Asks the member to confirm removing the named group from their list. Yes looks up the group ID
 * from the displayed name and refuses if it is the current group. Otherwise it sends MemDirService
 * a Group carrying only that ID for deletion, with this object as receiver. Notify then removes
 * the group from the directory and refreshes the list dialog, or reports failure. Every outcome
 * except the current-group refusal closes the dialog.
 */
package binary.familynet;

import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Target;
import netscape.application.TextField;

/**
 * Serves as the Target for Yes and No and as the FSIReceiver for the delete reply.
 */
class DeleteGroupDialog extends UIDialog implements FSIReceiver, Target {
    private EditGroupListDialog owner;
    private Bitmap              backgroundImage;
    private ContainerView       theBackground, theBackground1;
    private FourStateButton     yesButton, noButton;
    private TextField           groupNameField;
    private int                 theMemberID;

    /**
     * The window is 346 by 127 but the backdrop is only 107 tall. The group name passed in is
     * shown read-only, and it is the only key later used to find the group ID.
     */
    DeleteGroupDialog ( EditGroupListDialog eGLOwner, String groupName, int memberID ) {
        super( "Remove a Group", 100, 100, 346, 127 );
        JarLoader loader = ((MainApp) Application.application()).getLoader();
        this.owner       = eGLOwner;
        center();
        theMemberID     = memberID;
        theBackground   = new ContainerView( 0, 0, 346, 107 );
        backgroundImage = Picture.pictureFromImage( loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
        theBackground.setImage( backgroundImage );
        theBackground.setImageDisplayStyle( Image.TILED );
        theBackground.setBorder( null );

        backgroundImage = Picture.pictureFromImage( loader.getImage("images/Delete Group/deletegroupwin05a.gif"));
        theBackground1  = new ContainerView( 59, 9, backgroundImage.width(), backgroundImage.height() );
        theBackground1.setImage( backgroundImage );
        theBackground1.setBorder( null );

        Bitmap bmpE   = Picture.pictureFromImage( loader.getImage("images/Buttons/yesE.gif"));
        Picture bmpS  = Picture.pictureFromImage( loader.getImage("images/Buttons/yesS.gif"));
        Picture bmpR  = Picture.pictureFromImage( loader.getImage("images/Buttons/yesR.gif"));
        Picture bmpD  = Picture.pictureFromImage( loader.getImage("images/Buttons/yesD.gif"));

        yesButton = new FourStateButton( 117, 64, bmpE.width(), bmpE.height() );
        yesButton.setTarget( this );
        yesButton.setCommand( "Yes" );
        yesButton.setImage( bmpE );
        yesButton.setAltImage( bmpS );
        yesButton.setRolloverImage( bmpR );
        yesButton.setDisabledImage( bmpD );
        yesButton.setTransparent( true );

        bmpE   = Picture.pictureFromImage( loader.getImage("images/Buttons/noE.gif"));
        bmpS   = Picture.pictureFromImage( loader.getImage("images/Buttons/noS.gif"));
        bmpR   = Picture.pictureFromImage( loader.getImage("images/Buttons/noR.gif"));
        bmpD   = Picture.pictureFromImage( loader.getImage("images/Buttons/noD.gif"));

        noButton = new FourStateButton( 184, 64, bmpE.width(), bmpE.height() );
        noButton.setTarget( this );
        noButton.setCommand( "No" );
        noButton.setImage( bmpE );
        noButton.setAltImage( bmpS );
        noButton.setRolloverImage( bmpR );
        noButton.setDisabledImage( bmpD );
        noButton.setTransparent( true );

        // The field is not editable, has no border and is centred on white, so the name reads as a
        // label that the code can read back with stringValue.
        groupNameField = new TextField( 57, 37, 230, 16 );
        groupNameField.setEditable( false );
        groupNameField.setBorder( null );
        groupNameField.setJustification( Graphics.CENTERED );
        groupNameField.setStringValue( groupName );
        groupNameField.setBackgroundColor( Color.white );

        theBackground.addSubview( theBackground1 );
        theBackground.addSubview( yesButton );
        theBackground.addSubview( noButton );
        theBackground.addSubview( groupNameField );
        addSubview( theBackground );
        showModally();
    }

    public void performCommand(String cmd, Object arg) {
        if ( cmd.equals( "Yes" ) ) {
            // Both buttons turn off while the request is prepared. On the current-group refusal
            // only No comes back, so the member can only close the dialog.
            enableButtons( false );
            MainApp theApplication          = (MainApp) Application.application();
            GroupDirectory theGroupDirectory = theApplication.getGroupDirectory();
            int groupID                     = theGroupDirectory.getGroupID( groupNameField.stringValue() );

            // Comparing with the directory's current group ID stops the member from deleting the
            // group they are in.
            if ( theGroupDirectory.getCurrentGroupID() == groupID ) {
                new ModalDialog( "Remove a Group Error", "You can not remove yourself from the group that you are currently in.", 1);
                noButton.setEnabled( true );
            } else {
                Group theGroup = new Group();
                theGroup.setGroupID( groupID );
                ServiceRegistry svcReg = theApplication.getServiceRegistry();
                Service memSvc = svcReg.getServiceByName("MemDirService");
                try {
                    // The reply to the delete request comes to Notify because this object is the
                    // receiver.
                    memSvc.deleteData( svcReg.getUniqueRequestNumber(), theGroup, theMemberID, this);
                } catch (Throwable t) {
                    t.printStackTrace();
                    new ModalDialog("Remove a Group Error", "The selected group was not removed from your list. An error occurred while trying to connect to the database.", 1);
                    hide();
                }
            }

        } else if ( cmd.equals( "No" ) ) {
            hide();
        }
    }

    /**
     * An Integer reply of any value counts as success. The ID is looked up again from the name
     * because performCommand kept it only in a local variable.
     */
    public void Notify( int theRequestID, String UUID, Object data ) {
        if (data instanceof Integer) {
            GroupDirectory theGroupDirectory = ((MainApp) Application.application()).getGroupDirectory();
            theGroupDirectory.removeGroup( theGroupDirectory.getGroupID( groupNameField.stringValue() ) );
            // Passes -1 to updateList, whereas the create dialog passes the new group ID.
            owner.updateList( -1 );
            hide();
        } else {
            new ModalDialog("Remove a Group Error", "Sorry, that group cannot be removed.", 1);
            hide();
        }
    }

    /**
     * Always ready for replies.
     */
    public boolean isReceptive() {
        return (true);
    }

    private void enableButtons( boolean setting ) {
        yesButton.setEnabled( setting);
        noButton.setEnabled( setting);
    }

}
