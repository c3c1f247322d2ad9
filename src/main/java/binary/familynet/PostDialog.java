/*
 * Lets the user finish a bulletin before posting it. The user edits the title, picks a cover
 * thumbnail and a magnet image by stepping through lists loaded at construction, and chooses
 * either blocked members of the current group or other receiving groups. The constructor fills
 * those lists, lays out the views, shows the first choices and then runs the dialog modally.
 * Button and editor commands then arrive through performCommand. On Post it checks storage space,
 * writes only the changed values onto the bulletin, records whether anything differed and hands
 * the bulletin to the owning editor; on Cancel it puts back the blocked-recipient snapshot.
 */
package binary.familynet;

import binary.fsi.Cache;
import binary.fsi.JarLoader;
import binary.fsi.ServiceRegistry;

import java.io.File;
import java.util.Date;

import netscape.application.Application;
import netscape.application.BezelBorder;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.application.ScrollGroup;
import netscape.application.View;
import netscape.util.Vector;

/*
* Dialog for setting a bulletin's title, cover thumbnail, magnet and
* recipients before posting it.
*/
class PostDialog extends UIDialog {

  /**
   * Bottom layer sized to the whole dialog; every other view, including background1 to
   * background5, is added to it, and it is the only direct subview of the dialog.
   */
  ContainerView background;
  ContainerView background1;
  ContainerView background2;
  ContainerView background3;
  ContainerView background4;
  ContainerView background5;
  /**
   * Reused as a scratch holder while each background layer is loaded in the constructor, so
   * afterwards it holds only the last layer's picture.
   */
  Bitmap backgroundImage;
  FourStateButton postButton;
  FourStateButton cancelButton;
  FourStateButton currentGroupButton;
  FourStateButton otherGroupsButton; // button to show other groups
  /**
   * Replaced by a new cover view each time the shown thumbnail changes, so no other code should
   * hold on to an older instance.
   */
  View thumbnailView;
  /**
   * Candidate cover pictures: stock covers first, then pictures from the bulletin's pages;
   * loadThumbnails adds a default when it finds nothing, so the list is never empty afterwards.
   */
  Vector thumbnailVector;

  /**
   * Copy of the bulletin's blocked-recipient list as it was when the dialog opened; Post compares
   * against it and Cancel restores it.
   */
  Vector oldBlockedMemVector;

  /**
   * Index into thumbnailVector of the picture currently offered; the arrow buttons wrap it around
   * at both ends.
   */
  int currentThumbnail = 0;
  /**
   * Reset to zero when a picture is shown or when every entry has been tried, which is what ends
   * the skip recursion in updateThumbnailView.
   */
  int skippedThumbnails = 0; // thumbnails passed over, none of them shown yet
  FourStateButton NextThumbnailButton;
  FourStateButton PrevThumbnailButton;
  View magnetView;
  /**
   * Magnet pictures, index-aligned with magnetNameVector, so one index gives both the picture
   * shown and the file name stored on Post.
   */
  Vector magnetVector;
  Vector magnetNameVector;
  /**
   * Index into both magnet lists; loadMagnets moves it to the entry whose file name matches the
   * bulletin's saved magnet, otherwise it stays 0.
   */
  int currentMagnet = 0;
  FourStateButton NextMagnetButton;
  FourStateButton PrevMagnetButton;

  MediaItem titleItem;
  TitleItemEditor titleItemEditor;
  ScrollGroup choosergroup;
  ScrollGroupChooser scrollContainer;
  GroupChooser grouplist;
  /**
   * True while the other-groups chooser is shown; Post then takes the group list from that chooser
   * instead of the current group.
   */
  boolean isGroup = false;

  BulletinEditor owner;
  Bulletin localBulletin;

  Vector magStringsHolder = new Vector();
  /**
   * Replaced by the constructor argument; the pages scanned for thumbnails and passed to the
   * save-size calculation.
   */
  Vector pageHolder = new Vector();

