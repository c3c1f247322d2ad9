/*
 * Stand-in for the Netscape IFC class netscape.application.RootView,
 * written on java.awt for PeoplePost from the program's calls (not
 * from IFC's sources).
 */
package netscape.application;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

/**
 * The top view of an ExternalWindow, drawn on an AWT canvas. It holds
 * the internal windows (above its other subviews), a back
 * buffer every paint goes through, the focused view that gets the keys,
 * and it turns AWT mouse and key events into IFC ones for the deepest
 * view under the mouse: the view whose mouseDown returns true gets the
 * drags and the mouseUp; the view under the mouse gets mouseEntered,
 * mouseMoved and mouseExited and chooses the cursor. While a window is
 * shown modally, clicks outside it (and the windows above it) are refused.
 */
public class RootView extends View {

    /** One paint at a time, whichever thread asks. */
    private static final Object drawLock = new Object();

    /** Set while the event thread waits for drawLock: other threads let it go first. */
    private static volatile boolean eventThreadWaiting;

    /** The last RootView made for a window; InternalWindows show there if the application names none. */
    static RootView lastRoot;

    private static ThreadLocal painting = new ThreadLocal();

    ExternalWindow externalWindow;
    AWTView canvas;
    private BufferedImage buffer;

    private View focusedView;
    private View mouseView;
    private View trackedView;
    private View overlayView;
    private int overrideCursor = -1;
    private int shownCursor = -1;
    private netscape.util.Vector modalWindows = new netscape.util.Vector();
    private InternalWindow mainWindow;

    private Rect dirtyRect;
    private boolean paintPosted;

    RootView(ExternalWindow window) {
        canvas = new AWTView();
        externalWindow = window;
        lastRoot = this;
    }

    public RootView rootView() {
        return this;
    }

    public InternalWindow window() {
        return null;
    }

    public boolean isTransparent() {
        return false;
    }

    public void drawView(Graphics g) {
        g.setColor(Color.lightGray);
        g.fillRect(g.clipRect());
    }

    /** Windows first, topmost first, even where they hang out of the root; then the other views. */
    public View viewForMouse(int x, int y) {
        Object[] views = subviews.elementArray();
        for (int i = views.length - 1; i >= 0 && views[i] instanceof InternalWindow; i--) {
            View v = (View) views[i];
            View hit = v.viewForMouse(x - v.bounds.x, y - v.bounds.y);
            if (hit != null) {
                return hit;
            }
        }
        return super.viewForMouse(x, y);
    }

    /** Plain views go below the windows, windows on top. */
    int indexForNewSubview(View view) {
        if (view instanceof InternalWindow) {
            return subviews.size();
        }
        Object[] views = subviews.elementArray();
        int i = 0;
        while (i < views.length && !(views[i] instanceof InternalWindow)) {
            i++;
        }
        return i;
    }

    /** Puts a shown window above the others. */
    void raiseWindow(InternalWindow window) {
        if (subviews.indexOf(window) < 0) {
            return;
        }
        subviews.removeElement(window);
        subviews.insertElementAt(window, indexForNewSubview(window));
        addDirtyRect(window.rectInRoot());
    }

    /** The topmost shown window, or null. */
    InternalWindow frontWindow() {
        Object last = subviews.lastElement();
        return last instanceof InternalWindow ? (InternalWindow) last : null;
    }

    void setMainWindow(InternalWindow window) {
        InternalWindow old = mainWindow;
        if (old == window) {
            return;
        }
        mainWindow = window;
        if (old != null) {
            old.resignMain();
        }
        if (window != null) {
            window.becomeMain();
        }
    }

    InternalWindow mainWindow() {
        return mainWindow;
    }

    void pushModal(InternalWindow window) {
        modalWindows.addElement(window);
    }

    void popModal(InternalWindow window) {
        modalWindows.removeElement(window);
    }

    /** True if a click may reach the view: no modal window shown, or the view is in it or a window above it. */
    boolean modalAllows(View view) {
        InternalWindow modal = (InternalWindow) modalWindows.lastElement();
        if (modal == null || view == null || modal.superview != this) {
            return true;
        }
        InternalWindow window = view.window();
        return window != null && subviews.indexOf(window) >= subviews.indexOf(modal);
    }

    /* ----------------------------------------------------------- focus */

    /** The view that gets the keys, or null. */
    public View focusedView() {
        return focusedView;
    }

