/*
 * A four-state button that also serves as a drop target, accepting only drags whose source is an
 * instance of the class set with setDragAcceptType. It lights up while a drag is over it and, on a
 * matching drop, sends its command to its target with the drag source as the argument.
 */
package binary.familynet;

import netscape.application.DragDestination;
import netscape.application.DragSession;
import netscape.application.DragSource;
import netscape.application.DragWell;

public class DragTargetButton extends FourStateButton implements DragDestination {
	/**
	 * Null, the default, makes the button refuse every drag.
	 */
	Class acceptClass = null;

	public DragTargetButton(int x, int y, int width, int height) {
		super(x,y,width,height);
	}

	public void setDragAcceptType(Class clazz) {
		acceptClass = clazz;
	}

	public DragDestination acceptsDrag(DragSession session, int x, int y) {
		boolean rc = false;
		if (acceptClass != null) {
			DragSource source = session.source();
			if (acceptClass.isInstance(source)) rc = true;
		}
		return rc ? this : null;
	}

	public boolean dragDropped(DragSession session) {
		boolean rc = false;
		if (acceptClass != null) {
			DragWell source = (DragWell) session.source();
			if (acceptClass.isInstance(source)) {
				setHighlighted(false);
				if (target() != null) target().performCommand(command(), source);
				rc = true;
			}
		}
		setHighlighted(false);
		return rc;
	}

	public boolean dragEntered(DragSession session) {
		setHighlighted(true);
		return true;
	}

	public boolean dragMoved(DragSession session) {
		return true;
	}

	public void dragExited(DragSession session) {
		setHighlighted(false);
	}

}
