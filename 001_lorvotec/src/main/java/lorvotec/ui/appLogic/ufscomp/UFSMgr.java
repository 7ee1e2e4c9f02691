/*
 * Drives a tree view over the UF schema built from the ODDL value and the report logic, and
 * derives the tree, selection and context-menu models plus the actions that edit that schema. The
 * constructor wires a chain of models: ODDL, logic, options and expanded nodes become tree nodes,
 * those plus the selection become treeM, and treeM becomes ufsSelM, the list of selected
 * UFTreeData that most enable models and selection-based handlers read. Tree events arrive through
 * the MultiTreeMM from getTreeMM. That handler updates the selection, pushes a TreeContextActions
 * matrix to treeMenuMM and dispatches keys. Edits are not applied here; they are handed to the
 * UFCompHandler, often after a confirmation or error dialog.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.appliers.ODDLValue;
import lorvotec.logic.intf.types.DragContent;
import lorvotec.logic.intf.types.ODDLParamKey;
import lorvotec.odl.helpers.PrimaryKeyHelper;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.types.OneWayRelName;
import lorvotec.ufn.intf.types.RelNames;
import lorvotec.ufn.intf.types.TwoWayRelName;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFRelLink;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.dialogs.MsgBoxResult;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.helpers.TreeViewHelper;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.ufscomp.types.SelEntity;
import lorvotec.ui.appLogic.ufscomp.types.SelEntityKind;
import lorvotec.ui.appLogic.ufscomp.types.TreeContextActionMatrix;
import lorvotec.ui.appLogic.ufscomp.types.TreeContextActions;
import lorvotec.ui.appLogic.ufscomp.types.UFExprData;
import lorvotec.ui.appLogic.ufscomp.types.UFNameableElem;
import lorvotec.ui.appLogic.ufscomp.types.UFNameableElems;
import lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions;
import lorvotec.ui.appLogic.ufscomp.types.UFSchemaSelElem;
import lorvotec.ui.appLogic.ufscomp.types.UFTFunNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTreeData;
import lorvotec.ui.appLogic.ufscomp.types.UFTreeDatas;
import lorvotec.ui.appLogic.ufscomp.ufstree.OptionsHelper;
import lorvotec.ui.appLogic.ufscomp.ufstree.UFSFunc;
import lorvotec.ui.appLogic.ufscomp.ufstree.UFSMgrFunc;
import lorvotec.ui.appLogic.ufscomp.ufstree.UFSMgrHelper;
import lorvotec.ui.appLogic.ufscomp.ufstree.UFSPtrHelper;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.MultiTreeMM;
import lorvotec.ui.compLib.types.ExpandedNodes;
import lorvotec.ui.compLib.types.MultiSelTreeView;
import lorvotec.ui.compLib.types.MultiSelection;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.compLib.types.TreeKey;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Image;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

/**
 * All model fields are final and derived in the constructor, so changed inputs flow through the
 * models rather than through reassigned fields.
 */
public class UFSMgr {
    /**
     * Holds an ODDLValue (see getODDL); the ER schema, SQL mapping and primary-key checks are all
     * read from its current value on demand.
     */
    private final Model oddlM;
    /**
     * Holds an ExtLogic, which supplies the UF schema and its names and, through its LogicOption,
     * whether ODDL parameters can be added.
     */
    private final Model logicM;
    private final ExpressionFunc func;
    /**
     * Receives every edit the tree triggers (save, rename, paste, add, remove, property dialogs);
     * this class only decides what is enabled and what to pass along.
     */
    private final UFCompHandler mm;

    private final CompsFactory cFactory;
    private final ParentComp parentComp;
    /**
     * Tree nodes computed by UFSMgrFunc from the ODDL, logic, expanded nodes, options and
     * retrieval state; treeM is built on them.
     */
    private final Model treeViewNodesModel;
    /**
     * Current MultiSelection of tree pointers; every write replaces it with a newly created
     * MultiSelection through the setter.
     */
    private final SimpleModel selectionM;

    /**
     * ExpandedNodes value fed into the node model, so expanding a node changes which nodes the
     * tree contains.
     */
    private final SimpleModel expandedNodesSM;
    /**
     * Holds a MultiSelTreeView combining nodes, selection and options; every reader casts it to
     * that type.
     */
    private final Model treeM;
    /**
     * Selected nodes as UFTreeDatas, filtered from treeM; the source for most enable models and
     * for the handlers that act on the selection.
     */
    private final Model ufsSelM;
    /**
     * Boolean telling whether the document is enabled; it gates paste and drag.
     */
    private final Model enabledM;
    private final Model sqlM;
    private final Model optionsM;
    private final ArgProc optionsMM;
    private final ArgProc dndSetter;
    private final Model hierarchySupportM;
    /**
     * When true, the schema-editing menu items are hidden, and only parameters count as removable
     * or editable entities.
     */
    private final boolean userMode;
    /**
     * Run after a paste and on Escape to move focus out of the tree.
     */
    private final Proc focusTransfer;
    private final Model treeMenuM;
    /**
     * Receives the TreeContextActions that updateMenu rebuilds whenever the selection is replaced
     * or extended.
     */
    private final ArgProc treeMenuMM;

    /**
     * Each public action pairs a handler with an enable model built in its create method; the
     * context menu reuses them under menu labels through Action.rename.
     */
    public final Action pasteAction;
    public final Action specialPasteAction;
    public final Action showTreeOptionsAction;
    public final Action autoAddUFNamesAction;
    public final Action editUFNameAction;
    public final Action addUFExprAction;
    public final Action addUserDefRelAction;
    public final Action editUFFormatAction;
    public final Action editEntityUFFieldsAction;
    public final Action addOddlParamAction;
    public final Action setPrimaryKeysAction;

    public final Action removeAction;
    public final Action propertiesAction;
    private final Dictionary dictionary;
    /**
     * Selection and expanded nodes are created and owned here; all other models and callbacks come
     * from the caller and are only read or invoked.
     */
    public UFSMgr(Model retrievingM, Model oddlM, Model treeMenuM,
            ArgProc treeMenuMM, Model hierarchySupportM, Model logicM,
            Model ufsM, Model enabled, ArgProc dndSetter, ExpressionFunc func,
            CompsFactory factory, ParentComp parentComp, UFCompHandler compMM,
            Dictionary dictionary, Model langM, Model sqlM, boolean userMode,
            Model optionsM, ArgProc optionsMM, Proc focusTransfer) {
        this.oddlM = oddlM;
        this.hierarchySupportM = hierarchySupportM;
        this.logicM = logicM;
        this.func = func;
        this.dndSetter = dndSetter;
        this.enabledM = enabled;
        this.cFactory = factory;
        this.parentComp = parentComp;
        this.mm = compMM;
        this.sqlM = sqlM;
        this.dictionary = dictionary;
        this.userMode = userMode;
        this.selectionM = new SimpleModel( MultiSelection.create(
                TreeNodesPtr.EMPTY ) );
        // Expanded nodes start empty; afterwards only doExpand writes them.
        this.expandedNodesSM = new SimpleModel( ExpandedNodes.EMPTY );
        this.optionsM = optionsM;
        this.optionsMM = optionsMM;

        // Expanded nodes are passed as a model, so values written by doExpand feed into the nodes
        // and, through treeM, into the visible tree.
        this.treeViewNodesModel = UFSMgrFunc.createTreeViewNodesModel( oddlM,
                logicM,
                expandedNodesSM.getModel(),
                optionsM,
                retrievingM,
                hierarchySupportM,
                dictionary,
                langM );
        this.treeM = createTreeM( treeViewNodesModel,
                selectionM.getModel(),
                optionsM );
        this.treeMenuM = treeMenuM;
        this.treeMenuMM = treeMenuMM;
        // ufsSelM is derived from treeM here and must be assigned before the actions below, whose
        // enable models are built on this field at creation time.
        this.ufsSelM = createUFSSelM( treeM );
        // The actions are created only after ufsSelM, enabledM and dictionary are assigned,
        // because their enable models and labels read those fields immediately. focusTransfer is
        // assigned last, which works because it is read only when a handler runs.
        this.pasteAction = createPasteAction();
        this.specialPasteAction = createSpecialPasteAction();
        this.showTreeOptionsAction = this.createShowTreeOptionsAction();
        this.autoAddUFNamesAction = createAutoAddUFNamesAction();
        this.editUFNameAction = createEditUFNameAction();
        this.addUFExprAction = createAddUFExprAction();
        this.addUserDefRelAction = createAddUserDefRelAction();
        this.editUFFormatAction = createEditUFFormatAction();
        this.editEntityUFFieldsAction = createEditUFFieldsAction();
        this.addOddlParamAction = createAddOddlParamAction();
        this.setPrimaryKeysAction = createSetPrimaryKeysAction();
        this.removeAction = createRemoveAction();
        this.propertiesAction = createPropertiesAction();
        this.focusTransfer = focusTransfer;
    }

