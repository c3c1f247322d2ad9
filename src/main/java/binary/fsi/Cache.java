package binary.fsi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import netscape.application.Picture;

/**
 * Registry of the files in the services cache directory, keyed by last-modified time so the oldest
 * file can be evicted first. The size is tracked in bytes against MAXIMUM_CACHE_SIZE, which is 5 *
 * 1024 * 1024.
 */
public class Cache {

    // This is a temporary implementation that only accepts images

    private File cacheDirectory;     // the directory where we actually put our data
    private Thread thread;              // The thread for our cache
    private SaveLock dataType;
    private int itemID;
    private FSIReceiver receiver;
    private int size = 0;
    private CacheTable files;
    // 5MB maximum cache size
    private static int MAXIMUM_CACHE_SIZE = 5242880;

	    /**
	     * Name: Cache
	     *
	     * Description: This constructor opens the cache directory for use and
	     * populates the registry of files that are currently in the cache
	     */
    public Cache() {

	// Resolves to <canonical ./services>/cache, so the location depends on the working directory.
	// The registry is built only when that directory exists.
	File relativeServiceDirectory = new File("./services/");
	try {
	    File serviceDirectory = new File( relativeServiceDirectory.getCanonicalPath());
	    cacheDirectory = new File( serviceDirectory, "cache");
	    initializeCacheData(cacheDirectory);
	}
	catch ( IOException ioe ) {
	    
	}  // end catch
    }
    
    /**
     * Name: loadItem
     *
     * Description: Loads the cached item on a separate thread and hands it
     *              to the receiver when done
     */
    public void loadItem(int itemID, SaveLock dataType, int msgID, FSIReceiver receiver) {
	// Item files are named by their decimal ID, so item 42 is stored as "42". This returns at
	// once, and the receiver is notified from the loader's thread.
	File itemFile = new File(cacheDirectory, String.valueOf(itemID));
	new CacheItemLoader(itemFile, dataType, msgID, receiver);
    }

    /**
     * Name: loadPicture
     *
     * Description: This is a convenience function for loading pictures
     */
    public Picture loadPicture(int itemID) {
	// Synchronous counterpart of loadItem, run on the caller's thread. Clearing the dirty flag
	// marks the picture as matching its cached copy.
	File itemFile = new File(cacheDirectory, String.valueOf(itemID));
	Picture newPicture = Picture.pictureFromFile(itemFile);
	newPicture.setTrackID(itemID);
	newPicture.setDirty(false);
	return newPicture;
    }

    /**
     * Name: newCacheItem
     *
     * Description: This function creates a new item in the Cache and returns
     *              a reference to the new item
     *
     * Notes: This does not package up the item into a streaming format as we will
     *        use for transmission. However, it will attempt to keep the cache within
     *        the maximum size specified in the Cache Class
     */
    public File newCacheItem (String itemName, byte[] itemData) throws IOException {
	// Evicts the oldest files until the new data fits. Once the registry is empty, the data is
	// written even if it alone exceeds the limit.
	while (((size + itemData.length) > MAXIMUM_CACHE_SIZE) && (files.size() > 0))
	    purgeCache(itemData.length);
	File itemFile = new File(cacheDirectory, itemName);
	FileOutputStream cacheOutStream = new FileOutputStream(itemFile);
	cacheOutStream.write(itemData);
	cacheOutStream.close();
	// Files with equal modification times share a key, so the later put replaces the earlier entry
	// in the registry.
	files.put(new Long(itemFile.lastModified()), itemFile);
	size += itemData.length;
	return itemFile;
    }

    /**
     * Name: purgeCache
     *
     * Description: This frees space in the Cache by deleting a single file
     *
     * Notes: This is non-random, always grabbing the "oldest" entry, as indicated
     *        by the smallest modification time key within files
     */
    private void purgeCache (int bytesToFree) {
	// Currently, we free the oldest file
	
	Long fileKey = files.getSmallestKey();
	File fileToDelete = (File) files.get(fileKey);
	long savedSpace = fileToDelete.length();
	fileToDelete.delete();
	files.remove(fileKey);
	// Subtracts the length found on disk, which may differ from the length counted when the item
	// was added.
	size = (int) (size - savedSpace);
    } // end purgeCache

    /**
     * Name: isCached
     *
     * Description: returns true if the item is available in the cache
     */
    public boolean isCached(int itemID) {
	// Checks the disk, not the registry, so files that were never registered still count as
	// cached.
	boolean fileExists = new File(cacheDirectory, String.valueOf(itemID)).exists();
	return fileExists;
    } // end isCached function

    /**
     * Name: initializeCacheData
     *
     * Description: This initializes the registry for caches that were already opened
     * 
     */
    private void initializeCacheData(File cacheDirectory) {
	// At most this many directory entries are registered. Subdirectories are skipped, so the size
	// counts only regular files.
	int segment = 100000;  // maximum number of files read from the cache directory

	if (cacheDirectory.isDirectory()) {
	    String[] fileNameList = cacheDirectory.list();
	    files = new CacheTable();
	    size = 0;
	    if (fileNameList.length > 0) {
		try {
		    for (int i = 0; i < segment; i++){
			File nextFile = new File(cacheDirectory, fileNameList[i]);
			if (nextFile.isFile()) {
			    files.put(new Long(nextFile.lastModified()), nextFile);
			    size += nextFile.length();
			}
		    }  // end loop
		} // end try
		catch (ArrayIndexOutOfBoundsException ae) {
		    // Reached the end of the file list
		} // end catch
	    } // end if
	} // end if block for indicating this was a legitimate cache directory
    }

} // end Cache class
