/*
 * Declares operations on content modifiers in a ReportSchema: looking up a selection from a
 * ContentSelPtr, and adding, removing, moving or changing an entry. Each change returns a
 * ManipResult and takes the current RSLinePtrs and RSDualCaretArray along with the schema.
 */
package lorvotec.manip.intf;

import lorvotec.manip.intf.types.ContentSelPtr;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.CondSelModifierInfo;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public interface ContentModifiersManip {
	public abstract RSSel getModifierSelection(ReportSchema schema, ContentSelPtr oldSelPtr);

	/**
	 * modifierName is a boxed Boolean, so callers may pass null as well as true or false.
	 */
	public abstract ManipResult add(ReportSchema schema, String name, String descrip,
			RSStyleModifier styleModifier, RSSel sel, RSLinePtrs linePtrs, RSDualCaretArray dualCarets,
			ERSchema erSchema, UFNames ufNames, Boolean modifierName);

	/**
	 * remove and move locate the entry by int positions rather than by a pointer object, and take
	 * no ERSchema or UFNames, unlike add and change.
	 */
	public abstract ManipResult remove(ReportSchema schema, RSSel sel, int oldContLinkPos, int qbePtr,
			RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	public abstract ManipResult move(ReportSchema schema, RSSel sel, int oldContLinkPos, int qeePtr,
			int newPos, RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	public abstract ManipResult change(ReportSchema schema, CondSelModifierInfo newCondInfo, RSSel sel,
			int oldContLinkPos, int condSelPtr, RSLinePtrs linePtrs, RSDualCaretArray dualCarets,
			ERSchema erSchema, UFNames ufNames);
}
