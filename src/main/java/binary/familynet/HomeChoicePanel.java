/*
 * Shows a tiled panel of three draggable icons for a note, a bulletin and a picture, and turns
 * each drop into a request to its BulletinBrowser to create that kind of bulletin. Each DragIcon
 * is built with this panel as its target and a command string. performCommand maps that string to
 * the matching newBulletin call at the drop position.
 */
package binary.familynet;

import binary.fsi.JarLoader;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.application.Target;
import netscape.application.View;

class HomeChoicePanel extends ContainerView implements Target {

    BulletinBrowser owner;
    DragIcon postitButton;
    DragIcon pictureButton;
    DragIcon bulletinButton;
    private Target rootCommandTarget;
    
    HomeChoicePanel(BulletinBrowser owner) {
        JarLoader loader = ((MainApp)Application.application()).getLoader();
        setImage(Picture.pictureFromImage(loader.getImage("images/Main Screen/Desktop tiles/bluetile.JPG")));
        setBorder(null);
        setImageDisplayStyle(Image.TILED);
        this.owner=owner;
        this.rootCommandTarget = rootCommandTarget;

        Bitmap img;
        img = Picture.pictureFromImage(loader.getImage("images/Icon View/dragnote.gif"));
        // The icons stack downward from y 1: the bulletin icon sits just below the note icon, and
        // the picture icon two pixels below the bulletin icon's bottom.
        postitButton = new DragIcon(24,1,img.width(),img.height(),this,"postit");
        postitButton.setImage(img);

        img = Picture.pictureFromImage(loader.getImage("images/Icon View/dragbulletin.gif"));
        bulletinButton = new DragIcon(20,postitButton.bounds().height+1,img.width(),img.height(),this,"bulletin");
        bulletinButton.setImage(img);

        img = Picture.pictureFromImage(loader.getImage("images/Icon View/dragphoto.gif"));
        pictureButton = new DragIcon(20,bulletinButton.bounds().height+bulletinButton.bounds().y+2,img.width(),img.height(),this,"picture");
        pictureButton.setImage(img);

        addSubview(postitButton);
        addSubview(pictureButton);
        addSubview(bulletinButton);

    }

    public void performCommand(String anActionString, Object aData) {
        if (anActionString.equals("postit")) {
            rootView().setOverrideCursor(View.ARROW_CURSOR);
            // aData carries the drop rectangle, and only its x and y are used; only the note
            // branch resets the cursor to the arrow.
            Rect pos=(Rect)aData;
            owner.newBulletin(Bulletin.POSTIT_TYPE,pos.x,pos.y);
        } else if (anActionString.equals("picture")) {
            Rect pos=(Rect)aData;
            owner.newBulletin(Bulletin.PICTURE_TYPE,pos.x,pos.y);
        } else if (anActionString.equals("bulletin")) {
            Rect pos=(Rect)aData;
            // Plain bulletins use the two-argument newBulletin, which takes no type.
            owner.newBulletin(pos.x,pos.y);
        }
    }

}
