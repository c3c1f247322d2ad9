/*
 * Stand-in for the Netscape IFC class netscape.application.Button,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

/**
 * A push, toggle (check box) or continuous (auto-repeating) button with a
 * title and/or an image, an alternate image shown while pressed, optional
 * bezel border and background. On a click it sends its command to its
 * target with itself as the data.
 */
public class Button extends View implements Target
{
    static final int PUSH_TYPE = 0;
    static final int TOGGLE_TYPE = 1;
    static final int RADIO_TYPE = 2;
    static final int CONTINUOUS_TYPE = 3;

    /** Arrow drawn by the default scroll bar buttons: -1 none, else UP, DOWN, LEFT, RIGHT. */
    static final int ARROW_UP = 0, ARROW_DOWN = 1, ARROW_LEFT = 2, ARROW_RIGHT = 3;

    private static final String REPEAT = "Button.repeat";

    private String title;
    private Image image;
    private Image altImage;
    private Target target;
    private String command;
    private int type = PUSH_TYPE;
    private boolean state;
    private boolean highlighted;
    private boolean enabled = true;
    private boolean bordered = true;
    private boolean transparent;
    private boolean checkStyle;
    private boolean tracking;
    private Timer repeatTimer;
    int arrow = -1;

    public Button(int x, int y, int width, int height)
    {
        super(x, y, width, height);
    }

    /** A toggle button drawn as a check box followed by its title. */
    public static Button createCheckButton(int x, int y, int width, int height)
    {
        Button button = new Button(x, y, width, height);
        button.type = TOGGLE_TYPE;
        button.checkStyle = true;
        button.transparent = true;
        button.bordered = false;
        return button;
    }

    public void setTitle(String title)
    {
        this.title = title;
        setDirty(true);
    }

    public void setImage(Image image)
    {
        this.image = image;
        setDirty(true);
    }

    public void setAltImage(Image image)
    {
        altImage = image;
        setDirty(true);
    }

    public void setTarget(Target target)
    {
        this.target = target;
    }

