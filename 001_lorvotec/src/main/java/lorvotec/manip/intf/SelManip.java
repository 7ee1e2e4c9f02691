/*
 * Declares the selection-level operations on a ReportSchema: clipboard transfer, base-reference
 * sort and filter edits, grid and iteration queries, and expression environment lookups. Each
 * method that returns a ManipResult also takes the current RSLinePtrs and an RSDualCaretArray,
 * while the query methods return a value built from the schema, an RSSel or RSPlace, and often an
 * ERSchema. getPasteRemappers returns a DataRemapperArray, but paste and cutAndPaste accept a
 * SelectedRemapperArray, so a caller cannot pass one straight into the other.
 */
package lorvotec.manip.intf;

import lorvotec.manip.intf.types.BaseRefContentExprs;
import lorvotec.manip.intf.types.FilterExprOption;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.manip.intf.types.Selected;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.SortAvailableFields;
import lorvotec.odl.intf.types.query.SortOrder;
import lorvotec.odl.intf.types.query.SortOrderOption;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.ClipboardDataContext;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFNames;

public interface SelManip {
	/**
	 * Returns a standalone RSClipboard instead of a ManipResult, and takes neither line pointers
	 * nor carets, unlike the editing methods.
	 */
	public RSClipboard copy( ERSchema erSchema, ReportSchema reportSchema, RSSel sel );
	public ClipboardDataContext tryGetSelClipContext( ERSchema erSchema, ReportSchema reportSchema, RSSel sel );
	
	/**
	 * The only method here typed to UserdefERSchema rather than the general ERSchema; it combines
	 * the place and clipboard with the remapNamesToNew flag and UFNames.
	 */
	public DataRemapperArray getPasteRemappers( UserdefERSchema erSchema, ReportSchema reportSchema, RSPlace place, RSClipboard clip, boolean remapNamesToNew, UFNames ufNames ); 
	/**
	 * Takes the target place, the clipboard, the chosen remappers and a NewElemStyle, and reports
	 * its outcome through ManipResult like the other edits.
	 */
	public ManipResult paste( ERSchema erSchema, ReportSchema reportSchema, RSPlace place, RSClipboard clip, SelectedRemapperArray remaps,
			NewElemStyle defStyle, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	
	/**
	 * The ReportSchema comes before the ERSchema here, the reverse of copy, paste and cutAndPaste,
	 * so positional arguments must be checked when calling it.
	 */
	public ManipResult cut( ReportSchema reportSchema, ERSchema erSchema, RSSel sel, boolean setFullJustify, boolean preserveEmptyPars, RSLinePtrs curLines, RSDualCaretArray transformCarets );
	/**
	 * Takes both a destination place and a source selection with remappers, but no RSClipboard.
	 */
	public ManipResult cutAndPaste( ERSchema erSchema, ReportSchema reportSchema, RSPlace place, RSSel sel, SelectedRemapperArray remaps, NewElemStyle defStyle, RSLinePtrs curLines, RSDualCaretArray transformCarets );
	
	/**
	 * Addresses the grid by an RSContentElemPtr instead of a selection, with the current and the
	 * new column as plain int indices.
	 */
	public ManipResult moveGridCol( ReportSchema reportSchema, RSContentElemPtr gridDataElemPtr, int colIndex, int newColIndex, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	
	/**
	 * Unlike changeBaseRefFilterExpr below, this one also needs the ERSchema and UFNames, which
	 * are passed after the caret array.
	 */
	public ManipResult changeBaseRefSortOrder( ReportSchema reportSchema, RSSel sel, SortOrder newSortOrder, RSLinePtrs curLines, RSDualCaretArray dualCarets, ERSchema erSchema, UFNames ufNames);
	public ManipResult changeBaseRefFilterExpr( ReportSchema reportSchema, RSSel sel, ValueExpr newFilterExpr, RSLinePtrs curLines, RSDualCaretArray dualCarets );
	
	/**
	 * Returns option wrappers (SortOrderOption here, FilterExprOption next) rather than the bare
	 * SortOrder or ValueExpr that the change methods accept.
	 */
	public SortOrderOption getBaseRefOrderExpr( ReportSchema reportSchema, RSSel sel, UFNames ufNames, ERSchema erSchema );
	public FilterExprOption getBaseRefFilterExpr( ReportSchema reportSchema, RSSel sel, ERSchema erSchema  );
	public BaseRefContentExprs tryGetBaseRefContextExprs( ReportSchema reportSchema, RSSel sel, ERSchema erSchema );
	public VarRef tryGetCurrentExpr( ReportSchema reportSchema, RSSel sel, ERSchema erSchema  );
	public EntityStack getCurrentEntityStack( ReportSchema reportSchema, RSSel sel, ERSchema erSchema );
	
	/**
	 * The excludeCurrent flag and, in the next method, takeUpTo are the only inputs beyond schema,
	 * selection and ERSchema that shape the returned ExtendedEnv.
	 */
	public ExtendedEnv getCurrentExprEnv( ReportSchema reportSchema, RSSel sel, ERSchema eschema,  boolean excludeCurrent );
	public ExtendedEnv tryGetCurrentGridEnv( ReportSchema reportSchema, RSSel sel, ERSchema eschema,  boolean takeUpTo);
	public ExtendedEnv tryGetCurrentFilterExprEnv( ReportSchema reportSchema, RSSel sel, ERSchema eschema  );
	
	/**
	 * Gives only a yes or no, while whatIsGridOrIterSelected returns a Selected for the same
	 * RSSel; neither needs the ReportSchema.
	 */
	public boolean isGridOrIterSelected( RSSel sel ); 
	public Selected whatIsGridOrIterSelected( RSSel sel );
	public boolean isInsideSomeIter( RSSel sel );
	public ManipResult expandInner( ReportSchema reportSchema, RSSel sel, ERSchema eschema, RSLinePtrs curLines, RSDualCaretArray transformCarets );
	public ManipResult expandOuter( ReportSchema reportSchema, RSSel sel, ERSchema eschema, RSLinePtrs curLines, RSDualCaretArray transformCarets );
	public RSContent getContent( ReportSchema reportSchema, RSReportContPtr ptr );
	/**
	 * Takes only the selection, so the pointer it yields depends on the RSSel alone; getContent
	 * needs the ReportSchema to turn such a pointer into RSContent.
	 */
	public RSReportContPtr getContentPtr( RSSel sel );
	
	public RSGrid tryGetRSGrid( ReportSchema reportSchema, RSSel sel );
	/**
	 * Uses an RSPlace rather than an RSSel, matching the place type that paste takes.
	 */
	public ExtendedEnv getDropExprEnv( ReportSchema reportSchema, RSPlace place, ERSchema eschema );
	
	public SortAvailableFields getAvailableSortFields( ReportSchema reportSchema, RSSel sel, ERSchema erSchema );
	
	/**
	 * Needs no ERSchema, unlike getAvailableSortFields and the other base-reference queries.
	 */
	public boolean canFilter( ReportSchema reportSchema, RSSel sel );
}
