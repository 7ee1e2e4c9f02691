/*
 * Represents a choice among three digit styles: european (0), arabicIndic (1) and
 * easternArabicIndic (2). None of them carries a payload, so each variant exists as one shared
 * constant returned by its create* factory. Constr rebuilds a value from a variant name picked by
 * untypedVariantConstr and resolved in done.
 */
package lorvotec.fileformat.types.document;

import ocean.common.Err;

import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class NumberFormat extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "NumberFormat";

  private static final int TYPE_HASH = 0x323fb8c0;

  /**
   * Only the three CONST_* fields call this, so each variant has exactly one instance.
   */
  private NumberFormat(int variant) {
    this.variant = variant;
  }

  public static NumberFormat createEuropean() {
    return CONST_EUROPEAN;
  }

  public static NumberFormat createArabicIndic() {
    return CONST_ARABICINDIC;
  }

  public static NumberFormat createEasternArabicIndic() {
    return CONST_EASTERNARABICINDIC;
  }

  public void match() {
    if (isEuropean()) { }
    else if (isArabicIndic()) { }
    else if (isEasternArabicIndic()) { }
    else { throw Err.errM(this); }
  }

  public boolean isEuropean() {
    return variant == 0;
  }

  public boolean isArabicIndic() {
    return variant == 1;
  }

  public boolean isEasternArabicIndic() {
    return variant == 2;
  }

  public String toString() {
    if (isEuropean()) { return "european"; }
    if (isArabicIndic()) { return "arabicIndic"; }
    if (isEasternArabicIndic()) { return "easternArabicIndic"; }
    throw SchemaException.err();
  }

  /**
   * Compares only the variant number, because there is no payload to compare.
   */
  public boolean eq(NumberFormat obj) {
    if (obj == null) { return false; }
    return variant == obj.variant;
  }

  public boolean equals(Object obj) {
    return (obj instanceof NumberFormat) && eq((NumberFormat)obj);
  }

  /**
   * Not cached, since it is cheap. For example, easternArabicIndic (2) gives 2*(2-79)+1601 = 1447,
   * which is XORed with TYPE_HASH.
   */
  public int hashCode() {
    final int h = variant * (variant - 79) + 1601;
    return h ^ TYPE_HASH;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      public SchemaTraverser tryGetValue() {
        // Always null, because no variant of this type holds a nested value.
        return null;
      }

      public String getVariantName() {
        if (isEuropean()) { return "european"; }
        if (isArabicIndic()) { return "arabicIndic"; }
        if (isEasternArabicIndic()) { return "easternArabicIndic"; }
        throw SchemaException.err();
      }
    };
  }

  private final int variant;
  private static final NumberFormat CONST_EUROPEAN = new NumberFormat(0);
  private static final NumberFormat CONST_ARABICINDIC = new NumberFormat(1);
  private static final NumberFormat CONST_EASTERNARABICINDIC = new NumberFormat(2);

  public static class Constr {
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new VariantConstr() {
        public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName) {
          // Always throws: no variant of this type carries a payload, so every name must come
          // through untypedVariantConstr.
          throw SchemaException.err();
        }

        public void untypedVariantConstr(String variantName) {
          // Only one name may be chosen, and unknown names throw.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("european")) {
            chosen = 0;
          }
          else if (variantName.equals("arabicIndic")) {
            chosen = 1;
          }
          else if (variantName.equals("easternArabicIndic")) {
            chosen = 2;
          }
          else { throw SchemaException.err(); }
        }

        // Runs once, turning chosen into the shared constant. If no name was picked, chosen is
        // still -1 and the default case throws.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0: resultOrNull = createEuropean();
              break;
            case 1: resultOrNull = createArabicIndic();
              break;
            case 2: resultOrNull = createEasternArabicIndic();
              break;
            default: throw SchemaException.err();
          }
        }
      };
    }

    private Constr() { }

    private int chosen = -1;
    private NumberFormat resultOrNull = null;
    /**
     * Yields the constant set by done. resultOrNull is null until done has run.
     */
    public NumberFormat dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }

  }

  public static final Constr constructor() {
    return new Constr();
  }

}
