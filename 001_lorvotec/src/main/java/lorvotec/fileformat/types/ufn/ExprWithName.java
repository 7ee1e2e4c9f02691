/*
 * Holds an immutable pair of a ValueExpr and a String name and lets a schema-driven reader and
 * writer walk and rebuild it. Instances come only from create, from the setters (which return a
 * new object) or from Constr.dispose, and each of these rejects null fields. Equality compares
 * both fields, and hashCode computes its value once and caches it. The Constr builder is driven
 * through its untyped view: open the expr field, then the name field, call done, then call
 * dispose.
 */
package lorvotec.fileformat.types.ufn;

import lorvotec.fileformat.types.query.ValueExpr;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ExprWithName
extends SchemaTraverser
implements ImmObject {
	public static final Schema SCHEMA = MetaSchemaUFN.SCHEMA;
	public static final String TYPE_NAME = "ExprWithName";
	private static final int TYPE_HASH = -1871349338;
	/**
	 * Zero means the hash is not yet computed; hashCode never stores zero, so the cache cannot be
	 * mistaken for an empty one.
	 */
	private int hash = 0;

	private final ValueExpr expr;
	private final String name;

	private ExprWithName(ValueExpr expr, String name) {
		this.expr = expr;
		this.name = name;
	}

	public static ExprWithName create(ValueExpr expr, String name) {
		SchemaException.ensure(expr != null);
		SchemaException.ensure(name != null);
		return new ExprWithName(expr, name);
	}

	public ValueExpr getExpr() {
		return this.expr;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Both setters leave this object unchanged and build a copy with one field replaced, after the
	 * same null check as create.
	 */
	public ExprWithName setExpr(ValueExpr expr) {
		SchemaException.ensure(expr != null);
		return new ExprWithName(expr, this.name);
	}

	public ExprWithName setName(String name) {
		SchemaException.ensure(name != null);
		return new ExprWithName(this.expr, name);
	}

	public boolean equals(Object obj) {
		return (obj instanceof ExprWithName) && eq((ExprWithName) obj);
	}

	public boolean eq(ExprWithName obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		return (eqExpr(this, obj) && eqName(this, obj));
	}

	private static boolean eqExpr(ExprWithName o1, ExprWithName o2) {
		ValueExpr f1 = o1.getExpr();
		ValueExpr f2 = o2.getExpr();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.eq(f2));
	}

	private static boolean eqName(ExprWithName o1, ExprWithName o2) {
		String f1 = o1.getName();
		String f2 = o2.getName();
		return (f1 == null) ? (f2 == null) : ((f2 != null) && f1.equals(f2));
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("expr=");
		out.append(getExpr());
		out.append(", ");
		out.append("name=");
		out.append(getName());
		out.append("}");
		return out.toString();
	}

	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			// Each field's hash is shifted by its own constant and XORed into the type seed; if
			// the mix comes out as zero, TYPE_HASH is stored instead to keep the sentinel free.
			h ^= (this.expr.hashCode() - 606070971);
			h ^= (this.name.hashCode() - 605825061);

			this.hash = ((h != 0) ? h : TYPE_HASH);
		}
		return this.hash; // "caching"
	}

// --- Schema query implementation ---

	public boolean schemaIsStruct() {
		return true;
	}

	public StructTraverser schemaStructTrav() {
		return new StructTraverser() {
			// Field indices follow the order the builder uses: 0 hands out the ValueExpr itself as
			// its traverser, 1 wraps the name in a string-valued simple traverser, and any other
			// index throws.
			public SchemaTraverser tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0: { //"expr", ValueExpr
						return getExpr();
					}
					case 1: { //"name", String
						return new SchemaTraverser() {
							public SimpleVal schemaSimpleTrav() {
								return SimpleVal.createString(getName());
							}
							public boolean schemaIsSimple() {
								return true;
							}
						};
					}
					default: {
						throw SchemaException.err();
					}
				}
			}
			// Neither field has a default value, so every index reports false.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

// --- Schema construction implementation ---

	public static class Constr {

	/**
	 * next counts the field constructors handed out so far; isDone is set once done succeeds, and
	 * dispose checks it.
	 */
	private int next = 0;
	private boolean isDone = false;

		private ValueExpr.Constr exprConstrOrNull = null;
		private ValueExpr exprVal;
		private SimpleConstr nameConstrOrNull = null;
		private String nameVal;

		private Constr() {
		}

		public UntypedConstr asUntyped() {
			return new StructConstr() {
				// Finishes the field opened by the previous nextFieldConstr call (index next - 1),
				// keeps its value and drops its sub-constructor. For example, after expr has been
				// opened next is 1, so case 0 disposes the ValueExpr builder; with next 0 nothing
				// is open.
				private void disposePrevious() {
					switch (next - 1) {
						case -1: {
							break; // nothing to do
						}
						case 0: { // "expr", ValueExpr
							SchemaException.errN(exprConstrOrNull);
							exprVal = exprConstrOrNull.dispose();
							exprConstrOrNull = null;
							break;
						}
						case 1: { // "name", String
							SchemaException.errN(nameConstrOrNull);
							nameVal = nameConstrOrNull.dispose().asString();
							nameConstrOrNull = null;
							break;
						}
						default: {
							throw SchemaException.err();
						}
					}
				}

				// Fields must be opened in order: the first call yields the expr builder, the
				// second the name builder, and a third throws. Each call first finalizes the
				// previous field, so the caller must finish filling one sub-constructor before
				// asking for the next.
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch (next++) {
						case 0: { // "expr", ValueExpr
							exprConstrOrNull = ValueExpr.constructor();
							return exprConstrOrNull.asUntyped();
						}
						case 1: { // "name", String
							nameConstrOrNull = SimpleConstr.create();
							return nameConstrOrNull;
						}
						default: {
							throw SchemaException.err();
						}
				}
				}

				// There are no optional fields, so this finalizes the pending field, advances next
				// and then always throws.
				public void skipNextOptField() {
					disposePrevious();
					switch (next++) {
						default: {
							throw SchemaException.err();
						}
					}
				}

				public void skipNextDefField() {
					throw SchemaException.err();
				}

				// Accepts only exactly two opened fields and one call; it finalizes the name
				// field, which no later nextFieldConstr would dispose.
				public void done() {
					SchemaException.ensure(!isDone);
					SchemaException.ensure(next == 2);
					disposePrevious();

					isDone = true;
				}
			};
		}

		/**
		 * Valid only after done; create checks again that both collected values are non-null.
		 */
		public ExprWithName dispose() {
			SchemaException.ensure(isDone);
			return ExprWithName.create(
				exprVal,
				nameVal);
		}
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
