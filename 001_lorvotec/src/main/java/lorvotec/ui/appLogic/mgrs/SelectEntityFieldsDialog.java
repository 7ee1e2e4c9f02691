/*
 * Lets the user pick fields of one entity from a multi-select tree and turns the picked tree nodes
 * into a SelectedEntityFieldArray sorted by display name. The static tryShow looks up the entity,
 * and the private constructor works out the entity's default fields, filtered by privileges, and
 * builds the tree from them. The OK/Cancel dialog opens only when the caller asks for the special
 * mode or no default fields remain; otherwise the tree's current selection is read at once. For
 * each selected node, the display name and format are looked up in the UFNames entry of the entity
 * reached at the end of the node's link path.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.ODDLIndex;
import lorvotec.odl.intf.types.erschema.PrivilegeGroup;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.query.AggrLinkPath;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.ScalarLinkPath;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.clipboard.SelectedAttrOrExpr;
import lorvotec.reportschema.clipboard.SelectedEntityField;
import lorvotec.reportschema.clipboard.SelectedEntityFieldArray;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.AttrOrExpr;
import lorvotec.ufn.intf.types.BreakSymbolFormat;
import lorvotec.ufn.intf.types.DefaultField;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprFormatKind;
import lorvotec.ufn.intf.types.ExprWithName;
import lorvotec.ufn.intf.types.UFAttrDict;
import lorvotec.ufn.intf.types.UFAttrName;
import lorvotec.ufn.intf.types.UFEntityName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.helpers.ExprFormatUFNToRSMapper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.ColSelSelectedAttr;
import lorvotec.ui.appLogic.resources.Config;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.MultiTreeMM;
import lorvotec.ui.compLib.types.MultiSelTreeView;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImmOption;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Err;
import ocean.common.FullComparator;
import ocean.common.Sorter;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

/**
 * Each instance serves one call of the static tryShow, since the constructor is private.
 */
public class SelectEntityFieldsDialog {
    private final CompsFactory cFactory;
    /**
     * Holds the MultiSelTreeView. The tree component, the counter label and the selection reader
     * all use this model, so they see the same selection.
     */
    private final SimpleModel treeSM;
    private final ERSchema er;
    private final UFNames ufn;
    /**
     * Default fields left after the privilege check. An empty value makes the static tryShow open
     * the dialog instead of taking the selection silently.
     */
    private final DefaultFields df;
    private final EntityRef ent;
    private final Dictionary dictionary;
    private final SelectEntityFieldsTree treeEngine;
    /**
     * Chooses between the favourites texts and the fields-to-insert texts for the dialog title and
     * header.
     */
    private final boolean favourites;

    /**
     * Longer entity names are cut in the header to 12 characters plus "...", which keeps them at
     * 15 characters.
     */
    private static final int MAX_ENT_NAME_LEN = 15;

    private SelectEntityFieldsDialog(CompsFactory cFactory, ERSchema er, UFNames ufn, ODDLIndex oddlIndex, EntityDefs.Entry entry, Dictionary dictionary, SchemaPrivileges privilegesOrNull, boolean hierarchySupport, boolean cropToUFN, boolean favourites) {
        this.cFactory = cFactory;
        this.er = er;
        this.ufn = ufn;
        this.ent = EntityRef.create(entry.key);
        this.dictionary = dictionary;
        // Must run after ufn and ent are assigned, because getDefaultFields reads both. It must
        // also run before createTree, which receives the result.
        this.df = this.getDefaultFields(this.ent, privilegesOrNull);
        this.treeEngine = SelectEntityFieldsTree.create(er, ufn, oddlIndex, dictionary, privilegesOrNull, hierarchySupport, cropToUFN);
        this.favourites = favourites;
        MultiSelTreeView treeView = this.treeEngine.createTree(this.ent, this.df);
        this.treeSM = new SimpleModel(treeView);
    }

    /**
     * Returns null when the schema has no entity of that name.
     */
    private static EntityDefs.Entry tryGetEntry(ERSchema er, EntityRef elem) {
        return er.getEntities().tryGetEntry(elem.getEntityName());
    }

