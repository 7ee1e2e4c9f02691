/*
 * Models one kind of local expression as a tagged value with eight variants, numbered 0 to 7. Two
 * variants, folioSum (0) and wordy (5), carry a payload object. The other six carry none and are
 * served as shared constants. Callers test the variant with the is* methods and read the payload
 * with the as* accessors. A value can also be built step by step through Constr, which picks one
 * variant by its schema name and then, in done, turns that choice into the same instances the
 * create* factories return.
 */
package lorvotec.fileformat.types.document;

import lorvotec.fileformat.types.query.RSQueryVarRef;

import ocean.common.Err;

import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class NewLocalExprKind extends SchemaTraverser implements ImmObject {
  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "NewLocalExprKind";

  private static final int TYPE_HASH = 0x93517e14;

  /**
   * Cached result of hashCode, where 0 means the hash has not been computed yet. hashCode never
   * stores 0, so once the hash is set it is not recomputed.
   */
  private int hash = 0;

  /**
   * Used only for the payload-less variants, whose single instances are held in the CONST_*
   * fields. value stays null, which is what eq, hashCode and the traverser rely on to tell these
   * variants apart from the payload ones.
   */
  private NewLocalExprKind(int variant) {
    this.variant = variant;
    value = null;
  }

  /**
   * Payload variants must carry a non-null value. Passing null fails in SchemaException.ensure
   * before any field is set.
   */
  private NewLocalExprKind(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static NewLocalExprKind createFolioSum(NewFolioSum value) {
    return new NewLocalExprKind(0, value);
  }

  /**
   * Returns the shared constant, so no object is allocated, and every pageNr value is the same
   * instance. The same holds for the other payload-less create* methods.
   */
  public static NewLocalExprKind createPageNr() {
    return CONST_PAGENR;
  }

  public static NewLocalExprKind createPagesCount() {
    return CONST_PAGESCOUNT;
  }

  public static NewLocalExprKind createRowNr() {
    return CONST_ROWNR;
  }

  public static NewLocalExprKind createRowsCount() {
    return CONST_ROWSCOUNT;
  }

  public static NewLocalExprKind createWordy(Wordy value) {
    return new NewLocalExprKind(5, value);
  }

  public static NewLocalExprKind createEvenRow() {
    return CONST_EVENROW;
  }

  public static NewLocalExprKind createOddRow() {
    return CONST_ODDROW;
  }

  /**
   * Convenience factory that builds the NewFolioSum payload from its parts and wraps it as variant
   * 0.
   */
  public static NewLocalExprKind mkFolioSum(RSQueryVarRef expr, FolioSumKind kind) {
    return createFolioSum(NewFolioSum.create(expr, kind));
  }

  public static NewLocalExprKind mkWordy(VarRef value, VarRef majorText, VarRef minorText, String formatTextOrNull, WordyLang textLangOrNull) {
    return createWordy(Wordy.create(value, majorText, minorText, formatTextOrNull, textLangOrNull));
  }

  public boolean isFolioSum() {
    return variant == 0;
  }

  /**
   * Fails through ensure when called on any variant other than folioSum, instead of failing later
   * in the cast.
   */
  public NewFolioSum asFolioSum() {
    SchemaException.ensure(isFolioSum());
    return (NewFolioSum)value;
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

  public boolean isWordy() {
    return variant == 5;
  }

  public Wordy asWordy() {
    SchemaException.ensure(isWordy());
    return (Wordy)value;
  }

  public boolean isEvenRow() {
    return variant == 6;
  }

  public boolean isOddRow() {
    return variant == 7;
  }

  /**
   * Only checks that variant lies in 0 to 7, and anything else raises Err.errM. The empty branches
   * mirror the variant list one for one.
   */
  public void match() {
    if (isFolioSum()) { }
    else if (isPageNr()) { }
    else if (isPagesCount()) { }
    else if (isRowNr()) { }
    else if (isRowsCount()) { }
    else if (isWordy()) { }
    else if (isEvenRow()) { }
    else if (isOddRow()) { }
    else { throw Err.errM(this); }
  }

  /**
   * Like match, but also calls the payload accessor for the two payload variants, which exercises
   * their type checks.
   */
  public void matchUnpack() {
    if (isFolioSum()) {
      this.asFolioSum();
    }
    else if (isPageNr()) { }
    else if (isPagesCount()) { }
    else if (isRowNr()) { }
    else if (isRowsCount()) { }
    else if (isWordy()) {
      this.asWordy();
    }
    else if (isEvenRow()) { }
    else if (isOddRow()) { }
    else { throw Err.errM(this); }
  }

  public String toString() {
    // Payload variants print as name(payload), for example folioSum(...) using the payload's own
    // toString. The other variants print their bare name.
    if (isFolioSum()) { return new StringBuffer().append("folioSum").append("(").append(this.asFolioSum()).append(")").toString(); }
    if (isPageNr()) { return "pageNr"; }
    if (isPagesCount()) { return "pagesCount"; }
    if (isRowNr()) { return "rowNr"; }
    if (isRowsCount()) { return "rowsCount"; }
    if (isWordy()) { return new StringBuffer().append("wordy").append("(").append(this.asWordy()).append(")").toString(); }
    if (isEvenRow()) { return "evenRow"; }
    if (isOddRow()) { return "oddRow"; }
    throw SchemaException.err();
  }

  public boolean eq(NewLocalExprKind obj) {
    if (obj == null) { return false; }
    if (this == obj) { return true; }
    // Two values are equal when the variant numbers match and both payloads are null, or both are
    // non-null and equals returns true. Shared constants therefore compare equal by variant, not
    // only by identity.
    return variant == obj.variant && (value == null ? obj.value == null : obj.value != null && value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return (obj instanceof NewLocalExprKind) && eq((NewLocalExprKind)obj);
  }

  /**
   * For example, rowNr (variant 3) gives 3*(3-79)+1601 = 1373, which is then XORed with TYPE_HASH
   * because it has no payload. folioSum (variant 0) gives 1601 XOR the payload's hash.
   */
  public int hashCode() {
    if (hash == 0) {
      int h = variant * (variant - 79) + 1601;
      if (value != null) {
        h ^= value.hashCode();
      }
      else {
        h ^= TYPE_HASH;
      }
      // A computed 0 would look like "not cached", so it is replaced by TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      // Returns the payload for folioSum and wordy, and null for every variant without one. Schema
      // walkers use this to descend into nested values.
      public SchemaTraverser tryGetValue() {
        if (isFolioSum()) { return asFolioSum(); }
        if (isPageNr()) { return null; }
        if (isPagesCount()) { return null; }
        if (isRowNr()) { return null; }
        if (isRowsCount()) { return null; }
        if (isWordy()) { return asWordy(); }
        if (isEvenRow()) { return null; }
        if (isOddRow()) { return null; }
        throw SchemaException.err();
      }

      public String getVariantName() {
        if (isFolioSum()) { return "folioSum"; }
        if (isPageNr()) { return "pageNr"; }
        if (isPagesCount()) { return "pagesCount"; }
        if (isRowNr()) { return "rowNr"; }
        if (isRowsCount()) { return "rowsCount"; }
        if (isWordy()) { return "wordy"; }
        if (isEvenRow()) { return "evenRow"; }
        if (isOddRow()) { return "oddRow"; }
        throw SchemaException.err();
      }
    };
  }

  /**
   * Variant number, fixed at construction. It decides every is* test and every branch in this
   * class.
   */
  private final int variant;
  private final Object value;
  /**
   * Single instances for the six payload-less variants. Their variant numbers must match the is*
   * tests and the create* methods.
   */
  private static final NewLocalExprKind CONST_PAGENR = new NewLocalExprKind(1);
  private static final NewLocalExprKind CONST_PAGESCOUNT = new NewLocalExprKind(2);
  private static final NewLocalExprKind CONST_ROWNR = new NewLocalExprKind(3);
  private static final NewLocalExprKind CONST_ROWSCOUNT = new NewLocalExprKind(4);
  private static final NewLocalExprKind CONST_EVENROW = new NewLocalExprKind(6);
  private static final NewLocalExprKind CONST_ODDROW = new NewLocalExprKind(7);

  /**
   * Builds a value incrementally. The adapter from asUntyped keeps its state on this enclosing
   * object, so dispose sees what the adapter chose. The call order is: pick one variant, fill its
   * sub-constructor if it has one, then call done, then dispose.
   */
  public static class Constr {
    public schema.runtime.accessors.constructors.UntypedConstr asUntyped() {
      return new VariantConstr() {
        // Only the payload variants are accepted here. Each starts a fresh sub-constructor that
        // the caller fills through the returned untyped constructor.
        public schema.runtime.accessors.constructors.UntypedConstr typedVariantConstr(String variantName) {
          // A variant can be chosen only once, because chosen must still be -1.
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("folioSum")) {
            chosen = 0;
            folioSumConstr = NewFolioSum.constructor();
            return folioSumConstr.asUntyped();
          }
          else if (variantName.equals("wordy")) {
            chosen = 5;
            wordyConstr = Wordy.constructor();
            return wordyConstr.asUntyped();
          }
          else { throw SchemaException.err(); }
        }

        // Accepts only the six payload-less names. Passing "folioSum" or "wordy" here throws, as
        // does any unknown name.
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(chosen == -1);
          if (variantName.equals("pageNr")) {
            chosen = 1;
          }
          else if (variantName.equals("pagesCount")) {
            chosen = 2;
          }
          else if (variantName.equals("rowNr")) {
            chosen = 3;
          }
          else if (variantName.equals("rowsCount")) {
            chosen = 4;
          }
          else if (variantName.equals("evenRow")) {
            chosen = 6;
          }
          else if (variantName.equals("oddRow")) {
            chosen = 7;
          }
          else { throw SchemaException.err(); }
        }

        // Allowed once, since resultOrNull must still be null. For payload variants it disposes
        // the sub-constructor to get the finished payload. If no variant was chosen, chosen is -1
        // and the default case throws.
        public void done() {
          SchemaException.ensure(resultOrNull == null);
          switch (chosen) {
            case 0: resultOrNull = createFolioSum(folioSumConstr.dispose());
              break;
            case 1: resultOrNull = createPageNr();
              break;
            case 2: resultOrNull = createPagesCount();
              break;
            case 3: resultOrNull = createRowNr();
              break;
            case 4: resultOrNull = createRowsCount();
              break;
            case 5: resultOrNull = createWordy(wordyConstr.dispose());
              break;
            case 6: resultOrNull = createEvenRow();
              break;
            case 7: resultOrNull = createOddRow();
              break;
            default: throw SchemaException.err();
          }
        }
      };
    }

    private Constr() { }

    private NewFolioSum.Constr folioSumConstr = null;
    private Wordy.Constr wordyConstr = null;
    /**
     * -1 means no variant picked yet. Afterwards it holds the variant number, 0 to 7.
     */
    private int chosen = -1;
    private NewLocalExprKind resultOrNull = null;
    /**
     * Returns the value built by done. resultOrNull stays null until done has run, and it is
     * passed to errN before being returned.
     */
    public NewLocalExprKind dispose() {
      SchemaException.errN(resultOrNull);
      return resultOrNull;
    }

  }

  public static final Constr constructor() {
    return new Constr();
  }

}
