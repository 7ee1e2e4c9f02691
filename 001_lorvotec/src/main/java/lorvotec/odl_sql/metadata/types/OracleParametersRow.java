/*
 * Immutable value holding one parameter-description row of eight strings, where only the function
 * package may be null. The static create method checks the seven required fields and then calls
 * the private constructor. Each set method builds a fresh copy with one field replaced under the
 * same check, so every instance keeps its required fields non-null. eq compares all eight fields
 * with null-aware string equality, toString lists them in declaration order, and hashCode folds
 * per-field hashes into a value that is cached and depends on the non-null invariant.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OracleParametersRow implements ImmObject {
    private final String  function_schema;
    private final String  function_name;
    private final String  function_package;
    private final String  parameter_mode;
    private final String  parameter_name;
    private final String  data_type;
    private final String  position;
    private final String  data_level;
    /**
     * Seed for hashCode, and the value stored instead of a computed zero, so the cached hash is
     * never 0.
     */
    private static final int TYPE_HASH = -361654638;
    /**
     * Cached hash, where 0 means not yet computed; hashCode never stores 0. This is the only field
     * that changes after construction.
     */
    private int hash = 0;

    /**
     * Stores the arguments as given with no checks; create and the set methods perform the null
     * checks before calling it.
     */
    private OracleParametersRow
    (
            String arg_function_schema,
            String arg_function_name,
            String arg_function_package,
            String arg_parameter_mode,
            String arg_parameter_name,
            String arg_data_type,
            String arg_position,
            String arg_data_level
    )
    {
        this.function_schema=arg_function_schema;
        this.function_name=arg_function_name;
        this.function_package=arg_function_package;
        this.parameter_mode=arg_parameter_mode;
        this.parameter_name=arg_parameter_name;
        this.data_type=arg_data_type;
        this.position=arg_position;
        this.data_level=arg_data_level;
    }

    /**
     * The sole public factory. Seven arguments are each passed to SchemaException.ensure as a
     * non-null test, and only arg_function_packageOrNull is stored unchecked. position and
     * data_level are kept as strings, with no parsing or range check here.
     */
    public static OracleParametersRow create
    (
            String arg_function_schema,
            String arg_function_name,
            String arg_function_packageOrNull,
            String arg_parameter_mode,
            String arg_parameter_name,
            String arg_data_type,
            String arg_position,
            String arg_data_level
    )
    {
        SchemaException.ensure( arg_function_schema != null);
        SchemaException.ensure( arg_function_name != null);
        SchemaException.ensure( arg_parameter_mode != null);
        SchemaException.ensure( arg_parameter_name != null);
        SchemaException.ensure( arg_data_type != null);
        SchemaException.ensure( arg_position != null);
        SchemaException.ensure( arg_data_level != null);

        return new OracleParametersRow
        (
                arg_function_schema,
                arg_function_name,
                arg_function_packageOrNull,
                arg_parameter_mode,
                arg_parameter_name,
                arg_data_type,
                arg_position,
                arg_data_level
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

    public String getParameter_mode()
    {
        return parameter_mode;
    }

    public String getParameter_name()
    {
        return parameter_name;
    }

    public String getData_type()
    {
        return data_type;
    }

    /**
     * Returned exactly as stored; this class never parses it as a number.
     */
    public String getPosition()
    {
        return position;
    }

    public String getData_level()
    {
        return data_level;
    }

    /* Immutability support */
    public OracleParametersRow setFunction_schema(String arg_function_schema)
    {
        // Each set method leaves this row unchanged and returns a new row that differs in one
        // field. The new row starts with hash 0 and computes its own on demand, and required
        // fields get the same null check as in create.
        SchemaException.ensure( arg_function_schema != null);
        return new OracleParametersRow
        (
                arg_function_schema,
                function_name,
                function_package,
                parameter_mode,
                parameter_name,
                data_type,
                position,
                data_level
        );
    }
    public OracleParametersRow setFunction_name(String arg_function_name)
    {
        SchemaException.ensure( arg_function_name != null);
        return new OracleParametersRow
        (
                function_schema,
                arg_function_name,
                function_package,
                parameter_mode,
                parameter_name,
                data_type,
                position,
                data_level
        );
    }
    /**
     * There is no null check here because the package is optional; passing null yields a row whose
     * tryGetFunction_package returns null.
     */
    public OracleParametersRow setFunction_package(String arg_function_packageOrNull)
    {
        return new OracleParametersRow
        (
                function_schema,
                function_name,
                arg_function_packageOrNull,
                parameter_mode,
                parameter_name,
                data_type,
                position,
                data_level
        );
    }
    public OracleParametersRow setParameter_mode(String arg_parameter_mode)
    {
        SchemaException.ensure( arg_parameter_mode != null);
        return new OracleParametersRow
        (
                function_schema,
                function_name,
                function_package,
                arg_parameter_mode,
                parameter_name,
                data_type,
                position,
                data_level
        );
    }
    public OracleParametersRow setParameter_name(String arg_parameter_name)
    {
        SchemaException.ensure( arg_parameter_name != null);
        return new OracleParametersRow
        (
                function_schema,
                function_name,
                function_package,
                parameter_mode,
                arg_parameter_name,
                data_type,
                position,
                data_level
        );
    }
    public OracleParametersRow setData_type(String arg_data_type)
    {
        SchemaException.ensure( arg_data_type != null);
        return new OracleParametersRow
        (
                function_schema,
                function_name,
                function_package,
                parameter_mode,
                parameter_name,
                arg_data_type,
                position,
                data_level
        );
    }
    public OracleParametersRow setPosition(String arg_position)
    {
        SchemaException.ensure( arg_position != null);
        return new OracleParametersRow
        (
                function_schema,
                function_name,
                function_package,
                parameter_mode,
                parameter_name,
                data_type,
                arg_position,
                data_level
        );
    }
    public OracleParametersRow setData_level(String arg_data_level)
    {
        // Like the other required-field setters, this check keeps data_level non-null, which
        // hashCode relies on when it dereferences the field.
        SchemaException.ensure( arg_data_level != null);
        return new OracleParametersRow
        (
                function_schema,
                function_name,
                function_package,
                parameter_mode,
                parameter_name,
                data_type,
                position,
                arg_data_level
        );
    }

    /* Algebraic eq-support */
    @Override public boolean equals(Object obj) {return  (obj instanceof OracleParametersRow) && eq((OracleParametersRow) obj);}
    /**
     * A null argument gives false, and the same instance gives true without comparing fields.
     * Otherwise all eight fields are compared in declaration order, and the && chain stops at the
     * first mismatch. equals reaches this only after instanceof has ruled out null and other
     * types.
     */
    public boolean eq(OracleParametersRow obj)
    {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return eqFunction_schema(this,obj) && eqFunction_name(this,obj) && eqFunction_package(this,obj) && eqParameter_mode(this,obj) && eqParameter_name(this,obj) && eqData_type(this,obj) && eqPosition(this,obj) && eqData_level(this,obj);
    }

    private static boolean eqFunction_schema(OracleParametersRow o1, OracleParametersRow o2)
    {
        String f1 = o1.getFunction_schema();
        String f2 = o2.getFunction_schema();
        // Two nulls are equal, null against non-null is not, and otherwise String.equals decides;
        // every eq helper below follows this same pattern.
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqFunction_name(OracleParametersRow o1, OracleParametersRow o2)
    {
        String f1 = o1.getFunction_name();
        String f2 = o2.getFunction_name();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqFunction_package(OracleParametersRow o1, OracleParametersRow o2)
    {
        String f1 = o1.tryGetFunction_package();
        String f2 = o2.tryGetFunction_package();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqParameter_mode(OracleParametersRow o1, OracleParametersRow o2)
    {
        String f1 = o1.getParameter_mode();
        String f2 = o2.getParameter_mode();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqParameter_name(OracleParametersRow o1, OracleParametersRow o2)
    {
        String f1 = o1.getParameter_name();
        String f2 = o2.getParameter_name();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqData_type(OracleParametersRow o1, OracleParametersRow o2)
    {
        String f1 = o1.getData_type();
        String f2 = o2.getData_type();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqPosition(OracleParametersRow o1, OracleParametersRow o2)
    {
        String f1 = o1.getPosition();
        String f2 = o2.getPosition();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqData_level(OracleParametersRow o1, OracleParametersRow o2)
    {
        String f1 = o1.getData_level();
        String f2 = o2.getData_level();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }


    /**
     * Lists the fields in declaration order as {name=value, ...}, and a null function_package
     * appears as the text null.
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

        out.append("parameter_mode=");
        out.append(this.getParameter_mode());
        out.append(", ");

        out.append("parameter_name=");
        out.append(this.getParameter_name());
        out.append(", ");

        out.append("data_type=");
        out.append(this.getData_type());
        out.append(", ");

        out.append("position=");
        out.append(this.getPosition());
        out.append(", ");

        out.append("data_level=");
        out.append(this.getData_level());

        out.append("}");
        return out.toString();
    }

    @Override public int hashCode()
    {
        // Computed only on the first call; every later call returns the cached value.
        if (hash == 0)
        {
            int h = TYPE_HASH;
            // Each field's String.hashCode is offset by a per-field constant and XORed in. The
            // offsets for function_schema, function_name and function_package match those in
            // OracleRoutinesRow, but the two types start from different TYPE_HASH seeds and fold
            // in different further fields.
            h ^= this.function_schema.hashCode() +1714384024;
            h ^= this.function_name.hashCode() -910097598;
            // A null package contributes only the constant: null gives -1117922257, while a
            // package whose hashCode is 10 gives 10 - 1117922257 = -1117922247.
            h ^= ((function_package == null) ? -1117922257 : this.function_package.hashCode() -1117922257);
            h ^= this.parameter_mode.hashCode() -543024695;
            h ^= this.parameter_name.hashCode() -543008079;
            h ^= this.data_type.hashCode() +400361311;
            h ^= this.position.hashCode() -751579527;
            h ^= this.data_level.hashCode() -481679361;
            // A result of 0 is replaced by TYPE_HASH, so the cache never holds 0 and the test
            // above does not recompute for this row.
            hash = (h==0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
