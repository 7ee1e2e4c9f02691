/*
 * Immutable record of four required parts: a title string, an Expr, an RSCondSel selection and an
 * RSStyleModifier. create and the set methods refuse null for any part, and each setter returns a
 * new record with one part replaced. Equality compares the parts one by one, the hash is cached,
 * and the schema walker sees the record as a struct with fields 0 to 3 in that order. The Constr
 * fills those fields strictly in order and passes the results through create in dispose.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSContentModifier extends SchemaTraverser implements ImmObject {

	// ------- schema-dependent auxiliary data -------------------------
	
	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	
	public static final String TYPE_NAME = "RSContentModifier";
	
	private static final int TYPE_HASH = 688707055;
	
	private int hash = 0;

	// ------- the data themselves -------------------------------------

	private final String title;
	private final Expr expr;
	private final RSCondSel selection;
	private final RSStyleModifier modifier;

	/**
	 * Private and unchecked; callers go through create or the setters, which do the null checks.
	 */
	private RSContentModifier(
		final String title,
		final Expr expr,
		final RSCondSel selection,
		final RSStyleModifier modifier
	) {
		this.title = title;
		this.expr = expr;
		this.selection = selection;
		this.modifier = modifier;
	}

	public static RSContentModifier create(
		final String title,
		final Expr expr,
		final RSCondSel selection,
		final RSStyleModifier modifier
	) {
		SchemaException.ensure(title != null);
		SchemaException.ensure(expr != null);
		SchemaException.ensure(selection != null);
		SchemaException.ensure(modifier != null);
				
		return new RSContentModifier(title, expr, selection, modifier);
	}

	public String getTitle() {
		return title;
	}

	public Expr getExpr() {
		return expr;
	}

	public RSCondSel getSelection() {
		return selection;
	}

	public RSStyleModifier getModifier() {
		return modifier;
	}

	/**
	 * Keeps the other three parts unchanged and puts in the new title.
	 */
	public RSContentModifier setTitle(final String title) {
		SchemaException.ensure(title != null);
		return new RSContentModifier(title, expr, selection, modifier);
	}

	public RSContentModifier setExpr(final Expr expr) {
		SchemaException.ensure(expr != null);
		return new RSContentModifier(title, expr, selection, modifier);
	}

	public RSContentModifier setSelection(final RSCondSel selection) {
		SchemaException.ensure(selection != null);
		return new RSContentModifier(title, expr, selection, modifier);
	}

	public RSContentModifier setModifier(final RSStyleModifier modifier) {
		SchemaException.ensure(modifier != null);
		return new RSContentModifier(title, expr, selection, modifier);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof RSContentModifier && eq((RSContentModifier) obj);
	}

	public boolean eq(final RSContentModifier obj) {
		if (obj == null) return false;
		if (this == obj) return true;

		// Parts are compared in declaration order and the first mismatch ends the check; the title
		// uses String.equals and the other parts use their own eq.
		return
			eqTitle(this, obj)
				&& eqExpr(this, obj)
				&& eqSelection(this, obj)
				&& eqModifier(this, obj)
				;
	}

	private static boolean eqTitle(final RSContentModifier o1, final RSContentModifier o2) {
		final String f1 = o1.getTitle();
		final String f2 = o2.getTitle();
		return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
	}

	private static boolean eqExpr(final RSContentModifier o1, final RSContentModifier o2) {
		final Expr f1 = o1.getExpr();
		final Expr f2 = o2.getExpr();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqSelection(final RSContentModifier o1, final RSContentModifier o2) {
		final RSCondSel f1 = o1.getSelection();
		final RSCondSel f2 = o2.getSelection();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	private static boolean eqModifier(final RSContentModifier o1, final RSContentModifier o2) {
		final RSStyleModifier f1 = o1.getModifier();
		final RSStyleModifier f2 = o2.getModifier();
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");

		out.append("title=");
		out.append(getTitle());
		out.append(", ");

		out.append("expr=");
		out.append(getExpr());
		out.append(", ");

		out.append("selection=");
		out.append(getSelection());
		out.append(", ");

		out.append("modifier=");
		out.append(getModifier());
		out.append("}");

		return out.toString();
	}

	@Override
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;

			// Each part's hash is offset by a different constant before the XOR. This keeps two
			// equal part hashes from cancelling to 0, as a plain h ^ a ^ a would.
			h = h ^ (this.title.hashCode() - 1594921208);
			h = h ^ (this.expr.hashCode() - 606070971);
			h = h ^ (this.selection.hashCode() - 952244676);
			h = h ^ (this.modifier.hashCode() - 2114897881);

			// A zero result is replaced by TYPE_HASH, because 0 in hash means the hash has not
			// been computed yet.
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
		// Field indices follow the order Constr uses: 0 is title, 1 is expr, 2 is selection and 3
		// is modifier.
		return new StructTraverser() {

		@Override
			public SchemaTraverser tryGetField(final int fieldIndex) {
			switch (fieldIndex) {
			case 0:
				// The title is a plain String, so it is wrapped in a one-off traverser that
				// reports itself as a simple string value.
				return new SchemaTraverser() {

					@Override
					public SimpleVal schemaSimpleTrav() {
						return SimpleVal.createString(RSContentModifier.this.getTitle());
					}

					@Override
					public boolean schemaIsSimple() {
						return true;
					}

				};
			case 1:
				return getExpr();
			case 2:
				return getSelection();
			case 3:
				return getModifier();
			default:
				throw SchemaException.err();
			}
		}

		@Override
			public boolean isDefault(final int fieldIndex) {
			return false;
		}

		};
	}

	// ------- constructor --------------------------------------------

	public static class Constr {

		/**
		 * Index of the next field to start. After field k begins, next is k + 1, so
		 * disposePrevious finishes field next - 1.
		 */
		private int next = 0;

		private boolean isDone = false;

		private SimpleConstr titleConstrOrNull = null;
		private Expr.Constr exprConstrOrNull = null;
		private RSCondSel.Constr selectionConstrOrNull = null;
		private RSStyleModifier.Constr modifierConstrOrNull = null;

		private String titleVal;
		private Expr exprVal;
		private RSCondSel selectionVal;
		private RSStyleModifier modifierVal;

		private Constr() {}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// next - 1 is the field started most recently. Before the first field it is -1
					// and nothing is finished; otherwise that field's constructor is turned into
					// its value and then cleared.
					switch (next - 1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(titleConstrOrNull);
						titleVal = titleConstrOrNull.dispose().asString();
						titleConstrOrNull = null;
						break;
					case 1:
						SchemaException.errN(exprConstrOrNull);
						exprVal = exprConstrOrNull.dispose();
						exprConstrOrNull = null;
						break;
					case 2:
						SchemaException.errN(selectionConstrOrNull);
						selectionVal = selectionConstrOrNull.dispose();
						selectionConstrOrNull = null;
						break;
					case 3:
						SchemaException.errN(modifierConstrOrNull);
						modifierVal = modifierConstrOrNull.dispose();
						modifierConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();

					// Fields must be requested in order; asking for a fifth field fails in the
					// default case.
					switch (next++) {
					case 0:
						titleConstrOrNull = SimpleConstr.create();;
						return titleConstrOrNull;
					case 1:
						exprConstrOrNull = Expr.constructor();
						return exprConstrOrNull.asUntyped();
					case 2:
						selectionConstrOrNull = RSCondSel.constructor();
						return selectionConstrOrNull.asUntyped();
					case 3:
						modifierConstrOrNull = RSStyleModifier.constructor();
						return modifierConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();

					switch (next++) {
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
					// All four fields must have been started. For example, after nextFieldConstr
					// has run for title, expr, selection and modifier, next is 4 and
					// disposePrevious finishes the modifier here.
					SchemaException.ensure(next == 4);
					disposePrevious();

					isDone = true;
				}
			};
		}

		public RSContentModifier dispose() {
			// The values exist only after done; create then checks again that none of them is
			// null.
			SchemaException.ensure(isDone);

			return RSContentModifier.create(titleVal, exprVal, selectionVal, modifierVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
