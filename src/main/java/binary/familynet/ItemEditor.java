/*
 * Base view for editing one MediaItem; it holds the item, an editable flag and the Target that is
 * told when the editor is clicked. newEditor picks the concrete subclass from the item's type, and
 * subclasses supply activate and saveData.
 */
package binary.familynet;

import netscape.application.ContainerView;
import netscape.application.MouseEvent;
import netscape.application.Rect;
import netscape.application.Target;

public abstract class ItemEditor extends ContainerView {

    private MediaItem item = null;
    private boolean editable = false;
	private Target owner = null;

	/**
	 * Both image and sound items get an ImageItemEditor. A type outside the five listed cases
	 * returns null, leaving that case to the caller.
	 */
	public static ItemEditor newEditor(Target newOwner, MediaItem newItem) {
		int type = newItem.getType();
		ItemEditor retEditor = null;
		switch (type) {
			case MediaItem.IMAGE_MEDIA:
				retEditor = new ImageItemEditor(newOwner, newItem);
				break;
			case MediaItem.SOUND_MEDIA:
				retEditor = new ImageItemEditor(newOwner, newItem);
				break;
			case MediaItem.TEXT_MEDIA:
				retEditor = new TextItemEditor(newOwner, newItem);
				break;
			case MediaItem.COMMENT_MEDIA:
				retEditor = new CommentItemEditor(newOwner, newItem);
				break;
			case MediaItem.TITLE_MEDIA:
				retEditor = new TitleItemEditor(newOwner, newItem);
				break;
		}
		return retEditor;
	}

    public ItemEditor(Target newOwner, Rect r, MediaItem it) {

        super(r);
        item = it;
		owner = newOwner;
    }

	/**
	 * Returning true claims the press, so this view also gets the matching mouseUp, which sends
	 * "Editor Clicked" to the owner with this editor as sender.
	 */
	public boolean mouseDown(MouseEvent event) {
		return true;
	}
	
	public void mouseUp(MouseEvent event) {
		owner.performCommand("Editor Clicked", this);
	}
	
	public void close() {
	}
	
	public void show() {
	}
	
	protected abstract void activate();
	public abstract void saveData();
	
    public void setEditable(boolean _editable) {
        editable = _editable;
    }
    
    public boolean getEditable() {
        return editable;
    }

    protected MediaItem getMediaItem() {
        return item;
    }

	protected Target getOwner() {
		return owner;
	}
}
