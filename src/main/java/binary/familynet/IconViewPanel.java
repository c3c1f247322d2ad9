/*
 * Shows bulletins as icons on a large fixed-size pane that scrolls inside a scroll view with
 * custom arrow buttons and a corner box. bulletinToDisplay adds displayers, while removeDisplayer
 * and clear remove them. Each of these keeps the pane's subviews, the inherited displayer list and
 * the selection in step. IconViewPanelLayoutManager sizes the scroll view, bars and corner box,
 * finding them by their order among this panel's subviews. Requests for new bulletins are passed
 * to the owning BulletinBrowser.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.DragSource;
import netscape.application.IconContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.application.ScrollBar;
import netscape.application.ScrollView;
import netscape.application.Target;
import netscape.util.Vector;

class IconViewPanel extends ViewMaster implements Target {
    
    private static final int MAX_ICON_VIEW_WIDTH= 1099;
    private static final int MAX_ICON_VIEW_HEIGHT= 1900;
    private static final int MOVE_INCREMENT= 20;
    private IconContainerView bulletinPane;
    private boolean suppressFullDraw = false ;
    private FourStateButton scrollUpButton = null;
    private FourStateButton scrollDnButton = null;
    private FourStateButton scrollRButton = null;
    private FourStateButton scrollLButton = null;
    private ScrollBar theVScrollBar;
    private ScrollBar theHScrollBar;
    private ScrollView theScrollView;
    private ContainerView cornerBox;
    
    IconViewPanel(BulletinBrowser owner){
        super(owner);
        JarLoader loader = ((MainApp)Application.application()).getLoader();

        setImage(Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/whitetile.gif")));
        setImageDisplayStyle(Image.TILED);
        setBorder(null);
        bulletinPane = new IconContainerView(this);
        // The pane gets a fixed size here, and nothing in this class changes it later.
        bulletinPane.sizeTo(MAX_ICON_VIEW_WIDTH,MAX_ICON_VIEW_HEIGHT);
        // Transparent so that the tiled white background shows behind the icons.
        bulletinPane.setTransparent(true);
        bulletinPane.setBorder(null);
        // Corner box between the two scroll bars
        Bitmap br_corner = Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrollbox.gif"));
        // This is only a starting position; the layout manager moves the box to sit below the
        // vertical bar.
        cornerBox=new ContainerView(2,408,br_corner.width(),br_corner.height());
        cornerBox.setImage(br_corner);
        cornerBox.setBorder(null);
        //
        Bitmap upImage=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrollupe.gif"));
        Picture upAlt=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrollups.gif"));
        Picture upRoll=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrollupr.gif"));
        Picture upDis=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrollups.gif"));
        // Each arrow button gets normal, alternate, rollover and disabled images; the positions
        // given to the four buttons are only initial values.
        scrollUpButton = new FourStateButton(200,0,upImage.width(),upImage.height());
        scrollUpButton.setImage(upImage);
        scrollUpButton.setAltImage(upAlt);
        scrollUpButton.setRolloverImage(upRoll);
        scrollUpButton.setDisabledImage(upDis);
        scrollUpButton.setType(3);
        //
        Bitmap downImage=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrolldne.gif"));
        Picture downAlt=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrolldns.gif"));
        Picture downRoll=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrolldnr.gif"));
        Picture downDis=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrolldns.gif"));
        scrollDnButton = new FourStateButton(200,400,downImage.width(),downImage.height());
        scrollDnButton.setImage(downImage);
        scrollDnButton.setAltImage(downAlt);
        scrollDnButton.setRolloverImage(downRoll);
        scrollDnButton.setDisabledImage(downDis);
        scrollDnButton.setType(3);
        //
        Bitmap rImage=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrollre.gif"));
        Picture rAlt=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrollrs.gif"));
        Picture rRoll=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrollrr.gif"));
        Picture rDis=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrollrs.gif"));
        scrollRButton = new FourStateButton(200,400,rImage.width(),rImage.height());
        scrollRButton.setImage(rImage);
        scrollRButton.setAltImage(rAlt);
        scrollRButton.setRolloverImage(rRoll);
        scrollRButton.setDisabledImage(rDis);
        scrollRButton.setType(3);
        //
        Bitmap lImage=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrollle.gif"));
        Picture lAlt=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrollls.gif"));
        Picture lRoll=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrolllr.gif"));
        Picture lDis=Picture.pictureFromImage(loader.getImage("images/Icon View/Buttons/scrollls.gif"));
        scrollLButton = new FourStateButton(200,400,lImage.width(),lImage.height());
        scrollLButton.setImage(lImage);
        scrollLButton.setAltImage(lAlt);
        scrollLButton.setRolloverImage(lRoll);
        scrollLButton.setDisabledImage(lDis);
        scrollLButton.setType(3);
        //
        theScrollView= new ScrollView(20,0,600,405);
        theScrollView.setTransparent(true);
        theVScrollBar= new ScrollBar(0,0,20,405,1);
        theVScrollBar.setDecreaseButton(scrollUpButton);
        theVScrollBar.setIncreaseButton(scrollDnButton);
        theHScrollBar= new ScrollBar(18,405,497,20,0);
        theHScrollBar.setDecreaseButton(scrollLButton);
        theHScrollBar.setIncreaseButton(scrollRButton);
        // Each bar is attached to the scroll view and also given it as its scrollable object,
        // linking the bars and the view both ways.
        theScrollView.addScrollBar(theVScrollBar);
        theScrollView.addScrollBar(theHScrollBar);
        theScrollView.setContentView(bulletinPane);
        theVScrollBar.setScrollableObject(theScrollView);
        theHScrollBar.setScrollableObject(theScrollView);
        // Adding in the order scroll view, vertical bar, horizontal bar, corner box sets the
        // indices the layout manager reads, so reordering these calls breaks the layout.
        addSubview(theScrollView);
        addSubview(theVScrollBar);
        addSubview(theHScrollBar);
        addSubview(cornerBox);
        setLayoutManager(new IconViewPanelLayoutManager());
    }
    
    public void performCommand(String actionString, Object someData) {
    }
    
    protected void bulletinToDisplay(Bulletin theBulletin, boolean pushed) {
        DisplayIcon displayBulletin;
        displayBulletin = new DisplayIcon(this, theBulletin);
        bulletinPane.addSubview(displayBulletin);
        addToDisplayerList(displayBulletin);
        if(pushed){
            // A pushed bulletin is drawn at once by redrawing only its own bounds, and it is
            // selected unless the bulletin reports that it was just pushed.
            bulletinPane.draw(displayBulletin.bounds());
            if (!theBulletin.wasJustPushed()) {
                System.out.println("was NOT just pushed");
                selectBulletin(displayBulletin);
            }
        }
    }
    
    protected void bulletinPushRemove() {}
    
    protected void newBulletin(int x, int y) {
        owner.newBulletin(x,y);
    }
    
    private void checkBounds() {
    }
    
    protected void clear() {
        Vector items= bulletinPane.subviews();
        if(items.size()>0){
            // Walks from the last index down to 0, so that a removal cannot shift an index that is
            // still to be visited.
            for(int i=items.size()-1; i>=0; i--) {
                removeDisplayer((BulletinRepresentation)items.elementAt(i));
            }
        }
        // Resets the pane and the scroll position to the top-left, so the next set of icons starts
        // in view.
        bulletinPane.moveTo(0, 0);
        theScrollView.scrollTo(0,0);
    }
    
    protected  void removeDisplayer(BulletinRepresentation theBulletin) {
        theBulletin.removeFromSuperview();
        // Redraws the whole pane so that the removed icon's area is repainted.
        bulletinPane.draw();
        removeDisplayerFromList(theBulletin);
        if(theBulletin==selectedDisplayer)			// Remove selection if the selected displayer is removed
            selectedDisplayer= null;
    }
    
    protected boolean isMovedBulletin(DragSource draggedObject){
        // True only when the dragged object is already an icon on this pane.
        return bulletinPane.subviews().contains(draggedObject);
    }
    
    protected void resetDisplayerLocation (Rect bRect, BulletinRepresentation bulletin) {
        // Converts the rectangle into pane coordinates by subtracting the pane origin, plus 20
        // more on x for the scroll view's offset; e.g. (300, 50) with the pane origin at (-100,
        // -200) gives (380, 250), and the size stays the same.
        bulletin.setBounds(bRect.x-bulletinPane.bounds().x-20,bRect.y-bulletinPane.bounds().y,bulletin.bounds().width,bulletin.bounds().height);
        bulletinPane.draw();
    }
}
