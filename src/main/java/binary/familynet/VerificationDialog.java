package binary.familynet;

import binary.DBConnect.IPInfo;
import binary.fsi.JarLoader;
import binary.security.ClientLogon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Button;
import netscape.application.ClickThruContainerView;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.ListItem;
import netscape.application.ListView;
import netscape.application.MouseEvent;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.application.ScrollGroup;
import netscape.application.Target;
import netscape.application.View;
import netscape.util.Vector;

/**
 * A dialog that authenticates the user to the server.
 */
class VerificationDialog extends UIDialog implements Target {

    // memory of the user's logon
    private Member theLogonMember = null;
    // reference to the main window
    private MainScreen owner;

    //  View definitions
    // used to tile the dialog background
    private Bitmap backgroundImage;
    // container views to hold all the background artwork pieces
    private ContainerView background;
    private ContainerView background1;
    private ContainerView background2;
    private ContainerView background3;
    private ContainerView background4;
    private FourStateButton okButton;
    private FourStateButton cancelButton;
    private FourStateButton NewMemberButton;
    private FourStateButton PrevNamesButton;
    private LimitedTextField UserNameText;
    private LimitedTextField PasswordText;
    private ListView UserNameList;
    private ScrollGroup UserscrollGroup;
    private boolean UserNameActive = false;
    private Vector UserVector;
    private Button SavePswdCheck;

