/*
 * Optional ViewportPageCount: variant 0 is none with a null value, and variant 1 wraps a
 * ViewportPageCount. The none case is one shared constant, while createViewportPageCount and
 * mkViewportPageCount build a new wrapper on each call. Callers test isNone or isViewportPageCount
 * first; asViewportPageCount checks the variant itself.
 */
package lorvotec.ui.appLogic.mgrs.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ViewportPageCountOption implements ImmObject {
private static final int TYPE_HASH =  -1908057425;
    private int hash = 0;


    private static final ViewportPageCountOption CONST_NONE = new ViewportPageCountOption(0);

    private final int variant;
    private final Object value;

    /**
     * Used for the holding variant, whose value must pass the non-null check.
     */
    private ViewportPageCountOption(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }

    /**
     * Used only for the none constant, which leaves value null.
     */
    private ViewportPageCountOption(int variant) {
        this.variant = variant;
        this.value = null;
    }

    public static ViewportPageCountOption createNone() {
        return CONST_NONE;
    }
    public static ViewportPageCountOption createViewportPageCount(ViewportPageCount value) {
        return new ViewportPageCountOption(1, value);
    }
    public static ViewportPageCountOption mkViewportPageCount(int firstPageNo,
  int pagesCount,
  int currentPage) {
        return createViewportPageCount(ViewportPageCount.create(firstPageNo,pagesCount,currentPage));
    }

    public boolean isNone() { return variant == 0; }
    public boolean isViewportPageCount() { return variant == 1; }
    public ViewportPageCount asViewportPageCount() { SchemaException.ensure(isViewportPageCount()); return (ViewportPageCount) value; }
    public void match() {
        if (isNone()) return;
        if (isViewportPageCount()) return;
        throw Err.errM(this);
    }


    /**
     * Like match, but for the holding variant it also calls asViewportPageCount, so that call's
     * variant check runs; its result is discarded.
     */
    public void matchUnpack() {
        if (isNone()) return;
        else if (isViewportPageCount()) asViewportPageCount();
        else throw Err.errM(this);
    }

    public String toString() {
        if (isNone()) return "none";
        else if (isViewportPageCount()) return new StringBuffer().append("viewportPageCount").append("(").append(asViewportPageCount()).append(")").toString();
        else throw SchemaException.err();
    }

    public boolean eq(ViewportPageCountOption obj) {
        if (null == obj) return false;
        if (this == obj) return true;
        // Variants must match and values are compared null-tolerantly. Two none options are
        // therefore equal, and none never equals a holding option.
        return variant == obj.variant && ((value == null) ? (obj.value == null) : (obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return (obj instanceof ViewportPageCountOption) && eq((ViewportPageCountOption) obj);
    }

    public int hashCode() {
        if (hash == 0) {
            // Same variant mix as the other kinds: none gives 1601 ^ TYPE_HASH and holding gives
            // 1523 ^ value.hashCode(). A zero result is replaced so the cache stays filled.
            int h = variant * (variant - 79) + 1601;
            if (value != null) { h ^= value.hashCode(); } else { h ^= TYPE_HASH; }
            hash = (h == 0) ? -1908057425 : h;
        }
        return hash;
    }

}
