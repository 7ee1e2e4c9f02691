/*
 * Builds the tree component: a toolbar across the top and a multi-tree in the centre of a
 * grid-layout panel. Toolbar buttons are bound to actions owned by the UFSMgr passed in, and the
 * tree uses that manager's tree model, modification interface and menu model. getHandle exposes
 * the panel for embedding.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.resources.Config;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.ToolbarHandle;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.types.Image;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Proc;

public class UFSComp {

    private final Panel mainPanel;
    private final CompsFactory cFactory;
    private final Dictionary dictionary;
    private final boolean userMode;

    public UFSComp(CompsFactory cFactory, UFSMgr mgr, Proc focusTransfer, Dictionary dictionary, boolean userMode) {
        this.cFactory = cFactory;
        this.dictionary = dictionary;
        this.userMode = userMode;

        // Insertion order is the on-screen order: the two paste buttons, a separator, the
        // add-parameter button, a separator, then the tree-options button.
        ToolbarHandle tools = cFactory.createToolbar();
        tools.add(createButton(mgr.pasteAction, focusTransfer));
        tools.add(createButton(mgr.specialPasteAction, focusTransfer));
        tools.addSeparator();
        tools.add(createButton(mgr.addOddlParamAction, focusTransfer));
        tools.addSeparator();
        tools.add(createButton(mgr.showTreeOptionsAction, focusTransfer));
                
        // The tree shares the manager's models, so changes made through the manager's actions show
        // up in this tree without further wiring here.
        CompHandle tree = cFactory.createMultiTree(Config.TREE_SIZE, mgr.getTreeModel(), mgr.getTreeMM(), mgr.getTreeMenuM());
        
        mainPanel = FrameworkCreator.createPanel(new GridLayout());
        // The toolbar goes in the grid's top location and the tree in its centre.
        addToPanel(tools.getHandle(), GridLocation.createTop(), mainPanel);
        addToPanel(tree, GridLocation.createCenter(), mainPanel);
    }    
    
    private static ImageOption getImageOp(int img) {
        return ImageOption.createImage(Image.create(img));
    }
    /**
     * Each toolbar button is given the focusTransfer procedure along with its action.
     */
    private CompHandle createButton(Action action, Proc focusTransfer) {
        return cFactory.createToolbarButton(action, focusTransfer);
    }
    private static void addToPanel(CompHandle handle, Panel panel) {
        panel.add(handle, ImmOption.createNone());
    }
    private static void addToPanel(CompHandle handle, GridLocation location, Panel panel) {
        panel.add(handle, GridLayout.createLocation(location));
    }
    public CompHandle getHandle() {
        return mainPanel.getHandle();
    }     
}
