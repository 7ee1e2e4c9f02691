/*
 * Holds one of two server descriptor payloads as an immutable tagged value: tag 0 carries an
 * OracleJdbcThinDatabaseServerDescriptor and tag 1 an OracleDotnetOleDbDatabaseServerDescriptor.
 * The create and mk factories set the tag, and the is and as methods read it back. Equality,
 * hashing, toString and the schema traverser all branch on that same integer. Constr builds an
 * instance step by step for schema-driven reading: a variant is picked by name, its payload is
 * filled through the payload type's own Constr, done() wraps the result, and dispose() returns it.
 */
package lorvotec.fileformat.types.config;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/*
schema OracleDatabaseServerDescriptor {
	jdbcThin with OracleJdbcThinDatabaseServerDescriptor
	dotnetOleDb with OracleDotnetOleDbDatabaseServerDescriptor
}
*/
public class OracleDatabaseServerDescriptor extends SchemaTraverser implements ImmObject {
	/**
	 * Uses the schema object of MetaSchemaConfiguration instead of defining one of its own.
	 */
	public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
	public static final String TYPE_NAME = "OracleDatabaseServerDescriptor";

	/**
	 * Private, so the tag can only be 0 or 1, each set by one of the create methods; a null
	 * payload fails here, so every instance holds a value.
	 */
	private OracleDatabaseServerDescriptor(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static OracleDatabaseServerDescriptor createJdbcThin(OracleJdbcThinDatabaseServerDescriptor value) {
		return new OracleDatabaseServerDescriptor(0, value);
	}

	public static OracleDatabaseServerDescriptor createDotnetOleDb(OracleDotnetOleDbDatabaseServerDescriptor value) {
		return new OracleDatabaseServerDescriptor(1, value);
	}

	// static constructs
	public static OracleDatabaseServerDescriptor mkJdbcThin(String address, String database) {
		return createJdbcThin(OracleJdbcThinDatabaseServerDescriptor.create(address, database));
	}

	public static OracleDatabaseServerDescriptor mkDotnetOleDb(String provider, String datasource) {
		return createDotnetOleDb(OracleDotnetOleDbDatabaseServerDescriptor.create(provider, datasource));
	}

	// variant checkers
	public boolean isJdbcThin() {
		return this.variant == 0;
	}

	public boolean isDotnetOleDb() {
		return this.variant == 1;
	}

	// variant getters
	public OracleJdbcThinDatabaseServerDescriptor asJdbcThin() {
		// Fails via SchemaException.ensure when the tag names the other variant, so the cast below
		// never meets the wrong type.
		SchemaException.ensure(isJdbcThin());
		return (OracleJdbcThinDatabaseServerDescriptor)value;
	}

	public OracleDotnetOleDbDatabaseServerDescriptor asDotnetOleDb() {
		SchemaException.ensure(isDotnetOleDb());
		return (OracleDotnetOleDbDatabaseServerDescriptor)value;
	}

	// matching
	public void match() {
		if (isJdbcThin()) return;
		if (isDotnetOleDb()) return;
		throw Err.errM(this);
	}

	public void matchUnpack() {
		if (isJdbcThin()) {
			OracleJdbcThinDatabaseServerDescriptor v0 = asJdbcThin();
		} else if (isDotnetOleDb()) {
			OracleDotnetOleDbDatabaseServerDescriptor v1 = asDotnetOleDb();
		} else throw Err.errM(this);
	}

	// toString
	public String toString() {
		// Produces text such as jdbcThin({address=a, database=b}), using the payload's own
		// toString inside the parentheses.
		if (isJdbcThin()) return new StringBuffer().append("jdbcThin(").append(asJdbcThin()).append(")").toString();
		if (isDotnetOleDb()) return new StringBuffer().append("dotnetOleDb(").append(asDotnetOleDb()).append(")").toString();
		throw SchemaException.err();
	}

	// equality
	public boolean eq(OracleDatabaseServerDescriptor obj) {
		if (obj == null) return false;
		if (this == obj) return true;

		// Equal only when the tag and the payload both match, so payloads of different variants
		// never compare equal.
		return
			this.variant == obj.variant
			&&
			(
				this.value == null
				? obj.value == null
				: obj.value != null && this.value.equals(obj.value)
			)
		;
	}

	public boolean equals(Object obj) {
		return obj instanceof OracleDatabaseServerDescriptor && eq((OracleDatabaseServerDescriptor)obj);
	}

	// hashing

	private static final int TYPE_HASH = 824408683;

	/**
	 * Zero means not yet computed; once set, the cached value is returned on later calls.
	 */
	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			// The tag term gives 0*(0-79)+1601 = 1601 for variant 0 and 1*(1-79)+1601 = 1523 for
			// variant 1, so the two variants hash apart even when their payload hashes collide.
			int h = variant * (variant - 79) + 1601;

			if (value != null) h ^= value.hashCode();
			else h ^= TYPE_HASH;

			// A zero result is replaced by TYPE_HASH so that the zero sentinel in hash is never a
			// computed value and the hash is not recomputed on every call.
			h = h != 0 ? h : TYPE_HASH;
			hash = h;
		}

