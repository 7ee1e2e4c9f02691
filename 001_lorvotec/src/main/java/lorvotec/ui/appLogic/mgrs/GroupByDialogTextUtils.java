/*
 * Converts between a GroupByExpr and the text-based dialog model GroupByDialogM, in both
 * directions. Each static entry point builds a short-lived instance that holds the text function,
 * environment, names and schema, then runs the matching private method. Printing renders the
 * iteration in the outer environment and the items in the environment extended by that iteration.
 * Parsing follows the same order and reports which part failed. Expression items map to expression
 * items, and entity items map to link items.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.helpers.ForExprHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.GroupByForExpr;
import lorvotec.odl.intf.types.query.GroupItem;
import lorvotec.odl.intf.types.query.GroupItems;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ui.appLogic.intf.ExprTextFunc;
import lorvotec.ui.appLogic.mgrs.types.GroupByDialogItem;
import lorvotec.ui.appLogic.mgrs.types.GroupByDialogItems;
import lorvotec.ui.appLogic.mgrs.types.GroupByDialogM;
import lorvotec.ui.appLogic.mgrs.types.GroupByFailReason;
import lorvotec.ui.appLogic.mgrs.types.GroupByParseRes;
import lorvotec.ui.appLogic.mgrs.types.GroupItemKind;
import lorvotec.ui.appLogic.mgrs.types.GroupItemsParseRes;

import ocean.common.Err;

public class GroupByDialogTextUtils {

	private final ExprTextFunc exprTextFunc;

	private final ExtendedEnv env;

	private final UFNames ufn;

	private final ERSchema er;

	private GroupByDialogTextUtils(final ExprTextFunc exprTextFunc, final ExtendedEnv env, final UFNames ufn, final ERSchema er) {
		this.exprTextFunc = exprTextFunc;
		this.env = env;
		this.ufn = ufn;
		this.er = er;
	}

	/**
	 * Filter placed on every parsed GroupByExpr: a boolean constant "true", since the dialog model
	 * carries no filter text.
	 */
	private static final ValueExpr TRUE_FILTER = ValueExpr.createConstVal(TypedValue.create("true", DataType.createBoolean()));

	public static GroupByDialogM printGroupByExpr(final GroupByExpr gbExpr, final ExprTextFunc exprTextFunc, final ExtendedEnv env, final UFNames ufn, final ERSchema er)
	{
		return new GroupByDialogTextUtils(exprTextFunc, env, ufn, er).printGroupByExpr(gbExpr);
	}

	public static GroupByParseRes parseGroupByDialogResult(final GroupByDialogM gb, final ExprTextFunc exprTextFunc, final ExtendedEnv env, final UFNames ufn, final ERSchema erschema)
	{
		return new GroupByDialogTextUtils(exprTextFunc, env, ufn, erschema).parseGroupByDialogResult(gb);
	}

	/**
	 * An item that cannot be printed still gets a row with empty text, because the print helpers
	 * turn null into "". Item kinds other than expression or entity throw.
	 */
	private GroupByDialogM printGroupByExpr(final GroupByExpr gbExpr) {

		final String iterExprText = printIterExpr(gbExpr.getIter());

		final ExtendedEnv iterEnv = getIterEnv(gbExpr, env);

		GroupByDialogItems items = GroupByDialogItems.EMPTY;

		final GroupItems gbItems = gbExpr.getGroupItems();
		for (int i = 0; i < gbItems.size(); i++) {
			final GroupItem gbItem = gbItems.get(i);
			if (gbItem.isExpr()) {
				final String exprText = printExpr(gbItem.asExpr(), iterEnv);
				items = items.add(GroupByDialogItem.create(exprText, GroupItemKind.createExpr()));
			}
			else if (gbItem.isEntity()) {
				final String exprText = printLink(gbItem.asEntity(), iterEnv);
				items = items.add(GroupByDialogItem.create(exprText, GroupItemKind.createLink()));
			}
			else
				throw Err.errM(gbItem);
		}

		return GroupByDialogM.create(iterExprText, items);
	}

	/**
	 * Extends env by the iteration. If the extension fails, items are printed in the outer env
	 * instead.
	 */
	private ExtendedEnv getIterEnv(final GroupByExpr gbExpr, final ExtendedEnv env) {
		final QueryEnv iterEnv = ODLFactory.createEnvUtils(er).tryExtendEnv(env.getEnv(), ForExprHelpers.toForExpr(gbExpr.getIter()), EnvIdent.createUnknown());
		if (iterEnv == null)
			return env;
		return env.setEnv(iterEnv);
	}

	/**
	 * Wraps the path in a LinkExpr rooted at a local EnvRef with an empty entity ref, so the link
	 * printer can render it; null output becomes an empty string.
	 */
	private String printLink(final LinkPath path, final ExtendedEnv iterEnv) {
		final String string = exprTextFunc.tryPrettyPrintLinkExpr(LinkExpr.create(EnvRef.create(EnvRefKind.mkLocal(0, 0),
				EntityRef.create("")), path), ufn, iterEnv);
		return string == null ? "" : string;
	}

	private String printExpr(final ValueExpr expr, final ExtendedEnv env) {
		final String string = exprTextFunc.tryPrettyPrintValueExpr(expr, ufn, env);
		return string == null ? "" : string;
	}

	/**
	 * The iteration is printed in the outer env, not the extended one.
	 */
	private String printIterExpr(final GroupByForExpr expr) {
		final String string = exprTextFunc.tryPrettyPrintForExpr(ForExprHelpers.toForExpr(expr), env, ufn);
		return string == null ? "" : string;
	}


	/**
	 * Each of three steps yields the Forexpr reason when it fails: text that does not parse, a
	 * for-expression that is not a group-by iteration, or one that cannot extend env. Items are
	 * then parsed in the extended env, and an item failure keeps its item number.
	 */
	private GroupByParseRes parseGroupByDialogResult(final GroupByDialogM gb) {

		final ForExpr forExpr = tryParseForExpr(gb.getIterExprText(), env, ufn);
		if (forExpr == null)
			return GroupByParseRes.createFail(GroupByFailReason.createForexpr());

		final GroupByForExpr iter = ForExprHelpers.tryToGroupByForExpr(forExpr);
		if (iter == null)
			return GroupByParseRes.createFail(GroupByFailReason.createForexpr());

		final ExtendedEnv iterEnv = tryExtendEnv(env, ForExprHelpers.toForExpr(iter), er);
		if (iterEnv == null)
			return GroupByParseRes.createFail(GroupByFailReason.createForexpr());

		final GroupItemsParseRes items = parseGroupByDialogItems(gb.getItems(), iterEnv, ufn);
		if (items.isOk())
			return GroupByParseRes.createOk(GroupByExpr.create(iter, items.asOk(), TRUE_FILTER));

		if (items.isFail())
			return GroupByParseRes.createFail(GroupByFailReason.createItem(items.asFail()));

		throw Err.errM(items);
	}

	/**
	 * Parses items in order and stops at the first failure, returning its 1-based position; for
	 * example, items [ok, bad, bad] give 2. The kind selects value-expression or link-path
	 * parsing. An empty list yields 0, which GroupByDialog reports as having no items.
	 */
	private GroupItemsParseRes parseGroupByDialogItems(final GroupByDialogItems items, final ExtendedEnv iterEnv, final UFNames ufn) {
		GroupItems res = GroupItems.EMPTY;
		for (int i = 0; i < items.size(); i++) {

			final GroupByDialogItem item = items.get(i);
			final GroupItemKind kind = item.getKind();

			if (kind.isExpr()) {
				final ValueExpr expr = exprTextFunc.tryParseValueExpr(item.getExprText(), iterEnv, ufn);
				if (expr == null)
					return GroupItemsParseRes.createFail(i + 1);
				res = res.add(GroupItem.createExpr(expr));
			}
			else if (kind.isLink()) {
				final LinkPath link = exprTextFunc.tryParseLinkPath(item.getExprText(), ufn, iterEnv);
				if (link == null)
					return GroupItemsParseRes.createFail(i + 1);
				res= res.add(GroupItem.createEntity(link));
			}
			else
				throw Err.errM(kind);
		}

		if (items.size() == 0)
			return GroupItemsParseRes.createFail(0);

		return GroupItemsParseRes.createOk(res);
	}

	/**
	 * Returns null when the environment cannot be extended; otherwise returns env with its query
	 * env replaced.
	 */
	private ExtendedEnv tryExtendEnv(final ExtendedEnv env, final ForExpr iter, final ERSchema erschema) {
		final QueryEnv newEnv = ODLFactory.createEnvUtils(erschema).tryExtendEnv(env.getEnv(), iter, EnvIdent.createUnknown());
		if (newEnv == null)
			return null;
		return env.setEnv(newEnv);
	}

	private ForExpr tryParseForExpr(final String text, final ExtendedEnv env, final UFNames ufn) {
		return exprTextFunc.tryParseForExpr(text, env, ufn);
	}

}
