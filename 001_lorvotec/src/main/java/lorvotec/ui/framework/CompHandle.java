/*
 * A disposable source of a Comp, which Panel takes when a child is added.
 */
package lorvotec.ui.framework;

public interface CompHandle {
  public void dispose();
  public Comp getComp();
}
