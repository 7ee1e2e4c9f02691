/*
 * Turns a SqlExpr tree into SQL text by recursing over its node kinds and echoing fragments, in
 * call order, to a shared SqlWriter. Predicates, subqueries and parameters are not written here;
 * they go to the SqlFmtHandler, which lets expressions and predicates nest inside each other. The
 * isOracle flag fixed at construction picks NVL over ISNULL and is passed to SqlFmtLex for
 * binary-operator text.
 */
package lorvotec.odl_sql.sql.formatter;

import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.sql.types.CaseSearchedExpr;
import lorvotec.odl_sql.sql.types.CaseSearchedRules;
import lorvotec.odl_sql.sql.types.CaseSimpleExpr;
import lorvotec.odl_sql.sql.types.CaseSimpleRules;
import lorvotec.odl_sql.sql.types.CastExpr;
import lorvotec.odl_sql.sql.types.ColumnExpr;
import lorvotec.odl_sql.sql.types.ConvertExpr;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.ScalarFunction;
import lorvotec.odl_sql.sql.types.ScalarQuery;
import lorvotec.odl_sql.sql.types.SqlBinaryOpExpr;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.SqlPathExpr;
import lorvotec.odl_sql.sql.types.SqlUnaryOpExpr;

class ExprFormatter {
	
	private final SqlWriter sw;
	private final boolean isOracle;
	private final SqlFmtHandler handler;
	
	public ExprFormatter(SqlWriter sw, SqlFmtHandler handler, boolean isOracle) {
		this.sw = sw;
		this.handler = handler;
		this.isOracle = isOracle;
	}
	
	private static RuntimeException err() {
		return ODLSqlErr.err();
	}
	
	private void echo(String str) {
		this.sw.echo(str);
	}
	
	private void writePredicate(Predicate pred) {
		this.handler.writePredicate(pred);
	}
	
	private void writeQueryExpr(QueryExpr query) {
		this.handler.writeQuery(query);
	}
	
	private void writeParam(String param) {
		this.handler.writeParam(param);
	}
	
	/**
	 * Dispatches on the first kind test that matches, in this order. An expression of none of
	 * these kinds raises ODLSqlErr.err(). Convert nodes go to an overload of writeCast, which
	 * emits CONVERT syntax.
	 */
	public void writeExpr(SqlExpr expr) {
		if (expr.isBinaryExpr()) {
			writeBinaryExpr(expr.asBinaryExpr());
		} else if (expr.isUnaryExpr()) {
			writeUnaryExpr(expr.asUnaryExpr());
		} else if (expr.isCaseSearched()) {
			writeCaseSearchedExpr(expr.asCaseSearched());
		} else if (expr.isCaseSimple()) {
			writeCaseSimpleExpr(expr.asCaseSimple());
		} else if (expr.isColumn()) {
			writeColumnExpr(expr.asColumn());
		} else if (expr.isConstant()) {
			writeConstant(expr.asConstant());
		} else if (expr.isParam()) {
			writeParam(expr.asParam());
		} else if (expr.isPredicate()) {
			writePredicate(expr.asPredicate());
		} else if (expr.isScalarFunc()) {
			writeScalarFunc(expr.asScalarFunc());
		} else if (expr.isScalarSubquery()) {
			writeSubQuery(expr.asScalarSubquery());
		} else if (expr.isCast()) {
			writeCast(expr.asCast());
		} else if (expr.isConvert()) {
			writeCast(expr.asConvert());
		} else if (expr.isKeyword()) {
			writeKeyword(expr.asKeyword());
		} else if (expr.isPrior()) {
			writePrior(expr.asPrior());
		} else if (expr.isLevel()) {
			writeLevel();
		} else if (expr.isPath()) {
			writePath(expr.asPath());
		} else {
			throw err();
		} 
	}
	
	/**
	 * Emits SYS_CONNECT_BY_PATH(expr, sep). The separator goes through the writer's echoString,
	 * the same path used for string constants, rather than raw echo.
	 */
	private void writePath(SqlPathExpr expr) {
		echo("SYS_CONNECT_BY_PATH(");
		writeExpr(expr.getExpr());
		echo(", ");
		this.sw.echoString(expr.getSep());
		echo(")");
	}
	
	private void writeLevel() {
		echo("LEVEL");
	}
	
	/**
	 * The operand is always bracketed again, so a binary operand gives PRIOR((a + b)).
	 */
	private void writePrior(SqlExpr expr) {
		echo("PRIOR(");
		writeExpr(expr);
		echo(")");
	}
	
	private void writeKeyword(String str) {
		echo(str);
	}
	
	private void writeCast(CastExpr castExpr) {
		echo("CAST(");
		writeExpr(castExpr.getExpr());
		echo(" AS ");
		echo(castExpr.getDataType());
		echo(")");
	}
	
