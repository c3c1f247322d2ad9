/*
 * Chooses scroll bars by item type: the bulletin type keeps the inherited ones, and any other type
 * gets a one-pixel-thick PostitScrollBar spanning the group's bounds.
 */
package netscape.application;

public class TextItemScrollGroup extends ScrollGroup {
	public static final int POSTIT_TYPE = 0;
	public static final int BULLETIN_TYPE = 1;
	/**
	 * Static, so the last type set by any call applies to every instance.
	 */
	private static int type = -1;

	public static TextItemScrollGroup getTISG(int x, int y, int width,
			int height, int itemType) {
		// Sets the type before the superclass constructor runs, not after it.
		setType(itemType);
		return new TextItemScrollGroup(x, y, width, height, itemType);
	}

	private static void setType(int tp) {
		type = tp;
	}

	public TextItemScrollGroup(int x, int y, int width, int height, int itemType) {
		super(x, y, width, height);
		type = itemType;
	}

	public void drawView(Graphics g) {
	}

	public ScrollBar getScrollBar() {
		return this.vertScrollBar;
	}

	protected ScrollBar createScrollBar(boolean horizontal) {
		ScrollBar scrollBar;
		if (type == BULLETIN_TYPE)
			scrollBar = super.createScrollBar(horizontal);
		else if (horizontal)
			scrollBar = new PostitScrollBar(0, 0, this.bounds.width, 1, ScrollBar.HORIZONTAL);
		else {
			scrollBar = new PostitScrollBar(0, 0, 1, this.bounds.height, ScrollBar.VERTICAL);
		}
		return scrollBar;
	}
}
