/*
 * Immutable command value that pairs a user id with an expression id, both held as Strings. create
 * and the two setters check both values for non-null with SchemaException.ensure, and each setter
 * returns a new instance. equals and eq compare both Strings with String.equals. hashCode XORs
 * offset field hashes into a seed and caches the result.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeExprIdCmd  implements ImmObject   {
    /**
     * hashCode repeats this value as a literal rather than reading the constant.
     */
    private static final int     TYPE_HASH = -789359814;
    /**
     * Lazy hash cache; zero means not yet computed.
     */
    private int          hash      = 0;

    private final String               userId;
    private final String               exprId;

    
    /**
     * Has no null checks of its own, so create and the setters are the only checked entry points.
     */
    private ChangeExprIdCmd(String userId, String exprId) {
        this.userId = userId;
        this.exprId = exprId;
    }
     
    public static
    ChangeExprIdCmd create(String userId, String exprId) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(exprId != null);
        return new ChangeExprIdCmd(userId, exprId);
    }
    
       public  String getUserId() {
        return this.userId;
    }
    
       public  String getExprId() {
        return this.exprId;
    }
       
    /**
     * Copy with the new userId; exprId is carried over.
     */
    public  ChangeExprIdCmd setUserId(String userId)
       {  
        SchemaException.ensure(userId != null);
        return new ChangeExprIdCmd(userId, this.exprId);
    }
       
    public  ChangeExprIdCmd setExprId(String exprId)
       {  
        SchemaException.ensure(exprId != null);
        return new ChangeExprIdCmd(this.userId, exprId);
    }
       
      public boolean equals(Object obj) {
          return (obj instanceof ChangeExprIdCmd) && eq((ChangeExprIdCmd) obj); 
    }
    
     /**
      * A null argument gives false, and the same reference gives true before any field is
      * compared.
      */
     public boolean eq(ChangeExprIdCmd obj) {
            if (obj == null)
                return false; 
            if (this == obj) 
                return true;
            else {
               // && stops at the first mismatch, so exprId is compared only when the user ids
               // match.
               return
                       eqUserId(this, obj) &&
                       eqExprId(this, obj); 
               }
        }
         
    private static boolean eqUserId(ChangeExprIdCmd o1, ChangeExprIdCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
        
    private static boolean eqExprId(ChangeExprIdCmd o1, ChangeExprIdCmd o2) {
        String f1 = o1.getExprId();
        String f2 = o2.getExprId();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
        
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId="); out.append(this.getUserId()); out.append(", ");
        // For userId "u1" and exprId "e7" the result is {userId=u1, exprId=e7}.
        out.append("exprId="); out.append(this.getExprId()); 
        out.append("}");
        return out.toString();
    }
    
    @Override
    public int hashCode( ) {
     // The computation can run more than once only while the cache is still zero.
     if (this.hash == 0) {
        int h = -789359814;
        h ^= this.userId.hashCode()+2134472598;
        h ^= this.exprId.hashCode()+1681351488;
        // A zero result is replaced by the seed, so the cache never stays at its empty marker.
        this.hash = (h == 0) ? -789359814 : h;
        }
     return this.hash;
     }
}
