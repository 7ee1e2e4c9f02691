/*
 * Holds an immutable pairing of three modifier flags (alt, ctrl, shift) with a SpecialKey. create
 * builds one, and each set method returns a fresh copy with one field replaced. eq compares the
 * four fields in order. hashCode folds the same four fields into a value that is cached on the
 * first call, and it defers to the key's own eq and hashCode for the key part.
 */
package lorvotec.logic.intf.types;

public class ELSpecialKey implements schema.runtime.datatypes.ImmObject
{
    /**
     * Hash cache; 0 means the hash has not been computed yet.
     */
    private int hash = 0;

    private final boolean alt;
    private final boolean ctrl;
    private final boolean shift;
    private final SpecialKey key;

    private ELSpecialKey(boolean alt, boolean ctrl, boolean shift, SpecialKey key)
    {
        this.alt = alt;
        this.ctrl = ctrl;
        this.shift = shift;
        this.key = key;
    }

    /**
     * This is the only public way to build an instance; the key is checked for non-null before
     * construction.
     */
    public static ELSpecialKey create(boolean alt, boolean ctrl, boolean shift, SpecialKey key)
    {
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(true);
        schema.runtime.err.SchemaException.ensure(key != null);
        return new ELSpecialKey(alt, ctrl, shift, key);
    }

    public boolean getAlt()
    { return alt; }

    public boolean getCtrl()
    { return ctrl; }

    public boolean getShift()
    { return shift; }

    public SpecialKey getKey()
    { return key; }

    /**
     * The receiver is left untouched, and the copy starts with hash 0, so it works its own hash
     * out afresh.
     */
    public ELSpecialKey setAlt(boolean alt)
    {
        schema.runtime.err.SchemaException.ensure(true);
        return new ELSpecialKey(alt, ctrl, shift, key);
    }

    public ELSpecialKey setCtrl(boolean ctrl)
    {
        schema.runtime.err.SchemaException.ensure(true);
        return new ELSpecialKey(alt, ctrl, shift, key);
    }

    public ELSpecialKey setShift(boolean shift)
    {
        schema.runtime.err.SchemaException.ensure(true);
        return new ELSpecialKey(alt, ctrl, shift, key);
    }

    public ELSpecialKey setKey(SpecialKey key)
    {
        schema.runtime.err.SchemaException.ensure(key != null);
        return new ELSpecialKey(alt, ctrl, shift, key);
    }

    @Override
    public boolean equals(Object obj)
    { return (obj instanceof ELSpecialKey) && eq((ELSpecialKey) obj); }

    /**
     * Null gives false and the same reference gives true; otherwise every field must match,
     * checked in the order alt, ctrl, shift, key.
     */
    public boolean eq(ELSpecialKey obj)
    {
        if( obj == null ) return false;
        if( this == obj  ) return true;
        return eqAlt(this, obj) && eqCtrl(this, obj) && eqShift(this, obj) && eqKey(this, obj);
    }

    private static boolean eqAlt(ELSpecialKey o1, ELSpecialKey o2)
    {
        boolean f1 = o1.getAlt();
        boolean f2 = o2.getAlt();
        return f1 == f2;
    }

    private static boolean eqCtrl(ELSpecialKey o1, ELSpecialKey o2)
    {
        boolean f1 = o1.getCtrl();
        boolean f2 = o2.getCtrl();
        return f1 == f2;
    }

    private static boolean eqShift(ELSpecialKey o1, ELSpecialKey o2)
    {
        boolean f1 = o1.getShift();
        boolean f2 = o2.getShift();
        return f1 == f2;
    }

    private static boolean eqKey(ELSpecialKey o1, ELSpecialKey o2)
    {
        SpecialKey f1 = o1.getKey();
        SpecialKey f2 = o2.getKey();
        return (f1 == null) ? (f2 == null) : ( f2 != null && f1.eq(f2) );
    }

    @Override
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("alt="); out.append(getAlt()); out.append(", ");
        out.append("ctrl="); out.append(getCtrl()); out.append(", ");
        out.append("shift="); out.append(getShift()); out.append(", ");
        out.append("key="); out.append(getKey());
        out.append("}");
        return out.toString();
    }

    private static final int TYPE_HASH = -2112061715;
    @Override
    public int hashCode()
    {
        if( hash == 0 )
        {
            int h = TYPE_HASH;
            // Each flag's two constants are bitwise complements (~1227371097 is -1227371098), so
            // flipping one flag inverts all 32 bits of the result. Flipping two flags cancels out,
            // and eq still tells such keys apart.
            h ^= alt ? 1227371097 : -1227371098;
            h ^= ctrl ? -606134341 : 606134340;
            h ^= shift ? -1595885262 : 1595885261;
            // key needs no null test here, because create and setKey both check it.
            h ^= key.hashCode() + 1227380495;
            // A mix of 0 is stored as TYPE_HASH, so the cache test above is false on the next
            // call.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }

}
