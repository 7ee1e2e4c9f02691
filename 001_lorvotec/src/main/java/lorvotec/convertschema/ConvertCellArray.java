/*
 * An immutable list of ConvertCell values that wraps an ObjectArray. Each changing method wraps
 * the array returned by the matching call on arr in a new ConvertCellArray and leaves this one as
 * it was. Methods that store an element reject null. Equality and hashing go to the wrapped array.
 * The array traverser walks the elements by index. Constr builds a list from a sequence of nested
 * ConvertCell builders, appending each finished cell.
 */
package lorvotec.convertschema;

/**
 * Persistent array of objects
 */
public class ConvertCellArray extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    /**
     * A shared empty list, also the starting value of every Constr.
     */
    public static final ConvertCellArray EMPTY = new ConvertCellArray();

    public static final schema.runtime.types.Schema SCHEMA = lorvotec.convertschema.MetaSchemaConvertschema.SCHEMA;
    public static final java.lang.String TYPE_NAME = "ConvertCellArray";

    private final schema.runtime.internal.datatypes.ObjectArray arr;

    private ConvertCellArray(schema.runtime.internal.datatypes.ObjectArray arr) {
        this.arr = arr;
    }

    public ConvertCellArray() {
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
    }

    /**
     * obj must not be null, because its arr field is read directly. equals only calls this after a
     * type check.
     */
    public boolean eq(ConvertCellArray obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof ConvertCellArray) && eq ((ConvertCellArray) obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Every change goes through the same null check, so a stored element is never null.
     */
    public ConvertCellArray add(ConvertCell elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new ConvertCellArray(arr.add(elem));
    }

    public ConvertCellArray put(int i, ConvertCell elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new ConvertCellArray(arr.put(i, elem));
    }

    public ConvertCellArray insert(int pos, ConvertCell elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new ConvertCellArray(arr.insert(pos, elem));
    }

    public ConvertCellArray remove(int index) {
        return new ConvertCellArray(arr.remove(index));
    }

    public ConvertCellArray move(int oldpos, int newpos) {
        return new ConvertCellArray(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one by one in order, creating a new wrapper per element. An empty obj
     * returns this same instance.
     */
    public ConvertCellArray concat(ConvertCellArray obj) {
        ConvertCellArray res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public ConvertCell get(int ix) {
        return (ConvertCell) arr.get(ix);
    }

    /**
     * Index lookup is done entirely by ObjectArray.find, so the result for a missing element is
     * whatever that returns.
     */
    public int find(ConvertCell elem) {
        return arr.find(elem);
    }

    /**
     * Two cells print as "[{content=..., border=...}, {content=..., border=...}]". No separator
     * follows the last element.
     */
    public java.lang.String toString() {
        java.lang.StringBuffer sb = new java.lang.StringBuffer();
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

    public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
        return new schema.runtime.accessors.traversers.ArrayTraverser() {

            // Index of the next element to return. Each traverser made by schemaArrayTrav has its
            // own cursor starting at 0.
            private int next = 0;

            // Fails if the end was already reached. Otherwise it advances the cursor and returns
            // the element it passed.
            public schema.runtime.accessors.traversers.SchemaTraverser next() {
                schema.runtime.err.SchemaException.ensure(hasNext());
                next++;
                return get(next-1);
            }

            public boolean hasNext() {
                return (next < size());
            }

        };
    }

    public static class Constr {

        /**
         * Grows by one add per finished element builder, so the result is a chain of wrappers from
         * EMPTY.
         */
        private ConvertCellArray constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {}

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.ArrayConstr() {

                private ConvertCell.Constr nextOrNull = null;

                // Appends the cell from the builder handed out last. With three nextElemConstr
                // calls then done, cells are added on the second and third calls and by done,
                // giving 3. With no calls the result stays EMPTY.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = ConvertCell.constructor();
                    return nextOrNull.asUntyped();
                }

                public void done() {
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }

            };
        }

        /**
         * Valid only after done, which makes sure the last element's builder has been appended.
         */
        public ConvertCellArray dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);
            return constructed;
        }

    }

    public static final Constr constructor() {
        return new Constr();
    }

}
