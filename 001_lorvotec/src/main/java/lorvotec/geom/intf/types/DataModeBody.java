/*
 * Tagged union of five states: variant 0 carries a LimitedTreeData payload, and variants 1 to 4
 * are payload-free markers. Each marker is a shared singleton, while createData builds a new
 * instance around its argument. Callers test with the is methods before calling asData. match and
 * matchUnpack throw Err when the tag lies outside 0 to 4. Equality and hashCode both use the tag
 * and the payload, and the hash is cached after the first call.
 */
package lorvotec.geom.intf.types;

import lorvotec.odl.intf.types.datatypes.LimitedTreeData;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class DataModeBody 
    implements ImmObject 
 {
   //PRIVATE!!!
    private final int variant;
    
    /**
     * LimitedTreeData for variant 0, null for the markers. The two-argument constructor rejects
     * null, so createData(null) fails there.
     */
    private final Object value;
    
    
    private DataModeBody(int variant) {
        this.variant = variant;
        this.value = null;
        
    }
    
    private DataModeBody(int variant,
        Object value
    ) {
        SchemaException.ensure(value != null);
        
        this.variant = variant;
        this.value = value;
        
    }
    
    
    
    public static DataModeBody createData( LimitedTreeData   value) {
        
        return new DataModeBody(0,
            value
        );
    }
    
     private final static DataModeBody CONST_SHOWFORMULAS 
        = new DataModeBody(1);
    
    public static DataModeBody createShowFormulas() {
        
        return CONST_SHOWFORMULAS;
        
    }
    
     private final static DataModeBody CONST_ERRORINDATA 
        = new DataModeBody(2);
    
    public static DataModeBody createErrorInData() {
        
        return CONST_ERRORINDATA;
        
    }
    
     private final static DataModeBody CONST_EMPTYDATA 
        = new DataModeBody(3);
    
    public static DataModeBody createEmptyData() {
        
        return CONST_EMPTYDATA;
        
    }
    
     private final static DataModeBody CONST_MOREDATA 
        = new DataModeBody(4);
    
    public static DataModeBody createMoreData() {
        
        return CONST_MOREDATA;
        
    }
    
    
    
    public boolean isData() {
        
        return variant == 0;
        
    }
    
    
    /**
     * The SchemaException check fails for every marker variant, so test isData first.
     */
    public LimitedTreeData asData() {
        SchemaException.ensure(isData());
        
        return (LimitedTreeData)value;
        
    }
    
     
    public boolean isShowFormulas() {
        
        return variant == 1;
        
    }
    
     
    public boolean isErrorInData() {
        
        return variant == 2;
        
    }
    
     
    public boolean isEmptyData() {
        
        return variant == 3;
        
    }
    
     
    public boolean isMoreData() {
        
        return variant == 4;
        
    }
    
    
    /** Throws Err if the variant is not a known one. */
    public void match() {
        if (isData() ||isShowFormulas() ||isErrorInData() ||isEmptyData() ||isMoreData()) { return; }
        
        throw Err.errM(this);
        
    }
    
    /** Like match(), also reading the value of the variant. */
    public void matchUnpack() {
        // Only the data case has a payload to read. The four markers pass without work, and any
        // other tag throws.
        if (isData()) {asData();}
        else if (!  isShowFormulas() && !  isErrorInData() && !  isEmptyData() && !  isMoreData()) throw Err.errM(this);
    }
    
    public String toString() {
        if (isData()) {return "data("+asData()+")";}
        else if (isShowFormulas()) {return "showFormulas";}
        else if (isErrorInData()) {return "errorInData";}
        else if (isEmptyData()) {return "emptyData";}
        else if (isMoreData()) {return "moreData";}
        else {throw SchemaException.err();}
    }
    
    public boolean eq(DataModeBody obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        
        // Two markers with the same tag are equal, since both values are null. Two data cases need
        // the same tag and LimitedTreeData.equals to hold.
        return variant == obj.variant
            && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value))
            ;
    }
        
    public boolean equals(Object obj) {
        return obj instanceof DataModeBody && eq((DataModeBody)obj);
    }
    
    public int hashCode() {
        if (hash == 0)    {    
            // Tag mix before the payload: variant 0 gives 1601, 1 gives 1523, 2 gives 1447, 3
            // gives 1373 and 4 gives 4*(4-79)+1601 = 1301. Markers then XOR with TYPE_HASH, and
            // the data case XORs with the payload's hashCode.
            int h = variant * (variant - 79) + 1601;
            if (value != null) h = h ^ value.hashCode(); else h = h ^ TYPE_HASH;
            
            // 0 is reserved for not computed, so a zero result is swapped for TYPE_HASH.
            hash = (h == 0 ? TYPE_HASH : h);
        };
        return hash;
    }
    
    private int hash = 0;
    private static final int TYPE_HASH = 871283663;
}
