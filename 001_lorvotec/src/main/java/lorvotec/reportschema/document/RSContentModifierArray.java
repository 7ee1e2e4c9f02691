/*
 * Holds an ordered list of RSContentModifier values behind a final ObjectArray, and every change
 * method returns a new RSContentModifierArray wrapping whatever the matching ObjectArray call
 * returns. Null elements are refused with SchemaException before they reach the array. Schema code
 * reads the list through schemaArrayTrav, which yields elements by index. It builds one through
 * Constr: call asUntyped, then nextElemConstr once per element, then done, and only then dispose.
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

public class RSContentModifierArray extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty instance that Constr starts from, so an array built with no elements is this
     * very object.
     */
    public static final RSContentModifierArray EMPTY = new RSContentModifierArray();
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "RSContentModifierArray";
    private final ObjectArray arr;

    private RSContentModifierArray(ObjectArray arr) {
        this.arr = arr;
    }

    /**
     * Creates empty array.
     */
    public RSContentModifierArray() {
        this(ObjectArray.ZERO);
    }

    /**
     * Equality check.
     */
    public boolean eq(RSContentModifierArray obj) {
        // Compares only the backing arrays, and hashCode delegates to the same array, so the two
        // stay consistent.
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof RSContentModifierArray && eq((RSContentModifierArray) obj);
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
    public RSContentModifierArray add(RSContentModifier elem) {
        SchemaException.ensure(elem != null);
        return new RSContentModifierArray(arr.add(elem));
    }

    /**
     * Replaces element at the given index in the array.
     */
    public RSContentModifierArray put(int i, RSContentModifier elem) {
        SchemaException.ensure(elem != null);
        return new RSContentModifierArray(arr.put(i, elem));
    }

    /**
     * Inserts element at the given position of the array.
     */
    public RSContentModifierArray insert(int pos, RSContentModifier elem) {
        SchemaException.ensure(elem != null);
        return new RSContentModifierArray(arr.insert(pos, elem));
    }

    /**
     * Removes element at the given index from the array.
     */
    public RSContentModifierArray remove(int index) {
        return new RSContentModifierArray(arr.remove(index));
    }

    /**
     * Moves element within of the array.
     */
    public RSContentModifierArray move(int oldpos, int newpos) {
        return new RSContentModifierArray(arr.move(oldpos, newpos));
    }

    /**
     * Concatenates two arrays.
     *
     */
    public RSContentModifierArray concat(RSContentModifierArray obj) {
        // Starting from this means an empty obj returns this same instance. Otherwise each element
        // of obj is appended in order, so [a] concat [b, c] yields [a, b, c] through two
        // intermediate arrays.
        RSContentModifierArray res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * Returns element at the given index in the array.
     */
    public RSContentModifier get(int ix) {
        // Every element stored by add, put or insert is an RSContentModifier, which this cast
        // relies on.
        return (RSContentModifier) arr.get(ix);
    }

    /**
     * Returns the index of the given element in the array.
     */
    public int find(RSContentModifier elem) {
        return arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            // The separator goes only between elements, so three elements print as "[x, y, z]" and
            // none print as "[]".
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
        // The traverser keeps its own cursor over this fixed instance. next advances the cursor
        // first and then returns the element just passed, and it raises SchemaException when
        // called past the end.
        return new ArrayTraverser() {
            private int next = 0;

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
     * Constructor of RSContentModifierArray.
     */
    public static class Constr {
        /**
         * Elements are appended here one at a time as each element constructor is finished; isDone
         * gates dispose.
         */
        private RSContentModifierArray constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        /**
         * Untyped constructor for array.
         */
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private RSContentModifier.Constr nextOrNull = null;

                // Finishes the element constructor handed out last and appends its result. The
                // first nextElemConstr call has nothing to finish, which is why nextOrNull starts
                // as null.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = RSContentModifier.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    // A second done is refused. The last element is appended only here, so
                    // skipping done loses it and leaves dispose failing.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSContentModifierArray dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
