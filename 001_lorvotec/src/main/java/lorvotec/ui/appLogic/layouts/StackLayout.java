/*
 * Overlays children in one area. The preferred size is the widest width and the tallest height
 * among all children. Only the first child is shown: it is clipped to the area and placed at the
 * GridLocation given as its constraint, or at the top-left when it has none. Every later child
 * gets an empty rectangle at the origin, so the result still holds one entry per child.
 */
package lorvotec.ui.appLogic.layouts;

import lorvotec.ui.framework.Layout;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.LayoutDataArray;
import lorvotec.ui.framework.types.Rect;
import lorvotec.ui.framework.types.RectArray;

import ocean.common.Err;

public class StackLayout implements Layout {
  
  
  /**
   * An empty array yields 0x0 because the running maximum starts there.
   */
  public Dim getPrefSize(LayoutDataArray ldata, Dim area) {
    Dim maxPrefSize = Dim.create(0, 0);    
    int size = ldata.size();
    for(int i=0; i<size; i++) {
      maxPrefSize = max(maxPrefSize, ldata.get(i).getPrefSize());
    }
    return maxPrefSize;
  }
  
  
  private Dim max(Dim dim1, Dim dim2) {
    return Dim.create(max(dim1.getW(), dim2.getW()), max(dim1.getH(), dim2.getH()));
  }
  
  private int max(int val1, int val2) {
    return val1 > val2 ? val1 : val2;
  }
  
  private int min(int val1, int val2) {
    return val1 < val2 ? val1 : val2;
  }  
  
  
  public RectArray layout(LayoutDataArray ldata, Dim area) {
    RectArray ret =  RectArray.EMPTY;
    Dim prefSize = getPrefSize(ldata, area);
    // Clipping to the area makes area minus w and h zero or more, so getRect never places the
    // child above or to the left of the area.
    int w = min(prefSize.getW(), area.getW());
    int h = min(prefSize.getH(), area.getH());
    int size = ldata.size();
    Rect rect = Rect.create(0, 0, w, h);
    Rect zeroRect = Rect.create(0, 0, 0, 0);
    if(size > 0) {
      GridLocation location;
      ImmOption option = ldata.get(0).getConstrain();
      if(option.isValue()) { 
        location = (GridLocation)option.asValue();
      } else if(option.isNone()) { 
        location = GridLocation.createTopLeft();
      } else {
        throw Err.errM(option);
      }      
      rect = getRect(location, area, w, h);
      ret = ret.add(rect);
    }
    for(int i=1; i<size; i++) { ret = ret.add(zeroRect); }
    return ret;
  }
    
    
  /**
   * Halving uses a right shift, so odd leftovers round down. In a 100x50 area, a centered 31x20
   * child gets x 34 and y 15.
   */
  private Rect getRect(GridLocation location, Dim area, int w, int h) {
    if(location.isTop()) { return Rect.create((area.getW() - w) >> 1, 0, w, h); }
    if(location.isTopRight()) {return Rect.create((area.getW() - w), 0, w, h); }
    if(location.isRight()) {return Rect.create((area.getW() - w), (area.getH() - h) >> 1, w, h); }
    if(location.isBottomRight()) {return Rect.create((area.getW() - w), (area.getH()- h), w, h); }
    if(location.isBottom()) {return Rect.create((area.getW() - w) >> 1, (area.getH()- h), w, h); }
    if(location.isBottomLeft()) {return Rect.create(0, (area.getH()- h), w, h); }
    if(location.isLeft()) {return Rect.create(0, (area.getH() - h) >> 1, w, h); }
    if(location.isTopLeft()) {return Rect.create(0, 0, w, h); }
    if(location.isCenter()) {return Rect.create((area.getW() - w) >> 1, (area.getH() - h) >> 1, w, h); }    
    throw Err.errM(location);
  }
  
}
