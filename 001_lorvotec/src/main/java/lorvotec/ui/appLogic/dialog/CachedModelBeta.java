/*
 * Wraps a base model so that its own listeners are notified only when the base value changes
 * according to the given comparator. The subscription to the base model is lazy. The first
 * listener registers one shared update proc on the base model, and removing the last listener
 * disposes that registration. On each base notification, the current value is compared with last
 * under the lock and replaces it. The registered listeners run only if the comparator reported a
 * difference.
 */
package lorvotec.ui.appLogic.dialog;

import ocean.common.Disposable;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.ListenerList;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.common.ProcQueue;
import ocean.models.Model;

public class CachedModelBeta implements Model {

    private final Monitor lock;

    private final EqualsComparator cmptr;

    private final Model baseModel;
    private final ListenerList listeners;
    private Object last;
    private int listenersCount;
    private Disposable listenerDisposeOrNull;
    
    public CachedModelBeta(Model baseModel, EqualsComparator cmptr) {
        this.lock = new Monitor();

        this.baseModel = baseModel;
        this.cmptr = cmptr;

        this.listeners = new ListenerList();
        // This is the starting point for the first comparison. last is read again when the first
        // listener subscribes, so a change made while there are no listeners is not missed.
        this.last = baseModel.get();
        this.listenersCount = 0;
        this.listenerDisposeOrNull = null;
    }

    /**
     * Reads the base model directly, so the result is current even when no listeners are
     * subscribed; last is used only for change detection.
     */
    public Object get() {
        synchronized(lock) {
            return baseModel.get();
        }
    }

    public Disposable addListener(final ProcDispatcher queue,
            final Proc proc)
    {
        synchronized(lock) {
            // The count is increased before the new listener is added to
            // the listeners.
            increaseListners();

            return new Disposable() {
                private final Disposable d;
                {
                    d = listeners.add(queue, proc);
                }
                
                // Decrements the count under the same lock as subscription, so the count and the
                // base registration change together; the base registration is dropped before this
                // listener leaves the list.
                public void dispose() {
                    synchronized(lock) {
                        decreaseListeners();
                        d.dispose();
                    }
                }
            };
        }
    }

    /**
     * When the count returns to zero, the base subscription is disposed and the field cleared, so
     * the next first listener in increaseListners registers afresh.
     */
    private void decreaseListeners() {
        listenersCount--;
        if (listenersCount == 0) {
            Disposable d = listenerDisposeOrNull;
            Err.errN(d);
            d.dispose();
            listenerDisposeOrNull = null;
        }
    }

    private void increaseListners() {
        listenersCount++;
        if (listenersCount == 1) {
            Proc update = new Proc() {
                public void run() {
                    doModelChanged();
                }
            };

            last = baseModel.get();

            listenerDisposeOrNull = baseModel.addListener(new ProcQueue(new Monitor()), update);
        }
    }

    /**
     * The base value is read outside the lock, but the compare-and-replace of last happens inside
     * it, so two updates cannot interleave their reads and writes of last; listeners run after the
     * lock is released.
     */
    private void doModelChanged() {
        final boolean equal;

        Object obj = baseModel.get();

        synchronized(lock) {
            equal = cmptr.compare(last, obj);
            last = obj;
        }

        if (!equal) {
            listeners.run();
        }
    }
}
