/*
 * Entry points for styles: applying a paragraph style to a selection goes to StyleApplier. Reading
 * the selection's style goes to a StyleInf built from the given font style.
 */
package lorvotec.manip.impl.simple;

import lorvotec.manip.impl.simple.styles.StyleApplier;
import lorvotec.manip.impl.simple.styles.StyleInf;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.ManipFontStyle;
import lorvotec.manip.intf.types.ManipParStyle;
import lorvotec.manip.intf.types.ManipStyle;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class StyleImpl {
	public static NewManipResult apply(ReportSchema report, RSSel sel, ManipParStyle modifier) {
		return StyleApplier.apply(report, sel, modifier);
	}
	
	/**
	 * A new StyleInf is created for each call and receives styleOrNull through its constructor.
	 */
	public static ManipStyle getSelectionStyle(ReportSchema report, RSSel sel, ManipFontStyle styleOrNull) {
		return new StyleInf(styleOrNull).getSelectionStyle(report, sel);
	}
}