    /**
     * Builds the sign-on dialog, prefills it from the first name/password pair read from
     * ./javalib, and shows it. Elements 0 and 1 of that vector are read without a size check.
     */
    VerificationDialog(MainScreen aOwner) {
        super("PeoplePost Sign On",
                100, 100, 402, 335);
        // get an image loader
        JarLoader loader = ((MainApp) Application.application()).getLoader();

        owner = aOwner;
        center();

        //  Load and create artwork for this dialog
        //  Background image for the dialog
        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
        // Full-size, click-through view that tiles the brown texture. Every piece of artwork and
        // every control is added to it, not to the dialog.
        background = new ClickThruContainerView(0, 0, 402, 335);
        background.setImage(backgroundImage);                         // set background image
        background.setImageDisplayStyle(Image.TILED);                 // tile instruction
        background.setBorder(null);                                   // no border

        // Load several other images for the dialog background
        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Verification Dialog/signonwin17a.gif"));
        // Each artwork piece is sized from its own image, so only its position is fixed here.
        background1 = new ContainerView(19, 15, backgroundImage.width(),
                backgroundImage.height());
        background1.setImage(backgroundImage);
        background1.setBorder(null);

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Verification Dialog/signonwin17b.gif"));
        background2 = new ContainerView(45, 102, backgroundImage.width(),
                backgroundImage.height());
        background2.setImage(backgroundImage);
        background2.setBorder(null);

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Verification Dialog/signonwin17c.gif"));
        background3 = new ContainerView(56, 192, backgroundImage.width(),
                backgroundImage.height());
        background3.setImage(backgroundImage);
        background3.setBorder(null);

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Verification Dialog/signonwin17d.gif"));
        background4 = new ContainerView(142, 213, backgroundImage.width(),
                backgroundImage.height());
        background4.setImage(backgroundImage);
        background4.setBorder(null);

        // Ok button
        Bitmap bitmap = Picture.pictureFromImage(loader.getImage("images/Buttons/signonE.gif"));
        Picture altPic = Picture.pictureFromImage(loader.getImage("images/Buttons/signonS.gif"));
        Picture rovPic = Picture.pictureFromImage(loader.getImage("images/Buttons/signonR.gif"));
        Picture disPic = Picture.pictureFromImage(loader.getImage("images/Buttons/signonD.gif"));

        okButton = new FourStateButton(234, 260, bitmap.width(), bitmap.height());
        okButton.setTarget(this);
        // The command strings set on the buttons must match the ones tested in performCommand.
        okButton.setCommand("Ok");
        okButton.setImage(bitmap);
        okButton.setAltImage(altPic);
        okButton.setRolloverImage(rovPic);
        okButton.setDisabledImage(disPic);
        okButton.setTransparent(true);

        // Cancel button
        Bitmap bitmap1 = Picture.pictureFromImage(loader.getImage("images/Buttons/quitE.gif"));
        Picture altPic1 = Picture.pictureFromImage(loader.getImage("images/Buttons/quitS.gif"));
        Picture rovPic1 = Picture.pictureFromImage(loader.getImage("images/Buttons/quitR.gif"));
        Picture disPic1 = Picture.pictureFromImage(loader.getImage("images/Buttons/quitD.gif"));

        cancelButton = new FourStateButton(321, 260, bitmap1.width(), bitmap1.height());
        cancelButton.setTarget(this);
        cancelButton.setCommand("Cancel");
        cancelButton.setImage(bitmap1);
        cancelButton.setAltImage(altPic1);
        cancelButton.setRolloverImage(rovPic1);
        cancelButton.setDisabledImage(disPic1);
        cancelButton.setTransparent(true);

        // NewMember button
        Bitmap bitmap2 = Picture.pictureFromImage(loader.getImage("images/Buttons/newmemberE.gif"));
        Picture altPic2 = Picture.pictureFromImage(loader.getImage("images/Buttons/newmemberS.gif"));
        Picture rovPic2 = Picture.pictureFromImage(loader.getImage("images/Buttons/newmemberR.gif"));
        Picture disPic2 = Picture.pictureFromImage(loader.getImage("images/Buttons/newmemberD.gif"));

        NewMemberButton = new FourStateButton(30, 240, bitmap2.width(), bitmap2.height());
        NewMemberButton.setTarget(this);
        NewMemberButton.setCommand("NewMember");
        NewMemberButton.setImage(bitmap2);
        NewMemberButton.setAltImage(altPic2);
        NewMemberButton.setRolloverImage(rovPic2);
        NewMemberButton.setDisabledImage(disPic2);
        NewMemberButton.setTransparent(true);

        // TEXT FIELDS User name
        UserNameText = new LimitedTextField(124, 99, 262, 18, 50);
        // TEXT FIELDS Password
        PasswordText = new LimitedTextField(124, 190, 262, 18, 20);
        PasswordText.setDrawableCharacter('*');
        // Set field tab order
        UserNameText.setTabField(PasswordText);
        // Tab and backtab both point at the other field, so focus cycles between the two in either
        // direction.
        PasswordText.setTabField(UserNameText);
        UserNameText.setBacktabField(PasswordText);
        PasswordText.setBacktabField(UserNameText);

        // User NAME BUTTON
        Bitmap bitmap3 = Picture.pictureFromImage(loader.getImage("images/Buttons/prevnameE.gif"));
        Picture altPic3 = Picture.pictureFromImage(loader.getImage("images/Buttons/prevnameS.gif"));
        Picture rovPic3 = Picture.pictureFromImage(loader.getImage("images/Buttons/prevnameR.gif"));
        Picture disPic3 = Picture.pictureFromImage(loader.getImage("images/Buttons/prevnameD.gif"));

        PrevNamesButton = new FourStateButton(10, 116, bitmap3.width(), bitmap3.height());
        PrevNamesButton.setTarget(this);
        PrevNamesButton.setCommand("PrevName");
        PrevNamesButton.setImage(bitmap3);
        PrevNamesButton.setAltImage(altPic3);
        PrevNamesButton.setRolloverImage(rovPic3);
        PrevNamesButton.setDisabledImage(disPic3);
        PrevNamesButton.setTransparent(true);

        // create a ListView for the pop up list for user names
        UserNameList = new ListView(124, 119, 262, 300);
        // Items carry the command UserList, so a click on a row arrives in performCommand.
        UserNameList.setTarget(this);

        // set resize properties
        UserNameList.setVertResizeInstruction(View.BOTTOM_MARGIN_CAN_CHANGE);
        UserNameList.setHorizResizeInstruction(View.WIDTH_CAN_CHANGE);

        // Read user file and put down in list box
        UserVector = fileToVector("./javalib");
        // The vector holds pairs: a user name at each even index and its password at the next odd
        // index. Stepping by 2 visits names only.
        for (int i = 0; i < UserVector.size(); i = i + 2) {    // steps by 2
            // Only display non-empty usernames in the pulldown
            if (!((String) UserVector.elementAt(i)).trim().equals("")) {
                ListItem item = new ListItem();
                item.setTitle((String) UserVector.elementAt(i));
                item.setCommand("UserList");
                item.setSelectedColor(Color.white); // set color so it can be seen
                UserNameList.addItem(item);
            }
        }
        // Set display size
        UserNameList.sizeTo(262, UserNameList.minSize().height);
        // Init scroll area under this, parked off screen until shown
        UserscrollGroup = new ScrollGroup(1124, 119, 262, 53);
        UserscrollGroup.setHasVertScrollBar(true);
        UserscrollGroup.setContentView(UserNameList);

        SavePswdCheck = Button.createCheckButton(124, 212, 15, 15);
        SavePswdCheck.setTarget(this);
        SavePswdCheck.setCommand("SavePswdCheck");
        // fill in the most recent user and password
        setFields((String) UserVector.elementAt(0), (String) UserVector.elementAt(1));
        // A prefilled password longer than three characters counts as saved, so the box starts
        // checked.
        if (PasswordText.stringValue().length() > 3) {
            SavePswdCheck.setState(true);
        }

        // Add components to background in reverse hierachy
        background.addSubview(background1);
        background.addSubview(background2);
        background.addSubview(background3);
        background.addSubview(background4);

        background.addSubview(UserNameText);
        background.addSubview(PrevNamesButton);
        background.addSubview(UserscrollGroup);
        background.addSubview(PasswordText);
        background.addSubview(NewMemberButton);
        background.addSubview(okButton);
        background.addSubview(cancelButton);
        background.addSubview(SavePswdCheck);
        // Add background to dialog
        addSubview(background);
        startFocus();
        setFocusedView();
        // enable the fields ... only done once
        UserNameText.setEditable(true);
        UserNameText.setFocusedView();
        // show the dialog
        show();
        UserNameText.startFocus();

    }  // end constructor

