/*
 * Defines a closed set of three payload-free error locations: sort order, filter and expression.
 * Each value is one of three shared instances, told apart only by a private integer code; naming,
 * equality, hashing and schema traversal all branch on that code. Schema-driven readers build a
 * value through Constr: choose one variant by name, call done, then dispose. The variant traverser
 * reports only a name because no variant carries data.
 */
package lorvotec.odl.intf.types.fixer;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

/**
 * Because the constructor is private and only the three constants are created, every
 * FixerErrorLocation is one of those shared instances.
 */
public class FixerErrorLocation extends SchemaTraverser implements ImmObject {


  // START BOILERPLATE
  public static final Schema SCHEMA = MetaSchemaFixer.SCHEMA;

  public static final String TYPE_NAME = "FixerErrorLocation";

  private static final int TYPE_HASH = 100930971;


  private final int variant;


  /**
   * The factory methods return these shared objects, so calling createFilter twice yields the same
   * reference. Equality still compares codes rather than identity.
   */
  private static final FixerErrorLocation CONST_SORTORDER = new FixerErrorLocation(0);
  private static final FixerErrorLocation CONST_FILTER = new FixerErrorLocation(1);
  private static final FixerErrorLocation CONST_EXPRESSION = new FixerErrorLocation(2);


  
  private FixerErrorLocation(int variant) {
    this.variant = variant;


  }

  public static FixerErrorLocation createSortOrder() {

    return CONST_SORTORDER;

  }

  public static FixerErrorLocation createFilter() {

    return CONST_FILTER;

  }

  public static FixerErrorLocation createExpression() {

    return CONST_EXPRESSION;

  }


  /**
   * Matches on the variant without returning anything; it succeeds for each known code and reports
   * the value through Err.errM otherwise.
   */
  public void match() {
    if (isSortOrder()) {
      return;
    } else if (isFilter()) {
      return;
    } else if (isExpression()) {
      return;
    } else {
      throw Err.errM(this);
    }
  }



  public boolean isSortOrder() {
    return this.variant == 0;
  }


  public boolean isFilter() {
    return this.variant == 1;
  }


  public boolean isExpression() {
    return this.variant == 2;
  }


  public String toString() {
    if (isSortOrder()) {
      return "sortOrder";
    } else if (isFilter()) {
      return "filter";
    } else if (isExpression()) {
      return "expression";
    } else {

      throw SchemaException.err();
    }
  }

  /**
   * A null argument gives false instead of failing. Otherwise two locations are equal exactly when
   * their variant codes match.
   */
  public boolean eq(FixerErrorLocation obj) {
    if (obj == null) {
      return false;
    }

    return this.variant == obj.variant;
  }


  public boolean equals(Object obj) {
    return (obj instanceof FixerErrorLocation) && eq((FixerErrorLocation) obj);
  }

  public int hashCode() {

    // The quadratic gives a distinct constant per code: 0 → 1601, 1 → 1*(-78)+1601 = 1523, 2 →
    // 2*(-77)+1601 = 1447, each then XORed with TYPE_HASH.
    return TYPE_HASH ^ (variant * (variant - 79) + 1601);

  }



 public boolean schemaIsVariant() {
   return true;
 }

 public VariantTraverser schemaVariantTrav() {
   return new VariantTraverser() {

     @Override
     public SchemaTraverser tryGetValue() {

       // No variant of this type carries a payload, so there is never a value to traverse.
       return null;

     }

     @Override
     public String getVariantName() {
       if (isSortOrder()) {
         return "sortOrder";
       } else if (isFilter()) {
         return "filter";
       } else if (isExpression()) {
         return "expression";
       } else {

         throw SchemaException.err();
       }
     }



   };
 }



  /**
   * Single-use builder for schema readers. Pick the variant through untypedVariantConstr, call
   * done, then take the result with dispose.
   */
  public static class Constr {


    private int chosen;
    private FixerErrorLocation resultOrNull;

    private Constr() {
      this.chosen = -1;
      this.resultOrNull = null;
    }

  
    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        @Override
        public UntypedConstr typedVariantConstr(String variantName) {
          // A typed variant would need a payload constructor, and none of these variants has one,
          // so this path always fails.
          throw SchemaException.err();
        }

        @Override 
        public void untypedVariantConstr(String variantName) {



          // A variant may be chosen only once per builder; a second choice fails here.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("sortOrder")) {
            chosen = 0;
          } else if (variantName.equals("filter")) {
            chosen = 1;
          } else if (variantName.equals("expression")) {
            chosen = 2;
          } else {
            throw SchemaException.err();
          }
        }

        @Override
        public void done() {
          // Guards against a second done call replacing the result. done before any variant is
          // chosen falls to the default branch, because chosen is still -1.
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0:
              resultOrNull = createSortOrder();
              break;
            case 1:
              resultOrNull = createFilter();
              break;
            case 2:
              resultOrNull = createExpression();
              break;
            default:
            //This should never happen, adding a default case just in case
            throw SchemaException.err();
          }
        }
      };
    }

    public FixerErrorLocation dispose() {
      
      // Fails if done has not produced a value yet.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }

  }

  public static final Constr constructor() {
    return new Constr();
  }

  //END-BOILERPLATE
}
