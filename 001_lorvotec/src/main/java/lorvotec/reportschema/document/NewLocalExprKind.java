/*
 * Models a value that is exactly one of eight variants, identified by an integer tag. folioSum
 * (tag 0) and wordy (tag 5) carry a NewFolioSum or Wordy payload. pageNr, pagesCount, rowNr,
 * rowsCount, evenRow and oddRow carry none and are served as shared instances built once in the
 * static block. Values come either from the create/mk factories or from the Constr builder, which
 * the schema runtime drives by variant name and then finishes with done and dispose. The is/as
 * queries dispatch on the tag, and toString, equality, hashing and the variant traverser all
 * branch on those same queries, so a new variant has to be added to every one of them.
 */
package lorvotec.reportschema.document;

import lorvotec.odl.intf.types.query.RSQueryVarRef;

import ocean.common.Err;

import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.constructors.VariantConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.VariantTraverser;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

// ANCHOR Schema Class: NewLocalExprKind

public class NewLocalExprKind
  extends SchemaTraverser implements ImmObject
{
  /* -- Schema ---------------------- */

  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;

  public static final String TYPE_NAME = "NewLocalExprKind";

  /* -- Type Hash ------------------- */

  private static final int TYPE_HASH = -1823375852;

  /* -- Value Hash ------------------ */

  private int hash = 0;

  /* -- Consts ---------------------- */

  private static final NewLocalExprKind CONST_PAGENR;
  private static final NewLocalExprKind CONST_PAGESCOUNT;
  private static final NewLocalExprKind CONST_ROWNR;
  private static final NewLocalExprKind CONST_ROWSCOUNT;
  private static final NewLocalExprKind CONST_EVENROW;
  private static final NewLocalExprKind CONST_ODDROW;

  static {
    // Tags 0 and 5 are absent here because those variants need a payload. Tags 1 to 4, 6 and 7
    // each get one instance that every matching create call returns, so all payload-free values of
    // one variant are the same object.
    CONST_PAGENR = new NewLocalExprKind(1);
    CONST_PAGESCOUNT = new NewLocalExprKind(2);
    CONST_ROWNR = new NewLocalExprKind(3);
    CONST_ROWSCOUNT = new NewLocalExprKind(4);
    CONST_EVENROW = new NewLocalExprKind(6);
    CONST_ODDROW = new NewLocalExprKind(7);
  }

  /* -- State ----------------------- */

  private final int variant;
  /**
   * Null exactly for the payload-free variants; the two-argument constructor rejects a null
   * payload, so a payload variant always holds one.
   */
  private final Object value;

  /* -- Constructor ----------------- */

  private NewLocalExprKind (int variant) {
    // Used only by the static block, which leaves value null for the payload-free variants.
    this.variant = variant;
    this.value = null;
  }

  private NewLocalExprKind (int variant, Object value) {
    // A null payload fails this check, so createFolioSum(null) or createWordy(null) is rejected
    // before any object exists.
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  /* -- Variant Create Static ------- */

  public static NewLocalExprKind createFolioSum
    (NewFolioSum value)
  {
    // Each call builds a new object, so two equal folioSum values are usually distinct objects and
    // are matched by eq comparing their payloads rather than by identity.
    return new NewLocalExprKind(0, value);
  }

  public static NewLocalExprKind createPageNr
    ()
  {
    // Returns the shared instance, so createPageNr() == createPageNr() holds.
    return CONST_PAGENR;
  }

  public static NewLocalExprKind createPagesCount
    ()
  {
    return CONST_PAGESCOUNT;
  }

  public static NewLocalExprKind createRowNr
    ()
  {
    return CONST_ROWNR;
  }

  public static NewLocalExprKind createRowsCount
    ()
  {
    return CONST_ROWSCOUNT;
  }

  public static NewLocalExprKind createWordy
    (Wordy value)
  {
    return new NewLocalExprKind(5, value);
  }

  public static NewLocalExprKind createEvenRow
    ()
  {
    return CONST_EVENROW;
  }

  public static NewLocalExprKind createOddRow
    ()
  {
    return CONST_ODDROW;
  }

  /* -- Variant Create Static (Poor) */

  public static NewLocalExprKind mkFolioSum
    (RSQueryVarRef expr, FolioSumKind kind)
  {
    // Builds the NewFolioSum payload from its parts first and then wraps it as tag 0, so any check
    // NewFolioSum.create makes runs before the wrapper's null check.
    return NewLocalExprKind.createFolioSum(
      NewFolioSum.create(expr, kind));
  }

  public static NewLocalExprKind mkWordy
    (VarRef value, VarRef majorText, VarRef minorText, String formatText, WordyLang textLang)
  {
    // Same pattern as mkFolioSum for tag 5: the five arguments go to Wordy.create and its result
    // becomes the payload.
    return NewLocalExprKind.createWordy(
      Wordy.create(value, majorText, minorText, formatText, textLang));
  }

  /* -- Variant Query Object -------- */

  public boolean isFolioSum
    ()
  {
    return variant == 0;
  }

  public NewFolioSum asFolioSum
    ()
  {
    // Asking for the payload of another variant fails this check instead of returning null or
    // failing in the cast below.
    SchemaException.ensure(isFolioSum());
    return (NewFolioSum) value;
  }

  public boolean isPageNr
    ()
  {
    return variant == 1;
  }

  public boolean isPagesCount
    ()
  {
    return variant == 2;
  }

  public boolean isRowNr
    ()
  {
    return variant == 3;
  }

  public boolean isRowsCount
    ()
  {
    return variant == 4;
  }

  public boolean isWordy
    ()
  {
    return variant == 5;
  }

  public Wordy asWordy
    ()
  {
    SchemaException.ensure(isWordy());
    return (Wordy) value;
  }

  public boolean isEvenRow
    ()
  {
    return variant == 6;
  }

  public boolean isOddRow
    ()
  {
    return variant == 7;
  }


  public void match
    ()
  {
    // Accepts any of the eight tags and throws through Err.errM otherwise; the shown factories and
    // static block only produce tags 0 to 7.
    if(isFolioSum()
       || isPageNr()
       || isPagesCount()
       || isRowNr()
       || isRowsCount()
       || isWordy()
       || isEvenRow()
       || isOddRow()) { return; }

    throw Err.errM(this);
  }

  public void matchUnpack
    ()
  {
    // Walks the same branches as match but also calls the as accessor of the two payload variants,
    // so their tag checks run; the returned payloads are discarded.
    if(isFolioSum())
    {
      asFolioSum();
    }
    else if(isPageNr())
    {
    }
    else if(isPagesCount())
    {
    }
    else if(isRowNr())
    {
    }
    else if(isRowsCount())
    {
    }
    else if(isWordy())
    {
      asWordy();
    }
    else if(isEvenRow())
    {
    }
    else if(isOddRow())
    {
    }
    else
    {
      throw Err.errM(this);
    }
  }

  public String toString
    ()
  {
    if(isFolioSum())
    {
      // Payload variants print as name(payload), with the payload's own toString inside the
      // parentheses; payload-free ones print just their name, the same string getVariantName
      // returns.
      return new StringBuffer().append("folioSum(").append(asFolioSum()).append(")").toString();
    }
    else if(isPageNr())
    {
      return "pageNr";
    }
    else if(isPagesCount())
    {
      return "pagesCount";
    }
    else if(isRowNr())
    {
      return "rowNr";
    }
    else if(isRowsCount())
    {
      return "rowsCount";
    }
    else if(isWordy())
    {
      return new StringBuffer().append("wordy(").append(asWordy()).append(")").toString();
    }
    else if(isEvenRow())
    {
      return "evenRow";
    }
    else if(isOddRow())
    {
      return "oddRow";
    }
    else
    {
      throw SchemaException.err();
    }
  }

  /* -- Equality Test --------------- */

  public boolean eq
    (NewLocalExprKind obj)
  {
    if(obj == null) { return false; }
    // The identity shortcut settles the shared payload-free instances; the comparison below then
    // matters mainly for payload variants.
    if(this == obj) { return true; }

    // Tags must match first; payload-free variants both have null values and compare equal, while
    // payload variants compare their payloads with equals.
    return this.variant == obj.variant &&
      (this.value == null ?
        obj.value == null :
        obj.value != null && this.value.equals(obj.value));
  }

  public boolean equals
    (Object obj)
  {
    return obj instanceof NewLocalExprKind && this.eq((NewLocalExprKind) obj);
  }

  public int hashCode
    ()
  {
    // Zero marks a hash not yet computed. The tag term is variant*(variant-79)+1601: pageNr (1)
    // gives 1*(-78)+1601 = 1523 and folioSum (0) gives 1601. That term is XORed with the payload
    // hash, or with TYPE_HASH when there is no payload.
    if(this.hash == 0)
    {
      int h = this.variant*(this.variant-79)+1601;
      h ^= this.value != null ? this.value.hashCode() : TYPE_HASH;
      // A computed hash of 0 is stored as TYPE_HASH, so the zero test above does not recompute it
      // on every call.
      this.hash = h == 0 ? TYPE_HASH : h;
    }
    return this.hash;
  }

  /* -- Traverser ------------------- */

  public boolean schemaIsVariant
    ()
  {
    return true;
  }

  public VariantTraverser schemaVariantTrav
    ()
  {
    return new VariantTraverser() {

    // Hands the runtime the payload for folioSum and wordy and null for the six variants without
    // one; the cast relies on NewFolioSum and Wordy being SchemaTraversers.
    public SchemaTraverser tryGetValue
      ()
    {
      if(NewLocalExprKind.this.isFolioSum())
      {
        return (SchemaTraverser) NewLocalExprKind.this.asFolioSum();
      }
      else if(NewLocalExprKind.this.isPageNr())
      {
        return null;
      }
      else if(NewLocalExprKind.this.isPagesCount())
      {
        return null;
      }
      else if(NewLocalExprKind.this.isRowNr())
      {
        return null;
      }
      else if(NewLocalExprKind.this.isRowsCount())
      {
        return null;
      }
      else if(NewLocalExprKind.this.isWordy())
      {
        return (SchemaTraverser) NewLocalExprKind.this.asWordy();
      }
      else if(NewLocalExprKind.this.isEvenRow())
      {
        return null;
      }
      else if(NewLocalExprKind.this.isOddRow())
      {
        return null;
      }
      else
      {
        throw SchemaException.err();
      }
    }

    // These names are the strings Constr accepts, so a traversed value can be rebuilt from its
    // variant name.
    public String getVariantName
      ()
    {
      if(NewLocalExprKind.this.isFolioSum())
      {
        return "folioSum";
      }
      else if(NewLocalExprKind.this.isPageNr())
      {
        return "pageNr";
      }
      else if(NewLocalExprKind.this.isPagesCount())
      {
        return "pagesCount";
      }
      else if(NewLocalExprKind.this.isRowNr())
      {
        return "rowNr";
      }
      else if(NewLocalExprKind.this.isRowsCount())
      {
        return "rowsCount";
      }
      else if(NewLocalExprKind.this.isWordy())
      {
        return "wordy";
      }
      else if(NewLocalExprKind.this.isEvenRow())
      {
        return "evenRow";
      }
      else if(NewLocalExprKind.this.isOddRow())
      {
        return "oddRow";
      }
      else
      {
        throw SchemaException.err();
      }
    }};
  }

  /* -- Constructor ----------------- */

  public static class Constr {

    /**
     * Only the sub-builder of the chosen payload variant is ever set. chosen stays -1 until a
     * variant name arrives and then holds the same tag numbering as the value class.
     */
    private NewFolioSum.Constr folioSumConstr = null;
    private Wordy.Constr wordyConstr = null;
    private int chosen = -1;
    private NewLocalExprKind resultOrNull = null;

    private Constr () {}

    public UntypedConstr asUntyped
      ()
    {
      return new VariantConstr() {

      public UntypedConstr typedVariantConstr
        (String variantName)
      {
        // begin
        SchemaException.ensure(NewLocalExprKind.Constr.this.chosen == -1);

        // The chosen == -1 check above, shared with untypedVariantConstr, allows one variant
        // choice per builder. Only folioSum and wordy are accepted here; each returns the nested
        // payload builder, which the caller must fill and finish before done.
        if(variantName.equals("folioSum"))
        {
          NewLocalExprKind.Constr.this.chosen = 0;
          NewLocalExprKind.Constr.this.folioSumConstr = NewFolioSum.constructor();
          return NewLocalExprKind.Constr.this.folioSumConstr.asUntyped();
        }
        else if(variantName.equals("wordy"))
        {
          NewLocalExprKind.Constr.this.chosen = 5;
          NewLocalExprKind.Constr.this.wordyConstr = Wordy.constructor();
          return NewLocalExprKind.Constr.this.wordyConstr.asUntyped();
        }
        else
        {
          throw SchemaException.err();
        }
      }

      public void untypedVariantConstr
        (String variantName)
      {
        // begin
        SchemaException.ensure(NewLocalExprKind.Constr.this.chosen == -1);

        // Accepts only the six payload-free names; folioSum, wordy or any unknown name throws.
        // Nothing is built yet, because done later turns the tag into the shared instance.
        if(variantName.equals("pageNr"))
        {
          NewLocalExprKind.Constr.this.chosen = 1;
        }
        else if(variantName.equals("pagesCount"))
        {
          NewLocalExprKind.Constr.this.chosen = 2;
        }
        else if(variantName.equals("rowNr"))
        {
          NewLocalExprKind.Constr.this.chosen = 3;
        }
        else if(variantName.equals("rowsCount"))
        {
          NewLocalExprKind.Constr.this.chosen = 4;
        }
        else if(variantName.equals("evenRow"))
        {
          NewLocalExprKind.Constr.this.chosen = 6;
        }
        else if(variantName.equals("oddRow"))
        {
          NewLocalExprKind.Constr.this.chosen = 7;
        }
        else
        {
          throw SchemaException.err();
        }
      }

      public void done
        ()
      {
        // begin
        SchemaException.ensure(NewLocalExprKind.Constr.this.resultOrNull == null);

        // Tag -1, meaning no variant was chosen, falls to default and throws. For tags 0 and 5 the
        // nested builder's dispose supplies the payload, so that builder must already be finished,
        // and a null payload would fail the constructor check.
        switch(NewLocalExprKind.Constr.this.chosen)
        {
        case 0:
          {
            NewLocalExprKind.Constr.this.resultOrNull =
              NewLocalExprKind.createFolioSum(
                NewLocalExprKind.Constr.this.folioSumConstr.dispose());
            break;
          }
        case 1:
          {
            NewLocalExprKind.Constr.this.resultOrNull =
              NewLocalExprKind.createPageNr();
            break;
          }
        case 2:
          {
            NewLocalExprKind.Constr.this.resultOrNull =
              NewLocalExprKind.createPagesCount();
            break;
          }
        case 3:
          {
            NewLocalExprKind.Constr.this.resultOrNull =
              NewLocalExprKind.createRowNr();
            break;
          }
        case 4:
          {
            NewLocalExprKind.Constr.this.resultOrNull =
              NewLocalExprKind.createRowsCount();
            break;
          }
        case 5:
          {
            NewLocalExprKind.Constr.this.resultOrNull =
              NewLocalExprKind.createWordy(
                NewLocalExprKind.Constr.this.wordyConstr.dispose());
            break;
          }
        case 6:
          {
            NewLocalExprKind.Constr.this.resultOrNull =
              NewLocalExprKind.createEvenRow();
            break;
          }
        case 7:
          {
            NewLocalExprKind.Constr.this.resultOrNull =
              NewLocalExprKind.createOddRow();
            break;
          }
        default:
          {
            throw SchemaException.err();
          }
        }
      }};
    }

    /**
     * resultOrNull is set only by done, so dispose needs done to have run first; errN is applied
     * to that field before it is returned. Nothing is reset, so repeated calls return the same
     * value.
     */
    public NewLocalExprKind dispose
      ()
    {
      SchemaException.errN(this.resultOrNull);
      return this.resultOrNull;
    }
  }

  /**
   * Each call gives a fresh builder with chosen = -1; a builder yields one result because done
   * refuses to run twice.
   */
  public static final Constr constructor
    ()
  {
    return new Constr();
  }
}
