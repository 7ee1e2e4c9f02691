/*
 * Turns one UFSFullView into the full list of tree nodes for the UF schema component.
 * getTreeViewNodes makes a fresh instance per call, holding the view, the options and the
 * dictionary, and createRootNodes then builds each top-level section through the create methods.
 * Entity content, links and user links call back into getEntityChildren, so the recursion goes
 * only as deep as the expanded-node map allows. Every entity selection carries a link path that
 * grows by one RelLink per link walked, so a node deep in the tree still knows its route from the
 * root entity. Expanded state is looked up per level: each folder or node id selects the sub map
 * used for the nodes below it.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FunctionParam;
import lorvotec.odl.intf.types.erschema.FunctionParams;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.ufn.intf.types.UFUserDefRel;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.resources.Icons;
import lorvotec.ui.appLogic.ufscomp.types.ExtEntityAttrRef;
import lorvotec.ui.appLogic.ufscomp.types.SelEntity;
import lorvotec.ui.appLogic.ufscomp.types.SelEntityKind;
import lorvotec.ui.appLogic.ufscomp.types.UFExprNd;
import lorvotec.ui.appLogic.ufscomp.types.UFExprNds;
import lorvotec.ui.appLogic.ufscomp.types.UFLinkData;
import lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions;
import lorvotec.ui.appLogic.ufscomp.types.UFSFullView;
import lorvotec.ui.appLogic.ufscomp.types.UFSTreeNode;
import lorvotec.ui.appLogic.ufscomp.types.UFTCtx;
import lorvotec.ui.appLogic.ufscomp.types.UFTCtxElem;
import lorvotec.ui.appLogic.ufscomp.types.UFTCtxElemArray;
import lorvotec.ui.appLogic.ufscomp.types.UFTCtxElemKind;
import lorvotec.ui.appLogic.ufscomp.types.UFTCtxElems;
import lorvotec.ui.appLogic.ufscomp.types.UFTEntities;
import lorvotec.ui.appLogic.ufscomp.types.UFTEntityNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTFunNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFunNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTParamNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTParamNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserDefRel;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserDefRelArray;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserLinkNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserLinkNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTValueNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTValueParamNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTValueParamNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTreeData;
import lorvotec.ui.compLib.types.EditableOption;
import lorvotec.ui.compLib.types.ExpandedNodes;
import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.models.Model;

/**
 * Builds the nodes of the UF schema tree from a {@link UFSFullView}.
 * <br>
 * Top level, in this order: the data context (one node per stack item), "My data" (entities with
 * user-friendly names), the remaining entities, the user-defined relations, the parameters and
 * the functions. The options decide which of them show and how entity contents are split.
 * <br>
 * Node ids come from {@link UFSPtrHelper}. An entity or link node gets its children only when its
 * path is in the expanded nodes (UFSMgr adds it there on expand); until then it is lazy, which
 * also keeps the tree finite where links lead back to an entity already shown.
 */
public class UFSTreeView {

    private final UFSFullView view;
    private final OptionsHelper oHelp;
    private final Dictionary dict;
    /**
     * Read once from the options; when false, getEditable gives every node
     * EditableOption.createNo, so nothing in this tree offers an editable name.
     */
    private final boolean editable;

    /**
     * Private: instances exist only inside getTreeViewNodes and live for a single build.
     */
    private UFSTreeView(UFSFullView view, UFSCompOptions options, Dictionary dict) {
        this.view = view;
        this.oHelp = new OptionsHelper(options);
        this.dict = dict;
        this.editable = oHelp.isTreeEditable();
    }

    /**
     * Nothing carries over between calls; which entity and link nodes get real children is decided
     * solely by expandedNodes.
     */
    public static TreeViewNodes getTreeViewNodes(UFSFullView view, UFSCompOptions options, ExpandedNodes expandedNodes, Dictionary dictionary) {
        return new UFSTreeView(view, options, dictionary).createRootNodes(expandedNodes);
    }

