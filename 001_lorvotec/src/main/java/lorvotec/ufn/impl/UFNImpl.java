/*
 * Exposes the user-facing-name operations as an instance of UFNIntf by passing each call and its
 * arguments straight to static helpers and returning their results. Most calls go to
 * UFNImplHelpers; compactify and uncompactify go to UFNCollections, extractPotExprs goes to
 * UFExprWizardHelper, and tryExtract builds a fresh UFPotExprExtractor per call. The class has no
 * fields, so calls share no state here and may come in any order.
 */
package lorvotec.ufn.impl;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.RelLinks;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.ufn.intf.UFExprsIntf;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFPotExpr;
import lorvotec.ufn.intf.types.UFPotExprs;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaCompact;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ufn.intf.types.UFUserDefRelArray;

/**
 * Holds no fields of its own, so any state lives in the UFNames, UFSchema and privilege values
 * passed in and handed back by the helpers.
 */
public class UFNImpl implements UFNIntf {
    @Override
    public String getEntityUFName(final UFNames ufn, final EntityRef ref) {
        return UFNImplHelpers.getEntityUFName(ufn, ref);
    }

    @Override
    public DefaultFields tryGetEntityUFFields(final UFNames ufn, final EntityRef ref) {
        return UFNImplHelpers.tryGetEntityUFFields(ufn, ref);
    }

    @Override
    public String getAttrUFName(final UFNames ufn, final EntityRef ent, final AttrRef attr) {
        return UFNImplHelpers.getAttrUFName(ufn, ent, attr);
    }

    @Override
    public String tryGetEntityUFName(final UFNames ufn, final EntityRef ent) {
        return UFNImplHelpers.tryGetEntityUFName(ufn, ent);
    }

    @Override
    public String tryGetFunUFName(final UFNames ufn, final FunctionRef fun) {
        return UFNImplHelpers.tryGetFunUFName(ufn, fun);
    }

    @Override
    public String tryGetAttrUFName(final UFNames ufn, final EntityRef entRef, final AttrRef attrRef) {
        return UFNImplHelpers.tryGetAttrUFName(ufn, entRef, attrRef);
    }

    /**
     * The UFSchema and UFNames results of this and the other setters are returned to the caller,
     * who must keep using the returned value to see the change.
     */
    @Override
    public UFSchema setUFName(final UFSchema ufs, final UFSchemaElem elem, final UFName name,
                              final ExprFormat exprFormat, final DefaultFields fields) {
        return UFNImplHelpers.setUFName(ufs, elem, name, exprFormat, fields);
    }

    @Override
    public UFNames setEntityUFFields(final UFNames names, final EntityRef ent, final DefaultFields fields) {
        return UFNImplHelpers.setEntityUFFields(names, ent, fields);
    }

    @Override
    public UFName tryGetUFName(final UFNames ufn, final UFSchemaElem elem) {
        return UFNImplHelpers.tryGetUFName(ufn, elem);
    }

    @Override
    public boolean hasUFName(final UFNames ufn, final UFSchemaElem elem) {
        return UFNImplHelpers.hasUFName(ufn, elem);
    }

    @Override
    public String getLinkUFName(final UFNames ufn, final RelRef ref, final boolean fwd) {
        // The boolean picks the direction of the relation, so one RelRef can carry two link names.
        return UFNImplHelpers.getLinkUFName(ufn, ref, fwd);
    }

    @Override
    public String tryGetLinkUFName(final UFNames ufn, final UFUserDefRelArray userDefRels, final RelLink link) {
        // Overload that names a query RelLink and also consults the user-defined relations; the
        // other overload takes a bare relation and direction.
        return UFNImplHelpers.tryGetLinkUFName(ufn, userDefRels, link);
    }

    @Override
    public String tryGetLinkUFName(final UFNames ufn, final RelRef ref, final boolean fwd) {
        return UFNImplHelpers.tryGetLinkUFName(ufn, ref, fwd);
    }

    @Override
    public UFNames removeUFName(final UFNames names, final UFSchemaElem elem) {
        return UFNImplHelpers.removeUFName(names, elem);
    }

    @Override
    public ExprFormat getUFFormat(final UFNames ufn, final UFSchemaElem elem) {
        return UFNImplHelpers.getUFFormat(ufn, elem);
    }

    @Override
    public UFSchemaCompact compactify(final UFSchema ufs) {
        // Paired with uncompactify, which turns the compact form back into a UFSchema.
        return UFNCollections.compactify(ufs);
    }

    @Override
    public UFSchema uncompactify(final UFSchemaCompact ufc) {
        return UFNCollections.uncompactify(ufc);
    }

    @Override
    public UFPotExprs extractPotExprs(final RSQuery query, final ERSchema er) {
        return UFExprWizardHelper.extractPotExprs(query, er);
    }

    @Override
    public UFPotExpr tryExtract(final ERSchema er, final ValueExpr expr, final QueryEnv env, final EntityStack entityStack) {
        // A new extractor per call keeps its recorded state from leaking between calls; this path
        // reads only the entity stack, not the extractor's fields.
        return new UFPotExprExtractor(er).tryExtractFromStack(expr, env, entityStack);
    }

    @Override
    public RelLinks tryGetLinksFromUFName(final String linkName, final UFNames ufn) {
        return UFNImplHelpers.tryGetLinksFromUFName(linkName, ufn);
    }

    /**
     * The parameter may be null, as its name says; the privilege checks below take the resulting
     * group, which may also be null.
     */
    @Override
    public PrivilegeGroup tryGetGroup(final SchemaPrivileges privilegesOrNull) {
        return UFNImplHelpers.tryGetGroup(privilegesOrNull);
    }

    @Override
    public boolean checkEntity(final PrivilegeGroup privilegeGroupOrNull, final EntityRef ent) {
        return UFNImplHelpers.checkEntity(privilegeGroupOrNull, ent);
    }

    @Override
    public boolean checkAttr(final PrivilegeGroup privilegeGroupOrNull, final EntityRef ent, final AttrRef attr) {
        return UFNImplHelpers.checkAttr(privilegeGroupOrNull, ent, attr);
    }

    @Override
    public boolean checkFunction(final PrivilegeGroup privilegeGroupOrNull, final FunctionRef name) {
        return UFNImplHelpers.checkFunction(privilegeGroupOrNull, name);
    }

    /**
     * Works in two steps: exprsIntf first collects the entity and attribute references used by the
     * expression under the ER schema, then the helper checks that whole set against the privilege
     * group.
     */
    @Override
    public boolean checkExpr(final PrivilegeGroup privilegeGroupOrNull, final UFExpr expr, final UFExprsIntf exprsIntf, final ERSchema er) {
        return UFNImplHelpers.checkEntityAttrs(privilegeGroupOrNull, exprsIntf.extractEntityAttrRefs(er, expr));
    }

    @Override
    public UFNames getEnhancedUFNames(final UFSchema ufs) {
        return UFNImplHelpers.getEnhancedUFNames(ufs);
    }

    @Override
    public UFSchema removeUserDefEnt(final UFSchema ufs, final String name) {
        return UFNImplHelpers.removeUserDefEnt(ufs, name);
    }

    @Override
    public ODDLSchema addUFSInfo(final ODDLSchema sch, final UFSchema ufSchema, final boolean sameServer) {
        return UFNImplHelpers.addUFSInfo(sch, ufSchema, sameServer);
    }

    /**
     * Named differently from the helper it calls, getFunUFName.
     */
    @Override
    public String getFunctionUFName(final UFNames ufn, final FunctionRef ref) {
        return UFNImplHelpers.getFunUFName(ufn, ref);
    }
}
