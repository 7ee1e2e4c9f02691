/*
 * Wraps a component handle together with a focus-transfer Proc and a setter for the context-action
 * Model.
 */
package lorvotec.ui.lorvotecCompLib.base;

import lorvotec.ui.framework.CompHandle;

import ocean.common.Proc;
import ocean.models.Model;

public interface ViewHandle {
	CompHandle getHandle();
	Proc getFocusTransfer();
	void setContextActionModel(Model contextAction);
}
