/*
 * Immutable command value that pairs a user id with an ExprFormat. Instances come only from create
 * or from the setters, and each of those checks both fields for non-null with
 * SchemaException.ensure before building a new object. The setters leave the receiver unchanged.
 * equals forwards to eq, which compares userId with String.equals and format with ExprFormat.eq.
 * hashCode mixes both fields and caches the result in the hash field.
 */
package lorvotec.logic.intf.types;

import lorvotec.reportschema.document.ExprFormat;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ChangeExprFormatCmd  implements ImmObject   {
    /**
     * Seed for hashCode, and also the value stored when the mixed hash comes out as zero.
     */
    private static final int     TYPE_HASH =  611525982;
    /**
     * Lazy hash cache, where zero means not yet computed; it is the only field that is not final.
     */
    private int          hash      = 0;

    private final String                userId;
    private final ExprFormat  format;

    
    /**
     * Does no checks itself, so every instance passes through the null checks in create or a
     * setter.
     */
    private ChangeExprFormatCmd(String userId, ExprFormat format) {
        this.userId = userId;
        this.format = format;
    }
     
    public static
    ChangeExprFormatCmd create(String userId, ExprFormat format) {
        SchemaException.ensure(userId != null);
        SchemaException.ensure(format != null);
        return new ChangeExprFormatCmd(userId, format);
    }
    
       public  String getUserId() {
        return this.userId;
    }
    
       public  ExprFormat getFormat() {
        return this.format;
    }
       
    /**
     * Returns a copy with the new user id and the same format object.
     */
    public  ChangeExprFormatCmd setUserId(String userId)
       {  
        SchemaException.ensure(userId != null);
        return new ChangeExprFormatCmd(userId, this.format);
    }
       
    public  ChangeExprFormatCmd setFormat(ExprFormat format)
       {  
        SchemaException.ensure(format != null);
        return new ChangeExprFormatCmd(this.userId, format);
    }
       
      /**
       * A null or other-typed argument fails the instanceof test, so this returns false without
       * calling eq.
       */
      public boolean equals(Object obj) {
          return (obj instanceof ChangeExprFormatCmd) && eq((ChangeExprFormatCmd) obj); 
    }
    
     public boolean eq(ChangeExprFormatCmd obj) {
            if (obj == null)
                return false; 
            // An identity match skips the field comparisons.
            if (this == obj) 
                return true;
            else {
               return
                       eqUserId(this, obj) &&
                       eqFormat(this, obj); 
               }
        }
         
    private static boolean eqUserId(ChangeExprFormatCmd o1, ChangeExprFormatCmd o2) {
        String f1 = o1.getUserId();
        String f2 = o2.getUserId();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.equals(f2));
    }
        
    private static boolean eqFormat(ChangeExprFormatCmd o1, ChangeExprFormatCmd o2) {
        ExprFormat f1 = o1.getFormat();
        ExprFormat f2 = o2.getFormat();
        return (f1 == null) ? (f2 == null) : (f2 != null && f1.eq(f2));
    }
        
    public String toString() {
        final StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("userId="); out.append(this.getUserId()); out.append(", ");
        // format prints through its own toString, so the output reads like {userId=u1,
        // format=...}.
        out.append("format="); out.append(this.getFormat()); 
        out.append("}");
        return out.toString();
    }
    
    @Override
    public int hashCode( ) {
     // Zero marks an empty cache, so a computed zero is swapped for TYPE_HASH; without that swap,
     // such an object would rehash on every call.
     if (this.hash == 0) {
        int h = TYPE_HASH;
        h ^= this.userId.hashCode()+2134472598;
        h ^= this.format.hashCode()+1701724487;
        this.hash = (h == 0) ? TYPE_HASH : h;
        }
     return this.hash;
     }
}
