/*
 * Static helpers that classify a UFTreeData selection-tree element and convert it to schema,
 * parameter, function or user-defined-relation values. Nearly every method tests the element's
 * kind one by one and returns a value or null for each kind it knows. For any kind outside its
 * list it throws what Err.errM builds, so a newly added kind has to be added to each chain. The
 * validOnly flag threads through tryAsSchemaElem, tryAsEntityAttrRef and tryAsEntityRef, and when
 * it is true an element flagged invalid becomes null instead of a reference. tryAsEntitySel and
 * tryAsEntityOrFunRef build on tryAsSchemaElem, and isUFElem builds on tryAsEntityParamKey.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import lorvotec.logic.intf.types.ODDLParamKey;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ui.appLogic.ufscomp.types.ExtEntityAttrRef;
import lorvotec.ui.appLogic.ufscomp.types.LinkedAttrRefs;
import lorvotec.ui.appLogic.ufscomp.types.SelEntity;
import lorvotec.ui.appLogic.ufscomp.types.SelEntityKind;
import lorvotec.ui.appLogic.ufscomp.types.UFExprData;
import lorvotec.ui.appLogic.ufscomp.types.UFLinkData;
import lorvotec.ui.appLogic.ufscomp.types.UFSchemaSelElem;
import lorvotec.ui.appLogic.ufscomp.types.UFTFunNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTreeData;
import lorvotec.ui.appLogic.ufscomp.types.UFTreeDataOption;
import lorvotec.ui.appLogic.ufscomp.types.UFTreeDatas;

import ocean.common.Err;

/*
   helper functions for UF schema tree data
*/
public class UFSMgrHelper {

    /**
     * Unwraps the option: a none option gives null, a data option gives its data, and any other
     * option state is thrown via Err.errM.
     */
    public static UFTreeData tryAsUFTreeData(UFTreeDataOption e) {
        if (e.isNone()) {
            return null;
        }
        if (e.isData()) {
            return e.asData();
        }
        throw Err.errM(e);
    }

    /**
     * Wraps a selected entity as a schema selection element with no linked attribute references
     * attached.
     */
    public static UFSchemaSelElem asEntityUFSchmeaSelElem(SelEntity entity) {
        return UFSchemaSelElem.mkEntity(entity, LinkedAttrRefs.EMPTY);
    }

    /**
     * Returns null unless the owning entity passes tryAsEntityRef and, when validOnly is set, the
     * attribute's own valid flag is true; an attribute of an invalid entity is therefore dropped
     * even if the attribute itself is marked valid.
     */
    public static EntityAttrRef tryAsEntityAttrRef(ExtEntityAttrRef attr, boolean validOnly) {
        EntityRef ent = tryAsEntityRef(attr.getEntity(), validOnly);
        if (ent != null && (attr.getIsValid() || !validOnly)) {
            return EntityAttrRef.create(ent, attr.getAttr());
        } else {
            return null;
        }
    }

    /**
     * With validOnly false the entity is returned whatever its flag; with validOnly true an
     * invalid entity gives null.
     */
    public static EntityRef tryAsEntityRef(SelEntity entity, boolean validOnly) {
        return (validOnly && !entity.getIsValid()) ? null : entity.getEntity();
    }

    /**
     * True only for entity, attribute, link, expression and function kinds that carry a name; an
     * expression is checked through its attribute reference. User links, user-defined relations,
     * function fields, value parameters, stack values and other kinds always answer false.
     */
    public static boolean hasUFName(final UFTreeData elem) {
        if (elem.isEntity()) {
            return elem.asEntity().tryGetUfnName() != null;
        } else if (elem.isAttr()) {
            return elem.asAttr().tryGetUfnName() != null;
        } else if (elem.isLink()) {
            return elem.asLink().tryGetUfName() != null;
        } else if (elem.isUfExpr()) {
            return elem.asUfExpr().getAttrRef().tryGetUfnName() != null;
        } else if (elem.isFun()) {
            return elem.asFun().tryGetUfnName() != null;
        } else if (elem.isUserLink() || elem.isUserDefRel() || elem.isFunField() || elem.isValueParam()
                || elem.isStackValue() || elem.isOther()) {
            return false;
        } else {
            throw Err.errM(elem);
        }
    }

    public static UFExprData tryAsUFExpr(final UFTreeData elem) {
        if (elem.isUfExpr()) {
            return elem.asUfExpr();
        } else if (elem.isEntity() || elem.isAttr() || elem.isLink() 
                || elem.isUserLink() || elem.isUserDefRel() || elem.isFun() 
                || elem.isFunField() || elem.isValueParam()
                || elem.isStackValue() || elem.isOther()) {
            return null;
        } else {
            throw Err.errM(elem);
        }
    }

