/*
 * Holds an immutable, ordered list of DefaultField elements on top of an ObjectArray, and lets the
 * schema runtime both read the list and build it. Each change method wraps the array's result in a
 * new DefaultFields and leaves the receiver as it was, so the shared EMPTY instance can seed any
 * list. The traverser hands out the elements themselves, because each DefaultField is already a
 * schema node. Building goes through Constr: an ArrayConstr asks for one element constructor at a
 * time and folds each finished element into the list. done must be called before dispose.
 */
package lorvotec.ufn.intf.types;

public class DefaultFields extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    static public final DefaultFields EMPTY = new DefaultFields();

    static public final schema.runtime.types.Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    static public final java.lang.String  TYPE_NAME = "DefaultFields";

    /**
     * This is the only state; size, equality and hashing all come straight from it, so two lists
     * with equal elements in the same order are equal.
     */
    private final schema.runtime.internal.datatypes.ObjectArray arr;


    private DefaultFields(schema.runtime.internal.datatypes.ObjectArray arr) {
        this.arr = arr;
    }

    public DefaultFields() {
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
    }

    public boolean eq(final DefaultFields obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(final Object obj) {
        return (obj instanceof DefaultFields) && eq((DefaultFields)obj);
    }

    public int size() {
        return arr.size();
    }

    public DefaultFields add(final lorvotec.ufn.intf.types.DefaultField elem) {
        // Null elements are refused here, before they reach the array, and put and insert follow
        // the same rule.
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new DefaultFields(arr.add(elem));
    }

    public DefaultFields put(int i, lorvotec.ufn.intf.types.DefaultField elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new DefaultFields(arr.put(i, elem));
    }

    public DefaultFields insert(int pos, lorvotec.ufn.intf.types.DefaultField elem){
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new DefaultFields(arr.insert(pos, elem));
    }

    public DefaultFields remove(int index) {
        return new DefaultFields(arr.remove(index));
    }

    public DefaultFields move(int oldpos, int newpos) {
        return new DefaultFields(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time through add, and each step makes a new instance. For
     * [a] concat [b, c] the steps give [a, b] and then [a, b, c], and neither input changes. An
     * empty obj returns this itself.
     */
    public DefaultFields concat(final DefaultFields obj) {
        DefaultFields res = this;
        for(int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public lorvotec.ufn.intf.types.DefaultField get(int ix) {
        return (lorvotec.ufn.intf.types.DefaultField)arr.get(ix);
    }

    public int find(final lorvotec.ufn.intf.types.DefaultField elem) {
        return arr.find(elem);
    }

    public java.lang.String toString() {
        // Separators go only between elements, so two elements print as [x, y] and an empty list
        // prints as [].
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i = 0; i < size(); i++) {
            sb.append(get(i));
            if(i < size() - 1)  sb.append(", ");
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
                private int next = 0;
                public schema.runtime.accessors.traversers.SchemaTraverser next() {
                    schema.runtime.err.SchemaException.ensure(hasNext());
                    // next is advanced before the read, so the element returned is the one at the
                    // old position, next - 1.
                    next++;
                    return get(next - 1);
                }
                public boolean hasNext() {
                    return next < size();
                }
            };
    }

    static public class Constr {

        /**
         * Shared by every ArrayConstr that asUntyped returns from this Constr, so all of them
         * append to the same list.
         */
        private DefaultFields constructed = DefaultFields.EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.ArrayConstr() {

                    public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
                        // The element begun by the previous call is folded in only now, so a
                        // caller must finish each element before asking for the next one.
                        disposePrevious();
                        nextOrNull = lorvotec.ufn.intf.types.DefaultField.
                            constructor();
                        return nextOrNull.asUntyped();
                    }

                    public void done() {
                        // done may run only once, and dispose fails until it has run, because done
                        // is what adds the last element.
                        schema.runtime.err.SchemaException.ensure(! isDone);
                        disposePrevious();
                        isDone = true;
                    }

                    private void disposePrevious() {
                        if(nextOrNull != null) {
                            constructed = constructed.add(nextOrNull.dispose());
                        }
                    }

                    // Holds the constructor of the element being built. It is null until the first
                    // nextElemConstr call, which is why disposePrevious adds nothing on that first
                    // call.
                    private lorvotec.ufn.intf.types.DefaultField.Constr nextOrNull = null;
                };
        }

        public DefaultFields dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);
            return constructed;
        }
    }

    static public final Constr constructor() {
        return new Constr();
    }
}
