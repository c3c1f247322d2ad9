/*
 * Stand-in for the Netscape IFC class netscape.application.MouseEvent,
 * written on java.awt for PeoplePost.
 */
package netscape.application;

/**
 * A mouse event, its x and y in the coordinates of the view receiving it.
 */
public class MouseEvent {

    public static final int MOUSE_DOWN = -1;
    public static final int MOUSE_DRAGGED = -2;
    public static final int MOUSE_UP = -3;
    public static final int MOUSE_MOVED = -4;
    public static final int MOUSE_ENTERED = -5;
    public static final int MOUSE_EXITED = -6;

    public long timeStamp;
    public int type;
    public int x, y;
    public int modifiers;
    int clickCount = 1;

    public MouseEvent(long timeStamp, int type, int x, int y, int modifiers) {
        this.timeStamp = timeStamp;
        this.type = type;
        this.x = x;
        this.y = y;
        this.modifiers = modifiers;
    }

    /** 2 for a double click, and so on. */
    public int clickCount() {
        return clickCount;
    }

    public boolean isShiftKeyDown() {
        return (modifiers & KeyEvent.SHIFT_MASK) != 0;
    }

    public boolean isControlKeyDown() {
        return (modifiers & KeyEvent.CTRL_MASK) != 0;
    }

    public String toString() {
        return "MouseEvent(" + type + ", " + x + ", " + y + ")";
    }
}