  /**
   * Passed to the owner by donePost; set when Post writes a new title or thumbnail or finds the
   * blocked list differs from the snapshot.
   */
  boolean changeOccurred = false;
  /**
   * Set when a picture is chosen by the user or shown by updateThumbnailView; while false, Post
   * keeps a bulletin's existing thumbnail unless it is still a work in progress.
   */
  boolean picChanged = false;

  /**
   * Builds and shows the dialog; because it ends with showModally, the lists, views and first
   * thumbnail and magnet must all be ready before that call.
   */
  PostDialog(BulletinEditor sender, Bulletin bItem, Vector pageHolder,
      int x, int y) {
    super("Post Bulletin", x, y, 402, 353);

    MainApp app = (MainApp) Application.application();
    JarLoader loader = app.getLoader();

    owner = sender;
    localBulletin = bItem;
    this.pageHolder = pageHolder;

    center();

    backgroundImage = Picture.pictureFromImage(loader
        .getImage("images/Main Screen/Desktop tiles/browntile.gif"));
    background = new ContainerView(0, 0, 402, 353);
    background.setImage(backgroundImage);
    // Tiled so the single tile image covers the full 402 by 353 dialog area.
    background.setImageDisplayStyle(Image.TILED);
    background.setBorder(null);

    // Each layer from here on is placed at a fixed offset and sized to its own image, so the
    // layout follows the image files' dimensions.
    backgroundImage = Picture.pictureFromImage(loader
        .getImage("images/Post Dialogs/bulletinpostwin01a.gif"));
    background1 = new ContainerView(22, 10, backgroundImage.width(),
        backgroundImage.height());
    background1.setImage(backgroundImage);
    background1.setBorder(null);

    backgroundImage = Picture.pictureFromImage(loader
        .getImage("images/Post Dialogs/bulletinpostwin01b.gif"));
    background2 = new ContainerView(84, 81, backgroundImage.width(),
        backgroundImage.height());
    background2.setImage(backgroundImage);
    background2.setBorder(null);

    backgroundImage = Picture.pictureFromImage(loader
        .getImage("images/Post Dialogs/bulletinpostwin01c.gif"));
    background3 = new ContainerView(14, 108, backgroundImage.width(),
        backgroundImage.height());
    background3.setImage(backgroundImage);
    background3.setBorder(null);

    backgroundImage = Picture.pictureFromImage(loader
        .getImage("images/Post Dialogs/bulletinpostwin01d.gif"));
    background4 = new ContainerView(203, 109, backgroundImage.width(),
        backgroundImage.height());
    background4.setImage(backgroundImage);
    background4.setBorder(null);

    backgroundImage = Picture.pictureFromImage(loader
        .getImage("images/Post Dialogs/bulletinpostwin01e.gif"));
    background5 = new ContainerView(302, 94, backgroundImage.width(),
        backgroundImage.height());
    background5.setImage(backgroundImage);
    background5.setBorder(null);

    Picture picForThumbnail = Picture.pictureFromImage(loader
		    .getImage("images/Get Picture/blankPicture.gif"));

    // Starts with the blank picture; displayCurrentThumbnail swaps in the real choice before the
    // dialog is shown.
    thumbnailView = new BulletinCoverView(picForThumbnail, 80, 80);
    thumbnailView.moveTo(326, 144);

    Picture.pictureFromImage(loader
		    .getImage("images/Get Picture/blankPicture.gif"));
    // Uses the same blank picture as the thumbnail view until updateMagnetView replaces the view.
    magnetView = new BulletinCoverView(picForThumbnail, 80, 80);
    magnetView.moveTo(200, 110);

    // post
    Bitmap normalPost = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/postE.jpg"));
    Picture selectedPost = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/postS.jpg"));
    Picture rollover = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/postR.jpg"));
    Picture disabledPost = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/postD.jpg"));
    // Each FourStateButton gets normal, selected, rollover and disabled images and sends its
    // command string to this dialog's performCommand.
    postButton = new FourStateButton(256, 292, normalPost.width(), normalPost
		    .height());
    postButton.setTarget(this);
    postButton.setCommand("Post");
    postButton.setImage(normalPost);
    postButton.setAltImage(selectedPost);
    postButton.setRolloverImage(rollover);
    postButton.setDisabledImage(disabledPost);
    postButton.setTransparent(true);

    // cancel
    Bitmap normalCancel = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/cancelE.gif"));
    Picture selectedCancel = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/cancelS.gif"));
    Picture cancelRollover = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/cancelR.gif"));
    Picture cancelDisabled = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/cancelD.gif"));
    cancelButton = new FourStateButton(320, 292, normalCancel.width(),
		    normalCancel.height());
    cancelButton.setTarget(this);
    cancelButton.setCommand("Cancel");
    cancelButton.setImage(normalCancel);
    cancelButton.setAltImage(selectedCancel);
    cancelButton.setRolloverImage(cancelRollover);
    cancelButton.setDisabledImage(cancelDisabled);
    cancelButton.setTransparent(true);

    // current group button
    Bitmap normalCurrentGroup = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/currentGroupE.jpg"));
    Picture selectedCurrentGroup = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/currentGroupS.jpg"));
    Picture rolloverCurrentGroup = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/currentGroupR.jpg"));
    Picture disabledCurrentGroup = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/currentGroupD.jpg"));
    currentGroupButton = new FourStateButton(38, 244, normalCurrentGroup
		    .width(), normalCurrentGroup.height());
    currentGroupButton.setTarget(this);
    currentGroupButton.setCommand("currentGroup");
    currentGroupButton.setImage(normalCurrentGroup);
    currentGroupButton.setAltImage(selectedCurrentGroup);
    currentGroupButton.setRolloverImage(rolloverCurrentGroup);
    currentGroupButton.setDisabledImage(disabledCurrentGroup);
    currentGroupButton.setTransparent(true);
    // other group button
    Bitmap normalOtherGroup = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/otherGroupE.jpg"));
    Picture selectedOtherGroup = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/otherGroupS.jpg"));
    Picture rolloverOtherGroup = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/otherGroupR.jpg"));
    Picture disabledOtherGroup = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/otherGroupD.jpg"));
    otherGroupsButton = new FourStateButton(108, 244, normalOtherGroup.width(),
		    normalOtherGroup.height());
    otherGroupsButton.setTarget(this);
    otherGroupsButton.setCommand("otherGroup");
    otherGroupsButton.setImage(normalOtherGroup);
    otherGroupsButton.setAltImage(selectedOtherGroup);
    otherGroupsButton.setRolloverImage(rolloverOtherGroup);
    otherGroupsButton.setDisabledImage(disabledOtherGroup);
    otherGroupsButton.setTransparent(true);

    // next thumbnail button
    Bitmap normalNextThumbnail = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/nextArrowE.gif"));
    Picture selectedNextThumbnail = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/nextArrowS.gif"));
    Picture rolloverNextThumbnail = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/nextArrowR.gif"));
    Picture disabledNextThumbnail = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/nextArrowD.gif"));
    NextThumbnailButton = new FourStateButton(355, 216, normalNextThumbnail
		    .width(), normalNextThumbnail.height());
    NextThumbnailButton.setTarget(this);
    NextThumbnailButton.setCommand("NextThumbnail");
    NextThumbnailButton.setImage(normalNextThumbnail);
    NextThumbnailButton.setAltImage(selectedNextThumbnail);
    NextThumbnailButton.setRolloverImage(rolloverNextThumbnail);
    NextThumbnailButton.setDisabledImage(disabledNextThumbnail);
    NextThumbnailButton.setTransparent(true);
    NextThumbnailButton.setType(3);

    // previous thumbnail button
    Bitmap normalPrevThumbnail = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/prevArrowE.gif"));
    Picture selectedPrevThumbnail = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/prevArrowS.gif"));
    Picture rolloverPrevThumbnail = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/prevArrowR.gif"));
    Picture disabledPrevThumbnail = Picture.pictureFromImage(loader
		    .getImage("images/Buttons/prevArrowD.gif"));
    PrevThumbnailButton = new FourStateButton(311, 216, normalPrevThumbnail
		    .width(), normalPrevThumbnail.height());
    PrevThumbnailButton.setTarget(this);
    PrevThumbnailButton.setCommand("PrevThumbnail");
    PrevThumbnailButton.setImage(normalPrevThumbnail);
    PrevThumbnailButton.setAltImage(selectedPrevThumbnail);
    PrevThumbnailButton.setRolloverImage(rolloverPrevThumbnail);
    PrevThumbnailButton.setDisabledImage(disabledPrevThumbnail);
    PrevThumbnailButton.setTransparent(true);
    PrevThumbnailButton.setType(3);

    // next magnet button
    NextMagnetButton = new FourStateButton(256, 216, normalNextThumbnail
		    .width(), normalNextThumbnail.height());
    // The magnet arrows reuse the thumbnail arrow images; only position and command differ.
    NextMagnetButton.setTarget(this);
    NextMagnetButton.setCommand("NextMagnet");
    NextMagnetButton.setImage(normalNextThumbnail);
    NextMagnetButton.setAltImage(selectedNextThumbnail);
    NextMagnetButton.setRolloverImage(rolloverNextThumbnail);
    NextMagnetButton.setDisabledImage(disabledNextThumbnail);
    NextMagnetButton.setTransparent(true);
    NextMagnetButton.setType(3);

    // previous magnet button
    PrevMagnetButton = new FourStateButton(211, 216, normalPrevThumbnail
		    .width(), normalPrevThumbnail.height());
    PrevMagnetButton.setTarget(this);
    PrevMagnetButton.setCommand("PrevMagnet");
    PrevMagnetButton.setImage(normalPrevThumbnail);
    PrevMagnetButton.setAltImage(selectedPrevThumbnail);
    PrevMagnetButton.setRolloverImage(rolloverPrevThumbnail);
    PrevMagnetButton.setDisabledImage(disabledPrevThumbnail);
    PrevMagnetButton.setTransparent(true);
    PrevMagnetButton.setType(3);

    titleItem = new MediaItem(MediaItem.TITLE_MEDIA, new Rect(130, 76, 140, 20));

    titleItem.setTextFont("Helvetica");
    titleItem.setForecolor(0);
    titleItem.setBackcolor(11);
    titleItem.setTextSize(12);
    if ((localBulletin.getBulletinTitle()).equals(" "))
      titleItem.setTextData(" ");
    else
      titleItem.setTextData(localBulletin.getBulletinTitle());

    // The editor shows and edits titleItem; Post reads the final title back through getText rather
    // than from titleItem.
    titleItemEditor = new TitleItemEditor(this, titleItem);
    titleItemEditor.setEditable(true);

    // choose group
    choosergroup = new ScrollGroup(17, 127, 171, 111);
    choosergroup.setHasVertScrollBar(true);
    choosergroup.setBorder(new BezelBorder(BezelBorder.LOWERED, Color.black));
    choosergroup.setBackgroundColor(Color.white);

    // blocked membership list
    oldBlockedMemVector = (Vector)localBulletin.getBlockedRecipientList().clone();

    // The snapshot above is cloned before this chooser is built from the bulletin's list. This
    // chooser is the current-group view shown first; the group buttons swap it with grouplist.
    scrollContainer = new ScrollGroupChooser(localBulletin.getBlockedRecipientList());
    choosergroup.setContentView(scrollContainer);

    grouplist = new GroupChooser();

    // Both lists must be filled before the display calls below, which index into them.
    loadThumbnails(); // now thumbnailVector has all available pics
    loadMagnets(); // now magnetVector has all available images

    // add all to background
    background.addSubview(background1);
    background.addSubview(background2);
    background.addSubview(background3);
    background.addSubview(choosergroup);
    background.addSubview(thumbnailView);
    background.addSubview(NextThumbnailButton);
    background.addSubview(PrevThumbnailButton);
    background.addSubview(magnetView);
    background.addSubview(NextMagnetButton);
    background.addSubview(PrevMagnetButton);

    background.addSubview(postButton);
    background.addSubview(cancelButton);
    background.addSubview(currentGroupButton);
    background.addSubview(otherGroupsButton);
    background.addSubview(titleItemEditor);
    background.addSubview(background4);
    background.addSubview(background5);

    addSubview(background);

    // A bulletin with a track id that is no longer a work in progress keeps its groups: with this
    // button disabled isGroup stays false, and Post's fallback branch also skips it, so its group
    // list is left unchanged.
    if (localBulletin.getTrackID() != 0 && !localBulletin.isWorkInProgress()) {
      otherGroupsButton.setEnabled(false);
    }

    // load current thumbnail into thumbnailView
    displayCurrentThumbnail();

    // load current magnet into magnetView
    updateMagnetView();

    // Runs the dialog modally; every view and list the commands use is in place by now.
    showModally();

  }

