/*
 * Immutable record of a table entry: a String key, an EntityRef ent, a CTableSource source, a
 * CTableDeps list of dependants and a boolean isGroupItem. create and the reference-typed setters
 * require non-null values, and each setter returns a new CTable with one field replaced while this
 * one stays as it was. eq compares all five fields, using String.equals for key, each type's own
 * eq for the object fields and == for the flag. hashCode folds the same five fields into one
 * cached int, so two eq tables hash alike as long as each field type's hash agrees with its eq.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl.intf.types.erschema.EntityRef;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class CTable implements ImmObject {
    private static final int TYPE_HASH = 1998716235;

    /**
     * Cached hash, with 0 meaning not yet computed; hashCode keeps this true by never storing 0.
     */
    private int hash = 0;

    private final String key;
    private final EntityRef ent;
    private final CTableSource source;
    /**
     * Ordered list of CTableDep values; CTableDeps.EMPTY satisfies the non-null rule when there
     * are none.
     */
    private final CTableDeps dependants;
    private final boolean isGroupItem;

    private CTable(String key, EntityRef ent, CTableSource source, CTableDeps dependants, boolean isGroupItem){
        this.key = key;
        this.ent = ent;
        this.source = source;
        this.dependants = dependants;
        this.isGroupItem = isGroupItem;
    }

    public static CTable create(String key, EntityRef ent, CTableSource source, CTableDeps dependants, boolean isGroupItem){
        SchemaException.ensure(key != null);
        SchemaException.ensure(ent != null);
        SchemaException.ensure(source != null);
        SchemaException.ensure(dependants != null);
        SchemaException.ensure(true);

        return new CTable(key, ent, source, dependants, isGroupItem);
    }

    public String getKey(){
        return key;
    }

    public EntityRef getEnt(){
        return ent;
    }

    public CTableSource getSource(){
        return source;
    }

    public CTableDeps getDependants(){
        return dependants;
    }

    public boolean getIsGroupItem(){
        return isGroupItem;
    }

    public CTable setKey(String key){
        SchemaException.ensure(key != null);
        return new CTable(key, this.ent, this.source, this.dependants, this.isGroupItem);
    }

    public CTable setEnt(EntityRef ent){
        SchemaException.ensure(ent != null);
        return new CTable(this.key, ent, this.source, this.dependants, this.isGroupItem);
    }

    public CTable setSource(CTableSource source){
        SchemaException.ensure(source != null);
        return new CTable(this.key, this.ent, source, this.dependants, this.isGroupItem);
    }

    public CTable setDependants(CTableDeps dependants){
        SchemaException.ensure(dependants != null);
        return new CTable(this.key, this.ent, this.source, dependants, this.isGroupItem);
    }

    public CTable setIsGroupItem(boolean isGroupItem){
        SchemaException.ensure(true);
        return new CTable(this.key, this.ent, this.source, this.dependants, isGroupItem);
    }

    public boolean equals(Object obj){
        return obj instanceof CTable && eq((CTable)obj);
    }

    public boolean eq(CTable obj){
        if(obj == null){
            return false;
        }

        if(this == obj){
            return true;
        }

        // The chain stops at the first mismatch: key is tested first, then ent, source, dependants
        // and finally the flag.
        return eqKey(this,obj) && eqEnt(this,obj) && eqSource(this,obj) && eqDependants(this,obj) && eqIsGroupItem(this,obj);
    }

    private static boolean eqKey(CTable o1, CTable o2){
        String f1 = o1.getKey();
        String f2 = o2.getKey();
        return f1 == null ? f2 == null : (f2 != null && f1.equals(f2));
    }

    private static boolean eqEnt(CTable o1, CTable o2){
        EntityRef f1 = o1.getEnt();
        EntityRef f2 = o2.getEnt();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqSource(CTable o1, CTable o2){
        CTableSource f1 = o1.getSource();
        CTableSource f2 = o2.getSource();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqDependants(CTable o1, CTable o2){
        CTableDeps f1 = o1.getDependants();
        CTableDeps f2 = o2.getDependants();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }

    private static boolean eqIsGroupItem(CTable o1, CTable o2){
        boolean f1 = o1.getIsGroupItem();
        boolean f2 = o2.getIsGroupItem();
        return f1 == f2;
    }

    /**
     * Prints every field as name=value in declaration order, for example {key=..., ent=...,
     * source=..., dependants=[...], isGroupItem=false}; dependants appears through
     * CTableDeps.toString as a bracketed list.
     */
    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("key");
        out.append("=");
        out.append(getKey());
        out.append(", ");
        out.append("ent");
        out.append("=");
        out.append(getEnt());
        out.append(", ");
        out.append("source");
        out.append("=");
        out.append(getSource());
        out.append(", ");
        out.append("dependants");
        out.append("=");
        out.append(getDependants());
        out.append(", ");
        out.append("isGroupItem");
        out.append("=");
        out.append(getIsGroupItem());
        out.append("}");
        return out.toString();
    }

    /**
     * Starts from TYPE_HASH and XORs in each object field's hash plus a fixed per-field offset; no
     * null checks are needed because construction rejects null fields.
     */
    public int hashCode() {
        if(hash == 0){
            int h = TYPE_HASH;
            h ^= this.key.hashCode() + 1227380495;
            h ^= this.ent.hashCode() + 1227375003;
            h ^= this.source.hashCode() + 2073997675;
            h ^= this.dependants.hashCode() + -2120866520;
            // The flag adds one of two different fixed constants, so two tables that differ only
            // in isGroupItem always get different hashes.
            h ^= this.isGroupItem ? -808527656 : 808527655;
            // A zero result is replaced by TYPE_HASH so the cached value is not mistaken for "not
            // computed".
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
