/*
 * Tagged union over three column forms selected by variant: 0 holds a SqlExpr, 1 is the value-less
 * row-count form, and 2 holds a SqlAggrExpr. Instances come only from the static factories. The
 * isX tests read the tag, and the asX accessors check the tag before casting value. match and
 * matchUnpack walk the same three cases and throw for any other tag.
 */
package lorvotec.odl_sql.sql.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColumnItem implements ImmObject {
    
    private static final int TYPE_HASH = -112327767;
    
    /**
     * Single shared instance for variant 1, which carries no value, so createCountRows returns the
     * same object every time.
     */
    private static final ColumnItem CONST_COUNTROWS = new ColumnItem(1);
    
    private final int variant;
    private final Object value;
    private int hash;
    
    /**
     * Used only for the value-less variant; value stays null.
     */
    private ColumnItem(int variant) {
        this.hash = 0;
        this.variant = variant;
        this.value = null;
    }
    
    /**
     * Value-carrying variants must pass a non-null value.
     */
    private ColumnItem(int variant, Object value) {
        super();
        SchemaException.ensure(value != null);
        this.hash = 0;
        this.variant = variant;
        this.value = value;
    }
    
	public static ColumnItem createExpr(SqlExpr value) {
        return new ColumnItem(0, value);
    }
	
	public static ColumnItem createCountRows() {
        return ColumnItem.CONST_COUNTROWS;
    }
	
	public static ColumnItem createAggrExpr(SqlAggrExpr value) {
        return new ColumnItem(2, value);
    }

	/**
	 * Builds the SqlAggrExpr from its parts before wrapping it as variant 2.
	 */
	public static ColumnItem mkAggrExpr(SqlExpr expr, SqlAggrKind kind) {
        return ColumnItem.createAggrExpr(SqlAggrExpr.create(expr, kind));
    }

    public boolean isExpr() {
        return this.variant == 0;
    }
    
    /**
     * Throws through SchemaException.ensure when called on another variant, so callers test isExpr
     * first.
     */
    public SqlExpr asExpr() {
        SchemaException.ensure(this.isExpr());
        return (SqlExpr)this.value;
    }
    
    public boolean isCountRows() {
        return this.variant == 1;
    }
    
    public boolean isAggrExpr() {
        return this.variant == 2;
    }
    
    public SqlAggrExpr asAggrExpr() {
        SchemaException.ensure(this.isAggrExpr());
        return (SqlAggrExpr)this.value;
    }
    
    public void match() {
        if (this.isExpr()) {
            return;
        }
        if (this.isCountRows()) {
            return;
        }
        if (this.isAggrExpr()) {
            return;
        }
        throw Err.errM(this);
    }
    
    /**
     * Runs the matching asX accessor for its tag check and discards the result; countRows has
     * nothing to unpack.
     */
    public void matchUnpack() {
        if (this.isExpr()) {
            this.asExpr();
        } else if (this.isCountRows()) {
        } else if (this.isAggrExpr()) {
            this.asAggrExpr();
        } else {
            throw Err.errM(this);
        }
    }
    
    public String toString() {
        if (this.isExpr()) {
            return "expr(" + this.asExpr() + ")";
        }
        if (this.isCountRows()) {
            return "countRows";
        }
        if (this.isAggrExpr()) {
            return "aggrExpr(" + this.asAggrExpr() + ")";
        }
        throw SchemaException.err();
    }
    
    public boolean eq(ColumnItem obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The variants must match and the payloads compare with equals; two null payloads count as
        // equal, which covers the countRows case.
        return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value == null ? false : (this.value.equals(obj.value)));
    }
    
    public boolean equals(Object obj) {
        return (obj instanceof ColumnItem) && this.eq(((ColumnItem)obj));
    }
    
    /**
     * Seeds with variant*(variant-79)+1601, giving 1601, 1523 and 1447 for variants 0, 1 and 2. It
     * then XORs in the payload hash, or the TYPE_HASH constant for the null payload. A zero result
     * is stored as TYPE_HASH.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = variant*(variant-79)+1601;
            if (this.value != null){
                h = h ^ (this.value.hashCode());
            } else {
                h = h ^ (-112327767);
            }
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    
}
