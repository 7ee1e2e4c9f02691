/*
 * Tests whether a point lies in any rectangle of a selection area, stopping at the first hit; an
 * empty area gives false.
 */
package lorvotec.geom.impl;

import lorvotec.renderschema.Rect;
import lorvotec.renderschema.SelectionArea;

public class AreaUtils {

  public static boolean isInsideArea(SelectionArea area, long x, long y) {
    for (int i = 0; i < area.size(); i++) {
      if (isInside(area.get(i), x, y)) {
        return true;
      }
    }
    return false;
  }

  private static boolean isInside(Rect r, long x, long y) {
    long rx = r.getX();
    long ry = r.getY();
    long rw = r.getW();
    long rh = r.getH();

    // Left and top edges are inside, right and bottom edges are not: with x=10 and w=5, points 10
    // to 14 match.
    return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
  }
}
