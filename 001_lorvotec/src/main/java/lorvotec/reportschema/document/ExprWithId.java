/*
 * Pairs a string id with an ExprKind in an immutable record; create and each setter require both
 * fields to be non-null. Setters return a new instance rather than changing this one, and equality
 * and the cached hash combine both fields. The struct traverser exposes id as field 0 and expr as
 * field 1. The nested Constr fills the fields in that same order, each through a sub-constructor,
 * and assembles the record only after done has run.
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

public class ExprWithId extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = lorvotec.reportschema.document.MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "ExprWithId";

	private static final int TYPE_HASH = -212003082;

	private int hash = 0;

	private final String id;
	private final ExprKind expr;

	/**
	 * Performs no checks itself; callers reach it through create or a setter, which validate
	 * first.
	 */
	private ExprWithId(String id, ExprKind expr) {
		this.id = id;
		this.expr = expr;
	}

	public static ExprWithId create(String id, ExprKind expr) {
		SchemaException.ensure(id != null);
		SchemaException.ensure(expr != null);
		return new ExprWithId(id, expr);
	}

	public String getId() {
		return this.id;
	}

	public ExprKind getExpr() {
		return this.expr;
	}

	public ExprWithId setId(String id) {
		SchemaException.ensure(id != null);
		return new ExprWithId(id, this.expr);
	}

	public ExprWithId setExpr(ExprKind expr) {
		SchemaException.ensure(expr != null);
		return new ExprWithId(this.id, expr);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ExprWithId && eq((ExprWithId) obj);
	}

	public boolean eq(ExprWithId obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqId(this, obj) && eqExpr(this, obj);
	}

	private static boolean eqId(ExprWithId o1, ExprWithId o2) {
		String f1 = o1.getId();
		String f2 = o2.getId();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
	}

	private static boolean eqExpr(ExprWithId o1, ExprWithId o2) {
		ExprKind f1 = o1.getExpr();
		ExprKind f2 = o2.getExpr();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("id=");
		out.append(getId());
		out.append(", ");
		out.append("expr=");
		out.append(getExpr());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			// Each field hash is offset by its own constant before the XOR, and int subtraction
			// wraps on overflow; because create keeps both fields non-null, neither hashCode call
			// meets null.
			h ^= this.id.hashCode() - 1345880469;
			h ^= this.expr.hashCode() - 606070971;
			// A zero result is swapped for TYPE_HASH because zero means not yet computed.
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// The id has no traverser of its own, so it is wrapped as a simple string value; the
			// expr is already a traverser and is returned as is. Indices other than 0 and 1 fail.
			public SchemaTraverser tryGetField(final int fieldIndex) {
				SchemaTraverser tt = null;
				switch (fieldIndex) {
				case 0:
					tt = new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(ExprWithId.this.getId());
						}

						public boolean schemaIsSimple() {
							return true;
						}
					};
					break;

				case 1:
					tt = ExprWithId.this.getExpr();
					break;

				default:
					throw SchemaException.err();
				}
				return tt;
			}

			// No field has a default value, so every field is reported as explicitly present.
			public boolean isDefault(final int fieldIndex) {
				return false;
			}
		};
	}

	public static class Constr {
		private Constr() {
			this.next = 0;
			this.isDone = false;
			this.idConstrOrNull = null;
			this.exprConstrOrNull = null;
		}

		private String idVal;
		private ExprKind exprVal;
		/**
		 * Index of the next field to open; next minus one is the field whose sub-constructor may
		 * still be pending.
		 */
		private int next;
		private boolean isDone;
		private SimpleConstr idConstrOrNull;
		private ExprKind.Constr exprConstrOrNull;

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Moves the finished value out of the pending sub-constructor into idVal or
				// exprVal and clears it; when next is 0 nothing is pending. Example: after the
				// second nextFieldConstr call next is 2, and the call here from done stores
				// exprVal.
				private void disposePrevious() {
					switch (Constr.this.next - 1) {
					case -1:
						break;

					case 0:
						SchemaException.errN(Constr.this.idConstrOrNull);
						Constr.this.idVal = Constr.this.idConstrOrNull.dispose().asString();
						Constr.this.idConstrOrNull = null;
						break;

					case 1:
						SchemaException.errN(Constr.this.exprConstrOrNull);
						Constr.this.exprVal = Constr.this.exprConstrOrNull.dispose();
						Constr.this.exprConstrOrNull = null;
						break;

					default:
						throw SchemaException.err();
					}
				}

				// Finalizes the previous field before opening the next one, so each field's
				// sub-constructor must be filled before the next is requested; a third call fails.
				public UntypedConstr nextFieldConstr() {
					UntypedConstr constr = null;
					disposePrevious();
					switch (Constr.this.next++) {
					case 0:
						Constr.this.idConstrOrNull = SimpleConstr.create();
						constr = Constr.this.idConstrOrNull;
						break;

					case 1:
						Constr.this.exprConstrOrNull = ExprKind.constructor();
						constr = Constr.this.exprConstrOrNull.asUntyped();
						break;

					default:
						throw SchemaException.err();
					}
					return constr;
				}

				// Neither field is optional, so after finalizing the pending field this fails for
				// every index.
				public void skipNextOptField() {
					disposePrevious();
					switch (Constr.this.next++) {
					default:
						throw SchemaException.err();
					}
				}

				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Requires both fields to have been opened, then runs the last finalization; a
				// second done fails.
				public void done() {
					SchemaException.ensure(!Constr.this.isDone);
					SchemaException.ensure(Constr.this.next == 2);
					disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}

		/**
		 * Valid only after done; create checks both collected values for null again.
		 */
		public ExprWithId dispose() {
			SchemaException.ensure(this.isDone);
			return ExprWithId.create(this.idVal, this.exprVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
