/*
 * Shows a resizable OK/Cancel dialog that lists data remappers as a two-level tree: each root node
 * is one DataRemapper, and its children are those of its actions that pass the privilege checks.
 * Each child node carries a SelectedRemapper (remapper key plus action) as its data. The selection
 * lives in treeSM as an immutable MultiSelTreeView, which MyTreeMM replaces on every selection
 * event. On OK, or through getSelectedMappersModel, the selected pointers are resolved back to
 * nodes and their data is collected into a SelectedRemapperArray.
 */
package lorvotec.ui.appLogic.fd;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.GroupOption;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.reportschema.AddParamAction;
import lorvotec.reportschema.DataRemapper;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.LinkToAction;
import lorvotec.reportschema.LinkToValueAction;
import lorvotec.reportschema.RefKind;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.RemapperActionArray;
import lorvotec.reportschema.RemapperKey;
import lorvotec.reportschema.SelectedRemapper;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.helpers.TreeViewHelper;
import lorvotec.ui.appLogic.helpers.TypeHelper;
import lorvotec.ui.appLogic.layouts.GridLayout;
import lorvotec.ui.appLogic.layouts.GridLocation;
import lorvotec.ui.appLogic.resources.Config;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.TreeMM;
import lorvotec.ui.compLib.types.EditableOption;
import lorvotec.ui.compLib.types.MultiSelTreeView;
import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeKey;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.Monitor;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

import schema.runtime.datatypes.ImmObject;

