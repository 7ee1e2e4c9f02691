package lorvotec.logic.impl;

import lorvotec.logic.common.LogicErr;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.QueryFixerLog;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.ERSchemaWithPKInfo;
import lorvotec.odl.intf.types.erschema.SchemaPrivileges;
import lorvotec.odl.intf.types.fixer.QueryFixerMsg;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.reportschema.document.ReportSchema;

/**
 * Vytahovani query dotazu z reportu pro potreby ODL.
 * Soucast implementace {@link lorvotec.logic.intf.PortalFunc} interfacu.
 */
public class RSQueryExtractor {

    /**
     * Extrhuj z vyberových výrazů v reportu přímé věci pro spuštění dotazu.
     *
     * @param rs Report.
     * @param schemaWithPKInfo Relevantní ER.
     * @param privilegesOrNull Korigovat na privileges.
     * @param hierarchySupport Podpora hierarchie.
     * @return  Zjednodušený ODL query.
     */
    public static RSQuery extractQuery(ReportSchema rs, ERSchemaWithPKInfo schemaWithPKInfo, 
                        SchemaPrivileges privilegesOrNull,boolean hierarchySupport) {
        // Fully qualified, because the delegate shares this class's simple name in another
        // package.
        RSQuery query=lorvotec.logic.odl_rs.RSQueryExtractor.extractQuery(rs,schemaWithPKInfo.getEr());
        // The raw query is first extracted against the plain ER schema. It is then passed through
        // the fixer with the primary key info, the optional privileges and the hierarchy flag.
        query=ODLFactory.createQueryFixer(schemaWithPKInfo,privilegesOrNull,hierarchySupport,mkFixerLog()).fixQuery(query);
        return query;
    }

    /**
     * Create QueryFixerLog interface implementation.
     * @return Impl.
     */
    private static QueryFixerLog mkFixerLog() {
        return new QueryFixerLog() {
            // Every fixer message is reported through LogicErr.incorrectExpr, prefixed so its
            // origin is visible.
            public void addMsg(QueryFixerMsg msg) { LogicErr.incorrectExpr("QueryFixer : "+msg); }
        };
    }

    /**
     * Extractor bez Fixu
     * @param rs Report.
     * @param schema Relevantní ER.
     * @return Zjednodušený ODL query.
     */
    public static RSQuery extractQueryWithoutFix(ReportSchema rs, ERSchema schema) {
        // Unlike extractQuery, no privilege or hierarchy correction is applied and no fixer
        // messages are reported.
        return lorvotec.logic.odl_rs.RSQueryExtractor.extractQuery(rs,schema);
    }
}
