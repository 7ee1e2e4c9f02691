/*
 * Immutable pair of a SqlExpr to match and a SqlExpr result; unlike CaseSearchedRule, whose
 * condition is a Predicate, both parts here are plain expressions. create and the setters reject
 * null and return new instances. eq compares both parts with SqlExpr.eq, and hashCode caches their
 * combined value.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaseSimpleRule implements ImmObject {
    
    /**
     * Written once, on the first hashCode call, and never changed after that, since a computed
     * zero is stored as TYPE_HASH.
     */
    private int hash = 0;
    
    private final SqlExpr when;
    
    private final SqlExpr result;
    
    private CaseSimpleRule(
                SqlExpr when,
                SqlExpr result ) {
        this.when = when;
        this.result = result;
    }
    
    public static CaseSimpleRule create(
                SqlExpr when,
                SqlExpr result ) {
        // Both parts are required, which lets hashCode and toString use them without null checks.
        SchemaException.ensure(when != null);
        SchemaException.ensure(result != null);
        
        return new CaseSimpleRule(when, result);
    }
    
    public SqlExpr getWhen() {
        return when;
    }
    
    public SqlExpr getResult() {
        return result;
    }
    
    /**
     * Returns a copy with a new when expression; the result and the receiver stay as they are.
     */
    public CaseSimpleRule setWhen( SqlExpr when ) {
        SchemaException.ensure(when != null);
        return new CaseSimpleRule(when, this.result);
    }
    
    public CaseSimpleRule setResult( SqlExpr result ) {
        SchemaException.ensure(result != null);
        return new CaseSimpleRule(this.when, result);
    }
    
    public boolean equals( Object obj ) {
        return obj instanceof CaseSimpleRule && eq((CaseSimpleRule)obj);
    }
    
    /**
     * Null yields false and identity yields true; otherwise when is compared first, and result is
     * compared only if when matches.
     */
    public boolean eq( CaseSimpleRule obj ) {
        if (obj == null) return false;
        if (this == obj) return true;

        return
            eqWhen(this, obj)
            && eqResult(this, obj);
    }
    
    private static boolean eqWhen( CaseSimpleRule o1, CaseSimpleRule o2 ) {
        SqlExpr f1 = o1.getWhen();
        SqlExpr f2 = o2.getWhen();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqResult( CaseSimpleRule o1, CaseSimpleRule o2 ) {
        SqlExpr f1 = o1.getResult();
        SqlExpr f2 = o2.getResult();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("when=");
        out.append(getWhen());
        out.append(", ");
out.append("result=");
        out.append(getResult());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // computed once and cached; 0 marks "not yet computed"
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.when.hashCode() - 605550454;
// Uses the same offsets as CaseSearchedRule but its own TYPE_HASH, so a simple rule and a searched
// rule whose parts hash alike usually still hash differently.
h ^= this.result.hashCode() + 2036076909;
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    
    private static final int TYPE_HASH = -784991426;
    
}
