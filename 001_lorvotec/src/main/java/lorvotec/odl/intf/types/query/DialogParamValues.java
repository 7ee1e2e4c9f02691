package lorvotec.odl.intf.types.query;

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

/**
 * Sequence of dialog parameter values.  A parameter value corresponds
 * to the position in the sequence of the corresponding parameter
 * description.
 *
 */
public class DialogParamValues extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty instance; Constr starts from it and builds by appending.
     */
    public static final DialogParamValues EMPTY = new DialogParamValues();
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    /**
     * The name of the schema type for this class
     */
    public static final String TYPE_NAME = "DialogParamValues";

    /**
     * The array data.
     */
    private final ObjectArray arr;

    /**
     * Constructor.
     */
    private DialogParamValues(ObjectArray arr) {this.arr = arr;}

    /**
     * Create an empty array.
     */
    public DialogParamValues() {this(ObjectArray.ZERO);}

    /**
     * Compares for equality.
     */
    public boolean eq(DialogParamValues obj) {
        // obj must not be null, since its array is read directly.
        return arr.equals(obj.arr);
    }

    /**
     * Compares for equality.
     */
    public boolean equals(Object obj) {
        return (obj instanceof DialogParamValues) && eq((DialogParamValues) obj);
    }

    /**
     * Return the size of the array.
     */
    public int size() {return arr.size();}

    /**
     * Return a new array including elem at the end.
     */
    public DialogParamValues add(String elem) {
        //Invariant requirement
        SchemaException.ensure(elem != null);
        // Returns a new object and leaves this one unchanged.
        return new DialogParamValues(arr.add(elem));
    }

    /**
     * Return a new array including elem at the position i.  The
     * current element at this position is removed.
     */
    public DialogParamValues put(int i, String elem) {
        //Invariant requirement
        SchemaException.ensure(elem != null);
        return new DialogParamValues(arr.put(i, elem));
    }

    /**
     * Return a new array including elem at the position pos.  The
     * current element at this position, and all those that follow are
     * moved one position to the right (i.e., increase their position
     * index by one).
     */
    public DialogParamValues insert(int pos, String elem) {
        //Invariant requirement
        SchemaException.ensure(elem != null);
        return new DialogParamValues(arr.insert(pos, elem));
    }

    /**
     * Return a new array where the element at position 'index' is
     * removed.  Element at position 'index' must exist. Elements
     * after 'index' will have index decreased by one.
     */
    public DialogParamValues remove(int index) {
        return new DialogParamValues(arr.remove(index));
    }

    /**
     * return a new array where the element at position 'oldpos' is moved
     * to 'newpos'.
     */
    public DialogParamValues move(int oldpos, int newpos){
        return new DialogParamValues(arr.move(oldpos, newpos));
    }

    /**
     * return a new array including all elements in this object
     * followed by all elements in param 'obj'.
     */
    public DialogParamValues concat(DialogParamValues obj){
        DialogParamValues res = this;
        // Appends one element at a time. An empty obj returns this same instance.
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * Return the element at position ix.
     */
    public String get(int ix) {
        // The cast holds because add, put and insert accept only String elements.
        return (String) arr.get(ix);
    }

    /**
     * Return the index of elem or -1 if not present.
     */
    public int find(String elem) {
        return arr.find(elem);
    }

    /**
     * Return a string representation of this class.
     * @return The string representation for this class.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(this.get(i));
            if (i < size() - 1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Compute hash code for this object.
     */
    public int hashCode() {return arr.hashCode();}

    public boolean schemaIsArray() {return true;}

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            // Counts the elements handed out. Each element traverser keeps the index of its own
            // element.
            private int next = 0;

            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                final int ix = next++;
                return new SchemaTraverser() {
                    public SimpleVal schemaSimpleTrav() {
                        return SimpleVal.createString(DialogParamValues.this.get(ix));
                    }
                    public boolean schemaIsSimple() {return true;}
                };
            }

            public boolean hasNext() {return next < size();}
        };
    }

    /**
     * A constructor class for this array.
     */
    public static class Constr {
        /**
         * Elements are appended to this in arrival order.
         */
        private DialogParamValues constructed = DialogParamValues.EMPTY;
        private boolean isDone = false;
        private Constr() {}

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private SimpleConstr nextOrNull = null;

                private void disposePrevious() {
                    // The pending element is appended only when the next one starts or when done
                    // runs; on the first call there is nothing pending.
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose().asString());
                    }
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = SimpleConstr.create();
                    return nextOrNull;
                }

                public void done() {
                    // done may run only once; dispose fails until it has.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public DialogParamValues dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
