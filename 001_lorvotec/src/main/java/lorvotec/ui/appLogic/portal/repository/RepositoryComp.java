/*
 * Builds the repository portal view, with a toolbar on top and a single tree in the center. The
 * constructor wires a RepositoryCompHandler into a RepositoryMgr, and the manager supplies the
 * tree model, the tree's event handler and the actions. The toolbar and the tree's context menu
 * use the same action objects from the manager. The menu gives those actions dictionary labels
 * through Action.rename. Only getHandle is public after construction, and it exposes the assembled
 * panel.
 */
package lorvotec.ui.appLogic.portal.repository;

import lorvotec.logic.intf.appliers.AppCmd;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.RepositoryCmd;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.intf.Functions;
import lorvotec.ui.appLogic.intf.ReposedReportFileHandler;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.portal.repository.impl.RepositoryCompHandler;
import lorvotec.ui.appLogic.portal.repository.impl.RepositoryMgr;
import lorvotec.ui.appLogic.resources.Config;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.ToolbarHandle;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.models.ConstModel;
import ocean.models.Model;

public class RepositoryComp {

  /**
   * Assigned last in the constructor, after the tree and toolbar exist, so getHandle returns a
   * fully populated panel.
   */
  private final Panel mainPanel;
  private final CompsFactory cFactory;
  private final Dictionary dictionary;
  
  public RepositoryComp(
      Functions func,
      final Model repositoryM,
      final Model docM,
      final Model logicM,
      final LogicCmd.MMIntf logicMM,
      final RepositoryCmd.MMIntf repTreeMM,
      final AppCmd.MMIntf appMM,
      final ExpressionCreatorFactory ecFact,
      final ReposedReportFileHandler reposedReportFileHandler,
      final Model linkActiveM,
      CompsFactory factory,
      ParentComp parentComp,
      final Dictionary dictionary
    ) {
    
    // These fields must be set before createToolbar and createTreeContextMenu run, because both
    // helpers read them.
    this.cFactory = factory;
    this.dictionary = dictionary;

    // The handler takes the repository model and command interfaces; the manager receives it and
    // drives repository operations through it.
    RepositoryCompHandler repHandler = new RepositoryCompHandler(
      repositoryM,
      repTreeMM,
      appMM,
      reposedReportFileHandler,
      dictionary
    );
    
    RepositoryMgr repositoryMgr = new RepositoryMgr(
        func,
        repositoryM,
        docM,     
        logicM,
        logicMM,
        ecFact,
        repHandler,
        linkActiveM,
        factory,
        parentComp,
        dictionary
    );
    
    // The context menu is built once here and wrapped in a ConstModel, so the tree gets one fixed
    // set of entries.
    CompHandle tree = cFactory.createSingleTree(
        Config.TREE_SIZE, 
        repositoryMgr.getTreeModel(), 
        repositoryMgr.getTreeMM(), 
        new ConstModel(createTreeContextMenu(repositoryMgr))
    );
    
    this.mainPanel = FrameworkCreator.createPanel(new GridLayout());
        
    // The toolbar goes to the top and the tree to the center of the grid layout.
    addToPanel(createToolbar(repositoryMgr), GridLocation.createTop(), mainPanel);
    addToPanel(tree, GridLocation.createCenter(), mainPanel);
  }
  
  /**
   * The buttons are create directory, create report and edit, then a separator, then add link and
   * go to linked; go to linked appears only here, not in the context menu.
   */
  private CompHandle createToolbar(RepositoryMgr repositoryMgr) {
    ToolbarHandle tools = cFactory.createToolbar();
    tools.add(getToolButton(repositoryMgr.createDirectoryAction));
    tools.add(getToolButton(repositoryMgr.createReportAction));
    tools.add(getToolButton(repositoryMgr.editAction));
    tools.addSeparator();
    tools.add(getToolButton(repositoryMgr.addLinkAction));
    tools.add(getToolButton(repositoryMgr.gotoLinkedAction));
    return tools.getHandle();    
  }
  
  /**
   * Every toolbar button is created with CompsHelper.EMPTY_PROC as its second argument.
   */
  private CompHandle getToolButton(final Action action) {
    return cFactory.createToolbarButton(action, CompsHelper.EMPTY_PROC);
  }
  
  /**
   * The menu has four groups split by separators: edit, label and delete; create directory, create
   * report and open from file; move and paste; add link.
   */
  private Menu createTreeContextMenu(RepositoryMgr repositoryMgr) {
    // Every add call's result is stored back into menu, so each item builds on the array returned
    // by the previous call, starting from ZERO.
    Menu.ItemArray menu = Menu.ItemArray.ZERO;
    menu = menu.add(
        new Menu.Item(
          Action.rename(repositoryMgr.editAction, dictionary.getEditReportTreeContextMenu())
        )
    );
    
    menu = menu.add(
        new Menu.Item(
          Action.rename(repositoryMgr.editLabelAction, dictionary.getEditLabelTreeContextMenu())
        )
    );
    
    menu = menu.add(
        new Menu.Item(
          Action.rename(repositoryMgr.deleteAction, dictionary.getDeleteDirTreeContextMenu())
        )
    );
    
    menu = menu.add(Menu.Item.createSeparator());
    
    menu = menu.add(
        new Menu.Item(
          Action.rename(
            repositoryMgr.createDirectoryAction, dictionary.getCreateDirTreeContextMenu()
          )
          
        )
    );
    
    menu = menu.add(
        new Menu.Item(
          Action.rename(
            repositoryMgr.createReportAction, dictionary.getCreateReportTreeContextMenu()
          )
          
        )
    );
    
    menu = menu.add(
        new Menu.Item(
          Action.rename(
            repositoryMgr.openReportFromFileAction, dictionary.getOpenReportTreeContextMenu()
          )
          
        )
    );
    
    menu = menu.add(Menu.Item.createSeparator());
    
    menu = menu.add(
            new Menu.Item(
              Action.rename(repositoryMgr.moveNodeAction, dictionary.getMoveNodeTreeContextMenu())
            )
    );
    
    menu = menu.add(
            new Menu.Item(
                Action.rename(repositoryMgr.pasteNodeAction, dictionary.getPasteNodeTreeContextMenu())
            )
    );
    
    menu = menu.add(Menu.Item.createSeparator());
    menu = menu.add(
        new Menu.Item(
          Action.rename(repositoryMgr.addLinkAction, dictionary.getAddLinkContextMenu())
        )
    );
    
    return new Menu(menu);
  }

  /**
   * Converts a GridLocation into the layout option that Panel.add expects.
   */
  private static void addToPanel(CompHandle handle, GridLocation location, Panel panel) {
    panel.add(handle, GridLayout.createLocation(location));
  }

  public CompHandle getHandle() {
    return mainPanel.getHandle();
  }
    
}
