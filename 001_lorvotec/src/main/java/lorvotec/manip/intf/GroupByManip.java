package lorvotec.manip.intf;

import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.reportschema.GroupCmdEntityItemWithFormat;
import lorvotec.reportschema.GroupCmdItem;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.ValueExprWithFormat;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSSel;

public interface GroupByManip {

	// return the value expression that caret is pointing to, if there is one
	// that can either be taken out of existing group cmd, or from scan: part of scan where caret is pointing
	public abstract ValueExprWithFormat tryGetExpr(ReportSchema rs, RSSel sel);

	// return the value expression that is used to search for a page counter
	public abstract ValueExprWithFormat tryGetExprToAddGroupItem(ReportSchema rs, RSSel sel);

	// return the root entity entity and link that caret is pointing to
	public abstract GroupCmdEntityItemWithFormat tryGetLinkExpr(ReportSchema rs, RSSel sel);
	/**
	 * Pairs with tryGetLinkExpr as tryGetExprToAddGroupItem pairs with tryGetExpr.
	 */
	public abstract GroupCmdEntityItemWithFormat tryGetLinkExprToAddGroupItem(ReportSchema rs, RSSel sel);

	/**
	 * Takes a GroupCmdItem. groupByExpr takes a GroupByExpr instead, and both need erSchema.
	 */
	public abstract ManipResult groupBy(RSCaret caret, ERSchema erSchema, ReportSchema rs,
			GroupCmdItem groupCmdItem, RSLinePtrs linePtrs, RSDualCaretArray dualCarets, NewElemStyle newElemStyle);

	/**
	 * Unlike groupBy, takes no ERSchema.
	 */
	public abstract ManipResult addGroupItem(RSCaret caret, ReportSchema rs, GroupCmdItem groupCmdItem, RSLinePtrs linePtrs, RSDualCaretArray dualCarets, NewElemStyle newElemStyle);
	
	// can we ungroup at current caret position? we need to have a group cmd before and one after, we must not be
	// at same nesting level
	public abstract boolean canUngroup(ReportSchema rs, RSCaret caret);

	public abstract ManipResult ungroup(RSCaret caret, ReportSchema rs, RSLinePtrs linePtrs,
			RSDualCaretArray dualCarets);
	
	public abstract boolean canRemoveGroupItem(ReportSchema rs, RSCaret caret);

	/**
	 * Needs erSchema, which canRemoveGroupItem and ungroup do not take.
	 */
	public abstract ManipResult removeGroupItem(RSCaret caret, ReportSchema rs, RSLinePtrs linePtrs, RSDualCaretArray dualCarets, ERSchema erSchema);

	public abstract GroupByExpr tryGetBaseRefGroupByExpr(ReportSchema rs, RSSel sel);
	
	/**
	 * The check and the change that follows take the same sel and GroupByExpr type.
	 */
	public abstract boolean canChangeBaseRefGroupByExpr(ReportSchema rs, RSSel sel, GroupByExpr expr);
	public abstract ManipResult changeBaseRefGroupByExpr(ReportSchema rs, RSSel sel, GroupByExpr newExpr, RSLinePtrs linePtrs, RSDualCaretArray dualCarets);

	public abstract ManipResult groupByExpr(RSCaret caretSel, ERSchema erSchema, ReportSchema rs, GroupByExpr groupByExpr, RSLinePtrs linePtrs, RSDualCaretArray dualCarets, NewElemStyle newElemStyle);

	/**
	 * Returns the GroupByExpr type that groupByExpr accepts.
	 */
	public abstract GroupByExpr tryGetGroupItemsFromSelection(ReportSchema rs, ERSchema erSchema, RSSel sel);

	
	
}
