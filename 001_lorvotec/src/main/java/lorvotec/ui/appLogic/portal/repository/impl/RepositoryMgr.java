/*
 * Manages the UI side of a report repository tree: it builds boolean models that enable or disable
 * each repository action, and wraps the matching procedures in Action objects. The open repository
 * document is read from repTreeM, and the current tree selection is a TreeNodePtr held in
 * selectionM. The procedures convert between tree pointers and repository paths, find the target
 * directory, ask the user through dialogs and hand the actual change to the RepositoryCompHandler.
 * After a node is created or deleted, the selection moves to the new node or back to the root. The
 * tree widget gets the tree model and the selection and double-click callbacks through
 * getTreeModel and getTreeMM.
 */
package lorvotec.ui.appLogic.portal.repository.impl;

import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.RepositoryDoc;
import lorvotec.logic.intf.appliers.RepositoryDocOption;
import lorvotec.logic.intf.types.RRepCurrentDoc;
import lorvotec.logic.intf.types.RRepNodeCmd;
import lorvotec.logic.intf.types.StringArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.LinkedReposedReport;
import lorvotec.reportschema.RptLinkDest;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.repository.RRepDataNode;
import lorvotec.reportschema.repository.RRepDirectory;
import lorvotec.reportschema.repository.ReportRepository;
import lorvotec.reportschema.repository.ReposedReport;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ui.appLogic.ctrls.exprcreator.ExpressionCreatorFactory;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.FileHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.helpers.ReportsTreeHelper;
import lorvotec.ui.appLogic.intf.Functions;
import lorvotec.ui.appLogic.intf.ReportParamsFunc;
import lorvotec.ui.appLogic.portal.common.LinkLabels;
import lorvotec.ui.appLogic.portal.repository.impl.types.RepositoryLinkSpec;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.SingleTreeMM;
import lorvotec.ui.compLib.types.ExtensionFilter;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.compLib.types.FileDialogResult;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Comparators;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.CachedModel;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

/**
 * manager of repositories
 */
public class RepositoryMgr {

    /**
     * Factory and parent component passed to every dialog and message box this class opens.
     */
    private final CompsFactory cFactory;
    private final ParentComp parentComp;

    /**
     * Public actions for the repository view; each is enabled by its own derived Boolean model and
     * runs one of the do...Proc procedures below.
     */
    public final Action editLabelAction;
    public final Action createDirectoryAction;
    public final Action createReportAction;
    public final Action openReportFromFileAction;
    public final Action deleteAction;
    public final Action editAction;
    public final Action moveNodeAction;
    public final Action pasteNodeAction;
    public final Action addLinkAction;
    public final Action gotoLinkedAction;

    /**
     * Holds a RepositoryDocOption (cast in getRepDocOpt); every enabled-state model and every
     * lookup of the open repository reads from it.
     */
    private final Model repTreeM;
    /**
     * Cached Boolean derived from repTreeM: TRUE while a repository document is present.
     */
    private final Model openRepM;  //boolean
    /**
     * Tree widget model, combining the view nodes computed from repTreeM with the current
     * selection.
     */
    private final Model treeM;
    /**
     * Starts as TreeNodePtr.EMPTY; doSetSelectedNode is the only writer in this class.
     */
    private final SimpleModel selectionM;  //element type TreeNodePtr
    private final ReportParamsFunc paramMapper;
    private final LinkLabels linkLabelsUtil;
    private final RepositoryCompHandler mm;
    private final LogicCmd.MMIntf logicMM;
    private final ExpressionCreatorFactory exprCreator;
    private final Dictionary dictionary;

