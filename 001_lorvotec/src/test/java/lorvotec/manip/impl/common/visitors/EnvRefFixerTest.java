/*
 * Tests that EnvRefFixer returns null for a binary expression when either operand reference fails,
 * in either operand order.
 */
package lorvotec.manip.impl.common.visitors;

import static org.junit.Assert.assertNull;

import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvItems;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.PrevElem;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.ValueExpr;

import org.junit.Test;

public class EnvRefFixerTest {

    /**
     * Attribute "a" of entity "E" through a local reference to the given stack index, item 0,
     * typed integer.
     */
    private static ValueExpr attr(int stackIx) {
        return ValueExpr.mkAttribute(EnvRef.create(EnvRefKind.mkLocal(stackIx, 0), EntityRef.create("E")),
                AttrRef.create("a"), LinkPath.EMPTY, DataType.createInteger());
    }

    /** A failed ref stays failed when a later ref lies outside the moved range. */
    @Test
    public void negativeChangeFailsWhateverRefComesLast() {
        // An environment whose stack holds one item, entity "E".
        DataEnv env = DataEnv.create(QueryEnv.create(EnvStack.EMPTY.add(EnvStackItem.create(
                EnvItem.mkEntity(EntityRefOption.createEntity(EntityRef.create("E")), true), EnvItems.EMPTY,
                EnvIdent.createUnknown(), PrevElem.createNone(), null)), RSQueryParams.EMPTY, RSQueryValueParams.EMPTY));
        // Holds no dictionary entries; the -1 and 0 are passed as they stand.
        EnvRefFixer fixer = new EnvRefFixer(NewExprDict.EMPTY, null, -1, 0);

        // Stack indexes 0 and 1 with a single stack item, so the two references are fixed
        // differently.
        assertNull(fixer.tryFix(ValueExpr.mkBinaryExpr(attr(0), attr(1), BinaryExprKind.createAdd()), env));
        // The reversed order must fail too, so the result does not depend on which reference is
        // visited last.
        assertNull(fixer.tryFix(ValueExpr.mkBinaryExpr(attr(1), attr(0), BinaryExprKind.createAdd()), env));
    }
}
