/*
 * Holds an immutable, ordered list of Selector values on top of ObjectArray: add, put, insert,
 * remove and move each return a new Selectors and leave this one unchanged. Equality and hashing
 * defer to the array. The schema runtime reads the list through an ArrayTraverser and builds it
 * through Constr, which appends elements one at a time as each element constructor is finished.
 */
package lorvotec.htmlparser.parser.css.intf.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class Selectors extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty list, also the starting value of every Constr.
     */
    public final static Selectors EMPTY = new Selectors();

    public static final Schema SCHEMA = MetaSchemaCSSParserSchema.SCHEMA;
    public static final String TYPE_NAME = "Selectors";

    private final ObjectArray arr;

    private Selectors(ObjectArray arr) {
        this.arr = arr;
    }

    public Selectors() {
        this(ObjectArray.ZERO);
    }

    public boolean eq(Selectors obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return obj instanceof Selectors && eq((Selectors) obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * add, put and insert reject null elements, so no null is ever stored.
     */
    public Selectors add(Selector elem) {
        SchemaException.ensure(elem != null);
        return new Selectors(arr.add(elem));
    }

    public Selectors put(int i, Selector elem) {
        SchemaException.ensure(elem != null);
        return new Selectors(arr.put(i, elem));
    }

    public Selectors insert(int pos, Selector elem) {
        SchemaException.ensure(elem != null);
        return new Selectors(arr.insert(pos, elem));
    }

    public Selectors remove(int index) {
        return new Selectors(arr.remove(index));
    }

    public Selectors move(int oldpos, int newpos) {
        return new Selectors(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one by one, building a new instance per element; concatenating an
     * empty list returns this same instance.
     */
    public Selectors concat(Selectors obj) {
        Selectors res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public Selector get(int ix) {
        return (Selector) arr.get(ix);
    }

    public int find(Selector elem) {
        return arr.find(elem);
    }

    /**
     * For example, a list holding anyNodeSelector and elementSelector(p) prints [anyNodeSelector,
     * elementSelector(p)], and an empty list prints [].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) {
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
        return new ArrayTraverser() {
            // Index of the next element to hand out; next() checks hasNext first, so reading past
            // the end throws.
            private int next = 0;

            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return get(next - 1);
            }

            public boolean hasNext() {
                return next < size();
            }
        };
    }

    /**
     * Each element is added to constructed only when the following element starts or when done is
     * called, so the last element depends on done.
     */
    public static class Constr {

        private Selectors constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {

                private Selector.Constr nextOrNull = null;

                // Disposes the pending element constructor, so that element's own done must
                // already have run.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = Selector.constructor();
                    return nextOrNull.asUntyped();
                }

                // Single-use: a second done fails the ensure. With no elements, constructed stays
                // EMPTY.
                public void done() {
                    SchemaException.ensure(! isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Requires done, since the last element is added only there.
         */
        public Selectors dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public final static Constr constructor() {
        return new Constr();
    }
}
