package lorvotec.manip.intf;

import lorvotec.manip.intf.types.FirstLastInsertPgNr;
import lorvotec.manip.intf.types.ManipHeaderFooterStyle;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.ManipSpecialHeadersPresence;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.PageNumberPlace;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

/**
 * setSpecialHeaders and insertPageNumber take the pointer arrays and return a ManipResult.
 * changeHeaderFooterStyle takes no line pointers or carets and returns only a new ReportSchema.
 * insertPageNumber takes a partitionIndex and rCont alongside currentCaret.
 */
public interface PageHeadresManip {

	// add or remove header1 or header of one page
	public abstract ManipResult setSpecialHeaders(
			ManipSpecialHeadersPresence headersPresence, int oldPageHeaderIndex, RSReportContPtr rCont,
			ReportSchema rs, RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	// switch between CompleteHeaders and CompactHeaders: header-s can take same kind of space, or each
	// extra item can push down the beginning of the page
	public abstract ReportSchema changeHeaderFooterStyle
		(ManipHeaderFooterStyle headerFooterStyl, ReportSchema rs);

	// insert a page number, or a special page counter, somewhere in the running headers and footers
	// currentCaret can be used to determine wich page area we deal with
	public abstract ManipResult insertPageNumber(PageNumberPlace pageNumberPlace,
			FirstLastInsertPgNr insertPgNrFirstLast, int partitionIndex, RSCaret currentCaret,
			RSReportContPtr rCont, ReportSchema rs, RSDualCaretArray dualCarets, RSLinePtrs linePtrs,
			ERSchema erSchema, NewElemStyle newElemStyle);
	
}
