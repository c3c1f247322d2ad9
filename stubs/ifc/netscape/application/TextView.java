/*
 * Stand-in for the Netscape IFC class netscape.application.TextView,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

import java.awt.Cursor;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import netscape.util.Hashtable;
import netscape.util.Vector;

/**
 * Multi-line, word-wrapping, editable text in one font and colour, with a
 * caret, a selection, paragraph margins (TextParagraphFormat under the
 * default attribute "ParagraphFormatKey"), an owner told about editing and
 * a filter asked about every key. The view's height follows its text (at
 * least the height of the ScrollView it sits in). It handles "cut", "copy",
 * "paste", "selectAll" and the program's "setFont" (a FontChange) sent along
 * the application target chain. Archived (Archiver/Unarchiver) as its text,
 * font, colours, margins, flags and bounds.
 */
public class TextView extends View implements Target, Externalizable
{
    private static final long serialVersionUID = 1L;

    static final String BLINK = "TextView.blink";
    static final String PARAGRAPH_FORMAT_KEY = "ParagraphFormatKey";

    private String text = "";
    private Font font;
    private Color textColor = Color.black;
    private Color backgroundColor = Color.white;
    private Color caretColor = Color.black;
    private boolean transparent;
    private boolean editable = true;
    private TextParagraphFormat format = new TextParagraphFormat();
    private TextViewOwner owner;
    private TextFilter filter;

    private int anchor;
    private int caret;
    private int[] starts = new int[8];
    private int[] ends = new int[8];
    private boolean[] firsts = new boolean[8];
    private int lineCount;
    private int lineHeight;
    private int formattedWidth = -1;
    private boolean focused;
    private boolean caretOn;
    private boolean tracking;
    private int goalX = -1;
    private Timer blinkTimer;

    public TextView()
    {
        this(0, 0, 0, 0);
    }

    public TextView(int x, int y, int width, int height)
    {
        super(x, y, width, height);
    }

