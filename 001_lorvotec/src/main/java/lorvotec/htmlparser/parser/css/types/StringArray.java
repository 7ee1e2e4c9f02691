/*
 * Holds an ordered list of non-null strings on top of ObjectArray and exposes it to the schema
 * runtime as an array of simple string values. Editing methods check their argument and return a
 * new StringArray around the result of the array operation. The traverser wraps each element in a
 * small view that reports itself as simple and yields the string as a SimpleVal. Constr collects
 * strings from SimpleConstr instances one element at a time, adding each one when the next starts
 * or when done is called.
 */
package lorvotec.htmlparser.parser.css.types;

import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.internal.datatypes.ObjectArray;
import schema.runtime.types.Schema;

/**
 * StringArray is an array type
 */

public class StringArray extends SchemaTraverser implements schema.runtime.datatypes.ImmObject {

    /**
     * Shared empty array; Constr starts from it.
     */
    public static final StringArray EMPTY = new StringArray();
    public static final Schema SCHEMA = MetaSchemaCSSNodeExpanderSchema.SCHEMA;
    public static final String TYPE_NAME = "StringArray";
    private final ObjectArray arr;

    private StringArray(ObjectArray arr) {
        this.arr = arr;
    }

    public StringArray() {
        this(ObjectArray.ZERO);
    }

    // equality

    public boolean eq(StringArray obj) {
        // Compares the wrapped arrays, and hashCode also uses the array, so equal arrays hash
        // alike.
        return arr.equals(obj.arr);
    }

    public boolean equals(Object obj) {
        if (obj instanceof StringArray)
            return this.eq((StringArray)obj);
        else
            return false;
    }

    // indexing

    public int size() { return arr.size(); }

    public StringArray add(String elem) {
        // add, put and insert all reject null strings.
        schema.runtime.err.SchemaException.ensure(elem!=null);
        return new StringArray(arr.add(elem));
    }

    public StringArray put(int i, String elem) {
        schema.runtime.err.SchemaException.ensure(elem!=null);
        return new StringArray(arr.put(i, elem));
    }

    public StringArray insert(int pos, String elem) {
        schema.runtime.err.SchemaException.ensure(elem!=null);
        return new StringArray(arr.insert(pos, elem));
    }

    public StringArray remove(int index) {
        return new StringArray(arr.remove(index));
    }

    public StringArray move(int oldpos, int newpos) {
        return new StringArray(arr.move(oldpos, newpos));
    }

    public StringArray concat(StringArray obj) {
        StringArray res = this;
        // Adds each of obj's strings in order; for example ["a"] concat ["b","c"] gives ["a", "b",
        // "c"].
        for (int i = 0; i < obj.size(); i += 1) { res = res.add(obj.get(i)); }
        return res;
    }

    public String get(int ix) {
        return (String)arr.get(ix);
    }

    public int find(String elem) {
        // The search is handed to ObjectArray.find.
        return arr.find(elem);
    }

    /**
     * Strings are written without quotes, so ["a","b"] prints as [a, b].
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
            private int next = 0;
            public schema.runtime.accessors.traversers.SchemaTraverser next() {
                schema.runtime.err.SchemaException.ensure(hasNext());
                // The index is captured before the cursor moves, so each element view keeps
                // reading its own position.
                final int ix = next;
                next += 1;
                // A String is not a SchemaTraverser, so each one is wrapped in a view that reports
                // simple and yields the string through SimpleVal.createString.
                return new schema.runtime.accessors.traversers.SchemaTraverser () {
                    public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
                        return schema.runtime.accessors.types.SimpleVal.createString(StringArray.this.get(ix));
                    }
                    public boolean schemaIsSimple() {
                        return true;
                    }
                };
            }
            public boolean hasNext() {
                return next < StringArray.this.size();
            }
        };
    }

    // constructor

    public static class Constr {
        private StringArray constructed = EMPTY;
        private boolean isDone;

        private Constr() {
            isDone = false;
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.ArrayConstr() {
                private schema.runtime.accessors.constructors.SimpleConstr nextOrNull = null;

                private void disposePrevious() {
                    // Turns the finished simple value into a string and appends it; before the
                    // first element nothing is pending.
                    if (nextOrNull != null) constructed = constructed.add(nextOrNull.dispose().asString());
                }
                public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
                    disposePrevious();
                    // The SimpleConstr itself is returned as the element constructor, with no
                    // separate untyped view.
                    nextOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
                    return nextOrNull;
                }
                public void done() {
                    schema.runtime.err.SchemaException.ensure(! isDone);

                    // Adds the last pending string; done may run only once.
                    disposePrevious();

                    isDone = true;
                }
            };
        }

        public StringArray dispose() {
            // Returns the built array, and only after done.
            schema.runtime.err.SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }

} // end of [class StringArray]
