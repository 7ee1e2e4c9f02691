/*
 * Resolves which action to apply for each data remapper, asking the user only where a choice is
 * needed. Remappers with no actions are dropped first. Any remapper with exactly one action that
 * does not add a parameter is resolved automatically. All remaining remappers go in one batch to a
 * RemapperDialog, and its answers are merged back in the original order. The ER and UF schemas the
 * dialog needs are read from the document and logic models each time it is shown.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.DataRemapper;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.RemapperActionArray;
import lorvotec.reportschema.SelectedRemapper;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ui.appLogic.dialogs.SelectRemapperDialog;
import lorvotec.ui.appLogic.fd.RemapperDialog;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.Model;

public class RemapperMgr {
  private final ParentComp parentComp;
  private final CompsFactory cFactory;
  private final Model logicM;
  private final Model docM;
  private final Dictionary dictionary;
  
  public RemapperMgr(ParentComp pc, CompsFactory cFactory, Model logicM,
      Model docM, Dictionary dictionary) {
    this.parentComp = pc;
    this.cFactory = cFactory;
    this.logicM = logicM;
    this.docM = docM;
    this.dictionary = dictionary;
  }
  
  /**
   * Exposes the selection as a SelectRemapperDialog callback that delegates to
   * tryDoSelectRemapper, so callers never see the manager's models.
   */
  public SelectRemapperDialog getSelectRemapperDialog() {
    return new SelectRemapperDialog() {

      public SelectedRemapperArray trySelectRemapper(DataRemapperArray rarray) {
        return tryDoSelectRemapper(rarray);
      } };
  }

  /**
   * With no ambiguous remappers it returns EMPTY without opening the dialog. Otherwise it returns
   * whatever tryShow gives, and the caller treats null as a cancel.
   */
  private SelectedRemapperArray trySpecialSelectRemapper(DataRemapperArray rarray) {
    SelectedRemapperArray sarray = SelectedRemapperArray.EMPTY;
    
    if(rarray.size() != 0)
      sarray = RemapperDialog.
        tryShow(parentComp, cFactory, rarray, getERSchema(), getUFSchema(), dictionary);
    return sarray;
  }
  
  /**
   * The index only advances when an element is kept, because each removal shifts the next element
   * into slot i. Example: [A(2 actions), B(0), C(0), D(1)] keeps A, removes B, then C, keeps D,
   * and ends with [A, D].
   */
  private DataRemapperArray removeEmptyRemappers(DataRemapperArray rarray) {
    for(int i=0; i<rarray.size(); ) {       //size is dynamically changing
      if(rarray.get(i).getActions().size() > 0) i++; else rarray = rarray.remove(i);
    }
    return rarray;
  }
  
  private UFSchema getUFSchema() {
    // The logic model must hold an ExtLogic, or the cast fails.
    return ((ExtLogic) logicM.get()).getUfs();
  }
  
  private ERSchema getERSchema() {
    DocumentOption docOpt = (DocumentOption)docM.get();
    return ODDLHelper.getERSchema(docOpt);
  }
  
  /**
   * Trace: A has one link action, B has two actions and C has one add-param action, so ret is
   * [selA, null, null] and bad is [B, C]. The dialog answers [sB, sC], which j fills in order into
   * the null slots to give [selA, sB, sC]. The dialog must return at least as many entries as bad
   * has. A null from it makes the whole result null.
   */
  private SelectedRemapperArray tryDoSelectRemapper(DataRemapperArray rarray) {
    rarray = removeEmptyRemappers(rarray);
    SelectedRemapper[] ret = new SelectedRemapper[rarray.size()];
    for(int i=0; i<rarray.size(); i++) ret[i] = tryGetDefaultRemapper(rarray.get(i));
    DataRemapperArray bad = DataRemapperArray.EMPTY;
    for(int i=0; i<rarray.size(); i++) if(ret[i] == null) bad = bad.add(rarray.get(i));
    if(bad.size() > 0) {
      SelectedRemapperArray sel = trySpecialSelectRemapper(bad);
      if(sel == null) return null;
      int j=0;
      for(int i=0; i<rarray.size(); i++) if(ret[i] == null) ret[i] = sel.get(j++);
    }
    SelectedRemapperArray result = SelectedRemapperArray.EMPTY;
    for(int i = 0; i<rarray.size(); i++) result = result.add(ret[i]);
    return result;
  }

  /**
   * Returns null whenever the user must decide: no actions, more than one action, or a single
   * add-param action.
   */
  private SelectedRemapper tryGetDefaultRemapper(DataRemapper remapper) {
    RemapperActionArray acts = remapper.getActions();
    if(acts.size() == 0) return null;
    
    if (acts.size() == 1) {
      if(isAddParam(acts.get(0)))
        return null;
      else
        return SelectedRemapper.create(remapper.getKey(), acts.get(0));
    }
    return null;
  }
  
  /**
   * Sorts each action kind into parameter-adding or not. Any kind that is not listed raises
   * Err.errM instead of being guessed.
   */
  private static boolean isAddParam(RemapperAction act) {
    if(    act.isAddParam() || act.isAddOptParam() || act.isAddVParam())
      return true;
    else if(act.isLinkTo() || act.isDomainAll() || act.isIterGroup() || 
        act.isLinkToValue() || act.isFunction())
      return false;
    else
      throw Err.errM(act);
  }
}