    /**
     * Each call wraps treeMenuM in a new FilterModel that turns its TreeContextActions value into
     * a Menu whenever it is read.
     */
    public Model getTreeMenuM() {
        return new FilterModel( this.treeMenuM,
                new Filter() {
                    public Object filter( Object o ) {
                        TreeContextActions actions = ( TreeContextActions ) o;
                        return createTreeContextMenu( actions );
                    }
                } );
    }

    /**
     * An empty TreeContextActions yields a menu with no items; a non-empty value that is not an
     * action matrix throws.
     */
    private Menu createTreeContextMenu( TreeContextActions actions ) {
        Menu.ItemArray items = Menu.ItemArray.ZERO;
        if ( !actions.isEmpty() ) {
            if ( !actions.isActions() )
                throw Err.errM( actions );
            items = doCreateMenu( actions.asActions(), items );
        }
        return new Menu( items );
    }

    /**
     * Builds the items in three groups: insert and edit items from createMenuFirstPart, then the
     * add items, then remove and properties from createSecondPartMenuTail. A separator goes only
     * between groups that both have items. separator3 records that an add item was shown, and
     * separator4 starts false and is set by the tail once Remove is added.
     */
    private Menu.ItemArray doCreateMenu( final TreeContextActionMatrix matrix,
            Menu.ItemArray items ) {
        final OptionsHelper oHelper = getOHelper();
        boolean separator3 = false;
        boolean separator4 = false;

        // createMenuFirstPart grows the passed items, and concat appends its result to that same
        // array. The caller passes Menu.ItemArray.ZERO, so the result is just the first part.
        items = concat( items, createMenuFirstPart( matrix, items, oHelper ) );
        // Add-column and add-relation items need the matrix flag, a writable schema and non-user
        // mode; createFirstPartMenuTail repeats these tests to decide its separator.
        final boolean dispAddColumn = matrix.getAddColumn()
                && !oHelper.isSchemaReadOnly() && !this.userMode;
        final boolean dispAddRel = matrix.getAddRel()
                && !oHelper.isSchemaReadOnly() && !this.userMode;
        if ( dispAddColumn ) {
            items = items.add( new Menu.Item( Action.rename(
                    this.addUFExprAction,
                    this.dictionary.getAddUfexprContextMenu() ) ) );
            separator3 = true;
        }
        if ( dispAddRel ) {
            items = items.add( new Menu.Item( Action.rename(
                    this.addUserDefRelAction,
                    this.dictionary.getAddUserdefRelContextMenu() ) ) );
            separator3 = true;
        }
        // Add-parameter is shown whenever the matrix asks for it, regardless of user mode or
        // read-only state; the action's own enable model then decides whether it can run.
        if ( matrix.getAddParam() ) {
            items = items.add( new Menu.Item( Action.rename(
                    this.addOddlParamAction,
                    this.dictionary.getAddOddlParamContextMenu() ) ) );
            separator3 = true;
        }

        // Example: a selected user link, outside user mode, with a writable schema and editable UF
        // names, gives paste, special paste, separator, edit UF name, auto-add names, set primary
        // keys, separator, add expression, add parameter, separator, remove, separator,
        // properties.
        items = createSecondPartMenuTail( matrix, items, oHelper, separator3,
                separator4 );
        return items;
    }

    /**
     * Remove needs a writable schema and either remove flag, but not non-user mode; Properties
     * also needs non-user mode. Example: a value parameter in user mode with a writable schema
     * gets only paste, special paste, a separator and Remove, with no separator before Remove
     * because no add item was shown.
     */
    private Menu.ItemArray createSecondPartMenuTail(
            final TreeContextActionMatrix matrix, Menu.ItemArray items,
            final OptionsHelper oHelper, boolean separator3,
            boolean separator4 ) {
        final boolean dispProperties = matrix.getProperties()
                && !oHelper.isSchemaReadOnly() && !this.userMode;

        final boolean dispRemove = !oHelper.isSchemaReadOnly()
                && ( matrix.getRemove() || matrix.getRemoveParam() );
        if ( separator3 && ( dispRemove || dispProperties ) )
            items = items.add( Menu.Item.createSeparator() );
        if ( dispRemove ) {
            items = items.add( new Menu.Item( Action.rename( this.removeAction,
                    this.dictionary.getDelContextMenu() ) ) );
            separator4 = true;
        }
        if ( separator4 && dispProperties )
            items = items.add( Menu.Item.createSeparator() );
        if ( dispProperties )
            items = items.add( new Menu.Item( Action.rename(
                    this.propertiesAction,
                    this.dictionary.getUfsPropertiesContextMenu() ) ) );
        return items;
    }

    /**
     * Appends array2's items to array1 in order; each add returns the grown array, which must be
     * reassigned at every step.
     */
    private Menu.ItemArray concat( Menu.ItemArray array1,
            Menu.ItemArray array2 ) {
        for ( int i = 0; i < array2.size(); i++ )
            array1 = array1.add( array2.get( i ) );
        return array1;
    }

    /**
     * Adds the insert group first, then the items that edit names, format, default fields and
     * primary keys. separator2 records that a name, favourites or primary-key item was added, so
     * the tail can separate that group from the add group.
     */
    private Menu.ItemArray createMenuFirstPart(
            final TreeContextActionMatrix matrix, Menu.ItemArray items,
            final OptionsHelper oHelper ) {
        items = createInsertMenu( matrix, items );
        boolean separator2 = false;
        if ( matrix.getUfName()
                && oHelper.canEditUFNames()
                && !this.userMode ) {
            items = items.add( new Menu.Item( Action.rename(
                    this.editUFNameAction,
                    this.dictionary.getEditUfnameContextMenu() ) ) );
            separator2 = true;
        }
        if ( matrix.getAutoAddUFName()
                && oHelper.canEditUFNames()
                && !this.userMode ) {
            items = items.add( new Menu.Item(
                    Action.rename( this.autoAddUFNamesAction,
                            this.dictionary.getUfscompAutoAddUfnamesContextMenu() ) ) );
            separator2 = true;
        }
        if ( matrix.getDefaultFormat() && !oHelper.isSchemaReadOnly()
                && !this.userMode ) {
            items = items.add( new Menu.Item( Action.rename(
                    this.editUFFormatAction,
                    this.dictionary.getEditFormatContextMenu() ) ) );
        }
        if ( matrix.getFavourites() && !oHelper.isSchemaReadOnly()
                && !this.userMode ) {
            items = items.add( new Menu.Item( Action.rename(
                    this.editEntityUFFieldsAction,
                    this.dictionary.getEditDefaultsFieldsContextMenu() ) ) );
            separator2 = true;
        }
        if ( matrix.getPrimaryKey() && !oHelper.isSchemaReadOnly()
                && !this.userMode ) {
            items = items.add( new Menu.Item( Action.rename(
                    this.setPrimaryKeysAction,
                    this.dictionary.getSetPrimaryKeysContextMenu() ) ) );
            separator2 = true;
        }
        items = createFirstPartMenuTail( matrix, items, oHelper, separator2 );
        return items;
    }

    /**
     * Adds a separator only when the edit group has items and an add-column or add-relation item
     * will follow; add-parameter alone does not trigger it.
     */
    private Menu.ItemArray createFirstPartMenuTail(
            final TreeContextActionMatrix matrix, Menu.ItemArray items,
            final OptionsHelper oHelper, boolean separator2 ) {
        final boolean dispAddColumn = matrix.getAddColumn()
                && !oHelper.isSchemaReadOnly() && !this.userMode;
        final boolean dispAddRel = matrix.getAddRel()
                && !oHelper.isSchemaReadOnly() && !this.userMode;
        if ( separator2 && ( dispAddColumn || dispAddRel ) )
            items = items.add( Menu.Item.createSeparator() );
        return items;
    }

    /**
     * Insert and special insert come first, followed by a separator when either of them was added.
     */
    private Menu.ItemArray createInsertMenu(
            final TreeContextActionMatrix matrix, Menu.ItemArray items ) {
        boolean separator1 = false;

        if ( matrix.getInsert() ) {
            items = items.add( new Menu.Item(
                    Action.rename( this.pasteAction,
                            this.dictionary.getInsertDataContextMenu() ) ) );
            separator1 = true;
        }

        if ( matrix.getInsertSpecial() ) {
            items = items.add( new Menu.Item( Action.rename(
                    this.specialPasteAction,
                    this.dictionary.getSpecialInsertDataContextMenu() ) ) );
            separator1 = true;
        }

        if ( separator1 ) {
            items = items.add( Menu.Item.createSeparator() );
        }
        return items;
    }

