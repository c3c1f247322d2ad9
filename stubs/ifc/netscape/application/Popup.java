/*
 * Stand-in for the Netscape IFC class netscape.application.Popup,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

/**
 * A pop-up menu button showing its selected item. Pressing it opens the
 * item list over the button (the selected item over the button); the item
 * under the mouse when it is released becomes the selection and its command
 * (or the popup's) goes to the target, with the popup as data.
 */
public class Popup extends View implements Target
{
    private ListView list;
    private Target target;
    private RootView openRoot;
    private int openOriginX;
    private int openOriginY;
    private int indexBeforeOpen;

    public Popup(int x, int y, int width, int height)
    {
        super(x, y, width, height);
        list = new ListView(0, 0, width, 0);
        list.setBackgroundColor(Color.white);
        list.framed = true;
    }

    public ListItem addItem(String title, String command)
    {
        PopupItem item = new PopupItem();
        item.setTitle(title);
        item.setCommand(command);
        item.setSelectedColor(Color.lightGray);
        list.addItem(item);
        if (list.selectedIndex() < 0)
            list.selectItemAt(0);
        setDirty(true);
        return item;
    }

    public void selectItemAt(int index)
    {
        list.selectItemAt(index);
        setDirty(true);
    }

    public ListItem selectedItem()
    {
        return list.selectedItem();
    }

    public int selectedIndex()
    {
        return list.selectedIndex();
    }

    public void setTarget(Target target)
    {
        this.target = target;
    }

    /** Popups are targets so they can be wired to other controls; they take no commands. */
    public void performCommand(String cmd, Object data)
    {
    }

    public void drawView(Graphics g)
    {
        int w = width();
        int h = height();
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, w, h);
        Button.drawBezel(g, 0, 0, w, h, true);
        ListItem item = list.selectedItem();
        if (item != null) {
            g.pushState();
            g.setClipRect(new Rect(2, 2, w - 18, h - 4), true);
            item.selected = false;
            item.drawInRect(g, new Rect(2, 2, w - 18, h - 4));
            item.selected = true;
            g.popState();
        }
        Button.drawBezel(g, w - 14, h / 2 - 3, 10, 6, true);
    }

    public boolean mouseDown(MouseEvent event)
    {
        RootView root = rootView();
        if (root == null || list.count() == 0)
            return false;
        indexBeforeOpen = list.selectedIndex();
        int row = list.rowHeight();
        Point origin = convertToView(null, 0, 0);
        int listHeight = list.count() * row;
        int y = origin.y + (height() - row) / 2 - Math.max(0, indexBeforeOpen) * row;
        y = Math.max(0, Math.min(y, root.height() - listHeight));
        list.setBounds(origin.x, y, width(), listHeight);
        openOriginX = origin.x;
        openOriginY = origin.y;
        openRoot = root;
        root.setOverlayView(list);
        root.draw(new Rect(list.bounds));
        return true;
    }

    public void mouseDragged(MouseEvent event)
    {
        if (openRoot == null)
            return;
        int index = rowAt(event);
        if (index >= 0 && index != list.selectedIndex()) {
            list.selectItemAt(index);
            openRoot.draw(new Rect(list.bounds));
        }
    }

    public void mouseUp(MouseEvent event)
    {
        if (openRoot == null)
            return;
        int index = rowAt(event);
        RootView root = openRoot;
        openRoot = null;
        root.setOverlayView(null);
        root.draw(new Rect(list.bounds));
        if (index < 0) {
            list.selectItemAt(indexBeforeOpen);
            setDirty(true);
            return;
        }
        list.selectItemAt(index);
        setDirty(true);
        ListItem item = list.selectedItem();
        if (target != null)
            target.performCommand(item.command(), this);
    }

    /** Row of the open list under the mouse, or -1. */
    private int rowAt(MouseEvent event)
    {
        int x = event.x + openOriginX - list.bounds.x;
        int y = event.y + openOriginY - list.bounds.y;
        if (x < 0 || x >= list.width() || y < 0 || y >= list.height())
            return -1;
        return y / list.rowHeight();
    }
}
