/*
 * Wraps an ObjectArray as an immutable list of UFUserDefEnt values. Each change (add, put, insert,
 * remove, move, concat) returns a new wrapper around the array that the call produces, and the
 * three calls that take an element reject null. Equality and hash come straight from the
 * underlying array. The array traverser walks the elements in index order. The nested Constr
 * collects the elements one constructor at a time and finishes in done.
 */
package lorvotec.ufn.intf.types;

public class UFUserDefEntArray extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
    /**
     * Shared empty instance; it is also the starting value of every Constr.
     */
    public static final UFUserDefEntArray EMPTY = new UFUserDefEntArray();
    public static final schema.runtime.types.Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final java.lang.String TYPE_NAME = "UFUserDefEntArray";
    private final schema.runtime.internal.datatypes.ObjectArray arr;

    private UFUserDefEntArray(schema.runtime.internal.datatypes.ObjectArray arr) {
        this.arr = arr;
    }

    public UFUserDefEntArray() {
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
    }

    public boolean eq(UFUserDefEntArray obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof UFUserDefEntArray && eq((UFUserDefEntArray) obj);
    }

    public int size() {
        return arr.size();
    }

    public UFUserDefEntArray add(lorvotec.ufn.intf.types.UFUserDefEnt elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new UFUserDefEntArray(arr.add(elem));
    }

    public UFUserDefEntArray put(int i, lorvotec.ufn.intf.types.UFUserDefEnt elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new UFUserDefEntArray(arr.put(i, elem));
    }

    public UFUserDefEntArray insert(int pos, lorvotec.ufn.intf.types.UFUserDefEnt elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new UFUserDefEntArray(arr.insert(pos, elem));
    }

    public UFUserDefEntArray remove(int index) {
        return new UFUserDefEntArray(arr.remove(index));
    }

    public UFUserDefEntArray move(int oldpos, int newpos) {
        return new UFUserDefEntArray(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one by one through add, so each step makes a new wrapper; an empty
     * obj returns this unchanged.
     */
    public UFUserDefEntArray concat(UFUserDefEntArray obj) {
        UFUserDefEntArray res = this;
        for (int i = 0; i < obj.size(); i++) res = res.add(obj.get(i));
        return res;
    }

    public lorvotec.ufn.intf.types.UFUserDefEnt get(int ix) {
        return (lorvotec.ufn.intf.types.UFUserDefEnt) arr.get(ix);
    }

    public int find(lorvotec.ufn.intf.types.UFUserDefEnt elem) {
        return arr.find(elem);
    }

    /**
     * Joins the elements with a comma and a space inside brackets, for example [] when empty and
     * [a, b] for two elements.
     */
    public java.lang.String toString() {
        java.lang.StringBuffer sb = new java.lang.StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }

    @Override public boolean schemaIsArray() {
        return true;
    }

    @Override public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
        return new schema.runtime.accessors.traversers.ArrayTraverser() {
            // Index of the element the next call to next() returns; each traverser starts from 0
            // on its own.
            private int next = 0;

            @Override public boolean hasNext() {
                return next < size();
            }

            @Override public schema.runtime.accessors.traversers.SchemaTraverser next() {
                schema.runtime.err.SchemaException.ensure(hasNext());
                next++;
                // next has already been advanced, so next - 1 is the element just consumed.
                return get(next - 1);
            }
        };
    }

    /**
     * Builds the list one element at a time: each nextElemConstr call appends the element finished
     * before it, and done appends the last one.
     */
    public static class Constr {
        private UFUserDefEntArray constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {}

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.ArrayConstr() {
                private lorvotec.ufn.intf.types.UFUserDefEnt.Constr nextOrNull = null;

                // The pending element's dispose requires that its own done has run, so each
                // element must be finished before the next is requested or done is called.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                @Override public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = lorvotec.ufn.intf.types.UFUserDefEnt.constructor();
                    return nextOrNull.asUntyped();
                }

                // done may run only once; if no element was requested, the result stays EMPTY.
                @Override public void done() {
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Requires done.
         */
        public UFUserDefEntArray dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
