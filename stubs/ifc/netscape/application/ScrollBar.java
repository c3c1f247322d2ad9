/*
 * Stand-in for the Netscape IFC class netscape.application.ScrollBar,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

/**
 * A horizontal (0) or vertical (1) scroll bar: a decrease arrow button at
 * the top (left), an increase button at the bottom (right), and between
 * them the tray with a knob that can be dragged; clicking the tray pages.
 * The arrow buttons can be replaced (setDecreaseButton/setIncreaseButton);
 * the bar makes itself their target. It scrolls a ScrollView.
 */
public class ScrollBar extends View implements Target
{
    static final int HORIZONTAL = 0;
    static final int VERTICAL = 1;

    private static final String LINE_BACK = "ScrollBar.lineBack";
    private static final String LINE_FORWARD = "ScrollBar.lineForward";
    private static final String PAGE = "ScrollBar.page";
    private static final int LINE = 12;

    int orientation;
    /** Offset of the knob from the start of the tray, in pixels. */
    int scrollValue;
    /** Length of the knob in pixels; longer than the tray when there is nothing to scroll. */
    int knobLength;
    Image knobImage;

    private Button decreaseButton;
    private Button increaseButton;
    private ScrollView scrollable;
    private int contentLength;
    private int visibleLength;
    private int position;
    private boolean draggingKnob;
    private int dragOffset;
    private int pageDirection;
    private int pagePoint;
    private Timer pageTimer;

    public ScrollBar(int x, int y, int width, int height, int orientation)
    {
        super(x, y, width, height);
        this.orientation = orientation;
        setDecreaseButton(arrowButton(orientation == VERTICAL ? Button.ARROW_UP : Button.ARROW_LEFT));
        setIncreaseButton(arrowButton(orientation == VERTICAL ? Button.ARROW_DOWN : Button.ARROW_RIGHT));
    }

    private Button arrowButton(int arrow)
    {
        Button button = new Button(0, 0, 16, 16);
        button.arrow = arrow;
        button.setType(Button.CONTINUOUS_TYPE);
        return button;
    }

    public void setScrollableObject(Object object)
    {
        if (object instanceof ScrollView && object != scrollable) {
            scrollable = (ScrollView) object;
            scrollable.addScrollBar(this);
        }
    }

    public void setDecreaseButton(Button button)
    {
        if (decreaseButton != null && decreaseButton.superview() == this)
            decreaseButton.removeFromSuperview();
        decreaseButton = button;
        adoptButton(button, LINE_BACK);
    }

    public void setIncreaseButton(Button button)
    {
        if (increaseButton != null && increaseButton.superview() == this)
            increaseButton.removeFromSuperview();
        increaseButton = button;
        adoptButton(button, LINE_FORWARD);
    }

    private void adoptButton(Button button, String command)
    {
        if (button != null) {
            button.setTarget(this);
            button.setCommand(command);
            addSubview(button);
        }
        layoutButtons();
        updateKnob();
        setDirty(true);
    }

    public void setKnobImage(Image image)
    {
        knobImage = image;
        updateKnob();
        setDirty(true);
    }

    /** The tray: the bar between the two arrow buttons. */
    public Rect scrollTrayRect()
    {
        int before = buttonLength(decreaseButton);
        int after = buttonLength(increaseButton);
        if (orientation == VERTICAL)
            return new Rect(0, before, width(), Math.max(0, height() - before - after));
        return new Rect(before, 0, Math.max(0, width() - before - after), height());
    }

    public int scrollTrayLength()
    {
        Rect tray = scrollTrayRect();
        return orientation == VERTICAL ? tray.height : tray.width;
    }

    public Rect knobRect()
    {
        Rect tray = scrollTrayRect();
        if (orientation == VERTICAL)
            return new Rect(tray.x, tray.y + scrollValue, tray.width, knobLength);
        return new Rect(tray.x + scrollValue, tray.y, knobLength, tray.height);
    }

    private int buttonLength(Button button)
    {
        if (button == null || button.superview() != this)
            return 0;
        return orientation == VERTICAL ? button.height() : button.width();
    }

