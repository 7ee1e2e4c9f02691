/*
 * Builds the string ids that name nodes in the selection tree and records which nodes are
 * expanded. A node id is a fixed prefix constant followed by data taken from the node, such as an
 * entity, relation or function name, an attribute key or a context index, while root nodes use a
 * bare constant. A TreeNodePtr holds the sequence of such ids from the top of the tree down to one
 * node. expand walks that sequence and records each id as expanded beneath its parent in nested
 * ExpandedNodes.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import lorvotec.odl.intf.types.erschema.FunctionParam;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.ufn.intf.types.UFUserDefRel;
import lorvotec.ui.appLogic.ufscomp.types.SelEntityStackKind;
import lorvotec.ui.appLogic.ufscomp.types.UFExprNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTEntityNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFunNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTParamNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserLinkNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTValueNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTValueParamNd;
import lorvotec.ui.compLib.types.ExpandedNodes;
import lorvotec.ui.compLib.types.TreeNodePtr;

import ocean.common.Err;

/*
   This object provides the following methods
   create a pointer for a tree node element
   expand. Set in the root node all nodes specified in the path
   

*/
public class UFSPtrHelper {

    /**
     * Each constant marks one node kind, so the values have to stay distinct for ids of different
     * kinds to stay apart.
     */
    private static final  String FUNCTIONS_ROOT_ID = "functions";
    private static final  String ENTITIES_ROOT_ID = "entities";
    private static final  String PARAM_ROOT_ID = "param";
    private static final  String FIELD_NODE_ID = "fld";
    private static final  String REL_FWD_ID = "rf:";
    private static final  String REL_BKW_ID = "rb:";
    private static final  String REL_UD = "relud:";
    private static final  String ENTITY_NODE_ID = "ent:";
    private static final  String VALUE_NODE_ID = "val:";
    private static final  String FUNCTION_NODE_ID = "fn:";
    private static final  String FUNCTION_PARAM_NODE_ID = "fnp:";
    private static final  String PARAM_NODE_ID = "par:";
    private static final  String CONTEXT_ENT_ID = "ctxent:";
    private static final  String CONTEXT_FUN_ID = "ctxfun:";
    private static final  String CONTEXT_PARAM_ID = "ctxparam:";
    private static final  String UFS_ROOT_ID = "ufs:";
    private static final  String OTHER_NODE_ID = "other";
    private static final  String REL_USERDEF_BKW_ID = "udb:";
    private static final  String REL_USERDEF_FWD_ID = "udf:";
    private static final  String UFS_EXPR_ID = "uex:";
    private static final  String USER_DEF_RELS_ROOT_ID = "userdefrels";
	private static final  String VALUE_PARAM_ID = "valPar:";
    private static final   String GROUPING_ENTITY_ID = "grouping:";

    private static String getString(EnvIdent ident) {
        if (ident.isIdent()) {
           return ident.asIdent();
        } else if (ident.isUnknown()) {
           return "#UNKNOWN#";
        } else {
           throw Err.errM(ident);
        }
    }
    
    public static String getGroupingEntityRootPtr () {
      return GROUPING_ENTITY_ID; 
    }
    
    public static String getGroupingEntityPtr (String entityName, String ident) {
        return GROUPING_ENTITY_ID + ident + entityName;
    }

    /**
     * Concatenates prefix, stack identifier, item index and entity name with no separator; for
     * identifier s, index 2 and entity Order the id is grouping:s2Order.
     */
    public static String getGroupingEntityPtr (String entityName, SelEntityStackKind ident) {
        return GROUPING_ENTITY_ID + ident.getIdent() + ident.getItemIx() + entityName;
    }

    public static String getGroupingPtr (SelEntityStackKind ident) {
      return GROUPING_ENTITY_ID + ident.getIdent() + ident.getItemIx(); 
    }

    /**
     * Same shape as the SelEntityStackKind overload, so getGroupingPtr("s", 2) and a stack kind
     * with identifier s and index 2 both give grouping:s2.
     */
    public static String getGroupingPtr (String ident, int ix) {
        return GROUPING_ENTITY_ID + ident + ix; 
     }

    public static  String getFunPtr(final UFTFunNd fun) {
        return FUNCTION_NODE_ID + fun.getName().getFn();
    }

    public static  String getUserDefRelsRootPtr() {
        return USER_DEF_RELS_ROOT_ID;
    }
    
    public static String getContextParamRoot(){
    	return CONTEXT_PARAM_ID;
    }
    
    public static  String getUserDefRelPtr(final UFUserDefRel userDefRel) {
       return REL_UD + userDefRel.getIdent();
    }

    public static  String getFuncParamPtr(final FunctionParam param) {
        return FUNCTION_PARAM_NODE_ID + param.getName();
    }
    
    public static String getOtherPtr() {
       return OTHER_NODE_ID;
    }

    /**
     * The context index and the selected value's type, joined by a colon, tell values apart;
     * context 1 gives val:1: followed by the type.
     */
    public static  String getContextValuePtr(final int contextIx, final UFTValueNd value) {
        return VALUE_NODE_ID + contextIx + ":" + value.getSelValue().getType();
    }
    
