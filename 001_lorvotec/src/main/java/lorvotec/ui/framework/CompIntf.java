/*
 * The contract a native AWT component meets: it exposes its component, takes bounds and publishes
 * its preferred size as a Model.
 */
package lorvotec.ui.framework;

import lorvotec.ui.framework.types.Rect;

import java.awt.Component;

import ocean.models.Model;

public interface CompIntf {

  public Component getNativeComp();

  public void setBounds(Rect rect);

  public Model getPreferredSizeModel();
}
