/*
 * Holds one entry of a select list as one of three cases: a ColumnItem at variant 0, a
 * ColumnAliasItem at variant 1, or the payload-free all-columns star at variant 2. The variant and
 * an Object payload make up the state. Factories set the variant, and the checked as* accessors
 * recover the typed payload. Unlike the result types here, the payload-free case is the last
 * variant rather than the first, and it is a shared constant.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SelectItem implements ImmObject {
    
    private static final int TYPE_HASH = 337191503;
    
    private int hash = 0;
    
    /**
     * Variant 2 carries no value, so one instance serves every caller.
     */
    private static final SelectItem CONST_MATCHALLSTAR = new SelectItem(2);
    
    private final int variant;
    
    private final Object value;
    
    private SelectItem(int variant) {
        this.variant = variant;
        this.value = null;
    }
    
    /**
     * Used by variants 0 and 1 only, so those always hold a non-null payload.
     */
    private SelectItem(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public static SelectItem createColumn(lorvotec.odl_sql.sql.types.ColumnItem value) {
        return new SelectItem(0, value);
    }
    
    public static SelectItem createColAlias(lorvotec.odl_sql.sql.types.ColumnAliasItem value) {
        return new SelectItem(1, value);
    }
    
    public static SelectItem createMatchAllStar() {
        return CONST_MATCHALLSTAR;
    }
    
    /**
     * Builds the ColumnAliasItem from an alias and an expression, then wraps it as variant 1.
     */
    public static SelectItem mkColAlias(String alias, lorvotec.odl_sql.sql.types.ColumnItem expr) {
        return createColAlias(lorvotec.odl_sql.sql.types.ColumnAliasItem.create(alias, expr));
    }
    
    public boolean isColumn() {
        return variant == 0;
    }
    
    /**
     * Guarded by ensure so a star or an alias is never cast to ColumnItem.
     */
    public lorvotec.odl_sql.sql.types.ColumnItem asColumn() {
        SchemaException.ensure(isColumn());
        return (lorvotec.odl_sql.sql.types.ColumnItem)value;
    }
    
    public boolean isColAlias() {
        return variant == 1;
    }
    
    public lorvotec.odl_sql.sql.types.ColumnAliasItem asColAlias() {
        SchemaException.ensure(isColAlias());
        return (lorvotec.odl_sql.sql.types.ColumnAliasItem)value;
    }
    
    public boolean isMatchAllStar() {
        return variant == 2;
    }
    
    public void match() {
        if (isColumn() || isColAlias() || isMatchAllStar()) {
            return;
        }
        throw Err.errM(this);
    }
    
    /**
     * The star has nothing to unpack, so only an unknown variant reaches Err.errM.
     */
    public void matchUnpack() {
        if (isColumn()) {
            asColumn();
        } else if (isColAlias()) {
            asColAlias();
        } else if (!isMatchAllStar()) {
            throw Err.errM(this);
        }
    }
    
    /**
     * Output looks like column(...), colAlias(...) or the bare word matchAllStar.
     */
    public String toString() {
        if (isColumn()) {
            return new StringBuffer().append("column(").append(asColumn()).append(")").toString();
        }
        if (isColAlias()) {
            return new StringBuffer().append("colAlias(").append(asColAlias()).append(")").toString();
        }
        if (isMatchAllStar()) {
            return "matchAllStar";
        }
        throw SchemaException.err();
    }
    
    public boolean eq(SelectItem obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return variant == obj.variant
                && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
    }
    
    public boolean equals(Object obj) {
        return obj instanceof SelectItem && eq((SelectItem) obj);
    }
    
    public int hashCode() {
        // Cached; 0 means not yet computed
        if (hash == 0) {
            // The star's seed is 2*(2-79)+1601 = 1447, which is then XORed with TYPE_HASH because
            // it has no value.
            int h = variant * (variant - 79) + 1601;
            if (value != null) {
                h ^= value.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            // Keeps 0 free as the not-yet-computed marker.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
