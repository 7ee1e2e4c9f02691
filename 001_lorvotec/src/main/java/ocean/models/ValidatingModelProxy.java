/*
 * Wraps a base model and a setter behind a validator. Values written through the setter from
 * getSetter are validated: valid results go to the base model through the setter, temporary ones
 * are stored only in this proxy and announced to its listeners, and invalid ones are dropped. The
 * view from getModel reads the local copy v and counts its listeners; the first one subscribes
 * this proxy to the base model, which copies each base change into v, and the last one removes
 * that subscription.
 */
package ocean.models;

import ocean.common.ArgProc;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.ListenerList;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.common.ProcQueue;

/**
 * A controller that validates data.
 */
public class ValidatingModelProxy implements ModelProxy {

    /**
     * Main mutex for this model.
     */
    private final Monitor lock = new Monitor();

    /**
     * Original model.
     */
    private Model baseModel;

    /**
     * A function to be called to change original model.
     */
    private ArgProc setter;

    /**
     * Data validator.
     */
    private Validator validator;

    /**
     * Current value of model.
     */
    private Object v;

    /**
     * Queue bound to this model's mutex.
     */
    private ProcDispatcher queue = new ProcQueue(lock);

    /**
     * Listeners for this model.
     */
    private final ListenerList listeners = new ListenerList();

    /** The number of current active listeners. */
    private int listenersCount;

    /**
     * The handle for removing the listener set to listen
     * to base model changes.
     */
    private Disposable listenerDispose;

    /**
     * v starts as the base value but is refreshed only while at least one listener is attached, so
     * without listeners get may return an outdated value.
     */
    public ValidatingModelProxy(final Model baseModel,
                                final ArgProc setter,
                                final Validator validator)
    {
        this.baseModel = baseModel;
        this.validator = validator;
        this.setter = setter;
        this.v = baseModel.get();
    }

    /**
     * Each getModel call returns a new view, but every view reads and counts listeners on this
     * same proxy.
     */
    private class MyModel implements Model {

        private final ValidatingModelProxy model;

        public MyModel(final ValidatingModelProxy model) {
            this.model = model;
        }

        /**
         * The count is raised before the observer joins the list, and dispose lowers it before
         * removing the observer; both steps run under the proxy's lock, so the count and the base
         * subscription change together.
         */
        public Disposable addListener(final ProcDispatcher queue, final Proc proc) {
            synchronized (lock) {
                model.increaseListners();
                return new Disposable() {
                    private final Disposable d = model.listeners.add(queue, proc);
                    public void dispose() {
                        synchronized (lock) {
                            model.decreaseListeners();
                            d.dispose();
                        }
                    }
                };
            }
        }

        public Object get() {
            return model.get();
        }
    }

    /** Model for viewing the proxy. */
    public Model getModel() {
        synchronized (lock) {
            return new MyModel(this);
        }
    }

    /**
     * Runs only under lock from a view's dispose; when the count reaches zero the base
     * subscription is disposed and cleared, which needs a matching earlier increaseListners call.
     */
    private void decreaseListeners() {
        listenersCount--;
        if (listenersCount == 0) {
            listenerDispose.dispose();
            listenerDispose = null;
        }
    }

    /**
     * Only the change from zero to one listeners subscribes to the base model; further listeners
     * reuse that subscription.
     */
    private void increaseListners() {
        listenersCount++;
        if (listenersCount == 1) {
            Proc update = new Proc() {
                    public void run() {
                        set(baseModel.get());
                    }
                };
            // The update runs set with the base's current value, so every base change overwrites
            // any temporary value and notifies this proxy's listeners.
            listenerDispose = baseModel.addListener(
                                    new ProcQueue(new Monitor()), update);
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
            return new ArgProc() {
                public void run(Object o) {
                    // A valid value is not stored here; v changes only when the base model reports
                    // the change back through the subscription, which exists only while listeners
                    // are attached.
                    ValidationResult res = validator.validate(o);
                    if (res.isValid()) {
                        setter.run(res.asValid());
                    } else if (res.isTemporary()) {
                        set(res.asTemporary());
                    } else if (res.isInvalid()) {
                        ; // nothing to do!
                    } else {
                        // The factory methods of ValidationResult create only the three categories
                        // above, so this branch is reached only by a result of another category.
                        throw Err.err();
                    }
                }
            };
        }
    }

    private void set(final Object v) {
        synchronized (lock) {
            this.v = v;
        }
        // Listeners are run after the lock is released, in line with the Model rule that observers
        // are called outside the model's mutex.
        listeners.run();
    }

    private Object get() {
        synchronized (lock) {
            return v;
        }
    }

}
