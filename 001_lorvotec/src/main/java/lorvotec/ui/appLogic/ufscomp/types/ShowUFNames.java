/*
 * Holds six display settings as an immutable value. create builds one after checking that
 * separateUFN is non-null, and each set method returns a new copy with one field replaced while
 * the receiver keeps its values. Equality goes field by field after an identity shortcut. The hash
 * code is computed on first use and kept in a field for later calls, and no method changes an
 * attribute once the object is built.
 */
package lorvotec.ui.appLogic.ufscomp.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ShowUFNames implements ImmObject
{
    private static final int   TYPE_HASH   = 598848890;

    // Cached hash code; 0 means not yet computed
    private int hash = 0;

    // Attributes
    private final boolean                  showUFName;
    /**
     * This is the only attribute that is an object: create and setSeparateUFN check it against
     * null, and hashCode calls its hashCode without a null test.
     */
    private final SeparateUFN separateUFN;
    private final boolean                  separateOther;
    private final boolean                  ufnFirst;
    private final boolean                  validOnly;
    private final boolean                  showOther;

    private ShowUFNames(boolean showUFName, SeparateUFN separateUFN, boolean separateOther, boolean ufnFirst, boolean validOnly, boolean showOther)
    {
        this.showUFName = showUFName;
        this.separateUFN = separateUFN;
        this.separateOther = separateOther;
        this.ufnFirst = ufnFirst;
        this.validOnly = validOnly;
        this.showOther = showOther;
    }

    public static ShowUFNames create(boolean showUFName, SeparateUFN separateUFN, boolean separateOther, boolean ufnFirst, boolean validOnly, boolean showOther)
    {
        // Only the separateUFN check tests anything; the other five ensure calls pass the constant
        // true.
        SchemaException.ensure(true);
        SchemaException.ensure(separateUFN != null);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);
        SchemaException.ensure(true);

        return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
    }


    // Getters
    public boolean getShowUFName() { return showUFName; }
    public SeparateUFN getSeparateUFN() { return separateUFN; }
    public boolean getSeparateOther() { return separateOther; }
    public boolean getUfnFirst() { return ufnFirst; }
    public boolean getValidOnly() { return validOnly; }
    public boolean getShowOther() { return showOther; }

    /**
     * Each set method copies the five other fields into a new object, so
     * create(...).setUfnFirst(true).setValidOnly(false) builds three objects and the first keeps
     * its values; each new object starts with hash 0 and computes its own code.
     */
    public ShowUFNames setShowUFName(boolean showUFName)
    {
        SchemaException.ensure(true);

        return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
    }

    public ShowUFNames setSeparateUFN(SeparateUFN separateUFN)
    {
        SchemaException.ensure(separateUFN != null);

        return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
    }

    public ShowUFNames setSeparateOther(boolean separateOther)
    {
        SchemaException.ensure(true);

        return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
    }

    public ShowUFNames setUfnFirst(boolean ufnFirst)
    {
        SchemaException.ensure(true);

        return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
    }

    public ShowUFNames setValidOnly(boolean validOnly)
    {
        SchemaException.ensure(true);

        return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
    }

    public ShowUFNames setShowOther(boolean showOther)
    {
        SchemaException.ensure(true);

        return new ShowUFNames(showUFName, separateUFN, separateOther, ufnFirst, validOnly, showOther);
    }


    @Override
    public boolean equals(Object obj) { return (obj instanceof ShowUFNames) && eq((ShowUFNames)obj); }

    public boolean eq(ShowUFNames obj)
    {
        if (obj == null) return false;
        // The same reference is equal at once; otherwise the && chain stops at the first field
        // that differs and skips the later comparisons.
        if (this == obj) return true;

        return (eqShowUFName(this, obj) && eqSeparateUFN(this, obj) && eqSeparateOther(this, obj) && eqUfnFirst(this, obj) && eqValidOnly(this, obj) && eqShowOther(this, obj));
    }

    private static boolean eqShowUFName(ShowUFNames o1, ShowUFNames o2)
    {
        boolean f1 = o1.getShowUFName();
        boolean f2 = o2.getShowUFName();
        return (f1 == f2);
    }

    private static boolean eqSeparateUFN(ShowUFNames o1, ShowUFNames o2)
    {
        SeparateUFN f1 = o1.getSeparateUFN();
        SeparateUFN f2 = o2.getSeparateUFN();
        // Two nulls count as equal and a null against a non-null as unequal; otherwise
        // SeparateUFN.eq compares the variants.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }

    private static boolean eqSeparateOther(ShowUFNames o1, ShowUFNames o2)
    {
        boolean f1 = o1.getSeparateOther();
        boolean f2 = o2.getSeparateOther();
        return (f1 == f2);
    }

    private static boolean eqUfnFirst(ShowUFNames o1, ShowUFNames o2)
    {
        boolean f1 = o1.getUfnFirst();
        boolean f2 = o2.getUfnFirst();
        return (f1 == f2);
    }

    private static boolean eqValidOnly(ShowUFNames o1, ShowUFNames o2)
    {
        boolean f1 = o1.getValidOnly();
        boolean f2 = o2.getValidOnly();
        return (f1 == f2);
    }

    private static boolean eqShowOther(ShowUFNames o1, ShowUFNames o2)
    {
        boolean f1 = o1.getShowOther();
        boolean f2 = o2.getShowOther();
        return (f1 == f2);
    }


    @Override
    public String toString()
    {
        // Builds text such as {showUFName=true, separateUFN=both, separateOther=false,
        // ufnFirst=true, validOnly=false, showOther=true}, where the separateUFN part comes from
        // SeparateUFN.toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("showUFName=");
        out.append(getShowUFName());
        out.append(", ");
        out.append("separateUFN=");
        out.append(getSeparateUFN());
        out.append(", ");
        out.append("separateOther=");
        out.append(getSeparateOther());
        out.append(", ");
        out.append("ufnFirst=");
        out.append(getUfnFirst());
        out.append(", ");
        out.append("validOnly=");
        out.append(getValidOnly());
        out.append(", ");
        out.append("showOther=");
        out.append(getShowOther());
        out.append("}");
        return out.toString();
    }

    @Override
    public int hashCode()
    {
        // A zero field means no code is stored yet, so the first call computes it and later calls
        // return the stored value.
        if (hash == 0)
        {
            int h = TYPE_HASH;

            // In each constant pair the second is the bitwise complement of the first (~1297657014
            // equals -1297657015), so switching a single flag complements every bit of h.
            h ^= showUFName ? -1297657015 : 1297657014;
            h ^= separateUFN.hashCode() - 1701718390;
            h ^= separateOther ? 1027024477 : -1027024478;
            h ^= ufnFirst ? -200848893 : 200848892;
            h ^= validOnly ? -346604936 : 346604935;
            h ^= showOther ? -1154384189 : 1154384188;

            // A computed 0 is replaced by TYPE_HASH, so the stored value is never 0 and is not
            // recomputed on every call.
            hash = h == 0 ? TYPE_HASH : h;
        }

        return hash;
    }

}
