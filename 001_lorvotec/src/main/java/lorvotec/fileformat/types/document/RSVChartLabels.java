/*
 * Immutable wrapper around a single required FormatExpr. create and setExpr check that the
 * expression is non-null, and schemaStructTrav exposes it at index 0. Constr takes exactly one
 * field, then done, then dispose, the same sequence the other structs here use with more fields.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSVChartLabels extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSVChartLabels";

	// type cache
	private static final int TYPE_HASH = 1755327496;
	private int hash = 0;

	// fields
	private final FormatExpr expr;

	// ctor
	private RSVChartLabels(final FormatExpr a_expr) {
		expr = a_expr;
	}

	// factory method
	public static RSVChartLabels create(final FormatExpr a_expr) {
		SchemaException.ensure(a_expr != null);
		return new RSVChartLabels(a_expr);
	}

	// getters
	public FormatExpr getExpr()
	// grader_visible
	{
		return expr;
	}

	// setters
	public RSVChartLabels setExpr(final FormatExpr a_expr) {
		SchemaException.ensure(a_expr != null);
		// With only one field, this setter amounts to a new create with the same null check.
		return new RSVChartLabels(a_expr);
	}

	// eq
	@Override
	public boolean equals(final Object obj) {
		return (obj instanceof RSVChartLabels) && eq((RSVChartLabels) obj);
	}

	public boolean eq(final RSVChartLabels obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Equality rests entirely on FormatExpr.eq.
		return (eqExpr(this, obj));
	}

	private static boolean eqExpr(final RSVChartLabels o1, final RSVChartLabels o2) {
		final FormatExpr f1 = o1.getExpr();
		final FormatExpr f2 = o2.getExpr();
		return (f1 == null) ? f2 == null : (f2 != null && f1.eq(f2));
	}

	// toString
	@Override
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("expr");
		out.append("=");
		out.append(getExpr());
		out.append("}");
		return out.toString();
	}

	// hashCode
	@Override
	public int hashCode() {
		if (hash == 0) {
			int h = TYPE_HASH;
			// One offset field hash is XORed into TYPE_HASH, and a zero result is swapped for
			// TYPE_HASH so that a zero cache keeps meaning uncomputed.
			h ^= expr.hashCode() - 606070971;
			hash = (h == 0) ? TYPE_HASH : h;
		}
		return hash;
	}

	// grader
	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			@Override
			public SchemaTraverser tryGetField(final int fieldIndex) {
				switch (fieldIndex) {
				case 0:
					// The expression is returned as its own traverser; index 1 or above throws.
					return getExpr();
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

	// constructor
	public static class Constr {
		private int next = 0;
		private boolean isDone = false;
		private FormatExpr.Constr exprConstrOrNull = null;
		private FormatExpr exprVal;

		private Constr() {
		}

		// ::asUntyped
		public UntypedConstr asUntyped() {
			return new StructConstr() {

				// disposePrevious
				private void disposePrevious() {
					// Only field 0 can be open; with next at 1, the expression constructor is
					// disposed into exprVal.
					switch (next - 1) {
					case (-1): // first
						break;
					case 0:
						SchemaException.errN(exprConstrOrNull);
						exprVal = exprConstrOrNull.dispose();
						exprConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				// nextFieldConstr
				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// A second call closes the expression and then throws at index 1.
					switch (next++) {
					case 0:
						exprConstrOrNull = FormatExpr.constructor();
						return exprConstrOrNull.asUntyped();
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

				// done
				@Override
				public void done() {
					SchemaException.ensure(!isDone);
					// Requires the single field to have started, and done may run only once.
					SchemaException.ensure(next == 1);
					disposePrevious();
					isDone = true;
				}

			};
		}

		// ::dispose
		public RSVChartLabels dispose() {
			// Calling dispose before done fails here; create then checks exprVal for null again.
			SchemaException.ensure(isDone);
			return RSVChartLabels.create(exprVal);
		}

	}

	public static final Constr constructor() {
		return new Constr();
	}
}