    /**
     * Field order matters here: openRepM and selectionM must exist before the enabled models and
     * actions built from them, and linkLabelsUtil before addLinkAction, which reads its
     * can-add-link model.
     */
    public RepositoryMgr(
                Functions func,
                Model repTreeM,
                Model docM, // element type: DocumentOption
                Model logicM,  //element type: ExtLogic
                LogicCmd.MMIntf logicMM,
                ExpressionCreatorFactory ecFact,
                RepositoryCompHandler mm,
                Model linkActiveM,
                CompsFactory factory,
                ParentComp parentComp,
                Dictionary d
    ) {
        this.dictionary = d;
        this.cFactory = factory;
        this.parentComp = parentComp;
        this.repTreeM = repTreeM;
        openRepM = cachedModel(getIsRepositoryOpenM(repTreeM));

        this.logicMM = logicMM;
        this.exprCreator = ecFact;
        this.paramMapper = func.getReportParamsFunc();
        this.mm = mm;
        this.selectionM = new SimpleModel(TreeNodePtr.EMPTY);
        // Needs selectionM created just above, because the tree model takes the selection model as
        // input.
        this.treeM = createTreeM(createViewNodesModel(), selectionM.getModel());
        linkLabelsUtil = new LinkLabels(logicM, d);

        Model reportSelectedM = getIsReportSelectedM();

        Model rootUnselectedM = getRootUnselectedM();

        // Creating directories or reports and importing a file only need an open repository; the
        // nearest directory of the selection is resolved when the action runs.
        createDirectoryAction = getAction(doCreateDirectoryProc(), openRepM, d.getCreateDirTreeActionName(), 24);
        createReportAction = getAction(doCreateReportProc(), openRepM, d.getCreateReportTreeActionName(), 0);
        deleteAction = getAction(doDeleteProc(), getCanDeleteM(), d.getDeleteDirTreeActionName(), 35);
        editAction = getAction(doEditProc(), reportSelectedM, d.getEditReportTreeActionName(), 32);
        openReportFromFileAction = getAction(doAddReportFileProc(), openRepM, d.getOpenReportTreeActionName());
        editLabelAction = getAction(doEditLabelProc(), rootUnselectedM, d.getEditLabelTreeActionName());

        moveNodeAction = getAction(doMoveNodeProc(), rootUnselectedM, d.getMoveNodeTreeActionName());
        pasteNodeAction = getAction(doPasteNodeProc(), getPasteEnabledModel(), d.getPasteNodeTreeActionName());

        // Adding a link needs both an open repository and linkLabelsUtil allowing a new link.
        addLinkAction = getAction(doAddLinkProc(docM, logicM), createAndModel(openRepM, this.linkLabelsUtil.getCanAddLinkM()), d.getAddLink(), 73);
        gotoLinkedAction = getAction(doGotoLinkedProc(), linkActiveM, d.getGoThroughLink(), 13);
    }


    /**
     * Logical AND of two Boolean models; the result updates when either input changes. Example:
     * TRUE and FALSE give FALSE.
     */
    private static Model createAndModel(Model M1, Model M2) {
        MultiFilter filter = new MultiFilter(){
            public Object filter(Object[] args) {
                Boolean b1 = (Boolean) args[0];
                Boolean b2 = (Boolean) args[1];
                // Both inputs are passed to Err.errN before being unwrapped with booleanValue.
                Err.errN(b1, b2);
                return new Boolean( b1.booleanValue() && b2.booleanValue());
            }
        };
        return new MultiFilterModel(new Model[] {M1, M2}, filter);
    }

    /**
     * TRUE unless the selected pointer equals the root pointer; it is used to enable label editing
     * and moving, which are not offered for the root.
     */
    private Model getRootUnselectedM() {
        Filter filter = new Filter(){
            public Object filter(Object arg) {
                return new Boolean( ! isRootSelected());
            }
        };
        // The filter ignores its argument and calls isRootSelected, which reads both the selection
        // and the open repository.
        return cachedModel(new FilterModel(selectionM.getModel(), filter));
    }

    /**
     * Delete is allowed only when a repository is open, the root is not selected, and the
     * selection is not the open current document or one of its ancestors.
     */
    private Model getCanDeleteM() {

        MultiFilter filter = new MultiFilter(){

            // The argument array is ignored; the value is recomputed from the live models, and the
            // two source models serve only to trigger recomputation.
            public Object filter(Object[] arg) {
                RepositoryDoc repDoc = tryGetRep(getRepDocOpt());
                if (repDoc == null)
                    return Boolean.FALSE;
                RRepCurrentDoc curDoc = repDoc.getState().tryGetCurrentDoc();

                // The root check comes after the repository check because isRootSelected is FALSE
                // whenever no repository is open.
                if (isRootSelected())
                    return Boolean.FALSE;

                if (curDoc == null)
                    return Boolean.TRUE;

                // Example: current document at [root, A, R]; selecting [root, A] or [root, A, R]
                // gives FALSE, selecting [root, B] gives TRUE.
                ReposedReportPath pathToDelete = getSelectedPath();
                if (isParentOrSelf(pathToDelete, curDoc.getPath()))
                    return Boolean.FALSE;
                else
                    return Boolean.TRUE;

            }

        };

        return cachedModel(new MultiFilterModel(new Model[]{selectionM.getModel(), repTreeM}, filter));
    }




