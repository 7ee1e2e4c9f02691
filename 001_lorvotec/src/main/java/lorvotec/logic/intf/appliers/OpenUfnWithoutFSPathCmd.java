/*
 * Immutable value that pairs a UFSchemaCompact, named ufc here, with an ODDLSchema and carries no
 * FSPath. create and the set methods check both fields for non-null, and each set method returns a
 * new object. Equality and hashing use only these two fields.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.ufn.intf.types.UFSchemaCompact;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class OpenUfnWithoutFSPathCmd implements ImmObject {

	private final static int TYPE_HASH = -968559405;
	/**
	 * Lazily filled hash cache for this instance, where 0 marks it as empty.
	 */
	private int hash = 0;
	private final UFSchemaCompact ufc;
	private final ODDLSchema grsSchema;

	private OpenUfnWithoutFSPathCmd(UFSchemaCompact ufc, ODDLSchema grsSchema) {
		this.ufc = ufc;
		this.grsSchema = grsSchema;
	}

	public static OpenUfnWithoutFSPathCmd create(UFSchemaCompact ufc, ODDLSchema grsSchema) {
		SchemaException.ensure(ufc != null);
		SchemaException.ensure(grsSchema != null);
		return new OpenUfnWithoutFSPathCmd(ufc, grsSchema);
	}

	public UFSchemaCompact getUfc() {
		return ufc;
	}

	public ODDLSchema getGrsSchema() {
		return grsSchema;
	}

	public OpenUfnWithoutFSPathCmd setUfc(UFSchemaCompact ufc) {
		SchemaException.ensure(ufc != null);
		return new OpenUfnWithoutFSPathCmd(ufc, grsSchema);
	}

	public OpenUfnWithoutFSPathCmd setGrsSchema(ODDLSchema grsSchema) {
		SchemaException.ensure(grsSchema != null);
		return new OpenUfnWithoutFSPathCmd(ufc, grsSchema);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof OpenUfnWithoutFSPathCmd && eq((OpenUfnWithoutFSPathCmd) obj);
	}

	public boolean eq(OpenUfnWithoutFSPathCmd obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// ufc is compared first, so a mismatch there skips the schema comparison.
		return eqUfc(this, obj) && eqGrsSchema(this, obj);
	}

	private static boolean eqUfc(OpenUfnWithoutFSPathCmd o1, OpenUfnWithoutFSPathCmd o2) {
		UFSchemaCompact f1 = o1.getUfc();
		UFSchemaCompact f2 = o2.getUfc();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqGrsSchema(OpenUfnWithoutFSPathCmd o1, OpenUfnWithoutFSPathCmd o2) {
		ODDLSchema f1 = o1.getGrsSchema();
		ODDLSchema f2 = o2.getGrsSchema();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("ufc=");
		out.append(getUfc());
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
			// Each field hash is shifted by its own constant before the XOR; plain XOR would be
			// symmetric, so two fields with swapped hash values would produce the same result.
			h ^= ufc.hashCode() + 1227390114;
			h ^= grsSchema.hashCode() + 1845942617;
			// An XOR chain can land exactly on 0, the empty-cache marker; storing TYPE_HASH
			// instead keeps hashCode from recomputing on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
}
