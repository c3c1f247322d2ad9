/*
 * Hosts a page's item editors as subviews over a tiled white background and keeps them in a list
 * so that show, save and cleanUp can each act on every editor in the order it was added.
 */
package binary.familynet;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.ContainerView;
import netscape.application.Image;
import netscape.application.Picture;
import netscape.util.Enumeration;
import netscape.util.Vector;

/**
 * Tiled view holding the item editors of a page.
 */
public class PageView extends ContainerView
{
    /**
     * Holds the same editors added as subviews, so the three bulk methods reach each editor
     * without walking the view hierarchy.
     */
    private Vector itemEditorList = new Vector();

    Bitmap backgroundImage;


    /**
     * Constructor for the PageView object
     */
    public PageView()
    {
        // make pretty background
        backgroundImage = Picture.pictureFromImage( ( ( MainApp ) Application.application() ).getLoader().getImage( "images/Main Screen/Desktop tiles/whitetile.gif" ) );
        setImage( backgroundImage );
        // Tiling repeats the small tile image to cover the whole view at any size.
        setImageDisplayStyle( Image.TILED );
    }


    /**
     * Adding to both the view tree and the list keeps the two in step, so an editor added here is
     * both drawn and reached by show, save and cleanUp.
     */
    public void addEditor( ItemEditor item )
    {
        addSubview( item );
        itemEditorList.addElement( item );
    }


    public void show()
    {
        Enumeration thelist = itemEditorList.elements();
        while ( thelist.hasMoreElements() ) {
            ( ( ItemEditor ) thelist.nextElement() ).show();
        }
    }


    public void save()
    {
        ItemEditor temp;
        int tempsize = itemEditorList.size();
        for ( int i = 0; i < tempsize; i++ ) {
            temp = ( ItemEditor ) itemEditorList.elementAt( i );
            temp.saveData();
        }
    }


    /**
     * Each editor is closed before it is taken out of its superview.
     */
    public void cleanUp()
    {
        ItemEditor temp;
        Enumeration thelist = itemEditorList.elements();
        while ( thelist.hasMoreElements() ) {
            temp = ( ItemEditor ) thelist.nextElement();
            temp.close();
            temp.removeFromSuperview();
            temp = null;
        }
    }
}
