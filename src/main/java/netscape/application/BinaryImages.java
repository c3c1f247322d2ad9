package netscape.application;

/**
 * The art of the Post-it scroll bar, built into the program rather than
 * loaded from images.jar. The original pictures are lost: these are plain
 * placeholders of the sizes PostitEditor lays out (9 by 9 arrow buttons),
 * the arrows in the scroll bar's colours and the knob clear, so the knob
 * shows the colour PostitScrollBar fills it with.
 */
public class BinaryImages {

    private static final int SIZE = 9;

    public static Bitmap scrollKnob() {
        return square(0x00000000);
    }

    public static Bitmap downArrowEnabled() {
        return square(0xffa94800);
    }

    public static Bitmap downArrowSelected() {
        return square(0xffb9692e);
    }

    public static Bitmap upArrowEnabled() {
        return square(0xffa94800);
    }

    public static Bitmap upArrowSelected() {
        return square(0xffb9692e);
    }

    private static Bitmap square(int argb) {
        int pixels[] = new int[SIZE * SIZE];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = argb;
        }
        return new Bitmap(pixels, SIZE, SIZE, 0, SIZE);
    }
}
