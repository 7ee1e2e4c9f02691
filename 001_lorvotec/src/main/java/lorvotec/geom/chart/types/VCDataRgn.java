/*
 * Holds a chart's data region as an immutable tagged union with exactly one of four cases: pie,
 * bar, stacked bar or line. A private int variant (0 to 3) selects the case, and an untyped value
 * field holds the matching payload. The create methods wrap a payload that already exists, and the
 * mk methods build the payload from coordinates first. The is methods test the tag and the as
 * methods cast the value after checking it.
 */
package lorvotec.geom.chart.types;

import ocean.common.Err;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class VCDataRgn implements ImmObject
{

  /**
   * Each create method fixes the tag: 0 for pie, 1 for bar, 2 for stacked bar and 3 for line.
   * These are the only tags any shown factory produces.
   */
  public static VCDataRgn createPie(final PieChartRgn value)
  {
    return new VCDataRgn(0, value);
  }
  public static VCDataRgn createBar(final BarChartRgn value)
  {
    return new VCDataRgn(1, value);
  }
  public static VCDataRgn createStackedbar(final StackedBarChartRgn value)
  {
    return new VCDataRgn(2, value);
  }
  public static VCDataRgn createLine(final LineChartRgn value)
  {
    return new VCDataRgn(3, value);
  }

  /**
   * Convenience builders. Each one passes its bounds and content to the payload type's create
   * method and then wraps the result with the matching tag.
   */
  public static VCDataRgn mkPie(long x, long y, long w, long h, final Pies pies)
  {
            return createPie(PieChartRgn.create(x, y, w, h, pies));
  }

  public static VCDataRgn mkBar(long x, long y, long w, long h, final SplitBars splitBars)
  {
            return createBar(BarChartRgn.create(x, y, w, h, splitBars));
  }

  public static VCDataRgn mkStackedbar(long x, long y, long w, long h, final SplitBars splitBars)
  {
            return createStackedbar(StackedBarChartRgn.create(x, y, w, h, splitBars));
  }

  public static VCDataRgn mkLine(long x, long y, long w, long h, final SplitLinesWithDepth splitLines)
  {
            return createLine(LineChartRgn.create(x, y, w, h, splitLines));
  }

  /**
   * Rejects a null payload, so value is non-null in every instance.
   */
  private VCDataRgn(final int variant, final Object value)
  {
              SchemaException.ensure(value != null);
      this.variant = variant;
      this.value = value;
  }

  public boolean isPie()   { return this.variant == 0; }
  /**
   * Checks the tag before casting, so asking for the wrong case fails in the ensure check instead
   * of with a ClassCastException.
   */
  public PieChartRgn asPie()
  {
        SchemaException.ensure(this.isPie());
        return (PieChartRgn)value;
  }
  public boolean isBar()   { return this.variant == 1; }
  public BarChartRgn asBar()
  {
        SchemaException.ensure(this.isBar());
        return (BarChartRgn)value;
  }
  public boolean isStackedbar()   { return this.variant == 2; }
  public StackedBarChartRgn asStackedbar()
  {
        SchemaException.ensure(this.isStackedbar());
        return (StackedBarChartRgn)value;
  }
  public boolean isLine()   { return this.variant == 3; }
  public LineChartRgn asLine()
  {
        SchemaException.ensure(this.isLine());
        return (LineChartRgn)value;
  }

  /**
   * Only checks that the tag is one of the four known cases. It throws Err.errM for any other tag.
   */
  public void match()
  {
        if(this.isPie()) return;
        else if(this.isBar()) return;
        else if(this.isStackedbar()) return;
        else if(this.isLine()) return;
        else throw Err.errM(this);
  }

  /**
   * Like match, but it also performs the checked cast for the active case and discards the result.
   */
  public void matchUnpack()
  {
        if(this.isPie()) this.asPie();
        else if(this.isBar()) this.asBar();
        else if(this.isStackedbar()) this.asStackedbar();
        else if(this.isLine()) this.asLine();
        else throw Err.errM(this);
  }

  public String toString()
  {
        if(this.isPie())
            return new StringBuffer().append("pie(").append(this.asPie()).append(")").toString();
        else if(this.isBar())
            return new StringBuffer().append("bar(").append(this.asBar()).append(")").toString();
        else if(this.isStackedbar())
            return new StringBuffer().append("stackedbar(").append(this.asStackedbar()).append(")").toString();
        else if(this.isLine())
            return new StringBuffer().append("line(").append(this.asLine()).append(")").toString();
        else throw SchemaException.err();
  }

  /**
   * Equal when the tags match and the payloads are equal by equals (not eq). A pie and a bar are
   * never equal, even if their payloads were.
   */
  public boolean eq(final VCDataRgn obj)
  {
      if (obj == null) return false;
      if (this == obj) return true;
      return (this.variant == obj.variant
            && (this.value == null ? obj.value == null : (obj.value == null ? false : this.value.equals(obj.value))));
  }

  public boolean equals(final Object obj)
  {
        return obj instanceof VCDataRgn && eq((VCDataRgn)obj);
  }

  public int hashCode() {
        if (this.hash == 0)
        {
                    // The seed depends only on the tag: 0 gives 1601, 1 gives 1*(-78)+1601 = 1523,
                    // 2 gives 1447 and 3 gives 1373. The payload's hash is then XORed in.
                    int h = this.variant * (this.variant - 79) + 1601;
                    if (this.value != null)
                        h ^= this.value.hashCode();
                    else
                        h ^= TYPE_HASH;
                    // A zero result is replaced by a fixed constant so that the 0 sentinel in hash
                    // keeps meaning "not computed".
                    this.hash = h == 0 ? -1205216926 : h;
        }
        return this.hash;
  }

  private int hash = 0;
  private final int variant;
  private final Object value;
  private static final int TYPE_HASH = -1205216926;
}
