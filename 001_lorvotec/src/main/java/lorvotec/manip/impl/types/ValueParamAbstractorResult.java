/*
 * Immutable pair of an RSContent and an RSQueryValueParams, both required non-null at creation and
 * in each setter. Setters return a new instance carrying the other field unchanged, so callers
 * must keep the returned object. eq compares both parts through their own eq methods, and equals
 * delegates to eq after a type check. hashCode folds both parts' hashes into a value that is
 * computed on first use and then cached.
 */
package lorvotec.manip.impl.types;

import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.document.RSContent;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ValueParamAbstractorResult 
    implements ImmObject
{
    
    
    private static final int TYPE_HASH = -15845410;
    /**
     * Cache for hashCode; 0 stands for not yet computed.
     */
    private int hash = 0;
    
    
    private final RSContent content;
    private final RSQueryValueParams vparams;
    
    
    private ValueParamAbstractorResult(RSContent content
        , RSQueryValueParams vparams)
    {
        this.content = content;
        this.vparams = vparams;
    }
    
    /**
     * Only way to build one from outside, because the constructor is private; both arguments must
     * be non-null.
     */
    public static ValueParamAbstractorResult create(RSContent content
        , RSQueryValueParams vparams)
    {
        SchemaException.ensure(content != null);
        SchemaException.ensure(vparams != null);
        
        return new ValueParamAbstractorResult(content
            , vparams);
    }
    
    public RSContent getContent()
    {
        return content;
    }
    
    public RSQueryValueParams getVparams()
    {
        return vparams;
    }
    
    /**
     * Rebuilds the pair with the new content and the existing vparams; this instance stays as it
     * was.
     */
    public ValueParamAbstractorResult setContent(RSContent content)
    {
        SchemaException.ensure(content != null);
        
        return new ValueParamAbstractorResult(content
            , vparams);
    }
    
    public ValueParamAbstractorResult setVparams(RSQueryValueParams vparams)
    {
        SchemaException.ensure(vparams != null);
        
        return new ValueParamAbstractorResult(content
            , vparams);
    }
    
    @Override
    public boolean equals(Object obj)
    {
        // Any object that is not a ValueParamAbstractorResult, null included, gives false before
        // eq is reached.
        return obj instanceof ValueParamAbstractorResult && eq((ValueParamAbstractorResult)obj);
    }
    
    public boolean eq(ValueParamAbstractorResult obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (this == obj)
        {
            return true;
        }
        
        // content is compared first; if it differs, vparams is never looked at.
        return eqContent(this, obj) && eqVparams(this, obj);
    }
    
    private static boolean eqContent(ValueParamAbstractorResult o1, ValueParamAbstractorResult o2)
    {
        RSContent f1 = o1.getContent();
        RSContent f2 = o2.getContent();
        
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqVparams(ValueParamAbstractorResult o1, ValueParamAbstractorResult o2)
    {
        RSQueryValueParams f1 = o1.getVparams();
        RSQueryValueParams f2 = o2.getVparams();
        
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    @Override
    public String toString()
    {
        // Output looks like {content=..., vparams=...}, each part printed by its own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        
        out.append("content");
        out.append("=");
        out.append(getContent());
        out.append(", ");
        
        out.append("vparams");
        out.append("=");
        out.append(getVparams());
        
        out.append("}");
        
        return out.toString();
    }
    
    @Override
    public int hashCode()
    {
        if (hash == 0)
        {
            int h = TYPE_HASH;
            // Each field is offset by its own constant before the XOR, so equal hashes in content
            // and vparams do not cancel to nothing as a plain x ^ x would.
            h ^= content.hashCode() - 1452141271;
            h ^= vparams.hashCode() - 1752880596;
            
            // A combined value of 0 is replaced by TYPE_HASH so that the cached hash is recognised
            // as set.
            hash = h == 0 ? TYPE_HASH : h;
        }
        
        return hash;
    }
    
    
}
