/*
 * Tagged union over six region kinds: paragraph, table, grid, iteration, page break and chart. The
 * integer variant, 0 to 5, records which kind is held, and value holds the payload. The createX
 * factories set the tag, and the mkX helpers first build the payload from raw arguments through
 * that payload's own create method. Callers test the kind with isX and fetch the payload with asX,
 * which fails if the tag does not match. Equality, hashing and toString all branch on the tag and
 * delegate to the payload.
 */
package lorvotec.geom.geom_doc;

import lorvotec.geom.chart.intf.types.doc.VChartRgn;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class RCElemRgn implements ImmObject
{
  /**
   * Tag values are 0 par, 1 table, 2 grid, 3 iter, 4 pageBr and 5 chart; the isX tests and
   * hashCode both depend on this numbering.
   */
  private final int variant;
  private final Object value;
   
  private RCElemRgn(int variant, Object value)
  {
    // Every instance carries a non-null payload, so the null branches in eq and hashCode are never
    // taken for this type.
    SchemaException.ensure( value != null);
    this.variant = variant;
    this.value = value;
  }

  public static RCElemRgn createPar(ParRgn v) { return new RCElemRgn( 0, v); }
  public static RCElemRgn createTable(TableRgn v) { return new RCElemRgn( 1, v); }
  public static RCElemRgn createGrid(GridRgn v) { return new RCElemRgn( 2, v); }
  public static RCElemRgn createIter(IterRgn v) { return new RCElemRgn( 3, v); }
  public static RCElemRgn createPageBr(PageBrRgn v) { return new RCElemRgn( 4, v); }
  public static RCElemRgn createChart(ChartRgn v) { return new RCElemRgn( 5, v); }
  
  /**
   * Builds the ParRgn from the given geometry and flags and wraps it with tag 0, so callers do not
   * need to call ParRgn.create themselves.
   */
  public static RCElemRgn mkPar(long x, long y, long w, long h, boolean isTop, boolean isBottom
      , int contentPos, lorvotec.geom.geom_doc.TextLines lines, boolean isHidden, boolean addBorderThickness)
  {
    return createPar( ParRgn.create(x, y, w, h, isTop, isBottom, contentPos, lines, isHidden, addBorderThickness));
  }

  public static RCElemRgn mkTable(long x, long y, long w, long h
    , int contentPos, lorvotec.geom.geom_doc.TCellRgns cells, DelimitingSign beforeElemSignOrNull, DelimitingSign afterElemSignOrNull
    , boolean isHidden, int rowFirst, int rowNum, int lastCol)
  {
    return createTable( TableRgn.create(x, y, w, h, contentPos, cells, beforeElemSignOrNull, afterElemSignOrNull
      , isHidden, rowFirst, rowNum, lastCol));
  }

  public static RCElemRgn mkGrid(long x, long y, long w, long h
    , int contentPos, lorvotec.geom.geom_doc.GCellRgns cells, DelimitingSign beforeElemSignOrNull, DelimitingSign afterElemSignOrNull, lorvotec.geom.geom_doc.GridColSigns gridColSigns
    , boolean isHidden, int rowFirst, int rowNum, int lastCol, boolean isFirstBreaked, boolean isLastBreaked)
  {
    return createGrid( GridRgn.create(x, y, w, h
      , contentPos, cells, beforeElemSignOrNull, afterElemSignOrNull, gridColSigns
      , isHidden, rowFirst, rowNum, lastCol, isFirstBreaked, isLastBreaked));
  }
  
  public static RCElemRgn mkIter(long x, long y, long w, long h
    , int contentPos, lorvotec.geom.geom_doc.IterElemRgns regions, DelimitingSign beforeElemSignOrNull, DelimitingSign afterElemSignOrNull
    , boolean isHidden, int itemFirst, int itemNum)
  {
    return createIter( IterRgn.create(x, y, w, h, contentPos, regions, beforeElemSignOrNull, afterElemSignOrNull
      , isHidden, itemFirst, itemNum));
  }
  
  public static RCElemRgn mkPageBr(long x, long y, long w, long h
    , int contentPos, DelimitingSign pageBrSign, DelimitingSign afterElemSignOrNull, boolean isHidden)
  {
    return createPageBr( PageBrRgn.create(x, y, w, h, contentPos, pageBrSign, afterElemSignOrNull, isHidden));
  }

  public static RCElemRgn mkChart(long x, long y, long w, long h, VChartRgn chart
    , int contentPos, lorvotec.geom.geom_doc.TextLines lines, DelimitingSign beforeElemSign, DelimitingSign afterElemSign
    , boolean isHidden)
  {
    return createChart( ChartRgn.create(x, y, w, h, chart, contentPos, lines, beforeElemSign, afterElemSign
      , isHidden));
  }

  public boolean isPar() { return variant == 0; }
  /**
   * Fails through SchemaException.ensure when the tag is not 0, so the cast that follows only runs
   * on a ParRgn payload; call isPar first when the kind is not known.
   */
  public ParRgn asPar() { SchemaException.ensure( isPar());
    return (ParRgn)value; }

  public boolean isTable() { return variant == 1; }
  public TableRgn asTable() { SchemaException.ensure( isTable());
    return (TableRgn)value; }

  public boolean isGrid() { return variant == 2; }
  public GridRgn asGrid() { SchemaException.ensure( isGrid());
    return (GridRgn)value; }

  public boolean isIter() { return variant == 3; }
  public IterRgn asIter() { SchemaException.ensure( isIter());
    return (IterRgn)value; }

  public boolean isPageBr() { return variant == 4; }
  public PageBrRgn asPageBr() { SchemaException.ensure( isPageBr());
    return (PageBrRgn)value; }

  public boolean isChart() { return variant == 5; }
  public ChartRgn asChart() { SchemaException.ensure( isChart());
    return (ChartRgn)value; }

  
  /**
   * Walks the tags in numbering order without touching the payload; a tag outside 0 to 5 ends in
   * Err.errM.
   */
  public void match()
  {
    if (isPar())
    ;else if (isTable())
    ;else if (isGrid())
    ;else if (isIter())
    ;else if (isPageBr())
    ;else if (isChart())
    ;else throw Err.errM(this);
  }

  /**
   * Works like match, but also calls the matching asX accessor, which checks the tag again before
   * it casts.
   */
  public void matchUnpack()
  {
    if (isPar())
    { asPar();
    }else if (isTable())
    { asTable();
    }else if (isGrid())
    { asGrid();
    }else if (isIter())
    { asIter();
    }else if (isPageBr())
    { asPageBr();
    }else if (isChart())
    { asChart();
    }else throw Err.errM(this);
  }

  public String toString()
  {
    // Wraps the payload's own text in the kind's name; for example, a paragraph prints as "par("
    // followed by the payload and ")".
    if (isPar()) return new StringBuffer().append( "par(").append( asPar()).append( ")").toString();
    else if (isTable()) return new StringBuffer().append( "table(").append( asTable()).append( ")").toString();
    else if (isGrid()) return new StringBuffer().append( "grid(").append( asGrid()).append( ")").toString();
    else if (isIter()) return new StringBuffer().append( "iter(").append( asIter()).append( ")").toString();
    else if (isPageBr()) return new StringBuffer().append( "pageBr(").append( asPageBr()).append( ")").toString();
    else if (isChart()) return new StringBuffer().append( "chart(").append( asChart()).append( ")").toString();
    else throw SchemaException.err();
  }
  
  public boolean eq( RCElemRgn obj)
  {
    if (obj == null) return false;
    if (this == obj) return true;
    // Values of different kinds never compare equal, even when their payloads would; payloads of
    // the same kind are compared with their own equals.
    return variant == obj.variant
      && (value == null ? (obj.value == null) : (obj.value != null && value.equals( obj.value)));
  }
  public boolean equals( Object obj) {
    return obj instanceof RCElemRgn && eq( (RCElemRgn)obj);
  }
  
  private int hash = 0;
  private static final int TYPE_HASH = 0xadf5bb59;
  public int hashCode()
  {
    if (hash == 0)
    { int h = (variant) * (variant - 79) + 1601; if (value != null) h ^= value.hashCode(); else h ^= TYPE_HASH;
      // Zero is the not-yet-computed marker, so a zero result is stored as TYPE_HASH.
      hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
  }
}
