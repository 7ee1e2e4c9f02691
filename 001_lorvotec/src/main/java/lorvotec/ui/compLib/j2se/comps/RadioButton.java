/*
 * Wraps a Swing JRadioButton so that it follows an Action: the constructor applies the action's
 * enabled flag, label and selection once, then keeps them in sync through listeners queued on
 * AwtQueue.INSTANCE. Each registration is collected in one MultiDisposer, which the returned
 * CompHandle carries together with a preferred-size model. A click runs the action and then the
 * focus-transfer Proc. Callers go through create, which builds the component inside
 * AwtHelper.invokeNowInsideAwtR and returns its handle.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.helpers.MnemonicsHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.Dim;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import ocean.common.AwtQueue;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class RadioButton {

	/**
	 * Lazily filled on the first create call so the Class lookup for CompHandle happens only once.
	 */
	static Class compHandleClass;

	public static CompHandle create(final Action action, final Proc focusTransfer) {		
		ResultProc rproc =  new ResultProc() { public Object run() {
			return new RadioButton(action, focusTransfer).getHandle();	
		}};
		return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc, compHandleClass == null ? (compHandleClass = loadClass("lorvotec.ui.framework.CompHandle")) : compHandleClass);		 
	}

	private final MyComp comp;
	private final Action action;
	/**
	 * Starts at 1x1 and is overwritten by doLabelChanged only when the label gives a different
	 * preferred size.
	 */
	private final SimpleModel prefSizeSM;
	private final MultiDisposer disposer; 
	private final Proc focusTransfer;
	
	public RadioButton(Action action,  Proc focusTransfer) {
		this.comp = new MyComp();
		this.action = action;
		this.focusTransfer = focusTransfer;
		prefSizeSM = new SimpleModel(Dim.create(1,1));
		
		disposer = new MultiDisposer();
		
		final ProcDispatcher queue = AwtQueue.INSTANCE;
		
		disposer.add(CompHelper.addEnableListenerAndProc(comp.getNativeComp(), action.enabled));
		
		final Proc chngLabelProc = getLabelChangedProc();
		// Run once before the listener is registered, so the button shows the current label and
		// state from the start rather than after the first change.
		chngLabelProc.run();
		disposer.add(action.label.addListener(queue, chngLabelProc));
		
		final Proc chngStateProc = getStateChangedProc();
		chngStateProc.run();
		final Model selectedOrNull = action.selectedOrNull;
		// Without a selection model, doStateChanged returns at once and the button is never
		// checked.
		if(selectedOrNull != null)
			disposer.add(selectedOrNull.addListener(queue, chngStateProc));
	}

	private CompHandle getHandle() {
		return CompHelper.getHandleWithDisposer(comp.getNativeComp(), prefSizeSM.getModel(), disposer);
	}

	private Proc getLabelChangedProc() {
		return new Proc() { public void run() {
			doLabelChanged();			
		}};
	}
	
	private void doLabelChanged() {
		final String label = (String) action.label.get();
		comp.setLabel(label);

		final Dim prefSize = (Dim) prefSizeSM.get();
		final Dim newPrefSize = comp.getPrefSize();
		
		// Setting only on a real change avoids notifying size listeners when a relabel keeps the
		// same dimensions.
		if(!newPrefSize.eq(prefSize))
			prefSizeSM.set(newPrefSize);
	}

	private Proc getStateChangedProc() {
		return new Proc() { public void run() {
			doStateChanged();
		}};
	}

	private void doClickPerformed() {
		action.run();
		focusTransfer.run();
	}

	/**
	 * Maps the BoolOption onto the check mark: none and false both give unchecked, true gives
	 * checked, and any other value raises Err.errM.
	 */
	private void doStateChanged() {
		final Model selectedOrNull = action.selectedOrNull;
		if (selectedOrNull == null)
			return;
		final BoolOption b = (BoolOption) selectedOrNull.get();
		if (b.isNone())
			comp.setChecked(false);
		else if (b.isTrue())
			comp.setChecked(true);
		else if (b.isFalse())
			comp.setChecked(false);
		else
			throw Err.errM(b);
	}

	private class MyComp  {
		private final AbstractButton button;
		
		public MyComp() {
			button = new JRadioButton();
			
			button.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
				doClickPerformed(); 
			}});
			
			button.setMargin(new Insets(0,0,0,0));
			button.setFocusPainted(true);
	    	// Replacing the toggle model with a plain DefaultButtonModel means a click fires the
	    	// action without flipping the selection itself; the check mark changes only through
	    	// setChecked.
	    	button.setModel(new DefaultButtonModel());			
		}
		
		public JComponent getNativeComp() { return button; }
	
		public void setLabel(String label) {
			MnemonicsHelper.setButtonLabel(button, label);
		}
		
		public void setChecked(boolean checked) {
			button.setSelected(checked);
		}
		
		public void setIcon(Icon icon) {
			button.setIcon(icon);
		}
		
		public Dim getPrefSize() {
			final Dimension dim = button.getPreferredSize();
			return Dim.create(dim.width, dim.height);
		}
	}
	
	/**
	 * A missing class becomes a NoClassDefFoundError, so create fails with an Error instead of a
	 * checked exception.
	 */
	static Class loadClass(String className) {
		try { return Class.forName(className); } 
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
}
