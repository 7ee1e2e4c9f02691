/*
 * Immutable value holding an expression, a low and a high bound expression and a negation flag,
 * all fixed at construction. Instances come from create, which rejects null expressions. Every
 * setX method returns a new instance with one field changed and leaves the receiver as it is.
 * Equality runs through eq, which compares each expression with its own eq method and compares the
 * flag directly. hashCode folds the same four fields into a value that is computed on the first
 * call and then stored.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class BetweenPredicate implements ImmObject {
    
    private int hash = 0;
    
    private final SqlExpr expr;
    
    private final SqlExpr lowBound;
    
    private final SqlExpr highBound;
    
    private final boolean not;
    
    /**
     * Private, so every instance passes the null checks in create or in a setter first.
     */
    private BetweenPredicate(
                SqlExpr expr,
                SqlExpr lowBound,
                SqlExpr highBound,
                boolean not ) {
        this.expr = expr;
        this.lowBound = lowBound;
        this.highBound = highBound;
        this.not = not;
    }
    
    public static BetweenPredicate create(
                SqlExpr expr,
                SqlExpr lowBound,
                SqlExpr highBound,
                boolean not ) {
        // The three expressions must be non-null, which is what lets hashCode call hashCode on
        // them without guards.
        SchemaException.ensure(expr != null);
        SchemaException.ensure(lowBound != null);
        SchemaException.ensure(highBound != null);
        SchemaException.ensure(true);
        
        return new BetweenPredicate(expr, lowBound, highBound, not);
    }
    
    public SqlExpr getExpr() {
        return expr;
    }
    
    public SqlExpr getLowBound() {
        return lowBound;
    }
    
    public SqlExpr getHighBound() {
        return highBound;
    }
    
    public boolean getNot() {
        return not;
    }
    
    /**
     * Returns a copy with only expr replaced; the receiver and its cached hash stay valid.
     */
    public BetweenPredicate setExpr( SqlExpr expr ) {
        SchemaException.ensure(expr != null);
        return new BetweenPredicate(expr, this.lowBound, this.highBound, this.not);
    }
    
    public BetweenPredicate setLowBound( SqlExpr lowBound ) {
        SchemaException.ensure(lowBound != null);
        return new BetweenPredicate(this.expr, lowBound, this.highBound, this.not);
    }
    
    public BetweenPredicate setHighBound( SqlExpr highBound ) {
        SchemaException.ensure(highBound != null);
        return new BetweenPredicate(this.expr, this.lowBound, highBound, this.not);
    }
    
    public BetweenPredicate setNot( boolean not ) {
        SchemaException.ensure(true);
        return new BetweenPredicate(this.expr, this.lowBound, this.highBound, not);
    }
    
    public boolean equals( Object obj ) {
        // A null or foreign argument fails instanceof and yields false before eq is reached.
        return obj instanceof BetweenPredicate && eq((BetweenPredicate)obj);
    }
    
    /**
     * Identity returns true at once; otherwise all four fields must match, and the first mismatch
     * stops the comparison.
     */
    public boolean eq( BetweenPredicate obj ) {
        if (obj == null) return false;
        if (this == obj) return true;

        return
            eqExpr(this, obj)
            && eqLowBound(this, obj)
            && eqHighBound(this, obj)
            && eqNot(this, obj);
    }
    
    private static boolean eqExpr( BetweenPredicate o1, BetweenPredicate o2 ) {
        SqlExpr f1 = o1.getExpr();
        SqlExpr f2 = o2.getExpr();
        // Two nulls match and one null does not; otherwise SqlExpr.eq decides.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqLowBound( BetweenPredicate o1, BetweenPredicate o2 ) {
        SqlExpr f1 = o1.getLowBound();
        SqlExpr f2 = o2.getLowBound();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqHighBound( BetweenPredicate o1, BetweenPredicate o2 ) {
        SqlExpr f1 = o1.getHighBound();
        SqlExpr f2 = o2.getHighBound();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqNot( BetweenPredicate o1, BetweenPredicate o2 ) {
        boolean f1 = o1.getNot();
        boolean f2 = o2.getNot();
        return f1 == f2;
    }

    /**
     * Builds text such as {expr=..., lowBound=..., highBound=..., not=false}, with each expression
     * rendered by its own toString.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr=");
        out.append(getExpr());
        out.append(", ");
out.append("lowBound=");
        out.append(getLowBound());
        out.append(", ");
out.append("highBound=");
        out.append(getHighBound());
        out.append(", ");
out.append("not=");
        out.append(getNot());
        out.append("}");
        return out.toString();
    }

    public int hashCode() {
        // computed once and cached; 0 marks "not yet computed"
        if (this.hash == 0) {
            int h = TYPE_HASH;
            // Each bound gets a different fixed offset before the XOR, so swapping the two bounds
            // usually changes the result.
            h ^= this.expr.hashCode() - 606070971;
h ^= this.lowBound.hashCode() + 945475546;
h ^= this.highBound.hashCode() + 43914668;
h ^= this.not ? 1227383683 : -1227383684;
            // A computed zero is replaced by TYPE_HASH, because a stored zero would make every
            // later call recompute.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }

    
    private static final int TYPE_HASH = -1198806353;
}
