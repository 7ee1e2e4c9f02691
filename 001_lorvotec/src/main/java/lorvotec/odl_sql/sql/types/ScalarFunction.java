/*
 * Records one scalar function call as a name string and an SqlExprs argument list. Both fields are
 * required: create and each setter reject null. Setters never alter this object; they return a new
 * instance with one field replaced and the other copied over. Equality compares the name with
 * String.equals and the arguments with SqlExprs.eq, and the hash is computed once and cached.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ScalarFunction implements ImmObject {
    
    private static final int TYPE_HASH = 517347332;
    
    private int hash = 0;
    
    private final String name;
    
    private final lorvotec.odl_sql.sql.types.SqlExprs args;
    
    /**
     * Performs no checks itself; every public path validates its arguments before calling it.
     */
    private ScalarFunction(String name, lorvotec.odl_sql.sql.types.SqlExprs args) {
        this.name = name;
        this.args = args;
    }
    
    public static ScalarFunction create(String name, lorvotec.odl_sql.sql.types.SqlExprs args) {
        SchemaException.ensure(name != null);
        SchemaException.ensure(args != null);
        return new ScalarFunction(name, args);
    }
    
    public String getName() {
        return name;
    }
    
    public lorvotec.odl_sql.sql.types.SqlExprs getArgs() {
        return args;
    }
    
    /**
     * Keeps the current args and swaps only the name.
     */
    public ScalarFunction setName(String name) {
        SchemaException.ensure(name != null);
        return new ScalarFunction(name, this.args);
    }
    
    public ScalarFunction setArgs(lorvotec.odl_sql.sql.types.SqlExprs args) {
        SchemaException.ensure(args != null);
        return new ScalarFunction(this.name, args);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ScalarFunction && eq((ScalarFunction) obj);
    }
    
    public boolean eq(ScalarFunction obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The name is compared first; the argument comparison runs only when the names match.
        return eqName(this, obj) && eqArgs(this, obj);
    }
    
    private static boolean eqName(ScalarFunction o1, ScalarFunction o2) {
        String f1 = o1.getName();
        String f2 = o2.getName();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    
    private static boolean eqArgs(ScalarFunction o1, ScalarFunction o2) {
        lorvotec.odl_sql.sql.types.SqlExprs f1 = o1.getArgs();
        lorvotec.odl_sql.sql.types.SqlExprs f2 = o2.getArgs();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name=");
        out.append(getName());
        out.append(", ");
        out.append("args=");
        // The arguments appear through SqlExprs.toString, for example {name=f, args=...}.
        out.append(getArgs());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        // Cached; 0 means not yet computed
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field's hash is shifted by its own constant before being XORed in, so equal
            // name and args hashes do not cancel each other out.
            h ^= name.hashCode() - 605825061;
            h ^= args.hashCode() - 606196179;
            // Zero means not yet computed, so a result of 0 is stored as TYPE_HASH instead.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