    private TreeViewNodes createRootNodes(ExpandedNodes ex) {
        TreeViewNodesBuilder roots = new TreeViewNodesBuilder();
        // Context nodes sit at the top level, so their expanded state is read from the root map
        // itself rather than from a folder's sub map.
        if (oHelp.showStack()) {
            roots.concat(createContextNodes(view.getContentContext(), ex));
        }
        // The preparer splits the view's entities into those with and without a UF name; both
        // sections below draw on it.
        UFTPreparer preparer = new UFTPreparer(view.getEnts());
        if (oHelp.showSeparateUFS()) {
            String id = UFSPtrHelper.getUFSRootPtr();
            // The folder's children read their expanded state from the sub map under the folder
            // id; if the folder was never expanded that map is empty and every entity inside stays
            // lazy.
            addFolder(roots, id, dict.getUfscompUfsEntities(),
                    createEntityNodes(preparer.getUFSEntities(), sub(ex, id)));
        }
        {
            String id = UFSPtrHelper.getEntitiesRootPtr();
            // Without the UF entities the folder holds only the other data, and says so.
            Model label = oHelp.showUFEntInRest() ? dict.getUfscompAllEntities() : dict.getUfscompOtherEntities();
            // With the option off, this folder gets no UF entities; if other data is hidden too,
            // its children are empty and addFolder leaves the folder out.
            UFTEntities ufEnts = oHelp.showUFEntInRest() ? preparer.getUFSEntities() : UFTEntities.EMPTY;
            addFolder(roots, id, label, createRestEntityNodes(ufEnts, preparer.getNotUFSEntities(), sub(ex, id)));
        }
        if (oHelp.showUserDefRelsInFolder()) {
            // User-defined relations are leaves, so no expanded map is passed.
            addFolder(roots, UFSPtrHelper.getUserDefRelsRootPtr(), dict.getUfscompUserdefRels(),
                    createUserDefRelNodes(view.getUserDefsRel()));
        }
        if (oHelp.showParams()) {
            String id = UFSPtrHelper.getParamRootPtr();
            addFolder(roots, id, dict.getOddlParams(), createParamNodes(sub(ex, id)));
        }
        if (oHelp.showFunctions()) {
            addFolder(roots, UFSPtrHelper.getFunctionRootPtr(), dict.getFunctionNodes(),
                    createFunctionNodes(view.getFunctions()));
        }
        return roots.dispose();
    }

    // ---------------------------------------------------------------- context

    /**
     * The context index in the ids counts the items of all stack levels, so it stays the same for
     * the outer levels when the stack grows.
     */
    private TreeViewNodes createContextNodes(UFTCtx ctx, ExpandedNodes ex) {
        TreeViewNodesBuilder nodes = new TreeViewNodesBuilder();
        int contextIx = 0;
        for (int i = 0, s = ctx.size(); i < s; i++) {
            UFTCtxElems level = ctx.get(i);
            UFTCtxElemArray elems = level.getElem();
            for (int j = 0, s2 = elems.size(); j < s2; j++) {
                TreeViewNode node = tryCreateContextNode(level.getIdent(), elems.get(j), contextIx, ex);
                if (node != null) {
                    nodes.add(node);
                }
                // Counted even for skipped items, so each item keeps its index whatever its
                // neighbours show: levels of 2 and 3 items give indexes 0–1 and 2–4.
                contextIx++;
            }
        }
        return nodes.dispose();
    }

