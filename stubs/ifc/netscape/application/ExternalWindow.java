/*
 * Stand-in for the Netscape IFC class netscape.application.ExternalWindow,
 * written on java.awt for PeoplePost from the program's calls (not from
 * IFC's sources).
 */
package netscape.application;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A top-level window: a FoundationFrame (awtWindow) whose RootView fills
 * it, an optional menu bar, and an owner told of showing, hiding,
 * becoming main and resizing. Sizes are of the whole frame; the content
 * (the RootView) is that less the frame's insets. The frame's window
 * events arrive in the WindowListener methods, which subclasses may
 * override: closing the frame hides the window unless windowClosing is
 * overridden.
 */
public class ExternalWindow implements Window, WindowListener {

    public java.awt.Frame awtWindow;
    private RootView rootView;
    private Menu menu;
    private WindowOwner owner;
    private String title = "";
    private boolean opened;

    public ExternalWindow() {
        rootView = new RootView(this);
        awtWindow = new FoundationFrame(this);
    }

    public RootView rootView() {
        return rootView;
    }

    /** Installs the menu bar made from a Menu(true). */
    public void setMenu(Menu menu) {
        this.menu = menu;
        awtWindow.setMenuBar(menu != null ? menu.awtMenuBar() : null);
        fitRootView();
    }

    public Menu menu() {
        return menu;
    }

    public void setTitle(String title) {
        this.title = title != null ? title : "";
        awtWindow.setTitle(this.title);
    }

    public String title() {
        return title;
    }

    public void setOwner(WindowOwner owner) {
        this.owner = owner;
    }

    public WindowOwner owner() {
        return owner;
    }

    public void setResizable(boolean flag) {
        awtWindow.setResizable(flag);
    }

    public boolean isResizable() {
        return awtWindow.isResizable();
    }

    private Insets insets() {
        if (!awtWindow.isDisplayable()) {
            awtWindow.addNotify();
        }
        return awtWindow.getInsets();
    }

    /** The frame size that gives a content (RootView) of this size. */
    public Size windowSizeForContentSize(int width, int height) {
        Insets in = insets();
        return new Size(width + in.left + in.right, height + in.top + in.bottom);
    }

    /** Sizes the whole frame; the RootView takes the inside and lays out. */
    public void sizeTo(int width, int height) {
        Dimension now = awtWindow.getSize();
        willSizeBy(width - now.width, height - now.height);
        awtWindow.setSize(width, height);
        fitRootView();
    }

    public void sizeBy(int dw, int dh) {
        Dimension now = awtWindow.getSize();
        sizeTo(now.width + dw, now.height + dh);
    }

    void willSizeBy(int dw, int dh) {
        if (owner != null && (dw != 0 || dh != 0)) {
            owner.windowWillSizeBy(this, new Size(dw, dh));
        }
    }

    private void fitRootView() {
        Dimension size = awtWindow.getSize();
        Insets in = insets();
        int width = size.width - in.left - in.right, height = size.height - in.top - in.bottom;
        if (width > 0 && height > 0) {
            rootView.sizeTo(width, height);
        }
    }

    public void setMinSize(int width, int height) {
        awtWindow.setMinimumSize(new Dimension(width, height));
    }

    public void moveTo(int x, int y) {
        awtWindow.setLocation(x, y);
    }

    public Rect bounds() {
        java.awt.Rectangle r = awtWindow.getBounds();
        return new Rect(r.x, r.y, r.width, r.height);
    }

    /** Centres the frame on the screen. */
    public void center() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = awtWindow.getSize();
        awtWindow.setLocation(Math.max(0, (screen.width - size.width) / 2),
                              Math.max(0, (screen.height - size.height) / 2));
    }

    public boolean isVisible() {
        return awtWindow.isVisible();
    }

    public void show() {
        if (owner != null && !owner.windowWillShow(this)) {
            return;
        }
        awtWindow.setVisible(true);
        awtWindow.toFront();
        awtWindow.validate();
        waitUntilOpened();
        java.awt.Component canvas = rootView.canvas;
        rootView.canvasResized(canvas.getWidth(), canvas.getHeight());
        rootView.addDirtyRect(rootView.localBounds());
        if (owner != null) {
            owner.windowDidShow(this);
        }
    }

    /** Off the event thread, waits (2 seconds at most) for the frame's first windowOpened. */
    private synchronized void waitUntilOpened() {
        long end = System.currentTimeMillis() + 2000;
        while (!opened && !EventQueue.isDispatchThread() && System.currentTimeMillis() < end) {
            try {
                wait(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    synchronized void frameOpened() {
        opened = true;
        notifyAll();
    }

    public void hide() {
        if (owner != null && !owner.windowWillHide(this)) {
            return;
        }
        awtWindow.setVisible(false);
        if (owner != null) {
            owner.windowDidHide(this);
        }
    }

    public void dispose() {
        awtWindow.dispose();
    }

    public void performCommand(String command, Object data) {
    }

    public void windowOpened(WindowEvent e) {
    }

    /** Closing the frame hides the window. */
    public void windowClosing(WindowEvent e) {
        hide();
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
        if (owner != null) {
            owner.windowDidBecomeMain(this);
        }
    }

    public void windowDeactivated(WindowEvent e) {
        if (owner != null) {
            owner.windowDidResignMain(this);
        }
    }
}
