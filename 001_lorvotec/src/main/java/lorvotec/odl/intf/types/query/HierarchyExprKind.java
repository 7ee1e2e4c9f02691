/*
 * Represents a tagged union with two variants: path, at index 0, carries a PathExpr, and level, at
 * index 1, carries no value. The variant field selects the case and value holds the payload. The
 * is, as and match methods, toString, eq, hashCode and the variant traverser all dispatch on that
 * index. Constr rebuilds an instance from schema data: the caller picks one variant by name,
 * builds the path payload if needed, calls done, then dispose.
 */
package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class HierarchyExprKind extends SchemaTraverser implements ImmObject {
  // Meta information
  
  public final static Schema SCHEMA = MetaSchemaRSQuery.SCHEMA;
  public final static String TYPE_NAME = "HierarchyExprKind";
  private final static int TYPE_HASH = -2122999714;
  
  private int hash = 0;
  
  // Variants
  
  private static final HierarchyExprKind CONST_LEVEL = new HierarchyExprKind(1);
  
  // Constructors
  
  private final int variant;
  private final Object value;
  
  private HierarchyExprKind(int variant) {
    this.variant = variant;
    this.value = null;
  }

  /**
   * Payload-carrying variants reject null, so only level has a null value.
   */
  private HierarchyExprKind(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }
  
  public static HierarchyExprKind createPath(PathExpr value) {
    return new HierarchyExprKind(0, value);
  }

  public static HierarchyExprKind createLevel() {
    return CONST_LEVEL;
  }

  // Make methods for absent types
  
  public static HierarchyExprKind mkPath(ValueExpr pathElem, String sep) {
    return createPath(PathExpr.create(pathElem, sep));
  }
  
  // Is methods
  
  public boolean isPath() {
    return variant == 0;
  }
  
  public PathExpr asPath() {
    // Raises a SchemaException on a level kind instead of returning null.
    SchemaException.ensure(isPath());
    return (PathExpr) value;
  }
  
  public boolean isLevel() {
    return variant == 1;
  }
  
  public void match() {
    if (isPath()) {
    } else if (isLevel()) {
    } else {
      throw Err.errM(this);
    }
  }
  
  public void matchUnpack() {
    if (isPath()) {
      asPath();
    } else if (isLevel()) {
    } else {
      throw Err.errM(this);
    }
  }
  
  // Printing methods
  
  public String toString() {
    if (isPath()) {
      return new StringBuffer().append("path(").append(asPath()).append(")").toString();
    } else if (isLevel()) {
      return "level";
    } else {
      throw SchemaException.err();
    }
  }
  
  // Equality methods
  
  public boolean eq(HierarchyExprKind obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // The variant indexes must match. The payloads are then compared with equals, so PathExpr's
    // equals decides path equality, and two level values are both null.
    return variant == obj.variant 
      && ((value == null) ? obj.value == null : obj.value != null && value.equals(obj.value));
  }
  
  public boolean equals(Object obj) {
    return (obj instanceof HierarchyExprKind) && eq((HierarchyExprKind) obj);
  }
  
  // Hash methods
  
  public int hashCode() {
    if (hash == 0) {
      // The seed depends only on the variant: for path it is 0*(0-79)+1601 = 1601, and for level
      // it is 1*(1-79)+1601 = 1523. Level, with no payload, is then XORed with TYPE_HASH.
      int h = variant * (variant - 79) + 1601; 
      if (value != null) {
        h ^= value.hashCode();
      } else {
        // null is treated as a proper value
        h ^= TYPE_HASH;
      }
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
  // Schema methods
  
  @Override
  public boolean schemaIsVariant() {
    return true;
  }
  
  @Override
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      @Override
      public SchemaTraverser tryGetValue() {
        // Access variants by variant index
        if (isPath()) {
          return asPath();
        } else if (isLevel()) {
          // Level has no payload, so the traverser exposes null as its value.
          return null;
        } else {
          throw SchemaException.err();
        }
      }
      @Override
      public String getVariantName() {
        // Access variants by variant index
        if (isPath()) {
          return "path";
        } else if (isLevel()) {
          return "level";
        } else {
          throw SchemaException.err();
        }
      }
    };
  }
  
  // Constructors
  
  public static class Constr {
    private PathExpr.Constr pathConstr = null;
    /**
     * chosen stays -1 until a variant name is accepted; every selection method requires -1, so
     * only one variant can be picked.
     */
    private int chosen = -1;
    private HierarchyExprKind resultOrNull = null;
    
    private Constr() { }
  
    public UntypedConstr asUntyped() {
      return new VariantConstr() {    
        @Override
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          // Only path takes a typed payload constructor and only level takes the untyped call; any
          // other name, or the wrong call for a name, raises an error.
          if (variantName.equals("path")) {
            chosen = 0;
            pathConstr = PathExpr.constructor();
            return pathConstr.asUntyped();
          } else {
            throw SchemaException.err();
          }
        }
        @Override
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("level")) {
            chosen = 1;
          } else {
            throw SchemaException.err();
          }
        }
        @Override
        public void done() {
          // done may run once. For path it disposes the payload constructor; with no variant
          // chosen it raises an error.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = HierarchyExprKind.createPath(pathConstr.dispose());
              break;
            case 1:
              resultOrNull = HierarchyExprKind.createLevel();
              break;
            default:
              throw SchemaException.err();
          }
        }
      };
    }
    
    public HierarchyExprKind dispose() {
      // resultOrNull is set only in done, so dispose belongs after done.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }
  
  public static final Constr constructor() {
    return new Constr();
  }
}
