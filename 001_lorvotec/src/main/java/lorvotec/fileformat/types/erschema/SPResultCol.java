/*
 * Describes one result column by its name, its FieldAttrType and a key-column flag, as an
 * immutable value whose setters return modified copies. The schema runtime reads it through a
 * struct traverser that exposes field indexes 0 to 2 in declaration order. It builds it through
 * Constr, which must be fed the three fields in that same order. Each nextFieldConstr call
 * finishes the previous field's builder. done finishes the last one, and only then may dispose
 * assemble the column through create.
 */
package lorvotec.fileformat.types.erschema;

public class SPResultCol extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

	// Static Members
	
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "SPResultCol";
	/**
	 * Starting value of the hash, and the cached value used when the computed hash is zero.
	 */
	private static final int TYPE_HASH = -1474896314;
	
	// Members

	private int hash = 0;
	// Fields
	private final String name;
	private final FieldAttrType type;
	private final boolean isKeyCol;
	// No Variants
	
	// Constructor

	private SPResultCol(String name, FieldAttrType type, boolean isKeyCol) {
		this.name = name;
		this.type = type;
		this.isKeyCol = isKeyCol;
	}

	/**
	 * create is where nulls are rejected, so name and type are never null in any instance.
	 * Constr.dispose also goes through here.
	 */
	public static SPResultCol create(String name, FieldAttrType type, boolean isKeyCol) {
		schema.runtime.err.SchemaException.ensure(name != null);
		schema.runtime.err.SchemaException.ensure(type != null);
		schema.runtime.err.SchemaException.ensure(true);
		return new SPResultCol(name, type, isKeyCol);
	}

	// Accessors

	public String getName() {
		return name;
	}

	public FieldAttrType getType() {
		return type;
	}

	public boolean getIsKeyCol() {
		return isKeyCol;
	}

	// Setters

	public SPResultCol setName(String name) {
		// Each setter builds a fresh instance, so the copy starts with an empty hash cache rather
		// than inheriting the old hash.
		schema.runtime.err.SchemaException.ensure(name != null);
		return new SPResultCol(name, type, isKeyCol);
	}

	public SPResultCol setType(FieldAttrType type) {
		schema.runtime.err.SchemaException.ensure(type != null);
		return new SPResultCol(name, type, isKeyCol);
	}

	public SPResultCol setIsKeyCol(boolean isKeyCol) {
		schema.runtime.err.SchemaException.ensure(true);
		return new SPResultCol(name, type, isKeyCol);
	}

	// Hash and Equality

	public boolean equals(Object obj) {
		return obj instanceof SPResultCol && eq((SPResultCol) obj);
	}

	public boolean eq(SPResultCol obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		// All three fields must match. The type field is compared with FieldAttrType.eq, not with
		// reference identity.
		return  eqName(this, obj) && eqType(this, obj) && eqIsKeyCol(this, obj);
	}

	private static boolean eqName(SPResultCol o1, SPResultCol o2) {
		String f1 = o1.getName();
		String f2 = o2.getName();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqType(SPResultCol o1, SPResultCol o2) {
		FieldAttrType f1 = o1.getType();
		FieldAttrType f2 = o2.getType();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqIsKeyCol(SPResultCol o1, SPResultCol o2) {
		boolean f1 = o1.getIsKeyCol();
		boolean f2 = o2.getIsKeyCol();
		return f1 == f2;
	}

	// Printing

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name");
		out.append("=");
		out.append(getName());
		out.append(", ");
		out.append("type");
		out.append("=");
		out.append(getType());
		out.append(", ");
		out.append("isKeyCol");
		out.append("=");
		out.append(getIsKeyCol());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if(hash == 0) {
			int h = TYPE_HASH;
			// Each field's hash is shifted by its own constant before being XORed in. This keeps
			// equal name and type hashes from cancelling each other out.
			h ^= name.hashCode() - 605825061;
			h ^= type.hashCode() - 605623158;
			// true and false contribute different constants, so flipping only the key flag changes
			// the hash.
			h ^= isKeyCol ? -1960050245 : 1960050244;
			// A zero result would look uncomputed to the cache check, so TYPE_HASH is stored
			// instead.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	/////////////////
	// Accessors
	/////////////////

	public boolean schemaIsStruct() {
		return true;
	}

	public schema.runtime.accessors.traversers.StructTraverser schemaStructTrav() {
		return new schema.runtime.accessors.traversers.StructTraverser() {
			// Index 0 wraps the name as a simple string value, and index 2 wraps the flag as a
			// simple boolean. Index 1 returns the FieldAttrType itself, since that type is already
			// a traverser.
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
					case 0:
						return new schema.runtime.accessors.traversers.SchemaTraverser() {
							public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
								return schema.runtime.accessors.types.SimpleVal.createString(getName());
							}
							public boolean schemaIsSimple() {
								return true;
							}
						};
					case 1:
						return getType();
					case 2:
						return new schema.runtime.accessors.traversers.SchemaTraverser() {
							public schema.runtime.accessors.types.SimpleVal schemaSimpleTrav() {
								return schema.runtime.accessors.types.SimpleVal.createBool(getIsKeyCol());
							}
							public boolean schemaIsSimple() {
								return true;
							}
						};
					default:
						throw schema.runtime.err.SchemaException.err();
				}
			}

			// No field has a default value, so every index reports false.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

	/////////////////
	// Builders
	/////////////////

	public static class Constr {

		// Started?

		private int next = 0;
		private boolean isDone = false;
		/**
		 * Each field builder is kept only until the next step disposes it into the matching value
		 * field below.
		 */
		private schema.runtime.accessors.constructors.SimpleConstr nameConstrOrNull = null;
		private FieldAttrType.Constr typeConstrOrNull = null;
		private schema.runtime.accessors.constructors.SimpleConstr isKeyColConstrOrNull = null;

		// Finished.

		private String nameVal;
		private FieldAttrType typeVal;
		private boolean isKeyColVal;

		private Constr() {}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.StructConstr() {

				private void disposePrevious() {
					// next - 1 is the index of the field whose builder was handed out last; -1
					// means no field has been started yet. Example: on the second nextFieldConstr
					// call, next is 1, so the name builder is disposed into nameVal.
					switch(next - 1) {
						case -1:
							break;
						case 0:
							schema.runtime.err.SchemaException.errN(nameConstrOrNull);
							nameVal = nameConstrOrNull.dispose().asString();
							nameConstrOrNull = null;
							break;
						case 1:
							schema.runtime.err.SchemaException.errN(typeConstrOrNull);
							typeVal = typeConstrOrNull.dispose();
							typeConstrOrNull = null;
							break;
						case 2:
							schema.runtime.err.SchemaException.errN(isKeyColConstrOrNull);
							isKeyColVal = isKeyColConstrOrNull.dispose().asBool();
							isKeyColConstrOrNull = null;
							break;
						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
					disposePrevious();
					// The post-increment advances the cursor, so three calls hand out the name,
					// type and flag builders in that order. A fourth call throws.
					switch(next++) {
						case 0:
							nameConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
							return nameConstrOrNull;
						case 1:
							typeConstrOrNull = FieldAttrType.constructor();
							return typeConstrOrNull.asUntyped();
						case 2:
							isKeyColConstrOrNull = schema.runtime.accessors.constructors.SimpleConstr.create();
							return isKeyColConstrOrNull;
						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				// No field is optional. This still finishes the previous field and advances the
				// cursor, then always throws.
				public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				// No field has a default, so skipping one is always rejected.
				public void skipNextDefField() {
					throw schema.runtime.err.SchemaException.err();
				}

				public void done() {
					schema.runtime.err.SchemaException.ensure(!isDone);
					// All three fields must have been started. The last builder (the flag) is
					// disposed here, because no later nextFieldConstr call will dispose it.
					schema.runtime.err.SchemaException.ensure(next == 3);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public SPResultCol dispose() {
			// Valid only after done; create then rejects a null name or type.
			schema.runtime.err.SchemaException.ensure(isDone);
			return SPResultCol.create(nameVal, typeVal, isKeyColVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
