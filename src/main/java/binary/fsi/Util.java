package binary.fsi;

public class Util {

    private Util(){
        // Allow no instances
    }

    /**
     * Replaces every backslash with a slash, so "a\b" becomes "a/b". Only the first 100000
     * characters are converted.
     */
    public static String fixSlashes( String original){
	char[] directory = original.toCharArray();
	try {    // as long as we don't have over 100,000 characters in our directory name, we should be fine
	    for( int i = 0; i < 100000; i++) {
		if (directory[i] == '\\')
		    directory[i] = '/';
	    }
	} // end try
	catch (ArrayIndexOutOfBoundsException aiobe){

	}
	return new String(directory);
    } // end method fixSlashes

} // end class Util
