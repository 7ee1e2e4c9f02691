/*
 * Decides whether the report parameter with the given name can be removed by walking the report
 * twice with one DataWalker and one environment. The environment comes from the report's entity
 * and value parameters and has no iteration references. The first walk collects the report's
 * expressions, and the second walk passes them to the removal checker. The extractor's result is
 * only read once the first walk is done, so the checker sees every expression.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.common.DataWalker;
import lorvotec.manip.impl.common.visitors.ExpressionExtractorVisitor;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.data.RemoveEntityCheckerVisitor;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.RSIterRefArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.ReportSchema;

public class RemoveEntityChecker
{
  public static boolean canRemove(ERSchema schema, ReportSchema report, String paramName) {
    DataWalker  walker = new DataWalker(schema);
    DataEnv env =       
            DataContextUtil.createInitialEnv(
                    schema,
                    DataContext.create(report.getEntityParams(), report.getValueParams(), RSIterRefArray.EMPTY));
    ExpressionExtractorVisitor extractor = new ExpressionExtractorVisitor();
    // This first pass must finish before the checker is built, since the checker takes the
    // complete expression set in its constructor.
    walker.walk(env, report, extractor);
    
    RemoveEntityCheckerVisitor visitor = new RemoveEntityCheckerVisitor(paramName, extractor.getResult());
    walker.walk(env, report, visitor);
    // The answer is whatever the checker visitor has gathered after the second walk.
    return visitor.getResult();
  } 
}
