package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.ContainerView;
import netscape.application.DragDestination;
import netscape.application.IconContainerView;
import netscape.application.Image;
import netscape.application.MouseEvent;
import netscape.application.Picture;
import netscape.application.ScrollBar;
import netscape.application.ScrollView;
import netscape.util.Vector;

/**
 * Panel that shows the bulletin board's bulletins as rows of a ListerView under a header with
 * icon, title, date and author labels.
 */
class ViewListPanel extends ViewMaster implements DragDestination {

    private BulletinBrowser owner;
    private ContainerView headerView;
    private ListerView theListerView = null;
    private IconContainerView theLayoutView;
    private Vector displayerList = new Vector();
    private ScrollBar theVScrollBar;
    private ScrollView theScrollView;

    private BitmapView iconLabel;
    private BitmapView titleLabel;
    private BitmapView dateLabel;
    private BitmapView authorLabel;

    private Member currentMember;

    ViewListPanel(BulletinBrowser anOwner) {
        super(anOwner);
        owner = anOwner;

        setLayoutManager(new ListViewLayoutManager());
        setBorder(null);

    }

    /**
     * Builds the header and then the list. The sort order is applied on every call.
     */
    public void setUpList(int aSortOrder) {


        initializeHeader();
        initializeListView(aSortOrder);
    }

    /**
     * The ListerView, scroll view and scroll bar are created on the first call only. Later calls
     * just set the sort order and lay the panel out again.
     */
    private void initializeListView(int aSortOrder) {

        // Just make the ListerView if if has not already been created once
        if (theListerView == null) {
            // create listerview here
            theListerView = new ListerView(this, getBulletinBoard());

            // create scrollview to hold list
            theScrollView = new ScrollView(20, 0, 600, 405);
            theScrollView.setTransparent(true);
            // The bar fills x 0 to 20 and the scroll view starts at x 20. Both are 405 high, for a
            // total width of 620.
            theVScrollBar = new ScrollBar(0, 0, 20, 405, 1);
            theScrollView.addScrollBar(theVScrollBar);
            theScrollView.setContentView(theListerView);
            // The bar and the scroll view are linked both ways, so either one can drive scrolling.
            theVScrollBar.setScrollableObject(theScrollView);

            addSubview(theScrollView);
            addSubview(theVScrollBar);
        }

        // Set sort order then pass down to Lister
        theListerView.setSortOrder(aSortOrder);

        layoutView(0, 0);

    }

    public void refresh() {
        // redo the listerView
        theListerView.refresh();

    }

    /**
     * Header labels sit at x 40, 165, 330 and 435 on a tiled banner.
     */
    private void initializeHeader() {
        final String imageLocalPathPrefix = "images/";
        // get an image loader
        JarLoader loader = ((MainApp) Application.application()).getLoader();
        headerView = new ContainerView();
        Picture backPic = Picture.pictureFromImage(loader.getImage(imageLocalPathPrefix + "List View/banner.gif"));
        // set background image
        headerView.setImage(backPic);
        //Set no border
        headerView.setBorder(null);
        // set image display style (tiled)
        headerView.setImageDisplayStyle(Image.TILED);

        //  Set headerview sub-view objects
        Picture piconLabel = Picture.pictureFromImage(loader.getImage(imageLocalPathPrefix + "List View/LVicon.gif"));
        iconLabel = new BitmapView(piconLabel, 40, 0, piconLabel.width(), piconLabel.height());

        Picture ptitleLabel = Picture.pictureFromImage(loader.getImage(imageLocalPathPrefix + "List View/LVtitle.gif"));
        titleLabel = new BitmapView(ptitleLabel, 165, 0, ptitleLabel.width(), ptitleLabel.height());

        Picture pdateLabel = Picture.pictureFromImage(loader.getImage(imageLocalPathPrefix + "List View/LVdate.gif"));
        dateLabel = new BitmapView(pdateLabel, 330, 0, pdateLabel.width(), pdateLabel.height());

        Picture pauthorLabel = Picture.pictureFromImage(loader.getImage(imageLocalPathPrefix + "List View/LVauthor.gif"));
        authorLabel = new BitmapView(pauthorLabel, 435, 0, pauthorLabel.width(), pauthorLabel.height());

        // Set the views components into background view with reverse hierachy order
        headerView.addSubview(iconLabel);
        headerView.addSubview(titleLabel);
        headerView.addSubview(dateLabel);
        headerView.addSubview(authorLabel);

        // add header to ListViewPanel
        addSubview(headerView);
    }

    /**
     * Wraps the bulletin in a BulletinListItem. If the lister is not created yet, the item is only
     * recorded in displayerList. With aSelectFlag, the panel is drawn before the item is selected.
     */
    protected void bulletinToDisplay(Bulletin aBulletin, boolean aSelectFlag) {
        BulletinListItem item;

        item = new BulletinListItem(this, aBulletin);
        // add item to Lister
        if (theListerView != null) {
            theListerView.addListItem(item, true);
            theListerView.resize();
        }

        displayerList.addElement(item);
        // if selectFlag is true ... then redraw and select the item
        if (aSelectFlag) {
            draw();
            selectBulletin(item);
        }

    }

    protected void bulletinPushRemove() {
        refresh();     // redraw full list
    }

    protected void removeDisplayer(BulletinRepresentation aRep) {
        // remove item
        theListerView.removeListItem(aRep);
        // redraw list
        theListerView.draw();
        // Drops the selection if it pointed at the removed row.
        if (aRep == selectedDisplayer) selectedDisplayer = null;
    }

    protected void clear() {
        // remove listitems
        theListerView.clearListItems();
        // redraw empty List
        theListerView.resize();


    }

    public void mouseUp(MouseEvent aMouseEvent) {
        super.mouseUp(aMouseEvent);
    }

    public void resizeLister() {
        theListerView.resize();
    }

    /**
     * delete the displayer and the associated bulletin
     */
    public void deleteBulletin(Bulletin aBulletin) {

        System.out.println("delete bulletin in view panel");

        // remove selected flag in ListerView due to removal of bulletinListItem
        theListerView.removeSelectItem();
        // remove the selectedDisplayer
        selectedDisplayer = null;

        // The selection was already cleared above. If the bulletin has no displayer, nothing more
        // is removed.
        BulletinRepresentation repDisplayer = getRepDisplayer(aBulletin);

        if (repDisplayer != null) removeDisplayer(repDisplayer);

    }


} // end of ViewListPanel class
