/*
 * Builds the procedure tree for the expression creator, with one entry for each function the
 * interface reports and passes its checks. getTree reads the entity and function definitions and
 * hands them to a private instance, whose addChild builds each function's children. The first
 * child is always an insert node, followed by one node per parameter, and for table-returning
 * functions the result attributes and the links supplied by the shared FieldsTree. A function
 * whose only child is the insert node becomes a single leaf, and any other function becomes a
 * folder. The top-level list is sorted by label at the end.
 */
package lorvotec.ui.appLogic.ctrls.exprcreator;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionParam;
import lorvotec.odl.intf.types.erschema.FunctionParams;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.ui.appLogic.ctrls.exprcreator.helpers.EnvHelper;
import lorvotec.ui.appLogic.ctrls.exprcreator.helpers.TreeHelper;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.FieldTreeNode;
import lorvotec.ui.appLogic.ctrls.exprcreator.types.ProcedureSpec;
import lorvotec.ui.compLib.types.EditableOption;
import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.Model;

public class ProceduresTree {
	private final Dictionary dict;
	private final EntityDefs entities;
	private final ExpressionCreatorIntf ecIntf;
	private final FieldsTree ftree;
	
	private ProceduresTree(EntityDefs entities, Dictionary dict,
			ExpressionCreatorIntf ecIntf, FieldsTree ftree) {
		this.entities = entities;
		this.dict = dict;
		this.ecIntf = ecIntf;
		this.ftree = ftree;
	}
	
	/**
	 * Entry point: the instance only lives for one build, so the tree is rebuilt from the
	 * interface's current definitions on every call.
	 */
	public static TreeViewNodes getTree(Dictionary dict,
			ExpressionCreatorIntf ecIntf, FieldsTree ftree) {
		EntityDefs entities = ecIntf.getEntities();
		FunctionDefs functions = ecIntf.getFunctions();
		return new ProceduresTree(entities, dict, ecIntf, ftree).
				createRoot(functions);
	}
		
	/**
	 * Visits every function definition in the order getAll returns it, then reorders the result by
	 * display text; node ids stay as assigned before the sort.
	 */
	private TreeViewNodes createRoot(FunctionDefs functions) {
		TreeViewNodes nodes = TreeViewNodes.EMPTY;
		FunctionDefs.Entry[] entries = functions.getAll();
		for (int i = 0; i < entries.length; i++) {
			FunctionDefs.Entry entry = entries[i];
			Err.errN(entry);
			nodes = addChild(nodes, entry.key, entry.value);
		}
		return TreeHelper.sortByName(nodes);
	}
	
	/**
	 * Returns nodes unchanged when the function fails its check, so the insert and parameter nodes
	 * built just above are then discarded. A return type that is neither simple, unknown nor table
	 * ends the build with an error.
	 */
	private TreeViewNodes addChild(TreeViewNodes nodes, String name, Function value) {
		FunctionRef funRef = FunctionRef.create(name);
		String ufname = ecIntf.getProcedureLabel(funRef);
		
		TreeViewNodes elems = TreeViewNodes.EMPTY;
		elems = addClickMe(elems, ufname, value.getParams().size());
		elems = addParams(elems, value.getParams());
		
		ReturnType ret = value.getReturnType();
		// Simple and unknown results are validated as procedures, while table results are
		// validated as an entity of the same name, which also supplies the return-value and link
		// children.
		if(ret.isSimple() || ret.isUnknown()) {
			if (!ecIntf.checkProcedure(funRef)) {
				return nodes;
			}
		} else if(ret.isTable()) {
			EntityRef entRef = EntityRef.create(name);
			if (!ecIntf.checkEntity(entRef)) {
				return nodes;
			}
			elems = addProcReturnValues(elems, entRef);
			elems = addProcLinks(elems, entRef);
		} else {
			throw Err.errM(ret);
		}
		
		String label = ecIntf.getProcedureLabel(funRef, ret);
		// A size of 1 means only the insert node was added: no parameters, no checked attributes
		// and no links. In that case the function collapses to one leaf with icon 30 and zero
		// parameters, instead of a folder holding a single child.
		if(elems.size() == 1) {
			return addProcInsert(nodes, 30, label, ufname, 0);
		} else {
			return addProcFolder(nodes, label, elems);			
		}
	}
	