    /**
     * Returns EMPTY for an unknown entity and null when the dialog is cancelled or nothing is
     * selected. Otherwise it returns the chosen fields sorted by name.
     */
    public static SelectedEntityFieldArray tryShow(ParentComp pc, CompsFactory cFactory, EntityRef elem, ERSchema er, UFNames ufn, ODDLIndex oddlIndex, boolean special, Dictionary dictionary, SchemaPrivileges privilegesOrNull, boolean hierarchySupport, boolean cropToUFN, boolean favourites) {
        EntityDefs.Entry entry = tryGetEntry(er, elem);
        if(null == entry) {
            return SelectedEntityFieldArray.EMPTY;
        }
        SelectEntityFieldsDialog dialog = new SelectEntityFieldsDialog(cFactory, er, ufn, oddlIndex, entry, dictionary, privilegesOrNull, hierarchySupport, cropToUFN, favourites);
        SelectedEntityFieldArray arr;
        // When default fields exist and special is false, no UI appears, and the tree's selection
        // is taken as it was built.
        if(special || dialog.df.size() == 0) {
            arr = dialog.tryShow(pc);
        } else {
            arr = dialog.tryGetSelectedFields();
        }
        // A null result is passed through unsorted, so callers can still tell cancel or empty
        // selection apart from a result.
        if(null != arr) {
            return sort(arr);
        } else {
            return arr;
        }
    }

    /**
     * Copies the fields to a plain array, sorts it by lower-cased name and rebuilds the array. For
     * example, "beta" and "Alpha" come out as "Alpha", "beta".
     */
    private static SelectedEntityFieldArray sort(SelectedEntityFieldArray sefa) {
        SelectedEntityField[] arr = toArr(sefa);
        Sorter.sort(arr, new FullComparator() {
            public int compare(Object o1, Object o2) {
                SelectedEntityField s1 = (SelectedEntityField)o1;
                SelectedEntityField s2 = (SelectedEntityField)o2;
                return s1.getName().toLowerCase().compareTo(s2.getName().toLowerCase());
            }
        });
        return toSEFA(arr);
    }

    private static SelectedEntityField[] toArr(SelectedEntityFieldArray sefa) {
        SelectedEntityField[] result = new SelectedEntityField[sefa.size()];
        for(int i = 0; i < sefa.size(); i++) {
            result[i] = sefa.get(i);
        }
        return result;
    }

    /**
     * Skips null slots. add returns the array to keep, so result is reassigned on each step.
     */
    private static SelectedEntityFieldArray toSEFA(SelectedEntityField[] arr) {
        SelectedEntityFieldArray result = SelectedEntityFieldArray.EMPTY;
        for(int i = 0; i < arr.length; i++) {
            final SelectedEntityField sef = arr[i];
            if(sef != null) {
                result = result.add(sef);
            }
        }
        return result;
    }

    // Returns null when no node is selected.
    private SelectedEntityFieldArray tryGetSelectedFields() {
        SelectedEntityFieldArray sefa = SelectedEntityFieldArray.EMPTY;
        MultiSelTreeView treeModel = (MultiSelTreeView) this.treeSM.getModel().get();
        TreeNodesPtr sel = treeModel.getNodesPtr();
        for(int i = 0; i < sel.size(); i++) {
            TreeNodePtr selected = sel.get(i);
            ColSelSelectedAttr selAttr = SelectEntityFieldsTree.figureSelectedData(selected, treeModel.getNodes(), this.ent);
            final AttrOrExpr ae = selAttr.getAttrOrExpr();
            final ScalarLinkPath scLinkPath = selAttr.getLinkPath();
            // An aggregate path is unwrapped to its inner link path only for these lookups. The
            // full scalar path is what gets stored in the result.
            LinkPath linkPath = getLinkPath(scLinkPath);
            String key;
            SelectedAttrOrExpr expr;
            String ufName;
            if(ae.isAttr()) {
                AttrRef attrRef = ae.asAttr();
                key = attrRef.getKey();
                expr = SelectedAttrOrExpr.createAttr(attrRef);
                ufName = getUFName(key, this.ent, linkPath);
            } else
            if(ae.isExpr()) {
                ExprWithName ewn = ae.asExpr();
                key = ewn.getName();
                ValueExpr expr1 = ewn.getExpr();
                expr = SelectedAttrOrExpr.createExpr(expr1);
                ufName = getUFName(key, this.ent, linkPath);
            } else {
                throw Err.errM(ae);
            }
            // The format is found with the same key and path as the name, then mapped from the UFN
            // format type to the report-schema ExprFormat.
            final ExprFormat format = ExprFormatUFNToRSMapper.convert(getUFFormat(key, this.ent, linkPath));
            sefa = sefa.add(SelectedEntityField.create(expr, scLinkPath, ufName, format));
        }
        if(sefa.size() == 0) {
            sefa = null;
        }
        return sefa;
    }

