package lorvotec.ufn.intf.types;

public class DatabaseServerOption
 extends schema.runtime.accessors.traversers.SchemaTraverser
 implements schema.runtime.datatypes.ImmObject {
	
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "DatabaseServerOption";
	private static final int TYPE_HASH = -2114969901;
	/**
	 * Lazily cached hash where 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int hash = 0;
	
	private DatabaseServerOption(final int variant) {
		this.variant = variant;
		this.value = null;
	}
	
	/**
	 * Payload cases reject a null value, so only the none variant ever has value == null; eq and
	 * hashCode both rely on that.
	 */
	private DatabaseServerOption(final int variant, final Object value) {
		schema.runtime.err.SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}
	
	private final int variant;
	private final Object value;
	
	/**
	 * One shared instance serves every none, so createNone never allocates; equality still
	 * compares the tag rather than identity.
	 */
	private static final DatabaseServerOption CONST_NONE = new DatabaseServerOption(0);
	public static DatabaseServerOption createNone() { return CONST_NONE; }
	
	public static DatabaseServerOption createServer(final DatabaseServer value) {
		return new DatabaseServerOption(1, value);
	}
	
	public static DatabaseServerOption createXml(final XMLFile value) {
		return new DatabaseServerOption(2, value);
	}
	
	public static DatabaseServerOption createOracle(final OracleDatabaseServer value) {
		return new DatabaseServerOption(3, value);
	}
	
	public static DatabaseServerOption mkServer(
			final String address,
			final String database,
			final String user,
			final String password) {
		return DatabaseServerOption.createServer(DatabaseServer.create(address, database, user, password));
	}
	
	public static DatabaseServerOption mkXml(
			final String uri,
			final String xsd) {
		return DatabaseServerOption.createXml(XMLFile.create(uri, xsd));
	}
	
	public static DatabaseServerOption mkOracle(
			final OracleDatabaseServerDescriptor descriptor,
			final String user,
			final String password) {
		return DatabaseServerOption.createOracle(OracleDatabaseServer.create(descriptor, user, password));
	}
	
	public boolean isNone() { return this.variant == 0; }
	
	public boolean isServer() { return this.variant == 1; }
	
	/**
	 * Throws through SchemaException.ensure when the tag is not server instead of returning null,
	 * so callers test isServer first; asXml and asOracle follow the same rule.
	 */
	public DatabaseServer asServer() {
		schema.runtime.err.SchemaException.ensure(isServer());
		return (DatabaseServer) this.value;
	}
	
	public boolean isXml() { return this.variant == 2; }
	
	public XMLFile asXml() {
		schema.runtime.err.SchemaException.ensure(isXml());
		return (XMLFile) this.value;
	}
	
	public boolean isOracle() { return this.variant == 3; }
	
	public OracleDatabaseServer asOracle() {
		schema.runtime.err.SchemaException.ensure(isOracle());
		return (OracleDatabaseServer) this.value;
	}
	
	/**
	 * Only checks that the tag is one of the four known variants; any other tag raises the error
	 * built by Err.errM.
	 */
	public void match() {
		if((isNone()) || (isServer()) || (isXml()) || (isOracle())) {
			// Does absolutely nothing!
		} else {
			throw ocean.common.Err.errM(this);
		}
	}
	
	/**
	 * Calls the accessor for the current case, so its tag check and payload cast both run; the
	 * results are discarded.
	 */
	public void matchUnpack() {
		if(isNone()) {
			// Does absolutely nothing
		} else if(isServer()) {
			asServer();
		} else if(isXml()) {
			asXml();
		} else if(isOracle()) {
			asOracle();
		} else {
			throw ocean.common.Err.errM(this);
		}
	}
	
	/**
	 * Prints the variant name, with the payload's own toString in parentheses for the three
	 * payload cases, e.g. server(...).
	 */
	public String toString() {
		if(isNone()) {
			return "none";
		} else if(isServer()) {
			return "server(" + asServer() + ")";
		} else if(isXml()) {
			return "xml(" + asXml() + ")";
		} else if(isOracle()) {
			return "oracle(" + asOracle() + ")";
		} else {
			throw schema.runtime.err.SchemaException.err();
		}
	}
	
	/**
	 * Equal when the tags match and both payloads are null (none) or equal by equals; identical
	 * references, including the shared none instance, return true at once.
	 */
	public boolean eq(final DatabaseServerOption obj) {
		if(obj == null) { return false; }
		if(this == obj) { return true; }
		return ((this.variant == obj.variant) && (this.value == null ? (obj.value == null) : (obj.value != null && this.value.equals(obj.value))));
	}
	
	public boolean equals(final Object obj) {
		return obj instanceof DatabaseServerOption && eq((DatabaseServerOption) obj);
	}
	
	public int hashCode() {
		if(this.hash == 0) {
			// Per-variant seed variant*(variant-79)+1601 gives none 1601, server 1523, xml 1447
			// and oracle 1373, which is then XORed with the payload hash, or with TYPE_HASH for
			// none.
			int h = ((this.variant * (this.variant - 79)) + 1601);
			if(this.value != null) {
				h = h ^ this.value.hashCode();
			} else {
				h = h ^ TYPE_HASH;
			}
			this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return this.hash;
	}
	
	public boolean schemaIsVariant() { return true; }
	
	public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
		return new schema.runtime.accessors.traversers.VariantTraverser() {
			// Returns null for none because it has no payload, otherwise the payload itself, which
			// is its own traverser.
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
				if(DatabaseServerOption.this.isNone()) {
					return null;
				} else if(DatabaseServerOption.this.isServer()) {
					return DatabaseServerOption.this.asServer();
				} else if(DatabaseServerOption.this.isXml()) {
					return DatabaseServerOption.this.asXml();
				} else if(DatabaseServerOption.this.isOracle()) {
					return DatabaseServerOption.this.asOracle();
				} else {
					throw schema.runtime.err.SchemaException.err();
				}
			}
			// Uses the same names that Constr's variant methods accept.
			public String getVariantName() {
				if(DatabaseServerOption.this.isNone()) {
					return "none";
				} else if(DatabaseServerOption.this.isServer()) {
					return "server";
				} else if(DatabaseServerOption.this.isXml()) {
					return "xml";
				} else if(DatabaseServerOption.this.isOracle()) {
					return "oracle";
				} else {
					throw schema.runtime.err.SchemaException.err();
				}
			}
		};
	}
	
	/**
	 * Builder driven through asUntyped. At most one variant may be chosen, tracked by chosen (-1
	 * while none is picked), and done() then assembles the result.
	 */
	public static class Constr {
		private DatabaseServer.Constr serverConstr = null;
		private XMLFile.Constr xmlConstr = null;
		private OracleDatabaseServer.Constr oracleConstr = null;
		
		private int chosen = -1;
		
		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.VariantConstr() {
				// For payload cases this records the choice, creates the payload's own constructor
				// and returns its untyped view for the caller to fill before done(). A second
				// choice fails the chosen == -1 check, and unknown names throw.
				public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(final String variantName) {
					schema.runtime.err.SchemaException.ensure(Constr.this.chosen == -1);
					if(variantName.equals("server")) {
						Constr.this.chosen = 1;
						Constr.this.serverConstr = DatabaseServer.constructor();
						return Constr.this.serverConstr.asUntyped();
					}
					if(variantName.equals("xml")) {
						Constr.this.chosen = 2;
						Constr.this.xmlConstr = XMLFile.constructor();
						return Constr.this.xmlConstr.asUntyped();
					}
					if(variantName.equals("oracle")) {
						Constr.this.chosen = 3;
						Constr.this.oracleConstr = OracleDatabaseServer.constructor();
						return Constr.this.oracleConstr.asUntyped();
					}
					throw schema.runtime.err.SchemaException.err();
				}
				// Only none has no payload, so it is the one name accepted here.
				public void untypedVariantConstr(final String variantName) {
					schema.runtime.err.SchemaException.ensure(Constr.this.chosen == -1);
					if(variantName.equals("none")) {
						Constr.this.chosen = 0;
						return;
					}
					throw schema.runtime.err.SchemaException.err();
				}
				// Runs at most once, since resultOrNull must still be null. With no variant
				// chosen, chosen is -1 and the default branch throws. Disposing the nested
				// constructor yields the finished payload.
				public void done() {
					schema.runtime.err.SchemaException.ensure(Constr.this.resultOrNull == null);
					switch(Constr.this.chosen) {
						case 0: { Constr.this.resultOrNull = DatabaseServerOption.createNone(); break; }
						case 1: { Constr.this.resultOrNull = DatabaseServerOption.createServer(Constr.this.serverConstr.dispose()); break; }
						case 2: { Constr.this.resultOrNull = DatabaseServerOption.createXml(Constr.this.xmlConstr.dispose()); break; }
						case 3: { Constr.this.resultOrNull = DatabaseServerOption.createOracle(Constr.this.oracleConstr.dispose()); break; }
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
			};
		}
		
		private DatabaseServerOption resultOrNull = null;
		/**
		 * Returns the value built by done(); before done() the field is still null when it is
		 * passed to errN.
		 */
		public DatabaseServerOption dispose() {
			schema.runtime.err.SchemaException.errN(this.resultOrNull);
			return this.resultOrNull;
		}
		
		private Constr() { }
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
}
