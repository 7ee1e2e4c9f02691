/*
 * Keeps an immutable ordered list of EqCond values on top of ObjectArray: every editing method
 * returns a new EqConds around the array that the matching ObjectArray call returns.
 * schemaArrayTrav hands the elements to the schema runtime one at a time, and Constr builds a list
 * back from an ArrayConstr by opening one EqCond constructor per element and appending each
 * finished element.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class EqConds extends SchemaTraverser implements ImmObject {

    /**
     * Shared empty list, also the starting value of every Constr.
     */
    public static final EqConds EMPTY = new EqConds();

    public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
    public static final String TYPE_NAME = "EqConds";


    private final ObjectArray arr;

    private EqConds(ObjectArray arr) {
        this.arr = arr;
    }

    public EqConds() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(EqConds obj) {
        return(arr.equals(obj.arr));
    }

    @Override
    public boolean equals(Object obj) {
        return(obj instanceof EqConds && eq((EqConds)obj));
    }

    public int size() {
        return(arr.size());
    }

    /**
     * Null elements are rejected before the array is touched; put and insert apply the same rule.
     */
    public EqConds add(EqCond elem) {
        SchemaException.ensure(elem != null);
        return(new EqConds(arr.add(elem)));
    }

    public EqConds put(int i, EqCond elem) {
        SchemaException.ensure(elem != null);
        return(new EqConds(arr.put(i, elem)));
    }

    public EqConds insert(int pos, EqCond elem) {
        SchemaException.ensure(elem != null);
        return(new EqConds(arr.insert(pos, elem)));
    }

    public EqConds remove(int index) {
        return(new EqConds(arr.remove(index)));
    }

    public EqConds move(int oldpos, int newpos) {
        return(new EqConds(arr.move(oldpos, newpos)));
    }

    /**
     * Appends the elements of obj one by one, building a new EqConds per step; with an empty obj
     * the receiver itself is returned.
     */
    public EqConds concat(EqConds obj) {

        EqConds res;

        res = this;

        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }

        return(res);

    }

    public EqCond get(int ix) {
        EqCond elem;

        elem = (EqCond)arr.get(ix);
        return(elem);
    }

    public int find(EqCond elem) {
        return(arr.find(elem));
    }

    @Override
    public String toString() {

        StringBuffer sb;

        sb = new StringBuffer();

        sb.append("[");

        // Example: two elements give [{col1=a, col2=b}, {col1=c, col2=d}]; the separator is
        // skipped after the last element.
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size()-1) {
                sb.append(", ");
            }
        }

        sb.append("]");

        return(sb.toString());

    }

    public int hashCode() {
        return(arr.hashCode());
    }

    @Override
    public boolean schemaIsArray() {
        return(true);
    }

    @Override
    public ArrayTraverser schemaArrayTrav() {
        return(new ArrayTraverser() {

            // Cursor per traverser; next() advances it before reading, so get receives the old
            // position.
            private int next = 0;

            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return(get(next-1));
            }

            public boolean hasNext() {
                return(next < size());
            }

        });
    }

    public static class Constr {

        private Constr() {
        }

        private EqConds constructed = EqConds.EMPTY;
        private boolean isDone = false;

        public UntypedConstr asUntyped() {
            return(new ArrayConstr() {

                // Element constructor awaiting completion, held per ArrayConstr view, unlike
                // constructed and isDone which belong to the enclosing Constr.
                private EqCond.Constr nextOrNull = null;

                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                // Appends the finished previous element, then opens a new EqCond constructor for
                // the caller to fill.
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = EqCond.constructor();
                    return(nextOrNull.asUntyped());
                }

                // Appends the last pending element; with no elements at all constructed stays
                // EMPTY. A second call throws.
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }

            });
        }

        /**
         * Only valid after done.
         */
        public EqConds dispose() {
            SchemaException.ensure(isDone);
            return(constructed);
        }

    }

    public static final Constr constructor() {

        return(new Constr());

    }

}
