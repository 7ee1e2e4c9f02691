/*
 * Holds one binary query expression: a left operand e1, a right operand e2, and a BinaryExprKind
 * saying how they combine. create and the copy-returning setters reject nulls, so every instance
 * has all three fields set. That lets hashCode and toString dereference them directly. Equality
 * and hashing combine the three fields, and schemaStructTrav exposes them by index 0, 1, 2. The
 * nested Constr rebuilds an instance by filling those fields strictly in that order, then calling
 * done and dispose.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
    An ODL-generated object.
*/
public class BinaryValueExpr extends SchemaTraverser implements ImmObject
{
    public final static Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public final static String TYPE_NAME = "BinaryValueExpr";

    /**
     * Seed for hashCode and the replacement used when the mixed hash comes out zero.
     */
    private final static int TYPE_HASH = 1132157925;
    /**
     * Lazily cached hash, where zero means not computed yet.
     */
    private int hash = 0;

    private final ValueExpr e1;
    private final ValueExpr e2;
    private final BinaryExprKind kind;

    private BinaryValueExpr(final ValueExpr e1,
                            final ValueExpr e2,
                            final BinaryExprKind kind)
    {
        this.e1 = e1;
        this.e2 = e2;
        this.kind = kind;
    }

    /**
     * The only public way to construct an instance. A null argument throws before the private
     * constructor runs.
     */
    public static BinaryValueExpr create(final ValueExpr e1,
                                         final ValueExpr e2,
                                         final BinaryExprKind kind)
    {
        SchemaException.ensure(e1 != null);
        SchemaException.ensure(e2 != null);
        SchemaException.ensure(kind != null);
        return new BinaryValueExpr(e1,e2,kind);
    }

    public ValueExpr getE1() {
        return this.e1;
    }

    public ValueExpr getE2() {
        return this.e2;
    }

    public BinaryExprKind getKind() {
        return this.kind;
    }

    /**
     * Returns a new instance with one field replaced and leaves this one untouched. The null check
     * keeps the all-fields-set invariant.
     */
    public BinaryValueExpr setE1(final ValueExpr e1) {
        SchemaException.ensure(e1 != null);
        return new BinaryValueExpr(e1, this.e2, this.kind);
    }

    public BinaryValueExpr setE2(final ValueExpr e2) {
        SchemaException.ensure(e2 != null);
        return new BinaryValueExpr(this.e1, e2, this.kind);
    }

    public BinaryValueExpr setKind(final BinaryExprKind kind) {
        SchemaException.ensure(kind != null);
        return new BinaryValueExpr(this.e1, this.e2, kind);
    }

    public boolean equals(final Object obj) {
        return obj instanceof BinaryValueExpr && eq((BinaryValueExpr) obj);
    }

