/*
 * Holds a tagged union of three cases: a TreePosition, an empty null case, or a DataErrorInfo. It
 * stores a variant number (0, 1, 2) next to an untyped value. The factory methods fix the tag, the
 * as-accessors check the tag before casting, and createNull always returns one shared instance.
 * The schema runtime sees it as a variant named "pos", "null" or "error". Constr picks a variant
 * name once, fills the chosen sub-constructor, and then needs done before dispose.
 */
package lorvotec.odl_xml.types;

import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.TreeData;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class TreePositionNullOrError extends SchemaTraverser implements ImmObject {

  public static final Schema SCHEMA = MetaSchemaXmlQueryInterpreter.SCHEMA;
  public static final String TYPE_NAME = "TreePositionNullOrError";

  private static final int TYPE_HASH = 1843686615;
  private int hash = 0;


  /**
   * Shared instance for the case without a value, so every createNull result is the same object.
   */
  private static final TreePositionNullOrError CONST_NULL = new TreePositionNullOrError(1);

  /**
   * 0 is pos, 1 is null, 2 is error; the is-methods, toString, hashCode and Constr all rely on
   * this numbering.
   */
  private final int variant;
  /**
   * Null only in the null variant; the two-argument constructor rejects a null value.
   */
  private final Object value;

  private TreePositionNullOrError(int variant) {
    this.variant = variant;
    this.value = null;
  }

  private TreePositionNullOrError(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static TreePositionNullOrError createPos(TreePosition value) {
    return new TreePositionNullOrError(0, value);
  }

  public static TreePositionNullOrError createNull() {
    return CONST_NULL;
  }

  public static TreePositionNullOrError createError(DataErrorInfo value) {
    return new TreePositionNullOrError(2, value);
  }

  /**
   * Shorthand that runs TreePosition.create, with its null checks, and wraps the result as pos.
   */
  public static TreePositionNullOrError mkPos(String entity, TreeData tree, Fathers fathers) {
    return createPos(TreePosition.create(entity, tree, fathers));
  }


  public boolean isPos() {
    return variant == 0;
  }

  public TreePosition asPos() {
    // Calling this on another variant fails with a SchemaException before the cast is tried.
    SchemaException.ensure(isPos());
    return (TreePosition)value;
  }

  public boolean isNull() {
    return variant == 1;
  }

  public boolean isError() {
    return variant == 2;
  }

  public DataErrorInfo asError() {
    SchemaException.ensure(isError());
    return (DataErrorInfo)value;
  }


  /**
   * Only checks that the tag is one of the three known cases, and throws otherwise.
   */
  public void match() {
    if (isPos()) { }
    else if (isNull()) { }
    else if (isError()) { }
    else { throw Err.errM(this); }
  }

  public void matchUnpack() {
    // Also calls the accessor for variants that carry a value, which rechecks the tag.
    if (isPos()) { this.asPos(); }
    else if (isNull()) { }
    else if (isError()) { this.asError(); }
    else { throw Err.errM(this); }
  }

  /*** to string *****/

  public String toString() {
    if (isPos()) { return "pos(" + this.asPos() + ")"; }
    else if (isNull()) { return "null"; }
    else if (isError()) { return "error(" + this.asError() + ")"; }
    else { throw SchemaException.err(); }
  }

  /*** equality *****/

  public boolean eq(TreePositionNullOrError obj) {
    if (obj == null) { return false; }
    else if (this == obj) { return true; }
    else if (variant != obj.variant) { return false; }
    else {
      // Payloads compare with equals, which for a TreePosition means its field-wise eq; two null
      // variants both have a null value and so compare equal.
      return value == null ? obj.value == null : obj.value != null && value.equals(obj.value);
    }
  }

  public boolean equals(Object obj) {
    return (obj instanceof TreePositionNullOrError) && eq((TreePositionNullOrError)obj);
  }




  /*** hash code *****/

  public int hashCode() {
    if (hash == 0) {
      // Per-variant seed: variant 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523, and 2 gives
      // 2*(2-79)+1601 = 1447.
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h = h ^ (value.hashCode());
      } else {
        // Only the null variant, which has no value, reaches this branch.
        h = h ^ TYPE_HASH;
      }
      hash = (h == 0 ? TYPE_HASH : h);
    }
    return hash;
  }

  /*** TreePositionNullOrError interpretation *****/

  public boolean schemaIsVariant() { return true; }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue() {
        if (isPos()) { return asPos(); }
        else if (isNull()) { return null; }
        else if (isError()) { return asError(); }
        else { throw SchemaException.err(); }
      }
      public String getVariantName() {
        if (isPos()) { return "pos"; }
        else if (isNull()) { return "null"; }
        else if (isError()) { return "error"; }
        else { throw SchemaException.err(); }
      }
    };
  }



  /*** TreePositionNullOrError constructor *****/

  public static class Constr {

    private TreePosition.Constr posConstr = null;
    private DataErrorInfo.Constr errorConstr = null;

    /**
     * -1 until a variant is picked; trying to pick a second time fails the ensure.
     */
    private int chosen = -1;

    /**
     * Set by done, and dispose relies on it being set.
     */
    private TreePositionNullOrError resultOrNull = null;

    private Constr() { }

    public UntypedConstr asUntyped() {
      return new VariantConstr() {

        /***** construct any values *******/

        public UntypedConstr typedVariantConstr(String variantName) {
          // Only "pos" and "error" carry a payload that needs a sub-constructor; "null" must go
          // through untypedVariantConstr, and any other name throws here.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("pos")) {
            chosen = 0;
            posConstr = TreePosition.constructor();
            return posConstr.asUntyped();
          } else if (variantName.equals("error")) {
            chosen = 2;
            errorConstr = DataErrorInfo.constructor();
            return errorConstr.asUntyped();
          } else {
            throw SchemaException.err();
          }
        }

        /***** construct void values *******/

        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("null")) {
            chosen = 1;
          } else {
            throw SchemaException.err();
          }
        }

        /***** finish creation *******/

        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            // The pos sub-constructor must already have had its own done called, or its dispose
            // fails the isDone check.
            case 0: resultOrNull = TreePositionNullOrError.createPos(posConstr.dispose());
              break;
            case 1: resultOrNull = TreePositionNullOrError.createNull();
              break;
            case 2: resultOrNull = TreePositionNullOrError.createError(errorConstr.dispose());
              break;
           default: throw SchemaException.err();
          }
        }
      };
    }

    public TreePositionNullOrError dispose() {
      // Returns the value stored by done; errN guards the case where done never set it.
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }

  }

  /*** Creating a TreePositionNullOrError constructor *****/

  public static final Constr constructor() { return new Constr(); }

}