    /**
     * An aggregate path yields its inner link path and a simple path yields itself. Any other kind
     * is an error.
     */
    private LinkPath getLinkPath(ScalarLinkPath spath) {
        if(spath.isAggr()) {
            AggrLinkPath aggrLink = spath.asAggr();
            return aggrLink.getLinkPath();
        } else
        if (spath.isSimple()){
            return spath.asSimple();
        } else {
            throw Err.errM(spath);
        }
    }

    private DialogContent createContent() {
        final Panel mainPanel = FrameworkCreator.createPanel(new UniLayout(1, 0, 10, 2));
        final MultiTreeMM treeMM = this.treeEngine.createTreeMM(this.treeSM);
        // The counter label below is built over the same treeSM model, so its number follows the
        // tree's selection.
        final CompHandle treeH = this.cFactory.createMultiTree(Config.REMAPPER_TREE_SIZE, this.treeSM.getModel(), treeMM, null);
        String entName = this.getUFNEntityName(this.ent);
        // For example, a 20-character name becomes its first 12 characters followed by "...".
        if(entName.length() > MAX_ENT_NAME_LEN) {
            entName = entName.substring(0, MAX_ENT_NAME_LEN - 3) + "...";
        }
        final Model entNameM = new ConstModel(entName);
        addToPanel(mainPanel, treeH);
        // The dictionary wraps the live counter model into the label text.
        final CompHandle counterLabel = createTextLabel(this.cFactory, this.dictionary.getSelectedEntityFieldsNum(getSelectedFieldsCounter(this.treeSM)));
        addToPanel(mainPanel, counterLabel);
        final Model headerM;
        if(this.favourites) {
            headerM = this.dictionary.getFavouritesHeader(entNameM);
        } else {
            headerM = this.dictionary.getFieldsToInsertHeader(entNameM);
        }
        return new DialogContent(headerM, mainPanel.getHandle());
    }

    private SelectedEntityFieldArray tryShow(ParentComp pc) {
        final Model titleM;
        if(this.favourites) {
            titleM = this.dictionary.getFavouritesTitle();
        } else {
            titleM = this.dictionary.getFieldsToInsertTitle();
        }
        // OK reads the selection, which can still be null if nothing is selected. CANCEL returns
        // null, and any other result is treated as an error.
        final DialogResult result = OkCancelDialog.show(pc, this.cFactory, titleM, this.createContent(), this.dictionary);
        if(result.isOK()) {
            return this.tryGetSelectedFields();
        } else
        if(result.isCANCEL()) {
            return null;
        } else {
            throw Err.errM(result);
        }
    }

    /**
     * Maps the tree view to its selected-node count as text, so three selected nodes display as
     * "3".
     */
    private static Model getSelectedFieldsCounter(SimpleModel treeSM) {
        final Filter filter = new Filter() {
            public Object filter(Object treeView) {
                final int selected = ((MultiSelTreeView)treeView).getNodesPtr().size();
                return "" + selected;
            }
        };
        return new FilterModel(treeSM.getModel(), filter);
    }

