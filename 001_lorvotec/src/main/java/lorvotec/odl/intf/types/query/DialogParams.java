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
 * Sequence of dialog parameter descriptions.
 *
 */
public class DialogParams extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty instance; Constr starts from it and builds by appending.
     */
    public static final DialogParams EMPTY = new DialogParams();
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    /**
     * The name of the schema type for this class
     */
    public static final String TYPE_NAME = "DialogParams";

    /**
     * The array data.
     */
    private final ObjectArray arr;

    /**
     * Constructor.
     */
    private DialogParams(ObjectArray arr) {this.arr = arr;}

    /**
     * Create an empty array.
     */
    public DialogParams() {this(ObjectArray.ZERO);}

    /**
     * Compares for equality.
     */
    public boolean eq(DialogParams obj) {
        // obj must not be null, since its array is read directly.
        return arr.equals(obj.arr);
    }

    /**
     * Compares for equality.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof DialogParams) && eq((DialogParams) obj);
    }

    /**
     * Return the size of the array.
     */
    public int size() {return arr.size();}

    /**
     * Return a new array including elem at the end.
     */
    public DialogParams add(DialogParam elem) {
        //Invariant requirement
        SchemaException.ensure(elem != null);
        // Returns a new object and leaves this one unchanged.
        return new DialogParams(arr.add(elem));
    }

    /**
     * Return a new array including elem at the position i.  The
     * current element at this position is removed.
     */
    public DialogParams put(int i, DialogParam elem) {
        //Invariant requirement
        SchemaException.ensure(elem != null);
        return new DialogParams(arr.put(i, elem));
    }

    /**
     * Return a new array including elem at the position pos.  The
     * current element at this position, and all those that follow are
     * moved one position to the right (i.e., increase their position
     * index by one).
     */
    public DialogParams insert(int pos, DialogParam elem) {
        //Invariant requirement
        SchemaException.ensure(elem != null);
        return new DialogParams(arr.insert(pos, elem));
    }

    /**
     * Return a new array where the element at position 'index' is
     * removed.  Element at position 'index' must exist. Elements
     * after 'index' will have index decreased by one.
     */
    public DialogParams remove(int index) {
        return new DialogParams(arr.remove(index));
    }

    /**
     * return a new array where the element at position 'oldpos' is moved
     * to 'newpos'.
     */
    public DialogParams move(int oldpos, int newpos){
        return new DialogParams(arr.move(oldpos, newpos));
    }

    /**
     * return a new array including all elements in this object
     * followed by all elements in param 'obj'.
     */
    public DialogParams concat(DialogParams obj){
        DialogParams res = this;
        for (int i = 0; i < obj.size(); i++) {
            // Appends one element at a time. An empty obj returns this same instance.
            res = res.add(obj.get(i));
        }
        return res;
    }

    /**
     * Return the element at position ix.
     */
    public DialogParam get(int ix) {
        // The cast holds because add, put and insert accept only DialogParam elements.
        return (DialogParam) arr.get(ix);
    }

    /**
     * Return the index of elem or -1 if not present.
     */
    public int find(DialogParam elem) {
        return arr.find(elem);
    }

    /**
     * Return a string representation of this class.
     * @return The string representation for this class.
     */
    @Override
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
    @Override
    public int hashCode() {return arr.hashCode();}

    public boolean schemaIsArray() {return true;}

    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;

            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                // A DialogParam is itself a traverser, so the element is returned directly with no
                // wrapper. Unlike DialogParamValues, its index is fixed when it is returned.
                return DialogParams.this.get(next-1);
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
        private DialogParams constructed = DialogParams.EMPTY;
        private boolean isDone = false;
        private Constr() {}

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private DialogParam.Constr nextOrNull = null;

                private void disposePrevious() {
                    // The pending element is added only when the next one starts or when done
                    // runs; dispose fails unless that element's own done was called.
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = DialogParam.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    // done may run only once; dispose fails until it has.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public DialogParams dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
