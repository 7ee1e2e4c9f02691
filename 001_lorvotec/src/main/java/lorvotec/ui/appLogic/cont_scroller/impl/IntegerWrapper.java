/*
 * Holds the current scroll step shared with the scroll loop; null means stopped.
 */
package lorvotec.ui.appLogic.cont_scroller.impl;

public class IntegerWrapper {
	private Integer argOrNull = null;

	public Integer tryGetArg() {
		return argOrNull;
	}
	public void setArg(Integer argOrNull) {
		this.argOrNull = argOrNull;
	}
}
