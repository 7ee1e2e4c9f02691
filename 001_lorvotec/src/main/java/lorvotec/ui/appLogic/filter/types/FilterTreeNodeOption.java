/*
 * Wraps an optional FilterTreeNode: a filter case with tag 0 that carries a non-null node, or a
 * shared none instance with tag 1. asFilter checks the tag before casting, and equality, hashing
 * and toString branch on it. The tag order is the reverse of FilterExprOpKindOption, where none is
 * 0.
 */
package lorvotec.ui.appLogic.filter.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class FilterTreeNodeOption  implements ImmObject {
    


    public static FilterTreeNodeOption createFilter(FilterTreeNode value) {
        return new FilterTreeNodeOption(0, value);
    }

    /**
     * A single shared instance built with no payload, so value is null for none and createNone
     * always returns the same object.
     */
    private static final FilterTreeNodeOption CONST_NONE = new FilterTreeNodeOption(1);
    public static FilterTreeNodeOption createNone() {
        return CONST_NONE;
    }
      
    
  
    private FilterTreeNodeOption(int variant) {
        this.variant = variant;
        this.value = null;
    }
    private FilterTreeNodeOption(int variant, Object value) {
        SchemaException.ensure(value != null);
        this.variant = variant;
        this.value = value;
    }
    
  
    
    public boolean isFilter() {
        return variant == 0;
    }
    /**
     * Throws through SchemaException.ensure for none, so check isFilter first.
     */
    public FilterTreeNode asFilter() {
        SchemaException.ensure(isFilter());
        return (FilterTreeNode)value;
    }
    
    public boolean isNone() {
        return variant == 1;
    }
     
  
    public void  match() {
        if (isFilter()) {
        }
        else
        if (isNone()) {
        }
        else
        throw Err.errM(this);
    }
  
    public void matchUnpack() {
        if (isFilter()) {
            asFilter();
        }
        else
        if (isNone()) {
        }
        else
        throw Err.errM(this);
    }
    

    /**
     * A filter case prints as filter(...) around the node's text, e.g. filter(entity) for the
     * entity node.
     */
    public String toString() {
        if (isFilter()) {
            return "filter("+asFilter()+")";
        }
        if (isNone()) {
            return "none";
        }
        throw SchemaException.err();
    }

    public boolean eq(FilterTreeNodeOption obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }
        
        return variant == obj.variant && (value == null ? obj.value == null : (obj.value != null && value.equals(obj.value)));
    }

    public boolean equals(Object obj) {
        return obj instanceof FilterTreeNodeOption && eq((FilterTreeNodeOption)obj);
    }
    
   public int hashCode() {
      if (hash == 0) {
         // none seeds 1*(1-79)+1601 = 1523 and XORs in TYPE_HASH because it has no payload; filter
         // seeds 1601 and XORs in the node's hash.
         int h = variant * (variant-79) + 1601; 
         if (value != null) {
            h ^= value.hashCode();
         } else {
            h ^= TYPE_HASH;
         }
         hash = h == 0? TYPE_HASH :h;
      }
      return hash;
   }   
   
   private static final int TYPE_HASH = 0x5f550d;
   private int hash = 0;
   
   private final int variant;
      
   private final Object value;
}