    /**
     * Falls back to a plain format with no break symbol in three cases: the entity has no
     * attribute dictionary, the key is missing from it, or the entry has no format.
     */
    private lorvotec.ufn.intf.types.ExprFormat getUFFormat(String key, EntityRef ent) {
        final UFAttrDict ufnAtrr = this.ufn.getAttr().getByEntAttr().tryGet(ent.getEntityName());
        if(null == ufnAtrr) {
            return lorvotec.ufn.intf.types.ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone());
        }
        final UFAttrName ufnAttrName = ufnAtrr.tryGet(key);
        if(null == ufnAttrName) {
            return lorvotec.ufn.intf.types.ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone());
        }
        if(ufnAttrName.tryGetFormat() != null) {
            return ufnAttrName.tryGetFormat();
        }
        return lorvotec.ufn.intf.types.ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone());
    }

    /**
     * Resolves the end entity of the path first, so the format comes from the entity that owns the
     * attribute.
     */
    private lorvotec.ufn.intf.types.ExprFormat getUFFormat(String key, EntityRef start, LinkPath path) {
        final EntityRef end = resolveTarget(this.er, start, path);
        return getUFFormat(key, end);
    }

    private static String asString(Model model) {
        return (String)model.get();
    }

    private static void addToPanel(Panel panel, CompHandle handle) {
        final ImmOption emptyImm = ImmOption.createNone();
        panel.add(handle, emptyImm);
    }

    private static CompHandle createTextLabel(CompsFactory cFactory, Model textM) {
        return cFactory.createTextLabel(textM);
    }

    /**
     * Falls back to the raw schema entity name when UFNames has no display name for it.
     */
    private String getUFNEntityName(EntityRef ent) {
        String entityName = ent.getEntityName();
        UFEntityName ufnEntName = this.ufn.getEnt().getByEnt().tryGet(entityName);
        if(null == ufnEntName) {
            return entityName;
        } else {
            return ufnEntName.getName();
        }
    }

    /**
     * Falls back to the key itself when the entity or the attribute has no UFNames entry.
     */
    private String getUFName(String key, EntityRef ent) {
        final UFAttrDict ufnAtrr = this.ufn.getAttr().getByEntAttr().tryGet(ent.getEntityName());
        if(null == ufnAtrr) {
            return key;
        }
        final UFAttrName ufnAttrName = ufnAtrr.tryGet(key);
        if(null == ufnAttrName) {
            return key;
        } else {
            return ufnAttrName.getName();
        }
    }

    private String getUFName(String key, EntityRef start, LinkPath path) {
        final EntityRef end = resolveTarget(this.er, start, path);
        return getUFName(key, end);
    }

    /**
     * Only the last link decides the target. A forward link gives the relationship's target entity
     * and a backward link gives its source entity. For a path ending in a backward link over a
     * relationship from C to B, the result is C. An empty path or an unresolvable relationship
     * leaves the start entity.
     */
    private static EntityRef resolveTarget(ERSchema er, EntityRef start, LinkPath path) {
        if(path.size() == 0) {
            return start;
        }
        RelLink link = path.get(path.size() - 1);
        Relationship rel = tryGetRelationship(link, er.getRels());
        if(rel == null) {
            return start;
        } else {
            return link.getForward() ? rel.getEntTo() : rel.getEntFrom();
        }
    }

    /**
     * A user-defined relationship carried on the link takes precedence over looking the
     * relationship up by name in the schema.
     */
    private static Relationship tryGetRelationship(RelLink relLink, RelationshipDefs rels) {
        final UserDefRel udRel = relLink.tryGetUserDefRel();
        if(udRel != null) {
            return udRel.getRel();
        } else {
            return rels.tryGet(relLink.getRelRef().getRelName());
        }
    }

    /**
     * Keeps only the default fields the privilege group allows on this entity. Expressions are
     * checked as an attribute reference built from the expression name. A field that is neither an
     * attribute nor an expression is an error.
     */
    private DefaultFields filterDefaultFields(EntityRef ent, DefaultFields all, SchemaPrivileges privilegesOrNull) {
        DefaultFields res = DefaultFields.EMPTY;
        UFNIntf ufnIntf = UFNFactory.create();
        PrivilegeGroup group = ufnIntf.tryGetGroup(privilegesOrNull);
        for(int i = 0; i < all.size(); i++) {
            DefaultField df = all.get(i);
            AttrOrExpr ae = df.getAttrOrExpr();
            if(ae.isAttr()) {
                if(ufnIntf.checkAttr(group, ent, ae.asAttr())) {
                    res = res.add(df);
                }
            } else
            if(ae.isExpr()) {
                AttrRef ref = AttrRef.create(ae.asExpr().getName());
                if(ufnIntf.checkAttr(group, ent, ref)) {
                    res = res.add(df);
                }
            } else {
                throw Err.errM(ae);
            }
        }
        return res;
    }

    /**
     * When UFN defines no default fields for the entity, the result is EMPTY. That makes the
     * static tryShow open the dialog.
     */
    private DefaultFields getDefaultFields(EntityRef ent, SchemaPrivileges privilegesOrNull) {
        final DefaultFields df = UFNFactory.create().tryGetEntityUFFields(this.ufn, ent);
        if(df != null) {
            return filterDefaultFields(ent, df, privilegesOrNull);
        } else {
            return DefaultFields.EMPTY;
        }
    }
}