    /**
     * Returns null for an entity or function the view does not know, such as the placeholder of a
     * listing without an entity.
     */
    private TreeViewNode tryCreateContextNode(String ident, UFTCtxElem elem, int contextIx, ExpandedNodes ex) {
        UFTCtxElemKind kind = elem.getKind();
        // The kind records the level ident and the item index, so any selection made under this
        // node points back to this stack item.
        SelEntityKind selKind = SelEntityKind.mkStack(ident, elem.getItemIx(), false);
        if (kind.isEntity()) {
            UFTEntityNd entity = view.getEnts().tryGet(kind.asEntity());
            // An entity missing from the view, or hidden by isShown, yields no node; the caller
            // still advances the index.
            if (entity == null || !isShown(entity)) {
                return null;
            }
            String id = UFSPtrHelper.getContextEnityPtr(contextIx, kind.asEntity());
            String label = UFSTreeLabelHelper.getLabel(ident, entity, oHelp, dict, false);
            // An empty link path makes the stack entity the root of its own selections.
            return createEntityNode(id, label, entity, mkSelEntity(entity, LinkPath.EMPTY, selKind), ex);
        } else if (kind.isFun()) {
            UFTFunNd fun = view.getFunctions().tryGet(kind.asFun());
            if (fun == null) {
                return null;
            }
            String id = UFSPtrHelper.getContextFunPtr(contextIx, fun);
            String label = UFSTreeLabelHelper.getLabel(ident, fun, oHelp, dict, false);
            return createFunctionNode(id, label, fun);
        } else if (kind.isValue()) {
            UFTValueNd value = kind.asValue();
            String id = UFSPtrHelper.getContextValuePtr(contextIx, value);
            UFTEntityNd entityOrNull = value.tryGetEntity();
            // Every value node carries the stack value as its data, whether or not it holds an
            // entity.
            UFSTreeNode data = UFSTreeNode.create(UFTreeData.createStackValue(value.getSelValue()));
            if (entityOrNull == null) {
                // A value without an entity is an uneditable leaf labelled only with the level
                // ident.
                return createNode(id, ident, EditableOption.createNo(), Icons.VALUE, data, TreeChildren.createNone());
            }
            // A value holding an entity opens like the entity, its fields tied to the stack item.
            String label = UFSTreeLabelHelper.getLabel(ident, entityOrNull, oHelp, dict, false);
            // The selection kind comes from the value itself, not from the selKind built above.
            SelEntity se = mkSelEntity(entityOrNull, LinkPath.EMPTY, value.getSelValue().getKind());
            return createNode(id, label, EditableOption.createNo(), Icons.VALUE, data,
                    getEntityChildren(id, entityOrNull, se, ex));
        } else {
            // Any other kind fails at once instead of being skipped.
            throw Err.errM(kind);
        }
    }

    // ---------------------------------------------------------------- entities

    private TreeViewNodes createEntityNodes(UFTEntities entities, ExpandedNodes ex) {
        TreeViewNodesBuilder nodes = new TreeViewNodesBuilder();
        for (int i = 0, s = entities.size(); i < s; i++) {
            UFTEntityNd entity = entities.get(i);
            if (isShown(entity)) {
                nodes.add(createEntityNode(entity, ex));
            }
        }
        // Sorting happens after hidden entities are dropped, so the order of the input does not
        // matter.
        nodes.sort();
        return nodes.dispose();
    }

    /**
     * UF entities come first when the options say so or when the others go to their own folder;
     * otherwise both kinds are sorted together.
     */
    private TreeViewNodes createRestEntityNodes(UFTEntities ufEnts, UFTEntities notUfEnts, ExpandedNodes ex) {
        // Other data hidden: only the UF list is shown, which is empty when the caller passed
        // UFTEntities.EMPTY, and the folder is then dropped.
        if (!oHelp.showOther()) {
            return createEntityNodes(ufEnts, ex);
        }
        TreeViewNodesBuilder nodes = new TreeViewNodesBuilder();
        if (oHelp.separateOther()) {
            nodes.concat(createEntityNodes(ufEnts, ex));
            String id = UFSPtrHelper.getOtherPtr();
            // The other entities sit one level deeper, so their expanded state comes from the sub
            // map under the other-folder id.
            addOtherFolder(nodes, createEntityNodes(notUfEnts, sub(ex, id)));
        } else if (oHelp.ufnFirst()) {
            // Two separate sorts: every UF entity stays ahead of every other entity.
            nodes.concat(createEntityNodes(ufEnts, ex));
            nodes.concat(createEntityNodes(notUfEnts, ex));
        } else {
            // One combined list and one sort, so both kinds interleave by the builder's order.
            nodes.concat(createEntityNodes(ufEnts.concat(notUfEnts), ex));
        }
        return nodes.dispose();
    }

    private TreeViewNode createEntityNode(UFTEntityNd entity, ExpandedNodes ex) {
        String id = UFSPtrHelper.getEntityPtr(entity);
        String label = UFSTreeLabelHelper.getLabel(entity, oHelp, dict, false);
        // Top-level entities start a selection with no link path and the plain "other" kind.
        return createEntityNode(id, label, entity, mkSelEntity(entity, LinkPath.EMPTY, SelEntityKind.createOther()), ex);
    }

