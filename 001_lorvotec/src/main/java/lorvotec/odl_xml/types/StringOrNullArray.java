/*
 * Holds an immutable, ordered sequence of StringOrNull values on top of an ObjectArray. Every
 * changing operation returns a new wrapper and leaves this one's arr reference unchanged. The
 * schema runtime reads it through schemaArrayTrav, which walks the elements by index. It builds it
 * through Constr, which starts one StringOrNull constructor per element and appends each finished
 * element before the next one begins or when done is called.
 */
package lorvotec.odl_xml.types;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class StringOrNullArray extends SchemaTraverser implements ImmObject {


    /**
     * Shared empty array; Constr starts from it.
     */
    static final public StringOrNullArray EMPTY = new StringOrNullArray();

    public final static Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
    public final static String TYPE_NAME = ".aType14";

    final private ObjectArray arr;

    private StringOrNullArray(ObjectArray arr) {
        this.arr = arr;
    }


    public StringOrNullArray() {
        this(ObjectArray.ZERO);
    }

    // ---------------------------------------- Standard methods ---------------------------------------
    public boolean eq(StringOrNullArray obj) {
        return this.arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        return (obj instanceof StringOrNullArray) && this.eq((StringOrNullArray) obj);
    }

    // ---------------------------------------- Array methods ---------------------------------------

    public int size() {
        return this.arr.size();
    }

    public StringOrNullArray add(StringOrNull elem) {
        // Null elements are rejected, so an absent string has to be stored as
        // StringOrNull.createNull instead.
        SchemaException.ensure(elem != null);
        return new StringOrNullArray(this.arr.add((Object) elem));
    }

    public StringOrNullArray put(int i, StringOrNull elem) {
        SchemaException.ensure(elem != null);
        return new StringOrNullArray(this.arr.put(i, (Object) elem));
    }

    public StringOrNullArray insert(int pos, StringOrNull elem) {
        SchemaException.ensure(elem != null);
        return new StringOrNullArray(this.arr.insert(pos, (Object) elem));
    }

    public StringOrNullArray remove(int index) {
        return new StringOrNullArray(this.arr.remove(index));
    }

    public StringOrNullArray move(int oldpos, int newpos) {
        return new StringOrNullArray(this.arr.move(oldpos, newpos));
    }

    /**
     * Appends each element of obj in order through add, creating one intermediate wrapper per
     * element; an empty obj returns this unchanged.
     */
    public StringOrNullArray concat(StringOrNullArray obj) {
        StringOrNullArray res = this;
        for (int i = 0;i < obj.size();i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public StringOrNull get(int ix) {
        return (StringOrNull) this.arr.get(ix);
    }

    public int find(StringOrNull elem) {
        return this.arr.find((Object) elem);
    }

    /**
     * Joins the elements' own strings with commas, e.g. a string a followed by a null gives
     * [string(a), null].
     */
    public String toString() {

        final StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0;i < this.size();i++) {
            sb.append(this.get(i));
            if (i < this.size()-1) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return this.arr.hashCode();
    }

    // ---------------------------------------- Accessors ---------------------------------------


    @Override
    public boolean schemaIsArray() {
        return true;
    }

    @Override
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            // Index of the next element to hand out; it starts at 0 and each next call advances it
            // by one.
            private int next = 0;
            @Override
            public SchemaTraverser next() {
                // Calling next past the end fails here instead of reading outside the array.
                schema.runtime.err.SchemaException.ensure(this.hasNext());
                next++;
                return StringOrNullArray.this.get(next-1);
            }

            @Override
            public boolean hasNext() {
                return next < StringOrNullArray.this.size();
            }};
    }

    // ---------------------------------------- Constructors ---------------------------------------

    static public class Constr {


        /**
         * Grows as elements are finished; add returns a new wrapper, so this field is reassigned
         * for each element.
         */
        private StringOrNullArray constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {}


        public UntypedConstr asUntyped() {
            return new ArrayConstr() {

                // Constructor of the element currently being filled; its result is appended only
                // when the next element starts or done is called.
                private StringOrNull.Constr nextOrNull = null;

                // Appends the previous element's finished value; on the first call there is none,
                // so nothing happens.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                @Override
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = StringOrNull.constructor();
                    return nextOrNull.asUntyped();
                }

                @Override
                public void done() {
                    // done may run only once; it flushes the last element, and an array with no
                    // elements stays EMPTY.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }};
        }

        public StringOrNullArray dispose() {
            // Refuses to return a partial array before done has run.
            SchemaException.ensure(isDone);
            return constructed;
        }
    }

    static public final Constr constructor() {
        return new Constr();
    }
}
