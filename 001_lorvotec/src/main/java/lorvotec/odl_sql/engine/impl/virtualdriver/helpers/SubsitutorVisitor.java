/*
 * Replaces column references to one table alias with constants from a single row, as a visitor
 * applied by StatementWalker. A reference stays a column expression when it names another alias,
 * when StmtEnvUtil.isNotCovered is false for its alias, or when the row has no such column.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.RowDict;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.StmtEnv;
import lorvotec.odl_sql.sql.types.SqlConstant;
import lorvotec.odl_sql.sql.types.SqlExpr;
import lorvotec.odl_sql.sql.types.SqlScalar;

public class SubsitutorVisitor implements StatementVisitor {
    private final String table;
    private final RowDict row;

    public SubsitutorVisitor(String table, RowDict row) {
        this.table = table;
        this.row = row;
    }

    @Override
    public SqlExpr visit(String tableAlias, String colName, StmtEnv env) {
        SqlExpr expr = SqlExpr.mkColumn(colName, tableAlias);

        // Both tests must pass: the alias is not covered in the current environment, and it equals
        // the target table alias.
        if (StmtEnvUtil.isNotCovered(env, tableAlias) && tableAlias.equals(table)) {
            SqlScalar col = row.tryGet(colName);

            if (col != null) {
                String value = col.tryGetValue();
                // A null value becomes the unquoted text null; other values are typed by the column's string flag.
                if (value == null) expr = getConst("null", false);

                else expr = getConst(value, col.getIsString());
            }
        }

        return expr;
    }

    private SqlExpr getConst(String value, boolean isString) {
        // The column's string flag picks the constant kind; for example, value abc with the flag
        // set becomes a string constant, and 42 without it becomes an other-value constant.
        if (isString) return SqlExpr.createConstant(SqlConstant.createStringValue(value));
        else return SqlExpr.createConstant(SqlConstant.createOtherValue(value));
    }
}
