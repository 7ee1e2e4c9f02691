/*
 * Immutable command value that carries a user id and a ValueExpr used as a filter. Every public
 * way to build one runs through create or a setter. These reject null with SchemaException.ensure
 * and return a fresh object. eq compares userId by String.equals and filter by ValueExpr.eq.
 * hashCode folds both field hashes into a cached int.
 */
package lorvotec.logic.intf.types;

import lorvotec.odl.intf.types.query.ValueExpr;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeFilterCmd  implements ImmObject   {
    /**
     * Seed for the hash, and the fallback when the mixed value is zero.
     */
    private static final int     TYPE_HASH = -2140678990;
    /**
     * Lazy cache for hashCode; zero means not computed yet.
     */
    private int          hash      = 0;

    private final String         userId;
    private final ValueExpr      filter;
    
    /**
     * Stores its arguments without checking them; the checks are in create and the setters.
     */
    private ChangeFilterCmd(String userId, ValueExpr filter) {
        this.userId = userId;
        this.filter = filter;
    }
     
    public static
    ChangeFilterCmd create(String userId, ValueExpr filter) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(filter != null);
        return new ChangeFilterCmd(userId, filter);
    }
    
       public  String getUserId() {
        return this.userId;
    }
    
       public  ValueExpr getFilter() {
        return this.filter;
    }
       
    public  ChangeFilterCmd setUserId(String userId)
       {  
        SchemaException.ensure(userId != null);
        return new ChangeFilterCmd(userId, this.filter);
    }
       
    /**
     * Builds a new command with the same user and the given filter, and leaves this one untouched.
     */
    public  ChangeFilterCmd setFilter(ValueExpr filter)
       {  
        SchemaException.ensure(filter != null);
        return new ChangeFilterCmd(this.userId, filter);
    }
       
      /**
       * Delegates to eq after a type check; a null argument is not an instance and yields false.
       */
      public boolean equals(Object obj) {
          return (obj instanceof ChangeFilterCmd) && eq((ChangeFilterCmd) obj); 
    }
    
     public boolean eq(ChangeFilterCmd obj) {
            if (obj == null)
                return false; 
            if (this == obj) 
                return true;
            else {
               return
                       eqUserId(this, obj) &&
                       eqFilter(this, obj); 
               }
        }
         
    private static boolean eqUserId(ChangeFilterCmd o1, ChangeFilterCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
        
    private static boolean eqFilter(ChangeFilterCmd o1, ChangeFilterCmd o2) {
        ValueExpr f1 = o1.getFilter();
        ValueExpr f2 = o2.getFilter();
        // The filter compares with ValueExpr.eq rather than equals, so filter equality follows
        // that method's rules.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
        
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId="); out.append(this.getUserId()); out.append(", ");
        out.append("filter="); out.append(this.getFilter()); 
        out.append("}");
        return out.toString();
    }
    
    @Override
    public int hashCode( ) {
     if (this.hash == 0) {
        int h = -2140678990;
        // int addition wraps: a userId hash of 20000000 plus 2134472598 gives 2154472598, which
        // overflows to -2140494698 before the XOR.
        h ^= this.userId.hashCode()+2134472598;
        h ^= this.filter.hashCode()+1696011464;
        // A zero result maps to the seed, so a computed zero never leaves the cache empty.
        this.hash = (h == 0) ? -2140678990 : h;
        }
     return this.hash;
     }
}
