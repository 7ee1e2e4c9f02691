package ocean.common;

/**
 * Runs a wrapped job and then closes sem in a finally, even when the job throws; waitFor waits on
 * that same semaphore.
 */
public class WaitableProc implements Runnable {

    private final ClosableSem sem = new ClosableSem();
    private Runnable proc;

    public WaitableProc(Runnable proc) {
        this.proc = proc;
    }

    public void run() {
        try {
            proc.run();
            proc = null;
        } finally {
            sem.close();
        }
    }

    public void waitFor() {
        sem.waitSem();
    }
}
