/*
 * Holds an immutable, ordered list of strings on top of an ObjectArray, and lets the schema
 * runtime read it and build it. Each change returns a new DefaultFieldsOld over the array's
 * result, which leaves the receiver and the shared EMPTY instance unchanged. For reading, every
 * string is wrapped as a simple string node. For building, the list is filled from one
 * SimpleConstr per element, and each finished value is turned into a string. A Constr must see
 * done before dispose hands back the list.
 */
package lorvotec.ufn.intf.types;

public class DefaultFieldsOld extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    static public final DefaultFieldsOld EMPTY = new DefaultFieldsOld();

    static public final schema.runtime.types.Schema SCHEMA = MetaSchemaUFN.SCHEMA;
    static public final java.lang.String  TYPE_NAME = "DefaultFieldsOld";

    /**
     * This is the only state; equals and hashCode delegate to it, so two lists match when their
     * strings match in order.
     */
    private final schema.runtime.internal.datatypes.ObjectArray arr;


    private DefaultFieldsOld(schema.runtime.internal.datatypes.ObjectArray arr) {
        this.arr = arr;
    }

    public DefaultFieldsOld() {
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
    }

    public boolean eq(final DefaultFieldsOld obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(final Object obj) {
        return (obj instanceof DefaultFieldsOld) && eq((DefaultFieldsOld)obj);
    }

    public int size() {
        return arr.size();
    }

    public DefaultFieldsOld add(final java.lang.String elem) {
        // Nulls are rejected before the array sees them, and put and insert keep the same rule.
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new DefaultFieldsOld(arr.add(elem));
    }

    public DefaultFieldsOld put(int i, java.lang.String elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new DefaultFieldsOld(arr.put(i, elem));
    }

    public DefaultFieldsOld insert(int pos, java.lang.String elem){
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new DefaultFieldsOld(arr.insert(pos, elem));
    }

    public DefaultFieldsOld remove(int index) {
        return new DefaultFieldsOld(arr.remove(index));
    }

    public DefaultFieldsOld move(int oldpos, int newpos) {
        return new DefaultFieldsOld(arr.move(oldpos, newpos));
    }

    /**
     * Appends each string of obj in order through add, building a new instance at each step, so
     * ["a"] concat ["b"] yields ["a", "b"]. Neither input changes, and an empty obj returns this
     * unchanged.
     */
    public DefaultFieldsOld concat(final DefaultFieldsOld obj) {
        DefaultFieldsOld res = this;
        for(int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public java.lang.String get(int ix) {
        return (java.lang.String)arr.get(ix);
    }

    public int find(final java.lang.String elem) {
        return arr.find(elem);
    }

    public java.lang.String toString() {
        // Strings are appended without quotes, so a list holding a and b prints as [a, b].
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

    /**
     * A String is not a traverser, so each element is wrapped in one that reports a simple string
     * value. Each wrapper keeps the index of its own element.
     */
    public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
        return new schema.runtime.accessors.traversers.ArrayTraverser() {
                private int next = 0;
                public schema.runtime.accessors.traversers.SchemaTraverser next() {
                    // Calling next after the last element fails this check instead of reading past
                    // the end.
                    schema.runtime.err.SchemaException.ensure(hasNext());
                    final int ix = next++;
                    return new schema.runtime.accessors.traversers.SchemaTraverser() {public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {return schema.runtime.accessors.types.SimpleVal.createString(get(ix));}public boolean schemaIsSimple() {return true;}};
                }
                public boolean hasNext() {
                    return next < size();
                }
            };
    }

    static public class Constr {

        /**
         * Grows by one string each time an element constructor is finished, and is shared by every
         * constructor that asUntyped returns.
         */
        private DefaultFieldsOld constructed = DefaultFieldsOld.EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.ArrayConstr() {

                    public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
                        // Finishes the element started by the previous call before it starts a new
                        // one, so each element must be complete before the next is requested.
                        disposePrevious();
                        nextOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                        return nextOrNull;
                    }

                    public void done() {
                        // A second done fails here, and dispose refuses to run before the first
                        // one.
                        schema.runtime.err.SchemaException.ensure(! isDone);
                        disposePrevious();
                        isDone = true;
                    }

                    private void disposePrevious() {
                        if(nextOrNull != null) {
                            // Each simple value is converted with asString before it joins the
                            // list, which matches the String element type.
                            constructed = constructed.add(nextOrNull.dispose().asString());
                        }
                    }

                    // The SimpleConstr of the element in progress. It is null before the first
                    // element, so the first disposePrevious call adds nothing.
                    private schema.runtime.accessors.constructors.SimpleConstr nextOrNull = null;
                };
        }

        public DefaultFieldsOld dispose() {
            // Returns the list built so far. It is valid only after done, which adds the last
            // element.
            schema.runtime.err.SchemaException.ensure(isDone);
            return constructed;
        }
    }

    static public final Constr constructor() {
        return new Constr();
    }
}
