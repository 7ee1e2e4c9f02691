/*
 * Unbounded blocking queue of objects in which read waits for an item and close wakes all waiters.
 * level is the number of queued items minus waiting readers, so a negative level tells write that
 * a reader needs a notify.
 */
package m2.ocean.util;

import m2.ocean.common.Err;
import m2.ocean.common.Monitor;

import ocean.common.LinkedList;

public class ObjectPipe {
    private Monitor lock = new Monitor();
    private int level;
    private LinkedList queue = new LinkedList();
    private boolean closed;

    public void write(Object o) {
        Err.errB(o == null);

        synchronized(lock) {
            // Writes after close are dropped silently.
            if(closed) return;
            queue.add(o);
            // For example, two readers on an empty pipe give level -2; the next write notifies one
            // and sets level to -1.
            if(level < 0) {
                lock.notify();
            }
            level++;
        }
    }

    /**
     * Returns null only once the pipe is closed and no item remains; items written before close
     * are still handed out.
     */
    public Object read() {
        synchronized(lock) {
            if(!(level > 0) && closed) {
                return null;
            }

            --level;
            while(queue.size() == 0 && !closed) {
                lock.waitFully();
            }

            if(queue.size() == 0) {
                Err.ensure(closed);
                return null;
            }

            return queue.removeFirst();
        }
    }

    public Object first() {
        synchronized(lock) {
            return queue.getFirst();
        }
    }

    public void close() {
        synchronized(lock) {
            closed = true;
            lock.notifyAll();
        }
    }
}
