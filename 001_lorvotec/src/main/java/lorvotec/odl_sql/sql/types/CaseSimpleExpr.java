/*
 * Immutable value holding an input expression, a list of CaseSimpleRule entries and an optional
 * else expression. create and the setters for input and rules reject null. The else result may be
 * null and is read through tryGetElseResult. Each setter returns a new instance, eq compares the
 * three fields in order with their eq methods, and hashCode caches a mix of all three.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CaseSimpleExpr implements ImmObject {
    
    private int hash = 0;
    
    /**
     * Required; create and setInput keep it non-null, which hashCode relies on.
     */
    private final SqlExpr input;
    
    private final CaseSimpleRules rules;
    
    /**
     * Null means there is no else result.
     */
    private final SqlExpr elseResultOrNull;
    
    private CaseSimpleExpr(
                SqlExpr input,
                CaseSimpleRules rules,
                SqlExpr elseResultOrNull ) {
        this.input = input;
        this.rules = rules;
        this.elseResultOrNull = elseResultOrNull;
    }
    
    public static CaseSimpleExpr create(
                SqlExpr input,
                CaseSimpleRules rules,
                SqlExpr elseResultOrNull ) {
        SchemaException.ensure(input != null);
        SchemaException.ensure(rules != null);
        
        return new CaseSimpleExpr(input, rules, elseResultOrNull);
    }
    
    public SqlExpr getInput() {
        return input;
    }
    
    public CaseSimpleRules getRules() {
        return rules;
    }
    
    public SqlExpr tryGetElseResult() {
        return elseResultOrNull;
    }
    
    public CaseSimpleExpr setInput( SqlExpr input ) {
        SchemaException.ensure(input != null);
        return new CaseSimpleExpr(input, this.rules, this.elseResultOrNull);
    }
    
    public CaseSimpleExpr setRules( CaseSimpleRules rules ) {
        SchemaException.ensure(rules != null);
        return new CaseSimpleExpr(this.input, rules, this.elseResultOrNull);
    }
    
    /**
     * Accepts null, which clears the else result in the returned copy.
     */
    public CaseSimpleExpr setElseResult( SqlExpr elseResultOrNull ) {
        return new CaseSimpleExpr(this.input, this.rules, elseResultOrNull);
    }
    
    public boolean equals( Object obj ) {
        return obj instanceof CaseSimpleExpr && eq((CaseSimpleExpr)obj);
    }
    
    /**
     * Null is never equal and identity always is; otherwise the input, rules and else result must
     * all match, checked in that order.
     */
    public boolean eq( CaseSimpleExpr obj ) {
        if (obj == null) return false;
        if (this == obj) return true;

        return
            eqInput(this, obj)
            && eqRules(this, obj)
            && eqElseResult(this, obj);
    }
    
    private static boolean eqInput( CaseSimpleExpr o1, CaseSimpleExpr o2 ) {
        SqlExpr f1 = o1.getInput();
        SqlExpr f2 = o2.getInput();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqRules( CaseSimpleExpr o1, CaseSimpleExpr o2 ) {
        CaseSimpleRules f1 = o1.getRules();
        CaseSimpleRules f2 = o2.getRules();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqElseResult( CaseSimpleExpr o1, CaseSimpleExpr o2 ) {
        SqlExpr f1 = o1.tryGetElseResult();
        SqlExpr f2 = o2.tryGetElseResult();
        // Both absent counts as equal and one absent does not; otherwise SqlExpr.eq decides.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Produces {input=..., rules=..., elseResult=...}; an absent else result appears as null.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("input=");
        out.append(getInput());
        out.append(", ");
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
            h ^= this.input.hashCode() - 1604934534;
h ^= this.rules.hashCode() - 1596418649;
// A null else result adds only the bare offset, the same amount as an else result with hashCode 0,
// though eq still tells them apart. A zero total is then stored as TYPE_HASH.
h ^= this.elseResultOrNull == null ? -1951345658 : this.elseResultOrNull.hashCode() - 1951345658;
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    
    private static final int TYPE_HASH = -785375689;
    
}
