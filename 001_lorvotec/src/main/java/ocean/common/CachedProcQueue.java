/*
 * Funnels posts into one underlying dispatcher while coalescing repeats: a Proc already waiting,
 * matched by identity, is not queued twice. The working flag keeps at most one Worker outstanding
 * on the underlying queue. The Worker drains the pending list, taking each proc under the lock and
 * running it outside. It clears working when it finds the list empty, so the next post schedules a
 * fresh Worker.
 */
package ocean.common;

public class CachedProcQueue implements ProcDispatcher {
  
  private final Monitor lock = new Monitor();
  private final ProcDispatcher queue;
  private final ProcList list;
  private boolean working;
  
  public CachedProcQueue(ProcDispatcher queue) {
    Err.errN(queue);
    this.queue = queue;
    list = new ProcList();
  }
  
  public void postProc(Proc proc) {
    synchronized (lock) {
      list.insertWithCache(proc);
      if (!working) {
        working = true;
        queue.postProc(new Worker(this));
      }
    }
  }

  private class Worker implements Proc {
    
    private final CachedProcQueue parent;
    
    public Worker(CachedProcQueue parent) {
      this.parent = parent;
    }

    public void run() {
      while(true) {
        Proc proc;
        synchronized (parent.lock) {
          if (parent.list.empty()) {
            parent.working = false;
            return;
          }
          proc = parent.list.next();
        }
        // A failure is logged and the loop continues, so one throwing proc neither stalls the rest
        // nor leaves working stuck at true.
        try {
          proc.run();  
        } catch (Throwable t) {
          Err.info(t, "CachedProcQueue task failed");
        }
      }
    }
    
  }
  
  private class ProcList {
    
    /**
     * curProc is the next proc to run, not the running one: next() removes it before it runs, so
     * posting a proc while it runs queues it again.
     */
    private Proc curProc = null;
    private ProcItem next = null;
    
    public ProcList() {
    }
    
    public boolean empty() {
      return curProc == null;
    }
    
    public Proc next() {
      Proc proc = curProc;
      if (next == null) {
        curProc = null;
      } else {
        curProc = next.proc;
        next = next.next;
      }
      return proc;
    }
    
    /**
     * Scans the waiting items linearly, so posting A, B, A leaves the list as A, B.
     */
    public void insertWithCache(Proc proc) {
      if (curProc == null) {
        curProc = proc;
      } else if (curProc != proc) {
        ProcItem last = null;
        for (ProcItem cur = next; cur != null; cur = cur.next) {
          if (cur.proc == proc) return;
          last = cur;
        }
        if (last == null) {
          next = new ProcItem(proc);
        } else {
          last.next = new ProcItem(proc);
        }
      }
    }
    
  }
  
  private class ProcItem {
    
    public final Proc proc;
    public ProcItem next;
    
    public ProcItem(Proc proc) {
      this.proc = proc;
    }
    
  }
  
}
