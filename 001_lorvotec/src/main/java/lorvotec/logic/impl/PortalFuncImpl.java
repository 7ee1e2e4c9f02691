package lorvotec.logic.impl;

import lorvotec.geom.GeomFactory;
import lorvotec.geom.intf.Geom;
import lorvotec.logic.common.FontMSConverter;
import lorvotec.logic.common.GeomDocCacheConverter;
import lorvotec.logic.impl.helpers.DataModeHelper;
import lorvotec.logic.intf.FontMS;
import lorvotec.logic.intf.GeomDocCache;
import lorvotec.logic.intf.LinkGeneratorIntf;
import lorvotec.logic.intf.PortalFunc;
import lorvotec.odl.intf.types.datatypes.TreeData;
import lorvotec.odl.intf.types.query.RSQueryArgs;
import lorvotec.renderschema.HTMLPage;
import lorvotec.reportschema.LinkParams;
import lorvotec.reportschema.LinkedReposedReport;
import lorvotec.reportschema.SimpleDataDict;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.ReposedReportPath;
import lorvotec.reportschema.repository.RRepDataNode;
import lorvotec.reportschema.repository.RRepDirectory;
import lorvotec.reportschema.repository.ReportRepositoryFile;
import lorvotec.reportschema.repository.ReposedReport;

/**
 * Implementace {@link PortalFunc} interface.
 */
public class PortalFuncImpl implements PortalFunc {
    
    /** Reportový mechanismus. */
    private final Geom geom;
    
    /**
     * Statická factory metoda.
     * @param fontMS Easyno FontMetrics interface.
     * @param cache Easyno interface k uložení dokumentů.
     * @return Easyno PortalFunc interface.
     */
    public static final PortalFunc create(FontMS fontMS,GeomDocCache cache) {
        // The public FontMS and GeomDocCache are adapted to their lorvotec.geom counterparts before
        // the Geom engine is built.
        lorvotec.geom.fontms.FontMS fms=FontMSConverter.createGeomFontMS(fontMS);
        lorvotec.geom.intf.GeomDocCache geomDocCache=GeomDocCacheConverter.createGeomDocCache(cache);
        return new PortalFuncImpl(GeomFactory.create(fms,geomDocCache));
    }

    /**
     * Konstruktor.
     * @param geom Interface Easyno reportovaciho mechanismu.
     */
    public PortalFuncImpl(Geom geom) {
        this.geom=geom;
    }

    //-------------------------------------------------------------------------------------
    // PortalFunc interface implementation
    //-------------------------------------------------------------------------------------

    public ReposedReport tryFindReport(ReportRepositoryFile repository,ReposedReportPath path) {
        RRepDataNode dataNode=RepositoryTreeHelper.tryFindReportNode(
                repository.getRep().getRoot(),path);
        // A path with no matching node yields null rather than an exception.
        if (dataNode==null) {
            return null;
        }
        return dataNode.getReport();
    }

    public HTMLPage convertToHtml(ReportSchema rs, TreeData dataOrNull, 
                            LinkedReposedReport reportAddr, LinkGeneratorIntf linkGen, SimpleDataDict sdd) {
        // dataOrNull may be null. The data mode is built for printing together with the simple
        // data dictionary.
        return geom.convertReportToHtml(rs,DataModeHelper.createForPrinting(dataOrNull,sdd),
                convert(linkGen,reportAddr));
    }

    /**
     * Převeď {@link lorvotec.logic.intf.LinkGeneratorIntf} na {@link lorvotec.geom.intf.LinkGeneratorIntf}.
     * @param linkGen Link generátor (viz převodní metoda).
     * @param reportAddr Adresa reportu, pro který se vytvářejí odkazy na obrázky.
     * @return Převedený link generátor.
     */
    private lorvotec.geom.intf.LinkGeneratorIntf convert(
            final LinkGeneratorIntf linkGen,final LinkedReposedReport reportAddr) {
        // Pure forwarding adapter. Only createImageLink adds anything: the captured reportAddr, so
        // every image link in the page refers to that one report.
        return new lorvotec.geom.intf.LinkGeneratorIntf() {
            public String invalidLink() { return linkGen.invalidLink(); }
            public LinkedReposedReport tryDecodeLinkParams(LinkParams linkParams) {
                return linkGen.tryDecodeLinkParams(linkParams);
            }
            public String encodeLinkParams(LinkedReposedReport linkedReposedReport) {
                return linkGen.encodeLinkParams(linkedReposedReport);
            }
            public String createImageLink(String name) {return linkGen.createImageLink(name,reportAddr); }
        };
    }

    /**
     * Najdi report v repozitáři.
     * Vrátí null v případě nenalezení. Vrácený odkaz má prázdné parametry.
     *
     * @param repository Repozitář.
     * @param wantedName Název.
     * @return Linked Reposed Report.
     */
    public LinkedReposedReport tryFindReport(ReportRepositoryFile repository, String wantedName) {
        // Returns null only when neither the wanted name nor the nameless fallback is found.
        RRepDirectory rootNode=repository.getRep().getRoot();
        ReposedReportPath reportPath=tryFindPath(rootNode,wantedName);
        if (reportPath==null) {
            return null;
        }
        // The returned link always has empty query arguments, whatever report was found.
        return LinkedReposedReport.create(reportPath, RSQueryArgs.EMPTY);
    }
    /**
     * Najdi report v repozitáři.
     * Není-li report daného názvu nalezen, hledá se bez názvu.
     * @param rootNode Kořenový adresář.
     * @param wantedName Název reportu
     * @return Cesta k reportu.
     */
    private ReposedReportPath tryFindPath(RRepDirectory rootNode, String wantedName) {
        // On a miss the search repeats with a null name. A caller may then get a different report
        // than the one named, with no indication of that.
        ReposedReportPath path=RepositoryTreeHelper.tryFindReportNode(rootNode,wantedName);
        if (path==null) {
            // The cast selects the String overload; tryFindReportNode is also called with a
            // ReposedReportPath, so a bare null would not pick one.
            return RepositoryTreeHelper.tryFindReportNode(rootNode,(String)null);
        }
        return path;
    }
}
