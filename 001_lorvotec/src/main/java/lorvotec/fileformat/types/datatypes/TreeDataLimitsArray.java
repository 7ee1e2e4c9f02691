/*
 * Wraps an ObjectArray as a list of TreeDataLimits values that is never edited in place: every
 * editing method returns a new TreeDataLimitsArray built from what the ObjectArray operation
 * returns, and the receiver's final field stays as it was. The schema runtime reads the list
 * through schemaArrayTrav, which walks elements by index. It builds the list through Constr, whose
 * untyped ArrayConstr hands out one element constructor at a time and appends each finished
 * element before the next one starts.
 */
package lorvotec.fileformat.types.datatypes;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class TreeDataLimitsArray extends SchemaTraverser implements ImmObject {
    /**
     * Shared zero-length instance; Constr starts from it, so a constructor finished with no
     * elements yields this object.
     */
    public static final TreeDataLimitsArray EMPTY = new TreeDataLimitsArray();

    public static final Schema SCHEMA = MetaSchemaDatatypes.SCHEMA;
    public static final String TYPE_NAME = "TreeDataLimitsArray";

    private final ObjectArray arr;

    private TreeDataLimitsArray(ObjectArray arr) {
        this.arr = arr;
    }

    public TreeDataLimitsArray() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(TreeDataLimitsArray obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof TreeDataLimitsArray) && eq((TreeDataLimitsArray)obj);
    }

    public int size() {
        return arr.size();
    }
    
    /**
     * add, put and insert all reject a null element through SchemaException.ensure before touching
     * the array.
     */
    public TreeDataLimitsArray add(TreeDataLimits elem) {
        SchemaException.ensure(elem != null);
        return new TreeDataLimitsArray(arr.add(elem));
    }

    public TreeDataLimitsArray put(int i, TreeDataLimits elem) {
        SchemaException.ensure(elem != null);
        return new TreeDataLimitsArray(arr.put(i, elem));
    }

    public TreeDataLimitsArray insert(int pos, TreeDataLimits elem) {
        SchemaException.ensure(elem != null);
        return new TreeDataLimitsArray(arr.insert(pos, elem));
    }

    public TreeDataLimitsArray remove(int index) {
        return new TreeDataLimitsArray(arr.remove(index));
    }

    public TreeDataLimitsArray move(int oldpos, int newpos) {
        return new TreeDataLimitsArray(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one add at a time, so one intermediate array is created per element;
     * an empty obj returns this unchanged.
     */
    public TreeDataLimitsArray concat(TreeDataLimitsArray obj) {
        TreeDataLimitsArray res = this;
        for ( int i=0; i<obj.size(); i++ )
            res = res.add(obj.get(i));
        return res;
    }

    public TreeDataLimits get(int ix) {
        return (TreeDataLimits)arr.get(ix);
    }

    public int find(TreeDataLimits elem) {
        return arr.find(elem);
    }

    /**
     * Produces for example "[a, b]" for two elements and "[]" when empty; the separator is left
     * out after the last index.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for ( int i=0; i<size(); i++ ) {
            sb.append(get(i));
            if (i<size()-1) sb.append(", ");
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
        return new ArrayTraverser() {
            // Index of the element the following next() call returns; next() bumps it first and
            // then reads index next-1.
            private int next = 0;

            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return get(next-1);
            }

            public boolean hasNext() {
                return next<size();
            }
        };
    }

    public static class Constr {
        /**
         * Starts as EMPTY and is reassigned each time an element is finished.
         */
        private TreeDataLimitsArray constructed = TreeDataLimitsArray.EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private TreeDataLimits.Constr nextOrNull = null;

                // Finishes the element constructor handed out last, if any, and appends its
                // result; nextOrNull is null only before the first element has been requested.
                private void disposePrevious() {
                if ( nextOrNull!=null ) {
                    constructed = constructed.add(nextOrNull.dispose());
                }
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = TreeDataLimits.constructor();
                    return nextOrNull.asUntyped();
                }

                // Closes the last open element, and a second call fails the isDone check. Example:
                // nextElemConstr, fill A, nextElemConstr (A appended, size 1), fill B, done (B
                // appended, size 2).
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Valid only after done; before that the ensure check fails.
         */
        public TreeDataLimitsArray dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

}
