/*
 * Immutable command value that groups a user id, an ERSchema, a ChartDesc and a UFNames. create
 * checks all four values for non-null through SchemaException.ensure. Each of the four setters
 * checks its one new value and copies the other three into a new instance, so an existing object
 * never changes. eq compares the fields in declaration order, using String.equals for userId and
 * each type's own eq for the other three. hashCode XORs each field's hash, shifted by its own
 * constant, into TYPE_HASH and caches the outcome.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.ufn.intf.types.UFNames;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeGridIntoChartCmd  implements ImmObject   { 
    /**
     * Starting value for the hash, and the substitute when the mixed result is zero.
     */
    private static final int     TYPE_HASH = 1124856146;
    /**
     * Holds the computed hash; zero means it has not been computed yet.
     */
    private int          hash      = 0;

    private final String                userId;
    private final ERSchema              erschema;  
    private final ChartDesc             desc;  
    private final UFNames               ufn;  
    
    /**
     * Assigns all four fields without checks, so instances are made only through create or the
     * setters.
     */
    private ChangeGridIntoChartCmd(String userId, ERSchema erschema, ChartDesc desc, UFNames ufn) {
        this.userId   = userId;
        this.erschema = erschema;
        this.desc     = desc;
        this.ufn      = ufn;
    }
     
    /**
     * All four arguments must be non-null; the checks run in parameter order before construction.
     */
    public static
    ChangeGridIntoChartCmd create(String userId, ERSchema erschema, ChartDesc desc, UFNames ufn) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(erschema != null);
        SchemaException.ensure(desc != null);
        SchemaException.ensure(ufn != null);
        return new ChangeGridIntoChartCmd(userId, erschema, desc, ufn);
    }
    
       public  String getUserId() {
        return this.userId;
    }
    
       public  ERSchema getErschema() {
        return this.erschema;
    }
    
       public  ChartDesc getDesc() {
        return this.desc;
    }
    
       public  UFNames getUfn() {
        return this.ufn;
    }
    
       
    /**
     * Copies erschema, desc and ufn into a new instance that has the given userId.
     */
    public  ChangeGridIntoChartCmd setUserId(String userId)
       {  
        SchemaException.ensure(userId != null);
        return new ChangeGridIntoChartCmd(userId, this.erschema, this.desc, this.ufn);
    }
       
    /**
     * Only the schema is replaced; the same desc and ufn objects go into the new command.
     */
    public  ChangeGridIntoChartCmd setErschema(ERSchema erschema)
       {  
        SchemaException.ensure(erschema != null);
        return new ChangeGridIntoChartCmd(this.userId, erschema, this.desc, this.ufn);
    }
       
    /**
     * Only the chart description is replaced; the other three fields are carried over.
     */
    public  ChangeGridIntoChartCmd setDesc(ChartDesc desc)
       {  
        SchemaException.ensure(desc != null);
        return new ChangeGridIntoChartCmd(this.userId, this.erschema, desc, this.ufn);
    }
       
    /**
     * Only ufn is replaced; userId, erschema and desc are carried over.
     */
    public  ChangeGridIntoChartCmd setUfn(UFNames ufn)
       {  
        SchemaException.ensure(ufn != null);
        return new ChangeGridIntoChartCmd(this.userId, this.erschema, this.desc, ufn);
    }
       
      /**
       * The instanceof test also handles null, which returns false before eq runs.
       */
      public boolean equals(Object obj) {
          return (obj instanceof ChangeGridIntoChartCmd) && eq((ChangeGridIntoChartCmd) obj); 
    }
    
     /**
      * A null argument gives false, and the same reference gives true without any field checks.
      */
     public boolean eq(ChangeGridIntoChartCmd obj) {
            if (obj == null)
                return false; 
            if (this == obj) 
                return true;
            else {
               // Short-circuit order means desc is compared only after userId and erschema match,
               // and ufn comes last.
               return
                       eqUserId(this, obj) &&
                       eqErschema(this, obj) &&
                       eqDesc(this, obj) &&
                       eqUfn(this, obj); 
               }
        }
         
    private static boolean eqUserId(ChangeGridIntoChartCmd o1, ChangeGridIntoChartCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
        
    private static boolean eqErschema(ChangeGridIntoChartCmd o1, ChangeGridIntoChartCmd o2) {
        ERSchema f1 = o1.getErschema();
        ERSchema f2 = o2.getErschema();
        // Schema equality uses ERSchema.eq, so its sense of sameness comes from that method.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
        
    private static boolean eqDesc(ChangeGridIntoChartCmd o1, ChangeGridIntoChartCmd o2) {
        ChartDesc f1 = o1.getDesc();
        ChartDesc f2 = o2.getDesc();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
        
    private static boolean eqUfn(ChangeGridIntoChartCmd o1, ChangeGridIntoChartCmd o2) {
        UFNames f1 = o1.getUfn();
        UFNames f2 = o2.getUfn();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
        
    /**
     * Each field is appended through its toString, so output reads like {userId=u1, erschema=...,
     * desc=..., ufn=...}.
     */
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId="); out.append(this.getUserId()); out.append(", ");
        out.append("erschema="); out.append(this.getErschema()); out.append(", ");
        out.append("desc="); out.append(this.getDesc()); out.append(", ");
        out.append("ufn="); out.append(this.getUfn()); 
        out.append("}");
        return out.toString();
    }
    
    @Override
    public int hashCode( ) {
     // The hash is computed once, then returned from the cache on later calls.
     if (this.hash == 0) {
        int h = TYPE_HASH;
        h ^= this.userId.hashCode() + 2134472598;
        // Two of the four offsets are subtracted; int arithmetic wraps on overflow in either
        // direction.
        h ^= this.erschema.hashCode() -  86015522;
        h ^= this.desc.hashCode() -     606118943;
        h ^= this.ufn.hashCode() + 1227390125;
        // Zero would look like an empty cache, so it is replaced by TYPE_HASH.
        this.hash = (h == 0) ? TYPE_HASH : h;
        }
     return this.hash;
     }
}
