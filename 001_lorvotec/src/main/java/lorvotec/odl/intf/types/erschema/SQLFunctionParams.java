/*
 * Wraps an ObjectArray as an immutable, ordered list of SQLFunctionParam values. Each change (add,
 * put, insert, remove, move, concat) returns a new instance around the ObjectArray produced by the
 * matching call. The methods that take an element refuse null. Constr builds a list one element at
 * a time through SQLFunctionParam constructors, and schemaArrayTrav walks the elements in index
 * order.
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

public class SQLFunctionParams extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty list, also the starting value of every Constr.
     */
    public static final SQLFunctionParams EMPTY = new SQLFunctionParams();
    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "SQLFunctionParams";
    private final ObjectArray arr;
    private SQLFunctionParams(ObjectArray arr) {
        this.arr = arr;
    }
    public SQLFunctionParams() { this(ObjectArray.ZERO); }
    /**
     * Equality and hashing both go straight to the wrapped ObjectArray.
     */
    public boolean eq(SQLFunctionParams obj) {
        return arr.equals(obj.arr);
    }
    public boolean equals(Object obj) {
        return obj instanceof SQLFunctionParams && eq((SQLFunctionParams)obj);
    }
    public int size() { return arr.size(); }
    public SQLFunctionParams add(SQLFunctionParam elem) {
        SchemaException.ensure(elem != null);
        return new SQLFunctionParams(arr.add(elem));
    }
    public SQLFunctionParams put(int i, SQLFunctionParam elem) {
        SchemaException.ensure(elem != null);
        return new SQLFunctionParams(arr.put(i, elem));
    }
    public SQLFunctionParams insert(int pos, SQLFunctionParam elem) {
        SchemaException.ensure(elem != null);
        return new SQLFunctionParams(arr.insert(pos, elem));
    }
    public SQLFunctionParams remove(int index) {
        return new SQLFunctionParams(arr.remove(index));
    }
    public SQLFunctionParams move(int oldpos, int newpos) {
        return new SQLFunctionParams(arr.move(oldpos, newpos));
    }
    /**
     * Appends the elements of obj one at a time with add; the loop body is empty because the
     * update clause does the work. Example: [a] concat [b, c] adds b, then c, giving [a, b, c]. An
     * empty obj returns this unchanged.
     */
    public SQLFunctionParams concat(SQLFunctionParams obj) {
        SQLFunctionParams res = this;
        for (int i = 0; i < obj.size(); res = res.add(obj.get(i)), i++);
        return res;
    }
    
    
    /**
     * The cast relies on elements entering only through add, put and insert, which accept only
     * SQLFunctionParam.
     */
    public SQLFunctionParam get(int ix) {
        return (SQLFunctionParam)arr.get(ix);
    }
    
    public int find(SQLFunctionParam elem) { return arr.find(elem); }
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size()-1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    public int hashCode() { return arr.hashCode(); }
    /**
     * Accumulates into constructed, starting from EMPTY, so done with no elements yields EMPTY.
     */
    public static class Constr {
        private SQLFunctionParams constructed;
        private boolean isDone;
        private Constr() {
            constructed = SQLFunctionParams.EMPTY;
            isDone = false;
        }
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // Element constructor still being filled. Each view from asUntyped keeps its own,
                // while constructed is shared.
                private SQLFunctionParam.Constr nextOrNull = null;
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }
                // Appends the previously opened element before opening a new one, so each element
                // must be complete before the next is requested.
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = SQLFunctionParam.constructor();
                    return nextOrNull.asUntyped();
                }
                // Rejects a second done and appends the last pending element.
                public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }
        public SQLFunctionParams dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
    public boolean schemaIsArray() { return true; }
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;
            // Advances the cursor, then returns the element just passed, so the first call yields
            // index 0.
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                ++next;
                return get(next-1);
            }
            public boolean hasNext() {
                return next < SQLFunctionParams.this.size();
            }
        };
    }
}
