/*
 * Inlines user-function expressions into a report in two walks over one DataWalker: a
 * ConvertVisitor pass, then a UFExprInlineVisitor pass given the user-function expressions and the
 * ER schema.
 */
package lorvotec.manip.impl.expr;

import lorvotec.manip.impl.common.DataWalker;
import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.visitors.ConvertVisitor;
import lorvotec.manip.impl.common.visitors.UFExprInlineVisitor;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.intf.types.UFExprs;

public
class UFExprInliner
{
  public static
  ReportSchema
  inline( ReportSchema report, ERSchema erSchema, UFExprs ufExprs )
  {
    DataWalker dw = new DataWalker( erSchema );

    //first phase
    ConvertVisitor cv = new ConvertVisitor();
    DataEnv dataEnv;
    {
      dataEnv =
        DataEnvHelpers
          .createEmpty(
            report.getEntityParams(),
            report.getValueParams()
          );
      report = dw.walk( dataEnv, report, cv );
    }

    //second phase
    {
      UFExprInlineVisitor iv = new UFExprInlineVisitor( ufExprs, erSchema );
      // Reuses the DataEnv that was built from the report's parameters before the first walk,
      // instead of building a new one.
      report = dw.walk( dataEnv, report, iv );
    }

    return report;
  }//inline

}//UFExprInliner
