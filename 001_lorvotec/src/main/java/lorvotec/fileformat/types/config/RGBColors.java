/*
 * Wraps an ObjectArray of RGBColor values as an immutable list. Every edit returns a new RGBColors
 * built on the array that the ObjectArray operation returns, and the receiver keeps its old
 * contents. schemaArrayTrav walks the elements in index order for the schema runtime. The nested
 * Constr works the other way, appending one RGBColor for each element constructor a reader fills
 * in. add, put and insert refuse null elements.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RGBColors extends SchemaTraverser implements ImmObject {

    /**
     * Shared empty list, also used as the starting value for Constr.
     */
    public static final RGBColors EMPTY = new RGBColors();
    public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
    public static final String TYPE_NAME = "RGBColors";
    private final ObjectArray arr;

    private RGBColors(ObjectArray arr) {
        this.arr = arr;
    }
    public RGBColors() {
        this(ObjectArray.ZERO);
    }

    /**
     * obj must be non-null; equals calls this only after instanceof has excluded null.
     */
    public boolean eq(RGBColors obj) {
        return arr.equals(obj.arr);
    }
    public boolean equals(Object obj) {
        return (obj instanceof RGBColors) && eq((RGBColors)obj);
    }
    public int size() {
        return arr.size();
    }
    public RGBColors add(RGBColor elem) {
        SchemaException.ensure(elem != null);
        return new RGBColors(arr.add(elem));
    }
    public RGBColors put(int i, RGBColor elem) {
        SchemaException.ensure(elem != null);
        return new RGBColors(arr.put(i, elem));
    }
    public RGBColors insert(int pos, RGBColor elem) {
        SchemaException.ensure(elem != null);
        return new RGBColors(arr.insert(pos, elem));
    }
    public RGBColors remove(int index) {
        return new RGBColors(arr.remove(index));
    }
    public RGBColors move(int oldpos, int newpos) {
        return new RGBColors(arr.move(oldpos, newpos));
    }
    /**
     * Appends obj's elements one at a time after this list's own, so [A, B] concat [C] gives [A,
     * B, C]. An empty obj returns this same instance.
     */
    public RGBColors concat(RGBColors obj) {
        RGBColors res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }
    public RGBColor get(int ix) {
        return (RGBColor)arr.get(ix);
    }
    public int find(RGBColor elem) {
        return arr.find(elem);
    }
    /**
     * Prints each element with its own toString, comma separated, for example [{r=1, g=2, b=3},
     * {r=0, g=0, b=0}]. An empty list prints [].
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }
    public int hashCode() {
        return arr.hashCode();
    }

    public boolean schemaIsArray() { return true; }
    /**
     * Each call yields a fresh cursor starting at index 0. next() increments the cursor before
     * reading, so it returns the element at the old index, and it throws once hasNext is false.
     */
    public ArrayTraverser schemaArrayTrav() {
        return new ArrayTraverser() {
            private int next = 0;
            public SchemaTraverser next() {
                SchemaException.ensure(hasNext());
                next++;
                return RGBColors.this.get(next - 1);
            }
            public boolean hasNext() {
                return next < RGBColors.this.size();
            }
        };
    }


    public static class Constr {
        private RGBColors constructed = RGBColors.EMPTY;
        private boolean isDone = false;

        private Constr() { }
        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private RGBColor.Constr nextOrNull = null;
                // Appends the element whose constructor was handed out last. Its dispose()
                // requires that element's own done() to have run.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }
                // Closes off the previous element before starting a new one, so element k is added
                // only when element k+1 is requested or done() is called.
                public UntypedConstr nextElemConstr() {

                    disposePrevious();
                    nextOrNull = RGBColor.constructor();

                    return nextOrNull.asUntyped();
                }
                // Flushes the last pending element; if no elements were requested, the list stays
                // EMPTY.
                public void done() {
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }
        /**
         * Valid only after done().
         */
        public RGBColors dispose() {
            SchemaException.ensure(isDone);
            return constructed;
        }
    }
    public final static Constr constructor() { return new Constr(); }
}
