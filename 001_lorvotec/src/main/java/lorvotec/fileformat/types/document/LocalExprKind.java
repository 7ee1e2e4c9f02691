/*
 * Represents one of five immutable expression kinds as a tagged union: an int tag from 0 to 4 plus
 * an optional payload. Only tag 0 (folioSum) carries a FolioSum; tags 1 to 4 (pageNr, pagesCount,
 * rowNr, rowsCount) carry none. The payloadless kinds are shared singletons built in the static
 * block, so their factories return the same instance every time. Callers test the tag with the is*
 * methods and read the payload with asFolioSum. The schema runtime walks instances through
 * schemaVariantTrav and rebuilds them through Constr, whose done step calls back into the same
 * factory methods.
 */
package lorvotec.fileformat.types.document;

public class LocalExprKind
  extends schema.runtime.accessors.traversers.SchemaTraverser
  implements schema.runtime.datatypes.ImmObject {

  public static final schema.runtime.types.Schema SCHEMA = lorvotec.fileformat.types.document.MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "LocalExprKind";

  /**
   * Mixed into hashCode for the payloadless variants, and stored as the hash whenever the computed
   * one is zero.
   */
  private static final int TYPE_HASH = 1731608468;

  /**
   * Lazily cached hash, where zero means not yet computed, which is why hashCode never stores
   * zero. If two threads race here, both compute the same value because every input is final.
   */
  private int hash = 0;

  /**
   * Tag selecting the variant: 0 folioSum, 1 pageNr, 2 pagesCount, 3 rowNr, 4 rowsCount. The is*
   * tests, toString, the traverser and the Constr switch all rely on this numbering.
   */
  private final int variant;
  /**
   * Holds the FolioSum for variant 0 and is null for the other variants; eq and hashCode branch on
   * that null.
   */
  private final Object value;

  /**
   * Used by the static block to build the four payloadless singletons.
   */
  private LocalExprKind(int variant) {
    this.variant = variant;
    this.value = null;
  }

  private LocalExprKind(int variant, Object value) {
    // A payload variant must have a payload, which keeps the null payload reserved for tags 1 to
    // 4.
    schema.runtime.err.SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static LocalExprKind createFolioSum(lorvotec.fileformat.types.document.FolioSum value) {
    return new LocalExprKind(0, value);
  }

  /**
   * Returns a shared constant rather than a new object, so repeated calls give identical
   * references and eq ends early on identity.
   */
  public static lorvotec.fileformat.types.document.LocalExprKind createPageNr() {
    return CONST_PAGENR;
  }

  public static lorvotec.fileformat.types.document.LocalExprKind createPagesCount() {
    return CONST_PAGESCOUNT;
  }

  public static lorvotec.fileformat.types.document.LocalExprKind createRowNr() {
    return CONST_ROWNR;
  }

  public static lorvotec.fileformat.types.document.LocalExprKind createRowsCount() {
    return CONST_ROWSCOUNT;
  }

  /**
   * Builds the FolioSum from its two parts first and then wraps it as variant 0.
   */
  public static LocalExprKind mkFolioSum(lorvotec.fileformat.types.document.VarRef expr, lorvotec.fileformat.types.document.FolioSumKind kind) {
    return createFolioSum(lorvotec.fileformat.types.document.FolioSum.create(expr, kind));
  }

  /**
   * Assigned in the static block at the end of the class, which runs once when the class is
   * initialized, before any factory method can return it.
   */
  private static final lorvotec.fileformat.types.document.LocalExprKind CONST_PAGENR;
  private static final lorvotec.fileformat.types.document.LocalExprKind CONST_PAGESCOUNT;
  private static final lorvotec.fileformat.types.document.LocalExprKind CONST_ROWNR;
  private static final lorvotec.fileformat.types.document.LocalExprKind CONST_ROWSCOUNT;

  public boolean isFolioSum() {
    return variant == 0;
  }

  public lorvotec.fileformat.types.document.FolioSum asFolioSum() {
    // Guards the cast, so a call on any other variant fails in the runtime check instead of
    // returning null or a wrong type.
    schema.runtime.err.SchemaException.ensure(isFolioSum());
    return (lorvotec.fileformat.types.document.FolioSum) value;
  }

  public boolean isPageNr() {
    return variant == 1;
  }

  public boolean isPagesCount() {
    return variant == 2;
  }

  public boolean isRowNr() {
    return variant == 3;
  }

  public boolean isRowsCount() {
    return variant == 4;
  }

  /**
   * Tests the tags in order and returns on the first hit. The throw is reached only by a tag
   * outside 0 to 4, which neither the constructors nor Constr produce.
   */
  public void match() {
    if (isFolioSum()) {
      return;
    }
    if (isPageNr()) {
      return;
    }
    if (isPagesCount()) {
      return;
    }
    if (isRowNr()) {
      return;
    }
    if (isRowsCount()) {
      return;
    }
    throw ocean.common.Err.errM(this);
  }

  /**
   * Works like match, but for variant 0 it also reads the payload through asFolioSum, which runs
   * that method's guard.
   */
  public void matchUnpack() {
    if (isFolioSum()) {
      asFolioSum();
    } else if (isPageNr()) {
    } else if (isPagesCount()) {
    } else if (isRowNr()) {
    } else if (isRowsCount()) {
    } else {
      throw ocean.common.Err.errM(this);
    }
  }

  public String toString() {
    // Only variant 0 shows its payload, as folioSum(...); the others print their bare variant
    // name.
    if (isFolioSum()) {
      return new StringBuffer()
        .append("folioSum(")
        .append(asFolioSum())
        .append(")").toString();
    }
    if (isPageNr()) {
      return "pageNr";
    }
    if (isPagesCount()) {
      return "pagesCount";
    }
    if (isRowNr()) {
      return "rowNr";
    }
    if (isRowsCount()) {
      return "rowsCount";
    }
    throw schema.runtime.err.SchemaException.err();
  }

  public boolean eq(LocalExprKind obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    // Two kinds are equal when their tags match and their payloads are either both null or equal
    // by equals. For the shared constants, the identity check above already decides.
    return (this.variant == obj.variant) && (
      (this.value == null) ? (obj.value == null) :
      (obj.value != null && this.value.equals(obj.value)));
  }

  public boolean equals(Object obj) {
    return (obj instanceof LocalExprKind) && eq((LocalExprKind) obj);
  }

  public int hashCode() {
    if (hash == 0) {
      // Tag mix by variant: 0 gives 1601, 1 gives 1*(1-79)+1601 = 1523, 2 gives 1447, 3 gives 1373
      // and 4 gives 1301. The result is then XORed with the payload hash for variant 0, or with
      // TYPE_HASH for the others.
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h = h ^ value.hashCode();
      } else {
        h = h ^ TYPE_HASH;
      }
      // Zero is the not-computed marker, so a zero result is replaced to keep the cache working.
      hash = (h == 0) ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  public schema.runtime.accessors.traversers.VariantTraverser schemaVariantTrav() {
    // Each call builds a fresh traverser that reads this instance's tag and payload.
    return new schema.runtime.accessors.traversers.VariantTraverser() {
      @Override
      public schema.runtime.accessors.traversers.SchemaTraverser tryGetValue() {
        // Only folioSum has a value to descend into; the payloadless variants report null.
        if (isFolioSum()) {
          return asFolioSum();
        } else if (isPageNr()) {
          return null;
        } else if (isPagesCount()) {
          return null;
        } else if (isRowNr()) {
          return null;
        } else if (isRowsCount()) {
          return null;
        } else {
          throw schema.runtime.err.SchemaException.err();
        }
      }

      @Override
      public String getVariantName() {
        if (isFolioSum()) {
          return "folioSum";
        }
        if (isPageNr()) {
          return "pageNr";
        }
        if (isPagesCount()) {
          return "pagesCount";
        }
        if (isRowNr()) {
          return "rowNr";
        }
        if (isRowsCount()) {
          return "rowsCount";
        }
        throw schema.runtime.err.SchemaException.err();
      }
    };
  }

  /**
   * Single-use builder driven through asUntyped. The caller chooses exactly one variant, completes
   * its payload builder if it has one, calls done and then dispose.
   */
  public static class Constr {
    private lorvotec.fileformat.types.document.FolioSum.Constr folioSumConstr = null;
    /**
     * -1 means no variant has been chosen yet; the ensure checks on it reject a second choice on
     * the same builder.
     */
    private int chosen = -1;

    private LocalExprKind resultOrNull = null;

    private Constr() {}

    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new schema.runtime.accessors.constructors.VariantConstr() {
        @Override
        public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(final String variantName) {
          schema.runtime.err.SchemaException.ensure(chosen == -1);
          if (variantName.equals("folioSum")) {
            chosen = 0;
            folioSumConstr = lorvotec.fileformat.types.document.FolioSum.constructor();
            return folioSumConstr.asUntyped();
          } else {
            throw schema.runtime.err.SchemaException.err();
          }
        }

        @Override
        public void untypedVariantConstr(final String variantName) {
          schema.runtime.err.SchemaException.ensure(chosen == -1);
          if (variantName.equals("pageNr")) {
            chosen = 1;
          } else if (variantName.equals("pagesCount")) {
            chosen = 2;
          } else if (variantName.equals("rowNr")) {
            chosen = 3;
          } else if (variantName.equals("rowsCount")) {
            chosen = 4;
          } else {
            throw schema.runtime.err.SchemaException.err();
          }
        }

        @Override
        public void done() {
          // Prevents done from building a second result.
          schema.runtime.err.SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
          case 0:
            // Finishes the nested FolioSum builder here, so that builder must already have been
            // completed.
            resultOrNull = lorvotec.fileformat.types.document.LocalExprKind.createFolioSum(folioSumConstr.dispose());
            break;
          case 1:
            resultOrNull = lorvotec.fileformat.types.document.LocalExprKind.createPageNr();
            break;
          case 2:
            resultOrNull = lorvotec.fileformat.types.document.LocalExprKind.createPagesCount();
            break;
          case 3:
            resultOrNull = lorvotec.fileformat.types.document.LocalExprKind.createRowNr();
            break;
          case 4:
            resultOrNull = lorvotec.fileformat.types.document.LocalExprKind.createRowsCount();
            break;
          // Reached when done is called before any variant was chosen, because chosen is still -1.
          default:
            throw schema.runtime.err.SchemaException.err();
          }
        }
      };
    }

    public lorvotec.fileformat.types.document.LocalExprKind dispose() {
      // Checks that a result exists, so calling dispose before done is caught here.
      schema.runtime.err.SchemaException.errN(resultOrNull);
      return resultOrNull;
    }
  }

  public static final lorvotec.fileformat.types.document.LocalExprKind.Constr constructor() {
    return new lorvotec.fileformat.types.document.LocalExprKind.Constr();
  }

  static {
    // These tags must match the is* tests and the Constr cases.
    CONST_PAGENR = new LocalExprKind(1);
    CONST_PAGESCOUNT = new LocalExprKind(2);
    CONST_ROWNR = new LocalExprKind(3);
    CONST_ROWSCOUNT = new LocalExprKind(4);
  }
}
