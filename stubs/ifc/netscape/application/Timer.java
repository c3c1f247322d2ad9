/*
 * Stand-in for the Netscape IFC class netscape.application.Timer,
 * written on java.awt from the program's callers (not from IFC's sources).
 * The controls use it for auto-repeat, caret blinking and drag animation.
 */
package netscape.application;

/**
 * Sends its command to its target every delay milliseconds, on the
 * application's event loop (through Application.performCommandLater).
 * A tick is not posted while the previous one is still waiting.
 */
public class Timer implements Target
{
    private static java.util.Timer clock;

    private Target target;
    private String command;
    private int delay;
    private int initialDelay;
    private boolean repeats = true;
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

    public void setRepeats(boolean flag)
    {
        repeats = flag;
    }

    public synchronized boolean isRunning()
    {
        return task != null;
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
        if (repeats)
            clock.schedule(task, Math.max(1, initialDelay), Math.max(1, delay));
        else
            clock.schedule(task, Math.max(1, initialDelay));
    }

    public synchronized void stop()
    {
        if (task != null)
            task.cancel();
        task = null;
    }

    private void tick()
    {
        Application app = Application.application();
        synchronized (this) {
            if (task == null || pending)
                return;
            pending = true;
            if (!repeats)
                task = null;
        }
        if (app != null)
            app.performCommandLater(this, command, null);
        else
            performCommand(command, null);
    }

    /** Runs on the event loop: passes the tick on to the target. */
    public void performCommand(String cmd, Object data)
    {
        synchronized (this) {
            pending = false;
            if (task == null && repeats)
                return;
        }
        if (target != null)
            target.performCommand(command, this);
    }
}
