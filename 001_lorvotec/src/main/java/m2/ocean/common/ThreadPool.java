/*
 * Keeps two static pools of reusable worker threads, "Std" at thread priority 5 and "Low" at
 * priority 1, and runs each submitted Runnable on an idle worker or a new one. A worker that
 * finishes a job parks itself on its pool's idle list and waits up to RECLAIM_DELAY ms for
 * another. If none arrives it closes and its thread ends. Jobs are handed over through
 * MyThread.nextJob under each worker's own monitor, while the idle list is guarded by a separate
 * monitor. The pools have no size limit: a new thread is made whenever no idle worker accepts the
 * job.
 */
package m2.ocean.common;

import ocean.common.LinkedList;

public class ThreadPool
{
    private static final boolean DEBUG_ON = false;
    private static final long RECLAIM_DELAY = 3000;

    private static final ThreadPool INSTANCE = new ThreadPool("Std", 5);
    private static final ThreadPool LOW_PRIORITY = new ThreadPool("Low", 1);

    private long genId()
    {
        synchronized (lastIdLock)
        {
            return ++lastId;
        }
    }

    private final String poolName;
    private Monitor lastIdLock = new Monitor();
    private long lastId;

    private final ThreadList threadList = new ThreadList();
    private final int priority;


    private class MyThread
    {
        private Monitor lock = new Monitor();
        private Thread thread;
        private Runnable nextJob;
        private final long id;

        public MyThread(Runnable r)
        {
            // Set before the thread starts, so the first goIlde call finds the job and returns it
            // without parking.
            nextJob = r;
            id = genId();
            thread = new Thread(new Runnable()
            {
                public void run()
                {
                    myThreadProc(MyThread.this);
                }
            });
            thread.setPriority(priority);
            thread.setName(toString());
            thread.start();
            debugInfo("created");
        }

        /**
         * A null thread means close already ran. A worker whose JVM thread has died is closed here
         * the moment that is noticed.
         */
        public boolean isAlive()
        {
            synchronized (lock)
            {
                if (thread == null)
                {
                    return false;
                }
                if (!thread.isAlive())
                {
                    close();
                    return false;
                }
                return true;
            }
        }

        public boolean start(Runnable r)
        {
            synchronized (lock)
            {
                // Only parked workers are handed jobs, and a parked worker always has an empty
                // slot.
                Err.ensure(nextJob == null);
                // A false return makes startThread try another worker or create one, so the job is
                // never dropped.
                if (!isAlive())
                {
                    info("found dead - reclaimed");
                    return false;
                }
                nextJob = r;
                lock.notify();
                return true;
            }
        }

        public Runnable goIlde()
        {
            synchronized (lock)
            {
                if (nextJob == null)
                {
                    try
                    {
                        debugInfo("went idle");
                        // Pushing and waiting both happen under the worker's monitor, and wait
                        // releases it. A start call from a thread that popped this worker
                        // therefore blocks until the wait begins, so its notify cannot be missed.
                        threadList.push(MyThread.this);
                        lock.wait(RECLAIM_DELAY);
                        // On timeout the worker closes but stays on the idle list; pop later sees
                        // isAlive return false and discards it. A null result ends myThreadProc.
                        if (nextJob == null)
                            close();
                        debugInfo("woke up");
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt ends the worker: the null return stops myThreadProc, whose
                        // finally closes it.
                        return null;
                    }
                }
                final Runnable r = nextJob;
                nextJob = null;
                debugInfo("received job " + r);
                return r;
            }
        }

        public void close()
        {
            synchronized (lock)
            {
                if (thread == null)
                    return;
                thread = null;
                nextJob = null;
                debugInfo("close");
            }
        }

        public String toString()
        {
            return poolName + ".Worker" + "(" + id + ")";
        }

        public void info(String string)
        {
            System.err.println(toString() + " " + string);
        }

        public void debugInfo(String string)
        {
            if (DEBUG_ON)
                info(string);
        }
    }

    private void myThreadProc(MyThread thread)
    {
        // Kept outside the loop so the ThreadDeath message can name the job that was running.
        Runnable r = null;
        try
        {
            for (; ;)
            {
                r = thread.goIlde();
                if (r == null)
                    return;
                r.run();
                r = null;
            }
        }
        catch (ThreadDeath t)
        {
            thread.info("thread death, last job " + r);
            return;
        }
        catch (Throwable t)
        {
            // An exception from a job ends only this worker; later jobs go to other or new
            // workers.
            thread.info("exception thrown");
            Err.info(t, "thread proc");
            return;
        }
        finally
        {
            thread.close();
        }
    }

    private class ThreadList
    {
        private Monitor lock = new Monitor();
        private LinkedList list = new LinkedList();

        public void push(MyThread thread)
        {
            synchronized (lock)
            {
                list.addFirst(thread);
            }
        }

        public MyThread pop()
        {
            synchronized (lock)
            {
                // Dead or closed workers are dropped as they are met, so only a worker that was
                // alive when checked is returned.
                while (!list.isEmpty())
                {
                    final MyThread t = (MyThread) list.removeLast();
                    if (t.isAlive())
                    {
                        t.debugInfo("found alive");
                        return t;
                    }
                    else
                    {
                        t.debugInfo("reclaimed");
                    }
                }
                return null;
            }
        }
    }

    private ThreadPool(String name, int priority)
    {
        poolName = name;
        this.priority = priority;
    }

    private void startThread(Runnable r)
    {
        final MyThread t = threadList.pop();
        if (t != null)
        {
            // A popped worker can still refuse if its thread died meanwhile; the recursion keeps
            // popping until one accepts or the list is empty.
            if (!t.start(r))
                startThread(r);
        }
        else
        {
            // With no idle worker, yielding once gives a worker that is just finishing a chance to
            // park, so it can be reused before a new thread is made.
            Thread.yield();
            MyThread t1 = threadList.pop();
            if (t1 == null || !t1.start(r))
                new MyThread(r);
        }
    }

    public static void start(Runnable r)
    {
        INSTANCE.startThread(r);
    }

    public static void startLowPriority(Runnable r)
    {
        LOW_PRIORITY.startThread(r);
    }

    public static void sleep(long t)
    {
        try
        {
            Thread.sleep(t);
        }
        catch (InterruptedException e)
        {
            // Turns the checked interrupt into the unchecked Monitor.InterruptedError, so callers
            // need no try block.
            throw new Monitor.InterruptedError(e);
        }
    }

    public static WaitableProc startWaitable(Runnable runnable)
    {
        WaitableProc p = new WaitableProc(runnable);
        start(p);
        return p;
    }
}
