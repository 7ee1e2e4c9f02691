/*
 * Picks the SELECT items that can serve as GROUP BY expressions. An item yields its expression
 * only when that expression refers to at least one column. Star, row-count and aggregate items,
 * and column-free expressions, yield null. The hasCol overloads walk the SQL expression tree
 * through functions, predicates, CASE forms, BETWEEN and IN, and return true at the first column
 * or scalar subquery they reach. Any node kind not handled explicitly raises an error.
 */
package lorvotec.odl_sql.engine.planner.sqlproducer;

import lorvotec.odl_sql.sql.types.BetweenPredicate;
import lorvotec.odl_sql.sql.types.CaseSearchedExpr;
import lorvotec.odl_sql.sql.types.CaseSearchedRules;
import lorvotec.odl_sql.sql.types.CaseSimpleExpr;
import lorvotec.odl_sql.sql.types.CaseSimpleRule;
import lorvotec.odl_sql.sql.types.CaseSimpleRules;
import lorvotec.odl_sql.sql.types.CmpPredicate;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.InPredicate;
import lorvotec.odl_sql.sql.types.InPredicateSetExpr;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.PredicateList;
import lorvotec.odl_sql.sql.types.ScalarFunction;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SqlBinaryOpExpr;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprList;
import lorvotec.odl_sql.sql.types.SqlExprs;

import ocean.common.Err;

public class GroupListGetter {	
		
	/**
	 * An aliased item is judged by its underlying expression. For example, "a+1 AS x" yields a+1,
	 * while "5 AS y" yields null because the constant has no column.
	 */
	public static SqlExpr tryAsGroupExpr(SelectItem item) {
		if (item.isColumn())
			return tryAsGroupExpr(item.asColumn());
		if (item.isColAlias())
			return tryAsGroupExpr(item.asColAlias().getExpr());
		if (item.isMatchAllStar())
			return null;
		throw Err.errM(item);
	}

	/**
	 * Row counts and aggregate expressions return null without inspecting their arguments, so they
	 * never enter the group list.
	 */
	private static SqlExpr tryAsGroupExpr(ColumnItem item) {
		if (item.isExpr()) {
			if (hasCol(item.asExpr()))
				return item.asExpr();
			else
				return null;
		}
		if (item.isCountRows())
			return null;
		if (item.isAggrExpr())
			return null;
		throw Err.errM(item);
	}
	/**
	 * Constants, parameters, keywords and level references count as column-free. A scalar subquery
	 * counts as having a column without its inner query being inspected. Composite nodes recurse
	 * into their operands, for example a binary expression of a parameter and column b is true
	 * through its second operand.
	 */
	private static boolean hasCol(SqlExpr expr) {
		if (expr.isConstant())
			return false;
		if (expr.isColumn())
			return true;
		if (expr.isParam())
			return false;
		if (expr.isScalarFunc())
			return hasCol(expr.asScalarFunc());
		if (expr.isCast())
			return hasCol(expr.asCast().getExpr());
		if (expr.isConvert())
			return hasCol(expr.asConvert().getExpr());
		if (expr.isScalarSubquery())
			return true;
		
		if (expr.isUnaryExpr())
			return hasCol(expr.asUnaryExpr().getExpr());
		
		if (expr.isBinaryExpr()) {
			SqlBinaryOpExpr bexpr = expr.asBinaryExpr();
			return hasCol(bexpr.getExpr1()) || hasCol(bexpr.getExpr2());
		}
		
		if (expr.isPredicate())
			return hasCol(expr.asPredicate());
		if (expr.isCaseSimple())
			return hasCol(expr.asCaseSimple());
		if (expr.isCaseSearched())
			return hasCol(expr.asCaseSearched());
		if (expr.isKeyword())
			return false;
		if (expr.isPrior())
			return hasCol(expr.asPrior());
		if (expr.isLevel())
			return false;
		if(expr.isPath())
			return hasCol(expr.asPath().getExpr());
		throw Err.errM(expr);
	}

