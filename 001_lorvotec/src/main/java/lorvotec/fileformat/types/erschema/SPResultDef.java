/*
 * Describes a result definition as an immutable struct whose single field is the array of result
 * columns. The schema runtime reads that array at field index 0 of the struct traverser. It builds
 * the definition through Constr: one nextFieldConstr call yields the array builder, done finishes
 * it, and dispose then creates the definition.
 */
package lorvotec.fileformat.types.erschema;

public class SPResultDef extends schema.runtime.accessors.traversers.SchemaTraverser implements schema.runtime.datatypes.ImmObject {

	// Static Members
	
	public static final schema.runtime.types.Schema SCHEMA = MetaSchemaERSchema.SCHEMA;
	public static final String TYPE_NAME = "SPResultDef";
	private static final int TYPE_HASH = -1474895669;
	
	// Members

	private int hash = 0;
	// Fields
	private final SPResultColArray cols;
	// No Variants
	
	// Constructor

	private SPResultDef(SPResultColArray cols) {
		this.cols = cols;
	}

	/**
	 * Rejects a null array, so cols is never null and hashCode can call it directly.
	 */
	public static SPResultDef create(SPResultColArray cols) {
		schema.runtime.err.SchemaException.ensure(cols != null);
		return new SPResultDef(cols);
	}

	// Accessors

	public SPResultColArray getCols() {
		return cols;
	}

	// Setters

	public SPResultDef setCols(SPResultColArray cols) {
		// Returns a new definition; the current one keeps its cols and cached hash.
		schema.runtime.err.SchemaException.ensure(cols != null);
		return new SPResultDef(cols);
	}

	// Hash and Equality

	public boolean equals(Object obj) {
		return obj instanceof SPResultDef && eq((SPResultDef) obj);
	}

	public boolean eq(SPResultDef obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		return  eqCols(this, obj);
	}

	private static boolean eqCols(SPResultDef o1, SPResultDef o2) {
		SPResultColArray f1 = o1.getCols();
		SPResultColArray f2 = o2.getCols();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	// Printing

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("cols");
		out.append("=");
		out.append(getCols());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if(hash == 0) {
			int h = TYPE_HASH;
			// Only one field feeds the hash: the array hash, shifted by a constant and XORed into
			// TYPE_HASH.
			h ^= cols.hashCode() - 606139325;
			// Zero is the "not computed" marker, so a computed zero is stored as TYPE_HASH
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
			// Index 0 returns the column array directly, because it is its own array traverser.
			// Any other index throws.
			public schema.runtime.accessors.traversers.SchemaTraverser tryGetField(int fieldIndex) {
				switch(fieldIndex) {
					case 0:
						return getCols();
					default:
						throw schema.runtime.err.SchemaException.err();
				}
			}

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
		private SPResultColArray.Constr colsConstrOrNull = null;

		// Finished.

		private SPResultColArray colsVal;

		private Constr() {}

		public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
			return new schema.runtime.accessors.constructors.StructConstr() {

				private void disposePrevious() {
					// next - 1 is 0 only after the cols builder was handed out. -1 means nothing
					// was started, and any other value throws.
					switch(next - 1) {
						case -1:
							break;
						case 0:
							schema.runtime.err.SchemaException.errN(colsConstrOrNull);
							colsVal = colsConstrOrNull.dispose();
							colsConstrOrNull = null;
							break;
						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				public schema.runtime.accessors.constructors.UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch(next++) {
						case 0:
							colsConstrOrNull = SPResultColArray.constructor();
							return colsConstrOrNull.asUntyped();
						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				// The only field is required. The call disposes any previous builder and advances
				// the cursor, then always throws.
				public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
						default:
							throw schema.runtime.err.SchemaException.err();
					}
				}

				public void skipNextDefField() {
					throw schema.runtime.err.SchemaException.err();
				}

				public void done() {
					schema.runtime.err.SchemaException.ensure(!isDone);
					// The cols builder must have been requested, and it is disposed here since no
					// later field step would do it. Its own done must already have run.
					schema.runtime.err.SchemaException.ensure(next == 1);
					disposePrevious();
					isDone = true;
				}
			};
		}

		public SPResultDef dispose() {
			// Fails before done. create then rejects a missing cols array.
			schema.runtime.err.SchemaException.ensure(isDone);
			return SPResultDef.create(colsVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
