/*
 * Model whose value is fixed at construction and returned by every get; addListener stores
 * observers in a list created on first use, and nothing in this class runs that list.
 */
package ocean.models;

import ocean.common.Disposable;
import ocean.common.ListenerList;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;

/** Constant model
 */
public class ConstModel implements Model {
    private final Object value;

    private final Monitor lock = new Monitor();

    private ListenerList listeners;
    
    public ConstModel (Object value) {
        this.value = value;
    }

    public Object get() {
        synchronized (lock) {
            return value;
        }
    }

    public Disposable addListener(ProcDispatcher queue, Proc proc) {
        synchronized (lock) {
            // The list is created under the lock, so two concurrent first callers still share one
            // list.
            if (listeners == null)
                listeners = new ListenerList();
            return listeners.add(queue, proc);
        }
    }
}
