/*
 * Immutable, ordered list of Serie values backed by an ObjectArray. Each editing method returns a
 * new Series that wraps the ObjectArray returned by the matching array operation, and the methods
 * that take an element first reject null. schemaArrayTrav walks the elements by index. The nested
 * Constr builds a list by appending one finished Serie per element constructor, then done and
 * dispose hand it out.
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

public class Series extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty list; Constr starts accumulating from it.
     */
    public static final Series EMPTY = new Series();
    public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public static final String TYPE_NAME = "Series";
    
    private final ObjectArray arr;
    
    private Series(ObjectArray arr) {
        this.arr = arr;
    }
    
    /**
     * The public no-argument form gives an empty list, the same content as EMPTY.
     */
    public Series() {
        this(ObjectArray.ZERO);
    }
    
    public boolean eq(Series obj) {
        // Equality is delegated entirely to the backing arrays.
        return this.arr.equals(obj.arr);
    }
    
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Series) && this.eq((Series)obj);
    }
    
    public int size() {
        return this.arr.size();
    }
    
    /**
     * {@code elem} must not be null.
     */
    public Series add(Serie elem) {
        SchemaException.ensure(elem != null);
        // The result wraps the array returned by add; the receiver keeps its own final array
        // reference.
        return new Series(this.arr.add(elem));
    }
    
    /**
     * {@code elem} must not be null.
     */
    public Series put(int i, Serie elem) {
        SchemaException.ensure(elem != null);
        return new Series(this.arr.put(i, elem));
    }
    
    /**
     * {@code elem} must not be null.
     */
    public Series insert(int pos, Serie elem) {
        SchemaException.ensure(elem != null);
        return new Series(this.arr.insert(pos, elem));
    }
    
    /**
     * Never returns null.
     */
    public Series remove(int index) {
        return new Series(this.arr.remove(index));
    }
    
    /**
     * Never returns null.
     */
    public Series move(int oldpos, int newpos) {
        return new Series(this.arr.move(oldpos, newpos));
    }
    
    /**
     * {@code obj} must not be null.
     */
    public Series concat(Series obj) {
        // Appends obj's elements one at a time, creating a new Series at each step. For example,
        // [a, b].concat([c]) gives [a, b, c], and an empty obj returns this itself.
        Series res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    
    /**
     * Never returns null.
     */
    public Serie get(int ix) {
        // The cast holds because add, put and insert only ever store Serie elements.
        return (Serie)this.arr.get(ix);
    }
    
    public int find(Serie elem) {
        return this.arr.find(elem);
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < this.size(); i++) {
            sb.append(this.get(i));
            // The separator goes only between elements: two elements print as "[x, y]", and none
            // print as "[]".
            if (i < this.size()-1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
    
    public int hashCode() {
        return this.arr.hashCode();
    }
    
    @Override
    public boolean schemaIsArray() {
        return true;
    }
    
    @Override
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            // Index of the element that the next call to next returns.
            private int next = 0;
            @Override
            public SchemaTraverser next() {
                SchemaException.ensure(this.hasNext());
                // next is advanced before the read, so the element at the old index is returned.
                this.next++;
                return Series.this.get(this.next-1);
            }
            @Override
            public boolean hasNext() {
                return this.next < Series.this.size();
            }
        };
    }
    
    public static class Constr {
        /**
         * Accumulates the finished elements; the adapter returned by asUntyped appends to it.
         */
        private Series constructed = Series.EMPTY;
        private boolean isDone = false;
        
        private Constr() { }
        
        /**
         * Never returns null.
         */
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                // Constructor for the element currently being filled. Its result is added to
                // constructed when the next element starts or when done is called.
                private Serie.Constr nextOrNull = null;
                
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }
                
                @Override
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    this.nextOrNull = Serie.constructor();
                    return this.nextOrNull.asUntyped();
                }
                
                @Override
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        
        /**
         * Never returns null.
         */
        public Series dispose() {
            // Only valid after done; returns the accumulated list, which is EMPTY if no element
            // was ever started.
            SchemaException.ensure(this.isDone);
            return this.constructed;
        }
    }
    
    /**
     * Never returns null.
     */
    public static final Constr constructor() {
        return new Constr();
    }
}
