/*
 * Scroll group that wraps a CommentViewPanel. It builds one read-only CommentView for each Comment
 * in the item's media data and forwards the editor's add, close and scroll commands to that panel.
 */
package binary.familynet;

import binary.exceptions.Debug;

import netscape.application.Color;
import netscape.application.CommentPanelLayout;
import netscape.application.MouseEvent;
import netscape.application.Rect;
import netscape.application.ScrollGroup;
import netscape.application.Target;
import netscape.util.Vector;

/**
   Scroll group that holds the comment view panel of a comment item.
 */

public class CommentItemScrollGroup extends ScrollGroup 
implements Target
{
    private CommentViewPanel contentView;

    public CommentItemScrollGroup(MediaItem mi, int x, int y, int w, int h) 
    {
	super(x, y, w, h);
	setBackgroundColor(Color.white);
	// The vertical bar shows only when needed, and there is never a horizontal bar; content views
	// are made 20 pixels narrower than the group to leave room for the bar.
	setVertScrollBarDisplay(2); // vertical scroll bar when needed
	setHorizScrollBarDisplay(0);
	CommentPanelLayout olm =new CommentPanelLayout(0,1,0,10,0);
	contentView = new CommentViewPanel(x,y,w-20,10);
	contentView.setLayoutManager(olm);
	Vector v = mi.getMediaData();
	int len = v.size();
	if (len > 0) {
	    CommentView cv;
	    for (int i=0; i < len; i++) {
		// The views are as wide as the item's bounding rectangle minus 20. Each stored comment is
		// marked not dirty when its view is built.
		cv = new CommentView((Comment)v.elementAt(i), mi.getBoundingRect().width - 20);
		((Comment)v.elementAt(i)).setDirty(false);
		contentView.addCommentView(cv, false);
	    } 
 	    contentView.setTarget(this);
	}
	setContentView(contentView);
    }
    
    public void performCommand(String cmd, Object arg) {
	// The argument must be a Rect in content coordinates; it is scrolled into view.
	if (cmd.equals("scrollContentView")) {
	    Rect r = (Rect)arg;
	    scrollRectToVisible(r);
	} else if (cmd.equals("addcomment")) {
	    contentView.openNewComment ();
	} else if (cmd.equals("closecomment")) {
	    contentView.closeNewComment ();
	}
    }

    public void mouseUp(MouseEvent event)
    {
	Debug.out("CommentItemEditor got the mouseUp", 5);
    }

    /**
     * Passes the save through to the panel, which adds only the new comments to the item.
     */
    protected void saveComments(CommentItem ci)
    {
	contentView.saveComments(ci);
    }


}
