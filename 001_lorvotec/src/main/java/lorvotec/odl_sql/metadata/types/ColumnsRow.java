/*
 * Represents one immutable row of column metadata made of six strings, where every field except
 * precision must be non-null. Rows are built through create or through the set methods, each of
 * which checks its argument and returns a new row with one field replaced, so instances never
 * change after construction. Equality compares all six fields, and hashCode mixes them into a
 * value it caches on first use.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColumnsRow implements ImmObject {
	private final static int TYPE_HASH = -111108899;
	/**
	 * Cache for hashCode, where 0 means not yet computed; every row built by the constructor
	 * starts at 0, so copies made by the set methods recompute rather than reuse a stale value.
	 */
	private int hash = 0;

	private final String tableName;
	private final String tableSchema;
	private final String colName;
	private final String isNullable;
	private final String dataType;
	private final String precision;
	
	private ColumnsRow(String tableName, String tableSchema, String colName, String isNullable, String dataType, String precision) {
		this.tableName = tableName;
		this.tableSchema = tableSchema;
		this.colName = colName;
		this.isNullable = isNullable;
		this.dataType = dataType;
		this.precision = precision;
	}
	/**
	 * Rejects null for every field but precisionOrNull through SchemaException.ensure before
	 * anything is built; hashCode later relies on these five being non-null.
	 */
	public static ColumnsRow create(String tableName, String tableSchema, String colName, String isNullable, String dataType, String precisionOrNull) {
		SchemaException.ensure(tableName != null);
		SchemaException.ensure(tableSchema != null);
		SchemaException.ensure(colName != null);
		SchemaException.ensure(isNullable != null);
		SchemaException.ensure(dataType != null);
		return new ColumnsRow(tableName, tableSchema, colName, isNullable, dataType, precisionOrNull);
	}	
	
	
	public String getTableName() { return this.tableName; }
	public String getTableSchema() { return this.tableSchema; }
	public String getColName() { return this.colName; }
	public String getIsNullable() { return this.isNullable; }
	public String getDataType() { return this.dataType; }
	public String tryGetPrecision() { return this.precision; }
	

	public ColumnsRow setTableName(String tableName) {
		SchemaException.ensure(tableName != null);
		return new ColumnsRow(tableName, this.tableSchema, this.colName, this.isNullable, this.dataType, this.precision);
	}
	public ColumnsRow setTableSchema(String tableSchema) {
		SchemaException.ensure(tableSchema != null);
		return new ColumnsRow(this.tableName, tableSchema, this.colName, this.isNullable, this.dataType, this.precision);
	}
	public ColumnsRow setColName(String colName) {
		SchemaException.ensure(colName != null);
		return new ColumnsRow(this.tableName, this.tableSchema, colName, this.isNullable, this.dataType, this.precision);
	}
	public ColumnsRow setIsNullable(String isNullable) {
		SchemaException.ensure(isNullable != null);
		return new ColumnsRow(this.tableName, this.tableSchema, this.colName, isNullable, this.dataType, this.precision);
	}
	public ColumnsRow setDataType(String dataType) {
		SchemaException.ensure(dataType != null);
		return new ColumnsRow(this.tableName, this.tableSchema, this.colName, this.isNullable, dataType, this.precision);
	}
	/**
	 * Unlike the other setters this one accepts null, which clears the precision.
	 */
	public ColumnsRow setPrecision(String precisionOrNull) {
		return new ColumnsRow(this.tableName, this.tableSchema, this.colName, this.isNullable, this.dataType, precisionOrNull);
	}



	public boolean equals(Object obj) {
		return obj instanceof ColumnsRow && eq((ColumnsRow) obj);
	}
	/**
	 * Returns true at once for the same instance, then compares fields in declaration order and
	 * stops at the first mismatch; null matches only null, so a row with null precision differs
	 * from an otherwise equal row with precision "10".
	 */
	public boolean eq(ColumnsRow obj) {
		if(obj == null) {
			return false;
		} else if(this == obj) {
			return true;
		} else {
			return eqTableName(this, obj) &&
					eqTableSchema(this, obj) &&
					eqColName(this, obj) &&
					eqIsNullable(this, obj) &&
					eqDataType(this, obj) &&
					eqPrecision(this, obj);
		}
	}
	private static boolean eqTableName(ColumnsRow o1, ColumnsRow o2) {
		String f1 = o1.getTableName();
		String f2 = o2.getTableName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqTableSchema(ColumnsRow o1, ColumnsRow o2) {
		String f1 = o1.getTableSchema();
		String f2 = o2.getTableSchema();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqColName(ColumnsRow o1, ColumnsRow o2) {
		String f1 = o1.getColName();
		String f2 = o2.getColName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqIsNullable(ColumnsRow o1, ColumnsRow o2) {
		String f1 = o1.getIsNullable();
		String f2 = o2.getIsNullable();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqDataType(ColumnsRow o1, ColumnsRow o2) {
		String f1 = o1.getDataType();
		String f2 = o2.getDataType();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqPrecision(ColumnsRow o1, ColumnsRow o2) {
		String f1 = o1.tryGetPrecision();
		String f2 = o2.tryGetPrecision();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}


	/**
	 * Produces {tableName=..., tableSchema=..., colName=..., isNullable=..., dataType=...,
	 * precision=...}, where a null precision prints as null.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("tableName=");
		out.append(this.getTableName());
		out.append(", ");
		out.append("tableSchema=");
		out.append(this.getTableSchema());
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


	/**
	 * Starts from TYPE_HASH and XORs in each field's hash shifted by its own constant, so rows
	 * equal under eq always get equal hashes; a null precision contributes only its constant.
	 */
	public int hashCode() {
		if(this.hash == 0) {
			int h = TYPE_HASH;
			h ^= tableName.hashCode()-1224996823;
			h ^= tableSchema.hashCode()-256060481;
			h ^= colName.hashCode()-1455124261;
			h ^= isNullable.hashCode()-498726917;
			h ^= dataType.hashCode()+289686356;
			h ^= (precision == null ? -612456146 : precision.hashCode()-612456146);

			// A computed result of 0 is stored as TYPE_HASH instead, since 0 would look uncomputed
			// and force the work on every call.
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
