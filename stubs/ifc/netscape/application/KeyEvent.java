/*
 * Stand-in for the Netscape IFC class netscape.application.KeyEvent,
 * written on java.awt for PeoplePost. Keys use the JDK 1.0 codes of
 * java.awt.Event: characters are themselves, special keys 1000 up.
 */
package netscape.application;

/**
 * A key typed or released in the focused view.
 */
public class KeyEvent {

    public static final int SHIFT_MASK = 1;
    public static final int CTRL_MASK = 2;
    public static final int META_MASK = 4;
    public static final int ALT_MASK = 8;

    public static final int HOME = 1000, END = 1001, PGUP = 1002, PGDN = 1003;
    public static final int UP = 1004, DOWN = 1005, LEFT = 1006, RIGHT = 1007;
    public static final int F1 = 1008;
    public static final int BACKSPACE = 8, TAB = 9, DELETE = 127;

    public long timeStamp;
    public int key;
    public int modifiers;
    public boolean isDown;

    public KeyEvent(long timeStamp, int key, int modifiers, boolean isDown) {
        this.timeStamp = timeStamp;
        this.key = key;
        this.modifiers = modifiers;
        this.isDown = isDown;
    }

    public boolean isShiftKeyDown() {
        return (modifiers & SHIFT_MASK) != 0;
    }

    public boolean isControlKeyDown() {
        return (modifiers & CTRL_MASK) != 0;
    }

    public boolean isPrintableKey() {
        return key >= 32 && key < 1000 && key != DELETE;
    }

    public boolean isReturnKey() {
        return key == 10 || key == 13;
    }

    public boolean isBackspaceKey() {
        return key == BACKSPACE;
    }

    public boolean isDeleteKey() {
        return key == DELETE;
    }

    public boolean isTabKey() {
        return key == TAB && !isShiftKeyDown();
    }

    public boolean isBackTabKey() {
        return key == TAB && isShiftKeyDown();
    }

    public String toString() {
        return "KeyEvent(" + key + ", " + modifiers + (isDown ? ", down)" : ", up)");
    }
}
