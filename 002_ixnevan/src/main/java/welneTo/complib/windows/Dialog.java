/*
 * Wraps a toolkit dialog handle so that a window-system close request is passed to the invoker
 * instead of closing the window. The constructor builds the handle from a title model and the
 * resizable flag, installs the close handler and sets the content component. After that, the
 * window is shown or closed only when post receives a command.
 */
package welneTo.complib.windows;

import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ParentComp;

import ixnevan.complib.CreatedDialogCommand;
import ixnevan.complib.UserDialogEvent;

import ocean.common.Err;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class Dialog {
	/**
	 * Receives the closing notification from the close handler; any actual close comes back later
	 * as a command to post.
	 */
	private final UserDialogEvent.MMIntf invoker;
	private final DialogHandle handle;
	private final ParentComp parentComp;

	private Dialog(final String title, final boolean isModal, final boolean isResizable, final CompHandle content, final ParentComp parentComp, final UserDialogEvent.MMIntf invoker) {
		this.invoker = invoker;
		this.parentComp = parentComp;
		Model titleM = (new SimpleModel(title)).getModel();
		this.handle = lorvotec.ui.compLib.j2se.comps.Dialog.create(titleM, isResizable);
		handle.setCloseHandler(new DialogCloseHandler());
		handle.setComp(content.getComp());
	}

	public static Dialog create(final String title, final boolean isModal, final boolean isResizable, final CompHandle content, final ParentComp parentComp,
			final UserDialogEvent.MMIntf invoker) {
		return new Dialog(title, isModal, isResizable, content, parentComp, invoker);
	}

	public ParentComp getParentComp() {
		return null;
	}

	private class DialogCloseHandler implements CloseHandler {
		DialogCloseHandler() {
		}

		// Reports the close request and leaves the actual closing to a later command.
		public boolean close() {
			invoker.closing();
			return false;
		}
	}

	/**
	 * A show command opens the handle modally over the stored parent comp, and a close command
	 * closes it. Any other command kind throws the error built by Err.errM.
	 */
	public void post(final CreatedDialogCommand cmd) {
		if (cmd.isShow())
			handle.showModal(parentComp, true);
		else if (cmd.isClose()) {
			handle.close();
		} else
			throw Err.errM(cmd);
	}
}
