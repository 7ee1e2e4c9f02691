/*
 * Immutable colour value of three int channels, stored exactly as passed with no clamping. New
 * values come only through create or the per-channel setters, and each returns a fresh RGB.
 * Equality compares all three channels and accepts only RGB instances, so an RGBColor with the
 * same channels never equals an RGB. The hash is built once from the channels and cached.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * RGB: Rød Grøn Blå
    logic: (r,g,b) monad
    prop: r==r(c)
    prop: g==g(c)
    prop: b==b(c)
 */
public class RGB implements ImmObject
{
    private static final int TYPE_HASH = 81069;
    /**
     * Zero marks the cache as empty, because a computed hash is never stored as zero.
     */
    private int hash = 0;                       // cache hashCode()

    // MONAD fields
    private final int r;
    private final int g;
    private final int b;

    // MONAD create
    private RGB(int r,int g,int b)
    {
        this.r=r;
        this.g=g;
        this.b=b;
    }
    public static RGB create(int r,int g,int b)
    {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new RGB(r,g,b);
    }

    // MONAD access
    public int getR() { return this.r; }
    public int getG() { return this.g; }
    public int getB() { return this.b; }

    // MONAD update
    public RGB setR(int r)
    {
        // Returns a copy with only r replaced; g and b carry over from this instance.
        SchemaException.ensure(true);
        return new RGB(r,this.g,this.b);
    }
    public RGB setG(int g)
    {
        SchemaException.ensure(true);
        return new RGB(this.r,g,this.b);
    }
    public RGB setB(int b)
    {
        SchemaException.ensure(true);
        return new RGB(this.r,this.g,b);
    }

    // OBJECT equality
    @Override
    public boolean equals(Object obj) { return obj instanceof RGB && eq((RGB)obj); }
    public boolean eq(RGB obj)
    {
        if (obj==null) return false;
        if (this==obj) return true;
        // Channels are compared in r, g, b order, and the && stops at the first mismatch.
        return eqR(this,obj) && eqG(this,obj) && eqB(this,obj);
    }
    private static boolean eqR(RGB o1,RGB o2)
    {
        int f1 = o1.getR();
        int f2 = o2.getR();
        return f1==f2;
    }
    private static boolean eqG(RGB o1,RGB o2)
    {
        int f1 = o1.getG();
        int f2 = o2.getG();
        return f1==f2;
    }
    private static boolean eqB(RGB o1,RGB o2)
    {
        int f1 = o1.getB();
        int f2 = o2.getB();
        return f1==f2;
    }

    // OBJECT print
    @Override public String toString() {
        StringBuffer out = new StringBuffer();
        out.append( "{" );
        // Output for create(10,20,30) is {r=10, g=20, b=30}.
        out.append( "r=" ); out.append( getR() );
    out.append( ", " );
        out.append( "g=" ); out.append( getG() );
    out.append( ", " );
        out.append( "b=" ); out.append( getB() );
    out.append( "}" );
        return out.toString();
    }

    // OBJECT hash
    @Override public int hashCode() {
        if( hash==0 ) {
            int h = TYPE_HASH;
            // Each channel is offset by its own constant and XORed in. XOR does not depend on
            // order, so these three lines could be reordered without changing the result.
            h ^= this.r - 874699486;
            h ^= this.g - 874699497;
            h ^= this.b - 874699502;
            hash = (h==0)?TYPE_HASH:h;
        }
        return hash;
    }

}
