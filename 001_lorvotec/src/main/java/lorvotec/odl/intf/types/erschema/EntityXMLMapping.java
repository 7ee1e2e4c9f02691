/*
 * Immutable value holding an entity name and a single PKColumn, exposed to the schema runtime as a
 * two-field struct. create checks both fields non-null, setters return modified copies, and Constr
 * rebuilds an instance from nested constructors. Constr uses the same field order that
 * schemaStructTrav reads: 0 entityName, 1 pkCols.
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

public class EntityXMLMapping extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "EntityXMLMapping";
	private static final int TYPE_HASH = 1866412314;
	/**
	 * Lazily filled hash cache; 0 marks it as not yet computed.
	 */
	private int hash = 0;
	private final String entityName;
	private final PKColumn pkCols;
	
	private EntityXMLMapping(String entityName, PKColumn pkCols) {
		this.entityName = entityName;
		this.pkCols = pkCols;
	}
	
	public static EntityXMLMapping create(String entityName, PKColumn pkCols) {
		SchemaException.ensure(entityName != null);
		SchemaException.ensure(pkCols != null);
		return new EntityXMLMapping(entityName, pkCols);
	}
	
	public String getEntityName() { return entityName; }
	public PKColumn getPkCols() { return pkCols; }

	public EntityXMLMapping setEntityName(String entityName) {
		SchemaException.ensure(entityName != null);
		return new EntityXMLMapping(entityName, pkCols);
	}
	
	public EntityXMLMapping setPkCols(PKColumn pkCols) {
		SchemaException.ensure(pkCols != null);
		return new EntityXMLMapping(entityName, pkCols);
	}
	
	public boolean equals(Object obj) { return obj instanceof EntityXMLMapping && eq((EntityXMLMapping) obj); }

	/**
	 * The name is compared with String.equals and the key column with PKColumn's eq; both must
	 * match.
	 */
	public boolean eq(EntityXMLMapping obj) {
		if (obj == null) { return false; }
		if (this == obj) { return true; }
		return
			eqEntityName(this, obj) &&
			eqPkCols(this, obj);
	}
	
	private static boolean eqEntityName(EntityXMLMapping o1, EntityXMLMapping o2) {
		String f1 = o1.getEntityName(), f2 = o2.getEntityName();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	
	private static boolean eqPkCols(EntityXMLMapping o1, EntityXMLMapping o2) {
		PKColumn f1 = o1.getPkCols(), f2 = o2.getPkCols();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}
	
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("entityName=");
		out.append(getEntityName());
		out.append(", ");
		out.append("pkCols=");
		out.append(getPkCols());
		out.append("}");
		return out.toString();
	}
	
	/**
	 * XORs TYPE_HASH with each field's hash offset by a per-field constant. A result of 0 is
	 * replaced by TYPE_HASH so the cache check at the top still works.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= entityName.hashCode() + 717310558;
			h ^= pkCols.hashCode() + 1982923998;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	
	public boolean schemaIsStruct() {
		return true;
	}
	
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// entityName is a plain String, so index 0 wraps it in a simple string traverser.
			// Index 1 returns the PKColumn itself, which is already a traverser.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0: return new SchemaTraverser() {
					public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getEntityName()); }
					public boolean schemaIsSimple() { return true; }
				};
				case 1: return getPkCols();
				default: throw SchemaException.err();
				}
			}
			
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}
	
	/**
	 * Builder driven through asUntyped: call nextFieldConstr twice (name, then key column), then
	 * done, then dispose.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr entityNameConstrOrNull = null;
		private PKColumn.Constr pkColsConstrOrNull = null;
		private String entityNameVal;
		private PKColumn pkColsVal;
		
		private Constr() { }

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Turns the field begun last into its value. At next 1 the SimpleConstr's result
				// is read as a string into entityNameVal; at next 2 the PKColumn constructor is
				// disposed into pkColsVal.
				private void disposePrevious() {
					switch (next - 1) {
					case -1: break;
					case 0: SchemaException.errN(entityNameConstrOrNull);
						entityNameVal = entityNameConstrOrNull.dispose().asString();
						entityNameConstrOrNull = null; break;
					case 1: SchemaException.errN(pkColsConstrOrNull);
						pkColsVal = pkColsConstrOrNull.dispose();
						pkColsConstrOrNull = null; break;
					default: throw SchemaException.err();
					}
				}
				
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0: entityNameConstrOrNull = SimpleConstr.create();
						return entityNameConstrOrNull;
					case 1: pkColsConstrOrNull = PKColumn.constructor();
						return pkColsConstrOrNull.asUntyped();
					default: throw SchemaException.err();
					}
				}
				
				// There are no optional fields here, so skipping always throws.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
					default: throw SchemaException.err();
					}
				}
				
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				
				// Needs both fields started before it finishes the second one; a repeat call
				// throws.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Fails unless done has run; otherwise goes through create and its null checks.
		 */
		public EntityXMLMapping dispose() {
			SchemaException.ensure(isDone);
			return EntityXMLMapping.create(entityNameVal, pkColsVal);
		}
	}
	
	public static final Constr constructor() {
		return new Constr();
	}
}
