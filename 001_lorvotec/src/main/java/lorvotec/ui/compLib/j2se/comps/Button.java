/*
 * Wraps an Action in a Swing JButton and returns it as a CompHandle, built through
 * AwtHelper.invokeNowInsideAwtR. The button text follows the action's label model and its enabled
 * state follows action.enabled. Both listener registrations go into one MultiDisposer, which is
 * handed to the handle. A click runs the action and then the focusTransfer proc, and the left and
 * right arrow keys move keyboard focus backward and forward.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.helpers.MnemonicsHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;

import ocean.common.AwtQueue;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;

public class Button {
	private final JButton comp;
	private final Action action;
	/**
	 * Collects listener registrations so that the handle can release them together.
	 */
	private final MultiDisposer disposer;
	private final Proc focusTransfer;

	static Class compHandleClass;

	public static CompHandle create(final Action action, final Proc focusTransfer) {

		ResultProc rproc = new ResultProc() {
			public Object run() {
				return new Button(action,focusTransfer).getHandle();
			}
		};

		return (CompHandle)AwtHelper.
		invokeNowInsideAwtR(rproc,compHandleClass==null?(compHandleClass=classForName("lorvotec.ui.framework.CompHandle")):compHandleClass);
	}

	private Button(Action action, final Proc focusTransfer) {
		Err.errN(action);
		this.action = action;
		disposer = new MultiDisposer();
		this.focusTransfer = focusTransfer;

		comp = new JButton();
		addButtonListener(comp);

		ProcDispatcher queue = AwtQueue.INSTANCE;

		// The label model is optional. When present, it is applied once now so the button starts
		// with text, and then again on each change delivered through AwtQueue.
		if(action.label!=null) {
			Proc changeLabel = doLabelChangedProc();
			changeLabel.run();
			disposer.add
			(action.label.addListener(queue, changeLabel));
		}

		disposer.add(CompHelper.addEnableListenerAndProc(comp, action.enabled));
	}

	private CompHandle getHandle() {
		// Preferred size is taken when the handle is made, which is after the initial label has
		// been set.
		Model prefSizeM = CompHelper.getConstPreferredSizeModel(comp);
		return CompHelper.getHandleWithDisposer(comp, prefSizeM, disposer);
	}

	private void addButtonListener(final JButton button) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action.run();
				// Runs after the action, so focus moves only once the action has returned.
				focusTransfer.run();
			}
		});
		button.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			public void keyPressed(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_LEFT) {
					button.transferFocusBackward();
				}
				else if(e.getKeyCode() == KeyEvent.VK_RIGHT) {
					button.transferFocus();
				}
			}
			public void keyReleased(KeyEvent e) {
			}
		});
	}

	private Proc doLabelChangedProc() {
		return new Proc() {
			public void run() {
				String label = (String)action.label.get();
				MnemonicsHelper.setButtonLabel(comp, label);
			}
		};
	}

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// Turns a missing class into an unchecked error, so create needs no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
