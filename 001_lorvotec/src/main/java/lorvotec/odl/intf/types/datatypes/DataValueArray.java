/*
 * Holds an ordered sequence of non-null strings in an ObjectArray, and each change wraps the
 * ObjectArray's result in a new DataValueArray. Strings are not schema traversers, so
 * schemaArrayTrav wraps each element as a simple string value. Constr collects the elements from
 * one SimpleConstr per element, converting each disposed value with asString. Traversal and
 * construction both follow the element order, so a built array comes back in the order its
 * elements were supplied.
 */
package lorvotec.odl.intf.types.datatypes;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class DataValueArray extends SchemaTraverser implements ImmObject {
     
    /**
     * Shared empty instance, and also the starting value of every Constr.
     */
    public final static DataValueArray EMPTY = new DataValueArray();
    public final static Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
    public final static String TYPE_NAME = "DataValueArray";

    private final ObjectArray arr; 

    private  DataValueArray(ObjectArray arr) {
        this.arr = arr;
    }

    public  DataValueArray() {
        this(ObjectArray.ZERO);
    }

    /**
     * Delegates to the wrapped ObjectArray, as hashCode does, so the two stay consistent.
     */
    public boolean eq(final DataValueArray obj) {
        return arr.equals(obj.arr); 

    }

    public boolean equals(Object obj) {
        return obj instanceof DataValueArray && eq((DataValueArray) obj);
    }

    public int size(){
        return arr.size();
    }

    /**
     * Null is rejected, but an empty string is accepted like any other value.
     */
    public DataValueArray add(String elem){
        SchemaException.ensure(elem != null);

        return new DataValueArray(arr.add(elem)); 
    }

    public DataValueArray put(int i, String elem){
        SchemaException.ensure(elem != null);

        return new DataValueArray(arr.put(i, elem)); 
    }

    public DataValueArray insert(int pos, String elem){
        SchemaException.ensure(elem != null);

        return new DataValueArray(arr.insert(pos, elem)); 
    }

    public DataValueArray remove(int index){
        return new DataValueArray(arr.remove(index)); 
    }
    
    public DataValueArray move(int oldpos, int newpos){
        return new DataValueArray(arr.move(oldpos, newpos)); 
    }

    /**
     * Appends obj's strings one by one after this array's, so [a] concat [b, c] gives [a, b, c];
     * an empty obj returns this itself.
     */
    public DataValueArray concat(DataValueArray obj){
        DataValueArray res = this;

        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i)); 
        }

        return res; 
    }

    public String get(int ix){
        // Elements enter only through the String-typed methods and Constr, so the cast matches
        // what was stored.
        return (String) arr.get(ix);
    }

    public int find(String elem){
        return arr.find(elem); 
    }

    public String toString() {
        final StringBuffer sb = new StringBuffer();

        sb.append("[");

        for (int i = 0; i < size(); i++) {
            // Strings are appended as they are, without quotes, so two elements x and y print as
            // [x, y].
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
        final DataValueArray aux = this;

        return new ArrayTraverser() {
                // Index of the element the next call will wrap; it starts at 0 for each traverser.
                private int next = 0;

                public SchemaTraverser next() {
                    // Calling next past the end is rejected.
                    SchemaException.ensure(hasNext());

                    final int ix = next;
                    next = next + 1;

                    // The element is read only when schemaSimpleTrav is called, using the index
                    // captured when next was called.
                    return new SchemaTraverser() {
                            public SimpleVal schemaSimpleTrav() {
                                return SimpleVal.createString(aux.get(ix));
                            }

                            public boolean schemaIsSimple() {
                                return true;
                            }
                        };
                }

                public boolean hasNext() {
                    return next < aux.size();
                }
            }; 
    }

    public static class Constr {
        /**
         * Grows one element at a time as each SimpleConstr finishes, and is shared with the
         * ArrayConstr returned by asUntyped.
         */
        private DataValueArray constructed = DataValueArray.EMPTY;
        private boolean isDone =  false;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                    // Constructor of the element currently being read, or null before the first
                    // element.
                    private SimpleConstr nextOrNull = null;

                    private void disposePrevious() {
                        if (nextOrNull != null) {
                            // The previous element's value is turned into a string with asString
                            // before it is appended, so elements keep the order in which they were
                            // started.
                            constructed = constructed.add(nextOrNull.dispose().asString());
                        }
                    }

                    public UntypedConstr nextElemConstr() {
                        disposePrevious();

                        // A fresh SimpleConstr for each element; the caller fills it through the
                        // returned UntypedConstr before asking for the next element or calling
                        // done.
                        nextOrNull = SimpleConstr.create();
                        return nextOrNull;
                    }

                    public void done() {
                        // Closing the same Constr twice is rejected, and the last pending element
                        // is appended before isDone is set.
                        SchemaException.ensure(!isDone);

                        disposePrevious();
                        isDone = true;
                    }
                }; 
        }

        public DataValueArray dispose() {
            // Before done, the last element may still be pending, so dispose refuses to hand out a
            // partial array.
            SchemaException.ensure(isDone);

            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
