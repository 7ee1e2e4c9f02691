/*
 * Pairs a required ExtEntityAttrRef with an optional ExprFormat in an immutable value. create and
 * setAttrRef reject a null reference, while the format may be null through both create and
 * setFormat. Equality, text output and hash each treat a null format as its own case, and the hash
 * is computed once and cached.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import lorvotec.ufn.intf.types.ExprFormat;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class UFExprData implements ImmObject {
    private static final int TYPE_HASH = 943417584;
    private int hash = 0;
    private final ExtEntityAttrRef attrRef;
    private final ExprFormat format;

    private UFExprData(ExtEntityAttrRef attrRef, ExprFormat format) {
        this.attrRef = attrRef;
        this.format = format;
    }

    /**
     * attrRef must be non-null. formatOrNull may be null, which means no format is set.
     */
    public static UFExprData create(ExtEntityAttrRef attrRef, ExprFormat formatOrNull) {
        SchemaException.ensure(attrRef != null);
        return new UFExprData(attrRef, formatOrNull);
    }

    public ExtEntityAttrRef getAttrRef() {
        return attrRef;
    }

    /**
     * Returns null when no format was given.
     */
    public ExprFormat tryGetFormat() {
        return format;
    }

    public UFExprData setAttrRef(ExtEntityAttrRef attrRef) {
        SchemaException.ensure(attrRef != null);
        return new UFExprData(attrRef, format);
    }

    /**
     * Accepts null to clear the format; the attribute reference is carried over unchanged.
     */
    public UFExprData setFormat(ExprFormat formatOrNull) {
        return new UFExprData(attrRef, formatOrNull);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UFExprData && eq((UFExprData) obj);
    }

    public boolean eq(UFExprData obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else {
            return eqAttrRef(this, obj)
                    && eqFormat(this, obj);
        }
    }

    private static boolean eqAttrRef(UFExprData o1, UFExprData o2) {
        ExtEntityAttrRef f1 = o1.getAttrRef();
        ExtEntityAttrRef f2 = o2.getAttrRef();
        {
            // Delegates to ExtEntityAttrRef.eq once both sides are known to be non-null.
            return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
        }
    }

    private static boolean eqFormat(UFExprData o1, UFExprData o2) {
        ExprFormat f1 = o1.tryGetFormat();
        ExprFormat f2 = o2.tryGetFormat();
        {
            // Two null formats are equal and null against non-null is unequal; otherwise
            // ExprFormat.eq decides.
            return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
        }
    }

    @Override
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("attrRef=");
        out.append(getAttrRef());
        out.append(", ");
        out.append("format=");
        // A null format prints as null, giving text such as {attrRef=..., format=null}.
        out.append(tryGetFormat());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // attrRef is dereferenced without a check, relying on the non-null rule kept by create
            // and setAttrRef.
            h ^= attrRef.hashCode() + 1216427410;
            // A null format contributes the bare constant, while a non-null format contributes its
            // own hash offset by that same constant.
            h ^= format == null ? 1701724487 : format.hashCode() + 1701724487;
            // A zero result is replaced by TYPE_HASH so the cache field keeps zero as its empty
            // marker.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
