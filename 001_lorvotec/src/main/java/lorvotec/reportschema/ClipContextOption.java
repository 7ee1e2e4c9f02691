/*
 * Tagged value with three variants: none, notSelection and context, where only context carries a
 * ClipboardDataContext. The variant number (0, 1 or 2) is fixed by the factory used. none and
 * notSelection are shared single instances, while createContext builds a new object on each call.
 * The isX methods test the tag, asContext checks it before casting, and match, toString, eq and
 * hashCode all branch on it.
 */
package lorvotec.reportschema;

import lorvotec.reportschema.clipboard.ClipboardDataContext;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class ClipContextOption implements ImmObject
{
    private static final int TYPE_HASH = 368187764;
    private int hash = 0;
    
    // private структура
    
    private final int variant;
    /**
     * Null for the two valueless variants; for context it is the value passed to createContext.
     */
    private final Object value;
    
    private static final ClipContextOption CONST_NONE = new ClipContextOption( 0 );
    private static final ClipContextOption CONST_NOTSELECTION = new ClipContextOption( 1 );
    
    private ClipContextOption(int variant)
    {
        this.variant = variant;
        this.value = null;
    }
    
    private ClipContextOption(int variant, Object value)
    {
        // Проверка: value
        SchemaException.ensure(value != null);
        
        this.variant = variant;
        this.value = value;
    }
    
    // public методы
    
    public static ClipContextOption createNone()
    {
        return CONST_NONE;
    }
    
    public static ClipContextOption createNotSelection()
    {
        return CONST_NOTSELECTION;
    }
    
    public static ClipContextOption createContext(ClipboardDataContext value)
    {
        // Goes through the two-argument constructor, so the value is subject to its non-null
        // check.
        return new ClipContextOption( 2, value );
    }
    
    public boolean isNone()
    {
        return ( this.variant == 0 );
    }
    
    public boolean isNotSelection()
    {
        return ( this.variant == 1 );
    }
    
    public boolean isContext()
    {
        return ( this.variant == 2 );
    }
    
    public ClipboardDataContext asContext()
    {
        // The variant check guards the cast, which is only valid for variant 2.
        SchemaException.ensure( isContext() );
        return (ClipboardDataContext)this.value;
    }
    
    public void match()
    {
        if ( isNone() ||
             isNotSelection() ||
             isContext() ) {
            return;
        }
        // Reached only for a variant outside 0 to 2, which none of the factories here produce.
        throw Err.errM(this);
    }
    
    public void matchUnpack()
    {
        if ( isNone() ||
             isNotSelection() ) {
        } else
        if ( isContext() ) {
            ClipboardDataContext v = asContext();
        } else
        throw Err.errM(this);
    }
    
    public String toString()
    {
        if ( isNone() ) {
            return "none";
        }
        if ( isNotSelection() ) {
            return "notSelection";
        }
        if ( isContext() ) {
            ClipboardDataContext v = asContext();
            // A context value prints as context( followed by the value's own toString and a
            // closing parenthesis.
            return "context(" + v + ")";
        }
        throw SchemaException.err();
    }
    
    // Методы без раскрытых полей
    
    public boolean eq(ClipContextOption obj)
    {
        if (obj == null) return false;
        if (this == obj) return true;
        // Variants must match first. value is compared with equals because it is held as Object,
        // and the two valueless variants both hold null there.
        return (this.variant == obj.variant) &&
               ((this.value == null) ?
                   (obj.value == null) :
                   ((obj.value != null) &&
                    this.value.equals(obj.value)));
    }
    
    public boolean equals(Object obj)
    {
        return (obj instanceof ClipContextOption) &&
               eq((ClipContextOption)obj);
    }
    
    public int hashCode()
    {
        if (this.hash == 0) {
            int h = 1601;
            // Worked values: none gives 1601 + 0 = 1601, notSelection gives 1601 + 1*(1 - 79) =
            // 1523, and context gives 1601 + 2*(2 - 79) = 1447.
            h += this.variant * (this.variant - 79);
            if ( this.value != null ) {
                h ^= this.value.hashCode();
            } else {
                // Valueless variants mix in TYPE_HASH; context mixes in its value's hash.
                h ^= TYPE_HASH;
            }
            this.hash = (h == 0) ? TYPE_HASH : h;
        }
        return this.hash;
    }
}
