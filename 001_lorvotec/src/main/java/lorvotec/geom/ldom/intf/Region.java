/*
 * Base contract for every layout region: variant view, rectangle, indexed children, parent, own
 * index and page.
 */
package lorvotec.geom.ldom.intf;

import lorvotec.geom.geom_doc.Rect;

public interface Region {
  LDOM.RegionVariant asVariant();

  Rect getRect();

  int size();

  /**
   * @return null or Region
   */
  Region tryGetChild(int ix);

  Region tryGetParent();

  int getIx();

  LDOM.LPageObj getPage();
}
