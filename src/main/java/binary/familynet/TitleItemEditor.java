/*
 * Single-line title variant of the text editor, built without a scroll group and with its own
 * placeholder picture. As key filter it accepts a printable character only while the measured text
 * plus that character still fits the view width. Return and Tab are refused, and editing keys are
 * allowed.
 */
package binary.familynet;

import netscape.application.Application;
import netscape.application.Font;
import netscape.application.FontMetrics;
import netscape.application.KeyEvent;
import netscape.application.Picture;
import netscape.application.Range;
import netscape.application.Rect;
import netscape.application.Target;
import netscape.util.Vector;

public class TitleItemEditor extends TextItemEditor {

	private int spaceinRect =  22;
	private int sofarinRect = 0;
	private Range titleRange;
	
    public TitleItemEditor(Target target, MediaItem item) {
        // Passing false means no scroll group, so the text defaults to blue with a right margin of
        // 6.
        super(target, item, false);
    }

	protected void setClickImage() {
		setImage(Picture.pictureFromImage(((MainApp) Application.application()).getLoader().getImage("images/Bulletin Editor/Media Items/addtitlebox.gif")));
	}

	protected void createTextField(String text) {
		super.createTextField(text);
		titleRange = new Range(0,textview.width()); 
		textview.rectsForRange(titleRange);
		textview.sizeTo(textview.width(),textview.height()); 
	}
		
	// true if the typed character still fits on the single title line
	private boolean widthCounter(KeyEvent event) {
		// Measures only the first rectangle of the text, plus 3, and adds the new character's
		// width. It accepts if the total is below the view width minus 12. In a 200-wide view with
		// a 170-wide text rect, a 10-px char gives 183, which is below 188 and accepted. A 16-px
		// char gives 189 and is rejected.
		int inRect = 0;
		Font myfont = textview.font();
		FontMetrics fm = new FontMetrics(myfont);
		int charWidth = fm.charWidth(event.key);


		Range fullStringRange = new Range(0,textview.width());
		Vector fullRectVector = textview.rectsForRange(fullStringRange);
		if (textview.length()>0) {
			Rect fullRect = (Rect) fullRectVector.elementAt(0);	
			inRect = fullRect.width+3;	
			
		} else {
			inRect = 0;
		}
		if (inRect + charWidth < textview.width()-12) {
			return true;
		} else {
			return false;
		} 
	}

	public boolean acceptsEvent(Object item, KeyEvent event, Vector vector) {
		if (getEditable()) {
			// Printable keys depend on the width check. Backspace and Delete are always allowed,
			// Return, Tab and BackTab are refused, and every other key passes while editable.
			if (event.isPrintableKey()&&widthCounter(event)) {
				return true;
			} else if(event.isPrintableKey()&&!widthCounter(event)) {
				return false;
			} else if(event.isBackspaceKey() || event.isDeleteKey()) {
			return true;
			} else if(event.isReturnKey()) {
				return false;
			} else if (event.isTabKey()||event.isBackTabKey()) {
				return false;
			} else {
				return true;
			}
			
		} else {
			return false;
		}
	}

    
}
