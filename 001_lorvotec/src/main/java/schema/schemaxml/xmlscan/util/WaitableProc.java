/*
 * Wraps a job so another thread can block in waitFor until it ends; run closes sem in finally,
 * which wakes waiters even if the job throws and makes later waits return at once.
 */
package schema.schemaxml.xmlscan.util;

public class WaitableProc implements Runnable {
    private final ClosableSem sem = new ClosableSem();
    
    private Runnable proc;
    
    public WaitableProc(Runnable proc) {
        this.proc = proc;
    }
    
    public void run() {
        try {
            this.proc.run();
            proc = null;
        }
        finally {
            sem.close();
        }
    }
    
    public void waitFor() {
        sem.waitSem();
    }
}
