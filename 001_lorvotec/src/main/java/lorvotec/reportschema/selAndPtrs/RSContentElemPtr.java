/*
 * Immutable pointer to one element of report content: an RSReportContPtr saying which content, and
 * an int position within it. create rejects a null content but accepts any pos. The setters build
 * new instances, eq compares content through its eq and then pos, and hashCode caches a mix of
 * both. RSChartPlace and RSChartElemPlace use it to locate a chart.
 */
package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSContentElemPtr implements ImmObject
{
    private static final int TYPE_HASH = -650954041;
    private int hash = 0;
    
    private final RSReportContPtr content;
    private final int pos;
    
    private RSContentElemPtr(RSReportContPtr content, int pos)
    {
        this.content = content;
        this.pos = pos;
    }
    public static RSContentElemPtr create(RSReportContPtr content, int pos)
    {
        // hashCode dereferences content with no null test, so this check keeps it from throwing
        // there.
        SchemaException.ensure(content != null);
        SchemaException.ensure(true);
        return new RSContentElemPtr(content, pos);
    }
    public RSReportContPtr getContent()
    { 
        return content;
    }
    public int getPos()
    {
        return pos;
    }
    public RSContentElemPtr setContent(RSReportContPtr content)
    {
        SchemaException.ensure(content != null);
        return new RSContentElemPtr(content, pos);
    }
    public RSContentElemPtr setPos(int pos)
    {
        SchemaException.ensure(true);
        return new RSContentElemPtr(content, pos);
    } 
    
    public boolean equals(Object obj)
    {
        return obj instanceof RSContentElemPtr && eq((RSContentElemPtr) obj);
    }
    public boolean eq(RSContentElemPtr obj)
    {
        if(obj == null)
            return false;
        if(this==obj)
            return true;
        // Content is compared before position, and && skips the position check when the contents
        // do not match.
        return eqContent(this, obj)
            && eqPos(this, obj);
    }  
    private static boolean eqContent(RSContentElemPtr o1, RSContentElemPtr o2)
    {
        RSReportContPtr f1 = o1.getContent(); 
        RSReportContPtr f2 = o2.getContent();
        // Nulls match only nulls; otherwise RSReportContPtr.eq decides.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    private static boolean eqPos(RSContentElemPtr o1, RSContentElemPtr o2)
    {
        int f1 = o1.getPos(); 
        int f2 = o2.getPos();
        return f1 == f2;
    }
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("content="); out.append(getContent()); out.append(", ");
        out.append("pos="); out.append(getPos());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        if(hash==0)
        {
            int h = TYPE_HASH;
            // Each field gets its own offset, with pos using the same one as in RSContentEdge and
            // RSCaretInsidePtr, and the int sums wrap on overflow.
            h ^= content.hashCode() - 1452141271;
            h ^= pos + 1227385604;
            // 0 is the not-yet-computed marker, so a zero mix is stored as TYPE_HASH.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }    
}
