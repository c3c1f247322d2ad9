package binary.familynet;

import binary.fsi.FSIReceiver;
import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.Color;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.LineBorder;
import netscape.application.Picture;
import netscape.application.Point;
import netscape.application.Rect;
import netscape.application.Target;

/**
 * A list-view row with a fixed layout. The rectangles below are Rect(x, y, width, height) in row
 * coordinates, placed against the 92-pixel row height set in setBackgroundImage.
 */
public class BulletinListItem
    extends
        BulletinRepresentation
    implements
        Target,
        FSIReceiver {
    /**
     * Selector border property.
     */
    private LineBorder selectedBorder;
    private Bitmap backgroundImage;
    /**
     * Constructor.
     *
     * @param The ViewListPanel that is the owner of this object
     * @param The Bulletin this object represents
     */
    public BulletinListItem(ViewListPanel owner, Bulletin bulletin) {
        super(owner, bulletin);

        JarLoader loader = ((MainApp)Application.application()).getLoader();
        setBorder(null);
        selectedBorder = new LineBorder(Color.red);

        // drawView tiles this bitmap across the full row width, so it has to be loaded before the
        // row is first drawn.
        backgroundImage = Picture.pictureFromImage(loader.getImage("images/List View/lvbkgrndbrick.gif"));
    }
    /**
     * The checks run in this order so a picture bulletin gets the photo icon even though it has no
     * pages. Only after that does an empty page list mean a post-it.
     */
    protected Picture getThumbnailImage(){
        Picture bitmap = null;
        JarLoader loader = ((MainApp)Application.application()).getLoader();
        if (getBulletin().getBulletinTitle().equals("untitled picture bulletin")) {
            if (getBulletin().isWorkInProgress()) {
                bitmap = Picture.pictureFromImage(loader.getImage("images/List View/miniwippframe.gif"));
            }
            else {
                bitmap = Picture.pictureFromImage(loader.getImage("images/List View/miniphoto.gif"));
            }
        }
        else if (getBulletin().getPageIDList().size() == 0) {
            bitmap = Picture.pictureFromImage(loader.getImage("images/List View/minipost.jpg"));
        }
        else if (getBulletin().isWorkInProgress()) {
            bitmap = Picture.pictureFromImage(loader.getImage("images/List View/miniwipbulletin.gif"));
        }
        else {
            bitmap = Picture.pictureFromImage(loader.getImage("images/List View/minibulletin.jpg"));
        }

        return bitmap;
    }

    /**
     * This method gets the title that is to be displayed in the row view
     */
    protected String getBulletinTitle() {
        String title = getBulletin().getBulletinTitle();
        // The internal placeholder title is never shown as-is; the row shows "Picture" instead.
        if (title.equals("untitled picture bulletin")){
            title = "Picture";
        }
        return title;
    }
    /*
     * This method provides the selected border for viewing the bulletin
     */
    protected LineBorder getSelectedBorder(){
       return selectedBorder;
    }
     /**
     * This method places the background image
     */
    protected void setBackgroundImage(){
        setImage(backgroundImage);
        // The width of 2000 is wider than the list is expected to be. The height of 92 is the row
        // height that the layout rectangles assume.
        sizeTo(2000, 92);
    }
    /**
    * This method gets the rectangle that will contain the title text label
    */
    protected Rect getTitleRect(){
        // The title spans x 70 to 270, so it ends just left of the date at 275. The author starts
        // at 420, after the date ends at 350.
        return new Rect(70, 6, 200, 70);
    }
    /**
    * This method gets the rectangle to be used for the bulletin
    *thumbnail
    */
    protected Rect getImageRect(){
        return new Rect(15, 20, 60, 50);
    }
    /**
    * This method gets the location for the last mod date
    */
    protected Rect getDateRect(){
        return new Rect(275, 33, 75, 47);
    }
    /**
    * This method gets the location for the author's name
    */
    protected Rect getAuthorRect(){
        return new Rect(420, 33, 110, 47);
    }
    /**
    * This method gets the image to be displayed when the item is being
    * dragged
    */
    protected Image getDragImage(){
        return null;
    }
    /**
     * This method gets the location for the small flag image indicating that
     * the bulletin is new
     */
    protected Point getNewTagLoc(){
        return new Point(0, 0);
    }
    public void drawView(Graphics g){
        // One tile is added past the whole-number count so the remainder is covered. For example,
        // a width of 2000 with a 64-pixel tile draws 31 + 1 = 32 tiles, covering 2048 pixels.
        for (int i=0;i< (this.width()/backgroundImage.width())+1 ;i++)
            {
                backgroundImage.drawAt(g,backgroundImage.width()*i,0);
            }
        // The border is drawn after the tiles so it stays visible on top of them.
        border().drawInRect(g, 0, 0, width(), height());
    }

}
