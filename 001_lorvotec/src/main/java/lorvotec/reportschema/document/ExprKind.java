/*
 * Holds an immutable tagged value with one of three payloads: a query variable reference (variant
 * 0, "global"), a local expression (1, "local") or an error message string (2, "error"). The
 * factories fix the variant and payload, and the is/as pairs test and read them. Equality and the
 * cached hash combine variant and payload. The variant traverser exposes the chosen name and
 * payload to the schema runtime, and the nested Constr rebuilds a value from the same three names.
 */
package lorvotec.reportschema.document;

import lorvotec.odl.intf.types.query.RSQueryVarRef;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ExprKind extends SchemaTraverser implements ImmObject {
	public static final Schema SCHEMA = lorvotec.reportschema.document.MetaSchemaDocument.SCHEMA;
	public static final String TYPE_NAME = "ExprKind";

	private static final int TYPE_HASH = -1859794103;

	private int hash = 0;

	private final int variant;
	private final Object value;

	/**
	 * Private, so only the factories below choose the variant number; the payload must be
	 * non-null, and equality and the hash code rely on that.
	 */
	private ExprKind(int variant, Object value) {
		SchemaException.ensure(value != null);
		this.variant = variant;
		this.value = value;
	}

	public static ExprKind createGlobal(final RSQueryVarRef v) {
		return new ExprKind(0, v);
	}

	public static ExprKind createLocal(final NewLocalExpr v) {
		return new ExprKind(1, v);
	}

	public static ExprKind createError(final String v) {
		return new ExprKind(2, v);
	}

	/**
	 * Builds the local payload from its text and kind and wraps it as variant 1.
	 */
	public static ExprKind mkLocal(final String text, final NewLocalExprKind kind) {
		return ExprKind.createLocal(NewLocalExpr.create(text, kind));
	}

	public boolean isGlobal() {
		return this.variant == 0;
	}

	/**
	 * Each as-accessor requires its matching is-test first, so the cast below never meets a
	 * payload of another variant.
	 */
	public RSQueryVarRef asGlobal() {
		SchemaException.ensure(isGlobal());
		return (RSQueryVarRef) this.value;
	}

	public boolean isLocal() {
		return this.variant == 1;
	}

	public NewLocalExpr asLocal() {
		SchemaException.ensure(isLocal());
		return (NewLocalExpr) this.value;
	}

	public boolean isError() {
		return this.variant == 2;
	}

	public String asError() {
		SchemaException.ensure(isError());
		return (String) this.value;
	}

	/**
	 * Returns when the variant is one of the three known ones; any other number falls through to
	 * Err.errM.
	 */
	public void match() {
		if (isGlobal()) {
			return;
		}
		if (isLocal()) {
			return;
		}
		if (isError()) {
			return;
		}
		throw Err.errM(this);
	}

	public void matchUnpack() {
		if (isGlobal()) {
			final RSQueryVarRef v = asGlobal();
		} else {
			if (isLocal()) {
				final NewLocalExpr v = asLocal();
			} else {
				if (isError()) {
					final String v = asError();
				} else {
					throw Err.errM(this);
				}
			}
		}
	}

	/**
	 * Prints the variant name followed by the payload in parentheses, e.g. an error with message x
	 * prints as error(x).
	 */
	public String toString() {
		if (isGlobal())
			return new StringBuffer().append("global").append("(").append(asGlobal()).append(")").toString();
		if (isLocal())
			return new StringBuffer().append("local").append("(").append(asLocal()).append(")").toString();
		if (isError())
			return new StringBuffer().append("error").append("(").append(asError()).append(")").toString();
		throw SchemaException.err();
	}

	/**
	 * Equal only when the variant numbers match and the payloads are equal by equals, so a global
	 * and an error never compare equal even if their payloads print alike.
	 */
	public boolean eq(ExprKind obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		return this.variant == obj.variant
				&& ((this.value == null) ? (obj.value == null) : (obj.value != null && this.value.equals(obj.value)));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ExprKind && eq((ExprKind) obj);
	}

	@Override
	public int hashCode() {
		// Zero marks the cache as empty; a computed hash of zero is replaced by TYPE_HASH so it is
		// not recomputed on every call.
		if (this.hash == 0) {
			// The base is 1601 for variant 0, 1*(-78)+1601 = 1523 for variant 1 and 2*(-77)+1601 =
			// 1447 for variant 2, then XORed with the payload hash.
			final int hash = this.variant * (this.variant - 79) + 1601;
			int valueVal;
			if (this.value != null)
				valueVal = this.value.hashCode() ^ 0;
			else
				valueVal = TYPE_HASH;
			final int h = hash ^ valueVal;
			this.hash = (h == 0) ? TYPE_HASH : h;
		}
		return this.hash;
	}

	public boolean schemaIsVariant() {
		return true;
	}

	public VariantTraverser schemaVariantTrav() {
		return new VariantTraverser() {
			// Global and local payloads are handed on as traversers directly; the error string has
			// no traverser, so it is wrapped in one that yields a simple string value.
			public SchemaTraverser tryGetValue() {
				SchemaTraverser tt = null;
				if ((ExprKind.this.isGlobal()))
					tt = (ExprKind.this.asGlobal());
				else if ((ExprKind.this.isLocal()))
					tt = (ExprKind.this.asLocal());
				else if ((ExprKind.this.isError())) {
					tt = new SchemaTraverser() {
						public SimpleVal schemaSimpleTrav() {
							return SimpleVal.createString(ExprKind.this.asError());
						}

						public boolean schemaIsSimple() {
							return true;
						}
					};
				} else
					throw SchemaException.err();
				return tt;
			}

			public String getVariantName() {
				String n = "";
				if ((ExprKind.this.isGlobal()))
					n = "global";
				else if ((ExprKind.this.isLocal()))
					n = "local";
				else if ((ExprKind.this.isError()))
					n = "error";
				else
					throw SchemaException.err();
				return n;
			}
		};
	}

	/**
	 * Builds an instance step by step: the runtime names one variant through typedVariantConstr,
	 * fills the sub-constructor it gets back, then calls done, after which dispose returns the
	 * result.
	 */
	public static class Constr {
		private Constr() {
			this.globalConstr = null;
			this.localConstr = null;
			this.errorConstr = null;
			this.chosen = -1;
			this.resultOrNull = null;
		}

		private RSQueryVarRef.Constr globalConstr;
		private NewLocalExpr.Constr localConstr;
		private SimpleConstr errorConstr;
		/**
		 * Stays at minus one until a variant is chosen, then holds 0, 1 or 2 in the same numbering
		 * as the outer variant field; a second choice fails the check in typedVariantConstr.
		 */
		private int chosen;
		private ExprKind resultOrNull;

		public UntypedConstr asUntyped() {
			return new VariantConstr() {
				public UntypedConstr typedVariantConstr(String variantName) {
					UntypedConstr variantConstr = null;
					SchemaException.ensure(Constr.this.chosen == -1);
					if ((variantName.equals("global"))) {
						Constr.this.chosen = 0;
						Constr.this.globalConstr = RSQueryVarRef.constructor();
						variantConstr = Constr.this.globalConstr.asUntyped();
					} else if ((variantName.equals("local"))) {
						Constr.this.chosen = 1;
						Constr.this.localConstr = NewLocalExpr.constructor();
						variantConstr = Constr.this.localConstr.asUntyped();
					} else if ((variantName.equals("error"))) {
						Constr.this.chosen = 2;
						Constr.this.errorConstr = SimpleConstr.create();
						variantConstr = Constr.this.errorConstr;
					} else
						throw SchemaException.err();
					return variantConstr;
				}

				// Every variant here carries a payload, so choosing one without a sub-constructor
				// is rejected.
				public void untypedVariantConstr(String variantName) {
					SchemaException.ensure(Constr.this.chosen == -1);
					throw SchemaException.err();
				}

				public void done() {
					// Finalizes only the sub-constructor of the chosen variant; done without a
					// prior choice reaches the default branch, and a second done fails the check
					// above.
					SchemaException.ensure(Constr.this.resultOrNull == null);
					switch (Constr.this.chosen) {
					case 0:
						Constr.this.resultOrNull = ExprKind.createGlobal(Constr.this.globalConstr.dispose());
						break;

					case 1:
						Constr.this.resultOrNull = ExprKind.createLocal(Constr.this.localConstr.dispose());
						break;

					case 2:
						Constr.this.resultOrNull = ExprKind.createError(Constr.this.errorConstr.dispose().asString());
						break;

					default:
						throw SchemaException.err();
					}
				}
			};
		}

		/**
		 * Returns the instance built by done.
		 */
		public ExprKind dispose() {
			SchemaException.errN(this.resultOrNull);
			return this.resultOrNull;
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
