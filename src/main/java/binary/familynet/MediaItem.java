package binary.familynet;

import netscape.application.Color;
import netscape.application.Picture;
import netscape.application.Point;
import netscape.application.Rect;
import netscape.util.Vector;

/**
 * <P>Objects of class MediaItem represent some form of media that appears in the design
 * area.  The following types of Media are supported:
 * <UL>
 * <LI>Thumbnails
 * <LI>Image
 * <LI>Sound
 * <LI>Text
 * <LI>Comments
 * <LI>Title
 * </UL>
 */

public class MediaItem extends AsynchronouslySavable 	
{
    //mediaItem types
    public final static int THUMBNAIL_MEDIA = 1;
    public final static int IMAGE_MEDIA =2;
    public final static int SOUND_MEDIA = 3;
    public final static int TEXT_MEDIA = 4;
    public final static int COMMENT_MEDIA = 5;
    public final static int TITLE_MEDIA	= 6;
    
    // The mediaItem types as strings
    public final static String THUMBNAIL_MEDIA_STR = "1";
    public final static String IMAGE_MEDIA_STR = "2";
    public final static String SOUND_MEDIA_STR = "3";
    public final static String TEXT_MEDIA_STR = "4";
    public final static String COMMENT_MEDIA_STR = "5";
    public final static String TITLE_MEDIA_STR = "6";
    
    //MediaItem attributes
    int mediaItemID;
    int parentTrackID;
    int mediaType;
    Point location;
    /**
     * -1 marks a coordinate that has not been set.
     */
    int xLoc = -1, yLoc = -1;
    Rect bounds;
    int mediaRef;
    /**
     * -1 means no color chosen. getColorByIndex maps it, like any index outside 0 to 12, to black.
     */
    int foreColorIndex = -1, backColorIndex=-1;
    int textSize = -1;
    String textFont = null;
    String textData = "";
    byte [] data;
    
    
    //Media content
    Vector slideShow;	// holds Picture objects or Integer trackIDs
    Vector soundShow;	// sound items; not used yet
    Vector mediaData;	// holds a list of references to media of any kind.
    /**
     * Grows across setSlideShow calls until clearDeletedList replaces it.
     */
    Vector deletedItemTrackIDs; // trackIDs of items removed from the slideshow
    
    
    //default constructor
    public MediaItem()
    {
	//sets default mediaItem type to 0 and bounds to a 10x10 rect at the origin
	this(0, new Rect(0,0,10,10));
    }
    
    
    
    /**
     * Every vector and the data array start empty, so size and part queries work before any setter
     * runs. mediaItemID stays -1 until setMediaItemID. The default constructor passes type 0,
     * which matches no case in the part methods, so such an item reports no parts and size 0.
     */
    public MediaItem(int theType, Rect b)
    {
	mediaItemID = -1;
	data = new byte [0];
	slideShow = new Vector();
	soundShow = new Vector();
	mediaData = new Vector();
	deletedItemTrackIDs = new Vector();
	this.textFont = null;
	this.textData = "";
	this.foreColorIndex = -1;
	this.backColorIndex = -1;
	this.textSize = -1;

	this.mediaType = theType;
	this.bounds = b;
    }
    
    //Getters
    public int getMediaItemId()
    {
	return this.mediaItemID;
    }
    
    public Point getMediaPoints()
    {
	return this.location;
    }
    
    public int getMediaRef()
    {
	return this.mediaRef;
    }
    
    public byte[] getData()
    {
	return this.data;
    }
    
    public String getTextData()
    {
	return this.textData;
    }
    
    public String getMediaFont()
    {
	return this.textFont;
    }
    
    public int getMediaTextSize()
    {
	return this.textSize;
    }
    
    public int getMediaForeColor()
    {
	return this.foreColorIndex;
    }
    
    public int getMediaBackColor()
    {
	return this.backColorIndex;
    }
    
    public int getParentTrackID()
    {
	return this.parentTrackID;
    }
    
    public int getType()
    {
	return mediaType;
    }
    