    /** The string with "\r\n" and lone '\r' turned into '\n'. */
    public static String stringWithoutCarriageReturns(String string)
    {
        if (string == null || string.indexOf('\r') < 0)
            return string;
        StringBuffer b = new StringBuffer(string.length());
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c != '\r')
                b.append(c);
            else if (i + 1 >= string.length() || string.charAt(i + 1) != '\n')
                b.append('\n');
        }
        return b.toString();
    }

    // ------------------------------------------------------------ properties

    public void setString(String string)
    {
        text = string == null ? "" : string;
        anchor = caret = Math.min(caret, text.length());
        reformat();
        setDirty(true);
    }

    public String string()
    {
        return text;
    }

    public int length()
    {
        return text.length();
    }

    public void setEditable(boolean flag)
    {
        editable = flag;
        if (!flag)
            stopBlinking();
        else if (focused)
            startBlinking();
        setDirty(true);
    }

    public void setFont(Font font)
    {
        this.font = font;
        reformat();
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

    public void setCaretColor(Color color)
    {
        caretColor = color;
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

    public void setOwner(TextViewOwner owner)
    {
        this.owner = owner;
    }

    public void setFilter(TextFilter filter)
    {
        this.filter = filter;
    }

    /** A new table holding a copy of the paragraph format under "ParagraphFormatKey". */
    public Hashtable defaultAttributes()
    {
        Hashtable attributes = new Hashtable();
        attributes.put(PARAGRAPH_FORMAT_KEY, format.clone());
        return attributes;
    }

    public void addDefaultAttribute(String key, Object value)
    {
        // Only a TextParagraphFormat under "ParagraphFormatKey" is taken in this stub, and any
        // other key or value is dropped without effect. IFC's TextView keeps other default
        // attributes too, such as its font and text colour, in its default-attribute table.
        if (PARAGRAPH_FORMAT_KEY.equals(key) && value instanceof TextParagraphFormat) {
            format = (TextParagraphFormat) ((TextParagraphFormat) value).clone();
            reformat();
            setDirty(true);
        }
    }

    public void selectRange(Range range)
    {
        int length = text.length();
        anchor = Math.max(0, Math.min(range.index, length));
        caret = Math.max(anchor, Math.min(range.index + range.length, length));
        goalX = -1;
        caretOn = true;
        selectionChanged();
        scrollToCaret();
        setDirty(true);
    }

    private boolean hasSelection()
    {
        return anchor != caret;
    }

    /** One rect per line the range touches, in this view's coordinates. */
    public Vector rectsForRange(Range range)
    {
        ensureLayout();
        FontMetrics fm = new FontMetrics(font());
        int length = text.length();
        int start = Math.max(0, Math.min(range.index, length));
        int end = Math.max(start, Math.min(range.index + range.length, length));
        Vector rects = new Vector();
        int first = lineForIndex(start);
        int last = lineForIndex(end);
        if (last > first && end == starts[last])
            last--;
        for (int i = first; i <= last; i++) {
            int ls = starts[i];
            int a = Math.max(start, ls);
            int b = Math.max(a, Math.min(end, visibleEnd(i)));
            int x = lineX(i);
            int x1 = x + fm.stringWidth(text.substring(ls, Math.min(a, visibleEnd(i))));
            int x2 = x + fm.stringWidth(text.substring(ls, b));
            rects.addElement(new Rect(x1, i * lineHeight, x2 - x1, lineHeight));
        }
        return rects;
    }

    /** The current width, and the height of all the lines. */
    public Size minSize()
    {
        ensureLayout();
        return new Size(width(), Math.max(1, lineCount) * lineHeight);
    }

    public int cursorForPoint(int x, int y)
    {
        return Cursor.TEXT_CURSOR;
    }

    public void didSizeBy(int dw, int dh)
    {
        super.didSizeBy(dw, dh);
        if (dw != 0)
            reformat();
    }

    // ------------------------------------------------------------ layout

    /** Breaks the text into lines, then fits the view's height to them. */
    void reformat()
    {
        layoutLines();
        fitHeight();
    }

    /** Height = the text's height, at least the ScrollView's height when inside one. */
    void fitHeight()
    {
        ensureLayout();
        int h = Math.max(1, lineCount) * lineHeight;
        View parent = superview();
        if (parent instanceof ScrollView)
            h = Math.max(h, parent.height());
        if (h != height())
            sizeTo(width(), h);
    }

    private void ensureLayout()
    {
        if (formattedWidth != width())
            layoutLines();
    }

    private void layoutLines()
    {
        FontMetrics fm = new FontMetrics(font());
        lineHeight = Math.max(1, fm.height());
        formattedWidth = width();
        lineCount = 0;
        int length = text.length();
        int start = 0;
        boolean first = true;
        while (true) {
            int room = formattedWidth - format.leftMargin - format.rightMargin
                    - (first ? format.leftIndent : 0);
            int end = lineEnd(fm, text, start, room);
            addLine(start, end, first);
            if (end >= length) {
                if (length > 0 && text.charAt(length - 1) == '\n')
                    addLine(length, length, true);
                break;
            }
            first = text.charAt(end - 1) == '\n';
            start = end;
        }
    }

    private void addLine(int start, int end, boolean first)
    {
        if (lineCount == starts.length) {
            int[] s = new int[lineCount * 2];
            int[] e = new int[lineCount * 2];
            boolean[] f = new boolean[lineCount * 2];
            System.arraycopy(starts, 0, s, 0, lineCount);
            System.arraycopy(ends, 0, e, 0, lineCount);
            System.arraycopy(firsts, 0, f, 0, lineCount);
            starts = s;
            ends = e;
            firsts = f;
        }
        starts[lineCount] = start;
        ends[lineCount] = end;
        firsts[lineCount] = first;
        lineCount++;
    }

    /**
     * End (exclusive) of the line that starts at start: after a newline, after
     * the last space that fits in room pixels (spaces may hang past it), or
     * inside a word too long for a line.
     */
    static int lineEnd(FontMetrics fm, String s, int start, int room)
    {
        int length = s.length();
        int width = 0;
        int lastBreak = -1;
        for (int i = start; i < length; i++) {
            char c = s.charAt(i);
            if (c == '\n')
                return i + 1;
            width += fm.charWidth(c);
            if (c == ' ') {
                lastBreak = i + 1;
                continue;
            }
            if (width > room && i > start)
                return lastBreak > start ? lastBreak : i;
        }
        return length;
    }

    private int visibleEnd(int line)
    {
        int end = ends[line];
        if (end > starts[line] && text.charAt(end - 1) == '\n')
            end--;
        return end;
    }

    private int lineX(int line)
    {
        return format.leftMargin + (firsts[line] ? format.leftIndent : 0);
    }

    private int lineForIndex(int index)
    {
        int line = 0;
        for (int i = 0; i < lineCount; i++) {
            if (starts[i] <= index)
                line = i;
        }
        return line;
    }

    private int xForIndex(int index)
    {
        int line = lineForIndex(index);
        FontMetrics fm = new FontMetrics(font());
        int end = Math.min(index, visibleEnd(line));
        return lineX(line) + fm.stringWidth(text.substring(starts[line], Math.max(starts[line], end)));
    }

    private int indexForPoint(int x, int y)
    {
        ensureLayout();
        int line = y < 0 ? 0 : Math.min(lineCount - 1, y / lineHeight);
        return indexOnLine(line, x);
    }

    private int indexOnLine(int line, int x)
    {
        FontMetrics fm = new FontMetrics(font());
        int start = starts[line];
        int end = visibleEnd(line);
        int left = lineX(line);
        int before = 0;
        for (int i = start; i < end; i++) {
            int w = fm.charWidth(text.charAt(i));
            if (x < left + before + w / 2)
                return i;
            before += w;
        }
        if (end == ends[line] && line < lineCount - 1 && end > start && text.charAt(end - 1) == ' ')
            return end - 1;
        return end;
    }

    private Rect caretRect()
    {
        ensureLayout();
        int line = lineForIndex(caret);
        return new Rect(xForIndex(caret), line * lineHeight, 1, lineHeight);
    }

    private void scrollToCaret()
    {
        if (superview() != null)
            scrollRectToVisible(caretRect());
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
        boolean began = !focused;
        focused = true;
        takeFocus();
        if (editable)
            startBlinking();
        setDirty(true);
        if (began && owner != null && editable)
            owner.textEditingDidBegin(this);
    }

    public void stopFocus()
    {
        if (!focused)
            return;
        focused = false;
        tracking = false;
        stopBlinking();
        setDirty(true);
        if (owner != null && editable)
            owner.textEditingDidEnd(this);
    }

    public void pauseFocus()
    {
        stopBlinking();
        setDirty(true);
    }

    public void resumeFocus()
    {
        if (focused && editable)
            startBlinking();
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

    public void performCommand(String cmd, Object data)
    {
        if (BLINK.equals(cmd)) {
            if (!focused || rootView() == null) {
                stopBlinking();
            } else {
                caretOn = !caretOn;
                Rect r = caretRect();
                r.growBy(1, 0);
                draw(r);
            }
        } else if ("copy".equals(cmd)) {
            if (hasSelection())
                TextField.putOnClipboard(selectedText());
        } else if ("cut".equals(cmd)) {
            if (hasSelection() && editable) {
                TextField.putOnClipboard(selectedText());
                replaceSelection("");
            }
        } else if ("paste".equals(cmd)) {
            if (editable)
                replaceSelection(stringWithoutCarriageReturns(TextField.clipboardString()));
        } else if ("selectAll".equals(cmd)) {
            selectRange(new Range(0, text.length()));
        } else if ("setFont".equals(cmd) && data instanceof FontChange) {
            Range all = new Range(0, text.length());
            if (owner != null)
                owner.attributesWillChange(this, all);
            setFont(((FontChange) data).applyTo(font()));
            if (owner != null)
                owner.attributesDidChange(this, all);
        }
    }

    // ------------------------------------------------------------ keys

    public void keyDown(KeyEvent event)
    {
        if (filter != null && !filter.acceptsEvent(this, event, new Vector()))
            return;
        int key = event.key;
        boolean shift = event.isShiftKeyDown();
        ensureLayout();
        int length = text.length();
        int line = lineForIndex(caret);
        switch (key) {
        case KeyEvent.LEFT:
            moveCaret(hasSelection() && !shift ? Math.min(anchor, caret) : Math.max(0, caret - 1), shift);
            return;
        case KeyEvent.RIGHT:
            moveCaret(hasSelection() && !shift ? Math.max(anchor, caret) : Math.min(length, caret + 1), shift);
            return;
        case KeyEvent.UP:
        case KeyEvent.DOWN:
            if (goalX < 0)
                goalX = xForIndex(caret);
            int x = goalX;
            int target = key == KeyEvent.UP
                    ? (line > 0 ? indexOnLine(line - 1, x) : 0)
                    : (line < lineCount - 1 ? indexOnLine(line + 1, x) : length);
            moveCaret(target, shift);
            goalX = x;
            return;
        case KeyEvent.HOME:
            moveCaret(starts[line], shift);
            return;
        case KeyEvent.END:
            moveCaret(visibleEnd(line), shift);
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
        } else if (key == 10 || key == 13) {
            replaceSelection("\n");
        } else if (TextField.isTypedCharacter(event)) {
            replaceSelection(String.valueOf((char) key));
        }
    }

    private void moveCaret(int index, boolean extend)
    {
        caret = index;
        if (!extend)
            anchor = index;
        goalX = -1;
        caretOn = true;
        selectionChanged();
        scrollToCaret();
        setDirty(true);
    }

    private void replaceSelection(String s)
    {
        int start = Math.min(anchor, caret);
        int end = Math.max(anchor, caret);
        if (owner != null)
            owner.textWillChange(this, new Range(start, end - start));
        text = text.substring(0, start) + s + text.substring(end);
        anchor = caret = start + s.length();
        goalX = -1;
        caretOn = true;
        reformat();
        if (owner != null)
            owner.textDidChange(this, new Range(start, s.length()));
        selectionChanged();
        scrollToCaret();
        setDirty(true);
    }

    private String selectedText()
    {
        return text.substring(Math.min(anchor, caret), Math.max(anchor, caret));
    }

    private void selectionChanged()
    {
        if (owner != null)
            owner.selectionDidChange(this);
    }

    // ------------------------------------------------------------ mouse

    public boolean mouseDown(MouseEvent event)
    {
        takeFocus();
        int index = indexForPoint(event.x, event.y);
        if (event.clickCount() == 2) {
            anchor = index;
            while (anchor > 0 && isWordChar(text.charAt(anchor - 1)))
                anchor--;
            caret = index;
            while (caret < text.length() && isWordChar(text.charAt(caret)))
                caret++;
        } else if (event.clickCount() > 2) {
            int line = lineForIndex(index);
            anchor = starts[line];
            caret = visibleEnd(line);
        } else {
            caret = index;
            if (!event.isShiftKeyDown())
                anchor = index;
        }
        tracking = true;
        goalX = -1;
        caretOn = true;
        selectionChanged();
        setDirty(true);
        return true;
    }

    private static boolean isWordChar(char c)
    {
        return Character.isLetterOrDigit(c) || c == '\'' || c == '_';
    }

    public void mouseDragged(MouseEvent event)
    {
        if (!tracking)
            return;
        int index = indexForPoint(event.x, event.y);
        if (index != caret) {
            caret = index;
            selectionChanged();
            setDirty(true);
        }
        scrollToCaret();
    }

    public void mouseUp(MouseEvent event)
    {
        tracking = false;
    }

    // ------------------------------------------------------------ drawing

    public void drawView(Graphics g)
    {
        ensureLayout();
        int w = width();
        if (!transparent) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, w, height());
        }
        FontMetrics fm = new FontMetrics(font());
        Rect clip = g.clipRect();
        int selStart = Math.min(anchor, caret);
        int selEnd = Math.max(anchor, caret);
        boolean showSelection = focused && selEnd > selStart;
        g.setFont(font());
        for (int i = 0; i < lineCount; i++) {
            int top = i * lineHeight;
            if (clip != null && (top + lineHeight <= clip.y || top >= clip.y + clip.height))
                continue;
            int ls = starts[i];
            int le = visibleEnd(i);
            int x = lineX(i);
            if (showSelection && selStart < ends[i] && selEnd > ls) {
                int a = Math.max(selStart, ls);
                int b = Math.min(selEnd, le);
                int x1 = x + fm.stringWidth(text.substring(ls, a));
                int x2 = x + fm.stringWidth(text.substring(ls, Math.max(a, b)));
                if (selEnd > le && i < lineCount - 1)
                    x2 = Math.max(x2, w - format.rightMargin);
                g.setColor(Color.lightGray);
                g.fillRect(x1, top, x2 - x1, lineHeight);
            }
            g.setColor(textColor);
            g.drawString(text.substring(ls, le), x, top + fm.ascent());
        }
        if (focused && editable && caretOn && !hasSelection()) {
            Rect r = caretRect();
            g.setColor(caretColor);
            g.drawLine(r.x, r.y, r.x, r.y + r.height - 1);
        }
    }

    // ------------------------------------------------------------ archiving

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // This stub archives through java.io.Externalizable as a fixed sequence of values after a
        // leading format number, and readExternal must read them back in the same order. IFC views
        // are archived through netscape.util.Codable instead, which hands named fields to an
        // Encoder.
        out.writeInt(1);
        out.writeObject(text);
        out.writeObject(font().name());
        out.writeInt(font().style());
        out.writeInt(font().size());
        out.writeInt(textColor.rgb());
        out.writeInt(backgroundColor.rgb());
        out.writeInt(caretColor.rgb());
        out.writeInt(format.leftMargin);
        out.writeInt(format.rightMargin);
        out.writeInt(format.leftIndent);
        out.writeBoolean(editable);
        out.writeBoolean(transparent);
        out.writeInt(bounds.x);
        out.writeInt(bounds.y);
        out.writeInt(bounds.width);
        out.writeInt(bounds.height);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        in.readInt();
        text = (String) in.readObject();
        String name = (String) in.readObject();
        int style = in.readInt();
        font = Font.fontNamed(name, style, in.readInt());
        textColor = new Color(in.readInt());
        backgroundColor = new Color(in.readInt());
        caretColor = new Color(in.readInt());
        format.leftMargin = in.readInt();
        format.rightMargin = in.readInt();
        format.leftIndent = in.readInt();
        editable = in.readBoolean();
        transparent = in.readBoolean();
        int x = in.readInt();
        int y = in.readInt();
        int w = in.readInt();
        int h = in.readInt();
        setBounds(x, y, w, h);
        anchor = caret = text.length();
        layoutLines();
    }
}
