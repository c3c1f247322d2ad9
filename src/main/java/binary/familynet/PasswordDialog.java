/*
 * Lets the current member change their password: the old password, the new one and a repeat of it
 * are typed into masked fields, checked locally, and then sent to a directory service whose reply
 * comes back through Notify. The OK and Cancel buttons are disabled while a request is pending and
 * turned back on when the send throws or the reply is not a Member. The constructor builds and
 * shows the dialog, so creating one is enough to display it.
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
import netscape.application.Picture;
import netscape.application.Target;
import netscape.application.WindowOwner;

class PasswordDialog extends UIDialog implements FSIReceiver, Target
{
    private Bitmap backgroundImage;

    private ContainerView theBackground;

    private ContainerView theBackground1;

    private ContainerView theBackground2;

    private ContainerView theBackground3;

    private ContainerView theBackground4;

    private FourStateButton okButton;

    private FourStateButton cancelButton;

    private LimitedTextField oldPasswordField;

    private LimitedTextField newPasswordField;

    private LimitedTextField reEnterField;


    /**
     * Constructor for the PasswordDialog object
     */
    PasswordDialog( WindowOwner owner )
    {
        super( "Passwords", 100, 100, 346, 238 );
        setOwner( owner );
        JarLoader loader = ( (MainApp) Application.application() ).getLoader();
        center();
        // set Background
        backgroundImage = Picture.pictureFromImage( loader.getImage( "images/Main Screen/Desktop tiles/browntile.gif" ) );
        // The brown tiled view is the parent of every control and image piece below, so their
        // positions are measured from its top-left corner.
        theBackground = new ContainerView( 0, 0, 346, 218 );
        theBackground.setImage( backgroundImage );
        theBackground.setImageDisplayStyle( Image.TILED );
        theBackground.setBorder( null );
        // first part of background image
        backgroundImage = Picture.pictureFromImage( loader.getImage( "images/Password Dialog/newpasswordwin15a.gif" ) );
        // Each decorative piece is sized from its own image and placed at a fixed offset; the
        // field rows at 79, 114 and 149 line up with the pieces at 72, 106 and 138.
        theBackground1 = new ContainerView( 16, 12, backgroundImage.width(), backgroundImage.height() );
        theBackground1.setImage( backgroundImage );
        theBackground1.setBorder( null );
        // second part of background image
        backgroundImage = Picture.pictureFromImage( loader.getImage( "images/Password Dialog/newpasswordwin15b.gif" ) );
        theBackground2 = new ContainerView( 38, 72, backgroundImage.width(), backgroundImage.height() );
        theBackground2.setImage( backgroundImage );
        theBackground2.setBorder( null );
        // third phase of background image
        backgroundImage = Picture.pictureFromImage( loader.getImage( "images/Password Dialog/newpasswordwin15c.gif" ) );
        theBackground3 = new ContainerView( 38, 106, backgroundImage.width(), backgroundImage.height() );
        theBackground3.setImage( backgroundImage );
        theBackground3.setBorder( null );
        // fourth phase of background image
        backgroundImage = Picture.pictureFromImage( loader.getImage( "images/Password Dialog/newpasswordwin15d.gif" ) );
        theBackground4 = new ContainerView( 37, 138, backgroundImage.width(), backgroundImage.height() );
        theBackground4.setImage( backgroundImage );
        theBackground4.setBorder( null );
        // ok button
        Bitmap normalImage = Picture.pictureFromImage( loader.getImage( "images/Buttons/okE.gif" ) );
        Picture clickImage = Picture.pictureFromImage( loader.getImage( "images/Buttons/okS.gif" ) );
        Picture rolloverImage = Picture.pictureFromImage( loader.getImage( "images/Buttons/okR.gif" ) );
        Picture disableImage = Picture.pictureFromImage( loader.getImage( "images/Buttons/okD.gif" ) );
        // The button's size comes from its normal image, and the other three images cover the
        // pressed, rollover and disabled states; its command "Ok" is the string performCommand
        // matches.
        okButton = new FourStateButton( 202, 179, normalImage.width(), normalImage.height() );
        okButton.setTarget( this );
        okButton.setCommand( "Ok" );
        okButton.setImage( normalImage );
        okButton.setAltImage( clickImage );
        okButton.setRolloverImage( rolloverImage );
        okButton.setDisabledImage( disableImage );
        okButton.setTransparent( true );
        // cancel button
        normalImage = Picture.pictureFromImage( loader.getImage( "images/Buttons/cancelE.gif" ) );
        clickImage = Picture.pictureFromImage( loader.getImage( "images/Buttons/cancelS.gif" ) );
        rolloverImage = Picture.pictureFromImage( loader.getImage( "images/Buttons/cancelR.gif" ) );
        disableImage = Picture.pictureFromImage( loader.getImage( "images/Buttons/cancelD.gif" ) );
        cancelButton = new FourStateButton( 270, 179, normalImage.width(), normalImage.height() );
        cancelButton.setTarget( this );
        cancelButton.setCommand( "Cancel" );
        cancelButton.setImage( normalImage );
        cancelButton.setAltImage( clickImage );
        cancelButton.setRolloverImage( rolloverImage );
        cancelButton.setDisabledImage( disableImage );
        cancelButton.setTransparent( true );
        // The three fields share one x position and width and are spaced 35 pixels apart
        // vertically.
        oldPasswordField = new LimitedTextField( 120, 79, 205, 18, 20 );
        newPasswordField = new LimitedTextField( 120, 114, 205, 18, 20 );
        reEnterField = new LimitedTextField( 120, 149, 205, 18, 20 );
        // Tab moves old to new to re-entry and back to old, and backtab runs the same cycle in
        // reverse, so focus never leaves the three fields.
        oldPasswordField.setTabField( newPasswordField );
        newPasswordField.setTabField( reEnterField );
        reEnterField.setTabField( oldPasswordField );
        oldPasswordField.setBacktabField( reEnterField );
        newPasswordField.setBacktabField( oldPasswordField );
        reEnterField.setBacktabField( newPasswordField );
        // Every typed character is drawn as '*', while stringValue still returns the real text.
        oldPasswordField.setDrawableCharacter( '*' );
        newPasswordField.setDrawableCharacter( '*' );
        reEnterField.setDrawableCharacter( '*' );
        // add main subviews
        theBackground.addSubview( theBackground1 );
        theBackground.addSubview( theBackground2 );
        theBackground.addSubview( theBackground3 );
        theBackground.addSubview( theBackground4 );
        theBackground.addSubview( okButton );
        theBackground.addSubview( cancelButton );
        theBackground.addSubview( oldPasswordField );
        theBackground.addSubview( newPasswordField );
        theBackground.addSubview( reEnterField );
        addSubview( theBackground );
        show();
    }


    public void performCommand( String command, Object info )
    {
        if ( command.equals( "Ok" ) ) {
            boolean ok = true;
            // verify password entries
            if ( newPasswordField.stringValue().length() < 4 ) {
                ok = false;
                new ModalDialog( "Password Error", "Password must be at least 4 characters long.", 1 );
            }
            // The two checks run one after the other, so "abc" against "abd" fails both and opens
            // two error dialogs before anything is sent.
            if ( !newPasswordField.stringValue().equals( reEnterField.stringValue() ) ) {
                ok = false;
                new ModalDialog( "Password Error", "Your passwords do not match.  Please re-enter them again.", 1 );
            }
            // push changes to host
            if ( ok ) {
                // Disabling both buttons first stops a second request or a cancel while the reply
                // is pending; they come back only through the catch below or a failed Notify.
                enableButtons( false );
                Password pass = new Password();
                pass.setNewPassword( newPasswordField.stringValue() );
                pass.setOldPassword( oldPasswordField.stringValue() );
                MainApp main = ( MainApp ) Application.application();
                ServiceRegistry serviceRegistry = main.getServiceRegistry();
                // The service is looked up by name, and writeData gets a fresh request number, the
                // Password, the current member's id, and this dialog as the receiver that will be
                // notified.
                Service service = serviceRegistry.getServiceByName( "MemDirService" );
                GroupDirectory groupDirectory = main.getGroupDirectory();
                try {
                    service.writeData( serviceRegistry.getUniqueRequestNumber(), pass, groupDirectory.getCurrentMemberID(), this );
                } catch ( Throwable t ) {
                    new ModalDialog( "Password Error", "An unknown error has occurred.  Your password could not be changed.", 1 );
                    t.printStackTrace();
                    enableButtons( true );
                }
            }
        } else if ( command.equals( "Cancel" ) ) {
            // Cancel just hides the dialog; nothing is sent.
            hide();
        }
    }


    /**
     * Receives the result of the password write; a Member means success.
     */
    public void Notify( int requestNumber, String errorMessage, Object object )
    {
        // Only the type of the returned object decides the outcome: a Member means success, and
        // any other value, including null, is treated as failure.
        if ( ( object instanceof Member ) ) {
            new ModalDialog( "Password Change", "Your password has been changed.", 1 );
            // The dialog closes only on success; on failure it stays open with the buttons
            // re-enabled so the entries can be corrected and sent again.
            hide();
        } else {
            new ModalDialog( "Password Error", "Sorry, we could not change your password.", 1 );
            enableButtons( true );
        }
    }


    /**
     * Gets the receptive attribute of the PasswordDialog object
     * 
     * @return The receptive value
     */
    public boolean isReceptive()
    {
        // Always true, so this dialog is always willing to receive replies.
        return true;
    }


    /**
     * Both buttons are switched together, so during a pending request neither OK nor Cancel can be
     * used.
     */
    private void enableButtons( boolean enable )
    {
        okButton.setEnabled( enable );
        cancelButton.setEnabled( enable );
    }
}
