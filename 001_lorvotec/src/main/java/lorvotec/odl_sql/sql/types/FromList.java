/*
 * Tagged union with two variants: 0 is the value-less empty case, shared as one constant, and 1
 * wraps a TableSource. The factories choose the tag, isEmpty and isTableSource test it, and
 * asTableSource checks it before casting. Equality needs equal tags and equal payloads, and the
 * hash is seeded from the tag.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FromList implements ImmObject {
    
    private static final int TYPE_HASH = -1180255352;
    
    /**
     * Only instance of the empty variant, returned by createEmpty.
     */
    private static final FromList CONST_EMPTY = new FromList(0);
    
    private final int variant;
    private final Object value;
    private int hash;
    
    private FromList(int variant) {
        this.hash = 0;
        this.variant = variant;
        this.value = null;
    }
    
    private FromList(int variant, Object value) {
        super();
        // Non-empty variants require a payload.
        SchemaException.ensure(value != null);
        this.hash = 0;
        this.variant = variant;
        this.value = value;
    }
    
	public static FromList createEmpty() {
        return FromList.CONST_EMPTY;
    }
	
	public static FromList createTableSource(TableSource value) {
        return new FromList(1, value);
    }

    public boolean isEmpty() {
        return this.variant == 0;
    }
    
    public boolean isTableSource() {
        return this.variant == 1;
    }
    
    /**
     * Fails through SchemaException.ensure on the empty variant, so callers test isTableSource
     * first.
     */
    public TableSource asTableSource() {
        SchemaException.ensure(this.isTableSource());
        return (TableSource)this.value;
    }
    
    /**
     * Accepts both known tags and throws through Err.errM for any other.
     */
    public void match() {
        if (this.isEmpty()) {
            return;
        }
        if (this.isTableSource()) {
            return;
        }
        throw Err.errM(this);
    }
    
    public void matchUnpack() {
        if (this.isEmpty()) {
        } else if (this.isTableSource()) {
            this.asTableSource();
        } else {
            throw Err.errM(this);
        }
    }
    
    public String toString() {
        if (this.isEmpty()) {
            return "empty";
        }
        if (this.isTableSource()) {
            return "tableSource(" + this.asTableSource() + ")";
        }
        throw SchemaException.err();
    }
    
    public boolean eq(FromList obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Two empty instances compare equal through the null-payload branch, even when they are
        // not the same object.
        return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value == null ? false : (this.value.equals(obj.value)));
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof FromList) && this.eq(((FromList)obj));
    }
    
    /**
     * The seed formula gives 1601 for empty and 1523 for tableSource. Empty then XORs in the
     * TYPE_HASH constant and tableSource XORs in its payload's hash; a 0 result is stored as
     * TYPE_HASH.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = variant*(variant-79)+1601;
            if (this.value != null){
                h = h ^ (this.value.hashCode());
            } else {
                h = h ^ (-1180255352);
            }
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    
}
