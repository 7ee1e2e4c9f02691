/*
 * Immutable value pairing an SQL table definition with an attribute mapping, primary-key columns,
 * a user-defined-columns flag and a status, usable both as a plain object and as a schema struct.
 * Values are built through create, which checks the four object fields are non-null, or through
 * Constr, which assembles the same five fields one at a time from nested constructors. Each setter
 * returns a new copy with one field replaced. schemaStructTrav exposes the fields by index 0 to 4
 * in the same order Constr expects them, so schema readers and builders agree on positions.
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class EntitySQLMapping extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "EntitySQLMapping";
	private static final int TYPE_HASH = -85870717;
	/**
	 * Cached hash code; 0 means not yet computed, which is why hashCode never stores 0.
	 */
	private int hash = 0;
	private final SQLTableDef sqlTable;
	private final AttrsSQLMapping attrs;
	private final PKColumns pkCols;
	private final boolean userDefCols;
	private final SQLEntityStatus status;
	
	private EntitySQLMapping(SQLTableDef sqlTable, AttrsSQLMapping attrs, PKColumns pkCols, boolean userDefCols, SQLEntityStatus status) {
		this.sqlTable = sqlTable;
		this.attrs = attrs;
		this.pkCols = pkCols;
		this.userDefCols = userDefCols;
		this.status = status;
	}
	
	/**
	 * The four object fields are checked non-null here, so the getters and hashCode can
	 * dereference them without further null checks.
	 */
	public static EntitySQLMapping create(SQLTableDef sqlTable, AttrsSQLMapping attrs, PKColumns pkCols, boolean userDefCols, SQLEntityStatus status) {
		SchemaException.ensure(sqlTable != null);
		SchemaException.ensure(attrs != null);
		SchemaException.ensure(pkCols != null);
		SchemaException.ensure(true);
		SchemaException.ensure(status != null);
		return new EntitySQLMapping(sqlTable, attrs, pkCols, userDefCols, status);
	}
	
	public SQLTableDef getSqlTable() { return sqlTable; }
	public AttrsSQLMapping getAttrs() { return attrs; }
	public PKColumns getPkCols() { return pkCols; }
	public boolean getUserDefCols() { return userDefCols; }
	public SQLEntityStatus getStatus() { return status; }

	/**
	 * Each setter copies the other four fields unchanged into a new instance and leaves this one
	 * as it is.
	 */
	public EntitySQLMapping setSqlTable(SQLTableDef sqlTable) {
		SchemaException.ensure(sqlTable != null);
		return new EntitySQLMapping(sqlTable, attrs, pkCols, userDefCols, status);
	}
	
	public EntitySQLMapping setAttrs(AttrsSQLMapping attrs) {
		SchemaException.ensure(attrs != null);
		return new EntitySQLMapping(sqlTable, attrs, pkCols, userDefCols, status);
	}
	
	public EntitySQLMapping setPkCols(PKColumns pkCols) {
		SchemaException.ensure(pkCols != null);
		return new EntitySQLMapping(sqlTable, attrs, pkCols, userDefCols, status);
	}
	
	public EntitySQLMapping setUserDefCols(boolean userDefCols) {
		SchemaException.ensure(true);
		return new EntitySQLMapping(sqlTable, attrs, pkCols, userDefCols, status);
	}
	
	public EntitySQLMapping setStatus(SQLEntityStatus status) {
		SchemaException.ensure(status != null);
		return new EntitySQLMapping(sqlTable, attrs, pkCols, userDefCols, status);
	}
	
	public boolean equals(Object obj) { return obj instanceof EntitySQLMapping && eq((EntitySQLMapping) obj); }

	/**
	 * Compares field by field with each component's own eq and stops at the first difference; the
	 * reference check lets a value compared with itself skip the walk.
	 */
	public boolean eq(EntitySQLMapping obj) {
		if (obj == null) { return false; }
		if (this == obj) { return true; }
		return
			eqSqlTable(this, obj) &&
			eqAttrs(this, obj) &&
			eqPkCols(this, obj) &&
			eqUserDefCols(this, obj) &&
			eqStatus(this, obj);
	}
	
	private static boolean eqSqlTable(EntitySQLMapping o1, EntitySQLMapping o2) {
		SQLTableDef f1 = o1.getSqlTable(), f2 = o2.getSqlTable();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqAttrs(EntitySQLMapping o1, EntitySQLMapping o2) {
		AttrsSQLMapping f1 = o1.getAttrs(), f2 = o2.getAttrs();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqPkCols(EntitySQLMapping o1, EntitySQLMapping o2) {
		PKColumns f1 = o1.getPkCols(), f2 = o2.getPkCols();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	private static boolean eqUserDefCols(EntitySQLMapping o1, EntitySQLMapping o2) {
		boolean f1 = o1.getUserDefCols(), f2 = o2.getUserDefCols();
		return f1 == f2;
	}
	
	private static boolean eqStatus(EntitySQLMapping o1, EntitySQLMapping o2) {
		SQLEntityStatus f1 = o1.getStatus(), f2 = o2.getStatus();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("sqlTable=");
		out.append(getSqlTable());
		out.append(", ");
		out.append("attrs=");
		out.append(getAttrs());
		out.append(", ");
		out.append("pkCols=");
		out.append(getPkCols());
		out.append(", ");
		out.append("userDefCols=");
		out.append(getUserDefCols());
		out.append(", ");
		out.append("status=");
		out.append(getStatus());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * Computed once and cached: each field's hash plus its own constant is XORed into TYPE_HASH,
	 * and the boolean contributes one of two constants. If the XOR lands on 0, TYPE_HASH is stored
	 * instead, since a stored 0 would look uncomputed and force recomputation on every call.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= sqlTable.hashCode() + 1736520688;
			h ^= attrs.hashCode() - 1612140206;
			h ^= pkCols.hashCode() + 1982923998;
			h ^= userDefCols ? 738395901 : -738395902;
			h ^= status.hashCode() + 2078021954;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	
	public boolean schemaIsStruct() {
		return true;
	}
	
	/**
	 * Index order must match Constr: 0 sqlTable, 1 attrs, 2 pkCols, 3 userDefCols, 4 status; any
	 * other index throws. The boolean has no traverser of its own, so index 3 wraps it as a simple
	 * bool value. isDefault is false for every index because no field has a default.
	 */
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0: return getSqlTable();
				case 1: return getAttrs();
				case 2: return getPkCols();
				case 3: return new SchemaTraverser() {
					public SimpleVal schemaSimpleTrav() { return SimpleVal.createBool(getUserDefCols()); }
					public boolean schemaIsSimple() { return true; }
				};
				case 4: return getStatus();
				default: throw SchemaException.err();
				}
			}
			
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}
	
	/**
	 * Stateful builder used through asUntyped: call nextFieldConstr exactly five times, fill each
	 * returned constructor, then call done, then dispose. next counts the fields started, and the
	 * Val fields hold the finished values.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private SQLTableDef.Constr sqlTableConstrOrNull = null;
		private AttrsSQLMapping.Constr attrsConstrOrNull = null;
		private PKColumns.Constr pkColsConstrOrNull = null;
		private SimpleConstr userDefColsConstrOrNull = null;
		private SQLEntityStatus.Constr statusConstrOrNull = null;
		private SQLTableDef sqlTableVal;
		private AttrsSQLMapping attrsVal;
		private PKColumns pkColsVal;
		private boolean userDefColsVal;
		private SQLEntityStatus statusVal;
		
		private Constr() { }

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the field started last, at index next minus 1, by disposing its nested
				// constructor into the matching Val field and dropping the constructor. For
				// example, with next at 3 the pkCols constructor is disposed into pkColsVal, and
				// at next 4 the simple result is read as a bool. With next at 0 nothing has
				// started, so case -1 does nothing.
				private void disposePrevious() {
					switch (next - 1) {
					case -1: break;
					case 0: SchemaException.errN(sqlTableConstrOrNull);
						sqlTableVal = sqlTableConstrOrNull.dispose();
						sqlTableConstrOrNull = null; break;
					case 1: SchemaException.errN(attrsConstrOrNull);
						attrsVal = attrsConstrOrNull.dispose();
						attrsConstrOrNull = null; break;
					case 2: SchemaException.errN(pkColsConstrOrNull);
						pkColsVal = pkColsConstrOrNull.dispose();
						pkColsConstrOrNull = null; break;
					case 3: SchemaException.errN(userDefColsConstrOrNull);
						userDefColsVal = userDefColsConstrOrNull.dispose().asBool();
						userDefColsConstrOrNull = null; break;
					case 4: SchemaException.errN(statusConstrOrNull);
						statusVal = statusConstrOrNull.dispose();
						statusConstrOrNull = null; break;
					default: throw SchemaException.err();
					}
				}
				
				// Finishes the previous field before starting the next, so only one nested
				// constructor is live at a time; a sixth call throws.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0: sqlTableConstrOrNull = SQLTableDef.constructor();
						return sqlTableConstrOrNull.asUntyped();
					case 1: attrsConstrOrNull = AttrsSQLMapping.constructor();
						return attrsConstrOrNull.asUntyped();
					case 2: pkColsConstrOrNull = PKColumns.constructor();
						return pkColsConstrOrNull.asUntyped();
					case 3: userDefColsConstrOrNull = SimpleConstr.create();
						return userDefColsConstrOrNull;
					case 4: statusConstrOrNull = SQLEntityStatus.constructor();
						return statusConstrOrNull.asUntyped();
					default: throw SchemaException.err();
					}
				}
				
				// No field is optional, so this always throws after finishing the previous field.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
					default: throw SchemaException.err();
					}
				}
				
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				
				// Requires all five fields to have been started (next is 5), then finishes the
				// last one, status; a second call throws.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 5);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Only valid after done; the collected values go through create, so a null component fails
		 * there.
		 */
		public EntitySQLMapping dispose() {
			SchemaException.ensure(isDone);
			return EntitySQLMapping.create(sqlTableVal, attrsVal, pkColsVal, userDefColsVal, statusVal);
		}
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
}
