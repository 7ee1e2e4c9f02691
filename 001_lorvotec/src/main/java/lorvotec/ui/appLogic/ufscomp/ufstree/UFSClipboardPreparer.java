/*
 * Turns a selection of tree items into a report-schema clipboard, or null when the items cannot
 * form one. Each tree item is first mapped to a selection element, and the elements are folded
 * left to right into one. Entities, attributes and UF expressions join into a single entity with
 * linked attributes when their root paths nest. Functions join only with the same function, and
 * values join with nothing. An entity result must have single-path attributes before it is
 * dispatched by kind to the entity, attribute, UF expression, function or value builder. The
 * defaultFormat flag chooses between UF-name formats and plain formatting throughout.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import lorvotec.odl.helpers.RelLinkHelper;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.AttrRefs;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.ScalarLinkPath;
import lorvotec.reportschema.clipboard.EntityPart;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.Qty;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.clipboard.SelectedAttrOrExpr;
import lorvotec.reportschema.clipboard.SelectedEntityField;
import lorvotec.reportschema.clipboard.SelectedEntityFieldArray;
import lorvotec.reportschema.clipboard.TailIdent;
import lorvotec.reportschema.clipboard.TailKind;
import lorvotec.reportschema.clipboard.ValueTail;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.AttrOrExpr;
import lorvotec.ufn.intf.types.DefaultField;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprWithName;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ui.appLogic.helpers.ExprFormatUFNToRSMapper;
import lorvotec.ui.appLogic.intf.ExpressionFunc;
import lorvotec.ui.appLogic.ufscomp.types.ExtEntityAttrRef;
import lorvotec.ui.appLogic.ufscomp.types.ExtSelEntity;
import lorvotec.ui.appLogic.ufscomp.types.LinkedAttrRef;
import lorvotec.ui.appLogic.ufscomp.types.LinkedAttrRefs;
import lorvotec.ui.appLogic.ufscomp.types.SelEntity;
import lorvotec.ui.appLogic.ufscomp.types.SelEntityKind;
import lorvotec.ui.appLogic.ufscomp.types.SelFunction;
import lorvotec.ui.appLogic.ufscomp.types.SelFunctionAttr;
import lorvotec.ui.appLogic.ufscomp.types.SelValue;
import lorvotec.ui.appLogic.ufscomp.types.UFFunFieldData;
import lorvotec.ui.appLogic.ufscomp.types.UFSchemaSelElem;
import lorvotec.ui.appLogic.ufscomp.types.UFTreeData;
import lorvotec.ui.appLogic.ufscomp.types.UFTreeDatas;

import ocean.common.Err;

public class UFSClipboardPreparer {

    /**
     * UF schema given to the factory methods; its expressions are searched when a UF expression is
     * resolved.
     */
    private final UFSchema ufs;

    /**
     * Enhanced UF names derived from the UF schema, used for display names, default fields and
     * formats.
     */
    private final UFNames ufn;

    private final ERSchema er;

    /**
     * When true, fields get the UF-name format mapped to the report schema; when false, they get a
     * plain format with no break symbol, and UF expressions lose their format.
     */
    private final boolean defaultFormat;

    /**
     * Callback that builds the clipboard for a UF expression, since that case is not assembled
     * here.
     */
    private final ExpressionFunc func;

    /**
     * Group taken from the UF schema's privileges, passed unchanged to checkAttr when default
     * fields are filtered.
     */
    private final PrivilegeGroup privilegeGroupOrNull;

    private final UFNIntf ufnIntf;

    /**
     * Derives the enhanced names and the privilege group once, so every later lookup in this
     * instance shares them.
     */
    private UFSClipboardPreparer(UFSchema ufs, ERSchema er, boolean defaultFormat,
            ExpressionFunc func) {
        this.ufs = ufs;
        this.ufn = UFNHelpers.getEnhancedUFNames(ufs);
        this.er = er;
        this.func = func;
        this.defaultFormat = defaultFormat;
        this.ufnIntf = UFNFactory.create();

        SchemaPrivileges sp = ufs.tryGetPrivileges();
        this.privilegeGroupOrNull = ufnIntf.tryGetGroup(sp);
    }

    /**
     * Builds a one-shot preparer, merges the selected items and, only if that succeeds, builds the
     * clipboard; special stops default fields from being used when an entity or function has no
     * selected attributes.
     */
    public static RSClipboard tryGetClipboard(ERSchema er, UFSchema ufn,
            ExpressionFunc func, boolean special, boolean defaultFormat, RelationshipDefs relDefs,
            UFTreeDatas elem) {
        UFSClipboardPreparer preparer = new UFSClipboardPreparer(ufn, er, defaultFormat, func);
        UFSchemaSelElem selElem = preparer.tryAsUFSchemaSel(elem, relDefs);
        if (selElem == null)
            return null;
        else
            return preparer.tryGetClipboard(selElem, special);
    }

    /**
     * Dispatches on the kind of the merged element; each branch may still return null when the
     * element cannot be expressed, and an unknown kind throws.
     */
    private RSClipboard tryGetClipboard(UFSchemaSelElem elem, boolean special) {
        if (elem.isEntity()) {
            ExtSelEntity entity = elem.asEntity();
            return getEntityClipboard(special, entity);
        } else if (elem.isAttr()) {
            return mkAttrClipboard(elem.asAttr());
        } else if (elem.isUfExpr()) {
            return tryMkUFExprClipboard(elem.asUfExpr());
        } else if (elem.isFun()) {
            SelFunction selFun = elem.asFun();
            return tryGetFunClipboard(special, selFun);
        } else if (elem.isValue()) {
            return getClipboardForValue(elem.asValue());
        } else
            throw Err.errM(elem);
    }

    /**
     * Gives null when the function is absent from the ER schema's functions or its return type is
     * unknown, so such functions never reach the clipboard.
     */
    private RSClipboard tryGetFunClipboard(boolean special, SelFunction selFun) {
        FunctionRef fRef = selFun.getName();
        Function f = er.getFunctions().tryGet(fRef.getFn());
        if (f == null)
            return null;
        if (UFSHelpers.isUnknown(f.getReturnType()))
            return null;
        SelectedEntityFieldArray sefa = tryGetFuncFields(selFun, special);
        return RSClipboard.createEntityPart(EntityPart.mkFun(fRef, null, sefa));
    }

    /**
     * Uses the function name as an entity reference, so its fields are built with the same code as
     * entity fields. A single field or a table of fields becomes attributes with empty link paths;
     * with no attribute the result is null.
     */
    private SelectedEntityFieldArray tryGetFuncFields(SelFunction selFun, boolean special) {
        SelFunctionAttr r = selFun.getAttr();

        EntityRef entity = EntityRef.create(selFun.getName().getFn());
        if (r.isField()) {
            return tryGetEntityFields(entity,
                    LinkedAttrRefs.EMPTY.add(asLinked(r.asField())), special);
        } else if (r.isTable()) {
            return tryGetEntityFields(entity, convert(r.asTable()), special);
        } else if (r.isNone()) {
            return null;
        } else
            throw Err.errM(r);
    }

    /**
     * Keeps the order of refs; an empty input gives an empty list.
     */
    private LinkedAttrRefs convert(AttrRefs refs) {
        LinkedAttrRefs l = LinkedAttrRefs.EMPTY;
        for (int i = 0; i < refs.size(); i++) {
            l = l.add(asLinked(refs.get(i)));
        }
        return l;
    }

    /**
     * Wraps a plain attribute with an empty link path, meaning it belongs directly to the function
     * or entity.
     */
    private static LinkedAttrRef asLinked(AttrRef ref) {
        return LinkedAttrRef.create(AttrOrExpr.createAttr(ref), LinkPath.EMPTY);
    }

    /**
     * Combines the tail, which says where the entity comes from, with its selected or default
     * fields.
     */
    private RSClipboard getEntityClipboard(boolean special, ExtSelEntity entity) {
        EntityTail tail = getEntytyTail(entity.getEntity());
        SelectedEntityFieldArray sefa = tryGetEntityFields(entity.getEntity().getEntity(),
                entity.getSelectedAttrs(), special);
        return RSClipboard.createEntityPart(EntityPart.mkEntity(tail, sefa));
    }

    /**
     * Explicit attributes win and are used unfiltered. With none selected and special false, the
     * entity's UF default fields are used after privilege filtering. For example, three default
     * fields of which two pass checkAttr give two fields. No usable fields, or special with none
     * selected, give null instead of an empty array.
     */
    private SelectedEntityFieldArray tryGetEntityFields(EntityRef entity, LinkedAttrRefs refs,
            boolean special) {
        if (refs.size() == 0 && !special) {
            DefaultFields defaultFields = UFNHelpers.getEntityUFFields(ufn,
                    UFSchemaElem.createEntity(entity));
            if (defaultFields.size() > 0)
                return asSelectedEntityFieldArray(defaultFields, entity);
            else
                return null;
        } else if (refs.size() > 0)
            return asSelectedEntityFieldArray(refs, entity);
        else
            return null;
    }

    /**
     * Keeps the selection order. Attributes get their name and format from the entity at the end
     * of their link path, while expressions use entRef itself.
     */
    private SelectedEntityFieldArray asSelectedEntityFieldArray(LinkedAttrRefs refs,
            EntityRef entRef) {
        SelectedEntityFieldArray ret = SelectedEntityFieldArray.EMPTY;
        for (int i = 0; i < refs.size(); i++) {
            LinkedAttrRef ref = refs.get(i);
            AttrOrExpr ae = ref.getAttrOrExpr();
            SelectedEntityField selectedField;
            if (ae.isAttr()) {
                selectedField = getSelectedField(ae.asAttr(), ref.getLink(), entRef);
            } else if (ae.isExpr()) {
                selectedField = getSelectedField(ae.asExpr(), ref.getLink(), entRef);
            } else
                throw Err.errM(ae);
            ret = ret.add(selectedField);
        }
        return ret;
    }

    /**
     * Drops each default field that fails the privilege check. An expression is checked under its
     * own name as if it were an attribute, so expressions and attributes share the privilege
     * rules.
     */
    private SelectedEntityFieldArray asSelectedEntityFieldArray(DefaultFields defaultFields,
            EntityRef entRef) {
        SelectedEntityFieldArray res = SelectedEntityFieldArray.EMPTY;
        int s = defaultFields.size();
        for (int i = 0; i < s; i++) {
            DefaultField defField = defaultFields.get(i);
            AttrOrExpr ae = defField.getAttrOrExpr();
            if (ae.isAttr()) {
                AttrRef attr = ae.asAttr();
                if (ufnIntf.checkAttr(privilegeGroupOrNull, entRef, attr))
                    res = res.add(getSelectedField(attr, defField.getLinkPath(), entRef));
            } else if (ae.isExpr()) {
                ExprWithName expr = ae.asExpr();
                if (ufnIntf.checkAttr(privilegeGroupOrNull, entRef, AttrRef.create(expr.getName())))
                    res = res.add(getSelectedField(expr, defField.getLinkPath(), entRef));
            } else
                throw Err.errM(ae);
        }
        return res;
    }

    /**
     * Plain link paths are wrapped as simple scalar paths; ensureScalarAttrs has already required
     * single paths for merged entity selections.
     */
    private SelectedEntityField getSelectedField(AttrRef attr, LinkPath path, EntityRef ent) {
        return getSelectedField(attr, ScalarLinkPath.createSimple(path), ent);
    }

    private SelectedEntityField getSelectedField(ExprWithName expr, LinkPath path, EntityRef ent) {
        return getSelectedField(expr, ScalarLinkPath.createSimple(path), ent);
    }

    /**
     * Name and format are looked up on the entity the path ends at, not the starting entity. For
     * example, a path ending in a forward link to B looks the attribute up on B.
     */
    private SelectedEntityField getSelectedField(AttrRef attr, ScalarLinkPath spath,
            EntityRef ent) {
        EntityRef lastEntity = getLastEntity(spath, ent);
        return SelectedEntityField.create(SelectedAttrOrExpr.createAttr(attr), spath,
                UFNFactory.create().getAttrUFName(ufn, lastEntity, attr),
                getFormating(attr, lastEntity));
    }

    /**
     * An empty path means the attribute sits on ent itself; otherwise the last link is resolved
     * against the ER schema's relationships.
     */
    private EntityRef getLastEntity(ScalarLinkPath spath, EntityRef ent) {
        LinkPath path = extractPath(spath);
        if (path.size() == 0)
            return ent;
        else
            return getLastEntity(path, er.getRels());
    }

    /**
     * Aggregate paths contribute their inner link path, so both scalar path kinds resolve the
     * target entity the same way.
     */
    private static LinkPath extractPath(ScalarLinkPath spath) {
        if (spath.isAggr())
            return spath.asAggr().getLinkPath();
        else if (spath.isSimple())
            return spath.asSimple();
        else
            throw Err.errM(spath);
    }

    /**
     * Unlike the attribute overload, the name and format come from ent directly, whatever the
     * path.
     */
    private SelectedEntityField getSelectedField(ExprWithName expr, ScalarLinkPath spath,
            EntityRef ent) {
        return SelectedEntityField.create(SelectedAttrOrExpr.createExpr(expr.getExpr()), spath,
                UFNFactory.create().getAttrUFName(ufn, ent, AttrRef.create(expr.getName())),
                getFormating(expr, ent));
    }

    /**
     * Tail kind and ident come from the value's kind, the same way as for entity tails, with an
     * empty link path.
     */
    private RSClipboard getClipboardForValue(SelValue value) {
        return RSClipboard.mkValue(ValueTail.create(getTailKind(value.getKind()),
                getTailIdent(value.getKind()), EntityRef.create(""), value.getType(),
                value.getIsList(), LinkPath.EMPTY));
    }

    /**
     * Splits the selection's root path into a kept root and a cut part. Stack and parameter
     * entities move the whole path into the cut. Other entities move only the last link; for
     * example, a root [a, b, c] becomes root [a, b] and cut [c], and an empty root leaves both
     * empty.
     */
    private EntityTail getEntytyTail(SelEntity selEntity) {
        LinkPath rootPath = selEntity.getRootPath();
        LinkPath cutPath = LinkPath.EMPTY;

        EntityRef tailType = selEntity.getEntity();
        TailKind kind = getTailKind(selEntity.getKind());
        TailIdent tailIdent = getTailIdent(selEntity.getKind());

        SelEntityKind entKind = selEntity.getKind();
        if (entKind.isStack() || entKind.isParam()) {
            cutPath = rootPath;
            rootPath = LinkPath.EMPTY;
        } else if (entKind.isOther()) {
            int size = rootPath.size();
            if (size > 0) {
                RelLink rel = rootPath.get(size - 1);
                rootPath = rootPath.remove(size - 1);
                cutPath = cutPath.add(rel);
            }

        } else
            throw Err.errM(entKind);
        return EntityTail.create(kind, tailIdent, tailType, cutPath, false, rootPath,
                Qty.createMany(), true, selEntity.tryGetUfnName());
    }

    /**
     * Stack entities carry their identifier and item index. Parameters use index 0, and other
     * entities have no identifier.
     */
    private TailIdent getTailIdent(SelEntityKind kind) {
        if (kind.isStack()) {
            return TailIdent.mkIdent(kind.asStack().getIdent(), kind.asStack().getItemIx());
        } else if (kind.isParam()) {
            return TailIdent.mkIdent(kind.asParam(), 0);
        } else if (kind.isOther()) {
            return TailIdent.createNone();
        } else
            throw Err.errM(kind);
    }

    /**
     * Stack entities that group details become iteration groups. Other entities are also treated
     * as stacks, and parameters get their own kind.
     */
    private TailKind getTailKind(SelEntityKind kind) {
        if (kind.isStack()) {
            if (kind.asStack().getIsGroupingDetails())
                return TailKind.createIterGroup();
            else
                return TailKind.createStack();
        } else if (kind.isParam()) {
            return TailKind.createParam();
        } else if (kind.isOther())
            return TailKind.createStack();
        else
            throw Err.errM(kind);
    }

    /**
     * Null when the UF schema has no expression for this entity attribute. Without defaultFormat
     * the format is cleared before the callback sees it, matching the plain formatting used
     * elsewhere.
     */
    private RSClipboard tryMkUFExprClipboard(ExtEntityAttrRef ref) {
        UFExpr ufExpr = UFNFactory.createUFExprs().tryGetUFExpr(ufs.getExprs(),
                ref.getEntity().getEntity(), ref.getAttr());
        if (ufExpr == null)
            return null;
        EntityTail tail = getEntytyTail(ref.getEntity());

        if (!defaultFormat)
            ufExpr = ufExpr.setFormat(null);

        return func.tryGetUFExprClipboard(ufExpr, tail);
    }

    /**
     * A lone attribute is a single field with an empty link path on the selected entity.
     */
    private RSClipboard mkAttrClipboard(ExtEntityAttrRef ref) {
        EntityTail tail = getEntytyTail(ref.getEntity());
        return RSClipboard.createEntityPart(EntityPart.mkAttr(tail,
                getSelectedField(ref.getAttr(), LinkPath.EMPTY, ref.getEntity().getEntity())));
    }

    /**
     * The plain branch builds a fresh format each call, so no format instance is shared between
     * fields.
     */
    private ExprFormat getFormating(AttrRef attr, EntityRef entity) {

        ExprFormat exprFormat;
        if (defaultFormat) {
            exprFormat = getUFFormat(attr, entity);
        } else {
            exprFormat = ExprFormat.create(ExprFormatKind.createPlain(),
                    BreakSymbolFormat.createNone());
        }
        return exprFormat;
    }

    /**
     * Looks the format up on the attribute element of the UF names and converts it to the
     * report-schema format type.
     */
    private ExprFormat getUFFormat(AttrRef attr, EntityRef entity) {

        return ExprFormatUFNToRSMapper.convert(UFNFactory.create().getUFFormat(ufn,
                UFSchemaElem.createAttr(EntityAttrRef.create(entity, attr))));
    }

    private ExprFormat getFormating(ExprWithName expr, EntityRef entity) {

        ExprFormat exprFormat;
        if (defaultFormat) {
            exprFormat = getUFFormat(expr, entity);
        } else {
            exprFormat = ExprFormat.create(ExprFormatKind.createPlain(),
                    BreakSymbolFormat.createNone());
        }
        return exprFormat;
    }

    /**
     * Looks the format up on the UF expression element keyed by the expression's name rather than
     * on a plain attribute.
     */
    private ExprFormat getUFFormat(ExprWithName expr, EntityRef entity) {

        return ExprFormatUFNToRSMapper.convert(UFNFactory.create().getUFFormat(ufn,
                UFSchemaElem.createUfExpr(EntityAttrRef.create(entity, AttrRef.create(expr.getName())))));
    }

    /**
     * Exposes only the merge step, so a caller can see whether a selection is usable without
     * building a clipboard.
     */
    public static UFSchemaSelElem tryAsUFSchemaSel(ERSchema er, UFSchema ufn, ExpressionFunc func,
            boolean defaultFormat, UFTreeDatas elem, RelationshipDefs relDefs) {
        UFSClipboardPreparer preparer = new UFSClipboardPreparer(ufn, er, defaultFormat, func);
        return preparer.tryAsUFSchemaSel(elem, relDefs);
    }

    /**
     * Items that map to null, such as user-defined relationships, are skipped, but any failed
     * merge rejects the whole selection. An empty selection leaves res null; ensureScalarAttrs
     * accepts null, so null is returned.
     */
    private UFSchemaSelElem tryAsUFSchemaSel(UFTreeDatas elem, RelationshipDefs relDefs) {
        UFSchemaSelElem res = null;
        int s = elem.size();
        for (int i = 0; i < s; i++) {
            UFSchemaSelElem sel = tryAsUFSchemaSel(elem.get(i));
            if (sel != null) {
                res = tryMerge(res, sel, relDefs);
                if (res == null)
                    return null;
            }
        }
        // Merging can attach attributes through link paths, so paths that are not single are
        // rejected after merging.
        if (!ensureScalarAttrs(res, relDefs))
            return null;
        else
            return res;
    }

    /**
     * Only entity results carry link paths, so every other kind and null pass. One attribute whose
     * link fails RelLinkHelper.isSinglePath rejects the whole selection.
     */
    private boolean ensureScalarAttrs(UFSchemaSelElem resOrNull, RelationshipDefs relDefs) {
        ExtSelEntity extEnt = tryAsEntity(resOrNull);
        if (extEnt == null)
            return true;
        LinkedAttrRefs attrs = extEnt.getSelectedAttrs();

        for (int i = 0; i < attrs.size(); i++) {
            LinkPath link = attrs.get(i).getLink();
            if (!RelLinkHelper.isSinglePath(relDefs, link))
                return false;
        }
        return true;
    }

    private ExtSelEntity tryAsEntity(UFSchemaSelElem resOrNull) {
        if (resOrNull == null)
            return null;
        else if (resOrNull.isEntity())
            return resOrNull.asEntity();
        else if (resOrNull.isAttr() || resOrNull.isUfExpr() || resOrNull.isFun()
                || resOrNull.isValue())
            return null;
        else
            throw Err.errM(resOrNull);
    }

    /**
     * The first element only has UF expressions turned into entities. After that, entities,
     * attributes and UF expressions merge as entities, and functions merge only with functions. An
     * accumulated value rejects any further item.
     */
    private UFSchemaSelElem tryMerge(UFSchemaSelElem resOrNull, UFSchemaSelElem sel,
            RelationshipDefs relDefs) {
        if (resOrNull == null)
            return convertUfExprToEntity(sel);
        else if (resOrNull.isEntity()) {
            return tryAddAttr(resOrNull.asEntity(), sel, relDefs);
        } else if (resOrNull.isAttr()) {
            return tryAddAttr(resOrNull.asAttr(), sel, relDefs, false);
        } else if (resOrNull.isUfExpr()) {
            return tryAddAttr(resOrNull.asUfExpr(), sel, relDefs, true);
        } else if (resOrNull.isFun()) {
            return tryAddAttr(resOrNull.asFun(), sel);
        } else if (resOrNull.isValue())
            return null;
        else
            throw Err.errM(resOrNull);
    }

    /**
     * A UF expression is promoted to an entity with its expression resolved, so later items can
     * join it as entity attributes. All other kinds pass through unchanged.
     */
    private UFSchemaSelElem convertUfExprToEntity(UFSchemaSelElem sel) {
        if (sel.isEntity() || sel.isAttr())
            return sel;
        else if (sel.isUfExpr()) {
            return UFSchemaSelElem.createEntity(asExtSelEntity(sel.asUfExpr(), true));
        } else if (sel.isFun() || sel.isValue())
            return sel;
        else
            throw Err.errM(sel);
    }

    /**
     * Only a function with the same name can join. Both attribute lists are combined, and anything
     * else gives null.
     */
    private UFSchemaSelElem tryAddAttr(SelFunction function, UFSchemaSelElem sel) {
        SelFunction fun2 = tryAsSelFunction(sel);
        if (fun2 != null && function.getName().eq(fun2.getName())) {
            return UFSchemaSelElem.mkFun(function.getName(),
                    merge(function.getAttr(), fun2.getAttr()));
        }
        return null;
    }

    /**
     * Concatenates without removing duplicates and picks the shape by count: zero gives none, one
     * gives a field, and more give a table. For example, field x plus none gives field x, and
     * field x plus field x gives a table [x, x].
     */
    private SelFunctionAttr merge(SelFunctionAttr attr, SelFunctionAttr attr2) {
        AttrRefs refs = getAttrs(attr).concat(getAttrs(attr2));
        if (refs.size() == 0)
            return SelFunctionAttr.createNone();
        else if (refs.size() == 1)
            return SelFunctionAttr.createField(refs.get(0));
        else
            return SelFunctionAttr.createTable(refs);
    }

    private AttrRefs getAttrs(SelFunctionAttr attr) {
        if (attr.isField())
            return AttrRefs.EMPTY.add(attr.asField());
        else if (attr.isTable())
            return attr.asTable();
        else if (attr.isNone())
            return AttrRefs.EMPTY;
        else
            throw Err.errM(attr);
    }

    private SelFunction tryAsSelFunction(UFSchemaSelElem sel) {
        if (sel.isEntity() || sel.isAttr() || sel.isUfExpr() || sel.isValue())
            return null;
        else if (sel.isFun())
            return sel.asFun();
        else
            throw Err.errM(sel);
    }

    /**
     * Promotes the accumulated attribute or UF expression to a one-attribute entity, then merges
     * as entities.
     */
    private UFSchemaSelElem tryAddAttr(ExtEntityAttrRef ref, UFSchemaSelElem sel,
            RelationshipDefs relDefs, boolean extractUfExpr) {
        return tryAddAttr(asExtSelEntity(ref, extractUfExpr), sel, relDefs);
    }

    private UFSchemaSelElem tryAddAttr(ExtSelEntity entity, UFSchemaSelElem sel,
            RelationshipDefs relDefs) {
        ExtSelEntity extSel = tryGetExtSelEntity(sel);
        if (extSel == null)
            return null;
        else
            return tryMerge(entity, extSel, relDefs);
    }

    /**
     * Functions and values cannot join an entity selection, so they give null and the merge fails.
     */
    private ExtSelEntity tryGetExtSelEntity(UFSchemaSelElem sel) {
        if (sel.isEntity())
            return sel.asEntity();
        else if (sel.isAttr())
            return asExtSelEntity(sel.asAttr(), false);
        else if (sel.isUfExpr())
            return asExtSelEntity(sel.asUfExpr(), true);
        else if (sel.isFun())
            return null;
        else if (sel.isValue())
            return null;
        else
            throw Err.errM(sel);
    }

    /**
     * When extractUfExpr is set and the UF schema defines an expression for the attribute, the
     * expression is stored under the attribute's key. If none is found, it falls back to the plain
     * attribute. The link path is empty because the attribute sits on the entity itself.
     */
    private ExtSelEntity asExtSelEntity(ExtEntityAttrRef attr, boolean extractUfExpr) {
        AttrOrExpr attrOrExpr;
        if (extractUfExpr) {
            UFExpr ufExpr = UFNFactory.createUFExprs().tryGetUFExpr(ufs.getExprs(),
                    attr.getEntity().getEntity(), attr.getAttr());
            if (ufExpr == null)
                attrOrExpr = AttrOrExpr.createAttr(attr.getAttr());
            else
                attrOrExpr = AttrOrExpr.createExpr(ExprWithName.create(ufExpr.getExpr(), attr.getAttr().getKey()));
        } else
            attrOrExpr = AttrOrExpr.createAttr(attr.getAttr());

        LinkedAttrRef linkedAttr = LinkedAttrRef.create(attrOrExpr, LinkPath.EMPTY);
        return ExtSelEntity.create(attr.getEntity(),
                LinkedAttrRefs.EMPTY.add(linkedAttr));
    }

    /**
     * The entity with the shorter root path becomes the base. The other entity's attributes get
     * the extra root links put in front of their own links. For example, base root [r1] and other
     * root [r1, r2] with an attribute on link [l] give that attribute the link [r2, l]. Base
     * attributes come first in the result.
     */
    private UFSchemaSelElem tryMerge(ExtSelEntity e1, ExtSelEntity e2, RelationshipDefs relDefs) {
        SelEntity selEnt1 = e1.getEntity();
        SelEntity selEnt2 = e2.getEntity();
        SelEntity prefixEnt = tryChoosePrefix(selEnt1, selEnt2, relDefs);
        if (prefixEnt == null)
            return null;
        ExtSelEntity entity;
        ExtSelEntity entity1;

        // When both entities are equal, e1 is tested first, so the earlier selection stays the
        // base and its attributes stay first.
        if (prefixEnt.eq(selEnt1)) {
            entity = e1;
            entity1 = e2;
        } else if (prefixEnt.eq(selEnt2)) {
            entity = e2;
            entity1 = e1;
        } else
            throw Err.err();

        LinkPath prefixPath = entity.getEntity().getRootPath();
        LinkPath extPath = entity1.getEntity().getRootPath();
        // Drops as many leading links as the base path has; tryChoosePrefix has already checked
        // that those links match.
        LinkPath diffPath = removePrefix(extPath, prefixPath.size());
        LinkedAttrRefs prefixAttrs = entity.getSelectedAttrs();
        LinkedAttrRefs extFixedAttrs = addPathToAttrs(entity1.getSelectedAttrs(), diffPath);
        return UFSchemaSelElem.mkEntity(entity.getEntity(),
                prefixAttrs.concat(extFixedAttrs));
    }

    /**
     * Prepends path to each attribute's own link and keeps the order; an empty path leaves the
     * links as they are.
     */
    private LinkedAttrRefs addPathToAttrs(LinkedAttrRefs attrs, LinkPath path) {
        LinkedAttrRefs res = LinkedAttrRefs.EMPTY;
        for (int i = 0; i < attrs.size(); i++) {
            LinkedAttrRef attr = attrs.get(i);
            LinkPath newPath = path.concat(attr.getLink());
            res = res.add(attr.setLink(newPath));
        }
        return res;
    }

    /**
     * Removes the first link prefixSize times, so prefixSize must not exceed the path length.
     */
    private LinkPath removePrefix(LinkPath path, int prefixSize) {
        LinkPath diff = path;
        for (int i = 0; i < prefixSize; i++) {
            diff = diff.remove(0);
        }
        return diff;
    }

    /**
     * Kinds must match. When a path is empty, the top entities are compared as well. For example,
     * root [] on entity E and root [link out of E] share top entity E; the empty path is a prefix,
     * so the first entity is returned. With equal paths the second entity is returned, and paths
     * that do not nest give null.
     */
    private SelEntity tryChoosePrefix(SelEntity selEnt1, SelEntity selEnt2,
            RelationshipDefs relDefs) {
        if (!selEnt1.getKind().eq(selEnt2.getKind()))
            return null;
        LinkPath path1 = selEnt1.getRootPath();
        LinkPath path2 = selEnt2.getRootPath();
        // when both paths are non-empty the prefix check already implies the same top entity
        if ((path1.size() != 0 && path2.size() != 0)
                || getTopEntity(selEnt1, relDefs).eq(getTopEntity(selEnt2, relDefs))) {
            if (isPrefix(path1, path2))
                return selEnt2;
            else if (isPrefix(path2, path1))
                return selEnt1;
            else
                return null;
        }
        return null;
    }

    /**
     * Callers must pass a non-empty path, which Err.ensure enforces.
     */
    private static EntityRef getLastEntity(LinkPath path, RelationshipDefs relDefs) {
        Err.ensure(path.size() > 0);
        RelLink link = path.get(path.size() - 1);
        return getPointedEntity(link, relDefs);

    }

    /**
     * A forward link points to the relationship's target entity and a backward link to its source;
     * the link is expected to resolve to a relationship in relDefs.
     */
    public static EntityRef getPointedEntity(RelLink link, RelationshipDefs relDefs) {
        Relationship rel = RelLinkHelper.tryGetRelationship(link, relDefs);
        Err.errN(rel);
        if (link.getForward())
            return rel.getEntTo();
        else
            return rel.getEntFrom();
    }

    /**
     * Gives the entity a root path starts from: the entity itself when the path is empty,
     * otherwise the start of the first link. That is the source for a forward link and the target
     * for a backward one, the reverse of getPointedEntity.
     */
    private static EntityRef getTopEntity(SelEntity selEnt, RelationshipDefs relDefs) {
        LinkPath path = selEnt.getRootPath();
        if (path.size() == 0) {
            return selEnt.getEntity();
        }
        RelLink link = path.get(0);
        Relationship rel = RelLinkHelper.tryGetRelationship(link, relDefs);
        Err.errN(rel);
        if (link.getForward())
            return rel.getEntFrom();
        else
            return rel.getEntTo();
    }

    /**
     * Returns true when candidate equals the leading links of basePath, compared link by link. An
     * empty candidate is a prefix of any path, and a longer candidate never is.
     */
    private boolean isPrefix(LinkPath basePath, LinkPath candidate) {
        if (candidate.size() > basePath.size())
            return false;
        for (int i = 0; i < candidate.size(); i++) {
            if (!candidate.get(i).eq(basePath.get(i)))
                return false;
        }

        return true;
    }

    /**
     * Links and user links select the entity they lead to. A function alone selects no field and a
     * function field selects one. Value parameters and stack values become values, and
     * user-defined relationships and other items give null, so the caller skips them.
     */
    private UFSchemaSelElem tryAsUFSchemaSel(UFTreeData elem) {
        if (elem.isEntity()) {
            return UFSMgrHelper.asEntityUFSchmeaSelElem(elem.asEntity());
        } else if (elem.isAttr()) {
            return UFSchemaSelElem.createAttr(elem.asAttr());
        } else if (elem.isLink()) {
            return UFSMgrHelper.asEntityUFSchmeaSelElem(elem.asLink().getToEnt());
        } else if (elem.isUserLink()) {
            return UFSMgrHelper.asEntityUFSchmeaSelElem(elem.asUserLink().getLink().getToEnt());
        } else if (elem.isUserDefRel()) {
            return null;
        } else if (elem.isUfExpr()) {
            return UFSchemaSelElem.createUfExpr(elem.asUfExpr().getAttrRef());
        } else if (elem.isFun()) {
            return UFSchemaSelElem.mkFun(elem.asFun().getName(), SelFunctionAttr.createNone());
        } else if (elem.isFunField()) {
            UFFunFieldData funField = elem.asFunField();
            return UFSchemaSelElem.mkFun(funField.getFun(),
                    SelFunctionAttr.createField(funField.getField()));
        } else if (elem.isValueParam()) {
            return UFSchemaSelElem.createValue(elem.asValueParam());
        } else if (elem.isStackValue()) {
            return UFSchemaSelElem.createValue(elem.asStackValue());
        } else if (elem.isOther()) {
            return null;
        } else
            throw Err.errM(elem);
    }

}
