/*
 * Decides whether a SELECT statement can be handled by looking only at its FROM clause. Table
 * sources are checked recursively: joins need both sides to pass, derived tables are checked as
 * full statements, where-table conditions and user-function arguments must pass the expression
 * check, and that check accepts constants alone. getNeededSize uses the same source check to
 * measure the FROM prefix that ends at the last source that fails it. UNION queries and unknown
 * node kinds throw instead of returning false.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.SQLFunctKind;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;
import lorvotec.odl_sql.sql.types.TypedSqlExprs;
import lorvotec.odl_sql.sql.types.UserFunction;

import ocean.common.Err;

public class StmtChecker {

	public static boolean isSupportedStmt(final SelectStmt stmt) {
		return checkStandardStmt(stmt);
	}

	private static boolean checkStandardStmt(final SelectStmt stmt) {
		return checkQueryExpr(stmt.getQueryExpr());
	}

	private static boolean checkQueryExpr(final QueryExpr queryExpr) {
		if (queryExpr.isSelect()) {
			return isSupportedStmt(queryExpr.asSelect());
		} else if (queryExpr.isUnion()) {
			throw Err.err("not implemented");
		} else {
			throw Err.errM(queryExpr);
		}
	}

	/**
	 * A query without FROM is supported. Otherwise the first source that fails ends the loop with
	 * false. WHERE and the select list are not inspected.
	 */
	private static boolean isSupportedStmt(final QuerySpec spec) {
		final FromClause from = spec.tryGetFrom();
		if (from == null) {
			return true;
		}

		final int size = from.size();
		for (int i = 0; i < size; i++) {
			final TableSource ts = from.get(i);
			if (!isSupported(ts)) {
				return false;
			}
		}

		return true;
	}

	private static boolean isSupported(final TableSource ts) {
		if (ts.isTable()) {
			return isSupported(ts.asTable().getTable());
		} else if (ts.isJoinedTable()) {
			return
				isSupported(ts.asJoinedTable().getLeft()) &&
				isSupported(ts.asJoinedTable().getRight());
		} else if (ts.isCrossJoin()) {
			return
				isSupported(ts.asCrossJoin().getLeft()) &&
				isSupported(ts.asCrossJoin().getRight());
		} else {
			throw Err.errM(ts);
		}
	}

	/**
	 * A plain table name always passes. The other kinds pass or fail according to the condition,
	 * query or function they carry.
	 */
	public static boolean isSupported(final TableExpr tExpr) {
		if (tExpr.isTableName()) {
			return true;
		} else if (tExpr.isWhereTable()) {
			return isSupported(tExpr.asWhereTable().getCondition());
		} else if (tExpr.isDerivedTable()) {
			return checkStandardStmt(tExpr.asDerivedTable());
		} else if (tExpr.isUserFunction()) {
			return isSupported(tExpr.asUserFunction());
		} else {
			throw Err.errM(tExpr);
		}
	}

	/**
	 * Procedures are never supported. Functions pass only when each argument passes the expression
	 * check, so a function with no arguments passes.
	 */
	private static boolean isSupported(final UserFunction function) {
		final SQLFunctKind kind = function.getKind();
		if (kind.isFunc()) {
			final TypedSqlExprs args = function.getArgs();
			final int size = args.size();
			for (int i = 0; i < size; i++) {
				if (!isSupported(args.get(i).getExpr())) {
					return false;
				}
			}
			return true;
		} else if (kind.isProc()) {
			return false;
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * Only constants return true. Every other known expression kind returns false, and an unknown
	 * kind throws.
	 */
	public static boolean isSupported(final SqlExpr expr) {
		if (expr.isConstant()) {
			return true;
		} else if (expr.isParam()) {
			return false;
		} else if (expr.isKeyword()) {
			return false;
		} else if (expr.isColumn()) {
			return false;
		} else if (expr.isScalarFunc()) {
			return false;
		} else if (expr.isCast()) {
			return false;
		} else if (expr.isConvert()) {
			return false;
		} else if (expr.isScalarSubquery()) {
			return false;
		} else if (expr.isUnaryExpr()) {
			return false;
		} else if (expr.isBinaryExpr()) {
			return false;
		} else if (expr.isPredicate()) {
			return false;
		} else if (expr.isCaseSimple()) {
			return false;
		} else if (expr.isCaseSearched()) {
			return false;
		} else if (expr.isPrior()) {
			return false;
		} else if (expr.isLevel()) {
			return false;
		} else if (expr.isPath()) {
			return false;
		} else {
			throw Err.errM(expr);
		}
	}

	/**
	 * Sums FromClauseHelper.getSize over the sources up to and including the last unsupported one,
	 * and returns 0 when all sources pass. Example with sizes [1, 2, 1] where only index 1 fails:
	 * at i=1, lastNeededSize=1 and curSize becomes 3, so the result is 1+2=3.
	 */
	public static int getNeededSize(final FromClause from) {
		final int size = from.size();
		int curSize = 0;
		int lastIdx = -1;
		int lastNeededSize = 0;
		for (int i = 0; i < size; i++) {
			final TableSource ts = from.get(i);
			if (!isSupported(ts)) {
				lastIdx = i;
				lastNeededSize = curSize;
			}
			curSize += FromClauseHelper.getSize(ts);
		}

		if (lastIdx != -1) {
			final TableSource ts = from.get(lastIdx);
			lastNeededSize += FromClauseHelper.getSize(ts);
		}

		return lastNeededSize;
	}
}
