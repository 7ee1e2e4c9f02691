package ocean.models;

import ocean.common.Disposable;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;

/**
 * A class supports the Model interface if it is at certain times in a
 * well-defined state which can be observed.
 *
 * For a given observing client a Model can be in the following states:
 * - not_attached
 * - attached
 *
 * In the not_attached state, observing the Model can preserve its last
 * observed state.
 *
 * In the attached state, a client can observe the Model outside of the
 * client's mutex and the observed state will change immediately more or
 * less.
 *
 * Events cannot be released during an invocation of add_observer and
 * remove_observer by the observed instance (only fired after the call.)
 *
 * An physical impelmentation might make this state transitions:
 *  - add_observer(client), state(not_attached)->state(attached)
 *  - observer(client, event), state(attached)
 *  - remove_observer(client), state(attached)->state_(not_attached)
 *
 * If we get notice of an event during the switch not_attached->attached,
 * we might observe the state before or after that event. If the user needs
 * to know the state of the Model under some circumstances, he might observe
 * the models state after adding as an observer.
 * As soon as the client is attached, the Model's state changes directly or
 * indirectly soon after the event are queued to be observed.
 *
 *  Observers are called outside of the Model's mutex. This raises two
 * important points:
 *
 * First, client's should be aware to follow the guny cycles strictly backwards
 * only!
 *
 * Second, the observer method itself does not have to be thread-safe. It will
 * only receive events from at most one thread. Most of the times, it might be
 * easier to use this fact to make the state owned by the Model.
 */
public interface Model {
    /**
     * Returns the current state of the model.
     * @return current state of the model.
     */
    public Object get();

    /**
     * Attaches new observer. At most one call to the observers run method will
     * be done per dispatch of the ProcDispatcher's run method.
     * @param queue Queue to attach to. This method will schedule a call
     * to observer's on the specified queue.
     * @param observer Observer to attach.
     * @return handle to remove the attached observer.
     */
    public Disposable addListener(ProcDispatcher queue, Proc observer);
}
