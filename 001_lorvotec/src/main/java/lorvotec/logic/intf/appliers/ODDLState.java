/*
 * Three-way tagged union: online and noDataSource are shared constants with no payload, while
 * offline wraps an OfflineState given at creation. The variant number selects the case, the
 * is-methods test it, and asOffline returns the payload only for the offline case. Equality
 * compares the variant and the payload, and hashCode is cached after its first call.
 */
package lorvotec.logic.intf.appliers;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ODDLState implements ImmObject {
    
    private static final int TYPE_HASH = -326234764;
    private int hash = 0;
    /**
     * Variants are 0 for online, 1 for offline and 2 for noDataSource; only variant 1 is created
     * per call, because it carries a value.
     */
    private static final ODDLState CONST_ONLINE= new ODDLState(0); // online 
    private static final ODDLState CONST_NODATASOURCE= new ODDLState(2); // noDataSource 
    private final int variant;
    private final Object value;
    
    
    private ODDLState(int variant) {
        this.variant= variant;
        this.value= null;
    }
    
    /**
     * Used only for payload-carrying variants; a null payload fails ensure, so createOffline(null)
     * throws.
     */
    private ODDLState(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant= variant;
        this.value= value;
    }
    
    public static ODDLState createOnline() {
        return CONST_ONLINE;
    }
    
    public static ODDLState createOffline(OfflineState value) {
        return new ODDLState(1, value);
    }
    
    public static ODDLState createNoDataSource() {
        return CONST_NODATASOURCE;
    }
    
    public boolean isOnline() {
        return variant == 0;
    }
    
    public boolean isOffline() {
        return variant == 1;
    }
    
    /**
     * Fails through ensure unless the variant is offline, so callers test isOffline first. The
     * cast holds because variant 1 is only created by createOffline.
     */
    public OfflineState asOffline() {
        SchemaException.ensure(isOffline());
        return (OfflineState)value;
    }
    
    public boolean isNoDataSource() {
        return variant == 2;
    }
    
    public void match() {
        if (isOnline()) {
        } else
        if (isOffline()) {
        } else
        if (isNoDataSource()) {
        } else {
            throw Err.errM(this);
        }
    }
    
    /**
     * Like match, but the offline branch also calls asOffline, which runs the ensure check and the
     * cast on the payload.
     */
    public void matchUnpack() {
        if (isOnline()) {
        } else
        if (isOffline()) {
            asOffline();
        } else
        if (isNoDataSource()) {
        } else {
            throw Err.errM(this);
        }
    }

    public String toString() {
        if (isOnline())
            return "online";
        else
        if (isOffline())
            return "offline" + "(" + asOffline() + ")";
        else
        if (isNoDataSource())
            return "noDataSource";
        else
            throw SchemaException.err();
    }

    /**
     * Payloads are compared with Object.equals rather than eq. The payload-free constants hold
     * null and therefore match on the variant alone.
     */
    public boolean eq(ODDLState obj) {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else 
            return
               variant == obj.variant
                  && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value))
            ;
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ODDLState && eq((ODDLState)obj);
    }
    
    /**
     * Starts from variant*(variant-79)+1601, which is 1601 for online and 2*(-77)+1601 = 1447 for
     * noDataSource. It then XORs in the payload's hash for offline, or TYPE_HASH for the
     * payload-free cases.
     */
    public int hashCode() {
        if (hash == 0) {
            int h= variant*(variant - 79) + 1601;
            if (value != null)
                h ^= value.hashCode();
            else 
                h ^= TYPE_HASH;
            // A zero result is cached as TYPE_HASH so the zero-means-unset check stays valid.
            hash= (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
