/*
 * Immutable pair joining a DocumentOption with a LogicDoc, both required. create and both setters
 * reject null, and each setter returns a copy with one side replaced. Equality requires both parts
 * to match through their eq methods, and the hash XORs each part's hash, offset by its own
 * constant, into a cached per-type seed.
 */
package lorvotec.logic.intf.appliers;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DocumentDoc
implements ImmObject
{
    private final DocumentOption document;
    
    private final LogicDoc logic;
    
    
    private DocumentDoc(
        DocumentOption document,
        LogicDoc logic)
    {
        this.document = document;
        this.logic = logic;
    }
    
    /**
     * Both parts are checked before construction, so a DocumentDoc never holds a null part when
     * built here.
     */
    public static DocumentDoc create(
        DocumentOption document,
        LogicDoc logic)
    {
        SchemaException.ensure(document != null);
        SchemaException.ensure(logic != null);
        return new DocumentDoc(
            document,
            logic);
    }
    
    
    public DocumentOption getDocument()
    {
        return document;
    }
    
    public LogicDoc getLogic()
    {
        return logic;
    }
    
    
    public DocumentDoc setDocument(DocumentOption document)
    {
        SchemaException.ensure(document != null);
        return new DocumentDoc(
            document,
            this.logic);
    }
    
    public DocumentDoc setLogic(LogicDoc logic)
    {
        SchemaException.ensure(logic != null);
        return new DocumentDoc(
            this.document,
            logic);
    }
    
    
    public boolean equals(Object obj)
    {
        return obj instanceof DocumentDoc && eq((DocumentDoc) obj);
    }
    
    /**
     * Returns early on null and on identity; otherwise the document part is compared first and
     * logic only when it matches.
     */
    public boolean eq(DocumentDoc obj)
    {
        if( obj == null ) return false;
        if( this == obj ) return true;
        
        return eqDocument(this, obj)
            && eqLogic(this, obj);
    }
    
    private static boolean eqDocument(DocumentDoc o1, DocumentDoc o2)
    {
        DocumentOption f1 = o1.getDocument();
        DocumentOption f2 = o2.getDocument();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    private static boolean eqLogic(DocumentDoc o1, DocumentDoc o2)
    {
        LogicDoc f1 = o1.getLogic();
        LogicDoc f2 = o2.getLogic();
        return f1 == null ? f2 == null : (f2 != null && f1.eq(f2));
    }
    
    /**
     * Produces {document=..., logic=...} from the parts' own toString.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("document=");
        out.append(getDocument());
        out.append(", ");
        out.append("logic=");
        out.append(getLogic());
        out.append("}");
        return out.toString();
    }
    
    
    /**
     * Cache for hashCode; 0 marks it as not yet computed.
     */
    private int hash = 0;
    private static final int TYPE_HASH = -2120447491;
    
    public int hashCode()
    {
        if( this.hash == 0 )
        {
            int h = TYPE_HASH;
            h = h ^ (document.hashCode() - 637663637);
            h = h ^ (logic.hashCode() - 1602143218);
            // A computed 0 becomes TYPE_HASH so the cache never stores its own marker value.
            this.hash = h == 0 ? TYPE_HASH : h;
        }
        return this.hash;
    }
    
}
