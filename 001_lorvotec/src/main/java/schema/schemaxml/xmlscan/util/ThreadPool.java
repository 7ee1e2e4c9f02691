/*
 * Runs submitted jobs on reusable worker threads, with one pool at normal priority for start and
 * startWaitable and one at minimum priority for startLowPriority. startThread takes an idle worker
 * from threadList and hands it the job, or creates a new worker when none is idle. Each worker
 * thread loops in myThreadProc, calling goIlde to put itself in threadList and wait for its next
 * job. A worker that gets no job within RECLAIM_DELAY closes itself, its thread ends, and
 * threadList drops it the next time it is popped.
 */
package schema.schemaxml.xmlscan.util;

import java.util.LinkedList;

import ocean.common.Err;

/**
 * The thread pool class.  
 * Jobs are processed asynchronously
 * in this thread pool when they are submitted to a call of 
 * method {@link #start(Runnable)}.
 */
public class ThreadPool {
    private static final boolean DEBUG_ON = false;
    
    /**
     * Milliseconds an idle worker waits for a job before closing, here three seconds.
     */
    private static final long RECLAIM_DELAY = 3000L;
    
    /**
     * Priorities 5 and 1 are Thread.NORM_PRIORITY and Thread.MIN_PRIORITY.
     */
    private static final ThreadPool INSTANCE = new ThreadPool("Std", 5);
    private static final ThreadPool LOW_PRIORITY = new ThreadPool("Low", 1);
    
    private Monitor lastIdLock = new Monitor();

    private long lastId;    
    
    private long genId() {
        synchronized (lastIdLock) {
            this.lastId++;
            return this.lastId;
        }
    }
    
    /**
     * One worker: thread becomes null once the worker is closed, and nextJob holds the single job
     * handed over under lock.
     */
    private class MyThread {
        private Monitor lock = new Monitor();
        
        private Thread thread;
        
        private Runnable nextJob;
        
        private final long id;
        
        public MyThread(Runnable r) {
            // Setting the first job before the thread starts lets its first goIlde return that job
            // at once without going through threadList.
            this.nextJob = r;
            this.id = genId();
            this.thread = new Thread(new Runnable() {
                public void run() {
                    myThreadProc(MyThread.this);
                }
            });
            this.thread.setPriority(priority);
            this.thread.setName(toString());
            this.thread.start();
            debugInfo("created");
        }
        
        public boolean isAlive() {
            synchronized (lock) {
                if (thread == null) return false;
                // A worker whose thread has already ended is closed here, so it is never handed
                // another job.
                if (!thread.isAlive()) {
                    close();
                    return false;
                }
                return true;
            }
        }
        
        public boolean start(Runnable r) {
            synchronized (lock) {
                // A worker may only be handed a job while it has none pending.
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
                if (nextJob == null) {
                    try {
                        debugInfo("went idle");
                        
                        // Pushing before waiting lets startThread find this worker; the wait
                        // releases lock, so start can set nextJob and notify during it.
                        threadList.push(this);
                        
                        lock.wait(RECLAIM_DELAY);
                        if (nextJob == null) {
                            // Closing under lock means a later start sees the worker as dead and
                            // returns false, so startThread tries another worker and the job is
                            // not left unclaimed.
                            close();
                        }
                        debugInfo("woke up");
                    }
                    catch (InterruptedException e) {
                        return null;
                    }
                }
                Runnable r = nextJob;
                nextJob = null;
                debugInfo("received job "+r);
                return r;
            }
        }
        
        public void close() {
            synchronized (lock) {
                if (this.thread == null) return;
                this.thread = null;
                this.nextJob = null;
                
                debugInfo("close");
            }
        }
        
        public String toString() {
            return poolName+".Worker("+id+")";
        }
        
        public void info(String string) {
            System.err.println(toString()+" "+string);
        }
        
        public void debugInfo(String string) {
            if (DEBUG_ON) info(string);
        }
    }
    
    private void myThreadProc(MyThread thread) {
        Runnable r = null;
        try {
            for(;;) {
                r = thread.goIlde();
                if (r == null) return;
                r.run();
                // Cleared after each job so that a ThreadDeath report names only a job that was
                // still running.
                r = null;
            }
        } 
        catch (ThreadDeath t) {
            thread.info("thread death, last job "+r);
            return;
        }
        catch (Throwable t) {
            thread.info("exception thrown");
            Err.info(t, "thread proc");
            return;
        }
        finally {
            // Closing in finally marks the worker dead on every exit, including when a job throws.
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
                // Workers are added at the front and taken from the back, so the one that has been
                // idle longest is reused first; dead or closed workers met along the way are
                // dropped.
                while (!list.isEmpty()) {
                    MyThread t = (MyThread)list.removeLast();
                    if (t.isAlive()) {
                        t.debugInfo("found alive");
                        return t;
                    }
                    else {
                        t.debugInfo("reclaimed");
                    }
                }
                return null;
            }
        }
    }

    private final String poolName;
    
    private final ThreadList threadList = new ThreadList();
    
    private final int priority;
    
    private ThreadPool(String name, int priority) {
        this.poolName = name;
        this.priority = priority;
    }
    
    private void startThread(Runnable r) {
        for(;;) {
            MyThread t = threadList.pop();
            if (t == null) {
                // Yielding gives a worker that has just finished a job the chance to put itself
                // back in threadList before a new thread is created.
                Thread.yield();
                t = threadList.pop();
                if (t != null && t.start(r)) return;
                new MyThread(r);
                return;
            }
            // A failed start means the worker was closed in the meantime, so the loop pops
            // another.
            if (t.start(r)) return;
        }
    }
    
    /**
     * Run method as soon as possible, asynchronously.
     */
    public static void start(Runnable r) {
        INSTANCE.startThread(r);
    }
    
    /**
     * Run method as soon as possible, asynchronously, low prio.
     */
    public static void startLowPriority(Runnable r) {
        LOW_PRIORITY.startThread(r);
    }
    
    public static void sleep(long t) {
        try {
            Thread.sleep(t);
        }
        catch (InterruptedException e) {
            throw new Monitor.InterruptedError(e);
        }
    }
    
    /**
     * Run method as soon as possible, asynchronously. 
     * The returned object can be used to await procedure finish.
     */
    public static WaitableProc startWaitable(Runnable runnable) {
        WaitableProc p = new WaitableProc(runnable);
        start(p);
        return p;
    }
}
