/*
 * Passes objects between threads in first-in first-out order with at most max objects waiting.
 * writeSem counts free slots and starts at max, readSem counts queued objects and starts at zero,
 * and each write or read takes a permit from one semaphore and returns one to the other. close
 * shuts both semaphores so blocked callers wake, after which write returns false and read returns
 * null.
 */
package schema.schemaxml.xmlscan.util;

import java.util.LinkedList;

import ocean.common.Err;

/**
 * Bounded blocking object pipe.
 *
 */
public class BoundedObjectPipe {
    private final ClosableSem readSem;
    
    private final ClosableSem writeSem;
    
    private Monitor lock = new Monitor();

    private LinkedList queue = new LinkedList();
    
    public BoundedObjectPipe(int max) {
        this.readSem = new ClosableSem();
        this.writeSem = new ClosableSem(max);
    }
    
    public boolean write(Object o) {
        // read uses null to report a closed pipe, so a queued null could not be told apart from
        // that.
        Err.errB(o == null);
        if (!writeSem.waitSem()) return false;
        synchronized (lock) {
            queue.add(o);
        }
        readSem.release();
        return true;
    }
    
    /**
     * Reads an object from the pipe, or returns null when pipe is closed.
     */
    public Object read() {
        if (!readSem.waitSem()) return null;
        Object r;
        synchronized (lock) {
            r = queue.removeFirst();
        }
        writeSem.release();
        return r;
    }
    
    public void close() {
        readSem.close();
        writeSem.close();
    }
    
    public boolean isFree() {
        return writeSem.getLevel() > 0;
    }
    
    public boolean isAvail() {
        return readSem.getLevel() > 0;
    }
}
