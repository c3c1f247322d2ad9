/*
 * Shows one comment as a bold "name: " label followed by the comment text in a transparent body
 * view. The body's first line is indented past the name, so the text runs on right after it. The
 * view resizes itself to match the body and, once it has a target, tells that target with a
 * "resize" command.
 */
package binary.familynet;

import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.Font;
import netscape.application.Range;
import netscape.application.Rect;
import netscape.application.Target;
import netscape.application.TextParagraphFormat;
import netscape.application.TextView;
import netscape.util.Vector;

public class CommentView extends ContainerView
{
    private Comment theComment;
    private TextView nameField;
    private CommentViewBody bodyField;
    
    private Target eventTarget = null;
    private int theLength = 0;
    
    /** Create a new view for the comment with a fixed width  */
    public CommentView(Comment c, int width)
    {
	setBorder(null);
	setBackgroundColor(Color.white);
	// The label starts 1000 pixels wide so the name is laid out on one line before it is measured.
	nameField = new TextView(0,0,1000,1); //dummy width and height
	nameField.setString(c.getMember().getUserName() + ": ");
	nameField.sizeToMinSize();
	Font regFont = nameField.font();  
	Font aFont = new Font(regFont.name(), Font.BOLD, regFont.size());
	nameField.setFont(aFont);
	Range aRange = new Range(0, nameField.length());
	Vector rects = nameField.rectsForRange(aRange);
	// The first rectangle of the full range gives the width of the bold name text; 3 pixels of
	// padding are added.
	Rect nameRect = (Rect)rects.elementAt(0);
	// size the nameField to the width of its text, so the body
	// starts right after the name
	int nameWidth = nameRect.width + 3;
	nameField.sizeTo(nameWidth, nameField.height());
	addSubview(nameField);

	bodyField = new CommentViewBody();
	TextParagraphFormat pF = (TextParagraphFormat)bodyField.defaultAttributes().get(
      							"ParagraphFormatKey");
	pF.setLeftMargin(15);
	// With a left margin of 15, an indent of nameWidth - 14 starts the first line near nameWidth;
	// for a 60-pixel name, that is 15 + 46 = 61.
	pF.setLeftIndent(nameWidth - 14);   
	bodyField.addDefaultAttribute("ParagraphFormatKey", pF);
	addSubview(bodyField); // add this later to draw on top
	// The body starts at zero size and grows by the given width; its height then follows its text.
	bodyField.sizeBy(width, 0);
    	bodyField.setString(TextView.stringWithoutCarriageReturns(c.getString()));
        
	theComment = c;
    }

    public void setTarget(Target t)
    {
	eventTarget = t;
    }

    /**
     * Before a target is set, size changes are neither passed to super nor reported. Once a target
     * is set, the parent panel can recompute its height.
     */
    public void didSizeBy(int dw, int dh) 
    { 
	if (eventTarget != null) {
	    super.didSizeBy(dw, dh);
	    eventTarget.performCommand("resize", this);
	}
    }

    protected Comment getComment()
    {
	return theComment;
    }

    /**
     * Copies the edited body text back into the Comment; this must run before the comment is
     * saved.
     */
    protected void setCommentString()
    {
	theComment.setString(bodyField.string());
    }
    
    /**
     * Called by the body when it resizes, so this view's bounds follow the text height.
     */
    protected void adjustSize()
    {
	setBounds(bodyField.bounds());
    }

    public void setFocusedView()
    {
	bodyField.setFocusedView();
    }


    protected void setEditable(boolean value)
    {
	bodyField.setEditable(value);
    }
    
    public void setCaretColor(final Color c)
    {
	bodyField.setCaretColor(c);
    }

}
