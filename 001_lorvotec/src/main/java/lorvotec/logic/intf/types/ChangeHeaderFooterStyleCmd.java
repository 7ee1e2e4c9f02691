/*
 * Immutable command value that pairs a user id with a HeaderFooterStyle from this package.
 * Construction goes through create or a setter. Each of these checks its arguments for non-null
 * with SchemaException.ensure, and the setters return new instances. eq compares userId with
 * String.equals and style with HeaderFooterStyle.eq. hashCode XORs offset field hashes into a seed
 * and caches the result.
 */
package lorvotec.logic.intf.types;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeHeaderFooterStyleCmd  implements ImmObject   {
    /**
     * hashCode repeats this value as a literal, both for the seed and for the zero fallback.
     */
    private static final int     TYPE_HASH = -861048735;
    /**
     * Lazy hash cache; zero means not yet computed.
     */
    private int          hash      = 0;

    private final String               userId;
    private final HeaderFooterStyle    style;
    
    /**
     * Stores its arguments unchecked, so fields are non-null only because create and the setters
     * check them.
     */
    private ChangeHeaderFooterStyleCmd(String userId, HeaderFooterStyle style) {
        this.userId = userId;
        this.style = style;
    }
     
    public static
    ChangeHeaderFooterStyleCmd create(String userId, HeaderFooterStyle style) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(style != null);
        return new ChangeHeaderFooterStyleCmd(userId, style);
    }
    
       public  String getUserId() {
        return this.userId;
    }
    
       public  HeaderFooterStyle getStyle() {
        return this.style;
    }
       
    public  ChangeHeaderFooterStyleCmd setUserId(String userId)
       {  
        SchemaException.ensure(userId != null);
        return new ChangeHeaderFooterStyleCmd(userId, this.style);
    }
       
    /**
     * Copy with the new style; userId is kept.
     */
    public  ChangeHeaderFooterStyleCmd setStyle(HeaderFooterStyle style)
       {  
        SchemaException.ensure(style != null);
        return new ChangeHeaderFooterStyleCmd(this.userId, style);
    }
       
      /**
       * Non-matching types and null both return false before eq is reached.
       */
      public boolean equals(Object obj) {
          return (obj instanceof ChangeHeaderFooterStyleCmd) && eq((ChangeHeaderFooterStyleCmd) obj); 
    }
    
     public boolean eq(ChangeHeaderFooterStyleCmd obj) {
            if (obj == null)
                return false; 
            // An identity match returns true without comparing fields.
            if (this == obj) 
                return true;
            else {
               return
                       eqUserId(this, obj) &&
                       eqStyle(this, obj); 
               }
        }
         
    private static boolean eqUserId(ChangeHeaderFooterStyleCmd o1, ChangeHeaderFooterStyleCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
        
    private static boolean eqStyle(ChangeHeaderFooterStyleCmd o1, ChangeHeaderFooterStyleCmd o2) {
        HeaderFooterStyle f1 = o1.getStyle();
        HeaderFooterStyle f2 = o2.getStyle();
        // Style equality follows HeaderFooterStyle.eq, not equals.
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
        
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId="); out.append(this.getUserId()); out.append(", ");
        out.append("style="); out.append(this.getStyle()); 
        out.append("}");
        return out.toString();
    }
    
    @Override
    public int hashCode( ) {
     if (this.hash == 0) {
        int h = -861048735;
        h ^= this.userId.hashCode()+2134472598;
        // The style offset is subtracted; int arithmetic wraps if the value passes the int range.
        h ^= this.style.hashCode() -1595512223;
        // A zero result is stored as the seed, so it is not mistaken for an empty cache.
        this.hash = (h == 0) ? -861048735 : h;
        }
     return this.hash;
     }
}
