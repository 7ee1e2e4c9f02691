/*
 * Blocking producer-consumer queue of objects holding at most max items. writeSem counts free
 * slots and readSem counts queued items. write takes a slot and then releases an item, read does
 * the reverse, and the list itself is only touched under lock.
 */
package m2.ocean.util;

import m2.ocean.common.ClosableSem;
import m2.ocean.common.Err;
import m2.ocean.common.Monitor;

import ocean.common.LinkedList;

public class BoundedObjectPipe {
    private final ClosableSem readSem;
    private final ClosableSem writeSem;
    private Monitor lock = new Monitor();
    private LinkedList queue = new LinkedList();

    public BoundedObjectPipe(int max) {
        readSem = new ClosableSem();
        writeSem = new ClosableSem(max);
    }

    public boolean write(Object o) {
        Err.errB(o == null);
        if(!writeSem.waitSem()) return false;
        synchronized(lock) {
            queue.add(o);
        }
        readSem.release();
        return true;
    }

    public Object read() {
        // Null signals that readSem.waitSem failed instead of delivering an item.
        if(!readSem.waitSem()) return null;
        Object r;
        synchronized(lock) {
            r = queue.removeFirst();
        }
        writeSem.release();
        return r;
    }

    public void close() {
        readSem.close();
        writeSem.close();
    }

    /**
     * This is only a snapshot; another thread may change the level right after.
     */
    public boolean isFree() {
        return writeSem.getLevel() > 0;
    }

    public boolean isAvail() {
        return readSem.getLevel() > 0;
    }
}
