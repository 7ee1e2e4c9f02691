/*
 * Shows an information or an error message for a view Model over a parent component.
 */
package lorvotec.ui.lorvotecCompLib.base;

import lorvotec.ui.framework.ParentComp;

import ocean.models.Model;

public interface InformMsgBox {
	void showInform(ParentComp parent, Model view, String msg);
	void showError(ParentComp parent, Model view, String errMsg);
}
