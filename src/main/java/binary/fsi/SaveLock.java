package binary.fsi;

/**
 * CacheItemLoader receives only a SaveLock and loads it only when it is also a Picture. The
 * startWriting and finishWriting calls bracket one edit, and isWriting reports whether one is
 * open.
 */
public interface SaveLock
{
    public static Object parent = null; // The parent id of this file, if available


    /**
     * Name: startWriting
     *
     * parameters: none
     *
     * description: the basic idea behind this function is for the application to indicate
     *		that it is once again going to write to a "Save Item". This is almost like
     *		a "save-as" sort of method
     */
    public void startWriting();

    /**
     * Name: finishWriting
     *
     * parameters: none
     *
     * description: the basic idea behind this function is for the application to indicate that it has
     *		finished writing to a "Save Item" and that it wishes to commit that state into
     *		the data store. This is almost like saving a file
     */
    public void finishWriting();

    /**
     * Name: isCacheable
     *
     * description: this is just a reality check to find out if the class (specifically a Picture)
     *		can be cached in our cache
     */
    public boolean isCacheable();

    /**
     * Name: isWriting
     *
     * description: let's us know if the data is currently having writing done to it
     */
    public boolean isWriting();

    /**
     * Name: setParent
     *
     * description: sets the parent of the object which this save lock protects
     */
    public void setParent(Object parent);

    /**
     * Name: getParent
     *
     * description: returns the parent of the object which this save lock protects
     */
    public Object getParent();

    /**
    * Name: getSizeOfParts
    *
    * description: returns the size of the parts in bytes
    */
    public int getSizeOfParts();

	/**
	 * The cache clears this flag after loading a picture from disk, marking it as unchanged from
	 * the stored copy.
	 */
	public void setDirty(boolean dirty);
	public boolean getDirty();
} // end SaveLock interface
