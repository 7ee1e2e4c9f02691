/*
 * Keeps a lock-guarded list in which each element is held either strongly, in a small wrapper, or
 * weakly, in a WeakReference. Readers get plain copies of the list. Entries whose referent was
 * collected are dropped when a read or a removal reaches them.
 */
package m2.ocean.common;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class WeaksList {
  private LinkedList list = new LinkedList();
  private Object lock = new Object();
  private static class MyRef {
    public final Object value;
    public MyRef(Object value) {
      this.value = value;
    }
  }
  /**
   * Both entry kinds yield their referent, and a cleared weak entry yields null.
   */
  private Object unpack(Object el) {
    if (el instanceof Reference) {
      return ((Reference) el).get();
    } else {
      return ((MyRef) el).value;
    }
  }
  /**
   * Copies the live elements into a new list under the lock, so callers can walk the result
   * without holding the lock.
   */
  public LinkedList getStrongsList() {
    LinkedList result = new LinkedList(); 
    synchronized (lock) {
      Iterator it = list.iterator();
      while (it.hasNext()) {
        Object obj = it.next();
        Object strong = unpack(obj);
        if (strong == null) {
          it.remove();
        } else {
          result.add(strong);
        }
      }
    }
    return result;
  }
  public void remove(Object v) {
    Err.errB(v == null);
    synchronized (lock) {
      Iterator it = list.iterator();
      while (it.hasNext()) {
        Object obj = it.next();
        Object strong = unpack(obj);
        if (strong == null || strong.equals(v)) {
          it.remove();
        }
      }
    }
    
  }
  public void addStrong(Object v) {
    Err.errB(v == null);
    synchronized (lock) {
      list.add(new MyRef(v));
    }
  }
  public void addWeak(Object v) {
    Err.errB(v == null);
    synchronized (lock) {
      list.add(new WeakReference(v));
    }
  }
}
