/*
 * Immutable three-channel colour with int fields r, g and b, kept as passed. It is built through
 * create and changed only by setters that return a new RGBColor. An instance therefore never
 * changes while it is held elsewhere, for example as the payload of RGBColorOption or an element
 * of RGBColors. Equality is checked channel by channel and only against RGBColor instances. The
 * hash is derived from all channels and cached after first use.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * RGBColor: Rød Grøn Blå
    logic: (r,g,b) monad
    prop: r==r(c)
    prop: g==g(c)
    prop: b==b(c)
 */
public class RGBColor implements ImmObject
{
    private static final int TYPE_HASH = 1719592630;
    /**
     * Hash filled on first use. Zero means not computed, and a computed zero is stored as
     * TYPE_HASH.
     */
    private int hash = 0;                       // cache hashCode()

    // MONAD fields
    private final int r;
    private final int g;
    private final int b;

    // MONAD create
    private RGBColor(int r,int g,int b)
    {
        this.r=r;
        this.g=g;
        this.b=b;
    }
    public static RGBColor create(int r,int g,int b)
    {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new RGBColor(r,g,b);
    }

    // MONAD access
    public int getR() { return this.r; }
    public int getG() { return this.g; }
    public int getB() { return this.b; }

    // MONAD update
    public RGBColor setR(int r)
    {
        SchemaException.ensure(true);
        return new RGBColor(r,this.g,this.b);
    }
    public RGBColor setG(int g)
    {
        SchemaException.ensure(true);
        // Only g is replaced; r and b are copied from this instance.
        return new RGBColor(this.r,g,this.b);
    }
    public RGBColor setB(int b)
    {
        SchemaException.ensure(true);
        return new RGBColor(this.r,this.g,b);
    }

    // OBJECT equality
    @Override
    public boolean equals(Object obj) { return obj instanceof RGBColor && eq((RGBColor)obj); }
    public boolean eq(RGBColor obj)
    {
        // equals reaches this only after its instanceof check, but direct callers may pass null,
        // which returns false.
        if (obj==null) return false;
        if (this==obj) return true;
        return eqR(this,obj) && eqG(this,obj) && eqB(this,obj);
    }
    private static boolean eqR(RGBColor o1,RGBColor o2)
    {
        int f1 = o1.getR();
        int f2 = o2.getR();
        return f1==f2;
    }
    private static boolean eqG(RGBColor o1,RGBColor o2)
    {
        int f1 = o1.getG();
        int f2 = o2.getG();
        return f1==f2;
    }
    private static boolean eqB(RGBColor o1,RGBColor o2)
    {
        int f1 = o1.getB();
        int f2 = o2.getB();
        return f1==f2;
    }

    // OBJECT print
    @Override public String toString() {
        StringBuffer out = new StringBuffer();
        out.append( "{" );
        out.append( "r=" ); out.append( getR() );
    out.append( ", " );
        out.append( "g=" ); out.append( getG() );
    out.append( ", " );
        out.append( "b=" ); out.append( getB() );
    // create(0,128,255) prints as {r=0, g=128, b=255}.
    out.append( "}" );
        return out.toString();
    }

    // OBJECT hash
    @Override public int hashCode() {
        if( hash==0 ) {
            int h = TYPE_HASH;
            // Uses the same per-channel offsets as RGB but a different TYPE_HASH, so an RGB and an
            // RGBColor with equal channels get different hashes.
            h ^= this.r - 874699486;
            h ^= this.g - 874699497;
            h ^= this.b - 874699502;
            hash = (h==0)?TYPE_HASH:h;
        }
        return hash;
    }

}
