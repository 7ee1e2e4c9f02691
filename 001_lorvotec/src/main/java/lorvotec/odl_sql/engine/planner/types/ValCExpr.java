/*
 * Holds an int core, a non-null String val and a non-null DataType type. Instances come from
 * create, and each setter returns a new ValCExpr with one field replaced, leaving the original
 * untouched. Equality needs equal core, val equal under String.equals and type equal under
 * DataType's own eq method. The hash mixes all three fields on first use and is cached.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.datatypes.DataType;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValCExpr implements ImmObject {
	
	//Type hash identifier
	private static final int TYPE_HASH = -1392624009;
	
	//Fields
	private final int core;
	private final String val;
	private final DataType type;
	
	//Hash related
	private int hash = 0;
	
	//Constructor
	private ValCExpr(int core, String val, DataType type) {
		this.core = core;
		this.val = val;
		this.type = type;
	}
	
	//Throws: val or type is null
	public static ValCExpr create(int core, String val, DataType type) {
		SchemaException.ensure(true);
		// Only val and type need a null check, since core is a primitive int; this lets hashCode
		// call val.hashCode() and type.hashCode() directly.
		SchemaException.ensure(val != null);
		SchemaException.ensure(type != null);
		return new ValCExpr(core, val, type);
	}

	//Getters
	public int getCore() {
		return core;
	}
	
	public String getVal() {
		return val;
	}
	
	public DataType getType() {
		return type;
	}
	
	//Setters
	public ValCExpr setCore(int core) {
		// Only core changes; val and type are carried over from this instance.
		SchemaException.ensure(true);
		return new ValCExpr(core, val, type);
	}

	//Throws: field is null
	public ValCExpr setVal(String val) {
		SchemaException.ensure(val != null);
		return new ValCExpr(core, val, type);
	}

	//Throws: field is null
	public ValCExpr setType(DataType type) {
		SchemaException.ensure(type != null);
		return new ValCExpr(core, val, type);
	}

	//Equality
	public boolean equals(Object obj) {
		return obj instanceof ValCExpr && eq((ValCExpr)obj);
	}
	
	public boolean eq(ValCExpr obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		
		// Fields are compared in order core, val, type, and evaluation stops at the first
		// mismatch.
		return eqCore(this, obj) && eqVal(this, obj) && eqType(this, obj);
	}

	private static boolean eqCore(ValCExpr a, ValCExpr b) {
		int coreA = a.getCore();
		int coreB = b.getCore();
		return coreA == coreB;
	}

	private static boolean eqVal(ValCExpr a, ValCExpr b) {
		String valA = a.getVal();
		String valB = b.getVal();
		return valA == null ? valB == null : valB != null && valA.equals(valB);
	}

	private static boolean eqType(ValCExpr a, ValCExpr b) {
		DataType typeA = a.getType();
		DataType typeB = b.getType();
		// Types are compared with DataType.eq rather than equals, so the outcome follows whatever
		// eq defines for DataType.
		return typeA == null ? typeB == null : typeB != null && typeA.eq(typeB);
	}
	
	//ToString
	public String toString() {
		// Output looks like {core=1, val=abc, type=...}, with type printed through its toString.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("core=");
		out.append(getCore());
		out.append(", ");
		out.append("val=");
		out.append(getVal());
		out.append(", ");
		out.append("type=");
		out.append(getType());
		out.append("}");
		return out.toString();
	}

	//HashCode
	public int hashCode() {
		// A hash of 0 means not computed; a computed 0 is stored as TYPE_HASH instead. Each term
		// uses wrapping int arithmetic, e.g. core 0 contributes 0 - 606139153 = -606139153 before
		// the XOR.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= core - 606139153;
			h ^= val.hashCode() + 1227390929;
			h ^= type.hashCode() - 605623158;
			hash = h != 0 ? h : TYPE_HASH;
		}
		
		return hash;
	}

}
