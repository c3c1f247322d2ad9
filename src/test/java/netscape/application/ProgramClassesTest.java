package netscape.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The program's own classes in the toolkit's package, on their own:
 * Picture's write lock and IconContainerView.
 */
public class ProgramClassesTest
{
    /** A writer interrupted while it waits for the lock still waits for it. */
    @Test
    public void pictureWriteLockHoldsAgainstAnInterrupt() throws Exception
    {
        final Picture p = new Picture();
        final boolean[] writing = new boolean[1];
        p.startWriting();
        Thread second = new Thread() {
            public void run()
            {
                p.startWriting();
                writing[0] = true;
            }
        };
        second.start();
        // Waits until the second thread blocks in startWriting before it is interrupted.
        while (second.getState() != Thread.State.WAITING)
            Thread.sleep(10);
        second.interrupt();
        second.join(500);
        // Half a second after the interrupt, it still has not got the lock.
        assertFalse(writing[0]);
        p.finishWriting();
        second.join(5000);
        // After finishWriting it gets the lock.
        assertTrue(writing[0]);
    }

    /** One built with a place and size, and no owner, takes mouse events. */
    @Test
    public void iconContainerViewWithoutOwner()
    {
        IconContainerView v = new IconContainerView(0, 0, 100, 100);
        MouseEvent e = new MouseEvent(0, MouseEvent.MOUSE_DOWN, 5, 5, 0);
        // With no owner, the events must not throw, and mouseDown takes nothing.
        assertFalse(v.mouseDown(e));
        v.mouseDragged(e);
        v.mouseUp(e);
    }
}
