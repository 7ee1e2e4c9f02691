/*
 * Immutable command value that pairs a user id with a GroupByExpr. create and the setters check
 * both values for non-null through SchemaException.ensure and return new instances. equals goes
 * through eq, which compares userId by String.equals and gbExpr by GroupByExpr.eq. hashCode
 * derives a value from both fields and caches it in the mutable hash field.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.GroupByExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeGroupByCmd  implements ImmObject   {
    /**
     * Seed and zero-fallback for hashCode.
     */
    private static final int     TYPE_HASH =  872854036;
    /**
     * Cached hash; zero means not computed yet.
     */
    private int          hash      = 0;

    private final String                userId;
    private final GroupByExpr  gbExpr;

    
    /**
     * Assigns without checks, so the factory and the setters are the only validated entry points.
     */
    private ChangeGroupByCmd(String userId, GroupByExpr gbExpr) {
        this.userId = userId;
        this.gbExpr = gbExpr;
    }
     
    public static
    ChangeGroupByCmd create(String userId, GroupByExpr gbExpr) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(gbExpr != null);
        return new ChangeGroupByCmd(userId, gbExpr);
    }
    
       public  String getUserId() {
        return this.userId;
    }
    
       public  GroupByExpr getGbExpr() {
        return this.gbExpr;
    }
       
    /**
     * New command with the given userId; gbExpr is carried over.
     */
    public  ChangeGroupByCmd setUserId(String userId)
       {  
        SchemaException.ensure(userId != null);
        return new ChangeGroupByCmd(userId, this.gbExpr);
    }
       
    public  ChangeGroupByCmd setGbExpr(GroupByExpr gbExpr)
       {  
        SchemaException.ensure(gbExpr != null);
        return new ChangeGroupByCmd(this.userId, gbExpr);
    }
       
      public boolean equals(Object obj) {
          return (obj instanceof ChangeGroupByCmd) && eq((ChangeGroupByCmd) obj); 
    }
    
     /**
      * A null argument yields false, and an identical reference yields true at once.
      */
     public boolean eq(ChangeGroupByCmd obj) {
            if (obj == null)
                return false; 
            if (this == obj) 
                return true;
            else {
               return
                       eqUserId(this, obj) &&
                       eqGbExpr(this, obj); 
               }
        }
         
    private static boolean eqUserId(ChangeGroupByCmd o1, ChangeGroupByCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
        
    private static boolean eqGbExpr(ChangeGroupByCmd o1, ChangeGroupByCmd o2) {
        GroupByExpr f1 = o1.getGbExpr();
        GroupByExpr f2 = o2.getGbExpr();
        // Group-by equality comes from GroupByExpr.eq rather than equals.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
        
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId="); out.append(this.getUserId()); out.append(", ");
        // For user "u1" this gives {userId=u1, gbExpr=...}, with the expression printed by its own
        // toString.
        out.append("gbExpr="); out.append(this.getGbExpr()); 
        out.append("}");
        return out.toString();
    }
    
    @Override
    public int hashCode( ) {
     if (this.hash == 0) {
        int h =  TYPE_HASH;
        // The same userId offset appears in each of these command types, so the field constants
        // alone do not separate types; the seed does that.
        h ^= this.userId.hashCode()+2134472598;
        h ^= this.gbExpr.hashCode()+1717018304;
        // A computed zero becomes TYPE_HASH, so the cache test above never recomputes a finished
        // hash.
        this.hash = (h == 0) ?  TYPE_HASH : h;
        }
     return this.hash;
     }
}
