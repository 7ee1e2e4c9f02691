/*
 * Immutable triple of int channels r, g and b, with no range placed on them by the shown code. The
 * setters each return a new color that replaces one channel and keeps the other two. eq compares
 * the three ints directly. hashCode folds all three into a value that is cached after the first
 * call.
 */
package lorvotec.config;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RGBColor
    implements ImmObject
{
    /**
     * Lazy hash cache; 0 stands for "not yet computed".
     */
    private int hash = 0;
    private final int r;
    private final int g;
    private final int b;
    private static final int TYPE_HASH = 1719592630;
    
    private RGBColor(
        int r,
        int g,
        int b)
    {
        this.r = r;
        this.g = g;
        this.b = b;
    }
    
    public static RGBColor create(
        int r,
        int g,
        int b)
    {
        // These checks test the constant true, so any int is accepted for each channel, including
        // negatives and values above 255.
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        
        return new RGBColor(
            r,
            g,
            b
        );
    }
    
    public int getR() { return r; }
    public int getG() { return g; }
    public int getB() { return b; }
    
    /**
     * Returns a new color with r replaced, for example {r=1, g=2, b=3}.setR(9) gives {r=9, g=2,
     * b=3}.
     */
    public RGBColor setR(int r)
    {
        SchemaException.ensure(true);
        
        return new RGBColor(
            r,
            g,
            b
        );
    }
    
    public RGBColor setG(int g)
    {
        SchemaException.ensure(true);
        
        return new RGBColor(
            r,
            g,
            b
        );
    }
    
    public RGBColor setB(int b)
    {
        SchemaException.ensure(true);
        
        return new RGBColor(
            r,
            g,
            b
        );
    }
    
    public boolean equals(Object obj) {
        return obj instanceof RGBColor && eq((RGBColor)obj);
    }
    
    public boolean eq(RGBColor obj) {
        if (obj == null) {
            return false;
        }
        
        if (this == obj) {
            return true;
        }
        
        // All three channels must match, and comparison stops at the first channel that differs.
        return
            eqR(this, obj) &&
            eqG(this, obj) &&
            eqB(this, obj);
    }
    
    private static boolean eqR(RGBColor o1, RGBColor o2) {
        int f1 = o1.getR();
        int f2 = o2.getR();
        return f1 == f2;
    }
    
    private static boolean eqG(RGBColor o1, RGBColor o2) {
        int f1 = o1.getG();
        int f2 = o2.getG();
        return f1 == f2;
    }
    
    private static boolean eqB(RGBColor o1, RGBColor o2) {
        int f1 = o1.getB();
        int f2 = o2.getB();
        return f1 == f2;
    }
    
    /**
     * create(255, 0, 0) prints as {r=255, g=0, b=0}.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("r");
        out.append("=");
        out.append(getR() );
        out.append(", ");
        out.append("g");
        out.append("=");
        out.append(getG() );
        out.append(", ");
        out.append("b");
        out.append("=");
        out.append(getB() );
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each channel is shifted by its own constant before the XOR, so swapping the values
            // of two channels generally changes the hash.
            h ^= (r-874699486);
            h ^= (g-874699497);
            h ^= (b-874699502);
            
            // A computed 0 becomes TYPE_HASH so the cache is treated as filled.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
