/*
 * Brings a loaded report up to date in two steps. It first resets the identifier seed to a fixed
 * default, then converts the report's expressions using the user-function schema, substituting an
 * empty schema when none is supplied.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.expr.ExpressionConverter;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.IdentGenSeed;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFSchema;

public class OldReportFixer {
  private static final IdentGenSeed DEFAULT_SEED = IdentGenSeed.create("", 0);
  
  public static ReportSchema fix(ReportSchema rs, ERSchema ers, UFSchema ufSchemaOrNull) {
    rs = rs.setSeed(DEFAULT_SEED);
    // Without this substitution, ufSchemaOrNull.getExprs() below would be called on null.
    if (ufSchemaOrNull == null) {
      ufSchemaOrNull = UFNHelpers.getEmptySchema(null);
    }
    rs = ExpressionConverter.convert(rs, ers, ufSchemaOrNull.getExprs());
    return rs;
  }
}