    /**
     * Pastes into the directory nearest the selection; when mm reports failure, an information box
     * uses the node-move-failed text.
     */
    private Proc doPasteNodeProc() {
        return new Proc(){
            public void run() {
                ReposedReportPath elemPtr = getNearestSelDirPath();
                boolean ok = mm.pasteTreeNode(elemPtr);
                if (!ok) {
                    showPasteFailed();
                }
            }

            private void showPasteFailed() {
                RepositoryMgr.this.showInfo(dictionary.getFailureCaption(), dictionary.getRepNodeMoveFailed());
            }

        };
    }

    /**
     * Passes the selected node's path to mm.moveTreeNode; the root cannot be moved because this
     * action shares rootUnselectedM with label editing.
     */
    private Proc doMoveNodeProc() {

        return new Proc(){
            public void run() {
                ReposedReportPath elemPtr = getSelectedPath();
                mm.moveTreeNode(elemPtr);
            }
        };
    }

    /**
     * Shows the current node name in the label dialog; a null result from the dialog leaves the
     * node unchanged.
     */
    private Proc doEditLabelProc() {
        return new Proc(){

            public void run() {
                ReposedReportPath elemPtr = getSelectedPath();
                String label = ReportsTreeHelper.tryFindTreeNodeName(getRepository().getRoot(), elemPtr);
                // A fixed default label is used when the selected path has no named node.
                if (label == null)
                    label = "Nazwa";

                label = TreeLabelDialog.tryShow(cFactory, parentComp, label, dictionary);

                if (label != null)
                    mm.changeNodeName(elemPtr, label);
            }
        };
    }



    /**
     * Imports a .grs file into the nearest directory of the selection, named after the file;
     * cancelling the file dialog does nothing.
     */
    private Proc doAddReportFileProc() {
        return new Proc(){

            public void run() {
                FSPath path = tryChooseFilePath(dictionary.getReportFileFilterDescr(), "grs");

                if (path == null)
                    return;

                ReposedReportPath dirPtr = getNearestSelDirPath();
                mm.addGrsToRepository(path, dirPtr, proposedName(path));
            }

        };
    }

    /**
     * Strips the extension, then keeps the text after the last backslash, or after the last slash
     * if there is no backslash. Example: "C:\reps\sales.grs" becomes "C:\reps\sales", then
     * "sales".
     */
    private String proposedName(FSPath path) {
        String p = cutExtension(path.getPath());
        
        int ix = p.lastIndexOf('\\');
        if (ix == -1) 
            ix = p.lastIndexOf('/');
        
        if (ix == -1)
            return p;
        // A separator as the last character would leave an empty name, so the whole path is
        // returned instead.
        if (ix == p.length()-1)
            return p;
        else
            return p.substring(ix+1);
    }

    /**
     * Removes everything from the last dot on. A leading dot, as in ".grs", is kept, so the result
     * is never empty for a non-empty path.
     */
    private String cutExtension(String path) {
        int ix = path.lastIndexOf('.');
        if (ix == -1)
            return path;
        if (ix == 0)
            return path;
        return path.substring(0, ix);


    }

    /**
     * Opens a file dialog at "./" that filters on one extension. OK returns the chosen path,
     * CANCEL returns null, and any other result throws.
     */
    private FSPath tryChooseFilePath(
                Model filterDesc,
                String extension
    ) {
        ExtensionFilter extFilter = FileHelper.createSingleExtFilter(
                filterDesc,
                extension
        );
        FileDialogResult result = cFactory.showOpenFileDialog(parentComp, FSPath.create("./"), extFilter, dictionary);
        if (result.isOK())
            return result.asOK();

        if (result.isCANCEL())
            return null;

        throw Err.err();
    }

