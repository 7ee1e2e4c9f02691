/*
 * Adds, removes, reorders and edits the conditional style modifiers attached to content under a
 * selection. It also turns a stored modifier back into a selection. Each editing method checks the
 * report, breaks and selection, runs the matching content-modifier operation, converts the result
 * against the breaks and carets, and validates it. The extra index ixx passed to remove, move and
 * change is handed through unchanged to that operation.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.complex.ContentModifiers;
import lorvotec.manip.impl.complex.ContentSel;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.ContentModifiersManip;
import lorvotec.manip.intf.types.ContentSelPtr;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.CondSelModifierInfo;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSContentStr;
import lorvotec.reportschema.selAndPtrs.RSContentStrArray;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public class ContentModifiersManipImpl implements ContentModifiersManip {

	@Override
	public ManipResult add(ReportSchema report, String title, String expr, RSStyleModifier smod, RSSel sel, RSLinePtrs breaks, RSDualCaretArray carets, ERSchema schema, UFNames ufn, Boolean gridCells) {
		Validator.validate(report, breaks, sel);
		return Validator.validate(ResultConverter.convert(ContentModifiers.add(schema, report, title, expr, smod, sel, ufn, gridCells), breaks, carets));
	}

	@Override
	public ManipResult remove(ReportSchema report, RSSel sel, int ix, int ixx, RSLinePtrs breaks, RSDualCaretArray carets) {
		Validator.validate(report, breaks, sel);
		return Validator.validate(ResultConverter.convert(ContentModifiers.remove(report, sel, ix, ixx), breaks, carets));
	}

	@Override
	public ManipResult move(ReportSchema report, RSSel sel, int from, int to, int ixx, RSLinePtrs breaks, RSDualCaretArray carets) {
		Validator.validate(report, breaks, sel);
		return Validator.validate(ResultConverter.convert(ContentModifiers.move(report, sel, from, to, ixx), breaks, carets));
	}

	@Override
	public ManipResult change(ReportSchema report, CondSelModifierInfo mod, RSSel sel, int ix, int ixx, RSLinePtrs breaks, RSDualCaretArray carets, ERSchema schema, UFNames ufn) {
		Validator.validate(report, breaks, sel);
		return Validator.validate(ResultConverter.convert(ContentModifiers.change(schema, report, sel, ix, ixx, mod, ufn), breaks, carets));
	}

	@Override
	public RSSel getModifierSelection(ReportSchema report, ContentSelPtr csPtr) {
		RSSel sel = csPtr.getSel();
		Validator.validate(report, sel);
		RSContentStrArray contentArray = ContentSel.getContentArray(report, sel);
		RSContentStr contentStr = contentArray.get(csPtr.getContentIndex());
		RSContent content = contentStr.getContent();
		RSReportContPtr ptr = contentStr.getPtr();
		RSContentModifier mod = content.getContentModifiers().get(csPtr.getSelIndex());
		return SelHelper.convertCondSelToSel(ptr, mod.getSelection());
	}
}
