/*
 * Holds an immutable list of ValueExpr backed by an ObjectArray; each modifier returns a new
 * ValueExprs wrapping the result of the matching ObjectArray operation. The schema runtime reads
 * it through schemaArrayTrav as an array, element by element in index order. The nested Constr
 * rebuilds a list from the array constructor protocol. Each element is appended once the next
 * element starts or done is called, and dispose returns the list only after done.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * ValueExprs
 */
public class ValueExprs
    extends SchemaTraverser
    implements ImmObject
{
    /**
     * Shared empty instance, also the starting value of every Constr.
     */
    public static final ValueExprs EMPTY = new ValueExprs();
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    
    public static final String TYPE_NAME = "ValueExprs";

    


    private final ObjectArray arr;
    private ValueExprs(ObjectArray arr) { this.arr = arr; }
    /**
     * Wraps ObjectArray.ZERO, giving the same empty content as EMPTY.
     */
    public ValueExprs() { this(ObjectArray.ZERO); }

    /**
     * Compares by delegating to ObjectArray.equals; obj must be non-null because its arr field is
     * read.
     */
    public boolean eq(ValueExprs obj) {
        return arr.equals(obj.arr);   
    }
    public boolean equals(Object obj) {
        return obj instanceof ValueExprs && eq((ValueExprs) obj);   
    }
    public int size() { return arr.size(); }
    /**
     * add, put and insert reject null elements, so get can cast any stored element back to
     * ValueExpr.
     */
    public ValueExprs add(ValueExpr elem) {
        SchemaException.ensure(elem != null);
        return new ValueExprs(arr.add(elem));
    }
    public ValueExprs put(int i, ValueExpr elem) {
        SchemaException.ensure(elem != null);
        return new ValueExprs(arr.put(i, elem));    
    }
    public ValueExprs insert(int pos, ValueExpr elem) {
        SchemaException.ensure(elem != null);
        return new ValueExprs(arr.insert(pos, elem));   
    }
    public ValueExprs remove(int index) {
        return new ValueExprs(arr.remove(index));
    }
    public ValueExprs move(int oldpos, int newpos) {
        return new ValueExprs(arr.move(oldpos, newpos));    
    }
    /**
     * Appends obj's elements one at a time, each add producing a new intermediate instance.
     * Example: [a] concat [b, c] builds [a, b] and then [a, b, c]. An empty obj returns this
     * itself.
     */
    public ValueExprs concat(ValueExprs obj) {
        ValueExprs res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));   
        }
        return res;
    }
    public ValueExpr get(int ix) {
        return (ValueExpr) arr.get(ix);
    }
    public int find(ValueExpr elem) {
        return arr.find(elem);
    }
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
    
    
    public boolean schemaIsArray() {
        return true;   
    }
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser()
        {
            // Index of the element to return next. next() increments it before calling
            // get(next-1), so the first call returns index 0 and leaves next at 1. Calling next()
            // once next reaches size() fails the hasNext check.
            private int next = 0;
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return get(next-1);   
            }
            public boolean hasNext() {
                return next < size();   
            }
        };
    }
    
    
    public static class Constr {
        /**
         * Starts as EMPTY and gains one element for each finished element constructor.
         */
        private ValueExprs constructed = ValueExprs.EMPTY;
        private boolean isDone = false;

        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return new ArrayConstr()
            {
                private ValueExpr.Constr nextOrNull = null;
                // Finishes the element constructor handed out last, if any, and appends its
                // result. With no element started yet, nothing is added.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }   
                }
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = ValueExpr.constructor();
                    return nextOrNull.asUntyped();   
                }
                // Rejects a second call and appends the last pending element. If no element was
                // ever started, the result stays EMPTY.
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };   
        }
        public ValueExprs dispose() {
            SchemaException.ensure(isDone);
            return constructed;   
        }
    }
    public static final Constr constructor() {
        return new Constr();   
    }
}