    /**
     * Rebuilds the tree view nodes whenever repTreeM changes; with no repository open, null is
     * passed to createTreeView.
     */
    private Model createViewNodesModel() {
        Filter repFilter = new Filter(){
            public Object filter(Object arg) {
                ReportRepository rep = tryGetRepository((RepositoryDocOption)arg);
                return RepositoryTreeFunc.createTreeView(rep, false);
            }
        };
        return new FilterModel(repTreeM, repFilter);
    }

    /**
     * Null when no repository document is open; tryGetRep throws for any option that is neither
     * none nor a value.
     */
    private static ReportRepository tryGetRepository(RepositoryDocOption recDocOpt) {
        RepositoryDoc doc = tryGetRep(recDocOpt);
        return doc == null ? null : doc.getRep();
    }

    /**
     * For callers that require an open repository; Err.errN is applied to the result.
     */
    private ReportRepository getRepository() {
        ReportRepository r = tryGetRepository(getRepDocOpt());
        Err.errN(r);
        return r;
    }

    /**
     * TRUE only when a repository is open and the selected pointer resolves to a report (data)
     * node rather than a directory; used to enable editing.
     */
    private Model getIsReportSelectedM() {
        MultiFilter filter = new MultiFilter(){
            public Object filter(Object[] args) {
                ReportRepository rep = tryGetRepository(getRepDocOpt());
                if (rep == null)
                    return Boolean.FALSE;
                // The selection is the second source model, so it is args[1]; the repository
                // itself is read directly, not from args[0].
                TreeNodePtr node = (TreeNodePtr)args[1];
                return (node == null) ? Boolean.FALSE : Boolean.valueOf(node != null
                && (ReportsTreeHelper.tryFindReportNode(rep.getRoot(), convert(node)) != null));
            }
        };
        return new MultiFilterModel(new Model[]{openRepM, selectionM.getModel()}, filter);
    }

    /**
     * Paste is enabled only while the open repository's state records a move-from-tree operation;
     * with no operation or no repository it is FALSE, and any other operation kind throws.
     */
    private Model getPasteEnabledModel() {
        Filter filter = new Filter() {
            public Object filter(Object  arg) {
                RepositoryDocOption repDocOpt = (RepositoryDocOption) arg;

                RepositoryDoc repDoc = tryGetRep(repDocOpt);
                if (repDoc != null) {
                    RRepNodeCmd operation = repDoc.getState().getOperation();
                    if (operation.isNone())
                        return Boolean.FALSE;
                    else if (operation.isMoveFromTree())
                       return Boolean.TRUE;
                    else throw Err.errM(operation);
                }
                else return Boolean.FALSE;

            }

        };
        return new FilterModel(repTreeM, filter);
    }

    /**
     * Three-way unwrap of the option: none gives null, a value gives the document, and any other
     * variant throws through Err.errM.
     */
    private static RepositoryDoc tryGetRep(RepositoryDocOption repDocOpt) {
        if (repDocOpt.isNone())
            return null;
        if (repDocOpt.isValue()) {
            return repDocOpt.asValue();
        }
        throw Err.errM(repDocOpt);
    }

    /**
     * Same three-way case split as tryGetRep, turned into a cached Boolean for enabling actions.
     */
    private static Model getIsRepositoryOpenM(Model repTreeM) {
        Filter filter = new Filter() {
            public Object filter(Object arg) {
                RepositoryDocOption repDocOpt = (RepositoryDocOption) arg;
                if (repDocOpt.isNone())
                    return Boolean.FALSE;
                if (repDocOpt.isValue())
                    return Boolean.TRUE;
                throw Err.errM(repDocOpt);
            }
        };
        return cachedModel(new FilterModel(repTreeM, filter));
    }

