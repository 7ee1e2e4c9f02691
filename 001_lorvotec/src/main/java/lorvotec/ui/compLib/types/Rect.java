/*
 * Immutable value of four ints x, y, w and h, each kept exactly as given, including negative
 * values. Instances come from create or from setters that each copy three fields and replace one,
 * so a Rect is never altered after it is built. All four fields must match for equality. The hash
 * mixes all four fields into one int and is cached on first use.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Rect: Rektangel begrenset til 4 heltal(x,y,w,h)
    logic: (x,y,w,h) monad
    prop: x==x(r)
    prop: y==y(r)
    prop: w==w(r)
    prop: h==h(r)
 */
public class Rect implements ImmObject
{
    private static final int TYPE_HASH = 2543108;
    /**
     * Hash cache. Zero means empty, and a computed zero is stored as TYPE_HASH.
     */
    private int hash = 0;                       // cache hashCode()

    // MONAD fields
    private final int x;
    private final int y;
    private final int w;
    private final int h;

    // MONAD create
    private Rect(int x,int y,int w,int h)
    {
        this.x=x;
        this.y=y;
        this.w=w;
        this.h=h;
    }
    public static Rect create(int x,int y,int w,int h)
    {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new Rect(x,y,w,h);
    }

    // MONAD access
    public int getX() { return this.x; }
    public int getY() { return this.y; }
    public int getW() { return this.w; }
    public int getH() { return this.h; }

    // MONAD update
    public Rect setX(int x)
    {
        SchemaException.ensure(true);
        return new Rect(x,this.y,this.w,this.h);
    }
    public Rect setY(int y)
    {
        SchemaException.ensure(true);
        return new Rect(this.x,y,this.w,this.h);
    }
    public Rect setW(int w)
    {
        SchemaException.ensure(true);
        // Replacing w keeps x, y and h, so create(0,0,10,5).setW(20) gives {x=0, y=0, w=20, h=5}.
        return new Rect(this.x,this.y,w,this.h);
    }
    public Rect setH(int h)
    {
        SchemaException.ensure(true);
        return new Rect(this.x,this.y,this.w,h);
    }

    // OBJECT equality
    @Override
    public boolean equals(Object obj) { return obj instanceof Rect && eq((Rect)obj); }
    public boolean eq(Rect obj)
    {
        if (obj==null) return false;
        if (this==obj) return true;
        // Fields are checked in x, y, w, h order, and the comparison stops at the first mismatch.
        return eqX(this,obj) && eqY(this,obj) && eqW(this,obj) && eqH(this,obj);
    }
    private static boolean eqX(Rect o1,Rect o2)
    {
        int f1 = o1.getX();
        int f2 = o2.getX();
        return f1==f2;
    }
    private static boolean eqY(Rect o1,Rect o2)
    {
        int f1 = o1.getY();
        int f2 = o2.getY();
        return f1==f2;
    }
    private static boolean eqW(Rect o1,Rect o2)
    {
        int f1 = o1.getW();
        int f2 = o2.getW();
        return f1==f2;
    }
    private static boolean eqH(Rect o1,Rect o2)
    {
        int f1 = o1.getH();
        int f2 = o2.getH();
        return f1==f2;
    }

    // OBJECT print
    @Override public String toString() {
        StringBuffer out = new StringBuffer();
        out.append( "{" );
        // create(2,3,40,20) prints as {x=2, y=3, w=40, h=20}.
        out.append( "x=" ); out.append( getX() );
    out.append( ", " );
        out.append( "y=" ); out.append( getY() );
    out.append( ", " );
        out.append( "w=" ); out.append( getW() );
    out.append( ", " );
        out.append( "h=" ); out.append( getH() );
    out.append( "}" );
        return out.toString();
    }

    // OBJECT hash
    @Override public int hashCode() {
        if( hash==0 ) {
            // The local h is the running hash. The field must be read as this.h below, because the
            // bare name h refers to the local.
            int h = TYPE_HASH;
            // Each field minus its own offset is XORed in. Int overflow in the subtraction wraps
            // around, which does no harm to a hash.
            h ^= this.x - 874699480;
            h ^= this.y - 874699479;
            h ^= this.w - 874699481;
            h ^= this.h - 874699496;
            hash = (h==0)?TYPE_HASH:h;
        }
        return hash;
    }

}
