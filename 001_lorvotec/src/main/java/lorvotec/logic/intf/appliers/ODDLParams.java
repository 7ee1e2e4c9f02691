/*
 * Immutable pair of parameter-change dictionaries: qparams holds entity changes and vparams holds
 * value changes. Both must be non-null at creation and in each setter. The setters return a new
 * pair that shares the untouched dictionary. eq compares qparams before vparams through the
 * dictionaries' own eq, and the hash is cached after first use.
 */
package lorvotec.logic.intf.appliers;

import lorvotec.logic.intf.types.EntityParamChangesDict;
import lorvotec.logic.intf.types.ValueParamChangesDict;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ODDLParams implements ImmObject {
    
    private static final int TYPE_HASH = -1626288893;
    private int hash = 0;
    private final EntityParamChangesDict qparams;
    private final ValueParamChangesDict vparams;
    
    
    private ODDLParams(EntityParamChangesDict qparams, ValueParamChangesDict vparams) {
        this.qparams = qparams;
        this.vparams = vparams;
    }
    
    /**
     * Rejects a null dictionary on either side through ensure, before any object exists.
     */
    public static ODDLParams create(EntityParamChangesDict qparams, ValueParamChangesDict vparams) {
        SchemaException.ensure(qparams != null);
        SchemaException.ensure(vparams != null);
        return new ODDLParams(qparams, vparams);
    }
    
    public EntityParamChangesDict getQparams() {
        return qparams;
    }
    
    public ValueParamChangesDict getVparams() {
        return vparams;
    }
    
    /**
     * Returns a new pair holding the given entity changes and this pair's vparams; the original is
     * not modified, and setVparams mirrors this.
     */
    public ODDLParams setQparams(EntityParamChangesDict qparams) {
        SchemaException.ensure(qparams != null);
        return new ODDLParams(qparams, vparams);
    }
    
    public ODDLParams setVparams(ValueParamChangesDict vparams) {
        SchemaException.ensure(vparams != null);
        return new ODDLParams(qparams, vparams);
    }
    
    public boolean equals(Object obj) {
        return obj instanceof ODDLParams && eq((ODDLParams)obj);
    }
    
    /**
     * Null gives false and the same reference gives true; otherwise qparams must match before
     * vparams is even compared.
     */
    public boolean eq(ODDLParams obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else
            return eqQparams(this, obj) && eqVparams(this, obj)
            ;
    }
    
    /**
     * Null-tolerant check delegating to EntityParamChangesDict.eq, where two nulls are equal.
     * eqVparams does the same with ValueParamChangesDict.
     */
    private static boolean eqQparams(ODDLParams o1, ODDLParams o2) {
        EntityParamChangesDict f1= o1.getQparams();
        EntityParamChangesDict f2= o2.getQparams();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }
    
    private static boolean eqVparams(ODDLParams o1, ODDLParams o2) {
        ValueParamChangesDict f1= o1.getVparams();
        ValueParamChangesDict f2= o2.getVparams();
        return f1 == null ? f2 == null : f2 != null && f1.eq(f2);
    }

    /**
     * Renders {qparams=..., vparams=...} from the dictionaries' own toString output.
     */
    public String toString() 
    {
        StringBuffer out= new StringBuffer();
        out.append("{");
        out.append("qparams"); out.append("="); out.append(getQparams()); out.append(", ");
        out.append("vparams"); out.append("="); out.append(getVparams());
        out.append("}");
        return out.toString();
    }

    /**
     * XORs each dictionary's hash, shifted by its own constant, into TYPE_HASH. Equal pairs hash
     * equally only as long as the dictionaries' hashCode agrees with their eq.
     */
    public int hashCode() 
    {
        if (hash == 0) {
            int h= TYPE_HASH;
            h ^= qparams.hashCode() - 1895431705;
            h ^= vparams.hashCode() - 1752880596;
            // Storing TYPE_HASH for a zero result keeps the zero-means-unset cache check working.
            hash= (h == 0) ? TYPE_HASH : h;
        }
        return hash;
    }
}
