/*
 * Holds an ordered list of SimpleRule values, a style sheet, on top of ObjectArray, and exposes it
 * to the schema runtime as an array. Each editing method checks its argument and returns a new
 * SimpleStyleSheet around the result of the array operation; this instance's final field is left
 * untouched. Constr collects rules from nested SimpleRule constructors one element at a time. It
 * adds each finished rule to the list when the next element starts or when done is called.
 */
package lorvotec.htmlparser.parser.css.types;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * SimpleStyleSheet is an array type
 */

public class SimpleStyleSheet extends SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    /**
     * Shared empty sheet; Constr starts from it and builds the list by adding to it.
     */
    public static final SimpleStyleSheet EMPTY = new SimpleStyleSheet();
    public static final Schema SCHEMA = MetaSchemaCSSNodeExpanderSchema.SCHEMA;
    public static final String TYPE_NAME = "SimpleStyleSheet";
    private final ObjectArray arr;

    private SimpleStyleSheet(ObjectArray arr) {
        this.arr = arr;
    }

    public SimpleStyleSheet() {
        this(ObjectArray.ZERO);
    }

    // equality

    public boolean eq(SimpleStyleSheet obj) {
        // Equality and hashCode both go through the wrapped array, so two sheets match when their
        // arrays do.
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        if (obj instanceof SimpleStyleSheet)
            return this.eq((SimpleStyleSheet)obj);
        else
            return false;
    }

    // indexing

    public int size() { return arr.size(); }

    public SimpleStyleSheet add(SimpleRule elem) {
        // add, put and insert all reject null rules.
        schema.runtime.err.SchemaException.ensure(elem!=null);
        return new SimpleStyleSheet(arr.add(elem));
    }

    public SimpleStyleSheet put(int i, SimpleRule elem) {
        schema.runtime.err.SchemaException.ensure(elem!=null);
        return new SimpleStyleSheet(arr.put(i, elem));
    }

    public SimpleStyleSheet insert(int pos, SimpleRule elem) {
        schema.runtime.err.SchemaException.ensure(elem!=null);
        return new SimpleStyleSheet(arr.insert(pos, elem));
    }

    public SimpleStyleSheet remove(int index) {
        return new SimpleStyleSheet(arr.remove(index));
    }

    public SimpleStyleSheet move(int oldpos, int newpos) {
        return new SimpleStyleSheet(arr.move(oldpos, newpos));
    }

    public SimpleStyleSheet concat(SimpleStyleSheet obj) {
        SimpleStyleSheet res = this;
        // Appends obj's rules one at a time, in order; when obj is empty the loop does not run and
        // this instance is returned.
        for (int i = 0; i < obj.size(); i += 1) { res = res.add(obj.get(i)); }
        return res;
    }

    public SimpleRule get(int ix) {
        // The cast holds because this class stores only SimpleRule values.
        return (SimpleRule)arr.get(ix);
    }

    public int find(SimpleRule elem) {
        return arr.find(elem);
    }

    /**
     * Lists the elements as [a, b], with a comma and a space between entries and nothing after the
     * last one.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < size(); i += 1) {
            sb.append(get(i));
            if (i < size() - 1) sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public int hashCode() {
        return arr.hashCode();
    }

    // schemaTraverser

    public boolean schemaIsArray() { return true; }
    public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
        return new schema.runtime.accessors.traversers.ArrayTraverser() {
            // Cursor for this traverser; each call to schemaArrayTrav starts a new one at 0.
            private int next = 0;
            public schema.runtime.accessors.traversers.SchemaTraverser next() {
                schema.runtime.err.SchemaException.ensure(hasNext());
                // The cursor advances before the read, so the element at the old position is
                // returned: the first call yields get(0).
                next += 1;
                return SimpleStyleSheet.this.get(next - 1);
            }
            public boolean hasNext() {
                return next < SimpleStyleSheet.this.size();
            }
        };
    }

    // constructor

    public static class Constr {
        private SimpleStyleSheet constructed = EMPTY;
        private boolean isDone;

        private Constr() {
            isDone = false;
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.ArrayConstr() {
                private SimpleRule.Constr nextOrNull = null;

                private void disposePrevious() {
                    // Adds the rule built by the previous element's constructor; before the first
                    // element nothing is pending.
                    if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose());
                }
                public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = SimpleRule.constructor();
                    return nextOrNull.asUntyped();
                }
                public void done() {
                    schema.runtime.err.SchemaException.ensure(! isDone);

                    // The last element is still pending and is added here; without this step the
                    // final rule would be lost.
                    disposePrevious();

                    isDone = true;
                }
            };
        }

        public SimpleStyleSheet dispose() {
            // dispose is allowed only after done.
            schema.runtime.err.SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

} // end of [class SimpleStyleSheet]
