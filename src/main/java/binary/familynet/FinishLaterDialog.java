/*
 * Collects a title for a bulletin the user will finish later and saves it as a work in progress.
 * The constructor builds a tiled window with artwork, a placeholder thumbnail, a title editor and
 * OK and Cancel buttons, then shows it modally. Both buttons send their command back to this
 * dialog's performCommand. On OK, checkFreeSpace warns about the group's storage quota and may
 * refuse the save; otherwise the bulletin passed in gets a thumbnail, group, title, date, magnet
 * path, page list and recipient block list, the dialog hides, and the owning editor's donePost
 * receives the bulletin.
 */
package binary.familynet;

import binary.fsi.JarLoader;
import binary.fsi.ServiceRegistry;

import java.util.Date;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.util.Vector;

class FinishLaterDialog extends UIDialog {
    //Data Members
    ContainerView background, background1, background2;
    Bitmap backgroundImage;
    BulletinCoverView thumbnailView;
    FourStateButton okButton, cancelButton;

    MediaItem titleItem;
    TitleItemEditor titleItemEditor;
    BulletinEditor owner;
    Bulletin localBulletin;
    Vector usedBitmapList = new Vector();
    Vector magStringsHolder = new Vector();
    Vector pageHolder = new Vector();

    boolean changeOccurred = false;
    boolean picChanged = false;

    /**
     * The bulletin and page vector are kept by reference and written only when OK passes the quota
     * check. thePage replaces the empty vector the field starts with; it later becomes the
     * bulletin's page ID list and the input to the save-size estimate.
     */
    FinishLaterDialog(BulletinEditor owner, Bulletin theBulletin, Vector thePage, int x, int y) {
        super("Finish Later", x, y, 401, 348);

        MainApp myApp = (MainApp) Application.application();
        JarLoader loader = myApp.getLoader();

        this.owner = owner;
        localBulletin = theBulletin;
        pageHolder = thePage;

        center();

        // set dialog background
        backgroundImage = Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/browntile.gif"));
        background = new ContainerView(0, 0, 401, 348);
        background.setImage(backgroundImage);
        // tiled
        background.setImageDisplayStyle(Image.TILED);
        background.setBorder(null);

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/WIP/finishlaterwin06a.gif"));
        // Each artwork panel takes its size from its own image, so replacing a GIF resizes its
        // panel; only the positions are fixed here.
        background1 = new ContainerView(21, 17, backgroundImage.width(), backgroundImage.height());
        background1.setImage(backgroundImage);
        background1.setBorder(null);

        backgroundImage = Picture.pictureFromImage(loader.getImage("images/WIP/finishlaterwin06b.gif"));
        background2 = new ContainerView(40, 107, backgroundImage.width(), backgroundImage.height());
        background2.setImage(backgroundImage);
        background2.setBorder(null);

        //set up thumbnail view
        Picture bulletinImage = Picture.pictureFromImage(loader.getImage("images/WIP/wipbulletinexample.gif"));
        thumbnailView = new BulletinCoverView(bulletinImage, 120, 120);
        thumbnailView.moveTo(146, 137);

        //ok button
        Bitmap okE = Picture.pictureFromImage(loader.getImage("images/Buttons/okE.gif"));
        Picture okS = Picture.pictureFromImage(loader.getImage("images/Buttons/okS.gif"));
        Picture okR = Picture.pictureFromImage(loader.getImage("images/Buttons/okR.gif"));
        Picture okD = Picture.pictureFromImage(loader.getImage("images/Buttons/okD.gif"));

        // Each button's bounds come from its enabled image. The command strings set here must
        // match the ones tested in performCommand, case included: "ok" and "Cancel".
        okButton = new FourStateButton(257, 286, okE.width(), okE.height());
        okButton.setTarget(this);
        okButton.setCommand("ok");
        okButton.setImage(okE);
        okButton.setAltImage(okS);
        okButton.setRolloverImage(okR);
        okButton.setDisabledImage(okD);
        okButton.setTransparent(true);

        //cancel button
        Bitmap cancelE = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelE.gif"));
        Picture cancelS = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelS.gif"));
        Picture cancelR = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelR.gif"));
        Picture cancelD = Picture.pictureFromImage(loader.getImage("images/Buttons/cancelD.gif"));

        cancelButton = new FourStateButton(304, 286, cancelE.width(), cancelE.height());
        cancelButton.setTarget(this);
        cancelButton.setCommand("Cancel");
        cancelButton.setImage(cancelE);
        cancelButton.setAltImage(cancelS);
        cancelButton.setRolloverImage(cancelR);
        cancelButton.setDisabledImage(cancelD);
        cancelButton.setTransparent(true);

        titleItem = new MediaItem(MediaItem.TITLE_MEDIA, new Rect(91, 100, 140, 20));
        titleItem.setTextFont("Helvetica");
        titleItem.setForecolor(0);
        titleItem.setBackcolor(11);
        titleItem.setTextSize(12);
        // The title starts as a single space rather than empty; whatever the editor holds when OK
        // is pressed becomes the bulletin title.
        titleItem.setTextData(" ");

        titleItemEditor = new TitleItemEditor(this, titleItem);
        titleItemEditor.setEditable(true);

        // add items to background
        background.addSubview(thumbnailView);
        background.addSubview(okButton);
        background.addSubview(cancelButton);
        background.addSubview(titleItemEditor);
        background.addSubview(background1);
        background.addSubview(background2);

        // add everything to dialog 
        this.addSubview(background);

        // Shown as the last step, after the whole view tree is attached, so the modal window
        // appears complete.
        this.showModally();
    }

