/*
 * Holds an immutable record of five required parts, two ValueExpr values, a ForExprVal, a
 * CmpExprKind and a CmpManyKind, which can be built directly through create or step by step
 * through the nested Constr builder. Every path to an instance runs through create or a setter, so
 * no field is ever null, and setters return a new object instead of changing this one. equals, eq
 * and hashCode compare and hash all five fields by value, and the hash is cached after first use.
 * Field positions 0 to 4 (valueExpr, iter, expr, cmpKind, kind) are shared by the struct traverser
 * and the builder, and the builder must receive exactly five nextFieldConstr calls, then done,
 * then dispose.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class CmpManyWithRefExpr extends SchemaTraverser implements ImmObject {
	
	
    /** Schema this type belongs to. */
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;

    /** Name of this type. */
    public static final String TYPE_NAME = "CmpManyWithRefExpr";

    // Hash to distinguish types with the same name.
    private static final int TYPE_HASH = 130727837;

    /** Hash code. */
    private int hash = 0;

    /** Fields. */
    private final ValueExpr valueExpr;
    private final ForExprVal iter;
    private final ValueExpr expr;
    private final CmpExprKind cmpKind;
    private final CmpManyKind kind;

    // Constructs value.
    // Assumes all argument fields are NOT null.
    private CmpManyWithRefExpr(
         ValueExpr valueExpr,
         ForExprVal iter,
         ValueExpr expr,
         CmpExprKind cmpKind,
         CmpManyKind kind
    ) {
         // No null checks here because create checks all five arguments, and each setter checks
         // its one new argument while copying the others from an instance that already passed the
         // checks.
         this.valueExpr = valueExpr;
         this.iter = iter;
         this.expr = expr;
         this.cmpKind = cmpKind;
         this.kind = kind;
    }

    /** 
     * Creates new CmpManyWithRefExpr.
     * @param valueExpr value expression, must NOT be null.
     * @param iter for-expression index expression, must NOT be null.
     * @param expr expression, must NOT be null.
     * @param cmpKind comparison kind, must NOT be null.
     * @param kind kind, must NOT be null.
     * @return new CmpManyWithRefExpr.
     */
    public static CmpManyWithRefExpr create(
         ValueExpr valueExpr,
         ForExprVal iter,
         ValueExpr expr,
         CmpExprKind cmpKind,
         CmpManyKind kind
    ) {
         // Check fields are not null.
         SchemaException.ensure(valueExpr != null);
         SchemaException.ensure(iter != null);
         SchemaException.ensure(expr != null);
         SchemaException.ensure(cmpKind != null);
         SchemaException.ensure(kind != null);
         // The checks run before the private constructor, so a half-filled object is never built
         // from a null argument.
         return new CmpManyWithRefExpr(valueExpr, iter, expr, cmpKind, kind);
    }

    /** Returns value expression. */
    public ValueExpr getValueExpr() {
         return valueExpr;
    }

    /** Returns for-expression index expression. */
    public ForExprVal getIter() {
         return iter;
    }

    /** Returns expression. */
    public ValueExpr getExpr() {
         return expr;
    }

    /** Returns comparison kind. */
    public CmpExprKind getCmpKind() {
         return cmpKind;
    }

    /** Returns kind. */
    public CmpManyKind getKind() {
         return kind;
    }

    /** Returns new CmpManyWithRefExpr with given valueExpr field. */
    public CmpManyWithRefExpr setValueExpr(ValueExpr valueExpr) {
         // Check valueExpr is not null.
         SchemaException.ensure(valueExpr != null);
         // The other four fields are passed by reference from this instance, which stays
         // unchanged; the same pattern holds for every setter below.
         return new CmpManyWithRefExpr(valueExpr, this.iter, this.expr, this.cmpKind, this.kind);
    }

    /** Returns new CmpManyWithRefExpr with given iter field. */
    public CmpManyWithRefExpr setIter(ForExprVal iter) {
         // Check iter is not null.
         SchemaException.ensure(iter != null);
         return new CmpManyWithRefExpr(this.valueExpr, iter, this.expr, this.cmpKind, this.kind);
    }

    /** Returns new CmpManyWithRefExpr with given expr field. */
    public CmpManyWithRefExpr setExpr(ValueExpr expr) {
         // Check expr is not null.
         SchemaException.ensure(expr != null);
         return new CmpManyWithRefExpr(this.valueExpr, this.iter, expr, this.cmpKind, this.kind);
    }

    /** Returns new CmpManyWithRefExpr with given cmpKind field. */
    public CmpManyWithRefExpr setCmpKind(CmpExprKind cmpKind) {
         // Check cmpKind is not null.
         SchemaException.ensure(cmpKind != null);
         return new CmpManyWithRefExpr(this.valueExpr, this.iter, this.expr, cmpKind, this.kind);
    }

    /** Returns new CmpManyWithRefExpr with given kind field. */
    public CmpManyWithRefExpr setKind(CmpManyKind kind) {
         // Check kind is not null.
         SchemaException.ensure(kind != null);
         return new CmpManyWithRefExpr(this.valueExpr, this.iter, this.expr, this.cmpKind, kind);
    }

    /** Compares (deep) equality with obj. */
    @Override
    public boolean equals(Object obj) {
         boolean res = false;
         // instanceof is false for null, so equals(null) returns false without reaching eq.
         if (obj instanceof CmpManyWithRefExpr) {
              res = eq((CmpManyWithRefExpr)obj);
         }
         return res;
    }

    /** Compares (deep) equality with obj. */
    public boolean eq(CmpManyWithRefExpr obj) {
         // Check this and object are the same.
         if (obj == null) return false;
         else if (this == obj) return true;
         else return eqValueExpr(this, obj) && eqIter(this, obj) && eqExpr(this, obj) && eqCmpKind(this, obj) && eqKind(this, obj);
    }

    /**
     * The null branches in these helpers never trigger for instances of this class, since create
     * and the setters reject null; for non-null fields the result is the field type's own eq.
     */
    private static boolean eqValueExpr(CmpManyWithRefExpr o1, CmpManyWithRefExpr o2) {
         ValueExpr f1 = o1.getValueExpr();
         ValueExpr f2 = o2.getValueExpr();
         if (f1 == null) {
              return f2 == null;
         }
         else {
              return f2 != null && f1.eq(f2);
         }
    }
    private static boolean eqIter(CmpManyWithRefExpr o1, CmpManyWithRefExpr o2) {
         ForExprVal f1 = o1.getIter();
         ForExprVal f2 = o2.getIter();
         if (f1 == null) {
              return f2 == null;
         }
         else {
              return f2 != null && f1.eq(f2);
         }
    }
    private static boolean eqExpr(CmpManyWithRefExpr o1, CmpManyWithRefExpr o2) {
         ValueExpr f1 = o1.getExpr();
         ValueExpr f2 = o2.getExpr();
         if (f1 == null) {
              return f2 == null;
         }
         else {
              return f2 != null && f1.eq(f2);
         }
    }
    private static boolean eqCmpKind(CmpManyWithRefExpr o1, CmpManyWithRefExpr o2) {
         CmpExprKind f1 = o1.getCmpKind();
         CmpExprKind f2 = o2.getCmpKind();
         if (f1 == null) {
              return f2 == null;
         }
         else {
              return f2 != null && f1.eq(f2);
         }
    }
    private static boolean eqKind(CmpManyWithRefExpr o1, CmpManyWithRefExpr o2) {
         CmpManyKind f1 = o1.getKind();
         CmpManyKind f2 = o2.getKind();
         if (f1 == null) {
              return f2 == null;
         }
         else {
              return f2 != null && f1.eq(f2);
         }
    }

    /** Returns string representation. */
    public String toString() {
         // Produces text such as {valueExpr=A, iter=B, expr=C, cmpKind=D, kind=E}, where each part
         // is that field's own toString.
         StringBuffer out = new StringBuffer();
         out.append("{");

         out.append("valueExpr=");
         out.append(getValueExpr());
         out.append(", ");

         out.append("iter=");
         out.append(getIter());
         out.append(", ");

         out.append("expr=");
         out.append(getExpr());
         out.append(", ");

         out.append("cmpKind=");
         out.append(getCmpKind());
         out.append(", ");

         out.append("kind=");
         out.append(getKind());
         out.append("}");
         return out.toString();
    }

    /**
     * Gets value hash code.
     */
    @Override
    public int hashCode() {
        // Zero marks the hash as not yet computed. Each field hash is shifted by its own constant
        // before the XOR, so the two ValueExpr fields holding swapped values usually hash
        // differently. If the result comes out as 0, TYPE_HASH (130727837) is stored instead, so
        // the cache still counts as filled and the work is not repeated.
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= valueExpr.hashCode() - 2419786;
            h ^= iter.hashCode() - 605955992;
            h ^= expr.hashCode() - 606070971;
            h ^= cmpKind.hashCode() - 1508770134;
            h ^= kind.hashCode() - 605906716;
            hash = h != 0 ? h : TYPE_HASH;
        }
        return hash;
    }

    @Override
    public boolean schemaIsStruct() {
        // Marks this value as a struct, whose fields are reached through schemaStructTrav below.
        return true;
    }

    @Override
    public StructTraverser schemaStructTrav() {
         return new StructTraverser() {
			@Override
			public SchemaTraverser tryGetField(int fieldIndex) {
        		// Indices follow the same order as the builder's nextFieldConstr calls; any index
        		// outside 0 to 4 throws.
        		switch (fieldIndex) {
				case 0: return getValueExpr();
				case 1: return getIter();
				case 2: return getExpr();
				case 3: return getCmpKind();
				case 4: return getKind();
        		default: throw SchemaException.err();
        		}
			}

			@Override
			public boolean isDefault(int fieldIndex) {
				// No field has a default, which matches skipNextDefField always throwing in the
				// builder.
				return false;
			}
        };
    }

    public static final Constr constructor() {
        return new Constr();
    }

    // Constructor.
    public static class Constr {
        /**
         * next counts how many fields have been started; isDone turns true once done succeeds and
         * is what dispose checks.
         */
        private int next = 0;
        private boolean isDone = false;
        /**
         * Each sub-builder field is non-null only while its field is being filled; disposePrevious
         * turns it into the matching Val field and clears it.
         */
        private ValueExpr.Constr valueExprConstrOrNull = null;
        private ForExprVal.Constr iterConstrOrNull = null;
        private ValueExpr.Constr exprConstrOrNull = null;
        private CmpExprKind.Constr cmpKindConstrOrNull = null;
        private CmpManyKind.Constr kindConstrOrNull = null;
        private ValueExpr valueExprVal;
        private ForExprVal iterVal;
        private ValueExpr exprVal;
        private CmpExprKind cmpKindVal;
        private CmpManyKind kindVal;

        private Constr() {}

        /** Returns untyped representation. */
        public UntypedConstr asUntyped() {
            // Every call returns a new StructConstr, but all of them read and write the same next,
            // isDone and field state of this Constr.
            return new StructConstr() {
                private void disposePrevious() {
                    // next-1 is the index of the field started last, and -1 means none has
                    // started. Example: after the second nextFieldConstr, next is 2, so case 1
                    // takes the iter sub-builder's result into iterVal.
                    switch (next-1) {
                    case  -1: break; 
                      case  0: SchemaException.errN(valueExprConstrOrNull);
                               valueExprVal = valueExprConstrOrNull.dispose();
                               valueExprConstrOrNull = null;
                               break; 
                      case  1: SchemaException.errN(iterConstrOrNull);
                               iterVal = iterConstrOrNull.dispose();
                               iterConstrOrNull = null;
                               break; 
                      case  2: SchemaException.errN(exprConstrOrNull);
                               exprVal = exprConstrOrNull.dispose();
                               exprConstrOrNull = null;
                               break; 
                      case  3: SchemaException.errN(cmpKindConstrOrNull);
                               cmpKindVal = cmpKindConstrOrNull.dispose();
                               cmpKindConstrOrNull = null;
                               break; 
                      case  4: SchemaException.errN(kindConstrOrNull);
                               kindVal = kindConstrOrNull.dispose();
                               kindConstrOrNull = null;
                               break; 
                    default: throw SchemaException.err();
                    }
                }

				@Override
				public UntypedConstr nextFieldConstr() {
					// disposePrevious must come before next++ so it finishes the field selected by
					// the old count.
					disposePrevious();
					switch (next++) {
					case  0: valueExprConstrOrNull = ValueExpr.constructor();
					         return valueExprConstrOrNull.asUntyped();
					case  1: iterConstrOrNull = ForExprVal.constructor();
					         return iterConstrOrNull.asUntyped();
					case  2: exprConstrOrNull = ValueExpr.constructor();
					         return exprConstrOrNull.asUntyped();
					case  3: cmpKindConstrOrNull = CmpExprKind.constructor();
					         return cmpKindConstrOrNull.asUntyped();
					case  4: kindConstrOrNull = CmpManyKind.constructor();
					         return kindConstrOrNull.asUntyped();
					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextOptField() {
					disposePrevious();
					// There are no optional fields, so this always throws, though only after
					// finishing the previous field and advancing next.
					switch (next++) {
					default: throw SchemaException.err();
					}
				}

				@Override
				public void skipNextDefField() {
					throw SchemaException.err();
				}

				@Override
				public void done() {
					// done is valid once only, and only after all five fields were started; it
					// then finishes the fifth field, kind, which no later nextFieldConstr would
					// have done.
					SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 5);
                    disposePrevious();
                    isDone = true;
				}
            };
        }

        /** Returns created value. Requires done() called before. */
        public CmpManyWithRefExpr dispose() {
            // Values go back through create, so the null checks apply again; calling dispose twice
            // gives two separate but equal objects.
            SchemaException.ensure(isDone);
		    return CmpManyWithRefExpr.create(valueExprVal, iterVal, exprVal, cmpKindVal, kindVal);
        }
    }
}
