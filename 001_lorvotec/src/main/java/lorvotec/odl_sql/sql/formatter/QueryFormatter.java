/*
 * Renders a parsed query expression as SQL text into the shared SqlWriter. It recurses from unions
 * down to SELECT blocks, then to their select lists, FROM sources, joins and clauses. Expressions,
 * predicates and nested statements are not formatted here but handed to the SqlFmtHandler, which
 * routes them to the sibling formatters, so all output interleaves in one buffer in call order.
 * The isOracle flag picks the dialect forms: no TOP, FROM dual for a query without FROM, and
 * TABLE(...) around table functions.
 */
package lorvotec.odl_sql.sql.formatter;

import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.sql.types.ColumnAliasItem;
import lorvotec.odl_sql.sql.types.ColumnItem;
import lorvotec.odl_sql.sql.types.CrossJoinedTable;
import lorvotec.odl_sql.sql.types.FromClause;
import lorvotec.odl_sql.sql.types.GroupByClause;
import lorvotec.odl_sql.sql.types.HierarchyClause;
import lorvotec.odl_sql.sql.types.JoinedTable;
import lorvotec.odl_sql.sql.types.MultiKind;
import lorvotec.odl_sql.sql.types.Predicate;
import lorvotec.odl_sql.sql.types.QueryExpr;
import lorvotec.odl_sql.sql.types.QuerySpec;
import lorvotec.odl_sql.sql.types.SelectItem;
import lorvotec.odl_sql.sql.types.SelectList;
import lorvotec.odl_sql.sql.types.SelectStmt;
import lorvotec.odl_sql.sql.types.SqlAggrExpr;
import lorvotec.odl_sql.sql.types.SqlAggrKind;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlExprs;
import lorvotec.odl_sql.sql.types.TableAliasExpr;
import lorvotec.odl_sql.sql.types.TableExpr;
import lorvotec.odl_sql.sql.types.TableSource;
import lorvotec.odl_sql.sql.types.TypedSqlExprs;
import lorvotec.odl_sql.sql.types.UnionQuery;
import lorvotec.odl_sql.sql.types.UserFunction;
import lorvotec.odl_sql.sql.types.WhereTable;

import ocean.common.Err;

