/*
 * Models an immutable optional filter with two variants: none, held in the shared CONST_NONE
 * instance with no payload, and filter, which wraps a FilterExpr built directly or through
 * mkFilter. Callers test the variant with isNone or isFilter before calling asFilter, which passes
 * the variant check to SchemaException.ensure and then casts the payload. Equality compares the
 * variant tag first and then the payload, and the hash is computed on first use and cached in the
 * hash field.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.ValueExprs;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FilterExprsOption implements ImmObject {
    
    private final static int TYPE_HASH = 1879567483;
    
    /**
     * Cached hash value; 0 means the hash has not been computed yet.
     */
    private int hash = 0;
    
    /**
     * Every createNone call returns this one instance, so a none option always carries variant 0
     * and a null value.
     */
    private final static FilterExprsOption CONST_NONE = new FilterExprsOption(0);
    
    private final int variant;
    private final Object value;
    
    private FilterExprsOption(final int variant) {
        this.variant = variant;
        this.value = null;
    }
    
    /**
     * Only the filter variant uses this constructor, and its payload must be non-null, unlike the
     * none constructor above.
     */
    private FilterExprsOption(final int variant, final Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public static FilterExprsOption createNone() {
        return CONST_NONE;
    }
    
    public static FilterExprsOption createFilter(final FilterExpr value) {
        return new FilterExprsOption(1, value);
    }
    
    /**
     * Creates a filter option from basic and extended filter expressions.
     */
    public static FilterExprsOption mkFilter(final BasicFilterExprs basic, final ValueExprs extended) {
        return createFilter(FilterExpr.create(basic, extended));
    }
    
    public boolean isNone() {
        return variant == 0;
    }
    
    public boolean isFilter() {
        return variant == 1;
    }
    
    public FilterExpr asFilter() {
        SchemaException.ensure(isFilter());
        return (FilterExpr)value;
    }
    
    /**
     * Visits each known variant without reading its payload; a variant outside 0 and 1 reaches the
     * Err.errM throw.
     */
    public void match() {
        if (isNone()) {
            return;
        }
        if (isFilter()) {
            return;
        }
        throw Err.errM(this);
    }
    
    /**
     * Unlike match, the filter branch goes through asFilter, so the variant check and the cast of
     * the payload also run.
     */
    public void matchUnpack() {
        if (isNone()) {
            return;
        }
        if (isFilter()) {
            asFilter();
            return;
        }
        throw Err.errM(this);
    }
    
    public String toString() {
        if (isNone()) {
            return "none";
        }
        if (isFilter()) {
            return new StringBuffer().append("filter(").append(asFilter()).append(")").toString();
        }
        throw SchemaException.err();
    }
    
    public boolean eq(final FilterExprsOption obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return 
          variant == obj.variant && 
          (
            value == null ? // if-then-else
              obj.value == null
            :
              obj.value != null &&
              value.equals(obj.value)
          )
        ;
    }
    
    public boolean equals(final Object obj) {
        if (obj instanceof FilterExprsOption) return eq((FilterExprsOption)obj);
        else return false;
    }
    
    /**
     * A computed 0 is replaced with TYPE_HASH so the cache marker 0 is never stored. Example: the
     * filter variant 1 gives 1*(1-79)+1601 = 1523, XORed with the FilterExpr hash, while none
     * gives 1601 XOR TYPE_HASH because its value is null.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = 
              variant*(variant-79)+1601
            ;
            if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
