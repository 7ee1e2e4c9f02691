/*
 * Builds the default ReportSchema for a new document: an A4 page, 1 cm margins on every side,
 * empty content, 1.5 cm header and footer space and fixed identifier-seed settings. It also
 * answers whether a document's payload is marked as associated, treating an absent document as not
 * associated.
 */
package lorvotec.logic.appliers;

import lorvotec.geom.intf.types.HeadersLimit;
import lorvotec.geom.intf.types.HeadersLimits;
import lorvotec.geom.intf.types.PageBreaks;
import lorvotec.logic.appliers.helpers.Config;
import lorvotec.logic.intf.appliers.Document;
import lorvotec.logic.intf.appliers.DocumentDoc;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.FirstDirtyPageNr;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.IdentGenSeed;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.ReportSchema;

public class DocumentHelper {

	private static final String DEFAULT_UNIQUE_PREFIX = "unique";

	/**
	 * Page breaks with no line pointers, a single header limit of (0, 0), and the first dirty page
	 * set to number 0.
	 */
	private static PageBreaks initPBreaks() {
		return PageBreaks.create(RSLinePtrs.EMPTY, HeadersLimits.EMPTY.add(
				HeadersLimit.create(0L, 0L)), FirstDirtyPageNr.createNumber(0));
	}

	public static ReportSchema createInitReportSchema() {
		Length width = LengthHelper.createCm(21.0);// A4
		Length height = LengthHelper.createCm(29.7);
		// Width 21.0 cm by height 29.7 cm, with orientation taken from Config.PAGE_ORIENT.
		PageDim dim = PageDim.create(width, height, Config.PAGE_ORIENT);

		Length mstart = LengthHelper.createCm(1.0);
		Length htab = LengthHelper.createCm(1.25);
		RSMargin margin = RSMargin.create(mstart, mstart, mstart, mstart);

		// The identifier seed uses the prefix "unique" with 10000 as its numeric argument, and
		// htab (1.25 cm) is passed as the eighth argument.
		return ReportSchema.create(dim, margin, createEmptyContent(),
				createInitReportHeaders(), RSEntityParams.EMPTY,
				IdentGenSeed.create(DEFAULT_UNIQUE_PREFIX, 10000),
				htab, RSQueryValueParams.EMPTY);
	}

	private static RSContent createEmptyContent() {
		return RSContent.create(RSContentModifierArray.EMPTY,
				RSContentLinks.EMPTY, RSContentElems.EMPTY);
	}

	private static RSReportHeaders createInitReportHeaders() {
		Length headerSpace = LengthHelper.createCm(1.5);
		Length footerSpace = LengthHelper.createCm(1.5);

		// One empty content instance is shared by both the header and the footer.
		RSContent empty = createEmptyContent();
		return RSReportHeaders.create(headerSpace, footerSpace, null,
				null, HeaderFooter.create(empty, empty));
	}

	/**
	 * Returns false when tryGetDocument yields null; otherwise returns the document's own
	 * associate flag.
	 */
	public static boolean isAssociateWithUfn(DocumentDoc doc) {
		Document documentOrNull = doc.getDocument().tryGetDocument();
		if (documentOrNull != null) {
			return documentOrNull.getIsAssociate();
		}
		return false;
	}

}
