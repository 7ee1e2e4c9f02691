/*
 * Funnels posted Runnables onto the AWT event thread through a single instance. Posts are queued
 * under a lock, and a fired flag keeps at most one dispatch step pending on the EventQueue. That
 * step runs one queued Runnable and reschedules itself until the queue is empty.
 */
package m2.ocean.common;

import java.awt.EventQueue;

public class AwtQueue
        extends ProcDispatcher
{
    public static final AwtQueue INSTANCE = new AwtQueue();
    private final Monitor lock = new Monitor();
    private final RunnableList list = new RunnableList();
    private boolean fired;

    private AwtQueue()
    {
    }

    public /*impure*/ void postProc(final Runnable proc)
    {
        synchronized (this.lock)
        {
            this.list.put(proc);
            if (!this.fired)
            {
                this.fired = true;
                fire();
            }
        }
    }

    private /*impure*/ void fire()
    {
        EventQueue.invokeLater
                (
                        new Runnable()
                        {
                            public void run()
                            {
                                dispatcherProc();
                            }
                        }
                );
    }

    private /*impure*/ void dispatcherProc()
    {
        final Runnable r;
        synchronized (this.lock)
        {
            if (this.list.empty())
            {
                this.fired = false;
                return;
            }
        }
        // Scheduling the next step before running r means an exception thrown by r does not stop
        // later Runnables from being dispatched.
        fire();
        synchronized (this.lock)
        {
            if (this.list.empty())
                return;
            r = this.list.get();
        }
        r.run();
    }

    public static /*impure*/ void post(final Runnable proc)
    {
        INSTANCE.postProc(proc);
    }

    public static /*pure*/ boolean isDispatchThread()
    {
        return EventQueue.isDispatchThread();
    }
}
