/*
 * Adapts the stack-reference changer interface to EnvStackRefChanger: each method passes its node
 * or expression, the optional enclosing for-expression, the offset dx and the bound lb straight to
 * an overload of changeStackRefs and returns that result.
 */
package lorvotec.odl.impl;

import lorvotec.odl.impl.utils.EnvStackRefChanger;
import lorvotec.odl.intf.EnvStackRefChangerIntf;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.ValueExpr;

public class EnvStackRefChangerImpl
implements EnvStackRefChangerIntf
{
    public RSQueryNode changeNodeStackRefs(RSQueryNode node, ForExpr outerForExprOrNull, int dx, int lb) {
        return EnvStackRefChanger.changeStackRefs(node, outerForExprOrNull, dx, lb);
    }

    public ForExpr changeForExprStackRefs(ForExpr expr, ForExpr outerForExprOrNull, int dx, int lb) {
        return EnvStackRefChanger.changeStackRefs(expr, outerForExprOrNull, dx, lb);
    }

    /**
     * Unlike the other three methods, the link-expression overload takes and forwards no outer
     * for-expression.
     */
    public LinkExpr changeLinkExprStackRefs(LinkExpr expr, int dx, int lb) {
        return EnvStackRefChanger.changeStackRefs(expr, dx, lb);
    }

    public ValueExpr changeValueExprStackRefs(ValueExpr expr, ForExpr outerForExprOrNull, int dx, int lb) {
        return EnvStackRefChanger.changeStackRefs(expr, outerForExprOrNull, dx, lb);
    }
}
