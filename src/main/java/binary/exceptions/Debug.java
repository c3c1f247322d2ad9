/*
 * Prints debug lines to standard output only when their level equals the private message group,
 * which is fixed at OMP_MESSAGES (1); levels are compared for equality.
 */
package binary.exceptions;

public class Debug {

	static public boolean DUMP_MESSAGES = false;
	static public boolean DEBUG_MODE = false;
	static public int NO_MESSAGES = 0;
	static public int OMP_MESSAGES = 1;
	static public int BROWSER_MESSAGES = 2;
	static public int CACHE_MESSAGES = 4;
	static public int EDITOR_MESSAGES = 5;
	static public int IMAGE_DISPLAY_MESSAGES = 6;
	private static int MESSAGE_GROUP = OMP_MESSAGES;

	public static void out(String s, int level) {
		if (level == MESSAGE_GROUP)
			System.out.println(s);
	}

	/**
	 * Passes level 1, which equals the group, so these messages are printed.
	 */
	public static void out(String s) {
		out(s, 1);
	}

	static public final boolean shipping() {
		return false;
	}
}
