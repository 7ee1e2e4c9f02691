/*
 * Shows a blocking Swing message box whose title and icon follow the message kind (info, warning
 * or error), then reports the dialog's id to the invoker as closed.
 */
package welneTo.complib.windows;

import lorvotec.ui.framework.ParentComp;

import java.awt.Component;

import javax.swing.JOptionPane;

import ixnevan.complib.messagedialog.MessageDialogEvent;
import ixnevan.complib.messagedialog.MessageDialogIdParams;
import ixnevan.complib.messagedialog.MessageDialogKind;

import ocean.common.Err;

public class MessageDialog {
	public static void show(final MessageDialogIdParams params, final ParentComp parent, final MessageDialogEvent.MMIntf invoker) {
		String message = params.getParams().getMessage();
		MessageDialogKind kind = params.getParams().getDialogKind();

		if (kind.isInfo())
			JOptionPane.showMessageDialog(tryGetNativeComp(parent), message, "Information", JOptionPane.INFORMATION_MESSAGE);
		else if (kind.isWarning())
			JOptionPane.showMessageDialog(tryGetNativeComp(parent), message, "Warning", JOptionPane.WARNING_MESSAGE);
		else if (kind.isError())
			JOptionPane.showMessageDialog(tryGetNativeComp(parent), message, "Error", JOptionPane.ERROR_MESSAGE);
		else
			throw Err.errM(kind);

		// Reached only after showMessageDialog returns, that is, after the user dismisses the box.
		// An unknown kind throws before this line, so no closed event is sent for it.
		invoker.closed(params.getId());
	}

	/**
	 * Uses the same unwrapping as the file chooser: dialog first, then frame, otherwise null.
	 */
	private static Component tryGetNativeComp(final ParentComp parent) {
		if (parent.isDialog())
			return parent.asDialog();
		if (parent.isFrame())
			return parent.asFrame();
		return null;
	}
}
