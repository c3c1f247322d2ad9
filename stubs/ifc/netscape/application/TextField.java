/*
 * Stand-in for the Netscape IFC class netscape.application.TextField,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * A single-line editable (or, wrapping, multi-line display) text field with
 * caret and selection, justification, an echo character for passwords, tab
 * and back-tab fields, and a command sent to its target on Return. Labels
 * come from createLabel(): not editable, not selectable, no border,
 * transparent, sized to the text.
 */
public class TextField extends View implements Target
{
    static final String BLINK = "TextField.blink";

    private static String localClipboard = "";

    private String text = "";
    private Font font;
    private Color textColor = Color.black;
    private Color backgroundColor = Color.white;
    private boolean transparent;
    private Border border = new BezelBorder(BezelBorder.LOWERED, Color.lightGray);
    private boolean editable = true;
    private boolean selectable = true;
    private int justification;
    private boolean wraps;
    private char drawableCharacter;
    private View tabField;
    private View backtabField;
    private Target target;
    private String command;

    private int anchor;
    private int caret;
    private int scrollX;
    private boolean focused;
    private boolean caretOn;
    private boolean tracking;
    private Timer blinkTimer;

    public TextField(int x, int y, int width, int height)
    {
        super(x, y, width, height);
    }

    /** A label: not editable or selectable, no border, transparent, sized to fit. */
    public static TextField createLabel(String string)
    {
        TextField label = new TextField(0, 0, 0, 0);
        label.editable = false;
        label.selectable = false;
        label.border = null;
        label.transparent = true;
        label.setStringValue(string);
        label.sizeToMinSize();
        return label;
    }

    // ------------------------------------------------------------ properties

    public void setStringValue(String string)
    {
        text = string == null ? "" : string;
        anchor = caret = text.length();
        scrollX = 0;
        setDirty(true);
    }

    public String stringValue()
    {
        return text;
    }

    public int charCount()
    {
        return text.length();
    }

    public boolean hasSelection()
    {
        return anchor != caret;
    }

    /** Selects all of the text. */
    void selectText()
    {
        anchor = 0;
        caret = text.length();
        setDirty(true);
    }

    public void setFont(Font font)
    {
        this.font = font;
        setDirty(true);
    }

    public Font font()
    {
        if (font == null)
            font = Font.fontNamed("Helvetica", Font.PLAIN, 12);
        return font;
    }

    public void setTextColor(Color color)
    {
        textColor = color;
        setDirty(true);
    }

    public void setBackgroundColor(Color color)
    {
        backgroundColor = color;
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

    public void setBorder(Border border)
    {
        this.border = border;
        setDirty(true);
    }

    public void setEditable(boolean flag)
    {
        editable = flag;
        if (flag)
            selectable = true;
        if (!flag)
            stopBlinking();
        else if (focused)
            startBlinking();
        setDirty(true);
    }

    public void setJustification(int justification)
    {
        this.justification = justification;
        setDirty(true);
    }

    public void setWrapsContents(boolean flag)
    {
        wraps = flag;
        setDirty(true);
    }

    public void setDrawableCharacter(char c)
    {
        drawableCharacter = c;
        setDirty(true);
    }

    public void setTabField(View view)
    {
        tabField = view;
    }

    public void setBacktabField(View view)
    {
        backtabField = view;
    }

    public void setTarget(Target target)
    {
        this.target = target;
    }

    public void setCommand(String command)
    {
        this.command = command;
    }

    /** Redraws the text area. */
    public void drawInterior()
    {
        draw();
    }

    public Size minSize()
    {
        FontMetrics fm = new FontMetrics(font());
        int w = fm.stringWidth(shownText()) + 4;
        int h = fm.height() + 4;
        if (border != null) {
            w += border.leftMargin() + border.rightMargin();
            h += border.topMargin() + border.bottomMargin();
        }
        return new Size(w, h);
    }

    public int cursorForPoint(int x, int y)
    {
        return (editable || selectable) ? Cursor.TEXT_CURSOR : ARROW_CURSOR;
    }

    // ------------------------------------------------------------ focus

    /** Makes this the focused view of its RootView unless it already is. */
    private void takeFocus()
    {
        RootView root = rootView();
        if (root == null || root.focusedView() != this)
            setFocusedView();
    }

    public void startFocus()
    {
        focused = true;
        takeFocus();
        if (editable)
            startBlinking();
        setDirty(true);
    }

    public void stopFocus()
    {
        if (!focused)
            return;
        focused = false;
        tracking = false;
        stopBlinking();
        setDirty(true);
    }

    public void pauseFocus()
    {
        stopFocus();
    }

    private void startBlinking()
    {
        caretOn = true;
        if (blinkTimer == null) {
            blinkTimer = new Timer(this, BLINK, 500);
            blinkTimer.start();
        }
    }

    private void stopBlinking()
    {
        caretOn = false;
        if (blinkTimer != null) {
            blinkTimer.stop();
            blinkTimer = null;
        }
    }

    // ------------------------------------------------------------ commands

    /** "cut", "copy", "paste" and "selectAll" from the Edit menu; caret blinks. */
    public void performCommand(String cmd, Object data)
    {
        if (BLINK.equals(cmd)) {
            if (!focused || rootView() == null) {
                stopBlinking();
            } else {
                caretOn = !caretOn;
                setDirty(true);
            }
        } else if ("copy".equals(cmd)) {
            if (hasSelection() && drawableCharacter == 0)
                putOnClipboard(selectedText());
        } else if ("cut".equals(cmd)) {
            if (hasSelection() && editable) {
                if (drawableCharacter == 0)
                    putOnClipboard(selectedText());
                replaceSelection("");
            }
        } else if ("paste".equals(cmd)) {
            if (editable) {
                String s = clipboardString();
                StringBuffer oneLine = new StringBuffer();
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (c >= ' ')
                        oneLine.append(c);
                }
                replaceSelection(oneLine.toString());
            }
        } else if ("selectAll".equals(cmd)) {
            selectText();
        }
    }