  /**
   * Dispatches commands by string. Only Post and Cancel close the dialog, and Post closes it only
   * when checkFreeSpace allows the save; otherwise the dialog stays open with nothing written.
   */
  public void performCommand(String cmd, Object arg) {
    if (cmd.equals("Post")) {
      // Wait cursor while the size check and bulletin updates run.
      rootView().setOverrideCursor(View.WAIT_CURSOR);

      if (checkFreeSpace()) {
        // A title of a single space counts as no title, so it never overwrites the saved one; an
        // unchanged title is also skipped so it is not reported as a change.
        if (!(titleItemEditor.getText().equals(" "))
		        && !(localBulletin.getBulletinTitle().equals(titleItemEditor
		            .getText()))) {
          localBulletin.setBulletinTitle(titleItemEditor.getText());
          changeOccurred = true;
          localBulletin.setTitleChanged(true);
        }

        // set the selected thumbnail on the bulletin if it is new or changed
        Picture newPic = (Picture) thumbnailVector.elementAt(currentThumbnail);
        // A bulletin that already has a thumbnail keeps it unless a picture was chosen or it is
        // still a work in progress; one without any always gets the current choice. Example:
        // reopening a posted bulletin and pressing Post at once leaves picChanged false, since
        // displayCurrentThumbnail showed the saved picture, so the thumbnail is not rewritten.
        if (localBulletin.getBulletinThumbNail() != null) {
          if (picChanged || localBulletin.isWorkInProgress()) {
            localBulletin.setBulletinThumbNail(newPic, Bulletin.MAX_THUMBNAIL_WIDTH, Bulletin.MAX_THUMBNAIL_HEIGHT);
            localBulletin.setThumbnailChanged(true);
            changeOccurred = true;
          }
        } else {
          localBulletin.setBulletinThumbNail(newPic, Bulletin.MAX_THUMBNAIL_WIDTH, Bulletin.MAX_THUMBNAIL_HEIGHT);
          changeOccurred = true;
        }

        // check blocked membership list
        if(localBulletin.getBlockedRecipientList().size() > oldBlockedMemVector.size()) {
          changeOccurred = true;
        } else if (localBulletin.getBlockedRecipientList().size() < oldBlockedMemVector.size()) {
          changeOccurred = true;
        } else if (localBulletin.getBlockedRecipientList().size() == oldBlockedMemVector.size()) {
          // Different sizes are flagged by the branches above; for equal sizes each current entry
          // must also appear in the snapshot. Example: snapshot [3, 5] and current [3, 7] have the
          // same size, but 7 is not in the snapshot, so changeOccurred becomes true.
          for(int i=0; i<localBulletin.getBlockedRecipientList().size(); i++) {
            if (!oldBlockedMemVector.contains(localBulletin.getBlockedRecipientList().elementAt(i))) {
              System.out.println("one contained an id the other does not");
              changeOccurred = true;
            }
          }
        }

        // group id list
        if (isGroup) {
          // With the other-groups chooser shown, its selection replaces the bulletin's group list
          // whether or not it was posted before.
          localBulletin.setGroupIdList(grouplist.getSelectedGroups());
        } else if (localBulletin.getTrackID() == 0 || localBulletin.isWorkInProgress()) {   // once posted, it stays where it is
          // Otherwise a new or unfinished bulletin goes to the current group alone, and a posted
          // one keeps the groups it already has.
          MainApp courierapp = (MainApp) Application.application();
          ServiceRegistry registry = courierapp.getServiceRegistry();
          registry.getServiceByName("OMPService");
          registry.getMemberDirectory();
          Vector tempvec = new Vector();
          tempvec.addElement(new Integer(registry.getCurrentGroupID()));
          localBulletin.setGroupIdList(tempvec);
        }

        localBulletin.setLastModDate(new Date()); // update mod date
        // Stores the magnet's file name, not its picture, taken from the same index as the magnet
        // on screen.
        localBulletin.setMagnet((String) magnetNameVector.elementAt(currentMagnet));

        // Cleared only after every field is written, because the thumbnail and group checks above
        // read it.
        localBulletin.setWorkInProgress(false);

        // The dialog is hidden before the bulletin and the change flag are handed to the owner.
        hide();
        owner.donePost(localBulletin, changeOccurred);
      }
    } else if (cmd.equals("Cancel")) {
      // Puts back the snapshot taken when the dialog opened, so blocked-list edits made while it
      // was open are dropped; nothing else on the bulletin has been touched before Post.
      localBulletin.setBlockedRecipientList(oldBlockedMemVector);
      hide();
      // Cancel re-enables the owner's menu itself; the Post path leaves that to the owner's
      // donePost.
      owner.setMenuEnable(true);
    } else if (cmd.equals("currentGroup")) {
      // Both choosers are created once in the constructor and only swapped in and out of the
      // scroll group.
      choosergroup.setContentView(scrollContainer);
      isGroup = false;
    } else if (cmd.equals("otherGroup")) {
      choosergroup.setContentView(grouplist);
      isGroup = true;
    } else if (cmd.equals("thumbnail")) {
      // A picture change reported through this command counts as a new choice for Post.
      picChanged = true;
      draw();
    } else if (cmd.equals("magnet")) {
      draw();
    } else if (cmd.equals("NextThumbnail")) {
      nextThumbnail();
    } else if (cmd.equals("PrevThumbnail")) {
      previousThumbnail();
    } else if (cmd.equals("NextMagnet")) {
      // Wraps forward: with three magnets, index 2 becomes 3, which is past 2, so it returns to 0.
      currentMagnet += 1;
      if (currentMagnet > magnetVector.size() - 1)
        currentMagnet = 0;
      updateMagnetView();
    } else if (cmd.equals("PrevMagnet")) {
      // Wraps backward: with three magnets, index 0 becomes -1 and is set to 2.
      currentMagnet -= 1;
      if (currentMagnet < 0)
        currentMagnet = magnetVector.size() - 1;
      updateMagnetView();
    }

  }

