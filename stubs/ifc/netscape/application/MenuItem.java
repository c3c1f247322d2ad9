/*
 * Stand-in for the Netscape IFC class netscape.application.MenuItem,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

import java.awt.MenuShortcut;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An item of a Menu, shown as a java.awt.MenuItem (a java.awt.Menu when it
 * holds a submenu, a "-" item when it is a separator). Choosing it sends its
 * command to its current target, with the item itself as data, on the
 * application's event loop. Data can be attached with setData().
 */
public class MenuItem implements ActionListener
{
    java.awt.MenuItem awtItem;

    private String command;
    private Target target;
    private Object data;
    private Menu submenu;

    public MenuItem(String title, String command, Target target)
    {
        this.command = command;
        this.target = target;
        awtItem = new java.awt.MenuItem(title);
        awtItem.addActionListener(this);
    }

    /** An item holding a submenu. */
    MenuItem(Menu submenu)
    {
        this.submenu = submenu;
        awtItem = submenu.awtMenu;
    }

    /** A separator line. */
    MenuItem()
    {
        awtItem = new java.awt.MenuItem("-");
    }

    void setKeyEquivalent(char key)
    {
        awtItem.setShortcut(new MenuShortcut(Character.toUpperCase(key)));
    }

    public void setEnabled(boolean flag)
    {
        awtItem.setEnabled(flag);
    }

    public Menu submenu()
    {
        return submenu;
    }

    public void setTarget(Target target)
    {
        this.target = target;
    }

    public void setData(Object data)
    {
        this.data = data;
    }

    public Object data()
    {
        return data;
    }

    /** The AWT item was chosen: hand the command to the event loop. */
    public void actionPerformed(ActionEvent event)
    {
        Target t = target;
        if (t == null || command == null || !awtItem.isEnabled())
            return;
        Application app = Application.application();
        if (app != null)
            app.performCommandLater(t, command, this);
        else
            t.performCommand(command, this);
    }
}
