/*
 * Holds an immutable five-part comparison node: a value expression, a ForExpr iterator, a second
 * value expression, a CmpExprKind operator and a CmpManyKind quantifier (all or any). create and
 * each setter reject null parts, and setters return a fresh node instead of changing this one.
 * Equality, hashing, toString and the struct traverser all walk the parts in the same order:
 * valueExpr, iter, expr, cmpKind, kind. Constr fills the fields in that same order. The hash is
 * computed on first use and cached in the node.
 */
package lorvotec.odl.intf.types.query;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class CmpManyExpr extends SchemaTraverser implements ImmObject {
    
    public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
    public static final String TYPE_NAME = "CmpManyExpr";
    private static final int TYPE_HASH = -444148678;
    
    /**
     * Cached hash code; 0 means not yet computed, which is why hashCode never stores 0.
     */
    private int hash;
    
    private final ValueExpr valueExpr;
    private final CmpManyKind kind;
    private final CmpExprKind cmpKind;
    private final ForExpr iter;
    private final ValueExpr expr;
    
    private CmpManyExpr(ValueExpr valueExpr, ForExpr iter, ValueExpr expr, CmpExprKind cmpKind, CmpManyKind kind) {
        hash = 0;
        this.valueExpr = valueExpr;
        this.iter = iter;
        this.expr = expr;
        this.cmpKind = cmpKind;
        this.kind = kind;
    }
    /**
     * Each of the five parts must be non-null; the checks run in parameter order, so the first
     * null part is the one that fails.
     */
    public static CmpManyExpr create(ValueExpr valueExpr, ForExpr iter, ValueExpr expr, CmpExprKind cmpKind, CmpManyKind kind){
        SchemaException.ensure(valueExpr != null);
        SchemaException.ensure(iter != null);
        SchemaException.ensure(expr != null);
        SchemaException.ensure(cmpKind != null);
        SchemaException.ensure(kind != null);
        return new CmpManyExpr(valueExpr, iter, expr, cmpKind, kind);
    }
    
    public ValueExpr getValueExpr(){
        return this.valueExpr;
    }
    public ForExpr getIter(){
        return this.iter;
    }
    public ValueExpr getExpr(){
        return this.expr;
    }
    public CmpExprKind getCmpKind(){
        return this.cmpKind;
    }
    public CmpManyKind getKind(){
        return this.kind;
    }
    /**
     * Returns a new node with only valueExpr replaced and the other four parts shared; the new
     * node starts with hash reset to 0, so it computes its own hash.
     */
    public CmpManyExpr setValueExpr(ValueExpr valueExpr){
        SchemaException.ensure(valueExpr != null);
        return new CmpManyExpr(valueExpr, iter, expr, cmpKind, kind);
    }
    public CmpManyExpr setIter(ForExpr iter){
        SchemaException.ensure(iter != null);
        return new CmpManyExpr(valueExpr, iter, expr, cmpKind, kind);
    }
    public CmpManyExpr setExpr(ValueExpr expr){
        SchemaException.ensure(expr != null);
        return new CmpManyExpr(valueExpr, iter, expr, cmpKind, kind);
    }
    public CmpManyExpr setCmpKind(CmpExprKind cmpKind){
        SchemaException.ensure(cmpKind != null);
        return new CmpManyExpr(valueExpr, iter, expr, cmpKind, kind);
    }
    public CmpManyExpr setKind(CmpManyKind kind){
        SchemaException.ensure(kind != null);
        return new CmpManyExpr(valueExpr, iter, expr, cmpKind, kind);
    }
    public boolean equals(Object obj){
        return obj instanceof CmpManyExpr && eq((CmpManyExpr)obj);
    }
    /**
     * The reference check lets a node equal itself without walking its parts; otherwise the parts
     * are compared in order and the first mismatch stops the walk.
     */
    public boolean eq(CmpManyExpr obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        }
    
        return eqValueExpr(this, obj)
            && eqIter(this, obj)
            && eqExpr(this, obj)
            && eqCmpKind(this, obj)
            && eqKind(this, obj);
    
    }
    /**
     * Treats two null parts as equal and a single null part as unequal, then defers to the part's
     * own eq; the other eq helpers below follow the same pattern.
     */
    private static boolean eqValueExpr(CmpManyExpr o1, CmpManyExpr o2) {
        ValueExpr f1 = o1.getValueExpr();
        ValueExpr f2 = o2.getValueExpr();
        return f1 == null
            ?   f2 == null
            : (f2 != null
                && f1.eq(f2));
    }
    private static boolean eqIter(CmpManyExpr o1, CmpManyExpr o2) {
        ForExpr f1 = o1.getIter();
        ForExpr f2 = o2.getIter();
        return f1 == null
            ?   f2 == null
            : (f2 != null
                && f1.eq(f2));
    }
    private static boolean eqExpr(CmpManyExpr o1, CmpManyExpr o2) {
        ValueExpr f1 = o1.getExpr();
        ValueExpr f2 = o2.getExpr();
        return f1 == null
            ?   f2 == null
            : (f2 != null
                && f1.eq(f2));
    }
    private static boolean eqCmpKind(CmpManyExpr o1, CmpManyExpr o2) {
        CmpExprKind f1 = o1.getCmpKind();
        CmpExprKind f2 = o2.getCmpKind();
        return f1 == null
            ?   f2 == null
            : (f2 != null
                && f1.eq(f2));
    }
    private static boolean eqKind(CmpManyExpr o1, CmpManyExpr o2) {
        CmpManyKind f1 = o1.getKind();
        CmpManyKind f2 = o2.getKind();
        return f1 == null
            ?   f2 == null
            : (f2 != null
                && f1.eq(f2));
    }
    /**
     * Produces text such as {valueExpr=..., iter=..., expr=..., cmpKind=gt, kind=any}, using each
     * part's own toString.
     */
    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("valueExpr");
        out.append("=");
        out.append(getValueExpr());
        out.append(", ");
        out.append("iter");
        out.append("=");
        out.append(getIter());
        out.append(", ");
        out.append("expr");
        out.append("=");
        out.append(getExpr());
        out.append(", ");
        out.append("cmpKind");
        out.append("=");
        out.append(getCmpKind());
        out.append(", ");
        out.append("kind");
        out.append("=");
        out.append(getKind());
        out.append("}");
        return out.toString();
    }
    /**
     * XORs each part's hash, offset by a per-field constant, into TYPE_HASH, so swapping valueExpr
     * and expr normally changes the result; a computed 0 is replaced by TYPE_HASH so the cache
     * check above still works.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= valueExpr.hashCode() - 0x24ec4a;
            h ^= iter.hashCode() - 0x241e2798;
            h ^= expr.hashCode() - 0x241fe8bb;
            h ^= cmpKind.hashCode() - 0x59ee0156;
            h ^= kind.hashCode() - 0x241d671c;
            hash = h != 0 ? h : TYPE_HASH;
        }
        return hash;
    }
    
    public boolean schemaIsStruct() {
        return true;
    }
    public StructTraverser schemaStructTrav() {
        return new StructTraverser() {
            // Every field is required, so none is reported as holding a default.
            public boolean isDefault(int i) {
                return false;
            }
            // Field indexes follow the schema order 0 valueExpr, 1 iter, 2 expr, 3 cmpKind, 4
            // kind; any other index throws.
            public SchemaTraverser tryGetField(int i) {
                switch(i) {
                case 0:
                    return getValueExpr();
                case 1:
                    return getIter();
                case 2:
                    return getExpr();
                case 3:
                    return getCmpKind();
                case 4:
                    return getKind();
                }
                throw SchemaException.err();
            }
        };
    }
    
    /**
     * Builds a node field by field. next counts how many field builders have been handed out. Each
     * ...ConstrOrNull slot holds the builder of the field still being filled, and the ...Val
     * fields collect finished parts.
     */
    public static class Constr {
        private int next = 0;
        private boolean isDone = false;
        private ValueExpr.Constr valueExprConstrOrNull = null;
        private ForExpr.Constr iterConstrOrNull = null;
        private ValueExpr.Constr exprConstrOrNull = null;
        private CmpExprKind.Constr cmpKindConstrOrNull = null;
        private CmpManyKind.Constr kindConstrOrNull = null;
        private ValueExpr valueExprVal;
        private ForExpr iterVal;
        private ValueExpr exprVal;
        private CmpExprKind cmpKindVal;
        private CmpManyKind kindVal;
        private Constr() {
        }
        public UntypedConstr asUntyped(){
            return new StructConstr() {
                // Closes the builder of field next - 1 and moves its result into the matching
                // value field; with next at 0 nothing is open yet. For example, the third
                // nextFieldConstr call sees next = 2, so this disposes the iter builder (index 1)
                // before expr's builder is created.
                private void disposePrevious(){
                    switch (next - 1) {
                    case -1:
                        break;
                    case 0:
                        SchemaException.errN(valueExprConstrOrNull);
                        valueExprVal = valueExprConstrOrNull.dispose();
                        valueExprConstrOrNull = null;
                        break;
                    case 1:
                        SchemaException.errN(iterConstrOrNull);
                        iterVal = iterConstrOrNull.dispose();
                        iterConstrOrNull = null;
                        break;
                    case 2:
                        SchemaException.errN(exprConstrOrNull);
                        exprVal = exprConstrOrNull.dispose();
                        exprConstrOrNull = null;
                        break;
                    case 3:
                        SchemaException.errN(cmpKindConstrOrNull);
                        cmpKindVal = cmpKindConstrOrNull.dispose();
                        cmpKindConstrOrNull = null;
                        break;
                    case 4:
                        SchemaException.errN(kindConstrOrNull);
                        kindVal = kindConstrOrNull.dispose();
                        kindConstrOrNull = null;
                        break;
                    default:
                        throw SchemaException.err();
                    }
                }
                // The previous field's builder is finished before the next one is made, so a
                // caller must complete each field's input before asking for the following field.
                public UntypedConstr nextFieldConstr() {
                    disposePrevious();
                    switch (next++) {
                    case 0:
                        valueExprConstrOrNull = ValueExpr.constructor();
                        return valueExprConstrOrNull.asUntyped();
                    case 1:
                        iterConstrOrNull = ForExpr.constructor();
                        return iterConstrOrNull.asUntyped();
                    case 2:
                        exprConstrOrNull = ValueExpr.constructor();
                        return exprConstrOrNull.asUntyped();
                    case 3:
                        cmpKindConstrOrNull = CmpExprKind.constructor();
                        return cmpKindConstrOrNull.asUntyped();
                    case 4:
                        kindConstrOrNull = CmpManyKind.constructor();
                        return kindConstrOrNull.asUntyped();
                    }
                    throw SchemaException.err();
                }
                // Requires all five fields to have been opened (next == 5) and closes the kind
                // builder, which no later nextFieldConstr call would dispose; a second call fails
                // on isDone.
                public void done() {
                    SchemaException.ensure(!isDone);
                    SchemaException.ensure(next == 5);
                    disposePrevious();
                    isDone = true;
                }
                // No field of this struct is optional, so after the previous field is closed the
                // empty switch falls through to the throw for every index.
                public void skipNextOptField() {
                    disposePrevious();
                    switch (next++) {
                    }
                    throw SchemaException.err();
                }
                // No field has a default, so skipping one is always an error.
                public void skipNextDefField() {
                    throw SchemaException.err();
                }
            };
        }
        /**
         * Valid only after done; create then checks again that every collected part is non-null.
         */
        public CmpManyExpr dispose(){
            SchemaException.ensure(isDone);
            return (CmpManyExpr.create(valueExprVal, iterVal, exprVal, cmpKindVal, kindVal));
        }
    }
    public static final Constr constructor() {
        return new Constr();
    }
}