		return hash;
	}

	// internals

	private final int variant;
	private final Object value;

	// others

	public boolean schemaIsVariant() {return true;}
	/**
	 * Gives generic schema code the payload and its name, "jdbcThin" or "dotnetOleDb", which are
	 * the same names that Constr accepts.
	 */
	public VariantTraverser schemaVariantTrav() {
		return (new VariantTraverser() {
			public SchemaTraverser tryGetValue() {
				if (isJdbcThin()) return asJdbcThin();
				if (isDotnetOleDb()) return asDotnetOleDb();
				throw SchemaException.err();
			}

			public String getVariantName() {
				if (isJdbcThin()) return "jdbcThin";
				if (isDotnetOleDb()) return "dotnetOleDb";
				throw SchemaException.err();
			}
		});
	}

	// constructors

	public static class Constr {
		private Constr() {}

		private OracleJdbcThinDatabaseServerDescriptor.Constr jdbcThinConstr = null;
		private OracleDotnetOleDbDatabaseServerDescriptor.Constr dotnetOleDbConstr = null;

		/**
		 * Stays -1 until a variant name is chosen, then becomes 0 or 1, using the same numbering
		 * as the tag.
		 */
		private int chosen = -1;
		private OracleDatabaseServerDescriptor resultOrNull = null;

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr(String variantName) {
					// A second variant choice on the same builder fails here.
					SchemaException.ensure(chosen == -1);

					if (variantName.equals("jdbcThin")) {
						chosen = 0;

						jdbcThinConstr = OracleJdbcThinDatabaseServerDescriptor.constructor();
						return jdbcThinConstr.asUntyped();
					}

					if (variantName.equals("dotnetOleDb")) {
						chosen = 1;

						dotnetOleDbConstr = OracleDotnetOleDbDatabaseServerDescriptor.constructor();
						return dotnetOleDbConstr.asUntyped();
					}

					throw SchemaException.err();
				}

				// Both variants carry a payload, so a selection without one has nothing to match;
				// it fails on a repeated choice and always throws otherwise.
				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(chosen == -1);
					throw SchemaException.err();
				}

				public void done() {
					// done() may run only once, and its default branch throws if no variant was
					// chosen.
					SchemaException.ensure(resultOrNull == null);
					switch (chosen) {
						case 0:
							// dispose() on the payload builder yields the finished payload, which
							// the matching create method then wraps.
							resultOrNull = createJdbcThin(jdbcThinConstr.dispose());
							break;
						case 1:
							resultOrNull = createDotnetOleDb(dotnetOleDbConstr.dispose());
							break;
						default:
							throw SchemaException.err();
					}
				}
			};
		}

		/**
		 * resultOrNull stays null until done() has run, and it is passed to SchemaException.errN
		 * before being returned.
		 */
		public OracleDatabaseServerDescriptor dispose() {
			SchemaException.errN(resultOrNull);
			return resultOrNull;
		}
	}

	public static final Constr constructor() {return new Constr();}
}
