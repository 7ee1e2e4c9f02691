/*
 * Represents one immutable row of constraint metadata made of five required strings. create and
 * each set method reject null through SchemaException.ensure and return a new row; the setters
 * copy every field except the one being replaced. Equality compares all five fields, and hashCode
 * combines them into a value cached in the hash field.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ConstraintsRow implements ImmObject {
	private final static int TYPE_HASH = 1102787556;
	/**
	 * Holds the cached hash, with 0 meaning not computed; rows made by the set methods start again
	 * at 0.
	 */
	private int hash = 0;

	private final String tcName;
	private final String tcSchema;
	private final String tcType;
	private final String tableName;
	private final String tableSchema;
	
	private ConstraintsRow(String tcName, String tcSchema, String tcType, String tableName, String tableSchema) {
		this.tcName = tcName;
		this.tcSchema = tcSchema;
		this.tcType = tcType;
		this.tableName = tableName;
		this.tableSchema = tableSchema;
	}
	/**
	 * All five checks run before the constructor, so a null anywhere yields no row; hashCode
	 * depends on these fields being non-null.
	 */
	public static ConstraintsRow create(String tcName, String tcSchema, String tcType, String tableName, String tableSchema) {
		SchemaException.ensure(tcName != null);
		SchemaException.ensure(tcSchema != null);
		SchemaException.ensure(tcType != null);
		SchemaException.ensure(tableName != null);
		SchemaException.ensure(tableSchema != null);
		return new ConstraintsRow(tcName, tcSchema, tcType, tableName, tableSchema);
	}	
	
	
	public String getTcName() { return this.tcName; }
	public String getTcSchema() { return this.tcSchema; }
	public String getTcType() { return this.tcType; }
	public String getTableName() { return this.tableName; }
	public String getTableSchema() { return this.tableSchema; }
	

	public ConstraintsRow setTcName(String tcName) {
		SchemaException.ensure(tcName != null);
		return new ConstraintsRow(tcName, this.tcSchema, this.tcType, this.tableName, this.tableSchema);
	}
	public ConstraintsRow setTcSchema(String tcSchema) {
		SchemaException.ensure(tcSchema != null);
		return new ConstraintsRow(this.tcName, tcSchema, this.tcType, this.tableName, this.tableSchema);
	}
	public ConstraintsRow setTcType(String tcType) {
		SchemaException.ensure(tcType != null);
		return new ConstraintsRow(this.tcName, this.tcSchema, tcType, this.tableName, this.tableSchema);
	}
	public ConstraintsRow setTableName(String tableName) {
		SchemaException.ensure(tableName != null);
		return new ConstraintsRow(this.tcName, this.tcSchema, this.tcType, tableName, this.tableSchema);
	}
	public ConstraintsRow setTableSchema(String tableSchema) {
		SchemaException.ensure(tableSchema != null);
		return new ConstraintsRow(this.tcName, this.tcSchema, this.tcType, this.tableName, tableSchema);
	}



	public boolean equals(Object obj) {
		return obj instanceof ConstraintsRow && eq((ConstraintsRow) obj);
	}
	/**
	 * Identity returns true without comparing fields; otherwise tcName, tcSchema, tcType,
	 * tableName and tableSchema are compared in that order, and && stops at the first difference.
	 */
	public boolean eq(ConstraintsRow obj) {
		if(obj == null) {
			return false;
		} else if(this == obj) {
			return true;
		} else {
			return eqTcName(this, obj) &&
					eqTcSchema(this, obj) &&
					eqTcType(this, obj) &&
					eqTableName(this, obj) &&
					eqTableSchema(this, obj);
		}
	}
	/**
	 * Treats two nulls as equal and a null against a non-null as different; the same pattern
	 * repeats in every field comparison below.
	 */
	private static boolean eqTcName(ConstraintsRow o1, ConstraintsRow o2) {
		String f1 = o1.getTcName();
		String f2 = o2.getTcName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqTcSchema(ConstraintsRow o1, ConstraintsRow o2) {
		String f1 = o1.getTcSchema();
		String f2 = o2.getTcSchema();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqTcType(ConstraintsRow o1, ConstraintsRow o2) {
		String f1 = o1.getTcType();
		String f2 = o2.getTcType();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqTableName(ConstraintsRow o1, ConstraintsRow o2) {
		String f1 = o1.getTableName();
		String f2 = o2.getTableName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqTableSchema(ConstraintsRow o1, ConstraintsRow o2) {
		String f1 = o1.getTableSchema();
		String f2 = o2.getTableSchema();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}


	/**
	 * Output takes the form {tcName=a, tcSchema=b, tcType=c, tableName=d, tableSchema=e}.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("tcName=");
		out.append(this.getTcName());
		out.append(", ");
		out.append("tcSchema=");
		out.append(this.getTcSchema());
		out.append(", ");
		out.append("tcType=");
		out.append(this.getTcType());
		out.append(", ");
		out.append("tableName=");
		out.append(this.getTableName());
		out.append(", ");
		out.append("tableSchema=");
		out.append(this.getTableSchema());
		out.append("}");
		return out.toString();
	}	


	/**
	 * Each field's String hash is offset by a constant and XORed into TYPE_HASH, and tableName and
	 * tableSchema use the same offsets as in ColumnsRow. Because XOR ignores order, swapping the
	 * values of two fields would leave the result unchanged without these per-field offsets.
	 */
	public int hashCode() {
		if(this.hash == 0) {
			int h = TYPE_HASH;
			h ^= tcName.hashCode()+2090366698;
			h ^= tcSchema.hashCode()-1057450432;
			h ^= tcType.hashCode()+2090568601;
			h ^= tableName.hashCode()-1224996823;
			h ^= tableSchema.hashCode()-256060481;

			// A zero result is replaced by TYPE_HASH so the cache is not mistaken for empty and
			// recomputed on each call.
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
