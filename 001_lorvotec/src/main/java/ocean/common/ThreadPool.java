package ocean.common;

/**
 * Runs Runnables on reusable threads from two static pools, one at normal and one at minimum
 * priority. Each MyThread loops in myThreadProc, taking a job from goIlde, running it, then
 * parking on threadList and waiting up to RECLAIM_DELAY ms for another. startThread hands a job to
 * a parked live thread through start, which notifies its lock, and creates a new thread only when
 * none is found. A worker whose wait ends without a job closes, and pop discards closed entries.
 */
public class ThreadPool {

    private static final boolean DEBUG_ON = false;
    private static final long RECLAIM_DELAY = 3000;

    private static final ThreadPool INSTANCE =
        new ThreadPool("Std", Thread.NORM_PRIORITY);

    private static final ThreadPool LOW_PRIORITY =
        new ThreadPool("Low", Thread.MIN_PRIORITY);

    private Monitor lastIdLock = new Monitor();
    private long lastId;

    private long genId() {
        synchronized (lastIdLock) {
            lastId++;
            return lastId;
        }
    }

    private final ThreadList threadList = new ThreadList();
    private final int priority;

    private class MyThread {

        private Monitor lock = new Monitor();
        private Thread thread;
        private Runnable nextJob;
        private final long id;

        public MyThread(Runnable r) {
            nextJob = r;
            id = genId();
            thread = new Thread(new Runnable() {
                public void run() {
                    myThreadProc(MyThread.this);
                }
            });
            thread.setPriority(priority);
            thread.setName(toString());
            thread.start();
            debugInfo("created");
        }

        /**
         * Also closes this entry when the underlying thread has ended, so later checks see thread
         * as null.
         */
        public boolean isAlive() {
            synchronized (lock) {
                if (thread == null) return false;
                if (!thread.isAlive()) {
                    close();
                    return false;
                }
                return true;
            }
        }

        public boolean start(Runnable r) {
            synchronized (lock) {
                // Returns false when this worker is closed or its thread has ended, so startThread
                // tries another.
                Err.ensure(nextJob == null);
                if (!isAlive()) {
                    info("found dead - reclaimed");
                    return false;
                }
                nextJob = r;
                lock.notify();
                return true;
            }
        }

        public Runnable goIlde() {
            synchronized (lock) {
                // Parks by pushing itself on threadList before waiting; start's notify or the
                // RECLAIM_DELAY timeout wakes it, and with still no job the worker closes, so a
                // later pop skips it and null is returned, ending myThreadProc.
                if (nextJob == null) {
                    try {
                        debugInfo("went idle");
                        threadList.push(this);
                        lock.wait(RECLAIM_DELAY);
                        if (nextJob == null) close();
                        debugInfo("woke up");
                    } catch (InterruptedException e) {
                        return null;
                    }
                }
                Runnable r = nextJob;
                nextJob = null;
                debugInfo("received job " + r);
                return r;
            }
        }

        public void close() {
            synchronized (lock) {
                if (thread == null) return;
                thread = null;
                nextJob = null;
                debugInfo("close");
            }
        }

        public String toString() {
            return poolName + ".Worker(" + id + ")";
        }

        public void info(String string) {
            System.err.println(toString() + " " + string);
        }

        public void debugInfo(String string) {
            if (DEBUG_ON)
                info(string);
        }

    }

    private void myThreadProc(MyThread thread) {
        Runnable r = null;
        try {
            while (true) {
                r = thread.goIlde();
                if (r == null) return;
                r.run();
                r = null;
            }
        } catch (ThreadDeath t) {
            thread.info("thread death, last job " + r);
        } catch (Throwable t) {
            thread.info("exception thrown");
            Err.info(t, "thread proc");
        } finally {
            // Closing marks the worker dead so start refuses it and pop drops it.
            thread.close();
        }
    }

    private class ThreadList {

        private Monitor lock = new Monitor();
        private LinkedList list = new LinkedList();

        public void push(MyThread thread) {
            synchronized (lock) {
                list.addFirst(thread);
            }
        }

        public MyThread pop() {
            synchronized (lock) {
                // Takes entries from the end, dropping dead ones, until a live worker is found or
                // the list is empty.
                while (!list.isEmpty()) {
                    MyThread t = (MyThread)list.removeLast();
                    if (t.isAlive()) {
                        t.debugInfo("found alive");
                        return t;
                    } else {
                        t.debugInfo("reclaimed");
                    }
                }
                return null;
            }
        }
    }

    private final String poolName;

    private ThreadPool(String name, int priority) {
        this.poolName = name;
        this.priority = priority;
    }

    private void startThread(Runnable r) {
        // A popped worker that refuses the job is skipped and the loop retries; after an empty
        // list, one yield and one more pop come before a new thread is made.
        while (true) {
            MyThread t = threadList.pop();
            if (t != null) {
                if (t.start(r))
                    return;
                else
                    continue;
            }
            Thread.yield();
            t = threadList.pop();
            if (t != null && t.start(r))
                return;
            new MyThread(r);
            return;
        }
    }

    public static void start(Runnable r) {
        INSTANCE.startThread(r);
    }

    public static void startLowPriority(Runnable r) {
        LOW_PRIORITY.startThread(r);
    }

    public static void sleep(long t) {
        try {
            Thread.sleep(t);
        } catch (InterruptedException e) {
            // Converts interruption into Monitor.InterruptedError, thrown unchecked since sleep
            // declares no exceptions.
            throw new Monitor.InterruptedError(e);
        }
    }

    public static WaitableProc startWaitable(Runnable runnable) {
        // Wraps the job so the caller can block on waitFor until it has run.
        WaitableProc p = new WaitableProc(runnable);
        start(p);
        return p;
    }
}
