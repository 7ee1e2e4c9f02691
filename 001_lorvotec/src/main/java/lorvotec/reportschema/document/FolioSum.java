/*
 * Combines a variable reference with a FolioSumKind in an immutable record; create and both
 * setters require each field to be non-null, and setters return a fresh copy. Equality compares
 * the fields with their own eq methods, and the hash mixes both field hashes into one cached
 * value. The struct traverser exposes expr as field 0 and kind as field 1. The nested Constr
 * builds a record by filling those two fields in that order before done and dispose.
 */
package lorvotec.reportschema.document;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class FolioSum extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = lorvotec.reportschema.document.MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "FolioSum";

	private static final int TYPE_HASH = 363640962;

	private int hash = 0;

	private final VarRef expr;
	private final FolioSumKind kind;

	/**
	 * Unchecked; the public entry points validate before calling it.
	 */
	private FolioSum(VarRef expr, FolioSumKind kind) {
		this.expr = expr;
		this.kind = kind;
	}

	public static FolioSum create(VarRef expr, FolioSumKind kind) {
		SchemaException.ensure(expr != null);
		SchemaException.ensure(kind != null);
		return new FolioSum(expr, kind);
	}

	public VarRef getExpr() {
		return this.expr;
	}

	public FolioSumKind getKind() {
		return this.kind;
	}

	public FolioSum setExpr(VarRef expr) {
		SchemaException.ensure(expr != null);
		return new FolioSum(expr, this.kind);
	}

	public FolioSum setKind(FolioSumKind kind) {
		SchemaException.ensure(kind != null);
		return new FolioSum(this.expr, kind);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof FolioSum && eq((FolioSum) obj);
	}

	public boolean eq(FolioSum obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return eqExpr(this, obj) && eqKind(this, obj);
	}

	/**
	 * Delegates to VarRef.eq, so equality follows that type's rule rather than object identity.
	 */
	private static boolean eqExpr(FolioSum o1, FolioSum o2) {
		VarRef f1 = o1.getExpr();
		VarRef f2 = o2.getExpr();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	private static boolean eqKind(FolioSum o1, FolioSum o2) {
		FolioSumKind f1 = o1.getKind();
		FolioSumKind f2 = o2.getKind();
		return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
	}

	public String toString() {
		final StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("expr=");
		out.append(getExpr());
		out.append(", ");
		out.append("kind=");
		out.append(getKind());
		out.append("}");
		return out.toString();
	}

	@Override
	public int hashCode() {
		// Zero means not cached; the value is TYPE_HASH XORed with each offset field hash, and a
		// zero result is replaced with TYPE_HASH so the cache stays valid.
		if (this.hash == 0) {
			int h = TYPE_HASH;
			h ^= this.expr.hashCode() - 606070971;
			h ^= this.kind.hashCode() - 605906716;
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Both fields are traversers themselves, so they are returned without wrapping; any
			// index past 1 fails.
			public SchemaTraverser tryGetField(final int fieldIndex) {
				SchemaTraverser tt = null;
				switch (fieldIndex) {
				case 0:
					tt = FolioSum.this.getExpr();
					break;

				case 1:
					tt = FolioSum.this.getKind();
					break;

				default:
					throw SchemaException.err();
				}
				return tt;
			}

			public boolean isDefault(final int fieldIndex) {
				return false;
			}
		};
	}

	public static class Constr {
		private Constr() {
			this.next = 0;
			this.isDone = false;
			this.exprConstrOrNull = null;
			this.kindConstrOrNull = null;
		}

		private VarRef exprVal;
		private FolioSumKind kindVal;
		/**
		 * Counts the fields opened so far; the field at next minus one may still hold an
		 * unfinished sub-constructor.
		 */
		private int next;
		private boolean isDone;
		private VarRef.Constr exprConstrOrNull;
		private FolioSumKind.Constr kindConstrOrNull;

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Stores the finished value of the pending field and drops its sub-constructor;
				// this captures the expr value when the kind field is opened, and the kind value
				// when done runs.
				private void disposePrevious() {
					switch (Constr.this.next - 1) {
					case -1:
						break;

					case 0:
						SchemaException.errN(Constr.this.exprConstrOrNull);
						Constr.this.exprVal = Constr.this.exprConstrOrNull.dispose();
						Constr.this.exprConstrOrNull = null;
						break;

					case 1:
						SchemaException.errN(Constr.this.kindConstrOrNull);
						Constr.this.kindVal = Constr.this.kindConstrOrNull.dispose();
						Constr.this.kindConstrOrNull = null;
						break;

					default:
						throw SchemaException.err();
					}
				}

				// Opens fields strictly in order: the first call returns a VarRef sub-constructor,
				// the second a FolioSumKind one, and a third fails.
				public UntypedConstr nextFieldConstr() {
					UntypedConstr constr = null;
					disposePrevious();
					switch (Constr.this.next++) {
					case 0:
						Constr.this.exprConstrOrNull = VarRef.constructor();
						constr = Constr.this.exprConstrOrNull.asUntyped();
						break;

					case 1:
						Constr.this.kindConstrOrNull = FolioSumKind.constructor();
						constr = Constr.this.kindConstrOrNull.asUntyped();
						break;

					default:
						throw SchemaException.err();
					}
					return constr;
				}

				// With no optional fields, skipping fails after the pending field is finalized.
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

				// Needs next to be 2, so both fields must have been opened; it may run only once.
				public void done() {
					SchemaException.ensure(!Constr.this.isDone);
					SchemaException.ensure(Constr.this.next == 2);
					disposePrevious();
					Constr.this.isDone = true;
				}
			};
		}

		/**
		 * Valid only after done; create checks both collected values again.
		 */
		public FolioSum dispose() {
			SchemaException.ensure(this.isDone);
			return FolioSum.create(this.exprVal, this.kindVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
