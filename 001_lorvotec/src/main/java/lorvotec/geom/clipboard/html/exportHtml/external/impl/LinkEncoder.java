/*
 * Turns a content link destination into a URI string through a LinkGeneratorIntf. Repository links
 * become an encoded link to a report with query arguments, and external links become the value of
 * their expression; both are evaluated against the report, the data mode and the content pointer
 * of the link's position. When a value cannot be computed, the generator's invalid-link string is
 * returned instead of null.
 */
package lorvotec.geom.clipboard.html.exportHtml.external.impl;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.intf.LinkGeneratorIntf;
import lorvotec.geom.intf.types.DataMode;
import lorvotec.geom.params.ParamValuesRetriever;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.reportschema.LinkedReposedReport;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.document.RSLinkParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.document.RepositoryLink;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class LinkEncoder
{
    private final ReportSchema report;
    private final DataMode data;
    private final LinkGeneratorIntf linkGen;
    
    public LinkEncoder(ReportSchema report, DataMode data, LinkGeneratorIntf linkGen)
    {
        this.report = report;
        this.data = data;
        this.linkGen = linkGen;
    }
    
    /**
     * Destination kinds other than repository and external are errors.
     */
    public final String encode(RSContentLinkDest linkDest, RSReportContPtr contentPtr)
    {
        if (linkDest.isRepository())
        {
            return encode(linkDest.asRepository(), contentPtr);
        }
        else if (linkDest.isExternal())
        {
            return encode(linkDest.asExternal(), contentPtr);
        }
        throw GeomErr.err();
    }
    
    /**
     * Evaluates the external link expression for this content position; a null result means the
     * value could not be obtained.
     */
    private String encode(ExprWithId expr, RSReportContPtr contentPtr)
    {
        String linkValue = ParamValuesRetriever.tryGetValue(report, data, contentPtr, expr);
        if (linkValue == null)
        {
            return linkGen.invalidLink(); // link result is invalid
        }
        else
        {
            return linkValue;
        }
    }
    
    /**
     * Parameters are evaluated only when present; an empty parameter list yields empty query
     * arguments without calling the retriever.
     */
    private String encode(RepositoryLink link, RSReportContPtr contentPtr)
    {
        RSLinkParams params = link.getParams();
        ReposedReportPath repPath = link.getDestRep();
        
        RSQueryArgs args;
        if (params.size() == 0)
        {
            args = RSQueryArgs.EMPTY;
        }
        else
        {
            args = ParamValuesRetriever.tryGetValues(report, data, contentPtr, params);
            if (args == null)
            {
                return linkGen.invalidLink(); // link result is invalid
            }
        }
        
        return linkGen.encodeLinkParams(LinkedReposedReport.create(repPath, args));
    }
    
}
