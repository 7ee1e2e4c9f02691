/*
 * Shows an OK/Cancel dialog that asks for a report name and a target directory in the repository.
 * It returns a CreateRepEmptyReportCmd built from those two inputs, or null when the user cancels.
 * The static tryShow creates an instance, and the instance seeds two SimpleModels: one with a tree
 * view of the repository root and one with the name input. The tree's handler replaces the tree
 * model on each selection, and the edit box writes the name model through its setter. After OK,
 * getResult reads both models.
 */
package lorvotec.ui.appLogic.portal.repository;

import lorvotec.logic.intf.appliers.CreateRepEmptyReportCmd;
import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.repository.ReportRepository;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.portal.repository.impl.RepositoryTreeFunc;
import lorvotec.ui.appLogic.resources.Config;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.SingleTreeMM;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeView;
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

public class RepositoryDirsTree {

  private final CompsFactory cFactory;
  private final ParentComp parentComp;
  /**
   * Holds the current TreeView; each selection replaces it, so it always carries the latest
   * selected node pointer.
   */
  private final SimpleModel treeSM;
  /**
   * Holds the StringInput behind the name field, starting as an invalid empty input until the user
   * types.
   */
  private final SimpleModel textSM;
  private final Dictionary dictionary;

  /**
   * Returns null on cancel, so callers must check for null before using the command.
   */
  public static final CreateRepEmptyReportCmd tryShow(
      CompsFactory cFactory, 
      ParentComp parentComp, 
      Dictionary dict,
      ReportRepository root
  ) {
    return new RepositoryDirsTree(cFactory, parentComp, dict, root).tryShow();
  }
  
  private RepositoryDirsTree(
      CompsFactory cFactory, 
      ParentComp parentComp, 
      Dictionary dict,
      ReportRepository root
  ) {
    this.cFactory = cFactory;
    this.parentComp = parentComp;
    this.treeSM = new SimpleModel(RepositoryTreeFunc.createTreeView(root, null, true));
    this.textSM = new SimpleModel(StringInput.mkSynInvalid("error", ""));
    this.dictionary = dict;
  }

  /**
   * The name field is added before the tree, so it sits above the tree in the layout.
   */
  private void createContent(Panel panel, DialogContent content) {
    addPanel(panel, createText(content));
    addPanel(panel, createTree());
  }
  
  /**
   * The tree has an empty context menu, so right-clicking inside the dialog offers no actions.
   */
  private CompHandle createTree() {
    return cFactory.createSingleTree(
        Config.REPOSITORY_TREE_DIALOG_SIZE, 
        treeSM.getModel(),
        getTreeMM(), 
        new ConstModel(new Menu(Menu.ItemArray.ZERO))
    );
  }
  
  /**
   * Only selection changes state: startDrag returns false to block dragging, and expand and
   * double-click are ignored.
   */
  private SingleTreeMM getTreeMM() {
    return new SingleTreeMM() {
      @Override
      public void setSelectedNode(TreeNodePtr ptr) {
        // The view returned by setNodePtr is stored back into treeSM; without this, getResult
        // would read the original pointer.
        TreeView newView = getTreeView().setNodePtr(ptr);
        treeSM.set(newView);
      }

      @Override
      public boolean startDrag(boolean special) {
        return false;
      }

      @Override
      public void expand(TreeNodePtr ptr) {}

      @Override
      public void handleDoubleClick(TreeNodePtr ptr) {}
    };
  }

  private CompHandle createText(DialogContent content) {
    // The validator is named after the report-name label, the same label used as the field's
    // caption.
    final StringValidator validText = ValidatorHelper.getStringValidator(
        dictionary.getReposedReportName(), 
        dictionary
    );
      
    InputField textInput = InputField.createStr(
        textSM.getModel(), 
        textSM.getSetter(), 
        dictionary.getReposedReportName(), 
        validText, 
        20, 
        CompsHelper.MODEL_TRUE, 
        ToStringFilterHelper.getFromAny(), 
        content
    ); 
    return EditBox.create(cFactory, textInput);
  }
  
  private void addPanel(Panel panel, CompHandle handle) {
    panel.add(handle, ImmOption.createNone());
  }
  
  private CreateRepEmptyReportCmd tryShow() {
    Panel panel = FrameworkCreator.createPanelWithInsets(
        Insets.create(5, 5, 5, 5), 
        new UniLayout(1, 0, 20, 10)
    );
    DialogContent content = new DialogContent(
        dictionary.getReposedReportSaveDesc(),
        panel.getHandle()
    );
    createContent(panel, content);
    
    DialogResult result = OkCancelDialog.show(
        parentComp, 
        cFactory, 
        dictionary.getReposedReportSaveAs(), 
        content,
        dictionary
    );
    // The dialog result has three cases: OK builds the command, CANCEL yields null, and any other
    // result raises Err.
    if (result.isOK()) {
      return getResult();
    } else if (result.isCANCEL()) {
      return null;
    } else {
      throw Err.err();
    }
  }
  
  /**
   * The name is trimmed, so "  Sales " becomes "Sales". The path comes from the tree node that was
   * selected last.
   */
  private CreateRepEmptyReportCmd getResult() {
    StringInput stringInput = (StringInput) textSM.getModel().get();
    String name = InputHelper.getString(stringInput).trim();
    ReposedReportPath path = RepositoryTreeFunc.convert(getTreeView().getNodePtr());
    return CreateRepEmptyReportCmd.create(path, name);
  }

  /**
   * The cast holds because treeSM is only ever set to TreeView values in this class.
   */
  private TreeView getTreeView() {
    return (TreeView) treeSM.get();
  }
  
}
