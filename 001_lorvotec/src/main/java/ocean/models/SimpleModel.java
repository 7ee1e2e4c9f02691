package ocean.models;

import ocean.common.ArgProc;
import ocean.common.Disposable;
import ocean.common.ListenerList;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;

/**
 * Simple dummy controller.
 */
public class SimpleModel implements ModelProxy {

    /**
     * Main mutex for this model.
     */
    private final Monitor lock = new Monitor();

    /**
     * Current value of this model.
     */
    private Object v;

    /**
     * Listeners to be notified on model changes.
     */
    private final ListenerList listeners = new ListenerList();

    /**
     * Create a new instance of SimpleModel type.
     * @param v Initial value for the model.
     */
    public SimpleModel(final Object v) {
        this.v = v;
    }

    /**
     * Every view returned by getModel shares this instance's value and listener list.
     */
    private class MyModel implements Model {

        private final SimpleModel model;

        public MyModel(final SimpleModel model) {
            this.model = model;
        }

        public Disposable addListener(final ProcDispatcher queue, final Proc proc) {
            synchronized (model.lock) {
                return model.listeners.add(queue, proc);
            }
        }

        public Object get() {
            return model.get();
        }
    }

    /** Model for viewing the proxy. */
    public Model getModel() {
        synchronized (lock) {
            // A new view is created on each call. The views are interchangeable.
            return new MyModel(this);
        }
    }

    /** Setter for the model. The returned instance is a ArgProc*/
    public Object getMM() {
        synchronized (lock) {
            return getSetter();
        }
    }

    public ArgProc getSetter() {
        synchronized (lock) {
            // Each call of the returned setter goes through set, so it updates v and notifies
            // listeners.
            return new ArgProc() {
                public void run(final Object o) {
                    set(o);
                }
            };
        }
    }

    /**
     * Listeners run after the lock is released, so an observer can call get() without holding it.
     * Every call notifies listeners, even if the value is equal to the old one.
     */
    public void set(final Object v) {
        synchronized (lock) {
            this.v = v;
        }
        listeners.run();
    }

    public Object get() {
        synchronized (lock) {
            return v;
        }
    }

}
