/*
 * Modal message box that places caller-supplied content above a row of buttons and reports which
 * button closed it. A static show or showAlignedButtons call builds an instance, opens the dialog
 * modally and returns the stored MsgBoxResult once the modal call ends. Each button's action
 * passes its own result to doClose, which asks the MsgBoxValidator and records the result and
 * closes only if it is accepted. Closing by the window or by escape is allowed only when the
 * button set contains CANCEL, and in that case the preset dialog-cancel result is returned.
 */
package lorvotec.ui.appLogic.dialogs;

import lorvotec.ui.appLogic.layouts.ButtonsLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CloseHandler;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;

public class CustomMsgBox {
  private final Panel mainPanel;
  private final DialogHandle dialog;
  private final ParentComp parentComp;
  private final CompsFactory cFactory;
  private final Dictionary dictionary;
  /**
   * True exactly when the buttons include CANCEL. It controls both escape in showModal and window
   * closing through MyCloseHandler.
   */
  private final boolean escapable;
  /**
   * Set by getButtonsPanel to the handle of the button at index 0, and it must be set before the
   * constructor passes it to setCompWithDefaultButton.
   */
  private CompHandle defaultButton;
  private MsgBoxResult result;
  private final MsgBoxValidator validator;

  private CustomMsgBox(ParentComp parentComp,
                       CompsFactory cFactory,
                       Model titleM,
                       CompHandle content,
                       MsgBoxButtons buttons,
                       MsgBoxValidator validator,
                       Dictionary dictionary,
                       boolean center) {
    this.cFactory = cFactory;
    this.parentComp = parentComp;
    this.validator = validator;
    this.dictionary = dictionary;

    // find returns -1 when CANCEL is absent, so YES_NO gives a non-escapable dialog while
    // YES_NO_CANCEL gives an escapable one.
    escapable = buttons.find(MsgBoxButton.createCANCEL()) != -1;

    dialog = cFactory.createDialog(titleM);
    // Preset so that a close without an accepted button click, such as escape, returns
    // dialog-cancel.
    result = MsgBoxResult.createDialogCancel();

    final int mrg = 12;
    Insets margins = Insets.create(mrg, mrg, mrg, mrg);
    mainPanel = FrameworkCreator.createPanelWithInsets(
                                                       margins, new UniLayout(1, 0, mrg, mrg));

    addToPanel(mainPanel, content, GridLocation.createCenter());
    // Building the buttons panel also fills defaultButton, so this must run before
    // setCompWithDefaultButton below.
    Panel buttonsP = getButtonsPanel(buttons, center);
    addToPanel(mainPanel, buttonsP.getHandle(), GridLocation.createBottom());

    dialog.setCloseHandler(new MyCloseHandler(this));

    dialog.setCompWithDefaultButton(
                                    mainPanel.getHandle().getComp(),
                                    defaultButton.getComp(),
                                    null);
  }

  private static void addToPanel(Panel panel, CompHandle handle, GridLocation loc) {
    // The location is not used; components are added in order.
    panel.add(handle, ImmOption.createNone());
  }

  private static void addToPanel(Panel panel, CompHandle handle) {
    panel.add(handle, ImmOption.createNone());
  }

  /**
   * Passes center = true to ButtonsLayout and uses the given validator to accept or reject each
   * button result.
   */
  public static MsgBoxResult show(ParentComp parentComp,
                                  CompsFactory cFactory,
                                  Model titleM,
                                  CompHandle content,
                                  MsgBoxButtons buttons,
                                  MsgBoxValidator validator,
                                  Dictionary dictionary) {
    return doShow(parentComp, cFactory, titleM, content,
                  buttons, validator, dictionary, true);
  }

  /**
   * Same as show, but passes center = false to ButtonsLayout.
   */
  public static MsgBoxResult showAlignedButtons(ParentComp parentComp,
                                                CompsFactory cFactory,
                                                Model titleM,
                                                CompHandle content,
                                                MsgBoxButtons buttons,
                                                MsgBoxValidator validator,
                                                Dictionary dictionary) {
    return doShow(parentComp, cFactory, titleM,
                  content, buttons, validator, dictionary, false);
  }

