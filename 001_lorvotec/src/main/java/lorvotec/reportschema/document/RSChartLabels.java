/*
 * Wraps a single non-null FormatExpr as its own record type in the schema runtime. create and
 * setExpr reject null, and hashing is cached lazily. Traversal exposes the one field by index. The
 * nested Constr builds the record from a FormatExpr.Constr that nextFieldConstr starts and done
 * collects.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSChartLabels extends SchemaTraverser implements ImmObject {

	public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "RSChartLabels";

	private static final int TYPE_HASH = 167616636;

	private int hash = 0;
	private final FormatExpr expr;

	private RSChartLabels(FormatExpr expr) {
		this.expr = expr;
	}

	public static RSChartLabels create(FormatExpr expr) {
		SchemaException.ensure(expr != null);
		return new RSChartLabels(expr);
	}

	public FormatExpr getExpr() {
		return this.expr;
	}

	/**
	 * Returns a new instance; expr is the only field, so this amounts to create(expr).
	 */
	public RSChartLabels setExpr(FormatExpr expr) {
		SchemaException.ensure(expr != null);
		return new RSChartLabels(expr);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RSChartLabels && eq((RSChartLabels) obj);
	}

	public boolean eq(RSChartLabels obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;

		return eqExpr(this, obj);
	}

	private static boolean eqExpr(RSChartLabels o1, RSChartLabels o2) {
		final FormatExpr f1 = o1.getExpr();
		final FormatExpr f2 = o2.getExpr();
		// Uses FormatExpr.eq; every construction path checks expr, so both sides are non-null
		// here.
		return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
	}

	@Override
	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("expr=");
		out.append(getExpr());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Lazily cached: TYPE_HASH XOR the offset expr hash, with 0 replaced by TYPE_HASH so a
		// stored 0 always means not yet computed.
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h ^= this.expr.hashCode() - 606070971;
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	@Override
	public boolean schemaIsStruct() {
		return true;
	}

	@Override
	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {

			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
				// Only index 0 exists, and it returns the FormatExpr itself as the traverser, so
				// callers descend into the expression's own structure; any other index throws.
				switch (fieldIndex) {
				case 0:
					return RSChartLabels.this.getExpr();
				}
				throw SchemaException.err();
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				return false;
			}

		};
	}

	/**
	 * One-field builder: nextFieldConstr must be called exactly once, then done, then dispose.
	 */
	public static class Constr {
		private int next;
		private boolean isDone;
		private FormatExpr.Constr exprConstrOrNull;
		private FormatExpr exprVal;

		private Constr() {
			this.next = 0;
			this.isDone = false;
			this.exprConstrOrNull = null;
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {

				private void disposePrevious() {
					switch (Constr.this.next - 1) {
					case -1:
						break;
					case 0:
						SchemaException.errN(Constr.this.exprConstrOrNull);
						Constr.this.exprVal = Constr.this.exprConstrOrNull.dispose();
						Constr.this.exprConstrOrNull = null;
						break;
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					// A second call reads out the expression and then throws, since only index 0
					// is valid.
					switch (Constr.this.next++) {
					case 0:
						Constr.this.exprConstrOrNull = FormatExpr.constructor();
						return Constr.this.exprConstrOrNull.asUntyped();
					default:
						throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					switch (Constr.this.next++) {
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
					SchemaException.ensure(!Constr.this.isDone);
					// done may run once, after the single field was started; it collects the
					// expression from its nested builder.
					SchemaException.ensure(Constr.this.next == 1);
					disposePrevious();
					Constr.this.isDone = true;
				}

			};
		}

		public RSChartLabels dispose() {
			// Requires done; create re-checks that the collected expression is non-null.
			SchemaException.ensure(this.isDone);
			return RSChartLabels.create(this.exprVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}

}