    /**
     * Each call returns a new handler with its own lock, so selection updates are serialized only
     * among calls made on that handler.
     */
    public MultiTreeMM getTreeMM() {
        return new MultiTreeMM() {
            // Guards the read-modify-write of the selection in doSelect, addToSelection and
            // removeFromSelection, so that concurrent updates do not overwrite one another's
            // pointers.
            private final Monitor lock = new Monitor();

            // Ctrl+S saves, Escape moves focus away, Delete removes the single selected element,
            // and F3 opens properties. Any other key throws, so every key the tree forwards must
            // be one of these.
            public void keyPressed( TreeKey key ) {
                if ( key.isCtrlS() )
                    UFSMgr.this.mm.saveUFN();
                else
                    if ( key.isEscape() )
                        UFSMgr.this.focusTransfer.run();
                    else
                        if ( key.isDelete() ) {
                            // Repeats the Remove action's enable test (one element, writable
                            // schema, removable kind), so the key cannot remove what the menu
                            // would disable; doRemove may still ask for confirmation.
                            final UFTreeData sel = UFSMgr.this.tryGetSelElem();
                            if ( sel != null && !getOHelper().isSchemaReadOnly()
                                    && createIsRemovableGetter().isEnable( sel ) )
                                doRemove();
                        } else
                            if ( key.isF3() )
                                doEditProperties();
                            else
                                throw Err.errM( key );
            }

            // Renames the element that is currently the single selection, whether valid or not;
            // the element is taken from the selection, not looked up from ptr. An empty name only
            // shows an error dialog.
            public void setName(
                    final TreeNodePtr ptr,
                    final String nameToSet ) {
                UFSchemaElem elem = tryGetUFSchemaElem( false );

                if ( elem == null )
                    return;

                if ( nameToSet.equals( "" ) ) {
                    MsgBox.show( UFSMgr.this.parentComp, UFSMgr.this.cFactory,
                            MsgBoxIcon.createERROR(),
                            UFSMgr.this.dictionary.getMessageError(),
                            UFSMgr.this.dictionary.getUfnameEmptyWarning(),
                            ButtonsConsts.OK,
                            UFSMgr.this.dictionary );
                }

                else {
                    UFNames ufNames = getUFNames();
                    // The check runs against the ER schema and the current UF names; a rejected
                    // name shows an ambiguity error and the stored name stays unchanged.
                    if ( UFNameChecker.nameOK( elem, getERSchema(), ufNames,
                            nameToSet ) ) {
                        UFSMgr.this.mm.setUFName( ufNames, elem,
                                getNameForElem( elem, nameToSet ) );
                    } else {
                        MsgBox.show( UFSMgr.this.parentComp, UFSMgr.this.cFactory,
                                MsgBoxIcon.createERROR(),
                                UFSMgr.this.dictionary.getMessageError(),
                                UFSMgr.this.dictionary.getUfnameAmbigousUfNames(),
                                ButtonsConsts.OK,
                                UFSMgr.this.dictionary );
                    }
                }
            }

            public void setSelectedNodes( TreeNodesPtr ptrs ) {
                synchronized ( this.lock ) {
                    doSelect( ptrs );
                }
            }

            // Wraps the text in the UFName form that the element kind needs: plain names for
            // entities, attributes and functions, and relation names for links. UF expressions and
            // user-defined relations throw, because this path cannot rename them.
            private UFName getNameForElem( UFSchemaElem elem, String nameToSet ) {
                if ( elem.isEntity() || elem.isAttr() || elem.isFun() )
                    return UFName.createNormal( nameToSet );
                else
                    if ( elem.isUfExpr() )
                        throw Err.err( "uf exprs can't be edited this way" );
                    else
                        if ( elem.isLink() ) {
                            // defaultName is the name already stored for the opposite direction of
                            // the same relation (note the negated fwd). Without one, the result is
                            // a one-way name; with one, both directions are kept, forward first.
                            // Example: renaming the forward link to "orders" while the backward
                            // one is "customer" gives TwoWayRelName("orders", "customer");
                            // renaming the backward link instead gives ("customer", "orders").
                            UFRelLink link = elem.asLink();
                            boolean fwd = link.getRelLink().getForward();
                            String defaultName = UFNFactory.create().tryGetLinkUFName(
                                    getUFNames(),
                                    link.getRelLink().getRelRef(), !fwd );
                            if ( defaultName == null )
                                if ( fwd )
                                    return UFName.createRel( RelNames.createOneWay( OneWayRelName.createForward( nameToSet ) ) );
                                else
                                    return UFName.createRel( RelNames.createOneWay( OneWayRelName.createBackward( nameToSet ) ) );
                            else
                                if ( fwd )
                                    return UFName.createRel( RelNames.createTwoWay( TwoWayRelName.create(
                                            nameToSet, defaultName ) ) );
                                else
                                    return UFName.createRel( RelNames.createTwoWay( TwoWayRelName.create(
                                            defaultName, nameToSet ) ) );

                        } else
                            if ( elem.isUserdefRel() )
                                throw Err.err( "user def rels can't be edited this way" );
                            else
                                throw Err.errM( elem );
            }

            // Stores the new selection first, then recomputes the context-menu flags from the
            // nodes it points at.
            private void doSelect( TreeNodesPtr ptrs ) {
                UFSMgr.this.selectionM.getSetter().run(
                        MultiSelection.create( ptrs ) );

                UFTreeDatas selectedNodes = getSelectedNodes( ptrs );
                this.updateMenu( selectedNodes );
            }

            // Reads the current tree view from treeM to resolve the pointers into UFTreeData
            // values.
            private UFTreeDatas getSelectedNodes( TreeNodesPtr ptrs ) {
                MultiSelTreeView treeView = ( MultiSelTreeView ) UFSMgr.this.treeM.get();
                return UFSFunc.getUFSTreeDatas(
                        treeView.getNodes(), ptrs );
            }

            // Starts from a fixed base matrix and merges in each selected node's flags; the
            // setters here only ever set true, so the result is a union. Example: an attribute
            // plus a value parameter enable insert, special insert, UF name, auto-add, default
            // format, add parameter, remove, remove parameter and properties. The menu may
            // therefore list items whose actions stay disabled, because most require exactly one
            // selected element.
            private void updateMenu( UFTreeDatas selectedNodes ) {
                TreeContextActionMatrix matrix = TreeContextActionMatrix.create(
                        false, false, false, false, false, false, false,
                        false, false, true, false, false, false );
                for ( int i = 0; i < selectedNodes.size(); i++ ) {
                    final UFTreeData r = selectedNodes.get( i );
                    matrix = this.getMenuMatrix( matrix, r );
                }
                UFSMgr.this.treeMenuMM.run( TreeContextActions.createActions( matrix ) );
            }

            // Maps one node kind to the flags it contributes. Entities are decided by
            // getEntityMatrix, function fields only allow adding a parameter, and an unknown kind
            // throws.
            private TreeContextActionMatrix getMenuMatrix(
                    TreeContextActionMatrix matrix, final UFTreeData r )
                    throws Error {
                if ( r.isEntity() )
                    matrix = this.getEntityMatrix( matrix, r.asEntity() );
                else
                    if ( r.isAttr() ) {
                        matrix = matrix.setInsert( true );
                        matrix = matrix.setInsertSpecial( true );
                        matrix = matrix.setUfName( true );
                        matrix = matrix.setAutoAddUFName( true );
                        matrix = matrix.setDefaultFormat( true );
                        matrix = matrix.setAddParam( true );
                    } else
                        if ( r.isLink() ) {
                            matrix = matrix.setInsert( true );
                            matrix = matrix.setInsertSpecial( true );
                            matrix = matrix.setUfName( true );
                            matrix = matrix.setAutoAddUFName( true );
                            matrix = matrix.setFavourites( true );
                            matrix = matrix.setAddColumn( true );
                            matrix = matrix.setAddRel( true );
                            matrix = matrix.setAddParam( true );
                        } else
                            if ( r.isUserLink() ) {
                                matrix = matrix.setInsert( true );
                                matrix = matrix.setInsertSpecial( true );
                                matrix = matrix.setUfName( true );
                                matrix = matrix.setAutoAddUFName( true );
                                matrix = matrix.setPrimaryKey( true );
                                matrix = matrix.setAddColumn( true );
                                matrix = matrix.setAddParam( true );
                                matrix = matrix.setRemove( true );
                                matrix = matrix.setProperties( true );
                            } else
                                if ( r.isUserDefRel() ) {
                                    matrix = matrix.setInsert( true );
                                    matrix = matrix.setInsertSpecial( true );
                                    matrix = matrix.setUfName( true );
                                    matrix = matrix.setAutoAddUFName( true );
                                    matrix = matrix.setPrimaryKey( true );
                                    matrix = matrix.setAddColumn( true );
                                    matrix = matrix.setAddParam( true );
                                    matrix = matrix.setRemove( true );
                                    matrix = matrix.setProperties( true );
                                } else
                                    if ( r.isUfExpr() ) {
                                        matrix = matrix.setInsert( true );
                                        matrix = matrix.setInsertSpecial( true );
                                        matrix = matrix.setUfName( true );
                                        matrix = matrix.setAutoAddUFName( true );
                                        matrix = matrix.setDefaultFormat( true );
                                        matrix = matrix.setAddParam( true );
                                        matrix = matrix.setRemove( true );
                                        matrix = matrix.setProperties( true );
                                    } else
                                        if ( r.isFun() ) {
                                            matrix = matrix.setInsert( true );
                                            matrix = matrix.setInsertSpecial( true );
                                            matrix = matrix.setUfName( true );
                                            matrix = matrix.setAutoAddUFName( true );
                                            matrix = matrix.setAddParam( true );
                                            matrix = matrix.setProperties( true );
                                        } else
                                            if ( r.isFunField() )
                                                matrix = matrix.setAddParam( true );
                                            else
                                                if ( r.isValueParam() ) {
                                                    matrix = matrix.setInsert( true );
                                                    matrix = matrix.setInsertSpecial( true );
                                                    matrix = matrix.setRemove( true );
                                                    matrix = matrix.setRemoveParam( true );
                                                    matrix = matrix.setProperties( true );
                                                } else
                                                    if ( r.isStackValue() ) {
                                                        matrix = matrix.setInsert( true );
                                                        matrix = matrix.setInsertSpecial( true );
                                                        matrix = matrix.setUfName( true );
                                                        matrix = matrix.setAutoAddUFName( true );
                                                        matrix = matrix.setFavourites( true );
                                                        matrix = matrix.setPrimaryKey( true );
                                                        matrix = matrix.setAddColumn( true );
                                                        matrix = matrix.setAddRel( true );
                                                        matrix = matrix.setAddParam( true );
                                                    } else
                                                        if ( r.isOther() ) {
                                                            matrix = matrix.setAutoAddUFName( true );
                                                            matrix = matrix.setAddParam( true );
                                                        } else
                                                            throw Err.errM( r );
                return matrix;
            }

            // Entity parameters get remove-parameter and properties but no naming items. Other
            // entities get the naming items, and get remove and properties only when they are
            // user-defined tables.
            private TreeContextActionMatrix getEntityMatrix(
                    TreeContextActionMatrix matrix, SelEntity ent ) {
                if ( isEntityParam( ent ) ) {
                    matrix = matrix.setInsert( true );
                    matrix = matrix.setInsertSpecial( true );
                    matrix = matrix.setFavourites( true );
                    matrix = matrix.setPrimaryKey( true );
                    matrix = matrix.setAddColumn( true );
                    matrix = matrix.setAddRel( true );
                    matrix = matrix.setAddParam( true );
                    matrix = matrix.setRemoveParam( true );
                    matrix = matrix.setProperties( true );
                } else {
                    matrix = matrix.setInsert( true );
                    matrix = matrix.setInsertSpecial( true );
                    matrix = matrix.setUfName( true );
                    matrix = matrix.setAutoAddUFName( true );
                    matrix = matrix.setFavourites( true );
                    matrix = matrix.setPrimaryKey( true );
                    matrix = matrix.setAddColumn( true );
                    matrix = matrix.setAddRel( true );
                    matrix = matrix.setAddParam( true );
                    if ( ent.getIsUserDefTable() ) {
                        matrix = matrix.setProperties( true );
                        matrix = matrix.setRemove( true );
                    }
                }
                return matrix;
            }

            // Stack and other kinds are not parameters and the param kind is; any further kind
            // throws.
            private boolean isEntityParam( SelEntity entity ) {
                SelEntityKind r = entity.getKind();
                if ( r.isStack() || r.isOther() )
                    return false;
                else
                    if ( r.isParam() )
                        return true;
                    else
                        throw Err.errM( r );
            }

            // Starts a drag only when a clipboard can be built from the current selection. The
            // DragContent is handed to dndSetter, and true reports to the caller that a drag
            // began.
            public boolean startDrag( boolean special ) {
                final RSClipboard clip = UFSMgr.this.tryGetClipboard( special );
                if ( clip != null ) {
                    DragContent dc = DragContent.create( clip, true, special );
                    UFSMgr.this.dndSetter.run( dc );
                    return true;
                }
                return false;
            }

            public void expand( TreeNodePtr ptr ) {
                doExpand( ptr );
            }

            public void handleDoubleClick( TreeNodePtr ptr ) {
            }

            // Appends ptr to the existing pointers under the lock, then refreshes the menu flags
            // from the enlarged selection.
            public void addToSelection( TreeNodePtr ptr ) {
                synchronized ( this.lock ) {
                    MultiSelection sel = ( MultiSelection ) UFSMgr.this.selectionM.get();
                    TreeNodesPtr ptrs = sel.getNodes().add( ptr );
                    UFSMgr.this.selectionM.getSetter().run(
                            MultiSelection.create( ptrs ) );

                    UFTreeDatas selectedNodes = this.getSelectedNodes( ptrs );
                    this.updateMenu( selectedNodes );
                }
            }

            // Removes ptr only if it is present, since find gives a negative index otherwise; the
            // selection model is rewritten in either case.
            public void removeFromSelection( TreeNodePtr ptr ) {
                synchronized ( this.lock ) {
                    MultiSelection sel = ( MultiSelection ) UFSMgr.this.selectionM.get();
                    TreeNodesPtr nodes = sel.getNodes();
                    int ix = nodes.find( ptr );
                    if ( ix >= 0 )
                        nodes = nodes.remove( ix );
                    UFSMgr.this.selectionM.getSetter().run(
                            MultiSelection.create( nodes ) );
                }
            }

            // Replaces the selection with a one-element list holding ptr.
            public void setSelectedNode( TreeNodePtr ptr ) {
                UFSMgr.this.selectionM.getSetter().run(
                        MultiSelection.create( TreeNodesPtr.EMPTY.add( ptr ) ) );
            }

        };
    }

