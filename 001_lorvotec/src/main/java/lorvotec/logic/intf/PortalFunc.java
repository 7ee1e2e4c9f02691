/*
 * Portal operations on a report repository file: finding a report by path or by id, and rendering
 * a schema with master tree data to HTML, where a LinkGeneratorIntf supplies the links.
 */
package lorvotec.logic.intf;

import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.renderschema.HTMLPage;
import lorvotec.reportschema.LinkedReposedReport;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.repository.ReportRepositoryFile;
import lorvotec.reportschema.repository.ReposedReport;

public interface PortalFunc {
    
    public ReposedReport tryFindReport(ReportRepositoryFile portalFile, ReposedReportPath path);

    public HTMLPage convertToHtml(ReportSchema reportSchema, TreeData masterTree,
                                  LinkedReposedReport params, LinkGeneratorIntf linkGenerator, SimpleDataDict dataDict);

    /**
     * Same name as the path lookup, but keyed by a String id and returning a LinkedReposedReport
     * instead of a ReposedReport.
     */
    public LinkedReposedReport tryFindReport(ReportRepositoryFile portalFile, String id);

}
