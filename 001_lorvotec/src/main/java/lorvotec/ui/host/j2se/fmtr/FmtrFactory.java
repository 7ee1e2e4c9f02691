/*
 * Static factory that picks a FontsMetrics source: system font metrics from FontsMetricsImpl, or
 * TrueType metrics delegated to TTFFmtrFactory, optionally built from given font file paths.
 */
package lorvotec.ui.host.j2se.fmtr;

import lorvotec.ui.appLogic.fmtr.FontsMetrics;
import lorvotec.ui.host.base.ttf_fmtr.TTFFmtrFactory;
import lorvotec.ui.host.j2se.fmtr.impl.FontsMetricsImpl;

public class FmtrFactory {

	public static FontsMetrics createSystemFontsMetrics() {
		return new FontsMetricsImpl();
	}

	public static FontsMetrics createTTFFontsMetrics() {
		return TTFFmtrFactory.createTTFFontsMetrics();
	}

	public static FontsMetrics createTTFFontsMetrics(String[] ttfPaths) {
		return TTFFmtrFactory.createTTFFontsMetrics(ttfPaths);
	}
}
