package binary.familynet;

import netscape.application.Color;
import netscape.util.Vector;

/**
 * Saves asynchronously together with its media items, which report their own dirty, saving and
 * deleted parts through this page.
 */
public class Page extends AsynchronouslySavable
{
    private int pageID;
    private int pageNum;
    private int authorID;
    /**
     * No constructor sets this, so it stays 0 until setBulletinOwnerID is called.
     */
    private int bulletinOwnerID = 0;
    private int layoutID;
    private String defaultFont;
    private int defaultTextSize;
    private int defaultForeColor;
    private int defaultBackColor;
    private Vector mediaItemList;
    private Vector accessList;
    private Vector multiBltIdList;
    /**
     * A new page starts dirty. None of the setters change this flag; only setDirty does.
     */
    private boolean dirty = true;


    /**
     * Constructor for the Page object
     */
    public Page( String font, int fontsize, int foregroundcolor, int backgroundcolor,
            int layout, int pageNumber )
    {
        this.pageID = 0;
        this.authorID = 0;
        this.pageNum = pageNumber;
        this.layoutID = layout;
        this.defaultFont = font;
        this.defaultTextSize = fontsize;
        this.defaultForeColor = foregroundcolor;
        this.defaultBackColor = backgroundcolor;
        mediaItemList = new Vector();
        accessList = new Vector();
        multiBltIdList = new Vector();
    }


    /**
     * Constructor for the Page object
     */
    public Page( int authorid, String font, int fontsize, int foregroundcolor, int backgroundcolor )
    {
        this.pageID = 0;
        this.authorID = authorid;
        // -1 is the page number whenever none is given. Only the first constructor takes one.
        this.pageNum = -1;
        // Uses layout 1, while the no-argument constructor uses layout 3.
        this.layoutID = 1;
        this.defaultFont = font;
        this.defaultTextSize = fontsize;
        this.defaultForeColor = foregroundcolor;
        this.defaultBackColor = backgroundcolor;
        mediaItemList = new Vector();
        accessList = new Vector();
        multiBltIdList = new Vector();
    }


    /**
     * Constructor for the Page object
     */
    public Page()
    {
        this.pageID = 0;
        this.authorID = 0;
        this.pageNum = -1;
        this.layoutID = 3;
        this.defaultFont = "Helvetica";
        this.defaultTextSize = 12;
        // 256 is outside the 0 to 12 range of getColorByIndex, so that method returns black for
        // it.
        this.defaultForeColor = 256;
        this.defaultBackColor = 0;
        mediaItemList = new Vector();
        accessList = new Vector();
        multiBltIdList = new Vector();
    }


    /**
     * Gets the dirty attribute of the Page object
     *
     *@return   The dirty value
     */
    public boolean isDirty()
    {
        return dirty;
    }


    /**
     * Gets the pageID attribute of the Page object
     *
     *@return   The pageID value
     */
    public int getPageID()
    {
        return pageID;
    }


    /**
     * Gets the pageNum attribute of the Page object
     *
     *@return   The pageNum value
     */
    public int getPageNum()
    {
        return pageNum;
    }


    /**
     * Gets the authorID attribute of the Page object
     *
     *@return   The authorID value
     */
    public int getAuthorID()
    {
        return authorID;
    }


    /**
     * Gets the bulletinOwnerID attribute of the Page object
     *
     *@return   The bulletinOwnerID value
     */
    public int getBulletinOwnerID()
    {
        return bulletinOwnerID;
    }


    /**
     * Gets the layoutID attribute of the Page object
     *
     *@return   The layoutID value
     */
    public int getLayoutID()
    {
        return layoutID;
    }


    /**
     * Gets the pageFont attribute of the Page object
     *
     *@return   The pageFont value
     */
    public String getPageFont()
    {
        return defaultFont;
    }


    /**
     * Gets the pageTextSize attribute of the Page object
     *
     *@return   The pageTextSize value
     */
    public int getPageTextSize()
    {
        return defaultTextSize;
    }


    /**
     * Gets the pageForeColor attribute of the Page object
     *
     *@return   The pageForeColor value
     */
    public int getPageForeColor()
    {
        return defaultForeColor;
    }


    /**
     * Gets the pageBackColor attribute of the Page object
     *
     *@return   The pageBackColor value
     */
    public int getPageBackColor()
    {
        return defaultBackColor;
    }


    /**
     * Gets the mediaItems attribute of the Page object
     *
     *@return   The mediaItems value
     */
    public Vector getMediaItems()
    {
        // Returns the live list, so changes made by callers change this page.
        return mediaItemList;
    }


    /**
     * Gets the accessList attribute of the Page object
     *
     *@return   The accessList value
     */
    public Vector getAccessList()
    {
        return accessList;
    }


    /**
     * Gets the multiBltIdList attribute of the Page object
     *
     *@return   The multiBltIdList value
     */
    public Vector getMultiBltIdList()
    {
        return multiBltIdList;
    }


    /**
     * Gets the DirtyParts attribute of the Page object
     *
     *@return   The DirtyParts value
     */
    public Vector getDirtyParts()
    {
        Vector temp = new Vector();
        for ( int i = 0; i < mediaItemList.size(); i++ ) {
            // Every media item must be an AsynchronouslySavable. The page does not list itself
            // here, only its items. An empty item list gives an empty Vector.
            temp.addElements( ( ( AsynchronouslySavable ) mediaItemList.elementAt( i ) ).getDirtyParts( getTrackID() ) );
        }
        return temp;
    }


