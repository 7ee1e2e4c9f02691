/*
 * Immutable command value that pairs a user id with a NewElemStyle, with the same field types as
 * ChangeGridToIterCmd. create and the setters check non-null through SchemaException.ensure, and
 * each setter returns a new object. eq compares userId by String.equals and style by
 * NewElemStyle.eq. Equal field values therefore produce equal commands. hashCode mixes both fields
 * into a cached int.
 */
package lorvotec.logic.intf.types;

import lorvotec.manip.intf.types.NewElemStyle;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeIterToGridCmd  implements ImmObject   {
    /**
     * The seed differs from ChangeGridToIterCmd's while the field offsets match, so equal field
     * values in the two types usually hash differently.
     */
    private static final int             TYPE_HASH = -1679242511;
    /**
     * Lazy hash cache; zero means not yet computed.
     */
    private int          hash      = 0;

    private final String               userId;
    private final NewElemStyle         style;
    
    /**
     * Does no checks; create and the setters validate before calling it.
     */
    private ChangeIterToGridCmd(String userId, NewElemStyle style) {
        this.userId = userId;
        this.style = style;
    }
     
    public static
    ChangeIterToGridCmd create(String userId, NewElemStyle style) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(style != null);
        return new ChangeIterToGridCmd(userId, style);
    }
    
       public  String getUserId() {
        return this.userId;
    }
    
       public  NewElemStyle getStyle() {
        return this.style;
    }
       
    public  ChangeIterToGridCmd setUserId(String userId)
       {  
        SchemaException.ensure(userId != null);
        return new ChangeIterToGridCmd(userId, this.style);
    }
       
    /**
     * Builds a new command with the given style; this instance stays unchanged.
     */
    public  ChangeIterToGridCmd setStyle(NewElemStyle style)
       {  
        SchemaException.ensure(style != null);
        return new ChangeIterToGridCmd(this.userId, style);
    }
       
      /**
       * equals returns false for ChangeGridToIterCmd objects even when their fields match, because
       * the instanceof test is on this class only.
       */
      public boolean equals(Object obj) {
          return (obj instanceof ChangeIterToGridCmd) && eq((ChangeIterToGridCmd) obj); 
    }
    
     public boolean eq(ChangeIterToGridCmd obj) {
            if (obj == null)
                return false; 
            if (this == obj) 
                return true;
            else {
               // The style comparison runs only after the user ids match.
               return
                       eqUserId(this, obj) &&
                       eqStyle(this, obj); 
               }
        }
         
    private static boolean eqUserId(ChangeIterToGridCmd o1, ChangeIterToGridCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
        
    private static boolean eqStyle(ChangeIterToGridCmd o1, ChangeIterToGridCmd o2) {
        NewElemStyle f1 = o1.getStyle();
        NewElemStyle f2 = o2.getStyle();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
        
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId="); out.append(this.getUserId()); out.append(", ");
        // The style prints through its own toString.
        out.append("style="); out.append(this.getStyle()); 
        out.append("}");
        return out.toString();
    }
    
    @Override
    public int hashCode( ) {
     if (this.hash == 0) {
        int h = -1679242511;
        // userId hash plus 2134472598 wraps past the int limit; for example a hash of 20000000
        // becomes -2140494698 before the XOR.
        h ^= this.userId.hashCode()+2134472598;
        h ^= this.style.hashCode()-1595512223;
        // Replacing a zero result with the seed keeps zero as the marker for an empty cache.
        this.hash = (h == 0) ? -1679242511 : h;
        }
     return this.hash;
     }
}
