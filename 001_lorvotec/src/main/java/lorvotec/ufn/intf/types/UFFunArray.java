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
 * Array of UFFunName backed by ObjectArray. Each modifying method returns a new UFFunArray.
 */
public class UFFunArray extends SchemaTraverser implements ImmObject {

    /**
     * Shared zero-length instance. Every method here returns a new UFFunArray, so it can be reused
     * as a starting value.
     */
    public static final UFFunArray EMPTY = new UFFunArray();

    public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    public static final String TYPE_NAME = "UFFunArray";

    private final ObjectArray arr;

    private UFFunArray(ObjectArray arr) {
        this.arr = arr;
    }

    /**
     *  array of zero elements.
     */
    public UFFunArray() {
        this(ObjectArray.ZERO);
    }
    
    
    /**
     * Semantic equality.
     */
    public boolean eq(UFFunArray obj) {
        // Equality and hashCode both delegate to the backing array, so they stay consistent with
        // each other.
        return arr.equals(obj.arr);
    }

    
    public boolean equals(Object obj) {
        return obj instanceof UFFunArray && eq((UFFunArray)obj);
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
    public UFFunArray add(UFFunName elem) {
        // Null elements are rejected here, before they reach the backing array.
        SchemaException.ensure(elem != null);
        return new UFFunArray(arr.add(elem));
    }
        
    /**
     * Replaces element at position i by given element.
     * @throws SchemaException if element is null.
     */
    public UFFunArray put(int i, UFFunName elem) {
        SchemaException.ensure(elem != null);
        return new UFFunArray(arr.put(i, elem));
    }
    
    /**
     * Inserts element at position pos (>= 0) by pushing all elements
     * of index >= pos one index further.
     * Does not change this object.
     * @throws SchemaException if element is null.
     */
    public UFFunArray insert(int pos, UFFunName elem) {
        SchemaException.ensure(elem != null);
        return new UFFunArray(arr.insert(pos, elem));
    }
    
    /**
     * Removes element of index i, pushing back by 1 position
     * all subsequent elements.
     * Does not change this object.
     */
    public UFFunArray remove(int index) {
        return new UFFunArray(arr.remove(index));
    }

    /**
     * Moves element from oldpos to newpos; does not change this object.
     */
    public UFFunArray move(int oldpos, int newpos) {
        return new UFFunArray(arr.move(oldpos, newpos));
    }
    
    /**
     * Returns this array followed by the elements of obj.
     */
    public UFFunArray concat(UFFunArray obj) {
        // Builds the result by repeated add, so every step yields a new array. An empty argument
        // returns this unchanged.
        UFFunArray res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * Returns element at given index.
     */
    public UFFunName get(int ix) {
        return (UFFunName) arr.get(ix);
    }

        
    /**
     * Returns index of first element that semanticaly equals elem
     * or -1 if not found.
     */
    public int find(UFFunName elem) {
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
     * Each call creates an independent cursor starting at index 0. next() throws once all elements
     * have been returned.
     */
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return UFFunArray.this.get(next - 1);
            }
            public boolean hasNext() {
                return next < UFFunArray.this.size();
            }
        };
    }


    /**
     * Collects UFFunName elements in arrival order. Each element is appended only when the next
     * one starts or done is called. dispose requires done and returns EMPTY when nothing was
     * added.
     */
    public static class Constr {
        private UFFunArray constructed = EMPTY;
        private boolean isDone = false;


        private Constr() {}
        
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private UFFunName.Constr nextOrNull = null;

                private void disposePrevious() {
                    // No element has started yet while this is null, so an empty array appends
                    // nothing.
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = UFFunName.constructor();
                    return nextOrNull.asUntyped();
                }
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        public UFFunArray dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }

}