	/**
	 * The ELSE result and each rule's condition and result are inspected here; an absent ELSE
	 * counts as column-free.
	 */
	private static boolean hasCol(CaseSearchedExpr expr) {
		boolean res = false;
		SqlExpr elseRes = expr.tryGetElseResult();
		if (elseRes != null)
			res |= hasCol(elseRes);
		return res || hasCol(expr.getRules());
	}

	private static boolean hasCol(CaseSearchedRules rules) {
		int size = rules.size();
		for (int i = 0; i < size; i++)
			if (hasCol(rules.get(i).getWhen()) || hasCol(rules.get(i).getResult()))
				return true;
		return false;
	}

	private static boolean hasCol(CaseSimpleExpr expr) {
		boolean res = hasCol(expr.getInput());
		return res || hasCol(expr.getRules());
	}

	private static boolean hasCol(CaseSimpleRules rules) {
		int size = rules.size();
		for (int i = 0; i < size; i++) {
			CaseSimpleRule rule = rules.get(i);
			if (hasCol(rule.getWhen()) || hasCol(rule.getResult()))
				return true;
		}
		return false;
	}

	/**
	 * Exists and cmp-many predicates return false without looking at their operands. Every other
	 * kind recurses into the expressions it holds.
	 */
	private static boolean hasCol(Predicate predicate) {
		if (predicate.isExpr())
			return hasCol(predicate.asExpr());
		if (predicate.isNegation())
			return hasCol(predicate.asNegation());
		if (predicate.isConjunction())
			return hasCol(predicate.asConjunction());
		if (predicate.isAlternative())
			return hasCol(predicate.asAlternative());
		if (predicate.isComparision())
			return hasCol(predicate.asComparision());
		if (predicate.isStringLike())
			return hasCol(predicate.asStringLike().getStringExpr());
		if (predicate.isBetween())
			return hasCol(predicate.asBetween());
		if (predicate.isCheckNull())
			return hasCol(predicate.asCheckNull().getExpr());
		if (predicate.isBelongsTo())
			return hasCol(predicate.asBelongsTo());
		if (predicate.isExists())
			return false;
		if (predicate.isCmpMany())
			return false;
		throw Err.errM(predicate);
	}

	/**
	 * True when the tested expression has a column, or when any expression in the target list has
	 * one. A subquery target counts as column-free.
	 */
	private static boolean hasCol(InPredicate predicate) {
		boolean res = hasCol(predicate.getExpr());
		return res || hasCol(predicate.getTargetSet());
	}

	private static boolean hasCol(InPredicateSetExpr targetSet) {
		if (targetSet.isSubQuery())
			return false;
		if (targetSet.isExprList())
			return hasCol(targetSet.asExprList());
		throw Err.errM(targetSet);
	}

	private static boolean hasCol(SqlExprList list) {
		int size = list.size();
		for (int i = 0; i < size; i++)
			if (hasCol(list.get(i)))
				return true;
		return false;
	}

	private static boolean hasCol(BetweenPredicate predicate) {
		// Short-circuits left to right, so the bounds are inspected only when the tested
		// expression is column-free.
		return hasCol(predicate.getExpr()) || hasCol(predicate.getHighBound()) || hasCol(predicate.getLowBound());

	}

	private static boolean hasCol(CmpPredicate predicate) {
		return hasCol(predicate.getExpr1()) || hasCol(predicate.getExpr2());
	}

	/**
	 * An empty list returns false. Otherwise the loop stops at the first predicate that refers to
	 * a column.
	 */
	private static boolean hasCol(PredicateList list) {
		int size = list.size();
		for (int i = 0; i < size; i++)
			if (hasCol(list.get(i)))
				return true;
		return false;
	}

	/**
	 * A call with no arguments, or whose arguments are all constants or parameters, returns false,
	 * so it is not offered as a group expression.
	 */
	private static boolean hasCol(ScalarFunction function) {
		SqlExprs exprs = function.getArgs();
		int size = exprs.size();
		for (int i = 0; i < size; i++)
			if (hasCol(exprs.get(i)))
				return true;
		return false;
	}
	
}