  /**
   * Warns about storage and returns false only when the group directory is already over its
   * maximum and this save would add data; the other warnings still allow the save.
   */
  private boolean checkFreeSpace() {
    // figure out the amount to consume
    boolean freeSpace = true;
    // get free space
    MainApp courierapp = (MainApp) Application.application();
    GroupDirectory groupDirectory = courierapp.getGroupDirectory();
    int currentSize = groupDirectory.getCurrentSize();
    int maxSize = groupDirectory.getMaxSize();

    // The size this save would add, worked out from the bulletin and its pages.
    SaveSizeDeterminer ssd = new SaveSizeDeterminer();
    int saveSize = ssd.getSizeToSave(localBulletin, pageHolder);
    // compare
    if (currentSize > maxSize && saveSize > 0) { // don't save
      // Example: current 1000500 over a 1000000 maximum with a save of 2000 is refused. With a
      // save size of 0 this branch is skipped and the next one warns but allows it.
      new ModalDialog("Warning",
		      "This cannot be saved, because you have no space left.",
		      1);
      freeSpace = false;
    } else if (currentSize + saveSize > maxSize) {
      // Example: current 990000 plus save 20000 is 1010000, over a 1000000 maximum, so it warns
      // but still returns true.
      new ModalDialog("Warning",
		      "This will be saved, but you now have no space left.",
		      1);
    } else if ((maxSize - (currentSize + saveSize)) < 100000) {
      // Example: current 850000 plus save 80000 leaves 70000 under a 1000000 maximum, below the
      // 100000 margin, so only a low-space warning shows.
      new ModalDialog("Warning", "You are running low on free space.",
		      1);
    }
    return freeSpace;
  }

