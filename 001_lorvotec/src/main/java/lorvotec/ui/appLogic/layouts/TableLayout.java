/*
 * Arranges children row by row into a fixed number of columns. Each column is as wide as its
 * widest cell and each row as tall as its tallest, and cell sizes include any TableMargin
 * constraint. getDimensions measures the grid on every call; getPrefSize reports its totals.
 * layout spreads the area's surplus or shortfall evenly over columns and rows, then places each
 * child inside its cell, less its margins.
 */
package lorvotec.ui.appLogic.layouts;

import lorvotec.ui.framework.Layout;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.LayoutData;
import lorvotec.ui.framework.types.LayoutDataArray;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.framework.types.RectArray;

import ocean.common.Err;

public class TableLayout implements Layout {


  public TableLayout(int columns) {
    Err.ensure(columns > 0);
    this.columns = columns;
  }


  public Dim getPrefSize(LayoutDataArray array, Dim area) {
    int w = 0;
    int h = 0;
    if(array.size() > 0) {
      Dimensions dims = getDimensions(array);
      w = dims.width;
      h = dims.height;
    }
    return Dim.create(w, h);    
  }

  
  public RectArray layout(LayoutDataArray array, Dim area) {
    RectArray rects = new RectArray();
    // Skipping empty input matters: with no children there are no rows, and the per-row share of
    // spare height would divide by zero.
    if(array.size() > 0) {
      Dimensions dims = getDimensions(array);
      rects = layout(array, dims, area);
    }
    return rects;
  }

  
  private RectArray layout(LayoutDataArray array, Dimensions dims, Dim area) {
    RectArray rects = new RectArray();
    int y = 0;
    int row = 0;
    int size = array.size();
    int count = 0;
    // Integer division spreads the difference evenly, and the remainder is dropped, so 10 spare
    // pixels over 3 columns add 3 to each. The share is negative when the area is smaller than the
    // table, which shrinks every cell.
    int spaceH = (area.getW() - dims.width) / (dims.columnsWidth.length);
    int spaceV = (area.getH() - dims.height) / (dims.rowsHeight.length);
    while(count < size) {
      int x = 0;
      int height = dims.rowsHeight[row] + spaceV;
      for(int i=0; i < columns && count < size; i++, count++) {
        int width = dims.columnsWidth[i] + spaceH;
        Rect rect = getRect(x, y, width, height, array.get(count));
        rects = rects.add(rect);
        x += width;
      }
      y += height;
      row++;
    }
    return rects;
  }
  
  
  private Dimensions getDimensions(LayoutDataArray array) {
    int count = 0;
    // Rows round up, so 7 children in 3 columns need 3 rows, the last holding one child.
    int rows = (int)Math.ceil((double)array.size() / columns); 
    int width = 0;
    int height = 0;
    int[] widths = new int[columns];
    int[] heights = new int[rows];
    for(int i=0; i<rows; i++) {
      int w = 0;
      for(int j=0; j<columns && count < array.size(); j++, count++) {
        LayoutData data = array.get(count);
        Dim prefSize = getSize(data);
        widths[j] = Math.max(widths[j], prefSize.getW());
        w += widths[j];
        heights[i] = Math.max(heights[i], prefSize.getH());
      }
      height += heights[i];
      width = Math.max(width, w);
    }
    // The total width is the sum of all column widths, including columns left empty in a short
    // last row.
    width = 0;
    for(int j=0; j<columns; j++) {
      width += widths[j];
    }
    return new Dimensions(width, height, widths, heights);
  }
  
  
  private static Dim getSize(LayoutData data) {
    Dim size = data.getPrefSize();
    ImmOption constr = data.getConstrain();
    if(constr.isValue()) {
      TableMargin margin = (TableMargin)constr.asValue();
      int width = size.getW() + margin.getHorizontal();
      int height = size.getH() + margin.getVertical();
      size = Dim.create(width, height);
    } else if(!constr.isNone()) {
      throw Err.err();
    }
    return size;
  }
  

  private Rect getRect(int x, int y, int width, int height, LayoutData data) {
    ImmOption constr = data.getConstrain();
    if(constr.isValue()) {
      TableMargin margin = (TableMargin)constr.asValue();
      int ml = margin.getLeft();
      int mt = margin.getTop();
      int mh = margin.getHorizontal();
      int mv = margin.getVertical();
      Dim size = data.getPrefSize();
      // When the cell is narrower than the child's preferred size, the shortfall comes out of the
      // margins: half from the left offset and all of it from the total, each clamped at zero. For
      // a 30-wide cell, preferred width 40, left 4 and horizontal 8, rw is -10, so both margins
      // become 0 and the child fills the cell.
      int rw = width - size.getW();
      if(rw < 0) {
        ml = Math.max(0, ml + (rw >> 1));
        mh = Math.max(0, mh + rw);
      }
      int rh = height - size.getH();
      if(rh < 0) {
        mt = Math.max(0, mt + (rh >> 1));
        mv = Math.max(0, mv + rh);
      }
      x += ml;
      y += mt;
      width -= mh;
      height -= mv;
    } else if(!constr.isNone()) {
      throw Err.err();
    }    
    return Rect.create(x, y, width, height);
  }

  
  /**
   * Arguments come as top, left, bottom, right. The margin stores left and top as offsets, plus
   * the summed horizontal and vertical amounts that getSize adds and getRect subtracts.
   */
  public static ImmOption createMargin(int top, int left, int bottom, int right) {
    return ImmOption.createValue(TableMargin.create(left, top, left + right, top + bottom));
  }

  
  private final int columns;

  
  private class Dimensions {
    public Dimensions(int width, int height, int[] columnsWidth, int[] rowsHeight) {
      this.width = width;
      this.height = height;
      this.columnsWidth = columnsWidth;
      this.rowsHeight = rowsHeight;
    }
    
    public final int width;
    public final int height;
    public final int[] columnsWidth;
    public final int[] rowsHeight;
  }
  

}
