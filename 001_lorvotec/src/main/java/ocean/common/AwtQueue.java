/*
 * Runs posted Proc objects on the AWT event dispatch thread, one per invokeLater turn. The fired
 * flag keeps exactly one dispatch scheduled at a time. dispatcherProc clears that flag only when
 * it finds the list empty, and the next postProc then restarts the chain.
 */
package ocean.common;

import java.awt.EventQueue;

public class AwtQueue implements ProcDispatcher {

  public static final AwtQueue INSTANCE = new AwtQueue();
  
  private final Monitor lock = new Monitor();
  private final RunnableList list = new RunnableList();
  private boolean fired;
  
  private AwtQueue() {}
  
  public void postProc(Proc p) {
    synchronized (lock) {
      list.put(p);
      if (!fired) {
        fired = true;
        fire();
      }
    }
  }

  private void fire() {
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        dispatcherProc();
      }
    });      
  }
  
  private void dispatcherProc() {
    synchronized (lock) {
      if (list.empty()) {
        fired = false;
        return;
      }
    }
    
    // The next turn is scheduled before the item runs, so the chain continues even if the item
    // throws. The item runs outside the lock, so other threads can post meanwhile.
    fire();

    Proc r;
    synchronized (lock) {
      // Checked again because the lock was released between the two blocks.
      if (list.empty()) return;
      r = list.get();
    }
    r.run();
  }
  
  public static void post(Proc p) {
    INSTANCE.postProc(p);
  }
  
  public static boolean isDispatchThread() {
    return EventQueue.isDispatchThread();
  }
  
}
