/*
 * Immutable three-case zoom setting: normal carries an explicit factor as a boxed Double, while
 * pageWidth and allPage carry nothing and are shared singletons. Callers test the case with isX
 * and read the factor with asNormal. Equality and hashing use the variant code plus the payload,
 * in the same way as ViewportCmd and ViewportDoc.
 */
package lorvotec.logic.intf.appliers;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class Zoom implements ImmObject {

    private int hash = 0;
    private final int variant;
    private final Object value;
    private Zoom(final int variant) {
        this.variant = variant;
        this.value = null;
    }
    private Zoom(final int variant, final Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
    /**
     * Each call makes a new instance; two normals with the same factor are equal by eq, though not
     * identical.
     */
    public static Zoom createNormal(final double value) {
        return new Zoom(0, new Double(value));
    }
    private static final Zoom CONST_PAGEWIDTH = new Zoom(1);
    public static Zoom createPageWidth() {
        return CONST_PAGEWIDTH;
    }
    private static final Zoom CONST_ALLPAGE = new Zoom(2);
    public static Zoom createAllPage() {
        return CONST_ALLPAGE;
    }

    public boolean isNormal() {
        return variant == 0;
    }
    /**
     * Rejects a non-normal zoom through SchemaException.ensure before unboxing.
     */
    public double asNormal() {
        SchemaException.ensure(isNormal());
        return ((Double)value).doubleValue();
    }
    
    public boolean isPageWidth() {
        return variant == 1;
    }
    
    public boolean isAllPage() {
        return variant == 2;
    }
    
    public void match() {
        if (isNormal() || isPageWidth() || isAllPage()) {
            return;
        } else {
            throw Err.errM(this);
        }
    }
    
    public void matchUnpack() {
        if (isNormal()) {
            asNormal();
        } else if (isPageWidth()) {
        } else if (isAllPage()) {
        } else {
            throw Err.errM(this);
        }
    }
    
    public String toString() {
        if (isNormal()) {
            return new StringBuffer().append("normal").append("(").append(asNormal()).append(")").toString();
        } else if (isPageWidth()) {
            return "pageWidth";
        } else if (isAllPage()) {
            return "allPage";
        } else {
            throw SchemaException.err();
        }
    }
    public boolean equals(Object obj) {
        return (obj instanceof Zoom) && this.eq((Zoom)obj);
    }
    
    public boolean eq(Zoom obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // Payloads are compared with Double.equals, so normal(NaN) equals normal(NaN) while
        // normal(0.0) and normal(-0.0) differ; ViewportDim compares zoom with == instead.
        return this.variant == obj.variant && (this.value == null ? obj.value == null : ((obj.value != null) && this.value.equals(obj.value)));
    }
    private static final int TYPE_HASH = 2791411;
    public int hashCode() {
        if (hash == 0) {
            // pageWidth gives 1523 and allPage 2*(-77)+1601=1447, each XORed with TYPE_HASH;
            // normal XORs 1601 with the Double hash.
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
