/*
 * Holds an immutable record of eight fields that the schema runtime can walk by field index and
 * can also build one field at a time. Instances come from create, which rejects null for six
 * fields while letting server and privileges be null. The set methods return modified copies.
 * equals and hashCode compare or mix all eight fields, and the hash is cached. The nested Constr
 * builds an instance through an untyped StructConstr that must be driven in field order: one
 * nextFieldConstr or skipNextOptField call per index 0 to 7, then done, then Constr.dispose.
 */
package lorvotec.ufn.intf.types;

import lorvotec.odl.intf.types.erschema.SchemaPrivileges;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class UFSchema extends SchemaTraverser implements ImmObject {
	
	// schema structure
	
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	
	public static final String TYPE_NAME = "UFSchema";
	
	/**
	 * Seeds every hash computation, and also replaces a computed hash of zero so the cache below
	 * can tell "computed" from "not yet computed".
	 */
	private static final int TYPE_HASH = -2013381742;
	
	/**
	 * Lazily filled cache for hashCode, where 0 means not computed yet; because all fields are
	 * final, recomputing it always gives the same value.
	 */
	private int hash = 0;
	
	// field values
	
	private final UFNames names;
	private final UFExprs exprs;
	private final UFUserDefEntArray userDefEnts;
	private final UFRelDefaultArray relDefaults;
	private final UFUserDefRelArray userDefRels;
	/**
	 * server and privileges are the only fields that may be null; every path that builds an
	 * instance checks the other six for null.
	 */
	private final DatabaseServerOption server;
	private final SchemaPrivileges privileges;
	private final UFUserDefKeysArray userDefKeys;
	
	// constructor, new value factory
	
	private UFSchema(UFNames names, UFExprs exprs, UFUserDefEntArray userDefEnts, UFRelDefaultArray relDefaults, UFUserDefRelArray userDefRels, DatabaseServerOption server, SchemaPrivileges privileges, UFUserDefKeysArray userDefKeys) {
		this.names = names;
		this.exprs = exprs;
		this.userDefEnts = userDefEnts;
		this.relDefaults = relDefaults;
		this.userDefRels = userDefRels;
		this.server = server;
		this.privileges = privileges;
		this.userDefKeys = userDefKeys;
	}
	
	/**
	 * Single public entry point for new values, also used by Constr.dispose. A null required
	 * argument fails through SchemaException.ensure before any object is built.
	 */
	public static UFSchema create(UFNames names, UFExprs exprs, UFUserDefEntArray userDefEnts, UFRelDefaultArray relDefaults, UFUserDefRelArray userDefRels, DatabaseServerOption serverOrNull, SchemaPrivileges privilegesOrNull, UFUserDefKeysArray userDefKeys) {
		SchemaException.ensure(names != null);
		SchemaException.ensure(exprs != null);
		SchemaException.ensure(userDefEnts != null);
		SchemaException.ensure(relDefaults != null);
		SchemaException.ensure(userDefRels != null);
		SchemaException.ensure(userDefKeys != null);
		return new UFSchema(names, exprs, userDefEnts, relDefaults, userDefRels, serverOrNull, privilegesOrNull, userDefKeys);
	}
	
	// field getters
	
	public UFNames getNames() {
		return this.names;
	}
	
	public UFExprs getExprs() {
		return this.exprs;
	}
	
	public UFUserDefEntArray getUserDefEnts() {
		return this.userDefEnts;
	}
	
	public UFRelDefaultArray getRelDefaults() {
		return this.relDefaults;
	}
	
	public UFUserDefRelArray getUserDefRels() {
		return this.userDefRels;
	}
	
	public DatabaseServerOption tryGetServer() {
		return this.server;
	}
	
	public SchemaPrivileges tryGetPrivileges() {
		return this.privileges;
	}
	
	public UFUserDefKeysArray getUserDefKeys() {
		return this.userDefKeys;
	}
	
	// field with-ers
	
	public UFSchema setNames(UFNames names) {
		SchemaException.ensure(names != null);
		return new UFSchema(names, this.exprs, this.userDefEnts, this.relDefaults, this.userDefRels, this.server, this.privileges, this.userDefKeys);
	}
	
	public UFSchema setExprs(UFExprs exprs) {
		SchemaException.ensure(exprs != null);
		return new UFSchema(this.names, exprs, this.userDefEnts, this.relDefaults, this.userDefRels, this.server, this.privileges, this.userDefKeys);
	}
	
	public UFSchema setUserDefEnts(UFUserDefEntArray userDefEnts) {
		SchemaException.ensure(userDefEnts != null);
		return new UFSchema(this.names, this.exprs, userDefEnts, this.relDefaults, this.userDefRels, this.server, this.privileges, this.userDefKeys);
	}
	
	public UFSchema setRelDefaults(UFRelDefaultArray relDefaults) {
		SchemaException.ensure(relDefaults != null);
		return new UFSchema(this.names, this.exprs, this.userDefEnts, relDefaults, this.userDefRels, this.server, this.privileges, this.userDefKeys);
	}
	
	public UFSchema setUserDefRels(UFUserDefRelArray userDefRels) {
		SchemaException.ensure(userDefRels != null);
		return new UFSchema(this.names, this.exprs, this.userDefEnts, this.relDefaults, userDefRels, this.server, this.privileges, this.userDefKeys);
	}
	
	/**
	 * No null check here, so passing null clears the optional server field; setPrivileges below
	 * behaves the same way.
	 */
	public UFSchema setServer(DatabaseServerOption serverOrNull) {
		return new UFSchema(this.names, this.exprs, this.userDefEnts, this.relDefaults, this.userDefRels, serverOrNull, this.privileges, this.userDefKeys);
	}
	
	public UFSchema setPrivileges(SchemaPrivileges privilegesOrNull) {
		return new UFSchema(this.names, this.exprs, this.userDefEnts, this.relDefaults, this.userDefRels, this.server, privilegesOrNull, this.userDefKeys);
	}
	
	public UFSchema setUserDefKeys(UFUserDefKeysArray userDefKeys) {
		SchemaException.ensure(userDefKeys != null);
		return new UFSchema(this.names, this.exprs, this.userDefEnts, this.relDefaults, this.userDefRels, this.server, this.privileges, userDefKeys);
	}
	
	// field equals
	
	@Override public boolean equals(Object obj) {
		return obj instanceof UFSchema && this.eq((UFSchema) obj);
	}
	
	public boolean eq(UFSchema obj) {
		// Identity short-cut first, then each field in declaration order; the && chain stops at
		// the first field that differs.
		if (obj == null) return false;
		if (this == obj) return true;
		return eqNames(this, obj) && eqExprs(this, obj) && eqUserDefEnts(this, obj) && eqRelDefaults(this, obj) && eqUserDefRels(this, obj) && eqServer(this, obj) && eqPrivileges(this, obj) && eqUserDefKeys(this, obj);
	}
	
	private static boolean eqNames(UFSchema o1, UFSchema o2) {
		UFNames f1 = o1.getNames();
		UFNames f2 = o2.getNames();
		// The null branch only matters for the optional server and privileges fields, because
		// required fields are never null here, but every helper uses the same null-aware form.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqExprs(UFSchema o1, UFSchema o2) {
		UFExprs f1 = o1.getExprs();
		UFExprs f2 = o2.getExprs();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqUserDefEnts(UFSchema o1, UFSchema o2) {
		UFUserDefEntArray f1 = o1.getUserDefEnts();
		UFUserDefEntArray f2 = o2.getUserDefEnts();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqRelDefaults(UFSchema o1, UFSchema o2) {
		UFRelDefaultArray f1 = o1.getRelDefaults();
		UFRelDefaultArray f2 = o2.getRelDefaults();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqUserDefRels(UFSchema o1, UFSchema o2) {
		UFUserDefRelArray f1 = o1.getUserDefRels();
		UFUserDefRelArray f2 = o2.getUserDefRels();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqServer(UFSchema o1, UFSchema o2) {
		DatabaseServerOption f1 = o1.tryGetServer();
		DatabaseServerOption f2 = o2.tryGetServer();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqPrivileges(UFSchema o1, UFSchema o2) {
		SchemaPrivileges f1 = o1.tryGetPrivileges();
		SchemaPrivileges f2 = o2.tryGetPrivileges();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqUserDefKeys(UFSchema o1, UFSchema o2) {
		UFUserDefKeysArray f1 = o1.getUserDefKeys();
		UFUserDefKeysArray f2 = o2.getUserDefKeys();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	// field toString
	
	@Override public String toString() {
		// A null optional field is appended as the text "null" by StringBuffer.append(Object), so
		// the output always lists all eight keys.
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("names=");
		out.append(this.getNames());
		out.append(", ");
		out.append("exprs=");
		out.append(this.getExprs());
		out.append(", ");
		out.append("userDefEnts=");
		out.append(this.getUserDefEnts());
		out.append(", ");
		out.append("relDefaults=");
		out.append(this.getRelDefaults());
		out.append(", ");
		out.append("userDefRels=");
		out.append(this.getUserDefRels());
		out.append(", ");
		out.append("server=");
		out.append(this.tryGetServer());
		out.append(", ");
		out.append("privileges=");
		out.append(this.tryGetPrivileges());
		out.append(", ");
		out.append("userDefKeys=");
		out.append(this.getUserDefKeys());
		out.append("}");
		return out.toString();
	}
	
	// field hashCode
	
	public int hashCode() {
		// Each field's hash is shifted by its own constant and XORed in, so a change in any field
		// is likely to change the total.
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h ^= this.names.hashCode() - 1600707592;
			h ^= this.exprs.hashCode() - 1608330802;
			h ^= (this.userDefEnts.hashCode()) + 738454770;
			h ^= (this.relDefaults.hashCode()) + 1206677179;
			h ^= (this.userDefRels.hashCode()) + 738833156;
			// A null optional field adds just the constant, and a present one adds its hash plus
			// the same constant, so null and a value whose hash is 0 mix in the same way.
			h ^= (this.server == null ? 2064677011 : this.server.hashCode() + 2064677011);
			h ^= (this.privileges == null ? 546111794 : this.privileges.hashCode() + 546111794);
			h ^= (this.userDefKeys.hashCode()) + 738625022;
			// Remaps a result of 0 to TYPE_HASH; without this, a zero hash would be recomputed on
			// every call.
			this.hash = (h == 0 ? TYPE_HASH : h);
		}
		return this.hash;
	}

	@Override public boolean schemaIsStruct() {
		return true;
	}

	@Override public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Indexes 0 to 7 follow the declaration order and must match the order Constr expects;
			// indexes 5 and 6 may return null for an absent optional field.
			@Override public SchemaTraverser tryGetField(int fieldInd) {
				switch(fieldInd) {
					case 0:
						return getNames();
					case 1:
						return getExprs();
					case 2:
						return getUserDefEnts();
					case 3:
						return getRelDefaults();
					case 4:
						return getUserDefRels();
					case 5:
						return tryGetServer();
					case 6:
						return tryGetPrivileges();
					case 7:
						return getUserDefKeys();
					default:
						throw SchemaException.err(); 
				}
			}
			// No field has a default value, which matches skipNextDefField always throwing.
			@Override public boolean isDefault(int fieldInd) {
				return false;
			}
		};
	}
	
	// constructor
	
	public static class Constr {
		
		// state
		
		private int next = 0;
		/**
		 * next counts the fields already started or skipped, and it is shared with the
		 * StructConstr returned by asUntyped; isDone turns true only after done succeeds.
		 */
		private boolean isDone = false;
		
		// field constructors
		
		private UFNames.Constr namesConstrOrNull = null;
		/**
		 * A field constructor is held only while that field is being filled, and it is cleared to
		 * null once its value has been taken out by disposePrevious.
		 */
		private UFExprs.Constr exprsConstrOrNull = null;
		private UFUserDefEntArray.Constr userDefEntsConstrOrNull = null;
		private UFRelDefaultArray.Constr relDefaultsConstrOrNull = null;
		private UFUserDefRelArray.Constr userDefRelsConstrOrNull = null;
		private DatabaseServerOption.Constr serverConstrOrNull = null;
		private SchemaPrivileges.Constr privilegesConstrOrNull = null;
		private UFUserDefKeysArray.Constr userDefKeysConstrOrNull = null;
		
		// field values
		
		private UFNames namesVal;
		/**
		 * Finished field values collected during construction; they are passed to create only in
		 * dispose.
		 */
		private UFExprs exprsVal;
		private UFUserDefEntArray userDefEntsVal;
		private UFRelDefaultArray relDefaultsVal;
		private UFUserDefRelArray userDefRelsVal;
		private DatabaseServerOption serverVal;
		private SchemaPrivileges privilegesVal;
		private UFUserDefKeysArray userDefKeysVal;
		
		/**
		 * Instances come from UFSchema.constructor().
		 */
		private Constr() {
		}
		
		/**
		 * Each call returns a new wrapper, but every wrapper reads and writes the same Constr
		 * fields, so only one construction sequence should run per Constr.
		 */
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				
				// stores the value of the field constructed last

				private void disposePrevious() {
					// next - 1 is the index of the field opened last. For example, after
					// nextFieldConstr has opened index 2, next is 3, so the value comes from the
					// user-def-ents constructor. On the very first call next - 1 is -1 and nothing
					// happens.
					switch(next - 1) {
						case 0:
							SchemaException.errN(namesConstrOrNull);
							namesVal = namesConstrOrNull.dispose();
							namesConstrOrNull = null;
							break;
						case 1:
							SchemaException.errN(exprsConstrOrNull);
							exprsVal = exprsConstrOrNull.dispose();
							exprsConstrOrNull = null;
							break;
						case 2:
							SchemaException.errN(userDefEntsConstrOrNull);
							userDefEntsVal = userDefEntsConstrOrNull.dispose();
							userDefEntsConstrOrNull = null;
							break;
						case 3:
							SchemaException.errN(relDefaultsConstrOrNull);
							relDefaultsVal = relDefaultsConstrOrNull.dispose();
							relDefaultsConstrOrNull = null;
							break;
						case 4:
							SchemaException.errN(userDefRelsConstrOrNull);
							userDefRelsVal = userDefRelsConstrOrNull.dispose();
							userDefRelsConstrOrNull = null;
							break;
						case 5:
							// An optional field that was skipped has no constructor, and
							// skipNextOptField has already set its value to null, so there is
							// nothing to collect.
							if( serverConstrOrNull != null ) {
								serverVal = serverConstrOrNull.dispose();
								serverConstrOrNull = null;
							}
							break;
						case 6:
							if( privilegesConstrOrNull != null ) {
								privilegesVal = privilegesConstrOrNull.dispose();
								privilegesConstrOrNull = null;
							}
							break;
						case 7:
							// Required field: a missing constructor here means the sequence was
							// driven out of order, and errN raises an error.
							SchemaException.errN(userDefKeysConstrOrNull);
							userDefKeysVal = userDefKeysConstrOrNull.dispose();
							userDefKeysConstrOrNull = null;
							break;
						case -1:
							break;
						default:
							throw SchemaException.err();
					}
				}

				@Override public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// Post-increment: the current index selects the field, and next then points at
					// the following one, ready for the next disposePrevious call.
					switch(next++) {
						case 0:
							namesConstrOrNull = UFNames.constructor();
							return namesConstrOrNull.asUntyped();
						case 1:
							exprsConstrOrNull = UFExprs.constructor();
							return exprsConstrOrNull.asUntyped();
						case 2:
							userDefEntsConstrOrNull = UFUserDefEntArray.constructor();
							return userDefEntsConstrOrNull.asUntyped();
						case 3:
							relDefaultsConstrOrNull = UFRelDefaultArray.constructor();
							return relDefaultsConstrOrNull.asUntyped();
						case 4:
							userDefRelsConstrOrNull = UFUserDefRelArray.constructor();
							return userDefRelsConstrOrNull.asUntyped();
						case 5:
							serverConstrOrNull = DatabaseServerOption.constructor();
							return serverConstrOrNull.asUntyped();
						case 6:
							privilegesConstrOrNull = SchemaPrivileges.constructor();
							return privilegesConstrOrNull.asUntyped();
						case 7:
							userDefKeysConstrOrNull = UFUserDefKeysArray.constructor();
							return userDefKeysConstrOrNull.asUntyped();
						default:
							throw SchemaException.err();
					}
				}
				// Only indexes 5 and 6 are optional; skipping any other field throws. next has
				// already been advanced when the throw happens.
				@Override public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
						case 5:
							serverVal = null;
							break;
						case 6:
							privilegesVal = null;
							break;
						default:
							throw SchemaException.err();
					}
				}
				@Override public void skipNextDefField() {
					throw SchemaException.err();
				}
				@Override public void done() {
					// Needs all eight indexes visited exactly once; the final disposePrevious
					// collects field 7, which no later nextFieldConstr call would otherwise
					// collect.
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 8);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		public UFSchema dispose() {
			// Only valid after done; create then checks the required values again, so a required
			// field that was never built fails here.
			SchemaException.ensure(isDone);
			return UFSchema.create(namesVal, exprsVal, userDefEntsVal, relDefaultsVal, userDefRelsVal, serverVal, privilegesVal, userDefKeysVal);
		}
		
	}
	
	/**
	 * Each call gives a fresh builder with next at 0 and no collected values.
	 */
	public static final Constr constructor() { return new Constr(); }
	
}
