/*
 * Immutable pairing of a Core with a table alias, column aliases of type TblColAliases and value
 * aliases of type ValAliases. create rejects nulls in any of the four, and setters return copies
 * with one field replaced. Equality compares the fields in declaration order, using String.equals
 * for the alias string and eq for the rest. The hash is computed from all four fields and cached.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Subcore implements ImmObject {
        
    /**
     * hashCode below repeats this value as a literal, both as the seed and as the replacement for
     * zero, instead of reading this field.
     */
    private static final int TYPE_HASH = -203430465;
    private int hash = 0;
    
    /**
     * The nested core this entry wraps.
     */
    private final Core core;
    /**
     * Plain string compared with equals and hashed with String.hashCode.
     */
    private final String tableAlias;
    private final TblColAliases aliases;
    private final ValAliases valAliases;
    
    /** use create() method; no instances can be created outside of this object */
    private Subcore(
            Core core, 
            String tableAlias, 
            TblColAliases aliases, 
            ValAliases valAliases) {
        this.core = core;
        this.tableAlias = tableAlias;
        this.aliases = aliases;
        this.valAliases = valAliases;
    }
    
    // --------------------------------------------
    // Static ctor
        
    public static Subcore create(
            Core core, 
            String tableAlias, 
            TblColAliases aliases, 
            ValAliases valAliases) {
        // hashCode dereferences all four fields, so these checks are what keep it from failing on
        // a null.
        SchemaException.ensure(core !=  null);
        SchemaException.ensure(tableAlias !=  null);
        SchemaException.ensure(aliases !=  null);
        SchemaException.ensure(valAliases !=  null);
        return new Subcore(core, tableAlias, aliases, valAliases);
    }
    
    // --------------------------------------------
    // Getters and setters
        
    public Core getCore() {
        return core;
    }
    
    public String getTableAlias() {
        return tableAlias;
    }
    
    public TblColAliases getAliases() {
        return aliases;
    }
    
    public ValAliases getValAliases() {
        return valAliases;
    }
        
    public Subcore setCore(Core core) {
        SchemaException.ensure(core !=  null);
        return new Subcore(core, this.tableAlias, this.aliases, this.valAliases);
    }
            
    public Subcore setTableAlias(String tableAlias) {
        SchemaException.ensure(tableAlias !=  null);
        // Only the alias string changes; core and both alias sets are shared with the receiver.
        return new Subcore(this.core, tableAlias, this.aliases, this.valAliases);
    }
            
    public Subcore setAliases(TblColAliases aliases) {
        SchemaException.ensure(aliases !=  null);
        return new Subcore(this.core, this.tableAlias, aliases, this.valAliases);
    }
            
    public Subcore setValAliases(ValAliases valAliases) {
        SchemaException.ensure(valAliases !=  null);
        return new Subcore(this.core, this.tableAlias, this.aliases, valAliases);
    }
    
    // --------------------------------------------
    // Equality and hash-code
        
    public boolean equals(Object obj) {
        // Null and non-Subcore arguments both yield false here.
        return obj instanceof Subcore
                && eq((Subcore) obj);
    }
    
    public boolean eq(Subcore obj) {
        if (obj ==  null) {
            return false;
        }
        if (this ==  obj) {
            return true;
        }
        // Core is compared first, so a mismatch there skips the three alias comparisons.
        return eqCore(this, obj)
                && eqTableAlias(this, obj)
                && eqAliases(this, obj)
                && eqValAliases(this, obj);
    }
        
    private static boolean eqCore(Subcore o1, Subcore o2) {
        Core f1 = o1.getCore();
        Core f2 = o2.getCore();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    private static boolean eqTableAlias(Subcore o1, Subcore o2) {
        String f1 = o1.getTableAlias();
        String f2 = o2.getTableAlias();
        // Strings use value equality, so two separately built aliases with the same text compare
        // equal.
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.equals(f2));
    }
    
    private static boolean eqAliases(Subcore o1, Subcore o2) {
        TblColAliases f1 = o1.getAliases();
        TblColAliases f2 = o2.getAliases();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    private static boolean eqValAliases(Subcore o1, Subcore o2) {
        ValAliases f1 = o1.getValAliases();
        ValAliases f2 = o2.getValAliases();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    /**
     * String representation is *not* suitable for parsing!
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("core=");
        out.append(getCore());
        out.append(", ");
        out.append("tableAlias=");
        out.append(getTableAlias());
        out.append(", ");
        out.append("aliases=");
        out.append(getAliases());
        out.append(", ");
        out.append("valAliases=");
        out.append(getValAliases());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if (0 ==  hash) {
            // Seed equal to TYPE_HASH. Each field hash plus its offset is XORed in.
            int h = -203430465;
            h ^= core.hashCode() - 606139153;
            h ^= tableAlias.hashCode() + 668122226;
            h ^= aliases.hashCode() + 976760750;
            h ^= valAliases.hashCode() + 1252403693;
            // A zero result is swapped for the seed, so the cached value never looks uncomputed.
            hash = h ==  0 ? -203430465 : h;
        }
        return hash;
    }
}
