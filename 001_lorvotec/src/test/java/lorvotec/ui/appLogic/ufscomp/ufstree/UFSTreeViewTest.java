/*
 * Builds one small entity model (Emp with a named field, an unnamed field and a many-to-one link
 * to Dept, and Dept with no names) and turns it into tree nodes through UFSFunc.getTreeViewNodes
 * under different working modes and expansion states. build makes a fresh view for each call and
 * hands it the shared English DICT, so every test starts from the same model. ptr names a node by
 * the chain of ids from a root, and data maps such a chain back to its UFTreeData through
 * UFSFunc.getUFSTreeDatas. ids flattens sibling ids into one string, so the order and presence of
 * nodes are checked in one assertion. Which entities and links are opened comes only from the
 * ExpandedNodes built with UFSPtrHelper.expand.
 */
package lorvotec.ui.appLogic.ufscomp.ufstree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.RelRef;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.ui.appLogic.ufscomp.UFSOptionsHelper;
import lorvotec.ui.appLogic.ufscomp.types.AddUFNames;
import lorvotec.ui.appLogic.ufscomp.types.CustomOptions;
import lorvotec.ui.appLogic.ufscomp.types.SeparateUFN;
import lorvotec.ui.appLogic.ufscomp.types.ShowParams;
import lorvotec.ui.appLogic.ufscomp.types.ShowUFNames;
import lorvotec.ui.appLogic.ufscomp.types.ShowUserDefRel;
import lorvotec.ui.appLogic.ufscomp.types.UFExprNds;
import lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions;
import lorvotec.ui.appLogic.ufscomp.types.UFSFullView;
import lorvotec.ui.appLogic.ufscomp.types.UFSWorkingMode;
import lorvotec.ui.appLogic.ufscomp.types.UFTCtx;
import lorvotec.ui.appLogic.ufscomp.types.UFTEntityNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTEntityNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTFieldNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTFunNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNd;
import lorvotec.ui.appLogic.ufscomp.types.UFTLinkNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTParamNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTParams;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserDefRelArray;
import lorvotec.ui.appLogic.ufscomp.types.UFTUserLinkNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTValueParamNds;
import lorvotec.ui.appLogic.ufscomp.types.UFTreeData;
import lorvotec.ui.appLogic.ufscomp.types.UFTreeDatas;
import lorvotec.ui.compLib.types.ExpandedNodes;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;
import lorvotec.ui.lang.Dictionary;
import lorvotec.ui.lang.Lang;

import ocean.models.SimpleModel;

import org.junit.Test;

public class UFSTreeViewTest {

    /**
     * Built once from the English language model; the asserted display texts such as "My data" and
     * "Other data" come from this dictionary.
     */
    private static final Dictionary DICT = new Dictionary(new SimpleModel(Lang.createEn()).getModel());
    /**
     * Many Emp rows to one Dept row; the only relationship in the model, used by Emp's "dept" link
     * node.
     */
    private static final Relationship EMP_DEPT = Relationship.create(EntityRef.create("Emp"), EntityRef.create("Dept"),
            RelQty.createMany(), RelQty.createOne());