    /**
     * Gets the savingParts attribute of the Page object
     *
     *@return   The savingParts value
     */
    public Vector getSavingParts()
    {
        Vector temp = new Vector();
        // The page lists itself only while it is writing, and always ahead of its items.
        if ( isWriting() ) {
            temp.addElement( this );
        }
        for ( int i = 0; i < mediaItemList.size(); i++ ) {
            temp.addElements( ( ( AsynchronouslySavable ) mediaItemList.elementAt( i ) ).getSavingParts() );
        }
        // Logs only when something is saving.
        if ( temp.size() > 0 ) {
            System.out.println( "Page has savingPart size of : " + String.valueOf( temp.size() ) );
        }
        return temp;
    }


    /**
     * Gets the DeletedParts attribute of the Page object
     *
     *@return   The DeletedParts value
     */
    public Vector getDeletedParts()
    {
        Vector temp = new Vector();
        for ( int i = 0; i < mediaItemList.size(); i++ ) {
            // Items are cast to MediaItem. setMediaItems accepts any Vector, so another element
            // type fails here with ClassCastException.
            temp.addElements( ( ( MediaItem ) mediaItemList.elementAt( i ) ).getDeletedParts() );
        }
        return temp;
    }


    public void clearDeletedList()
    {
        Vector temp = new Vector();
        for ( int i = 0; i < mediaItemList.size(); i++ ) {
            ( ( MediaItem ) mediaItemList.elementAt( i ) ).clearDeletedList();
        }
    }


    /**
     * Gets the sizeOfParts attribute of the Page object
     *
     *@return   The sizeOfParts value
     */
    public int getSizeOfParts()
    {
        System.out.println( "in page for getting size of parts" );
        return 0;
    }


    /**
     *@param dirty    The new dirty value
     */
    public void setDirty( boolean dirty )
    {
        this.dirty = dirty;
    }


    /**
     *@param pageID   The new pageID value
     */
    public void setPageID( int pageID )
    {
        this.pageID = pageID;
        // The track ID is also set here and passed to every media item by getDirtyParts. The
        // constructors set pageID to 0 without a track ID, so call setPageID before collecting
        // dirty parts.
        super.setTrackID( pageID );
    }


    /**
     *@param pageNum  The new pageNum value
     */
    public void setPageNum( int pageNum )
    {
        this.pageNum = pageNum;
    }


    /**
     *@param authorID The new authorID value
     */
    public void setAuthorID( int authorID )
    {
        this.authorID = authorID;
    }


    /**
     *@param bulletinOwnerID The new bulletinOwnerID value
     */
    public void setBulletinOwnerID( int bulletinOwnerID )
    {
        this.bulletinOwnerID = bulletinOwnerID;
    }


    /**
     *@param font The new pageFont value
     */
    public void setPageFont( String font )
    {
        this.defaultFont = font;
    }


    /**
     *@param size The new pageFontSize value
     */
    public void setPageFontSize( int size )
    {
        this.defaultTextSize = size;
    }


    /**
     *@param forecol  The new pageForeColor value
     */
    public void setPageForeColor( int forecol )
    {
        this.defaultForeColor = forecol;
    }


    /**
     *@param backcol  The new pageBackColor value
     */
    public void setPageBackColor( int backcol )
    {
        this.defaultBackColor = backcol;
    }


    /**
     *@param layoutID The new layoutID value
     */
    public void setLayoutID( int layoutID )
    {
        this.layoutID = layoutID;
    }


    /**
     *@param item The new mediaItem value
     */
    public void addMediaItem( MediaItem item )
    {
        mediaItemList.addElement( item );
    }


    /**
     *@param mediaItems The new mediaItems value
     */
    public void setMediaItems( Vector mediaItems )
    {
        // Stores the caller's Vector itself, so later changes by either side show up in both. A
        // null list makes the loops over mediaItemList throw.
        mediaItemList = mediaItems;
    }


    /**
     *@param accessList   The new accessList value
     */
    public void setAccessList( Vector accessList )
    {
        this.accessList = accessList;
    }


    /**
     *@param multiBltIdList The new multiBltIdList value
     */
    public void setMultiBltIdList( Vector multiBltIdList )
    {
        this.multiBltIdList = multiBltIdList;
    }


    /**
     *@param memberid The id to add to the access list
     */
    public void addToAccessList( int memberid )
    {
        // Duplicate ids are not filtered out.
        accessList.addElement( new Integer( memberid ) );
    }


    /**
     *@param memberid The only id left in the access list
     */
    public void clearnAddToAccessList( int memberid )
    {
        // Leaves exactly one entry. If a Vector was handed in through setAccessList, that caller's
        // Vector is emptied too.
        accessList.removeAllElements();
        addToAccessList( memberid );
    }


    public void showPage()
    {
    }


    /**
     *@return         The colorByIndex value
     */
    public static Color getColorByIndex( int index )
    {
        // Indexes 0 to 12 map to the named colors. Any other index, including negatives, returns a
        // new black Color rather than Color.black.
        Color temp = new Color( 0, 0, 0 );
        switch ( index ) {
            case 0:
                temp = Color.black;
                break;
            case 1:
                temp = Color.blue;
                break;
            case 2:
                temp = Color.cyan;
                break;
            case 3:
                temp = Color.darkGray;
                break;
            case 4:
                temp = Color.gray;
                break;
            case 5:
                temp = Color.green;
                break;
            case 6:
                temp = Color.lightGray;
                break;
            case 7:
                temp = Color.magenta;
                break;
            case 8:
                temp = Color.orange;
                break;
            case 9:
                temp = Color.pink;
                break;
            case 10:
                temp = Color.red;
                break;
            case 11:
                temp = Color.white;
                break;
            case 12:
                temp = Color.yellow;
                break;
            default:
                break;
        }
        return temp;
    }
}
