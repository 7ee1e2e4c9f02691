/*
 * Immutable value with the same three non-null fields, checks, copy-on-set methods and field-wise
 * equality as OpenUfnCmd, differing only in its TYPE_HASH seed. Every other term of hashCode is
 * computed the same way in both classes. So an instance of this class and an OpenUfnCmd with equal
 * fields still get different hash codes, and equals never matches across the two classes.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.ufn.intf.types.UFSchemaCompact;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OpenUfnFile implements ImmObject {

	/**
	 * Starting value of the XOR chain; it differs per class so that equal field hashes do not
	 * produce the same hash across classes.
	 */
	private final static int TYPE_HASH = 958740815;
	private int hash = 0;
	private final UFSchemaCompact ufn;
	private final FSPath path;
	private final ODDLSchema grsSchema;

	private OpenUfnFile(UFSchemaCompact ufn, FSPath path, ODDLSchema grsSchema) {
		this.ufn = ufn;
		this.path = path;
		this.grsSchema = grsSchema;
	}

	/**
	 * Each argument is passed to SchemaException.ensure as a non-null test before the private
	 * constructor runs.
	 */
	public static OpenUfnFile create(UFSchemaCompact ufn, FSPath path, ODDLSchema grsSchema) {
		SchemaException.ensure(ufn != null);
		SchemaException.ensure(path != null);
		SchemaException.ensure(grsSchema != null);
		return new OpenUfnFile(ufn, path, grsSchema);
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

	public OpenUfnFile setUfn(UFSchemaCompact ufn) {
		SchemaException.ensure(ufn != null);
		return new OpenUfnFile(ufn, path, grsSchema);
	}

	public OpenUfnFile setPath(FSPath path) {
		SchemaException.ensure(path != null);
		return new OpenUfnFile(ufn, path, grsSchema);
	}

	public OpenUfnFile setGrsSchema(ODDLSchema grsSchema) {
		SchemaException.ensure(grsSchema != null);
		return new OpenUfnFile(ufn, path, grsSchema);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof OpenUfnFile && eq((OpenUfnFile) obj);
	}

	public boolean eq(OpenUfnFile obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Fields are compared in declaration order, and && stops at the first mismatch; each
		// helper uses the field type's eq, not equals.
		return eqUfn(this, obj) && eqPath(this, obj) && eqGrsSchema(this, obj);
	}

	private static boolean eqUfn(OpenUfnFile o1, OpenUfnFile o2) {
		UFSchemaCompact f1 = o1.getUfn();
		UFSchemaCompact f2 = o2.getUfn();
		// Null-tolerant comparison: two nulls match and one null does not; otherwise the first
		// value's eq decides.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqPath(OpenUfnFile o1, OpenUfnFile o2) {
		FSPath f1 = o1.getPath();
		FSPath f2 = o2.getPath();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqGrsSchema(OpenUfnFile o1, OpenUfnFile o2) {
		ODDLSchema f1 = o1.getGrsSchema();
		ODDLSchema f2 = o2.getGrsSchema();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		// Produces {ufn=..., path=..., grsSchema=...}; appending an object uses its toString, and
		// a null would print as null.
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
