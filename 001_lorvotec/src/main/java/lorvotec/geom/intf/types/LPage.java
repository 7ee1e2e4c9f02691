package lorvotec.geom.intf.types;

import lorvotec.geom.geom_doc.ContentRgn;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * Immutable page: content is mandatory, while header and footer may be null. Each setter returns a
 * new page.
 */
public class LPage implements ImmObject {
    /**
     * Lazily cached hash. Zero means "not computed yet".
     */
    private int hash = 0;
    private static final int TYPE_HASH = 72667387;

    private final ContentRgn content;
    private final ContentRgn header;
    private final ContentRgn footer;
	


    private LPage(ContentRgn content, ContentRgn header, ContentRgn footer)
    {
        this.content = content;
        this.header = header;
        this.footer = footer;
    }
    

    /** See also 'create' in 'LPage' object */
    public static LPage create(ContentRgn content, ContentRgn headerOrNull, ContentRgn footerOrNull)
    {
        // Only content is checked. Header and footer are optional, as the tryGet getters signal.
        SchemaException.ensure(content != null);
        return new LPage(content, headerOrNull, footerOrNull);
    }

    /** See also 'content' in 'LPage' object */
    public ContentRgn getContent()
    {
        return this.content;
    }

    /** See also 'header' in 'LPage' object */
    public ContentRgn tryGetHeader()
    {
        return this.header;
    }

    /** See also 'footer' in 'LPage' object */
    public ContentRgn tryGetFooter()
    {
        return this.footer;
    }

    /** See also 'LPage' object */
    public LPage setContent(ContentRgn content)
    {
        SchemaException.ensure(content != null);
        return new LPage(content, this.header, this.footer);
    }

    /** See also 'LPage' object */
    public LPage setHeader(ContentRgn headerOrNull)
    {
        return new LPage(this.content, headerOrNull, this.footer);
    }

    /** See also 'LPage' object */
    public LPage setFooter(ContentRgn footerOrNull)
    {
        return new LPage(this.content, this.header, footerOrNull);
    }


    public boolean equals(Object obj) {
        return obj instanceof LPage && eq((LPage)obj);
    }

    /** 
     * Note that 'eq' is different from 'equals'.
     * For 'equals', subclasses of LPage can equal to it's super
     * class <br>(if it is possible at all to have such subclassing - 
     *            if not, you can compare using 'equals')
     */
    public boolean eq(LPage obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        return
            eqContent(this, obj) &&
            eqHeader(this, obj) &&
            eqFooter(this, obj);
    }

    private static boolean eqContent(LPage o1, LPage o2) {
        ContentRgn f1 = o1.getContent();
        ContentRgn f2 = o2.getContent();
        // A null on both sides counts as equal; a null on one side never does.
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    private static boolean eqHeader(LPage o1, LPage o2) {
        ContentRgn f1 = o1.tryGetHeader();
        ContentRgn f2 = o2.tryGetHeader();
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }

    private static boolean eqFooter(LPage o1, LPage o2) {
        ContentRgn f1 = o1.tryGetFooter();
        ContentRgn f2 = o2.tryGetFooter();
        return f1 == null ? f2 == null : f2 == null ? false : f1.eq(f2);
    }


    public String toString() {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("content="); out.append(getContent()); out.append(", ");
        out.append("header="); out.append(tryGetHeader()); out.append(", ");
        out.append("footer="); out.append(tryGetFooter());
        out.append("}");
        return out.toString();
    }

    public int hashCode()
    {
        if (hash == 0) {
            int h = TYPE_HASH;
            // Content is never null here, because create and setContent reject null.
            h ^= (content.hashCode() - 1452141271);
            // A null header mixes in the bare constant. That is the same result as a header whose
            // hash is 0, but eq still tells the two apart.
            h ^= (header == null ? 1749232605 : header.hashCode() + 1749232605);
            h ^= (footer == null ? 1701641963 : footer.hashCode() + 1701641963);
            // Zero is reserved for "not computed". A computed 0 is replaced by TYPE_HASH so the
            // cache does not recompute on every call.
            hash = (h == 0 ? TYPE_HASH : h);
        }
        return hash;
    }
}
