package netscape.application;

/**
 * A TextField label that takes no mouse clicks, so the view under it
 * (the DragWell of a bulletin) gets them.
 */
public class NonClickableTextField extends TextField {

    public NonClickableTextField(Rect rect) {
        super(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Returning null claims no point, so clicks go to the view beneath.
     */
    public View viewForMouse(int x, int y) {
        return null;
    }
}
