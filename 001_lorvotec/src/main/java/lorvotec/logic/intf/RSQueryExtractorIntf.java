/*
 * Derives an RSQuery from a report schema. extractQuery also takes primary-key info, schema
 * privileges and an admin flag, while extractQueryWithoutFix needs only the schema and a
 * replacement ERSchema.
 */
package lorvotec.logic.intf;

import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.ERSchemaWithPKInfo;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.reportschema.document.ReportSchema;

public interface RSQueryExtractorIntf {
    public RSQuery extractQuery(ReportSchema rs, ERSchemaWithPKInfo pkInfo,
                                SchemaPrivileges privileges, boolean isAdmin);

    public RSQuery extractQueryWithoutFix(ReportSchema reportSchema, ERSchema newERSchema);
}
