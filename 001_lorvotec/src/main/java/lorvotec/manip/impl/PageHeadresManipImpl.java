/*
 * Edits the report's page header and footer settings. Spacing changes copy the style's top and
 * bottom space onto the headers and put them back into the report. Special-header changes add or
 * drop the first-page and last-page header/footer entries and record a change-headers-presence
 * action at the given pointer. That result is then converted against the line breaks and carets
 * and validated. Page-number insertion first creates any special header the request needs, reusing
 * setSpecialHeaders, then hands the possibly updated report and carets to a TextManipImpl.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.types.ActionKind;
import lorvotec.manip.impl.types.ManipAction;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.PageHeadresManip;
import lorvotec.manip.intf.TextManip;
import lorvotec.manip.intf.types.FirstLastInsertPgNr;
import lorvotec.manip.intf.types.ManipHeaderFooterStyle;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.ManipSpecialHeadersPresence;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.PageNumberPlace;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class PageHeadresManipImpl implements PageHeadresManip {
	@Override
	public ReportSchema changeHeaderFooterStyle(ManipHeaderFooterStyle style, ReportSchema report) {
		// Each setter's return value is what gets carried forward, so the updated headers must be
		// written back with report.setHeaders before returning.
		RSReportHeaders headers = report.getHeaders();
		headers = headers.setTopSpace(style.getTopSpace());
		headers = headers.setBottomSpace(style.getBottomSpace());
		report = report.setHeaders(headers);
		return report;
	}

	@Override
	public ManipResult setSpecialHeaders(
			ManipSpecialHeadersPresence headersPresence, 
			int pagesCount,
			RSReportContPtr ptr, 
			ReportSchema report, 
			RSLinePtrs lineBreaksArray,
			RSDualCaretArray caretsArray) 
	{
		// The report is updated before the action is built because mkChangeHeadersPresence
		// receives the new schema together with pagesCount.
		ReportSchema newRS = setHeadersPresence(report, headersPresence);

		NewManipResult result = ResultHelper.createEmpty(newRS); 
		ManipShape shape = result.getShape();
		shape = shape.add(
				ManipAction.create(
						ptr, ActionKind.mkChangeHeadersPresence(newRS, pagesCount)));
		result = result.setShape(shape);
		return Validator.validate(
				ResultConverter.convert(result, lineBreaksArray, caretsArray));
	}

	private ReportSchema setHeadersPresence(ReportSchema rs, ManipSpecialHeadersPresence headersPresence) {
		RSReportHeaders headers = rs.getHeaders();
		headers = setHeadersPresence(headers, headersPresence);
		return rs.setHeaders(headers);
	}

	/**
	 * An entry is touched only when its current presence differs from the requested one, so an
	 * existing header keeps its content. For example, if first exists and is requested absent,
	 * first becomes null; if it is missing and requested present, a new empty one is made;
	 * otherwise it is left as found.
	 */
	private RSReportHeaders setHeadersPresence(RSReportHeaders headers, ManipSpecialHeadersPresence headersPresence) {
		
		HeaderFooter first = headers.tryGetFirst();
		HeaderFooter last = headers.tryGetLast();
		
		boolean hasFirst = first != null;
		boolean hasLast = last != null;
		if (hasFirst != headersPresence.getFirstPageHFPresent()) {
			if (hasFirst) {
				first = null;
			} else {
				first = createEmptyHF();
			}
		}

		if (hasLast != headersPresence.getLastPageHFPresent()) {
			if (hasLast) {
				last = null;
			} else {
				last = createEmptyHF();
			}
		}
		
		// A null is passed for an entry that should be absent, matching how tryGetFirst and
		// tryGetLast report a missing entry.
		return headers.setFirst(first).setLast(last);
	}

	private HeaderFooter createEmptyHF() {
		
		// One empty content instance fills both content arguments of the new HeaderFooter.
		RSContent EMPTY_CONTENT = ContentHelper.createEmpty();
		return HeaderFooter.create(EMPTY_CONTENT, EMPTY_CONTENT);
	}

	@Override
	public ManipResult insertPageNumber(
			PageNumberPlace headerOrFooterPlace, 
			FirstLastInsertPgNr nr,
			int pageCount,
			RSCaret caret, 
			RSReportContPtr context, 
			ReportSchema report, 
			RSDualCaretArray caretsArray,
			RSLinePtrs pageBreaks,
			ERSchema schema, 
			NewElemStyle style
			) 
	{
		// Presence starts out mirroring the report: both true, then cleared for each special
		// header the report lacks.
		ManipSpecialHeadersPresence manipHeadersPresence = ManipSpecialHeadersPresence.create(true, true);

		if(report.getHeaders().tryGetFirst() == null) {
			manipHeadersPresence = manipHeadersPresence.setFirstPageHFPresent(false);
		}

		if(report.getHeaders().tryGetLast() == null) {
			manipHeadersPresence = manipHeadersPresence.setLastPageHFPresent(false);
		}


		// A false flag in nr forces the matching special header to be present.
		if (!nr.getFirst()) {
			manipHeadersPresence = manipHeadersPresence.setFirstPageHFPresent(true);
		}
		if (!nr.getLast()) {
			manipHeadersPresence = manipHeadersPresence.setLastPageHFPresent(true);
		}

		// setSpecialHeaders runs only when a needed header is missing, so it only ever adds
		// headers here. For example, nr.getFirst() false with no first-page header creates an
		// empty one, while the last-page state stays as found. When nothing is missing, the report
		// and carets pass through unchanged.
		if(( (!nr.getFirst()) && report.getHeaders().tryGetFirst()==null) || 
		   ( (!nr.getLast()) && report.getHeaders().tryGetLast()==null)
				) {
			ManipResult res = setSpecialHeaders(manipHeadersPresence, pageCount, context, report, pageBreaks, caretsArray);
			report = res.getReport();
			caretsArray = res.getCaretArray();
		}

		// A new TextManipImpl is made on each call and receives the updated report and caret
		// array.
		TextManip textManip = new TextManipImpl();
		return textManip.insertPageNumberParagraph(schema, headerOrFooterPlace, nr, style, report, caret, pageBreaks, caretsArray);
	}

}
