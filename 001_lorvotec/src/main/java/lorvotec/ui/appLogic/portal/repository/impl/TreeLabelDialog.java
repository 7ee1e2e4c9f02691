/*
 * Asks the user for a single name in an OK/Cancel message box and returns it trimmed. The static
 * tryShow builds a fresh instance, whose constructor puts the initial label into a SimpleModel and
 * lays out a panel with one text box bound to that model. The instance's tryShow then shows the
 * box titled with dictionary.getSetName() and reads the model back.
 */
package lorvotec.ui.appLogic.portal.repository.impl;

import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.CustomMsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.SimpleModel;

/**
 * Dialog zadávající jména a labely do tree.
 * 
 */
public class TreeLabelDialog {
  private final CompsFactory   cf;
  private final ParentComp     parentComp;
  private final CompHandle     main;
  private final SimpleModel    nameSM;
  private final Dictionary     dictionary;
  
  public static final String tryShow(CompsFactory cFactory, ParentComp parentComp, String label, Dictionary dictionary) {
    return new TreeLabelDialog(cFactory, parentComp, label, dictionary).tryShow();
  }
  
  private TreeLabelDialog(CompsFactory cFactory, ParentComp parentComp, String label, Dictionary dictionary) {
    this.dictionary = dictionary;
    this.cf = cFactory;
    this.parentComp = parentComp;
    // nameSM must be set before createMain, because createMain binds the text box to nameSM's
    // model and setter.
    this.nameSM = new SimpleModel(label);
    
    this.main = createMain();
    
  }
  
  private Panel createPanel() {
    return FrameworkCreator.createPanelWithInsets(Insets.create(5, 5, 5, 5), new UniLayout(
        1, 0, 20, 10));
  }
  
  private CompHandle createMain() {
    Panel panel = createPanel();
    
    addPanel(panel, createTextBox(1, 30, nameSM));
    
    return panel.getHandle();
  }
  
  private CompHandle createTextBox(int rows, int prefCols, SimpleModel text) {
    // The text box reads from the model, writes through the setter, and gets a constant TRUE model
    // as its last argument.
    return cf.createTextBox(rows, prefCols, text.getModel(), text.getSetter(), new ConstModel(Boolean.TRUE));
  }
  
  private void addPanel(Panel panel, CompHandle body) {
    panel.add(body, ImmOption.createNone());
  }
  
  private String getName() {
    // Trims whatever text the box left in the model, so "  a  " comes back as "a".
    return ((String) nameSM.getModel().get()).trim();
  }
  
  private String tryShow() {
    MsgBoxResult result = CustomMsgBox.show(parentComp, cf, dictionary.getSetName(), main, ButtonsConsts.OK_CANCEL,
        dictionary);
    if (result.isOK()) {
      return getName();
    }
    
    // Each of these other button results, including the dialog-cancel result, means no name and
    // returns null. Any other result throws what Err.err() returns.
    if (result.isCANCEL() || result.isYES() || result.isNO() || result.isAPPLY() || result.isDialogCancel()) {
      return null;
    }
    throw Err.err();
  }
}
