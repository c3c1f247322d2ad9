/*
 * Stand-in for the Netscape IFC class netscape.application.PopupItem,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

/**
 * An item of a Popup; drawn like a ListItem.
 */
public class PopupItem extends ListItem
{
    public PopupItem()
    {
        super();
    }
}
