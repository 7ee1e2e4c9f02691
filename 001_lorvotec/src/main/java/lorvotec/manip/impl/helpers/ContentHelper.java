/*
 * Reads and replaces the content block that a ReportElemPtr selects inside a ReportSchema: either
 * the main content, or the header or footer of the normal, first-page or last-page header set.
 * getContent and setContent branch on the pointer kind. For headers and footers they pass through
 * two private overload pairs: the outer one picks the HeaderFooter set by page kind, and the inner
 * one picks the header or footer within it. setContent rebuilds from the inside out, writing the
 * new content into the HeaderFooter, that into the headers, and those into the schema, and returns
 * what setHeaders gives back. The createWith and createEmpty factories build content with empty
 * modifier and link arrays.
 */
package lorvotec.manip.impl.helpers;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.HeaderOrFooter;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class ContentHelper {

	/**
	 * Content with empty modifier, link and element arrays; CreateHelper uses it as the starting
	 * content of every new cell.
	 */
	public static RSContent createEmpty() {
		return RSContent.create(RSContentModifierArray.EMPTY,
				RSContentLinks.EMPTY, RSContentElems.EMPTY);
	}

	/**
	 * Builds a one-element list from RSContentElems.EMPTY and delegates to the list overload, so
	 * both factories end in the same RSContent.create call.
	 */
	public static RSContent createWith(RSContentElem elem) {
		return createWith(RSContentElems.EMPTY.add(elem));
	}
	public static RSContent createWith(RSContentElems elems) {
		return RSContent.create(RSContentModifierArray.EMPTY,
				RSContentLinks.EMPTY, elems);
	}

	/**
	 * Main content goes straight to the schema; footers and headers go to setHF with a
	 * HeaderOrFooter flag telling the inner step which half to replace; any other kind throws.
	 */
	public static ReportSchema setContent(ReportSchema rs, RSContent content,
			ReportElemPtr kind){
		if (kind.isMainContent()) {
			return rs.setContent(content);
		} else if (kind.isFooter()) {
			return ContentHelper.setHF(rs, content, kind.asFooter(),
					HeaderOrFooter.createFooter());
		} else if (kind.isHeader()) {
			return ContentHelper.setHF(rs, content, kind.asHeader(),
					HeaderOrFooter.createHeader());
		} else {
			throw Err.errM(kind);
		}

	}

	/**
	 * First-page and last-page sets come from tryGet and may be null, so writing to one that does
	 * not exist throws an internal error instead of creating it; the normal set is read with
	 * getNormal and gets no null check.
	 */
	private static ReportSchema setHF(ReportSchema rs,
			RSContent content, HeadersPtr hk, HeaderOrFooter kind) {
		RSReportHeaders headers = rs.getHeaders();
		if (hk.isNormal()) {
			headers = headers.setNormal(setHF(headers.getNormal(), kind, content));
		} else if (hk.isFirstPage()) {
			HeaderFooter first = headers.tryGetFirst();
			if (first == null)
				throw ManipErrors.internalError();
			headers = headers.setFirst(setHF(first, kind, content));
		} else if (hk.isLastPage()) {
			HeaderFooter last = headers.tryGetLast();
			if (last == null)
				throw ManipErrors.internalError();

			headers = headers
					.setLast(setHF(last, kind, content));
		} else {
			throw Err.errM(hk);
		}

		return rs.setHeaders(headers);
	}

	/**
	 * Only the selected half is replaced through the HeaderFooter setter; the other half is left
	 * to that setter.
	 */
	private static HeaderFooter setHF(HeaderFooter oldHF,
			HeaderOrFooter kind, RSContent newContent){
		if (kind.isHeader()) {
			return oldHF
					.setHeader(newContent);
		} else if (kind.isFooter()) {
			return oldHF
					.setFooter(newContent);
		} else {
			throw Err.errM(kind);
		}
	}
	
	/**
	 * Uses the same dispatch as setContent but only reads, so nothing is rebuilt and the schema is
	 * not touched.
	 */
	public static RSContent getContent(ReportSchema rs, ReportElemPtr kind){
		if (kind.isMainContent()) {
			return rs.getContent();
		} else if (kind.isFooter()) {
			return ContentHelper.getHF(rs.getHeaders(), kind.asFooter(),
					HeaderOrFooter.createFooter());
		} else if (kind.isHeader()) {
			return ContentHelper.getHF(rs.getHeaders(), kind.asHeader(),
					HeaderOrFooter.createHeader());
		} else {
			throw Err.errM(kind);
		}
	}

	/**
	 * A missing first-page or last-page set throws the same internal error as in the setter, so a
	 * caller can neither read nor write a header for a page kind the schema lacks.
	 */
	private static RSContent getHF(RSReportHeaders headers, HeadersPtr hk,
			HeaderOrFooter kind) {
		if (hk.isFirstPage()) {
			HeaderFooter firstHF = headers.tryGetFirst();
			if (firstHF == null)
				throw ManipErrors.internalError();
			return getHF(firstHF, kind);
		} else if (hk.isNormal()) {

			return getHF(headers.getNormal(), kind);
		} else if (hk.isLastPage()) {
			HeaderFooter lastHF = headers.tryGetLast();
			if (lastHF == null)
				throw ManipErrors.internalError();
			return getHF(lastHF, kind);
		} else {
			throw Err.errM(hk);
		}
	}

	private static RSContent getHF(HeaderFooter hf, HeaderOrFooter kind){
		// The local named header also holds the footer when kind is a footer.
		RSContent header;
		if (kind.isHeader()) {
			header = hf.getHeader();
		} else if (kind.isFooter()) {
			header = hf.getFooter();
		} else {
			throw Err.errM(kind);
		}
		return header;
	}
}
