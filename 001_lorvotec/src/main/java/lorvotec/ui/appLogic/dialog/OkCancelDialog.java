/*
 * Builds and runs a modal dialog around a DialogEngine, with the engine's header and content
 * panels placed above a button row holding OK, an optional Cancel and optional left-side buttons.
 * Each static show method constructs an instance, calls showModal and returns the DialogResult
 * that a button stored through doClose, or the starting value if the window was closed another
 * way. OK asks the close handler first and is built with the engine's valid getter, while Cancel
 * closes at once. After the modal call returns, the main panel and the engine are disposed,
 * including an engine the caller passed in.
 */
package lorvotec.ui.appLogic.dialog;

import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.ButtonsLayout;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

public class OkCancelDialog {
    private final CompHandle mainPanel;

    private final DialogHandle dialog;
    private final CompsFactory cFactory;
    private final Dictionary dictionary;
    private final CompHandle okButton;
    private final DialogEngine engine;
    private final CompHandle leftButtonsOrNull;

    /**
     * Under the private constructor it starts as CANCEL when there is a Cancel button and as OK
     * otherwise; under the public constructor it is always CANCEL. doClose overwrites it.
     */
    private DialogResult result;

    /**
     * Consulted by the OK button; in the private constructor the window's own close handler is a
     * separate MyCloseHandler.
     */
    private final CloseHandler closeHandler;

    /**
     * Field order matters: closeHandler, engine, cFactory and dictionary must be set before
     * getOkButton uses them, and okButton and leftButtonsOrNull must be set before getMainPanel
     * builds the button row from them.
     */
    private OkCancelDialog(CompsFactory cFactory, Model titleM, DialogEngine engine, Dictionary dictionary, CloseHandler closeHandlerOrNull, boolean hasCancel, boolean resizable, Comp focusCompOrNull, CompHandle leftButtonsOrNull) {
        if (closeHandlerOrNull != null) {
            closeHandler = closeHandlerOrNull;
        } else {
            // Without a caller's handler, OK always closes, because MyCloseHandler delegates to
            // shouldClose, which returns true.
            closeHandler = new MyCloseHandler(this);
        }
        this.engine = engine;
        this.cFactory = cFactory;
        this.dictionary = dictionary;
        this.dialog = resizable ? cFactory.createResizableDialog(titleM) : cFactory.createDialog(titleM);
        // With no Cancel button, closing the window still reports OK.
        this.result = hasCancel ? DialogResult.createCANCEL() : DialogResult.createOK();
        this.okButton = getOkButton();
        this.leftButtonsOrNull = leftButtonsOrNull;
        this.mainPanel = getMainPanel(hasCancel);
        // The window always gets a fresh MyCloseHandler here, even when a caller's handler was
        // given; that handler is consulted only by the OK button.
        dialog.setCloseHandler(new MyCloseHandler(this));
        // Registers okButton as the default button of mainPanel and passes the optional component
        // to focus.
        dialog.setCompWithDefaultButton(mainPanel.getComp(), okButton.getComp(), focusCompOrNull);
    }

    /**
     * Unlike the private constructor, this one installs the caller's handler on the window as well
     * as using it for OK. The dialog is never resizable, has no left buttons or focus component,
     * and the result starts as CANCEL even when hasCancel is false.
     */
    public OkCancelDialog(CompsFactory cFactory, Model titleM, DialogEngine engine, Dictionary dictionary, CloseHandler closeHandler, boolean hasCancel) {
        this.closeHandler = closeHandler;
        this.engine = engine;
        this.cFactory = cFactory;
        this.dictionary = dictionary;
        this.dialog = cFactory.createDialog(titleM);
        this.result = DialogResult.createCANCEL();
        this.okButton = getOkButton();
        this.leftButtonsOrNull = null;
        this.mainPanel = getMainPanel(hasCancel);
        dialog.setCloseHandler(closeHandler);
        dialog.setCompWithDefaultButton(mainPanel.getComp(), okButton.getComp(), null);
    }

    private CompHandle getMainPanel(boolean hasCancel) {
        // Margin of 12 on every side of the OK/Cancel row.
        int mrg = 12;
        Panel panel = FrameworkCreator.createPanel(new GridLayout());
        panel.add(engine.getHeaderPanel(), GridLayout.createLocation(GridLocation.createTop()));
        panel.add(engine.getContentPanel(), GridLayout.createLocation(GridLocation.createCenter()));
        panel.add(getButtonsPanel(Insets.create(mrg,mrg,mrg,mrg), hasCancel), GridLayout.createLocation(GridLocation.createBottom()));
        return panel.getHandle();
    }

    public static DialogResult show(ParentComp parentComp, CompsFactory cFactory, Model titleM, DialogContent content, CloseHandler closeHandler, Dictionary dictionary) {
        OkCancelDialog dialog = new OkCancelDialog(cFactory, titleM, new DialogEngine(cFactory, content), dictionary, closeHandler, true, false, null, null);
        return dialog.showModal(parentComp);
    }

    /**
     * The only show overload that uses the public constructor, so closeHandler also governs
     * closing the window.
     */
    public static DialogResult show(ParentComp parentComp, CompsFactory cFactory, Model titleM, DialogEngine engine, CloseHandler closeHandler, Dictionary dictionary) {
        OkCancelDialog dialog = new OkCancelDialog(cFactory, titleM, engine, dictionary, closeHandler, true);
        return dialog.showModal(parentComp);
    }

