/*
 * Immutable reference to a column by name, with an optional table alias; name is required while
 * the alias may be null. Instances are built with create and changed only through setters that
 * return new objects. Equality and hashing both treat a null alias as a distinct value.
 */
package lorvotec.odl_sql.sql.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ColumnExpr implements ImmObject {
    
    private static final int TYPE_HASH = -112442741;
    
    private final String name;
    private final String tableAlias;
    /**
     * Lazy hash cache; 0 means the hash has not been computed yet.
     */
    private int hash = 0;
    
    private ColumnExpr(String name, String tableAlias) {
        this.name = name;
        this.tableAlias = tableAlias;
    } /* ctor */

	public static ColumnExpr create(String name, String tableAliasOrNull) {
		SchemaException.ensure(name != null);
		return new ColumnExpr(name, tableAliasOrNull);
	}

	public String getName() { return this.name; }

	/**
	 * Returns null when the column has no table alias.
	 */
	public String tryGetTableAlias() { return this.tableAlias; }
	
	public ColumnExpr setName(String name) {
		SchemaException.ensure(name != null);
		return new ColumnExpr(name, this.tableAlias);
	}
	
	/**
	 * Unlike setName, this accepts null, which clears the alias.
	 */
	public ColumnExpr setTableAlias(String tableAliasOrNull) {
		return new ColumnExpr(this.name, tableAliasOrNull);
	}

    private static boolean eqName(ColumnExpr o1, ColumnExpr o2) {
        String f1 = o1.getName();
        String f2 = o2.getName();
        return f1 == null ? f2 == null : f2 == null ? false : (f1.equals(f2));
    }
	
    private static boolean eqTableAlias(ColumnExpr o1, ColumnExpr o2) {
        String f1 = o1.tryGetTableAlias();
        String f2 = o2.tryGetTableAlias();
        return f1 == null ? f2 == null : f2 == null ? false : (f1.equals(f2));
    }
	
    public boolean equals(Object obj) {
        return (obj instanceof ColumnExpr) && this.eq(((ColumnExpr)obj));
    } /* equals */
    
    /**
     * Name and alias must both match; two null aliases count as equal, while a null and a non-null
     * do not.
     */
    public boolean eq(ColumnExpr obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
		return ColumnExpr.eqName(this, obj) && ColumnExpr.eqTableAlias(this, obj);
	} /* eq */
    
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append("{");
		out.append("name=");
		out.append(this.getName());
		out.append(", ");
		out.append("tableAlias=");
		out.append(this.tryGetTableAlias());
		out.append("}");
		return out.toString();
	} /* toString */
	
    /**
     * A null alias contributes the bare constant 668122226, while a present alias contributes its
     * hash plus that constant, so the null case needs no hashCode call on the alias. A zero result
     * is stored as TYPE_HASH.
     */
    public int hashCode() {
        if (this.hash == 0) {
            int h = TYPE_HASH;
            h = h ^ (this.name.hashCode()-605825061);
            h = h ^ ((this.tableAlias == null ? 668122226 : (this.tableAlias.hashCode()+668122226)));
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    } /* hashCode */
}
