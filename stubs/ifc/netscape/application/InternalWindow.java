/*
 * Stand-in for the Netscape IFC class netscape.application.InternalWindow,
 * written on java.awt for PeoplePost from the program's calls (not from
 * IFC's sources).
 */
package netscape.application;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

/**
 * A window drawn inside the application's main RootView, above its
 * other views: a title bar that drags the window (TITLE_TYPE), a content
 * view that receives addSubview, an owner told of showing, hiding and
 * becoming main, and showModally(), which returns only after hide().
 */
public class InternalWindow extends View implements Window {

    static final int TITLE_HEIGHT = 20;

    private static final Color ACTIVE_TITLE = new Color(0, 0, 128);
    private static final Color INACTIVE_TITLE = Color.gray;

    private int type;
    private String title = "";
    private View contentView;
    private WindowOwner owner;
    private boolean resizable = true;
    private boolean visible;
    private boolean main;
    private Point dragOffset;
    private SecondaryLoop modalLoop;

    public InternalWindow() {
        this(TITLE_TYPE, 0, 0, 0, 0);
    }

    public InternalWindow(Rect rect) {
        this(TITLE_TYPE, rect.x, rect.y, rect.width, rect.height);
    }

    public InternalWindow(int x, int y, int width, int height) {
        this(TITLE_TYPE, x, y, width, height);
    }

    /** type is Window.BLANK_TYPE (0, no title bar or frame) or TITLE_TYPE (1). */
    public InternalWindow(int type, int x, int y, int width, int height) {
        super(x, y, width, height);
        this.type = type;
        contentView = type == BLANK_TYPE ? new View(0, 0, width, height)
                                         : new View(1, TITLE_HEIGHT + 1, width - 2, height - TITLE_HEIGHT - 2);
        contentView.setHorizResizeInstruction(WIDTH_CAN_CHANGE);
        contentView.setVertResizeInstruction(HEIGHT_CAN_CHANGE);
        super.addSubview(contentView);
    }

    /** Adds to the content view. */
    public void addSubview(View view) {
        contentView.addSubview(view);
    }

    protected void removeSubview(View view) {
        if (view != null && view.superview == contentView) {
            contentView.removeSubview(view);
        } else {
            super.removeSubview(view);
        }
    }

    public void setTitle(String title) {
        this.title = title != null ? title : "";
        if (type == TITLE_TYPE) {
            draw(new Rect(0, 0, width(), TITLE_HEIGHT + 1));
        }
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
        // This only stores the flag, and no edge or corner here resizes the window. IFC's
        // InternalWindow lets the user resize a resizable window with the mouse.
        resizable = flag;
    }

    public boolean isResizable() {
        return resizable;
    }

    /** Where the window shows: the application's main RootView. */
    public RootView rootView() {
        if (superview instanceof RootView) {
            return (RootView) superview;
        }
        Application app = Application.application();
        RootView main = app != null ? app.mainRootView() : null;
        return main != null ? main : RootView.lastRoot;
    }

    public InternalWindow window() {
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Shows the window above the others (or brings it to the front if shown). */
    public void show() {
        if (visible) {
            moveToFront();
            return;
        }
        if (owner != null && !owner.windowWillShow(this)) {
            return;
        }
        RootView rootView = rootView();
        if (rootView == null) {
            return;
        }
        visible = true;
        rootView.addSubview(this);
        rootView.setMainWindow(this);
        if (owner != null) {
            owner.windowDidShow(this);
        }
    }

    /** Shows the window and returns only when it has been hidden, running the events meanwhile. */
    public void showModally() {
        show();
        RootView rootView = rootView();
        if (!visible || rootView == null) {
            return;
        }
        rootView.pushModal(this);
        try {
            if (EventQueue.isDispatchThread()) {
                SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
                synchronized (this) {
                    if (!visible) {
                        return;
                    }
                    modalLoop = loop;
                }
                loop.enter();
            } else {
                synchronized (this) {
                    while (visible) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        } finally {
            rootView.popModal(this);
        }
    }

    /** Hides the window, ending showModally(). */
    public void hide() {
        if (!visible) {
            return;
        }
        if (owner != null && !owner.windowWillHide(this)) {
            return;
        }
        RootView rootView = superview instanceof RootView ? (RootView) superview : null;
        final SecondaryLoop loop;
        synchronized (this) {
            visible = false;
            loop = modalLoop;
            modalLoop = null;
            notifyAll();
        }
        if (rootView != null) {
            rootView.popModal(this);
            rootView.removeSubview(this);
            if (rootView.mainWindow() == this) {
                rootView.setMainWindow(rootView.frontWindow());
            }
        }
        if (loop != null) {
            if (EventQueue.isDispatchThread()) {
                loop.exit();
            } else {
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        loop.exit();
                    }
                });
            }
        }
        if (owner != null) {
            owner.windowDidHide(this);
        }
    }

    public void moveToFront() {
        if (superview instanceof RootView) {
            ((RootView) superview).raiseWindow(this);
        }
    }

    /** Centres the window in its RootView (keeping the title bar inside it). */
    public void center() {
        RootView rootView = rootView();
        if (rootView != null) {
            moveTo(Math.max(0, (rootView.width() - width()) / 2), Math.max(0, (rootView.height() - height()) / 2));
        }
    }

    void becomeMain() {
        main = true;
        if (type == TITLE_TYPE) {
            setDirty(true);
        }
        if (owner != null) {
            owner.windowDidBecomeMain(this);
        }
    }

    void resignMain() {
        main = false;
        if (type == TITLE_TYPE) {
            setDirty(true);
        }
        if (owner != null) {
            owner.windowDidResignMain(this);
        }
    }

    public void sizeTo(int width, int height) {
        if (owner != null) {
            owner.windowWillSizeBy(this, new Size(width - width(), height - height()));
        }
        super.sizeTo(width, height);
    }

    public boolean isTransparent() {
        return false;
    }

    /** Gray background, a frame and the title bar. */
    public void drawView(Graphics g) {
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, width(), height());
        if (type == TITLE_TYPE) {
            g.setColor(main ? ACTIVE_TITLE : INACTIVE_TITLE);
            g.fillRect(0, 0, width(), TITLE_HEIGHT + 1);
            g.setColor(Color.white);
            g.setFont(Font.fontNamed("Helvetica", Font.BOLD, 12));
            g.drawStringInRect(title, 4, 0, width() - 8, TITLE_HEIGHT + 1, Graphics.CENTERED);
            g.setColor(Color.black);
            g.drawRect(0, 0, width(), height());
        }
    }

    /** A press on the title bar starts dragging the window. */
    public boolean mouseDown(MouseEvent event) {
        if (type == TITLE_TYPE && event.y <= TITLE_HEIGHT) {
            dragOffset = new Point(event.x, event.y);
            return true;
        }
        return false;
    }

    public void mouseDragged(MouseEvent event) {
        if (dragOffset == null) {
            return;
        }
        int x = bounds.x + event.x - dragOffset.x;
        int y = bounds.y + event.y - dragOffset.y;
        if (superview != null) {
            x = Math.max(-width() + 20, Math.min(x, superview.width() - 20));
            y = Math.max(0, Math.min(y, superview.height() - TITLE_HEIGHT));
        }
        moveTo(x, y);
    }

    public void mouseUp(MouseEvent event) {
        dragOffset = null;
    }

    public void performCommand(String command, Object data) {
    }

    public String toString() {
        return super.toString() + "\"" + title + "\"";
    }
}
