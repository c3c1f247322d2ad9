/*
 * Shows the bulletins of one bulletin board as a column of BulletinListItem views inside the owner
 * panel's content area. setSortOrder rebuilds the list: it clears the items, copies the board's
 * bulletins, adds one item per bulletin in the chosen order, then lays out, resizes and redraws.
 * currentSortOrder holds the last order built, and resort resets it so the same order is rebuilt
 * after a change. resize sets this view's height from the item count so that the scroll area can
 * reach every item.
 */
package binary.familynet;

import binary.exceptions.Debug;
import binary.fsi.JarLoader;
import binary.fsi.ServiceRegistry;

import netscape.application.Application;
import netscape.application.Bitmap;
import netscape.application.CommentPanelLayout;
import netscape.application.ContainerView;
import netscape.application.Graphics;
import netscape.application.Image;
import netscape.application.LayoutManager;
import netscape.application.MouseEvent;
import netscape.application.Picture;
import netscape.application.Rect;
import netscape.application.View;
import netscape.util.Vector;

public class ListerView extends ContainerView {

    /**
     * Sort codes for setSortOrder. A code outside these four clears the list and adds nothing.
     */
    public static int TITLE_ORDER = 0;
    public static int ICON_ORDER = 1;
    public static int DATE_ORDER = 2;
    public static int AUTHOR_ORDER = 3;

    private ViewListPanel owner;
     
    private Vector itemEditorList = new Vector();

    private BulletinBoard theBulletinBoard = null;

    /**
     * Last order built, or -1 when none. listBuilder skips the rebuild when it is asked for this
     * same order.
     */
    private int currentSortOrder;
    /**
     * Pixel height of one item, used both to size items and to compute the total height in resize.
     */
    private static int ITEM_HEIGHT = 92;

    Bitmap backgroundImage;
    

    public ListerView( ViewListPanel owner, BulletinBoard theBulletinBoard ) {

        sizeTo( 1500, 1500 );

		// The loader comes from MainApp, so MainApp.run must have set it before any ListerView is
		// built.
		JarLoader loader = ((MainApp)Application.application()).getLoader();
		
        this.theBulletinBoard = theBulletinBoard;

        this.owner = owner;

        // -1 matches no sort code, so the first setSortOrder call with a real code passes the
        // change check.
        currentSortOrder = -1;

        setBorder( null );

        backgroundImage
            = Picture.pictureFromImage(
            loader.getImage("images/Main Screen/Desktop tiles/graytile.jpg"));

        setImage( backgroundImage );
        setImageDisplayStyle( Image.TILED );

        setLayoutManager( new CommentPanelLayout( 0, 1, 0, 0, 0 ) );
		
    }
    
    public void setSortOrder( int sortOrder ) {

        listBuilder( sortOrder );

    }

