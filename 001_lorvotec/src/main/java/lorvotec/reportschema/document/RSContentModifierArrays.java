/*
 * Holds an ordered list of RSContentModifierArray values, a list of lists, behind a final
 * ObjectArray. Each change method returns a new wrapper around the ObjectArray call's result and
 * rejects null elements with SchemaException. Traversal hands back each inner array, which itself
 * traverses as an array, so schema code walks two levels. Building nests the same way: each
 * nextElemConstr opens an RSContentModifierArray.Constr whose untyped constructor must get done
 * before the outer one moves to the next element or to done, because the inner dispose requires
 * it.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RSContentModifierArrays extends SchemaTraverser implements ImmObject {
    /**
     * Starting point of every Constr, so an outer array built with no elements is this object.
     */
    public static final RSContentModifierArrays EMPTY = new RSContentModifierArrays();
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSContentModifierArrays";
    private final ObjectArray arr;

    private RSContentModifierArrays(ObjectArray arr) {
        this.arr = arr;
    }

    /**
     * Creates empty array.
     */
    public RSContentModifierArrays() {
        this(ObjectArray.ZERO);
    }

    /**
     * Equality check.
     */
    public boolean eq(RSContentModifierArrays obj) {
        // Compares only the backing arrays; hashCode also delegates to that array, which keeps
        // equals and hashCode consistent.
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof RSContentModifierArrays && eq((RSContentModifierArrays) obj);
    }

    /**
     * Returns size of array.
     */
    public int size() {
        return arr.size();
    }

    /**
     * Adds element to the array.
     */
    public RSContentModifierArrays add(RSContentModifierArray elem) {
        SchemaException.ensure(elem != null);
        return new RSContentModifierArrays(arr.add(elem));
    }

    /**
     * Replaces element at the given index in the array.
     */
    public RSContentModifierArrays put(int i, RSContentModifierArray elem) {
        SchemaException.ensure(elem != null);
        return new RSContentModifierArrays(arr.put(i, elem));
    }

    /**
     * Inserts element at the given position of the array.
     */
    public RSContentModifierArrays insert(int pos, RSContentModifierArray elem) {
        SchemaException.ensure(elem != null);
        return new RSContentModifierArrays(arr.insert(pos, elem));
    }

    /**
     * Removes element at the given index from the array.
     */
    public RSContentModifierArrays remove(int index) {
        return new RSContentModifierArrays(arr.remove(index));
    }

    /**
     * Moves element within of the array.
     */
    public RSContentModifierArrays move(int oldpos, int newpos) {
        return new RSContentModifierArrays(arr.move(oldpos, newpos));
    }

    /**
     * Concatenates two arrays.
     *
     */
    public RSContentModifierArrays concat(RSContentModifierArrays obj) {
        // With an empty obj the loop never runs and this same instance comes back. Otherwise obj's
        // elements are appended after this one's, so [[a]] concat [[b], []] gives [[a], [b], []].
        RSContentModifierArrays res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * Returns element at the given index in the array.
     */
    public RSContentModifierArray get(int ix) {
        // Every element stored by add, put or insert is an RSContentModifierArray, which this cast
        // relies on.
        return (RSContentModifierArray) arr.get(ix);
    }

    /**
     * Returns the index of the given element in the array.
     */
    public int find(RSContentModifierArray elem) {
        return arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            // Each element prints with its own toString, giving nested brackets such as "[[x, y],
            // []]".
            sb.append(get(i));
            if (i < size() - 1)
                sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }

    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;

            // Raises SchemaException past the end. Otherwise it advances the cursor and returns
            // the inner array just passed, which the caller can traverse in turn.
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return get(next - 1);
            }

            public boolean hasNext() {
                return next < size();
            }
        };
    }

    /**
     * Constructor of RSContentModifierArrays.
     */
    public static class Constr {
        private RSContentModifierArrays constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        /**
         * Untyped constructor for array.
         */
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private RSContentModifierArray.Constr nextOrNull = null;

                // Appends the finished inner array; its dispose fails unless that inner
                // constructor has seen done.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                // Finishing the previous element here keeps the element order the same as the
                // order of nextElemConstr calls.
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = RSContentModifierArray.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSContentModifierArrays dispose() {
            // Valid only after done on the untyped constructor, since done is what appends the
            // last element.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
