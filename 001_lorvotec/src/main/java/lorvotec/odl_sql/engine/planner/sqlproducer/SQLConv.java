/*
 * Maps ODL query enums to their SQL syntax-tree counterparts: arithmetic operators, comparison
 * kinds, aggregate functions and ANY/ALL quantifiers. Each converter tests the kinds in turn and
 * throws the shared ODLSqlErr error when none matches.
 */
package lorvotec.odl_sql.engine.planner.sqlproducer;

import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.sql.types.CmpKind;
import lorvotec.odl_sql.sql.types.CmpManyKind;
import lorvotec.odl_sql.sql.types.SqlAggrKind;
import lorvotec.odl_sql.sql.types.SqlArithOp;

public class SQLConv {

    ////////////////////////////////////////////////////////////

    public static SqlArithOp toSQLArith(BinaryExprKind kind) {
        if (kind.isAdd()) return SqlArithOp.createAdd();
        if (kind.isDiv()) return SqlArithOp.createDivide();
        if (kind.isMul()) return SqlArithOp.createMultiply();
        if (kind.isSub()) return SqlArithOp.createSubtract();

        // Only add, divide, multiply and subtract are mapped; any other kind throws.
        throw err();
    }

    ////////////////////////////////////////////////////////////

    private static RuntimeException err() {
        // All converters share this one error factory, so unmapped kinds fail the same way.
        return ODLSqlErr.err();
    }

    ////////////////////////////////////////////////////////////

    public static CmpKind toSQL(CmpExprKind kind) {

        if (kind.isEq()) return CmpKind.createEq();
        if (kind.isGeq()) return CmpKind.createGeq();
        if (kind.isGt()) return CmpKind.createGt();
        if (kind.isLeq()) return CmpKind.createLeq();
        if (kind.isLt()) return CmpKind.createLt();
        if (kind.isNeq()) return CmpKind.createNeq();

        // Six comparison kinds are mapped; any other throws.
        throw err();
    }

    ////////////////////////////////////////////////////////////

    public static SqlAggrKind toSQL(AggrFunction func) {
        if (func.isAvg()) return SqlAggrKind.createAvg();
        if (func.isMax()) return SqlAggrKind.createMax();
        if (func.isMin()) return SqlAggrKind.createMin();
        if (func.isSum()) return SqlAggrKind.createSum();

        // Only AVG, MAX, MIN and SUM are mapped here; any other aggregate function throws.
        throw err();
    }

    ////////////////////////////////////////////////////////////

    public static CmpManyKind toSQL(lorvotec.odl.intf.types.query.CmpManyKind kind) {
        // The parameter type is fully qualified because the SQL CmpManyKind is imported under the
        // same simple name.
        if (kind.isAll()) return CmpManyKind.createAll();
        if (kind.isAny()) return CmpManyKind.createAny();

        throw err();
    }

}
