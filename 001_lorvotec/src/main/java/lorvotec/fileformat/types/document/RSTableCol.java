/*
 * Represents one table column as an immutable value whose only field is an optional width Length,
 * where null means no width is set. Equality treats two null widths as equal, and the hash is
 * cached after its first use. The schema runtime reads the width as field 0 through
 * schemaStructTrav and builds values through Constr. Constr accepts the width either from a Length
 * builder or as a skipped optional field.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Length;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSTableCol extends SchemaTraverser implements ImmObject  {

	private RSTableCol(Length width) {
		this.width = width;
	}

	/**
	 * Null is accepted and stands for a column with no width.
	 */
	public static RSTableCol create(Length widthOrNull) {
		return new RSTableCol(widthOrNull);
	}

	public Length tryGetWidth() {
		return this.width;
	}

	/**
	 * Width is the only field, so this returns a fresh column just as create does.
	 */
	public RSTableCol setWidth(Length widthOrNull) {
		return new RSTableCol(widthOrNull);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RSTableCol && eq((RSTableCol) obj);
	}

	public boolean eq(RSTableCol obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqWidth(this, obj);
	}

	private static boolean eqWidth(RSTableCol o1, RSTableCol o2) {
		Length f1 = o1.tryGetWidth();
		Length f2 = o2.tryGetWidth();
		// Two absent widths are equal and an absent width never equals a present one; otherwise
		// the comparison goes to Length.eq.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("width=");
		out.append(this.tryGetWidth());
		out.append("}");
		return out.toString();
	}

	private int hash = 0;
	@Override
	public int hashCode() {
		if (this.hash == 0) {
			int h = RSTableCol.TYPE_HASH;
			// A null width contributes the bare offset constant, so a column without a width still
			// gets a fixed hash.
			h = h ^ ((this.width == null) ? -1592165770 : (this.width.hashCode() - 1592165770));
			// A mix of 0 is replaced by TYPE_HASH so the zero sentinel keeps meaning that no hash
			// has been computed.
			this.hash = h == 0 ? RSTableCol.TYPE_HASH : h;
		}
		return this.hash;
	}

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSTableCol";
	private static final int TYPE_HASH = 540094515;
	private final Length width;

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					// Returns null when no width is set, which callers must handle.
					return RSTableCol.this.tryGetWidth();
				default:
					throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				// The width has no default value, so no field ever reports as default.
				return false;
			}
		};
	}

	public static class Constr {

		private int next = 0;
		private boolean isDone = false;
		private Length.Constr widthConstrOrNull = null;

		private Length widthVal;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new StructConstr() {

				private void disposePrevious() {
					// next - 1 is the field last opened, and -1 means none has been opened yet. A
					// null builder at 0 means the width was skipped and widthVal already holds
					// null.
					switch (Constr.this.next - 1) {
						case -1: break;
						case 0:
							if (Constr.this.widthConstrOrNull != null) {
								Constr.this.widthVal = Constr.this.widthConstrOrNull.dispose();
								Constr.this.widthConstrOrNull = null;
							}
							break;
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (Constr.this.next++) {
						case 0: {
							Constr.this.widthConstrOrNull = Length.constructor();
							return Constr.this.widthConstrOrNull.asUntyped();
						}
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					// Skipping the width records it as null, and any later position throws.
					switch (Constr.this.next++) {
						case 0: {
							Constr.this.widthVal = null;
							return;
						}
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					// No field has a default, so this throws at every position.
					throw SchemaException.err();
				}

				@Override
				public void done() {
					SchemaException.ensure(!Constr.this.isDone);
					// Exactly one field must have been started, whether it was built or skipped.
					SchemaException.ensure(Constr.this.next == 1);
					disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}

		/**
		 * Valid only after done(); a skipped width yields a column whose width is null.
		 */
		public RSTableCol dispose() {
			SchemaException.ensure(this.isDone);
			return RSTableCol.create(this.widthVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
