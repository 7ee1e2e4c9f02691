/*
 * Immutable pair of a Predicate condition and a SqlExpr result. create and both setters require
 * the two parts to be non-null. Any change produces a new instance. eq compares both parts with
 * their eq methods, and hashCode caches an XOR of their hashes after each is shifted by an offset.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaseSearchedRule implements ImmObject {
    
    private int hash = 0;
    
    private final Predicate when;
    
    private final SqlExpr result;
    
    private CaseSearchedRule(
                Predicate when,
                SqlExpr result ) {
        this.when = when;
        this.result = result;
    }
    
    public static CaseSearchedRule create(
                Predicate when,
                SqlExpr result ) {
        // These checks let hashCode use when and result without null guards.
        SchemaException.ensure(when != null);
        SchemaException.ensure(result != null);
        
        return new CaseSearchedRule(when, result);
    }
    
    public Predicate getWhen() {
        return when;
    }
    
    public SqlExpr getResult() {
        return result;
    }
    
    public CaseSearchedRule setWhen( Predicate when ) {
        SchemaException.ensure(when != null);
        return new CaseSearchedRule(when, this.result);
    }
    
    public CaseSearchedRule setResult( SqlExpr result ) {
        SchemaException.ensure(result != null);
        return new CaseSearchedRule(this.when, result);
    }
    
    public boolean equals( Object obj ) {
        return obj instanceof CaseSearchedRule && eq((CaseSearchedRule)obj);
    }
    
    /**
     * Null yields false and identity yields true before any field is compared; when is compared
     * first, and a mismatch there skips result.
     */
    public boolean eq( CaseSearchedRule obj ) {
        if (obj == null) return false;
        if (this == obj) return true;

        return
            eqWhen(this, obj)
            && eqResult(this, obj);
    }
    
    private static boolean eqWhen( CaseSearchedRule o1, CaseSearchedRule o2 ) {
        Predicate f1 = o1.getWhen();
        Predicate f2 = o2.getWhen();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqResult( CaseSearchedRule o1, CaseSearchedRule o2 ) {
        SqlExpr f1 = o1.getResult();
        SqlExpr f2 = o2.getResult();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Renders as {when=..., result=...}, using each part's toString.
     */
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
            // Each part's hash gets its own fixed offset before the XOR; a zero total becomes
            // TYPE_HASH so the cache never looks uncomputed.
            h ^= this.when.hashCode() - 605550454;
h ^= this.result.hashCode() + 2036076909;
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    
    private static final int TYPE_HASH = -731774125;
    
}