    /**
     * UF names come from the current logic value, so each call reflects the latest schema.
     */
    private UFNames getUFNames() {
        return this.getUFSchema().getNames();
    }

    /**
     * An empty pointer leaves the expanded set untouched; otherwise UFSPtrHelper computes the new
     * set, which is written back through the setter.
     */
    private void doExpand( TreeNodePtr ptr ) {
        ExpandedNodes ex = ( ExpandedNodes ) this.expandedNodesSM.get();
        if ( ptr.size() > 0 ) {
            ex = UFSPtrHelper.expand( ex, ptr );
            this.expandedNodesSM.getSetter().run( ex );
        }
    }

    /**
     * Returns null when the document is disabled or the selection holds an element that is not
     * valid. Otherwise UFSFunc builds the clipboard from the ER schema and its relations, the UF
     * schema, the expression function and the default-expression-format option, and may itself
     * return null. Drag and both paste actions share this method.
     */
    private RSClipboard tryGetClipboard( boolean special ) {
        if ( !getEnabledDocument() )
            return null;

        UFTreeDatas elem = ( UFTreeDatas ) this.ufsSelM.get();
        if ( !UFSMgrHelper.hasValidOnly( elem ) )
            return null;

        ERSchema erSchema = getERSchema();
        OptionsHelper oHelper = new OptionsHelper( this.getOptions() );
        return UFSFunc.tryGetClipboard( special,
                oHelper.getUseDefaultExprFormat(), erSchema, this.getUFSchema(),
                this.func,
                erSchema.getRels(),
                elem );
    }

    /**
     * enabledM must hold a non-null Boolean, because unboxing null throws.
     */
    private boolean getEnabledDocument() {
        return ( ( Boolean ) this.enabledM.get() ).booleanValue();
    }

    private ERSchema getERSchema() {
        return ODDLHelper.getERSchema( this.getODDL() );
    }

    /**
     * SQL mappings are returned, XML mappings give null, and any other mapping kind throws; the
     * primary-key getter treats null as keys not being editable.
     */
    private SQLMapping tryGetSqlMapping() {
        ODDLValue oddl = getODDL();
        Mapping mapping = oddl.getSchema().getSchema().getMapping();
        if ( mapping.isSql() )
            return mapping.asSql();
        else
            if ( mapping.isXml() )
                return null;
            else
                throw Err.errM( mapping );
    }

    /**
     * logicM must hold an ExtLogic; any other value fails the cast.
     */
    private UFSchema getUFSchema() {
        return ( ( ExtLogic ) this.logicM.get() ).getUfs();
    }

