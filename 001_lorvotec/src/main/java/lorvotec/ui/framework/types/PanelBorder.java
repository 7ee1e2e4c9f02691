/*
 * Tagged value with two variants: none (tag 0, no payload) and value (tag 1, carrying a
 * BorderValue). Both constructors are private, so the factories are the only way to build one.
 * None is a single shared constant, while each createValue call builds a new instance. Callers
 * test the tag with isNone or isValue before asValue, which checks the tag before casting.
 */
package lorvotec.ui.framework.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class PanelBorder implements ImmObject {
	private static final int TYPE_HASH = -1868792016;
	/**
	 * Cached hash; 0 means it has not been computed yet.
	 */
	private int hash = 0;
	
	public static PanelBorder createNone() { return CONST_NONE; }
	private static final PanelBorder CONST_NONE = new PanelBorder(0);
	
	public static PanelBorder createValue(BorderValue v) { return new PanelBorder(1, v); }
	public static PanelBorder mkValue(BorderType type, Insets innerMargin, Insets outerMargin) {
		return PanelBorder.createValue(BorderValue.create(type, innerMargin, outerMargin));
	}
	
	
	private final int variant;
	private final Object value;
	
	private PanelBorder(int tag) {
		this.variant = tag;
		this.value = null;
	}
    
    private PanelBorder(int tag, Object v) {
    	// A value variant must carry a payload, so a null payload in eq and hashCode can only mean
    	// the none case.
    	SchemaException.ensure(v!=null);
        this.variant = tag;
        this.value = v;
    }
    
    public boolean isNone() { return this.variant == 0; }
    
    public boolean isValue() { return this.variant == 1; }
    
    public BorderValue asValue() { 
    	SchemaException.ensure(isValue());
    	return (BorderValue)value; 
    }
    
    /**
     * Throws Err.errM for any tag other than 0 or 1.
     */
    public void match() {
    	if(isNone() || isValue()) return;
    	else throw Err.errM(this);
    }
    
    public void matchUnpack() {
		if(isNone()) {
		} else if(isValue()) {
			asValue();
		} else throw Err.errM(this);
	}
    
    
    public String toString() {
        if(isNone()) {
    		return "none";
    	}
    	 if(isValue()) {
    		return new java.lang.StringBuffer().append("value(").append(asValue()).append(")").toString();
    	}
        else throw SchemaException.err();
    }
    
    public boolean eq(PanelBorder obj) {
        if(obj==null) return false;
        if(this==obj) return true;
        // Tags must match, then payloads are compared with equals, and two null payloads count as
        // equal.
        return this.variant == obj.variant 
        	    && (this.value==null ? obj.value==null : (obj.value!=null && this.value.equals(obj.value)));
    }
    
    public boolean equals(Object obj) {
        return obj instanceof PanelBorder && eq((PanelBorder)obj);
    }
    
    
    public int hashCode() {
		if(hash==0) {
			// For tag 0 this gives 1601, which is then XORed with TYPE_HASH; for tag 1 it gives
			// 1*(1-79)+1601 = 1523, which is XORed with the BorderValue's hash.
			int h = (variant*(variant-79)) + 1601;
			if(value!=null) h^=value.hashCode(); 
			else h^=TYPE_HASH;
			// A result of 0 would look uncomputed, so it is stored as TYPE_HASH to keep later
			// calls from redoing the work.
			hash = h!=0 ? h : TYPE_HASH;
		}
		return hash;
	}
}
