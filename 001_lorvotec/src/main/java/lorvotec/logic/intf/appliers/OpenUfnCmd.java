/*
 * Immutable value holding a UFSchemaCompact, an FSPath and an ODDLSchema, each of which must be
 * non-null at creation and whenever it is replaced. Instances come only from create or the set
 * methods, and each of these builds a fresh object while leaving the receiver unchanged. Equality
 * compares the three fields through their own eq methods. hashCode folds their hashes into a value
 * that it caches in the one mutable field.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.ufn.intf.types.UFSchemaCompact;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OpenUfnCmd implements ImmObject {

	private final static int TYPE_HASH = -1908738297;
	/**
	 * Cached hash, where 0 means it has not been computed yet; that is why hashCode never stores
	 * 0.
	 */
	private int hash = 0;
	private final UFSchemaCompact ufn;
	private final FSPath path;
	private final ODDLSchema grsSchema;

	/**
	 * Private, so construction goes through create or the set methods, which perform the non-null
	 * checks.
	 */
	private OpenUfnCmd(UFSchemaCompact ufn, FSPath path, ODDLSchema grsSchema) {
		this.ufn = ufn;
		this.path = path;
		this.grsSchema = grsSchema;
	}

	public static OpenUfnCmd create(UFSchemaCompact ufn, FSPath path, ODDLSchema grsSchema) {
		SchemaException.ensure(ufn != null);
		SchemaException.ensure(path != null);
		SchemaException.ensure(grsSchema != null);
		return new OpenUfnCmd(ufn, path, grsSchema);
	}

	public UFSchemaCompact getUfn() {
		return ufn;
	}

	public FSPath getPath() {
		return path;
	}

	public ODDLSchema getGrsSchema() {
		return grsSchema;
	}

	/**
	 * Returns a copy with only ufn replaced; the new object starts with hash 0, so its hash is
	 * recomputed rather than copied.
	 */
	public OpenUfnCmd setUfn(UFSchemaCompact ufn) {
		SchemaException.ensure(ufn != null);
		return new OpenUfnCmd(ufn, path, grsSchema);
	}

	public OpenUfnCmd setPath(FSPath path) {
		SchemaException.ensure(path != null);
		return new OpenUfnCmd(ufn, path, grsSchema);
	}

	public OpenUfnCmd setGrsSchema(ODDLSchema grsSchema) {
		SchemaException.ensure(grsSchema != null);
		return new OpenUfnCmd(ufn, path, grsSchema);
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null and for any other class, including OpenUfnFile with
		// identical fields, so those never compare equal.
		return obj instanceof OpenUfnCmd && eq((OpenUfnCmd) obj);
	}

	public boolean eq(OpenUfnCmd obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return eqUfn(this, obj) && eqPath(this, obj) && eqGrsSchema(this, obj);
	}

	private static boolean eqUfn(OpenUfnCmd o1, OpenUfnCmd o2) {
		UFSchemaCompact f1 = o1.getUfn();
		UFSchemaCompact f2 = o2.getUfn();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqPath(OpenUfnCmd o1, OpenUfnCmd o2) {
		FSPath f1 = o1.getPath();
		FSPath f2 = o2.getPath();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqGrsSchema(OpenUfnCmd o1, OpenUfnCmd o2) {
		ODDLSchema f1 = o1.getGrsSchema();
		ODDLSchema f2 = o2.getGrsSchema();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("ufn=");
		out.append(getUfn());
		out.append(", ");
		out.append("path=");
		out.append(getPath());
		out.append(", ");
		out.append("grsSchema=");
		out.append(getGrsSchema());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= ufn.hashCode() + 1227390125;
			h ^= path.hashCode() - 605765259;
			h ^= grsSchema.hashCode() + 1845942617;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
