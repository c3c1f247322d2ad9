package binary.familynet;

import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;
import binary.fsi.Service;
import binary.fsi.ServiceRegistry;

import java.io.IOException;

import netscape.application.Application;
import netscape.application.Color;
import netscape.application.DragSession;
import netscape.application.DragWell;
import netscape.application.Font;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.LineBorder;
import netscape.application.MouseEvent;
import netscape.application.NonClickableTextField;
import netscape.application.Picture;
import netscape.application.Point;
import netscape.application.Range;
import netscape.application.Rect;
import netscape.application.Target;
import netscape.application.TextField;
import netscape.application.TextView;
import netscape.application.TextViewOwner;
import netscape.application.View;
import netscape.util.Hashtable;
import netscape.util.Vector;

/**
 * This class displays a row on the list view.  A list of these views, when
 * placed in a ViewListPanel will represent a user's bulletin board.
 *
 */
public abstract class BulletinRepresentation
    extends
        DragWell
    implements
        Target,
        FSIReceiver,
        TextViewOwner {
    /**
     * The master view
     */
    private ViewMaster owner = null;
    /**
     * Tells if this row is selected.
     */
    private boolean selected = false;
    /**
     * The bulletin this row represents
     */
    private Bulletin bulletin;
    /**
     * The text label for the bulletin's title
     */
    private TextField titleLabe = null;
    /**
     * The text label for the bulletin's title
     */
    private TextField titleLabel = null;
    /**
     * The text label for the bulletin's lastModDate
     */
    private TextField dateLabel = null;
    /**
     * The text label for the bulletin's author's Name
     */
    private TextField authorLabel = null;
    /**
     * The "NEW TAG" image
     */
    private BitmapView newTagView;
    /**
     * The magnet picture
     */
    protected Picture magnetImage = null;
    /**
     * The id of the current member
     */
    private int currentMemberID;
    /**
     * The location of the initial mouse event that brought us here
     */
    private Point initialClickPoint = null;
    /**
     * The ItemEditor that is active for this bulletin
     */
    private TextItemEditor theEditor = null;
    /**
     * The list of outstanding requests
     */
    private Hashtable outstandingRequests = new Hashtable();

    /**
     * Selector border property.
     */
    protected abstract LineBorder getSelectedBorder();
    /**
     * This method places the background image
     */
    protected  abstract void setBackgroundImage();
    /**
     * This method gets the rectangle that will contain the title text label
     */
    protected abstract Rect getTitleRect();
    /**
     * This method gets the rectangle to be used for the bulletin
     * thumbnail
     */
    protected abstract Rect getImageRect();
    /**
     * This method gets the location for the last mod date
     */
    protected abstract Rect getDateRect();

    /**
     * This method gets the location for the author's name
     */
    protected abstract Rect getAuthorRect();
    /**
     * This method gets the image to be displayed when the item is being
     * dragged
     */
    protected abstract Image getDragImage();
    /**
     * This method gets the location for the small flag image indicating that
     * the bulletin is new
     */
    protected abstract Point getNewTagLoc();

    /**
     * Constructor.
     *
     * @param The ViewMaster that is the owner of this object
     * @param The Bulletin this object represents
     */
    public BulletinRepresentation(ViewMaster owner, Bulletin bulletin) {
        // The owner and bulletin must be set before the layout calls below, because the overridden
        // getters read the bulletin.
        this.owner = owner;
        this.bulletin = bulletin;
        // These overridable methods run before the subclass constructor body, so subclass fields
        // still hold their default values when they are called.
        setBackgroundImage();
        Rect titleRect = getTitleRect();
        Rect imageRect = getImageRect();
        Rect dateRect = getDateRect();
        Rect authorRect = getAuthorRect();

        // The thumbnail is added as a subview before the title, author and date labels.
        displayThumbnailImage(imageRect);
        setTitle(titleRect);
        setAuthorLabel(authorRect);
        setDateLabel(dateRect);

        // The member ID is read once here; the new-tag decision uses it.
        currentMemberID = ((MainApp) Application.application())
            .getServiceRegistry().getCurrentMember().getID();

        Picture newTagImage = Picture.pictureFromImage(((MainApp) Application
            .application()).getLoader().getImage("images/Bulletins/NewPostingFlag.gif"));

        // The tag view is always created, but it is only added to the row by showNewTag.
        newTagView = new BitmapView(newTagImage, 0, 0, newTagImage.width(),
            newTagImage.height());
        Point p = getNewTagLoc();
        newTagView.moveTo(p.x, p.y);

        // The tag is shown only when the current member has not opened this bulletin yet.
        showNewTag(!bulletin.hasBeenAccessedBy(currentMemberID));
    }
    /**
     * This method gets the bulletin thumbnail.
     */
    protected Picture getThumbnailImage(){
        return bulletin.getBulletinThumbNail();
    }
    /**
     * This method gets the title that is to be displayed in the row view
     */
    protected String getBulletinTitle(){
        return bulletin.getBulletinTitle();
    }
    /**
     * This method places the bulletin thumbnail in the given rectangle
     */
    protected void displayThumbnailImage(Rect location) {
        // A null rectangle means the subclass shows no thumbnail.
        if (location == null) {
            return;
        }
        // Draw a border for the image
        BulletinCoverView bcv;
        if (getBulletinTitle().equals("untitled picture bulletin")) {
            JarLoader loader = ((MainApp)Application.application()).getLoader();
            bcv = new BulletinCoverView(null,
                                        location.width,
                                        location.height);
            bcv.setBorder(new ImageBorder(loader, bulletin.getMagnet()));
            View mediaView = new BitmapView(getThumbnailImage(),
                                            0, 0,
                                            location.width,
                                            location.height);
            // Bounds are set before growing, so the frame grows right and down from the location's
            // origin.
            bcv.setBounds(location);
            // The frame is enlarged by the border margins so the interior keeps the requested
            // size. For example, a 60x50 location with 5-pixel margins gives a 70x60 frame.
            bcv.sizeTo(bcv.border().leftMargin() + bcv.border().rightMargin() + bcv.width(),
                       bcv.border().topMargin() + bcv.border().bottomMargin() + bcv.height());
            // The picture fills the area inside the magnet border.
            mediaView.setBounds(bcv.interiorRect());
            // The whole row is resized to the frame plus 10 pixels, replacing the size set by
            // setBackgroundImage. With the 70x60 frame above, the row becomes 80x70.
            sizeTo(bcv.width() + 10, bcv.height() + 10);
            bcv.addSubview(mediaView);

        }
        else {
            bcv = new BulletinCoverView(getThumbnailImage(),
                                        location.width,
                                        location.height);
            bcv.setTransparent(true);
            bcv.setBorder(null);
            bcv.setBounds(location);
        }
        addSubview(bcv);
    }
    /**
     * This method places the title in the rectangle provided: as a text
     * editor if the bulletin contains no pages, otherwise as a label
     */
    protected void setTitle(Rect location) {
        // A bulletin with no pages is a post-it, and its title is edited in place rather than
        // shown as a label.
        int numPages = bulletin.getPageIDList().size();

        String title = getBulletinTitle();
        // If we have no pages, the title is edited in place
        if (numPages == 0) {
            MediaItem item = new MediaItem(MediaItem.TEXT_MEDIA, location);

            item.setTextFont("Times");
            item.setTextSize(12);
            item.setTextData(title);
            // Create the editor and place it over the image view
            theEditor = new PostitEditor(this, item);
            Member member = ((MainApp) Application.application())
                .getServiceRegistry().getCurrentMember();
            // Only the bulletin's author may type into the post-it.
            theEditor.setEditable(member.getID() == bulletin.getAuthorID());
            theEditor.setTransparent(true);
            this.addSubview(theEditor);
        }
        else if (!title.equals(" ")
            && !title.equals("untitled picture bulletin")) {

            // It's not one of these
            int size = title.length();

            // Titles of a single space and the picture placeholder get no label at all.
            titleLabel = new NonClickableTextField(location);

            titleLabel.setFont(Font.fontNamed("Helvetica", Font.PLAIN, 12));
            titleLabel.setWrapsContents(true);
            titleLabel.setJustification(Graphics.CENTERED);
            titleLabel.setStringValue(title);
            titleLabel.setTransparent(true);
            titleLabel.setTextColor(Color.black);
            titleLabel.setEditable(false);
            titleLabel.setTarget(this);
            // This command reaches performCommand, which opens the bulletin.
            titleLabel.setCommand("title click");
            addSubview(titleLabel);
        }
    }
    /**
     * This method sets up the author label in the given rectangle
     */
    protected void setAuthorLabel(Rect location) {
        if (location == null) {
            return;
        }
        Vector users = ((MainApp) Application.application()).getServiceRegistry()
            .getMemberDirectory().getMembers();
        String name = "";   // the author may no longer be in the directory
        for (int i = 0, count = users.size(); i < count; i++) {
            Member user = (Member) users.elementAt(i);
            if (user.getID() == bulletin.getAuthorID()) {
                name = user.getUserName();
                break;
            }
        }
        // Names of 50 characters or more are cut to their first 25. Shorter names, even 49
        // characters long, are kept whole.
        String authorName = name.length() < 50 ? name : name.substring(0, 25);
        authorLabel = TextField.createLabel(authorName);
        authorLabel.setTextColor(Color.black);
        authorLabel.moveTo(location.x, location.y);
        addSubview(authorLabel);
    }
    /**
     * This method sets up the date label in the given rectangle
     */
    protected void setDateLabel(Rect location) {
        if (location == null) {
            return;
        }
        // The date is formatted in the platform's default locale.
        dateLabel = TextField.createLabel(bulletin.getLastModDate().toLocaleString());
        dateLabel.setTextColor(Color.black);
        dateLabel.moveTo(location.x, location.y);
        addSubview(dateLabel);
    }
    /**
     * Decide to show the NEW TAG or not
     *
     * @param If true, we show the NEW TAG else, we hide it
     */
    private void showNewTag(boolean showFlag) {
        if (showFlag) {
            // Only bulletins with pages ever show the tag; hiding it is always done.
            if (bulletin.getPageIDList().size() > 0) {
                addSubview(newTagView);
            }
        }
        else {
            newTagView.removeFromSuperview();
        }
    }
    /**
     * Called when the mouse is pressed in this row.  We need to know where this
     * happened for a future drag operation.
     *
     * @param The MouseEvent associated with this mouse action
     */
    public boolean mouseDown(MouseEvent event) {
        // Hang on to a copy of the original mouse click location
        initialClickPoint = new Point(event.x, event.y);
        // Returning true claims the drag and release events that follow.
        return true;
    }
    /**
     * Called when the mouse is released
     *
     * @param The MouseEvent associated with this mouse action
     */
    public void mouseUp(MouseEvent event) {
        initialClickPoint = null;
        // A release on the row itself passes no editor, so it can select or open the bulletin but
        // never activates the text editor.
        doClickAction(null);
    }
    /**
     * Called when the mouse is dragged in this row.  We create a
     * DragSession if the mouse has moved significantly from the "last
     * down" location.
     *
     * @param The MouseEvent associated with this mouse action
     */
    public void mouseDragged(MouseEvent event) {
        // Do we have a down click point?
        if (initialClickPoint != null) {
            // Has it moved enough to be an intentional drag
            if (Math.abs(event.x - initialClickPoint.x) +
                Math.abs(event.y - initialClickPoint.y) > 3) {
                // Movement counts as a drag when the sum of x and y movement exceeds 3. For
                // example, 2 right and 2 down (4) starts one, but 3 right does not. Clearing the
                // point limits each press to one drag session.
                initialClickPoint = null;
                // Yes, create a session
                new DragSession(this, getDragImage(), 0, 0, event.x,
                    event.y, dataType(), this, true);
            }
        }
    }
    /**
     * Return the bulletin this object represents
     */
    public Bulletin getBulletin() {
        return bulletin;
    }
    /**
     * Return the track id of bulletin this object represents
     */
    public int getDisplayerBullID() {
        return bulletin.getTrackID();
    }
    /**
     * This method is called when this objects or it's children have an
     * event they want to notify each
     *
     * @param The command string to characterize the event
     * @param The object requesting the notification
    */

    public void performCommand(String command, Object obj) {
        // Editor events are checked first, whatever their command string.
        if (obj instanceof ItemEditor) {
            // A click came from the item editor
            // We want to treat this the same as a click on the row item itself
            doClickAction((ItemEditor) obj);
        }
        else if (command.equals("title click")) {
            owner.editBulletin(bulletin);
        }
        else if (command.equals("openbulletin")) {
            owner.editBulletin(bulletin);
        }
    }
    /**
     * This method is called when we need to take the appropriate action
     * for a click
     *
     */
    private void doClickAction(ItemEditor itemEditor) {
        // What kind of bulletin do we have?
        if (selected) {
            // If we have pages we launch the editor, otherwise we start an
            // editing session on the text editor
            if (bulletin.getPageIDList().size() > 0) {
                // Set the wait cursor since it could be a while
                // before we display
                rootView().setOverrideCursor(View.WAIT_CURSOR);
                // Remove the NEW TAG (if there is one) so we can see it go away
                showNewTag(false);
                // A second click on a selected bulletin with pages opens it.
                owner.editBulletin(bulletin);
            }
            else if (itemEditor != null) {
                itemEditor.activate();
            }
        }
        else {
            // Clears any wait cursor left over from an earlier open.
            rootView().removeOverrideCursor();
            // The first click only selects the row; the owner decides how other rows are
            // deselected.
            owner.selectBulletin(this);
        }
    }
    /**
     * Set the selection status for this row.  If we are selecting this row
     * we change the border to the selected border.  Otherwise we reset it
     * to the normal border
     *
     * @param true if this row is currently selected else param is false
     */
    public void setSelectedBulletin(boolean selected) {
        // The guard keeps repeated calls from saving or redrawing again.
        if (selected != this.selected) { // do nothing if status does not change
            this.selected = selected;
            // Are we being selected
            if (this.selected) {
                setBorder(getSelectedBorder());
                // Do we have an item editor
                if (theEditor != null) {
                    // Selecting a post-it activates its editor so typing goes straight into the
                    // title.
                    theEditor.activate();
                }
                else {
                    setFocusedView();
                }
            }
            else {
                setBorder(null);
                // Has the bulletin been changed and do we have to data to
                // justify saving it?
                if (theEditor != null) {
                    // Set the new title, make sure it isn't spaces, and
                    // save it to the server
                    bulletin.setBulletinTitle(theEditor.getText());
                    // The local title is updated first, even when the checks below then decide not
                    // to save it. Blank or single-space titles, and bulletins that gained pages,
                    // are not sent.
                    if (!bulletin.getBulletinTitle().equals(" ") &&
                        !bulletin.getBulletinTitle().equals("") &&
                        bulletin.getNumberOfPages() == 0) {
                        bulletin.setTitleChanged(true);
                        // Post-it titles are only saved when the row loses selection.
                        saveBulletin();
                    }
                }
            }
            // Redraws so the border change shows.
            draw();
        }
    }
    /**
     * Save the bulletin to the server
     */
    protected void saveBulletin() {
        ServiceRegistry registry = ((MainApp)Application.application()).getServiceRegistry();
        Service ompService = registry.getServiceByName("OMPService");

        // Get the Current Member
        int memberID = registry.getCurrentMember().getID();
        // The request number ties the server's reply back to the bulletin that was sent.
        int requestNumber = registry.getUniqueRequestNumber();
        // The request is registered before writing, so a reply that arrives during writeData still
        // finds it.
        outstandingRequests.put(new Integer(requestNumber), bulletin);
        // Save the bulletin
        try {
            ompService.writeData(requestNumber, bulletin, memberID, this);
        }
        catch (IOException e) {
            Notify(requestNumber, FSIReceiver.ERROR, e);   // tells the user, forgets the request
        }
    }
    /**
     * This method receives a callback when a save request to the server
     * has completed.
     *
     * @param requestNumber The identifier of the request
     * @param message The message associated with the request
     * @param data The data associated with the request
     */
    public void Notify(int requestNumber, String message, Object data) {
        // On an error the user is told, and the request is still removed below.
        if (data instanceof Exception) {
            // Notify the user there was a problem
            new ModalDialog("PeoplePost Error",
                "There was an error saving changes to your bulletin.",
                1);
        }
        else if (data instanceof Bulletin) {
            // Update the track id of the bulletin we actually saved
            Object obj = outstandingRequests.get(new Integer(requestNumber));
            // The reply is matched through the request table rather than the current field, so it
            // updates the bulletin object that was actually sent. Unknown numbers update nothing.
            if (obj instanceof Bulletin) {
                Bulletin savedBulletin = (Bulletin) obj;
                savedBulletin.setTrackID(((Bulletin) data).getTrackID());
                Picture thumbNail = savedBulletin.getBulletinThumbNail();
                if (thumbNail != null) {
                    // The server now holds this thumbnail, so it is marked clean and given the
                    // server's track ID.
                    thumbNail.setDirty(false);
                    thumbNail.setTrackID(((Bulletin) data)
                        .getBulletinThumbNail().getTrackID());
                }
            }
        }

        try {
            // The request is removed on every outcome, success or error.
            outstandingRequests.remove(new Integer(requestNumber));
        }
        catch (Throwable t) {}
    }
    public boolean isReceptive() {
        return true;
    }
    public boolean isSelected() {
        return selected;
    }
    public void attributesDidChange(TextView totv, Range r) {}
    public void attributesWillChange(TextView totv, Range r) {}
    public void linkWasSelected(TextView totv, Range r,  String link) {}
    public void selectionDidChange(TextView totv) {}
    public void textDidChange(TextView totv, Range r) {}
    public void textEditingDidBegin(TextView totv) {
        // Starting to type in the post-it selects this row.
        owner.selectBulletin(this);
    }
    public void textEditingDidEnd(TextView totv) {}
    public void textWillChange(TextView totv, Range r) {}
}
