/*
 * Represents one slot of an aggregation signature as a three-way tagged value: no aggregation, a
 * grouping element, or an aggregate that carries a SqlAggrKind. Both constructors are private, so
 * instances come only from the static factories. none and groupElem return shared singletons,
 * while createAggr allocates a new instance. The variant int selects the case, and the is/as
 * methods, eq, hashCode, match and toString all branch on it.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.types;

import lorvotec.odl_sql.sql.types.SqlAggrKind;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class AggrElem implements ImmObject {
    public boolean eq(AggrElem obj) {
        if (obj==null) return false;
        if (this==obj) return true;
        return variant==obj.variant &&
            (value==null ? obj.value==null : (obj.value==null ? false : value.equals(obj.value)));
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof AggrElem) && eq((AggrElem)obj);
    }
    
    /**
     * Lazily filled cache for hashCode, where 0 means the hash has not been computed yet.
     */
    private int hash = 0;
    private static final int TYPE_HASH = 1593367264;
    
    public int hashCode() {
        if (hash != 0) return hash;
        // Mixes the variant into a base before the value hash is folded in, e.g. aggr (2) gives
        // 2*(2-79)+1601 = 1447 and none (0) gives 1601.
        int h =     
            variant *
            (variant-79) + 1601;
        if (value!=null) {
            h ^= value.hashCode();
        } else {
            h ^= TYPE_HASH;
        }
        // A computed 0 is swapped for TYPE_HASH, so the cache never holds its own "not computed"
        // marker and need not recompute on every call.
        hash = h==0 ? TYPE_HASH : h;
        return hash;
    }
    
    
    
    public static AggrElem createNone() {
        return CONST_NONE;
    }
    public static AggrElem createGroupElem() {
        return CONST_GROUPELEM;
    }
    
    public static AggrElem createAggr(SqlAggrKind value) {
        return new AggrElem(ELEM_AGGR, value);
    }

    /**
     * The ELEM_ codes are compile-time constants, so these initializers see 0 and 1 even though
     * the codes are declared further down.
     */
    private static final AggrElem CONST_NONE = new AggrElem(AggrElem.ELEM_NONE); 
    private static final AggrElem CONST_GROUPELEM = new AggrElem(AggrElem.ELEM_GROUPELEM);

    public boolean isNone() {
        return variant==ELEM_NONE;
    }
    
    public boolean isGroupElem() {
        return variant==ELEM_GROUPELEM;
    }
    
    public boolean isAggr() {
        return variant==ELEM_AGGR;
    }
    /**
     * Checks the variant before the cast, so callers should test isAggr first.
     */
    public SqlAggrKind asAggr() {
        SchemaException.ensure(isAggr());
        return (SqlAggrKind)value;
    }
    
    private static final int ELEM_NONE = 0;
    private static final int ELEM_GROUPELEM = 1;
    private static final int ELEM_AGGR = 2;
    
    private final int variant;
    private final Object value;
    
    private AggrElem(int variant) {
        this.variant = variant;
        this.value = null;
    }
    private AggrElem(int variant, Object value) {
        // Only the aggr variant goes through this constructor, so an aggr element always holds a
        // non-null kind, which eq and hashCode depend on.
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public void match() {
        if (isNone()) return;
        else if (isGroupElem()) return;
        else if (isAggr()) return;
        else throw Err.errM(this);
    }
    /**
     * Works like match but also unpacks the aggr payload through asAggr, which runs its variant
     * check.
     */
    public void matchUnpack() {
        if (isNone()) return;
        else if (isGroupElem()) return;
        else if (isAggr()) { asAggr(); return; }
        else throw Err.errM(this);
    }
    
    
    public String toString() {
        if (isNone()) return "none";
        else if (isGroupElem()) return "groupElem";
        else if (isAggr()) return "aggr("+asAggr()+")";
        else throw SchemaException.err();
    }
}