public class RemapperDialog
	{
	private final DialogContent dialogHandle;
	private final CompsFactory cFactory;
	private final SimpleModel treeSM;
	private final Dictionary dictionary;
	private final PrivilegeGroup privilegeGroupOrNull;
	private final UFNIntf ufnIntf;
	private final ERSchema er;
	private final UFNames ufn;
	private final UFSchema ufs;
	/**
	 * ufn, privilegeGroupOrNull and ufnIntf must be assigned before createTreeNodes runs, because
	 * building the action nodes labels them and filters them through these fields. The initial
	 * selection from createNodesPtr preselects the first child of each root.
	 */
	public RemapperDialog( final CompsFactory cFactory, final DataRemapperArray rarray, 
							final ERSchema er, final UFSchema ufs, final Dictionary dictionary )
		{
		this.cFactory = cFactory;
		this.er = er;
		this.ufs = ufs;
		this.ufn = UFNHelpers.getEnhancedUFNames(ufs);
		this.dictionary = dictionary;
		this.privilegeGroupOrNull = tryGetPrivileges( ufs.tryGetPrivileges() );
		this.ufnIntf = UFNFactory.create();
		final TreeViewNodes nodes = createTreeNodes(rarray);
		final TreeNodesPtr ptrs = createNodesPtr(nodes);
		final MultiSelTreeView tree = MultiSelTreeView.create( ptrs, nodes, false );
		this.treeSM = new SimpleModel(tree);
		this.dialogHandle = createDialogContent();
		}
	/**
	 * Returns the privilege group named as current, or null when there are no privileges, no
	 * current group, or no group with that name. A null result is passed on as-is to every ufnIntf
	 * check.
	 */
	static public PrivilegeGroup tryGetPrivileges( final SchemaPrivileges privilegesOrNull )
		{
		if( privilegesOrNull == null )
			return null;
		final GroupOption go = privilegesOrNull.getCurrGroup();
		if( go.isNone() )
			return null;
		if( go.isGroup() )
			{
			final String cur = go.asGroup().getGroupName();
			return privilegesOrNull.getPrivilegeGroups().tryGet(cur);
			}
		throw Err.err();
		}
	static private CompHandle createTextLabel( final CompsFactory cFactory, final Model textM )
		{
		return cFactory.createTextLabel(textM);
		}
	static private void addToPanel( final Panel panel, final CompHandle handle )
		{
		final ImmOption emptyImm = ImmOption.createNone();
		panel.add( handle, emptyImm );
		}
	static public SelectedRemapperArray tryShow( 
							final ParentComp pc, final CompsFactory cFactory, final DataRemapperArray rarray, 
							final ERSchema er, final UFSchema ufs, final Dictionary dictionary )
		{
		final RemapperDialog dialog = new RemapperDialog( cFactory, rarray, er, ufs, dictionary );
		return dialog.tryShow(pc);
		}
	public CompHandle getContentHandle() { return dialogHandle.handle; }
	/**
	 * A derived model that recomputes the selected remapper array from the tree each time treeSM's
	 * value is read through it, so callers can embed the content and track the selection without
	 * using tryShow.
	 */
	public Model getSelectedMappersModel()
		{
		final Filter filter = new Filter()
			{
			@Override
			public Object filter( final Object o )
				{
				final MultiSelTreeView tree = (MultiSelTreeView)o;
				return getSelectedActions( tree.getNodes(), tree.getNodesPtr() );
				}
			};
		return new FilterModel( treeSM.getModel(), filter );
		}
	private DialogContent createDialogContent()
		{
		final CompHandle treeH = cFactory.createCustomTree( 
			Config.REMAPPER_TREE_SIZE, treeSM.getModel(), new MyTreeMM(), null );
		final Panel mainPanel = FrameworkCreator.createPanel( new GridLayout() );
		mainPanel.add( treeH, GridLayout.createLocation( GridLocation.createCenter() ) );
		return new DialogContent( dictionary.getSelectRemapper(), mainPanel.getHandle() );
		}
	private SelectedRemapperArray tryShow( final ParentComp pc )
		{
		final DialogResult result = OkCancelDialog.showResizable(
			pc, cFactory, dictionary.getRemapperName(), dialogHandle, dictionary );
		if( result.isOK() )
			{
			final MultiSelTreeView tree = (MultiSelTreeView)treeSM.get();
			return getSelectedActions( tree.getNodes(), tree.getNodesPtr() );
			}
		if( result.isCANCEL() )
			return null;
		throw Err.errM(result);
		}
	/**
	 * Resolves every selected pointer to its node and collects the node data. Root nodes carry
	 * null data and missing nodes give null, so both are skipped; for example, the pointers ["0"]
	 * and ["1","2"] yield only the SelectedRemapper of action 2 under remapper 1.
	 */
	private SelectedRemapperArray getSelectedActions( final TreeViewNodes nodes, final TreeNodesPtr ptrs )
		{
		SelectedRemapperArray selarray = SelectedRemapperArray.EMPTY;
		for( int L = ptrs.size(), i = 0; i < L; i++ )
			{
			final TreeNodePtr ptr = ptrs.get(i);
			final TreeViewNode node = TreeViewHelper.tryFindTreeNode( nodes, ptr );
			final ImmObject data = node == null ? null : node.tryGetData();
			if( data != null )
				selarray = selarray.add( (SelectedRemapper)data );
			}
		return selarray;
		}
	/**
	 * Builds one pointer per root: [rootId, firstChildId] when the root has children, else just
	 * [rootId]. Child ids are action indexes, so if action 0 of remapper "2" was filtered out, its
	 * pointer is ["2","1"].
	 */
	private TreeNodesPtr createNodesPtr( final TreeViewNodes nodes )
		{
		TreeNodesPtr ptrs = TreeNodesPtr.EMPTY;
		for( int L = nodes.size(), i = 0; i < L; i++ )
			{
			final TreeViewNode node = nodes.get(i);
			TreeNodePtr ptr = TreeNodePtr.EMPTY;
			ptr = ptr.add( node.getId() );
			final TreeChildren children = node.getChildren();
			// Roots with no children or lazy children keep a root-only pointer, which contributes
			// nothing when the selection is read.
			if( !children.isNone() && !children.isLazy() )
				{
				if( !children.isChildren() )
					throw Err.errM(children);
				if( children.asChildren().size() > 0 )
					ptr = ptr.add( children.asChildren().get(0).getId() );
				}
			ptrs = ptrs.add( ptr );
			}
		return ptrs;
		}
	/**
	 * Root ids are the remapper's index as a string ("0", "1", ...), so a pointer's first element
	 * identifies the remapper.
	 */
	private TreeViewNodes createTreeNodes( final DataRemapperArray rarray )
		{
		TreeViewNodes nodes = TreeViewNodes.EMPTY;
		for( int L = rarray.size(), i = 0; i < L; i++ )
			{
			final DataRemapper data = rarray.get(i);
			final String id = String.valueOf(i);
			final TreeViewNode node = createRemapperNode( id, data );
			nodes = nodes.add(node);
			}
		return nodes;
		}
	private TreeViewNode createRemapperNode( final String id, final DataRemapper data )
		{
		TreeViewNodes nodes = TreeViewNodes.EMPTY;
		final RemapperActionArray arr = data.getActions();
		final RemapperAction[] actions = new RemapperAction[ arr.size() ];
		for( int i = 0; i < actions.length; i++ )
			actions[i] = arr.get(i);
		for( int L = actions.length, i = 0; i < L; i++ )
			{
			final RemapperAction action = actions[i];
			Err.errN(action);
			// The id is the action's position in the full action list, not among the kept nodes,
			// so sibling ids can have gaps where actions were dropped.
			final String actionId = String.valueOf(i);
			final TreeViewNode node = tryCreateActionNode(
				actionId, data.getKey(), action, data.getTypeName() );
			// A null node means the action failed a privilege check and is left out of the tree.
			if( node != null )
				nodes = nodes.add(node);
			}
		final RefKind refKind = data.getRefKind();
		String text = createRefKindText( refKind, data.getKey(), data.getTypeName() );
		// Base and variable references get the entity's user-facing name appended. Value and
		// parameter kinds keep the text from createRefKindText, and the empty statement accepts
		// them unchanged.
		if( refKind.isBaseRef() || refKind.isVarRef() )
			text = text + " " + UFNFactory.create().getEntityUFName( ufn, EntityRef.create( data.getTypeName() ) );
		else
			if( refKind.isValue() || refKind.isParam() );
			else
				throw Err.errM(refKind);
		// 87: icon id of remapper nodes
		return TreeViewNode.create(
			id, text, EditableOption.createNo(), 
			87, 87, null, null,
			TreeChildren.createChildren(nodes) );
		}
	/**
	 * For a value reference the text is the entity label, the type name, "; ", the value label and
	 * the data type name. For a parameter it is the dictionary's parameter text built from the
	 * parameter value.
	 */
	private String createRefKindText( final RefKind refKind, final RemapperKey key, final String typeName )
		{
		if( refKind.isBaseRef() )
			return (String)dictionary.getBaserefkindText().get();
		if( refKind.isVarRef() )
			return (String)dictionary.getVarrefkindText().get();
		if( refKind.isValue() )
			return 
				dictionary.getEntityText().get() + typeName + "; " +
				dictionary.getValueRefkindText().get() +
				TypeHelper.getDataTypeName( refKind.asValue(), dictionary );
		if( refKind.isParam() )
			return (String)dictionary.getParamkindText( new ConstModel( refKind.asParam() ) ).get();
		throw Err.err();
		}
	/**
	 * Builds a display label for each action kind and wraps the action with its remapper key as
	 * node data. It returns null only for LinkTo actions whose target entity or link path fails a
	 * privilege check; every other handled kind yields a node.
	 */
	private TreeViewNode tryCreateActionNode( final String id, final RemapperKey key, 
										   final RemapperAction action, final String typeName )
		{
		String text = "";
		if( action.isAddParam() )
			{
			final AddParamAction add = action.asAddParam();
			text = dictionary.getRemapperAddParam().get() + " " + UFNFactory.create().getEntityUFName( ufn, add.getRef() );
			}
		else
			if( action.isLinkTo() )
				{
				final LinkToAction link = action.asLinkTo();
				if( !checkEntity( link.getRef() ) )
					return null;
				if( !checkLinkPath( link.getLinkPath() ) )
					return null;
				final EnvRefKind ref = link.getEnvRef().getRef();
				// A parameter environment reference shows the parameter itself. A local reference
				// shows the environment identifier and, if positive, the group item index.
				if( ref.isParam() )
					text += dictionary.getRemapperLinkToParam().get() + " " + ref.asParam();
				else
					if( ref.isLocal() )
						text += getLocalLinkString( link.getIdent(), ref.asLocal() );
					else
						throw Err.err();
				// A non-empty link path is appended after the "as" label, e.g. "... as A <--> B*".
				if( link.getLinkPath().size() > 0 )
					text += " " + dictionary.getRemapperLinkToAs().get() + " "
						+ createLinkPathText( link.getLinkPath() );
				}
			else
				if( action.isAddVParam() )
					text = (String)dictionary.getRemapperAddValueParam().get();
				else
					if( action.isLinkToValue() )
						{
						// Unlike the parameter branch, which assigns, the local branch appends to
						// the still-empty text, so both produce the same kind of standalone label.
						final LinkToValueAction link = action.asLinkToValue();
						final EnvRefKind linkRef = link.getRef();
						if( linkRef.isParam() )
							text = dictionary.getRemapperLinkToValueParam().get() + " " + linkRef.asParam();
						else
							if( linkRef.isLocal() )
								text += getLocalLinkString( link.getIdent(), linkRef.asLocal() );
							else
								throw Err.err();
						}
					else
						if( action.isDomainAll() )
							text = dictionary.getRemapperDomainAll().get() + " " +
								UFNFactory.create().getEntityUFName( ufn, action.asDomainAll() );
						else
							if( action.isIterGroup() )
								text = dictionary.getRemapperIterGroup().get()
									+ " " + getString( action.asIterGroup().getIdent() );
							else
								if( action.isFunction() )
									text = dictionary.getRemapperFunction().get() + " "
										+ action.asFunction().getRef().getFn();
								else
									if( action.isAddOptParam() )
										Err.info("imposiible");
									else
										throw Err.err();
		// This SelectedRemapper is the node data that getSelectedActions later collects; it pairs
		// the remapper's key with this one action.
		final SelectedRemapper sel = SelectedRemapper.create( key, action ); 
		return TreeViewNode.create(
			id, text, EditableOption.createNo(), 
			87, 87, null, sel,
			TreeChildren.createNone() );
		}
	/**
	 * Checks each step of the path in turn. A user-defined relation must have every
	 * equality-condition attribute allowed, and the step's target entity must resolve and be
	 * allowed. The first failure rejects the whole path, and an empty path passes.
	 */
	private boolean checkLinkPath( final LinkPath linkPath )
		{
		for( int i = 0; i < linkPath.size(); i++ )
			{
			final RelLink relLink = linkPath.get(i);
			final UserDefRel link = relLink.tryGetUserDefRel();
			if( link != null && !checkLink(link) )
				return false;
			final EntityRef entRef = tryGetTarget(relLink);
			if( entRef == null || !checkEntity(entRef) )
				return false;
			}
		return true;
		}
	/**
	 * A user-defined link carries its own relationship; otherwise the relationship is looked up by
	 * name in the ER schema, and an unknown name gives null. A forward link targets entTo, a
	 * backward one entFrom.
	 */
	private EntityRef tryGetTarget( final RelLink link )
		{
		final UserDefRel udRel = link.tryGetUserDefRel();
		final Relationship relDef;
		if( udRel != null )
			relDef = udRel.getRel();
		else
			{
			relDef = er.getRels().tryGet( link.getRelRef().getRelName() );
			if( relDef == null )
				return null;
			}
		return link.getForward() ? relDef.getEntTo() : relDef.getEntFrom();
		}
	/**
	 * For each equality condition, column 1 is checked against the relationship's source entity
	 * and column 2 against its target.
	 */
	private boolean checkLink( final UserDefRel link )
		{
		final EntityRef entFrom = link.getRel().getEntFrom();
		final EntityRef entTo = link.getRel().getEntTo();
		EqConds conds = link.getEqConds();
		for( int i = 0; i < conds.size(); i++ )
			{
			final EqCond cond = conds.get(i);
			if( !checkAttr( cond.getCol1(), entFrom ) )
				return false;
			if( !checkAttr( cond.getCol2(), entTo ) )
				return false;
			}
		return true;
		}
	private boolean checkAttr( final String attr, final EntityRef entRef )
		{
		final AttrRef attrRef = AttrRef.create(attr);
		return ufnIntf.checkAttr( privilegeGroupOrNull, entRef, attrRef );
		}
	private boolean checkEntity( final EntityRef entRef )
		{
		return ufnIntf.checkEntity( privilegeGroupOrNull, entRef );
		}
	private String getLocalLinkString( final EnvIdent ident, final LocalEnvRef ref )
		{
		String text = dictionary.getRemapperLinkToEntity().get() +
			" " + getString(ident);
		// An item index of 0 is omitted; an index of 2 appends the group-item label followed by
		// "2".
		if( ref.getItemIx() > 0 )
			text += " " + dictionary.getRemapperLinkToGroupItem().get()
				+ " " + ref.getItemIx();
		return text;
		}
	private String getString( final EnvIdent ident )
		{
		if( ident.isIdent() )
			return ident.asIdent();
		if( ident.isUnknown() )
			return "(unknown)";
		throw Err.errM(ident);
		}
	/**
	 * Joins the link names with " <--> ", so links named A, B and C give "A <--> B <--> C", and an
	 * empty path gives "".
	 */
	private String createLinkPathText( final LinkPath path )
		{
		String text = "";
		if( path.size() > 0 )
			text = getLinkName( path.get(0) );
		for( int i = 1; i < path.size(); i++ )
			text += " <--> " + getLinkName( path.get(i) );
		return text;
		}
	/**
	 * Uses the user-facing link name when one exists, else the raw relationship name, and marks
	 * iterating links with a trailing "*", e.g. "Orders*".
	 */
	private String getLinkName( final RelLink link )
		{
		String name = UFNHelpers.tryGetLinkUFName( ufs, link );
		name = getFullLinkName( name, link );
		if( link.getIterate() )
			name = name + "*";
		return name;
		}
	private String getFullLinkName( final String nameOrNull, final RelLink link )
		{
		return nameOrNull != null ? nameOrNull : link.getRelRef().getRelName();
		}
	/**
	 * Tree event handler for the remapper tree. Only the three selection callbacks change state;
	 * keys, deselect, double-click and expand do nothing, dragging is refused and renaming is
	 * ignored.
	 */
	private class MyTreeMM implements TreeMM
		{
		/**
		 * Guards each read-modify-write of treeSM so that two selection events cannot interleave
		 * and lose an update.
		 */
		private final Monitor lock = new Monitor();
		@Override
		public void keyPressed( final TreeKey key )
			{
			}
		@Override
		public void deselect( final TreeNodePtr ptr )
			{
			}
		@Override
		public boolean startDrag( final boolean special )
			{
			return false;
			}
		@Override
		public void setName( final TreeNodePtr ptr, final String nameToSet )
			{
			// not editable
			}
		private void selectNode( final TreeNodePtr ptr )
			{
			// Branches on pointer depth: 0 clears the whole selection, 1 (a root) is ignored so
			// roots can't be selected, and 2 swaps in the clicked child.
			switch( ptr.size() )
				{
				case 0: 
					synchronized(lock)
						{
						MultiSelTreeView tree = (MultiSelTreeView)treeSM.get();
						treeSM.set( tree.setNodesPtr( TreeNodesPtr.EMPTY ) );
						}
					break;
				case 1: 
					break;
				case 2: 
					synchronized(lock)
						{
						MultiSelTreeView tree = (MultiSelTreeView)treeSM.get();
						TreeNodesPtr sel = tree.getNodesPtr();
						final String root = ptr.get(0);
						final int L = sel.size();
						// Replaces any selected pointer under the same root with the clicked one;
						// e.g. [["0","1"],["1","0"]] with a click on ["0","3"] becomes
						// [["1","0"],["0","3"]]. The pointer is only added in place of a match, so
						// after a clear (case 0) clicking a child selects nothing.
						for( int i = 0; i < L; i++ )
							if( root.equals( sel.get(i).get(0) ) )
								{
								sel = sel.remove(i);
								sel = sel.add(ptr);
								}
						tree = tree.setNodesPtr(sel);
						treeSM.set(tree);
						}
					break;
				default: 
					throw Err.err("Remapper tree is supposed to have 2 levels");
				}
			}
		/**
		 * Single, additional and range selection all go through selectNode, so each behaves the
		 * same.
		 */
		@Override
		public void selectAsSingle( final TreeNodePtr ptr )
			{
			selectNode(ptr);
			}
		@Override
		public void selectAsAdditional( final TreeNodePtr ptr )
			{
			selectNode(ptr);
			}
		@Override
		public void selectAsRange( final TreeNodePtr ptr )
			{
			selectNode(ptr);
			}
		@Override
		public void handleDoubleClick( final TreeNodePtr ptr )
			{
			}
		@Override
		public void expand( final TreeNodePtr ptr )
			{
			}
		}
	}
