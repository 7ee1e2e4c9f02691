/*
 * Places each child either at the exact rectangle given as its constraint or at the origin with
 * its preferred size. The preferred size is either fixed at construction or the smallest box
 * reaching every child's far edge. Constraints are built with createBounds; a constraint that is
 * neither a value nor none makes both layout and size measurement throw.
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

public class PlainLayout implements Layout {
  
  public PlainLayout() {
    // -1 turns the fixed size off, so getPrefSize measures the children instead.
    width = -1;
    heigth = -1;
  }

  public PlainLayout(int width, int height) {
    this.width = width;
    this.heigth = height;
  }
  
  
  /**
   * Both fixed sizes must be zero or more; PlainLayout(100, -1) still measures the children on
   * both axes.
   */
  public Dim getPrefSize(LayoutDataArray array, Dim area) {
    if(width >= 0 && heigth >= 0) {
      return Dim.create(width, heigth);
    } else {
      return getDimension(array);
    }    
  }

  public RectArray layout(LayoutDataArray array, Dim area) {
    RectArray rects = new RectArray();
    int L = array.size();
    for(int i=0; i<L; i++) {
      LayoutData data = array.get(i);
      ImmOption constrain = data.getConstrain();
      Rect rect;
      if(constrain.isValue()) {
        rect = (Rect)constrain.asValue();
        rects = rects.add(rect);
      } else if(constrain.isNone()) {
        Dim dim = data.getPrefSize();
        rect = Rect.create(0, 0, dim.getW(), dim.getH());
        rects = rects.add(rect);
      } else {
        throw Err.err();
      }
    }    
    return rects;
  }

  
  /**
   * A Rect constraint at (10, 5) sized 20x30 reaches 30 across and 35 down; adding an
   * unconstrained child preferring 40x10 gives 40x35.
   */
  private Dim getDimension(LayoutDataArray array) {
    int w = 0;
    int h = 0;
    int L = array.size();
    for(int i=0; i<L; i++) {
      LayoutData data = array.get(i);
      ImmOption constrain = data.getConstrain();      
      if(constrain.isValue()) {
        Rect rect = (Rect)constrain.asValue();
        w = Math.max(w, rect.getX() + rect.getW());
        h = Math.max(h, rect.getY() + rect.getH());
      } else if(constrain.isNone()) { 
        Dim dim = data.getPrefSize();
        w = Math.max(w, dim.getW()); 
        h = Math.max(h, dim.getH());
      } else {
        throw Err.err();
      } 
    }
    return Dim.create(w, h);
  }
    
  public static ImmOption createBounds(Rect rect) {
    return ImmOption.createValue(rect);
  }
    
  
  private final int width, heigth;
}
