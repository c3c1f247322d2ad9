/*
 * Holds int constants used as menu indexes: four top-level menus numbered 0 to 3, then item
 * positions within each menu counted from 0.
 */
package binary.familynet;

/**
 * <P>constants to use with menu indexes.
 */

public interface MenuInterface 
{

    /** The menus   */
    public final static int FILEMENU  = 0;
    public final static int EDITMENU  = 1;
    public final static int LAYOUTMENU= 2;
    public final static int HELPMENU  = 3;

    //File menu
    public final static int FILEMENU_ABOUT = 0;

    public final static int FILEMENU_SAVE = 2;
    public final static int FILEMENU_POST = 3;
    public final static int FILEMENU_PRINT = 4;
    public final static int FILEMENU_QUIT = 5;

    //Edit menu....
    public final static int EDITMENU_UNDO = 0;
    /**
     * EDITMENU_CUT shares the value 0 with EDITMENU_UNDO, so a Java switch over these constants
     * can take only one case label for 0.
     */
    public final static int EDITMENU_CUT = 0;
    public final static int EDITMENU_COPY = 1;
    public final static int EDITMENU_PASTE  = 2;

    //Layout menu
    public final static int LAYOUTMENU_AUTO = 0;
    public final static int LAYOUTMENU_INSERT  = 0;
    public final static int LAYOUTMENU_DELETE  = 2;
    public final static int LAYOUTMENU_GETPIC  = 3;

    /**
     * The font, size and style items reuse 1 to 3, and LAYOUTMENU_SIZE has the same value, 2, as
     * LAYOUTMENU_DELETE.
     */
    public final static int LAYOUTMENU_FONT  = 1;
    public final static int LAYOUTMENU_SIZE  = 2;
    public final static int LAYOUTMENU_STYLE  = 3;


    //Help menu
    public final static int HELPMENU_GETSTART  = 0;
    public final static int HELPMENU_WEBHELP  = 1;
    public final static int HELPMENU_SUPPORT  = 2;

}
