/*
 * Wraps one non-null OrderedForExpr in an immutable single-field struct value. create and setExpr
 * reject a null expression, and equality delegates to the expression's eq. The hash is computed on
 * first use and then cached. The schema traverser exposes the expression as field 0. The nested
 * Constr builds an instance and only produces it after exactly one field has been started and done
 * has been called.
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSQueryBaseRef extends SchemaTraverser implements ImmObject {
		
	public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
	public static final String TYPE_NAME = "RSQueryBaseRef";
	
	private static final int TYPE_HASH = -108589317;
	
	/**
	 * Cached hash, where 0 means not yet computed; hashCode therefore never stores 0.
	 */
	private int hash = 0;
	
	private final OrderedForExpr expr;
	
	private RSQueryBaseRef(
		OrderedForExpr expr
	) {
		this.expr = expr;
	}

	public static RSQueryBaseRef create(
		OrderedForExpr expr
	) {
		SchemaException.ensure(expr != null);
		return new RSQueryBaseRef(
			expr
		);
	}

	public OrderedForExpr getExpr() { return expr; }
	/**
	 * Returns a new instance; the receiver keeps its old expression.
	 */
	public RSQueryBaseRef setExpr(OrderedForExpr expr) {
		SchemaException.ensure(expr != null);
		return new RSQueryBaseRef(expr);
	}

	public boolean equals(Object obj) {
		return
			(obj instanceof RSQueryBaseRef) &&
			eq((RSQueryBaseRef) obj);
	}
	public boolean eq(RSQueryBaseRef obj) {
		if(obj == null) return false;
		if(this == obj) return true;
		return
			eqExpr(this, obj);
	}
	/**
	 * Null-aware comparison: both null counts as equal, only one null as unequal, and otherwise
	 * OrderedForExpr.eq decides.
	 */
	private static boolean eqExpr(RSQueryBaseRef o1, RSQueryBaseRef o2) {
		OrderedForExpr f1 = o1.getExpr();
		OrderedForExpr f2 = o2.getExpr();
		return (
			f1 == null
			? f2 == null
			: f2 != null && f1.eq(f2)
		);
	}

	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("expr="); out.append(getExpr()); 
		out.append("}");
		return out.toString();
	}
	
	public int hashCode() {
		if(hash == 0) {
			int h = TYPE_HASH;
			h ^= expr.hashCode() - 606070971;
			// If the mix comes out as 0, TYPE_HASH is stored instead, so the cached value is not
			// recomputed on every call.
			hash = h == 0 ? TYPE_HASH : h;
		}
		return hash;
	}
	
	public boolean schemaIsStruct() { return true; }
	
	public StructTraverser schemaStructTrav() { 
		return
			new StructTraverser() {
				// Field 0 is the only field; any other index throws.
				public SchemaTraverser tryGetField(int fieldIndex) {
					switch(fieldIndex) {
						case 0: return getExpr();
						default: throw SchemaException.err();
					}
				}
				public boolean isDefault(int fieldIndex) {
					return false;
				}
			};
	}

	public static class Constr {
		/**
		 * Count of fields started so far; disposePrevious uses next - 1 to find the field whose
		 * builder is still open.
		 */
		private int next = 0;
		private boolean isDone = false;
		private OrderedForExpr.Constr exprConstrOrNull = null;
		private OrderedForExpr exprVal;

		private Constr() {}
		public UntypedConstr asUntyped() {
			return new StructConstr() {
				private void disposePrevious() {
					// A value of -1 means no field has started yet. A value of 0 means the
					// expression builder is open, and its result is moved into exprVal.
					switch(next-1) {
						case -1: break;
						case 0: {
							SchemaException.errN(exprConstrOrNull);
							exprVal = exprConstrOrNull.dispose();
							exprConstrOrNull = null;
							break;
						}
						default: throw SchemaException.err(); 
					}
				}
				public UntypedConstr nextFieldConstr() {
					disposePrevious();
					switch(next++) {
						case 0: {
							exprConstrOrNull = OrderedForExpr.constructor();
							return exprConstrOrNull.asUntyped();
						}
						default: throw SchemaException.err();
					}
				}
				// The struct has no optional fields, so this closes the open field and then throws
				// for every index.
				public void skipNextOptField() {
					disposePrevious();
					switch(next++) {
						default: throw SchemaException.err();
					}
				}
				public void skipNextDefField() {
					throw SchemaException.err();
				}
				public void done() {
					SchemaException.ensure(!isDone);
					// Exactly one field must have been started before the build can finish.
					SchemaException.ensure(next == 1);
					disposePrevious();
					isDone = true;
				}
			};
		}
		public
			RSQueryBaseRef
		dispose() {
			// create checks again that the built expression is not null.
			SchemaException.ensure(isDone);
			return RSQueryBaseRef.create(
				exprVal
			);
		}
	}
	public static final Constr constructor() {
		return new Constr();
	}
}