    private ODDLValue getODDL() {
        return ( ODDLValue ) this.oddlM.get();
    }

    /**
     * Builds a fresh helper on every call around the current options, so checks such as read-only
     * see the latest value at evaluation time.
     */
    private OptionsHelper getOHelper() {
        return new OptionsHelper( this.getOptions() );
    }

    private UFSCompOptions getOptions() {
        return ( UFSCompOptions ) this.optionsM.get();
    }

    /**
     * Derives the selected UFTreeData from both the nodes and the selected pointers of the same
     * tree view value.
     */
    private static Model createUFSSelM( Model treeM ) {
        Filter filter = new Filter() {
            public Object filter( Object o ) {
                MultiSelTreeView v = ( MultiSelTreeView ) o;
                return UFSFunc.getUFSTreeDatas( v.getNodes(), v.getNodesPtr() );
            }
        };
        return new FilterModel( treeM, filter );
    }

    private static Model createTreeM( Model treeViewNodesModel,
            Model selectionM, Model optionsM ) {
        return UFSMgrFunc.getTreeModel( treeViewNodesModel, selectionM,
                optionsM );
    }

    public Model getUFSCompOptionsM() {
        return this.optionsM;
    }

    public Model getTreeModel() {
        return this.treeM;
    }

    /**
     * Paste is enabled only when the document is enabled and the selection converts to a UF schema
     * selection (see isPasteSelection); a null input throws instead of counting as false. Each
     * call builds a separate model, so each paste action gets its own.
     */
    private Model getPasteEnabledModel() {
        MultiFilter filter = new MultiFilter() {
            public Object filter( Object[] values ) {
                final Boolean enabled = ( Boolean ) values[ 0 ];
                final UFTreeDatas sel = ( UFTreeDatas ) values[ 1 ];
                if ( enabled == null || sel == null )
                    throw Err.err();
                boolean isSel = isPasteSelection( sel );
                return new Boolean( enabled.booleanValue() && isSel );
            }
        };
        return new MultiFilterModel(
                new Model[] { this.enabledM, this.ufsSelM }, filter );
    }

    /**
     * Enabled when exactly one element is selected and the getter accepts it.
     **/
    private Model createBasicEnableM( final EnableGetter getter ) {
        // No read-only or user-mode test is made here; getters used with this model, such as the
        // primary-key one, make their own.
        Filter filter = new Filter() {
            public Object filter( Object o ) {
                final UFTreeDatas s = ( UFTreeDatas ) o;
                UFTreeData v = tryAsSingleElem( s );
                if ( v == null )
                    return new Boolean( false );
                return new Boolean( getter.isEnable( v ) );
            }
        };
        return new FilterModel( this.ufsSelM, filter );
    }

    /**
     * Like the basic model, but also false when UF names cannot be edited or the schema is
     * read-only; both tests read the options when the filter runs.
     */
    private Model createEditEnableM( final EnableGetter getter ) {
        Filter filter = new Filter() {
            public Object filter( Object o ) {
                final UFTreeDatas s = ( UFTreeDatas ) o;
                UFTreeData v = tryAsSingleElem( s );
                if ( v == null )
                    return new Boolean( false );
                if ( !getOHelper().canEditUFNames()
                        || getOHelper().isSchemaReadOnly() )
                    return new Boolean( false );
                return new Boolean( getter.isEnable( v ) );
            }
        };
        return new FilterModel( this.ufsSelM, filter );
    }

    /**
     * Requires a single selection and a writable schema before asking the getter; most editing
     * actions use this model.
     */
    private Model createChangesEnableM( final EnableGetter getter ) {
        Filter filter = new Filter() {
            public Object filter( Object o ) {
                final UFTreeDatas s = ( UFTreeDatas ) o;
                UFTreeData v = tryAsSingleElem( s );
                if ( v == null )
                    return new Boolean( false );
                if ( getOHelper().isSchemaReadOnly() )
                    return new Boolean( false );
                return new Boolean( getter.isEnable( v ) );
            }
        };
        return new FilterModel( this.ufsSelM, filter );
    }

    private Model getSQLEnabledM( Model enabledModel ) {
        MultiFilter filter = new MultiFilter() {
            public Object filter( Object[] values ) {
                Boolean enabled = ( Boolean ) values[ 0 ];
                Boolean sql = ( Boolean ) values[ 1 ];
                if ( enabled == null || sql == null )
                    throw Err.err();
                return new Boolean( enabled.booleanValue() && sql.booleanValue() );
            }
        };
        return new MultiFilterModel(
                new Model[] { enabledModel, this.sqlM }, filter );
    }

    private EnableGetter createIsFunction() {
        return new EnableGetter() {
            public boolean isEnable( UFTreeData v ) {
                return UFSMgrHelper.tryAsFunction( v ) != null;
            }
        };
    }

    /**
     * Maps the logic option: none gives false, logic gives true, and any other option throws. This
     * is the add-parameter enable model, so that action does not depend on the selection.
     */
    private Model createIsInReportGetter() {
        return new FilterModel( this.logicM, new Filter() {
            public Object filter( Object o ) {
                LogicOption lo = ( ( ExtLogic ) o ).getLogicOption();
                if ( lo.isNone() )
                    return Boolean.FALSE;
                if ( lo.isLogic() )
                    return Boolean.TRUE;
                throw Err.errM( lo );
            }
        } );
    }

    /**
     * Accepts only valid entity selections, because validOnly is set to true.
     */
    private EnableGetter createIsEntitySelGetter() {
        return new EnableGetter() {
            public boolean isEnable( UFTreeData v ) {
                return UFSMgrHelper.tryAsEntitySel( v, true ) != null;
            }
        };

    }

    /**
     * Accepts valid entity or function references, which the default-fields and user-relation
     * actions both work on.
     */
    private EnableGetter createIsEntityOrFunSelGetter() {
        return new EnableGetter() {
            public boolean isEnable( UFTreeData v ) {
                return UFSMgrHelper.tryAsEntityOrFunRef( v, true ) != null;
            }
        };
    }

    private EnableGetter createIsElemWithFormatGetter() {
        return new EnableGetter() {
            public boolean isEnable( UFTreeData v ) {
                return UFSMgrHelper.isElemWithFormat( v );
            }
        };
    }

    private EnableGetter createChangeUFNameGetter() {
        return new EnableGetter() {
            public boolean isEnable( UFTreeData v ) {
                return UFSMgrHelper.isUFElem( v )
                        && UFSMgrHelper.hasUFName( v );
            }
        };

    }

    /**
     * Any UF element may be renamed, whether or not it already has a name.
     */
    private EnableGetter createEditUFNameGetter() {
        return new EnableGetter() {
            public boolean isEnable( UFTreeData v ) {
                return UFSMgrHelper.isUFElem( v );
            }
        };
    }

    /**
     * Parameters are always editable; other entities are editable only when they are user-defined
     * tables, and never in user mode.
     */
    private boolean isEditable( final SelEntity se ) {
        if ( UFSMgrHelper.tryAsParam( se.getKind() ) != null )
            return true;
        else
            if ( this.userMode )
                return false;
            else
                return se.getIsUserDefTable();
    }

    /**
     * In user mode only parameters can be removed; otherwise both parameters and user-defined
     * tables can. Example: a user-defined table is removable outside user mode but not inside it.
     */
    private boolean isRemovable( final SelEntity se ) {
        final boolean isParam = ( UFSMgrHelper.tryAsParam( se.getKind() ) != null );
        if ( this.userMode )
            return isParam;
        else
            return ( isParam || se.getIsUserDefTable() );
    }

    /**
     * Decides removability per node kind. Entities go through isRemovable; user links,
     * user-defined relations, UF expressions and value parameters are removable; the other known
     * kinds are not; unknown kinds throw. The Remove action and the Delete key share this getter.
     */
    private EnableGetter createIsRemovableGetter() {
        return new EnableGetter() {
            public boolean isEnable( UFTreeData v ) {
                if ( v.isEntity() )
                    return UFSMgr.this.isRemovable( v.asEntity() );
                else
                    if ( v.isAttr() )
                        return false;
                    else
                        if ( v.isLink() )
                            return false;
                        else
                            if ( v.isUserLink() )
                                return true;
                            else
                                if ( v.isUserDefRel() )
                                    return true;
                                else
                                    if ( v.isUfExpr() )
                                        return true;
                                    else
                                        if ( v.isFun() )
                                            return false;
                                        else
                                            if ( v.isFunField() )
                                                return false;
                                            else
                                                if ( v.isValueParam() )
                                                    return true;
                                                else
                                                    if ( v.isStackValue() )
                                                        return false;
                                                    else
                                                        if ( v.isOther() )
                                                            return false;
                                                        else
                                                            throw Err.errM( v );
            }
        };
    }