    /**
     * Attributes, links, expressions and functions always count; an entity counts only when
     * tryAsEntityParamKey gives null, which happens for stack and other kinds but not for
     * parameter kinds.
     */
    public static boolean isUFElem(UFTreeData elem) {
        if (elem.isAttr() || elem.isLink() || elem.isUfExpr() || elem.isFun()) {
            return true;
        } else if (elem.isEntity()) {
            return tryAsEntityParamKey(elem.asEntity()) == null;
        } else if (elem.isUserLink() || elem.isUserDefRel() || elem.isFunField() || elem.isValueParam() || elem.isStackValue() || elem.isOther()) {
            return false;
        } else {
            throw Err.errM(elem);
        }
    }

    /**
     * Converts a tree element to the schema element it denotes, or null when validOnly filters it
     * out or the kind has no schema counterpart (function field, value parameter, stack value,
     * other).
     */
    public static UFSchemaElem tryAsSchemaElem(final UFTreeData v, boolean validOnly) {
        if (v.isEntity()) {
            final SelEntity entity = v.asEntity();
            return (validOnly && !entity.getIsValid()) ? null : UFSchemaElem.createEntity(entity.getEntity());
        } else if (v.isAttr()) {
            final EntityAttrRef attr = tryAsEntityAttrRef(v.asAttr(), validOnly);
            return (attr == null) ? null : UFSchemaElem.createAttr(attr);
        } else if (v.isLink()) {
            final UFLinkData link = v.asLink();
            // Only the link's target entity goes through the validity check; the source entity is
            // passed on as it stands.
            final EntityRef entity = tryAsEntityRef(link.getToEnt(), validOnly);
            return (entity == null) ? null : UFSchemaElem.mkLink(link.getRelLink(), link.getFromEnt(), entity);
        } else if (v.isUserLink()) {
            return UFSchemaElem.createUserdefRel(v.asUserLink().getUserDefRelId());
        } else if (v.isUserDefRel()) {
            return UFSchemaElem.createUserdefRel(v.asUserDefRel().getIdent());
        } else if (v.isUfExpr()) {
            final EntityAttrRef expr = tryAsEntityAttrRef(v.asUfExpr().getAttrRef(), validOnly);
            return (expr == null) ? null : UFSchemaElem.createUfExpr(expr);
        } else if (v.isFun()) {
            return UFSchemaElem.createFun(v.asFun().getName());
        } else if (v.isFunField() || v.isValueParam() || v.isStackValue() || v.isOther()) {
            return null;
        } else {
            throw Err.errM(v);
        }
    }

    public static boolean isUserDefTable(final UFTreeData v) {
        if (v.isEntity()) {
            return v.asEntity().getIsUserDefTable();
        } else if (v.isAttr() || v.isLink() || v.isUserLink() || v.isUserDefRel() 
                || v.isUfExpr() || v.isFun() || v.isFunField() || v.isValueParam() 
                || v.isStackValue() || v.isOther()) {
            return false;
        } else {
            throw Err.errM(v);
        }
    }

    /**
     * Reuses tryAsSchemaElem, so validOnly filtering applies; an entity yields itself, a link
     * yields its target entity, and attribute, expression, relation and function elements yield
     * null.
     */
    public static EntityRef tryAsEntitySel(final UFTreeData treeData, boolean validOnly) {
        final UFSchemaElem elem = tryAsSchemaElem(treeData, validOnly);
        if (elem == null) {
            return null;
        }
        if (elem.isEntity()) {
            return elem.asEntity();
        }
        if (elem.isLink()) {
            return elem.asLink().getTarget();
        }
        if (elem.isAttr() || elem.isUfExpr() || elem.isUserdefRel() || elem.isFun()) {
            return null;
        }

        throw Err.errM(elem);
    }

    /**
     * Returns the relation identifier for user links and user-defined relations, and null for
     * every other listed kind.
     */
    public static String tryAsUserDefRel(UFTreeData treeData) {
        if (treeData.isEntity() || treeData.isAttr() || treeData.isLink()) {
            return null;
        }
        if (treeData.isUserLink()) {
            return treeData.asUserLink().getUserDefRelId();
        }

        if (treeData.isUserDefRel()) {
            return treeData.asUserDefRel().getIdent();
        }

        if (treeData.isUfExpr() || treeData.isFun() 
        		|| treeData.isFunField() 
        		|| treeData.isValueParam() 
        		|| treeData.isStackValue() 
        		|| treeData.isOther()) {
            return null;
        }
        
        throw Err.errM(treeData);
    }

    /**
     * Only attributes and expressions answer true; every other listed kind answers false.
     */
    public static boolean isElemWithFormat(final UFTreeData elem) {
        if (elem.isAttr() || elem.isUfExpr()) {
            return true;
        }
        if (elem.isEntity() || elem.isLink() 
        		|| elem.isUserLink() || elem.isUserDefRel()  
        		|| elem.isFun()|| elem.isFunField() || elem.isValueParam() 
        		|| elem.isStackValue() || elem.isOther()) {
            return false;
        }
        throw Err.errM(elem);
    }

