/*
 * Shows a two-column form of member fields in one of two modes and saves it as a Member through
 * the MemDirService. In registration mode, from the VerificationDialog constructor, Ok checks the
 * username and password, gets a member id from ClientLogon, then writes the Member and on success
 * copies the username and password into the sign-on dialog. In Options mode the dialog asks the
 * service for the current member's record, stays hidden until Notify fills the fields, and Ok
 * writes the edited record under the same id. Both the read and the write answer through Notify,
 * which tells them apart by the saved retrieval request number.
 */
package binary.familynet;

import binary.DBConnect.IPInfo;
import binary.exceptions.BinLabErrors;
import binary.exceptions.BinLabException;
import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;
import binary.security.ClientLogon;
import binary.updatermessages.BrandInfo;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Target;
import netscape.application.TextField;

/**
 * The member's registration form.  From the sign-on dialog it registers a new
 * member (a temporary id from the authentication server, then the Member
 * written through the MemDirService) and fills the sign-on fields; from the
 * Options panel ("Member Information") it shows the member's record and
 * writes the changes back.
 */
class NewMemberDialog extends UIDialog implements FSIReceiver, Target
{
    // the fields Member(Vector) takes, in its order; the brand is not asked
    private static final String[] LABELS = {
        "First Name", "Last Name", "Username", "Email", "Password", "Zip Code",
        "Province", "Country", "Birth Year", "Gender", "State", "Education",
        "Marital Status", "Children", "Employment", "Job", "Income",
        "Computer Use", "Sports", "Hobbies", "Other" };
    /**
     * Indexes into LABELS and fields: the username is checked and copied to the sign-on dialog,
     * and the password is masked, checked and left off the form in Options mode.
     */
    private static final int USERNAME = 2;
    private static final int PASSWORD = 4;

    /**
     * Non-null only in registration mode; performCommand and Notify use it to choose between
     * registration and Options behaviour.
     */
    private VerificationDialog signOnOwner;
    private LimitedTextField[] fields = new LimitedTextField[LABELS.length];
    private FourStateButton okButton;
    private FourStateButton cancelButton;
    /**
     * Made only in Options mode and hidden by Notify when the record or its failure arrives.
     */
    private ModalDialog RetrievingDialog;
    /**
     * Sent as the element after the 21 field values; in Options mode Notify replaces it with the
     * stored brand, so a write keeps the member's brand.
     */
    private String distTypeBrand;
    private int memberID;
    /**
     * Stays -1 in registration mode; in Options mode it holds the retrieval's request number, so
     * Notify treats that reply as the record and every other reply as a write answer.
     */
    private int retrieveRequest = -1;

    /**
     * The new member's registration, from the sign-on dialog.
     */
    NewMemberDialog( VerificationDialog owner )
    {
        // Unlike the Options dialog, this one is shown at once and includes the password row.
        this( "New Member", true );
        signOnOwner = owner;
        distTypeBrand = ( new BrandInfo() ).brand();
        show();
        fields[0].startFocus();
    }

    /**
     * The member's own record, from the Options panel; shown once it arrives.
     */
    NewMemberDialog( OptionsChoicePanel owner )
    {
        // Built without the password row; the dialog is not shown here but only after Notify
        // receives the record.
        this( "Member Information", false );
        setOwner( owner );
        fields[USERNAME].setEditable( false );
        RetrievingDialog = new ModalDialog( "PeoplePost", "Please wait one moment...\n retrieving your information.", 0 );
        MainApp app = ( MainApp ) Application.application();
        memberID = app.getGroupDirectory().getCurrentMemberID();
        ServiceRegistry serviceRegistry = app.getServiceRegistry();
        Service service = serviceRegistry.getServiceByName( "MemDirService" );
        try {
            retrieveRequest = serviceRegistry.getUniqueRequestNumber();
            // The service answers through this object's Notify with the retrieveRequest number.
            service.getItemByID( retrieveRequest, new Integer( memberID ), new Member(), memberID, this );
        } catch ( Throwable t ) {
            t.printStackTrace();
            // If getUniqueRequestNumber threw, retrieveRequest is still -1 and so still matches in
            // Notify; either way the error takes the record branch, hides the waiting dialog and
            // reports.
            Notify( retrieveRequest, FSIReceiver.ERROR, t );
        }
    }

