/*
 * Array kind of UntypedConstr: it reports itself through isArray and asArray, so a driver that
 * dispatches on kind can reach nextElemConstr and done.
 */
package schema.runtime.accessors.constructors;

/**
 * Receives one nextElemConstr per element, in order, then done. Also builds dictionaries.
 */
public abstract class ArrayConstr extends UntypedConstr {

    public abstract UntypedConstr nextElemConstr();

    public abstract void done();

    public boolean isArray() {
        return true;
    }

    public ArrayConstr asArray() {
        return this;
    }
}
