/*
 * Declares a callback that receives a table name, alias and statement environment and returns an
 * SQL expression.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.StmtEnv;
import lorvotec.odl_sql.sql.types.SqlExpr;

public interface StatementVisitor {
    
    public SqlExpr visit(String tableName,
        String alias, 
        StmtEnv env);
}
