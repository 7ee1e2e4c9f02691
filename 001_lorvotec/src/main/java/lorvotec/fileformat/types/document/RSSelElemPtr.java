package lorvotec.fileformat.types.document;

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

/**
 * Variant pointer to an element of an RS selection.
 */
public class RSSelElemPtr extends SchemaTraverser implements ImmObject {

// static header

  public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
  public static final String TYPE_NAME = "RSSelElemPtr";
  /**
   * Mixed into hashCode for the payload-free variants, and stored instead of a computed hash of
   * zero.
   */
  private static final int TYPE_HASH = 0x42f6bc46;
  /**
   * A value of 0 means the hash is not yet computed; hashCode never stores 0, so the cache works.
   */
  private int hash = 0;

  /**
   * pageBr and chart have no payload, so one shared instance each is enough; eq still compares
   * them by variant and null value.
   */
  private static final RSSelElemPtr
  CONST_PAGEBR = new RSSelElemPtr(4);
  private static final RSSelElemPtr
  CONST_CHART = new RSSelElemPtr(5);

// class body

  private final int variant;
  /**
   * Holds the payload: an RSSelParPtr for variant 0, an Integer for 1, an RSIterRow for 2 and 3,
   * and null for 4 and 5. The indexes 0..5 must match the is* tests and Constr.chosen.
   */
  private final Object value;

  private RSSelElemPtr(int variant) {
    this.variant = variant;
    this.value = null;
  }

  /**
   * The ensure check requires a non-null payload here, so a null value only comes from the
   * one-argument constructor.
   */
  private RSSelElemPtr(int variant, Object value) {
    SchemaException.ensure(value != null);
    this.variant = variant;
    this.value = value;
  }

  public static RSSelElemPtr createPar(RSSelParPtr value) {
    return new RSSelElemPtr(0, value);
  }

  public static RSSelElemPtr createTableRow(int value) {
    // The row number is boxed so that value can hold it; eq then uses Integer.equals, so two
    // tableRows with the same int are equal.
    return new RSSelElemPtr(1, new Integer(value));
  }

  public static RSSelElemPtr createGridRow(RSIterRow value) {
    // gridRow and iter both carry an RSIterRow and differ only by variant index, so the same row
    // wrapped by each creator is not equal.
    return new RSSelElemPtr(2, value);
  }

  public static RSSelElemPtr createIter(RSIterRow value) {
    return new RSSelElemPtr(3, value);
  }

  public static RSSelElemPtr createPageBr() {
    return CONST_PAGEBR;
  }

  public static RSSelElemPtr createChart() {
    return CONST_CHART;
  }

  public boolean isPar() {
    return this.variant == 0;
  }

  public RSSelParPtr asPar() {
    SchemaException.ensure(this.isPar());
    // The variant check above guarantees this cast, because each factory pairs its variant with
    // exactly one payload type.
    return (RSSelParPtr) value;
  }

  public boolean isTableRow() {
    return this.variant == 1;
  }

  public int asTableRow() {
    SchemaException.ensure(this.isTableRow());
    return ((Integer) value).intValue();
  }

  public boolean isGridRow() {
    return this.variant == 2;
  }

  public RSIterRow asGridRow() {
    SchemaException.ensure(this.isGridRow());
    return (RSIterRow) value;
  }

  public boolean isIter() {
    return this.variant == 3;
  }

  public RSIterRow asIter() {
    SchemaException.ensure(this.isIter());
    return (RSIterRow) value;
  }

  public boolean isPageBr() {
    return this.variant == 4;
  }

  public boolean isChart() {
    return this.variant == 5;
  }

