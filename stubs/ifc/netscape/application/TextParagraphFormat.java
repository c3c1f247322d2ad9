/*
 * Stand-in for the Netscape IFC class netscape.application.TextParagraphFormat,
 * written on java.awt from the program's callers (not from IFC's sources).
 */
package netscape.application;

/**
 * Paragraph margins of a TextView, in pixels: every line starts at the left
 * margin, the first line of a paragraph a further left indent in, and lines
 * wrap at the right margin (measured from the view's right edge).
 */
public class TextParagraphFormat implements Cloneable
{
    int leftMargin;
    int rightMargin;
    int leftIndent;

    public TextParagraphFormat()
    {
    }

    public void setLeftMargin(int margin)
    {
        leftMargin = margin;
    }

    public int leftMargin()
    {
        return leftMargin;
    }

    public void setRightMargin(int margin)
    {
        rightMargin = margin;
    }

    public int rightMargin()
    {
        return rightMargin;
    }

    public void setLeftIndent(int indent)
    {
        leftIndent = indent;
    }

    public Object clone()
    {
        TextParagraphFormat copy = new TextParagraphFormat();
        copy.leftMargin = leftMargin;
        copy.rightMargin = rightMargin;
        copy.leftIndent = leftIndent;
        return copy;
    }
}