    private TreeViewNode createEntityNode(String id, String label, UFTEntityNd entity, SelEntity se, ExpandedNodes ex) {
        UFSTreeNode data = UFSTreeNode.create(UFTreeData.createEntity(se));
        // The editable text comes from the same label helper with its last flag true, apart from
        // the label that is shown.
        return createNode(id, label, getEditable(UFSTreeLabelHelper.getLabel(entity, oHelp, dict, true)),
                getEntityIcon(entity), data, getEntityChildren(id, entity, se, ex));
    }

    /**
     * Children are built only for an expanded node; an unexpanded one with contents stays lazy.
     */
    private TreeChildren getEntityChildren(String id, UFTEntityNd entity, SelEntity se, ExpandedNodes ex) {
        // ex is the map for the level that holds this node; a hit means the node is expanded and
        // also gives the map for its children.
        ExpandedNodes subEx = ex.tryGet(id);
        if (subEx != null) {
            return TreeChildren.createChildren(createEntityContent(entity, se, subEx));
        }
        // An entity with nothing under it gets no children at all instead of a lazy placeholder.
        return hasContent(entity) ? TreeChildren.createLazy() : TreeChildren.createNone();
    }

    private static boolean hasContent(UFTEntityNd entity) {
        // User-defined expressions and links count here whatever the options say, so a lazy node
        // can open to nothing when those groups are hidden.
        return entity.getFields().size() > 0 || entity.getLinks().size() > 0
                || entity.getUserDefLinks().size() > 0 || entity.getUserDefExprs().size() > 0;
    }

    /**
     * Fields, UF expressions, links and user links, each group sorted. Fields and links without a
     * UF name follow the named ones in "other data" when separated, or after them with UF names
     * first, or are hidden when only UF elements are shown.
     */
    private TreeViewNodes createEntityContent(UFTEntityNd entity, SelEntity se, ExpandedNodes ex) {
        // Both helpers split their input into UF-named and not-UF-named parts, used according to
        // the options below.
        UFTPreparer.AttrsFun attrs = UFTPreparer.getAttrsFun(entity.getFields());
        UFTPreparer.LinksFun links = UFTPreparer.getLinksFun(entity.getLinks());
        UFExprNds exprs = oHelp.showUFExpr() ? entity.getUserDefExprs() : UFExprNds.EMPTY;
        UFTUserLinkNds userLinks = oHelp.showUserDefLinksInEnt() ? entity.getUserDefLinks() : UFTUserLinkNds.EMPTY;

        TreeViewNodesBuilder nodes = new TreeViewNodesBuilder();
        // Other data shown, neither separated nor placed after: each group takes every field or
        // link in one list sorted together.
        if (oHelp.showOther() && !oHelp.separateOther() && !oHelp.ufnFirst()) {
            nodes.concat(createFieldNodes(attrs.getAttrs(false), se));
            nodes.concat(createExprNodes(exprs, se));
            nodes.concat(createLinkNodes(links.getLinks(false), se, ex));
            nodes.concat(createUserLinkNodes(userLinks, se, ex));
            return nodes.dispose();
        }
        // UF-named fields and links, the expressions and the user links come first; expressions
        // and user links have no non-UF part.
        nodes.concat(createFieldNodes(attrs.getUfFields(), se));
        nodes.concat(createExprNodes(exprs, se));
        nodes.concat(createLinkNodes(links.getUfLinks(), se, ex));
        nodes.concat(createUserLinkNodes(userLinks, se, ex));
        if (oHelp.showOther()) {
            TreeViewNodesBuilder others = new TreeViewNodesBuilder();
            // Links in the other folder read their expanded state under the other-folder id;
            // unseparated they share the entity's own map.
            ExpandedNodes otherEx = oHelp.separateOther() ? sub(ex, UFSPtrHelper.getOtherPtr()) : ex;
            others.concat(createFieldNodes(attrs.getNotUfFields(), se));
            others.concat(createLinkNodes(links.getNotUfLinks(), se, otherEx));
            if (oHelp.separateOther()) {
                addOtherFolder(nodes, others.dispose());
            } else {
                nodes.concat(others.dispose());
            }
        }
        return nodes.dispose();
    }