    /**
     * Rebuilds only when the requested order differs from currentSortOrder and a board is present.
     * The date, author and title branches are selection sorts: each pass removes the first-ranked
     * bulletin from the working copy and appends its item, so the subview order is the display
     * order.
     */
    private void listBuilder( int currentSort ) {

        Vector bulletinList = new Vector();
        
        Bulletin highBulletin = null;
        Bulletin bulletin = null;

        boolean done = false;

        if ((currentSort != currentSortOrder)
            && (theBulletinBoard != null)) {

            // Old items are removed first because every branch below only appends.
            clearListItems(); // if there's any laying around
             
            // new sort order
		 
            currentSortOrder = currentSort;
		  
            // get a clone so that it doesn't mess with the original
		  
            bulletinList = (Vector) theBulletinBoard
                .getBulletinList().clone();
           
            // now sort.
		      
            if ( bulletinList.size() == 0 ) {

                // Testing for an empty copy here keeps the loops below from calling firstElement
                // on an empty vector.
                Debug.out( "No bulletins in the bulletinboard!", 2 );

            }
            
            else if ( currentSort == ICON_ORDER ) {

                // picture-only bulletins first

                for ( int i = 0; i < bulletinList.size(); i++ ) {

                    // Each match is removed and the scan restarts at index 0 through i = -1,
                    // because removal shifts later elements down. Picture-only titles come first,
                    // in board order.
                    bulletin = (Bulletin) bulletinList.elementAt(i);

                    if ( bulletin.getBulletinTitle().equals(
                        "untitled picture bulletin") ) {
                        
                        bulletinList.removeElement( bulletin );

                        addListItem( new BulletinListItem( owner, bulletin ),
                            false );

                        i = -1;

                    }

                }

                // then text only

                for ( int i = 0; i < bulletinList.size(); i++ ) {

                    bulletin = (Bulletin) bulletinList.elementAt(i);

                    // Bulletins with no page IDs form the second group. A bulletin that matches
                    // both tests was already taken by the first loop.
                    if ( bulletin.getPageIDList().size() == 0 ) {
                
                        bulletinList.removeElement( bulletin );

                        addListItem( new BulletinListItem( owner, bulletin ),
                            false );

                        i = -1;
                    
                    }

                }


                // and now the rest of the items

                for ( int i = 0; i < bulletinList.size(); i++ ) {

                    bulletin = (Bulletin) bulletinList.elementAt(i);

                    addListItem( new BulletinListItem( owner, bulletin ),
                        false );

                }
                

            }

            else if ( currentSort == DATE_ORDER ) {

                while ( done == false ) {

                    bulletin = (Bulletin) bulletinList.firstElement();

                    for ( int i = 0; i < bulletinList.size(); i++ ) {

                        highBulletin = (Bulletin) bulletinList.elementAt(i);

                        // A later modification date replaces the candidate, so each pass picks the
                        // newest and the list runs newest first, with ties going to the earlier
                        // position. Example: times 10, 30 and 20 come out as 30, 20, 10.
                        if ( ( bulletin.getLastModDate() ).before(
                                highBulletin.getLastModDate() ) ) {

                            bulletin = highBulletin;

                        }

                    }

                    // this time through, we find the "topmost" bulletin

                    bulletinList.removeElement( bulletin );

                    addListItem( new BulletinListItem( owner, bulletin ),
                        false );

                    if ( bulletinList.size() == 0 )
                
                       done = true;
                   
                }

            }
            else if ( currentSort == AUTHOR_ORDER ) {

                ServiceRegistry serviceReg
                    = ((MainApp) Application.application()).getServiceRegistry();


                while ( done == false ) {

                    bulletin = (Bulletin) bulletinList.firstElement();

                    for ( int i = 0; i < bulletinList.size(); i++ ) {

                        highBulletin = (Bulletin) bulletinList.elementAt(i);

                        int AuthorID 
                            = bulletin.getAuthorID();

                        int topAuthorID
                            = highBulletin.getAuthorID();


                        // Both names are looked up again on every comparison, and the empty name
                        // sorts before any other.
                        String authorName    // "" for one no longer in the directory
                            = serviceReg.getMemberforID( AuthorID ) == null ? ""
                            : serviceReg.getMemberforID( AuthorID ).getUserName();
                    
                        String topAuthorName
                            = serviceReg.getMemberforID( topAuthorID ) == null ? ""
                            : serviceReg.getMemberforID( topAuthorID ).getUserName();


                        // A name that compares greater, ignoring case, gives way, so each pass
                        // takes the smallest and authors run from A to Z. Example: "bob", "Alice"
                        // and an unknown author come out as unknown, Alice, bob.
                        if ( (authorName.toUpperCase()).compareTo(
                                topAuthorName.toUpperCase()) > 0 ) {

                            bulletin = highBulletin;

                        }
                    
                    }

                    // this time through, we find the "topmost" bulletin

                    bulletinList.removeElement( bulletin );

                    addListItem( new BulletinListItem( owner, bulletin ),
                        false );

                    if ( bulletinList.size() == 0 )

                        done = true;

                }

            }

            else if ( currentSort == TITLE_ORDER ) {
                 
                while ( done == false ) {

                    bulletin = (Bulletin) bulletinList.firstElement();

                    for ( int i = 0; i < bulletinList.size(); i++ ) {

                        highBulletin = (Bulletin) bulletinList.elementAt(i); 

                        String title = bulletin.getBulletinTitle();

                        String topTitle
                            = highBulletin.getBulletinTitle();

                        title = title.toUpperCase();

                        topTitle = topTitle.toUpperCase();

                        // Titles are compared uppercased and trimmed, smallest first, so "  apple"
                        // comes before "Banana".
                        if ( (title.trim()).compareTo( topTitle.trim() ) > 0 ) {

                            bulletin = highBulletin;

                        }

                    }
                     
                    // this time through, we find the "topmost" bulletin

                    bulletinList.removeElement( bulletin );

                    addListItem( new BulletinListItem( owner, bulletin ),
                        false );
				  
                    if ( bulletinList.size() == 0 )
                
                        done = true;
                   
                }

            }

        }
        
        else {

            // Reached when the board is null or the requested order equals the one already built.
            // The existing items stay, and the layout below still runs.
            Debug.out(
                "tried to make a list with an empty BulletinBoard", 2 );

        }

        LayoutManager layoutManager = this.layoutManager();

        layoutManager.layoutView( this, 0, 0 );

        resize();

        draw();

    }