  /**
   * iterate up through list
   */
  private void nextThumbnail() {
    currentThumbnail += 1;
    if (currentThumbnail > thumbnailVector.size() - 1)
      currentThumbnail = 0;
    updateThumbnailView(true);
  }

  /**
   * Mirror of nextThumbnail: wraps from 0 to the last entry and keeps skipping backwards past
   * pictures that cannot be shown.
   */
  private void previousThumbnail() {
    currentThumbnail -= 1;
    if (currentThumbnail < 0)
      currentThumbnail = thumbnailVector.size() - 1;
    updateThumbnailView(false);
  }

  /**
   * Checks bulletin for saved media thumbnail and displays that one
   * before defaulting to #1 in the list (a work in progress only has
   * its placeholder, which posting replaces).
   */
  private void displayCurrentThumbnail() {
    // The saved thumbnail is shown without setting picChanged, so Post keeps it unless the user
    // steps to another picture.
    Picture revisedImage = localBulletin.getBulletinThumbNail();
    if(revisedImage!=null && !localBulletin.isWorkInProgress()) {
      thumbnailView.removeFromSuperview();
      thumbnailView = new BulletinCoverView(revisedImage, 60, 45);
      thumbnailView.moveTo(316,144);
      background.addSubview(thumbnailView);
      thumbnailView.draw();
      draw(new Rect(300, 120, 100, 120));
    } else {
      updateThumbnailView(true);   //called first to set to 0 thumbnail
    }
  }