    public static DialogResult show(ParentComp parentComp, CompsFactory cFactory, Model titleM, DialogContent content, Dictionary dictionary) {
        OkCancelDialog dialog = new OkCancelDialog(cFactory, titleM, new DialogEngine(cFactory, content), dictionary,  null, true, false, null, null);
        return dialog.showModal(parentComp);
    }

    public static DialogResult show(ParentComp parentComp, CompsFactory cFactory, Model titleM, DialogContent content, Dictionary dictionary, Comp compFocus) {
        OkCancelDialog dialog = new OkCancelDialog(cFactory, titleM, new DialogEngine(cFactory, content), dictionary, null, true, false, compFocus, null);
        return dialog.showModal(parentComp);
    }

    public static DialogResult show(ParentComp parentComp, CompsFactory cFactory, Model titleM, DialogContent content, CloseHandler closeHandler, Dictionary dictionary, Comp compFocus) {
        OkCancelDialog dialog = new OkCancelDialog(cFactory, titleM, new DialogEngine(cFactory, content), dictionary, closeHandler, true, false, compFocus, null);
        return dialog.showModal(parentComp);
    }

    public static DialogResult showResizable(ParentComp parentComp, CompsFactory cFactory, Model titleM, DialogContent content, Dictionary dictionary) {
        OkCancelDialog dialog = new OkCancelDialog(cFactory, titleM, new DialogEngine(cFactory, content), dictionary, null, true, true, null, null);
        return dialog.showModal(parentComp);
    }

    /**
     * Has no Cancel button and drops the result, whose starting value is OK.
     */
    public static void showOkOnly(ParentComp parentComp, CompsFactory cFactory, Model titleM, DialogContent content,  Dictionary dictionary) {
        OkCancelDialog dialog = new OkCancelDialog(cFactory, titleM, new DialogEngine(cFactory, content), dictionary, null, false, false, null, null);
        dialog.showModal(parentComp);
    }

    public static DialogResult showWithLeftButtons(ParentComp parentComp, CompsFactory cFactory, Model titleM, DialogContent content, Dictionary dictionary, CompHandle leftButtons) {
        OkCancelDialog dialog = new OkCancelDialog(cFactory, titleM, new DialogEngine(cFactory, content), dictionary,  null, true, false, null, leftButtons);
        return dialog.showModal(parentComp);
    }

    public static DialogResult showWithLeftButtons(ParentComp parentComp, CompsFactory cFactory, Model titleM, DialogEngine engine, Dictionary dictionary, CloseHandler closeHandler, CompHandle leftButtons) {
        OkCancelDialog dialog = new OkCancelDialog(cFactory, titleM, engine, dictionary,  closeHandler, true, false, null, leftButtons);
        return dialog.showModal(parentComp);
    }

    /**
     * Disposes the main panel and engine once dialog.showModal returns, then reports whatever
     * doClose last stored.
     */
    private DialogResult showModal(ParentComp pc) {
        dialog.showModal(pc, true);
        mainPanel.dispose();
        engine.dispose();
        return result;
    }

    /**
     * Stores the result before closing, so showModal reads it after the window is gone.
     */
    private void doClose(DialogResult result) {
        this.result = result;
        dialog.close();
    }

    private boolean shouldClose() {
        return true;
    }

    /**
     * The outer grid puts optional left buttons on the left and the inset ButtonsLayout panel with
     * OK and optional Cancel on the right.
     */
    private CompHandle getButtonsPanel(Insets insets, boolean hasCancel) {
        Panel allPanel = FrameworkCreator.createPanel(new GridLayout());
        Panel panel = FrameworkCreator.createPanelWithInsets(insets, new ButtonsLayout(false));
        CompHandle leftBtnsOrNull = leftButtonsOrNull;
        if (leftBtnsOrNull != null) {
            allPanel.add(leftBtnsOrNull, GridLayout.createLocation(GridLocation.createLeft()));
        }
        CompsHelper.addToPanel(panel, okButton);
        if (hasCancel) {
            CompsHelper.addToPanel(panel, getCancelButton());
        }
        allPanel.add(panel.getHandle(), GridLayout.createLocation(GridLocation.createRight()));
        return allPanel.getHandle();
    }

    /**
     * The OK action closes only when closeHandler.close() returns true, and it passes
     * engine.getValidGetter() in the slot where Cancel passes a constant TRUE model.
     */
    private CompHandle getOkButton() {
        Proc fire = new Proc() {
            public void run() {
                if (closeHandler.close()) {
                    doClose(DialogResult.createOK());
                }
            } 
        };
        Action action = new Action(fire, ImageOption.createNone(), Shortcut.createNone(), dictionary.getOk(), engine.getValidGetter(), null);
        return CompsHelper.createButton(cFactory, action);
    }

    /**
     * Cancel skips the close handler and always closes with CANCEL.
     */
    private CompHandle getCancelButton() {
        Proc fire = new Proc() {
            public void run() {
                doClose(DialogResult.createCANCEL());
            } 
        };
        Model trueM = new ConstModel(Boolean.TRUE);
        Action action = new Action(fire, ImageOption.createNone(), Shortcut.createNone(), dictionary.getCancel(), trueM, null);
        return CompsHelper.createButton(cFactory, action);
    }

    /**
     * Window close handler that always allows closing through shouldClose; it holds the dialog
     * through an explicit field.
     */
    private class MyCloseHandler implements CloseHandler {
        private OkCancelDialog parent;

        public MyCloseHandler(OkCancelDialog parent) {
            this.parent = parent;
        }

        public boolean close() {
            return parent.shouldClose();
        }
    }
}
