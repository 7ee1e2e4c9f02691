/*
 * Registry of callbacks, each paired with the dispatcher it should run on; run posts every
 * registered Proc to its dispatcher. add wraps the given dispatcher in a new CachedProcQueue per
 * listener, so several run calls before a listener gets its turn queue it only once. add returns a
 * Disposable that removes that exact pairing. A static counter tracks live listeners across all
 * lists.
 */
package ocean.common;

import java.util.Iterator;

public class ListenerList {
  
  private static class Elem {
    
    public final ProcDispatcher queue;
    public final Proc proc;
    
    public Elem(ProcDispatcher queue, Proc proc) {
      Err.errN(queue);
      Err.errN(proc);
      this.queue = queue;
      this.proc = proc;
    }
    
  }
  
  private static final Monitor listnersLock = new Monitor();
  /**
   * Shared by every ListenerList. It is taken alone or inside an instance lock, never the other
   * way round.
   */
  private static int listnersCount = 0;
  
  public static int getListenerCount() {
    synchronized (listnersLock) {
      return listnersCount;
    }
  }
  
  private final LinkedList list;
  private final Monitor lock;
  
  public ListenerList() { 
    list = new LinkedList();
    lock = new Monitor();
  }
  
  public Disposable add(ProcDispatcher queue, final Proc proc) {
    synchronized (lock) {
      final ProcDispatcher cached = new CachedProcQueue(queue);
      list.add(new Elem(cached, proc));
      synchronized (listnersLock) {
        ++listnersCount;
      }
      return new Disposable() {
        public void dispose() {
          synchronized (lock) {
            remove (cached, proc);
            synchronized (listnersLock) {
              --listnersCount;
            }
          }
        }
      };
    }
  }

  /**
   * Matches by identity. Each add makes its own CachedProcQueue, so at most one entry matches, and
   * disposing the same handle twice reaches Err.err.
   */
  private void remove (ProcDispatcher queue, Proc proc) {
    boolean exists = false;
    Iterator it = list.iterator();
    while (it.hasNext()) {
      Elem e = (Elem) it.next();
      if ((e.queue == queue) && (e.proc == proc)) {
        it.remove();
        exists = true;
      }
    }

    if (!exists) {
      Err.err("Trying to dispose Proc that doesn't exist in the queue!!");
    }
  }
  
  /**
   * Posting happens under the lock; the procs themselves run later on their dispatchers.
   */
  public void run() {
    synchronized (lock) {
      Iterator it = list.iterator();
      while (it.hasNext()) {
        Elem e = (Elem) it.next();
        e.queue.postProc(e.proc);
      }
    }
  }

}