    /**
     * Dispatches button, list and reply commands by their string. An unrecognised command does
     * nothing.
     */
    public void performCommand(String cmd, Object sender) {
        new Password();
        // Cancel only asks. The quit happens when the YesNoDialog sends quitYes back to this
        // target.
        if (cmd.equals("Cancel")) {
            // put up modal dialog
            new YesNoDialog(
                    "Quit PeoplePost",
                    "Are you sure you want to quit?",
                    this,
                    "quitYes");
        } else if (cmd.equals("Ok")) {
            signOn(UserNameText.stringValue(), PasswordText.stringValue());
        } else if (cmd.equals("NewMember")) {
            // disable dialog buttons
            enableButtons(false);
            // The controls stay disabled until enableButtons(true) is called again.
            new NewMemberDialog(this);
        } else if (cmd.equals("UserList")) {
            // load the user name and password
            if (UserNameList.count() > 0) {
                UserNameText.setStringValue(UserNameList.selectedItem().title());
                int tIndex = UserNameList.selectedIndex();
                // List row n is read as vector index 2n + 1 for its password, e.g. row 2 reads
                // element 5.
                String tPass = (String) UserVector.elementAt((tIndex * 2) + 1);
                PasswordText.setStringValue(tPass);
                if (PasswordText.stringValue().length() > 3) {
                    SavePswdCheck.setState(true);

                } else {
                    SavePswdCheck.setState(false);
                }
            }

            // Picking a name also runs doUserName.
            doUserName();
        } else if (cmd.equals("PrevName")) {
            doUserName();
        } else if (cmd.equals("quitYes")) {
            // The dialog is hidden before the owner is told to quit.
            this.hide();
            // tell the parent window we're quiting ... everything dies
            owner.performCommand("quitYes", owner);
        }

    }

