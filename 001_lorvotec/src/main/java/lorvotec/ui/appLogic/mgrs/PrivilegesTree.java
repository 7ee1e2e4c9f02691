/*
 * Builds two views of the ER schema for one privilege group. The positive tree holds the entities,
 * attributes and functions the group passes UFN checks for, and the negative tree holds those it
 * fails. updateTrees rebuilds both node lists with one fresh id generator: entity nodes first,
 * then functions that do not return a table. Each level is sorted case-insensitively by label.
 * getPositiveTree and getNegativeTree wrap whatever lists were last built, with nothing selected.
 * createTreeMM writes selection changes back into a model holding a MultiSelTreeView, and
 * figureSelectedData maps a selected node path back to its entity, attribute or function data.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.helpers.TreeViewHelper;
import lorvotec.ui.appLogic.mgrs.types.PrivilegesSelTreeNode;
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

public class PrivilegesTree {

	private final static int ICON_ENTITY = 27;						
	private final static int ICON_FUNC = 30;						
	private final static int ICON_ATTRIB = 25;
	
	private final ERSchema er;
	private final Dictionary dictionary;
	private final UFNIntf ufnIntf;
	private final UFNames ufNames;
	private final Model groupM;
	private TreeViewNodes posNodes;
	private TreeViewNodes negNodes;
	/**
	 * Yields "0", "1", "2", and so on. When Long.MAX_VALUE itself has been issued, the counter
	 * restarts at 0 under a longer prefix, so "9223372036854775807" is followed by "_0" and no id
	 * repeats within one generator.
	 */
	private static class UniqueIdGen {
		private long lastUnused = 0L;
		private String prefix = "";
		public String getNewId() {
			String res = prefix + lastUnused;
			if (lastUnused == Long.MAX_VALUE) {
				lastUnused = 0L;
				prefix += "_";
			}
			else {
				lastUnused++;
			}
			return res;
		}
	}
	
	/**
	 * The node lists start empty, so both trees show nothing until updateTrees has run.
	 */
	public PrivilegesTree(ERSchema er, Model currGroupM, Dictionary dictionary, UFNames names) {
		this.er = er;
		this.dictionary = dictionary;
		this.ufnIntf = UFNFactory.create();
		this.ufNames = names;
		this.groupM = currGroupM;
		this.posNodes = TreeViewNodes.EMPTY;
		this.negNodes = TreeViewNodes.EMPTY;
	}
	
	public void updateTrees() {
		// One generator is shared by both trees during a rebuild, so ids are unique across the
		// positive and negative trees together.
		UniqueIdGen gen = new UniqueIdGen();
		createTreeNodes(gen);
	}
	
	public MultiSelTreeView getPositiveTree() {						
		TreeNodesPtr selected = TreeNodesPtr.EMPTY;			
		return MultiSelTreeView.create(selected, posNodes, false);	
	}
	
	public MultiSelTreeView getNegativeTree() {						
		TreeNodesPtr selected = TreeNodesPtr.EMPTY;			
		return MultiSelTreeView.create(selected, negNodes, false);	
	}
	
	private static PrivilegesSelTreeNode asTreeData(ImmObject treeDataOrNull) {
		Err.errN(treeDataOrNull);
		return (PrivilegesSelTreeNode)treeDataOrNull;
	}
	
	/**
	 * Same lookup as tryFindNode, but the result is passed through Err.errN; it is used where the
	 * pointer is expected to resolve.
	 */
	private static TreeViewNode findNode(TreeViewNodes nodes, TreeNodePtr ptr) {
		TreeViewNode node = TreeViewHelper.tryFindTreeNode(nodes, ptr);
		Err.errN(node);
		return node;
	}
	
	private static TreeViewNode tryFindNode(TreeViewNodes nodes, TreeNodePtr ptr) {
		return TreeViewHelper.tryFindTreeNode(nodes, ptr);
	}
	
	private void createTreeNodes(UniqueIdGen gen) {
		
		// Precondition: groupM must hold a PrivilegeGroup, or this cast fails.
		PrivilegeGroup privilegeGroup = (PrivilegeGroup)groupM.get();		
				
		EntityDefs.Entry[] entities = er.getEntities().getAll();
	
		posNodes = TreeViewNodes.EMPTY;
		
		TreeViewNodes posEnts = TreeViewNodes.EMPTY;
		TreeViewNodes posProcs = TreeViewNodes.EMPTY;	
		
		negNodes = TreeViewNodes.EMPTY;
		
		TreeViewNodes negEnts = TreeViewNodes.EMPTY;
		TreeViewNodes negProcs = TreeViewNodes.EMPTY;
		
		for (int i = 0, count = entities.length; i < count; i++) {
			
			EntityDefs.Entry ent = entities[i];
			
			if (ent == null)
				throw Err.err();
			
			Entity value = ent.value;			
			String key = ent.key;
			
			// Each entity is offered to both trees. It can appear in both, for example when the
			// entity check passes but one of its attributes fails.
			posEnts = addPosEntityNode(value, key, posEnts, privilegeGroup, gen, value.getIsReturnEntity());
			negEnts = addNegEntityNode(value, key, negEnts, privilegeGroup, gen, value.getIsReturnEntity());
			
		}
		
		posNodes = posNodes.concat(posEnts).concat(posProcs);
		negNodes = negNodes.concat(negEnts).concat(negProcs);
		
		// Function nodes are appended after the entity nodes, so within each tree all entities
		// come before all functions.
		createFunctionNodes(privilegeGroup, gen);
	}
	
	/**
	 * Only table, simple and unknown return types are expected; any other variant is raised
	 * through Err.errM.
	 */
	private boolean returnsTable(FunctionDefs.Entry func) {
		
		ReturnType returnType = func.value.getReturnType();
		
		if (returnType.isTable()) {
			return true;
		}
		else if (returnType.isSimple() || returnType.isUnknown()) {
			return false;
		}
		else {
			throw Err.errM(returnType);
		}			
	}
	
	private void createFunctionNodes(PrivilegeGroup privilegeGroup, UniqueIdGen gen) {
		
		TreeViewNodes posFuncs = TreeViewNodes.EMPTY;		
		TreeViewNodes negFuncs = TreeViewNodes.EMPTY;
		
		FunctionDefs functions = er.getFunctions();
		
		FunctionDefs.Entry[] functs = functions.getAll();
		
		for (int i = 0; i < functs.length; i++) {
			
			FunctionDefs.Entry func = functs[i];
			
			Err.errN(func);

			// Table-returning functions get no node in either tree. Every other function lands in
			// exactly one of the two, depending on checkFunction.
			if (!returnsTable(func)) {
				
				FunctionRef funRef = FunctionRef.create(func.key);
				
				// The id is taken before the privilege check, so every listed function consumes
				// one id whichever tree it joins.
				TreeViewNode funcNode = createFuncNode(funRef, gen.getNewId());
				
				if (ufnIntf.checkFunction(privilegeGroup, funRef)) {
					posFuncs = posFuncs.add(funcNode);
				}
				else {
					negFuncs = negFuncs.add(funcNode);
				}
			}			
		}
		
		posFuncs = PrivilegesTree.sortByName(posFuncs);
		negFuncs = PrivilegesTree.sortByName(negFuncs);
		
		posNodes = posNodes.concat(posFuncs);
		negNodes = negNodes.concat(negFuncs);
	}
	

	/**
	 * The entity is skipped entirely when checkEntity fails. If it passes, it is shown even when
	 * none of its attributes pass, in which case its child list is empty.
	 */
	private TreeViewNodes addPosEntityNode(Entity entity, String key,
			TreeViewNodes nodes, PrivilegeGroup privilegeGroup, UniqueIdGen gen, boolean isReturnEntity) {
		
		final EntityRef entityRef = EntityRef.create(key);
		
		if (!ufnIntf.checkEntity(privilegeGroup, entityRef)) {
			return nodes;
		}
		
		PrivilegesSelTreeNode data = PrivilegesSelTreeNode.createEnt(entityRef);
		
		final String id = gen.getNewId(); 
						
		// The entity id is drawn before its attributes' ids, so a parent's id is lower than its
		// children's when the counter has not wrapped.
		TreeViewNodes children = createAttrNodes(entityRef, entity.getAttr(), privilegeGroup, gen, true);
		
		int icon = isReturnEntity ? ICON_FUNC : ICON_ENTITY;
		
		String label = ufnIntf.getEntityUFName(ufNames, entityRef);
		
		TreeViewNode entNode = createNode(id, label, icon, data, TreeChildren.createChildren(children));
		
		// The whole list is re-sorted after each addition, keeping it ordered by label as entities
		// arrive in schema order.
		return sortByName(nodes.add(entNode));
	}
	
	/**
	 * Unlike the positive side, the entity-level check is not consulted here; the entity appears
	 * only when at least one of its attributes fails checkAttr.
	 */
	private TreeViewNodes addNegEntityNode(Entity entity, String key,
			TreeViewNodes nodes, PrivilegeGroup privilegeGroup, UniqueIdGen gen, boolean isReturnEntity) {
		
		final EntityRef entityRef = EntityRef.create(key);
		
		TreeViewNodes children = createAttrNodes(entityRef, entity.getAttr(), privilegeGroup, gen, false);
		
		// No failing attributes means no negative node. Returning before getNewId means no id is
		// consumed in that case.
		if (children.size() == 0) {
			return nodes;
		}
		
		PrivilegesSelTreeNode data = PrivilegesSelTreeNode.createEnt(entityRef);
		
		final String id = gen.getNewId(); 
				
		int icon = isReturnEntity ? ICON_FUNC : ICON_ENTITY;
		
		String label = ufnIntf.getEntityUFName(ufNames, entityRef);
		
		TreeViewNode entNode = createNode(id, label, icon, data, TreeChildren.createChildren(children));
		
		return sortByName(nodes.add(entNode));
	}	
    
	
	/**
	 * The positive flag picks which attributes are kept: true keeps those that pass checkAttr and
	 * false keeps those that fail it. The result is sorted by label.
	 */
	private TreeViewNodes createAttrNodes(EntityRef ent, 
			RecAttrType attr,PrivilegeGroup privilegeGroup, UniqueIdGen gen, boolean positive) {
		
		RecAttrType.Entry[] attrs = attr.getAll();
		
		TreeViewNodes nodes = TreeViewNodes.EMPTY;		
	
		for (int i = 0, count = attrs.length; i < count; i++) {
			
			RecAttrType.Entry attrEntry = attrs[i];
			
			if (attrEntry == null)
				throw Err.err();
			
			AttrRef attrRef = AttrRef.create(attrEntry.key);
						
			// Short-circuiting means checkAttr is called once per attribute on the positive path
			// and at most twice on the negative path.
			if ((positive && ufnIntf.checkAttr(privilegeGroup, ent, attrRef))
					|| (!positive && !ufnIntf.checkAttr(privilegeGroup, ent, attrRef))) {
				
				TreeViewNode attrNode = createAttrNode(ent, attrRef, gen.getNewId());
								
				nodes = nodes.add(attrNode);								
			} 							
		}
		
		return sortByName(nodes);
	}
	
	private TreeViewNode createAttrNode(EntityRef ent, AttrRef attr, String id) {
		
		String label = ufnIntf.getAttrUFName(ufNames, ent, attr);
		
		PrivilegesSelTreeNode data = PrivilegesSelTreeNode.createAttr(EntityAttrRef.create(ent, attr));
		
		return createNode(id, label, ICON_ATTRIB, data, TreeChildren.createNone());					
	}
	
	private TreeViewNode createFuncNode(FunctionRef func, String id) {
		
		String label = ufnIntf.getFunctionUFName(ufNames, func);
		
		PrivilegesSelTreeNode data = PrivilegesSelTreeNode.createFunc(func);
		
		return createNode(id, label, ICON_FUNC, data, TreeChildren.createNone());		
	}	
	
	/**
	 * Every node is created non-editable and gets the same icon value in both icon slots.
	 */
	private static TreeViewNode createNode(String id, String label, int icon, PrivilegesSelTreeNode data, TreeChildren children) {
		
		return TreeViewNode.create(
				id, 
				label, 
				EditableOption.createNo(), 
				icon, 
				icon, 
				null, 
				data, 
				children
			);
	}
	
	/**
	 * Precondition: the SimpleModel's model must hold a MultiSelTreeView, or this cast fails.
	 */
	private static MultiSelTreeView getTreeModel(SimpleModel treeSM) {
		return (MultiSelTreeView)treeSM.getModel().get();
	}
	    
    /**
     * Copies the nodes into an array, sorts it and rebuilds the list. For example, "beta" and
     * "Alpha" compare as "beta" and "alpha", so the order becomes "Alpha", "beta".
     */
    public static TreeViewNodes sortByName(TreeViewNodes nodes) {
    	
    	int size = nodes.size();
    	
    	TreeViewNode[] array = new TreeViewNode[size];
    	for (int i = 0; i < size; i++)
    		array[i] = nodes.get(i);
    
    	Sorter.sort(array, new FullComparator() {
			
			public int compare(Object o1, Object o2) {
				
				TreeViewNode t1 = (TreeViewNode)o1;
				TreeViewNode t2 = (TreeViewNode)o2;				

				return t1.getTextToDisplay().toLowerCase().compareTo(t2.getTextToDisplay().toLowerCase());
			}
    		
    	});
    	
    	TreeViewNodes result = TreeViewNodes.EMPTY;
    	
    	for (int i = 0; i < size; i++) {
   	    	TreeViewNode node = array[i];
    		// Each slot was filled from nodes.get, and Err.errN is applied to each node before it
    		// is re-added.
    		Err.errN(node);    		
    		result = result.add(node);
    	}
        	
    	return result;
    }
    
    /**
     * Only the selection callbacks do anything. Key presses, renaming, expanding and double-clicks
     * are ignored, and startDrag always refuses.
     */
    public final MultiTreeMM createTreeMM(final SimpleModel treeSM) {
		return new MultiTreeMM() {

			// One monitor per returned handler; it covers each read of the selection and each
			// read-replace-store of the tree model in doSelect.
			private final Monitor lock = new Monitor();
			
			public void keyPressed(TreeKey key) {
				
			}

			public void setName(TreeNodePtr ptr, String nameToSet) {
				
			}

			public boolean startDrag(boolean special) {
				return false;
			}

			public void expand(TreeNodePtr ptr) {
				
			}

			public void handleDoubleClick(TreeNodePtr ptr) {
				
			}

			public void setSelectedNodes(TreeNodesPtr selectedNodes) {
				
				// An empty selection is ignored, so the model keeps its previous selection.
				if (selectedNodes.size() > 0) {
					doSelect(selectedNodes);		
				}
			}
			
			private void doSelect(TreeNodesPtr selectedNodes) {
				
				synchronized (lock) {
					
					MultiSelTreeView treeModel = getTreeModel(treeSM);				
					// The view is replaced rather than mutated: setNodesPtr returns a view with
					// the new selection, which is then stored back into the SimpleModel.
					treeModel = treeModel.setNodesPtr(selectedNodes);
					treeSM.set(treeModel);
				}	
				
			}
			
			public void addToSelection(TreeNodePtr ptr) {
				
				TreeNodesPtr ptrs = getSelectedNodes();
				ptrs = ptrs.add(ptr);
				doSelect(ptrs);
			}

			public void removeFromSelection(TreeNodePtr ptr) {
			
				TreeNodesPtr ptrs = getSelectedNodes();
				int ix = ptrs.find(ptr);
				// A pointer that is not selected leaves the list unchanged, but the same selection
				// is still written back.
				if (ix >= 0)
					ptrs = ptrs.remove(ix);
				doSelect(ptrs);
			}
			
			public void setSelectedNode(TreeNodePtr ptr) {
				
				doSelect(TreeNodesPtr.EMPTY.add(ptr));
			}

			private TreeNodesPtr getSelectedNodes() {
				
				synchronized (lock) {
					return getTreeModel(treeSM).getNodesPtr();
				}
			}
			
			
		};			
	}
    
    /**
     * The pointer is a path from the top level. For a path [entityId, attrId], the first step
     * finds the entity node and the remaining [attrId] finds the attribute, whose data is
     * returned. For [entityId] or [funcId], the top node's own data is returned. If the attribute
     * step finds nothing, the entity's data is the fallback. Precondition: the path is non-empty
     * and its first step must resolve.
     */
    public final static PrivilegesSelTreeNode figureSelectedData(TreeNodePtr selected, TreeViewNodes nodes) {
    	
    	Err.ensure(selected.size() > 0);
    	
		TreeNodePtr first = firstPointer(selected);		
		// childPtr is the path with its first step removed, relative to the node found below.
		TreeNodePtr childPtr = selected.remove(0);
		
		TreeViewNode node = findNode(nodes, first);
		
		PrivilegesSelTreeNode data = getTreeData(node);
			
		if (data.isEnt()) {
			
			PrivilegesSelTreeNode attrData = tryGetSelAttr(childPtr, node); 
			
			if (attrData != null) {
				return attrData;
			}
		}
		else if (data.isAttr() || data.isFunc()) { 
			
		}
		else {
			// Data that is neither entity, attribute nor function is rejected.
			throw Err.err();
		}	
		
		return data;
    }
    
    /**
     * Only the first remaining step is examined, against the direct children of the entity node.
     * It returns null when there is no further step or when no child matches.
     */
    private static PrivilegesSelTreeNode tryGetSelAttr(TreeNodePtr selected,
			TreeViewNode node) {
    	if (selected.size() == 0)
    		return null;
    	
    	TreeNodePtr first = firstPointer(selected);
    	
    	TreeViewNodes attrNodes = getChildren(node);
    	
    	TreeViewNode attrNode = tryFindNode(attrNodes, first);
    	
    	if (attrNode == null)
    		return null;
    	
    	return getTreeData(attrNode);
	}

	/**
	 * Entity nodes are always built with an explicit child list, so a None or Lazy children value
	 * here is treated as an error.
	 */
	private static TreeViewNodes getChildren(TreeViewNode parent) {
		
    	TreeChildren children = parent.getChildren();
    	
		if (children.isNone() || children.isLazy()) {
			throw Err.err();
		}
		else if (children.isChildren()) {
			// empty
		}
		else {
			throw Err.errM(children);
		}
		
		return children.asChildren();
	}

	/**
	 * Builds a one-step pointer holding only the path's first element.
	 */
	private static TreeNodePtr firstPointer(TreeNodePtr ptr) {
    	return TreeNodePtr.EMPTY.add(ptr.get(0));
    }
    
    private static PrivilegesSelTreeNode getTreeData(TreeViewNode node) {
		return PrivilegesTree.asTreeData(node.tryGetData());
	}
}
