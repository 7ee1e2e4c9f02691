/*
 * Declares a lookup of image size for a selection and a setter that applies a ManipImageScale,
 * returning a ManipResult and taking the line pointers and dual carets as well.
 */
package lorvotec.manip.intf;

import lorvotec.manip.intf.types.ManipImageScale;
import lorvotec.manip.intf.types.ManipImageSize;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

public interface ImageManip {
	public abstract ManipImageSize tryGetImageSize(ReportSchema rs, RSSel sel);
	
	public abstract ManipResult setImageScale(ReportSchema rs, RSSel sel, 
					RSLinePtrs linePtrs, RSDualCaretArray dualCarets, ManipImageScale imgScale);

}
