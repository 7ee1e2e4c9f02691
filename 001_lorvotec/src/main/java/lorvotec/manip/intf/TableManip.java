/*
 * Declares table and grid edits on a ReportSchema; every method returning a ManipResult also takes
 * the current RSLinePtrs and an RSDualCaretArray, and the boolean checks need only the selection.
 */
package lorvotec.manip.intf;

import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSSel;

public interface TableManip {
	/**
	 * Works from an RSCaret rather than a selection; rows and cols give the size as plain ints,
	 * with a separate RSBorderLine beside the NewElemStyle.
	 */
	public ManipResult createTable( ReportSchema reportSchema, NewElemStyle newElemStyle, RSBorderLine border, int rows, int cols, RSCaret caret, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	
	public ManipResult insertRow( ReportSchema reportSchema, RSSel sel, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	public ManipResult insertCol( ReportSchema reportSchema, RSSel sel, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	public ManipResult joinCells( ReportSchema reportSchema, RSSel sel, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	/**
	 * splitParts is a plain int count.
	 */
	public ManipResult splitCells( ReportSchema reportSchema, RSSel sel, int splitParts, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	
	/**
	 * These checks take exactly the same arguments as joinCells and splitCells (minus splitParts)
	 * and also return a ManipResult rather than a boolean.
	 */
	public ManipResult canJoinCells( ReportSchema reportSchema, RSSel sel, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	public ManipResult canSplitCells( ReportSchema reportSchema, RSSel sel, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	
	/**
	 * Three separate predicates on the RSSel alone; none takes the ReportSchema.
	 */
	public boolean isInsideTable( RSSel sel );
	public boolean isInsideGrid( RSSel sel );
	public boolean isInsideSomeGrid( RSSel sel );
	
	public RSMargin getTableGridMargin( ReportSchema reportSchema, RSSel sel );
	/**
	 * The new RSMargin comes last here, after the caret array, unlike most parameters in this
	 * interface.
	 */
	public ManipResult changeTableGridMargin( ReportSchema reportSchema, RSSel sel, RSLinePtrs curLines, RSDualCaretArray dualCarets, RSMargin margin );
}
