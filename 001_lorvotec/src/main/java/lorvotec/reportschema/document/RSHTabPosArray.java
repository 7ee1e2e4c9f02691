package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * Representation of an array of values of type RSHTabPos.
 */
public class RSHTabPosArray extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty array. The public constructor also yields an empty array, as a separate
     * instance.
     */
    public static final RSHTabPosArray EMPTY = new RSHTabPosArray();
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSHTabPosArray";
    /**
     * Never modified after construction. Every change builds a new wrapper around the ObjectArray
     * that arr.add/put/insert/remove/move returns.
     */
    private final ObjectArray arr;

    private RSHTabPosArray(ObjectArray arr) {
        this.arr = arr;
    }

    public RSHTabPosArray() {
        this(ObjectArray.ZERO);
    }

    /**
     * Compares two arrays of this type for equivalence.
     *
     * @param obj the array with which to compare this one
     * @return true if the two arrays are equivalent
     */
    public boolean eq(RSHTabPosArray obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof RSHTabPosArray && eq((RSHTabPosArray) obj));
    }

    /**
     * Retrieves the size of this array.
     *
     * @return the length of this array
     */
    public int size() {
       return arr.size();
    }

    /**
     * Returns an array identical to this array with one element added at the end.
     *
     * @param elem the element to add
     * @return an array identical to this, but with an element added
     */
    public RSHTabPosArray add(RSHTabPos elem) {
        // Null elements are rejected, so get() never returns null for an index in range.
        SchemaException.ensure(elem != null);
        return new RSHTabPosArray(arr.add(elem));
    }

    /**
     * Returns an array identical to this array, but with a different value
     * at a specified index
     *
     * @param i the index of the element to replace
     * @param elem the new value for the element
     * @return an array identical to this, but with element {@code i} replaced by {@code elem}
     */
    public RSHTabPosArray put(int i, RSHTabPos elem) {
        SchemaException.ensure(elem != null);
        return new RSHTabPosArray(arr.put(i, elem));
    }

    /**
     * Returns an array identical to this one, with a new value added before a
     * given position.
     *
     * @param pos the index before which the new element is to be added
     * @param elem the element to insert
     * @return an array identical to this one, with a new element added at {@code pos}
     */
    public RSHTabPosArray insert(int pos, RSHTabPos elem) {
        SchemaException.ensure(elem != null);
        return new RSHTabPosArray(arr.insert(pos, elem));
    }

    /**
     * Returns an array identical to this one, with an element removed
     *
     * @param index the index of the element to remove
     * @return an array identical to this one, with element {@code index} removed
     */
    public RSHTabPosArray remove(int index) {
        return new RSHTabPosArray(arr.remove(index));
    }

    /**
     * Returns an array identical to this one, but with an element relocated
     *
     * @param oldpos the index of the element to relocate
     * @param newpos the index where its new copy should be placed
     * @return an array identical to this one, but with the element moved from
     *         {@code oldpos} to {@code newpos}
     */
    public RSHTabPosArray move(int oldpos, int newpos) {
        return new RSHTabPosArray(arr.move(oldpos, newpos));
    }

    /**
     * Returns an array identical to the concatenation of this array with another one.
     *
     * @param obj the array to append to this one
     * @return an array identical to this one, but with the elements of {@code obj}
     *         appended at the end
     */
    public RSHTabPosArray concat(RSHTabPosArray obj) {
        RSHTabPosArray res = this;
        // Appends one element at a time, so each element allocates a new wrapper. If obj is empty,
        // this same instance is returned.
        for (int i=0; i<obj.size(); i++)
            res = res.add(obj.get(i));
        return res;
    }

    /**
     * Retrieves an element of the array, identified by its index
     *
     * @param ix the index of the value to be retrieved
     * @return the element at position {@code ix} in this array
     */
    public RSHTabPos get(int ix) {
        // The cast holds because elements only enter through add, put and insert, which take
        // RSHTabPos.
        return (RSHTabPos)arr.get(ix);
    }

    /**
     * Searches an element in an array.
     *
     * @param elem the element to be located
     * @return the index position where {@code elem} was found
     */
    public int find(RSHTabPos elem) {
        return arr.find(elem);
    }

    /** A human readable string representation of this element */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i=0; i<size(); i++) {
            sb.append(get(i));
            // The separator is omitted after the last element, so an empty array prints as "[]".
            if (i < size()-1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * The array's hash code; if two arrays are equivalent, they will have
     * the same hash code.
     *
     * @return hash code for this array
     */
    public int hashCode() {
        return arr.hashCode();
    }

    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            // Each call to schemaArrayTrav gets its own cursor starting at 0.
            private int next = 0;
            public SchemaTraverser next() {
                // Calling next() past the end fails instead of reading out of range.
                SchemaException.ensure(hasNext());
                next++;
                return RSHTabPosArray.this.get(next-1);
            }
            public boolean hasNext() {
                return next < RSHTabPosArray.this.size();
            }
        };
    }

    public static class Constr {
        /**
         * Starts empty. Elements are appended in the order their constructors are finished.
         */
        private RSHTabPosArray constructed = RSHTabPosArray.EMPTY;
        private boolean isDone = false;

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // Constructor of the element most recently started. It is only added to the array
                // once the next element starts or done() runs.
                private RSHTabPos.Constr nextOrNull = null;

                private void disposePrevious() {
                    // This finishes the pending element. Because nextElemConstr replaces
                    // nextOrNull right afterwards, no element is added twice.
                    if (nextOrNull != null)
                        constructed = constructed.add(nextOrNull.dispose());
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = RSHTabPos.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    // Only one done() call is accepted.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        private Constr() {
        }

        public RSHTabPosArray dispose() {
            // dispose() before done() fails. With no elements the result is EMPTY.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
