/*
 * Optional RGBColor. A value is either the none variant or an rgb variant holding a colour, and
 * the variant int tells them apart. The none case is a single shared constant, while createRgb and
 * mkRgb wrap a colour in a new instance. Callers test with isNone or isRgb before calling asRgb,
 * which insists on the rgb variant.
 */
package lorvotec.ui.compLib.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * 
    logic: {none} 0:NONE option variant
    logic: {rgb} 1:RGB option variant
 */
public class RGBColorOption implements ImmObject
{
    private static final int TYPE_HASH = 303561419;
    private int hash = 0;                     // cache hashCode()
    /**
     * Shared none instance returned by createNone, so every none value is this one object.
     */
    private static final RGBColorOption CONST_NONE = new RGBColorOption(0);

    // VARIANT field
    private final int variant;

    // OPTION field
    private final Object value;

    // OPTION NONE create
    private RGBColorOption(int variant /*0*/)
    {
        this.variant = variant;
        this.value = null;
    }
    public static RGBColorOption createNone()
    {
        return CONST_NONE;
    }

    // OPTION RGB create
    private RGBColorOption(int variant /*1*/, Object value)
    {
        // An rgb option must carry a colour, so createRgb(null) fails this check.
        SchemaException.ensure( value!=null );
        this.variant = variant;
        this.value = value;
    }
    public static RGBColorOption createRgb(RGBColor value)
    {
        return new RGBColorOption(1, value);
    }
    public static RGBColorOption mkRgb(int r,int g,int b)
    {
        return createRgb(RGBColor.create(r,g,b));
    }

    // OPTION predicates
    public boolean isNone() { return variant==0; }
    public boolean isRgb() { return variant==1; }

    // OPTION getters
    public RGBColor asRgb()
    {
        SchemaException.ensure( this.isRgb() );
        return (RGBColor)value;
    }

    // MATCH css:Option return
    public void match()
    {
        if( isNone() || isRgb() )
            return;
        else
            throw Err.errM(this);
    }

    // MATCH css:Option consume
    public void matchUnpack()
    {
        if( isNone() ) { }
        else if( isRgb() ) {
            this.asRgb(); // unpack ignored
        }
        else
            throw Err.errM(this);

    }

    // OBJECT print
    @Override public String toString()
    {
        if( isNone() ) { return "none"; }
        // Embeds the colour's own text, so mkRgb(1,2,3) prints rgb({r=1, g=2, b=3}).
        if( isRgb() ) { return "rgb("+(asRgb())+")"; }
        throw SchemaException.err();
    }

    // OBJECT equality
    public boolean eq(RGBColorOption obj)
    {
        if( obj==null )    return false;
        if( this==obj )    return true;
        // Payloads are compared with equals, which for RGBColor means channel by channel.
        return this.variant==obj.variant && (this.value==null ? obj.value==null : obj.value!=null && this.value.equals(obj.value));
    }
    @Override public boolean equals(Object obj)
    {
        return obj instanceof RGBColorOption && eq((RGBColorOption)obj);
    }

    // OBJECT hash
    @Override public int hashCode()
    {
        if( hash==0 ) {
            // Gives 1601 for none and 1*(1-79)+1601 = 1523 for rgb, so the two variants start from
            // different seeds.
            int h = variant*(variant-79)+1601;
            // none has no payload, so it mixes in TYPE_HASH instead of a value hash.
            if(value!=null) h ^= value.hashCode(); else h ^= TYPE_HASH;
            hash = h==0 ? TYPE_HASH : h;
        }
        return hash;
    }

}
