/*
 * Holds a provider string and a datasource string as an immutable pair whose fields are never
 * null. create and the two set methods are the only callers of the private constructor, and each
 * checks its new argument, so hashCode calls the fields' hashCode without guards. The traverser
 * reads the fields by index 0 and 1, and Constr fills them in that same order. Each
 * nextFieldConstr call collects the string from the previous field's SimpleConstr before handing
 * out the next one; done() collects the last one, and dispose() builds the instance through
 * create.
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
struct OracleDotnetOleDbDatabaseServerDescriptor {
	provider::String
	datasource::String
}
*/
public class OracleDotnetOleDbDatabaseServerDescriptor extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaConfiguration.SCHEMA;
	public static final String TYPE_NAME = "OracleDotnetOleDbDatabaseServerDescriptor";

	/**
	 * Performs no checks; every caller passes values that have already been checked as non-null.
	 */
	private OracleDotnetOleDbDatabaseServerDescriptor(String provider, String datasource) {
		this.provider = provider;
		this.datasource = datasource;
	}

	public static OracleDotnetOleDbDatabaseServerDescriptor create(String provider, String datasource) {
		SchemaException.ensure(provider != null);
		SchemaException.ensure(datasource != null);
		return new OracleDotnetOleDbDatabaseServerDescriptor(provider, datasource);
	}

	// getters

	public String getProvider() {
		return this.provider;
	}

	public String getDatasource() {
		return this.datasource;
	}

	// factories

	public OracleDotnetOleDbDatabaseServerDescriptor setProvider(String provider) {
		// Returns a new instance with only provider replaced and leaves the receiver unchanged.
		SchemaException.ensure(provider != null);
		return new OracleDotnetOleDbDatabaseServerDescriptor(provider, datasource);
	}

	public OracleDotnetOleDbDatabaseServerDescriptor setDatasource(String datasource) {
		SchemaException.ensure(datasource != null);
		return new OracleDotnetOleDbDatabaseServerDescriptor(provider, datasource);
	}

	// equality

	public boolean equals(Object obj) {
		return obj instanceof OracleDotnetOleDbDatabaseServerDescriptor && eq((OracleDotnetOleDbDatabaseServerDescriptor)obj);
	}

	public boolean eq(OracleDotnetOleDbDatabaseServerDescriptor obj) {
		if (obj == null) return false;
		if (this == obj) return true;

		// Both fields must match; eqProvider runs first, and a mismatch there skips eqDatasource.
		return
			eqProvider(this, obj)
			&&
			eqDatasource(this, obj)
		;
	}

	private static boolean eqProvider(OracleDotnetOleDbDatabaseServerDescriptor o1, OracleDotnetOleDbDatabaseServerDescriptor o2) {
		String f1 = o1.getProvider();
		String f2 = o2.getProvider();

		// The comparison tolerates null: two nulls count as equal, and one null against a string
		// counts as unequal.
		return
			f1 == null
			? f2 == null
			: f2 != null && f1.equals(f2)
		;
	}

	private static boolean eqDatasource(OracleDotnetOleDbDatabaseServerDescriptor o1, OracleDotnetOleDbDatabaseServerDescriptor o2) {
		String f1 = o1.getDatasource();
		String f2 = o2.getDatasource();

		return
			f1 == null
			? f2 == null
			: f2 != null && f1.equals(f2)
		;
	}

	// toString

	public String toString() {
		// Produces text such as {provider=p, datasource=d}.
		StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("provider=");
		out.append(getProvider());
		out.append(", ");

		out.append("datasource=");
		out.append(getDatasource());
		out.append("}");

		return out.toString();
	}

	// hash code

	private static final int TYPE_HASH = 1522628545;

	/**
	 * Zero marks the hash as not yet computed.
	 */
	private int hash = 0;

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;

			// Each field's hash gets its own offset before the xor, so swapping the provider and
			// datasource values normally changes the result.
			h ^= provider.hashCode() + 1808087873;
			h ^= datasource.hashCode() + 94146965;

			// A zero result becomes TYPE_HASH so that the cache sentinel stays unambiguous.
			h = h != 0 ? h : TYPE_HASH;
			hash = h;
		}

		return hash;
	}

	// internals

	private final String provider;
	private final String datasource;

	// others

	public boolean schemaIsStruct() {return true;}
	public StructTraverser schemaStructTrav() {
		return (new StructTraverser() {
			// Index 0 is provider and index 1 is datasource, the same order that Constr fills; any
			// other index throws.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0: return (new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {return SimpleVal.createString(getProvider());}
						public boolean schemaIsSimple() {return true;}
					});
					case 1: return (new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {return SimpleVal.createString(getDatasource());}
						public boolean schemaIsSimple() {return true;}
					});
					default:
						throw SchemaException.err();
				}
			}

			// No field has a default, so every index reports false.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		});
	}

	// constructor

	public static class Constr {
		private Constr() {}

		/**
		 * Index of the next field to hand out; it reaches 2 once both field builders have been
		 * issued.
		 */
		private int next = 0;
		private boolean isDone = false;

		private SimpleConstr providerConstrOrNull = null;
		private SimpleConstr datasourceConstrOrNull = null;

		private String providerVal;
		private String datasourceVal;

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Collects the value of field next-1, the one handed out most recently, and -1
					// means none has been issued yet. For example, on the second nextFieldConstr
					// call next is 1, so case 0 reads provider.
					switch (next - 1) {
						case -1:
							break;
						case 0:
							SchemaException.errN(providerConstrOrNull);
							providerVal = providerConstrOrNull.dispose().asString();
							// Cleared once its value has been read, leaving it null.
							providerConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(datasourceConstrOrNull);
							datasourceVal = datasourceConstrOrNull.dispose().asString();
							datasourceConstrOrNull = null;
							break;
						default:
							throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					disposePrevious();

					// The post-increment switches on the current field number and then advances
					// next, so a third call first disposes datasource and then throws.
					switch (next++) {
						case 0:
							providerConstrOrNull = SimpleConstr.create();
							return providerConstrOrNull;
						case 1:
							datasourceConstrOrNull = SimpleConstr.create();
							return datasourceConstrOrNull;
						default:
							throw SchemaException.err();
					}
				}

				public void skipNextOptField() {
					disposePrevious();

					// No field is optional, so skipping one always throws.
					switch (next++) {
						default:
							throw SchemaException.err();
					}
				}

				public void skipNextDefField() {
					// No field has a default value, so this always throws.
					throw SchemaException.err();
				}

				public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must have been issued; disposePrevious then collects datasource,
					// the last one.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public OracleDotnetOleDbDatabaseServerDescriptor dispose() {
			// Requires done() first; create then rechecks that both strings are non-null.
			SchemaException.ensure(isDone);
			return OracleDotnetOleDbDatabaseServerDescriptor.create(
				providerVal,
				datasourceVal
			);
		}
	}

	public static final Constr constructor() {return new Constr();}
}
