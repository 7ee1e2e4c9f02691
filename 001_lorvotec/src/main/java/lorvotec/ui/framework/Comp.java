/*
 * Wraps a CompIntf so callers can set the bounds and read the preferred-size model without
 * touching the native component.
 */
package lorvotec.ui.framework;

import lorvotec.ui.framework.types.Rect;

import ocean.models.Model;

public final class Comp {
  public final CompIntf icomp;

  public Comp(CompIntf icomp) { this.icomp = icomp; }

  public void setBounds(Rect rect) { icomp.setBounds(rect); }

  public Model getPreferredSizeModel() { return icomp.getPreferredSizeModel(); }
}
