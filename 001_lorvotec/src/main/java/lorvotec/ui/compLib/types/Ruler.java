/*
 * Immutable ruler settings: a double unit, int total and offset, start and end margins, and an
 * HTabPosArrayOption of tab positions. Instances are made through create and changed through
 * setters that copy the other five fields into a new Ruler. create and setHTabPos both require a
 * non-null hTabPos, and hashCode relies on that. Equality compares every field, the tab-position
 * option through its own eq. The hash is computed once and cached.
 */
package lorvotec.ui.compLib.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Ruler: Lineal
    logic: (unit,total,offset,startMargin,endMargin,hTabPos) monad
    prop: unit==unit(r)
    prop: total==total(r)
    prop: offset==offset(r)
 */
public class Ruler implements ImmObject
{
    private static final int TYPE_HASH = 79321302;
    private int hash = 0;                       // cache hashCode()

    // MONAD fields
    private final double unit;
    private final int total;
    private final int offset;
    private final int startMargin;
    private final int endMargin;
    /**
     * Set only through create or the setters; create and setHTabPos both check it with
     * SchemaException.ensure(hTabPos!=null).
     */
    private final HTabPosArrayOption hTabPos;   // tabulator positioner

    // MONAD create
    private Ruler(double unit,int total,int offset,int startMargin,int endMargin,HTabPosArrayOption hTabPos)
    {
        this.unit=unit;
        this.total=total;
        this.offset=offset;
        this.startMargin=startMargin;
        this.endMargin=endMargin;
        this.hTabPos=hTabPos;
    }
    public static Ruler create(double unit,int total,int offset,int startMargin,int endMargin,HTabPosArrayOption hTabPos)
    {
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        // Checks up front that hTabPos is non-null, because hashCode later calls
        // hTabPos.hashCode() without a check of its own.
        SchemaException.ensure(hTabPos!=null);
        return new Ruler(unit,total,offset,startMargin,endMargin,hTabPos);
    }

    // MONAD access
    public double getUnit() { return this.unit; }
    public int getTotal() { return this.total; }
    public int getOffset() { return this.offset; }
    public int getStartMargin() { return this.startMargin; }
    public int getEndMargin() { return this.endMargin; }
    public HTabPosArrayOption getHTabPos() { return this.hTabPos; }

    // MONAD update
    public Ruler setUnit(double unit)
    {
        SchemaException.ensure(true);
        // Every setter rebuilds the whole Ruler, so the old and new instances share the same
        // hTabPos object.
        return new Ruler(unit,this.total,this.offset,this.startMargin,this.endMargin,this.hTabPos);
    }
    public Ruler setTotal(int total)
    {
        SchemaException.ensure(true);
        return new Ruler(this.unit,total,this.offset,this.startMargin,this.endMargin,this.hTabPos);
    }
    public Ruler setOffset(int offset)
    {
        SchemaException.ensure(true);
        return new Ruler(this.unit,this.total,offset,this.startMargin,this.endMargin,this.hTabPos);
    }
    public Ruler setStartMargin(int startMargin)
    {
        SchemaException.ensure(true);
        return new Ruler(this.unit,this.total,this.offset,startMargin,this.endMargin,this.hTabPos);
    }
    public Ruler setEndMargin(int endMargin)
    {
        SchemaException.ensure(true);
        return new Ruler(this.unit,this.total,this.offset,this.startMargin,endMargin,this.hTabPos);
    }
    public Ruler setHTabPos(HTabPosArrayOption hTabPos)
    {
        SchemaException.ensure(hTabPos!=null);
        return new Ruler(this.unit,this.total,this.offset,this.startMargin,this.endMargin,hTabPos);
    }

    // OBJECT equality
    @Override
    public boolean equals(Object obj) { return obj instanceof Ruler && eq((Ruler)obj); }
    public boolean eq(Ruler obj)
    {
        if (obj==null) return false;
        if (this==obj) return true;
        // All six fields must match. The checks run in declaration order and stop at the first
        // difference.
        return eqUnit(this,obj) && eqTotal(this,obj) && eqOffset(this,obj) && eqStartMargin(this,obj) && eqEndMargin(this,obj) && eqHTabPos(this,obj);
    }
    private static boolean eqUnit(Ruler o1,Ruler o2)
    {
        double f1 = o1.getUnit();
        double f2 = o2.getUnit();
        // Plain double ==, so 0.0 and -0.0 count as equal, and a NaN unit never matches. The
        // this==obj check in eq still makes an instance equal to itself.
        return f1==f2;
    }
    private static boolean eqTotal(Ruler o1,Ruler o2)
    {
        int f1 = o1.getTotal();
        int f2 = o2.getTotal();
        return f1==f2;
    }
    private static boolean eqOffset(Ruler o1,Ruler o2)
    {
        int f1 = o1.getOffset();
        int f2 = o2.getOffset();
        return f1==f2;
    }
    private static boolean eqStartMargin(Ruler o1,Ruler o2)
    {
        int f1 = o1.getStartMargin();
        int f2 = o2.getStartMargin();
        return f1==f2;
    }
    private static boolean eqEndMargin(Ruler o1,Ruler o2)
    {
        int f1 = o1.getEndMargin();
        int f2 = o2.getEndMargin();
        return f1==f2;
    }
    private static boolean eqHTabPos(Ruler o1,Ruler o2)
    {
        HTabPosArrayOption f1 = o1.getHTabPos();
        HTabPosArrayOption f2 = o2.getHTabPos();
        // Delegates to HTabPosArrayOption.eq. Two nulls count as equal, and null against non-null
        // counts as unequal.
        return f1==null ? f2==null : (f2!=null && f1.eq(f2));
    }

    // OBJECT print
    @Override public String toString() {
        StringBuffer out = new StringBuffer();
        out.append( "{" );
        out.append( "unit=" ); out.append( getUnit() );
    out.append( ", " );
        out.append( "total=" ); out.append( getTotal() );
    out.append( ", " );
        out.append( "offset=" ); out.append( getOffset() );
    out.append( ", " );
        out.append( "startMargin=" ); out.append( getStartMargin() );
    out.append( ", " );
        out.append( "endMargin=" ); out.append( getEndMargin() );
    out.append( ", " );
        // Appends the option's own toString, so the output looks like {unit=1.0, total=100,
        // offset=0, startMargin=5, endMargin=5, hTabPos=...} with the option's text at the end.
        out.append( "hTabPos=" ); out.append( getHTabPos() );
    out.append( "}" );
        return out.toString();
    }

    // OBJECT hash
    @Override public int hashCode() {
        if( hash==0 ) {
            int h = TYPE_HASH;
            // Turns the double into an int: the integer part XORed with the value scaled by -2^31
            // and narrowed to int. Narrowing saturates, so unit 0.25 gives 0 ^ -536870912 =
            // -536870912, but any unit of 1 or more scales to Integer.MIN_VALUE. That makes 1.0
            // and 1.5 both give 1 ^ MIN_VALUE.
            h ^= ((int)this.unit ^ (int)(this.unit * -2147483648L)) - 605604140;
            h ^= this.total - 1594742796;
            // These sums can overflow int and wrap around, which changes nothing for hashing.
            h ^= this.offset + 1950723555;
            h ^= this.startMargin + 1735847264;
            h ^= this.endMargin - 2111365351;
            // Relies on hTabPos being non-null, which create and setHTabPos check with ensure.
            h ^= this.hTabPos.hashCode() - 2095139401;
            hash = (h==0)?TYPE_HASH:h;
        }
        return hash;
    }

}
