/*
 * Wraps a Swing JCheckBox so that an Action drives its label, its enabled state and a three-valued
 * tick icon, and so that clicking it runs the action. The static create builds the wrapper through
 * AwtHelper.invokeNowInsideAwtR and returns a CompHandle that bundles the native checkbox, a
 * preferred-size model and a MultiDisposer. The constructor runs each update proc once so the
 * current state shows, then registers it on the matching action model through AwtQueue and keeps
 * every registration in the disposer. The icon follows the optional selected model: false, true
 * and none map to transparent, black and gray ticks.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.helpers.MnemonicsHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.j2se.resources.IconsResources;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.Dim;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import ocean.common.AwtQueue;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class ThreeStateCheckBox {
    /**
     * Initialised before the constructor body runs, so the constructor can already read the native
     * component and set its label.
     */
    private final MyComp comp = new MyComp();
    private final Action action;
    /**
     * Holds the last preferred size published to the handle; it starts at 1x1 and is replaced on
     * the first label update once the real size is measured.
     */
    private final SimpleModel prefSizeSM;
    /**
     * Collects the registrations made in the constructor; getHandle passes it on to the
     * CompHandle.
     */
    private final MultiDisposer disposer;
    private final Proc focusTransfer;

    // ---------------------------------------------------------------------------------------

    static Class compHandleClass;

    /**
     * Builds the checkbox inside a ResultProc handed to AwtHelper.invokeNowInsideAwtR, and casts
     * whatever comes back to CompHandle.
     */
    static public CompHandle create(final Action action, final Proc focusTransfer) {
        final ResultProc rproc = new ResultProc() { public Object run() {
            return new ThreeStateCheckBox(action, focusTransfer).getHandle();
        }};

        // The CompHandle class is looked up by name on the first call only and cached in the
        // static field for later calls.
        return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc,
                compHandleClass == null? 
                (compHandleClass = loadClass("lorvotec.ui.framework.CompHandle")):
                compHandleClass);
    }

    // ---------------------------------------------------------------------------------------

    public ThreeStateCheckBox(final Action action, final Proc focusTransfer) {
        this.action = action;
        this.focusTransfer = focusTransfer;
        this.prefSizeSM = new SimpleModel(Dim.create(1, 1));
        this.disposer = new MultiDisposer();
        final ProcDispatcher queue = AwtQueue.INSTANCE;
        // Binds the checkbox's enabled flag to action.enabled; the returned registration goes into
        // the disposer like the others.
        this.disposer.add(CompHelper.addEnableListenerAndProc(this.comp.getNativeComp(), action.enabled));
        final Proc chngLabelProc = this.getLabelChangedProc();
        // Run once before listening, so the label and preferred size match the action's current
        // label from the start.
        chngLabelProc.run();
        this.disposer.add(action.label.addListener(queue, chngLabelProc));
        final Proc chngStateProc = this.getStateChangedProc();
        chngStateProc.run();
        final Model selectedOrNull = action.selectedOrNull;
        // The selected model is optional; without it no listener is added and the checkbox keeps
        // the default JCheckBox icon, since doStateChanged returns at once.
        if (selectedOrNull != null) {
            this.disposer.add(selectedOrNull.addListener(queue, chngStateProc));
        }
    }

    private CompHandle getHandle() {
        // The handle gets the model view of prefSizeSM, so size changes made in doLabelChanged
        // reach whoever holds the handle.
        return CompHelper.getHandleWithDisposer(this.comp.getNativeComp(), this.prefSizeSM.getModel(), this.disposer);
    }

    // ---------------------------------------------------------------------------------------

    private Proc getLabelChangedProc() { return new Proc() { public void run() {
        ThreeStateCheckBox.this.doLabelChanged();
    }};}

    private void doLabelChanged() {
        final String label = (String)this.action.label.get();
        this.comp.setLabel(label);
        final Dim prefSize = (Dim) this.prefSizeSM.get();
        final Dim newPrefSize = this.comp.getPrefSize();
        // The size model is set only when the measured size differs, so a label change that keeps
        // the same width fires no size update.
        if (!newPrefSize.eq(prefSize)) {
            this.prefSizeSM.set(newPrefSize);
        }
    }

    private Proc getStateChangedProc() { return new Proc() { public void run() {
        ThreeStateCheckBox.this.doStateChanged();
    }};}

    /**
     * Order matters to callers: the action runs first, then focus is handed on through
     * focusTransfer.
     */
    private void doClickPerformed() {
        action.run();
        this.focusTransfer.run();
    }

    private void doStateChanged() {
        final Model selectedOrNull = this.action.selectedOrNull;
        if (selectedOrNull == null) {
            return;
        }
        // Assumes the selected model holds a BoolOption; any other type fails the cast here.
        final BoolOption bool = (BoolOption)selectedOrNull.get();
        if (bool.isFalse()) {
            this.comp.setIcon(IconsResources.TRANSPARENT_TICK);
        } else if (bool.isTrue()) {
            this.comp.setIcon(IconsResources.BLACK_TICK);
        } else if (bool.isNone()) {
            this.comp.setIcon(IconsResources.GRAY_TICK);
        } else {
            // A BoolOption that is neither false, true nor none falls through to Err.err().
            Err.err();
        }
    }
    
    /**
     * Owns the JCheckBox itself; every Swing call of the outer class goes through this small
     * wrapper.
     */
    private class MyComp {
        private final AbstractButton button;

        public MyComp() {
            this.button = new JCheckBox();
            // Every action event from the checkbox, mouse or keyboard, goes to doClickPerformed.
            this.button.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
                ThreeStateCheckBox.this.doClickPerformed();
            }});
            // Zero margin keeps the measured preferred size tight around the icon and label.
            this.button.setMargin(new Insets(0, 0, 0, 0));
            this.button.setFocusPainted(true);
        }

        public JComponent getNativeComp() {
            return this.button;
        }

        public void setLabel(final String label) {
            // The label is set through MnemonicsHelper rather than directly with setText.
            MnemonicsHelper.setButtonLabel(this.button, label);
        }

        public void setIcon(final Icon icon) {
            this.button.setIcon(icon);
        }

        public Dim getPrefSize() {
            final Dimension dim = this.button.getPreferredSize();
            // Converts the Swing Dimension into the framework's Dim so it can be compared with eq
            // and stored in prefSizeSM.
            return Dim.create(dim.width, dim.height);
        }
    }

    // ---------------------------------------------------------------------------------------

    static Class loadClass(final String className) {
        try {
            // A missing class is rethrown as NoClassDefFoundError with the same message, an Error
            // that callers of create need not catch.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
