/*
 * Holds an immutable pairing of a row array and a column schema, and lets the schema runtime both
 * read it as a two-field struct and build it step by step. Values come only from create, which
 * checks both references for null. Both setters return a new instance rather than changing this
 * one. Equality and hashing go field by field and hand off to the fields' own eq and hashCode. The
 * nested Constr is driven through its untyped StructConstr view: one nextFieldConstr call per
 * field in declaration order, then done, and only after that does dispose yield the finished grid.
 */
package lorvotec.convertschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ConvertGrid
        extends SchemaTraverser
        implements ImmObject
{
    private final ConvertGridRowArray rows;
    private final ColSchema colSchema;

    /**
     * Private, so every instance passes through create or a setter, and each of those checks its
     * argument for null before reaching here.
     */
    private ConvertGrid(ConvertGridRowArray rows, ColSchema colSchema)
    {
        this.rows = rows;
        this.colSchema = colSchema;
    }

    public static ConvertGrid create(ConvertGridRowArray rows, ColSchema colSchema)
    {
        SchemaException.ensure(rows!=null);
        SchemaException.ensure(colSchema!=null);
        return new ConvertGrid(rows, colSchema);
    }

    public ConvertGridRowArray getRows() { return rows; }
    public ColSchema getColSchema() { return colSchema; }

    public ConvertGrid setRows(ConvertGridRowArray rows) { SchemaException.ensure(rows != null); return new ConvertGrid(rows, colSchema); }
    public ConvertGrid setColSchema(ColSchema colSchema) { SchemaException.ensure(colSchema != null); return new ConvertGrid(rows, colSchema); }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ConvertGrid && eq((ConvertGrid)obj);
    }

    /**
     * Identity short-circuits before any field comparison, and a null argument gives false rather
     * than failing.
     */
    public boolean eq(ConvertGrid obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;

        return eqRows(this, obj) && eqColSchema(this, obj);
    }

    /**
     * Null on both sides counts as equal; otherwise the comparison falls to the row array's eq,
     * which compares the wrapped element arrays.
     */
    private static boolean eqRows(ConvertGrid o1, ConvertGrid o2)
    {
        ConvertGridRowArray f1 = o1.getRows();
        ConvertGridRowArray f2 = o2.getRows();
                if (f1 == null) return f2 == null;
        else if (f2 == null) return false;
        else return f1.eq(f2);
    }

    private static boolean eqColSchema(ConvertGrid o1, ConvertGrid o2)
    {
        ColSchema f1 = o1.getColSchema();
        ColSchema f2 = o2.getColSchema();
                if (f1 == null) return f2 == null;
        else if (f2 == null) return false;
        else return f1.eq(f2);
    }

    @Override
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");out.append("rows=");out.append(getRows());out.append(", ");out.append("colSchema=");out.append(getColSchema());out.append("}");
        return out.toString();
    }

    private static final int TYPE_HASH = 583512953;

    /**
     * Cached hash, with 0 meaning not yet computed; the fields are final, so a computed value
     * stays valid.
     */
    private int hash = 0;

    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;
            // Fields are read without null checks, relying on create and the setters having
            // checked them.
            h ^= rows.hashCode() - 605692119;
            h ^= colSchema.hashCode() + 1929770993;

            // A result of exactly 0 is stored as TYPE_HASH instead, so that 0 keeps meaning "not
            // computed" and the hash is not recomputed on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

    public static final Schema SCHEMA = MetaSchemaConvertschema.SCHEMA;
    public static final String TYPE_NAME = "ConvertGrid";

    public boolean schemaIsStruct() { return true; }

    @Override
    public StructTraverser schemaStructTrav()
    {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(int fieldIndex)
            {
                // Indices follow declaration order: 0 is rows and 1 is colSchema, and any other
                // index falls through to the error below.
                switch (fieldIndex)
                {
                    case 0: return getRows();
                    case 1: return getColSchema();
                }
                throw SchemaException.err();
            }

            // Both fields are mandatory, so neither is ever reported as holding a default.
            public boolean isDefault(int fieldIndex) { return false; }
        };
    }

    public static class Constr
    {
        private Constr() {}

        /**
         * Counts the field constructors handed out so far; next-1 is the field currently being
         * filled.
         */
        private int next = 0;
        private boolean isDone = false;
        private ConvertGridRowArray.Constr rowsConstrOrNull = null;
        private ColSchema.Constr colSchemaConstrOrNull = null;
        private ConvertGridRowArray rowsVal;
        private ColSchema colSchemaVal;

        public UntypedConstr asUntyped()
        {
            return new StructConstr() {
                // Collects the value from the field constructor handed out by the previous step
                // and drops that constructor; with next still 0, nothing has been handed out, so
                // there is nothing to collect.
                private void disposePrevious()
                {
                    switch (next-1)
                    {
                        case -1: break;
                        case 0: SchemaException.errN(rowsConstrOrNull); rowsVal = rowsConstrOrNull.dispose(); rowsConstrOrNull = null; break;
                        case 1: SchemaException.errN(colSchemaConstrOrNull); colSchemaVal = colSchemaConstrOrNull.dispose(); colSchemaConstrOrNull = null; break;
                        default: throw SchemaException.err();
                    }
                }

                public UntypedConstr nextFieldConstr()
                {
                    disposePrevious();
                    // Example: the first call sees next 0 and opens the rows constructor; the
                    // second finishes rows and opens colSchema; a third finishes colSchema and
                    // then hits the default error.
                    switch(next++)
                    {
                        case 0: rowsConstrOrNull = ConvertGridRowArray.constructor(); return rowsConstrOrNull.asUntyped();
                        case 1: colSchemaConstrOrNull = ColSchema.constructor(); return colSchemaConstrOrNull.asUntyped();
                        default: throw SchemaException.err();
                    }
                }

                // Neither field is optional, so after finishing the previous field this call ends
                // in the error branch.
                public void skipNextOptField()
                {
                    disposePrevious();
                    switch(next++)
                    {
                        default: throw SchemaException.err();
                    }
                }

                public void skipNextDefField()
                {
                    throw SchemaException.err();
                }

                public void done()
                {
                    SchemaException.ensure(!isDone);
                    // Both fields must have been opened; the closing disposePrevious then collects
                    // colSchema, which no later nextFieldConstr call would do.
                    SchemaException.ensure(next == 2);
                    disposePrevious();
                    isDone = true;
                }
            };
        }

        public ConvertGrid dispose()
        {
            // Valid only after done, because until then the last field's value has not been
            // collected.
            SchemaException.ensure(isDone);
            return ConvertGrid.create(rowsVal, colSchemaVal);
        }
    }

    public static final Constr constructor() { return new Constr(); }
}
