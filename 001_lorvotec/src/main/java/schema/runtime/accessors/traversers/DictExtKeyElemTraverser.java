/*
 * Read-side mirror of DictExtKeyElemConstr: the key and the value's traverser are fetched
 * separately.
 */
package schema.runtime.accessors.traversers;

/**
 * One element of a dictionary whose key is held outside the value.
 */
public abstract class DictExtKeyElemTraverser {

    public abstract String getKey();

    public abstract SchemaTraverser getEntry();
}
