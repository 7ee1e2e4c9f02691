/*
 * Immutable record of an integer position and an RSContentElemEdge that says which kind of element
 * edge it is. create checks only that elemEdge is non-null, so pos may be any int, including a
 * negative one. The setters return new instances, eq compares pos first and then the edge through
 * its eq, and hashCode caches a mix of both fields.
 */
package lorvotec.reportschema.selAndPtrs;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RSContentEdge implements ImmObject
{
    private static final int TYPE_HASH = 817990869;
    private int hash = 0;
    
    private final int pos;
    private final RSContentElemEdge elemEdge;
    
    private RSContentEdge(int pos, RSContentElemEdge elemEdge)
    {
        this.pos = pos;
        this.elemEdge = elemEdge;
    }
    public static RSContentEdge create(int pos, RSContentElemEdge elemEdge)
    {
        SchemaException.ensure(true);
        // hashCode calls elemEdge.hashCode directly, so a null would fail there.
        SchemaException.ensure(elemEdge != null);
        return new RSContentEdge(pos, elemEdge);
    }
    public int getPos()
    { 
        return pos;
    }
    public RSContentElemEdge getElemEdge()
    {
        return elemEdge;
    }
    public RSContentEdge setPos(int pos)
    {
        SchemaException.ensure(true);
        return new RSContentEdge(pos, elemEdge);
    }
    public RSContentEdge setElemEdge(RSContentElemEdge elemEdge)
    {
        SchemaException.ensure(elemEdge != null);
        return new RSContentEdge(pos, elemEdge);
    } 
    
    public boolean equals(Object obj)
    {
        return obj instanceof RSContentEdge && eq((RSContentEdge) obj);
    }
    public boolean eq(RSContentEdge obj)
    {
        if(obj == null)
            return false;
        if(this==obj)
            return true;
        // The int comparison runs first, so the edge comparison happens only for equal positions.
        return eqPos(this, obj)
            && eqElemEdge(this, obj);
    }  
    private static boolean eqPos(RSContentEdge o1, RSContentEdge o2)
    {
        int f1 = o1.getPos(); 
        int f2 = o2.getPos();
        return f1 == f2;
    }
    private static boolean eqElemEdge(RSContentEdge o1, RSContentEdge o2)
    {
        RSContentElemEdge f1 = o1.getElemEdge(); 
        RSContentElemEdge f2 = o2.getElemEdge();
        // Edges compare through RSContentElemEdge.eq, which requires the same table, grid or iter
        // case and equal payloads.
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("pos="); out.append(getPos()); out.append(", ");
        out.append("elemEdge="); out.append(getElemEdge());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode()
    {
        if(hash==0)
        {
            int h = TYPE_HASH;
            // pos gets the same offset used for positions in RSCaretInsidePtr and
            // RSContentElemPtr; the addition wraps on overflow, so Integer.MAX_VALUE plus the
            // offset turns negative.
            h ^= pos + 1227385604;
            h ^= elemEdge.hashCode() - 1508687044;
            // A zero result would look uncomputed, so TYPE_HASH is stored instead.
            hash = h == 0 ? TYPE_HASH : h;
        }
        return hash;
    }    
}
