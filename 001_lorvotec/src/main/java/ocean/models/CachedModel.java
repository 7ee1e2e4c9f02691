package ocean.models;

import ocean.common.Disposable;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.ListenerList;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.common.ProcQueue;

/**
 * A model that caches the original model and suppresses redundant events.
 */
public class CachedModel implements Model {

    private final Monitor lock = new Monitor();

    private final EqualsComparator cmptr;

    private final Model baseModel;

    // Listeners to be invoked if model value changes.
    private final ListenerList listeners;

    /** Last value returned from base model. */
    private Object last;

    /** The number of current active listeners. */
    private int listenersCount;

    /**
     * The handle for removing the listener set to listen
     * to model changes.
     */
    private Disposable listenerDispose;

    public CachedModel(final Model baseModel,
                       final EqualsComparator cmptr)
    {
        Err.errN(baseModel);
        Err.errN(cmptr);
        this.baseModel = baseModel;
        this.cmptr = cmptr;
        this.listeners = new ListenerList();
        // This is the baseline that the first change event is compared against.
        this.last = baseModel.get();
        this.listenersCount = 0;
        this.listenerDispose = null;
    }

    /**
     * With no listeners, last is not kept up to date, so reads go straight to the base model.
     * While at least one listener is attached, the cached value updated by doModelChanged is
     * returned.
     */
    public Object get() {
        synchronized (lock) {
            if (listenersCount == 0)
                return baseModel.get();
            else
                return last;
        }
    }

    public Disposable addListener(final ProcDispatcher queue, final Proc proc) {
        synchronized (lock) {
            // The first listener subscribes to the base model before this listener is added to the
            // list.
            increaseListners();
            return new Disposable() {
                    private final Disposable d = listeners.add(queue, proc);
                    public void dispose() {
                        synchronized (lock) {
                            decreaseListeners();
                            d.dispose();
                        }
                    }
                };
        }
    }

    /**
     * Only the last dispose unsubscribes from the base model. After that, get() reads the base
     * model directly again.
     */
    private void decreaseListeners() {
        listenersCount--;
        if (listenersCount == 0) {
            listenerDispose.dispose();
            listenerDispose = null;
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
            // last is read again here, as it is not kept up to date while there are no listeners.
            last = baseModel.get();
            // The subscription uses its own queue and Monitor, not lock, so doModelChanged never
            // runs while lock is held.
            listenerDispose = baseModel.addListener(
                                    new ProcQueue(new Monitor()), update);
        }
    }

    /**
     * The base model is read outside lock. Only the compare and swap of last is locked. Listeners
     * run after the lock is released, and only when cmptr reports a difference, so repeated equal
     * values produce no events.
     */
    private void doModelChanged() {
        Object obj = baseModel.get();
        final boolean equal;
        synchronized (lock) {
            equal = cmptr.compare(last, obj);
            last = obj;
        }
        if (!equal) {
            listeners.run();
        }
    }
}
