/*
 * Represents one immutable row holding fkName, fkSchema, uqName and uqSchema, all four required to
 * be non-null. create and the set methods check their input and build a new row each time. eq,
 * equals and hashCode each compare or mix all four fields.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ForeignKeysRow implements ImmObject {
	private final static int TYPE_HASH = 132115442;
	/**
	 * Cached hashCode result; 0 means not yet computed.
	 */
	private int hash = 0;

	private final String fkName;
	private final String fkSchema;
	private final String uqName;
	private final String uqSchema;
	
	private ForeignKeysRow(String fkName, String fkSchema, String uqName, String uqSchema) {
		this.fkName = fkName;
		this.fkSchema = fkSchema;
		this.uqName = uqName;
		this.uqSchema = uqSchema;
	}
	/**
	 * Checks all four arguments before the private constructor runs, so hashCode can call hashCode
	 * on each field without a null test.
	 */
	public static ForeignKeysRow create(String fkName, String fkSchema, String uqName, String uqSchema) {
		SchemaException.ensure(fkName != null);
		SchemaException.ensure(fkSchema != null);
		SchemaException.ensure(uqName != null);
		SchemaException.ensure(uqSchema != null);
		return new ForeignKeysRow(fkName, fkSchema, uqName, uqSchema);
	}	
	
	
	public String getFkName() { return this.fkName; }
	public String getFkSchema() { return this.fkSchema; }
	public String getUqName() { return this.uqName; }
	public String getUqSchema() { return this.uqSchema; }
	

	/**
	 * Each set method copies the other three fields into a new row whose hash cache starts at 0.
	 */
	public ForeignKeysRow setFkName(String fkName) {
		SchemaException.ensure(fkName != null);
		return new ForeignKeysRow(fkName, this.fkSchema, this.uqName, this.uqSchema);
	}
	public ForeignKeysRow setFkSchema(String fkSchema) {
		SchemaException.ensure(fkSchema != null);
		return new ForeignKeysRow(this.fkName, fkSchema, this.uqName, this.uqSchema);
	}
	public ForeignKeysRow setUqName(String uqName) {
		SchemaException.ensure(uqName != null);
		return new ForeignKeysRow(this.fkName, this.fkSchema, uqName, this.uqSchema);
	}
	public ForeignKeysRow setUqSchema(String uqSchema) {
		SchemaException.ensure(uqSchema != null);
		return new ForeignKeysRow(this.fkName, this.fkSchema, this.uqName, uqSchema);
	}



	public boolean equals(Object obj) {
		return obj instanceof ForeignKeysRow && eq((ForeignKeysRow) obj);
	}
	/**
	 * The same instance returns true without field checks; otherwise fkName, fkSchema, uqName and
	 * uqSchema are compared in order, and the first mismatch ends the check.
	 */
	public boolean eq(ForeignKeysRow obj) {
		if(obj == null) {
			return false;
		} else if(this == obj) {
			return true;
		} else {
			return eqFkName(this, obj) &&
					eqFkSchema(this, obj) &&
					eqUqName(this, obj) &&
					eqUqSchema(this, obj);
		}
	}
	private static boolean eqFkName(ForeignKeysRow o1, ForeignKeysRow o2) {
		String f1 = o1.getFkName();
		String f2 = o2.getFkName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqFkSchema(ForeignKeysRow o1, ForeignKeysRow o2) {
		String f1 = o1.getFkSchema();
		String f2 = o2.getFkSchema();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqUqName(ForeignKeysRow o1, ForeignKeysRow o2) {
		String f1 = o1.getUqName();
		String f2 = o2.getUqName();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}
	private static boolean eqUqSchema(ForeignKeysRow o1, ForeignKeysRow o2) {
		String f1 = o1.getUqSchema();
		String f2 = o2.getUqSchema();
		return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
	}


	/**
	 * Prints, for example, {fkName=a, fkSchema=b, uqName=c, uqSchema=d}.
	 */
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("fkName=");
		out.append(this.getFkName());
		out.append(", ");
		out.append("fkSchema=");
		out.append(this.getFkSchema());
		out.append(", ");
		out.append("uqName=");
		out.append(this.getUqName());
		out.append(", ");
		out.append("uqSchema=");
		out.append(this.getUqSchema());
		out.append("}");
		return out.toString();
	}	


	/**
	 * XORs TYPE_HASH with each field's hash plus its own offset; since eq compares the same four
	 * fields, rows that are eq always get the same hash.
	 */
	public int hashCode() {
		if(this.hash == 0) {
			int h = TYPE_HASH;
			h ^= fkName.hashCode()+1696946752;
			h ^= fkSchema.hashCode()-1176896490;
			h ^= uqName.hashCode()+2131925143;
			h ^= uqSchema.hashCode()+225509549;

			// Maps a zero result to TYPE_HASH, keeping 0 free to mean uncomputed so the value is
			// cached after the first call.
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}
}
