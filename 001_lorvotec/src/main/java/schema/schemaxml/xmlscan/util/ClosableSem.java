/*
 * Counting semaphore that can be closed: c holds the free permits, goes negative by the number of
 * waiting threads, and becomes Integer.MIN_VALUE once closed. After that, waitSem returns false at
 * once and release does nothing.
 */
package schema.schemaxml.xmlscan.util;

public class ClosableSem {
    private Monitor lock = new Monitor();
    
    private int c;
    
    public ClosableSem(int max) {
        this.c = max;
    }
    
    public ClosableSem() {
        this(0);
    }
    
    public boolean waitSem() {
        synchronized (lock) {
            if (c == Integer.MIN_VALUE) return false;
            c--;
            // Starting from 0, two waiters take c to -2; one release wakes one of them and leaves
            // -1.
            if (c < 0) {
                lock.waitFully();
                if (c == Integer.MIN_VALUE) return false;
            }
        }
        return true;
    }
    
    public void release() {
        synchronized (lock) {
            if (c == Integer.MIN_VALUE) return;
            if (c < 0) {
                lock.notify();
            }
            c++;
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
            return this.c;
        }
    }
}
