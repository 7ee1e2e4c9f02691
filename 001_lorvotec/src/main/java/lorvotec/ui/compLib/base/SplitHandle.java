/*
 * Exposes a split component's handle and adds components to either side, each add returning a
 * Disposable.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.framework.CompHandle;

import ocean.common.Disposable;

public interface SplitHandle {
  public CompHandle getHandle();
  public Disposable addLeft(CompHandle comp);
  public Disposable addRigth(CompHandle comp);
}
