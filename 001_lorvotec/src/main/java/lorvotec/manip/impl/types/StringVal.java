/*
 * Wraps a single non-null String as an immutable value; create and setVal both reject null and
 * build a new instance, so val is never null. Equality compares the wrapped text, and the hash is
 * derived from the text's hash and cached after first use, so equal values hash alike.
 */
package lorvotec.manip.impl.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

/**
 * String-wrapper.
 *
 */

public class StringVal implements ImmObject {

    private final String val;


    private StringVal(String val) {
        this.val = val;
    }


    public static StringVal create(String val) {
        SchemaException.ensure(val != null); 

        return new StringVal(val);
    }

    
    public String getVal() {
        return val;
    }    
    
    /**
     * Returns a fresh instance; this one keeps its old text.
     */
    public StringVal setVal(String val) {
        SchemaException.ensure(val != null);    
        return new StringVal(val);
    }
    
    
    public boolean equals(Object obj) {
        return obj instanceof StringVal && eq((StringVal)obj);
    }
    

    public boolean eq(StringVal obj) {
        if (obj == null)         return false;
        if (this == obj)         return true;

        return eqVal(this, obj);
    }


    private static boolean eqVal(StringVal o1, StringVal o2) {

        String f1 = o1.getVal();
        String f2 = o2.getVal();
        
        return f1 == null ? f2 == null : f2 != null && f1.equals(f2); 

    }
    
    
    /**
     * Renders as "{val=abc}" for the text abc.
     */
    public String toString() {
        StringBuffer out = new StringBuffer();

        out.append("{");    
            out.append("val="); out.append(getVal());
        out.append("}");

        return out.toString();
    }
    
    private int hash = 0;

    private static final int TYPE_HASH = 1814677808;

    public int hashCode() { 

        // A zero result is swapped for TYPE_HASH so that a zero in hash only ever means not yet
        // computed.
        if (hash == 0) { 
            int h = TYPE_HASH; 

            h = h ^ (val.hashCode() + 1227390929); 

            hash = h == 0 ? TYPE_HASH : h;
        }
 
        return hash;
    }

}
