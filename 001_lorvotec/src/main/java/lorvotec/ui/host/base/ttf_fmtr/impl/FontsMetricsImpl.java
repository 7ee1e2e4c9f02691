/*
 * Holds optional TrueType paths; each getFontMS call builds a fresh FontMSImpl with its own cache,
 * while getFonts loads the font names once and reuses them.
 */
package lorvotec.ui.host.base.ttf_fmtr.impl;

import lorvotec.logic.intf.FontMS;
import lorvotec.pdfgenerator.ttf.FontsFactory;
import lorvotec.ui.appLogic.fmtr.FontsMetrics;

import ocean.common.Err;

public class FontsMetricsImpl implements FontsMetrics
{

    public FontsMetricsImpl()
    {
    }

    public FontsMetricsImpl(String[] ttfPaths)
    {
        ttfPathsOrNull=ttfPaths;
    }

    public FontMS getFontMS(int scale)
    {
        return new FontMSImpl(scale,ttfPathsOrNull);
    }

    public String[] getFonts()
    {
        String[] fonts=fontsOrNull;
        if(fonts==null)
        {
            fontsOrNull=FontsFactory.getNames(ttfPathsOrNull);
            fonts=fontsOrNull;
            // A null name list leaves the field null, so the next call tries again after this
            // error.
            if(fonts==null) throw Err.err();
        }
        return fonts;
    }

    private String[] fontsOrNull=null;
    private String[] ttfPathsOrNull;
}
