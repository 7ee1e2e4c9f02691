/*
 * Resolves a ReportElemPtr to the RSContent it addresses. Main content comes straight from the
 * schema. A header or footer pointer first picks the first-page, normal or last-page HeaderFooter,
 * then takes its header or footer part. A pointer kind that matches no branch ends in a thrown
 * error.
 */
package lorvotec.geom.common;

import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.HeaderOrFooter;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

/**
 * Resolves the content addressed by a ReportElemPtr:
 * the main report content or a header/footer content.
 */
public class ContentHelper {
	public static RSContent getContent(ReportSchema rs, ReportElemPtr kind) {
		if (kind.isMainContent()) {
			return rs.getContent();
		}
		if (kind.isFooter()) {
			return getHF(rs.getHeaders(),kind.asFooter(),HeaderOrFooter.createFooter());
		}
		if (kind.isHeader()) {
			return getHF(rs.getHeaders(),kind.asHeader(),HeaderOrFooter.createHeader());
		}
		throw Err.err();	
	}
	private static RSContent getHF(RSReportHeaders headers, HeadersPtr hk, HeaderOrFooter kind) {
		// The first-page and last-page sets are fetched with tryGet and passed to Err.errN before
		// use; the normal set is taken directly.
		if (hk.isFirstPage()) {
			HeaderFooter f = headers.tryGetFirst();
			Err.errN(f);
			return getHF(f, kind);
		}
		if (hk.isNormal()) {
			return getHF(headers.getNormal(),kind);	
		}
		if (hk.isLastPage()) {
			HeaderFooter f = headers.tryGetLast();
			Err.errN(f);
			return getHF(f,kind);
		}
		throw Err.errM(hk);
	}
	private static RSContent getHF(HeaderFooter hf, HeaderOrFooter kind) {
		// The kind argument comes from which pointer branch matched in getContent, so a footer
		// pointer always reads getFooter.
		if (kind.isHeader()) {
		   return hf.getHeader(); 
		}
		if (kind.isFooter()) {
			return hf.getFooter();
		}
		throw GeomErr.err();	
	}
}