	private TreeViewNodes addClickMe(TreeViewNodes nodes,
			String name, int paramCount) {
		String label = getStr(dict.getInsertProcedure());
		return addProcInsert(nodes, 84, label, name, paramCount);
	}
	
	/**
	 * The ProcedureSpec stored in the node carries the procedure name and parameter count;
	 * FieldHelper later turns that spec into insertable text.
	 */
	private static TreeViewNodes addProcInsert(TreeViewNodes nodes, int icon, 
			String label, String name, int paramCount) {
		
		ProcedureSpec spec = ProcedureSpec.create(name, paramCount);
		FieldTreeNode fnode = FieldTreeNode.createProc(spec);
		TreeViewNode tnode = TreeViewNode.create(getId(nodes), label,
				EditableOption.createNo(), icon, icon, null,
				fnode, TreeChildren.createNone());
		return nodes.add(tnode);
	}
	
	private static TreeViewNodes addProcFolder(TreeViewNodes nodes,
			String label, TreeViewNodes children) {
		TreeChildren tc = TreeChildren.createChildren(children);
		TreeViewNode tnode = TreeViewNode.create(getId(nodes), label,
				EditableOption.createNo(), 30, 30, 
				null, null, tc);
		return nodes.add(tnode);
	}
	
	private TreeViewNodes addParams(TreeViewNodes elems, FunctionParams params) {
		for (int i = 0; i < params.size(); i++) {
			FunctionParam param = params.get(i);
			String label = ecIntf.getProcedureParamLabel(param);
			elems = addParam(elems, label);
		}
		return elems;
	}
	
	private static TreeViewNodes addParam(TreeViewNodes nodes,
			String label) {
		TreeChildren tc = TreeChildren.createNone();
		TreeViewNode tnode = TreeViewNode.create(getId(nodes), label,
				EditableOption.createNo(), 85, 85, 
				null, null, tc);
		return nodes.add(tnode);
	}
	
	/**
	 * Adds only attributes that pass checkAttr; if the entity is not found, no return-value nodes
	 * are added.
	 */
	private TreeViewNodes addProcReturnValues(TreeViewNodes elems, EntityRef entRef) {
		Entity entity = ecIntf.getEntities().tryGet(entRef.getEntityName());
		if(entity != null) {
			RecAttrType.Entry[] attrs = entity.getAttr().getAll();
			for (int i = 0; i < attrs.length; i++) {
				RecAttrType.Entry attr = attrs[i];
				Err.errN(attr);
				AttrRef attrRef = AttrRef.create(attr.key);
				if(ecIntf.checkAttr(entRef, attrRef)) {
					String label = ecIntf.getProcedureReturnValueLabel(attrRef, attr.value);
					elems = addReturnValue(elems, label);                    
				}
			}
		}
		return elems;
	}
	
	private TreeViewNodes addReturnValue(TreeViewNodes nodes, String label) {
		TreeChildren tc = TreeChildren.createNone();
		TreeViewNode tnode = TreeViewNode.create(getId(nodes), label,
				EditableOption.createNo(), 25, 25, 
				null, null, tc);
		return nodes.add(tnode);
	}	
	
	private TreeViewNodes addProcLinks(TreeViewNodes elems, EntityRef entRef) {
		// Links are resolved from a local environment reference at stack 0, item 0, with an empty
		// path. FieldsTree builds them exactly as it does for an ordinary entity.
		EnvRef envRef = EnvHelper.mkEmptyLocalEnvRef(LocalEnvRef.create(0, 0));
		return ftree.addEntityRefNodes(elems, envRef, LinkPath.EMPTY, entRef);
	}	
	
	/**
	 * Ids are positions within the sibling list, e.g. "0" for the first child and "2" for the
	 * third. They stay unique only because nodes are appended and never removed.
	 */
	private static String getId(TreeViewNodes nodes) {
		return String.valueOf(nodes.size());
	}
	
	/**
	 * The cast fails with ClassCastException if the model holds anything but a String.
	 */
	private static String getStr(Model strModel) {
		return (String)strModel.get();
	}
}
