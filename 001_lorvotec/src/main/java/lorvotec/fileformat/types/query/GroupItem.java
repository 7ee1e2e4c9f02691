/*
 * Represents a grouping key that is either a value expression (tag 0, named expr) or a link path
 * (tag 1, named entity). The payload is kept as an Object, and the tag fixed by the two factories
 * decides the cast in the as* accessors, which raise on a mismatched tag. Equality, hashing and
 * toString all branch on the tag. Constr builds a value by variant name for the schema runtime,
 * and schemaVariantTrav reads it back under the same names.
 */
package lorvotec.fileformat.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class GroupItem extends SchemaTraverser implements ImmObject{
  public static final Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "GroupItem";
  private static final int TYPE_HASH = 520662546;
  private int hash = 0;
  
  private final int variant;
  private final Object value;
  
  /**
   * Null payloads are refused, so value is non-null for every instance.
   */
  private GroupItem(final int variant, final Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  public static GroupItem createExpr(final ValueExpr value) {
    return new GroupItem(0, value);
  }
  
  public static GroupItem createEntity(final LinkPath value) {
    return new GroupItem(1, value);
  }
  
  public boolean isExpr() {
    return variant == 0;
  }
  
  public ValueExpr asExpr() {
    SchemaException.ensure(isExpr());
    return(ValueExpr)value;
  }
  
  public boolean isEntity() {
    return variant == 1;
  }
  
  public LinkPath asEntity() {
    SchemaException.ensure(isEntity());
    return(LinkPath)value;
  }
  
  public void match() {
    if(isExpr() ||
       isEntity()) return;
    throw Err.errM(this);
  }
  
  /**
   * Runs the cast for the active tag purely as a check; the cast result is discarded.
   */
  public void matchUnpack() {
    if(isExpr()) asExpr();
    else if(isEntity()) asEntity();
    else throw Err.errM(this);
  }
  
  /**
   * Produces expr(...) or entity(...) with the payload's own text inside the parentheses.
   */
  public String toString() {
    if(isExpr()) {
      return new StringBuffer().append("expr").append("(").append(asExpr()).append(")").toString();
    } else if(isEntity()) {
      return new StringBuffer().append("entity").append("(").append(asEntity()).append(")").
          toString();
    } else {
      throw SchemaException.err();
    }
  }
  
  public boolean eq(final GroupItem obj) {
    if(obj == null) {
      return false;
    } else if(this == obj) {
      return true;
    } else {
      // The tag must match before the payloads are compared with equals, so an expr and an entity
      // never compare equal.
      return variant == obj.variant && (value == null ? obj.value == null :
          (obj.value != null && (value.equals(obj.value))));
    }
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof GroupItem) && (eq((GroupItem) obj));
  }
  
  public int hashCode() {
    if(hash == 0) {
      // Tag 0 seeds 1601 and tag 1 seeds 1*(1-79)+1601 = 1523 before the payload hash is mixed in;
      // a final 0 is replaced by TYPE_HASH so the lazy cache keeps working.
      int h = (variant * (variant - 79)) + 1601;
      if(value != null) h ^= value.hashCode();
      else h ^= TYPE_HASH;
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  
  public boolean schemaIsVariant() {
    return true;
  }
  
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      
      public SchemaTraverser tryGetValue() {
        if(isExpr()) return asExpr();
        else if(isEntity()) return asEntity();
        else throw SchemaException.err();
      }
      
      public String getVariantName() {
        if(isExpr()) return "expr";
        else if(isEntity()) return "entity";
        else throw SchemaException.err();
      }
    };
  }
  
  public static class Constr {
    private ValueExpr.Constr exprConstr = null;
    private LinkPath.Constr entityConstr = null;
    private int chosen = -1;
    private GroupItem resultOrNull = null;
    
    private Constr() {}
    
    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        
        // Only one choice is allowed per builder; expr opens a ValueExpr builder, entity opens a
        // LinkPath builder, and any other name throws.
        public UntypedConstr typedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          if(variantName.equals("expr")) {
            chosen = 0;
            exprConstr = ValueExpr.constructor();
            return exprConstr.asUntyped();
          } else if(variantName.equals("entity")) {
            chosen = 1;
            entityConstr = LinkPath.constructor();
            return entityConstr.asUntyped();
          } else {
            throw SchemaException.err();
          }
        }
        
        // Both variants need a payload, so a choice without one always throws.
        public void untypedVariantConstr(final String variantName) {
          SchemaException.ensure(chosen == -1);
          throw SchemaException.err();
        }
        
        // Builds the result from the chosen child builder exactly once; throws when nothing was
        // chosen or when called again.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch(chosen) {
            case 0:
              resultOrNull = GroupItem.createExpr(exprConstr.dispose());
              break;
            case 1:
              resultOrNull = GroupItem.createEntity(entityConstr.dispose());
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }
    
    /**
     * Raises until done has set the result.
     */
    public GroupItem dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