    /** Records the new focused view, then stops the old one's focus and starts the new one's. */
    public void setFocusedView(View view) {
        View old = focusedView;
        if (old == view) {
            return;
        }
        focusedView = view;
        if (old != null) {
            old.stopFocus();
        }
        if (view != null && focusedView == view) {
            view.startFocus();
        }
    }

    /** A view leaving the tree loses the focus, the mouse and the tracking. */
    void viewLeaving(View view) {
        if (focusedView == view) {
            focusedView = null;
            view.stopFocus();
        }
        if (mouseView == view) {
            mouseView = null;
        }
        if (trackedView == view) {
            trackedView = null;
        }
    }

    /** The rest of the current press (drags and the mouseUp) goes to view. */
    void setMouseView(View view) {
        mouseView = view;
    }

    View mouseView() {
        return mouseView;
    }

    /** A view (bounds in root coordinates) drawn above everything and never hit by the mouse. */
    void setOverlayView(View view) {
        View old = overlayView;
        overlayView = view;
        if (old != null) {
            addDirtyRect(new Rect(old.bounds));
        }
        if (view != null) {
            addDirtyRect(new Rect(view.bounds));
        }
    }

    View overlayView() {
        return overlayView;
    }

    /* --------------------------------------------------------- cursors */

    /** Shows this cursor (a java.awt.Cursor number) everywhere in the window until removed. */
    public void setOverrideCursor(int cursor) {
        overrideCursor = cursor;
        showCursor(cursor);
    }

    public void removeOverrideCursor() {
        overrideCursor = -1;
        View v = trackedView;
        showCursor(v != null ? v.cursorForPoint(0, 0) : ARROW_CURSOR);
    }

    private void showCursor(int cursor) {
        if (overrideCursor >= 0) {
            cursor = overrideCursor;
        }
        if (cursor < Cursor.DEFAULT_CURSOR || cursor > Cursor.MOVE_CURSOR) {
            cursor = Cursor.DEFAULT_CURSOR;
        }
        if (cursor != shownCursor) {
            shownCursor = cursor;
            canvas.setCursor(Cursor.getPredefinedCursor(cursor));
        }
    }

    /* -------------------------------------------------------- painting */

    void drawTree(Graphics g) {
        super.drawTree(g);
        if (overlayView != null) {
            drawSubview(g, overlayView);
        }
    }

