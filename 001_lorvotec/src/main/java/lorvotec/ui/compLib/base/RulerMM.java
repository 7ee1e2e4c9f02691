/*
 * Receives ruler edits: the start and end margins, and tab positions inserted or removed.
 */
package lorvotec.ui.compLib.base;

public interface RulerMM {
  public void setStartMargin(int marg);
  public void setEndMargin(int marg);
  public void insertTabPos(int pos);
  public void removeTabPos(int pos);
}
