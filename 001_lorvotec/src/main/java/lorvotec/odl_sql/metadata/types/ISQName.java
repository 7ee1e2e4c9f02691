/*
 * Immutable qualified name made of a name, a schema and an optional package name. Name and schema
 * are checked non-null in create and their setters, while the package may be null both at creation
 * and through setPackageName. Equality compares all three strings, treating two null packages as
 * equal, and the hash is cached after its first computation.
 */
package lorvotec.odl_sql.metadata.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ISQName implements ImmObject {

	private ISQName(String name, String schema, String packageName) {
	
		this.name = name;
		this.schema = schema;
		this.packageName = packageName;
	}

	public static ISQName create(String name, String schema, String packageNameOrNull) {
		SchemaException.ensure(name != null);
		SchemaException.ensure(schema != null);

		return new ISQName(name, schema, packageNameOrNull);
	}

	public String getName() {
		return this.name;
	}

	public String getSchema() {
		return this.schema;
	}

	/**
	 * Returns null when no package was given, so callers must handle that case.
	 */
	public String tryGetPackageName() {
		return this.packageName;
	}

	public ISQName setName(String name) {
		SchemaException.ensure(name != null);

		return new ISQName(name, schema, packageName);
	}

	public ISQName setSchema(String schema) {
		SchemaException.ensure(schema != null);

		return new ISQName(name, schema, packageName);
	}

	/**
	 * No check here: passing null clears the package name.
	 */
	public ISQName setPackageName(String packageNameOrNull) {

		return new ISQName(name, schema, packageNameOrNull);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ISQName) && this.eq((ISQName) obj);
	}

	public boolean eq(ISQName obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		return
			eqName(this, obj)
			&& eqSchema(this, obj)
			&& eqPackageName(this, obj);
	}

	private static boolean eqName(ISQName o1, ISQName o2) {
		String f1 = o1.getName();
		String f2 = o2.getName();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.equals(f2)
			);
	}

	private static boolean eqSchema(ISQName o1, ISQName o2) {
		String f1 = o1.getSchema();
		String f2 = o2.getSchema();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.equals(f2)
			);
	}

	/**
	 * A name with no package equals only another name with no package; a null and a non-null
	 * package never match.
	 */
	private static boolean eqPackageName(ISQName o1, ISQName o2) {
		String f1 = o1.tryGetPackageName();
		String f2 = o2.tryGetPackageName();
		return (f1 == null)
			?
			(f2 == null)
			: (
				(f2 == null) ? false : f1.equals(f2)
			);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("name=");
		out.append(getName());
		out.append(", ");

		out.append("schema=");
		out.append(getSchema());
		out.append(", ");

		out.append("packageName=");
		out.append(tryGetPackageName());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (this.hash == 0) {
			int h = ISQName.TYPE_HASH;
			h ^= this.name.hashCode() - 605825061;
			h ^= this.schema.hashCode() + 2062515953;
			// Unlike name and schema, packageName may be null, so it is guarded; a missing package
			// still contributes the constant, keeping the hash defined.
			h ^= (packageName == null) ? 405117089 : (this.packageName.hashCode() + 405117089);
			// Zero is reserved to mean not computed, so a zero result is replaced with TYPE_HASH.
			this.hash = (h == 0) ? ISQName.TYPE_HASH : h;
		}
		return this.hash;
	}

	private final static int TYPE_HASH = -1478262894;
	private int hash = 0;

	private final String name;
	private final String schema;
	private final String packageName;
}
