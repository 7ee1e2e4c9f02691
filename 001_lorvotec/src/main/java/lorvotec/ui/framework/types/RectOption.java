/*
 * Optional Rect held as a tagged value: tag 0 is none and has no payload, and tag 1 wraps a Rect.
 * None is one shared constant, while createRect and mkRect build a new instance on each call.
 * asRect checks the tag before casting, so callers test isRect first.
 */
package lorvotec.ui.framework.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RectOption implements ImmObject {
	private static final int TYPE_HASH = 1880928153;
	/**
	 * Hash cache, in which 0 stands for not yet computed.
	 */
	private int hash = 0;
	
	public static RectOption createNone() { return CONST_NONE; }
	private static final RectOption CONST_NONE = new RectOption(0);
	
	public static RectOption createRect(Rect v) { return new RectOption(1, v); }
	/**
	 * Convenience that goes through Rect.create, so mkRect(0, 0, 2, 3) equals
	 * createRect(Rect.create(0, 0, 2, 3)).
	 */
	public static RectOption mkRect(int x, int y, int w, int h) {
		return RectOption.createRect(Rect.create(x, y, w, h));
	}
	
	
	private final int variant;
	private final Object value;
	
	private RectOption(int tag) {
		this.variant = tag;
		this.value = null;
	}
    
    private RectOption(int tag, Object v) {
    	// The Rect variant must hold a non-null Rect.
    	SchemaException.ensure(v!=null);
        this.variant = tag;
        this.value = v;
    }
    
    public boolean isNone() { return this.variant == 0; }
    
    public boolean isRect() { return this.variant == 1; }
    
    public Rect asRect() { 
    	SchemaException.ensure(isRect());
    	return (Rect)value; 
    }
    
    public void match() {
    	if(isNone() || isRect()) return;
    	else throw Err.errM(this);
    }
    
    /**
     * Unpacks the Rect for tag 1 and throws Err.errM for an unknown tag.
     */
    public void matchUnpack() {
		if(isNone()) {
		} else if(isRect()) {
			asRect();
		} else throw Err.errM(this);
	}
    
    
    public String toString() {
        if(isNone()) {
    		return "none";
    	}
    	 if(isRect()) {
    		return new java.lang.StringBuffer().append("rect(").append(asRect()).append(")").toString();
    	}
        else throw SchemaException.err();
    }
    
    public boolean eq(RectOption obj) {
        if(obj==null) return false;
        if(this==obj) return true;
        // Equal only with the same tag and equal payloads, where two missing payloads count as
        // equal.
        return this.variant == obj.variant 
        	    && (this.value==null ? obj.value==null : (obj.value!=null && this.value.equals(obj.value)));
    }
    
    public boolean equals(Object obj) {
        return obj instanceof RectOption && eq((RectOption)obj);
    }
    
    
    public int hashCode() {
		if(hash==0) {
			// Tag 0 yields 1601 XOR TYPE_HASH; tag 1 yields 1523 XOR the Rect's hash.
			int h = (variant*(variant-79)) + 1601;
			if(value!=null) h^=value.hashCode(); 
			else h^=TYPE_HASH;
			// A zero result is replaced by TYPE_HASH so that the cache marker stays distinct.
			hash = h!=0 ? h : TYPE_HASH;
		}
		return hash;
	}
}
