/*
 * Renames duplicated identifiers in a report schema and returns the rewritten schema. It extracts
 * the schema's expressions, builds an empty data environment from the entity and value parameters,
 * and walks the schema with the renaming visitor.
 */
package lorvotec.manip.impl.fixer;

import lorvotec.manip.impl.common.DataWalker;
import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.fixer.visitors.IdenticalIdsFixVisitor;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.ReportSchema;

public class Fixer
{
    public static ReportSchema fixIdenticalIds(ReportSchema rs, ERSchema erOrNull)
    {
        // The extracted expressions let the visitor reject a generated name that already belongs
        // to any expression, including ones not yet walked.
        NewExprDict exprs = ExpressionExtractor.extract(rs, erOrNull);
        DataWalker walker = new DataWalker(erOrNull);
        DataEnv env = DataEnvHelpers.createEmpty(rs.getEntityParams(), rs.getValueParams());
        return walker.walk(env, rs, new IdenticalIdsFixVisitor(exprs, erOrNull));
    }

}
