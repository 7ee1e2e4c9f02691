package lorvotec.ufn.intf.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * Array of UFExpr backed by ObjectArray. Every change returns a new UFExprs and leaves this one as
 * it was.
 */
public class UFExprs extends SchemaTraverser implements ImmObject {

    /**
     * Shared empty instance. Every method here returns a new UFExprs, so it can serve as a
     * starting value.
     */
    public static final UFExprs EMPTY = new UFExprs();

    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "UFExprs";

    private final ObjectArray arr;

    private UFExprs(ObjectArray arr) {
        this.arr = arr;
    }

    /**
     *  array of zero elements.
     */
    public UFExprs() {
        this(ObjectArray.ZERO);
    }
    
    
    /**
     * Semantic equality.
     */
    public boolean eq(UFExprs obj) {
        // Both equality and hashCode delegate to the backing array, which keeps them consistent.
        return arr.equals(obj.arr);
    }

    
    public boolean equals(Object obj) {
        return obj instanceof UFExprs && eq((UFExprs)obj);
    }

    /**
     * Size of this fixed array.
     */
    public int size() {
        return arr.size();
    }
    
    /**
     * Adds given element at the end of this fixed array
     * and returns resulting array (this object is not changed).
     * @throws SchemaException if element is null.
     */
    public UFExprs add(UFExpr elem) {
        // Null elements are rejected before they reach the backing array.
        SchemaException.ensure(elem != null);
        return new UFExprs(arr.add(elem));
    }
        
    /**
     * Replaces element at position i by given element.
     * @throws SchemaException if element is null.
     */
    public UFExprs put(int i, UFExpr elem) {
        SchemaException.ensure(elem != null);
        return new UFExprs(arr.put(i, elem));
    }
    
    /**
     * Inserts element at position pos (>= 0) by pushing all elements
     * of index >= pos one index further.
     * Does not change this object.
     * @throws SchemaException if element is null.
     */
    public UFExprs insert(int pos, UFExpr elem) {
        SchemaException.ensure(elem != null);
        return new UFExprs(arr.insert(pos, elem));
    }
    
    /**
     * Removes element of index i, pushing back by 1 position
     * all subsequent elements.
     * Does not change this object.
     */
    public UFExprs remove(int index) {
        return new UFExprs(arr.remove(index));
    }

    /**
     * Moves element from oldpos to newpos; does not change this object.
     */
    public UFExprs move(int oldpos, int newpos) {
        return new UFExprs(arr.move(oldpos, newpos));
    }
    
    /**
     * Returns this array followed by the elements of obj.
     */
    public UFExprs concat(UFExprs obj) {
        // Appends one element at a time, each step producing a new array. Concatenating an empty
        // array returns this itself.
        UFExprs res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * Returns element at given index.
     */
    public UFExpr get(int ix) {
        return (UFExpr) arr.get(ix);
    }

        
    /**
     * Returns index of first element that semanticaly equals elem
     * or -1 if not found.
     */
    public int find(UFExpr elem) {
        return arr.find(elem);
    }
    
    /**
     * Provides readable representation for debugging.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) { sb.append(", "); }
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
    /**
     * Each call starts a fresh cursor at index 0. next() throws once every element has been
     * returned.
     */
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return UFExprs.this.get(next - 1);
            }
            public boolean hasNext() {
                return next < UFExprs.this.size();
            }
        };
    }


    /**
     * Collects elements in arrival order. An element is appended only when the next one starts or
     * done is called. dispose requires done, and with zero elements it returns EMPTY.
     */
    public static class Constr {
        private UFExprs constructed = EMPTY;
        private boolean isDone = false;


        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private UFExpr.Constr nextOrNull = null;

                private void disposePrevious() {
                    // This is null before the first element, so an empty array appends nothing.
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = UFExpr.constructor();
                    return nextOrNull.asUntyped();
                }
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        public UFExprs dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }

}
