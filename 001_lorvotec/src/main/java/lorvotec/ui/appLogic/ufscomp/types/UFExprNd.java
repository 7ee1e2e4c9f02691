/*
 * Immutable node bundling a UFExpr, the AttrRef it is attached to, and an optional name string.
 * The factory and the expr and attr setters reject null for the first two fields, while the name
 * may be null through create or setUfnName. Every setter returns a new node with one field
 * replaced. eq compares expr and attr with their own eq methods and the name with String.equals,
 * and hashCode computes its result once and caches it.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.ufn.intf.types.UFExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFExprNd implements ImmObject {
    private static final int TYPE_HASH = 1900421244;
    private int hash = 0;
    private final UFExpr expr;
    private final AttrRef attr;
    private final String ufnName;

    private UFExprNd(UFExpr expr, AttrRef attr, String ufnName) {
        this.expr = expr;
        this.attr = attr;
        this.ufnName = ufnName;
    }

    /**
     * expr and attr are required; ufnNameOrNull may be null.
     */
    public static UFExprNd create(UFExpr expr, AttrRef attr, String ufnNameOrNull) {
        SchemaException.ensure(expr != null);
        SchemaException.ensure(attr != null);
        return new UFExprNd(expr, attr, ufnNameOrNull);
    }

    public UFExpr getExpr() {
        return expr;
    }

    public AttrRef getAttr() {
        return attr;
    }

    public String tryGetUfnName() {
        return ufnName;
    }

    /**
     * Returns a copy holding the new expression; attr and the name are carried over unchanged.
     */
    public UFExprNd setExpr(UFExpr expr) {
        SchemaException.ensure(expr != null);
        return new UFExprNd(expr, attr, ufnName);
    }

    public UFExprNd setAttr(AttrRef attr) {
        SchemaException.ensure(attr != null);
        return new UFExprNd(expr, attr, ufnName);
    }

    /**
     * Passing null removes the name; the other two fields are copied.
     */
    public UFExprNd setUfnName(String ufnNameOrNull) {
        return new UFExprNd(expr, attr, ufnNameOrNull);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UFExprNd && eq((UFExprNd) obj);
    }

    public boolean eq(UFExprNd obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            // Fields are checked in the order expr, attr, name, and the first mismatch ends the
            // comparison.
            return eqExpr(this, obj)
                    && eqAttr(this, obj)
                    && eqUfnName(this, obj);
        }
    }

    private static boolean eqExpr(UFExprNd o1, UFExprNd o2) {
        UFExpr f1 = o1.getExpr();
        UFExpr f2 = o2.getExpr();
        {
            return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
        }
    }

    private static boolean eqAttr(UFExprNd o1, UFExprNd o2) {
        AttrRef f1 = o1.getAttr();
        AttrRef f2 = o2.getAttr();
        {
            return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
        }
    }

    private static boolean eqUfnName(UFExprNd o1, UFExprNd o2) {
        String f1 = o1.tryGetUfnName();
        String f2 = o2.tryGetUfnName();
        {
            // A null name equals only another null name. Otherwise String.equals decides, and it
            // is case-sensitive, so "a" and "A" differ.
            return f1 == null ? f2 == null : f2 != null && f1.equals(f2);
        }
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("expr=");
        out.append(getExpr());
        out.append(", ");
        out.append("attr=");
        out.append(getAttr());
        out.append(", ");
        out.append("ufnName=");
        // A missing name prints as null.
        out.append(tryGetUfnName());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // expr and attr are dereferenced directly, relying on the non-null checks in create
            // and the setters.
            h ^= expr.hashCode() - 606070971;
            h ^= attr.hashCode() - 606193855;
            // A null name contributes only the constant; a present name adds its String hash to
            // that constant.
            h ^= ufnName == null ? 1379224792 : ufnName.hashCode() + 1379224792;
            // The result is cached, with zero replaced by TYPE_HASH so the not-computed marker
            // stays distinct.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
