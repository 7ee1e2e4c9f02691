/*
 * Immutable command value that pairs a user id with a NewElemStyle. create and both setters check
 * their arguments for non-null with SchemaException.ensure. The setters return new objects and
 * leave the receiver unchanged. eq compares userId with String.equals and style with
 * NewElemStyle.eq. hashCode XORs offset field hashes into TYPE_HASH and caches the result.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeGridToIterCmd  implements ImmObject   {
    /**
     * Seed for hashCode, and the fallback when the mix comes out as zero.
     */
    private static final int     TYPE_HASH = 336737649;
    /**
     * Lazy hash cache; zero means not yet computed.
     */
    private int          hash      = 0;

    private final String          userId;
    private final NewElemStyle   style;
    
    /**
     * Does no validation, so the null checks in create and the setters are the only guard on the
     * fields.
     */
    private ChangeGridToIterCmd(String userId, NewElemStyle style) {
        this.userId = userId;
        this.style = style;
    }
     
    public static
    ChangeGridToIterCmd create(String userId, NewElemStyle style) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(style != null);
        return new ChangeGridToIterCmd(userId, style);
    }
    
       public  String getUserId() {
        return this.userId;
    }
    
       public  NewElemStyle getStyle() {
        return this.style;
    }
       
    public  ChangeGridToIterCmd setUserId(String userId)
       {  
        SchemaException.ensure(userId != null);
        return new ChangeGridToIterCmd(userId, this.style);
    }
       
    /**
     * Returns a copy with the new style and the same userId.
     */
    public  ChangeGridToIterCmd setStyle(NewElemStyle style)
       {  
        SchemaException.ensure(style != null);
        return new ChangeGridToIterCmd(this.userId, style);
    }
       
      /**
       * Anything that is not a ChangeGridToIterCmd, including null, gives false.
       */
      public boolean equals(Object obj) {
          return (obj instanceof ChangeGridToIterCmd) && eq((ChangeGridToIterCmd) obj); 
    }
    
     public boolean eq(ChangeGridToIterCmd obj) {
            if (obj == null)
                return false; 
            if (this == obj) 
                return true;
            else {
               // style is compared only if the user ids already match.
               return
                       eqUserId(this, obj) &&
                       eqStyle(this, obj); 
               }
        }
         
    private static boolean eqUserId(ChangeGridToIterCmd o1, ChangeGridToIterCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
        
    private static boolean eqStyle(ChangeGridToIterCmd o1, ChangeGridToIterCmd o2) {
        NewElemStyle f1 = o1.getStyle();
        NewElemStyle f2 = o2.getStyle();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
        
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId="); out.append(this.getUserId()); out.append(", ");
        // style prints through its own toString inside the braces.
        out.append("style="); out.append(this.getStyle()); 
        out.append("}");
        return out.toString();
    }
    
    @Override
    public int hashCode( ) {
     if (this.hash == 0) {
        int h = TYPE_HASH;
        h ^= this.userId.hashCode() + 2134472598;
        // The style offset is subtracted; int overflow wraps quietly instead of throwing.
        h ^= this.style.hashCode() - 1595512223;
        // Swapping a zero result for TYPE_HASH keeps zero free to mean that the cache is empty.
        this.hash = (h == 0) ? TYPE_HASH : h;
        }
     return this.hash;
     }
}
