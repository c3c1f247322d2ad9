package binary.fsi;

import netscape.util.Hashtable;
import netscape.util.Vector;

/**
 * A class that does the same thing as a Hashtable, except that it restricts
 * keys to only Long objects
 */
public class CacheTable extends Hashtable {

    /**
     * Puts a key-object pair into the hash table if the key is a Long object
     *
     * @param key the key to put into the hashtable
     * @param element the element to put into the hashtable
     */
    public Object put(Object key, Object element) {
	// Keys that are not Long are dropped without being stored, and null is returned.
	if (key instanceof Long)
	    return super.put(key, element);
	return null;
    }

    /**
     * Returns the smallest key in the table
     */
    public Long getSmallestKey() {
	// Linear scan over all keys. On an empty table the result is Long.MAX_VALUE, so callers check
	// the size first.
	int indexOfSmallest = 0;
	Long smallestValue = new Long(Long.MAX_VALUE);
	Vector keyList = keysVector();
	for (int i = 0; i < keyList.size(); i++) {
	    if (smallestValue > (Long) keyList.elementAt(i)) {
		indexOfSmallest = i;
		smallestValue = (Long) keyList.elementAt(i);
	    }  // end if block for checking smallest value
	} // end loop
	return smallestValue;
    }
    }