    public void clearListItems() {

        Vector listItems = subviews();
         
        // Every subview is cast to BulletinListItem, so a subview of any other kind throws a
        // ClassCastException.
        if ( listItems.size() > 0 ) {

            for ( int i = listItems.size() - 1; i >= 0; i-- ) {

                ((BulletinListItem) listItems.elementAt(i))
                    .removeFromSuperview();

            }

        }         

	}

    public void addListItem( BulletinListItem bItem, boolean refresh ) {

        // Without refresh the item is simply appended, which listBuilder relies on to keep its
        // order.
        this.addSubview( bItem );

        if ( refresh ) {

            // resort clears every item and rebuilds from the board, so the list then mirrors the
            // board rather than keeping bItem itself.
            resort();

        }

    }

    public void removeListItem( BulletinRepresentation bRep ) {

        bRep.removeFromSuperview();

        resize();

        resort();

    }

    /**
     * Removes every selected item without a rebuild, then resizes and marks the view for redraw.
     */
    public void removeSelectItem() {

        Vector listItems = subviews();


        if ( listItems.size() > 0 ) {

            for ( int i = listItems.size() - 1; i >= 0; i-- ) {

                BulletinListItem listItem
                    = (BulletinListItem) listItems.elementAt(i); 

                if ( listItem.isSelected() ) {
                    
                    listItem.removeFromSuperview();
                    
                }
                
            }
        
        }

        resize();

		setDirty( true );

    }

    public void resort() {

        // The reset to -1 lets listBuilder's change check pass for the same order. If nothing has
        // been built yet, the saved order is already -1, so no rebuild happens and only layout
        // runs.
        int taskSort = currentSortOrder;

        currentSortOrder = -1;

        setSortOrder( taskSort );

        LayoutManager layoutManager = this.layoutManager();
        layoutManager.layoutView( this, 0, 0 );

    }
     
    public void resize() {

        // The owner's second subview sets this view's width and its minimum height.
        View sv = (View)owner.subviews().elementAt(1);
        
        LayoutManager layoutManager = this.layoutManager();
        
        layoutManager.layoutView( this, 0, 0 );

        // Skipped while that area has no size. The height becomes the larger of item count times
        // ITEM_HEIGHT and the area's height. Three items give 276, so a 400-high area keeps 400,
        // while six items give 552 and the view grows to scroll.
        if ( ( sv.bounds().width > 0 ) 
            || ( sv.bounds().height > 0 ) ) {
            
            if ( ( subviews().size() * ITEM_HEIGHT ) 
                > sv.bounds().height )
                
                sizeTo( sv.bounds().width, 
                    ( subviews().size() * ITEM_HEIGHT ) );
            
            else
                
                sizeTo( sv.bounds().width, sv.bounds().height );
            
        }
         
        Vector listItems = subviews();

        if ( listItems.size() > 0 )
        {
            for ( int i = 1; i < listItems.size() - 1; i++ )
            {
                ((BulletinListItem) listItems.elementAt(i))
                    .sizeTo( sv.bounds().width, ITEM_HEIGHT );
                
            }
            
        }

    }
     
    public void refresh()
    {
        resort();
         
    }

    /**
     * Draws the subviews, then for each i from 1 clips to a zero-height strip at x 20, y
     * i*(ITEM_HEIGHT+10)-10 (92, 194, 296, and so on) and draws the view's own content there.
     */
    public void drawViewo( Graphics g ) {

        View sv = (View) owner.subviews().elementAt(1);
         
        drawSubviews( g );

        int count = subviews().size();

        Rect savedClipRect = g.clipRect();

        for ( int i = 1; i < count; i++ ) {

            Rect r = new Rect( 
                20, 
                ( ( i * ( ITEM_HEIGHT + 10 ) ) - 10 ),
                sv.bounds().width,
                0 );
             
            // The saved clip is restored first so that each strip intersects the original clip
            // rather than the previous strip.
            g.setClipRect( savedClipRect, false );
            g.setClipRect( r, true );

            super.drawView( g );
            

        }
            
    }
     
    public boolean mouseDown( MouseEvent e )
    {
        // Returning true claims the press, so this view also gets the mouseUp that follows, which
        // is passed to the owner panel.
        System.out.println( "mouse down" );
         
        return true;

    }
     
    public void mouseUp( MouseEvent e )
    {
        owner.mouseUp( e );
         
    }
     
    
}
