/*
 * Holds an immutable table value made of a horizontal alignment, an indent, a margin, horizontal
 * and vertical border line arrays, columns, rows and a border-thickness flag. Instances come only
 * from create or from the setters, and each of these rejects null parts and returns a new object
 * instead of changing this one. Equality compares the eight parts pairwise, and hashCode mixes
 * them once and caches the result. A schema reader walks the parts by index 0 to 7 through
 * schemaStructTrav. The nested Constr builds a table field by field in that same order and fills
 * fields 0, 1, 2 and 7 from defaults when they are skipped.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.base.Length;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSTable extends SchemaTraverser implements ImmObject {

	/**
	 * Points at the same Schema object as MetaSchemaDocument.SCHEMA rather than defining one of
	 * its own.
	 */
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

	public static final String TYPE_NAME = "RSTable";
	/**
	 * Seed for hashCode, and also its result whenever the mixed hash comes out as 0.
	 */
	private static final int TYPE_HASH = -2077326835;

	/**
	 * Cached hash, where 0 means not yet computed. It is not final because hashCode fills it on
	 * first use, and every new instance, including those returned by the setters, starts again at
	 * 0.
	 */
	private int hash;
	private final RSHAlign hAlign;
	private final Length indent;
	private final RSMargin margin;
	private final RSBorderLinesArray horizBorders;
	private final RSBorderLinesArray vertBorders;
	private final RSTableCols cols;
	private final RSTableRows rows;
	private final boolean addBorderThickness;

	private RSTable(
		RSHAlign hAlign,
		Length indent,
		RSMargin margin,
		RSBorderLinesArray horizBorders,
		RSBorderLinesArray vertBorders,
		RSTableCols cols,
		RSTableRows rows,
		boolean addBorderThickness
	) {

		this.hash = 0;
		this.hAlign = hAlign;
		this.indent = indent;
		this.margin = margin;
		this.horizBorders = horizBorders;
		this.vertBorders = vertBorders;
		this.cols = cols;
		this.rows = rows;
		this.addBorderThickness = addBorderThickness;
	}

	public static RSTable create(
		RSHAlign hAlign,
		Length indent,
		RSMargin margin,
		RSBorderLinesArray horizBorders,
		RSBorderLinesArray vertBorders,
		RSTableCols cols,
		RSTableRows rows,
		boolean addBorderThickness
	) {

		// Every object part must be non-null, while the primitive flag needs no check. The setters
		// repeat this check for their one argument, so no instance ever holds a null part.
		SchemaException.ensure(hAlign != null);
		SchemaException.ensure(indent != null);
		SchemaException.ensure(margin != null);
		SchemaException.ensure(horizBorders != null);
		SchemaException.ensure(vertBorders != null);
		SchemaException.ensure(cols != null);
		SchemaException.ensure(rows != null);
		SchemaException.ensure(true);

		return new RSTable(
			hAlign,
			indent,
			margin,
			horizBorders,
			vertBorders,
			cols,
			rows,
			addBorderThickness
		);
	}

	// getters

	public RSHAlign getHAlign() {
		return this.hAlign;
	}

	public Length getIndent() {
		return this.indent;
	}

	public RSMargin getMargin() {
		return this.margin;
	}

	public RSBorderLinesArray getHorizBorders() {
		return this.horizBorders;
	}

	public RSBorderLinesArray getVertBorders() {
		return this.vertBorders;
	}

	public RSTableCols getCols() {
		return this.cols;
	}

	public RSTableRows getRows() {
		return this.rows;
	}

	public boolean getAddBorderThickness() {
		return this.addBorderThickness;
	}

	// setters

	public RSTable setHAlign(RSHAlign hAlign) {
		// Each setter copies the other seven parts into a new instance and leaves this one
		// untouched. For example, t.setRows(r) returns a table that matches t except for rows, and
		// t itself keeps its old rows.
		SchemaException.ensure(hAlign != null);

		return new RSTable(
			hAlign,
			this.getIndent(),
			this.getMargin(),
			this.getHorizBorders(),
			this.getVertBorders(),
			this.getCols(),
			this.getRows(),
			this.getAddBorderThickness()
		);
	}

	public RSTable setIndent(Length indent) {
		SchemaException.ensure(indent != null);

		return new RSTable(
			this.getHAlign(),
			indent,
			this.getMargin(),
			this.getHorizBorders(),
			this.getVertBorders(),
			this.getCols(),
			this.getRows(),
			this.getAddBorderThickness()
		);
	}

	public RSTable setMargin(RSMargin margin) {
		SchemaException.ensure(margin != null);

		return new RSTable(
			this.getHAlign(),
			this.getIndent(),
			margin,
			this.getHorizBorders(),
			this.getVertBorders(),
			this.getCols(),
			this.getRows(),
			this.getAddBorderThickness()
		);
	}

	public RSTable setHorizBorders(RSBorderLinesArray horizBorders) {
		SchemaException.ensure(horizBorders != null);

		return new RSTable(
			this.getHAlign(),
			this.getIndent(),
			this.getMargin(),
			horizBorders,
			this.getVertBorders(),
			this.getCols(),
			this.getRows(),
			this.getAddBorderThickness()
		);
	}

	public RSTable setVertBorders(RSBorderLinesArray vertBorders) {
		SchemaException.ensure(vertBorders != null);

		return new RSTable(
			this.getHAlign(),
			this.getIndent(),
			this.getMargin(),
			this.getHorizBorders(),
			vertBorders,
			this.getCols(),
			this.getRows(),
			this.getAddBorderThickness()
		);
	}

	public RSTable setCols(RSTableCols cols) {
		SchemaException.ensure(cols != null);

		return new RSTable(
			this.getHAlign(),
			this.getIndent(),
			this.getMargin(),
			this.getHorizBorders(),
			this.getVertBorders(),
			cols,
			this.getRows(),
			this.getAddBorderThickness()
		);
	}

	public RSTable setRows(RSTableRows rows) {
		SchemaException.ensure(rows != null);

		return new RSTable(
			this.getHAlign(),
			this.getIndent(),
			this.getMargin(),
			this.getHorizBorders(),
			this.getVertBorders(),
			this.getCols(),
			rows,
			this.getAddBorderThickness()
		);
	}

	public RSTable setAddBorderThickness(boolean addBorderThickness) {
		SchemaException.ensure(true);

		return new RSTable(
			this.getHAlign(),
			this.getIndent(),
			this.getMargin(),
			this.getHorizBorders(),
			this.getVertBorders(),
			this.getCols(),
			this.getRows(),
			addBorderThickness
		);
	}

	// equality

	@Override
	public boolean equals(Object obj) {
		// Only RSTable instances reach eq, so a null or an object of another type gives false.
		return obj instanceof RSTable && eq((RSTable) obj);
	}

	/**
	 * The eight parts are compared in declaration order with short-circuiting, so the first part
	 * that differs ends the comparison. Object parts use their own eq and the flag uses ==.
	 */
	public boolean eq(RSTable obj) {
		if (obj == null) {
			return false;
		} else if (this == obj) {
			return true;
		} else {
		return true
				&& eqHAlign(this, obj)
				&& eqIndent(this, obj)
				&& eqMargin(this, obj)
				&& eqHorizBorders(this, obj)
				&& eqVertBorders(this, obj)
				&& eqCols(this, obj)
				&& eqRows(this, obj)
				&& eqAddBorderThickness(this, obj)
		;
		}
	}
		
			private static boolean eqHAlign(RSTable o1, RSTable o2) {
				RSHAlign f1 = o1.getHAlign();
				RSHAlign f2 = o2.getHAlign();

				// Two nulls count as equal and a single null as unequal before eq is called on the
				// first part. The helpers below follow the same pattern.
				return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
			}
					
			private static boolean eqIndent(RSTable o1, RSTable o2) {
				Length f1 = o1.getIndent();
				Length f2 = o2.getIndent();

				return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
			}
					
			private static boolean eqMargin(RSTable o1, RSTable o2) {
				RSMargin f1 = o1.getMargin();
				RSMargin f2 = o2.getMargin();

				return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
			}
					
			private static boolean eqHorizBorders(RSTable o1, RSTable o2) {
				RSBorderLinesArray f1 = o1.getHorizBorders();
				RSBorderLinesArray f2 = o2.getHorizBorders();

				return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
			}
					
			private static boolean eqVertBorders(RSTable o1, RSTable o2) {
				RSBorderLinesArray f1 = o1.getVertBorders();
				RSBorderLinesArray f2 = o2.getVertBorders();

				return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
			}
					
			private static boolean eqCols(RSTable o1, RSTable o2) {
				RSTableCols f1 = o1.getCols();
				RSTableCols f2 = o2.getCols();

				return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
			}
					
			private static boolean eqRows(RSTable o1, RSTable o2) {
				RSTableRows f1 = o1.getRows();
				RSTableRows f2 = o2.getRows();

				return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
			}
					
			private static boolean eqAddBorderThickness(RSTable o1, RSTable o2) {
				boolean f1 = o1.getAddBorderThickness();
				boolean f2 = o2.getAddBorderThickness();

				return f1 == f2;
			}
		
	// to string

	@Override
	public String toString() {
		// Produces text such as {hAlign=..., indent=..., ..., addBorderThickness=false}, with each
		// part rendered by its own toString and no separator after the last entry.
		StringBuffer out = new StringBuffer();

		out.append("{");

		out.append("hAlign=");
		out.append(this.getHAlign());
		out.append(", ");

		out.append("indent=");
		out.append(this.getIndent());
		out.append(", ");

		out.append("margin=");
		out.append(this.getMargin());
		out.append(", ");

		out.append("horizBorders=");
		out.append(this.getHorizBorders());
		out.append(", ");

		out.append("vertBorders=");
		out.append(this.getVertBorders());
		out.append(", ");

		out.append("cols=");
		out.append(this.getCols());
		out.append(", ");

		out.append("rows=");
		out.append(this.getRows());
		out.append(", ");

		out.append("addBorderThickness=");
		out.append(this.getAddBorderThickness());

		out.append("}");

		return out.toString();
	}

	// hashcode

	public int hashCode() {
		// The hash is computed lazily. It starts from TYPE_HASH and XORs in each part's hash
		// shifted by a fixed constant, and the flag is mapped to one of two constants. Parts are
		// never null, so no guard is needed.
		if (this.hash == 0) {
			int h = TYPE_HASH;

			h ^= this.hAlign.hashCode() + 1716318413;
			h ^= this.indent.hashCode() + 1786264060;
			h ^= this.margin.hashCode() + 1889193726;
			h ^= this.horizBorders.hashCode() - 1911902021;
			h ^= this.vertBorders.hashCode() + 1679522822;
			h ^= this.cols.hashCode() - 606139325;
			h ^= this.rows.hashCode() - 605692119;
			h ^= this.addBorderThickness ? -1606209769 : 1606209768;

			// A mixed result of 0 would look like the not-yet-computed marker and be recomputed on
			// every call, so TYPE_HASH is stored instead.
			this.hash = h == 0 ? TYPE_HASH : h;
		}

		return this.hash;
	}

	// static traversal

	private static final RSHAlign DEFAULT_HALIGN_VALUE = RSHAlign.createLeft();

	/**
	 * Defaults exist only for fields 0, 1, 2 and 7. skipNextDefField copies them into the builder
	 * and isDefault compares against them. Fields 3 to 6 have no default.
	 */
	private static final Length DEFAULT_INDENT_VALUE = Length.create(0.0, "pt");

	/**
	 * The margin default is made of four Length values of 0.0 in unit pt.
	 */
	private static final RSMargin DEFAULT_MARGIN_VALUE = RSMargin.create(Length.create(0.0, "pt"), Length.create(0.0, "pt"), Length.create(0.0, "pt"), Length.create(0.0, "pt"));

	private static final boolean DEFAULT_ADDBORDERTHICKNESS_VALUE = false;

	/**
	 * Tells a traverser to read this value field by field through schemaStructTrav rather than as
	 * a simple value.
	 */
	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				// Field indices follow the declaration order of the parts. Indices 0 to 6 return
				// the part itself, because each of those types is a SchemaTraverser, and any index
				// outside 0 to 7 throws.
				switch (fieldIndex) {
				case /* 0 */0:
					return RSTable.this.getHAlign();

				case /* 1 */1:
					return RSTable.this.getIndent();

				case /* 2 */2:
					return RSTable.this.getMargin();

				case /* 3 */3:
					return RSTable.this.getHorizBorders();

				case /* 4 */4:
					return RSTable.this.getVertBorders();

				case /* 5 */5:
					return RSTable.this.getCols();

				case /* 6 */6:
					return RSTable.this.getRows();

				case /* 7 */7:
					// The boolean flag has no traverser type of its own, so it is wrapped in an
					// anonymous simple traverser that builds a SimpleVal from the current value on
					// each call.
					return new SchemaTraverser() {
						@Override
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createBool(RSTable.this.getAddBorderThickness());
						}

						@Override
						public boolean schemaIsSimple() {
							return true;
						}
					};

				default:
					throw SchemaException.err();
				}
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				// Only fields 0, 1, 2 and 7 have defaults. Any other index, valid or not, reports
				// false here rather than throwing as tryGetField does.
				switch (fieldIndex) {
				case /* 0 */0:
					return DEFAULT_HALIGN_VALUE == null
							? RSTable.this.getHAlign() == null
							: RSTable.this.getHAlign() != null && DEFAULT_HALIGN_VALUE.eq(RSTable.this.getHAlign());

				case /* 1 */1:
					return DEFAULT_INDENT_VALUE == null
							? RSTable.this.getIndent() == null
							: RSTable.this.getIndent() != null && DEFAULT_INDENT_VALUE.eq(RSTable.this.getIndent());

				case /* 2 */2:
					return DEFAULT_MARGIN_VALUE == null
							? RSTable.this.getMargin() == null
							: RSTable.this.getMargin() != null && DEFAULT_MARGIN_VALUE.eq(RSTable.this.getMargin());

				case /* 7 */7:
					// The comparison uses the literal false, which matches
					// DEFAULT_ADDBORDERTHICKNESS_VALUE.
					return false/* ADDBORDERTHICKNESS_DEFVAL */ == RSTable.this.getAddBorderThickness();

				default:
					return false;
				}
			}
		};
	}

	// construction with checked field assignment and erased traversal

	public static class Constr {
		/**
		 * Index of the next field to start or skip, from 0 to 8. done requires exactly 8, meaning
		 * each of the eight fields was handled once and in order.
		 */
		private int next;
		/**
		 * Set by done, and dispose refuses to build a table until it is true.
		 */
		private boolean isDone;

		/**
		 * Sub-constructor of the field now being filled. It is non-null only between
		 * nextFieldConstr starting that field and the next call that disposes it into the matching
		 * value field.
		 */
		private RSHAlign.Constr hAlignConstrOrNull;
		private Length.Constr indentConstrOrNull;
		private RSMargin.Constr marginConstrOrNull;
		private RSBorderLinesArray.Constr horizBordersConstrOrNull;
		private RSBorderLinesArray.Constr vertBordersConstrOrNull;
		private RSTableCols.Constr colsConstrOrNull;
		private RSTableRows.Constr rowsConstrOrNull;
		private SimpleConstr addBorderThicknessConstrOrNull;

		/**
		 * Collected results, each either disposed from a sub-constructor or copied from a default
		 * constant.
		 */
		private RSHAlign hAlignVal;
		private Length indentVal;
		private RSMargin marginVal;
		private RSBorderLinesArray horizBordersVal;
		private RSBorderLinesArray vertBordersVal;
		private RSTableCols colsVal;
		private RSTableRows rowsVal;
		private boolean addBorderThicknessVal;

		private Constr() {
			this.next = 0;
			this.isDone = false;

			this.hAlignConstrOrNull = null;
			this.indentConstrOrNull = null;
			this.marginConstrOrNull = null;
			this.horizBordersConstrOrNull = null;
			this.vertBordersConstrOrNull = null;
			this.colsConstrOrNull = null;
			this.rowsConstrOrNull = null;
			this.addBorderThicknessConstrOrNull = null;
		}

		/**
		 * Returns a StructConstr view that shares this Constr's counters and values. The caller
		 * fills the table through the view and then calls dispose on this Constr.
		 */
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// Finishes the field just before next. For example, after nextFieldConstr for
					// index 0, next is 1, so case 0 disposes the RSHAlign builder into hAlignVal
					// and clears it. Case -1 covers the first call, when no field has been started
					// yet.
					switch (Constr.this.next - 1) {
					case -1:
						break;

					case /* 0 */0:
						// Fields 0, 1, 2 and 7 may have been filled by skipNextDefField. In that
						// case there is no sub-constructor, and the default value already stored
						// is kept.
						if (Constr.this.hAlignConstrOrNull != null) {
							Constr.this.hAlignVal = Constr.this.hAlignConstrOrNull.dispose();
							Constr.this.hAlignConstrOrNull = null;
						}
						break;

					case /* 1 */1:
						if (Constr.this.indentConstrOrNull != null) {
							Constr.this.indentVal = Constr.this.indentConstrOrNull.dispose();
							Constr.this.indentConstrOrNull = null;
						}
						break;

					case /* 2 */2:
						if (Constr.this.marginConstrOrNull != null) {
							Constr.this.marginVal = Constr.this.marginConstrOrNull.dispose();
							Constr.this.marginConstrOrNull = null;
						}
						break;

					case /* 3 */3:
						// Fields 3 to 6 cannot be skipped, so a sub-constructor is expected. It is
						// passed to errN and then disposed without a null test.
						SchemaException.errN(Constr.this.horizBordersConstrOrNull);
						Constr.this.horizBordersVal = Constr.this.horizBordersConstrOrNull.dispose();
						Constr.this.horizBordersConstrOrNull = null;
						break;

					case /* 4 */4:
						SchemaException.errN(Constr.this.vertBordersConstrOrNull);
						Constr.this.vertBordersVal = Constr.this.vertBordersConstrOrNull.dispose();
						Constr.this.vertBordersConstrOrNull = null;
						break;

					case /* 5 */5:
						SchemaException.errN(Constr.this.colsConstrOrNull);
						Constr.this.colsVal = Constr.this.colsConstrOrNull.dispose();
						Constr.this.colsConstrOrNull = null;
						break;

					case /* 6 */6:
						SchemaException.errN(Constr.this.rowsConstrOrNull);
						Constr.this.rowsVal = Constr.this.rowsConstrOrNull.dispose();
						Constr.this.rowsConstrOrNull = null;
						break;

					case /* 7 */7:
						if (Constr.this.addBorderThicknessConstrOrNull != null) {
							// The flag builder yields a simple value, which is read back as a
							// boolean.
							Constr.this.addBorderThicknessVal = Constr.this.addBorderThicknessConstrOrNull.dispose().asBool();
							Constr.this.addBorderThicknessConstrOrNull = null;
						}
						break;

					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					// The previous field must be finished before next advances, because
					// disposePrevious reads next - 1.
					disposePrevious();

					// The post-increment makes the switch see the index being started while next
					// already points past it. A call after all eight fields throws with next at 9,
					// so done then fails its count check.
					switch (Constr.this.next++) {
					case /* 0 */0: {
						Constr.this.hAlignConstrOrNull = RSHAlign.constructor();
						return Constr.this.hAlignConstrOrNull.asUntyped();
					}

					case /* 1 */1: {
						Constr.this.indentConstrOrNull = Length.constructor();
						return Constr.this.indentConstrOrNull.asUntyped();
					}

					case /* 2 */2: {
						Constr.this.marginConstrOrNull = RSMargin.constructor();
						return Constr.this.marginConstrOrNull.asUntyped();
					}

					case /* 3 */3: {
						Constr.this.horizBordersConstrOrNull = RSBorderLinesArray.constructor();
						return Constr.this.horizBordersConstrOrNull.asUntyped();
					}

					case /* 4 */4: {
						Constr.this.vertBordersConstrOrNull = RSBorderLinesArray.constructor();
						return Constr.this.vertBordersConstrOrNull.asUntyped();
					}

					case /* 5 */5: {
						Constr.this.colsConstrOrNull = RSTableCols.constructor();
						return Constr.this.colsConstrOrNull.asUntyped();
					}

					case /* 6 */6: {
						Constr.this.rowsConstrOrNull = RSTableRows.constructor();
						return Constr.this.rowsConstrOrNull.asUntyped();
					}

					case /* 7 */7: {
						Constr.this.addBorderThicknessConstrOrNull = SimpleConstr.create();
						// The SimpleConstr is returned directly, because it already serves as the
						// untyped constructor for the flag.
						return Constr.this.addBorderThicknessConstrOrNull;
					}

					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();

					// No index has a case here, so every call advances next and then throws.
					switch (Constr.this.next++) {
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					disposePrevious();

					// For example, skipping index 0 stores DEFAULT_HALIGN_VALUE, and the next
					// call's disposePrevious finds no RSHAlign builder and keeps that value.
					// Indices 3 to 6 throw.
					switch (Constr.this.next++) {
					case /* 0 */0: {
						Constr.this.hAlignVal = DEFAULT_HALIGN_VALUE;
						break;
					}

					case /* 1 */1: {
						Constr.this.indentVal = DEFAULT_INDENT_VALUE;
						break;
					}

					case /* 2 */2: {
						Constr.this.marginVal = DEFAULT_MARGIN_VALUE;
						break;
					}

					case /* 7 */7: {
						Constr.this.addBorderThicknessVal = DEFAULT_ADDBORDERTHICKNESS_VALUE;
						break;
					}

					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void done() {
					// done may run only once, and only after all eight fields. Its disposePrevious
					// call finishes field 7.
					SchemaException.ensure(!Constr.this.isDone);
					SchemaException.ensure(Constr.this.next == 8);

					disposePrevious();

					Constr.this.isDone = true;
				}
			};
		}

		public RSTable dispose() {
			// Requires done, and create then reruns the non-null checks on the collected values.
			SchemaException.ensure(this.isDone);

			return RSTable.create(
				this.hAlignVal,
				this.indentVal,
				this.marginVal,
				this.horizBordersVal,
				this.vertBordersVal,
				this.colsVal,
				this.rowsVal,
				this.addBorderThicknessVal
			);
		}
	}

	/**
	 * Each call returns a new builder that starts at field 0 with nothing collected.
	 */
	public static final Constr constructor() {
		return new Constr();
	}
}