  /**
   * Shows the entry at currentThumbnail when its data is loaded and valid; otherwise it steps in
   * the given direction (true is forward) and tries again, recursing through nextThumbnail or
   * previousThumbnail.
   */
  private void updateThumbnailView(boolean iterate) {
    try {
      Picture toAdd = (Picture) thumbnailVector.elementAt(currentThumbnail);
      // make sure pic in vector is valid
      if(((toAdd.hasLoadedData() == true)||(toAdd.getDataDone() == true))
          && (toAdd.isValid() == true)) {
        // The old cover view is removed and a new one built rather than updated, then the
        // surrounding area is redrawn.
        thumbnailView.removeFromSuperview();
        thumbnailView = new BulletinCoverView(toAdd, 60, 45);
        thumbnailView.moveTo(316, 144);

        background.addSubview(thumbnailView);
        thumbnailView.draw();
        draw(new Rect(300, 120, 100, 120));
        // Showing a picture counts as choosing it, including the first automatic display for a
        // bulletin with no saved thumbnail or one still in progress.
        picChanged = true;
        skippedThumbnails = 0;
      } else if (++skippedThumbnails < thumbnailVector.size()) { // each one once at most
        if(iterate) {
          nextThumbnail();
        } else {
          previousThumbnail();
        }
      } else {
        skippedThumbnails = 0;
      }
    } catch(Throwable t) {
      System.err.println("PostDialog.updateThumbnail redraw error of thumbnail");
      t.printStackTrace();
    }
  }

