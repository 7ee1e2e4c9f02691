/*
 * Builds and drives a multi-select tree for choosing the fields of an entity. Attribute and
 * expression nodes are leaves. To-one relation nodes expand lazily into the target entity's own
 * nodes. To-many relation nodes expand into one node per aggregate function, each holding the
 * attributes that function accepts. createTree builds the root level and resolves default fields
 * into selected pointers, expanding nodes as it walks; createTreeMM keeps the selection in a
 * SimpleModel limited to attribute nodes; figureSelectedData maps a selected pointer back to a
 * link path, optional aggregate and attribute.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.AggrLinkPath;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.ScalarLinkPath;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.AttrOrExpr;
import lorvotec.ufn.intf.types.DefaultField;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprWithName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.erschema.types.AttrRefOrValExpr;
import lorvotec.ui.appLogic.erschema.types.EntityAttrOrExpr;
import lorvotec.ui.appLogic.erschema.types.EntityAttrOrExprArray;
import lorvotec.ui.appLogic.erschema.types.EntityRel;
import lorvotec.ui.appLogic.erschema.types.EntityRelArray;
import lorvotec.ui.appLogic.erschema.types.ToEntityRel;
import lorvotec.ui.appLogic.helpers.TreeViewHelper;
import lorvotec.ui.appLogic.mgrs.types.ColSelSelectedAttr;
import lorvotec.ui.appLogic.mgrs.types.ColSelTreeNode;
import lorvotec.ui.appLogic.ufscomp.EntityUtils;
import lorvotec.ui.compLib.base.MultiTreeMM;
import lorvotec.ui.compLib.types.EditableOption;
import lorvotec.ui.compLib.types.MultiSelTreeView;
import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeKey;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.FullComparator;
import ocean.common.Monitor;
import ocean.common.Sorter;
import ocean.models.Model;
import ocean.models.SimpleModel;

import schema.runtime.datatypes.ImmObject;

public class SelectEntityFieldsTree {
	/**
	 * Cap for the fallback selection: createDefaulSelection stops once it has this many root
	 * attribute nodes.
	 */
	private static final int DEF_SELECTED_FIELDS = 5;
	//icons
	private static final int ICON_SINGLE_REL = 28; 
	/**
	 * Used instead of ICON_SINGLE_REL when the to-one link carries a user-defined relation, that
	 * is when tryGetUserDefRel is non-null.
	 */
	private static final int ICON_SINGLE_REL_ADDED = 29; 
	private static final int ICON_MULTI_REL = 30;
	private static final int ICON_AGGR = 30;
	private static final int ICON_ATTRIB = 25;
	/**
	 * Expression nodes get this icon; plain attribute nodes get ICON_ATTRIB.
	 */
	private static final int ICON_ATTRIB_ADDED = 26;
	private final UFNames ufn;
	private final EntityUtils entityUtils;
	private final Dictionary dictionary;
	private final UFNIntf ufnIntf;
	/**
	 * May be null; it is passed unchanged both to EntityUtils and to every checkAttr call.
	 */
	private final PrivilegeGroup privilegeGroupOrNull;
	// on counter overflow the prefix is extended so ids stay unique
	private static class UniqueIdGen {
		private long lastUnused = 0;
		private String prefix = "";
		/**
		 * Returns the prefix plus the counter, then advances: a fresh generator yields "0", "1",
		 * "2" and so on. After Long.MAX_VALUE is handed out, the counter restarts at 0 and the
		 * prefix gains "_", so the next id is "_0". Each level gets its own generator, so ids only
		 * differ among siblings; pointers are sequences of ids, one per level.
		 */
		public String getNewId() {
			String res = prefix + lastUnused;
			if(lastUnused == Long.MAX_VALUE) {
				lastUnused = 0;
				prefix = prefix + "_";
			} else {
				lastUnused += 1;
			}
			return res;
		}
	}
	public static final SelectEntityFieldsTree create(ERSchema er, UFNames ufn, ODDLIndex oddlIndex, Dictionary dictionary, SchemaPrivileges privilegesOrNull, boolean hierarchySupport, boolean cropToUFN) {
		return new SelectEntityFieldsTree(er, ufn, oddlIndex, dictionary, privilegesOrNull, hierarchySupport, cropToUFN);
	}
	/**
	 * The privilege group is derived once from privilegesOrNull. The same group filters the
	 * entities and relations seen through EntityUtils and the attributes checked in
	 * createAttrNodes.
	 */
	private SelectEntityFieldsTree(ERSchema er, UFNames ufn, ODDLIndex oddlIndex, Dictionary dictionary, SchemaPrivileges privilegesOrNull, boolean hierarchySupport, boolean cropToUFN) {
		this.ufn = ufn;
		this.ufnIntf = UFNFactory.create();
		this.privilegeGroupOrNull = this.ufnIntf.tryGetGroup(privilegesOrNull);
		this.entityUtils = EntityUtils.create(er, ufn, oddlIndex, hierarchySupport, privilegeGroupOrNull, cropToUFN);
		this.dictionary = dictionary;
	}
	/**
	 * Relation nodes start out lazy. figureSelections may expand some of them to reach the default
	 * fields, and the returned view carries those expanded roots.
	 */
	public final MultiSelTreeView createTree(EntityRef entityRef, DefaultFields selectedFields) {
		TreeViewNodes rootNodes = createTreeNodes(entityRef);
		return figureSelections(rootNodes, selectedFields);
	}
	/**
	 * treeSM must hold a MultiSelTreeView, because getTreeModel casts to it. The nodes cannot be
	 * edited, dragged or double-clicked; the handler only expands nodes and changes the selection.
	 */
	public final MultiTreeMM createTreeMM(final SimpleModel treeSM) {
		return new MultiTreeMM() {
			// getSelectedNodes and doSelect synchronize on this monitor, so a read-modify-write of
			// the selection sees the current model.
			private final Monitor lock = new Monitor();
			@Override
			public void keyPressed(TreeKey key) {
			}
			@Override
			public void setName(TreeNodePtr ptr, String nameToSet) {
				//not editable
			}
			@Override
			public boolean startDrag(boolean copySupported) {
				return false;
			}
			@Override
			public void expand(TreeNodePtr ptr) {
				// The model is replaced only when tryExpand returns new nodes; otherwise it is
				// left untouched.
				MultiSelTreeView tree = getTreeModel(treeSM);
				TreeViewNodes expandedOrNull = tryExpand(ptr, tree.getNodes()); 
				if(expandedOrNull != null) {
					tree = tree.setNodes(expandedOrNull);
					treeSM.set(tree);
				}
			}
			@Override
			public void handleDoubleClick(TreeNodePtr ptr) {
			}
			@Override
			public void setSelectedNodes(TreeNodesPtr selectedNodes1) {
				// Relation and aggregate nodes are dropped from the selection. If the user picked
				// only such nodes, the filtered set is empty while the input is not, and the
				// current selection is kept. For example, clicking a single relation node changes
				// nothing, while an empty input clears the selection.
				TreeNodesPtr selectedNodes = filterAttrs(selectedNodes1);
				if(selectedNodes.size() > 0 || selectedNodes1.size() == 0) {
					doSelect(selectedNodes);
				}
			}
			private TreeNodesPtr filterAttrs(TreeNodesPtr selectedNodes) {
				TreeNodesPtr nodes = TreeNodesPtr.EMPTY;
				for(int i = 0; i<selectedNodes.size();i++) {
					TreeNodePtr ptr = selectedNodes.get(i);
					if(isAttrNode(ptr)) {
						nodes = nodes.add(ptr);
					}			
				}
				return nodes;
			}
			private void doSelect(TreeNodesPtr selectedNodes) {
				synchronized(lock) {
					// The model is re-read inside the lock, so only the pointers of the current
					// view are replaced and expansions stored in treeSM are kept.
					MultiSelTreeView treeModel = getTreeModel(treeSM);
					treeModel = treeModel.setNodesPtr(selectedNodes);
					treeSM.set(treeModel);
				}
			}
			@Override
			public void addToSelection(TreeNodePtr ptr) {
				if(isAttrNode(ptr)) {
					// Non-attribute nodes are ignored; an attribute pointer is appended to the
					// selection currently stored in the model.
					TreeNodesPtr ptrs = getSelectedNodes();
					ptrs = ptrs.add(ptr);
					doSelect(ptrs);
				}
			}
			@Override
			public void removeFromSelection(TreeNodePtr ptr) {
				if(isAttrNode(ptr)) {
					TreeNodesPtr ptrs = getSelectedNodes();
					// A pointer that is not selected leaves the list as it was, but doSelect still
					// writes it back.
					int ix = ptrs.find(ptr);
					if(ix >= 0) {
						ptrs = ptrs.remove(ix);
					}
					doSelect(ptrs);
				}
			}
			public void setSelectedNode(TreeNodePtr ptr) {
				if(isAttrNode(ptr)) {
					TreeNodesPtr ptrs = TreeNodesPtr.EMPTY.add(ptr);
					doSelect(ptrs);
				}
			}
			private TreeNodesPtr getSelectedNodes() {
				synchronized(lock) {
					return getTreeModel(treeSM).getNodesPtr();
				}
			}
			private boolean isAttrNode(TreeNodePtr selected) {
				// Resolves the pointer against the nodes currently in the model; findNode raises
				// if the pointer does not resolve.
				return SelectEntityFieldsTree.isAttrNode(selected, getTreeModel(treeSM).getNodes());
			}
		};
	}
	private TreeViewNodes tryExpand(TreeNodePtr ptr, TreeViewNodes rootNodes) {
		// TreeViewHelper passes the data of the node being expanded, and expand turns it into
		// child nodes.
		TreeViewHelper.LazyChildrenExpander expander = new TreeViewHelper.LazyChildrenExpander() {
			public TreeViewNodes figureChildren(ImmObject parentData) {
				return expand(asTreeData(parentData));
			}
		};
		return TreeViewHelper.tryExpand(rootNodes, ptr, expander);
	}
	private TreeViewNodes expand(ColSelTreeNode node) {
		// Only relation nodes are created with lazy children; attribute and aggregate nodes have
		// none or explicit children, so asking to expand them is an error. A to-one relation
		// yields the full node level of its target entity; a to-many relation yields aggregate
		// nodes.
		if(node.isAttrOrExpr() || node.isAggr()) {
			throw Err.err();
		}
		if(node.isSingleRel()) {
			ToEntityRel rel = node.asSingleRel();
			return createTreeNodes(rel.getToEntity());
		} else if(node.isMultiRel()) {
			return createAggrNodes(node.asMultiRel());
		} else {
			throw Err.errM(node);
		}
	}
	/**
	 * One generator serves both groups, so attribute and relation ids at this level never collide.
	 * Sorted attributes come first, then relations.
	 */
	private TreeViewNodes createTreeNodes(EntityRef entityRef) {
		TreeViewNodes nodes = TreeViewNodes.EMPTY;
		UniqueIdGen gen = new UniqueIdGen();
		//attribs
		EntityAttrOrExprArray attrs = entityUtils.getAttrOrExprArray(entityRef);
		nodes = nodes.concat(createAttrNodes(attrs, gen, entityRef));
		//rels
		EntityRelArray rels = entityUtils.getEntityRelArray(entityRef);
		nodes = nodes.concat(createRelsNodes(rels, gen));
		return nodes;
	}
	/**
	 * An expression is checked against privileges as an AttrRef built from its entity-level name.
	 * Entries that fail checkAttr get no node. The result is sorted by label without regard to
	 * case.
	 */
	private TreeViewNodes createAttrNodes(EntityAttrOrExprArray attrs, UniqueIdGen gen, EntityRef ent) {
		TreeViewNodes nodes = TreeViewNodes.EMPTY;
		for(int i = 0; i<attrs.size();i++) {
			EntityAttrOrExpr attr = attrs.get(i);
			AttrRefOrValExpr ae = attr.getAttrOrExpr();
			AttrRef ref;
			if(ae.isAttr()) {
				ref = ae.asAttr();
			} else if(ae.isExpr()){
				ref = AttrRef.create(attr.getName());
			} else {
				throw Err.errM(ae);
			}
			if(ufnIntf.checkAttr(privilegeGroupOrNull, ent, ref)) {
				TreeViewNode attrNode = createAttrNode(attr, gen.getNewId());
				nodes = nodes.add(attrNode);
			}
		}
		return sortByLabel(nodes);
	}
	private static TreeViewNode createAttrNode(EntityAttrOrExpr attr, String id) {
		String label = attr.getName();
		AttrRefOrValExpr ae = attr.getAttrOrExpr();
		ColSelTreeNode node;
		int icon;
		// Plain attributes keep their AttrRef; expressions are stored with their expression and
		// name so that tryFindShallow can later compare them with a DefaultField's AttrOrExpr.
		if(ae.isAttr()) {
			node = ColSelTreeNode.createAttrOrExpr(AttrOrExpr.createAttr(ae.asAttr()));
			icon = ICON_ATTRIB;
		} else if(ae.isExpr()){
			node = ColSelTreeNode.createAttrOrExpr(AttrOrExpr.createExpr(
					ExprWithName.create(
							ae.asExpr().getExpr(), 
							ae.asExpr().getName())));
			icon = ICON_ATTRIB_ADDED;
		} else {
			throw Err.errM(ae);
		}
		return createNode(id, label, icon, node, TreeChildren.createNone());
	}
	/**
	 * Ids are assigned in the original order before sorting. Each group is sorted on its own, so
	 * every to-one relation appears before any to-many relation.
	 */
	private TreeViewNodes createRelsNodes(EntityRelArray rels, UniqueIdGen gen) {
		TreeViewNodes singleRelNodes = TreeViewNodes.EMPTY;
		TreeViewNodes multiRelNodes = TreeViewNodes.EMPTY;
		for(int i = 0; i<rels.size();i++) {
			EntityRel rel = rels.get(i);
			if(rel.isToMany()) {
				multiRelNodes = multiRelNodes.add(createMultiRelNode(rel.asToMany(), gen.getNewId()));
			} else if(rel.isToOne()){
				singleRelNodes = singleRelNodes.add(createSingleRelNode(rel.asToOne(), gen.getNewId()));
			} else {
				throw Err.errM(rel);
			}
		}
		singleRelNodes = sortByLabel(singleRelNodes);
		multiRelNodes = sortByLabel(multiRelNodes);
		return singleRelNodes.concat(multiRelNodes);
	}
	private TreeViewNode createSingleRelNode(ToEntityRel rel, String id) {
		String label = getRelTreeLabel(rel);
		int icon = (rel.getLink().tryGetUserDefRel() == null) ? ICON_SINGLE_REL : ICON_SINGLE_REL_ADDED;
		ColSelTreeNode data = ColSelTreeNode.createSingleRel(rel);
		return createNode(id, label, icon, data, TreeChildren.createLazy());
	}
	private TreeViewNode createMultiRelNode(ToEntityRel rel, String id) {
		String label = getRelTreeLabel(rel);
		// A to-many relation cannot be walked into as an entity: expanding it gives aggregate
		// nodes, so its fields can only be chosen under an aggregate.
		TreeChildren children = TreeChildren.createLazy();
		ColSelTreeNode data = ColSelTreeNode.createMultiRel(rel);
		return createNode(id, label, ICON_MULTI_REL, data, children);
	}
	/**
	 * Functions are tried in the fixed order sum, avg, min, max. The id of each node is its index
	 * in that array, so ids do not shift when a function is skipped. For example, with no numeric
	 * attributes, sum and avg are dropped and min and max keep the ids "2" and "3".
	 */
	private TreeViewNodes createAggrNodes(ToEntityRel rel) {
		EntityAttrOrExprArray attrs = entityUtils.getAttrOrExprArray(rel.getToEntity());
		TreeViewNodes nodes = TreeViewNodes.EMPTY;
		AggrFunction[] aggrs = getAllAggrFuncs();
		for(int i = 0; i<aggrs.length;i++) {
			AggrFunction fun = aggrs[i];
			Err.errN(fun);
			TreeViewNode node = tryCreateAggrNode(attrs, fun, i, rel.getToEntity());
			if(node != null) {
				nodes = nodes.add(node);
			}
		}
		return nodes;
	}
	private TreeViewNode tryCreateAggrNode(EntityAttrOrExprArray attrs, AggrFunction fun, int id, EntityRef entRef) {
		// Keeps only attributes whose type suits the function; a function with no such attribute
		// gets no node at all.
		attrs = filterAttrs(attrs, fun);
		if(attrs.size() == 0) {
			return null;
		}
		TreeViewNodes attrNodes = createAttrNodes(attrs, new UniqueIdGen(), entRef);
		TreeChildren children = TreeChildren.createChildren(attrNodes);
		String label = getAggrLabel(fun);
		ColSelTreeNode data = ColSelTreeNode.createAggr(fun);
		return createNode(""+id, label,  ICON_AGGR, data, children);
	}
	private String getRelTreeLabel(ToEntityRel rel) {
		RelLink link = rel.getLink();
		// The label is the user-facing name of the relation, read in the direction given by the
		// link's forward flag.
		return UFNFactory.create().getLinkUFName(ufn, link.getRelRef(), link.getForward());
	}
	private String getAggrLabel(AggrFunction fun) {
		// Each label is read from the dictionary model and cast to String; any function other than
		// these four raises.
		if(fun.isSum()) {
			return asString(this.dictionary.getSumFilterLabel());
		}
		if(fun.isAvg()) {
			return asString(this.dictionary.getAvgFilterLabel());
		}
		if(fun.isMax()) {
			return asString(this.dictionary.getMaxFilterLabel());
		}
		if(fun.isMin()) {
			return asString(this.dictionary.getMinFilterLabel());
		}
		throw Err.errM(fun);
	}
	private static TreeViewNode createNode(String id, String label, int icon, ColSelTreeNode data, TreeChildren children) {
		// The nodes cannot be edited, and the same icon is passed for both icon slots.
		return TreeViewNode.create(id, label, EditableOption.createNo(), icon, icon, null, data, children);
	}
	private static AggrFunction[] getAllAggrFuncs() {
		return new AggrFunction[] {
				AggrFunction.createSum(),
				AggrFunction.createAvg(),
				AggrFunction.createMin(),
				AggrFunction.createMax()
		};
	}
	private static EntityAttrOrExprArray filterAttrs(EntityAttrOrExprArray attrs, AggrFunction fun) {
		EntityAttrOrExprArray res = EntityAttrOrExprArray.EMPTY;
		for(int i = 0; i<attrs.size();i++) {
			EntityAttrOrExpr attr = attrs.get(i);
			if(typesMatch(attr.getType(), fun)) {
				res = res.add(attr);
			}
		}
		return res;
	}
	private static String asString(Model model) {
		return (String)model.get();
	}
	private static boolean typesMatch(DataType type, AggrFunction fun) {
		// Sum and avg need numeric attributes; min and max accept every type.
		if(fun.isSum() || fun.isAvg()) {
			return isNumeric(type);
		}
		if(fun.isMax() || fun.isMin()) {
			return true;
		}
		throw Err.errM(fun);
	}
	private static boolean isNumeric(DataType type) {
		// Integer and decimal count as numeric; boolean, string, datetime and error do not. Any
		// other kind raises, so a new DataType kind needs a branch here.
		if(type.isInteger() || type.isDecimal()) {
			return true;
		}
		if(type.isBoolean() || type.isString() ||
			type.isDatetime()) {
			return false;
		}
		if(type.isError()) {
			return false;
		}
		throw Err.errM(type);
	}
	private static TreeViewNodes sortByLabel(TreeViewNodes nodes) {
		// The nodes are copied to an array, sorted with Sorter on lower-cased display text, and
		// rebuilt. "Beta" and "alpha" therefore come out as alpha, Beta.
		TreeViewNode[] nodesArr = getAsArray(nodes);
		Sorter.sort(nodesArr, new FullComparator() {
			@Override
			public int compare(Object o1, Object o2) {
				TreeViewNode n1 = (TreeViewNode)o1;
				TreeViewNode n2 = (TreeViewNode)o2;
				return n1.getTextToDisplay().toLowerCase().compareTo(n2.getTextToDisplay().toLowerCase());
			}
		});
		return getFromArray(nodesArr);
	}
	private static TreeViewNodes getFromArray(TreeViewNode[] nodesArr) {
		TreeViewNodes nodes = TreeViewNodes.EMPTY;
		for(int i = 0; i<nodesArr.length;i++) {
			TreeViewNode node = nodesArr[i];
			// getAsArray fills every slot, so a null here means the sorter lost an element.
			Err.errN(node);
			nodes = nodes.add(node);
		}
		return nodes;
	}
	private static TreeViewNode[] getAsArray(TreeViewNodes nodes) {
		int size = nodes.size();
		TreeViewNode[] res = new TreeViewNode[size];
		for(int i = 0; i<size;i++) {
			res[i] = nodes.get(i);
		}
		return res;
	}
	private static TreeViewNode findNode(TreeViewNodes nodes, TreeNodePtr ptr) {
		// The pointer must resolve; a missing node raises instead of returning null.
		TreeViewNode node = TreeViewHelper.tryFindTreeNode(nodes, ptr);
		Err.errN(node);
		return node;
	}
	private static ColSelTreeNode getTreeData(TreeViewNode node) {
		return asTreeData(node.tryGetData());
	}
	private static ColSelTreeNode asTreeData(ImmObject treeDataOrNull) {
		// Every node built here carries ColSelTreeNode data, so null data is an error.
		Err.errN(treeDataOrNull);
		return (ColSelTreeNode)treeDataOrNull;
	}
	private static MultiSelTreeView getTreeModel(SimpleModel treeSM) {
		return (MultiSelTreeView)treeSM.getModel().get();
	}
	private static boolean isAttrNode(TreeNodePtr selected, TreeViewNodes rootNodes) {
		TreeViewNode node = findNode(rootNodes, selected);
		ColSelTreeNode data = getTreeData(node);
		if(data.isAttrOrExpr()) {
			return true;
		} else if(data.isAggr() || data. isSingleRel() || data. isMultiRel()) {
			return false;
		} else {
			throw Err.errM(data);
		}
	}
	/**
	 * Holds the root nodes while default fields are resolved. Each successful expansion replaces
	 * them, so later lookups and the final view see every node expanded so far.
	 */
	private class LazyTreeAccessor {
		private TreeViewNodes rootNodes;
		
		public LazyTreeAccessor(TreeViewNodes rootNodes) {
			this.rootNodes = rootNodes;
		}
		public final TreeViewNodes getChildren(TreeNodePtr parentPtr) {
			if(parentPtr.size() == 0) {
				// The empty pointer stands for the root level.
				return rootNodes;//root, not lazy
			}
			// Expansion is tried first; if tryExpand returns null, the roots are kept. Afterwards
			// the node must have no children or explicit children, and children that are still
			// lazy raise.
			TreeViewNodes nodes = tryExpand(parentPtr, rootNodes);
			if(nodes != null) {
				rootNodes = nodes;
			}
			TreeViewNode node = this.findNode(parentPtr);
			TreeChildren children = node.getChildren();
			if(children.isNone()) {
				return TreeViewNodes.EMPTY;
			} else if(children.isLazy()) {
				throw Err.err();
			} else if(children.isChildren()) {
				return children.asChildren();
			} else {
				throw Err.errM(children);
			}
		}
		public final TreeViewNode findNode(TreeNodePtr parentPtr) {
			return SelectEntityFieldsTree.findNode(rootNodes, parentPtr);
		}
		public final TreeViewNodes getRoots() {
			return rootNodes;
		}		
	}
	/**
	 * Fields that cannot be resolved, for example because privileges removed the attribute or a
	 * relation, are skipped. Only when none resolve does the fallback selection apply. The view is
	 * built from the accessor's roots, so expansions done during resolution are kept.
	 */
	private MultiSelTreeView figureSelections(TreeViewNodes rootNodes, DefaultFields selectedFields) {
		TreeNodesPtr selected = TreeNodesPtr.EMPTY;
		LazyTreeAccessor treeAccessor = new LazyTreeAccessor(rootNodes);
		for(int i = 0; i<selectedFields.size();i++) {
			DefaultField f = selectedFields.get(i);
			TreeNodePtr ptr = tryFindField(f, treeAccessor);
			if(ptr != null) {
				selected = selected.add(ptr);
			}
		}
		if(selected.size() == 0) {
			selected = createDefaulSelection(rootNodes);
		}
		return MultiSelTreeView.create(selected, treeAccessor.getRoots(), false);
	}
	/**
	 * Takes root-level attribute nodes in display order. Attributes sort ahead of relations, so
	 * with seven attributes the first five by name are selected, and with three attributes all
	 * three are.
	 */
	private TreeNodesPtr createDefaulSelection(TreeViewNodes rootNodes) {
		TreeNodesPtr res = TreeNodesPtr.EMPTY;
		for(int i = 0; i<rootNodes.size();i++) {
			TreeViewNode node = rootNodes.get(i);
			TreeNodePtr ptr = TreeNodePtr.EMPTY.add(node.getId());
			if(isAttrNode(ptr, rootNodes)) {
				res = res.add(ptr);
				if(res.size() == DEF_SELECTED_FIELDS) {
					return res;
				}
			}
		}
		return res;
	}
	/**
	 * An aggregated path splits into its relation links and its function; a simple path has no
	 * function.
	 */
	private TreeNodePtr tryFindField(DefaultField field, LazyTreeAccessor treeAccessor) {
		LinkPath path;
		ScalarLinkPath spath = field.getLinkPath();
		AggrFunction aggrKind;
		if(spath.isAggr()) {
			AggrLinkPath aggrLink = spath.asAggr();
			path = aggrLink.getLinkPath();
			aggrKind = aggrLink.getAggrKind();
		} else if(spath.isSimple()){
			path = spath.asSimple();
			aggrKind = null;
		} else {
			throw Err.errM(spath);
		}
		return tryFindField(path, aggrKind, field.getAttrOrExpr(), treeAccessor);
	}
	private TreeNodePtr tryFindField(LinkPath path, AggrFunction funOrNull, AttrOrExpr attrOrExpr, LazyTreeAccessor treeAccessor) {
		// The pointer is built in three stages: the relation links from the root, then the
		// aggregate node if there is one, then the attribute among the children. A null at any
		// stage means the field is not in the tree.
		TreeNodePtr pathPtr = this.tryWalkRelLink(TreeNodePtr.EMPTY, path, treeAccessor, treeAccessor.getRoots());
		if(pathPtr == null) {
			return null;//error occured
		}
		TreeNodePtr attrParentPtr;
		if(funOrNull != null) {
			attrParentPtr = tryFindAggr(pathPtr, funOrNull, treeAccessor);
			if(attrParentPtr == null) {
				return null;//error occured
			}
		} else {
			attrParentPtr = pathPtr;
		}
		return tryFindAttr(attrParentPtr, attrOrExpr, treeAccessor);
	}
	private TreeNodePtr tryFindAttr(TreeNodePtr parentPtr, AttrOrExpr attrOrExpr, LazyTreeAccessor treeAccessor) {
		// getChildren expands the parent first if it is still lazy; an empty parentPtr gives the
		// roots.
		TreeViewNodes childrenNodes = treeAccessor.getChildren(parentPtr);
		TreeViewNode node = tryFindShallow(childrenNodes, attrOrExpr);
		if(node == null) {
			return null;//error occured
		}
		return parentPtr.add(node.getId());
	}
	private TreeNodePtr tryFindAggr(TreeNodePtr parentPtr, AggrFunction fun, LazyTreeAccessor treeAccessor) {
		TreeViewNodes childrenNodes = treeAccessor.getChildren(parentPtr);
		TreeViewNode node = tryFindShallow(childrenNodes, fun);
		if(node == null) {
			return null;//error occured
		}
		return parentPtr.add(node.getId());
	}
	/**
	 * Consumes one link per level and matches it against the current siblings by RelLink equality.
	 * The matched id is appended, and the walk continues into that node's children with the rest
	 * of the path.
	 */
	private TreeNodePtr tryWalkRelLink(TreeNodePtr parentPtr/*accumulates up to now walk*/, LinkPath path, LazyTreeAccessor treeAccessor, TreeViewNodes currLevel) {
		if(path.size() == 0) {
			return parentPtr;
		}
		RelLink link = path.get(0);
		TreeViewNode node = tryFindShallow(currLevel, link);
		if(node == null) {
			//not found...
			return null;//error occured
		}
		parentPtr = parentPtr.add(node.getId());
		return tryWalkRelLink(parentPtr, path.remove(0), treeAccessor, node.getChildren());
	}
	/**
	 * An exhausted path returns before the children are looked at. A node without children cannot
	 * hold the remaining links. Lazy children are expanded through the accessor, which also
	 * updates its roots.
	 */
	private TreeNodePtr tryWalkRelLink(TreeNodePtr parentPtr/*accumulates up to now walk*/, LinkPath path, LazyTreeAccessor treeAccessor, TreeChildren children) {
		if(path.size() == 0) {
			return parentPtr;
		}
		if(children.isNone()) {
			//not found...
			return null;
		}
		TreeViewNodes childNodes;
		if(children.isLazy()) {
			childNodes = treeAccessor.getChildren(parentPtr);
		} else if(children.isChildren()) {
			childNodes = children.asChildren();
		} else {
			throw Err.errM(children);
		}
		return tryWalkRelLink(parentPtr, path, treeAccessor, childNodes);
	}
	
	/**
	 * Returns the first sibling with an equal link; nodes of any other kind are skipped.
	 */
	private static TreeViewNode tryFindShallow(TreeViewNodes nodes, RelLink link) {
		for(int i = 0; i<nodes.size();i++) {
			TreeViewNode node = nodes.get(i);
			RelLink value = tryExtractRel(node);
			if(value != null && value.eq(link)) {
				return node;
			}
		}
		return null;
	}
	/**
	 * Returns the first sibling whose aggregate function is equal; attribute and relation nodes
	 * are skipped.
	 */
	private static TreeViewNode tryFindShallow(TreeViewNodes nodes, AggrFunction fun) {
		for(int i = 0; i<nodes.size();i++) {
			TreeViewNode node = nodes.get(i);
			AggrFunction value = tryExtractAggr(node);
			if(value != null && value.eq(fun)) {
				return node;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first sibling with an equal attribute or expression; aggregate and relation
	 * nodes are skipped.
	 */
	private static TreeViewNode tryFindShallow(TreeViewNodes nodes, AttrOrExpr attrOrExpr) {
		for(int i = 0; i<nodes.size();i++) {
			TreeViewNode node = nodes.get(i);
			AttrOrExpr value = tryExtractAttr(node);
			if(value != null && value.eq(attrOrExpr)) {
				return node;
			}
		}
		return null;
	}
	
	private static AggrFunction tryExtractAggr(TreeViewNode node) {
		ColSelTreeNode data = getTreeData(node);
		// Returns null for every kind except aggregate nodes, so callers can scan mixed siblings;
		// an unknown kind raises.
		if(data.isAttrOrExpr() || data. isSingleRel() || data. isMultiRel()) {
			return null;
		}
		if(data. isAggr()) {
			return data.asAggr();
		}
		throw Err.errM(data);
	}

	/**
	 * Both to-one and to-many relation nodes yield their link; attribute and aggregate nodes yield
	 * null.
	 */
	private static RelLink tryExtractRel(TreeViewNode node) {
		ColSelTreeNode data = getTreeData(node);
		if(data.isAttrOrExpr()) {
			return null;
		}
		if(data.isAggr()) {
			return null;
		}
		if(data. isSingleRel()) {
			return data.asSingleRel().getLink();
		}
		if(data. isMultiRel()) {
			return data.asMultiRel().getLink();
		}
		throw Err.errM(data);
	}
	/**
	 * Returns null for aggregate and relation nodes; an unknown kind raises.
	 */
	private static AttrOrExpr tryExtractAttr(TreeViewNode node) {
		ColSelTreeNode data = getTreeData(node);
		if(data.isAttrOrExpr()) {
			return data.asAttrOrExpr();
		}
		if(data.isAggr() || data. isSingleRel() || data. isMultiRel()) {
			return null;
		}
		throw Err.errM(data);
	}
	/**
	 * The pointer must end at an attribute node of rootNodes, and every relation along it must
	 * already have explicit children.
	 */
	public static final ColSelSelectedAttr figureSelectedData(TreeNodePtr selected, TreeViewNodes rootNodes, EntityRef baseEntity) {
		return getAttrPath(selected, rootNodes, baseEntity, LinkPath.EMPTY);
	}
	/**
	 * Consumes one id per call. A relation node appends its link and moves to the target entity.
	 * For example, [r, a], where r is a to-one relation to entity B, gives the simple path [r's
	 * link], entity B and attribute a.
	 */
	private static ColSelSelectedAttr getAttrPath(TreeNodePtr selected, TreeViewNodes nodes, EntityRef currEnt, LinkPath currPath) {
		// An empty pointer, or one that stops at a relation node, fails here after the recursion.
		Err.ensure(selected.size() > 0);
		TreeNodePtr first = firstPointer(selected);
		TreeNodePtr childPtr = selected.remove(0);
		TreeViewNode node = findNode(nodes, first);
		ColSelTreeNode data = getTreeData(node);
		if(data.isAttrOrExpr()) {
			return ColSelSelectedAttr.create(ScalarLinkPath.createSimple(currPath), data.asAttrOrExpr(), currEnt);
		} else if(data.isAggr()) {
			//it's relative attr under an aggregation
			return getAggrAttrPath(data.asAggr(), childPtr, node, currEnt, currPath);
		} else {
			ToEntityRel rel;
			if(data.isSingleRel()) {
				rel = data.asSingleRel();
			} else if(data.isMultiRel()){
				rel = data.asMultiRel();
			} else {
				throw Err.errM(data);
			}
			currPath = currPath.add(rel.getLink());
			currEnt = rel.getToEntity();
			return getAttrPath(childPtr, node, currEnt, currPath);
		}
	}
	private static ColSelSelectedAttr getAggrAttrPath(AggrFunction fun, TreeNodePtr selected, TreeViewNode node, EntityRef currEnt, LinkPath currPath) {
		// The next id picks the attribute among the aggregate's children, and any later ids are
		// ignored. For example, [m, "0", x], where m is a to-many relation, gives path [m's link]
		// aggregated by sum (id "0") with attribute x.
		TreeNodePtr first = firstPointer(selected);
		TreeViewNodes attrNodes = getChildren(node);
		TreeViewNode attrNode = findNode(attrNodes, first);
		AttrOrExpr attrOrExpr = tryExtractAttr(attrNode);
		Err.errN(attrOrExpr);
		return ColSelSelectedAttr.create(ScalarLinkPath.mkAggr(currPath, fun), attrOrExpr, currEnt);
	}
	private static ColSelSelectedAttr getAttrPath(TreeNodePtr childPtr, TreeViewNode parent, EntityRef currEnt, LinkPath currPath) {
		TreeChildren children = parent.getChildren();
		// Relations along a selected pointer must have been expanded; children that are still lazy
		// raise.
		if(children.isNone() || children.isLazy()) {
			throw Err.err();
		} else if(children.isChildren()) {
			return getAttrPath(childPtr, children.asChildren(), currEnt, currPath);
		} else {
			throw Err.errM(children);
		}
	}
	private static TreeViewNodes getChildren(TreeViewNode parent) {
		TreeChildren children = parent.getChildren();
		if(children.isNone() || children.isLazy()) {
			throw Err.err();
		}
		if(children.isChildren()) {
			return children.asChildren();
		}
		throw Err.errM(children);
	}
	private static TreeNodePtr firstPointer(TreeNodePtr ptr) {
		// Builds a one-element pointer from the first id, which is used to look up a node within a
		// single level.
		return TreeNodePtr.EMPTY.add(ptr.get(0));
	}
}
