/*
 * Stand-in for the Netscape IFC class netscape.application.ListView,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

import netscape.util.Vector;

/**
 * A single-selection list of ListItems in rows of equal height. A click
 * selects the row under the mouse; on the mouse-up the list sends the
 * selected item's command (or its own) to its target, a double click its
 * double command.
 */
public class ListView extends View implements Target
{
    private Vector items = new Vector();
    private Target target;
    private String command;
    private String doubleCommand;
    private Color backgroundColor = Color.lightGray;
    private boolean allowsEmptySelection;
    private int rowHeight;
    private boolean tracking;
    /** Draw a black frame (a Popup's open list). */
    boolean framed;

    public ListView(int x, int y, int width, int height)
    {
        super(x, y, width, height);
    }

    public ListItem addItem(ListItem item)
    {
        items.addElement(item);
        item.listView = this;
        itemChanged();
        return item;
    }

    public void removeAllItems()
    {
        for (int i = 0; i < items.size(); i++) {
            ListItem item = (ListItem) items.elementAt(i);
            item.listView = null;
            item.selected = false;
        }
        items.removeAllElements();
        itemChanged();
    }

    public ListItem itemAt(int index)
    {
        if (index < 0 || index >= items.size())
            return null;
        return (ListItem) items.elementAt(index);
    }

    public int count()
    {
        return items.size();
    }

    public ListItem selectedItem()
    {
        int index = selectedIndex();
        return index < 0 ? null : (ListItem) items.elementAt(index);
    }

    public int selectedIndex()
    {
        for (int i = 0; i < items.size(); i++) {
            if (((ListItem) items.elementAt(i)).selected)
                return i;
        }
        return -1;
    }

    /** Selects the item at index (a bad index clears the selection). */
    public void selectItemAt(int index)
    {
        for (int i = 0; i < items.size(); i++)
            ((ListItem) items.elementAt(i)).selected = i == index;
        setDirty(true);
    }

    public void scrollItemAtToVisible(int index)
    {
        if (index >= 0 && index < items.size())
            scrollRectToVisible(new Rect(0, index * rowHeight(), width(), rowHeight()));
    }

    public void setAllowsEmptySelection(boolean flag)
    {
        allowsEmptySelection = flag;
    }

    public void setTarget(Target target)
    {
        this.target = target;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public void setDoubleCommand(String command)
    {
        doubleCommand = command;
    }

    public void setBackgroundColor(Color color)
    {
        backgroundColor = color;
        setDirty(true);
    }

    /** Height of every row: the tallest item's. */
    int rowHeight()
    {
        if (rowHeight == 0) {
            rowHeight = new FontMetrics(Font.fontNamed("Helvetica", Font.PLAIN, 12)).height() + 2;
            for (int i = 0; i < items.size(); i++)
                rowHeight = Math.max(rowHeight, ((ListItem) items.elementAt(i)).minHeight());
        }
        return rowHeight;
    }

    void itemChanged()
    {
        rowHeight = 0;
        setDirty(true);
    }

    public ListItem itemForPoint(int x, int y)
    {
        if (y < 0 || x < 0 || x >= width())
            return null;
        return itemAt(y / rowHeight());
    }

    public Size minSize()
    {
        return new Size(width(), items.size() * rowHeight());
    }

    public boolean mouseDown(MouseEvent event)
    {
        ListItem item = itemForPoint(event.x, event.y);
        if (item != null)
            selectItemAt(items.indexOf(item));
        else if (allowsEmptySelection)
            selectItemAt(-1);
        tracking = true;
        return true;
    }

    public void mouseDragged(MouseEvent event)
    {
        if (!tracking)
            return;
        ListItem item = itemForPoint(event.x, event.y);
        if (item != null && !item.selected)
            selectItemAt(items.indexOf(item));
    }

    public void mouseUp(MouseEvent event)
    {
        if (!tracking)
            return;
        tracking = false;
        if (selectedItem() == null)
            return;
        if (event.clickCount() > 1 && doubleCommand != null)
            sendDoubleCommand();
        else
            sendCommand();
    }

    /** Sends the selected item's command, or the list's, with the list as data. */
    private void sendCommand()
    {
        ListItem item = selectedItem();
        String cmd = (item != null && item.command() != null) ? item.command() : command;
        if (target != null)
            target.performCommand(cmd, this);
    }

    private void sendDoubleCommand()
    {
        if (target != null)
            target.performCommand(doubleCommand, this);
    }

    /** Lists are targets so they can be wired to other controls; they take no commands. */
    public void performCommand(String cmd, Object data)
    {
    }

    public void drawView(Graphics g)
    {
        int w = width();
        g.setColor(backgroundColor);
        g.fillRect(0, 0, w, height());
        int row = rowHeight();
        Rect clip = g.clipRect();
        for (int i = 0; i < items.size(); i++) {
            Rect r = new Rect(0, i * row, w, row);
            if (clip == null || r.intersects(clip))
                ((ListItem) items.elementAt(i)).drawInRect(g, r);
        }
        if (framed) {
            g.setColor(Color.black);
            g.drawRect(0, 0, w, height());
        }
    }
}
