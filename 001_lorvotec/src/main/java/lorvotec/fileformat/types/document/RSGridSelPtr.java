/*
 * Immutable record pairing an integer column with an RSIterRow, used as a schema struct value.
 * Instances come from create, from the set* copies, or from the nested Constr. Constr builds the
 * two fields in order, col then row, through an untyped struct constructor, and yields the record
 * from dispose once done has run. schemaStructTrav exposes the same two fields by index for
 * generic traversal, with col wrapped as a simple int value. Equality and the cached hash cover
 * both fields.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSGridSelPtr extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

	public static final String TYPE_NAME = "RSGridSelPtr";

	private static final int TYPE_HASH = 1553144891;

	/**
	 * Cached hash; 0 means not yet computed, which is why hashCode never stores 0 here.
	 */
	private int hash = 0;

	private final int col;

	private final RSIterRow row;

	private RSGridSelPtr(int col, RSIterRow row) {
		this.col = col;
		this.row = row;
	}

	/**
	 * Row must be non-null; col accepts any int, negatives included.
	 */
	public static RSGridSelPtr create(int col, RSIterRow row) {
		SchemaException.ensure(true);
		SchemaException.ensure(row != null);
		return new RSGridSelPtr(col, row);
	}

	public int getCol() {
		return col;
	}

	public RSIterRow getRow() {
		return row;
	}

	/**
	 * Returns a new instance and leaves this one unchanged, as setRow does.
	 */
	public RSGridSelPtr setCol(int col) {
		SchemaException.ensure(true);
		return new RSGridSelPtr(col, row);
	}

	public RSGridSelPtr setRow(RSIterRow row) {
		SchemaException.ensure(row != null);
		return new RSGridSelPtr(col, row);
	}

	public boolean equals(Object obj) {
		return obj instanceof RSGridSelPtr && eq((RSGridSelPtr) obj);
	}

	public boolean eq(RSGridSelPtr obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// Compares field by field: col by value, row through RSIterRow.eq rather than identity.
		return eqCol(this, obj) && eqRow(this, obj);
	}

	private static boolean eqCol(RSGridSelPtr o1, RSGridSelPtr o2) {
		int f1 = o1.getCol();
		int f2 = o2.getCol();
		return f1 == f2;
	}

	private static boolean eqRow(RSGridSelPtr o1, RSGridSelPtr o2) {
		RSIterRow f1 = o1.getRow();
		RSIterRow f2 = o2.getRow();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		{
			out.append("col");
			out.append("=");
			out.append(getCol());
		}
		out.append(", ");
		{
			out.append("row");
			out.append("=");
			out.append(getRow());
		}
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH ^ 0;
			{
				h ^= col + 1227373104;
			}
			{
				h ^= row.hashCode() + 1227387530;
			}
			// A computed 0 is replaced by TYPE_HASH so the 0 in hash keeps meaning "not computed";
			// otherwise an object hashing to 0 would recompute on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			public SchemaTraverser tryGetField(int fieldIndex) {
				// Field indexes follow declaration order: 0 is col, 1 is row, and any other index
				// fails.
				switch (fieldIndex) {
				case 0:
					return new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(getCol());
						}

						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					return getRow();
				default:
					throw SchemaException.err();
				}
			}

			// No field of this struct has a default, so every field is reported as present.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

	public static class Constr {

		/**
		 * Index of the next field to hand out; disposePrevious finalizes field next - 1.
		 */
		private int next = 0;

		private boolean isDone = false;

		private SimpleConstr colConstrOrNull = null;

		private RSIterRow.Constr rowConstrOrNull = null;

		private int colVal;

		private RSIterRow rowVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Trace: the first nextFieldConstr sees next 0, so case -1 does nothing; the
					// second sees next 1 and stores colVal from the col constructor; done sees
					// next 2 and stores rowVal.
					switch (next - 1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(colConstrOrNull);
						colVal = colConstrOrNull.dispose().asInt();
						colConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(rowConstrOrNull);
						rowVal = rowConstrOrNull.dispose();
						rowConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
					case 0:
						colConstrOrNull = SimpleConstr.create();
						return colConstrOrNull;
					case 1:
						rowConstrOrNull = RSIterRow.constructor();
						return rowConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}

				// Both fields are mandatory, so skipping always throws, after finalizing the
				// previous field.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
					default:
						throw SchemaException.err();
					}
				}

				public void skipNextDefField() {
					throw SchemaException.err();
				}

				public void done() {
					SchemaException.ensure(!isDone);
					// Both fields must have been requested before done; with next below 2 the row
					// would never be finalized.
					SchemaException.ensure(next == 2);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Valid only after done; create then rechecks that rowVal is non-null.
		 */
		public RSGridSelPtr dispose() {
			SchemaException.ensure(isDone);
			return RSGridSelPtr.create(colVal, rowVal);
		}

	}

	public final static Constr constructor() {
		return new Constr();
	}

}