    private TreeViewNodes createFieldNodes(UFTFieldNds fields, SelEntity se) {
        TreeViewNodesBuilder nodes = new TreeViewNodesBuilder();
        for (int i = 0, s = fields.size(); i < s; i++) {
            UFTFieldNd field = fields.get(i);
            // UF-only fields are dropped when only valid elements are shown, just as isShown does
            // for entities.
            if (field.getIsUFNOnly() && oHelp.showValidOnly()) {
                continue;
            }
            // The last argument is true for a field that is not UF-only.
            UFTreeData data = UFTreeData.mkAttr(se, field.getAttr(), field.tryGetUfnName(), !field.getIsUFNOnly());
            // The UF icon needs both a UF name and the option asking for different icons.
            int icon = hasUFIcon(field.tryGetUfnName()) ? Icons.COLUMN_WITH_UFNAME : Icons.COLUMN;
            nodes.add(createNode(UFSPtrHelper.getFieldPtr(field),
                    UFSTreeLabelHelper.getLabel(field, oHelp, dict, false),
                    getEditable(UFSTreeLabelHelper.getLabel(field, oHelp, dict, true)),
                    icon, UFSTreeNode.create(data), TreeChildren.createNone()));
        }
        nodes.sort();
        return nodes.dispose();
    }

    private TreeViewNodes createExprNodes(UFExprNds exprs, SelEntity se) {
        TreeViewNodesBuilder nodes = new TreeViewNodesBuilder();
        for (int i = 0, s = exprs.size(); i < s; i++) {
            UFExprNd expr = exprs.get(i);
            // The flag that fields derive from getIsUFNOnly is fixed to true for expressions.
            ExtEntityAttrRef attrRef = ExtEntityAttrRef.create(se, expr.getAttr(), expr.tryGetUfnName(), true);
            UFTreeData data = UFTreeData.mkUfExpr(attrRef, expr.getExpr().tryGetFormat());
            nodes.add(createNode(UFSPtrHelper.getUFExprPtr(expr),
                    UFSTreeLabelHelper.getLabel(expr, oHelp, dict, false),
                    getEditable(UFSTreeLabelHelper.getLabel(expr, oHelp, dict, true)),
                    Icons.ADDED_COLUMN, UFSTreeNode.create(data), TreeChildren.createNone()));
        }
        nodes.sort();
        return nodes.dispose();
    }

    /**
     * A link to an entity the view does not hold, e.g. one hidden by the privileges, gets no node.
     */
    private TreeViewNodes createLinkNodes(UFTLinkNds links, SelEntity from, ExpandedNodes ex) {
        TreeViewNodesBuilder nodes = new TreeViewNodesBuilder();
        for (int i = 0, s = links.size(); i < s; i++) {
            UFTLinkNd link = links.get(i);
            // The target is the far end of the relationship in the link's direction; null when the
            // view lacks that entity.
            UFTEntityNd toEnt = tryGetTarget(link.getRel(), link.getForward());
            if (toEnt == null || !isShown(toEnt)) {
                continue;
            }
            // The third argument is null for a schema link; user links put their user-defined
            // relation there.
            RelLink relLink = RelLink.create(link.getRelRef(), link.getForward(), null, link.getIterate());
            // The path grows from the parent's, so walking A to B to C gives C a path of both
            // links and keeps the root's selection kind.
            SelEntity toSel = mkSelEntity(toEnt, from.getRootPath().add(relLink), from.getKind());
            UFTreeData data = UFTreeData.mkLink(toSel, from.getEntity(), relLink, link.tryGetUfnName());
            // The id depends on the link alone, but it is looked up in the current level's map, so
            // the same link opened under two parents keeps separate expanded state.
            String id = UFSPtrHelper.getLinkPtr(link);
            nodes.add(createNode(id,
                    UFSTreeLabelHelper.getLabel(link, toEnt, oHelp, dict, false),
                    getEditable(UFSTreeLabelHelper.getLabel(link, toEnt, oHelp, dict, true)),
                    getLinkIcon(link), UFSTreeNode.create(data), getEntityChildren(id, toEnt, toSel, ex)));
        }
        nodes.sort();
        return nodes.dispose();
    }

