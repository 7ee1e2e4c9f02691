/*
 * Callback set through which the formatters reach each other and the owning statement formatter,
 * so expressions, predicates and nested queries can recurse across classes.
 */
package lorvotec.odl_sql.sql.formatter;

import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlExpr;

interface SqlFmtHandler 
 {
			public void writePredicate(Predicate p);
			public void writeExpr(SqlExpr expr);
			public void writeQuery(QueryExpr query);
			public void writeParam(String name);
			public void writeStmt(SelectStmt selectStmt);
 }
