/*
 * Immutable pairing of an alias string with the ColumnItem it names. It is created through create
 * and altered only by setters that return new instances. Both fields are required non-null, which
 * hashCode depends on. Equality compares alias with String.equals and expr with ColumnItem.eq.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColumnAliasItem implements ImmObject {
    
    private static final int TYPE_HASH = -892845395;
    
    private final String alias;
    private final ColumnItem expr;
    /**
     * Lazy hash cache; 0 means the hash has not been computed yet.
     */
    private int hash = 0;
    
    private ColumnAliasItem(String alias, ColumnItem expr) {
        this.alias = alias;
        this.expr = expr;
    } /* ctor */

	public static ColumnAliasItem create(String alias, ColumnItem expr) {
		SchemaException.ensure(alias != null);
		SchemaException.ensure(expr != null);
		return new ColumnAliasItem(alias, expr);
	}

	public String getAlias() { return this.alias; }

	public ColumnItem getExpr() { return this.expr; }
	
	/**
	 * Keeps the current expr and builds a new item; this instance stays unchanged.
	 */
	public ColumnAliasItem setAlias(String alias) {
		SchemaException.ensure(alias != null);
		return new ColumnAliasItem(alias, this.expr);
	}
	
	public ColumnAliasItem setExpr(ColumnItem expr) {
		SchemaException.ensure(expr != null);
		return new ColumnAliasItem(this.alias, expr);
	}

    /**
     * Two nulls are equal and a null never equals a non-null; otherwise String.equals decides.
     */
    private static boolean eqAlias(ColumnAliasItem o1, ColumnAliasItem o2) {
        String f1 = o1.getAlias();
        String f2 = o2.getAlias();
        return f1 == null ? f2 == null : f2 == null ? false : (f1.equals(f2));
    }
	
    private static boolean eqExpr(ColumnAliasItem o1, ColumnAliasItem o2) {
        ColumnItem f1 = o1.getExpr();
        ColumnItem f2 = o2.getExpr();
        return f1 == null ? f2 == null : f2 == null ? false : (f1.eq(f2));
    }
	
    public boolean equals(Object obj) {
        return (obj instanceof ColumnAliasItem) && this.eq(((ColumnAliasItem)obj));
    } /* equals */
    
    /**
     * Identity short-circuits first. Otherwise alias and expr must both match, with alias checked
     * before expr.
     */
    public boolean eq(ColumnAliasItem obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
		return ColumnAliasItem.eqAlias(this, obj) && ColumnAliasItem.eqExpr(this, obj);
	} /* eq */
    
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("alias=");
		out.append(this.getAlias());
		out.append(", ");
		out.append("expr=");
		out.append(this.getExpr());
		out.append("}");
		return out.toString();
	} /* toString */
	
    /**
     * Starts from TYPE_HASH and XORs in each field's hash, shifted by a fixed offset. A result of
     * 0 is replaced by TYPE_HASH so the cache check still sees the hash as computed.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (this.alias.hashCode()-1612389632);
            h = h ^ (this.expr.hashCode()-606070971);
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    } /* hashCode */
}
