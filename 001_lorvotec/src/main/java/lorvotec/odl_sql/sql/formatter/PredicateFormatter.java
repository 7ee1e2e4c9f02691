/*
 * Turns a Predicate tree into SQL text on a shared SqlWriter. Expression predicates, nested
 * expressions and subquery bodies are handed to the SqlFmtHandler. Structural predicates (AND/OR
 * lists, IN, BETWEEN, LIKE, null checks, comparisons, EXISTS, NOT) are written here and recurse
 * through writePredicate. Each non-expression predicate is wrapped in parentheses, which keeps
 * nested AND/OR grouping without tracking precedence.
 */
package lorvotec.odl_sql.sql.formatter;

import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.sql.types.BetweenPredicate;
import lorvotec.odl_sql.sql.types.CheckNullPredicate;
import lorvotec.odl_sql.sql.types.CmpManyPredicate;
import lorvotec.odl_sql.sql.types.CmpPredicate;
import lorvotec.odl_sql.sql.types.InPredicate;
import lorvotec.odl_sql.sql.types.InPredicateSetExpr;
import lorvotec.odl_sql.sql.types.LikePredicate;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.PredicateList;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.RestrictedSelectStmt;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprList;

class PredicateFormatter  {

	private final SqlWriter sw;
	private final SqlFmtHandler handler;
	
	public PredicateFormatter(SqlWriter sw, SqlFmtHandler handler) {
		this.sw = sw;
		this.handler = handler;
	}
	
	private static RuntimeException err() {
		return ODLSqlErr.err();
	}
	
	private void echo(String str) {
		this.sw.echo(str);
	}
	
	private void writeExpr(SqlExpr expr) {
		this.handler.writeExpr(expr);
	}
	
	private void writeQueryExpr(QueryExpr query) {
		this.handler.writeQuery(query);
	}

	/**
	 * For example, an AND of a IS NULL and b BETWEEN 1 AND 2 becomes ((a IS NULL) AND (b BETWEEN 1
	 * AND 2)), because each member adds its own brackets.
	 */
	public void writePredicate(Predicate predicate) {
		if (predicate.isExpr()) {
			writeExpr(predicate.asExpr());
		} else {
			echo("(");
   			writePredicateNonExpr(predicate);
			echo(")");
		}
	}

	/**
	 * The first matching kind wins, and an unknown kind raises ODLSqlErr.err(). NOT recurses
	 * through writePredicate, so a structural operand yields NOT (...). EXISTS is followed
	 * directly by the bracketed subquery.
	 */
	private void writePredicateNonExpr(Predicate predicate) {
		if (predicate.isAlternative()) {
			writeAlternative(predicate.asAlternative());
		} else if (predicate.isConjunction()) {
			writeConjunction(predicate.asConjunction());
		} else if (predicate.isBelongsTo()) {
			writeBelongsTo(predicate.asBelongsTo());
		} else if (predicate.isBetween()) {
			writeBetween(predicate.asBetween());
		} else if (predicate.isCheckNull()) {
			writeCheckNull(predicate.asCheckNull());
		} else if (predicate.isCmpMany()) {
			writeCmpMany(predicate.asCmpMany());
		} else if (predicate.isComparision()) {
			writeComparision(predicate.asComparision());
		} else if (predicate.isExists()) {
			echo("EXISTS");
			writeSubQuery(predicate.asExists());
		} else if (predicate.isNegation()) {
			echo("NOT ");
			writePredicate(predicate.asNegation());
		} else if (predicate.isStringLike()) {
			writeStringLike(predicate.asStringLike());
		} else {
			throw err();
		}
	}
	
	/**
	 * The pattern is written via echoString. A non-null escape string must be non-empty, because
	 * charAt(0) reads only its first character; any further characters are ignored.
	 */
	private void writeStringLike(LikePredicate likePred) {
		writeExpr(likePred.getStringExpr());
		echo(likePred.getNot() ? " NOT LIKE " : " LIKE ");
		this.sw.echoString(likePred.getMatch());
		if (likePred.tryGetEscapeChar() != null) {
			echo(" ESCAPE ");
			this.sw.echoChar(likePred.tryGetEscapeChar().charAt(0));
		}
	}
	
	/**
	 * No spaces are added around the operator here, so spacing depends entirely on
	 * SqlFmtLex.getCmpKind.
	 */
	private void writeComparision(CmpPredicate cmp) {
		writeExpr(cmp.getExpr1());
		echo(SqlFmtLex.getCmpKind(cmp.getCmpKind()));
		writeExpr(cmp.getExpr2());
	}
	
	/**
	 * Writes the expression, the operator, a space, the getCmpManyKind quantifier, and then the
	 * bracketed subquery.
	 */
	private void writeCmpMany(CmpManyPredicate cmpMany) {
		writeExpr(cmpMany.getExpr());
		echo(SqlFmtLex.getCmpKind(cmpMany.getCmpKind()) + " " + SqlFmtLex.getCmpManyKind(cmpMany.getKind()));
		writeSubQuery(cmpMany.getSubQuery());
	}
	
	private void writeCheckNull(CheckNullPredicate nullPred) {
		writeExpr(nullPred.getExpr());
		echo(nullPred.getNot() ? " IS NOT NULL" : " IS NULL");
	}
	
	private void writeBetween(BetweenPredicate between) {
		writeExpr(between.getExpr());
		echo(" BETWEEN ");
		writeExpr(between.getLowBound());
		echo(" AND ");
		writeExpr(between.getHighBound());
	}
	
	private void writeBelongsTo(InPredicate inPred) {
		writeExpr(inPred.getExpr());
		if (inPred.getNot()) {
			echo(" NOT");
		}
		echo(" IN ");
		writeInPredicateSetExpr(inPred.getTargetSet());
	}
	
	/**
	 * An empty AND list writes 1=1, which is always true, so the surrounding SQL stays valid.
	 */
	private void writeConjunction(PredicateList conjunction) {
		for (int i = 0; i < conjunction.size(); i++) {
			if (i > 0) {
				echo(" AND ");
			}
			Predicate pred = conjunction.get(i);
			writePredicate(pred);
			
		}  
		if (conjunction.size() == 0) {
			echo("1=1");
		}
	}
	
	/**
	 * An empty OR list writes 1=0, which is always false.
	 */
	private void writeAlternative(PredicateList alternative) {
		for (int i = 0; i < alternative.size(); i++) {
			if (i > 0) {
				echo(" OR ");
			}
			writePredicate(alternative.get(i));
		} 
		if (alternative.size() == 0) {
			echo("1=0");
		}
	}
	
	
	private void writeSubQuery(RestrictedSelectStmt stmt) {
		echo("(");
		writeQueryExpr(stmt.getQueryExpr());
		echo(")");
	}
	
	/**
	 * An expression list is written comma-separated in brackets, and an empty list gives (). A
	 * subquery gets its brackets from writeSubQuery. Any other set kind raises ODLSqlErr.err().
	 */
	private void writeInPredicateSetExpr(InPredicateSetExpr in) {
		if (in.isExprList()) {
			SqlExprList list = in.asExprList();
			echo("(");
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					echo(", ");
				}
				writeExpr(list.get(i));
			}
			echo(")");
		} else if (in.isSubQuery()) {
			writeSubQuery(in.asSubQuery());
		} else {
			throw err();
		}
	}

}
