/*
 * Represents one table cell as an immutable value holding a column span, a row span and a required
 * RSCell content; each setter returns a new instance instead of changing this one. Equality
 * compares all three fields, and the hash is computed once and then cached. The schema runtime
 * reads the value through schemaStructTrav, which exposes the fields at indexes 0, 1 and 2. It
 * builds new values through Constr, whose untyped builder must receive the fields in that order
 * and then done() before dispose() may be called.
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

public class RSTableCell extends SchemaTraverser implements ImmObject  {

	private RSTableCell(int colspan, int rowspan, RSCell cell) {
		this.colspan = colspan;
		this.rowspan = rowspan;
		this.cell = cell;
	}

	/**
	 * Only the cell is checked here, so a null cell raises a SchemaException, while any int is
	 * taken for either span.
	 */
	public static RSTableCell create(int colspan, int rowspan, RSCell cell) {
		SchemaException.ensure(true);
		SchemaException.ensure(true);
		SchemaException.ensure(cell != null);
		return new RSTableCell(colspan, rowspan, cell);
	}

	public int getColspan() {
		return this.colspan;
	}

	public int getRowspan() {
		return this.rowspan;
	}

	public RSCell getCell() {
		return this.cell;
	}

	/**
	 * Returns a copy with the new column span and leaves this instance unchanged, so callers must
	 * keep the returned value.
	 */
	public RSTableCell setColspan(int colspan) {
		SchemaException.ensure(true);
		return new RSTableCell(colspan, this.rowspan, this.cell);
	}

	public RSTableCell setRowspan(int rowspan) {
		SchemaException.ensure(true);
		return new RSTableCell(this.colspan, rowspan, this.cell);
	}

	public RSTableCell setCell(RSCell cell) {
		SchemaException.ensure(cell != null);
		return new RSTableCell(this.colspan, this.rowspan, cell);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RSTableCell && eq((RSTableCell) obj);
	}

	/**
	 * After the null and identity shortcuts, the fields are compared one by one, so two distinct
	 * objects with equal spans and equal RSCell contents compare equal.
	 */
	public boolean eq(RSTableCell obj) {
		if (obj == null) return false;
		if (this == obj) return true;
		return eqColspan(this, obj) && eqRowspan(this, obj)
			&& eqCell(this, obj);
	}

	private static boolean eqColspan(RSTableCell o1, RSTableCell o2) {
		int f1 = o1.getColspan();
		int f2 = o2.getColspan();
		return f1 == f2;
	}

	private static boolean eqRowspan(RSTableCell o1, RSTableCell o2) {
		int f1 = o1.getRowspan();
		int f2 = o2.getRowspan();
		return f1 == f2;
	}

	private static boolean eqCell(RSTableCell o1, RSTableCell o2) {
		RSCell f1 = o1.getCell();
		RSCell f2 = o2.getCell();
		// Two null cells count as equal and a null against a non-null cell does not; otherwise the
		// comparison goes to RSCell.eq.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("colspan=");
		out.append(this.getColspan());
		out.append(", ");
		out.append("rowspan=");
		out.append(this.getRowspan());
		out.append(", ");
		out.append("cell=");
		out.append(this.getCell());
		out.append("}");
		return out.toString();
	}

	/**
	 * Cached hash, where 0 means it has not been computed yet.
	 */
	private int hash = 0;
	@Override
	public int hashCode() {
		if (this.hash == 0) {
			int h = RSTableCell.TYPE_HASH;
			// Each field is offset by its own constant before being XORed in, so equal colspan and
			// rowspan values do not simply cancel each other out.
			h = h ^ (this.colspan - 1454007942);
			h = h ^ (this.rowspan - 1016195884);
			h = h ^ (this.cell.hashCode() - 606148942);
			// If the mix comes out as 0, TYPE_HASH is stored instead, so the cache never holds the
			// sentinel and is not recomputed on every call.
			this.hash = h == 0 ? RSTableCell.TYPE_HASH : h;
		}
		return this.hash;
	}

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSTableCell";
	private static final int TYPE_HASH = -436948721;
	private final int colspan;
	private final int rowspan;
	private final RSCell cell;
	/**
	 * A span takes this value when its field is skipped as a default during construction, and
	 * isDefault compares against it, so a cell spanning one column and one row reports both spans
	 * as default.
	 */
	private static final int DEFAULT_COLSPAN_VALUE = 1;
	private static final int DEFAULT_ROWSPAN_VALUE = 1;

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				// Field indexes follow declaration order: 0 is colspan, 1 is rowspan and 2 is
				// cell. Each call wraps a span in a new simple traverser, while the cell is itself
				// a traverser and is returned directly. Any other index throws.
				switch (fieldIndex) {
				case 0:
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(getColspan());
						}
						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 1:
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createInt(getRowspan());
						}
						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};
				case 2:
					return RSTableCell.this.getCell();
				default:
					throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				// Only the spans have defaults, so the cell at index 2 never counts as default; a
				// colspan of 1 reports true and a colspan of 2 reports false.
				switch (fieldIndex) {
				case 0:
					return DEFAULT_COLSPAN_VALUE == getColspan();
				case 1:
					return DEFAULT_ROWSPAN_VALUE == getRowspan();
				default:
					return false;
				}
			}
		};
	}

	/**
	 * Collects the three field values in order. Each field's sub-builder stays open until the
	 * following call, which reads its result into the matching Val field.
	 */
	public static class Constr {

		private int next = 0;
		private boolean isDone = false;
		private SimpleConstr colspanConstrOrNull = null;
		private SimpleConstr rowspanConstrOrNull = null;
		private RSCell.Constr cellConstrOrNull = null;

		private int colspanVal;
		private int rowspanVal;
		private RSCell cellVal;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new StructConstr() {

				private void disposePrevious() {
					// By this point next has already moved past the field last opened, so next - 1
					// names the builder to finish. For example, after colspan is opened next is 1,
					// and the following call reads the colspan int. A null builder there means the
					// field was skipped as a default and its value is already set.
					switch (Constr.this.next - 1) {
						case -1: break;
						case 0:
							if (Constr.this.colspanConstrOrNull != null) {
								Constr.this.colspanVal = Constr.this.colspanConstrOrNull.dispose().asInt();
								Constr.this.colspanConstrOrNull = null;
							}
							break;
						case 1:
							if (Constr.this.rowspanConstrOrNull != null) {
								Constr.this.rowspanVal = Constr.this.rowspanConstrOrNull.dispose().asInt();
								Constr.this.rowspanConstrOrNull = null;
							}
							break;
						case 2: {
							// The cell has no default and cannot be skipped, so it can only come
							// from its builder.
							SchemaException.errN(Constr.this.cellConstrOrNull);
							Constr.this.cellVal = Constr.this.cellConstrOrNull.dispose();
							Constr.this.cellConstrOrNull = null;
							break;
						}
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (Constr.this.next++) {
						case 0: {
							Constr.this.colspanConstrOrNull = SimpleConstr.create();
							return Constr.this.colspanConstrOrNull;
						}
						case 1: {
							Constr.this.rowspanConstrOrNull = SimpleConstr.create();
							return Constr.this.rowspanConstrOrNull;
						}
						case 2: {
							Constr.this.cellConstrOrNull = RSCell.constructor();
							return Constr.this.cellConstrOrNull.asUntyped();
						}
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					// No field of this struct is optional, so this throws at every position after
					// advancing next.
					switch (Constr.this.next++) {
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					// Only the two spans may be skipped, and they take the value 1; skipping the
					// cell throws.
					disposePrevious();
					switch (Constr.this.next++) {
						case 0: {
							Constr.this.colspanVal = DEFAULT_COLSPAN_VALUE;
							break;
						}
						case 1: {
							Constr.this.rowspanVal = DEFAULT_ROWSPAN_VALUE;
							break;
						}
						default:
							throw SchemaException.err();
					}
				}

				@Override
				public void done() {
					// All three fields must have been started, and done may run only once; the
					// final disposePrevious collects the cell.
					SchemaException.ensure(!Constr.this.isDone);
					SchemaException.ensure(Constr.this.next == 3);
					disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}

		/**
		 * Valid only after done(). The value goes through create, so the null check on the cell
		 * applies here too.
		 */
		public RSTableCell dispose() {
			SchemaException.ensure(this.isDone);
			return create(this.colspanVal, this.rowspanVal, this.cellVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
