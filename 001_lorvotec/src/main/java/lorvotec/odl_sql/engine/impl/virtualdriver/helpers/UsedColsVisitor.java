/*
 * Collects, per table alias, the column names a visited statement references, only when
 * StmtEnvUtil.isNotCovered holds for that alias. Each visit returns a column expression for the
 * same name and alias; getResult returns what has been gathered so far.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.StmtEnv;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.StringMap;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.UsedCols;
import lorvotec.odl_sql.sql.types.ColumnExpr;
import lorvotec.odl_sql.sql.types.SqlExpr;

public class UsedColsVisitor implements StatementVisitor {

    private UsedCols usedCols = UsedCols.EMPTY;

    @Override
    public SqlExpr visit(String tableAlias, String colName, StmtEnv env) {
        if(StmtEnvUtil.isNotCovered(env, tableAlias)){
            StringMap tableCols = usedCols.tryGet(tableAlias);
            if(tableCols == null)
                tableCols = StringMap.EMPTY;

            // The name is both key and value, so repeated references leave one entry.
            tableCols = tableCols.put(colName, colName);
            usedCols = usedCols.put(tableAlias, tableCols);
        }
        return SqlExpr.createColumn(ColumnExpr.create(colName, tableAlias));
    }

    public UsedCols getResult(){ return usedCols;}
}
