package lorvotec.geom.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 *
 * Part of layout algorithm.
 *
 * In this class you can find the following fields:
 *    1) currentBreak: LBreak  <br>
 *       Start of the line which takes part in building current page
 * <br>
 *    2) limits: PageLimits  <br>
 *       Margins and page size used by the document
 *
 */
public class LayoutStep1 implements ImmObject {
    /**
     * Lazily cached hash. Zero means "not computed yet".
     */
    private int hash = 0;
    private static final int TYPE_HASH = -626591301;

    private final LBreak currentBreak;
    private final PageLimits limits;
	


    private LayoutStep1(
                LBreak currentBreak, PageLimits limits) {
        this.currentBreak = currentBreak;
        this.limits = limits;
    }

    /**
     * See also 'create' in 'LayoutStep1' object
     *
     *  @param currentBreak Start of the line which takes part in building current page
     *  @param limits Margins and page size used by the document
     */
    public static LayoutStep1 create(
                LBreak currentBreak, PageLimits limits) {
        // Both fields are mandatory. hashCode relies on this and dereferences them without null
        // checks.
        SchemaException.ensure(currentBreak != null);
        SchemaException.ensure(limits != null);
        return new LayoutStep1(
            currentBreak, limits);
    }

    /** Start of the line which takes part in building current page
     *  (start, in the meaning of first char of first word of such a line) <br> 
     *  See also 'currentBreak' in 'LayoutStep1' object
     */
    public LBreak getCurrentBreak() {
        return currentBreak;
    }

    /** Margins and page size used by the document 
     *  See also 'limits' in 'LayoutStep1' object
     */
    public PageLimits getLimits() {
        return limits;
    }


    /** 
     * Start of the line which takes part in building current page
     *  (start, in the meaning of first char of first word of such a line) <br> 
     *  See also 'LayoutStep1' object
     */
    public LayoutStep1 setCurrentBreak(LBreak currentBreak) {
        // The setters repeat the check, so no copy can end up with a null field.
        SchemaException.ensure(currentBreak != null);
        return new LayoutStep1(
            currentBreak, this.limits);
    }

    /** 
     * Margins and page size used by the document 
     *  See also 'LayoutStep1' object
     */
    public LayoutStep1 setLimits(PageLimits limits) {
        SchemaException.ensure(limits != null);
        return new LayoutStep1(
            this.currentBreak, limits);
    }


    public boolean equals(Object obj) {
        return obj instanceof LayoutStep1 && eq((LayoutStep1)obj);
    }

    /** 
     * Note that 'eq' is different from 'equals'.
     * For 'equals', subclasses of LayoutStep1 can equal to it's super
     * class <br>(if it is possible at all to have such subclassing - 
     *            if not, you can compare using 'equals')
     */
    public boolean eq(LayoutStep1 obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return
            eqCurrentBreak(this, obj) &&
            eqLimits(this, obj);
    }

    private static boolean eqCurrentBreak(LayoutStep1 o1, LayoutStep1 o2) {
        LBreak f1 = o1.getCurrentBreak();
        LBreak f2 = o2.getCurrentBreak();
        // The null branches never apply here, because create and both setters keep the fields
        // non-null.
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    private static boolean eqLimits(LayoutStep1 o1, LayoutStep1 o2) {
        PageLimits f1 = o1.getLimits();
        PageLimits f2 = o2.getLimits();
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }


    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("currentBreak="); out.append(getCurrentBreak()); out.append(", ");
        out.append("limits="); out.append(getLimits());
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Each field is shifted by its own constant before the XOR. The same constants appear
            // for these fields in LayoutStep2.
            h ^= (currentBreak.hashCode() - 1285931946);
            h ^= (limits.hashCode() + 1867806056);
            // A computed 0 would look like "not computed", so it is replaced by TYPE_HASH.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
