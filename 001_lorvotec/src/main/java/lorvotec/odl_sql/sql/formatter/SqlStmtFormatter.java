/*
 * Turns a SELECT statement or a procedure call into SQL text. The result is either plain text with
 * @name parameters or a JDBC query with ? placeholders plus the ordered parameter names. Each
 * public static method builds a fresh instance, because the writer buffer and the parameter list
 * accumulate and are read once at the end. The instance owns the three sub-formatters and the one
 * SqlWriter they share. A handler routes their cross-calls back here, so statement-level work such
 * as the Oracle row-limit wrapper also applies to nested derived tables.
 */
package lorvotec.odl_sql.sql.formatter;

import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.sql.types.JDBCParams;
import lorvotec.odl_sql.sql.types.JDBCQuery;
import lorvotec.odl_sql.sql.types.OrderByClause;
import lorvotec.odl_sql.sql.types.OrderByExpr;
import lorvotec.odl_sql.sql.types.OrderByItem;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.ProcExecStmt;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.SqlProc;

import ocean.common.Err;

public class SqlStmtFormatter 
  {
		private final SqlWriter sw;
		private final boolean isOracle; 
		private final boolean isTargetJdbc;
		/**
		 * Reassigned for each JDBC parameter from the value add returns, keeping the order of
		 * appearance, so entry k holds the name for the k-th ? in the text.
		 */
		private JDBCParams jdbcParams;
		private final ExprFormatter exprFmt;
		private final PredicateFormatter predicateFmt;
		private final QueryFormatter queryFmt;

		private SqlStmtFormatter(boolean isTargetJdbc, boolean isOracle)
		    {
			  sw = new SqlWriter();
		 	  jdbcParams = JDBCParams.EMPTY;
		  	this.isTargetJdbc = isTargetJdbc;
		  	this.isOracle = isOracle;
		  	// The handler is created before the three formatter fields are assigned; this works
		  	// because its methods read those fields only when called, after construction has
		  	// finished.
		  	SqlFmtHandler handler = this.createHandler();
		  	this.exprFmt = new ExprFormatter(this.sw,handler,isOracle);
		  	this.predicateFmt = new PredicateFormatter(this.sw,handler);
		  	this.queryFmt = new QueryFormatter(this.sw,handler,isOracle);
		    }

		private SqlFmtHandler createHandler()
		 {
		 	 return new SqlFmtHandler()
		 	   {
		 	   	 public void writePredicate(final Predicate p)
		 	   	   {
		         SqlStmtFormatter.this.predicateFmt.writePredicate(p);
		 	   	   }
		
		     public void writeExpr(final SqlExpr expr)
		       {
		         SqlStmtFormatter.this.exprFmt.writeExpr(expr);
		       }
		     
		     public void writeQuery(final QueryExpr query)
		       {
		         SqlStmtFormatter.this.queryFmt.writeQuery(query);
		       }
		     
		     public void writeParam(final String name)
		       {
		         SqlStmtFormatter.this.writeParam(name);
		       }
		     
		     public void writeStmt(final SelectStmt selectStmt)
		       {
		         SqlStmtFormatter.this.writeStmt(selectStmt);
		       }
		   	   }; 
		 }

		private void writePredicate(Predicate p)
		   { 
		     this.predicateFmt.writePredicate(p);
		   }

		private void writeExpr(SqlExpr e)
		   { 
		     this.exprFmt.writeExpr(e);
		   }

		private void writeQuery(QueryExpr query)
		  {
		    this.queryFmt.writeQuery(query);
		  };

		private void writeParam(String s)
	     {
	        if(this.isTargetJdbc)
	         {
	           echo("?");
	           this.jdbcParams = this.jdbcParams.add(s);
	         }
	        else
	         echo(new StringBuffer().append("@").append(s).toString());
	     }

		public static String getSqlString(SelectStmt stmt) {
				return (new SqlStmtFormatter(false, false)).getString(stmt);
		}

		public static JDBCQuery getJDBCQuery(SelectStmt stmt) {
				final boolean targetJdbc = true;
				final boolean oracle = false;
				return (new SqlStmtFormatter(targetJdbc, oracle)).doGetJDBCQuery(stmt);
		}

		public static JDBCQuery getOracleJDBCQuery(SelectStmt stmt) {
				final boolean targetJdbc = true;
				final boolean oracle = true;
				return (new SqlStmtFormatter(targetJdbc, oracle)).doGetJDBCQuery(stmt);
		}

		private String getString(SelectStmt stmt) {
				this.writeStmt(stmt);
				return this.sw.getString();
		}

		private JDBCQuery doGetJDBCQuery(SelectStmt stmt) {
				this.writeStmt(stmt);
				return JDBCQuery.create(this.sw.getString(), this.jdbcParams);
		}

		private void echo(String s) {
				this.sw.echo(s);
		}

		// Oracle has no TOP, so a limited query is wrapped and cut by ROWNUM.
		private void writeStmt(SelectStmt selectStmt)
	     {
	        // A union yields no limit and is never wrapped. For a select with limit 10 on Oracle
	        // the output is SELECT * FROM (<query with its ORDER BY>) WHERE ROWNUM <= 10, so the
	        // ordering is applied before rows are cut.
	        final Integer limit = this.tryGetLimit(selectStmt);
	        if (this.isOracle)
	          
	          if(limit != null)
	            { 
	              echo("SELECT * FROM (");
	              // Renaming the select items gives the inner query distinct column names for the
	              // outer SELECT * to expose.
	              selectStmt = this.setUniqueAliasesInSelectList(selectStmt);
	              this.writeStmtNoLimit(selectStmt);
	              echo(new StringBuffer().append(") WHERE ROWNUM <= ").append(limit.intValue()).toString());
	              return;
	            }
	       
	        this.writeStmtNoLimit(selectStmt);
	      }

		private SelectStmt setUniqueAliasesInSelectList(SelectStmt selectStmt) {
				QueryExpr queryExpr = selectStmt.getQueryExpr();

				// Only a plain select needs renaming; a union is returned unchanged and any other
				// kind is rejected.
				if (queryExpr.isSelect()) 
				 {
							queryExpr = QueryExpr.createSelect(setUniqueAliasesInSelectList(queryExpr.asSelect()));
				 } 
				else if (!queryExpr.isUnion()) 
				 {
							throw Err.errM(queryExpr);
				 }
				return selectStmt.setQueryExpr(queryExpr);
		}

		private QuerySpec setUniqueAliasesInSelectList(final QuerySpec querySpec) {
				SelectList selectList = setUniqueColNames(querySpec.getSelectList());
				return querySpec.setSelectList(selectList);
		}

		/**
		 * The list is replaced item by item through put, keeping the value it returns. For example
		 * SELECT a, b AS x, * becomes a AS c0, b AS c1, *, since a star keeps its place but takes
		 * no alias.
		 */
		private SelectList setUniqueColNames(SelectList selectList) {
				for (int i = 0; i < selectList.size(); i += 1) 
				 {
							SelectItem item = selectList.get(i);
							String alias = (new StringBuffer().append("c").append(i).toString());
							SelectItem selItem = setColName(item, alias);
							selectList = selectList.put(i, selItem);
				 }
				return selectList;
		}

		private SelectItem setColName(SelectItem selectItem, String alias) {
			 	if(selectItem.isColumn())
					   return SelectItem.mkColAlias(alias, selectItem.asColumn());
			  else if(selectItem.isColAlias())
					   return SelectItem.mkColAlias(alias, selectItem.asColAlias().getExpr());
			  else if(selectItem.isMatchAllStar())
			       return selectItem;
			  throw Err.errM(selectItem);
		}

		private void writeStmtNoLimit(SelectStmt selectStmt) {
				writeQuery(selectStmt.getQueryExpr());
				// ORDER BY follows the whole query expression, so for a union it sorts the
				// combined result.
				if (null != selectStmt.tryGetOrderByClause()) 
				 {
							sw.br();
							writeOrderByClause(selectStmt.tryGetOrderByClause());
				 }
		}

		private Integer tryGetLimit(SelectStmt selectStmt) {
				QueryExpr queryExpr = selectStmt.getQueryExpr();
				if (queryExpr.isSelect()) 
				 {
							return queryExpr.asSelect().tryGetLimit();
				 } 
				else if (queryExpr.isUnion()) 
				 {
							return null;
				 }
				throw Err.errM(queryExpr);
		}

		public static String getExecString(ProcExecStmt execStmt) {
				return new SqlStmtFormatter(false, false).getString(execStmt);
		}

		private String getString(ProcExecStmt execStmt) {
				echo("EXEC ");
				SqlProc sqlProc = execStmt.getProc();
				String name = sqlProc.getProcname();
				echo(name);
				SqlExprs args = sqlProc.getArgs();
				int size = args.size();
				for (int i = 0; i < size; i += 1) 
				 {
							echo(" ");
							SqlExpr e = args.get(i);
							writeExpr(e);
							if (i + 1 < size) 
							   echo(",");
				 }
				return sw.getString();
		}

		private SqlExpr getExpr(SqlProc sqlProc) {
				String name = sqlProc.getProcname();
				SqlExprs sqlExprs = sqlProc.getArgs();
				return SqlExpr.mkScalarFunc(name, sqlExprs);
		}

		private void writeOrderByClause(OrderByClause orderByClause) {
				echo("ORDER BY ");
				for (int i = 0; i < orderByClause.size(); i += 1) 
				 {
							if (i != 0) 
							   echo(", ");
							OrderByItem orderByItem = orderByClause.get(i);
							writeOrderByItem(orderByItem);
				 }
		}

		private void writeOrderByItem(OrderByItem orderByItem) {
				OrderByExpr orderByExpr = orderByItem.getOrderByExpr();
				writeOrderByExpr(orderByExpr);
				if (orderByItem.getOrder().isDesc()) 
				 {
							echo(" DESC");
				 }

		}

		/**
		 * A select-item reference is written as its position number, e.g. ORDER BY 2, and a plain
		 * column as its name unquoted; any other kind raises the ODLSqlErr error.
		 */
		private void writeOrderByExpr(OrderByExpr orderByExpr) {
				if (orderByExpr.isExpr()) 
				 {
							writeExpr(orderByExpr.asExpr());
				 } 
			  else if (orderByExpr.isColumn()) 
				 {
							echo(orderByExpr.asColumn());
				 } 
				else if (orderByExpr.isSelectItem()) 
				 {
							int si = orderByExpr.asSelectItem();
							sw.echoInt(si);
				 } 
				else 
				 {
							throw err();
				 }
		}

		private static RuntimeException err() {
				return ODLSqlErr.err();
		}
}