    private NewMemberDialog( String title, boolean registering )
    {
        super( title, 100, 100, 560, 370 );
        JarLoader loader = ( (MainApp) Application.application() ).getLoader();
        center();
        Bitmap backgroundImage = Picture.pictureFromImage( loader.getImage( "images/Main Screen/Desktop tiles/browntile.gif" ) );
        ContainerView theBackground = new ContainerView( 0, 0, 560, 370 );
        theBackground.setImage( backgroundImage );
        theBackground.setImageDisplayStyle( Image.TILED );
        theBackground.setBorder( null );
        // two columns of labelled fields; the password only when registering
        LimitedTextField previous = null;
        for ( int i = 0; i < LABELS.length; i++ ) {
            // Indices 0 to 10 go in the left column at x 15 and 11 to 20 in the right at x 285,
            // the row being i mod 11; so "Education" (11) sits at x 285, y 15 and "State" (10) at
            // x 15, y 275.
            int x = ( i < 11 ) ? 15 : 285;
            int y = 15 + ( i % 11 ) * 26;
            // Every field is created, even the unshown password, so performCommand can read all 21
            // entries; the last argument is 20 for the password and 50 for the rest.
            fields[i] = new LimitedTextField( x + 105, y, 150, 18, ( i == PASSWORD ) ? 20 : 50 );
            // A skipped field gets no label and no tab links, so in Options mode tab moves from
            // Email straight to Zip Code.
            if ( i != PASSWORD || registering ) {
                TextField label = TextField.createLabel( LABELS[i] );
                label.moveTo( x, y );
                theBackground.addSubview( label );
                theBackground.addSubview( fields[i] );
                if ( previous != null ) {
                    previous.setTabField( fields[i] );
                    fields[i].setBacktabField( previous );
                }
                previous = fields[i];
            }
        }
        fields[PASSWORD].setDrawableCharacter( '*' );
        // ok button
        Bitmap normalImage = Picture.pictureFromImage( loader.getImage( "images/Buttons/okE.gif" ) );
        // Each button takes its size from its normal image.
        okButton = new FourStateButton( 390, 315, normalImage.width(), normalImage.height() );
        okButton.setTarget( this );
        okButton.setCommand( "Ok" );
        okButton.setImage( normalImage );
        okButton.setAltImage( Picture.pictureFromImage( loader.getImage( "images/Buttons/okS.gif" ) ) );
        okButton.setRolloverImage( Picture.pictureFromImage( loader.getImage( "images/Buttons/okR.gif" ) ) );
        okButton.setDisabledImage( Picture.pictureFromImage( loader.getImage( "images/Buttons/okD.gif" ) ) );
        okButton.setTransparent( true );
        // cancel button
        normalImage = Picture.pictureFromImage( loader.getImage( "images/Buttons/cancelE.gif" ) );
        cancelButton = new FourStateButton( 465, 315, normalImage.width(), normalImage.height() );
        cancelButton.setTarget( this );
        cancelButton.setCommand( "Cancel" );
        cancelButton.setImage( normalImage );
        cancelButton.setAltImage( Picture.pictureFromImage( loader.getImage( "images/Buttons/cancelS.gif" ) ) );
        cancelButton.setRolloverImage( Picture.pictureFromImage( loader.getImage( "images/Buttons/cancelR.gif" ) ) );
        cancelButton.setDisabledImage( Picture.pictureFromImage( loader.getImage( "images/Buttons/cancelD.gif" ) ) );
        cancelButton.setTransparent( true );
        theBackground.addSubview( okButton );
        theBackground.addSubview( cancelButton );
        addSubview( theBackground );
    }


    public void performCommand( String command, Object info )
    {
        if ( command.equals( "Ok" ) ) {
            // The Vector follows LABELS order and then the brand, 22 elements; in Options mode the
            // hidden password field adds the empty string Notify put there.
            java.util.Vector data = new java.util.Vector();
            for ( int i = 0; i < LABELS.length; i++ ) {
                data.addElement( fields[i].stringValue() );
            }
            data.addElement( distTypeBrand );
            Member member = new Member( data );
            if ( signOnOwner == null ) {
                member.setID( memberID );
                save( member );
            } else if ( fields[USERNAME].stringValue().trim().length() == 0 ) {
                new ModalDialog( "New Member Error", "Please enter a Username.", 1 );
            } else if ( fields[PASSWORD].stringValue().length() < 4 ) {
                new ModalDialog( "Password Error", "Password must be at least 4 characters long.", 1 );
            } else {
                // a temporary member id and keys from the authentication server
                enableButtons( false );
                // Buttons are disabled before this call so a second Ok can't start another
                // registration while it runs.
                ClientLogon clientLogon = new ClientLogon( IPInfo.getAuthenticationServerIPAddress(), 4096 );
                int status = clientLogon.prepareToAddNewMember();
                // Status 0 is success; any other value is shown in the message and the buttons are
                // enabled again for a retry.
                if ( status == 0 ) {
                    member.setID( clientLogon.getMemberID() );
                    save( member );
                } else {
                    new ModalDialog( "New Member Error", "Sorry, unable to register with the server.  (Error code = " + status + ")", 1 );
                    enableButtons( true );
                }
            }
        } else if ( command.equals( "Cancel" ) ) {
            // Cancel hides without saving; in registration mode it also turns the sign-on dialog's
            // buttons back on.
            hide();
            if ( signOnOwner != null ) {
                signOnOwner.enableButtons( true );
            }
        }
    }