    /** Emp ("Employee") has a named field, an unnamed one and a link to Dept, which has no names. */
    private static UFSFullView createView() {
        FieldAttrType str = FieldAttrType.create(DataType.createString(), false);
        // "nm" has the name "Name" and "sal" has null, which is what the UFN-only test relies on
        // to keep fldnm and drop fldsal.
        UFTFieldNds empFields = UFTFieldNds.EMPTY
                .add(UFTFieldNd.create(AttrRef.create("nm"), "Name", str, false))
                .add(UFTFieldNd.create(AttrRef.create("sal"), null, str, false));
        // The relation ref "dept" is what appears as the node id "rf:dept" in the pointers below.
        UFTLinkNds empLinks = UFTLinkNds.EMPTY.add(UFTLinkNd.create(RelRef.create("dept"), EMP_DEPT, true, false, null));
        // "Employee" is the name the full-edit tree shows for ent:Emp.
        UFTEntityNd emp = UFTEntityNd.create(EntityRef.create("Emp"), "Employee", empFields, empLinks,
                UFTUserLinkNds.EMPTY, UFExprNds.EMPTY, false, false);
        // Dept has no name, so in the separated custom mode it ends up in the "other" folder, and
        // in UFN-only mode it does not appear.
        UFTEntityNd dept = UFTEntityNd.create(EntityRef.create("Dept"), null,
                UFTFieldNds.EMPTY.add(UFTFieldNd.create(AttrRef.create("title"), null, str, false)),
                UFTLinkNds.EMPTY, UFTUserLinkNds.EMPTY, UFExprNds.EMPTY, false, false);
        // Entities are put as Emp then Dept, yet the tree lists ent:Dept before ent:Emp, so the
        // tree's order does not follow this insertion order.
        UFTEntityNds ents = UFTEntityNds.EMPTY.put("Emp", emp).put("Dept", dept);
        // Only the entities are filled; context, parameters, functions and user-defined relations
        // are all empty.
        return UFSFullView.create(UFTCtx.EMPTY, UFTParams.create(UFTParamNds.EMPTY, UFTValueParamNds.EMPTY), ents,
                UFTEntityNds.EMPTY, UFTFunNds.EMPTY, UFTUserDefRelArray.EMPTY, false);
    }

    private static TreeViewNodes build(UFSCompOptions options, ExpandedNodes ex) {
        return UFSFunc.getTreeViewNodes(createView(), options, ex, DICT);
    }

    /**
     * Ids are added root first, so ptr("entities", "ent:Emp") points at Emp under the "entities"
     * folder; with no ids it gives TreeNodePtr.EMPTY.
     */
    private static TreeNodePtr ptr(String... ids) {
        TreeNodePtr p = TreeNodePtr.EMPTY;
        for (int i = 0; i < ids.length; i++) p = p.add(ids[i]);
        return p;
    }

    /**
     * Asks for exactly one pointer and returns its data, or null when the lookup yields nothing.
     */
    private static UFTreeData data(TreeViewNodes nodes, TreeNodePtr p) {
        UFTreeDatas datas = UFSFunc.getUFSTreeDatas(nodes, TreeNodesPtr.EMPTY.add(p));
        return datas.size() == 0 ? null : datas.get(0);
    }

