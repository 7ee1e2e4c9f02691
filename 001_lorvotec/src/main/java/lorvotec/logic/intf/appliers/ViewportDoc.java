/*
 * Immutable two-case value describing a viewport: variant 0 holds only its ViewportDim while
 * hidden, and variant 1 holds a full Viewport while shown. mkHidden and mkShown build the payload
 * from raw fields and delegate to the create methods. isHidden/asHidden and isShown/asShown test
 * and read the case. Equality requires the same variant and equal payloads, and the hash mixes a
 * per-variant constant with the payload hash.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.CaretOption;
import lorvotec.logic.intf.types.MouseCursor;
import lorvotec.logic.intf.types.Pnt;
import lorvotec.renderschema.RenderDoc;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ViewportDoc implements ImmObject {

    private int hash = 0;
    private final int variant;
    private final Object value;
    /**
     * Both cases carry a payload, so only this checked constructor exists; a null ViewportDim or
     * Viewport passed to createHidden or createShown goes through the ensure check.
     */
    private ViewportDoc(final int variant, final Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    public static ViewportDoc createHidden(final ViewportDim value) {
        return new ViewportDoc(0, value);
    }
    public static ViewportDoc createShown(final Viewport value) {
        return new ViewportDoc(1, value);
    }
    
    public static ViewportDoc mkHidden(long w, long h, double zoom) {
        return ViewportDoc.createHidden(ViewportDim.create(w, h, zoom));
    }
    /**
     * Forwards all seventeen arguments in order to Viewport.create; rewindOrNull is passed on as
     * given.
     */
    public static ViewportDoc mkShown(long logX, long logY, long logW, long logH, int firstPageNo, double zoom, ZoomVariant zoomVariant, long logXGap, long logYGap, int visiblePages, RenderDoc renderView, CaretOption caret, MouseCursor mouseCursor, int caretPage, boolean goToCaret, boolean updateViewportWindow, Pnt rewindOrNull) {
        return ViewportDoc.createShown(Viewport.create(logX, logY, logW, logH, firstPageNo, zoom, zoomVariant, logXGap, logYGap, visiblePages, renderView, caret, mouseCursor, caretPage, goToCaret, updateViewportWindow, rewindOrNull));
    }

    public boolean isHidden() {
        return variant == 0;
    }
    public ViewportDim asHidden() {
        SchemaException.ensure(isHidden());
        return (ViewportDim)value;
    }
    
    public boolean isShown() {
        return variant == 1;
    }
    public Viewport asShown() {
        SchemaException.ensure(isShown());
        return (Viewport)value;
    }
    
    public void match() {
        if (isHidden() || isShown()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }
    
    /**
     * Goes beyond match by also running the cast for the current case, which surfaces a payload of
     * the wrong type.
     */
    public void matchUnpack() {
        if (isHidden()) {
            asHidden();
        } else if (isShown()) {
            asShown();
        } else {
            throw Err.errM(this);
        }
    }
    
    public String toString() {
        if (isHidden()) {
            return new StringBuffer().append("hidden").append("(").append(asHidden()).append(")").toString();
        } else if (isShown()) {
            return new StringBuffer().append("shown").append("(").append(asShown()).append(")").toString();
        } else {
            throw SchemaException.err();
        }
    }
    public boolean equals(Object obj) {
        return (obj instanceof ViewportDoc) && this.eq((ViewportDoc)obj);
    }
    
    public boolean eq(ViewportDoc obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        return this.variant == obj.variant && (this.value == null ? obj.value == null : ((obj.value != null) && this.value.equals(obj.value)));
    }
    private static final int TYPE_HASH = -398511470;
    /**
     * Hidden starts from 1601 and shown from 1*(-78)+1601=1523 before the XOR with the payload
     * hash. Every instance has a payload, so the TYPE_HASH branch is not taken here. A result of 0
     * becomes TYPE_HASH.
     */
    public int hashCode() {
        if (hash == 0) {
            int h = (this.variant * (this.variant - 79) + 101 + 1500);
            Object v = value;
            if (v != null) {
                h ^= v.hashCode();
            } else {
                h ^= TYPE_HASH;
            }
            hash = (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