    public void performCommand(String theCommand, Object theArg) {
        MainApp myApp = (MainApp) Application.application();
        JarLoader loader = myApp.getLoader();

        if (theCommand.equals("ok")) {

            // Nothing is written to the bulletin unless the quota check passes; on failure the
            // dialog is not hidden, so the user can still cancel.
            if (checkFreeSpace()) {
                //add Bulletin params

                ServiceRegistry theSrvReg = myApp.getServiceRegistry();

                theSrvReg.getServiceByName("OMPService");

                MemberDirectory myMemberList = theSrvReg.getMemberDirectory();

                Picture bulletinImage = Picture.pictureFromImage(loader.getImage("images/WIP/wipbulletinphoto.gif"));

                // The thumbnail saved with the bulletin is a fixed work-in-progress image scaled
                // to the bulletin's maximum thumbnail size, not an image made from its pages.
                localBulletin.setBulletinThumbNail(bulletinImage, Bulletin.MAX_THUMBNAIL_WIDTH, Bulletin.MAX_THUMBNAIL_HEIGHT);
                Vector grpnumlist = new Vector();

                // The group list holds exactly one entry, the registry's current group ID.
                grpnumlist.addElement(new Integer(theSrvReg.getCurrentGroupID()));

                localBulletin.setGroupIdList(grpnumlist);

                //Get the title from the title editor
                localBulletin.setBulletinTitle(titleItemEditor.getText());
                localBulletin.setLastModDate(new Date());

                //Store path to magnet
                String magElement = new String("../WIP/wipbulletinmag.gif");
                localBulletin.setMagnet(magElement);

                localBulletin.setPageIDList(pageHolder);
                localBulletin.setWorkInProgress(true);

                //block every member except the current one, so only they see the work in progress
                int currentMemberID = theSrvReg.getCurrentMember().getID();
                Vector Members = myMemberList.getMembers();
                Vector blockedList = new Vector();
                // Blocks every listed member whose ID differs from the current member's: for
                // members 3, 5 and 7 with current member 5 the list is [3, 7]. An empty directory
                // gives an empty list, and the current member is never added, even if listed more
                // than once.
                for (int j = 0; j < Members.size(); j++) {
                    Member tempMember = (Member) Members.elementAt(j);
                    System.out.println(new String("member id = ").concat(String.valueOf(tempMember.getID()))
                            .concat(" vrs current id =").concat(String.valueOf(currentMemberID)));
                    if (tempMember.getID() != currentMemberID) {
                        blockedList.addElement(new Integer(tempMember.getID()));
                    }
                }
                System.out.println(new String("blockedlist =").concat(blockedList.toString()));
                localBulletin.setBlockedRecipientList(blockedList);
                // The dialog is hidden before donePost runs, so whatever the owner does next
                // happens with this window already gone.
                hide();
                owner.donePost(localBulletin, true);
            }

        } else if (theCommand.equals("Cancel")) {
            // Cancel only hides; the bulletin and page vector are left untouched.
            hide();
        }
    }

    /**
     * Returns false only when the group is already over its limit before this save. The save-size
     * estimate can raise a warning but never turns the result to false, so one call can show two
     * warnings: the over-limit one, then one of the estimate-based ones.
     */
    private boolean checkFreeSpace() {
        boolean retVal = true;

        MainApp myApp = (MainApp) Application.application();
        GroupDirectory CurrentGroupDirectory = myApp.getGroupDirectory();

        int currSize = CurrentGroupDirectory.getCurrentSize();
        int maxSize = CurrentGroupDirectory.getMaxSize();

        if (currSize > maxSize) {
            retVal = false;
            ModalDialog myModalDialog = new ModalDialog("Warning", "This cannot be saved, because you have no space left.",
                    1);
        }

        // Example: with current 900,000, max 1,000,000 and 50,000 bytes needed, the total of
        // 950,000 fits but leaves 50,000, under the 100,000 threshold, so the low-space warning
        // appears and the method returns true. With 980,000 current, the total of 1,030,000
        // exceeds max: the "will be saved" warning appears and the save still goes ahead.
        SaveSizeDeterminer ssd = new SaveSizeDeterminer();
        int bytesNeeded = ssd.getSizeToSave(localBulletin, pageHolder);

        //Check to see if there is enough space to save

        if ((currSize + bytesNeeded) > maxSize) {
            //if not enough space, display no save dialog
            ModalDialog myModalDialog = new ModalDialog("Warning", "This will be saved, but you now have no space left.",
                    1);
        } else if (maxSize - (currSize + bytesNeeded) < 100000) {
            //warn user of low space
            ModalDialog myModalDialog = new ModalDialog("Warning", "You are running low on free space.",
                    1);
        }

        return retVal;

    }

}