    /**
     * Anything that is not a function node answers false; a function node is decided by isUnknown
     * on its return type.
     */
    public static boolean isFunUnknownRetType(final UFTreeData elem) {
        final UFTFunNd ref = tryAsFunction(elem);
        if (ref == null) {
            return false;
        }
        return isUnknown(ref.getFunction().getReturnType());
    }

    public static UFTFunNd tryAsFunction(final UFTreeData elem) {
        if (elem.isFun()) {
            return elem.asFun();
        }
        if (elem.isEntity() || elem.isLink() || elem.isUserLink() 
        		|| elem.isUserDefRel() || elem.isAttr() 
        		|| elem.isUfExpr() || elem.isFunField()
        		|| elem.isValueParam() || elem.isStackValue() || elem.isOther()) {
            return null;
        }
        throw Err.errM(elem);
    }

    /**
     * Simple return types give false; unknown and table return types both give true; any other
     * return type kind is thrown.
     */
    private static boolean isUnknown(final ReturnType returnType) {
        if (returnType.isSimple()) {
            return false;
        }
        if (returnType.isUnknown()) {
            return true;
        }
        if (returnType.isTable()) {
            return true;
        }
        throw Err.errM(returnType);
    }

    /**
     * Same chain as isUnknown but true only for table return types; tryAsEntityOrFunRef uses it to
     * treat a table-returning function as an entity.
     */
    private static boolean isTable(final ReturnType returnType) {
        if (returnType.isSimple()) {
            return false;
        }
        if (returnType.isUnknown()) {
            return false;
        }
        if (returnType.isTable()) {
            return true;
        }
        throw Err.errM(returnType);
    }

    /**
     * A value parameter gives a value key only when its kind is a parameter; an entity gives an
     * entity key through tryAsEntityParamKey; every other listed kind gives null.
     */
    public static ODDLParamKey tryAsOddlParamKey(final UFTreeData elem) {
        if (elem.isValueParam()) {
            final String param = tryAsParam(elem.asValueParam().getKind());
            return (param == null) ? null : ODDLParamKey.createValue(param);
        } else if (elem.isEntity()) {
            return tryAsEntityParamKey(elem.asEntity());
        } else if (elem.isLink() || elem.isUserLink() || elem.isUserDefRel() 
                || elem.isFun() || elem.isFunField() || elem.isAttr() 
                || elem.isStackValue() || elem.isOther() || elem.isUfExpr()) {
            return null;
        } else {
            throw Err.errM(elem);
        }
    }

    /**
     * Takes the parameter name from a kind; stack and other kinds carry no name and give null.
     */
    public static String tryAsParam(SelEntityKind kind) {
        if (kind.isStack()) {
            return null;
        } else if (kind.isParam()) {
            return kind.asParam();
        } else if (kind.isOther()) {
            return null;
        } else {
            throw Err.errM(kind);
        }
    }

    public static ODDLParamKey tryAsEntityParamKey(final SelEntity entity) {
        final SelEntityKind r = entity.getKind();
        if (r.isStack() || r.isOther()) {
            return null;
        } else if (r.isParam()) {
            return ODDLParamKey.createEntity(r.asParam());
        } else {
            throw Err.errM(r);
        }
    }

    /**
     * First tries the entity or link-target route, which honors validOnly; if that yields null, it
     * falls back to a function node whose return type is a table and wraps the function's name as
     * an entity reference. The function route applies no validity check.
     */
    public static EntityRef tryAsEntityOrFunRef(UFTreeData v, boolean validOnly) {
        final EntityRef ret = tryAsEntitySel(v, validOnly);
        if (ret != null) {
            return ret;
        }

        final UFTFunNd fun = tryAsFunction(v);
        if (fun == null || !isTable(fun.getFunction().getReturnType())) {
            return null;
        }
        return EntityRef.create(fun.getName().getFn());
    }
    /*
        meaning : there exist at least one valid element in the selection and
        all elements are valid
    */
    public static boolean hasValidOnly(UFTreeDatas sel) {
        // An empty selection gives false; otherwise the loop stops at the first element isValid
        // rejects, so an invalid entity plus some links gives false, while links alone give true.
        if (sel.size() == 0) return false;
        int s = sel.size();
        for (int i = 0; i < s; i++) {
            UFTreeData elem = sel.get(i);
            if (!isValid(elem)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only entities, attributes and expressions carry a valid flag, an expression through its
     * attribute reference; every other listed kind counts as valid.
     */
    private static boolean isValid(UFTreeData elem) {
        if (elem.isEntity()) {
            return elem.asEntity().getIsValid();
        } else if (elem.isAttr()) {
            return elem.asAttr().getIsValid();
        } else if (elem.isLink() || elem.isUserLink() || elem.isUserDefRel()) {
            return true;
        } else if (elem.isUfExpr()) {
            return elem.asUfExpr().getAttrRef().getIsValid();
        } else if (elem.isFun() || elem.isFunField() 
        		|| elem.isValueParam() || elem.isStackValue()
                || elem.isOther()) {
            return true;
        } else {
            throw Err.errM(elem);
        }
    }
}
