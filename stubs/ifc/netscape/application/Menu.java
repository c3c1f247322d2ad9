/*
 * Stand-in for the Netscape IFC class netscape.application.Menu,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

import java.awt.MenuBar;

import netscape.util.Vector;

/**
 * A menu of MenuItems. `new Menu(true)` is a window's menu bar (a
 * java.awt.MenuBar that ExternalWindow.setMenu installs); its items hold the
 * pull-down submenus (java.awt.Menu). Separators take an index like items.
 */
public class Menu
{
    MenuBar awtBar;
    java.awt.Menu awtMenu;

    private Vector items = new Vector();

    public Menu(boolean topLevel)
    {
        if (topLevel)
            awtBar = new MenuBar();
        else
            awtMenu = new java.awt.Menu();
    }

    /** A pull-down or submenu with a title. */
    Menu(String title)
    {
        awtMenu = new java.awt.Menu(title);
    }

    /** The menu bar ExternalWindow.setMenu puts on its frame. */
    MenuBar awtMenuBar()
    {
        return awtBar;
    }

    public MenuItem addItemWithSubmenu(String title)
    {
        MenuItem item = new MenuItem(new Menu(title));
        addItemAt(item, items.size());
        return item;
    }

    public MenuItem addItem(String title, String command, Target target)
    {
        MenuItem item = new MenuItem(title, command, target);
        addItemAt(item, items.size());
        return item;
    }

    public MenuItem addItem(String title, char key, String command, Target target)
    {
        MenuItem item = new MenuItem(title, command, target);
        item.setKeyEquivalent(key);
        addItemAt(item, items.size());
        return item;
    }

    public MenuItem addSeparator()
    {
        MenuItem item = new MenuItem();
        addItemAt(item, items.size());
        return item;
    }

    public void addItemAt(MenuItem item, int index)
    {
        index = Math.max(0, Math.min(index, items.size()));
        items.insertElementAt(item, index);
        if (awtBar != null) {
            if (item.awtItem instanceof java.awt.Menu)
                awtBar.add((java.awt.Menu) item.awtItem);
        } else {
            awtMenu.insert(item.awtItem, index);
        }
    }

    public MenuItem itemAt(int index)
    {
        return (MenuItem) items.elementAt(index);
    }
}
