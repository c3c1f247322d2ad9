/*
 * Holds the stack of CommentViews for one comment item and keeps its own height equal to their
 * total height. It opens at most one new, editable comment for the current member, and locks it
 * again on close. When saving, it adds to the item only the views beyond the item's existing data
 * that have text.
 */
package binary.familynet;

import binary.fsi.ServiceRegistry;

import netscape.application.Application;
import netscape.application.Color;
import netscape.application.ContainerView;
import netscape.application.MouseEvent;
import netscape.application.Target;
import netscape.application.View;
import netscape.util.Vector;

public class CommentViewPanel extends ContainerView 
implements Target
{  
    private Target eventTarget;
    private int commentTotalHeight = 10;
    /**
     * Guards resizeContentView against being re-entered while it changes this panel's bounds.
     */
    private boolean resizing = false;
    private boolean newCommentOpen = false;
    private CommentView newView = null;

    public CommentViewPanel (final int x, final int y, final int w, final int h)
    {
	super(x, y, w, h);
        setBorder(null);//no border for the canvas
	setBackgroundColor(Color.white); // white background
    }

    public void addCommentView(CommentView cv, boolean isEditable)
    {
	addSubview(cv);
	cv.setTarget(this);
	cv.setEditable(isEditable);
	resizeContentView();
    }
    
    /** Set the event target */
    public void setTarget(Target aTarget) {
	eventTarget = aTarget; 
    }	
	
    /**
     * A click on the panel opens a new comment.
     */
    public void mouseUp(MouseEvent evt)
    {
	openNewComment();
    }
	    
    public void performCommand(String cmd, Object arg) {
	if (cmd.equals("resize")) {  
	    resizeContentView();
        } else {
	    // Any command other than "resize" opens a new comment.
	    openNewComment();
	}
    }

    protected void openNewComment() 
    {
	// Closing first commits any comment still open, so only one view is editable at a time.
	closeNewComment();
	MainApp app = (MainApp)Application.application();
	ServiceRegistry sR = app.getServiceRegistry();
	// The new comment's author is the current member of the directory held by the service
	// registry.
	MemberDirectory mD = sR.getMemberDirectory();
	Member me = mD.getCurrentMember();
	Comment tempComment = new Comment(me);
	newView = new CommentView(tempComment, width());
	addCommentView(newView, true);
	scrollRectToVisible(newView.bounds());
	newView.setFocusedView();
	newView.setCaretColor(Color.black);
	newCommentOpen = true;
    }

    protected void closeNewComment()
    {
	// The new view is locked, its caret is hidden against the white background and its text is
	// copied into its Comment.
	if (newCommentOpen && newView != null) {
	    newView.setEditable(false);
	    newView.pauseFocus();
	    newView.setCaretColor(Color.white);
	    newView.setCommentString();
        }
	newCommentOpen = false;
    }

    private void resizeContentView()
    {
	if (!resizing) {
	    resizing = true;
	    // Height is 10 plus each view's height plus 10; for views 30 and 40 tall, 10 + 40 + 50 =
	    // 100.
	    commentTotalHeight = 10;
	    View tempView;
	    Vector tempVector = subviews();
	    int numComs = tempVector.size();
	    for (int i = 0; i < numComs; i++) {
		tempView = (CommentView)tempVector.elementAt(i);
		commentTotalHeight = commentTotalHeight + tempView.height() + 10;
	    }
	    setBounds(1, 1, bounds().width, commentTotalHeight);
	    resizing = false;
	}
    }

    protected void saveComments(CommentItem ci)
    {
	// Commit any comment still being edited
	closeNewComment();
	Vector mediaDataVector = ci.getMediaData();
	Vector viewVector = subviews();
	int mediaLen = mediaDataVector.size();
	int viewLen = viewVector.size();
	CommentView cV;
	Comment aComment;
	String tempStr;
	// Views for stored comments were added first, so views at index mediaLen and beyond are the
	// new ones; comments left empty are not added.
	if (viewLen > mediaLen) {
	    for (int i=mediaLen; i < viewLen; i++) {
		cV = (CommentView)viewVector.elementAt(i);
		aComment = cV.getComment();
		tempStr = aComment.getString();
		if (tempStr.length() > 0)
		    ci.addComment(aComment);
	    }	
        }
    }
}
