/*
 * Wraps a model behind a filter and passes its changes on to its own listeners only when the
 * filtered string differs from the last one seen, as judged by the comparator; an unchanged value
 * goes to the setter instead. The subscription to the base model is made when the first listener
 * joins and disposed when the count falls back to zero. The shared lock guards the last value, the
 * count and that subscription.
 */
package lorvotec.ui.appLogic.dialog.impl;

import ocean.common.ArgProc;
import ocean.common.Disposable;
import ocean.common.EqualsComparator;
import ocean.common.ListenerList;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.common.ProcQueue;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;

public class RevalidatingModel implements Model {

    /**
     * Guards last, listenersCount and listenerDisposeOrNull; get, addListener and dispose all take
     * it.
     */
    private final Monitor lock = new Monitor();
    private final EqualsComparator cmptr;
    private final Model baseModel;
    private final ListenerList listeners;
    private final ArgProc setter;
    private String last;
    private int listenersCount;
    /**
     * Subscription to the filtered base model; non-null only while listenersCount is above zero.
     */
    private Disposable listenerDisposeOrNull;

    public RevalidatingModel(Model baseModel, EqualsComparator cmptr,
            Filter filter, ArgProc setter) {
        // Every read, including those in the constructor and doModelChanged, goes through the
        // filter rather than the raw model.
        this.baseModel = new FilterModel(baseModel, filter);
        this.setter = setter;
        this.cmptr = cmptr;
        listeners = new ListenerList();
        // Seeds the last-seen value; it is read again when the first listener subscribes.
        last = (String) this.baseModel.get();
        listenersCount = 0;
        listenerDisposeOrNull = null;
    }

    public Object get() {
        synchronized (lock) {
            return baseModel.get();
        }
    }

    public Disposable addListener(final ProcDispatcher queue,
            final Proc proc) {
        synchronized (lock) {
            increaseListners();
            return new Disposable() {
                // Initialised while the enclosing lock is still held and after the count is
                // raised, so the base subscription exists before this listener is added.
                private final Disposable d = listeners.add(queue, proc);

                public void dispose() {
                    synchronized (lock) {
                        // Decrementing first means that removing the last listener also drops the
                        // base subscription.
                        decreaseListeners();
                        d.dispose();
                    }
                }
            };
        }
    }

    private void decreaseListeners() {
        listenersCount--;
        if (listenersCount == 0) {
            Disposable d = listenerDisposeOrNull;
            if (d != null) {
                d.dispose();
            }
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
            // last is read again here, as it is not kept up to date while there are no listeners.
            last = (String) baseModel.get();
            listenerDisposeOrNull = baseModel.addListener(
                    new ProcQueue(new Monitor()), update);
        }
    }

    // Notifies the listeners if the filtered value changed, otherwise hands it to the setter.
    private void doModelChanged() {
        // Only the compare-and-store of last is locked; listeners and setter run after the lock is
        // released. Example: last "a", new "a" calls setter("a"); new "b" runs the listeners and
        // leaves last as "b".
        String s = (String) baseModel.get();
        boolean equal;
        synchronized (lock) {
            equal = cmptr.compare(last, s);
            last = s;
        }
        if (!equal) {
            listeners.run();
        } else {
            setter.run(last);
        }
    }
}