  /**
   * Rebuilds the magnet view for currentMagnet at 80 by 80 and redraws its area; the magnet arrows
   * keep currentMagnet inside the list's range.
   */
  private void updateMagnetView() {
    Picture toAdd = (Picture) magnetVector.elementAt(currentMagnet);
    magnetView.removeFromSuperview();
    magnetView = new BulletinCoverView(toAdd, 80, 80);
    magnetView.moveTo(205, 120);

    background.addSubview(magnetView);
    magnetView.draw();
    draw(new Rect(200, 120, 100, 100));
  }

  /**
   * Fills the two magnet lists together from the magnets folder in the image directory, keeping
   * only files that load as pictures. Order follows File.list, which promises no particular
   * ordering.
   */
  private void loadMagnets() {
    magnetVector = new Vector();
    magnetNameVector = new Vector();
    MainApp app = (MainApp) Application.application();

    // fill magnetVector with a pic of each image in the magnets/ dir
    File imageDirectory = app.getImageDirectory();
    File magnetDir = new File(imageDirectory, "magnets/");
    // With no magnets folder both lists stay empty.
    if (magnetDir.isDirectory()) {
      String[] contents = magnetDir.list();
      int len = contents.length;
      for (int i = 0; i < len; i++) {
        String cntnt = contents[i];
        File subFile = new File(magnetDir, cntnt);
        Picture cover = Picture.pictureFromFile(subFile);
        if (cover != null) {
          if (cntnt.equals(localBulletin.getMagnet())) {
            // The matching entry's index is the list size before it is added; with files x, y and
            // z all loading and y matching the bulletin's magnet, currentMagnet becomes 1.
            currentMagnet = magnetVector.size();
          }
          magnetVector.addElement(cover);
          magnetNameVector.addElement(cntnt); // these two vectors
          // must be kept in sync
        }
      }
    }
  }