    /**
     * Creates a directory under the nearest directory of the selection, using a dictionary default
     * name the user may edit, then selects the new node.
     */
    private Proc doCreateDirectoryProc() {

        return new Proc(){

            public void run() {
                ReposedReportPath elemPtr = getNearestSelDirPath();
                String label = (String) dictionary.getNewRepositoryFolder().get();
                label = TreeLabelDialog.tryShow(cFactory, parentComp, label, dictionary);

                if (label != null) {
                    mm.createDirectory(elemPtr, label);
                    // Selecting happens after creation so the new node can be found by its parent
                    // path and label.
                    selectNode(elemPtr, label);
                }
            }

        };
    }


 
    /**
     * Same flow as directory creation, but creates an empty report with the dictionary's default
     * report name.
     */
    private Proc doCreateReportProc() {

        return new Proc(){

            public void run() {
                ReposedReportPath elemPtr = getNearestSelDirPath();

                String label = TreeLabelDialog.tryShow(cFactory, parentComp, (String) dictionary.getEmptyDocumentGrsName().get(), dictionary);

                if (label != null) {
                    mm.createEmptyReport(elemPtr, label);
                    selectNode(elemPtr, label);
                }


            }

        };
    }

    /**
     * Finds the child of elemPtr labelled label and selects it; if no such node is found, the
     * selection is left unchanged.
     */
    private void selectNode(ReposedReportPath elemPtr, String label) {
        //newly created node has this path:
        ReportRepository repository = getRepository();
        ReposedReportPath created = ReportsTreeHelper.tryFindTreeNode(repository.getRoot(), elemPtr, label);

        if (created != null) {
            TreeNodePtr createdPtr = convert(created);
            doSetSelectedNode(createdPtr);
        }
    }

    /**
     * Copies each segment in order onto an empty TreeNodePtr; the inverse of the convert below, so
     * [root, D, R] maps to the same segments.
     */
    private static TreeNodePtr convert(ReposedReportPath path) {
        TreeNodePtr node = TreeNodePtr.EMPTY;
        for(int i = 0 ; i < path.size(); i++) {
            node = node.add(path.get(i));
        }
        return node;
    }

    /**
     * Deletes the selected node after a yes/no confirmation naming it; if the selected path has no
     * name, nothing is asked or deleted.
     */
    private Proc doDeleteProc() {

        return new Proc(){
            public void run() {
                ReposedReportPath elemPtr = getSelectedPath();
                String label = ReportsTreeHelper.tryFindTreeNodeName(getRepository().getRoot(), elemPtr);
                if (label == null)
                    return;

                Model ask = dictionary.getAskDeleteRepositoryNode(new ConstModel(label));

                if (confirmAction(ask)) {
                    mm.delete(elemPtr);
                    // The deleted node can no longer be the selection, so the root is selected, or
                    // EMPTY if no repository is open.
                    TreeNodePtr path = tryGetRootPath();
                    if (path == null)
                        path = TreeNodePtr.EMPTY;
                    doSetSelectedNode(path);
                }
            }
        };
    }



    private Proc doEditProc() {
        return new Proc(){
            public void run() {
                ReposedReportPath elemPtr = getSelectedPath();
                mm.editGrs(elemPtr);
            }
        };
    }

    /**
     * Collects a link specification from a wizard for the selected path and, unless the wizard
     * returns null, registers it through logicMM as a link to a repository report with the chosen
     * parameters.
     */
    private Proc doAddLinkProc(final Model docM, final Model logicM) {

        return new Proc(){

            public void run() {
                ReposedReportPath selPath = getSelectedPath();
                // The proposed link name comes from linkLabelsUtil so that it does not clash with
                // existing labels.
                String proposedLabel = linkLabelsUtil.getUniqueLabelName();
                RepositoryLinkSpec spec = CreateLinkWizard.tryShow(cFactory, dictionary,
                    parentComp,
                    exprCreator.create(),
                    paramMapper,
                    getERSchema(),
                    getUFSchema(),
                    getRepository(),
                    selPath,
                    proposedLabel
                );
                if (spec != null) {
                    logicMM.createRptLink(spec.getName(), RptLinkDest.mkRepository(spec.getDest(), spec.getParams()));
                }

            }

            // Both schemas are read from the models when the wizard opens, so they reflect the
            // current logic and document.
            private UFSchema getUFSchema() {
                return ((ExtLogic)logicM.get()).getUfs();
            }

            private ERSchema getERSchema() {
                DocumentOption docOpt = (DocumentOption) docM.get();
                return ODDLHelper.getERSchema(docOpt);
            }


        };
    }

