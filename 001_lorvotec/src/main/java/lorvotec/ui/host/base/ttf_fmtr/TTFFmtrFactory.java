/*
 * Static entry points that build a FontsMetrics backed by FontsMetricsImpl, either without font
 * file paths or with the given TrueType paths.
 */
package lorvotec.ui.host.base.ttf_fmtr;

import lorvotec.ui.appLogic.fmtr.FontsMetrics;
import lorvotec.ui.host.base.ttf_fmtr.impl.FontsMetricsImpl;

public class TTFFmtrFactory {
    public static FontsMetrics createTTFFontsMetrics(){
        return new FontsMetricsImpl();
    }

    public static FontsMetrics createTTFFontsMetrics(String[] ttfPaths){
         return new FontsMetricsImpl(ttfPaths);
    }
}
