/*
 * Builds a toolbar by appending components and separators, and exposes its handle.
 */
package lorvotec.ui.compLib.base;

import lorvotec.ui.framework.CompHandle;

public interface ToolbarHandle {

  public void add(CompHandle comp);
  public void addSeparator();
  public CompHandle getHandle();

}
