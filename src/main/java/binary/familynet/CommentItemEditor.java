package binary.familynet;

import netscape.application.Button;
import netscape.application.Font;
import netscape.application.Graphics;
import netscape.application.Rect;
import netscape.application.Target;
import netscape.application.TextField;

/**
   An editor for comment items.
   Shows the item's comments in a scroll group,
   with a button to add a comment and a button to close editing.
 */

public class CommentItemEditor extends ItemEditor 
{
    private CommentItemScrollGroup scrollingPanel;

    public CommentItemEditor(final Target target, MediaItem mi)
    {
	// The item is edited directly, not a copy of it.
	super(target, mi.getBoundingRect(), mi);
	final Rect boundRect = mi.getBoundingRect();
	// The panel leaves a 1-pixel edge and a 22-pixel strip at the bottom for the buttons; a
	// 200x150 item gives a 198x128 panel.
	scrollingPanel = new CommentItemScrollGroup(mi, 1, 1, 
						boundRect.width-2, 
						boundRect.height-22 );
	addSubview(scrollingPanel);

	// add buttons
	Button newCommentButton = new Button(1, boundRect.height-21, 40, 20);
	newCommentButton.setTitle("Add");
	// The buttons send their commands to the scroll group, which passes them on to its panel.
	newCommentButton.setTarget(scrollingPanel);
	newCommentButton.setCommand("addcomment");

	Button commentOkButton = new Button(boundRect.width-41, boundRect.height -21, 40, 20);
	commentOkButton.setTitle("Done");
	commentOkButton.setTarget(scrollingPanel);
	commentOkButton.setCommand("closecomment");

	TextField title = TextField.createLabel("Comments");
	title.moveTo(boundRect.width / 2-40, boundRect.height -25);
	title.setFont(Font.fontNamed("Helvetica", Font.BOLD, 14));

	title.setTransparent(true);
	title.sizeBy(30, 14);
	addSubview(title);
	addSubview(newCommentButton);
	addSubview(commentOkButton);
    }

    public void drawView(Graphics g) 
    {
	super.drawView(g);
	// Subviews are drawn after the editor's own drawing so they appear on top.
	drawSubviews(g);
    }


    protected void activate() 
    {
	;
    }

    public void saveData()
    { 
        // Only comments added since loading that have text are stored in the item.
        scrollingPanel.saveComments((CommentItem)getMediaItem()); 
    }
}