    /**
     * Get the required values from the fields and authenticate the user with the server.
     */
    public void signOn(String aUserName, String aPassword) {

        // disable dialog buttons
        enableButtons(false);
        // Show logon message
        owner.showDialog("Please wait one moment...\n establishing a secure connection.");
        String authenticationServer = new String(IPInfo.getAuthenticationServerIPAddress());
        ClientLogon clientLogon = new ClientLogon(authenticationServer, 4096);
        int status = clientLogon.performLogon(UserNameText.stringValue(),
                PasswordText.stringValue());

        // Zero is success. Only then is the users file rewritten, so a failed attempt leaves the
        // stored names as they were. The dialog is hidden before the member ID is passed on and
        // the group directory is started.
        if (status == 0) {
            // change user name and password setting in the users file
            updateUsersFile();
            // leave the dialog
            hide();
            // get the member id from the ClientLogon object
            owner.setMemberID(clientLogon.getMemberID());
            owner.initializeGroupDirectory();

        } else {
            // hide logon message
            owner.hideDialog();
            // Every non-zero status shows a modal message and then re-enables the controls, so the
            // user can try again. Codes that share a case share the text, and most messages append
            // the status to tell them apart.
            switch (status) {
                case 202:
                    new ModalDialog(
                            "Password Verification",
                            "Sorry, unable to connect to the PeoplePost database.",
                            1);
                    break;
                case 823:
                    new ModalDialog(
                            "Password Verification",
                            "Sorry, unable to sign on with that Username / Password combination.",
                            1);
                    break;
                case 1202:
                    // member is already logged on
                case 1061:
                    new ModalDialog(
                            "Password Verification",
                            "Sorry, that user is already logged on.  (" + status + ")",
                            1);
                    break;
                case 1206:
                    new ModalDialog(
                            "Password Verification",
                            "The server is unavailable.  Please try again later.",
                            1);
                    break;
                case 1210:
                    // fall through to next case
                case 1211:
                    new ModalDialog(
                            "Password Verification",
                            "Unable to connect to the server.  Please verify that you are connected to the Internet.  (" + status + ")",
                            1);
                    break;
                case 1212:
                    // fall through to next case
                case 1213:
                    new ModalDialog(
                            "Password Verification",
                            "Sorry, an error occurred while connecting to the server. (Error code = " + status + ")",
                            1);
                    break;
                case 1217:
                    new ModalDialog(
                            "Password Verification",
                            "Sorry, could not create a secure connection.  (" + status + ")",
                            1);
                    break;
                // Codes not listed are also logged to stderr.
                default:
                    System.err.println("Log on security error code returned = " + status);
                    new ModalDialog(
                            "Password Verification",
                            "Unknown error ... could not create a secure connection.  (Error Code = " + status + ")",
                            1);
            }
            // reenable dialog buttons
            enableButtons(true);
        }
    }

    /**
     * Toggles the pulldown by moving its scroll group between x 124 and off-screen x 1124. Both
     * branches redraw the same 265 x 75 area, which covers the 262 x 53 group.
     */
    public void doUserName() {
        // check if list is active
        if (UserNameActive) {
            // move the scroll view off the screen
            UserscrollGroup.moveTo(1124, 119);
            UserNameActive = false;
            draw(new Rect(124, 119, 265, 75));
        } else {
            // move the scroller to the text field
            UserscrollGroup.moveTo(124, 119);
            UserNameActive = true;
            draw(new Rect(124, 119, 265, 75));
        }
    }

    // any click in the dialog closes the user name list
    public boolean mouseDown(MouseEvent event) {
        // Forcing the flag true makes doUserName always take the hiding branch, so a press closes
        // the list instead of toggling it.
        UserNameActive = true;
        doUserName();
        super.mouseDown(event);
        return false;
    }

    public void mouseUp(MouseEvent event) {
        // Same as mouseDown: releasing the mouse always hides the list.
        UserNameActive = true;
        doUserName();
        super.mouseUp(event);
    }

    /**
     * Reads the users file into a flat vector of name/password pairs. Each stored byte is the
     * character plus 20, and every element ends with a '>' byte. writeFile produces that byte from
     * '*' (42 + 20 = 62, which is '>'). Characters after the last '>' are not added.
     */
    private Vector fileToVector(String aFileName) {
        boolean stop = false;
        int theChar = 0;
        String theString = new String("");

        // Create a vector
        Vector anVector = new Vector();
        // open up the file
        File theFile = new File(aFileName);
        FileInputStream thePrefsFile = null;
        try {
            thePrefsFile = new FileInputStream(theFile);
        } catch (IOException e) {
            System.err.println("File = " + aFileName + " not found.");

        }
        // don't read the file if it does not point to a valid file
        if (theFile.isFile()) {
            // continue to read until it fails
            while (stop == false) {
                try {
                    theChar = thePrefsFile.read();
                } catch (IOException e) {
                    System.err.println("Error reading file = " + aFileName);
                    // A read error appends a ("None", "") pair and ends the loop.
                    anVector.addElement("None");
                    anVector.addElement("");
                    theChar = -1;
                }
                if (theChar == -1) {
                    stop = true;
                } else {
                    // if ">" character put into vector and make new
                    if (theChar == '>') {
                        anVector.addElement(theString);
                        theString = "";

                    } else {   // otherwise decode and add to existing string
                        // Undoes the +20 applied by writeFile.
                        theChar = theChar - 20;
                        theString = theString + (char) theChar;
                    }
                }
            } // end of while loop
            // hopefully the read went ok, now close it
            try {
                thePrefsFile.close();
            } catch (IOException e) {
                System.err.println("Error closing file = " + aFileName);
            }
        } else {   // File is not there add first users name
            // no logon has ever been done
            anVector.addElement("No Previous Users");
            anVector.addElement("");
        }
        return anVector;
    }

