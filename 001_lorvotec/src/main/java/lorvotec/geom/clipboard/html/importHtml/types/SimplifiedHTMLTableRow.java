/*
 * An immutable, ordered list of SimplifiedHTMLTableCell values held in a private final
 * ObjectArray. Each operation that changes the list (add, put, insert, remove, move, concat)
 * returns a new row that wraps the array produced by the matching ObjectArray call, and never
 * reassigns this row's field. schemaArrayTrav lets the schema runtime walk the cells one by one.
 * Constr builds a row from an untyped array constructor: each element request finalizes the
 * previous cell constructor, done finalizes the last one, and dispose may be called only after
 * done.
 */
package lorvotec.geom.clipboard.html.importHtml.types;

public class SimplifiedHTMLTableRow
        extends schema.runtime.accessors.traversers.SchemaTraverser
        implements schema.runtime.datatypes.ImmObject {
    /**
     * Shared zero-length row; Constr starts from it, so a row built with no elements is this same
     * instance.
     */
    public static final SimplifiedHTMLTableRow EMPTY = new SimplifiedHTMLTableRow();
    public static final schema.runtime.types.Schema SCHEMA = MetaSchemaHTMLImportSchema.SCHEMA;
    public static final java.lang.String TYPE_NAME = "SimplifiedHTMLTableRow";

    private final schema.runtime.internal.datatypes.ObjectArray arr;

    private SimplifiedHTMLTableRow(schema.runtime.internal.datatypes.ObjectArray arr) {
        this.arr = arr;
    }

    public SimplifiedHTMLTableRow() {
        this(schema.runtime.internal.datatypes.ObjectArray.ZERO);
    }

    /**
     * Equality is decided entirely by the backing arrays; passing null throws NullPointerException
     * when obj.arr is read.
     */
    public boolean eq(SimplifiedHTMLTableRow obj) {
        return arr.equals(obj.arr);
    }

    public boolean equals(java.lang.Object obj) {
        return obj instanceof SimplifiedHTMLTableRow && eq((SimplifiedHTMLTableRow)obj);
    }

    public int size() {
        return arr.size();
    }

    /**
     * A null cell is rejected through SchemaException.ensure before the array is touched, so a row
     * never holds null.
     */
    public SimplifiedHTMLTableRow add(SimplifiedHTMLTableCell elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new SimplifiedHTMLTableRow(arr.add(elem));
    }

    public SimplifiedHTMLTableRow put(int i, SimplifiedHTMLTableCell elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new SimplifiedHTMLTableRow(arr.put(i, elem));
    }

    public SimplifiedHTMLTableRow insert(int pos, SimplifiedHTMLTableCell elem) {
        schema.runtime.err.SchemaException.ensure(elem != null);
        return new SimplifiedHTMLTableRow(arr.insert(pos, elem));
    }

    public SimplifiedHTMLTableRow remove(int index) {
        return new SimplifiedHTMLTableRow(arr.remove(index));
    }

    public SimplifiedHTMLTableRow move(int oldpos, int newpos) {
        return new SimplifiedHTMLTableRow(arr.move(oldpos, newpos));
    }

    /**
     * Appends obj's cells one at a time through add, so each cell gets the same null check and
     * each step allocates a new row; for example [a, b].concat([c]) yields [a, b, c], and
     * concatenating an empty row returns this same instance.
     */
    public SimplifiedHTMLTableRow concat(SimplifiedHTMLTableRow obj) {
        SimplifiedHTMLTableRow res = this;
        for (int i=0; i<obj.size(); i++) {
            res = res.add(obj.get(i));
        }
        return res;
    }

    public SimplifiedHTMLTableCell get(int ix) {
        return (SimplifiedHTMLTableCell)arr.get(ix);
    }

    public int find(SimplifiedHTMLTableCell elem) {
        return arr.find(elem);
    }

    /**
     * Cells are joined with ", " between neighbours only, so two cells print as "[x, y]" and an
     * empty row prints "[]".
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
     * The cursor counts the cells already returned; next checks hasNext first, then advances and
     * returns the cell at the old position, so three cells yield indexes 0, 1 and 2 and a fourth
     * call fails.
     */
    public schema.runtime.accessors.traversers.ArrayTraverser schemaArrayTrav() {
        return new schema.runtime.accessors.traversers.ArrayTraverser() {
            private int next = 0;

            public schema.runtime.accessors.traversers.SchemaTraverser next() {
                schema.runtime.err.SchemaException.ensure(hasNext());
                next++;
                return SimplifiedHTMLTableRow.this.get(next-1);
            }

            public boolean hasNext() {
                return next < SimplifiedHTMLTableRow.this.size();
            }
        };
    }

    /**
     * Accumulates finished cells in constructed, starting from EMPTY; isDone records whether the
     * untyped constructor's done has run.
     */
    public static class Constr {
        private SimplifiedHTMLTableRow constructed = EMPTY;
        private boolean isDone = false;

        private Constr() {
        }

        public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
            return new schema.runtime.accessors.constructors.ArrayConstr() {
                private SimplifiedHTMLTableCell.Constr nextOrNull = null;

                // A cell is appended only once its constructor is superseded, either by the next
                // element request or by done.
                private void disposePrevious() {
                    if (nextOrNull != null)
                        constructed = constructed.add(nextOrNull.dispose());
                }

                public schema.runtime.accessors.constructors.UntypedConstr nextElemConstr() {
                    disposePrevious();
                    nextOrNull = SimplifiedHTMLTableCell.constructor();
                    return nextOrNull.asUntyped();
                }

                // Only one call is allowed; it folds in the last pending cell, and if no element
                // was requested the row stays EMPTY.
                public void done() {
                    schema.runtime.err.SchemaException.ensure(!isDone);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        /**
         * Fails unless done has run, so a partially built row is never handed out.
         */
        public SimplifiedHTMLTableRow dispose() {
            schema.runtime.err.SchemaException.ensure(isDone);
            return constructed;
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
