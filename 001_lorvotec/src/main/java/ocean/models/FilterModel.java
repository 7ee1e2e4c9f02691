/*
 * Model that applies a Filter to its base model's value on each get, without caching, while
 * observers are attached straight to the base model, so events are not filtered.
 */
package ocean.models;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;

/**
 *
 * Filters a Model's content and its events.
 */
public class FilterModel implements Model {
    private final Model baseModel;
    private final Filter filter;
    
    private final Monitor lock = new Monitor();    

    /** Linking up base data model with filter.*/
    public FilterModel(Model baseModel, Filter filter) {
        Err.errN(baseModel);
        Err.errN(filter);
        this.baseModel = baseModel;
        this.filter = filter;
    }

    public Object get() {
        synchronized (lock) {
            Object o = baseModel.get();
            return filter.filter(o);
        }
    }

    public Disposable addListener(ProcDispatcher queue, Proc proc) {
        Err.errN(queue);
        Err.errN(proc);
        synchronized (lock) {
            // The observer is registered on the base model itself, so it is scheduled on every
            // base change, even when the filtered value stays the same.
            return baseModel.addListener(queue, proc);
        }
    }
}
