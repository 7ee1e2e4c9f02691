/*
 * Expands a selection by cutting it with its placement. This yields one dictionary of expressions
 * inside the selection and one of expressions outside it. If either dictionary is empty, the
 * report is returned unchanged. Otherwise both are merged into one full dictionary, one side is
 * stripped of entries shared with the other, and CutInliner rewrites the report. The two entry
 * points differ only in which side is stripped and in the order the sides are passed. Both return
 * an empty result that wraps the report, rewritten or not.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.common.CutInliner;
import lorvotec.manip.impl.complex.common.ExprDictHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.types.CutResult;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class Expander {
	public static NewManipResult expandInner(RSSel sel, ReportSchema report,ERSchema schema) {
		CutResult res=Cut.copyAndCutSelWithPlace(schema, report, sel, null);
		// Nothing is inlined unless there are expressions on both sides of the cut.
		if(isEmpty(res)) {
			return ResultHelper.createEmpty(report);
		} 
		NewExprDict inner=res.getInnerExprs();
		NewExprDict outer=res.getOuterExprs();
		NewExprDict allExprs = ExprDictHelper.concat(inner, outer);
		// Drops from the outer dictionary every entry also present in the inner one, so shared
		// entries stay only on the inner side before inlining.
		outer= ExprDictHelper.remove(outer, inner);
		report=CutInliner.inline(allExprs,inner,outer,report,schema);
		return ResultHelper.createEmpty(report);
	}

	private static boolean isEmpty(CutResult res) {
		NewExprDict inner=res.getInnerExprs();
		NewExprDict outer=res.getOuterExprs();
		// True when either dictionary equals the empty one, not only when both do.
		return inner.eq(NewExprDict.EMPTY)||outer.eq(NewExprDict.EMPTY);
	}

	public static NewManipResult expandOuter(RSSel sel, ReportSchema report,ERSchema schema) {
		CutResult res=Cut.copyAndCutSelWithPlace(schema, report, sel, null);
		if(isEmpty(res)) {
			return ResultHelper.createEmpty(report);
		} 
		NewExprDict inner=res.getInnerExprs();
		NewExprDict outer=res.getOuterExprs();
		NewExprDict allExprs = ExprDictHelper.concat(inner, outer);
		// Mirrors expandInner: shared entries are removed from the inner side, and outer is passed
		// where expandInner passes inner.
		inner= ExprDictHelper.remove(inner, outer);
		report=CutInliner.inline(allExprs,outer,inner,report,schema);
		return ResultHelper.createEmpty(report);
	}
}
