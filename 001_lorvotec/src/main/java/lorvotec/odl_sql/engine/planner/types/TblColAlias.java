/*
 * Immutable triple of table name, column name and alias, all required non-null strings. create and
 * each setter enforce that, and setters return a new instance. Equality compares tbl, col and
 * alias by String value in that order. The hash mixes the three string hashes with fixed offsets
 * and is cached.
 */
package lorvotec.odl_sql.engine.planner.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class TblColAlias implements ImmObject {
        
    private static final int TYPE_HASH = -941931922;
    private int hash = 0;
    
    /**
     * Table name, checked first in eq.
     */
    private final String tbl;
    private final String col;
    /**
     * Alias text, compared and hashed like tbl and col.
     */
    private final String alias;
    
    /** use create() method; no instances can be created outside of this object */
    private TblColAlias(
            String tbl, 
            String col, 
            String alias) {
        this.tbl = tbl;
        this.col = col;
        this.alias = alias;
    }
    
    // --------------------------------------------
    // Static ctor
        
    public static TblColAlias create(
            String tbl, 
            String col, 
            String alias) {
        // All three strings are dereferenced in hashCode, so none may be null.
        SchemaException.ensure(tbl !=  null);
        SchemaException.ensure(col !=  null);
        SchemaException.ensure(alias !=  null);
        return new TblColAlias(tbl, col, alias);
    }
    
    // --------------------------------------------
    // Getters and setters
        
    public String getTbl() {
        return tbl;
    }
    
    public String getCol() {
        return col;
    }
    
    public String getAlias() {
        return alias;
    }
        
    public TblColAlias setTbl(String tbl) {
        SchemaException.ensure(tbl !=  null);
        return new TblColAlias(tbl, this.col, this.alias);
    }
            
    public TblColAlias setCol(String col) {
        SchemaException.ensure(col !=  null);
        return new TblColAlias(this.tbl, col, this.alias);
    }
            
    public TblColAlias setAlias(String alias) {
        SchemaException.ensure(alias !=  null);
        return new TblColAlias(this.tbl, this.col, alias);
    }
    
    // --------------------------------------------
    // Equality and hash-code
        
    public boolean equals(Object obj) {
        return obj instanceof TblColAlias
                && eq((TblColAlias) obj);
    }
    
    public boolean eq(TblColAlias obj) {
        if (obj ==  null) {
            return false;
        }
        if (this ==  obj) {
            return true;
        }
        // tbl, then col, then alias; the first mismatch ends the check.
        return eqTbl(this, obj)
                && eqCol(this, obj)
                && eqAlias(this, obj);
    }
        
    private static boolean eqTbl(TblColAlias o1, TblColAlias o2) {
        String f1 = o1.getTbl();
        String f2 = o2.getTbl();
        // Value comparison, so equal text from different String objects matches.
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.equals(f2));
    }
    
    private static boolean eqCol(TblColAlias o1, TblColAlias o2) {
        String f1 = o1.getCol();
        String f2 = o2.getCol();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.equals(f2));
    }
    
    private static boolean eqAlias(TblColAlias o1, TblColAlias o2) {
        String f1 = o1.getAlias();
        String f2 = o2.getAlias();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.equals(f2));
    }
    
    /**
     * String representation is *not* suitable for parsing!
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("tbl=");
        out.append(getTbl());
        out.append(", ");
        out.append("col=");
        out.append(getCol());
        out.append(", ");
        out.append("alias=");
        out.append(getAlias());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if (0 ==  hash) {
            // Same value as TYPE_HASH. Each string's hashCode plus its offset is XORed into it in
            // turn.
            int h = -941931922;
            h ^= tbl.hashCode() + 1227389038;
            h ^= col.hashCode() + 1227373104;
            h ^= alias.hashCode() - 1612389632;
            // If the XOR yields zero, the seed is stored instead, so the cache is never mistaken
            // for empty.
            hash = h ==  0 ? -941931922 : h;
        }
        return hash;
    }
}
