/*
 * Model whose value is a MultiFilter applied to the current values of several base models,
 * recomputed on every get; observers are registered on every base model, so a change in any one of
 * them notifies them.
 */
package ocean.models;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;

/**
  * A MultiFilterModel is a kind of a virtual model which represents a function
  * applied to several other models.
  */
public class MultiFilterModel implements Model {

    private final Model baseModels[];

    private final MultiFilter filter;

    private final Monitor lock = new Monitor();

    public MultiFilterModel(Model baseModels[], MultiFilter filter) {
        Err.errN(filter);
        Err.errN(baseModels);
        for (int i=0; i < baseModels.length; i++)
            Err.errN(baseModels[i]);

        this.baseModels = baseModels;
        this.filter = filter;
    }

    public Object get() {
        synchronized (lock) {
            // Slot i holds the value of baseModels[i]; with an empty model array the filter
            // receives an empty array.
            Object objs[] = new Object[baseModels.length];
            for (int i=0; i < baseModels.length; i++) {
                objs[i] = baseModels[i].get();
            }
            return filter.filter(objs);
        }
    }

    public Disposable addListener(ProcDispatcher queue, Proc proc) {
        synchronized (lock) {
            // The proc is registered separately on each base model, and the returned disposer
            // collects every handle so one dispose detaches from all of them; with no base models
            // it holds nothing.
            MultiDisposer disposer = new MultiDisposer();
            for (int i=0; i < baseModels.length; i++) {
                disposer.add(baseModels[i].addListener(queue, proc));
            }
            return disposer;
        }
    }
}