	/**
	 * Arguments are written in the order type, expression, extra parameter, and the extra
	 * parameter is echoed raw. For example, column c, type T and extra 120 give CONVERT(T , c ,
	 * 120).
	 */
	private void writeCast(ConvertExpr expr) {
		echo("CONVERT(");
		echo(expr.getDataType());
		echo(" , ");
		writeExpr(expr.getExpr());
		echo(" , ");
		echo(expr.getExtraParam());
		echo(")");
	}
	
	/**
	 * Arguments are comma-separated. A function with no arguments still gets empty parentheses, as
	 * in f().
	 */
	private void writeScalarFunc(ScalarFunction func) {
		echo(func.getName());
		echo("(");
		SqlExprs exprs = func.getArgs();
		for (int i = 0; i < exprs.size(); i++) {
			if (i > 0) {
				echo(", ");
			}
			writeExpr(exprs.get(i));
		}
		echo(")");
	}
	
	/**
	 * The alias prefix appears only when an alias is set: alias t and name id give t.id, while no
	 * alias gives id.
	 */
	private void writeColumnExpr(ColumnExpr column) {
		if (column.tryGetTableAlias() != null) {
			echo(column.tryGetTableAlias());
			echo(".");
		}
		echo(column.getName());
	}
	
	private void writeUnaryExpr(SqlUnaryOpExpr expr) {
		echo("(");
		echo(SqlFmtLex.getUnaryOp(expr.getOp()));
		writeExpr(expr.getExpr());
		echo(")");
	}
	
	/**
	 * Every binary operation is fully bracketed, so the tree's grouping survives SQL operator
	 * precedence. For example, a + (b * c) comes out as (a + (b * c)). NVL-kind operators are the
	 * exception and become a function call.
	 */
	private void writeBinaryExpr(SqlBinaryOpExpr expr) {
		if (expr.getOp().isNvl()) {
			writeNvlExpr(expr);
		} else {
			echo("(");
			writeExpr(expr.getExpr1());
			echo(" ");
			echo(SqlFmtLex.getBinaryOp(expr.getOp(), isOracle));
			echo(" ");
			writeExpr(expr.getExpr2());
			echo(")");
		}
	}
	
	/**
	 * Gives NVL(x,y) for Oracle and ISNULL(x,y) otherwise, with no space after the comma.
	 */
	private void writeNvlExpr(SqlBinaryOpExpr expr) {
		echo(isOracle ? "NVL(" : "ISNULL(");
		writeExpr(expr.getExpr1());
		echo(",");
		writeExpr(expr.getExpr2());
		echo(")");
	}

	
	
	private void writeSubQuery(ScalarQuery query) {
		echo("(");
		writeQueryExpr(query.getQueryExpr());
		echo(")");
	}
	
	/**
	 * Each WHEN condition is a predicate written through the handler; in the simple CASE form the
	 * WHEN values are expressions instead. ELSE is written only when an else result exists, so
	 * with no rules and no else the output is CASE END.
	 */
	private void writeCaseSearchedExpr(CaseSearchedExpr expr) {
		echo("CASE");
		CaseSearchedRules rules = expr.getRules();
		for (int i = 0; i < rules.size(); i++) {
			echo(" WHEN ");
			writePredicate(rules.get(i).getWhen());
			echo(" THEN ");
			writeExpr(rules.get(i).getResult());
		}
		if (expr.tryGetElseResult() != null) {
			echo(" ELSE ");
			writeExpr(expr.tryGetElseResult());
		}
		echo(" END");
	}
	
	private void writeCaseSimpleExpr(CaseSimpleExpr expr) {
		echo("CASE ");
		writeExpr(expr.getInput());
		
		CaseSimpleRules rules = expr.getRules();
		for (int i = 0; i < rules.size(); i++) {
			echo(" WHEN ");
			writeExpr(rules.get(i).getWhen());
			echo(" THEN ");
			writeExpr(rules.get(i).getResult());
		}
		if (expr.tryGetElseResult() != null) {
			echo(" ELSE ");
			writeExpr(expr.tryGetElseResult());
		}
		echo(" END");
	}

	/**
	 * Non-string kinds are echoed raw, and an empty value becomes the keyword null. String values
	 * always go through echoString, so an empty string is not turned into null. An unknown
	 * constant kind raises ODLSqlErr.err().
	 */
	private void writeConstant(SqlConstant constant) {
		String val = "";
		boolean isString = false;
		if (constant.isDecimalValue()) {
			val = constant.asDecimalValue();
		} else if (constant.isFloatValue()) {
			val = constant.asFloatValue();
		} else if (constant.isIntValue()) {
			val = constant.asIntValue();
		} else if (constant.isMonetaryValue()){
			val = constant.asMonetaryValue();
		} else if (constant.isStringValue()) {
			isString = true;
			val = constant.asStringValue();
		} else if (constant.isOtherValue()) {
			val = constant.asOtherValue();
		} else {
			throw err();
		}

		if (isString) {
			this.sw.echoString(val);
		} else {
			if (val.equals("")) {
				echo("null");
			} else {
				echo(val);
			}
		}
	}
	
	
	
	
	

}
