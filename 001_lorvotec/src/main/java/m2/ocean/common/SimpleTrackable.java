/*
 * Holds a progress fraction and a ready flag, both read and written under one monitor. After each
 * change it calls runLater on its listener list outside that monitor. Once makeReady has run,
 * getProgress reports 1.0 whatever fraction was stored.
 */
package m2.ocean.common;

public class SimpleTrackable implements Trackable
{

    private final ListenerProcList listeners = new ListenerProcList();
    private Monitor lock = new Monitor();
    private double progress;
    private boolean ready;

    public ListenerProcList getListeners()
    {
        return listeners;
    }

    public double getProgress()
    {
        synchronized (lock)
            {
                if (ready)
                    return 1.0;
                return progress;
            }
    }

    public boolean isReady()
    {
        synchronized (lock)
            {
                return ready;
            }
    }

    public void makeReady()
    {
        synchronized (lock)
            {
                ready = true;
            }
        listeners.runLater();
    }

    public void setProgress(double p)
    {
        synchronized (lock)
            {
                // Clamps into [0, 1]: 1.7 becomes 1.0 and -0.2 becomes 0.0. NaN passes through
                // unchanged, because Math.max and Math.min both return NaN for it.
                progress = Math.min(1.0, Math.max(0.0, p));
            }
        listeners.runLater();
    }
}