    /**
     * User links are referred to by their user-defined relation, with an empty relation name, as
     * the UF name parser does.
     */
    private TreeViewNodes createUserLinkNodes(UFTUserLinkNds links, SelEntity from, ExpandedNodes ex) {
        TreeViewNodesBuilder nodes = new TreeViewNodesBuilder();
        for (int i = 0, s = links.size(); i < s; i++) {
            UFTUserLinkNd link = links.get(i);
            UFUserDefRel rel = link.getRel();
            // The relationship inside the user-defined relation gives the target, chosen by
            // direction as for schema links.
            UFTEntityNd toEnt = tryGetTarget(rel.getRel().getRel(), link.getForward());
            if (toEnt == null || !isShown(toEnt)) {
                continue;
            }
            RelLink relLink = RelLink.create(RelRef.create(""), link.getForward(), rel.getRel(), link.getIterate());
            SelEntity toSel = mkSelEntity(toEnt, from.getRootPath().add(relLink), from.getKind());
            // No UF name is passed here; the relation's ident is handed over with the tree data on
            // the next line.
            UFLinkData linkData = UFLinkData.create(toSel, from.getEntity(), relLink, null);
            UFTreeData data = UFTreeData.mkUserLink(linkData, rel.getIdent());
            int icon = UFSTreeLabelHelper.isRelOneToOne(link) ? Icons.ADDED_RELATED_GRID_ONE_ONE : Icons.ADDED_RELATED_GRID_ONE_MANY;
            String id = UFSPtrHelper.getUserLinkPtr(link);
            nodes.add(createNode(id,
                    UFSTreeLabelHelper.getUserLinkLabel(link, toEnt, oHelp, dict, false),
                    EditableOption.createNo(), icon, UFSTreeNode.create(data),
                    getEntityChildren(id, toEnt, toSel, ex)));
        }
        nodes.sort();
        return nodes.dispose();
    }

    private UFTEntityNd tryGetTarget(Relationship rel, boolean forward) {
        // Forward follows to the relationship's target, backward to its source.
        EntityRef to = forward ? rel.getEntTo() : rel.getEntFrom();
        return view.getEnts().tryGet(to.getEntityName());
    }

    // ---------------------------------------------------------------- user relations, params, functions

    private TreeViewNodes createUserDefRelNodes(UFTUserDefRelArray rels) {
        TreeViewNodesBuilder nodes = new TreeViewNodesBuilder();
        for (int i = 0, s = rels.size(); i < s; i++) {
            UFTUserDefRel rel = rels.get(i);
            // The icon shows whether the relation is one-to-one; these nodes are leaves with no
            // UF-name icon variant.
            int icon = UFSTreeLabelHelper.isRelOneToOne(rel) ? Icons.ADDED_RELATED_GRID_ONE_ONE : Icons.ADDED_RELATED_GRID_ONE_MANY;
            nodes.add(createNode(UFSPtrHelper.getUserDefRelPtr(rel.getRel()),
                    UFSTreeLabelHelper.getLabel(rel, oHelp, dict, false), EditableOption.createNo(), icon,
                    UFSTreeNode.create(UFTreeData.createUserDefRel(rel.getRel())), TreeChildren.createNone()));
        }
        nodes.sort();
        return nodes.dispose();
    }