    /**
     * Fields are compared in the order e1, e2, kind, and the first mismatch ends the check.
     * Operand order matters, so a-b and b-a are not equal.
     */
    public boolean eq(final BinaryValueExpr obj) {
        if(obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        return eqE1(this,obj)
            && eqE2(this,obj)
            && eqKind(this,obj);
    }

    /**
     * These helpers are null-tolerant, though create and the setters already keep every field
     * non-null.
     */
    private static boolean eqE1(final BinaryValueExpr o1, final BinaryValueExpr o2) {
        final ValueExpr f1 = o1.getE1();
        final ValueExpr f2 = o2.getE1();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqE2(final BinaryValueExpr o1, final BinaryValueExpr o2) {
        final ValueExpr f1 = o1.getE2();
        final ValueExpr f2 = o2.getE2();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqKind(final BinaryValueExpr o1, final BinaryValueExpr o2) {
        final BinaryExprKind f1 = o1.getKind();
        final BinaryExprKind f2 = o2.getKind();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    public String toString() {
        final StringBuffer out = new StringBuffer();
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

    /**
     * Each field's hash is offset by a different constant before XOR into TYPE_HASH. Without the
     * offsets, swapping e1 and e2 would give the same value. No field is null-checked here, which
     * relies on create's checks.
     */
    public int hashCode() {
        if(this.hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (this.e1.hashCode() - 1345880644);
            h = h ^ (this.e2.hashCode() - 1345880643);
            h = h ^ (this.kind.hashCode() - 605906716);
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

    public boolean schemaIsStruct() {
        return true;
    }

    /**
     * Field indexes are 0 for e1, 1 for e2 and 2 for kind, the same order as create's parameters
     * and the builder below. Any other index throws.
     */
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            public SchemaTraverser tryGetField(final int fieldIndex) {
                switch (fieldIndex) {
                    case 0: return getE1();
                    case 1: return getE2();
                    case 2: return getKind();
                    default: throw SchemaException.err();
                }
            }
            // No field has a default value, so all three are always reported as explicitly set.
            public boolean isDefault(final int fieldIndex) {
                return false;
            }
        };
    }

    /**
     * Builder that receives the three fields one at a time, in order, through asUntyped. Each
     * field gets its own sub-builder, which is finished when the next field starts or when done
     * runs.
     */
    public static class Constr {

        /**
         * Index of the next field to be built, from 0 to 3. isDone becomes true only after done
         * succeeds.
         */
        private int next = 0;
        private boolean isDone = false;

        private ValueExpr.Constr e1ConstrOrNull = null;
        private ValueExpr.Constr e2ConstrOrNull = null;
        private BinaryExprKind.Constr kindConstrOrNull = null;

        private ValueExpr e1Val;
        private ValueExpr e2Val;
        private BinaryExprKind kindVal;

        private Constr() { }

        public UntypedConstr asUntyped() {
            return new StructConstr() {

                // Finishes the sub-builder for field next-1, stores its value, and clears it. For
                // example, after the first nextFieldConstr next is 1, so the second call disposes
                // e1's builder. When next is 0 there is nothing to finish.
                private void disposePrevious() {
                    switch(Constr.this.next - 1) {
                        case -1: {
                            break;
                        }
                        case 0: {
                            SchemaException.errN(Constr.this.e1ConstrOrNull);
                            Constr.this.e1Val = Constr.this.e1ConstrOrNull.dispose();
                            Constr.this.e1ConstrOrNull = null;
                            break;
                        }
                        case 1: {
                            SchemaException.errN(Constr.this.e2ConstrOrNull);
                            Constr.this.e2Val = Constr.this.e2ConstrOrNull.dispose();
                            Constr.this.e2ConstrOrNull = null;
                            break;
                        }
                        case 2: {
                            SchemaException.errN(Constr.this.kindConstrOrNull);
                            Constr.this.kindVal = Constr.this.kindConstrOrNull.dispose();
                            Constr.this.kindConstrOrNull = null;
                            break;
                        }
                        default: throw SchemaException.err();
                    }
                }
                // Completes the previous field, then starts a builder for field next and advances.
                // A fourth call throws from the default branch.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch(Constr.this.next++) {
                        case 0: {
                            Constr.this.e1ConstrOrNull = ValueExpr.constructor();
                            return Constr.this.e1ConstrOrNull.asUntyped();
                        }
                        case 1: {
                            Constr.this.e2ConstrOrNull = ValueExpr.constructor();
                            return Constr.this.e2ConstrOrNull.asUntyped();
                        }
                        case 2: {
                            Constr.this.kindConstrOrNull = BinaryExprKind.constructor();
                            return Constr.this.kindConstrOrNull.asUntyped();
                        }
                        default: throw SchemaException.err();
                    }
                }
                // No field is optional, so this always throws, though only after disposing the
                // previous field and advancing next.
                public void skipNextOptField() {
                    disposePrevious();
                    switch(Constr.this.next++) {
                        default: throw SchemaException.err();
                    }
                }
                // No field has a default, so skipping one is always rejected.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
                // Requires all three fields to have been started and not already done. It then
                // finishes the kind builder, which nextFieldConstr never disposes.
                public void done() {
                    SchemaException.ensure(!Constr.this.isDone);
                    SchemaException.ensure(Constr.this.next == 3);
                    disposePrevious();
                    Constr.this.isDone = true;
                }
            };
        }

        /**
         * Only valid after done. It goes through create, so any field whose sub-builder produced
         * null is still rejected.
         */
        public BinaryValueExpr dispose() {
            SchemaException.ensure(this.isDone);
            return BinaryValueExpr.create(this.e1Val,
                                          this.e2Val,
                                          this.kindVal);
        }
    }

    public static final Constr constructor() {
        return new Constr();
    }
}
