/*
 * Holds an ordered list of OrderExpr elements as an immutable value that wraps an ObjectArray.
 * Every editing method returns a new SortOrder and leaves the receiver unchanged. Schema code
 * walks the list through schemaArrayTrav in index order. It builds one through Constr, which
 * gathers each element's OrderExpr constructor result into the list and hands back the finished
 * list after done.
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

public class SortOrder extends SchemaTraverser implements ImmObject {

// Type name

    public final static SortOrder EMPTY = new SortOrder();
    
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    
    public static final String TYPE_NAME = "SortOrder";

    
// Inner array
    
    private final ObjectArray arr;

    // Private constructor (only inner array)
    private SortOrder(final ObjectArray arr) {
        this.arr = arr;
    }


// Public constructor    
    
    public SortOrder() {
        // Gives an empty list backed by ObjectArray.ZERO, the same backing array as EMPTY.
        this(ObjectArray.ZERO);
    }


// Comparison

    public boolean eq(final SortOrder obj) {
        // Equality delegates to the inner arrays, so two lists compare by their contents rather
        // than by identity.
        return arr.equals(obj.arr);
    }
    
    public boolean equals(Object obj) {
        return ((obj instanceof SortOrder) && eq((SortOrder) obj));        
    }

    public int hashCode() {
        return arr.hashCode();         
    }
    

// Properties

    public int size() {
        return arr.size();
    }

    public SortOrder add(final OrderExpr elem) {
        // Null elements are refused here, as in put and insert, so every stored element is
        // non-null.
        SchemaException.ensure(elem != null);    
        return new SortOrder(arr.add(elem));
    }

    public SortOrder put(int i, final OrderExpr elem) {
        SchemaException.ensure(elem != null);       
        return new SortOrder(arr.put(i, elem));
    }

    public SortOrder insert(int pos, final OrderExpr elem) {
        SchemaException.ensure(elem != null);       
        return new SortOrder(arr.insert(pos, elem));
    }
        
    public SortOrder remove(int index) {
        return new SortOrder(arr.remove(index));
    }
    
    public SortOrder move(int oldpos, int newpos) {
        return new SortOrder(arr.move(oldpos, newpos));
    }
    
    public SortOrder concat(final SortOrder obj) {
        // Appends obj's elements one at a time onto this list. For example, [a, b] concatenated
        // with [c] gives [a, b, c], and both inputs stay unchanged.
        SortOrder res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));            
        }
        return res;
    }

    public OrderExpr get(int ix) {
        return (OrderExpr) arr.get(ix);
    }

    public int find(final OrderExpr elem) {            
        return arr.find(elem);
    }


// String representation

    public String toString() {
        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        
        for (int i=0; i<size(); i++) {
            sb.append(this .get(i));
            // The separator goes only between elements, so two elements print as "[a, b]" and an
            // empty list prints as "[]".
            if (i < size()-1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }    

    
// Schema traverser part

    public boolean schemaIsArray() {
        return true;
    }

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            // Each traverser owns its own cursor, so several traversals of the same list run
            // independently.
            private int next = 0;        
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                // The cursor advances before the read, so the element returned is the one at the
                // old cursor position.
                next++;
                return get(next-1);
            }
            public boolean hasNext() {
                return (next < size());
            }
        };
    }

    
// Construction

    public static class Constr {

    // Inner construction
        
        private SortOrder constructed = EMPTY;
        /**
         * Set by the array constructor's done. dispose refuses to return the list before then.
         */
        private boolean isDone = false;

        private Constr() {}
        

    // Untyped pooled finite constructor

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private OrderExpr.Constr nextOrNull = null;

                // Appends the element built by the previous element constructor, if any
                private void disposePrevious() {
                    // Elements are collected lazily: each one is appended only when the next
                    // element starts or the array is done, so the caller must finish filling an
                    // element before requesting the next.
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = OrderExpr.constructor();
                    return nextOrNull.asUntyped();
                }    
                
                public void done() {
                    SchemaException.ensure(!isDone);
                    // Collects the last pending element. If no element was ever requested,
                    // constructed stays EMPTY.
                    disposePrevious();
                    isDone = true;
                }
                
            };
        }

        public SortOrder dispose() {            
            // The result holds every collected element in the order its constructor was requested.
            SchemaException.ensure(isDone); 
            return constructed;
        }            
    }

    public final static Constr constructor() {
        return new Constr();
    }
        
}