    public Vector getSlideShow()
    {
	return slideShow;
    }
    
    
    public Rect getBoundingRect()
    {
	return bounds;
    }
    
    
    /** returns the vector of MediaData objects
     */
    public Vector getMediaData()
    {
	return mediaData;
    }
    
    
    /** collects the dirty parts of this item, depending on its media type.
     *
     *	@param theParentTrackID the parent's track id, passed on to the superclass for text and title media.
     *	@return the vector containing the parts
     */
    public Vector getDirtyParts(int theParentTrackID)
    {
	Vector tmp = new Vector();
	
	Object o;
	// Only image, text, comment and title types contribute parts. Thumbnail, sound and any other
	// type give an empty vector.
	switch(mediaType)
	{
	case IMAGE_MEDIA :
	    for(int slides=0; slides<slideShow.size(); slides++)
	    {
		o = slideShow.elementAt(slides);
		// Integer trackID entries are skipped, so only Picture objects contribute. Pictures are
		// passed this item's own track ID, while text and title pass theParentTrackID on.
		if (o instanceof Picture)
		    tmp.addElements(((Picture)o).getDirtyParts(this.getTrackID()));
	    }
	    break;
	    
	case TEXT_MEDIA :
	    tmp.addElements(super.getDirtyParts(theParentTrackID));
	    break;
	    
	case COMMENT_MEDIA :
            for(int mediaD=0; mediaD<mediaData.size(); mediaD++)
	    {
		// Every mediaData element must be an AsynchronouslySavable, or this cast throws
		// ClassCastException.
		tmp.addElements(((AsynchronouslySavable)mediaData.elementAt(mediaD)).getDirtyParts(this.getTrackID()));
            }
	    break;
	    
	case TITLE_MEDIA:
	    tmp.addElements(super.getDirtyParts(theParentTrackID));
	    break;
	}
	return tmp;
    }
    
    
    /** returns a vector of the parts to save, depending on the media type.
     * @return the vector containing the parts
     */
    public Vector getSavingParts()
    {
	Vector tmp = new Vector();
	
	Object o;
	// Same type dispatch as getDirtyParts: thumbnail, sound and unknown types save nothing, and
	// Integer slideshow entries are skipped.
	switch(mediaType)
	{
	case IMAGE_MEDIA :
	    for(int slides=0; slides<slideShow.size(); slides++)
	    {
		o = slideShow.elementAt(slides);
		if (o instanceof Picture)
		    tmp.addElements(((Picture)o).getSavingParts());
	    }
	    break;
	    
	case TEXT_MEDIA :
	    tmp.addElements(super.getSavingParts());
	    break;
	    
	case COMMENT_MEDIA :
            for(int mediaD=0; mediaD<mediaData.size(); mediaD++)
	    {
		tmp.addElements(((AsynchronouslySavable)mediaData.elementAt(mediaD)).getSavingParts());
            }
	    break;
	    
	case TITLE_MEDIA:
	    tmp.addElements(super.getSavingParts());
	    break;
	}
	return tmp;
    }
    
    
    /** returns a vector of Integers containing the trackIDs of all items that were removed from the slideshow.
     */
    public Vector getDeletedParts()
    {
        return this.deletedItemTrackIDs;
    }
    
    
    
    /** returns the data length for text and title media, 0 otherwise.
     */
    public int getSizeOfParts()
    {
	int total = 0;
	
	// Image and comment items report 0 even when they hold parts. Thumbnail, sound and unknown
	// types also return 0, without logging. If setData was given null, the text and title cases
	// throw.
	switch(this.mediaType)
	{
	case IMAGE_MEDIA :
	    total = 0;
	    System.out.println("mediaitem IMAGE_MEDIA sizeof = "+String.valueOf(total));
	    break;
	    
	case TEXT_MEDIA :
	    total = this.getData().length;
	    System.out.println("mediaitem TEXTMEDIA sizeof = "+String.valueOf(total));
	    break;
	    
	case COMMENT_MEDIA :
	    total = 0;
	    System.out.println("mediaitem COMMENT_MEDIA sizeof = "+String.valueOf(total));
	    break;
	    
	case TITLE_MEDIA:
	    total = this.getData().length;
	    System.out.println("mediaitem TITLE_MEDIA sizeof = "+String.valueOf(total));
	    break;
	}
	
	return total;
    }
    
    
    /** converts a color index to a Color object; unknown indexes give black.
     * @param selector the color index.
     */
    public static Color getColorByIndex(int selector)
    {
	Color color = new Color(0, 0, 0);
	
	// Index 0 and any index outside 0 to 12, including the -1 default, give black.
	switch (selector)
	{
	case 0:
	    color = Color.black;
	    break;
	    
	case 1:
	    color = Color.blue;
	    break;
	    
	case 2:
	    color = Color.cyan;
	    break;
	    
	case 3:
	    color = Color.darkGray;
	    break;
	    
	case 4:
	    color = Color.gray;
	    break;
	    
	case 5:
	    color = Color.green;
	    break;
	    
	case 6:
	    color = Color.lightGray;
	    break;
	    
	case 7:
	    color = Color.magenta;
	    break;
	    
	case 8:
	    color = Color.orange;
	    break;
	    
	case 9:
	    color = Color.pink;
	    break;
	    
	case 10:
	    color = Color.red;
	    break;
	    
	case 11:
	    color = Color.white;
	    break;
	    
	case 12:
	    color = Color.yellow;
	    break;
	    
	default:
	    break;
	}
	return color;
    }
    
    
    
    
    //Text style setters
    
    public void setTextSize(int size)
    {
	this.textSize = size;
    }
    
    //Media setters
    public void setMediaItemID(int mediaItemID)
    {
	this.mediaItemID = mediaItemID;
	// Keeps the superclass track ID equal to mediaItemID, since image and comment parts are
	// labelled with getTrackID.
	super.setTrackID(mediaItemID);
    }
    