    private static void out(String string) {
    }

    /**
     * Joins the strings with ", " between them; for example ["a", "b", "c"] gives "a, b, c", and
     * an empty array gives "".
     */
    private Model getParamDesc(StringArray errParams) {
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < errParams.size(); i++) {
            res.append(errParams.get(i));
            if (i < (errParams.size()-1))
                res.append(", ");

        }
        return new ConstModel(res.toString());
    }

    /**
     * Opens the report behind the active link with the link's arguments; when paramMapper cannot
     * provide it (null), a failure message is shown instead.
     */
    private Proc doGotoLinkedProc() {
        return new Proc(){

            public void run() {
                LinkedReposedReport lr = paramMapper.tryGetActiveLinkedReport();
                if (lr == null) {
                    showFailure( dictionary.getCannotEvaluateLinkParams());
                }
                else {
                    mm.editGrs(lr.getPath(), lr.getArgs());
                }

            }
        };
    }
    /**
     * Callbacks for the tree widget: selection changes are stored in selectionM, dragging is
     * refused, expanding does nothing, and a double-click opens the clicked node through
     * editReport.
     */
    public SingleTreeMM getTreeMM() {
        return new SingleTreeMM() {

            public void setSelectedNode(TreeNodePtr ptr) {
                doSetSelectedNode(ptr);
            }

            public boolean startDrag(boolean special) {
                return false;
            }

            public void expand(TreeNodePtr ptr) {
            }

            public void handleDoubleClick(TreeNodePtr ptr) {
                editReport(ptr);
            }
        };
    }

    private void doSetSelectedNode(TreeNodePtr ptr) {
        selectionM.set(ptr);
    }

    /**
     * Converts the tree pointer to a repository path and asks mm to open it for editing.
     */
    private void editReport(TreeNodePtr ptr) {
        ReposedReportPath elemPtr = convert(ptr);
        mm.editGrs(elemPtr);
    }

    public Model getTreeModel() {
        return treeM;
    }

    private static Model createTreeM(Model treeViewNodesModel, Model selectionM) {
        return RepositoryTreeFunc.getTreeModel(treeViewNodesModel, selectionM);
    }


    /**
     * Repository path of the current selection, built segment by segment from the TreeNodePtr.
     */
    private ReposedReportPath getSelectedPath() {
        return convert(getSelectedNode());
    }

    private TreeNodePtr getSelectedNode() {
        return (TreeNodePtr) selectionM.get();
    }

    /**
     * Inverse of the convert above: rebuilds a repository path with the same segments in the same
     * order.
     */
    private static ReposedReportPath convert(TreeNodePtr node) {
        ReposedReportPath elemPtr = ReposedReportPath.EMPTY;
        for(int i = 0 ; i < node.size(); i++) {
            elemPtr = elemPtr.add(node.get(i));
        }
        return elemPtr;
    }

    /**
     * Picks the directory that new or pasted nodes go into: the parent of a selected report, the
     * selected directory itself, or the root when the selection matches neither. Requires an open
     * repository.
     */
    private ReposedReportPath getNearestSelDirPath() {
        ReportRepository rep = tryGetRepository(getRepDocOpt());
        Err.errN(rep);
        ReposedReportPath selectedPath = getSelectedPath();

        RRepDataNode node = ReportsTreeHelper.tryFindReportNode(rep.getRoot(), selectedPath);
        if (node != null) {
            // Example: a report selected at [root, D, R] gives [root, D].
            return selectedPath.remove(selectedPath.size()-1);
        } 
        else {
            RRepDirectory dir = ReportsTreeHelper.tryFindTreeNode(rep.getRoot(), selectedPath);
            // Covers EMPTY or stale selections, for example right after the repository changes.
            if (dir == null) {
                TreeNodePtr ptr = tryGetRootPath();
                Err.errN(ptr);
                return convert(ptr);
            }
            else
                return selectedPath;
        }

    }

    /**
     * Returns the report stored at the given path, or null if that path is not a report node;
     * requires an open repository.
     */
    private ReposedReport tryGetReport(ReposedReportPath selectedPath) {
        ReportRepository rep = tryGetRepository(getRepDocOpt());
        Err.errN(rep);
        RRepDataNode node = ReportsTreeHelper.tryFindReportNode(rep.getRoot(), selectedPath);
        if (node != null) {
            return node.getReport();
        }
        else
            return null;
    }


    /**
     * The root pointer is a single segment holding the root's id; null when no repository is open.
     */
    private TreeNodePtr tryGetRootPath() {
        ReportRepository rep = tryGetRepository(getRepDocOpt());
        if (rep == null)
            return null;
        else
            return TreeNodePtr.EMPTY.add(rep.getRoot().getId());
    }
    private RSEntityParams getEntityParams(ReposedReport rr) {
        return rr.getRpt().getEntityParams();
    }

    private RSQueryValueParams getValueParams(ReposedReport rr) {
        return rr.getRpt().getValueParams();
    }

    /**
     * Actions created here have no shortcut; this overload takes the icon from ImageHelper by
     * index.
     */
    private static Action getAction(Proc proc, Model enabled, Model name, int iconIndex) {
        return getAction(proc, ImageHelper.getImage(iconIndex), enabled, name);
    }

    /**
     * Overload for actions without an icon: it uses ImageHelper.EMPTY.
     */
    private static Action getAction(Proc proc, Model enabled, Model name) {
        return getAction(proc, ImageHelper.EMPTY, enabled, name);
    }

    /**
     * Expects the model to hold a Boolean.
     */
    private static boolean unwrapBool(Model boolM) {
        return ((Boolean)boolM.get()).booleanValue();
    }

    private static Action getAction(Proc proc, ImageOption img, Model enabled, Model name) {
        return new Action(proc, img, Shortcut.createNone(), name, enabled, null);
    }

    /**
     * repTreeM is expected to hold a RepositoryDocOption.
     */
    private RepositoryDocOption getRepDocOpt() {
        return (RepositoryDocOption) repTreeM.get();
    }

    /**
     * Wraps a model in a CachedModel that compares values with the equals comparator.
     */
    private static Model cachedModel(Model model) {

        return new CachedModel(model, Comparators.getEqualsComparator());
    }

    /**
     * Prefix test on path segments. Examples: [r, A] against [r, A, B] is true, [r, B] against [r,
     * A, B] is false, and an empty candidate is always true.
     */
    private static boolean isParentOrSelf(ReposedReportPath parentCand, ReposedReportPath path) {
        // A longer candidate cannot be a prefix; this check also keeps path.get(i) within range in
        // the loop.
        if (parentCand.size() > path.size())
            return false;

        for(int i = 0; i < parentCand.size(); i++) {
            if (!parentCand.get(i).equals(path.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows an information box; info must hold a String.
     */
    private void showInfo(Model title, Model info) {
        MsgBox.getInformMsgBox(cFactory, dictionary).showInform(parentComp,
                title, (String)info.get());
    }
    /**
     * Same as showInfo, with the dictionary's failure caption as the title.
     */
    private void showFailure(Model info) {
        MsgBox.getInformMsgBox(cFactory, dictionary).showInform(parentComp,
                dictionary.getFailureCaption(), (String)info.get());
    }
    /**
     * Shows a yes/no warning box: NO or closing the dialog counts as refusal and YES as consent.
     */
    private boolean confirmAction(Model  question) {
        MsgBoxResult res = MsgBox.show(parentComp, cFactory, MsgBoxIcon.createWARNING(),
                dictionary.getMessageWarning(),
                question, ButtonsConsts.YES_NO, dictionary
        );

        if (res.isNO() || res.isDialogCancel())
            return false;

        if (res.isYES())
            return true;

        // Any other result throws: OK, CANCEL and APPLY reach the internal error, and all
        // remaining results reach Err.errM.
        if (!res.isOK() && !res.isCANCEL() && !res.isAPPLY()) {
            throw Err.errM(res);
        }

        throw Err.err("internal error");

    }

    /**
     * Compares the selected pointer with the root pointer using eq; FALSE when no repository is
     * open.
     */
    private boolean isRootSelected() {
        TreeNodePtr root= tryGetRootPath();
        TreeNodePtr sel = getSelectedNode();
        return (root != null) && root.eq(sel);
    }


}