    /**
     * Entity parameters open like their entity, their fields tied to the parameter; value
     * parameters are leaves.
     */
    private TreeViewNodes createParamNodes(ExpandedNodes ex) {
        TreeViewNodesBuilder nodes = new TreeViewNodesBuilder();
        // Entity parameters are added first, value parameters after, then a single sort mixes
        // them.
        UFTParamNds params = view.getParams().getObjectParam();
        for (int i = 0, s = params.size(); i < s; i++) {
            UFTParamNd param = params.get(i);
            UFTEntityNd entityOrNull = view.getEnts().tryGet(param.getEntity());
            String id = UFSPtrHelper.getParamEtnityPtr(param);
            // The label helper is called even when entityOrNull is null; it then builds the label
            // for the invalid parameter.
            String label = UFSTreeLabelHelper.getLabel(param, entityOrNull, oHelp, dict, false, false);
            SelEntityKind kind = SelEntityKind.createParam(param.getId());
            if (entityOrNull == null) {
                // The entity is not in the schema any more: the parameter shows as invalid.
                SelEntity se = SelEntity.create(EntityRef.create(param.getEntity()), LinkPath.EMPTY, null, kind, false, false);
                nodes.add(createNode(id, label, EditableOption.createNo(), Icons.GRID,
                        UFSTreeNode.create(UFTreeData.createEntity(se)), TreeChildren.createNone()));
            } else {
                SelEntity se = mkSelEntity(entityOrNull, LinkPath.EMPTY, kind);
                nodes.add(createNode(id, label, EditableOption.createNo(), getEntityIcon(entityOrNull),
                        UFSTreeNode.create(UFTreeData.createEntity(se)), getEntityChildren(id, entityOrNull, se, ex)));
            }
        }
        UFTValueParamNds vParams = view.getParams().getValueParams();
        for (int i = 0, s = vParams.size(); i < s; i++) {
            UFTValueParamNd param = vParams.get(i);
            // The icon is chosen from the parameter value's type.
            nodes.add(createNode(UFSPtrHelper.getValueParamPtr(param),
                    UFSTreeLabelHelper.getLabel(param, oHelp, dict, false), EditableOption.createNo(),
                    ImageHelper.getValueParamImg(param.getSelValue().getType()),
                    UFSTreeNode.create(UFTreeData.createValueParam(param.getSelValue())), TreeChildren.createNone()));
        }
        nodes.sort();
        return nodes.dispose();
    }

    private TreeViewNodes createFunctionNodes(UFTFunNds functions) {
        TreeViewNodesBuilder nodes = new TreeViewNodesBuilder();
        UFTFunNd[] all = functions.getAllValues();
        for (int i = 0; i < all.length; i++) {
            UFTFunNd fun = all[i];
            Err.errN(fun);
            nodes.add(createFunctionNode(UFSPtrHelper.getFunPtr(fun), UFSTreeLabelHelper.getLabel(fun, oHelp, dict, false), fun));
        }
        nodes.sort();
        return nodes.dispose();
    }

    /**
     * Children: the parameters, then for a function returning a table the columns of its result
     * entity. Both are few, so they are built at once.
     */
    private TreeViewNode createFunctionNode(String id, String label, UFTFunNd fun) {
        TreeViewNodesBuilder children = new TreeViewNodesBuilder();
        FunctionParams params = fun.getFunction().getParams();
        for (int i = 0, s = params.size(); i < s; i++) {
            FunctionParam param = params.get(i);
            // Parameter nodes carry no tree data and keep the function's declared order; only the
            // result columns below get sorted.
            children.add(createNode(UFSPtrHelper.getFuncParamPtr(param),
                    UFSTreeLabelHelper.getLabel(param, oHelp, dict), EditableOption.createNo(),
                    Icons.BULLET_ARROW, null, TreeChildren.createNone()));
        }
        // Only functions returning a table get columns, looked up by the function name's fn part
        // among the procedure entities; none found means no columns.
        UFTEntityNd result = fun.getFunction().getReturnType().isTable()
                ? view.getProcEnts().tryGet(fun.getName().getFn())
                : null;
        if (result != null) {
            TreeViewNodesBuilder fields = new TreeViewNodesBuilder();
            UFTFieldNds resFields = result.getFields();
            for (int i = 0, s = resFields.size(); i < s; i++) {
                UFTFieldNd field = resFields.get(i);
                AttrRef attr = field.getAttr();
                // Result columns are uneditable and tie their data to the function name and
                // attribute instead of an entity selection.
                fields.add(createNode(UFSPtrHelper.getFieldPtr(field),
                        UFSTreeLabelHelper.getLabel(field, oHelp, dict, false), EditableOption.createNo(),
                        Icons.COLUMN, UFSTreeNode.create(UFTreeData.mkFunField(fun.getName(), attr)),
                        TreeChildren.createNone()));
            }
            fields.sort();
            children.concat(fields.dispose());
        }
        int icon = hasUFIcon(fun.tryGetUfnName()) ? Icons.FUNCTION_GRID_WITH_UFNAME : Icons.FUNCTION_GRID;
        // Function children are built eagerly and ignore expanded state; a function with no
        // parameters and no columns is a leaf.
        TreeChildren tc = children.isEmpty() ? TreeChildren.createNone() : TreeChildren.createChildren(children.dispose());
        return createNode(id, label, getEditable(UFSTreeLabelHelper.getLabel(fun, oHelp, dict, true)), icon,
                UFSTreeNode.create(UFTreeData.createFun(fun)), tc);
    }

