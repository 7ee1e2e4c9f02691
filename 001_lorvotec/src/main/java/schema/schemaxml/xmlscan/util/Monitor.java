/*
 * Serves as a lock whose waitFully methods wait on it and rethrow an interruption as the unchecked
 * InterruptedError; as with Object.wait, the caller must hold this object's lock.
 */
package schema.schemaxml.xmlscan.util;

import ocean.common.BaseRuntimeException;

public class Monitor {
    public static class InterruptedError extends BaseRuntimeException {
        public InterruptedError(InterruptedException e) {
            super(e);
        }
    }
    
    public void waitFully() {
        try {
            wait();
        } catch (InterruptedException e) {
            throw new InterruptedError(e);
        }
    }

    public void waitFully(long t) {
        try {
            wait(t);
        } catch (InterruptedException e) {
            throw new InterruptedError(e);
        }
    }    
}
