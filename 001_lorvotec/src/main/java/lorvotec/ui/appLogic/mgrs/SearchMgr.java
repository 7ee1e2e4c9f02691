/*
 * Wires the search feature into the application: showSearchDialogAction opens SearchDialog, bound
 * to Ctrl+F, and every search submitted there first goes through func.tryIsFound. A null result
 * shows an internal-error box, false shows a not-found information box, and only true forwards the
 * same SearchParams to logicMM.find. createAction is a static helper that turns a Proc, an image
 * index, a label, an optional selected model, an enabled model and a shortcut into an Action.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.types.SearchParams;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.SearchFunc;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Proc;
import ocean.models.Model;

public class SearchMgr {
  private final ParentComp pc;
  private final CompsFactory cFactory;
  private final Dictionary dictionary;

  private final SearchFunc func;

  private final LogicCmd.MMIntf logicMM;

  /**
   * Public so menus or toolbars can use it; it carries no selected model.
   */
  public final Action showSearchDialogAction;

  public SearchMgr(ParentComp pc, CompsFactory cFactory, Dictionary dictionary, Model enabled,
    SearchFunc func, LogicCmd.MMIntf logicMM) {

    this.pc = pc;
    this.cFactory = cFactory;
    this.dictionary = dictionary;
    this.func = func;
    this.logicMM = logicMM;

    showSearchDialogAction = createAction(doShowSearchDialogProc(), 86,
      dictionary.getSearchMenu(), null, enabled, Shortcut.createCtrlF());
  }

  private ArgProc doFindProc() {
    return new ArgProc() {
      public void run(Object arg) {
        SearchParams params = (SearchParams)arg;
        // The check runs before logicMM.find, so find is called only for text that tryIsFound
        // reports as present.
        Boolean foundOrNull = func.tryIsFound(params.getText(), params.getDirFwd(), params.getCaseSens(),
          params.getSearchInData());

        if (foundOrNull == null) {
          showErrorDialog(dictionary.getInternalError());
          return;
        }

        boolean found = foundOrNull.booleanValue();

        if (!found) {
          showInfoDialog(dictionary.getSearchNotFound());
          return;
        }

        logicMM.find(params);
      }
    };
  }

  private Proc doShowSearchDialogProc() {
    return new Proc() {
      public void run() {
        // A new dialog and a new find proc are created on every invocation.
        SearchDialog.show(pc, cFactory, doFindProc(), dictionary);
      }
    };
  }

  private void showInfoDialog(Model msgM) {
    MsgBox.show(pc, cFactory, MsgBoxIcon.createINFORMATION(), dictionary.getMessageInformation(), msgM,
      ButtonsConsts.OK, dictionary);
  }

  private void showErrorDialog(Model msgM) {
    MsgBox.show(pc, cFactory, MsgBoxIcon.createERROR(), dictionary.getMessageError(), msgM,
      ButtonsConsts.OK, dictionary);
  }

  /**
   * image -1 gives ImageHelper.EMPTY; any other value is looked up with ImageHelper.getImage, and
   * selectedOrNull is passed to the Action unchanged.
   */
  public static Action createAction(Proc handle, int image, Model labelM, Model selectedOrNull, Model enabled,
    Shortcut shortcut) {
    ImageOption img;

    // -1 means no image
    if (image == -1) {
      img = ImageHelper.EMPTY;
    } else {
      img = ImageHelper.getImage(image);
    }

    return new Action(handle, img, shortcut, labelM, enabled, selectedOrNull);
  }
}
