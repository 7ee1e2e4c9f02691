/*
 * Immutable value holding three required settings for inserting a page number: whether it goes in
 * the header or the footer, its alignment, and a FirstLastInsertPgNr value. Instances come only
 * from create, which rejects nulls through SchemaException.ensure. Each setter returns a fresh
 * copy with one field replaced, so an existing instance never changes. Equality delegates field by
 * field to each field type's eq method, and hashCode XORs offset field hashes into a per-type seed
 * and caches the result.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.FirstLastInsertPgNr;
import lorvotec.logic.intf.types.PageNumberAlign;
import lorvotec.logic.intf.types.PageNumberPlace;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * The constructor is private and performs no checks, so create and the setters are where the
 * non-null rule is enforced.
 */
public class DoInsertPageNumberProcCmd
implements ImmObject
{
    private final PageNumberPlace headerOrFooter;
    
    private final PageNumberAlign pageAlign;
    
    private final FirstLastInsertPgNr firstLastPgNr;
    
    
    private DoInsertPageNumberProcCmd(
        PageNumberPlace headerOrFooter,
        PageNumberAlign pageAlign,
        FirstLastInsertPgNr firstLastPgNr)
    {
        this.headerOrFooter = headerOrFooter;
        this.pageAlign = pageAlign;
        this.firstLastPgNr = firstLastPgNr;
    }
    
    /**
     * Checks all three arguments before building; any null argument makes SchemaException.ensure
     * fail, so no instance with a missing field is produced through this path.
     */
    public static DoInsertPageNumberProcCmd create(
        PageNumberPlace headerOrFooter,
        PageNumberAlign pageAlign,
        FirstLastInsertPgNr firstLastPgNr)
    {
        SchemaException.ensure(headerOrFooter != null);
        SchemaException.ensure(pageAlign != null);
        SchemaException.ensure(firstLastPgNr != null);
        return new DoInsertPageNumberProcCmd(
            headerOrFooter,
            pageAlign,
            firstLastPgNr);
    }
    
    
    public PageNumberPlace getHeaderOrFooter()
    {
        return headerOrFooter;
    }
    
    public PageNumberAlign getPageAlign()
    {
        return pageAlign;
    }
    
    public FirstLastInsertPgNr getFirstLastPgNr()
    {
        return firstLastPgNr;
    }
    
    
    /**
     * Copy-on-write: returns a new instance with headerOrFooter replaced and the other two fields
     * shared by reference, leaving this instance as it was; the other two setters follow the same
     * pattern.
     */
    public DoInsertPageNumberProcCmd setHeaderOrFooter(PageNumberPlace headerOrFooter)
    {
        SchemaException.ensure(headerOrFooter != null);
        return new DoInsertPageNumberProcCmd(
            headerOrFooter,
            this.pageAlign,
            this.firstLastPgNr);
    }
    
    public DoInsertPageNumberProcCmd setPageAlign(PageNumberAlign pageAlign)
    {
        SchemaException.ensure(pageAlign != null);
        return new DoInsertPageNumberProcCmd(
            this.headerOrFooter,
            pageAlign,
            this.firstLastPgNr);
    }
    
    public DoInsertPageNumberProcCmd setFirstLastPgNr(FirstLastInsertPgNr firstLastPgNr)
    {
        SchemaException.ensure(firstLastPgNr != null);
        return new DoInsertPageNumberProcCmd(
            this.headerOrFooter,
            this.pageAlign,
            firstLastPgNr);
    }
    
    
    /**
     * A null or foreign object fails the instanceof test and yields false before eq is reached.
     */
    public boolean equals(Object obj)
    {
        return obj instanceof DoInsertPageNumberProcCmd && eq((DoInsertPageNumberProcCmd) obj);
    }
    
    /**
     * Returns early on null and on identity, then requires all three fields to match through their
     * own eq; the chain stops at the first mismatch.
     */
    public boolean eq(DoInsertPageNumberProcCmd obj)
    {
        if( obj == null ) return false;
        if( this == obj ) return true;
        
        return eqHeaderOrFooter(this, obj)
            && eqPageAlign(this, obj)
            && eqFirstLastPgNr(this, obj);
    }
    
    /**
     * Two nulls count as equal and a single null as unequal; otherwise the field's eq decides.
     * Because create and the setters reject null, the non-null branch is the one taken for
     * instances built here.
     */
    private static boolean eqHeaderOrFooter(DoInsertPageNumberProcCmd o1, DoInsertPageNumberProcCmd o2)
    {
        PageNumberPlace f1 = o1.getHeaderOrFooter();
        PageNumberPlace f2 = o2.getHeaderOrFooter();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqPageAlign(DoInsertPageNumberProcCmd o1, DoInsertPageNumberProcCmd o2)
    {
        PageNumberAlign f1 = o1.getPageAlign();
        PageNumberAlign f2 = o2.getPageAlign();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqFirstLastPgNr(DoInsertPageNumberProcCmd o1, DoInsertPageNumberProcCmd o2)
    {
        FirstLastInsertPgNr f1 = o1.getFirstLastPgNr();
        FirstLastInsertPgNr f2 = o2.getFirstLastPgNr();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    /**
     * Produces the form {headerOrFooter=..., pageAlign=..., firstLastPgNr=...} using each field's
     * toString.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("headerOrFooter=");
        out.append(getHeaderOrFooter());
        out.append(", ");
        out.append("pageAlign=");
        out.append(getPageAlign());
        out.append(", ");
        out.append("firstLastPgNr=");
        out.append(getFirstLastPgNr());
        out.append("}");
        return out.toString();
    }
    
    
    /**
     * Lazily filled cache for hashCode, where 0 means not yet computed.
     */
    private int hash = 0;
    private static final int TYPE_HASH = 661510472;
    
    public int hashCode()
    {
        if( this.hash == 0 )
        {
            int h = TYPE_HASH;
            // Each field's hash is shifted by its own constant before the XOR, so the fields do
            // not simply cancel or blend alike.
            h = h ^ (headerOrFooter.hashCode() + 230874203);
            h = h ^ (pageAlign.hashCode() + 1619655270);
            h = h ^ (firstLastPgNr.hashCode() + 1713399121);
            // A computed 0 is replaced by TYPE_HASH so the cache never holds 0 and later calls
            // skip the computation.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
