package netscape.application;

/**
 * The data of the "setFont" menu command: a change to the font of
 * the focused text view. A name of null (or "null name", as the menus
 * pass it) and a style or size of -1 mean "unchanged".
 */
public class FontChange {

    private String name;
    private int style;
    private int size;

    public FontChange(String name, int style, int size) {
        if (name != null && !name.equals("null name")) {
            this.name = name;
        }
        this.style = style;
        this.size = size;
    }

    /**
     * Returns the font made from the given one with this change applied.
     */
    public Font applyTo(Font font) {
        return Font.fontNamed(name != null ? name : font.name(),
                              style != -1 ? style : font.style(),
                              size != -1 ? size : font.size());
    }
}
