/*
 * Immutable ordered list of RSBorderLine values backed by an ObjectArray and exposed to the schema
 * runtime as an array. Each edit (add, put, insert, remove, move, concat) returns a new
 * RSBorderLines wrapping whatever ObjectArray's matching method returns. The nested Constr builds
 * a list one element at a time during reading, starting from the shared EMPTY instance.
 * schemaArrayTrav walks the list by index.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.RSBorderLine;

import schema.runtime.accessors.constructors.ArrayConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.ArrayTraverser;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

public class RSBorderLines extends SchemaTraverser implements ImmObject {
    /**
     * Shared empty list. The builder starts from it, so reading zero elements yields this
     * instance.
     */
    public final static RSBorderLines EMPTY = new RSBorderLines();

    public final static Schema SCHEMA = MetaSchemaDocument.SCHEMA;
    public final static String TYPE_NAME = "RSBorderLines";

    private final ObjectArray arr;

    private RSBorderLines(ObjectArray arr) {
        this.arr = arr;
    }

    public RSBorderLines() {
        this(ObjectArray.ZERO);
    }

    /**
     * Equality and hashCode both delegate to the backing arrays, so they agree with each other.
     */
    public boolean eq(RSBorderLines obj) {
        return this.arr.equals(obj.arr);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RSBorderLines && eq((RSBorderLines)obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Null elements are refused here, in put and in insert. Together these are the only ways
     * elements get stored, which is why the cast in get holds.
     */
    public RSBorderLines add(RSBorderLine elem) {
        SchemaException.ensure(elem != null);
        return new RSBorderLines(this.arr.add(elem));
    }

    public RSBorderLines put(int i, RSBorderLine elem) {
        SchemaException.ensure(elem != null);
        return new RSBorderLines(this.arr.put(i, elem));
    }

    public RSBorderLines insert(int pos, RSBorderLine elem) {
        SchemaException.ensure(elem != null);
        return new RSBorderLines(this.arr.insert(pos, elem));
    }
    public RSBorderLines remove(int index) {
        return new RSBorderLines(this.arr.remove(index));
    }

    public RSBorderLines move(int oldpos, int newpos) {
        return new RSBorderLines(this.arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's elements one at a time in order, creating a new list per element; an empty obj
     * returns this.
     */
    public RSBorderLines concat(RSBorderLines obj) {
        RSBorderLines res = this;
        for (int i = 0; i < obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public RSBorderLine get(int ix) {
        return (RSBorderLine)arr.get(ix);
    }

    public int find(RSBorderLine elem) {
        return this.arr.find(elem);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i++) {
            sb.append(get(i));
            // The separator is skipped after the last element, so two elements print as "[a, b]".
            if (i < size() - 1) { sb.append(", "); }
        }
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        return this.arr.hashCode();
    }

    @Override
    public boolean schemaIsArray() { return true; }

    @Override
    public ArrayTraverser schemaArrayTrav() {
        RSBorderLines arr = this;
        return new ArrayTraverser() {
            private int next = 0;

            @Override
            public SchemaTraverser next() {
                // next is incremented before the get, so it always counts the elements already
                // returned, and next - 1 is the current index.
                SchemaException.ensure(this.hasNext());
                next++;
                return arr.get(next - 1);
            }

            @Override
            public boolean hasNext() { return next < arr.size(); }
        };
    }

    public static class Constr {
        private RSBorderLines constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {}

        public UntypedConstr asUntyped() {
            return new ArrayConstr() {
                private RSBorderLine.Constr nextOrNull = null;

                // Adds the element whose builder was handed out last. nextOrNull is not cleared,
                // but each nextElemConstr replaces it, so each builder is added once. Example:
                // three nextElemConstr calls followed by done add the first element on call two,
                // the second on call three, and the third at done.
                private void disposePrevious() {
                    if (nextOrNull != null) {
                        constructed = constructed.add(nextOrNull.dispose());
                    }
                }

                @Override
                public UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = RSBorderLine.constructor();
                    return nextOrNull.asUntyped();
                }

                @Override
                public void done() {
                    // done may run once; it adds the last pending element.
                    SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public RSBorderLines dispose() {
            // Returns the collected list only after done.
            SchemaException.ensure(this.isDone == true);
            return constructed;
        }
    }

    public final static Constr constructor() {
        return new Constr();
    };
}
