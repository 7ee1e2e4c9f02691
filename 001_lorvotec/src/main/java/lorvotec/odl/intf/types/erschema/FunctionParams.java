/*
 * Holds an immutable, ordered list of FunctionParam values: each edit method wraps the result of
 * the matching ObjectArray operation in a new FunctionParams and leaves the receiver as it was.
 * Schema code reads the list through schemaArrayTrav, which hands out elements by index, and
 * builds one through Constr, whose untyped array view fills one element constructor at a time and
 * appends each finished element. Constr must see done before dispose returns the list.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class FunctionParams extends SchemaTraverser implements ImmObject {

    private FunctionParams(ObjectArray arr) {
        this.arr = arr;
    }

    public FunctionParams() {
        this(ObjectArray.ZERO);
    }

    /**
     * Shared empty list; Constr starts from it, so a list built with no elements is this very
     * instance.
     */
    public final static FunctionParams EMPTY = new FunctionParams();

    private final ObjectArray arr;

    public boolean eq(FunctionParams obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof FunctionParams && eq((FunctionParams) obj));
    }

    public int size() {
        return arr.size();
    }

    public FunctionParams add(FunctionParam elem) {
        SchemaException.ensure(elem != null);
        return new FunctionParams(arr.add(elem));
    }

    public FunctionParams put(int i, FunctionParam elem) {
        SchemaException.ensure(elem != null);
        return new FunctionParams(arr.put(i, elem));
    }

    public FunctionParams insert(int pos, FunctionParam elem) {
        SchemaException.ensure(elem != null);
        return new FunctionParams(arr.insert(pos, elem));
    }

    public FunctionParams remove(int index) {
        return new FunctionParams(arr.remove(index));
    }

    public FunctionParams move(int oldpos, int newpos) {
        return new FunctionParams(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time through add, so [a, b] concat [c] gives [a, b, c]; an
     * empty obj returns this itself.
     */
    public FunctionParams concat(FunctionParams obj) {
        FunctionParams res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * The cast holds because elements enter only through add, put and insert, which take
     * FunctionParam values only.
     */
    public FunctionParam get(int ix) {
        return (FunctionParam)arr.get(ix);
    }

    public int find(FunctionParam elem) {
        return arr.find(elem);
    }

    /**
     * Prints the elements comma-separated in brackets, for example [x, y]; an empty list prints
     * [].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size()-1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }

    public final static Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public final static String TYPE_NAME = "FunctionParams";

    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {

                private int next = 0;

                public SchemaTraverser next() {
                    SchemaException.ensure(hasNext());
                    next++;
                    // next has already moved past the element, so next-1 is the index being
                    // returned.
                    return get(next-1);
                }

                public boolean hasNext() {
                    return (next < size());
                }
            };
    }

    public static class Constr {

        /**
         * Grows as each element constructor is finished; shared by every untyped view this Constr
         * hands out.
         */
        private FunctionParams constructed = FunctionParams.EMPTY;
        private boolean isDone = false;
        private Constr() {}

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {

                // Element constructor the caller is still filling; it is folded into constructed
                // only when the next element starts or done is called, so its value is read once
                // complete.
                private FunctionParam.Constr nextOrNull = null;

                private void disposePrevious()     {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = FunctionParam.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    // A second done fails, which also keeps the last element from being appended
                    // twice.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public FunctionParams dispose() {
            // Calling dispose before done fails instead of returning a partial list.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
