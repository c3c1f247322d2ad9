/*
 * Stand-in for JConfig's JUtils (COM.tolstoy.jconfig).
 * Only the member the program calls.
 */
package COM.tolstoy.jconfig;

public class JUtils {

    /**
     * Packs four characters into a Mac OSType code, e.g. "BLab".
     */
    public static int asciiToInt(String s) {
        return (s.charAt(0) << 24) | (s.charAt(1) << 16) | (s.charAt(2) << 8) | s.charAt(3);
    }
}
