/*
 * Holds one drawn page: its drawing commands, two selection areas and an optional caret, with
 * null-checked creation, copy-on-set methods, value equality and a cached hash. Schema walkers
 * read fields 0 to 3 through schemaStructTrav, where the caret slot yields null when it is absent.
 * Decoders fill Constr field by field in declaration order, either building the caret or skipping
 * it with skipNextOptField, then call done() and dispose().
 */
package lorvotec.renderschema;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/*
 * RenderDocPage: describes a drawn page.
 */

// @formatter:off
/*
 *   struct RenderDocPage {
 *      page           DrawCmds;          // drawing commands
 *      selArea        SelectionArea;     // the areas covered by the selection
 *      varSelArea     SelectionArea;     // the areas covered by the selection of variable
 *      -caret         RenderCaret;       // optional
 *   }
 */
// @formatter:on

public class RenderDocPage extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaRenderDoc.SCHEMA;
	public static final String TYPE_NAME = "RenderDocPage";

	private static final int TYPE_HASH = 1735635281;
	private int hash = 0;

	private final DrawCmds page;
	private final SelectionArea selArea;
	private final SelectionArea varSelArea;
	/**
	 * The only field that may be null; tryGetCaret returns it as it is.
	 */
	private final RenderCaret caret;

	private RenderDocPage(DrawCmds page, SelectionArea selArea, SelectionArea varSelArea, RenderCaret caret) {
		this.page = page;
		this.selArea = selArea;
		this.varSelArea = varSelArea;
		this.caret = caret;
	}

	/**
	 * The three required parts must be non-null; a null caretOrNull means the page has no caret.
	 */
	public static RenderDocPage create(DrawCmds page, SelectionArea selArea, SelectionArea varSelArea,
		RenderCaret caretOrNull) {
		SchemaException.ensure(page != null);
		SchemaException.ensure(selArea != null);
		SchemaException.ensure(varSelArea != null);
		return new RenderDocPage(page, selArea, varSelArea, caretOrNull);
	}

	public DrawCmds getPage() {
		return page;
	}

	public SelectionArea getSelArea() {
		return selArea;
	}

	public SelectionArea getVarSelArea() {
		return varSelArea;
	}

	public RenderCaret tryGetCaret() {
		return caret;
	}

	public RenderDocPage setPage(DrawCmds page) {
		SchemaException.ensure(page != null);
		return new RenderDocPage(page, selArea, varSelArea, caret);
	}

	public RenderDocPage setSelArea(SelectionArea selArea) {
		SchemaException.ensure(selArea != null);
		return new RenderDocPage(page, selArea, varSelArea, caret);
	}

	public RenderDocPage setVarSelArea(SelectionArea varSelArea) {
		SchemaException.ensure(varSelArea != null);
		return new RenderDocPage(page, selArea, varSelArea, caret);
	}

	/**
	 * Unlike the other setters this accepts null, which gives a copy with no caret.
	 */
	public RenderDocPage setCaret(RenderCaret caretOrNull) {
		return new RenderDocPage(page, selArea, varSelArea, caretOrNull);
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof RenderDocPage) && this.eq((RenderDocPage) obj);
	}

	/**
	 * Compares field by field and stops at the first mismatch; two pages without a caret count as
	 * equal on that field.
	 */
	public boolean eq(RenderDocPage obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return eqPage(this, obj) && eqSelArea(this, obj) && eqVarSelArea(this, obj) && eqCaret(this, obj);
	}

	private static boolean eqPage(RenderDocPage o1, RenderDocPage o2) {
		DrawCmds f1 = o1.getPage();
		DrawCmds f2 = o2.getPage();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqSelArea(RenderDocPage o1, RenderDocPage o2) {
		SelectionArea f1 = o1.getSelArea();
		SelectionArea f2 = o2.getSelArea();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqVarSelArea(RenderDocPage o1, RenderDocPage o2) {
		SelectionArea f1 = o1.getVarSelArea();
		SelectionArea f2 = o2.getVarSelArea();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqCaret(RenderDocPage o1, RenderDocPage o2) {
		RenderCaret f1 = o1.tryGetCaret();
		RenderCaret f2 = o2.tryGetCaret();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("page=");
		out.append(getPage());
		out.append(", ");
		out.append("selArea=");
		out.append(getSelArea());
		out.append(", ");
		out.append("varSelArea=");
		out.append(getVarSelArea());
		out.append(", ");
		out.append("caret=");
		out.append(tryGetCaret());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Computed once and cached; a zero result is mapped to TYPE_HASH so the cache test stays
		// valid.
		if (hash == 0) {
			int h = TYPE_HASH;
			h ^= page.hashCode() + -605765665;
			h ^= selArea.hashCode() + -426629961;
			h ^= varSelArea.hashCode() + 1715940400;
			// A missing caret contributes only the field constant, the same as a caret whose
			// hashCode is 0.
			h ^= (caret == null) ? -1610861517 : caret.hashCode() + -1610861517;
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			@Override
			public boolean isDefault(int fieldIndex) {
				return false;
			}

			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				// Indexes match the struct definition. Index 3 returns null when the page has no
				// caret, and any other index throws.
				switch (fieldIndex) {
				case 0:
					return getPage();
				case 1:
					return getSelArea();
				case 2:
					return getVarSelArea();
				case 3:
					return tryGetCaret();
				default:
					throw SchemaException.err();
				}
			}
		};
	}

	/**
	 * Uses the same single-use builder protocol over four field slots, where the caret slot is
	 * either built or skipped.
	 */
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private DrawCmds.Constr pageConstrOrNull = null;
		private SelectionArea.Constr selAreaConstrOrNull = null;
		private SelectionArea.Constr varSelAreaConstrOrNull = null;
		private RenderCaret.Constr caretConstrOrNull = null;
		private DrawCmds pageVal;
		private SelectionArea selAreaVal;
		private SelectionArea varSelAreaVal;
		private RenderCaret caretVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// next - 1 selects the field started last. Case 3 checks for a constructor
					// because none exists after skipNextOptField; caretVal then keeps the null
					// that the skip set.
					switch (next - 1) {
					case 0:
						SchemaException.errN(pageConstrOrNull);
						pageVal = pageConstrOrNull.dispose();
						pageConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(selAreaConstrOrNull);
						selAreaVal = selAreaConstrOrNull.dispose();
						selAreaConstrOrNull = null;
						break;
					case 2:
						SchemaException.errN(varSelAreaConstrOrNull);
						varSelAreaVal = varSelAreaConstrOrNull.dispose();
						varSelAreaConstrOrNull = null;
						break;
					case 3:
						if (caretConstrOrNull != null) {
							caretVal = caretConstrOrNull.dispose();
							caretConstrOrNull = null;
						}
						break;
					case -1:
						break; // The first element!
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					this.disposePrevious();
					switch (next++) {
					case 0:
						pageConstrOrNull = DrawCmds.constructor();
						return pageConstrOrNull.asUntyped();
					case 1:
						selAreaConstrOrNull = SelectionArea.constructor();
						return selAreaConstrOrNull.asUntyped();
					case 2:
						varSelAreaConstrOrNull = SelectionArea.constructor();
						return varSelAreaConstrOrNull.asUntyped();
					case 3:
						caretConstrOrNull = RenderCaret.constructor();
						return caretConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					this.disposePrevious();
					// Only index 3, the caret, can be skipped. The previous field is finished
					// first, so with next at 3 this collects varSelArea. Any other index throws
					// after next has already advanced.
					switch (next++) {
					case 3:
						caretVal = null;
						return;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// All four slots must be used, whether built or skipped. For example, three
					// nextFieldConstr calls followed by skipNextOptField leave next at 4.
					SchemaException.ensure(next == 4);
					disposePrevious();
					isDone = true;
				}
			};
		}

		/**
		 * Goes through create, so a required part that was never produced is rejected here.
		 */
		public RenderDocPage dispose() {
			SchemaException.ensure(isDone);
			return RenderDocPage.create(pageVal, selAreaVal, varSelAreaVal, caretVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