    /** Sends the command to the target with this field as the data. */
    private void sendCommand()
    {
        if (target != null)
            target.performCommand(command, this);
    }

    // ------------------------------------------------------------ keys

    public void keyDown(KeyEvent event)
    {
        int key = event.key;
        boolean shift = event.isShiftKeyDown();
        if (key == KeyEvent.TAB) {
            View next = shift ? backtabField : tabField;
            if (next != null) {
                next.setFocusedView();
                if (next instanceof TextField)
                    ((TextField) next).selectText();
            }
            return;
        }
        if (key == 10 || key == 13) {
            sendCommand();
            return;
        }
        int length = text.length();
        switch (key) {
        case KeyEvent.LEFT:
            moveCaret(hasSelection() && !shift ? Math.min(anchor, caret) : Math.max(0, caret - 1), shift);
            return;
        case KeyEvent.RIGHT:
            moveCaret(hasSelection() && !shift ? Math.max(anchor, caret) : Math.min(length, caret + 1), shift);
            return;
        case KeyEvent.HOME:
        case KeyEvent.UP:
            moveCaret(0, shift);
            return;
        case KeyEvent.END:
        case KeyEvent.DOWN:
            moveCaret(length, shift);
            return;
        }
        if (!editable)
            return;
        if (key == KeyEvent.BACKSPACE) {
            if (!hasSelection() && caret > 0)
                anchor = caret - 1;
            replaceSelection("");
        } else if (key == KeyEvent.DELETE) {
            if (!hasSelection() && caret < length)
                anchor = caret + 1;
            replaceSelection("");
        } else if (isTypedCharacter(event)) {
            replaceSelection(String.valueOf((char) key));
        }
    }

    /** A character that is inserted: printable, without the control key. */
    static boolean isTypedCharacter(KeyEvent event)
    {
        int key = event.key;
        if (event.isControlKeyDown())
            return false;
        return (key >= 32 && key < 127) || (key >= 160 && key < 1000);
    }

    private void moveCaret(int index, boolean extend)
    {
        caret = index;
        if (!extend)
            anchor = index;
        caretOn = true;
        scrollToCaret();
        setDirty(true);
    }

    private void replaceSelection(String s)
    {
        int start = Math.min(anchor, caret);
        int end = Math.max(anchor, caret);
        text = text.substring(0, start) + s + text.substring(end);
        anchor = caret = start + s.length();
        caretOn = true;
        scrollToCaret();
        setDirty(true);
    }

    private String selectedText()
    {
        return text.substring(Math.min(anchor, caret), Math.max(anchor, caret));
    }

    // ------------------------------------------------------------ mouse

    public boolean mouseDown(MouseEvent event)
    {
        if (!editable && !selectable)
            return false;
        takeFocus();
        int index = indexForX(event.x);
        if (event.clickCount() > 1) {
            anchor = 0;
            caret = text.length();
        } else {
            caret = index;
            if (!event.isShiftKeyDown())
                anchor = index;
        }
        tracking = true;
        caretOn = true;
        setDirty(true);
        return true;
    }

    public void mouseDragged(MouseEvent event)
    {
        if (!tracking)
            return;
        caret = indexForX(event.x);
        scrollToCaret();
        setDirty(true);
    }

    public void mouseUp(MouseEvent event)
    {
        tracking = false;
    }

    // ------------------------------------------------------------ geometry

