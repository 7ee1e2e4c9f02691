/*
 * Cursor in which hasNext guards each call of next, and next yields the element's traverser.
 */
package schema.runtime.accessors.traversers;

/**
 * Iterates the elements of an array value in order.
 */
public abstract class ArrayTraverser {

    public abstract boolean hasNext();

    public abstract SchemaTraverser next();
}
