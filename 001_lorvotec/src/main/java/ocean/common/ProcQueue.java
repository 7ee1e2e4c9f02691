package ocean.common;

/**
* Class {@link ProcQueue} represents a queue of processing jobs (procedures).
* Producer (posting end) and consumer (processing end) do not know about
* each other. They communicate via {@link ProcQueue} instance. Posting end
* posts its jobs to {@link ProcQueue}, which processes them in order in a
* pool thread. Each job is run while holding the <b>queueLock</b>, so jobs
* are serialized with any other code synchronized on that lock.
* */
public class ProcQueue implements ProcDispatcher {

    /**
     * Guards rl and active together, so checking for work and clearing active happen in one step.
     */
    private final Monitor lock = new Monitor();
    private final RunnableList rl = new RunnableList();
    private final Monitor queueLock;
    private boolean active;
    private final boolean lowPriority;
    
    /**
    * Creates {@link ProcQueue} instance with specified queue lock, equivalent
    * to <code>{@link #ProcQueue(Monitor, boolean)
    * ProcQueue}</code>(<i>queueLock</i>, false).
    * */
    public ProcQueue(Monitor queueLock) {
        // A normal-priority pool thread runs the jobs.
        this(queueLock, false);
    }

    /**
     * queueLock must not be null. When lowPriority is true, jobs run in the minimum-priority pool.
     */
    public ProcQueue(Monitor queueLock, boolean lowPriority) {
        Err.errN(queueLock);
        this.queueLock = queueLock;
        this.lowPriority = lowPriority;
    }

    /**
     * At most one Worker runs per queue, so jobs run one at a time in posting order.
     */
    private class Worker implements Runnable {
        public void run() {
            while (true) {
                Proc proc;
                synchronized (lock) {
                    // Clearing active under the same lock postProc uses means a job posted after
                    // this check always starts a new Worker.
                    if (rl.empty()) {
                        active = false;
                        return;
                    }

                    proc = rl.get();
                }

                // The job runs outside lock, so posting is not blocked while a long job runs.
                try {
                    synchronized (queueLock) {
                        proc.run();
                    }
                } catch (Throwable t) {
                    Err.info(t, "running proc");
                }
            }
        }
    }
    
    /**
    * Posts the producer's job to be run inside queue.
    * Pushes the job in FIFO queue and if no thread is responsible for
    * processing of this queue, starts a new one.
    * */
    public void postProc(Proc proc) {
        boolean create = false;
        synchronized (lock) {
            rl.put(proc);
            if (!active) {
                active = true;
                create = true;
            }
        }
        // The pool thread is started outside lock.
        if (create) {
            if (lowPriority)
                ThreadPool.startLowPriority(new Worker());
            else
                ThreadPool.start(new Worker());
        }
    }
}
