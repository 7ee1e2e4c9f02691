/*
 * Serves as the top of the node tree for one report schema paired with a data context. It hands
 * out content nodes for the main body and for the header and footer sections. Each getter builds a
 * fresh ContentNodeImpl whose pointer starts at the section kind with an empty content path, so
 * nodes below can extend it one edge at a time. Header and footer lookups share one path: it picks
 * the HeaderFooter by page kind, then takes its header or footer half.
 */
package lorvotec.geom.rdom.impl;

import lorvotec.geom.common.GeomErr;
import lorvotec.geom.data.DataContext;
import lorvotec.geom.rdom.intf.RDOM;
import lorvotec.geom.rdom.intf.RDOM.ContentNode;
import lorvotec.geom.rdom.intf.RDOM.RNodeVariant;
import lorvotec.geom.rdom.intf.RDOM.ReportRoot;
import lorvotec.geom.rdom.intf.RNode;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.HeadersPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.ReportElemPtr;

import ocean.common.Err;

public class ReportRootImpl implements RDOM.ReportRoot {
    private final ReportSchema rs;
    /**
     * Passed unchanged into every content node created here.
     */
    private final DataContext data; 

    public ReportRootImpl(ReportSchema rs, DataContext data) {
        this.rs = rs;
        this.data = data;
    }
    @Override public ReportSchema getRS() { return rs; }

    @Override public ContentNode getContent() {
        return new ContentNodeImpl(
            getStartContPtr(ReportElemPtr.createMainContent()), this, rs.getContent(), data
        );
    }

    /**
     * Start pointer for a section is the section kind plus an empty content path, so a top-level
     * content sits at depth zero.
     */
    private RSReportContPtr getStartContPtr(ReportElemPtr kind) {
        return RSReportContPtr.create(kind, RSContentPtr.EMPTY);
    }

    @Override public boolean hasHeaders(HeadersPtr headersKind) {
        RSReportHeaders headers = rs.getHeaders();
		// Normal headers count as always present. First-page and last-page ones count only when
		// the schema defines them, and any other kind raises an error.
		if(headersKind.isNormal()) {
			return true;
		} else if(headersKind.isFirstPage()) {
			return headers.tryGetFirst() != null;
		} else if(headersKind.isLastPage()) {
			return headers.tryGetLast() != null;
		} else throw Err.errM(headersKind);
    }

    @Override public ContentNode tryGetHeader(HeadersPtr headersKind) {
        return tryGetHF(headersKind, true);
    }

    @Override public ContentNode tryGetFooter(HeadersPtr headersKind) {
        return tryGetHF(headersKind, false);
    }

    private ContentNode tryGetHF(HeadersPtr headersKind, boolean headerWanted) {
        RSReportHeaders headers = rs.getHeaders();
		if(headersKind.isNormal()) {
			// A normal kind must carry a non-negative index before the normal HeaderFooter is
			// used.
			GeomErr.ensure(headersKind.asNormal() >= 0);
            return tryCreateHF(headers.getNormal(), headerWanted, headersKind);
		} else if(headersKind.isFirstPage()) {
            return tryCreateHF(headers.tryGetFirst(), headerWanted, headersKind);
		} else if(headersKind.isLastPage()) {
            return tryCreateHF(headers.tryGetLast(), headerWanted, headersKind);
		} else throw Err.errM(headersKind);
    }

    private ContentNode tryCreateHF(HeaderFooter hfOrNull, boolean headerWanted, HeadersPtr headersKind) {
		// A missing first-page or last-page HeaderFooter yields null rather than an error.
		if(hfOrNull == null) return null;
			
		RSContent content;
		ReportElemPtr repKind;
		if(headerWanted) {
			content = hfOrNull.getHeader();
			repKind = ReportElemPtr.createHeader(headersKind);
		} else {
			content = hfOrNull.getFooter();
			repKind = ReportElemPtr.createFooter(headersKind);
		}
		return new ContentNodeImpl(getStartContPtr(repKind), this, content, data);
	}

    @Override public RNodeVariant asVariant() {
        return new RNodeVariantImpl(this);
    }

    /**
     * The root has no parent, so asking for one always throws.
     */
    @Override public RNode parent() { throw GeomErr.err(); }
    public ReportRoot getRoot() { return this; }
}
