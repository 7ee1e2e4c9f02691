/*
 * Exposes report content links: adding, modifying and removing them, finding the link at a caret,
 * reading a link's selection, and building data remappers for entity parameters. Each editing
 * method first validates the report, line breaks and selection. It then gets a NewManipResult from
 * ContentLinks and passes it through asManipResult, which converts it against breaks and carets
 * and validates the output. Read-only lookups validate only the report and the selection or caret
 * before delegating.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.complex.ContentLinks;
import lorvotec.manip.impl.complex.ContentSel;
import lorvotec.manip.impl.data.DataContextUtil;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.RptLinksManip;
import lorvotec.manip.intf.types.ContentLinkWithPtr;
import lorvotec.manip.intf.types.ContentSelPtr;
import lorvotec.manip.intf.types.ManipLinkModifier;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.reportschema.DataRemapper;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.RptLinkDest;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentLink;
import lorvotec.reportschema.document.RSContentLinksPath;
import lorvotec.reportschema.document.RSEntityParam;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentStr;
import lorvotec.reportschema.selAndPtrs.RSContentStrArray;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public class RptLinksManipImpl implements RptLinksManip {
	@Override
	public ManipResult add(
			ReportSchema report, 
			String title, 
			RSSel sel, 
			RptLinkDest linkDest,
			ERSchema erSchema, 
			UFNames ufn, 
			RSLinePtrs breaks, 
			RSDualCaretArray carets) {
		
		// The return value is ignored; the call is made only for its checks, before anything is
		// changed.
		Validator.validate(report, breaks, sel);
		
		NewManipResult res = ContentLinks.add(report, title, sel, linkDest, erSchema, ufn);
		return asManipResult(res, breaks, carets);
	}
	
	@Override
	public ManipResult modify(
			ReportSchema report, 
			ManipLinkModifier modifier,
			ERSchema erSchema, 
			UFNames ufn, 
			RSLinePtrs breaks, 
			RSDualCaretArray carets)  
	{
		// The selection checked is the one inside the modifier's pointer, because modify has no
		// separate selection parameter.
		Validator.validate(report, breaks, modifier.getPtr().getSel());
		
		NewManipResult res = ContentLinks.modify(report, modifier, erSchema, ufn);		
		return asManipResult(res, breaks, carets);
	}

	@Override
	public ManipResult remove(
			ReportSchema report, 
			ContentSelPtr csPtr,
			RSLinePtrs breaks, 
			RSDualCaretArray carets) {
		
		Validator.validate(report, breaks, csPtr.getSel());
		
		NewManipResult res = ContentLinks.remove(report, csPtr);
		return asManipResult(res, breaks, carets);
	}

	@Override
	public RSContentLinksPath getCurrentLinks(ReportSchema report, RSSel sel) {
		Validator.validate(report, sel);
		return ContentLinks.getSelections(report, sel);
	}

	/**
	 * This is the shared tail of add, modify and remove. It converts the shape against the current
	 * breaks and carets, then validates the converted result.
	 */
	private static ManipResult asManipResult(NewManipResult res, RSLinePtrs breaks, RSDualCaretArray carets) {
		return Validator.validate(ResultConverter.convert(res, breaks, carets));
	}

	@Override
	public RSSel getLinkSelection(ReportSchema report, ContentSelPtr csPtr) {
		
		// contentIndex picks one content entry among those the selection covers, and selIndex
		// picks a link from that content's links. For example, contentIndex 1 and selIndex 0 give
		// the first link of the second content. The link's stored selection is then turned into a
		// plain RSSel relative to that content's pointer.
		RSSel sel = csPtr.getSel();
		Validator.validate(report, sel);
		
		RSContentStrArray contentArray = ContentSel.getContentArray(report, sel);
		RSContentStr contentStr = contentArray.get(csPtr.getContentIndex());
		RSContent content = contentStr.getContent();
		RSReportContPtr ptr = contentStr.getPtr();
		RSContentLink link = content.getLinks().get(csPtr.getSelIndex());
		return SelHelper.convertCondSelToSel(ptr, link.getSelection());
	}

	@Override
	public DataRemapperArray getMappings(
			UserdefERSchema ufErSchema, 
			RSSel curSel, 
			ReportSchema report, 
			RSEntityParams paramsToMap, 
			UFNames ufn) {
		
		// Starts from EMPTY and adds one remapper per parameter, in getAllValues order, so an
		// empty parameter set yields EMPTY. A null entry aborts the whole call with an internal
		// error rather than being skipped.
		DataRemapperArray res = DataRemapperArray.EMPTY;
		RSEntityParam[] all = paramsToMap.getAllValues();
		for(int i=0; i<all.length; i++) {
			RSEntityParam param = all[i];
			if(param==null) {
				throw ManipErrors.internalError();
			}
			DataRemapper remapper = DataContextUtil.getRemapper(ufErSchema, curSel, report, param, ufn);
			res = res.add(remapper);
		}
		return res;
	}

	@Override
	public ContentLinkWithPtr tryFindContentLink(RSCaret caret, ReportSchema report) {
		// Only the caret is checked against the report here, since no edit is made.
		Validator.validate(report, caret);
		return ContentLinks.tryFindContentLink(caret, report);
	}
}
