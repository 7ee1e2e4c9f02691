package lorvotec.manip.intf;

import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.HeaderOrFooter;
import lorvotec.reportschema.selAndPtrs.RSCaret;

// Function related to finding, moving or anchoring carets
public interface CaretManip {

	// Returns the starting position of the report, typically the beginning of the first paragraph
	public abstract RSCaret getStartCaret(ReportSchema schema);

	// Returns the starting position of a header item in outprints,packets,pages,packet materials or page
	// materials.
	// whichHeader selects whether a caret inside the header or inside the footer is returned; if the
	// header/footer did not exist, it is created
	public abstract RSCaret getStartHeadersCaret(ReportSchema schema, int pagedOutputs,
			int headersFooters, HeaderOrFooter whichHeader);
}
