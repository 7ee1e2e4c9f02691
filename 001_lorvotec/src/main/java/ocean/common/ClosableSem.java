/*
 * Counting semaphore that can be shut down. waitSem takes a unit, blocking while the count is
 * negative, and release returns one and wakes a waiter. close sets the count to Integer.MIN_VALUE
 * as a marker and wakes every waiter; from then on waitSem returns false and release does nothing.
 */
package ocean.common;

public class ClosableSem {

  private Monitor lock = new Monitor();
  private int c;

  public ClosableSem(int capacity) {
    c = capacity;
  }

  public ClosableSem() {
    this(0);
  }

  public boolean waitSem() {
    synchronized (lock) {
      if (c == Integer.MIN_VALUE) return false;
      --c;
      if (c < 0) {
        lock.waitFully();
        if (c == Integer.MIN_VALUE) return false;
      }
      return true;
    }
  }

  public void release() {
    synchronized (lock) {
      if (c == Integer.MIN_VALUE) return;
      if (c < 0) lock.notify();
      ++c;
    }
  }

  public void close() {
    synchronized (lock) {
      c = Integer.MIN_VALUE;
      lock.notifyAll();
    }
  }

  public int getLevel() {
    synchronized (lock) {
      return c;
    }
  }

}
