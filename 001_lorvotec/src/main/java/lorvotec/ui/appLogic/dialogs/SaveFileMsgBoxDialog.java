/*
 * Builds a yes/no/cancel message box that holds a prompt text and two checkboxes for the grs and
 * ufn flags, shows it, and turns the answer into a SaveFileOption or null. The constructor fills
 * three SimpleModels from the incoming option. grsSM and ufnSM hold each checkbox's BoolOption
 * state, and saveOptionSM holds the option that YES returns. Each checkbox proc flips its own
 * model and then rebuilds saveOptionSM from both, so the option returned follows the clicks. The
 * static tryShow builds a fresh dialog for each call.
 */
package lorvotec.ui.appLogic.dialogs;

import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.layouts.TableLayout;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import java.util.ArrayList;

import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class SaveFileMsgBoxDialog {
  private final CompsFactory cFactory;
  private final ParentComp pc;
  private final SaveFileOption option;
  /**
   * Starts as the option passed in, so answering YES without touching a box returns that option
   * unchanged.
   */
  private final SimpleModel saveOptionSM;
  private final SimpleModel ufnSM;
  private final SimpleModel grsSM;
  private final Panel mainPanel;
  private final Dictionary dictionary;

  public SaveFileMsgBoxDialog(final ParentComp pc, final CompsFactory cFactory,
                              final SaveFileOption option,
                              final Dictionary dictionary) {
    this.pc = pc;
    this.cFactory = cFactory;
    this.option = option;
    this.dictionary = dictionary;
    saveOptionSM = new SimpleModel(option);
    grsSM = new SimpleModel(BoolOption.createNone());
    ufnSM = new SimpleModel(BoolOption.createNone());
    // Copies the option's flags into the checkbox models before the checkboxes are created and
    // bound to them.
    updateSM();
    CompHandle textPanelH = getTextPanel(cFactory,
                                         dictionary.getSaveFileOptionDialogText());

    mainPanel = FrameworkCreator.createPanel(new UniLayout(1, 0));
    addToPanel(mainPanel, textPanelH, GridLocation.createCenter());
    Panel checkboxP = getcheckBoxPanel(cFactory, option);
    addToPanel(mainPanel, checkboxP.getHandle(), GridLocation.createBottom());



  }

  private void updateSM() {
    if (option.getGrs()) {
      grsSM.set(BoolOption.createTrue());
    } else {
      grsSM.set(BoolOption.createFalse());
    }

    if (option.getUfn()) {
      ufnSM.set(BoolOption.createTrue());
    } else {
      ufnSM.set(BoolOption.createFalse());
    }

  }

  public static SaveFileOption tryShow(final ParentComp pc, final CompsFactory cFactory,
                                       final SaveFileOption option,
                                       final Dictionary dictionary) {
    final SaveFileMsgBoxDialog dialog = new SaveFileMsgBoxDialog(pc, cFactory, option, dictionary);
    return dialog.tryShow();
  }

  private SaveFileOption tryShow() {
    // The pressed button decides the result. YES returns the current checkbox choice and NO
    // returns both flags false. CANCEL or a dialog-level cancel returns null so the caller can
    // abort. APPLY or OK, which the YES_NO_CANCEL button set does not offer, raise an error.
    MsgBoxResult result = CustomMsgBox.show(pc, cFactory,
                                            dictionary.
                                            getSaveFileOptionDialogHeaderText(),
                                            mainPanel.getHandle(),
                                            ButtonsConsts.YES_NO_CANCEL,
                                            dictionary);

    if (result.isYES()) { // Save
      return (SaveFileOption) saveOptionSM.get();
    } else if (result.isNO()) { // Pass
      return SaveFileOption.create(false, false);
    } else if (result.isCANCEL() ||
               result.isDialogCancel()) {// Cancel the operation
      return null;
    } else if (result.isAPPLY() ||
               result.isOK()) {
      throw Err.err();
    } else {
      throw Err.errM(result);
    }
  }

  private Panel getcheckBoxPanel(final CompsFactory cFactory,
                                 final SaveFileOption option) {
    final Panel panel = FrameworkCreator.createPanel(new TableLayout(1));
    // Both boxes are always enabled; their initial state comes from grsSM and ufnSM. The second
    // proc does nothing.
    final CompHandle comp = cFactory.createCheckBox(createAction(getGrsProc(),
        dictionary.getGrsFileCheckboxText(),
        true, grsSM.getModel()), getEmptyProc());

    panel.add(comp, ImmOption.createNone());

    final CompHandle comp2 = cFactory.createCheckBox(createAction(getUfnProc(),
        dictionary.getUfnFileCheckboxText(),
        true, ufnSM.getModel()), getEmptyProc());
    panel.add(comp2, ImmOption.createNone());
    return panel;
  }

  private Proc getGrsProc() {
    return new Proc() {
      @Override
      public void run() {
        changeGrs();
        updateSaveOptionSM();
      }
    };
  }

  private void changeGrs() {
    BoolOption grsSelected = (BoolOption) grsSM.get();
    // Flips the state: false becomes true and true becomes false, while None stays None. Any other
    // value is an error.
    if (grsSelected.isFalse()) {
      grsSM.set(BoolOption.createTrue());
    } else if (grsSelected.isTrue()) {
      grsSM.set(BoolOption.createFalse());
    } else if (grsSelected.isNone()) {
      grsSM.set(BoolOption.createNone());
    } else {
      throw Err.err();
    }
  }

  private Proc getUfnProc() {
    return new Proc() {
      @Override
      public void run() {
        changeUfn();
        updateSaveOptionSM();
      }
    };
  }
  private void changeUfn() {
    BoolOption ufnSelected = (BoolOption) ufnSM.get();
    if (ufnSelected.isFalse()) {
      ufnSM.set(BoolOption.createTrue());
    } else if (ufnSelected.isTrue()) {
      ufnSM.set(BoolOption.createFalse());
    } else if (ufnSelected.isNone()) {
      ufnSM.set(BoolOption.createNone());
    } else {
      throw Err.err();
    }
  }

  private void updateSaveOptionSM() {
    BoolOption ufnSelected = (BoolOption) ufnSM.get();
    BoolOption grsSelected = (BoolOption) grsSM.get();
    // Starts from both flags false and sets only those whose box is true, so None counts as false.
    // For example, ufn true and grs false gives {grs=false, ufn=true}.
    SaveFileOption save = SaveFileOption.create(false, false);

    if (ufnSelected.isTrue()) {
      save = save.setUfn(true);
    } else if (ufnSelected.isFalse() ||
               ufnSelected.isNone()) {
    } else {
      throw Err.err();
    }

    if (grsSelected.isTrue()) {
      save = save.setGrs(true);
    } else if (grsSelected.isFalse() ||
               grsSelected.isNone()) {
    } else {
      throw Err.err();
    }

    saveOptionSM.set(save);
  }

  private Proc getEmptyProc() {
    return new Proc() {
      @Override
      public void run() {};
    };
  }

  private Action createAction(final Proc proc, final Model labelM,
                              final boolean enabled, final Model selected) {
    // The enabled flag becomes a constant Boolean model, and selected is handed to the Action
    // unchanged.
    if (enabled) {
      return new Action(proc, ImageOption.createNone(),
                        Shortcut.createNone(), labelM,
                        new ConstModel(new Boolean(true)),
                        selected);
    } else {
      return new Action(proc, ImageOption.createNone(),
                        Shortcut.createNone(), labelM,
                        new ConstModel(new Boolean(false)),
                        selected);
    }
  }

  private static CompHandle getTextPanel(final CompsFactory cFactory,
                                         final Model textM) {
    ArrayList lines = splitToLines( (String) textM.get());
    // A single-line text keeps the original model as the label. A multi-line text becomes one
    // constant label per line, stacked in a panel, so later changes to textM do not reach those
    // labels. Empty text gives no lines and so an empty panel.
    if (lines.size() == 1) {
      return getTextComp(cFactory, textM);
    }

    final Panel panel = FrameworkCreator.createPanel(new UniLayout(1, 0));
    for (int i = 0; i < lines.size(); i++) {
    String line = (String) lines.get(i);
      if (line != null) {
        Model mod = new ConstModel(line);
        Err.errN(mod);
        final CompHandle textH = getTextComp(cFactory, mod);
        panel.add(textH, ImmOption.createNone());
      }
    }
    return panel.getHandle();

  }

  private static ArrayList splitToLines(String text) {
    ArrayList list = new ArrayList();
    int lastIx = 0;
    // Splits on '\n' and drops it; after a newline the next index is skipped and becomes the start
    // of the next line. For "a\nb", the newline at 1 adds "a" and sets lastIx to 2, and the tail
    // then adds "b".
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '\n') {
        list.add(text.substring(lastIx, i));
        i++;
        lastIx = i;
      }
    }
    // Adds the text after the last newline only if there is some, so "a\n" gives just ["a"] and ""
    // gives an empty list.
    if (lastIx < text.length()) {
      list.add(text.substring(lastIx, text.length()));
    }
    return list;
  }

  private static CompHandle getTextComp(final CompsFactory cFactory,
                                        final Model textM) {
    return cFactory.createTextLabel(textM);
  }

  private static void addToPanel(final Panel panel, final CompHandle handle,
                                 final GridLocation loc) {
    panel.add(handle, ImmOption.createNone());
  }


}
