/*
 * Immutable value holding a list of CaseSearchedRule entries and an optional else expression.
 * create and setRules reject null rules. The else result may be null and is read through
 * tryGetElseResult. The setters return new instances, eq compares both fields with their eq
 * methods, and hashCode caches a mix of the two.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaseSearchedExpr implements ImmObject {
    
    private int hash = 0;
    
    private final CaseSearchedRules rules;
    
    /**
     * Null means there is no else result; toString then prints elseResult=null.
     */
    private final SqlExpr elseResultOrNull;
    
    private CaseSearchedExpr(
                CaseSearchedRules rules,
                SqlExpr elseResultOrNull ) {
        this.rules = rules;
        this.elseResultOrNull = elseResultOrNull;
    }
    
    public static CaseSearchedExpr create(
                CaseSearchedRules rules,
                SqlExpr elseResultOrNull ) {
        // The rules must be present, though an empty rules list passes this check.
        SchemaException.ensure(rules != null);
        
        return new CaseSearchedExpr(rules, elseResultOrNull);
    }
    
    public CaseSearchedRules getRules() {
        return rules;
    }
    
    public SqlExpr tryGetElseResult() {
        return elseResultOrNull;
    }
    
    public CaseSearchedExpr setRules( CaseSearchedRules rules ) {
        SchemaException.ensure(rules != null);
        return new CaseSearchedExpr(rules, this.elseResultOrNull);
    }
    
    /**
     * No null check, so passing null drops the else result from the copy.
     */
    public CaseSearchedExpr setElseResult( SqlExpr elseResultOrNull ) {
        return new CaseSearchedExpr(this.rules, elseResultOrNull);
    }
    
    public boolean equals( Object obj ) {
        return obj instanceof CaseSearchedExpr && eq((CaseSearchedExpr)obj);
    }
    
    public boolean eq( CaseSearchedExpr obj ) {
        if (obj == null) return false;
        if (this == obj) return true;

        return
            eqRules(this, obj)
            && eqElseResult(this, obj);
    }
    
    private static boolean eqRules( CaseSearchedExpr o1, CaseSearchedExpr o2 ) {
        CaseSearchedRules f1 = o1.getRules();
        CaseSearchedRules f2 = o2.getRules();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqElseResult( CaseSearchedExpr o1, CaseSearchedExpr o2 ) {
        SqlExpr f1 = o1.tryGetElseResult();
        SqlExpr f2 = o2.tryGetElseResult();
        // Two absent else results count as equal; absent versus present does not.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("rules=");
        out.append(getRules());
        out.append(", ");
out.append("elseResult=");
        out.append(tryGetElseResult());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // computed once and cached; 0 marks "not yet computed"
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h ^= this.rules.hashCode() - 1596418649;
// A missing else result adds only the bare offset, which is the same amount an else result with
// hashCode zero adds; eq still tells the two apart.
h ^= this.elseResultOrNull == null ? -1951345658 : this.elseResultOrNull.hashCode() - 1951345658;
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    
    private static final int TYPE_HASH = -732158388;
    
}
