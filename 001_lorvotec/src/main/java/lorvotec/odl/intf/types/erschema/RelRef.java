/*
 * Immutable single-field struct that wraps a non-null relation name, with equality on that name, a
 * cached hash and a string form like {relName=x}. The schema runtime traverses it as a struct with
 * one simple string field. It builds one through Constr, which hands out one string constructor,
 * reads its value back on done() and produces the instance on dispose().
 */
package lorvotec.odl.intf.types.erschema;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;

public class RelRef extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME="RelRef";
	private static final int TYPE_HASH=-1850801830;
	
	/**
	 * Cached hash, where 0 means not yet computed.
	 */
	private int hash=0;
	
	private final String relName;
	public String getRelName() { return relName; }
	
	private RelRef(final String relName) {
		this.relName = relName;
	}
	
	public static RelRef create(final String relName) {
		schema.runtime.err.SchemaException.ensure(relName != null);
		return new RelRef(relName);
	}
	
	/**
	 * Builds a fresh instance from the given name alone, because relName is the only field.
	 */
	public RelRef setRelName(final String relName) {
		schema.runtime.err.SchemaException.ensure(relName != null);
		return new RelRef(relName);
	}
	
	public boolean equals(final Object obj) {
		return obj instanceof RelRef && eq((RelRef)obj);
	}
	
	public boolean eq(final RelRef obj) {
		if (obj == null) return false;
		return this == obj || (eqRelName(this,obj));
	}
	
	private static boolean eqRelName(final RelRef o1, final RelRef o2) {
		final String f1 = o1.getRelName();
		final String f2 = o2.getRelName();
		// relName is never null once create has run, so in practice this reduces to String.equals.
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}
	
	public String toString() {
		final StringBuffer out = new StringBuffer();
		
		out.append("{");
		out.append("relName");
		out.append("=");
		out.append(getRelName());
		out.append("}");
		
		return out.toString();
	}
	
	/**
	 * Hash is TYPE_HASH XOR (name hash minus a fixed offset), computed on the first call; a 0
	 * result is replaced with TYPE_HASH so the cache check keeps working.
	 */
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= relName.hashCode() - 1313762444;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	
	public boolean schemaIsStruct() { return true; }
	
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Field 0 is the only field and is exposed as a simple string value; any other index
			// throws.
			public SchemaTraverser tryGetField(final int fieldIndex) {
				switch(fieldIndex) {
					case 0: {
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() { return SimpleVal.createString(getRelName()); }
							public boolean schemaIsSimple() { return true; }
						};
					}
					default: throw schema.runtime.err.SchemaException.err();
				}
			}
			
			public boolean isDefault(final int fieldIndex) { return false; }
		};
	}
	
	public static class Constr {
		/**
		 * 0 before the name field is requested, 1 after.
		 */
		private int next = 0;
		private boolean isDone = false;
		
		private SimpleConstr relNameConstrOrNull = null;
		
		private String relNameVal;
		
		private Constr() { }
		
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Reads the string out of the name constructor once a later call moves on; before
				// any request next-1 is -1, so nothing is collected.
				private void disposePrevious() {
					switch(next - 1) {
						case -1: { break; }
						case 0: {
							schema.runtime.err.SchemaException.errN(relNameConstrOrNull);
							relNameVal = relNameConstrOrNull.dispose().asString();
							relNameConstrOrNull = null;
							break;
						}
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch(next++) {
						case 0: {
							relNameConstrOrNull = SimpleConstr.create();
							return relNameConstrOrNull;
						}
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				
				// RelRef has no optional field, so every skip throws.
				public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
						default: throw schema.runtime.err.SchemaException.err();
					}
				}
				
				public void skipNextDefField() { throw schema.runtime.err.SchemaException.err(); }
				
				public void done() {
					schema.runtime.err.SchemaException.ensure(!isDone);
					// The single field must have been requested; disposePrevious then reads the
					// name.
					schema.runtime.err.SchemaException.ensure(next == 1);
					disposePrevious();
					isDone = true;
				}
			};
		}
		
		/**
		 * Fails unless done() ran, and create rejects a null name.
		 */
		public RelRef dispose() {
			schema.runtime.err.SchemaException.ensure(isDone);
			return RelRef.create(relNameVal);
		}
	}
	
	public static final Constr constructor() { return new Constr(); }
}
