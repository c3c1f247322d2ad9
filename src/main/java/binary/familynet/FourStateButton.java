/*
 * Image button that swaps among normal, rollover and disabled pictures and keeps its own enabled
 * flag in step with the Button's; the pressed picture is the Button's alt image.
 */
package binary.familynet;

import java.awt.Toolkit;

import netscape.application.Button;
import netscape.application.Image;
import netscape.application.MouseEvent;

class FourStateButton extends Button {
    private boolean enabled = true;
    private Image enabledImage, disabledImage, rolloverImage;

    FourStateButton(int onX, int onY, int width, int height) {
	super(onX, onY, width, height);
    }

    public void setDisabledImage(Image i) {
	disabledImage = i;
    }

    public void setRolloverImage(Image i) {
	rolloverImage = i;
    }

    /**
     * The image given here is remembered so mouseExited and setEnabled(true) can restore it after
     * a rollover or disabled image.
     */
    public void setImage(Image i) {
	enabledImage = i;
	super.setImage(i);
    }

    public void setEnabled(boolean b) {
	enabled = b;

	if (b) {
	    super.setEnabled(b);
	    super.setImage(enabledImage);
	    } else {
		super.setImage(disabledImage);
		super.setEnabled(b);
	    }
    }

    public void mouseEntered(MouseEvent e) {
	if (enabled){
	    super.setImage(rolloverImage);
	    setDirty(true);
	    super.mouseEntered(e);
	}
    }

    public void mouseExited(MouseEvent e) {
	if (enabled){
	    super.setImage(enabledImage);
	    setDirty(true);
	    super.mouseExited(e);
	}
    }

    /**
     * A disabled button beeps but still passes the press on to Button and reports the event as
     * handled.
     */
    public boolean mouseDown(MouseEvent e) {
        if (!enabled) {
            Toolkit.getDefaultToolkit().beep();
        }
        super.mouseDown(e);
        return true;
    }

    public void mouseUp(MouseEvent e) {
	super.mouseUp(e);
    }
}
