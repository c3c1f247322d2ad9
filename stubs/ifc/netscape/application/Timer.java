/*
 * Stand-in for the Netscape IFC class netscape.application.Timer,
 * written on java.awt from the program's callers (not from IFC's sources).
 * The controls use it for auto-repeat, caret blinking and drag animation.
 */
package netscape.application;

import java.awt.EventQueue;

/**
 * Sends its command to its target every delay milliseconds, on the event
 * loop (the AWT event thread). A tick is not posted while the previous one
 * is still waiting.
 */
public class Timer implements Runnable
{
    private static java.util.Timer clock;

    private Target target;
    private String command;
    private int delay;
    private int initialDelay;
    private java.util.TimerTask task;
    private boolean pending;

    public Timer(Target target, String command, int delay)
    {
        this.target = target;
        this.command = command;
        this.delay = delay;
        this.initialDelay = delay;
    }

    public void setInitialDelay(int delay)
    {
        initialDelay = delay;
    }

    public synchronized void start()
    {
        if (task != null)
            return;
        synchronized (Timer.class) {
            if (clock == null)
                clock = new java.util.Timer("IFC timer", true);
        }
        task = new java.util.TimerTask() {
            public void run() {
                tick();
            }
        };
        pending = false;
        clock.schedule(task, Math.max(1, initialDelay), Math.max(1, delay));
    }

    public synchronized void stop()
    {
        if (task != null)
            task.cancel();
        task = null;
    }

    private synchronized void tick()
    {
        if (task == null || pending)
            return;
        pending = true;
        EventQueue.invokeLater(this);
    }

    /** On the event thread: passes the tick on to the target unless stopped meanwhile. */
    public void run()
    {
        synchronized (this) {
            pending = false;
            if (task == null)
                return;
        }
        target.performCommand(command, this);
    }
}