class QueryFormatter 
	{
		/**
		 * Callback into the owning statement formatter, used for every expression, predicate and
		 * nested statement so this class never formats them itself.
		 */
		private final SqlFmtHandler handler;
		private final SqlWriter sw;
		private final boolean isOracle;

		public QueryFormatter(SqlWriter sw, SqlFmtHandler handler, boolean isOracle) 
		  {
					this.sw = sw;
					this.handler = handler;
					this.isOracle = isOracle;
		  }

		private static RuntimeException err() { return ODLSqlErr.err(); }

		private void echo(String s) { sw.echo(s); }

		private void writePredicate(Predicate predicate) { handler.writePredicate(predicate); }

		private void writeExpr(SqlExpr expr) { handler.writeExpr(expr); }

		private void writeStmt(SelectStmt selectStmt) { handler.writeStmt(selectStmt); }

		/**
		 * Overloaded with the private QuerySpec version; Java picks the overload by static type,
		 * so this QueryExpr entry goes to the union/select dispatcher instead of calling itself.
		 */
		public void writeQuery(QueryExpr query) 
		 {
					writeQueryExpr(query);
		 }

		/**
		 * A union is written as query1, a line break, UNION ALL or UNION DISTINCT, another break,
		 * then query2, and a nested union on either side recurses the same way. A kind that is
		 * neither union nor select writes nothing.
		 */
		private void writeQueryExpr(QueryExpr qexpr) 
		  {
					if (qexpr.isUnion()) 
					 {
								UnionQuery union = qexpr.asUnion();
								writeQueryExpr(union.getQuery1());
								sw.br();
								echo("UNION ");
								writeMulti(union.getMulti());
								sw.br();
								writeQueryExpr(union.getQuery2());
					 } 
					else if (qexpr.isSelect()) 
					 {
								QuerySpec query = qexpr.asSelect();
								writeQuery(query);
					 }
		 }

		private void writeMulti(MultiKind multiKind) 
		 {
					// Any kind that is not ALL prints DISTINCT, so a union is always written with
					// an explicit qualifier, e.g. UNION ALL or UNION DISTINCT.
					boolean match = multiKind.isAll();
					echo(match ? "ALL" : "DISTINCT");
		 }

		private void writeQuery(QuerySpec query) 
		 {
					echo("SELECT ");
					// Indentation is raised for the whole SELECT block so every clause break below
					// starts one level deeper; the decIndent at the end must stay paired with this
					// call.
					sw.incIndent();

					if (query.getMulti().isDistinct()) 
					   echo("DISTINCT ");
					// The row limit is written as TOP only off Oracle, after any DISTINCT, e.g.
					// SELECT DISTINCT TOP 10 a; on Oracle the statement formatter applies it with
					// ROWNUM instead.
					if (!isOracle && null != query.tryGetLimit()) 
					 {
								echo(new StringBuffer().append("TOP ").append(query.tryGetLimit().intValue()).append(" ").toString());
					 }

					writeSelectList(query.getSelectList());

					FromClause from = query.tryGetFrom();
					if (null != from) 
					 {
								sw.br();
								echo("FROM ");
								writeFromClause(from);
					 } 
					else if (isOracle) 
					 {
								// Oracle requires a FROM clause, so a query without one, such as
								// SELECT 1, reads from the one-row dual table.
								sw.br();
								echo("FROM dual ");
					 }

					Predicate where = query.tryGetWhere();
					if (null != where) 
					 {
								sw.br();
					   echo("WHERE ");
								writePredicate(where);
					 }

         // With a hierarchy present, CONNECT BY is always written and START WITH only when given;
         // both come after WHERE and before GROUP BY.
         HierarchyClause hier = query.tryGetHierarchy();
         if(hier != null)
          {
            Predicate startWith = hier.tryGetStartWith();
            if(startWith != null)
             {
                  sw.br();
                  echo("START WITH ");
                  writePredicate(startWith);
             }
           sw.br();
           echo("CONNECT BY ");
           writePredicate(hier.getConnectBy());
          }
					GroupByClause gbc = query.tryGetGroupBy();
					if (null == gbc) 
					 {
							}
					else 
					 {
								sw.br();
								echo("GROUP BY ");
								writeExprList(gbc.getGroupByList());
								// HAVING is only looked up inside a GROUP BY clause, so it is
								// written only when grouping is present.
								Predicate having = gbc.tryGetHaving();
								if (null != having) 
								 {
									sw.br();
									echo("HAVING ");
									writePredicate(having);
								 }
					 }

					sw.decIndent();
		 }

		private void writeSelectList(SelectList selectList) 
		 {
					// Items are separated by commas with none before the first; an empty list
					// writes nothing after SELECT.
					for (int i = 0; i < selectList.size(); i += 1) 
					 {
								SelectItem item = selectList.get(i);
								if (i > 0) 
								 {
											echo(", ");
								 }
								writeSelectItem(item);
					 }
		 }

		/**
		 * An item matching none of the three kinds writes nothing.
		 */
		private void writeSelectItem(SelectItem item) 
		 {
					if (item.isColumn()) 
					 {
								writeColumnItem(item.asColumn());
					 } 
					else if (item.isColAlias()) 
					 {
								// The alias is echoed as is, without quoting.
								ColumnAliasItem cai = item.asColAlias();
								writeColumnItem(cai.getExpr());
								echo(" AS ");

								echo(cai.getAlias());
					 } 
					else if (item.isMatchAllStar()) 
					 {
								echo(new StringBuffer().append("*").toString());
					 }
		 }

		private void writeColumnItem(ColumnItem item) 
		 {
					if (item.isCountRows()) 
					 {
								echo(new StringBuffer().append("COUNT(*)").toString());
					 } 
					else if (item.isExpr()) 
					 {
								writeExpr(item.asExpr());
					 } 
					else if (item.isAggrExpr()) 
					 {
								writeAggrExpr(item.asAggrExpr());
					 }
		}

		/**
		 * The function name and the DISTINCT flag are written separately because SqlFmtLex maps
		 * the distinct variants to the plain name; e.g. a count-distinct over x becomes
		 * COUNT(DISTINCT x).
		 */
		private void writeAggrExpr(SqlAggrExpr aggrExpr) 
		 {
					echo(SqlFmtLex.getAggrKind(aggrExpr.getKind()));
					echo("(");
					if (isDistinct(aggrExpr.getKind())) 
					   echo("DISTINCT ");
					writeExpr(aggrExpr.getExpr());
					// Adding 0.0 inside AVG makes an integer argument non-integer so the average
					// is not computed with integer arithmetic, e.g. AVG(qty + 0.0).
					if (isAvg(aggrExpr.getKind())) 
					   echo(" + 0.0");
					echo(")");
		 }

		private static boolean isAvg(SqlAggrKind sqlAggrKind) 
		 {
					return sqlAggrKind.isAvg() || sqlAggrKind.isAvgDistinct();
		 }

		private static boolean isDistinct(SqlAggrKind sqlAggrKind) 
		 {
					return sqlAggrKind.isAvgDistinct() || sqlAggrKind.isCountDistinct() || sqlAggrKind.isSumDistinct();
		 }

		private void writeExprList(SqlExprs exprList) 
		 {
					for (int i = 0; i < exprList.size(); i += 1) 
					 {
								if (i > 0) 
								   echo(", ");
								SqlExpr expr = exprList.get(i);
								writeExpr(expr);
					 }
		 }

		private void writeFromClause(FromClause fromClause) 
		 {
					for (int i = 0; i < fromClause.size(); i += 1) 
					 {
								if (i > 0) 
								   echo(", ");
								TableSource tableSrc = fromClause.get(i);
								writeTableSource(tableSrc);
					 }
		 }

		/**
		 * Table sources nest recursively: the sides of a join are themselves table sources, so a
		 * chain such as a JOIN b JOIN c is written flat without parentheses. An unknown kind
		 * raises the ODLSqlErr error.
		 */
		private void writeTableSource(TableSource tableSrc) 
		 {
					if (tableSrc.isTable()) 
					 {
								TableAliasExpr tae = tableSrc.asTable();
								writeTableAliasExpr(tae);
					 } 
					else if (tableSrc.isCrossJoin()) 
					 {
								CrossJoinedTable cjt = tableSrc.asCrossJoin();
								writeCrossJoinedTable(cjt);
					 } 
					else if (tableSrc.isJoinedTable()) 
					 {
								JoinedTable jt = tableSrc.asJoinedTable();
								writeJoinedTableExpr(jt);
					 } 
					else 
					 {
								throw err();
					 }
		 }

		private void writeTableAliasExpr(TableAliasExpr tae) 
		 {
		 	// Whichever table form is written below, the alias, if any, follows it; a table kind
		 	// matching none of the four branches writes only the alias.
		 	TableExpr table = tae.getTable();
		  if(table.isTableName())
		   {
		     echo(table.asTableName());
		   }
		  else if(table.isDerivedTable())
		   {
		     echo(new StringBuffer().append("(").toString());
		     // A derived table goes through the handler's writeStmt, so inside the parentheses it
		     // gets the full statement treatment, including ORDER BY and, on Oracle, the ROWNUM
		     // wrapper.
		     writeStmt(table.asDerivedTable());
		     echo(new StringBuffer().append(")").toString());
		   }
		 	else
		     if(table.isWhereTable())
		     {
		         final WhereTable where = table.asWhereTable();
		         // A where-table becomes an inline subquery over the named table with the fixed
		         // correlation name t, e.g. ( SELECT * FROM orders t WHERE <constant> ). The
		         // condition must be a constant; see writeCondition.
		         echo("( SELECT * FROM ");
		         echo(where.getTableName());
		         echo(" t WHERE ");
		         writeCondition(where.getCondition());
		         echo(" )");
		     }
		   else if(table.isUserFunction())
		   	{
		   		UserFunction userFunc = table.asUserFunction(); 
		   		final TypedSqlExprs args = userFunc.getArgs();
		   		int size = args.size();
		   		// On Oracle the function call is wrapped in TABLE so it can stand in FROM, and the
		   		// closing parenthesis is doubled: for arguments 1 and 2 the text is TABLE (  f(1,
		   		// 2)) on Oracle and  f(1, 2) otherwise.
		   		if(isOracle)
		   		   echo("TABLE ( ");
		   		echo(new StringBuffer().append(" ").append(userFunc.getName()).append("(").toString());
		   		for(int i = 0; i < size; i += 1)
		   		 {
		   		 	// Only the expression of each typed argument is written; its type is not
		   		 	// emitted.
		   		 	writeExpr(args.get(i).getExpr());
		   		 	if(i + 1 < size)
		   		 	   echo(", ");
		   		 }
		   		if(!isOracle)
		   		   echo(") ");
		   		else
		   		   echo(")) "); 
		   	}
					String alias = tae.tryGetAlias();
					if (null != alias) 
					 {
								echo(new StringBuffer().append(" ").append(alias).toString());
					 }
		 }
		
		// Only constant conditions are supported; every other expression kind is rejected.
		private void writeCondition(SqlExpr condition)
		  {
		     if(condition.isConstant())
		      {
		      	 writeWhereConst(condition.asConstant());
		      	 return;
		      }
		     // The listed non-constant kinds get a specific message, and any other kind falls
		     // through to the generic errM error.
		     if(    condition.isColumn()
		         || condition.isParam()
		         || condition.isScalarFunc()
		         || condition.isCast()
		         || condition.isConvert()
		         || condition.isScalarSubquery()
		         || condition.isUnaryExpr()
		         || condition.isBinaryExpr()
		         || condition.isPredicate()
		         || condition.isCaseSimple()
		         || condition.isCaseSearched()
		         || condition.isKeyword()
		         || condition.isPrior()
		         || condition.isLevel()
		         || condition.isPath()
		       )
		     throw Err.err("bad WHERE expr");
		    throw Err.errM(condition);
		  };
		
		/**
		 * Each supported constant kind is read out as its text and rewrapped as an other-value
		 * constant, so the expression formatter writes all of them through that one branch
		 * whatever their original kind. An unknown kind is rejected.
		 */
		private void writeWhereConst(SqlConstant constant)
		  {
		     String x;  
		     if(constant.isStringValue())
		      x = constant.asStringValue();
		    else if(constant.isIntValue())
		      x = constant.asIntValue();
		    else if(constant.isDecimalValue())
		      x = constant.asDecimalValue();
		    else if(constant.isFloatValue())
		      x = constant.asFloatValue();
		    else if(constant.isMonetaryValue())
		      x = constant.asMonetaryValue();
		    else if(constant.isOtherValue())
		      x = constant.asOtherValue();
		    else
		      throw Err.errM(constant);
		     
		    final SqlConstant cons2 = SqlConstant.createOtherValue(x);
		    final SqlExpr expr = SqlExpr.createConstant(cons2);
		    writeExpr(expr); 
		  };

		/**
		 * A cross join has no ON clause, and each side recurses through writeTableSource.
		 */
		private void writeCrossJoinedTable(CrossJoinedTable cjt) 
		 {
					writeTableSource(cjt.getLeft());
					echo(" CROSS JOIN ");
					writeTableSource(cjt.getRight());
			}

		private void writeJoinedTableExpr(JoinedTable jt) 
			{
					writeTableSource(jt.getLeft());

					// The join keyword comes from SqlFmtLex, e.g. a left outer join writes a LEFT
					// JOIN b ON followed by the predicate.
					String joinOp = SqlFmtLex.getJoinKind(jt.getJoinKind());

					echo(new StringBuffer().append(" ").append(joinOp).append(" JOIN ").toString());
					writeTableSource(jt.getRight());
					echo(" ON ");
					writePredicate(jt.getSearchCondition());
			}
}
