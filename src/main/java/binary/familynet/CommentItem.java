/*
 * Builds a media item of the comment type from a rectangle, and appends comments to its media
 * data.
 */
package binary.familynet;

import netscape.application.Rect;

/** 
A media item holding a list of comments.
 */
public class CommentItem extends MediaItem {    

    public CommentItem (final int x,final int y,final int w,final int h)
    {
	super(MediaItem.COMMENT_MEDIA, new Rect(x, y, w, h));
    }

    public CommentItem(final Rect r)
    {
	super(MediaItem.COMMENT_MEDIA, r);
    }

    public void addComment(final Comment c)
    {
	addNewMediaData(c);
    }
}
