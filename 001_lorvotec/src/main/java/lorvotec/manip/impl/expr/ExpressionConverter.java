/*
 * Rewrites a report schema in three passes over one DataWalker: a ConvertVisitor pass, an
 * ident-correction pass driven by a dictionary of the report's expressions, and user-function
 * inlining through UFExprInliner. Each pass takes the report returned by the one before.
 */
package lorvotec.manip.impl.expr;

import lorvotec.manip.impl.common.DataWalker;
import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.visitors.ConvertVisitor;
import lorvotec.manip.impl.common.visitors.IdentCorrectVisitor;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.intf.types.UFExprs;

public
class ExpressionConverter
{
  public static
  ReportSchema
  convert( ReportSchema report, ERSchema erSchema, UFExprs ufExprs )
  {
    DataWalker dw = new DataWalker( erSchema );

    //first convert reportSchema to ExprId presentation
    ConvertVisitor cv = new ConvertVisitor();

    {
      // Each walk gets a new DataEnv from the current report's entity and value parameters, so the
      // second one is built from the already converted report.
      DataEnv dataEnv;
      dataEnv =
        DataEnvHelpers
          .createEmpty(
            report.getEntityParams(),
            report.getValueParams()
          );
      report = dw.walk( dataEnv, report, cv );
    }

    //now we need to correct exprIds
    NewExprDict exprDict;
    {
      // The dictionary is extracted against a schema with no entity, relationship or function
      // definitions, not against erSchema.
      ERSchema er =
        ERSchema
          .create(
            EntityDefs.EMPTY,
            RelationshipDefs.EMPTY,
            FunctionDefs.EMPTY
          );
      exprDict = ExpressionExtractor.extract( report, er );
    }

    {
      IdentCorrectVisitor iv = new IdentCorrectVisitor( exprDict );

      {
        DataEnv dataEnv;
        dataEnv =
          DataEnvHelpers
            .createEmpty(
              report.getEntityParams(),
              report.getValueParams()
            );
        report = dw.walk( dataEnv, report, iv );
      }
    }

    // Inlining walks the report again with its own ConvertVisitor before its inline pass.
    report = UFExprInliner.inline( report, erSchema, ufExprs );

    return report;
  }

}//ExpressionConverter
