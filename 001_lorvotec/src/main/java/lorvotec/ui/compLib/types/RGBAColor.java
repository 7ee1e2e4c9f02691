/*
 * Immutable colour of four int channels, the three colour channels plus a, each stored as given.
 * Values are made through create or one of the four setters, and each setter copies the other
 * three channels into a new instance. All four channels must match for equality, so two colours
 * that differ only in a are unequal, and only other RGBAColor objects can compare equal. The hash
 * is computed on first use and cached in a field.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * 
    logic: (r,g,b,a) monad
    prop: r==r(c)
    prop: g==g(c)
    prop: b==b(c)
    prop: a==a(c)
 */
public class RGBAColor implements ImmObject
{
    private static final int TYPE_HASH = 1669957263;
    /**
     * Cached hash. Zero means it is not computed yet, and hashCode never stores zero.
     */
    private int hash = 0;                       // cache hashCode()

    // MONAD fields
    private final int r;
    private final int g;
    private final int b;
    private final int a;

    // MONAD create
    private RGBAColor(int r,int g,int b,int a)
    {
        this.r=r;
        this.g=g;
        this.b=b;
        this.a=a;
    }
    public static RGBAColor create(int r,int g,int b,int a)
    {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new RGBAColor(r,g,b,a);
    }

    // MONAD access
    public int getR() { return this.r; }
    public int getG() { return this.g; }
    public int getB() { return this.b; }
    public int getA() { return this.a; }

    // MONAD update
    public RGBAColor setR(int r)
    {
        SchemaException.ensure(true);
        return new RGBAColor(r,this.g,this.b,this.a);
    }
    public RGBAColor setG(int g)
    {
        SchemaException.ensure(true);
        return new RGBAColor(this.r,g,this.b,this.a);
    }
    public RGBAColor setB(int b)
    {
        SchemaException.ensure(true);
        return new RGBAColor(this.r,this.g,b,this.a);
    }
    public RGBAColor setA(int a)
    {
        SchemaException.ensure(true);
        // Changing alpha keeps r, g and b, so create(1,2,3,255).setA(0) gives r=1, g=2, b=3, a=0.
        return new RGBAColor(this.r,this.g,this.b,a);
    }

    // OBJECT equality
    @Override
    public boolean equals(Object obj) { return obj instanceof RGBAColor && eq((RGBAColor)obj); }
    public boolean eq(RGBAColor obj)
    {
        if (obj==null) return false;
        if (this==obj) return true;
        // Stops at the first differing channel, and a is checked last.
        return eqR(this,obj) && eqG(this,obj) && eqB(this,obj) && eqA(this,obj);
    }
    private static boolean eqR(RGBAColor o1,RGBAColor o2)
    {
        int f1 = o1.getR();
        int f2 = o2.getR();
        return f1==f2;
    }
    private static boolean eqG(RGBAColor o1,RGBAColor o2)
    {
        int f1 = o1.getG();
        int f2 = o2.getG();
        return f1==f2;
    }
    private static boolean eqB(RGBAColor o1,RGBAColor o2)
    {
        int f1 = o1.getB();
        int f2 = o2.getB();
        return f1==f2;
    }
    private static boolean eqA(RGBAColor o1,RGBAColor o2)
    {
        int f1 = o1.getA();
        int f2 = o2.getA();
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
    out.append( ", " );
        // Alpha is printed last, giving strings such as {r=1, g=2, b=3, a=255}.
        out.append( "a=" ); out.append( getA() );
    out.append( "}" );
        return out.toString();
    }

    // OBJECT hash
    @Override public int hashCode() {
        if( hash==0 ) {
            int h = TYPE_HASH;
            // r, g and b use the same offsets as in RGBColor, and alpha adds a fourth XOR term
            // with its own offset.
            h ^= this.r - 874699486;
            h ^= this.g - 874699497;
            h ^= this.b - 874699502;
            h ^= this.a - 874699503;
            // If the XORs cancel to zero, TYPE_HASH is stored instead, so the rule that zero means
            // empty still holds.
            hash = (h==0)?TYPE_HASH:h;
        }
        return hash;
    }

}
