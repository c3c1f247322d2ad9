/*
 * Checked exception with an optional message; logDebugging prints any exception's stack trace to
 * standard error.
 */
package binary.exceptions;

public class IncompleteInstallException extends java.lang.Exception {
	public IncompleteInstallException() {
	}

	public IncompleteInstallException(String s) {
		super(s);
	}

	public static void logDebugging(java.lang.Exception e) {
		e.printStackTrace();
	}
}