    // ---------------------------------------------------------------- helpers

    private boolean isShown(UFTEntityNd entity) {
        // An entity is hidden only when it is UF-only and the options show valid elements only.
        return !(entity.getIsUFNOnly() && oHelp.showValidOnly());
    }

    private static SelEntity mkSelEntity(UFTEntityNd entity, LinkPath rootPath, SelEntityKind kind) {
        // The last argument is true unless the entity is UF-only, mirroring the flag given to
        // fields.
        return SelEntity.create(entity.getEntity(), rootPath, entity.tryGetUfnName(), kind,
                entity.getIsUserDefTable(), !entity.getIsUFNOnly());
    }

    private EditableOption getEditable(String name) {
        // The name is the text the node shows when edited; it is ignored when the tree is not
        // editable.
        return editable ? EditableOption.createYes(name) : EditableOption.createNo();
    }

    private boolean hasUFIcon(String ufnNameOrNull) {
        return ufnNameOrNull != null && oHelp.differentIconsForUFNames();
    }

    private int getEntityIcon(UFTEntityNd entity) {
        // User-defined tables always take their own icon, ahead of the UF-name variant.
        if (entity.getIsUserDefTable()) {
            return Icons.ADDED_GRID;
        }
        return hasUFIcon(entity.tryGetUfnName()) ? Icons.GRID_WITH_UFNAME : Icons.GRID;
    }

    private int getLinkIcon(UFTLinkNd link) {
        boolean uf = hasUFIcon(link.tryGetUfnName());
        // Four variants: one-to-one or one-to-many, each with or without the UF-name marker.
        if (UFSTreeLabelHelper.isRelOneToOne(link)) {
            return uf ? Icons.RELATED_GRID_WITH_UFNAME_ONE_ONE : Icons.RELATED_GRID_ONE_ONE;
        }
        return uf ? Icons.RELATED_GRID_WITH_UFNAME_ONE_MANY : Icons.RELATED_GRID_ONE_MANY;
    }

    private static ExpandedNodes sub(ExpandedNodes ex, String id) {
        ExpandedNodes subEx = ex.tryGet(id);
        // Returns EMPTY instead of null, so callers need no check and every lookup in it misses,
        // leaving nodes lazy.
        return subEx == null ? ExpandedNodes.EMPTY : subEx;
    }

    /**
     * An empty folder is left out.
     */
    private static void addFolder(TreeViewNodesBuilder nodes, String id, Model label, TreeViewNodes children) {
        // A folder with no children is left out; its label is the Model's value cast to String.
        if (children.size() > 0) {
            nodes.add(createNode(id, (String) label.get(), EditableOption.createNo(), Icons.FOLDER, null,
                    TreeChildren.createChildren(children)));
        }
    }

    /**
     * The "other data" folder carries the other variant, so the tree menu can offer to name its
     * elements automatically.
     */
    private void addOtherFolder(TreeViewNodesBuilder nodes, TreeViewNodes children) {
        if (children.size() > 0) {
            // Unlike addFolder, this folder carries tree data and is added at whatever level the
            // caller builds.
            nodes.add(createNode(UFSPtrHelper.getOtherPtr(), (String) dict.getOtherNodes().get(), EditableOption.createNo(),
                    Icons.FOLDER, UFSTreeNode.create(UFTreeData.createOther()), TreeChildren.createChildren(children)));
        }
    }

    private static TreeViewNode createNode(String id, String label, EditableOption editable, int icon, UFSTreeNode dataOrNull, TreeChildren children) {
        // Every node uses its one icon for both icon arguments and passes null between the icons
        // and the data.
        return TreeViewNode.create(id, label, editable, icon, icon, null, dataOrNull, children);
    }
}