    public void setParentTrackID(int id)
    {
	this.parentTrackID = id;
    }
    
    public void setMediaRef(int mediaRef)
    {
	this.mediaRef = mediaRef;
    }
    
    public void setTextFont(String fontName)
    {
	this.textFont = fontName;
    }
    
    public void setData(byte[] data)
    {
	this.data = data;
    }
    
    
    public void setTextData(String data)
    {
	this.textData = data;
    }
    
    //Color index setters
    public void setForecolor(int i)
    {
	this.foreColorIndex = i;
    }
    
    public void setBackcolor(int i)
    {
	this.backColorIndex = i;
    }
    
    
    
    
    //Location setters
    public void setxLoc(int x)
    {
	this.xLoc = x;
    }
    
    public void setyLoc(int y)
    {
	this.yLoc = y;
    }
    
    //Generic mediaitem Setters
    public void setType(int type)
    {
        this.mediaType = type;
    }
    
    public void setBoundingRect(Rect b)
    {
        this.bounds = b;
    }
    
    /**adds a Picture to the slideshow.
     *@param newPicture a Picture object reference to add.
     */
    public void addNewImage(Picture newPicture)
    {
	slideShow.addElement(newPicture);
    }
    
    
    /**adds an image reference to the slideshow.  These
     * are ints representing the unique trackIDs of the Picture.
     *@param refID the trackID of the Picture.
     */
    public void addNewImageRef(Integer refID)
    {
	slideShow.addElement(refID);
    }
    
    /**replaces the contents of the slideshow with this vector.  The trackIDs of items in the
     * current slideshow that are not in the new one are added to the deleted list.
     *@param vin the Vector of Picture or Integer values.
     */
    public void setSlideShow(Vector vin)
    {
	// With an empty current slideshow nothing can count as deleted, so only the replacement
	// happens. A null vin is then stored as it is; with a non-empty slideshow it throws at
	// vin.size().
	if (slideShow.size() > 0)
	{
	    Vector tmp = new Vector();
	    
	    Object o;
	    
	    // Both lists are reduced to Integer trackIDs so a Picture and an Integer reference to it
	    // compare equal. Entries of any other type are ignored.
	    for(int v=0; v<vin.size(); v++)
	    {
		o = vin.elementAt(v);
		if (o instanceof Picture)
		    tmp.addElement(new Integer(((Picture)o).getTrackID()));
		else if (o instanceof Integer)
		    tmp.addElement(o);
		
	    }
	    
	    Vector reference = new Vector();
	    
	    for(int v=0; v<slideShow.size(); v++)
	    {
		o = slideShow.elementAt(v);
		if (o instanceof Picture)
		    reference.addElement(new Integer(((Picture)o).getTrackID()));
		else if (o instanceof Integer)
		    reference.addElement(o);
	    }
	    
	    Integer i;
	    for(int r=0; r<reference.size(); r++)
	    {
		i = (Integer)reference.elementAt(r);
		// contains uses Integer.equals, so matching is by value. Example: old [Picture 5, 7] and
		// new [7, 9] adds 5. An ID present twice in the old list is added twice.
		if (!tmp.contains(i))
		    {
			deletedItemTrackIDs.addElement(i);
		    }
	    }
	    
	}
	
	// The caller's vector is kept, not copied, so later changes to it alter the slideshow.
	slideShow = vin;
    }
    
    
    
    /** mediaData should be treated just like slideShow.  addNewMediaData() appends one element.
     *
     *@param m Object to add.
     */
    public void addNewMediaData(Object m)
    {
	mediaData.addElement(m);
    }
    
    
    /** returns true if exactly one of the two vectors is empty, or if their first items
     * have different trackIDs.
     */
    public boolean firstItemDifferent(Vector checkAgainst)
    {
	// Both empty gives false and exactly one empty gives true. Otherwise the trackIDs of the first
	// elements are compared.
	boolean result = !(slideShow.isEmpty() && checkAgainst.isEmpty());
	
	if (result)
	{
	    result = slideShow.isEmpty() || checkAgainst.isEmpty();
	    
	    if (!result)
	    {
		int first, second;
		
                Object o = slideShow.firstElement();
		// A first element that is not a Picture is cast to Integer, so any other type throws
		// ClassCastException.
		if (o instanceof Picture)
		    first = ((Picture)o).getTrackID();
		else
		    first = ((Integer)o).intValue();

                o = checkAgainst.firstElement();
		if (o instanceof Picture)
		    second = ((Picture)o).getTrackID();
		else
		    second = ((Integer)o).intValue();
                
		result = (first != second);
	    }
	}
	return result;
    }
    
    
    public void clearDeletedList()
    {
	// A new vector is assigned rather than the old one cleared, so a vector returned earlier by
	// getDeletedParts keeps its IDs.
	this.deletedItemTrackIDs = new Vector();
    }
}