    /** Marks part of the window (root coordinates) for a paint soon, on the event thread. */
    void addDirtyRect(Rect rect) {
        if (rect == null || rect.isEmpty() || painting.get() != null) {
            return;
        }
        synchronized (this) {
            if (dirtyRect == null) {
                dirtyRect = new Rect(rect);
            } else {
                dirtyRect.unionWith(rect);
            }
            if (paintPosted) {
                return;
            }
            paintPosted = true;
        }
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                Rect rect;
                synchronized (RootView.this) {
                    rect = dirtyRect;
                    dirtyRect = null;
                    paintPosted = false;
                }
                if (rect != null) {
                    paintRect(rect);
                }
            }
        });
    }

    /** Paints the area (root coordinates) into the back buffer, then onto the screen. */
    void paintRect(Rect rect) {
        if (rect == null || !canvas.isDisplayable()) {
            return;
        }
        boolean eventThread = EventQueue.isDispatchThread();
        if (eventThread) {
            eventThreadWaiting = true;
        } else {
            for (int i = 0; eventThreadWaiting && i < 100; i++) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        synchronized (drawLock) {
            if (eventThread) {
                eventThreadWaiting = false;
            }
            Rect area = rect.intersectionRect(localBounds());
            if (area.isEmpty()) {
                return;
            }
            if (buffer == null || buffer.getWidth() != width() || buffer.getHeight() != height()) {
                buffer = new BufferedImage(width(), height(), BufferedImage.TYPE_INT_RGB);
                area = localBounds();
            }
            Graphics g = new Graphics(buffer.createGraphics());
            Object wasPainting = painting.get();
            painting.set(Boolean.TRUE);
            try {
                g.setClipRect(area);
                drawTree(g);
            } finally {
                painting.set(wasPainting);
                g.dispose();
            }
            java.awt.Graphics screen = canvas.getGraphics();
            if (screen != null) {
                screen.drawImage(buffer, area.x, area.y, area.maxX(), area.maxY(),
                                 area.x, area.y, area.maxX(), area.maxY(), null);
                screen.dispose();
                Toolkit.getDefaultToolkit().sync();
            }
        }
    }

    /** A java.awt.Graphics drawing straight onto the screen area of the view (for new Graphics(view)). */
    static java.awt.Graphics screenGraphicsFor(View view) {
        RootView root = view.shownRoot();
        java.awt.Graphics g = root != null ? root.canvas.getGraphics() : null;
        if (g == null) {
            return new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        }
        Rect visible = view.rectInRoot();
        g.clipRect(visible.x, visible.y, visible.width, visible.height);
        Point origin = view.convertToView(null, 0, 0);
        g.translate(origin.x, origin.y);
        return g;
    }

    /** The canvas changed size: the root follows, lays out and repaints. */
    void canvasResized(int width, int height) {
        if (width <= 0 || height <= 0 || (width == width() && height == height())) {
            return;
        }
        if (externalWindow != null) {
            externalWindow.willSizeBy(width - width(), height - height());
        }
        sizeTo(width, height);
        addDirtyRect(localBounds());
    }

    /* ---------------------------------------------------------- mouse */

    /** The view's origin in root coordinates (a view outside the tree is taken to be in them). */
    private Point originOf(View view) {
        Point p = new Point();
        for (View v = view; v != null && v != this; v = v.superview) {
            p.x += v.bounds.x;
            p.y += v.bounds.y;
        }
        return p;
    }

    private MouseEvent eventFor(java.awt.event.MouseEvent e, int type, View view) {
        Point origin = originOf(view);
        MouseEvent event = new MouseEvent(e.getWhen(), type, e.getX() - origin.x, e.getY() - origin.y,
                                          modifiersOf(e));
        event.clickCount = Math.max(1, e.getClickCount());
        return event;
    }

    static int modifiersOf(InputEvent e) {
        int m = 0;
        if (e.isShiftDown()) {
            m |= KeyEvent.SHIFT_MASK;
        }
        if (e.isControlDown()) {
            m |= KeyEvent.CTRL_MASK;
        }
        if (e.isMetaDown()) {
            m |= KeyEvent.META_MASK;
        }
        if (e.isAltDown()) {
            m |= KeyEvent.ALT_MASK;
        }
        return m;
    }

    void awtMousePressed(java.awt.event.MouseEvent e) {
        canvas.requestFocus();
        mouseView = null;
        View view = viewForMouse(e.getX(), e.getY());
        if (view == null) {
            return;
        }
        if (!modalAllows(view)) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        InternalWindow window = view.window();
        if (window != null) {
            if (frontWindow() != window) {
                window.moveToFront();
            }
            setMainWindow(window);
        }
        mouseView = view;
        boolean taken = view.mouseDown(eventFor(e, MouseEvent.MOUSE_DOWN, view));
        if (!taken && mouseView == view) {
            mouseView = null;
        }
    }

    void awtMouseDragged(java.awt.event.MouseEvent e) {
        View view = mouseView;
        if (view != null) {
            view.mouseDragged(eventFor(e, MouseEvent.MOUSE_DRAGGED, view));
        }
    }

    void awtMouseReleased(java.awt.event.MouseEvent e) {
        View view = mouseView;
        mouseView = null;
        if (view != null) {
            view.mouseUp(eventFor(e, MouseEvent.MOUSE_UP, view));
        }
        awtMouseMoved(e);
    }

    /** Tracks the view under the mouse: mouseExited, mouseEntered, mouseMoved and the cursor. */
    void awtMouseMoved(java.awt.event.MouseEvent e) {
        View view = viewForMouse(e.getX(), e.getY());
        if (!modalAllows(view)) {
            view = null;
        }
        View old = trackedView;
        if (view != old) {
            trackedView = view;
            if (old != null) {
                old.mouseExited(eventFor(e, MouseEvent.MOUSE_EXITED, old));
            }
            if (view != null) {
                view.mouseEntered(eventFor(e, MouseEvent.MOUSE_ENTERED, view));
            }
        }
        if (view != null) {
            MouseEvent moved = eventFor(e, MouseEvent.MOUSE_MOVED, view);
            view.mouseMoved(moved);
            showCursor(view.cursorForPoint(moved.x, moved.y));
        } else {
            showCursor(ARROW_CURSOR);
        }
    }

    void awtMouseExited(java.awt.event.MouseEvent e) {
        if (mouseView != null) {
            return;
        }
        View old = trackedView;
        trackedView = null;
        if (old != null) {
            old.mouseExited(eventFor(e, MouseEvent.MOUSE_EXITED, old));
        }
    }

    /* ------------------------------------------------------------ keys */

    /** The JDK 1.0 code of an action key, or -1. */
    static int actionKey(int keyCode) {
        switch (keyCode) {
        case java.awt.event.KeyEvent.VK_HOME: return KeyEvent.HOME;
        case java.awt.event.KeyEvent.VK_END: return KeyEvent.END;
        case java.awt.event.KeyEvent.VK_PAGE_UP: return KeyEvent.PGUP;
        case java.awt.event.KeyEvent.VK_PAGE_DOWN: return KeyEvent.PGDN;
        case java.awt.event.KeyEvent.VK_UP: case java.awt.event.KeyEvent.VK_KP_UP: return KeyEvent.UP;
        case java.awt.event.KeyEvent.VK_DOWN: case java.awt.event.KeyEvent.VK_KP_DOWN: return KeyEvent.DOWN;
        case java.awt.event.KeyEvent.VK_LEFT: case java.awt.event.KeyEvent.VK_KP_LEFT: return KeyEvent.LEFT;
        case java.awt.event.KeyEvent.VK_RIGHT: case java.awt.event.KeyEvent.VK_KP_RIGHT: return KeyEvent.RIGHT;
        default:
            if (keyCode >= java.awt.event.KeyEvent.VK_F1 && keyCode <= java.awt.event.KeyEvent.VK_F12) {
                return KeyEvent.F1 + keyCode - java.awt.event.KeyEvent.VK_F1;
            }
            return -1;
        }
    }

    private void sendKey(java.awt.event.KeyEvent e, int key, boolean down) {
        View view = focusedView;
        if (view == null) {
            return;
        }
        KeyEvent event = new KeyEvent(e.getWhen(), key, modifiersOf(e), down);
        if (down) {
            view.keyDown(event);
        } else {
            view.keyUp(event);
        }
    }

    void awtKeyPressed(java.awt.event.KeyEvent e) {
        int key = actionKey(e.getKeyCode());
        if (key >= 0) {
            sendKey(e, key, true);
        }
    }

    void awtKeyTyped(java.awt.event.KeyEvent e) {
        char c = e.getKeyChar();
        if (c == java.awt.event.KeyEvent.CHAR_UNDEFINED || e.isMetaDown()) {
            return;
        }
        sendKey(e, c == '\r' ? '\n' : c, true);
    }

    void awtKeyReleased(java.awt.event.KeyEvent e) {
        int key = actionKey(e.getKeyCode());
        char c = e.getKeyChar();
        if (key < 0 && c != java.awt.event.KeyEvent.CHAR_UNDEFINED) {
            key = c == '\r' ? '\n' : c;
        }
        if (key >= 0) {
            sendKey(e, key, false);
        }
    }

    /**
     * The AWT canvas a RootView draws on and gets its events from.
     */
    class AWTView extends java.awt.Canvas
        implements MouseListener, MouseMotionListener, KeyListener, ComponentListener {

        AWTView() {
            setFocusable(true);
            setFocusTraversalKeysEnabled(false);
            addMouseListener(this);
            addMouseMotionListener(this);
            addKeyListener(this);
            addComponentListener(this);
        }

        RootView rootView() {
            return RootView.this;
        }

        public void update(java.awt.Graphics g) {
            paint(g);
        }

        public void paint(java.awt.Graphics g) {
            java.awt.Rectangle r = g.getClipBounds();
            canvasResized(getWidth(), getHeight());
            paintRect(r == null ? localBounds() : new Rect(r.x, r.y, r.width, r.height));
        }

        public void mousePressed(java.awt.event.MouseEvent e) {
            awtMousePressed(e);
        }

        public void mouseReleased(java.awt.event.MouseEvent e) {
            awtMouseReleased(e);
        }

        public void mouseClicked(java.awt.event.MouseEvent e) {
        }

        public void mouseEntered(java.awt.event.MouseEvent e) {
            awtMouseMoved(e);
        }

        public void mouseExited(java.awt.event.MouseEvent e) {
            awtMouseExited(e);
        }

        public void mouseDragged(java.awt.event.MouseEvent e) {
            awtMouseDragged(e);
        }

        public void mouseMoved(java.awt.event.MouseEvent e) {
            awtMouseMoved(e);
        }

        public void keyPressed(java.awt.event.KeyEvent e) {
            awtKeyPressed(e);
        }

        public void keyTyped(java.awt.event.KeyEvent e) {
            awtKeyTyped(e);
        }

        public void keyReleased(java.awt.event.KeyEvent e) {
            awtKeyReleased(e);
        }

        public void componentResized(ComponentEvent e) {
            canvasResized(getWidth(), getHeight());
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }
    }
}