  private static MsgBoxResult doShow(ParentComp parentComp,
                                     CompsFactory cFactory,
                                     Model titleM,
                                     CompHandle content,
                                     MsgBoxButtons buttons,
                                     MsgBoxValidator validator,
                                     Dictionary dictionary,
                                     boolean center) {
    CustomMsgBox msgbox = new CustomMsgBox(parentComp, cFactory,
                                           titleM, content, buttons, validator, dictionary, center);
    return msgbox.showModal(msgbox.escapable);
  }

  /**
   * Overload that supplies a new EmptyMsgBoxValidator in place of a caller validator.
   */
  public static MsgBoxResult show(ParentComp parentComp,
                                  CompsFactory cFactory,
                                  Model titleM,
                                  CompHandle content,
                                  MsgBoxButtons buttons,
                                  Dictionary dictionary) {
    return doShow(parentComp, cFactory, titleM, content,
                  buttons, new EmptyMsgBoxValidator(), dictionary, true);
  }

  public static MsgBoxResult showAlignedButtons(ParentComp parentComp,
                                                CompsFactory cFactory,
                                                Model titleM,
                                                CompHandle content,
                                                MsgBoxButtons buttons,
                                                Dictionary dictionary) {
    return doShow(parentComp, cFactory, titleM, content,
                  buttons, new EmptyMsgBoxValidator(), dictionary, false);
  }

  /**
   * result is read only after the modal call returns, so it holds the value from the button click
   * that the validator accepted.
   */
  private MsgBoxResult showModal(boolean escapable) {
    dialog.showModal(parentComp, escapable);
    // The main panel is disposed once the modal call has returned, and doShow shows each instance
    // only this once.
    mainPanel.getHandle().dispose();
    return result;
  }

  /**
   * result is stored only when the validator accepts it. Otherwise the dialog stays open and result
   * keeps its previous value.
   */
  private void doClose(MsgBoxResult result) {
    if (validator.isValid(result)) {
      this.result = result;
      dialog.close();
    }
  }

  /**
   * Used by MyCloseHandler: a window close is allowed only for escapable dialogs, and it leaves
   * result at its preset dialog-cancel.
   */
  private boolean shouldClose() {
    return escapable;
  }

  private Panel getButtonsPanel(MsgBoxButtons buttons, boolean center) {
    Panel panel = FrameworkCreator.createPanel(new ButtonsLayout(center));
    int size = buttons.size();
    // An empty button set is rejected, because it would also leave defaultButton unset for the
    // constructor.
    Err.ensure(size > 0);

    for (int i = 0; i < size; i++) {
      MsgBoxButton button = buttons.get(i);
      CompHandle buttonHandle;
      // Each known button kind maps to its dictionary label and matching result, and any other
      // kind throws via Err.errM.
      if (button.isOK()) buttonHandle =
        getButton(dictionary.getOk(), MsgBoxResult.createOK());
      else if (button.isCANCEL()) buttonHandle =
        getButton(dictionary.getCancel(), MsgBoxResult.createCANCEL());
      else if (button.isYES()) buttonHandle =
        getButton(dictionary.getYes(), MsgBoxResult.createYES());
      else if (button.isNO()) buttonHandle =
        getButton(dictionary.getNo(), MsgBoxResult.createNO());
      else if (button.isAPPLY()) buttonHandle =
        getButton(dictionary.getApply(), MsgBoxResult.createAPPLY());
      else
        throw Err.errM(button);

      addToPanel(panel, buttonHandle);
      // The first button becomes the default, for example OK in OK_CANCEL or YES in YES_NO.
      if (i == 0)
        defaultButton = buttonHandle;
    }
    return panel;
  }

  private CompHandle getButton(Model labelM,
                               final MsgBoxResult buttonResult) {
    Proc emptyProc = new Proc() { public void run() {} };
    // Each button carries its own result, and clicking it goes through doClose, so the validator
    // decides whether the dialog closes.
    Proc fire = new Proc() {
        public void run() {
          doClose(buttonResult);
        }
      };
    Model trueM = new ConstModel(Boolean.TRUE);
    Action act = new Action(fire,
                            ImageOption.createNone(),
                            Shortcut.createNone(),
                            labelM, trueM, null);
    return cFactory.createButton(act, emptyProc);
  }

  private class MyCloseHandler implements CloseHandler {
    private CustomMsgBox parent;

    public MyCloseHandler(CustomMsgBox parent) {
      this.parent = parent;
    }

    public boolean close() {
      return parent.shouldClose();
    }
  }
}
