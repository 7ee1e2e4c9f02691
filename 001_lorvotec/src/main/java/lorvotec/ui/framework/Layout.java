/*
 * The sizing strategy a Panel delegates to. It reports a preferred content size for its children's
 * layout data and returns their rectangles in the order the children were given.
 */
package lorvotec.ui.framework;

import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.LayoutDataArray;
import lorvotec.ui.framework.types.RectArray;

public interface Layout {
  public Dim getPrefSize(LayoutDataArray layoutData, Dim parentSize);
  public RectArray layout(LayoutDataArray layoutData, Dim availableSize);
}
