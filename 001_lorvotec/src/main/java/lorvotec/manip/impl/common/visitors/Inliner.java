/*
 * Static helpers that inline named-expression references inside an iterator base reference or a
 * single value expression. For a base reference, the for-expression is walked first. The data
 * environment is then extended with that rewritten for-expression under the reference's
 * identifier, and only after that is each sort-order entry walked in the extended environment.
 * Every walk uses a VarRefWalker over the complete dictionary, with an InlineExprRefVisitor
 * restricted to the to-inline dictionary.
 */
package lorvotec.manip.impl.common.visitors;

import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.OrderExpr;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.document.IterRef;

public class Inliner {
	public static IterRef inline(IterRef ref, DataEnv env, NewExprDict allExprs, 
			NewExprDict exprsToInline,
			ERSchema schema) {		
		final String id = ref.getIdent();
		RSQueryBaseRef query = ref.getQuery();
		OrderedForExpr oExpr = query.getExpr();
		ForExpr fExpr = oExpr.getIter();
		InlineExprRefVisitor visitor = new InlineExprRefVisitor(exprsToInline);
		VarRefWalker walker = new VarRefWalker(allExprs, visitor, schema);
		fExpr = walker.walk(fExpr, env, EnvIdent.createIdent(id));
		oExpr = oExpr.setIter(fExpr);
		
		// The push uses the already rewritten fExpr, so sort-order entries are walked in an
		// environment that contains this iteration under id; walking them before the push would
		// use only the outer env.
		env = DataEnvManip.push(schema, env, fExpr, id);
		oExpr = oExpr.setSortOrder(inline(env, oExpr.getSortOrder(),
				allExprs, exprsToInline, schema));
		
		query = query.setExpr(oExpr);
		return ref.setQuery(query);
	}

	private static SortOrder inline(DataEnv env, SortOrder sortOrder,
			NewExprDict allExprs, NewExprDict exprsToInline,
			ERSchema schema) {
		// The size is read once. Each put replaces entry i by index and the result is reassigned,
		// so the count stays the same through the loop. An empty sort order is returned as is.
		int size = sortOrder.size();
		for(int i=0; i<size; i++) {			
			sortOrder = sortOrder.put(i,
					inline(env, sortOrder.get(i), allExprs, exprsToInline, schema));
		}
		return sortOrder;
	}

	/**
	 * Only the value expression inside the text-carrying wrapper is walked; the wrapper and the
	 * order expression are rebuilt around the result.
	 */
	private static OrderExpr inline(DataEnv env, OrderExpr expr,
			NewExprDict allExprs, NewExprDict exprsToInline, ERSchema schema) {
		ValueExprWithText tExpr = expr.getExpr();
		ValueExpr vExpr = tExpr.getExpr();
		InlineExprRefVisitor visitor = new InlineExprRefVisitor(exprsToInline);
		VarRefWalker walker = new VarRefWalker(allExprs, visitor, schema);
		vExpr = walker.walk(vExpr, env);
		tExpr = tExpr.setExpr(vExpr);
		expr = expr.setExpr(tExpr);
		return expr;
	}

	/**
	 * Entry point for a lone value expression, which is walked in env without pushing anything
	 * onto it.
	 */
	public static ValueExpr inline(ValueExpr vExpr, DataEnv env,
			NewExprDict allExprs, NewExprDict exprsToInline, ERSchema schema) {
		InlineExprRefVisitor visitor = new InlineExprRefVisitor(exprsToInline);
		VarRefWalker walker = new VarRefWalker(allExprs, visitor, schema);
		return walker.walk(vExpr, env);		
	}
}
