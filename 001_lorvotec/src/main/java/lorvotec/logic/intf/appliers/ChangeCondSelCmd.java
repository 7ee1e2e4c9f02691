package lorvotec.logic.intf.appliers;

import lorvotec.reportschema.CondSelModifierInfo;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Immutable command with two int values, ix and ixx, and a required CondSelModifierInfo named mod.
 * Only mod is checked for null, in create and in setMod; the ints are stored exactly as passed.
 * Each set method builds a new command from this one with one field changed. Equality checks ix,
 * ixx and then mod, and the hash mixes all three and is cached on first use.
 */
public class ChangeCondSelCmd implements ImmObject {

    // -- private constructor and accessors --

    private static final int TYPE_HASH = -1957476302;
    private int hash = 0;

    /**
     * Nothing in this class bounds these two values or relates one to the other, so negatives and
     * out-of-range values pass through unchanged.
     */
    private final int ix;
    private final int ixx;
    private final CondSelModifierInfo mod;

    private ChangeCondSelCmd(int ix, int ixx, CondSelModifierInfo mod) {
        this.ix = ix;
        this.ixx = ixx;
        this.mod = mod;
   }

    public static ChangeCondSelCmd create(int ix, int ixx, CondSelModifierInfo mod) {
        // Neither int argument has a condition; mod is the only argument really checked.
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(mod != null);

        return new ChangeCondSelCmd(ix, ixx, mod);
   }

    public int getIx() { return ix; }
    public int getIxx() { return ixx; }
    public CondSelModifierInfo getMod() { return mod; }

    // -- set methods --
    public ChangeCondSelCmd setIx(int ix) {
        // The int setters check nothing, so chained calls such as cmd.setIx(a).setIxx(b) accept
        // any pair.
        SchemaException.ensure(true);
        return new ChangeCondSelCmd(ix, ixx, mod);
    }

    public ChangeCondSelCmd setIxx(int ixx) {
        SchemaException.ensure(true);
        return new ChangeCondSelCmd(ix, ixx, mod);
    }

    public ChangeCondSelCmd setMod(CondSelModifierInfo mod) {
        SchemaException.ensure(mod != null);
        return new ChangeCondSelCmd(ix, ixx, mod);
    }

    // -- equals and toString --

    @Override public boolean equals(Object obj)
   {
        return obj instanceof ChangeCondSelCmd && eq((ChangeCondSelCmd)obj);
   }

    public boolean eq(ChangeCondSelCmd obj)
   {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        // The two int comparisons run first with ==, so a mismatch there skips the mod.eq call.
        return eqIx(this, obj)
            && eqIxx(this, obj)
            && eqMod(this, obj);
   }

    private static boolean eqIx(ChangeCondSelCmd o1, ChangeCondSelCmd o2)
    {
        int f1 = o1.getIx();
        int f2 = o2.getIx();

        return f1 == f2;
    }

    private static boolean eqIxx(ChangeCondSelCmd o1, ChangeCondSelCmd o2)
    {
        int f1 = o1.getIxx();
        int f2 = o2.getIxx();

        return f1 == f2;
    }

    private static boolean eqMod(ChangeCondSelCmd o1, ChangeCondSelCmd o2)
    {
        CondSelModifierInfo f1 = o1.getMod();
        CondSelModifierInfo f2 = o2.getMod();

        // mod is never null after create or setMod, so this comes down to f1.eq(f2).
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    @Override public String toString()
   {
        StringBuffer out = new StringBuffer();

        out.append("{");
        out.append("ix="); out.append(getIx());
        out.append(", ");
        out.append("ixx="); out.append(getIxx());
        out.append(", ");
        out.append("mod="); out.append(getMod());
        out.append("}");

        return out.toString();
   }

    @Override public int hashCode()
    {
        if (hash == 0)
       {
            int h = TYPE_HASH;

            // Each int is folded in with its own offset. ix and ixx are therefore not treated
            // symmetrically, and exchanging their values is not guaranteed to leave the hash
            // unchanged.
            h ^= ix - 1345880449;
            h ^= ixx + 1227379161;
            h ^= mod.hashCode() + 1227382706;

            // A total of 0 would be taken as an empty cache, so TYPE_HASH is stored in its place.
            hash = h == 0 ? TYPE_HASH : h;
       }

        return hash;
    }

}
