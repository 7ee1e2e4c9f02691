/*
 * Receives scroll steps from the scroll loop, already negated.
 */
package lorvotec.ui.appLogic.cont_scroller.intf;

public interface VerticalScroller {
	public void scrollVertical(int amount);
}
