/*
 * Holds an ordered sequence of non-null DataType values in an ObjectArray. Every editing method
 * wraps the ObjectArray's result in a new DataTypeArray instead of reassigning this one's field.
 * add, put and insert reject null elements. The array can be walked through schemaArrayTrav, and
 * it can be built from a schema stream through Constr, whose ArrayConstr hands out one
 * DataType.Constr per element and collects the results in order.
 */
package lorvotec.odl.intf.types.datatypes;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class DataTypeArray extends SchemaTraverser implements ImmObject {
     
    /**
     * Shared empty instance, and also the starting value of every Constr.
     */
    public final static DataTypeArray EMPTY = new DataTypeArray();
    public final static Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
    public final static String TYPE_NAME = "DataTypeArray";

    private final ObjectArray arr; 

    private  DataTypeArray(ObjectArray arr) {
        this.arr = arr;
    }

    public  DataTypeArray() {
        this(ObjectArray.ZERO);
    }

    /**
     * Delegates to the wrapped ObjectArray, as hashCode does, so the two stay consistent.
     */
    public boolean eq(final DataTypeArray obj) {
        return arr.equals(obj.arr); 

    }

    public boolean equals(Object obj) {
        return obj instanceof DataTypeArray && eq((DataTypeArray) obj);
    }

    public int size(){
        return arr.size();
    }

    public DataTypeArray add(DataType elem){
        SchemaException.ensure(elem != null);

        return new DataTypeArray(arr.add(elem)); 
    }

    public DataTypeArray put(int i, DataType elem){
        SchemaException.ensure(elem != null);

        return new DataTypeArray(arr.put(i, elem)); 
    }

    public DataTypeArray insert(int pos, DataType elem){
        SchemaException.ensure(elem != null);

        return new DataTypeArray(arr.insert(pos, elem)); 
    }

    public DataTypeArray remove(int index){
        return new DataTypeArray(arr.remove(index)); 
    }
    
    public DataTypeArray move(int oldpos, int newpos){
        return new DataTypeArray(arr.move(oldpos, newpos)); 
    }

    public DataTypeArray concat(DataTypeArray obj){
        // Appends obj's elements one by one after this array's, so [integer] concat [string,
        // error] gives [integer, string, error]; each step creates a new wrapper, and an empty obj
        // returns this itself.
        DataTypeArray res = this;

        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i)); 
        }

        return res; 
    }

    public DataType get(int ix){
        // Elements enter only through the DataType-typed methods and Constr, so the cast matches
        // what was stored.
        return (DataType) arr.get(ix);
    }

    public int find(DataType elem){
        return arr.find(elem); 
    }

    public String toString() {
        // Joins the elements using DataType.toString, giving for example [integer, string]; an
        // empty array prints [].
        final StringBuffer sb = new StringBuffer();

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
        final DataTypeArray aux = this;

        return new ArrayTraverser() {
                // Index of the element that next returns; each traverser starts at 0 on the array
                // it was made from.
                private int next = 0;

                public SchemaTraverser next() {
                    SchemaException.ensure(hasNext());

                    next = next + 1;
                    // Each DataType is itself a SchemaTraverser, so it is returned directly
                    // without a wrapper.
                    return aux.get(next-1);
                }

                public boolean hasNext() {
                    return next < aux.size();
                }
            }; 
    }

    public static class Constr {
        /**
         * Grows one element at a time as the element constructors finish, and is shared with the
         * ArrayConstr returned by asUntyped.
         */
        private DataTypeArray constructed = DataTypeArray.EMPTY;
        private boolean isDone =  false;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                    private DataType.Constr nextOrNull = null;

                    // An element is appended only when the next element starts or done runs, so by
                    // then that element's own done must have been called for its dispose to have a
                    // value.
                    private void disposePrevious() {
                        if (nextOrNull != null) {
                            constructed = constructed.add(nextOrNull.dispose());
                        }
                    }

                    public UntypedConstr nextElemConstr() {
                        disposePrevious();

                        nextOrNull = DataType.constructor();
                        return nextOrNull.asUntyped();

                    }

                    public void done() {
                        // Closing the same Constr twice is rejected.
                        SchemaException.ensure(!isDone);

                        disposePrevious();
                        isDone = true;
                    }
                }; 
        }

        public DataTypeArray dispose() {
            // The array is handed out only after done has appended the last pending element.
            SchemaException.ensure(isDone);

            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