    /**
     * Context ids put the context index before a colon and the name, so the same entity in
     * contexts 0 and 1 gets ctxent:0:Order and ctxent:1:Order.
     */
    public static  String getContextEnityPtr(final int contextIx, final String entityName) {
        return  CONTEXT_ENT_ID + contextIx + ":" + entityName;
    }

    public static  String getContextParamPtr(final int contextIx, final String paramName) {
        return  CONTEXT_PARAM_ID + contextIx + ":" + paramName;
    }
    

    public static  String getContextFunPtr(final int contextIx, final UFTFunNd fun) {
        return CONTEXT_FUN_ID + contextIx + ":" + fun.getName().getFn();
    }
    
    public static  String getParamEtnityPtr(UFTParamNd paramNd) {
        return PARAM_NODE_ID + paramNd.getId();
    }
    
    public static  String getValueParamPtr(UFTValueParamNd param) {
        return VALUE_PARAM_ID + param.getName();
    }

    public static  String getEntityPtr(final UFTEntityNd entity) {
        return ENTITY_NODE_ID + entity.getEntity().getEntityName();
    }

    /**
     * The direction picks the prefix and an iterating link gets a trailing asterisk; a forward
     * iterating link over relation owns gives rf:owns*, and the same relation backward without
     * iteration gives rb:owns.
     */
    public static  String getLinkPtr(final UFTLinkNd link) {
        String prfx = link.getForward() ? REL_FWD_ID : REL_BKW_ID;
        final String name = prfx + link.getRelRef().getRelName();
        if (link.getIterate()) {
            return name + "*";
        } else {
            return name;
        }
    }
    
    /**
     * Same scheme as getLinkPtr with the user-defined prefixes; a forward iterating user link over
     * relation r gives udf:r*.
     */
    public static  String getUserLinkPtr(final UFTUserLinkNd userLink) {
        String prfx = userLink.getForward() ? REL_USERDEF_FWD_ID : REL_USERDEF_BKW_ID;
        final String name = prfx + userLink.getRel().getIdent();
        if (userLink.getIterate()) {
            return name + "*";
        } else {
            return name;
        }
    }

    public static  String getUFExprPtr(final UFExprNd expr) {
        return UFS_EXPR_ID + expr.getExpr().getAttr().getKey();
    }

    public static  String getUFSRootPtr() {
        return UFS_ROOT_ID;
    }

    public static  String getParamRootPtr() {
       return PARAM_ROOT_ID;
    }

    public static  String getEntitiesRootPtr() {
        return ENTITIES_ROOT_ID;
    }

    public static  String getFunctionRootPtr() {
        return FUNCTIONS_ROOT_ID;
    }
    
    //value function field
	public static  String getFieldPtr(UFTFieldNd fieldNd) {
	    // Field ids, like expression ids, are built from the attribute key rather than from a
	    // display name.
	    return FIELD_NODE_ID + fieldNd.getAttr().getKey();
	}

	// 
	// Mecanism de expand
	// lista de obiecte de forma:
	// [ id : <Ptr>
	//   nodes : ExpandedNodes
	// ]
	// unde Ptr este describe calea completa in arbore
	//
	// metoda de mai jos, seteaza in ExpandedNodes
	// drumul de parcurs de sus
	//
	//  return type is not void beacause ExpandedNodes is a inmutable object
	public static ExpandedNodes expand(ExpandedNodes ex, TreeNodePtr ptr) {
		// An empty path leaves the expanded set unchanged and skips addPath, which reads the first
		// element.
		if (ptr.size() == 0){
			return ex;
		}
		return addPath(ex, ptr, 0);
	}
	
	// looks up the expanded nodes of the current id (empty if none),
	// adds the rest of the path below them and puts the result back under the id

	private static ExpandedNodes addPath(ExpandedNodes ex, TreeNodePtr ptr, int ptrIx) {
		// Each call handles one path element and recurses for the rest; for the path [entities,
		// ent:Order, rf:owns*] the result nests rf:owns* under ent:Order under entities. Entries
		// already stored under each id are kept because each level starts from what is already
		// there.
		String id = ptr.get(ptrIx);
		ExpandedNodes tmpNodes = getExpandedNodexForId(ex, id);
		if (ptr.size() > ptrIx + 1) {
			tmpNodes = addPath(tmpNodes, ptr, ptrIx + 1);
		}
		return ex.put(id, tmpNodes);
	}
	
	/**
	 * A missing id starts from ExpandedNodes.EMPTY, so a path into a branch not yet expanded
	 * creates that branch.
	 */
	private static ExpandedNodes getExpandedNodexForId(ExpandedNodes ex, String id){
		
		ExpandedNodes tmpNodes = ex.tryGet(id);
		if (tmpNodes == null) {
		   tmpNodes = ExpandedNodes.EMPTY;
		}
		return tmpNodes; 
	}
}
