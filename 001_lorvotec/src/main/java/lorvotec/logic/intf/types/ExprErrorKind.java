/*
 * Immutable two-case tagged value: an expression error is either a ListingError (variant 0) or a
 * DataErrorInfo (variant 1). Both cases are held in one untyped field and read back through is/as
 * pairs. Because only the factories pick the variant, each as method can cast once its tag check
 * passes. Equality and hashing look at the tag first, then use the payload's own equals and
 * hashCode.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ExprErrorKind implements ImmObject {

    private static final int TYPE_HASH = 1550530343;

    private int hash = 0;

    /**
     * Case tag: 0 is listing, 1 is expr; the private constructor is called only by the two
     * factories below.
     */
    private final int variant;
    private final Object value;

    private ExprErrorKind(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    public static ExprErrorKind createListing(ListingError value) {
        return new ExprErrorKind(0, value);
    }

    public static ExprErrorKind createExpr(DataErrorInfo value) {
        return new ExprErrorKind(1, value);
    }

    /**
     * Builds the ListingError from its two parts, then wraps it as the listing case.
     */
    public static ExprErrorKind mkListing(String listing, DataErrorInfo error) {
        return createListing(ListingError.create(listing, error));
    }

    public boolean isListing() {
        return variant == 0;
    }

    public ListingError asListing() {
        // The tag check guards the cast, so call isListing first when the case is unknown.
        SchemaException.ensure(isListing());
        return (ListingError)value;
    }

    public boolean isExpr() {
        return variant == 1;
    }

    public DataErrorInfo asExpr() {
        SchemaException.ensure(isExpr());
        return (DataErrorInfo)value;
    }

    public void match() {
        /* nop */
        if(isListing()) {
        } else if(isExpr()) {
        } else {
            throw Err.errM(this);
        }

    }

    public void matchUnpack() {

        if(isListing()) {
            asListing();
        } else if(isExpr()) {
            asExpr();
        } else {
            throw Err.errM(this);
        }

    }

    public String toString() {
        if(isListing()) {
            return "listing(" + asListing() + ")";
        }
        if(isExpr()) {
            return "expr(" + asExpr() + ")";
        }

        throw SchemaException.err();
    }

    public boolean eq(ExprErrorKind obj) {
        if(obj == null) {
            return false;
        }

        if(this == obj) {
            return true;
        }

        // Value is never null for this type because the constructor requires it, so in practice
        // this compares payloads with equals.
        return (
                this.variant == obj.variant &&
                (
                    (this.value == null) ?
                    obj.value == null :
                    (obj.value != null && this.value.equals(obj.value))
                )
        );
    }

    public boolean equals(Object obj) {
        return obj instanceof ExprErrorKind && this.eq((ExprErrorKind)obj);
    }

    public int hashCode() {

        // Zero means the hash is not yet computed. The tag seed for variant 1 is 1*(1-79)+1601 =
        // 1523, and the payload hash is XORed in; a result of 0 is stored as TYPE_HASH so the
        // cache stays filled.
        if(this.hash == 0) {
            int h;
            h = variant * (variant - 79) + 1601;
            if(value != null) {
                h ^= value.hashCode();
            }
            else {
                h ^= TYPE_HASH;
            }
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;

    }

}
