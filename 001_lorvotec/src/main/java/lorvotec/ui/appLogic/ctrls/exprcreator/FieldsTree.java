/*
 * Builds and serves the field-picker tree for an expression creator. It produces an immutable
 * TreeView whose top-level folders appear in this order: listings (details, stack entries, report
 * expressions), parameters, all entities, then procedures. Each folder is added only when it has
 * content. The tree is held in a SimpleModel that the single-tree component reads, and the
 * component's callbacks write the updated view back into it. Selecting a node or double-clicking
 * it hands its FieldSpecInfo to the FieldsTreeMM owner. Entity nodes start lazy and are filled
 * with attribute fields, relation links and insert shortcuts only when they are first expanded.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator;

import lorvotec.logic.intf.types.AttrExpr;
import lorvotec.logic.intf.types.AttrRefExpr;
import lorvotec.logic.intf.types.GridAccessibleExprs;
import lorvotec.logic.intf.types.GridDetailsAccessibleExprs;
import lorvotec.logic.intf.types.StackAccessibleExprs;
import lorvotec.logic.intf.types.StackItemAccessibleExprs;
import lorvotec.logic.intf.types.ValueRefExpr;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.ufn.intf.types.ExprWithName;
import lorvotec.ufn.intf.types.UFAttrDictDict;
import lorvotec.ufn.intf.types.UFEntityDict;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.ctrls.exprcreator.helpers.EnvHelper;
import lorvotec.ui.appLogic.ctrls.exprcreator.helpers.FieldHelper;
import lorvotec.ui.appLogic.ctrls.exprcreator.helpers.TreeHelper;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.EntityParam;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.EntityRefNode;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.EntityRel;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.EntityRelArray;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FieldSpec;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FieldSpecInfo;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FieldTreeNode;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.Stack;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.StackElem;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.StackItem;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.StackItems;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.VEParam;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.VEParams;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ValueParam;
import lorvotec.ui.appLogic.erschema.types.AttrRefOrValExpr;
import lorvotec.ui.appLogic.erschema.types.EntityAttrOrExpr;
import lorvotec.ui.appLogic.erschema.types.EntityAttrOrExprArray;
import lorvotec.ui.appLogic.helpers.EntityHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.helpers.TreeViewHelper;
import lorvotec.ui.appLogic.resources.Config;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.SingleTreeMM;
import lorvotec.ui.compLib.types.EditableOption;
import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeView;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

import schema.runtime.datatypes.ImmObject;

public class FieldsTree {
	/**
	 * Holds the current TreeView, meaning the nodes plus the selected-node pointer; each callback
	 * reads it and replaces it with a new immutable view.
	 */
	private final SimpleModel fieldsSM;
	private final FieldsTreeMM fieldsMM;
	private final ExpressionCreatorIntf ecIntf;
	private final CompHandle comp;
	private final Dictionary dict;

	/**
	 * The assignment order matters: dict and ecIntf must be set before createTreeModel reads them,
	 * and fieldsSM must exist before createTreeComp passes its model to the component.
	 */
	public FieldsTree(CompsFactory cFactory, FieldsTreeMM fieldsMM, Dictionary dict,
			ExpressionCreatorIntf ecIntf) {
		this.dict = dict;
		this.ecIntf = ecIntf;
		this.fieldsMM = fieldsMM;
		this.fieldsSM = new SimpleModel(createTreeModel());
		this.comp = createTreeComp(cFactory);
	}

	public CompHandle getHandle() {
		return comp;
	}

	private CompHandle createTreeComp(CompsFactory factory) {
		// Tree callbacks; all of them resolve a TreeNodePtr against the current fieldsSM view, so
		// the view must already be stored before they run.
		SingleTreeMM treeMM = new SingleTreeMM() {

			@Override
			public boolean startDrag(boolean special) {
				return false;
			}

			// The pointer is saved into the model before the owner is notified. Folders and nodes
			// without a field spec report selectedEmpty instead of selectedField.
			@Override
			public void setSelectedNode(TreeNodePtr ptr) {
				TreeView tv = (TreeView)fieldsSM.get();
				tv = tv.setNodePtr(ptr);
				fieldsSM.set(tv);
				FieldSpecInfo spec = tryGetFieldSpec(tv.getNodes(), ptr);
				if(spec == null) {
					fieldsMM.selectedEmpty();
				} else {
					fieldsMM.selectedField(spec);
				}
			}

			// Only nodes that resolve to a FieldSpecInfo insert anything; double-clicking a folder
			// does nothing.
			@Override
			public void handleDoubleClick(TreeNodePtr ptr) {
				TreeView tv = (TreeView)fieldsSM.get();
				FieldSpecInfo spec = tryGetFieldSpec(tv.getNodes(), ptr);
				if(spec != null) {
					fieldsMM.insertField(spec);
				}
			}

			@Override
			public void expand(TreeNodePtr ptr) {
				TreeView tv = (TreeView)fieldsSM.get();
				TreeViewNodes root = tv.getNodes();
				TreeViewNode tnode = TreeViewHelper.tryFindTreeNode(root, ptr);
				// Only nodes still marked lazy are expanded, so each entity node is populated
				// once. After that its children are concrete and later expand calls change
				// nothing.
				if(tnode != null && isLazyNode(tnode)) {
					EntityRefNode entity = tryGetEntity(tnode);
					if(entity != null) {
						TreeViewNodes nodes = expandLink(tnode, root, ptr, entity);
						// The selection pointer is kept, because setNodes only swaps the node
						// list.
						fieldsSM.set(tv.setNodes(nodes));
					}
				}
			}

			private FieldSpecInfo tryGetFieldSpec(TreeViewNodes root, TreeNodePtr ptr) {
				FieldTreeNode node = tryGetNode(root, ptr);
				return node == null ? null : FieldHelper.tryGetFieldSpec(node);
			}

			// The node's data is cast straight to FieldTreeNode; a node with no data yields null.
			private EntityRefNode tryGetEntity(TreeViewNode node) {
				ImmObject obj = node.tryGetData();
				FieldTreeNode fnode = (FieldTreeNode)obj;
				return fnode == null ? null : FieldHelper.tryGetEntity(fnode);
			}

			private FieldTreeNode tryGetNode(TreeViewNodes root, TreeNodePtr ptr) {
				TreeViewNode tnode = TreeViewHelper.tryFindTreeNode(root, ptr);
				ImmObject obj = tnode == null ? null : tnode.tryGetData();
				return obj == null ? null : (FieldTreeNode)obj;
			}

			// Three cases are accepted: no children returns false, lazy children returns true,
			// concrete children returns false. Any other TreeChildren kind raises an error.
			private boolean isLazyNode(TreeViewNode tnode) {
				TreeChildren children = tnode.getChildren();
				if(!children.isNone()) {
					if(children.isLazy()) return true;
					if(!children.isChildren()) throw Err.errM(children);
				}
				return false;
			}
			
		};
		// The tree gets an empty, constant context menu.
		Menu emptyMenu = new Menu.SimpleCreator().getMenu();
		return factory.createSingleTree(Config.EXPR_CREATOR_TREE_SIZE, fieldsSM.getModel(), treeMM, new ConstModel(emptyMenu));
	}

	private TreeView createTreeModel() {
		return getRootFields();
	}

	/**
	 * Folders are appended in a fixed order. Because the listings folder is built first, the
	 * initial pointer computed for it stays valid while the later folders are appended after it.
	 */
	private TreeView getRootFields() {
		TreeViewNodes nodes = TreeViewNodes.EMPTY;
		Stack stack = ecIntf.getStack();
		GridAccessibleExprs exprs = getGridExprs();
		TreeView tv = addListings(nodes, stack, exprs);
		nodes = tv.getNodes();
		VEParams params = ecIntf.getParams();
		TreeViewNodes pnodes = getParamNodes(params);
		if(pnodes.size() > 0) {
			nodes = addParamNodes(nodes, pnodes);
		}
		EntityDefs others = ecIntf.getEntities();
		TreeViewNodes onodes = getOtherNodes(others);
		if(onodes.size() > 0) {
			nodes = addOtherNodes(nodes, onodes);
		}
		// The procedures subtree is built elsewhere from the same dictionary and interface, and
		// this tree is passed along to it.
		TreeViewNodes cnodes = ProceduresTree.getTree(dict, ecIntf, this);
		if(cnodes.size() > 0) {
			nodes = addProcNodes(nodes, cnodes);
		}
		return TreeView.create(tv.getNodePtr(), nodes);
	}

	private TreeViewNodes addProcNodes(TreeViewNodes base, TreeViewNodes nodes) {
		return addFolder(base, dict.getFunctionNodes(), nodes);
	}

	/**
	 * If no accessible fields are available, a substitute is built with no details, no stack
	 * expressions and no main expressions, so addListings finds nothing to add from it.
	 */
	private GridAccessibleExprs getGridExprs() {
		GridAccessibleExprs exprs = ecIntf.tryGetAvlFields();
		if(exprs != null) return exprs;
		return GridAccessibleExprs.create(
				null, StackAccessibleExprs.EMPTY, StackItemAccessibleExprs.EMPTY);
	}

	/**
	 * Children come in this order: an optional details node, one entry per stack element in stack
	 * order, then a report-expressions folder. With no children the tree has no listings folder
	 * and an empty pointer.
	 */
	private TreeView addListings(TreeViewNodes nodes, Stack stack, GridAccessibleExprs exprs) {
		TreeViewNodes children = TreeViewNodes.EMPTY;
		GridDetailsAccessibleExprs details = exprs.tryGetDetails();
		boolean hasDetails = false;
		if(details != null) {
			children = addDetailNode(children, details);
			// The details node counts as present only if it was actually added; an entity that
			// fails its check adds nothing.
			hasDetails = children.size() > 0;
		}
		for(int i = 0; i < stack.size(); i++) {
			StackElem elem = stack.get(i);
			children = addStackElem(children, i, elem, exprs.getStack());
		}
		StackItemAccessibleExprs main = exprs.getMain();
		if(main.size() > 0) {
			children = addMainReportNode(children, main);
		}
		if(children.size() == 0) return TreeView.create(TreeNodePtr.EMPTY, nodes);
		nodes = addFolder(nodes, dict.getListings(), children);
		TreeNodePtr ptr = getPtr(nodes, children, hasDetails);
		return TreeView.create(ptr, nodes);
	}

	// Initial selection: first listing after the details node, down to its first child.
	private TreeNodePtr getPtr(TreeViewNodes nodes, TreeViewNodes children, boolean hasDetails) {
		TreeNodePtr ptr = TreeNodePtr.EMPTY;
		// Skips index 0 when it is the details node. For example, with details plus two stack
		// entries, the pointer targets the first stack entry at child index 1.
		int ix = hasDetails ? 1 : 0;
		if(ix < children.size()) {
			TreeViewNode cnode = children.get(ix);
			String id = tryGetFirstChildId(cnode);
			if(id != null) {
				ptr = ptr.insert(0, id);
			}
			// The path is built leaf-first by inserting at position 0, so it ends as [folder,
			// listing, firstChild], or [folder, listing] when the listing has no concrete first
			// child.
			ptr = ptr.insert(0, cnode.getId());
		}
		// The last root node is the listings folder just added by addListings.
		if(0 < nodes.size()) {
			ptr = ptr.insert(0, nodes.get(nodes.size() - 1).getId());
		}
		return ptr;
	}

	/**
	 * Returns null for none or lazy children so that the pointer stops at the listing itself
	 * rather than pointing into unloaded content.
	 */
	private String tryGetFirstChildId(TreeViewNode cnode) {
		TreeChildren tchild = cnode.getChildren();
		if(tchild.isNone() || tchild.isLazy()) return null;
		if(!tchild.isChildren()) throw Err.errM(tchild);
		TreeViewNodes nodes = tchild.asChildren();
		if(nodes.size() > 0) {
			return nodes.get(0).getId();
		}
		return null;
	}

	/**
	 * The details entry is treated like stack index 0, so any collapsed node for it gets a local
	 * env ref of (0, 0).
	 */
	private TreeViewNodes addDetailNode(TreeViewNodes nodes, GridDetailsAccessibleExprs details) {
		return addStackEntityElem(nodes, 0, details.getIdent(), details.getRef(), details.getExprs());
	}

	private TreeViewNodes addMainReportNode(TreeViewNodes nodes, StackItemAccessibleExprs main) {
		TreeViewNodes children = TreeViewNodes.EMPTY;
		children = addExprNodes(children, main);
		Model label = dict.getExpressionCreatorReportExpressions();
		return addFolder(nodes, label, children);
	}

	/**
	 * Unlike the icon-taking addFolder overload, this one always creates concrete children, even
	 * when the list is empty.
	 */
	private TreeViewNodes addFolder(TreeViewNodes nodes, Model label, TreeViewNodes children) {
		String slabel = (String)label.get();
		TreeViewNode tnode = TreeViewNode.create(
			getId(nodes),
			slabel,
			EditableOption.createNo(),
			24 ,
			24,
			null,
			null,
			TreeChildren.createChildren(children));
		return nodes.add(tnode);
	}

	/**
	 * Removes entities and attributes that have no user-facing name, using the entity and
	 * attribute name dictionaries of the UF names.
	 */
	private EntityDefs cropEnts(EntityDefs ents) {
		UFNames ufn = ecIntf.getUFNames();
		UFEntityDict ufents = ufn.getEnt().getByEnt();
		UFAttrDictDict ufentattrs = ufn.getAttr().getByEntAttr();
		return EntityHelper.cropEnts(ents, ufents, ufentattrs);
	}

	/**
	 * In user mode the entity list is cropped first. Return entities and entities rejected by
	 * checkEntity are skipped, and the result is sorted by name.
	 */
	private TreeViewNodes getOtherNodes(EntityDefs others) {
		if(ecIntf.getUserMode()) others = cropEnts(others);
		TreeViewNodes nodes = TreeViewNodes.EMPTY;
		EntityDefs.Entry[] entries = others.getAll();
		for(int i = 0; i < entries.length; i++) {
			EntityDefs.Entry entry = entries[i];
			Err.errN(entry);
			String name = entry.key;
			Entity entity = entry.value;
			EntityRef ref = EntityRef.create(name);
			// User-query entities get a different icon from ordinary ones.
			int icon = ecIntf.isUserQuery(name) ? 93 : 27;
			if(!entity.getIsReturnEntity() && ecIntf.checkEntity(ref)) {
				String label = ecIntf.getEntityLabel(ref);
				// These nodes are marked as domain nodes, so expanding one adds an insert-domain
				// entry at the top. Their env ref is local (0, 0) typed with the entity.
				nodes = addCollapsedEntityNode(
					nodes, label, ref, mkEmptyDomainEnvRef(name), icon, true);
			}
		}
		return TreeHelper.sortByName(nodes);
	}

	private TreeViewNodes addOtherNodes(TreeViewNodes base, TreeViewNodes nodes) {
		String label = (String)dict.getExpressionCreatorAllEntities().get();
		TreeViewNode tnode = TreeViewNode.create(
			getId(base),
			label,
			EditableOption.createNo(),
			24 ,
			24,
			null,
			null,
			TreeChildren.createChildren(nodes));
		return base.add(tnode);
	}

	private TreeViewNodes getParamNodes(VEParams params) {
		TreeViewNodes nodes = TreeViewNodes.EMPTY;
		for(int i = 0; i < params.size(); i++) {
			VEParam param = params.get(i);
			nodes = addParamNode(nodes, param);
		}
		return nodes;
	}

	/**
	 * Entity parameters become lazy entity nodes bound to the parameter's env ref, while value
	 * parameters become leaf nodes. Any other kind raises an error.
	 */
	private TreeViewNodes addParamNode(TreeViewNodes nodes, VEParam param) {
		if(param.isEntity()) {
			EntityParam eparam = param.asEntity();
			EnvRef env = EnvHelper.mkEmptyParamEnvRef(eparam.getParam());
			nodes = addCollapsedEntityNode(
				nodes, 
				eparam.getName(),
				eparam.getRef(),
				env,
				27,
				false);
		} else if(param.isValue()) {
			ValueParam vparam = param.asValue();
			nodes = addParamValueNode(nodes, vparam);
		} else throw Err.errM(param);
		return nodes;
	}

	private TreeViewNodes addParamNodes(TreeViewNodes base, TreeViewNodes nodes) {
		String label = (String)dict.getOddlParams().get();
		TreeViewNode tnode = TreeViewNode.create(
			getId(base),
			label,
			EditableOption.createNo(),
			24 ,
			24,
			null,
			null,
			TreeChildren.createChildren(nodes));
		return base.add(tnode);
	}

	/**
	 * A grouping element becomes a folder. A non-grouping element must hold exactly one entity
	 * item; otherwise an info message is logged and nothing is added for that element.
	 */
	private TreeViewNodes addStackElem(
			TreeViewNodes nodes, 
			int stackIx, 
			StackElem elem, 
			StackAccessibleExprs exprs) {
		if(elem.getGroup()) {
			nodes = addStackGroupElem(nodes, stackIx, elem, exprs);
		} else {
			EnvIdent ident = elem.getIdent();
			if(elem.getItems().size() != 1) {
				Err.info("for non grouping on stack must be one item");
			} else {
				StackItem item = elem.getItems().get(0);
				if(item.isEntity()) {
					nodes = addStackEntityElem(nodes, stackIx, ident, item.asEntity(), exprs);
				} else if(item.isValue()){
					Err.info("for non grouping on stack can't be value item");
				} else throw Err.errM(item);
			}
		}
		return nodes;
	}

	/**
	 * The folder lists the element's accessible expressions first, then one node per grouped item.
	 * The folder is added even when it ends up with no children.
	 */
	private TreeViewNodes addStackGroupElem(
			TreeViewNodes nodes, 
			int stackIx, 
			StackElem elem, 
			StackAccessibleExprs exprs) {
		TreeViewNodes children = TreeViewNodes.EMPTY;
		StackItemAccessibleExprs access = getStackExprs(stackIx, exprs);
		children = addExprNodes(children, access);
		StackItems items = elem.getItems();
		for(int i = 0; i < items.size(); i++) {
			// Item i is addressed as local env ref (stackIx, i) and labelled with the dictionary's
			// group-item text followed by i, for example "<text> 2" for the third item.
			EnvIdent vid = getGroupValueLabel(i);
			LocalEnvRef envRef = LocalEnvRef.create(stackIx, i);
			StackItem item = items.get(i);
			if(item.isEntity()) {
				children = addStackColapsedEntityNode(
					91, children, envRef, vid, item.asEntity());
			} else if(item.isValue()) {
				children = addValueNode(91, children, vid, envRef, item.asValue());
			} else throw Err.errM(elem);
		}
		String label = ecIntf.getIdentLabel(elem.getIdent());
		TreeViewNode tnode = TreeViewNode.create(
				getId(nodes),
				label,
				EditableOption.createNo(),
				91,
				91,
				null,
				null,
				TreeChildren.createChildren(children));
		return nodes.add(tnode);
	}
	
	private EnvIdent getGroupValueLabel(int i) {
		Model m = dict.getGroupItemExpr();
		return EnvIdent.createIdent((String)m.get() + " " + i);
	}

	/**
	 * Looks up the expressions accessible at this stack index, which are empty when the index is
	 * out of range, and then delegates.
	 */
	private TreeViewNodes addStackEntityElem(
			TreeViewNodes nodes, 
			int stackIx, 
			EnvIdent ident, 
			EntityRefOption entRef,
			StackAccessibleExprs exprs) {
		StackItemAccessibleExprs access = getStackExprs(stackIx, exprs);
		return addStackEntityElem(nodes, stackIx, ident, entRef, access);
	}

	private TreeViewNodes addStackEntityElem(
			TreeViewNodes nodes, 
			int stackIx, 
			EnvIdent ident, 
			EntityRefOption entRef,
			StackItemAccessibleExprs access) {
		// With no accessible expressions the entity stays collapsed and lazy; otherwise it is
		// built already expanded with its expressions listed first.
		if(access.size() == 0) {
			LocalEnvRef envRef = LocalEnvRef.create(stackIx, 0);
			return addStackColapsedEntityNode(27, nodes, envRef, ident, entRef);
		}
		return addStackExprEntityNode(nodes, stackIx, ident, entRef, access);
	}

	/**
	 * Expression fields go first. When the entity passes its check, its attributes and relations
	 * are appended and the node is created with concrete children instead of lazy ones.
	 */
	private TreeViewNodes addStackExprEntityNode(
			TreeViewNodes nodes, 
			int stackIx, 
			EnvIdent ident, 
			EntityRefOption entRef, 
			StackItemAccessibleExprs access) {
		TreeViewNodes children = TreeViewNodes.EMPTY;
		children = addExprNodes(children, access);
		String label = ecIntf.getEntityLabel(ident, entRef);
		// If the entity fails its check, or its type is unknown, the expressions are still shown,
		// inside a plain folder with the entity label.
		if(entRef.isEntity()) {
			EntityRef ref = entRef.asEntity();
			if(ecIntf.checkEntity(ref)) {
				LocalEnvRef localRef = LocalEnvRef.create(stackIx, 0);
				EntityRefNode refNode = EntityRefNode.create(
						ref, EnvHelper.mkEmptyLocalEnvRef(localRef), LinkPath.EMPTY, false);
				children = addEntityItems(children, refNode, true);
				TreeChildren tchildren = TreeChildren.createChildren(children);
				return addEntityNode(nodes, label, refNode, 27, tchildren);
			}
		} else if(!entRef.isUnknown()) {
			throw Err.errM(entRef);
		}
		return addFolder(27, nodes, label, children);
	}

	/**
	 * A checked entity becomes a lazy node. A failing entity adds nothing, and an unknown type
	 * adds an empty folder that has no children marker.
	 */
	private TreeViewNodes addStackColapsedEntityNode(
			int icon, TreeViewNodes nodes, LocalEnvRef envRef, EnvIdent ident, EntityRefOption entRef) {
		String label = ecIntf.getEntityLabel(ident, entRef);
		if(entRef.isEntity()) {
			EntityRef ref = entRef.asEntity();
			if(ecIntf.checkEntity(ref)) {
				return addCollapsedEntityNode(nodes, label, ref, EnvHelper.mkEmptyLocalEnvRef(envRef), icon, false);
			}
			return nodes;
		} else if(entRef.isUnknown()) {
			return addFolder(icon, nodes, label, TreeViewNodes.EMPTY);
		} else throw Err.errM(entRef);
	}

	/**
	 * An empty children list becomes TreeChildren.none, so the node shows no expander.
	 */
	private TreeViewNodes addFolder(int icon, TreeViewNodes nodes, String label, TreeViewNodes children) {
		TreeChildren tc = children.size() == 0 ?
				TreeChildren.createNone() : TreeChildren.createChildren(children);
		TreeViewNode tnode = TreeViewNode.create(
				getId(nodes), label, EditableOption.createNo(), icon, icon, null, null, tc);
		return nodes.add(tnode);
	}

	/**
	 * Returns no expressions for an index outside the list, so stack elements without matching
	 * accessible expressions get no expression fields.
	 */
	private StackItemAccessibleExprs getStackExprs(int stackIx, StackAccessibleExprs exprs) {
		if(stackIx >= 0 && stackIx < exprs.size()) {
			return exprs.get(stackIx);
		}
		return StackItemAccessibleExprs.EMPTY;
	}

	/**
	 * The label comes from getLabel, while the inserted text comes from getName here, not getExpr
	 * as in mkFieldSpec. Fields that fail checkField are dropped.
	 */
	private TreeViewNodes addExprNodes(TreeViewNodes nodes, StackItemAccessibleExprs access) {
		for(int i = 0; i < access.size(); i++) {
			ValueRefExpr valRef = access.get(i);
			String name = ecIntf.getLabel(valRef);
			String expr = ecIntf.getName(valRef);
			if(checkField(valRef)) {
				nodes = addFieldNode(nodes, FieldSpec.create(name, expr), getIcon(valRef));
			}
		}
		return nodes;
	}

	/**
	 * Leaf node for a grouped value item. Its data records only the local env ref, and the label
	 * combines the item ident with the value's data type.
	 */
	private TreeViewNodes addValueNode(
			int icon, TreeViewNodes nodes, EnvIdent ident, LocalEnvRef ref, DataType type) {
		FieldTreeNode fnode = FieldTreeNode.createValue(ref);
		String label = ecIntf.getValueLabel(ident, type);
		TreeViewNode tnode = TreeViewNode.create(
				getId(nodes),
				label,
				EditableOption.createNo(),
				icon,
				icon,
				null,
				fnode,
				TreeChildren.createNone());
		return nodes.add(tnode);
	}

	/**
	 * Leaf node for a value parameter, with its icon chosen from the parameter's data type.
	 */
	private TreeViewNodes addParamValueNode(TreeViewNodes nodes, ValueParam value) {
		int icon = ImageHelper.getValueParamImg(value.getType());
		FieldTreeNode fnode = FieldTreeNode.createParam(value.getParam());
		TreeViewNode tnode = TreeViewNode.create(
				getId(nodes),
				value.getName(),
				EditableOption.createNo(),
				icon,
				icon,
				null,
				fnode,
				TreeChildren.createNone());
		return nodes.add(tnode);
	}

	/**
	 * For an attribute reference, both the entity and the attribute must pass the interface
	 * checks; a user expression is checked under its name as the attribute. Plain reference
	 * expressions are always kept, and any other kind raises an error.
	 */
	private boolean checkField(ValueRefExpr valRef) {
		if(valRef.isAttrRefExpr()) {
			AttrRefExpr are = valRef.asAttrRefExpr();
			AttrExpr ae = are.getAttrExpr();
			AttrRef attrRef;
			if(ae.isAttrValueExpr()) {
				attrRef = ae.asAttrValueExpr().getAttrRef();
			} else if(ae.isUserExpr()) {
				attrRef = AttrRef.create(ae.asUserExpr().getName());
			} else throw Err.errM(ae);
			return ecIntf.checkEntity(are.getEntity()) && 
					ecIntf.checkAttr(are.getEntity(), attrRef);
		} else if(valRef.isRefExpr()) {
			return true;
		} else throw Err.err();
	}
	
	/**
	 * Builds the label and the inserted expression text for an entity attribute field.
	 */
	private FieldSpec mkFieldSpec(ValueRefExpr valRef) {
		String name = ecIntf.getLabel(valRef);
		String expr = ecIntf.getExpr(valRef);
		return FieldSpec.create(name, expr);
	}

	/**
	 * The node starts with an empty link path and lazy children, so its content is built in
	 * expandLink.
	 */
	private TreeViewNodes addCollapsedEntityNode(
			TreeViewNodes nodes, String label, EntityRef ref, EnvRef env, int icon, boolean domain) {
		EntityRefNode node = EntityRefNode.create(ref, env, LinkPath.EMPTY, domain);
		return addEntityNode(nodes, label, node, icon);
	}

	/**
	 * Local env ref (0, 0) typed with the named entity, used for the top-level nodes under all
	 * entities.
	 */
	private static EnvRef mkEmptyDomainEnvRef(String entity) {
		return EnvRef.create(EnvRefKind.mkLocal(0, 0), EntityRef.create(entity));
	}

	private TreeViewNodes addEntityNode(
			TreeViewNodes nodes, String name, EntityRefNode node, int icon) {
		return addEntityNode(nodes, name, node, icon, TreeChildren.createLazy());
	}

	private TreeViewNodes addEntityNode(
			TreeViewNodes nodes, String name, EntityRefNode node, int icon, TreeChildren children) {
		FieldTreeNode fnode = FieldTreeNode.createEntity(node);
		TreeViewNode tnode = TreeViewNode.create(
				getId(nodes),
				name,
				EditableOption.createNo(),
				icon,
				icon,
				null,
				fnode,
				children);
		return nodes.add(tnode);
	}

	/**
	 * Appends the field at the end of the list.
	 */
	private TreeViewNodes addFieldNode(TreeViewNodes nodes, FieldSpec spec, int icon) {
		return addFieldNode(false, nodes, spec, icon);
	}

	/**
	 * The node's tooltip is the field expression. When first is true, the node is placed at the
	 * top but still gets the id equal to the old size, so ids stay unique without being
	 * positional.
	 */
	private TreeViewNodes addFieldNode(
			boolean first, TreeViewNodes nodes, FieldSpec spec, int icon) {
		FieldTreeNode fnode = FieldTreeNode.createField(spec);
		TreeViewNode tnode = TreeViewNode.create(
				getId(nodes),
				spec.getName(),
				EditableOption.createNo(),
				icon,
				icon,
				spec.getField(),
				fnode,
				TreeChildren.createNone());
		if(first) return nodes.insert(0, tnode);
		return nodes.add(tnode);
	}

	/**
	 * Ids are the sibling count at creation time, so appending gives "0", "1", "2" and so on.
	 * Pointers are paths of these per-level ids.
	 */
	private String getId(TreeViewNodes nodes) {
		return String.valueOf(nodes.size());
	}

	/**
	 * Callbacks from the tree to its owner: double-click inserts a field, and selection reports
	 * either a field or nothing.
	 */
	public interface FieldsTreeMM {
		void insertField(FieldSpecInfo spec);

		void selectedField(FieldSpecInfo spec);
		
		void selectedEmpty();
		
	}

	/**
	 * Builds the entity's children with the stack flag off and writes the updated node back at
	 * ptr, returning a new root list.
	 */
	private TreeViewNodes expandLink(
			TreeViewNode node, TreeViewNodes root, TreeNodePtr ptr, EntityRefNode entity) {
		TreeViewNodes expand = addEntityItems(TreeViewNodes.EMPTY, entity, false);
		node = node.setChildren(TreeChildren.createChildren(expand));
		return TreeViewHelper.setTreeViewNode(root, ptr, node);
	}

	/**
	 * Order of children: attribute fields sorted together with any nodes passed in, then relation
	 * nodes sorted among themselves. The insert-link and insert-domain entries are then pushed to
	 * the front. Within this file no entity node has both a domain flag and a non-empty link, so
	 * at most one of those entries appears.
	 */
	private TreeViewNodes addEntityItems(TreeViewNodes nodes, EntityRefNode entity, boolean stack) {
		EnvRef env = entity.getEnvRef();
		LinkPath link = entity.getLink();
		EntityRef ref = entity.getType();
		nodes = addEntityFieldNodes(nodes, env, link, ref);
		nodes = addEntityRefNodes(nodes, env, link, ref);
		nodes = addRelationInsert(nodes, entity);
		nodes = addDomainInsert(nodes, entity);
		return nodes;
	}

	/**
	 * Only domain nodes, which are the top-level entities, get this shortcut; its inserted text is
	 * the domain label of the env ref type.
	 */
	private TreeViewNodes addDomainInsert(TreeViewNodes nodes, EntityRefNode entity) {
		if(!entity.getDomain()) return nodes;
		String name = (String)dict.getInsertDomain().get();
		String desc = ecIntf.getDomainLabel(entity.getEnvRef().getType());
		FieldSpec spec = FieldSpec.create(name, desc);
		return addFieldNode(true, nodes, spec, 87);
	}

	/**
	 * Only nodes reached through a relation, meaning a non-empty link path, get this shortcut for
	 * inserting the link itself.
	 */
	private TreeViewNodes addRelationInsert(TreeViewNodes nodes, EntityRefNode entity) {
		if(entity.getLink().size() == 0) return nodes;
		String name = (String)dict.getInsertLink().get();
		String desc = ecIntf.getLinkLabel(entity.getLink(), entity.getEnvRef());
		FieldSpec spec = FieldSpec.create(name, desc);
		return addFieldNode(true, nodes, spec, 87);
	}

	/**
	 * Each attribute or expression of the entity becomes a field bound to env and link. The final
	 * sort covers the incoming nodes too, so existing expression fields in a stack entity get
	 * mixed in with the attributes.
	 */
	private TreeViewNodes addEntityFieldNodes(
			TreeViewNodes nodes, EnvRef env, LinkPath link, EntityRef ref) {
		EntityAttrOrExprArray attr = ecIntf.getAttrOrExprArray(ref);
		int s = attr.size();
		for(int i = 0; i < s; i++) {
			ValueRefExpr valRef = mkAttrRefExpr(ref, attr.get(i), env, link);
			FieldSpec field = mkFieldSpec(valRef);
			nodes = addFieldNode(nodes, field, getIcon(valRef));
		}
		return TreeHelper.sortByName(nodes);
	}
	
	/**
	 * Attribute values and user expressions get different icons; any other attribute expression
	 * kind raises an error.
	 */
	private static int getIcon(AttrRefExpr are) {
		AttrExpr ae = are.getAttrExpr(); 
		if(ae.isAttrValueExpr()) {
			return 25;
		} else {
			if(ae.isUserExpr()) return 26;
			throw Err.errM(ae);
		}
	}

	/**
	 * A plain reference expression shares the user-expression icon.
	 */
	private static int getIcon(ValueRefExpr e) {
		if(e.isRefExpr()) {
			return 26;
		} else if(e.isAttrRefExpr()) {
			return getIcon(e.asAttrRefExpr());
		}
		throw Err.errM(e);
	}

	/**
	 * Rebinds a user expression to the given entity, env and link path. If no remapping is
	 * possible, the original expression is kept unchanged.
	 */
	private ExprWithName remapExpr(
			ExprWithName ewn, EntityRef entityRef, EnvRef envRef, LinkPath path) {
		ValueExpr expr = ecIntf.tryRemapExpr(ewn.getExpr(), entityRef, envRef, path);
		if(expr != null) {
			ewn = ewn.setExpr(expr);
		}
		return ewn; 
	}

	/**
	 * A plain attribute becomes an AttrValueExpr on env and path with its declared type. An
	 * expression is remapped first, and its own inferred type replaces the declared one when it
	 * can be determined.
	 */
	private ValueRefExpr mkAttrRefExpr(EntityRef entityRef, EntityAttrOrExpr entityAttr, EnvRef envRef, LinkPath path) {
		AttrRefOrValExpr ae = entityAttr.getAttrOrExpr();
		DataType type = entityAttr.getType();
		AttrExpr expr;
		if(ae.isAttr()) {
			expr = AttrExpr.createAttrValueExpr(
					AttrValueExpr.create(envRef, ae.asAttr(), path, type));
		} else if(ae.isExpr()){
			ExprWithName ewn = ae.asExpr();
			ewn = remapExpr(ewn, entityRef, envRef, path);
			DataType exprType = ecIntf.tryGetDataType(ewn.getExpr());
			if(exprType != null) type = exprType;
			expr = AttrExpr.createUserExpr(ewn);
		} else throw Err.errM(ae);
		return ValueRefExpr.mkAttrRefExpr(null, expr, entityRef, type);
	}

	/**
	 * Each relation of the entity becomes a lazy entity node for the target entity. It shares the
	 * current env and extends the link path by that relation, so nested expansion follows a chain
	 * of links.
	 */
	public TreeViewNodes addEntityRefNodes(
			TreeViewNodes nodes, EnvRef env, LinkPath link, EntityRef ref) {
		EntityRelArray rels = ecIntf.getRefs(ref);
		TreeViewNodes refNodes = TreeViewNodes.EMPTY;
		for(int i = 0; i < rels.size(); i++) {
			EntityRel rel = rels.get(i);
			boolean isUserRel = isUserRel(rel.getLink());
			EntityRefNode node = EntityRefNode.create(
					rel.getToEntity(), env, link.add(rel.getLink()), false);
			String label = ecIntf.getRelLabel(rel.getLink());
			// User-defined relations get a different icon from built-in ones.
			int icon = isUserRel ? 29 : 28;
			refNodes = addEntityNode(refNodes, label, node, icon);
		}
		// The nodes are sorted in a separate list and then re-created with ids that follow the
		// existing nodes. For example, 3 fields with ids 0 to 2 plus 2 relations gives relation
		// ids 3 and 4.
		refNodes = TreeHelper.sortByName(refNodes);
		// renumber ids so they continue after the existing nodes
		for(int i = 0; i < refNodes.size(); i++) {
			nodes = nodes.add(updateId(refNodes.get(i), nodes));
		}
		return nodes;
	}

	/**
	 * Copies every property of the node except the id, which is set to the current size of nodes.
	 */
	private TreeViewNode updateId(TreeViewNode node, TreeViewNodes nodes) {
		return TreeViewNode.create(
				getId(nodes),
				node.getTextToDisplay(),
				node.getEditableOption(),
				node.getExpandedIcon(),
				node.getCollapsedIcon(),
				node.tryGetTooltip(),
				node.tryGetData(),
				node.getChildren());
	}

	/**
	 * A relation counts as user-defined when it carries a user definition.
	 */
	private static boolean isUserRel(RelLink rel) {
		return rel.tryGetUserDefRel() != null;
	}

}
