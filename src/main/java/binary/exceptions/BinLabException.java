package binary.exceptions;

/**
 * The BinLabException class is a generic exception dealing with all binary bulletin specific problems 
 */

public class BinLabException extends Exception {
	private int fStatus;

/**
 * BinLabException Constructor
 */

	public BinLabException() {
		super();

		// getStatus() returns kNoError, 0, for exceptions built this way; only the two-argument
		// constructor sets a real code.
		this.fStatus = BinLabErrors.kNoError;
	}

/**
 * BinLabException Constructor
 */

	public BinLabException(String s, int status) {
		super(s);

		fStatus = status;
	}

	public int getStatus() {
		return(fStatus);
	}

/**
 * Print the stack trace for debugging
 */	
	public static void logDebugging(Exception ex) {
		ex.printStackTrace();
	}

}