    /**
     * Replaces the whole file, writing each byte of textString plus 20. This form of getBytes
     * keeps only the low 8 bits of each char.
     */
    private void writeFile(String aFileName, String textString) {
        byte[] output = new byte[textString.length()];
        textString.getBytes(0, output.length, output, 0);
        OutputStream thePrefsFile = null;
        int tempChar;
        try {
            thePrefsFile = new FileOutputStream(aFileName);
            for (int i = 0; i < output.length; i++) {
                tempChar = output[i] + 20;    // encode
                thePrefsFile.write(tempChar);       // only handle this as 8bit now
            }
            // finished ok .. now close the file
            thePrefsFile.close();
        } catch (IOException e) {
            System.err.println("Error writing file = " + aFileName);
        }
    }

    /**
     * Loads both fields in one step. The constructor uses it for the prefill.
     */
    public void setFields(String aUserName, String aPassword) {

        UserNameText.setStringValue(aUserName);
        PasswordText.setStringValue(aPassword);
        setDirty(true);
    }

    /**
     * Moves the signed-on name to the front of the pair list so the next start prefills it, or
     * adds it as a new pair if it is unknown. It then stores or blanks its password according to
     * the check box and rewrites ./javalib if anything changed.
     */
    private void updateUsersFile() {
        boolean fileWrite = false;
        // first check if the name already exists
        boolean nameExist = false;
        // Names match ignoring case. A matched pair is removed and reinserted at the front,
        // keeping name and password together.
        for (int i = 0; i < UserVector.size(); i = i + 2) {    // steps by 2
            String tUser = (String) UserVector.elementAt(i);
            if (tUser.equalsIgnoreCase(UserNameText.stringValue())) {
                nameExist = true;
                String tPass = (String) UserVector.elementAt(i + 1);
                // Remove user from vector
                UserVector.removeElementAt(i + 1);
                UserVector.removeElementAt(i);
                // put user back to front of vector
                UserVector.insertElementAt(tPass, 0);
                UserVector.insertElementAt(tUser, 0);
                fileWrite = true;
            }
        }
        // if name does not exist .. include it in UserVector
        if (nameExist == false) {
            // need to check that it is not empty space also
            if (UserNameText.stringValue().trim() != "") {
                // A new name gets an empty password slot so the pairing holds.
                UserVector.insertElementAt("", 0);
                UserVector.insertElementAt(UserNameText.stringValue(), 0);
                fileWrite = true;
            }
        }
        // Check if the password is in User name vector ... if so save
        if (SavePswdCheck.state() == true) {
            // get index
            int tIndex = UserVector.indexOf(UserNameText.stringValue());
            if (tIndex != -1) {
                tIndex++;
                UserVector.setElementAt(PasswordText.stringValue(), tIndex);
                fileWrite = true;
            }
        } // otherwise the check box is not selected
        else {
            // An unchecked box blanks the stored password for this name.
            int tIndex = UserVector.indexOf(UserNameText.stringValue());
            if (tIndex != -1) {
                tIndex++;
                UserVector.setElementAt("", tIndex);
                fileWrite = true;
            }
        }
        // if user list has changed then rewrite file
        if (fileWrite) {
            // construct string for writting to file
            String Buffer = "";
            // Every element gets a '*' terminator, empty passwords included, so empty slots still
            // count after the round trip through fileToVector. The placeholder name is never
            // written.
            for (int i = 0; i < UserVector.size(); i++) {
                String t = (String) UserVector.elementAt(i);
                if (!t.equals("No Previous Users")) {
                    Buffer = Buffer + t + "*";
                }
            }
            writeFile("./javalib", Buffer);
        }
    }

    /**
     * Switches every control and both fields together. It locks the dialog during sign-on and
     * while the new member dialog is open.
     */
    public void enableButtons(boolean value) {
        okButton.setEnabled(value);
        cancelButton.setEnabled(value);
        NewMemberButton.setEnabled(value);
        PrevNamesButton.setEnabled(value);
        SavePswdCheck.setEnabled(value);
        // enable / disable the fields
        UserNameText.setEditable(value);
        PasswordText.setEditable(value);
    }
} // end of VerificationDialog class