    /**
     * Uses the same kind table as removal, except that entities go through isEditable and
     * functions have properties even though they cannot be removed.
     */
    private EnableGetter createHasPropertiesGetter() {
        return new EnableGetter() {
            public boolean isEnable( UFTreeData v ) {
                if ( v.isEntity() )
                    return UFSMgr.this.isEditable( v.asEntity() );
                else
                    if ( v.isAttr() )
                        return false;
                    else
                        if ( v.isLink() )
                            return false;
                        else
                            if ( v.isUserLink() )
                                return true;
                            else
                                if ( v.isUserDefRel() )
                                    return true;
                                else
                                    if ( v.isUfExpr() )
                                        return true;
                                    else
                                        if ( v.isFun() )
                                            return true;
                                        else
                                            if ( v.isFunField() )
                                                return false;
                                            else
                                                if ( v.isValueParam() )
                                                    return true;
                                                else
                                                    if ( v.isStackValue() )
                                                        return false;
                                                    else
                                                        if ( v.isOther() )
                                                            return false;
                                                        else
                                                            throw Err.errM( v );
            }
        };
    }

    /**
     * A negative image index means no image; otherwise the framework image with that index is
     * used. No shortcut is assigned.
     */
    private Action createAction(
            final Proc proc,
            final Model labelM,
            final int i,
            final Model enable ) {

        ImageOption img = i >= 0 ? ImageOption.createImage( FrameworkCreator.createImage( i ) )
                : ImageOption.createNone();
        return new Action( proc, img, Shortcut.createNone(), labelM,
                enable, null );
    }

    /**
     * Enabled for one selected element accepted by the primary-key getter. The handler sets keys
     * on an entity, or opens the key dialog for a function.
     */
    private Action createSetPrimaryKeysAction() {

        EnableGetter getter = createIsPKEditableEntityOrFunSelGetter();

        Proc proc = new Proc() {
            public void run() {
                doSetPrimaryKeysProc();
            }
        };

        return createAction(
                proc,
                this.dictionary.getSetPrimaryKeys(),
                -1,
                createBasicEnableM( getter ) );

    }

    /**
     * A read-only schema disables the action. A valid entity needs an SQL mapping whose entry for
     * that entity allows key editing (see canEditPKs); failing that, a selected function qualifies
     * when its SQL definition returns a table.
     */
    private EnableGetter createIsPKEditableEntityOrFunSelGetter() {
        return new EnableGetter() {
            public boolean isEnable( UFTreeData v ) {
                if ( UFSMgr.this.getOHelper().isSchemaReadOnly() )
                    return false;

                EntityRef ent = UFSMgrHelper.tryAsEntitySel( v, true );
                if ( ent == null ) {
                    UFTFunNd fun = UFSMgrHelper.tryAsFunction( v );
                    if ( fun == null )
                        return false;
                    else

                        return isProcWithEntityReturnType( fun.getName().getFn(),
                                ( UFSMgr.this.getODDL().getSchema().getSchema() ) );

                } else {
                    final SQLMapping mapping = UFSMgr.this.tryGetSqlMapping();
                    if ( mapping == null )
                        return false;
                    else
                        return canEditPKs( mapping, ent );
                }
            }
        };
    }

    /**
     * Looks the function up by name among the SQL mapping's functions. A missing function or an
     * XML mapping gives false, and any other mapping kind throws.
     */
    private boolean isProcWithEntityReturnType( String funcName,
            ODDLSchema oddlSchema ) {
        Mapping mapping = oddlSchema.getMapping();
        if ( mapping.isSql() ) {
            SQLFunction func = mapping.asSql().getFunctions().tryGet( funcName );
            if ( func != null )
                return isEntityReturnType( func.getDef().getReturnType() );
            else
                return false;
        } else
            if ( mapping.isXml() )
                return false;
            else
                throw Err.errM( mapping );
    }

    /**
     * Only table return types count; simple and unknown types give false, and any other type
     * throws.
     */
    private boolean isEntityReturnType( ReturnType type ) {
        if ( type.isSimple() )
            return false;
        if ( type.isTable() )
            return true;
        else
            if ( type.isUnknown() )
                return false;
            else
                throw Err.errM( type );
    }

    /**
     * Entities missing from the SQL mapping cannot have keys set. Otherwise keys are editable when
     * the entity has user-defined columns or has no primary-key columns yet. Example: an entity
     * mapped with two key columns and no user-defined columns gives false.
     */
    private boolean canEditPKs( SQLMapping mapping, EntityRef ent ) {
        EntitySQLMapping entMap = mapping.getEntities().tryGet(
                ent.getEntityName() );
        if ( entMap == null )
            return false;

        return entMap.getUserDefCols() || entMap.getPkCols().size() == 0;
    }

    /**
     * Enabled by the logic option alone, not by the selection; the handler then picks the entity,
     * if there is one.
     */
    private Action createAddOddlParamAction() {
        final Model enabled = createIsInReportGetter();
        final Proc proc = new Proc() {
            public void run() {
                doAddOddlParam();
            }
        };

        return createAction(
                proc,
                this.dictionary.getAddOddlParam(),
                101,
                enabled );
    }

    /**
     * Needs one selected valid entity or function reference in a writable schema.
     */
    private Action createEditUFFieldsAction() {
        EnableGetter getter = createIsEntityOrFunSelGetter();

        Proc proc = new Proc() {
            public void run() {
                doEditUFFields();
            }
        };

        return createAction( proc, this.dictionary.getEditDefaultsFields(),
                -1,
                createChangesEnableM( getter ) );
    }

    /**
     * Needs one selected element that carries a format, in a writable schema.
     */
    private Action createEditUFFormatAction() {
        EnableGetter getter = createIsElemWithFormatGetter();

        Proc proc = new Proc() {
            public void run() {
                doEditUFFormat();
            }
        };

        return createAction( proc, this.dictionary.getEditFormat(), -1,
                createChangesEnableM( getter ) );
    }

    private Action createAddUserDefRelAction() {
        EnableGetter getter = createIsEntityOrFunSelGetter();

        Proc proc = new Proc() {
            public void run() {
                doAddUserDefRel();
            }
        };

        return createAction( proc, this.dictionary.getAddUserdefRel(), -1,
                createChangesEnableM( getter ) );
    }

    /**
     * UF expressions can be added only to a valid entity selection, not to a function.
     */
    private Action createAddUFExprAction() {
        EnableGetter getter = createIsEntitySelGetter();

        Proc proc = new Proc() {
            public void run() {
                doAddUFExpr();
            }
        };

        return createAction( proc, this.dictionary.getAddUfexpr(), -1,
                createChangesEnableM( getter ) );
    }

    /**
     * Uses createEditEnableM, so renaming also needs UF names to be editable in the options.
     */
    private Action createEditUFNameAction() {
        EnableGetter getter = createEditUFNameGetter();
        Proc proc = new Proc() {
            public void run() {
                doChangeUFName();
            }
        };

        return createAction( proc, this.dictionary.getEditUfname(), -1,
                createEditEnableM( getter ) );
    }

    /**
     * Special paste differs from paste only in the flag passed to doPaste, which selects the
     * clipboard kind and is forwarded to the handler.
     */
    private Action createSpecialPasteAction() {
        Proc proc = new Proc() {
            public void run() {
                doPaste( true );
            }
        };
        return createAction( proc, this.dictionary.getSpecialInsertData(),
                72,
                this.getPasteEnabledModel() );
    }

    private Action createPasteAction() {
        return createAction( new Proc() {
            public void run() {
                doPaste( false );
            }
        },
                this.dictionary.getInsertDataActionName(),
                71,
                this.getPasteEnabledModel() );
    }

    /**
     * Shows the working-mode dialog with the current options. A null result, or options equal to
     * the current ones, is ignored, so optionsMM only receives real changes.
     */
    private Action createShowTreeOptionsAction() {
        Proc handler = new Proc() {
            public void run() {
                UFSCompOptions compOptions = ( UFSCompOptions ) UFSMgr.this.optionsM.get();
                final UFSCompOptions optionsOrNull = UFSWorkingModeDialog.tryShow(
                        UFSMgr.this.parentComp,
                        UFSMgr.this.cFactory,
                        compOptions,
                        UFSMgr.this.dictionary );
                if ( optionsOrNull != null
                        && !compOptions.eq( optionsOrNull ) )
                    UFSMgr.this.optionsMM.run( optionsOrNull );
            }
        };
        return new Action(
                handler,
                this.dictionary.getUfscompWorkingModeTooltip(),
                UFSMgr.getImageOp( 92 ) );

    }

