/*
 * Lays children on a grid separated by fixed gaps, where each column and row takes the largest
 * preferred size in it. Cells fills the first internal axis before wrapping. When ch is set, fx,
 * fy and f swap the axes, so children fill columns top to bottom. When useAlign is on, a child
 * with an Alignment constraint keeps its preferred size inside its cell; any other child fills the
 * cell.
 */
package lorvotec.ui.appLogic.layouts;

import lorvotec.ui.framework.Layout;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.LayoutData;
import lorvotec.ui.framework.types.LayoutDataArray;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.framework.types.RectArray;

import m2.ocean.geom.DimInt;
import m2.ocean.geom.Pnt;

import ocean.common.Err;

public class UniLayout implements Layout {


  public UniLayout(int cols, int rows, int hGap, int vGap) {
    gap = new DimInt(hGap, vGap);
    setDim(cols, rows);
  }


  public UniLayout(int cols, int rows) {
    this(cols, rows, 0, 0);
  }


  public void setUseAlign(boolean v) {
    useAlign = v;
  }


  public Dim getPrefSize(LayoutDataArray array, Dim area) {
    Cells c = new Cells(array);
    // px and py hold cumulative start offsets, so their last entries are the total extents. Widths
    // 10 and 20 with a gap of 5 give px {0, 15, 35} and a width of 35. With no children, the width
    // is only the gaps between empty columns.
    DimInt d = f(new DimInt(c.px[c.xc], c.py[c.yc]));
    return Dim.create(d.width, d.height);
  }


  public RectArray layout(LayoutDataArray array, Dim area) {
    Cells c = new Cells(array);
    RectArray rects = new RectArray();
    int L = array.size();
    for(int i = 0; i < L; i++) {
      LayoutData data = array.get(i);
      int x = i % c.xc, y = i / c.xc;
      Pnt p = f(new Pnt(c.px[x], c.py[y])), s = f(new Pnt(c.sx[x], c.sy[y]));
      Rect rect = calcBounds(data, p.x, p.y, s.x, s.y);
      rects = rects.add(rect);
    }
    return rects;
  }


  private Rect calcBounds(LayoutData data, double x, double y, double w, double h) {
    ImmOption constrain = data.getConstrain();
    if(constrain.isValue()) {
      if(useAlign) {
        Dim ps = data.getPrefSize();
        Alignment align = (Alignment)data.getConstrain().asValue();
        // An alignment of 0.5 in a 100-wide cell with a 40-wide child adds 30 to x; 0 keeps the
        // left edge and 1 moves the child to the right edge.
        x += align.getAlignX() * (w - ps.getW());
        y += align.getAlignY() * (h - ps.getH());
        w = ps.getW();
        h = ps.getH();
      }
    } else if(!constrain.isNone()) {
      throw Err.err();
    }
    return Rect.create((int)x, (int)y, (int)w, (int)h);
  }


  public static ImmOption createAlign(double x, double y) {
    Err.ensure(x >= 0 && x <= 1);
    Err.ensure(y >= 0 && y <= 1);
    Alignment align = Alignment.create(x, y);
    return ImmOption.createValue(align);
  }


  private class Cells {
    int xc, yc, px[], py[], sx[], sy[], compCount;


    Cells(LayoutDataArray array) {
      compCount = array.size();
      xc = size;
      // Rounded-up division gives the number of wrapped lines; zero children give zero lines.
      yc = (compCount + xc - 1) / xc;
      sx = new int[xc];
      sy = new int[yc];
      for(int i = 0; i < compCount; i++) {
        LayoutData data = array.get(i);
        int x = i % xc, y = i / xc;
        DimInt ps = f(new DimInt(data.getPrefSize().getW(), data.getPrefSize().getH()));
        sx[x] = Math.max(sx[x], ps.width);
        sy[y] = Math.max(sy[y], ps.height);
      }
      int xg = fx(gap.width, gap.height), yg = fy(gap.width, gap.height);
      px = new int[xc + 1];
      py = new int[yc + 1];
      for(int i = 1; i <= xc; i++) px[i] = px[i - 1] + sx[i - 1] + (i < xc ? xg : 0);
      for(int i = 1; i <= yc; i++) py[i] = py[i - 1] + sy[i - 1] + (i < yc ? yg : 0);
    }
  }


  private int fx(int x, int y) {
    return ch ? y : x;
  }


  private int fy(int x, int y) {
    return ch ? x : y;
  }


  private DimInt f(DimInt dim) {
    return ch ? new DimInt(dim.height, dim.width) : dim;
  }


  private Pnt f(Pnt p) {
    return ch ? new Pnt(p.y, p.x) : p;
  }


  private void setDim(int w, int h) {
    // Only a column count of zero or less together with a positive row count selects column-major
    // fill: UniLayout(0, 3) puts child i in row i % 3 and column i / 3. Otherwise the column count
    // is used, with a minimum of 1.
    if(w <= 0 && h > 0) {
      ch = true;
      size = Math.max(h, 1);
    } else {
      ch = false;
      size = Math.max(w, 1);
    }
  }


  private boolean ch, useAlign = true;
  private int size;
  private DimInt gap;
}
