/*
 * Declares report link operations on a ReportSchema: computing DataRemapperArray mappings, then
 * adding, modifying and removing links, each of which returns a ManipResult. It also declares
 * lookups for the current links path, a link's selection and a content link at a caret.
 */
package lorvotec.manip.intf;

import lorvotec.manip.intf.types.ContentLinkWithPtr;
import lorvotec.manip.intf.types.ContentSelPtr;
import lorvotec.manip.intf.types.ManipLinkModifier;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.RptLinkDest;
import lorvotec.reportschema.document.RSContentLinksPath;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public interface RptLinksManip {
	/**
	 * getMappings takes a UserdefERSchema, whereas add and modify take the general ERSchema type.
	 */
	public abstract DataRemapperArray getMappings(UserdefERSchema erSchema, RSSel sel, ReportSchema rs,
			RSEntityParams curParams, UFNames ufNames);
	public abstract ManipResult add(ReportSchema rs, String name, RSSel sel, RptLinkDest linkDest,
			ERSchema erSchema, UFNames ufNames, RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	public abstract ManipResult modify(ReportSchema rs, ManipLinkModifier linkModifier,
			ERSchema erSchema, UFNames ufNames, RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	/**
	 * remove and getLinkSelection address a link by ContentSelPtr, while modify takes a
	 * ManipLinkModifier and no selection.
	 */
	public abstract ManipResult remove(ReportSchema rs, ContentSelPtr selPtr,
			RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	public abstract RSContentLinksPath getCurrentLinks(ReportSchema rs, RSSel entityItem);

	public abstract RSSel getLinkSelection(ReportSchema rs, ContentSelPtr selPtr);

	/**
	 * Takes a caret rather than a selection and returns a ContentLinkWithPtr.
	 */
	public abstract ContentLinkWithPtr tryFindContentLink(RSCaret caret, ReportSchema rs);

}
