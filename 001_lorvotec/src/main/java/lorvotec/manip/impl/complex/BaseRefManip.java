/*
 * Gives static entry points for reading and changing a selection's base-ref settings: sort order,
 * filter expression, current expression, entity stack and several query environments. Every method
 * forwards its arguments unchanged to the same-purpose method of BaseRefFunctions and returns that
 * result. The class keeps no state, so results, nulls and errors all come from BaseRefFunctions.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.complex.text.BaseRefFunctions;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.BaseRefContentExprs;
import lorvotec.manip.intf.types.FilterExprOption;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.SortAvailableFields;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.SortOrderOption;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public class BaseRefManip {

	/**
	 * The ERSchema comes first here but last in several other methods, such as
	 * getBaseRefOrderExpr. Arguments must be passed in the order the delegate declares.
	 */
	public static NewManipResult changeBaseRefSortOrder(ERSchema schema, ReportSchema report, RSSel sel, SortOrder order,
			UFNames ufn) {

		return BaseRefFunctions.changeBaseRefSortOrder(schema, report, sel, order, ufn);
	}

	public static NewManipResult changeBaseRefFilterExpr(ReportSchema report, RSSel sel, ValueExpr filter) {

		return BaseRefFunctions.changeBaseRefFilterExpr(report, sel, filter);
	}

	public static SortOrderOption getBaseRefOrderExpr(ReportSchema report, RSSel sel, UFNames ufn, ERSchema er) {
		return BaseRefFunctions.getBaseRefOrderExpr(report, sel, ufn, er);
	}

	public static boolean canFilter(ReportSchema rs, RSSel sel) {

		return BaseRefFunctions.canFilter(rs, sel);
	}

	public static FilterExprOption getBaseRefFilterExpr(ReportSchema report, RSSel sel, ERSchema er) {

		return BaseRefFunctions.getBaseRefFilterExpr(report, sel, er);
	}

	public static BaseRefContentExprs tryGetBaseRefContextExprs(ReportSchema report, RSSel sel, ERSchema er) {

		return BaseRefFunctions.tryGetBaseRefContextExprs(report, sel, er);
	}

	public static VarRef tryGetCurrentExpr(ReportSchema report, RSSel sel, ERSchema er) {

		return BaseRefFunctions.tryGetCurrentExpr(report, sel, er);
	}

	/**
	 * This overload returns a plain QueryEnv. The overload below adds detailInsert and returns an
	 * ExtendedEnv.
	 */
	public static QueryEnv getCurrentExprEnv(ERSchema er, ReportSchema report, RSSel sel, boolean isFolio) {

		return BaseRefFunctions.getCurrentExprEnv(er, report, sel, isFolio);
	}

	public static ExtendedEnv getCurrentExprEnv(ERSchema er, ReportSchema report, RSSel sel, boolean isFolio,
			boolean detailInsert) {

		return BaseRefFunctions.getCurrentExprEnv(er, report, sel, isFolio, detailInsert);
	}

	public static ExtendedEnv tryGetCurrentGridEnv(ERSchema schema, ReportSchema report, RSSel sel, boolean inside) {

		return BaseRefFunctions.tryGetCurrentGridEnv(schema, report, sel, inside);
	}

	public static ExtendedEnv tryGetCurrentFilterExprEnv(ERSchema er, ReportSchema report, RSSel sel) {

		return BaseRefFunctions.tryGetCurrentFilterExprEnv(er, report, sel);
	}

	public static EntityStack getCurrentEntityStack(ERSchema er, ReportSchema report, RSSel sel) {

		return BaseRefFunctions.getCurrentEntityStack(er, report, sel);
	}

	/**
	 * The public name differs from the delegate it calls, getSortAvailableFields. Keep this in
	 * mind when searching for callers or implementations.
	 */
	public static SortAvailableFields getAvailableSortFields(ReportSchema report, RSSel sel, ERSchema er) {

		return BaseRefFunctions.getSortAvailableFields(report, sel, er);
	}

	public static RSContentElemPtr tryGetBaseRefElemPtr(ReportSchema report, RSSel sel) {

		return BaseRefFunctions.tryGetBaseRefElemPtr(report, sel);
	}

	/**
	 * This is the only method that takes an RSPlace instead of an RSSel. It computes the
	 * expression environment at a drop position rather than at the current selection.
	 */
	public static ExtendedEnv getDropExprEnv(ERSchema schema, ReportSchema report, RSPlace place) {

		return BaseRefFunctions.getDropExprEnv(schema, report, place);
	}
}
