/*
 * Rewrites column references during a statement walk, moving a reference to newTableAlias under a
 * new name. The rewrite happens only when the reference's table alias is not covered by the
 * current environment and the change map lists both that alias and that column. In every other
 * case it rebuilds the reference unchanged.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.ColsChangeMap;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.StmtEnv;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.StringMap;
import lorvotec.odl_sql.sql.types.SqlExpr;

public class ColNamesSubstituteVisitor implements StatementVisitor{
  private final ColsChangeMap colsChangeMap;
  private final String newTableAlias;
  public ColNamesSubstituteVisitor(ColsChangeMap colsChangeMap, String newTableAlias){
    this.colsChangeMap = colsChangeMap;
    this.newTableAlias = newTableAlias;
  }
  @Override
  public SqlExpr visit(String tableAlias, String colName, StmtEnv env){
    if(StmtEnvUtil.isNotCovered(env, tableAlias)){
      StringMap colsMap = colsChangeMap.tryGet(tableAlias);
      if(colsMap!=null){
        String newColName = colsMap.tryGet(colName);
        if(newColName!=null){
          // Alias and name change together, so a renamed column always points at the new table
          // alias.
          tableAlias = newTableAlias;
          colName = newColName;
        }
      }
    }
    return SqlExpr.mkColumn(colName, tableAlias);
  }
}
