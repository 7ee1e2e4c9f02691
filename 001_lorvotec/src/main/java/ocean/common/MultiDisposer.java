/*
 * Collects Disposable handles and releases them together. dispose runs them newest first, since
 * add inserts at the front, then empties the list so a second dispose does nothing.
 */
package ocean.common;

import java.util.Iterator;

// synchronized
public class MultiDisposer implements Disposable {
  
  private final LinkedList list;
  private final Monitor lock;
  
  public MultiDisposer() {
    list = new LinkedList();
    lock = new Monitor();
  }
  
  public void add(Disposable d) {
    synchronized (lock) {
      list.addFirst(d);
    }
  }
  
  public void dispose() {
    synchronized (lock) {
      Iterator iter = list.iterator();
      while (iter.hasNext()) {
        Disposable dispos = (Disposable) iter.next();
        dispos.dispose();
      }
      list.clear();
    }
  }

}
