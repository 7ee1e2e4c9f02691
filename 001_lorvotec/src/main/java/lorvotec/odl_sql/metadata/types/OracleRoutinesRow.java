/*
 * Immutable value holding one routine-description row of four strings, where the function package
 * may be null and the schema, name and datatype must be non-null. create checks the required
 * fields before calling the private constructor. Each set method returns a fresh copy with one
 * field replaced under the same check, so every instance keeps the invariant. eq compares the four
 * fields with null-aware equality, and hashCode caches a value that dereferences the required
 * fields directly.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OracleRoutinesRow implements ImmObject {
    private final String  function_schema;
    private final String  function_name;
    private final String  function_package;
    private final String  datatype;
    /**
     * Seed for hashCode, and the value stored in place of a computed zero.
     */
    private static final int TYPE_HASH = 1257641645;
    /**
     * Cached hash, where 0 means not yet computed; hashCode never stores 0.
     */
    private int hash = 0;

    private OracleRoutinesRow
    (
            String arg_function_schema,
            String arg_function_name,
            String arg_function_package,
            String arg_datatype
    )
    {
        this.function_schema=arg_function_schema;
        this.function_name=arg_function_name;
        this.function_package=arg_function_package;
        this.datatype=arg_datatype;
    }

    /**
     * The sole public factory: schema, name and datatype are each passed to SchemaException.ensure
     * as a non-null test, while arg_function_packageOrNull is stored unchecked.
     */
    public static OracleRoutinesRow create
    (
            String arg_function_schema,
            String arg_function_name,
            String arg_function_packageOrNull,
            String arg_datatype
    )
    {
        SchemaException.ensure( arg_function_schema != null);
        SchemaException.ensure( arg_function_name != null);
        SchemaException.ensure( arg_datatype != null);

        return new OracleRoutinesRow
        (
                arg_function_schema,
                arg_function_name,
                arg_function_packageOrNull,
                arg_datatype
        );
    }


    public String getFunction_schema()
    {
        return function_schema;
    }

    public String getFunction_name()
    {
        return function_name;
    }

    /**
     * May return null, because create and setFunction_package accept a null package.
     */
    public String tryGetFunction_package()
    {
        return function_package;
    }

    public String getDatatype()
    {
        return datatype;
    }

    /* Immutability support */
    public OracleRoutinesRow setFunction_schema(String arg_function_schema)
    {
        // Each set method leaves this row unchanged and returns a new row that differs in one
        // field, repeating create's null check for required fields. The new row computes its own
        // hash on demand.
        SchemaException.ensure( arg_function_schema != null);
        return new OracleRoutinesRow
        (
                arg_function_schema,
                function_name,
                function_package,
                datatype
        );
    }
    public OracleRoutinesRow setFunction_name(String arg_function_name)
    {
        SchemaException.ensure( arg_function_name != null);
        return new OracleRoutinesRow
        (
                function_schema,
                arg_function_name,
                function_package,
                datatype
        );
    }
    /**
     * The package is optional, so null is accepted without a check.
     */
    public OracleRoutinesRow setFunction_package(String arg_function_packageOrNull)
    {
        return new OracleRoutinesRow
        (
                function_schema,
                function_name,
                arg_function_packageOrNull,
                datatype
        );
    }
    public OracleRoutinesRow setDatatype(String arg_datatype)
    {
        SchemaException.ensure( arg_datatype != null);
        return new OracleRoutinesRow
        (
                function_schema,
                function_name,
                function_package,
                arg_datatype
        );
    }

    /* Algebraic eq-support */
    @Override public boolean equals(Object obj) {return  (obj instanceof OracleRoutinesRow) && eq((OracleRoutinesRow) obj);}
    /**
     * A null argument gives false, and the same instance gives true; otherwise the four fields are
     * compared in declaration order, and comparison stops at the first mismatch.
     */
    public boolean eq(OracleRoutinesRow obj)
    {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return eqFunction_schema(this,obj) && eqFunction_name(this,obj) && eqFunction_package(this,obj) && eqDatatype(this,obj);
    }

    private static boolean eqFunction_schema(OracleRoutinesRow o1, OracleRoutinesRow o2)
    {
        String f1 = o1.getFunction_schema();
        String f2 = o2.getFunction_schema();
        // Two nulls are equal, null against non-null is not, and otherwise String.equals decides.
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqFunction_name(OracleRoutinesRow o1, OracleRoutinesRow o2)
    {
        String f1 = o1.getFunction_name();
        String f2 = o2.getFunction_name();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqFunction_package(OracleRoutinesRow o1, OracleRoutinesRow o2)
    {
        String f1 = o1.tryGetFunction_package();
        String f2 = o2.tryGetFunction_package();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqDatatype(OracleRoutinesRow o1, OracleRoutinesRow o2)
    {
        String f1 = o1.getDatatype();
        String f2 = o2.getDatatype();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }


    /**
     * A null function_package appears as the text null in the output.
     */
    @Override public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("function_schema=");
        out.append(this.getFunction_schema());
        out.append(", ");

        out.append("function_name=");
        out.append(this.getFunction_name());
        out.append(", ");

        out.append("function_package=");
        out.append(this.tryGetFunction_package());
        out.append(", ");

        out.append("datatype=");
        out.append(this.getDatatype());

        out.append("}");
        return out.toString();
    }

    @Override public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;
            // Each field's String.hashCode is offset by a per-field constant and XORed in. The
            // first three offsets match OracleParametersRow, so the different TYPE_HASH seeds and
            // the datatype term are what separate the two types.
            h ^= this.function_schema.hashCode() +1714384024;
            h ^= this.function_name.hashCode() -910097598;
            // A null package contributes only the constant -1117922257, while a package whose
            // hashCode is 1 contributes 1 - 1117922257 = -1117922256.
            h ^= ((function_package == null) ? -1117922257 : this.function_package.hashCode() -1117922257);
            h ^= this.datatype.hashCode() +290639668;
            // A result of 0 is replaced by TYPE_HASH, so the cached value is never 0 and hashCode
            // does not recompute for this row.
            hash = (h==0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