    /**
     * Enabled when every selected element is nameable and still lacks a UF name (see areNameable),
     * so several elements can be named in one step.
     */
    private Action createAutoAddUFNamesAction() {
        Proc handler = new Proc() {
            public void run() {
                doAutoAddUFNames();
            }
        };
        return createAction( handler,
                this.dictionary.getUfscompAutoAddUfnames(),
                -1,
                getAutoAddEnabledModel() );
    }

    private Model getAutoAddEnabledModel() {
        return new FilterModel( this.ufsSelM, new Filter() {
            public Object filter( Object o ) {
                final UFTreeDatas datas = ( UFTreeDatas ) o;
                if ( areNameable( datas ) )
                    return Boolean.TRUE;
                else
                    return Boolean.FALSE;
            }
        } );
    }

    /**
     * An empty selection is not nameable. Otherwise every element must be nameable, and the first
     * one that is not ends the loop with false. Example: two attributes of which one already has a
     * UF name give false.
     */
    private boolean areNameable( UFTreeDatas datas ) {
        boolean result = true;
        int size = datas.size();
        if ( size == 0 )
            return false;
        for ( int i = 0; i < size; i++ ) {
            final UFTreeData r = datas.get( i );
            if ( !this.getIsNameable( r ) )
                return false;
        }
        return result;
    }

    /**
     * Entities, attributes, links and functions are nameable only while they have no UF name; the
     * other listed kinds never are, and unknown kinds throw.
     */
    private boolean getIsNameable( final UFTreeData r ) throws Error {
        boolean result;
        if ( r.isEntity() || r.isAttr() || r.isLink() || r.isFun() )
            result = !UFSMgrHelper.hasUFName( r );
        else
            if ( r.isUserLink() || r.isUserDefRel() || r.isUfExpr()
                    || r.isFunField() || r.isValueParam()
                    || r.isStackValue() || r.isOther() )
                result = false;
            else
                throw Err.errM( r );
        return result;
    }

    /**
     * Collects the nameable kinds from the current selection and lets the handler add names for
     * them.
     */
    private void doAutoAddUFNames() {
        UFTreeDatas datas = ( UFTreeDatas ) this.ufsSelM.get();
        UFNameableElems elems = getNameableElems( datas );
        this.mm.autoAddUFNames( elems );
    }

    /**
     * Keeps the selection order; kinds that carry no UF name of their own are skipped.
     */
    private UFNameableElems getNameableElems( UFTreeDatas datas ) {
        UFNameableElems result = UFNameableElems.EMPTY;
        for ( int i = 0; i < datas.size(); i++ ) {
            final UFTreeData r = datas.get( i );
            result = this.getNameableElem( result, r );
        }
        return result;
    }

    /**
     * Entities, attributes, links and functions are wrapped in the matching UFNameableElem; the
     * other listed kinds add nothing, and unknown kinds throw.
     */
    private UFNameableElems getNameableElem( UFNameableElems result,
            final UFTreeData r ) throws Error {
        if ( r.isEntity() )
            result = result.add( UFNameableElem.createEntity( r.asEntity() ) );
        else
            if ( r.isAttr() )
                result = result.add( UFNameableElem.createAttr( r.asAttr() ) );
            else
                if ( r.isLink() )
                    result = result.add( UFNameableElem.createLink( r.asLink() ) );
                else
                    if ( r.isUserLink() || r.isUserDefRel()
                            || r.isUfExpr() || r.isFunField()
                            || r.isValueParam() || r.isStackValue()
                            || r.isOther() )
                        ;
                    else
                        if ( r.isFun() )
                            result = result.add( UFNameableElem.createFun( r.asFun() ) );
                        else
                            throw Err.errM( r );
        return result;
    }

    /**
     * Enabled for one removable element in a writable schema; the Delete key applies the same
     * getter.
     */
    private Action createRemoveAction() {
        EnableGetter getter = this.createIsRemovableGetter();

        Proc proc = new Proc() {
            public void run() {
                doRemove();
            }
        };

        return createAction( proc, this.dictionary.getDel(), -1,
                createChangesEnableM( getter ) );
    }

    /**
     * Enabled for one element that has properties, in a writable schema.
     */
    private Action createPropertiesAction() {
        EnableGetter getter = createHasPropertiesGetter();

        Proc proc = new Proc() {
            public void run() {
                doEditProperties();
            }
        };

        return createAction( proc, this.dictionary.getUfsProperties(), -1,
                createChangesEnableM( getter ) );
    }

    /**
     * Unlike createAction, builds the image directly from the index with Image.create.
     */
    private static ImageOption getImageOp( int img ) {
        return ImageOption.createImage( Image.create( img ) );
    }

    /**
     * Nothing happens when no clipboard can be built; after a paste, focus leaves the tree.
     */
    private void doPaste( boolean special ) {
        RSClipboard clip = this.tryGetClipboard( special );
        if ( clip != null ) {
            this.mm.paste( clip, special );
            this.focusTransfer.run();
        }
    }

    /**
     * Invalid elements may be renamed too (validOnly false); without a single selected schema
     * element nothing happens.
     */
    private void doChangeUFName() {
        UFSchemaElem elem = tryGetUFSchemaElem( false );
        if ( elem == null )
            return;
        this.mm.editUFName( elem );
    }

    /**
     * Only a valid entity gets a new UF expression; any other selection does nothing.
     */
    private void doAddUFExpr() {
        EntityRef ent = tryGetEntitySel( true );
        if ( ent != null )
            this.mm.addUFExpr( ent );
    }

    /**
     * A valid entity has its keys set by entity name. Failing that, a selected function opens the
     * primary-key dialog with its name and definition; otherwise nothing happens.
     */
    private void doSetPrimaryKeysProc() {
        final EntityRef elem = tryGetEntitySel( true );
        if ( elem == null ) {
            UFTFunNd fun = tryGetFunSel();
            if ( fun == null )
                return;
            else

                this.mm.showPrimaryKeyDialog( fun.getName(), fun.getFunction() );
        } else
            this.mm.setPrimaryKeys( elem.getEntityName() );
    }

    /**
     * The handler receives null when the selection is not one valid entity or that entity has no
     * primary key, so it must accept a null reference.
     */
    private void doAddOddlParam() {
        EntityRef ent = tryGetEntitySel( true );
        ent = tryGetEntRefWithPK( ent );
        this.mm.addOddlParam( ent );
    }

    /**
     * Passes the selected valid entity or function reference, if there is one.
     */
    private void doEditUFFields() {
        EntityRef ent = tryGetEntityOrFunSel( true );
        if ( ent != null )
            this.mm.promptForEntityUFFields( ent );
    }

    /**
     * Passes any selected schema element, valid or not.
     */
    private void doEditUFFormat() {
        UFSchemaElem selElem = tryGetUFSchemaElem( false );
        if ( selElem != null ) {
            this.mm.promptForUFFormat( selElem );
        }
    }

    private void doAddUserDefRel() {
        final EntityRef ent = tryGetEntityOrFunSel( true );
        if ( ent != null )
            this.mm.addUserDefRel( ent );
    }

    /**
     * Dispatches on the kind of the single selected element. Entity parameters open the parameter
     * editor, user-defined table entities the query editor, user relations and links the relation
     * editor, UF expressions the expression editor, and functions their properties; value
     * parameters open the parameter editor. Attributes, links, function fields, stack values and
     * other nodes do nothing, and unknown kinds throw.
     */
    private void doEditProperties() {
        final UFTreeData selElem = this.tryGetSelElem();
        if ( selElem != null )
            if ( selElem.isEntity() ) {
                // The parameter check comes first, so an entity that is a parameter never reaches
                // the user-query branch.
                ODDLParamKey key = UFSMgrHelper.tryAsEntityParamKey( selElem.asEntity() );
                if ( key != null ) {
                    this.mm.editOddlParam( key );
                    return;
                }
                final EntityRef ref = UFSMgrHelper.tryAsEntitySel( selElem,
                        true );
                if ( ref != null && selElem.asEntity().getIsUserDefTable() )
                    this.mm.editUserQuery( ref );
            } else {
                if ( selElem.isAttr() )
                    ;
                else
                    if ( selElem.isLink() )
                        ;
                    else
                        if ( selElem.isUserDefRel() || selElem.isUserLink() ) {
                            final String rel = UFSMgrHelper.tryAsUserDefRel( selElem );
                            if ( rel != null )
                                this.mm.editUserDefRel( rel );
                        } else {
                            if ( selElem.isUfExpr() ) {
                                final UFExprData expr = UFSMgrHelper.tryAsUFExpr( selElem );
                                if ( expr != null ) {
                                    // Only valid attribute references are edited here, whereas
                                    // doRemove also accepts invalid ones.
                                    EntityAttrRef ref = UFSMgrHelper.tryAsEntityAttrRef( expr.getAttrRef(), true );
                                    if ( ref != null )
                                        this.mm.editUFExpr( ref );
                                }
                            } else
                                if ( selElem.isFun() ) {
                                    final UFTFunNd fun = selElem.asFun();
                                    this.mm.showFuntionProperties( fun.getName(),
                                            fun.getFunction() );
                                } else
                                    if ( selElem.isFunField() )
                                        ;
                                    else
                                        if ( selElem.isValueParam() ) {
                                            // A value parameter whose kind yields no parameter
                                            // name gives null, and nothing opens.
                                            String param = UFSMgrHelper.tryAsParam( selElem.asValueParam().getKind() );
                                            if ( param != null )
                                                this.mm.editOddlParam( ODDLParamKey.createValue( param ) );
                                        } else
                                            if ( selElem.isStackValue() )
                                                ;
                                            else
                                                if ( selElem.isOther() )
                                                    ;
                                                else
                                                    throw Err.errM( selElem );
                        }
            }
    }

