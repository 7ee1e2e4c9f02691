/*
 * Keeps an ordered list of PropertyValue elements on top of an ObjectArray, in the same shape as
 * NodeArray but with a different element type. Every change method refuses a null element where it
 * takes one and returns a new PropertyValues around the ObjectArray result, leaving the final arr
 * field of the current instance as it was. The schema runtime walks the list through
 * schemaArrayTrav in index order. It builds one through Constr, which hands out a PropertyValue
 * constructor per element and appends each finished value when the next element starts or at done.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class PropertyValues extends SchemaTraverser implements ImmObject {

    /**
     * Every Constr starts from this zero-length value before elements are folded in.
     */
    public static final PropertyValues EMPTY = new PropertyValues();

    public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
    public static final String TYPE_NAME = "PropertyValues";

    private final ObjectArray arr;

    /**
     * Wraps arr without checks; the only callers pass ObjectArray.ZERO or the result of an
     * ObjectArray operation on this class's own array.
     */
    private PropertyValues(ObjectArray arr) {
        this.arr = arr;
    }

    public PropertyValues() {
        this(ObjectArray.ZERO);
    }

    /**
     * obj must not be null because obj.arr is read directly; equality is ObjectArray.equals on the
     * two arrays.
     */
    public boolean eq(PropertyValues obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof PropertyValues) && eq((PropertyValues)obj);
    }

    public int size() {
        return arr.size();
    }
    
    public PropertyValues add(PropertyValue elem) {
        SchemaException.ensure(elem != null);
        return new PropertyValues(arr.add(elem));
    }

    public PropertyValues put(int i, PropertyValue elem) {
        SchemaException.ensure(elem != null);
        return new PropertyValues(arr.put(i, elem));
    }

    public PropertyValues insert(int pos, PropertyValue elem) {
        SchemaException.ensure(elem != null);
        return new PropertyValues(arr.insert(pos, elem));
    }
    
    public PropertyValues remove(int index) {
        return new PropertyValues(arr.remove(index));
    }

    public PropertyValues move(int oldpos, int newpos) {
        return new PropertyValues(arr.move(oldpos, newpos));
    }

    /**
     * Appends through add one element at a time, so each step makes a new PropertyValues. For an
     * empty obj the result is this itself, and for obj of size 2 there are two intermediate
     * results and the second is returned.
     */
    public PropertyValues concat(PropertyValues obj) {
        PropertyValues res = this;
        for (int i = 0; i<obj.size(); i++) {
            res = res.add(obj.get(i)); 
        }
        return res;
    }
    
    public PropertyValue get(int ix) {
        // Elements reach arr only through add, put and insert, which take a PropertyValue, so the
        // cast holds for instances built here.
        return (PropertyValue)arr.get(ix);
    }

    public int find(PropertyValue elem) {
        return arr.find(elem);
    }

    /**
     * Renders as [a, b]; no separator follows the last element, and an empty list prints as [].
     */
    public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i<size(); i++) {
		    sb.append(get(i));
		    if (i < (size() - 1)) {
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

    /**
     * Each call returns a fresh cursor at index 0, so separate traversals do not share a position.
     */
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {

            private int next = 0;

            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                // The cursor moves before the read, so next-1 is the index returned; a second call
                // on a size-2 list returns index 1 and leaves hasNext false.
                next++;
                return PropertyValues.this.get(next-1);
            }

            public boolean hasNext() {
                return next<PropertyValues.this.size();
            }
        };
    }


    public static class Constr {
    
        private PropertyValues constructed = EMPTY;
        private boolean isDone = false;
    
        private Constr() {}
    
        public UntypedConstr asUntyped() {
        
            return new ArrayConstr() {
            
                // The element constructor handed out last, still open to the caller and not yet
                // added to constructed.
                private PropertyValue.Constr nextOrNull = null;
                
                // Runs before a new element starts and at done, so values are appended in the
                // order their constructors were requested.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        Constr this_constructor_object = Constr.this;                    
                        this_constructor_object.constructed = this_constructor_object.constructed.add(nextOrNull.dispose());
                    }
                }
                
                public UntypedConstr nextElemConstr() {
                
                    disposePrevious();

                    nextOrNull = PropertyValue.constructor();
                    
                    return nextOrNull.asUntyped();
                }
                
                public void done() {
                    // A second done is rejected, so the pending element is not appended twice.
                    SchemaException.ensure(!Constr.this.isDone);
                    
                    disposePrevious();
                    
                    Constr.this.isDone = true;
                }
                
            };

        }

        /**
         * Valid only after done; two nextElemConstr calls followed by done give a list of two
         * values.
         */
        public PropertyValues dispose() {
            SchemaException.ensure(this.isDone);
            return this.constructed;
        }
    }
    
    public static final Constr constructor() {
        return new Constr();
    }

}
