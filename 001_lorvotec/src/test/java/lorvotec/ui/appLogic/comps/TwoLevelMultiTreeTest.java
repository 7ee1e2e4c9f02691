/*
 * Checks range selection in TwoLevelMultiTree over a SimpleModel that holds a MultiSelTreeView of
 * two parents with leaf children. The component writes each new selection back into the model, and
 * the test reads it from there after each call. A single selection sets the start of the range. A
 * range within the same parent selects every child between the two ends in tree order. A range
 * that ends under another parent, or at the empty root pointer, does not span.
 */
package lorvotec.ui.appLogic.comps;

import static org.junit.Assert.assertEquals;

import lorvotec.ui.compLib.types.EditableOption;
import lorvotec.ui.compLib.types.MultiSelTreeView;
import lorvotec.ui.compLib.types.TreeChildren;
import lorvotec.ui.compLib.types.TreeNodePtr;
import lorvotec.ui.compLib.types.TreeNodesPtr;
import lorvotec.ui.compLib.types.TreeViewNode;
import lorvotec.ui.compLib.types.TreeViewNodes;

import ocean.models.SimpleModel;

import org.junit.Test;

/** Range selection over a two-level tree: a with children x, y and z, b with u and v. */
public class TwoLevelMultiTreeTest {

    private static TreeViewNode node(String id, TreeChildren children) {
        // The id doubles as the node's label argument; the node is not editable, and the numeric
        // and null arguments are left at zero and null.
        return TreeViewNode.create(id, id, EditableOption.createNo(), 0, 0, null, null, children);
    }

    private static TreeViewNode parent(String id, String... childIds) {
        TreeViewNodes leaves = TreeViewNodes.EMPTY;
        for (String childId : childIds) leaves = leaves.add(node(childId, TreeChildren.createNone()));
        return node(id, TreeChildren.createChildren(leaves));
    }

    /**
     * A pointer is the path of ids from the top level down; an empty pointer addresses the root.
     */
    private static TreeNodePtr ptr(String... ids) {
        TreeNodePtr p = TreeNodePtr.EMPTY;
        for (String id : ids) p = p.add(id);
        return p;
    }

    private static TreeNodesPtr selection(SimpleModel treeSM) {
        return ((MultiSelTreeView) treeSM.get()).getNodesPtr();
    }

    @Test
    public void rangeAcrossParentsOrToTheRootSelectsSingly() {
        SimpleModel treeSM = new SimpleModel(MultiSelTreeView.create(TreeNodesPtr.EMPTY,
                TreeViewNodes.EMPTY.add(parent("a", "x", "y", "z")).add(parent("b", "u", "v")), false));
        TwoLevelMultiTree tree = new TwoLevelMultiTree(treeSM, null);

        // Single-selecting a/z sets the start of the range at the last child of a.
        tree.selectAsSingle(ptr("a", "z"));
        tree.selectAsRange(ptr("a", "x"));
        // Ranging back to a/x selects x, y and z, listed in tree order rather than from the click
        // towards the start.
        assertEquals(TreeNodesPtr.EMPTY.add(ptr("a", "x")).add(ptr("a", "y")).add(ptr("a", "z")),
                selection(treeSM));

        tree.selectAsRange(ptr("b", "v"));
        // The end lies under b, a different parent from the start, so only b/v ends up selected.
        assertEquals(TreeNodesPtr.EMPTY.add(ptr("b", "v")), selection(treeSM));

        tree.selectAsRange(TreeNodePtr.EMPTY);
        // A range to the root pointer leaves nothing selected.
        assertEquals(TreeNodesPtr.EMPTY, selection(treeSM));
    }
}
