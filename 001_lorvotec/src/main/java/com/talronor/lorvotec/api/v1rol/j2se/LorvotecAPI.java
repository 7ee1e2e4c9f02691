package com.talronor.lorvotec.api.v1rol.j2se;

import lorvotec.ui.host.j2se.intf.ReportWithoutData;
import lorvotec.ui.host.j2se.intf.UIIntf;

import javax.swing.JApplet;

public class LorvotecAPI {
    /**
     * Runs designer inside the applet.
     * appletOrNull is applet which holds the designer.
     * entityWithAttrsOrNull, grsDataOrNull, ufnDataOrNull, privilegesGroupOrNull, langOrNull
     * and ttfPathsOrNull are optional.
     * conn and params have to be provided.
    **/
    public static DesignerComp runDesigner(final JApplet appletOrNull, final EntityWithAttrs entityWithAttrsOrNull, final byte[] grsDataOrNull, final byte[] ufnDataOrNull, final DesignerHandler handler, final DBConnection conn, final Parameters params, final String privilegesGroupOrNull, final String langOrNull, final String[] ttfPathsOrNull, final boolean userMode) {
        // Only entityWithAttrsOrNull is null-checked here. conn and params are dereferenced
        // directly, so null for either throws NullPointerException. The other arguments pass
        // through as given, nulls included.
        return new DesignerComp(UIIntf.runDesigner(appletOrNull, entityWithAttrsOrNull==null ? null : entityWithAttrsOrNull.getEntityWithAttrs(), grsDataOrNull, ufnDataOrNull, handler, conn.toDataSource(), params.getRSQueryArgs(), privilegesGroupOrNull, langOrNull, ttfPathsOrNull, userMode));
    }

    /**
     * Prepares report specified by grsData, without its data.
    **/
    public static ReportWithoutData prepareReportWithoutData(final byte[] grsData, final DBConnection conn, final String[] ttfPathsOrNull) {
        return UIIntf.prepareReportWithoutData(grsData, conn.toDataSource(), ttfPathsOrNull, null);
    }

    /**
     * Prepares printout from the prepared report using given parameters.
    **/
    public static Printout preparePrintout(final ReportWithoutData report, final Parameters pars) {
        // pars must not be null; its query args are read once, when this printout is prepared.
        return new Printout(UIIntf.preparePrintout(report, pars.getRSQueryArgs(), null, null));
    }

    /**
     * Returns bytes of the PDF document from pdoc.
    **/
    public static byte[] getPDF(final Printout pdoc) {
        return UIIntf.getPDF(pdoc.getPrintDoc());
    }
}
