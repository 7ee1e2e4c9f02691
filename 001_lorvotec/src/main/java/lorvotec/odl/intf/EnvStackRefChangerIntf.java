/*
 * Contract for rewriting stack references inside query nodes, value expressions, for-expressions
 * and links. Each call takes the part to rewrite, a shift amount and a stack size.
 */
package lorvotec.odl.intf;

import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.ValueExpr;

public interface EnvStackRefChangerIntf {
	RSQueryNode changeNodeStackRefs(RSQueryNode node, ForExpr exprs, int deltaStackRef, int stackRefSize);
	ValueExpr changeValueExprStackRefs(ValueExpr item, ForExpr parentFrom, int i, int size);
	ForExpr changeForExprStackRefs(ForExpr input, ForExpr exprs, int delta, int size);
	LinkExpr changeLinkExprStackRefs(LinkExpr link, int delta, int stackSize);
}
