/*
 * Immutable triple of a required DocumentStore, a required UfnDocument and an optional Document.
 * create and the store and ufn setters reject null, while the document slot accepts null and is
 * read through tryGetDocument. Setters return copies with one field replaced. Equality compares
 * all three parts through their eq methods, with two absent documents counting as equal, and
 * hashCode is cached and folds a null document in as a constant.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DocumentOption
implements ImmObject
{
    private final DocumentStore store;
    
    private final UfnDocument ufn;
    
    /**
     * Null means no document is held.
     */
    private final Document document; // OR NULL
    
    
    private DocumentOption(
        DocumentStore store,
        UfnDocument ufn,
        Document document)
    {
        this.store = store;
        this.ufn = ufn;
        this.document = document;
    }
    
    /**
     * Checks store and ufn only; documentOrNull is stored as given.
     */
    public static DocumentOption create(
        DocumentStore store,
        UfnDocument ufn,
        Document documentOrNull)
    {
        SchemaException.ensure(store != null);
        SchemaException.ensure(ufn != null);
        return new DocumentOption(
            store,
            ufn,
            documentOrNull);
    }
    
    
    public DocumentStore getStore()
    {
        return store;
    }
    
    public UfnDocument getUfn()
    {
        return ufn;
    }
    
    public Document tryGetDocument()
    {
        return document;
    }
    
    
    public DocumentOption setStore(DocumentStore store)
    {
        SchemaException.ensure(store != null);
        return new DocumentOption(
            store,
            this.ufn,
            this.document);
    }
    
    public DocumentOption setUfn(UfnDocument ufn)
    {
        SchemaException.ensure(ufn != null);
        return new DocumentOption(
            this.store,
            ufn,
            this.document);
    }
    
    /**
     * Accepts null to clear the document, with no check.
     */
    public DocumentOption setDocument(Document documentOrNull)
    {
        return new DocumentOption(
            this.store,
            this.ufn,
            documentOrNull);
    }
    
    
    public boolean equals(Object obj)
    {
        return obj instanceof DocumentOption && eq((DocumentOption) obj);
    }
    
    /**
     * Returns early on null and on identity, then compares store, ufn and document in that order,
     * stopping at the first mismatch.
     */
    public boolean eq(DocumentOption obj)
    {
        if( obj == null ) return false;
        if( this == obj ) return true;
        
        return eqStore(this, obj)
            && eqUfn(this, obj)
            && eqDocument(this, obj);
    }
    
    private static boolean eqStore(DocumentOption o1, DocumentOption o2)
    {
        DocumentStore f1 = o1.getStore();
        DocumentStore f2 = o2.getStore();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqUfn(DocumentOption o1, DocumentOption o2)
    {
        UfnDocument f1 = o1.getUfn();
        UfnDocument f2 = o2.getUfn();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    /**
     * Two missing documents are equal; a missing one never equals a present one.
     */
    private static boolean eqDocument(DocumentOption o1, DocumentOption o2)
    {
        Document f1 = o1.tryGetDocument();
        Document f2 = o2.tryGetDocument();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("store=");
        out.append(getStore());
        out.append(", ");
        out.append("ufn=");
        out.append(getUfn());
        out.append(", ");
        out.append("document=");
        out.append(tryGetDocument());
        out.append("}");
        return out.toString();
    }
    
    
    private int hash = 0;
    private static final int TYPE_HASH = 444240272;
    
    /**
     * Computes once and caches, with 0 meaning not yet computed.
     */
    public int hashCode()
    {
        if( this.hash == 0 )
        {
            int h = TYPE_HASH;
            h = h ^ (store.hashCode() - 1595521647);
            h = h ^ (ufn.hashCode() + 1227390125);
            // A null document contributes -637663637 alone, and a present one its hash minus
            // 637663637; a document whose hash is 0 therefore contributes the same as no document.
            h = h ^ (this.document == null ? -637663637 : (this.document.hashCode() - 637663637));
            // A computed 0 is swapped for TYPE_HASH so the cache never stores its marker.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    
}