    /**
     * Writes the member through the MemDirService; Notify gets the answer.
     */
    private void save( Member member )
    {
        // In registration mode the buttons are already off; this covers the Options path.
        enableButtons( false );
        ServiceRegistry serviceRegistry = ( (MainApp) Application.application() ).getServiceRegistry();
        Service service = serviceRegistry.getServiceByName( "MemDirService" );
        // The number is not kept: Notify recognises a write answer only by its not matching
        // retrieveRequest.
        int request = serviceRegistry.getUniqueRequestNumber();
        try {
            service.writeData( request, member, member.getID(), this );
        } catch ( Throwable t ) {
            t.printStackTrace();
            // A thrown call is reported like a failed write, so the buttons are enabled again.
            Notify( request, FSIReceiver.ERROR, t );
        }
    }


    /**
     * Receives the member's record (Options), or the answer to the write: a
     * Member means success.
     */
    public void Notify( int requestNumber, String status, Object data )
    {
        if ( requestNumber == retrieveRequest ) {
            RetrievingDialog.hide();
            if ( data instanceof Member ) {
                Member member = ( Member ) data;
                String[] record = { member.getFirstName(), member.getLastName(), member.getUserName(),
                    member.getEmail(), "", member.getZip(), member.getProvince(), member.getCountry(),
                    member.getBirthYear(), member.getGender(), member.getState(), member.getEducation(),
                    member.getMarital(), member.getChildren(), member.getEmployment(), member.getJob(),
                    member.getIncome(), member.getComputerUse(), member.getSports(), member.getHobbies(),
                    member.getOther() };
                for ( int i = 0; i < LABELS.length; i++ ) {
                    // The value "n" in the stored record is shown as an empty field; record[4] is
                    // "", so the password field is emptied.
                    fields[i].setStringValue( "n".equals( record[i] ) ? "" : record[i] );
                }
                distTypeBrand = member.getDistTypeBrand();
                show();
            } else {
                new ModalDialog( "PeoplePost Error", "An error occurred while getting your user information from the database.", 1 );
                // The dialog was never shown in Options mode; this hides the form after the error.
                hide();
            }
        } else if ( data instanceof Member ) {
            hide();
            if ( signOnOwner != null ) {
                // Copies the values just registered so the member can sign on without typing them
                // again.
                signOnOwner.setFields( fields[USERNAME].stringValue(), fields[PASSWORD].stringValue() );
                signOnOwner.enableButtons( true );
                new ModalDialog( "PeoplePost", "Welcome to PeoplePost!  You may now sign on.", 1 );
            } else {
                new ModalDialog( "PeoplePost", "Your member information has been changed.", 1 );
            }
        } else {
            // Only the duplicate-username status gets its own message; any other exception or
            // non-Member reply gets the general one.
            if ( data instanceof BinLabException
                    && ( (BinLabException) data ).getStatus() == BinLabErrors.kDbReqAddMemNonUniqueUserName ) {
                new ModalDialog( "New Member Error", "Sorry, that Username is already taken.  Please choose another one.", 1 );
            } else {
                new ModalDialog( "PeoplePost Error", "Sorry, we could not save your member information.", 1 );
            }
            // Enabled again so the member can correct the form and press Ok once more.
            enableButtons( true );
        }
    }


    public boolean isReceptive()
    {
        // Always true, so every reply from the service reaches Notify.
        return true;
    }


    /**
     * Both buttons are switched together, so Cancel is unavailable while a request is pending.
     */
    private void enableButtons( boolean enable )
    {
        okButton.setEnabled( enable );
        cancelButton.setEnabled( enable );
    }
}
