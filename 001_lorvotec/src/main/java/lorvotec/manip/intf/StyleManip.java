/*
 * Declares styling for a selection in a ReportSchema: applyStyle and applyBorderStyle each return
 * a ManipResult and take the current RSLinePtrs and RSDualCaretArray, while getSelectionStyle
 * reports the selection's style as a ManipStyle.
 */
package lorvotec.manip.intf;

import lorvotec.manip.intf.types.BorderModifier;
import lorvotec.manip.intf.types.ManipFontStyle;
import lorvotec.manip.intf.types.ManipParStyle;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.ManipStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

public interface StyleManip {
	public ManipResult applyStyle( ManipParStyle parStyle, ReportSchema reportSchema, RSSel sel, RSLinePtrs curLines, RSDualCaretArray dualCarets);
	public ManipResult applyBorderStyle( BorderModifier borderMod, ReportSchema reportSchema, RSSel sel, RSLinePtrs curLines, RSDualCaretArray dualCarets);
	
	/**
	 * Takes a ManipFontStyle as defaultStyle, and takes no line pointers or carets.
	 */
	public ManipStyle getSelectionStyle( ReportSchema reportSchema, RSSel sel, ManipFontStyle defaultStyle );
}
