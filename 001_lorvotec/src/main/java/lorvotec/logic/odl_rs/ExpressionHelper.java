/*
 * Builds the starting query environment from a report schema's entity and value parameters.
 * extractExprDict uses it to walk the report content and collect an expression dictionary.
 * tryResolveType instead inlines named expressions before resolving a type. extractInitEnv depends
 * on extractRSQueryParams to fold the entity parameters into query parameters.
 */
package lorvotec.logic.odl_rs;

import lorvotec.logic.odl_rs.helpers.ContentWalker;
import lorvotec.logic.odl_rs.helpers.ExprInliner;
import lorvotec.logic.odl_rs.helpers.ExpressionExtractor;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReportSchema;

import ocean.common.Err;

public class ExpressionHelper {

  public static ExprDict extractExprDict(ReportSchema rs, ERSchema schema) {
    ContentWalker walker = new ContentWalker(schema);
    ExpressionExtractor extractor = new ExpressionExtractor();
    // The walk starts with an empty environment stack, so only the report's own parameters are in
    // scope at the outset.
    QueryEnv initEnv = extractInitEnv(rs);
    walker.walk(initEnv, rs, extractor);
    return extractor.getResult();
  }

  @SuppressWarnings("exports")
  public static QueryEnv extractInitEnv(ReportSchema rs) {
    return QueryEnv.create(
        EnvStack.EMPTY,
        extractRSQueryParams(rs.getEntityParams()),
        rs.getValueParams()
    );
  }

  private static RSQueryParams extractRSQueryParams(RSEntityParams params) {
    RSEntityParams.Entry[] vs = params.getAll();
    // Built by folding: each put's result replaces ret, starting from EMPTY, so a report without
    // entity parameters yields EMPTY.
    RSQueryParams ret = RSQueryParams.EMPTY;
    for (int i = 0; i < vs.length; i++) {
      RSEntityParams.Entry entry = vs[i];
      Err.errN(entry);
      ret = ret.put(
          entry.key,
          entry.value.getRef()
      );
    }
    return ret;
  }

  @SuppressWarnings("exports")
  public static DataType tryResolveType(ExtendedEnv env, ValueExpr expr, ERSchema schema) {
    // Expressions stored in the extended env are inlined first, so type resolution below is given
    // only env.getEnv(), not the expression table.
    ValueExpr inlinedExpr = ExprInliner.inline(env.getEnv(), expr, env.getExprs(), schema);
    return ODLFactory.create().tryResolveType(inlinedExpr, env.getEnv(), schema);
  }
}
