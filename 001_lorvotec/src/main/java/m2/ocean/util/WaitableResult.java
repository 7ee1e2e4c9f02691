/*
 * One-shot result slot: a producer sets a single non-null object of the given type, and a consumer
 * blocks in getResult until it arrives or interrupt closes the pipe.
 */
package m2.ocean.util;

import m2.ocean.common.Err;
import m2.ocean.common.Monitor;

public class WaitableResult {
    private final Monitor lock = new Monitor();
    private final BoundedObjectPipe pipe = new BoundedObjectPipe(1);
    private boolean full = false;
    private final Class type;

    public WaitableResult(Class type) {
        this.type = type;
    }

    public void setResult(Object res) {
        synchronized(lock) {
            Err.errN(res);
            // full permits only one setResult, so the write to the capacity-1 pipe never has to
            // wait for a slot.
            Err.ensure(!full);
            Err.ensure(type.isInstance(res));
            full = true;
            pipe.write(res);
        }
    }

    public Object getResult() {
        return pipe.read();
    }

    public void interrupt() {
        synchronized(lock) {
            pipe.close();
        }
    }
}
