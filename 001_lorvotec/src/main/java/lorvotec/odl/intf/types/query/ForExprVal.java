/*
 * Immutable tagged union that holds either a ForExpr (variant 0, named "forExpr") or a String
 * reference (variant 1, named "ref"). The private constructor refuses a null payload, and the as
 * accessors check the tag before casting. Schema traversal exposes the active payload with its
 * variant name. Constr rebuilds a value by choosing one variant name and filling that variant's
 * sub-constructor.
 */
package lorvotec.odl.intf.types.query;

import ocean.common.Err;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class ForExprVal extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = lorvotec.odl.intf.types.query.MetaSchemaRSQuery.SCHEMA;
  public static final String TYPE_NAME = "ForExprVal";
  private static final int TYPE_HASH = 1832515587;

  private int hash = 0;
  /**
   * Tag 0 selects ForExpr and 1 selects String; createForExpr and createRef are the only callers
   * of the constructor that sets it.
   */
  private final int variant;
  private final Object value;

  private ForExprVal(int variant, Object value) {
    SchemaException.ensure(value != null); // value
    this.variant = variant;
    this.value = value;
  }

  public static ForExprVal createForExpr(ForExpr value) {
    return new ForExprVal(0, value);
  }

  public static ForExprVal createRef(String value) {
    return new ForExprVal(1, value);
  }

  /**
   * Note: Non-null.
   */
  public boolean isForExpr() {
    return this.variant == 0;
  }

  /**
   * Throws through ensure when this holds a ref, so callers test isForExpr first.
   */
  public ForExpr asForExpr() {
    SchemaException.ensure(this.isForExpr());
    return (ForExpr) this.value;
  }

  /**
   * Note: Non-null.
   */
  public boolean isRef() {
    return this.variant == 1;
  }

  public String asRef() {
    SchemaException.ensure(this.isRef());
    return (String) this.value;
  }

  public void match() {
    if (isForExpr()) return;
    if (isRef()) return;
    throw Err.errM(this);
  }

  /**
   * Runs the matching accessor so that the tag check and cast take place; neither result is kept.
   */
  public void matchUnpack() {
    if (this.isForExpr()) {
      this.asForExpr();
    } else if (this.isRef()) {
      this.asRef();
    } else {
      throw Err.errM(this);
    }
  }

  public String toString() {
    if (this.isForExpr()) {
      return "forExpr(" + this.asForExpr() + ")";
    } else if (this.isRef()) {
      return "ref(" + this.asRef() + ")";
    }
    throw SchemaException.err();
  }

  /**
   * Equal only when both the tag and the payload match; the payload is compared through its
   * equals.
   */
  public boolean eq(ForExprVal obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    return
      variant == obj.variant &&
      (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof ForExprVal && eq((ForExprVal) obj);
  }

  /**
   * Cached like the struct types. The tag term is 1601 for forExpr and 1 * (1 - 79) + 1601 = 1523
   * for ref; the payload hash is then xored in, and a result of 0 is replaced by TYPE_HASH.
   */
  public int hashCode() {
    if (hash == 0) {
      int h;
      h = this.variant * (this.variant - 79) + 1601;
      if (value == null) {
        h ^= TYPE_HASH;
      } else {
        h ^= value.hashCode();
      }

      // fallback
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  // schema support

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue() {
        if (isForExpr()) {
          return asForExpr();
        } else if (isRef()) {
          // A String is not a SchemaTraverser, so the ref payload is wrapped in a traverser that
          // reports itself as a simple string value.
          return new SchemaTraverser() {
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createString(asRef());
            }
            public boolean schemaIsSimple() {
              return true;
            }
          };
        }
        throw SchemaException.err();
      }
      public String getVariantName() {
        if (ForExprVal.this.isForExpr()) return "forExpr";
        if (ForExprVal.this.isRef()) return "ref";
        throw SchemaException.err();
      }
    };
  }

  // --- constructor interface

  public static class Constr {
    /**
     * chosen stays -1 until a variant name is picked, and only the chosen variant's
     * sub-constructor is ever created.
     */
    private ForExpr.Constr forExprConstr = null;
    private SimpleConstr refConstr = null;
    private int chosen = -1;
    private ForExprVal resultOrNull = null;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Picks the variant by its schema name, once; a second pick or an unknown name throws. The
        // returned sub-constructor must be filled before done.
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1); // could not choose a variant again (after or during chooseVariant)
          if (variantName.equals("forExpr")) {
            chosen = 0;
            forExprConstr = ForExpr.constructor();
            return forExprConstr.asUntyped();
          }
          if (variantName.equals("ref")) {
            chosen = 1;
            refConstr = SimpleConstr.create();
            return refConstr;
          }
          throw SchemaException.err();
        }
        // Both variants carry a payload, so choosing one without a value constructor always fails.
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1); // could not choose a variant again (after or during chooseVariant)
          throw SchemaException.err();
        }
        // Turns the chosen sub-constructor into the final value; with no variant chosen it throws,
        // and a second call is rejected because resultOrNull is already set.
        public void done() {
          SchemaException.ensure(resultOrNull == null); // done should be called only one time
          switch (chosen) {
            case 0:
              resultOrNull = ForExprVal.createForExpr(forExprConstr.dispose());
              break;

            case 1:
              resultOrNull = ForExprVal.createRef(refConstr.dispose().asString());
              break;

            default:
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * Returns the value built by done; before done resultOrNull is still null, and errN guards
     * that case.
     */
    public ForExprVal dispose() {
      SchemaException.errN(resultOrNull);

      return resultOrNull;
    }
  }

  public final static Constr constructor() {
    return new Constr();
  }
}