  /* iterate through pages to gather all thumbnails */
  private void loadThumbnails() {

    // Collects cover candidates: each loadable file in the covers folder, then each picture in the
    // slide shows of every page's media items. Slide-show entries that are Picture objects are
    // added as they are; Integer entries are ids loaded from the bulletin cache, and ids not in
    // the cache are skipped. Pictures still unloaded are then loaded so they can pass the load
    // check in updateThumbnailView.
    thumbnailVector = new Vector();
    MainApp app = (MainApp) Application.application();

    // fill thumbnailVector with a pic of each image in the covers/ dir
    File imageDirectory = app.getImageDirectory();
    File coverDir = new File(imageDirectory, "covers/");
    if (coverDir.isDirectory()) {
      String[] contents = coverDir.list();
      int len = contents.length;
      for (int i = 0; i < len; i++) {
        File subFile = new File(coverDir, contents[i]);
        // Files that do not load as pictures are left out.
        Picture cover = Picture.pictureFromFile(subFile);
        if (cover != null) {
          thumbnailVector.addElement(cover);
        }
      }
    }

    // next load any thumbnails the user has
    if (pageHolder.size() != 0) {
      for (int k = 0; k < pageHolder.size(); k++) {
        // Entries in pageHolder that are not pages are ignored.
        if (pageHolder.elementAt(k) instanceof Page) {
          Page currentPage = (Page) pageHolder.elementAt(k);
          Vector mediaItemHolder = currentPage.getMediaItems();
          if (mediaItemHolder.size() != 0) {
            for (int l = 0; l < mediaItemHolder.size(); l++) {
              MediaItem mediaItem = (MediaItem) mediaItemHolder.elementAt(l);
              Vector pictureHolder = mediaItem.getSlideShow();
              if (pictureHolder.size() != 0) {
                for (int m = 0; m < pictureHolder.size(); m++) {
                  Object imageObject = pictureHolder.elementAt(m);
                  if (imageObject instanceof Picture) {
                    thumbnailVector.addElement((Picture) imageObject);
                  } else if (imageObject instanceof Integer) {
                    // must load it from cache
                    int objectNumber = ((Integer) imageObject).intValue();
                    MainApp courierapp = (MainApp) Application.application();
                    ServiceRegistry registry = courierapp.getServiceRegistry();
                    Cache bulletinCache = registry.getCache();

                    // Only ids already in the cache are used; the rest add nothing.
                    if (bulletinCache.isCached(objectNumber)) {
                      registry.getUniqueRequestNumber();
                      new Picture();
                      Picture pic = bulletinCache.loadPicture(objectNumber);
                      thumbnailVector.addElement(pic);

                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // make sure vector has something
    if(thumbnailVector.size()==0) {
      // Keeps thumbnailVector non-empty so the index-0 lookups in the display code and in Post
      // always find an entry.
      thumbnailVector.addElement(Picture.pictureNamed("defaultThumb.gif"));
    }

    // load pict data
    for(int i=0; i<thumbnailVector.size(); i++) {
      Picture pic = (Picture)thumbnailVector.elementAt(i);
      // Pictures that load incrementally are left alone and may fail updateThumbnailView's load
      // check until their data arrives, in which case they are skipped.
      if((!pic.hasLoadedData()) && (!pic.getDataDone()) && (!pic.loadsIncrementally())) {
        pic.loadData();
      }
    }

  }

} // END PostDialog