    /**
     * Asks only when the confirm-remove option is set, naming the first selected node when it is
     * found; otherwise removal proceeds without a dialog.
     */
    private boolean confirmRemove() {
        final TreeViewNode node = tryGetSelectedNode();
        if ( new OptionsHelper( this.getOptions() ).getConfirmRemove() ) {
            // pytac czy usuwac
            final boolean confirm = doConfirmRemove( node != null ? node.getTextToDisplay()
                    : null );
            if ( !confirm )
                return false;
        }
        return true;
    }

    /**
     * Follows the same kind dispatch as doEditProperties but removes, accepting invalid entities
     * and expression references. It calls confirmRemove just before each handler call, so a
     * declined dialog leaves everything unchanged. Entity parameters take precedence over
     * user-defined tables, kinds that cannot be removed are ignored, and unknown kinds throw.
     */
    private void doRemove() {
        final UFTreeData selElem = this.tryGetSelElem();
        if ( selElem != null )
            if ( selElem.isEntity() ) {
                final EntityRef ref = UFSMgrHelper.tryAsEntitySel( selElem,
                        false );
                final SelEntity asEntity = selElem.asEntity();
                ODDLParamKey key = UFSMgrHelper.tryAsEntityParamKey( asEntity );
                if ( key != null ) {
                    if ( !confirmRemove() )
                        return;
                    this.mm.removeOddlParam( key );
                    return;
                }

                if ( ref != null && asEntity.getIsUserDefTable() ) {
                    if ( !confirmRemove() )
                        return;
                    this.mm.removeUserQuery( ref );
                }
            } else {
                if ( selElem.isAttr() )
                    ;
                else
                    if ( selElem.isLink() )
                        ;
                    else
                        if ( selElem.isUserDefRel() || selElem.isUserLink() ) {
                            final String rel = UFSMgrHelper.tryAsUserDefRel( selElem );
                            if ( rel != null ) {
                                if ( !confirmRemove() )
                                    return;
                                this.mm.removeUserDefRel( rel );
                            }
                        } else {
                            if ( selElem.isUfExpr() ) {
                                final UFExprData expr = UFSMgrHelper.tryAsUFExpr( selElem );
                                if ( expr != null ) {
                                    EntityAttrRef ref = UFSMgrHelper.tryAsEntityAttrRef( expr.getAttrRef(), false );
                                    if ( ref != null ) {
                                        if ( !confirmRemove() )
                                            return;
                                        this.mm.removeUFExpr( ref );
                                    }
                                }
                            } else
                                if ( selElem.isFun() || selElem.isFunField() )
                                    ;
                                else
                                    if ( selElem.isValueParam() ) {
                                        String param = UFSMgrHelper.tryAsParam( selElem.asValueParam().getKind() );
                                        if ( param != null ) {
                                            if ( !confirmRemove() )
                                                return;
                                            this.mm.removeOddlParam( ODDLParamKey.createValue( param ) );
                                        }
                                    } else
                                        if ( selElem.isStackValue() )
                                            ;
                                        else
                                            if ( selElem.isOther() )
                                                ;
                                            else
                                                throw Err.errM( selElem );
                        }
            }
    }

    /**
     * Null when not exactly one element is selected or it maps to no schema element; validOnly is
     * passed through.
     */
    private UFSchemaElem tryGetUFSchemaElem( boolean validOnly ) {
        final UFTreeData v = this.tryGetSelElem();
        return v == null ? null : UFSMgrHelper.tryAsSchemaElem( v,
                validOnly );
    }

    /**
     * The selection counts only when it holds exactly one element.
     */
    private UFTreeData tryGetSelElem() {
        UFTreeDatas datas = ( UFTreeDatas ) this.ufsSelM.get();
        return UFSMgr.tryAsSingleElem( datas );
    }

    private EntityRef tryGetEntitySel( boolean validOnly ) {
        UFTreeData selElem = this.tryGetSelElem();
        if ( selElem == null )
            return null;
        return UFSMgrHelper.tryAsEntitySel( selElem, validOnly );
    }

    private UFTFunNd tryGetFunSel() {
        UFTreeData selElem = this.tryGetSelElem();
        if ( selElem == null )
            return null;
        return UFSMgrHelper.tryAsFunction( selElem );
    }

    private EntityRef tryGetEntityOrFunSel( boolean validOnly ) {
        UFTreeData selElem = this.tryGetSelElem();
        if ( selElem == null )
            return null;
        return UFSMgrHelper.tryAsEntityOrFunRef( selElem, validOnly );
    }

    /**
     * Decides enablement for one selected element; the enable-model factories call it only after
     * confirming that exactly one element is selected.
     */
    private interface EnableGetter {
        boolean isEnable( UFTreeData v );
    }

    /**
     * Returns null for any size other than one. Example: no selection and three selected nodes
     * both give null.
     */
    private static UFTreeData tryAsSingleElem( UFTreeDatas s ) {
        if ( s.size() != 1 )
            return null;
        return s.get( 0 );
    }

    /**
     * An invalid element disables paste at once; otherwise the selection must convert to a
     * UFSchemaSelElem under the current schemas and expression-format option.
     */
    private boolean isPasteSelection( UFTreeDatas sel ) {
        ERSchema erSchema = this.getERSchema();
        if ( !UFSMgrHelper.hasValidOnly( sel ) )
            return false;
        UFSchemaSelElem selElem = UFSFunc.tryAsUFSchemaSel(
                erSchema,
                this.getUFSchema(),
                this.func, new OptionsHelper( this.getOptions() ).getUseDefaultExprFormat(),
                sel,
                erSchema.getRels() );
        return selElem != null;
    }

    /**
     * Passes the reference through only when the ODDL schema records a primary key for its entity;
     * a null reference gives null.
     */
    private EntityRef tryGetEntRefWithPK( EntityRef refOrNull ) {
        if ( refOrNull == null )
            return null;
        final ODDLSchema oddl = this.getODDL().getSchema().getSchema();
        return PrimaryKeyHelper.hasPK( refOrNull.getEntityName(), oddl ) ? refOrNull
                : null;
    }

    /**
     * Uses the first pointer of the selection and finds its node in the current tree view; returns
     * null when nothing is selected.
     */
    private TreeViewNode tryGetSelectedNode() {
        final MultiSelection selection = ( MultiSelection ) this.selectionM.get();
        final TreeNodesPtr nodes = selection.getNodes();
        if ( nodes.size() > 0 ) {
            final TreeNodePtr ptr = nodes.get( 0 );
            final MultiSelTreeView treeView = ( MultiSelTreeView ) this.treeM.get();
            return TreeViewHelper.tryFindTreeNode(
                    treeView.getNodes(),
                    ptr );
        }
        return null;
    }

    /**
     * Asks a Yes/No question naming the item, or a generic question when the name is unknown. No
     * or closing the dialog returns false, and Yes returns true. OK, Cancel and Apply are not
     * expected from Yes/No buttons and throw, as does any other result.
     */
    private boolean doConfirmRemove( final String itemNameOrNull ) {
        final MsgBoxResult res = MsgBox.show(
                this.parentComp,
                this.cFactory,
                MsgBoxIcon.createQUESTION(),
                this.dictionary.getMessageWarning(),
                itemNameOrNull != null ? this.dictionary.getAskDeleteUfnItem(
                        new ConstModel( itemNameOrNull ) )
                        : this.dictionary.getAskDeleteUfnUnknownItem(),
                ButtonsConsts.YES_NO, this.dictionary );
        if ( res.isNO() || res.isDialogCancel() )
            return false;
        if ( res.isYES() )
            return true;
        if ( res.isOK() || res.isCANCEL() || res.isAPPLY() )
            throw Err.err( "internal error" );
        else
            throw Err.errM( res );
    }
}