    /**
     * Comma-joined ids with no leading comma, e.g. the two roots give "ufs:,entities".
     */
    private static String ids(TreeViewNodes nodes) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < nodes.size(); i++) b.append(i == 0 ? "" : ",").append(nodes.get(i).getId());
        return b.toString();
    }

    @Test
    public void fullEditShowsMyDataAndAllDataWithLazyEntities() {
        // With default options and nothing expanded, the tree has the "My data" root and the
        // "entities" folder.
        TreeViewNodes roots = build(UFSOptionsHelper.getDefaultUFNOptions(), ExpandedNodes.EMPTY);
        assertEquals("ufs:,entities", ids(roots));
        assertEquals("My data", roots.get(0).getTextToDisplay());
        // The folder's children are built at once, but each entity's own children stay lazy until
        // it is expanded.
        TreeViewNodes all = roots.get(1).getChildren().asChildren();
        assertEquals("ent:Dept,ent:Emp", ids(all));
        assertEquals("Employee", all.get(1).getTextToDisplay());
        assertTrue(all.get(1).getChildren().isLazy());
        assertTrue(data(roots, ptr("entities", "ent:Emp")).asEntity().getKind().isOther());
    }

    @Test
    public void expandingAnEntityAndItsLinkGivesFieldsOnTheLinkPath() {
        // Only the link's pointer is expanded, yet Emp's children are asserted as built, so
        // expanding a deep pointer also opens the entity above it.
        ExpandedNodes ex = UFSPtrHelper.expand(ExpandedNodes.EMPTY, ptr("entities", "ent:Emp", "rf:dept"));
        TreeViewNodes roots = build(UFSOptionsHelper.getDefaultUFNOptions(), ex);
        TreeViewNode emp = roots.get(1).getChildren().asChildren().get(1);
        // Full edit sorts named and unnamed fields together, then the links.
        assertEquals("fldnm,fldsal,rf:dept", ids(emp.getChildren().asChildren()));
        TreeViewNode nm = emp.getChildren().asChildren().get(0);
        assertEquals("Name", nm.getTextToDisplay());
        // In full edit the editable option carries the field's current name as its value.
        assertEquals("Name", nm.getEditableOption().asYes());

        // The one-step path expected both for the link's target and for the Dept field reached
        // through it.
        RelLink dept = RelLink.create(RelRef.create("dept"), true, null, false);
        UFTreeData link = data(roots, ptr("entities", "ent:Emp", "rf:dept"));
        assertEquals(EntityRef.create("Emp"), link.asLink().getFromEnt());
        assertEquals(LinkPath.EMPTY.add(dept), link.asLink().getToEnt().getRootPath());
        // fldtitle is Dept's field, but reached from Emp, so its entity is Dept while its root
        // path keeps the one link step.
        UFTreeData title = data(roots, ptr("entities", "ent:Emp", "rf:dept", "fldtitle"));
        assertEquals(EntityRef.create("Dept"), title.asAttr().getEntity().getEntity());
        assertEquals(LinkPath.EMPTY.add(dept), title.asAttr().getEntity().getRootPath());
    }

    @Test
    public void onlyUFNModeHidesElementsWithoutNames() {
        UFSCompOptions onlyUfn = UFSCompOptions.create(UFSWorkingMode.createOnlyUFN());
        // The pointer starts at "ufs:" because this mode has no "entities" root.
        ExpandedNodes ex = UFSPtrHelper.expand(ExpandedNodes.EMPTY, ptr("ufs:", "ent:Emp"));
        TreeViewNodes roots = build(onlyUfn, ex);
        assertEquals("ufs:", ids(roots));
        TreeViewNode emp = roots.get(0).getChildren().asChildren().get(0);
        // Only the named field remains; the unnamed "sal" and the link to the unnamed Dept are
        // gone.
        assertEquals("fldnm", ids(emp.getChildren().asChildren()));
    }

    @Test
    public void separatedOtherDataGoesToTheOtherFolder() {
        // Positional flags passed exactly as the assertions below need them; the expected folders
        // and editability follow from this combination.
        CustomOptions custom = CustomOptions.create(false, AddUFNames.createAuto(), false, false, true,
                ShowUFNames.create(true, SeparateUFN.createNo(), true, true, true, true),
                false, false, ShowParams.createNone(), ShowUserDefRel.create(false, true), true, false, true);
        UFSCompOptions options = UFSCompOptions.create(UFSWorkingMode.createCustom(custom));
        // The expanded pointer starts at "entities", and the assertions read roots.get(0), so here
        // the first root is the one with that id.
        ExpandedNodes ex = UFSPtrHelper.expand(ExpandedNodes.EMPTY, ptr("entities", "ent:Emp"));
        TreeViewNodes roots = build(options, ex);
        // Dept has no UF name, so it is in the other folder; Emp has one and is listed first.
        assertEquals("ent:Emp,other", ids(roots.get(0).getChildren().asChildren()));
        TreeViewNode emp = roots.get(0).getChildren().asChildren().get(0);
        assertEquals("fldnm,other", ids(emp.getChildren().asChildren()));
        // The "other" folder under Emp maps back to data of the other kind.
        assertTrue(data(roots, ptr("entities", "ent:Emp", "other")).isOther());
        assertEquals("Other data", emp.getChildren().asChildren().get(1).getTextToDisplay());
        // The tree is not editable in this mode.
        assertTrue(emp.getEditableOption().isNo());
    }
}