    /** Arrow buttons span the bar's thickness; the default ones are square. */
    private void layoutButtons()
    {
        int thick = orientation == VERTICAL ? width() : height();
        if (decreaseButton != null) {
            int len = decreaseButton.arrow >= 0 ? thick : buttonLength(decreaseButton);
            if (orientation == VERTICAL)
                decreaseButton.setBounds(0, 0, thick, len);
            else
                decreaseButton.setBounds(0, 0, len, thick);
        }
        if (increaseButton != null) {
            int len = increaseButton.arrow >= 0 ? thick : buttonLength(increaseButton);
            if (orientation == VERTICAL)
                increaseButton.setBounds(0, height() - len, thick, len);
            else
                increaseButton.setBounds(width() - len, 0, len, thick);
        }
    }

    public void didSizeBy(int dw, int dh)
    {
        super.didSizeBy(dw, dh);
        layoutButtons();
        updateKnob();
    }

    /** Called by the ScrollView: content length, visible length and scrolled position. */
    void setValues(int content, int visible, int position)
    {
        contentLength = content;
        visibleLength = visible;
        this.position = position;
        int oldValue = scrollValue, oldLength = knobLength;
        updateKnob();
        if (oldValue != scrollValue || oldLength != knobLength)
            setDirty(true);
    }

    private void updateKnob()
    {
        int tray = scrollTrayLength();
        if (contentLength <= visibleLength || tray <= 0) {
            knobLength = tray + 1;
            scrollValue = 0;
            return;
        }
        int min = 10;
        if (knobImage != null)
            min = Math.max(min, (orientation == VERTICAL ? knobImage.height() : knobImage.width()) + 2);
        knobLength = Math.min(tray, Math.max(min, tray * visibleLength / contentLength));
        int range = contentLength - visibleLength;
        scrollValue = (tray - knobLength) * Math.min(position, range) / range;
    }

    private boolean canScroll()
    {
        return knobLength <= scrollTrayLength() && contentLength > visibleLength;
    }

    /** Arrow buttons ("line" commands) and the paging timer. */
    public void performCommand(String command, Object data)
    {
        if (scrollable == null)
            return;
        if (LINE_BACK.equals(command))
            scrollable.scrollToPosition(orientation, Math.max(0, position - LINE));
        else if (LINE_FORWARD.equals(command))
            scrollable.scrollToPosition(orientation, position + LINE);
        else if (PAGE.equals(command))
            page();
    }

    private void page()
    {
        Rect knob = knobRect();
        int start = orientation == VERTICAL ? knob.y : knob.x;
        if (pageDirection < 0 && pagePoint < start)
            scrollable.scrollToPosition(orientation, Math.max(0, position - visibleLength));
        else if (pageDirection > 0 && pagePoint >= start + knobLength)
            scrollable.scrollToPosition(orientation, position + visibleLength);
    }

    public boolean mouseDown(MouseEvent event)
    {
        if (!canScroll() || scrollable == null)
            return true;
        int p = orientation == VERTICAL ? event.y : event.x;
        Rect knob = knobRect();
        int start = orientation == VERTICAL ? knob.y : knob.x;
        if (p >= start && p < start + knobLength) {
            draggingKnob = true;
            dragOffset = p - start;
            return true;
        }
        pagePoint = p;
        pageDirection = p < start ? -1 : 1;
        page();
        pageTimer = new Timer(this, PAGE, 80);
        pageTimer.setInitialDelay(350);
        pageTimer.start();
        return true;
    }

    public void mouseDragged(MouseEvent event)
    {
        int p = orientation == VERTICAL ? event.y : event.x;
        if (draggingKnob) {
            Rect tray = scrollTrayRect();
            int trayStart = orientation == VERTICAL ? tray.y : tray.x;
            int room = scrollTrayLength() - knobLength;
            if (room <= 0)
                return;
            int value = Math.max(0, Math.min(room, p - dragOffset - trayStart));
            scrollable.scrollToPosition(orientation, value * (contentLength - visibleLength) / room);
        } else {
            pagePoint = p;
        }
    }

    public void mouseUp(MouseEvent event)
    {
        draggingKnob = false;
        pageDirection = 0;
        if (pageTimer != null) {
            pageTimer.stop();
            pageTimer = null;
        }
    }

    public void drawView(Graphics g)
    {
        g.setColor(new Color(170, 170, 170));
        g.fillRect(0, 0, width(), height());
        if (knobLength <= scrollTrayLength()) {
            drawViewKnobInRect(g, knobRect());
        }
    }

    public void drawViewKnobInRect(Graphics g, Rect rect)
    {
        g.setColor(Color.lightGray);
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        Button.drawBezel(g, rect.x, rect.y, rect.width, rect.height, true);
        if (knobImage != null)
            knobImage.drawCentered(g, rect);
    }
}
