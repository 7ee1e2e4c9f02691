/*
 * Holds an address string and a database string as an immutable pair whose fields are never null.
 * The private constructor is reached only through create, setAddress and setDatabase, and each of
 * these checks its new argument, so hashCode can use the fields directly. Schema traversal exposes
 * address as field 0 and database as field 1. Constr receives the fields in that same order:
 * nextFieldConstr issues one SimpleConstr per field and harvests the previous one, done() harvests
 * the last one, and dispose() passes both strings to create.
 */
package lorvotec.fileformat.types.config;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/*
struct OracleJdbcThinDatabaseServerDescriptor {
	address::String
	database::String
}
*/
public class OracleJdbcThinDatabaseServerDescriptor extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
	public static final String TYPE_NAME = "OracleJdbcThinDatabaseServerDescriptor";

	/**
	 * Does no checking of its own; all callers hand in strings that have already been verified as
	 * non-null.
	 */
	private OracleJdbcThinDatabaseServerDescriptor(String address, String database) {
		this.address = address;
		this.database = database;
	}

	public static OracleJdbcThinDatabaseServerDescriptor create(String address, String database) {
		SchemaException.ensure(address != null);
		SchemaException.ensure(database != null);
		return new OracleJdbcThinDatabaseServerDescriptor(address, database);
	}

	// getters

	public String getAddress() {
		return this.address;
	}

	public String getDatabase() {
		return this.database;
	}

	// factories

	public OracleJdbcThinDatabaseServerDescriptor setAddress(String address) {
		// Builds a copy with a new address and keeps database; the receiver itself is not
		// modified.
		SchemaException.ensure(address != null);
		return new OracleJdbcThinDatabaseServerDescriptor(address, database);
	}

	public OracleJdbcThinDatabaseServerDescriptor setDatabase(String database) {
		SchemaException.ensure(database != null);
		return new OracleJdbcThinDatabaseServerDescriptor(address, database);
	}

	// equality

	public boolean equals(Object obj) {
		return obj instanceof OracleJdbcThinDatabaseServerDescriptor && eq((OracleJdbcThinDatabaseServerDescriptor)obj);
	}

	public boolean eq(OracleJdbcThinDatabaseServerDescriptor obj) {
		if (obj == null) return false;
		if (this == obj) return true;

		// Both fields must match; eqAddress runs first, and a mismatch there skips eqDatabase.
		return
			eqAddress(this, obj)
			&&
			eqDatabase(this, obj)
		;
	}

	private static boolean eqAddress(OracleJdbcThinDatabaseServerDescriptor o1, OracleJdbcThinDatabaseServerDescriptor o2) {
		String f1 = o1.getAddress();
		String f2 = o2.getAddress();

		// Treats two nulls as equal and a null against a string as unequal.
		return
			f1 == null
			? f2 == null
			: f2 != null && f1.equals(f2)
		;
	}

	private static boolean eqDatabase(OracleJdbcThinDatabaseServerDescriptor o1, OracleJdbcThinDatabaseServerDescriptor o2) {
		String f1 = o1.getDatabase();
		String f2 = o2.getDatabase();

		return
			f1 == null
			? f2 == null
			: f2 != null && f1.equals(f2)
		;
	}

	// toString

	public String toString() {
		// Produces text such as {address=a, database=d}.
		StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("address=");
		out.append(getAddress());
		out.append(", ");

		out.append("database=");
		out.append(getDatabase());
		out.append("}");

		return out.toString();
	}

	// hash code

	private static final int TYPE_HASH = -372628289;

	/**
	 * A value of zero means the hash has not been computed yet.
	 */
	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;

			// Separate offsets per field keep swapped address and database values from usually
			// giving the same hash.
			h ^= address.hashCode() + 743603364;
			h ^= database.hashCode() + 290080459;

			// Zero is mapped to TYPE_HASH so that a computed hash never looks uncomputed.
			h = h != 0 ? h : TYPE_HASH;
			hash = h;
		}

		return hash;
	}

	// internals

	private final String address;
	private final String database;

	// others

	public boolean schemaIsStruct() {return true;}
	public StructTraverser schemaStructTrav() {
		return (new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				// Field 0 is address and field 1 is database, matching the order Constr fills; any
				// other index throws.
				switch (fieldIndex) {
					case 0: return (new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {return SimpleVal.createString(getAddress());}
						public boolean schemaIsSimple() {return true;}
					});
					case 1: return (new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {return SimpleVal.createString(getDatabase());}
						public boolean schemaIsSimple() {return true;}
					});
					default:
						throw SchemaException.err();
				}
			}

			// None of the fields has a default value.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		});
	}

	// constructor

	public static class Constr {
		private Constr() {}

		/**
		 * Counts the field builders handed out so far, from 0 up to 2.
		 */
		private int next = 0;
		private boolean isDone = false;

		private SimpleConstr addressConstrOrNull = null;
		private SimpleConstr databaseConstrOrNull = null;

		private String addressVal;
		private String databaseVal;

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Harvests field next-1. For example, after address was issued next is 1, so
					// case 0 reads address, stores it in addressVal and clears its builder.
					switch (next - 1) {
						case -1:
							break;
						case 0:
							SchemaException.errN(addressConstrOrNull);
							addressVal = addressConstrOrNull.dispose().asString();
							addressConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(databaseConstrOrNull);
							databaseVal = databaseConstrOrNull.dispose().asString();
							databaseConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					disposePrevious();

					// The switch uses the value before the increment: 0 yields the address
					// builder, 1 the database builder, and any later call throws after database
					// has been harvested.
					switch (next++) {
						case 0:
							addressConstrOrNull = SimpleConstr.create();
							return addressConstrOrNull;
						case 1:
							databaseConstrOrNull = SimpleConstr.create();
							return databaseConstrOrNull;
						default:
							throw SchemaException.err();
					}
				}

				public void skipNextOptField() {
					disposePrevious();

					// With no optional fields, every skip throws.
					switch (next++) {
						default:
							throw SchemaException.err();
					}
				}

				public void skipNextDefField() {
					// With no default fields, this always throws.
					throw SchemaException.err();
				}

				public void done() {
					SchemaException.ensure(!isDone);
					// Fails unless both builders were issued, then harvests database, the one
					// still pending.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public OracleJdbcThinDatabaseServerDescriptor dispose() {
			// Only valid after done(); create then checks both harvested strings for null.
			SchemaException.ensure(isDone);
			return OracleJdbcThinDatabaseServerDescriptor.create(
				addressVal,
				databaseVal
			);
		}
	}

	public static final Constr constructor() {return new Constr();}
}
