/*
 * An immutable, ordered list of SimplifiedHTMLTableRow values, that is, a table's rows, backed by
 * a private final ObjectArray. Every modifying call wraps the array returned by the matching
 * ObjectArray operation in a new instance and leaves this instance's field unchanged. The runtime
 * reads the rows through schemaArrayTrav. Constr assembles the list from an untyped array
 * constructor in which each row is itself built by a SimplifiedHTMLTableRow.Constr. Each new
 * element request finalizes the previous row, done finalizes the last one, and dispose requires
 * done to have run.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

public class SimplifiedHTMLTableRows
        extends schema.runtime.accessors.traversers.SchemaTraverser
        implements schema.runtime.datatypes.ImmObject {
    /**
     * Empty instance that also serves as the starting value of Constr.
     */
    public static final SimplifiedHTMLTableRows EMPTY = new SimplifiedHTMLTableRows();
    public static final schema.runtime.types.Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
    public static final java.lang.String TYPE_NAME = "SimplifiedHTMLTableRows";

    private final schema.runtime.internal.datatypes.ObjectArray arr;

    private SimplifiedHTMLTableRows(schema.runtime.internal.datatypes.ObjectArray arr) {
        this.arr = arr;
    }

    public SimplifiedHTMLTableRows() {
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
    }

    /**
     * Compares only the backing arrays; a null argument throws NullPointerException on the field
     * access.
     */
    public boolean eq(SimplifiedHTMLTableRows obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof SimplifiedHTMLTableRows && eq((SimplifiedHTMLTableRows)obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * Null rows are refused via SchemaException.ensure, keeping every stored element non-null.
     */
    public SimplifiedHTMLTableRows add(SimplifiedHTMLTableRow elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new SimplifiedHTMLTableRows(arr.add(elem));
    }

    public SimplifiedHTMLTableRows put(int i, SimplifiedHTMLTableRow elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new SimplifiedHTMLTableRows(arr.put(i, elem));
    }

    public SimplifiedHTMLTableRows insert(int pos, SimplifiedHTMLTableRow elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new SimplifiedHTMLTableRows(arr.insert(pos, elem));
    }

    public SimplifiedHTMLTableRows remove(int index) {
        return new SimplifiedHTMLTableRows(arr.remove(index));
    }

    public SimplifiedHTMLTableRows move(int oldpos, int newpos) {
        return new SimplifiedHTMLTableRows(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's rows one by one through add, allocating a new list at each step; appending an
     * empty list returns this same instance.
     */
    public SimplifiedHTMLTableRows concat(SimplifiedHTMLTableRows obj) {
        SimplifiedHTMLTableRows res = this;
        for (int i=0; i<obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public SimplifiedHTMLTableRow get(int ix) {
        return (SimplifiedHTMLTableRow)arr.get(ix);
    }

    public int find(SimplifiedHTMLTableRow elem) {
        return arr.find(elem);
    }

    /**
     * Prints the rows joined by ", ", where each row prints as its own bracketed cell list; for
     * example "[[a], [b, c]]", or "[]" when there are no rows.
     */
    public java.lang.String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i=0; i<size(); i++) {
            sb.append(get(i));
            if (i<size()-1)
                sb.append(", ");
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
     * next holds the count of rows returned so far; next() fails through ensure when the rows are
     * exhausted, otherwise it advances and returns the row at the previous index.
     */
    public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
        return new schema.runtime.accessors.traversers.ArrayTraverser() {
            private int next = 0;

            public schema.runtime.accessors.traversers.SchemaTraverser next() {
                schema.runtime.err.SchemaException.ensure(hasNext());
                next++;
                return SimplifiedHTMLTableRows.this.get(next-1);
            }

            public boolean hasNext() {
                return next < SimplifiedHTMLTableRows.this.size();
            }
        };
    }

    /**
     * constructed grows from EMPTY as each nested row constructor is finished; isDone blocks
     * dispose until done has been called.
     */
    public static class Constr {
        private SimplifiedHTMLTableRows constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.ArrayConstr() {
                private SimplifiedHTMLTableRow.Constr nextOrNull = null;

                // Calls the pending row constructor's dispose, which requires its own done to have
                // run, and then appends the result.
                private void disposePrevious() {
                    if (nextOrNull != null)
                        constructed = constructed.add(nextOrNull.dispose());
                }

                public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = SimplifiedHTMLTableRow.constructor();
                    return nextOrNull.asUntyped();
                }

                // Allowed only once; it appends the row still pending, so n element requests
                // produce n rows.
                public void done() {
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Fails unless done has run.
         */
        public SimplifiedHTMLTableRows dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