    public Target target()
    {
        return target;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    public String command()
    {
        return command;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setState(boolean state)
    {
        if (this.state != state) {
            this.state = state;
            setDirty(true);
        }
    }

    public boolean state()
    {
        return state;
    }

    public void setHighlighted(boolean flag)
    {
        if (highlighted != flag) {
            highlighted = flag;
            setDirty(true);
        }
    }

    public void setEnabled(boolean flag)
    {
        if (enabled != flag) {
            enabled = flag;
            if (!flag) {
                stopRepeat();
                tracking = false;
                highlighted = false;
            }
            setDirty(true);
        }
    }

    public void setBordered(boolean flag)
    {
        bordered = flag;
        setDirty(true);
    }

    public void setTransparent(boolean flag)
    {
        transparent = flag;
        setDirty(true);
    }

    public boolean isTransparent()
    {
        return transparent;
    }

    /** Sends the command to the target, with this button as the data. */
    private void sendCommand()
    {
        if (target != null)
            target.performCommand(command, this);
    }

    public boolean mouseDown(MouseEvent event)
    {
        if (!enabled)
            return false;
        tracking = true;
        setHighlighted(true);
        if (type == CONTINUOUS_TYPE) {
            sendCommand();
            if (tracking) {
                repeatTimer = new Timer(this, REPEAT, 60);
                repeatTimer.setInitialDelay(350);
                repeatTimer.start();
            }
        }
        return true;
    }

    public void mouseDragged(MouseEvent event)
    {
        if (tracking)
            setHighlighted(inside(event));
    }

    public void mouseUp(MouseEvent event)
    {
        if (!tracking)
            return;
        tracking = false;
        stopRepeat();
        boolean in = inside(event);
        setHighlighted(false);
        if (in && enabled && type != CONTINUOUS_TYPE) {
            if (type == TOGGLE_TYPE)
                setState(!state);
            else if (type == RADIO_TYPE)
                setState(true);
            sendCommand();
        }
    }

    /** Auto-repeat ticks of a continuous button, while it is held down inside. */
    public void performCommand(String cmd, Object data)
    {
        if (REPEAT.equals(cmd) && tracking && highlighted && enabled)
            sendCommand();
    }

    private void stopRepeat()
    {
        if (repeatTimer != null) {
            repeatTimer.stop();
            repeatTimer = null;
        }
    }

    private boolean inside(MouseEvent event)
    {
        return event.x >= 0 && event.y >= 0 && event.x < width() && event.y < height();
    }

    public void drawView(Graphics g)
    {
        int w = width();
        int h = height();
        boolean down = highlighted
                || (state && !checkStyle && (type == TOGGLE_TYPE || type == RADIO_TYPE));
        if (!transparent) {
            g.setColor(Color.lightGray);
            g.fillRect(0, 0, w, h);
        }
        if (bordered)
            drawBezel(g, 0, 0, w, h, !down);
        if (checkStyle) {
            int box = Math.min(13, Math.min(w, h));
            int by = (h - box) / 2;
            g.setColor(Color.white);
            g.fillRect(1, by + 1, box - 2, box - 2);
            drawBezel(g, 0, by, box, box, false);
            if (state || highlighted) {
                g.setColor(enabled ? Color.black : Color.gray);
                int midX = box / 2 - 1, midY = by + box - 4;
                for (int i = 0; i < 2; i++) {
                    g.drawLine(3, by + box / 2 - 1 + i, midX, midY + i);
                    g.drawLine(midX, midY + i, box - 4, by + 3 + i);
                }
            }
            if (title != null)
                drawTitle(g, box + 4, 0, w - box - 4, h, Graphics.LEFT_JUSTIFIED);
            return;
        }
        Image img = (down && altImage != null) ? altImage : image;
        int shift = (down && bordered && altImage == null) ? 1 : 0;
        if (arrow >= 0)
            drawArrow(g, w, h, shift);
        if (img != null && title == null) {
            img.drawCentered(g, shift, shift, w, h);
        } else if (img != null) {
            int iw = img.width();
            img.drawAt(g, 3 + shift, (h - img.height()) / 2 + shift);
            drawTitle(g, iw + 5 + shift, shift, w - iw - 8, h, Graphics.CENTERED);
        } else if (title != null) {
            drawTitle(g, shift, shift, w, h, Graphics.CENTERED);
        }
    }

    private void drawTitle(Graphics g, int x, int y, int w, int h, int justification)
    {
        g.setFont(Font.fontNamed("Helvetica", Font.PLAIN, 12));
        g.setColor(enabled ? Color.black : Color.gray);
        g.drawStringInRect(title, x, y, w, h, justification);
    }

    private void drawArrow(Graphics g, int w, int h, int shift)
    {
        int size = Math.max(2, Math.min(w, h) / 3);
        int cx = w / 2 + shift, cy = h / 2 + shift;
        g.setColor(enabled ? Color.black : Color.gray);
        for (int i = 0; i < size; i++) {
            int half = i;
            if (arrow == ARROW_UP)
                g.drawLine(cx - half, cy - size / 2 + i, cx + half, cy - size / 2 + i);
            else if (arrow == ARROW_DOWN)
                g.drawLine(cx - half, cy + size / 2 - i, cx + half, cy + size / 2 - i);
            else if (arrow == ARROW_LEFT)
                g.drawLine(cx - size / 2 + i, cy - half, cx - size / 2 + i, cy + half);
            else
                g.drawLine(cx + size / 2 - i, cy - half, cx + size / 2 - i, cy + half);
        }
    }

    /** A one-pixel 3-D edge: light top-left and dark bottom-right when raised. */
    static void drawBezel(Graphics g, int x, int y, int w, int h, boolean raised)
    {
        if (w <= 0 || h <= 0)
            return;
        g.setColor(raised ? Color.white : Color.darkGray);
        g.drawLine(x, y, x + w - 1, y);
        g.drawLine(x, y, x, y + h - 1);
        g.setColor(raised ? Color.darkGray : Color.white);
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        if (w > 2 && h > 2) {
            g.setColor(raised ? Color.lightGray : Color.gray);
            g.drawLine(x + 1, y + 1, x + w - 2, y + 1);
            g.drawLine(x + 1, y + 1, x + 1, y + h - 2);
            g.setColor(Color.gray);
            if (raised) {
                g.drawLine(x + w - 2, y + 1, x + w - 2, y + h - 2);
                g.drawLine(x + 1, y + h - 2, x + w - 2, y + h - 2);
            }
        }
    }
}
