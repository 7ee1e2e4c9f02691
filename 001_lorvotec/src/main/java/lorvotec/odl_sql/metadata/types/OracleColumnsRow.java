/*
 * Immutable value holding one column-description row of seven strings, where the table package and
 * the precision may be null and the other five must be non-null. Rows are built only through the
 * static create method, which checks the required fields and then calls the private constructor.
 * Each set method returns a fresh copy with one field replaced and repeats the same check, so
 * every instance keeps the invariant. Equality compares all seven fields with null-aware string
 * equality, and hashCode computes its value on first use, caches it, and dereferences the required
 * fields directly because they are never null.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OracleColumnsRow implements ImmObject {
    private final String  tableName;
    private final String  tableSchema;
    private final String  tablePackage;
    private final String  colName;
    private final String  isNullable;
    private final String  dataType;
    private final String  precision;
    /**
     * Seed for hashCode, and the value stored in place of a computed zero, so the cached hash is
     * never 0.
     */
    private static final int TYPE_HASH = 1744476411;
    /**
     * Cached hash, where 0 means not yet computed; hashCode never stores 0, so the two cases
     * cannot be confused. This is the only field that changes after construction.
     */
    private int hash = 0;

    /**
     * Stores the arguments as given with no checks; only create and the set methods call it, and
     * they perform the null checks.
     */
    private OracleColumnsRow
    (
            String arg_tableName,
            String arg_tableSchema,
            String arg_tablePackage,
            String arg_colName,
            String arg_isNullable,
            String arg_dataType,
            String arg_precision
    )
    {
        this.tableName=arg_tableName;
        this.tableSchema=arg_tableSchema;
        this.tablePackage=arg_tablePackage;
        this.colName=arg_colName;
        this.isNullable=arg_isNullable;
        this.dataType=arg_dataType;
        this.precision=arg_precision;
    }

    /**
     * The sole public way to build a row. The five required arguments are each passed to
     * SchemaException.ensure as a non-null test, while arg_tablePackageOrNull and
     * arg_precisionOrNull are stored unchecked, so either may be null.
     */
    public static OracleColumnsRow create
    (
            String arg_tableName,
            String arg_tableSchema,
            String arg_tablePackageOrNull,
            String arg_colName,
            String arg_isNullable,
            String arg_dataType,
            String arg_precisionOrNull
    )
    {
        SchemaException.ensure( arg_tableName != null);
        SchemaException.ensure( arg_tableSchema != null);
        SchemaException.ensure( arg_colName != null);
        SchemaException.ensure( arg_isNullable != null);
        SchemaException.ensure( arg_dataType != null);

        return new OracleColumnsRow
        (
                arg_tableName,
                arg_tableSchema,
                arg_tablePackageOrNull,
                arg_colName,
                arg_isNullable,
                arg_dataType,
                arg_precisionOrNull
        );
    }


    public String getTableName()
    {
        return tableName;
    }

    public String getTableSchema()
    {
        return tableSchema;
    }

    /**
     * May return null, because create and setTablePackage accept a null package.
     */
    public String tryGetTablePackage()
    {
        return tablePackage;
    }

    public String getColName()
    {
        return colName;
    }

    public String getIsNullable()
    {
        return isNullable;
    }

    public String getDataType()
    {
        return dataType;
    }

    /**
     * May return null, because create and setPrecision accept a null precision.
     */
    public String tryGetPrecision()
    {
        return precision;
    }

    /* Immutability support */
    public OracleColumnsRow setTableName(String arg_tableName)
    {
        // Each set method leaves this row unchanged and returns a new row that differs in one
        // field. The new row starts with hash 0 and computes it on demand, and required fields get
        // the same null check as in create.
        SchemaException.ensure( arg_tableName != null);
        return new OracleColumnsRow
        (
                arg_tableName,
                tableSchema,
                tablePackage,
                colName,
                isNullable,
                dataType,
                precision
        );
    }
    public OracleColumnsRow setTableSchema(String arg_tableSchema)
    {
        SchemaException.ensure( arg_tableSchema != null);
        return new OracleColumnsRow
        (
                tableName,
                arg_tableSchema,
                tablePackage,
                colName,
                isNullable,
                dataType,
                precision
        );
    }
    /**
     * There is no null check here because the package is optional; passing null yields a row whose
     * tryGetTablePackage returns null.
     */
    public OracleColumnsRow setTablePackage(String arg_tablePackageOrNull)
    {
        return new OracleColumnsRow
        (
                tableName,
                tableSchema,
                arg_tablePackageOrNull,
                colName,
                isNullable,
                dataType,
                precision
        );
    }
    public OracleColumnsRow setColName(String arg_colName)
    {
        SchemaException.ensure( arg_colName != null);
        return new OracleColumnsRow
        (
                tableName,
                tableSchema,
                tablePackage,
                arg_colName,
                isNullable,
                dataType,
                precision
        );
    }
    public OracleColumnsRow setIsNullable(String arg_isNullable)
    {
        SchemaException.ensure( arg_isNullable != null);
        return new OracleColumnsRow
        (
                tableName,
                tableSchema,
                tablePackage,
                colName,
                arg_isNullable,
                dataType,
                precision
        );
    }
    public OracleColumnsRow setDataType(String arg_dataType)
    {
        SchemaException.ensure( arg_dataType != null);
        return new OracleColumnsRow
        (
                tableName,
                tableSchema,
                tablePackage,
                colName,
                isNullable,
                arg_dataType,
                precision
        );
    }
    /**
     * Precision is optional, so null is accepted and stored as is.
     */
    public OracleColumnsRow setPrecision(String arg_precisionOrNull)
    {
        return new OracleColumnsRow
        (
                tableName,
                tableSchema,
                tablePackage,
                colName,
                isNullable,
                dataType,
                arg_precisionOrNull
        );
    }

    /* Algebraic eq-support */
    @Override public boolean equals(Object obj) {return  (obj instanceof OracleColumnsRow) && eq((OracleColumnsRow) obj);}
    /**
     * A null argument gives false, and the same instance gives true without comparing fields.
     * Otherwise the fields are compared in declaration order, and the && chain stops at the first
     * mismatch. equals reaches this only after instanceof has ruled out null and other types.
     */
    public boolean eq(OracleColumnsRow obj)
    {
        if (obj == null) { return false; }
        if (this == obj) { return true; }
        return eqTableName(this,obj) && eqTableSchema(this,obj) && eqTablePackage(this,obj) && eqColName(this,obj) && eqIsNullable(this,obj) && eqDataType(this,obj) && eqPrecision(this,obj);
    }

    private static boolean eqTableName(OracleColumnsRow o1, OracleColumnsRow o2)
    {
        String f1 = o1.getTableName();
        String f2 = o2.getTableName();
        // Two nulls are equal, null against non-null is not, and otherwise String.equals decides;
        // every eq helper below follows this same pattern.
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqTableSchema(OracleColumnsRow o1, OracleColumnsRow o2)
    {
        String f1 = o1.getTableSchema();
        String f2 = o2.getTableSchema();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqTablePackage(OracleColumnsRow o1, OracleColumnsRow o2)
    {
        String f1 = o1.tryGetTablePackage();
        String f2 = o2.tryGetTablePackage();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqColName(OracleColumnsRow o1, OracleColumnsRow o2)
    {
        String f1 = o1.getColName();
        String f2 = o2.getColName();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqIsNullable(OracleColumnsRow o1, OracleColumnsRow o2)
    {
        String f1 = o1.getIsNullable();
        String f2 = o2.getIsNullable();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqDataType(OracleColumnsRow o1, OracleColumnsRow o2)
    {
        String f1 = o1.getDataType();
        String f2 = o2.getDataType();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }
    private static boolean eqPrecision(OracleColumnsRow o1, OracleColumnsRow o2)
    {
        String f1 = o1.tryGetPrecision();
        String f2 = o2.tryGetPrecision();
        return (f1 == null ? f2 == null : (f2 != null && f1.equals(f2)));
    }


    /**
     * Lists the fields in declaration order as {name=value, ...}. A null package or precision
     * appears as the text null, which is what StringBuffer.append does for a null String.
     */
    @Override public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");

        out.append("tableName=");
        out.append(this.getTableName());
        out.append(", ");

        out.append("tableSchema=");
        out.append(this.getTableSchema());
        out.append(", ");

        out.append("tablePackage=");
        out.append(this.tryGetTablePackage());
        out.append(", ");

        out.append("colName=");
        out.append(this.getColName());
        out.append(", ");

        out.append("isNullable=");
        out.append(this.getIsNullable());
        out.append(", ");

        out.append("dataType=");
        out.append(this.getDataType());
        out.append(", ");

        out.append("precision=");
        out.append(this.tryGetPrecision());

        out.append("}");
        return out.toString();
    }

    @Override public int hashCode()
    {
        // Computed only on the first call; every later call returns the cached value.
        if (hash == 0)
        {
            int h = TYPE_HASH;
            // Each field's String.hashCode is offset by its own constant and folded in with XOR.
            // The required fields are dereferenced without a check, which holds because create and
            // the set methods never store null in them.
            h ^= this.tableName.hashCode() -1224996823;
            h ^= this.tableSchema.hashCode() -256060481;
            // A null package contributes only the constant: with a null package the term XORed in
            // is -2072159768, while a package whose hashCode is 5 contributes 5 - 2072159768 =
            // -2072159763.
            h ^= ((tablePackage == null) ? -2072159768 : this.tablePackage.hashCode() -2072159768);
            h ^= this.colName.hashCode() -1455124261;
            h ^= this.isNullable.hashCode() -498726917;
            h ^= this.dataType.hashCode() +289686356;
            h ^= ((precision == null) ? -612456146 : this.precision.hashCode() -612456146);
            // A result of 0 is replaced by TYPE_HASH, so the cache never holds 0 and the test
            // above does not recompute for this row.
            hash = (h==0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
