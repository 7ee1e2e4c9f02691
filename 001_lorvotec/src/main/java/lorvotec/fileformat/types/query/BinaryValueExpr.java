/*
 * Holds a binary value expression as an immutable struct of two operand ValueExprs and a
 * BinaryExprKind operator. create and the set methods check each field for null, and each set
 * method returns a new instance with one field replaced, leaving the receiver unchanged. Equality
 * and hashing combine all three fields, and the struct traverser exposes them by index 0, 1, 2 to
 * generic schema code. Constr builds an instance field by field in that same order through nested
 * constructors, and its dispose yields the value only after done().
 */
package lorvotec.fileformat.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class BinaryValueExpr extends SchemaTraverser implements ImmObject {

	//
	//Schema meta-data
	//

	public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
	public static final String TYPE_NAME = "BinaryValueExpr";

	/**
	 * Starting value of hashCode, also used as its fallback when the combined hash is zero.
	 */
	private static final int TYPE_HASH = 1132157925;

	//
	//Type
	//

	private int hash = 0;

	//e1
	private final /*notnull*/ ValueExpr e1;

	//e2
	private final /*notnull*/ ValueExpr e2;

	//kind
	private final /*notnull*/ BinaryExprKind kind;

	private BinaryValueExpr(/*notnull*/ ValueExpr e1,
			/*notnull*/ ValueExpr e2,
			/*notnull*/ BinaryExprKind kind) {
		this.e1 = e1;
		this.e2 = e2;
		this.kind = kind;
	}

	//
	//Constructors
	//

	public static BinaryValueExpr create(
			/*notnull*/ ValueExpr e1,
			/*notnull*/ ValueExpr e2,
			/*notnull*/ BinaryExprKind kind) {
		SchemaException.ensure(e1 != null);
		SchemaException.ensure(e2 != null);
		SchemaException.ensure(kind != null);
		return new BinaryValueExpr(e1, e2, kind);
	}

	//
	//Methods
	//

	//e1
	public /*notnull*/ ValueExpr getE1() {
		return this.e1;
	}

	//e2
	public /*notnull*/ ValueExpr getE2() {
		return this.e2;
	}

	//kind
	public /*notnull*/ BinaryExprKind getKind() {
		return this.kind;
	}

	//e1 with
	public BinaryValueExpr setE1(/*notnull*/ ValueExpr e1) {
		SchemaException.ensure(e1 != null);
		return new BinaryValueExpr(e1, this.e2, this.kind);
	}

	//e2 with
	public BinaryValueExpr setE2(/*notnull*/ ValueExpr e2) {
		SchemaException.ensure(e2 != null);
		return new BinaryValueExpr(this.e1, e2, this.kind);
	}

	//kind with
	public BinaryValueExpr setKind(/*notnull*/ BinaryExprKind kind) {
		SchemaException.ensure(kind != null);
		return new BinaryValueExpr(this.e1, this.e2, kind);
	}

	//boilerplate

	public boolean equals(Object /*nullable*/ obj) {
		return  obj instanceof BinaryValueExpr &&
				this.eq((BinaryValueExpr)obj);
	}

	public boolean eq(BinaryValueExpr /*nullable*/ obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}

		// Compares the fields in declaration order; each helper delegates to the field type's eq
		// rather than equals.
		return 	eqE1(this, obj)			&&
				eqE2(this, obj)			&&
				eqKind(this, obj);
	}

	private static boolean eqE1(
			BinaryValueExpr /*notnull*/ o1,
			BinaryValueExpr /*notnull*/ o2) {
		ValueExpr /*nullable*/ f1 = o1.getE1();
		ValueExpr /*nullable*/ f2 = o2.getE1();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqE2(
			BinaryValueExpr /*notnull*/ o1,
			BinaryValueExpr /*notnull*/ o2) {
		ValueExpr /*nullable*/ f1 = o1.getE2();
		ValueExpr /*nullable*/ f2 = o2.getE2();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	private static boolean eqKind(
			BinaryValueExpr /*notnull*/ o1,
			BinaryValueExpr /*notnull*/ o2) {
		BinaryExprKind /*nullable*/ f1 = o1.getKind();
		BinaryExprKind /*nullable*/ f2 = o2.getKind();
		return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
	}

	public String /*notnull*/ toString() {
		StringBuffer out = new StringBuffer();

		out.append("{");
		out.append("e1=");
		out.append(this.getE1());
		out.append(", ");
		out.append("e2=");
		out.append(this.getE2());
		out.append(", ");
		out.append("kind=");
		out.append(this.getKind());
		out.append("}");

		return out.toString();
	}

	public int hashCode() {
		if (this.hash == 0) {
			int h = TYPE_HASH;
			// Each field's hash is offset by its own constant before the XOR, so equal hashes in
			// e1 and e2 do not cancel each other out.
			h ^= this.e1.hashCode() - 1345880644; //field "e1"
			h ^= this.e2.hashCode() - 1345880643; //field "e2"
			h ^= this.kind.hashCode() - 605906716; //field "kind"
			// Zero marks the cache as empty, so a zero result is replaced by TYPE_HASH.
			this.hash = h == 0 ? TYPE_HASH : h;
		}
		return this.hash;
	}

	//
	//Schema traversal
	//

	//struct.
	public boolean schemaIsStruct() { return true; }
	public StructTraverser /*notnull*/ schemaStructTrav() {
		return new StructTraverser() {
			// Field indexes follow the builder's order: 0 is e1, 1 is e2, 2 is kind; any other
			// index fails.
			public SchemaTraverser /*nullable*/ tryGetField(int fieldIndex) {
				switch (fieldIndex) {
					case 0: return getE1();
					case 1: return getE2();
					case 2: return getKind();
					default: throw SchemaException.err();
				}
			}
			// No field has a default, so no field is ever reported as holding one.
			public boolean isDefault(int fieldIndex) {
				return false;
			}
		};
	}

	//
	//Constructor / Builder of BinaryValueExpr objects.
	//

	public static class Constr {
		private Constr() {}

		public UntypedConstr /*notnull*/ asUntyped() {
			return new StructConstr() {
				public UntypedConstr /*notnull*/ nextFieldConstr() {
					// Before field next is started, the previous field's nested constructor is
					// disposed into its value, so each field must be fully built before the next
					// one is requested.
					disposePrevious();
					switch (next++) {
						case 0: {
							e1ConstrOrNull = ValueExpr.constructor();
							return e1ConstrOrNull.asUntyped();
						}
						case 1: {
							e2ConstrOrNull = ValueExpr.constructor();
							return e2ConstrOrNull.asUntyped();
						}
						case 2: {
							kindConstrOrNull = BinaryExprKind.constructor();
							return kindConstrOrNull.asUntyped();
						}
						default: throw SchemaException.err();
					}
				}

				//no field is optional
				public void skipNextOptField() {
					disposePrevious();
					// next is still advanced, but every index reaches the default branch because
					// no field is optional.
					switch (next++) {
						default: throw SchemaException.err();
					}
				}

				//no field has a default
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				public void done() {
					SchemaException.ensure(!isDone);
					// All three fields must have been started. The last one, kind, is still
					// pending, so disposePrevious stores it here.
					SchemaException.ensure(next == 3);

					disposePrevious();
					isDone = true;
				}

				//stores the value of the field constructed last
				private void disposePrevious() {
					// next-1 is the field started last; -1 means nothing has been started yet, as
					// on the first nextFieldConstr call.
					switch (next-1) {
						case -1:
							break;
						case 0: {
							SchemaException.errN(e1ConstrOrNull); //field "e1"
							e1Val = e1ConstrOrNull.dispose();
							e1ConstrOrNull = null;
							break;
						}
						case 1: {
							SchemaException.errN(e2ConstrOrNull); //field "e2"
							e2Val = e2ConstrOrNull.dispose();
							e2ConstrOrNull = null;
							break;
						}
						case 2: {
							SchemaException.errN(kindConstrOrNull); //field "kind"
							kindVal = kindConstrOrNull.dispose();
							kindConstrOrNull = null;
							break;
						}
						default: throw SchemaException.err();
					}
				}
			};
		}

		public BinaryValueExpr /*notnull*/ dispose() {
			// Requires done(); create then applies its null checks again to the three stored
			// values.
			SchemaException.ensure(isDone);
			return BinaryValueExpr.create(e1Val, e2Val, kindVal);
		}

		//
		//Builder state
		//

		private int next = 0;
		private boolean isDone = false;

		//e1
		private ValueExpr.Constr /*nullable*/ e1ConstrOrNull = null;
		private ValueExpr /*notnull*/ e1Val;

		//e2
		private ValueExpr.Constr /*nullable*/ e2ConstrOrNull = null;
		private ValueExpr /*notnull*/ e2Val;

		//kind
		private BinaryExprKind.Constr /*nullable*/ kindConstrOrNull = null;
		private BinaryExprKind /*notnull*/ kindVal;
	}

	public static final Constr constructor() {
		return new Constr();
	}
}
