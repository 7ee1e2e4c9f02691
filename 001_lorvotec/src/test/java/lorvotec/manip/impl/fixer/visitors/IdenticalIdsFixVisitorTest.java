/*
 * Tests that IdenticalIdsFixVisitor rewrites references to a renamed iteration id inside a
 * group-by iteration. One visitor walks three iterations in order, keeping state between calls.
 * The first two share the id "x", and the expected "x1" is the name the visitor gives the second.
 * The third refers to "x" both in its where condition and in its group item. Both references must
 * end up pointing to "x1".
 */
package lorvotec.manip.impl.fixer.visitors;

import static org.junit.Assert.assertEquals;

import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.WhereDomain;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterHeaders;
import lorvotec.reportschema.document.RSPageHeaderFooter;

import org.junit.Test;

public class IdenticalIdsFixVisitorTest {

    /** Groups a where-domain iteration by one item; the where condition and the item both name ref. */
    private static RSIter groupIter(String id, String ref) {
        // A where domain over entity "E" whose condition refers to ref; the for expression refers
        // to "f" with empty text.
        ForExpr where = ForExpr.mkForEntity(DomainExpr.createWhere(WhereDomain.create(EntityRef.create("E"),
                ValueExpr.createExprRef(ref))), ValueExprWithText.create("", ValueExpr.createExprRef("f")));
        // Converts the where iteration to group-by form and groups it by one item that also refers
        // to ref.
        ForExpr iter = ForExpr.mkGroupBy(ForExprHelpers.toGroupByForExpr(where),
                GroupItems.EMPTY.add(GroupItem.createExpr(ValueExpr.createExprRef(ref))), ValueExpr.createExprRef("f"));
        // Wraps the query unsorted in an iteration with the given id, empty content and no headers
        // or footers.
        return RSIter.create(IterRef.create(id, RSQueryBaseRef.create(OrderedForExpr.create(iter, SortOrder.EMPTY))),
                RSContent.create(RSContentModifierArray.EMPTY, RSContentLinks.EMPTY, RSContentElems.EMPTY),
                RSIterHeaders.create(RSHeaderFooter.create(null, null), RSPageHeaderFooter.create(null, null)));
    }

    /** References in a where condition and in group items follow a rename, as the filter does. */
    @Test
    public void whereConditionAndGroupItemsFollowRename() {
        // An empty data environment with no entity or value parameters.
        DataEnv env = DataEnvHelpers.createEmpty(RSEntityParams.EMPTY, RSQueryValueParams.EMPTY);
        IdenticalIdsFixVisitor vis = new IdenticalIdsFixVisitor(NewExprDict.EMPTY, null);
        // The first "x" keeps its name; its references to "y" name no iteration that is renamed.
        vis.walkIter(env, groupIter("x", "y"));
        // The same id again collides, so this iteration is renamed.
        vis.walkIter(env, groupIter("x", "y"));
        // The call order matters: this walk must follow the rename to see it; the group-by
        // expression is then taken out of the returned iteration.
        GroupByExpr fixed = vis.walkIter(env, groupIter("z", "x")).getBaseRef().getQuery().getExpr().getIter().asGroupBy();

        // The group item now names the renamed iteration.
        assertEquals(ValueExpr.createExprRef("x1"), fixed.getGroupItems().get(0).asExpr());
        // Converts the inner iteration back to a for expression to reach its where condition,
        // which must follow the rename too.
        assertEquals(ValueExpr.createExprRef("x1"),
                ForExprHelpers.toForExpr(fixed.getIter()).asForEntity().getDomain().asWhere().getCondition());
    }
}
