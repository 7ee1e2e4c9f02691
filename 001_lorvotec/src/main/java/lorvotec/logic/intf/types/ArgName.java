/*
 * Immutable wrapper around a single non-null name string. Both create and setName check the name
 * and build a new instance. Equality and hashing depend only on that string, and ArgNamesDict uses
 * it as its key.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ArgName implements ImmObject {
    private final String name;
    
    private ArgName(
            String name) {
        this.name = name;
    }
    
    public static ArgName create(
            String name) {
        SchemaException.ensure(name != null);
        return new ArgName(
                name);
    }
    
    public String getName() {
        return name;
    }
    
    public ArgName setName(String name) {
         SchemaException.ensure(name != null);
        return new ArgName(
                name);
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ArgName && eq((ArgName) obj);
    }
    
    /**
     * Two ArgNames are equal exactly when their names are equal by String.equals; a null argument
     * gives false and the same instance gives true at once.
     */
    public boolean eq(ArgName obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return eqName(this, obj);
    }
    
    private static boolean eqName(ArgName o1, ArgName o2) {
        String f1 = o1.getName();
        String f2 = o2.getName();
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
    }
    
    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("name");
        out.append("=");
        out.append(getName());
        out.append("}");
        return out.toString();
    }
    
    private int hash = 0;
    
    private static final int TYPE_HASH = 919463393;
    
    @Override
    public int hashCode() {
        // Computed once and then cached. A zero result is replaced by TYPE_HASH so that the zero
        // in hash keeps meaning "not computed".
        if (hash == 0) {
            int h = TYPE_HASH;
            h ^= name.hashCode() - 605825061;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
    
}