  /**
   * Dispatches over all six variants and does nothing for any of them; only a variant outside 0..5
   * reaches Err.errM.
   */
  public void match() {
    if (this.isPar()) {
    } else if (this.isTableRow()) {
    } else if (this.isGridRow()) {
    } else if (this.isIter()) {
    } else if (this.isPageBr()) {
    } else if (this.isChart()) {
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Unlike match, calls each payload accessor, which re-runs that accessor's variant check and
   * cast.
   */
  public void matchUnpack() {
    if (this.isPar()) {
      asPar();
    } else if (this.isTableRow()) {
      asTableRow();
    } else if (this.isGridRow()) {
      asGridRow();
    } else if (this.isIter()) {
      asIter();
    } else if (this.isPageBr()) {
    } else if (this.isChart()) {
    } else {
      throw Err.errM(this);
    }
  }

  /**
   * Payload variants print the name with the payload in parentheses, e.g. createTableRow(7) gives
   * "tableRow(7)"; payload-free variants print the bare name.
   */
  public String toString() {
    if (this.isPar()) {
      return "par" + "(" + asPar() + ")";
    } else if (this.isTableRow()) {
      return "tableRow" + "(" + asTableRow() + ")";
    } else if (this.isGridRow()) {
      return "gridRow" + "(" + asGridRow() + ")";
    } else if (this.isIter()) {
      return "iter" + "(" + asIter() + ")";
    } else if (this.isPageBr()) {
      return "pageBr";
    } else if (this.isChart()) {
      return "chart";
    } else {
      throw SchemaException.err();
    }
  }

  public boolean eq(RSSelElemPtr obj) {
    if (obj == null) return false;
    if (this == obj) return true;
    // Both values null means equal, which covers pageBr and chart; otherwise the payloads' equals
    // decides.
    return this.variant == obj.variant && (this.value == null ? obj.value == null : obj.value != null && this.value.equals(obj.value));
  }

  public boolean equals(Object obj) {
    return obj instanceof RSSelElemPtr && eq((RSSelElemPtr) obj);
  }

  public int hashCode() {
    if (this.hash == 0) {
      // Example for createTableRow(7): h = 1*(1-79)+1601 = 1523; XOR with Integer 7's hash of 7
      // gives 1524. Equal objects share a variant and equal payloads, so their hashes match.
      int h = this.variant * (this.variant - 79) + 1601;
      if (this.value != null) {
        h ^= this.value.hashCode();
      } else {
        h ^= TYPE_HASH;
      }
      this.hash = (h == 0) ? TYPE_HASH : h;
    }
    return this.hash;
  }

  public boolean schemaIsVariant() {
    return true;
  }

  /**
   * Payload variants return their payload as the traverser, with tableRow's int wrapped in a
   * simple traverser. pageBr and chart return null because they have nothing to read.
   */
  public VariantTraverser schemaVariantTrav() {
    return new VariantTraverser() {
      
      public SchemaTraverser tryGetValue() {
        if (RSSelElemPtr.this.isPar()) {
          return ((SchemaTraverser) (RSSelElemPtr.this.asPar()));
        } else if (RSSelElemPtr.this.isTableRow()) {
          return new SchemaTraverser() {
            
            public SimpleVal schemaSimpleTrav() {
              return SimpleVal.createInt(
                  RSSelElemPtr.this.asTableRow());
            }
            
            public boolean schemaIsSimple() { return true; }
          };
        } else if (RSSelElemPtr.this.isGridRow()) {
          return ((SchemaTraverser) (RSSelElemPtr.this.asGridRow()));
        } else if (RSSelElemPtr.this.isIter()) {
          return ((SchemaTraverser) (RSSelElemPtr.this.asIter()));
        } else if (RSSelElemPtr.this.isPageBr()) {
          return null;
        } else if (RSSelElemPtr.this.isChart()) {
          return null;
        } else {
          throw SchemaException.err();
        }
      }

      public String getVariantName() {
        if (RSSelElemPtr.this.isPar()) {
          return "par";
        } else if (RSSelElemPtr.this.isTableRow()) {
          return "tableRow";
        } else if (RSSelElemPtr.this.isGridRow()) {
          return "gridRow";
        } else if (RSSelElemPtr.this.isIter()) {
          return "iter";
        } else if (RSSelElemPtr.this.isPageBr()) {
          return "pageBr";
        } else if (RSSelElemPtr.this.isChart()) {
          return "chart";
        } else {
          throw SchemaException.err();
        }
      }
    };
  }

  /**
   * Holds one sub-constructor per payload variant; only the one for the chosen variant is ever
   * set.
   */
  public static class Constr {

    private RSSelParPtr.Constr parConstr;
    private SimpleConstr tableRowConstr;
    private RSIterRow.Constr gridRowConstr;
    private RSIterRow.Constr iterConstr;

    /**
     * Stays -1 until a variant is chosen, then uses the same 0..5 numbering as variant.
     */
    private int chosen;

    private Constr() {
      this.parConstr = null;
      this.tableRowConstr = null;
      this.gridRowConstr = null;
      this.iterConstr = null;
      this.chosen = -1;
      this.resultOrNull = null;
    }

    private RSSelElemPtr resultOrNull;

    public UntypedConstr asUntyped() {
      return new VariantConstr() {
        
        // Only one choice is allowed per Constr, because chosen must still be -1. The caller must
        // fill the returned sub-constructor before calling done.
        public UntypedConstr typedVariantConstr(String variantName) {
          SchemaException.ensure(Constr.this.chosen == -1);
          if (variantName.equals("par")) {
            Constr.this.chosen = 0;
            Constr.this.parConstr = 
                RSSelParPtr.constructor();
            return Constr.this.parConstr.asUntyped();
          } else if (variantName.equals("tableRow")) {
            Constr.this.chosen = 1;
            Constr.this.tableRowConstr = SimpleConstr.create();
            return Constr.this.tableRowConstr;
          } else if (variantName.equals("gridRow")) {
            Constr.this.chosen = 2;
            Constr.this.gridRowConstr = 
                RSIterRow.constructor();
            return Constr.this.gridRowConstr.asUntyped();
          } else if (variantName.equals("iter")) {
            Constr.this.chosen = 3;
            Constr.this.iterConstr = 
                RSIterRow.constructor();
            return Constr.this.iterConstr.asUntyped();
          } else {
            throw SchemaException.err();
          }
        }

        
        // Handles the payload-free variants, which need no sub-constructor; a payload variant's
        // name is rejected here.
        public void untypedVariantConstr(String variantName) {
          SchemaException.ensure(Constr.this.chosen == -1);
          if (variantName.equals("pageBr")) {
            Constr.this.chosen = 4;
          } else if (variantName.equals("chart")) {
            Constr.this.chosen = 5;
          } else {
            throw SchemaException.err();
          }
        }

        
        // Turns the chosen sub-constructor's result into the payload. A second call fails the
        // resultOrNull check, and a call with no variant chosen hits the default branch.
        public void done() {
          SchemaException.ensure(Constr.this.resultOrNull == null);
          switch (Constr.this.chosen) {
            case 0 :
              Constr.this.resultOrNull = RSSelElemPtr.createPar(
                  Constr.this.parConstr.dispose());
              break;
            case 1 :
              Constr.this.resultOrNull = RSSelElemPtr.createTableRow(
                  Constr.this.tableRowConstr.dispose().asInt());
              break;
            case 2 :
              Constr.this.resultOrNull = RSSelElemPtr.createGridRow(
                  Constr.this.gridRowConstr.dispose());
              break;
            case 3 :
              Constr.this.resultOrNull = RSSelElemPtr.createIter(
                  Constr.this.iterConstr.dispose());
              break;
            case 4 :
              Constr.this.resultOrNull = RSSelElemPtr.createPageBr();
              break;
            case 5 :
              Constr.this.resultOrNull = RSSelElemPtr.createChart();
              break;
            default :
              throw SchemaException.err();
          }
        }
      };
    }

    /**
     * resultOrNull stays null until done runs, so calling this earlier passes null to errN.
     */
    public RSSelElemPtr dispose() {
      SchemaException.errN(this.resultOrNull);
      return this.resultOrNull;
    }
  }

  public static final Constr constructor() {
    return new Constr();
  }
}
