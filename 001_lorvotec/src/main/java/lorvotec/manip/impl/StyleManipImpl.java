/*
 * Applies paragraph and border styles to a selection and reads the current style of a selection.
 * Both edits validate the report, breaks and selection, run a static helper, convert its result
 * against breaks and carets, and validate the converted result.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.simple.BorderStyleManipImpl;
import lorvotec.manip.impl.simple.StyleImpl;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.StyleManip;
import lorvotec.manip.intf.types.BorderModifier;
import lorvotec.manip.intf.types.ManipFontStyle;
import lorvotec.manip.intf.types.ManipParStyle;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.ManipStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class StyleManipImpl implements StyleManip {
	
	@Override
	public ManipResult applyStyle(ManipParStyle modifier, ReportSchema report, RSSel sel, 
			RSLinePtrs breaks, RSDualCaretArray carets) 
	{
		Validator.validate(report, breaks, sel);
		return Validator.validate(ResultConverter.convert(StyleImpl.apply(report, sel, modifier), breaks, carets));
	}

	@Override
	public ManipStyle getSelectionStyle(ReportSchema report, RSSel sel, ManipFontStyle styleOrNull) {
		Validator.validate(report, sel);
		return StyleImpl.getSelectionStyle(report, sel, styleOrNull);
	}

	@Override
	public ManipResult applyBorderStyle(BorderModifier modifier, ReportSchema report, RSSel sel, 
			RSLinePtrs breaks, RSDualCaretArray carets) 
	{
		Validator.validate(report, breaks, sel);
		return Validator.validate(
				ResultConverter.convert(
						BorderStyleManipImpl.applyBorderStyle(modifier, report, sel),
					breaks, carets));
	}
}