    private String shownText()
    {
        if (drawableCharacter == 0)
            return text;
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < text.length(); i++)
            b.append(drawableCharacter);
        return b.toString();
    }

    private Rect interior()
    {
        int l = 0, t = 0, r = 0, b = 0;
        if (border != null) {
            l = border.leftMargin();
            t = border.topMargin();
            r = border.rightMargin();
            b = border.bottomMargin();
        }
        return new Rect(l, t, width() - l - r, height() - t - b);
    }

    /** x of the start of the (single-line) text in view coordinates. */
    private int textX(FontMetrics fm, Rect in, String shown)
    {
        int w = fm.stringWidth(shown);
        if (w > in.width - 4 || justification == Graphics.LEFT_JUSTIFIED)
            return in.x + 2 - scrollX;
        if (justification == Graphics.CENTERED)
            return in.x + (in.width - w) / 2;
        return in.x + in.width - 2 - w;
    }

    private int indexForX(int x)
    {
        FontMetrics fm = new FontMetrics(font());
        String shown = shownText();
        int start = textX(fm, interior(), shown);
        for (int i = 0; i < shown.length(); i++) {
            int before = fm.stringWidth(shown.substring(0, i));
            int after = fm.stringWidth(shown.substring(0, i + 1));
            if (x < start + (before + after) / 2)
                return i;
        }
        return shown.length();
    }

    private void scrollToCaret()
    {
        if (wraps)
            return;
        FontMetrics fm = new FontMetrics(font());
        String shown = shownText();
        Rect in = interior();
        int room = in.width - 4;
        if (fm.stringWidth(shown) <= room) {
            scrollX = 0;
            return;
        }
        int cx = fm.stringWidth(shown.substring(0, caret));
        if (cx - scrollX > room)
            scrollX = cx - room;
        else if (cx < scrollX)
            scrollX = cx;
        int max = fm.stringWidth(shown) - room;
        if (scrollX > max)
            scrollX = max;
        if (scrollX < 0)
            scrollX = 0;
    }

    // ------------------------------------------------------------ drawing

    public void drawView(Graphics g)
    {
        int w = width();
        int h = height();
        if (!transparent) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, w, h);
        }
        if (border != null)
            border.drawInRect(g, 0, 0, w, h);
        Rect in = interior();
        FontMetrics fm = new FontMetrics(font());
        g.pushState();
        g.setClipRect(in, true);
        g.setFont(font());
        if (wraps) {
            drawWrapped(g, fm, in);
        } else {
            String shown = shownText();
            int x = textX(fm, in, shown);
            int top = in.y + (in.height - fm.height()) / 2;
            if (focused && hasSelection()) {
                int a = fm.stringWidth(shown.substring(0, Math.min(anchor, caret)));
                int b = fm.stringWidth(shown.substring(0, Math.max(anchor, caret)));
                g.setColor(Color.lightGray);
                g.fillRect(x + a, top, b - a, fm.height());
            }
            g.setColor(textColor);
            g.drawString(shown, x, top + fm.ascent());
            if (focused && editable && caretOn && !hasSelection()) {
                int cx = x + fm.stringWidth(shown.substring(0, caret));
                g.setColor(Color.black);
                g.drawLine(cx, top, cx, top + fm.height() - 1);
            }
        }
        g.popState();
    }

    private void drawWrapped(Graphics g, FontMetrics fm, Rect in)
    {
        String shown = shownText();
        int room = in.width - 4;
        int y = in.y + 2;
        g.setColor(textColor);
        int start = 0;
        while (true) {
            int end = TextView.lineEnd(fm, shown, start, room);
            String line = shown.substring(start, end);
            while (line.endsWith(" ") || line.endsWith("\n"))
                line = line.substring(0, line.length() - 1);
            int lw = fm.stringWidth(line);
            int x = in.x + 2;
            if (justification == Graphics.CENTERED)
                x = in.x + (in.width - lw) / 2;
            else if (justification == Graphics.RIGHT_JUSTIFIED)
                x = in.x + in.width - 2 - lw;
            g.drawString(line, x, y + fm.ascent());
            y += fm.height();
            if (end >= shown.length())
                break;
            start = end;
        }
    }

    // ------------------------------------------------------------ clipboard

    static void putOnClipboard(String s)
    {
        localClipboard = s;
        try {
            Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection sel = new StringSelection(s);
            clip.setContents(sel, sel);
        } catch (Throwable t) {
            // no system clipboard: the local copy serves
        }
    }

    static String clipboardString()
    {
        try {
            Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable t = clip.getContents(null);
            if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor))
                return (String) t.getTransferData(DataFlavor.stringFlavor);
        } catch (Throwable t) {
            // fall back on the local copy
        }
        return localClipboard;
    }
}
