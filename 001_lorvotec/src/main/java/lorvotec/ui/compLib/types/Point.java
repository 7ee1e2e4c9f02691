/*
 * Immutable pair of int coordinates. Instances come only from create, because the constructor is
 * private. Each setter returns a new Point with one coordinate replaced and leaves the original
 * unchanged. Equality compares both coordinates, and the hash is computed on the first request and
 * then cached.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Point: position begrenset til 2 heltall(x,y)
    logic: (x,y) monad
    prop: x==x(p)
    prop: y==y(p)
 */
public class Point implements ImmObject
{
    private static final int TYPE_HASH = 77292912;
    /**
     * Zero means the hash is not yet computed. hashCode never stores zero, so the computation runs
     * at most once per instance.
     */
    private int hash = 0;                       // cache hashCode()

    // MONAD fields
    private final int x;
    private final int y;

    // MONAD create
    private Point(int x,int y)
    {
        this.x=x;
        this.y=y;
    }
    public static Point create(int x,int y)
    {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        return new Point(x,y);
    }

    // MONAD access
    public int getX() { return this.x; }
    public int getY() { return this.y; }

    // MONAD update
    public Point setX(int x)
    {
        // Builds a fresh Point instead of changing this one, so anyone holding the old value never
        // sees it move.
        SchemaException.ensure(true);
        return new Point(x,this.y);
    }
    public Point setY(int y)
    {
        SchemaException.ensure(true);
        return new Point(this.x,y);
    }

    // OBJECT equality
    @Override
    public boolean equals(Object obj) { return obj instanceof Point && eq((Point)obj); }
    public boolean eq(Point obj)
    {
        if (obj==null) return false;
        if (this==obj) return true;
        return eqX(this,obj) && eqY(this,obj);
    }
    private static boolean eqX(Point o1,Point o2)
    {
        int f1 = o1.getX();
        int f2 = o2.getX();
        return f1==f2;
    }
    private static boolean eqY(Point o1,Point o2)
    {
        int f1 = o1.getY();
        int f2 = o2.getY();
        return f1==f2;
    }

    // OBJECT print
    @Override public String toString() {
        // Prints both fields in order, so create(3,4) gives {x=3, y=4}.
        StringBuffer out = new StringBuffer();
        out.append( "{" );
        out.append( "x=" ); out.append( getX() );
    out.append( ", " );
        out.append( "y=" ); out.append( getY() );
    out.append( "}" );
        return out.toString();
    }

    // OBJECT hash
    @Override public int hashCode() {
        if( hash==0 ) {
            int h = TYPE_HASH;
            h ^= this.x - 874699480;
            h ^= this.y - 874699479;
            // A computed value of zero is stored as TYPE_HASH, which keeps zero meaning "not
            // computed yet".
            hash = (h==0)?TYPE_HASH:h;
        }
        return hash;
    }

}
