/*
 * Answers the editor's questions about a report selection (styles, expression environments,
 * grouping, grids, charts, anchors and clipboard content) by forwarding each call to the matching
 * sub-manipulator of the injected Manipulator. Two helpers are built once in the constructor:
 * Selections turns a caret position in a report with data into an RSSel using the Geom, and
 * ClipboardCopy gets the selection manipulator together with that same Selections instance. Most
 * methods receive the report schema and selection as arguments, and ManipInfo itself keeps only
 * its three final fields. Several methods combine delegate results: the can-style checks test
 * whether a try-getter returns non-null, and the chart checks read fields of the ChartDesc that
 * tryGetChartDesc returns.
 */
package lorvotec.logic.reportinfo;

import lorvotec.geom.GeomFactory;
import lorvotec.geom.intf.Geom;
import lorvotec.geom.intf.types.CaretPos;
import lorvotec.geom.intf.types.ReportWithData;
import lorvotec.logic.common.ELStateHelper;
import lorvotec.logic.common.FontStyleHelper;
import lorvotec.logic.common.StyleUtils;
import lorvotec.logic.intf.types.ELState;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.manip.intf.Manipulator;
import lorvotec.manip.intf.types.AdvExprKind;
import lorvotec.manip.intf.types.BaseRefContentExprs;
import lorvotec.manip.intf.types.ContentLinkWithPtr;
import lorvotec.manip.intf.types.DataPtr;
import lorvotec.manip.intf.types.ExprCorrectOption;
import lorvotec.manip.intf.types.ExprOption;
import lorvotec.manip.intf.types.FilterExprOption;
import lorvotec.manip.intf.types.ManipBorderStyle;
import lorvotec.manip.intf.types.ManipFontStyle;
import lorvotec.manip.intf.types.ManipImageSize;
import lorvotec.manip.intf.types.ManipStyle;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.Selected;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.odl.intf.types.query.EntityStack;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.SortAvailableFields;
import lorvotec.odl.intf.types.query.SortOrderOption;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.ClipContextOption;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.GroupCmdEntityItemWithFormat;
import lorvotec.reportschema.ValueExprWithFormat;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.document.ChartDesc;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.reportschema.document.RSChartBackground;
import lorvotec.reportschema.document.RSContentLinksPath;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSChartElemPlace;
import lorvotec.reportschema.selAndPtrs.RSChartElemPtr;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFNames;

import ocean.common.Err;

/**
 * Stateless beyond its three final fields, so one instance can answer queries for any report
 * passed in.
 */
public class ManipInfo
{
	/**
	 * Source of every sub-manipulator (style, selection, expression, group, chart, table, image,
	 * text, data and others) that the methods below delegate to; it is set once and never
	 * replaced.
	 */
	private final Manipulator manip;
	/**
	 * Built from the Geom given to the constructor; it resolves a CaretPos inside a report with
	 * data into an RSSel for getSel and getStyleFromSelBeg, and it is shared with clip.
	 */
	private final Selections selections;
	/**
	 * Clipboard helper that works through the selection manipulator and the same Selections
	 * instance as this class.
	 */
	private final ClipboardCopy clip;
	
	public ManipInfo(Manipulator manip, Geom geom)
	{
		this.manip = manip;
		this.selections = new Selections(geom);
		// This line must come after selections is assigned, because ClipboardCopy receives that
		// field; swapping the two would hand it null.
		this.clip = new ClipboardCopy(manip.getSelManip(), selections);
	}
	
	/**
	 * Wraps the single caret in a caret-only RSSel and passes null as the font style argument,
	 * whereas getSelectionStyle and getStyleFromSelBeg forward a caller-supplied one.
	 */
	public ManipStyle getCaretFont(ReportSchema rs, RSCaret caret)
	{
		return manip.getStyleManip().getSelectionStyle(rs, RSSel.createCaret(caret), null);
	}
	
	public RSClipboard getClipboard(ERSchema schema, ELState els)
	{
		return clip.getClipboard(schema, els);
	}
	
	public ClipContextOption getClipboardDataContext(ERSchema schema, ELState els)
	{
		return clip.getClipboardDataContext(schema, els);
	}
	
	/**
	 * Resolution of the caret against the laid-out report is left entirely to Selections, which
	 * holds the Geom.
	 */
	public RSSel getSel(ReportWithData rd, CaretPos caret)
	{
		return selections.getSel(rd, caret);
	}
	
    public boolean isPointingSameChart(RSSel sel, RSChartElemPlace chartElemPtr)
	{
		return manip.getChartManip().isPointingSameChart(sel, chartElemPtr);
	}
	
	public ManipStyle getStyleFromSelBeg(ReportWithData rd, CaretPos caret, ManipFontStyle style)
	{
		// Collapses the range to its start: both ends become caret.getBeg(), so for a selection
		// running from A to B the style is read as if a bare caret stood at A.
		caret = CaretPos.create(caret.getBeg(), caret.getBeg());
		RSSel sel = selections.getSel(rd, caret);
		return manip.getStyleManip().getSelectionStyle(rd.getReport(), sel, style);
	}
	
	public ManipStyle getSelectionStyle(ReportSchema rs, RSSel sel, ManipFontStyle style)
	{
		return manip.getStyleManip().getSelectionStyle(rs, sel, style);
	}
	
	public ManipBorderStyle getBorderStyle(ReportSchema rs, RSSel sel, ManipFontStyle style)
	{
		// Computes the full selection style and keeps only its border part; the font style
		// argument goes through unchanged.
		return manip.getStyleManip().getSelectionStyle(rs, sel, style).getBorder();
	}
	
    /**
     * Builds the style a newly typed element should get at the editor's caret, starting from the
     * style found in the report there and layering the editor's own style settings on top.
     */
    public NewElemStyle getInsertFont(ELState els)
    {
        CaretPos caretPos = ELStateHelper.getCaretPos( els );
        // The caret from the editor state is passed through the caret utils for this report before
        // its beginning is taken; only that beginning is used below, so the style is read at a
        // single point even for a range.
        caretPos = GeomFactory.createCaretUtils().interpretCaretAsOrderedCaret( ELStateHelper.getReportWithData(els), caretPos );
        RSCaret caret = caretPos.getBeg();
        RSSel caretSel = RSSel.createCaret(caret);
        // The editor's current style, converted to a font style, goes along with the report held
        // in the editor state.
        ManipStyle manipStyle = getSelectionStyle(els.getState().getReport(), caretSel,
        	FontStyleHelper.convert(els.getStyle()));
        // Merges the style found at the caret with the editor style, then reduces the result to
        // the fields a new element needs.
        ELStyle styleAtCaret = StyleUtils.createCurrentElemStyle(manipStyle, els.getStyle());
        NewElemStyle newStyle = StyleUtils.extractNewElemStyle(styleAtCaret);
        // Alignment and direction from the editor style override what came from the caret only
        // when set; a null from either tryGet call keeps the caret-derived value.
        RSTextAlign textAlign = els.getStyle().tryGetTextAlign();
        if ( textAlign != null ) {
            newStyle = newStyle.setTextAlign( textAlign );
        }
        RSDirection dir = els.getStyle().tryGetDirection();
        if ( dir != null ) {
            newStyle = newStyle.setDirection( dir );
        }
        // The final result pairs the editor's font with the new element style assembled above.
        return StyleUtils.extractFontStyle( els.getStyle().getFont(), newStyle );
    }
    
    /**
     * Paste remappers for inserting the clipboard at the given place; the special flag and
     * user-function names are passed unchanged to the selection manipulator.
     */
    public DataRemapperArray getDataRemappers(UserdefERSchema schema, ReportSchema report, RSPlace place, RSClipboard clipboard, boolean special, UFNames ufn) {
    	return manip.getSelManip().getPasteRemappers(schema, report, place, clipboard, special, ufn);
    }
    
    /**
     * Order, filter and context expression lookups below are all answered by the selection
     * manipulator for the base reference around the selection.
     */
    public SortOrderOption getBaseRefOrderExpr(ReportSchema schema, RSSel sel, UFNames ufn, ERSchema er)
    {
    	return manip.getSelManip().getBaseRefOrderExpr(schema, sel, ufn, er);
    }
    
    public FilterExprOption getBaseRefFilterExpr(ReportSchema schema, RSSel sel, ERSchema er)
    {
    	return manip.getSelManip().getBaseRefFilterExpr(schema, sel, er);
    }
    
    public boolean canFilter(ReportSchema rs, RSSel sel) {
    	return manip.getSelManip().canFilter(rs, sel);
    }
    
    public BaseRefContentExprs tryGetBaseRefContextExprs(ReportSchema schema, RSSel sel, ERSchema er)
    {
    	return manip.getSelManip().tryGetBaseRefContextExprs( schema, sel, er );
    }
    
    /**
     * Returns the VarRef the selection manipulator finds, or null when it finds none.
     */
    public VarRef tryGetCurrentExprForFilter(ReportSchema schema, RSSel sel, ERSchema er) {
        return manip.getSelManip().tryGetCurrentExpr( schema, sel, er );
    }

    /**
     * Uses the same lookup as tryGetCurrentExprForFilter, but when a VarRef is found, wraps its
     * identifier together with an integer-typed constant value expression; when the lookup yields
     * null, so does this method.
     */
    public ValueExprWithText tryGetCurrentExprForSort(ReportSchema schema, RSSel sel, ERSchema er) {
        VarRef varRefOrNull = manip.getSelManip().tryGetCurrentExpr( schema, sel, er );
        if ( varRefOrNull != null ) {
            TypedValue tVal = TypedValue.create("", DataType.createInteger());
            ValueExpr constVal = ValueExpr.createConstVal( tVal );
            return ValueExprWithText.create( varRefOrNull.getIdent(), constVal );
        }
        return null;
    }
    
    /**
     * The report is read from the editor state rather than taken as a parameter, unlike most
     * methods here.
     */
    public RSContentLinksPath getCurrentRptLinks(ELState els, RSSel sel) {
        return manip.getRptLinksManip().getCurrentLinks(els.getState().getReport(), sel);
    }

    /**
     * Mappings for entity parameters come from the report-links manipulator, given the current
     * selection and user-function names.
     */
    public DataRemapperArray getMappings(UserdefERSchema ufErSchema, RSSel curSel, ReportSchema report, RSEntityParams paramsToMap, UFNames ufn) {
        return manip.getRptLinksManip().getMappings(ufErSchema, curSel, report, paramsToMap, ufn);
    }
    
    public ContentLinkWithPtr tryFindContentLink( RSCaret caret, ReportSchema report ) {
        return manip.getRptLinksManip().tryFindContentLink(caret, report);
    }
    
	/**
	 * Entity stack and expression environments are all computed by the selection manipulator; the
	 * boolean flags below are passed through without interpretation here.
	 */
	public EntityStack getCurrentEntityStack(ReportSchema report, RSSel sel, ERSchema schema)
	{
	    return manip.getSelManip().getCurrentEntityStack(report, sel, schema);
	}
	
    public ExtendedEnv getCurrentExprEnv(ReportSchema report, RSSel sel, ERSchema schema, boolean isFolio) {
        return manip.getSelManip().getCurrentExprEnv(report, sel, schema, isFolio);
    }
	
	public ExtendedEnv tryGetCurrentGridEnv(ReportSchema report, RSSel sel, ERSchema schema, boolean inside)
	{
		return manip.getSelManip().tryGetCurrentGridEnv(report, sel, schema, inside);
	}
	
	/**
	 * Unlike the other environment getters, this one works from a drop place instead of a
	 * selection.
	 */
	public ExtendedEnv getDropExprEnv(ReportSchema report, RSPlace place, ERSchema schema)
	{
		return manip.getSelManip().getDropExprEnv(report, place, schema);
	}
	
    public ExtendedEnv tryGetCurrentFilterExprEnv( ReportSchema report, RSSel sel, ERSchema schema ) {
        return manip.getSelManip().tryGetCurrentFilterExprEnv(report, sel, schema);
    }
    
    /**
     * Overload that lets the expression manipulator derive the environments from report and
     * selection; the next overload takes them ready-made, including a separate folio environment.
     */
    public ExprCorrectOption checkExprCorrect(String expr, ReportSchema report, ERSchema schema, RSSel sel, UFNames ufn)
    {
    	return manip.getExpressionManip().checkExprCorrect(expr, report, schema, sel, ufn);
    }
    
    public ExprCorrectOption checkExprCorrect(String expr, ERSchema schema, UFNames ufn, ExtendedEnv env, ExtendedEnv folioEnv)
    {
    	return manip.getExpressionManip().checkExprCorrect(expr, schema, ufn, env, folioEnv);
    }
    
    /**
     * Grid-to-iter and iter-to-grid conversions are judged by the grid-versus-iter manipulator
     * from the selection alone.
     */
    public boolean canChangeGridToIter(RSSel sel)
    {
    	return manip.getGridVsIterManip().canChangeGridToIter(sel);
    }
    
    public boolean canChangeIterToGrid(RSSel sel)
    {
    	return manip.getGridVsIterManip().canChangeIterToGrid(sel);
    }
    
    public boolean isGridOrIterSelected(RSSel sel)
    {
    	return manip.getSelManip().isGridOrIterSelected(sel);
    }
    
    /**
     * The three inside checks below are answered by the table manipulator from the selection
     * alone, without a report.
     */
    public boolean isInsideTable(RSSel sel)
    {
    	return manip.getTableManip().isInsideTable(sel);
    }
    
    public boolean isInsideGrid(RSSel sel)
    {
    	return manip.getTableManip().isInsideGrid(sel);
    }
    
    public boolean isInsideSomeGrid(RSSel sel)
    {
    	return manip.getTableManip().isInsideSomeGrid(sel);
    }
    
    /**
     * Maps the Selected result to a boolean: iter gives true, grid or none give false, and any
     * other case raises an error through Err.errM, so a new Selected kind must be handled here.
     */
    public boolean isIterSelected(RSSel sel)
    {
    	Selected res = manip.getSelManip().whatIsGridOrIterSelected(sel);
    	if ( res.isIter() ) {
    		return true;
    	} else if ( res.isGrid() || res.isNone() ) {
    		return false;
    	} else
    		throw Err.errM(res);
    }
    
    public boolean isGridSelected(RSSel sel)
    {
    	// Mirror of isIterSelected with grid as the true case; iter or none give false, anything
    	// else raises an error.
    	Selected res = manip.getSelManip().whatIsGridOrIterSelected(sel);
    	if ( res.isGrid() ) {
    		return true;
    	} else if ( res.isIter() || res.isNone() ) {
    		return false;
    	} else
    		throw Err.errM(res);
    }

    public boolean isInsideGridOrIter(RSSel sel)
    {
    	// True if the table manipulator finds an enclosing grid or the selection manipulator finds
    	// an enclosing iter; the iter check runs only when the grid check is false.
    	return manip.getTableManip().isInsideSomeGrid(sel) || manip.getSelManip().isInsideSomeIter(sel);
    }
    
    public boolean isImageSelected(ReportSchema rs, RSSel sel)
    {
        // An image counts as selected exactly when an image size can be read for the selection.
        return tryGetImageSize( rs, sel ) != null;
    }
    
    public ManipImageSize tryGetImageSize(ReportSchema rs, RSSel sel)
    {
        return manip.getImageManip().tryGetImageSize(rs, sel);
    }
    
    /**
     * Whether the named entity parameter may be removed is decided by the entity manipulator from
     * the schema and report.
     */
    public boolean canRemoveEntityParam( ERSchema schema, ReportSchema report, String paramName )
	{
		return manip.getEntityManip().canRemoveEntityParam( schema, report, paramName );
	}

	/**
	 * Checked against a caret, not a selection, by the folio manipulator for the given expression
	 * kind.
	 */
	public boolean canAddExpr( ReportSchema rs, RSCaret caret, AdvExprKind kind )
	{
		return manip.getFolioManip().canAddExpr(rs, caret, kind);
	}
	
	public ValueExprWithText tryGetValueExprWithText( ERSchema schema, ReportSchema rs, RSSel sel, UFNames names ) {
		// The text manipulator expects the names before the selection, so the arguments are
		// reordered here.
		return manip.getTextManip().tryGetValueExprWithText( schema, rs, names, sel );
	}
	
	/**
	 * The expression printers, parsers and converters below take the environment and schemas from
	 * the caller and forward them as they are.
	 */
	public String prettyPrintExpr( ValueExpr expr, UFNames ufn, ExtendedEnv env, ERSchema er )
	{
	    return manip.getExpressionManip().prettyPrintExpr( expr, ufn, env, er );
	}
	
    public String prettyNicePrintExpr( ValueExpr expr, UFNames ufn, ExtendedEnv env, ERSchema er ) {
        return manip.getExpressionManip().prettyNicePrintExpr( expr, ufn, env, er );
    }

	/**
	 * Overload for an ExprKind, which needs both the regular and the folio environment.
	 */
	public String prettyPrintExpr( ExprKind expr, ExtendedEnv env, ExtendedEnv folioEnv, UFNames ufn, ERSchema er )
	{
	    return manip.getExpressionManip().prettyPrintExpr( expr, env, folioEnv, ufn, er );
	}

	public String prettyPrintForExpr( ForExpr expr, ExtendedEnv env, UFNames ufn, ERSchema schema )
	{
	    return manip.getExpressionManip().prettyPrintForExpr( expr, env, ufn, schema );
	}
	
	/**
	 * Returns a ReportSchema rather than text; the whole report is passed to the expression
	 * manipulator with the schema and user-function names.
	 */
	public ReportSchema prettyPrint( ReportSchema report, ERSchema erSchema, UFNames ufNames ) {
		return manip.getExpressionManip().prettyPrint(report, erSchema, ufNames);
	}
	
	public ValueExpr tryParseValueExpr( String text, ExtendedEnv env, UFNames ufn, ERSchema er ) {
	    return manip.getExpressionManip().tryParseValueExpr(text, env, ufn, er);
	}
	
    public ForExpr tryParseForExpr( String text, ExtendedEnv env, UFNames ufn, ERSchema schema )
    {
        return manip.getExpressionManip().tryParseForExpr( text, env, ufn, schema );
    }
    
	public String prettyPrintLinkExpr( LinkExpr expr, ExtendedEnv env, UFNames ufn, ERSchema schema )
	{
	    return manip.getExpressionManip().prettyPrintLinkExpr( expr, env, ufn, schema );
	}
	
	public LinkPath tryParseLinkPath( String text, ExtendedEnv env, UFNames ufn, ERSchema er ) {
	    return manip.getExpressionManip().tryParseLinkPath(text, env, ufn, er);
	}
	
	/**
	 * Produces a new ReportSchema from the report, schema and the given user-function expressions.
	 */
	public ReportSchema convertExpressions( ReportSchema report, ERSchema schema, UFExprs exprs )
	{
	    return manip.getExpressionManip().convertExpressions( report, schema, exprs );
	}

	/**
	 * The element style is forwarded so any clipboard content built from the user-function
	 * expression can carry it.
	 */
	public RSClipboard tryGetUFExprContent( UFExpr expr, EntityTail tail, ReportSchema report, ERSchema schema, NewElemStyle elemStyle ) {
		return manip.getExpressionManip().tryGetUFExprContent(expr, tail, report, schema, elemStyle);
	}

	/**
	 * The four group getters below return the value or link expression the group manipulator
	 * proposes for grouping or for a new group item.
	 */
	public ValueExprWithFormat tryGetExprToGroupBy( ReportSchema rs, RSSel sel ) {
		return manip.getGroupManip().tryGetExpr(rs, sel);
	}

	public GroupCmdEntityItemWithFormat tryGetLinkExprToGroupBy( ReportSchema rs, RSSel sel ) {
		return manip.getGroupManip().tryGetLinkExpr(rs, sel);
	}

	public ValueExprWithFormat tryGetExprToAddGroupItem( ReportSchema rs, RSSel sel ) {
		return manip.getGroupManip().tryGetExprToAddGroupItem(rs, sel);
	}

	public GroupCmdEntityItemWithFormat tryGetLinkExprToAddGroupItem( ReportSchema rs, RSSel sel ) {
		return manip.getGroupManip().tryGetLinkExprToAddGroupItem(rs, sel);
	}

	/**
	 * Each can-group check below reuses the matching try-getter and reports whether it returned
	 * non-null, so it agrees with that getter by construction.
	 */
	public boolean canGroupByEntity( ReportSchema rs, RSSel sel ) {
		return manip.getGroupManip().tryGetLinkExpr(rs, sel) != null;
	}

	public boolean canGroupByExpr( ReportSchema rs, RSSel sel ) {
		return manip.getGroupManip().tryGetExpr(rs, sel) != null;
	}
	
	/**
	 * Ungrouping is only checked for a plain caret; any other selection kind gives false without
	 * asking the group manipulator.
	 */
	public boolean canUngroup( ReportSchema rs, RSSel sel ) {
		RSCaret caret = tryAsCaret(sel);
		if ( caret == null )
			return false;
		return manip.getGroupManip().canUngroup(rs, caret);
	}
	
	public boolean canAddGroupItemByExpr( ReportSchema rs, RSSel sel ) {
		return manip.getGroupManip().tryGetExprToAddGroupItem(rs, sel) != null;
	}

	public boolean canAddGroupItemByEntity( ReportSchema rs, RSSel sel ) {
		return manip.getGroupManip().tryGetLinkExprToAddGroupItem(rs, sel) != null;
	}
	
	/**
	 * Same caret-only rule as canUngroup, applied to removing a group item.
	 */
	public boolean canRemoveGroupItem( ReportSchema rs, RSSel sel ) {
		RSCaret caret = tryAsCaret(sel);
		if ( caret == null )
			return false;
		return manip.getGroupManip().canRemoveGroupItem(rs, caret);
	}

	/**
	 * Returns the caret for a caret selection and null for grid, iter, normal or table selections;
	 * a selection of any other kind raises an error, so a new RSSel kind must be added here.
	 */
	private RSCaret tryAsCaret( RSSel sel ) {
		if ( sel.isCaret() )
			return sel.asCaret();
		else if ( sel.isGrid() )
			return null;
		else if ( sel.isIter() )
			return null;
		else if ( sel.isNormal() )
			return null;
		else if ( sel.isTable() )
			return null;
		else
			throw Err.errM(sel);
	}
	
	/**
	 * The group-by dialog is offered whenever a base-reference group-by expression exists for the
	 * selection, the same value tryGetBaseRefGroupByExpr returns.
	 */
	public boolean canShowGroupByDialog( ReportSchema rs, RSSel sel ) {
		return manip.getGroupManip().tryGetBaseRefGroupByExpr(rs, sel) != null;
	}
	
	public RSGrid tryGetRSGrid( ReportSchema rs, RSSel sel ) {
		return manip.getSelManip().tryGetRSGrid(rs, sel);
	}
	
	public ExprOption getExprInfo( ERSchema schema, ReportSchema report, RSSel sel ) {
	    return manip.getTextManip().getExprInfo(schema, report, sel);
	}
	
	/**
	 * Sort fields available at the selection are listed by the selection manipulator using the
	 * entity schema.
	 */
	public SortAvailableFields getAvailableSortFields( ReportSchema report, RSSel sel, ERSchema er ) {
		return manip.getSelManip().getAvailableSortFields(report, sel, er);
	}
	
    public boolean isDefaultSortExpr( Expr expr ) {
        return manip.getExpressionManip().isDefaultSortExpr( expr );
    }
    
	public boolean isFilterExr( Expr expr ) {
		return manip.getExpressionManip().isFilterExpr( expr );
	}
	
	public GroupByExpr tryGetBaseRefGroupByExpr( ReportSchema report, RSSel sel ) {
		return manip.getGroupManip().tryGetBaseRefGroupByExpr(report, sel);
	}

	public boolean canChangeBaseRefGroupByExpr( ReportSchema rs, RSSel rsSel, GroupByExpr expr ) {
		return manip.getGroupManip().canChangeBaseRefGroupByExpr(rs, rsSel, expr);
	}
	
	/**
	 * canAddMultipleGroupItems below runs the same lookup and only tests it for null.
	 */
	public GroupByExpr tryGetGroupItems( ReportSchema rs, ERSchema erschema, RSSel sel ) {
		return manip.getGroupManip().tryGetGroupItemsFromSelection(rs, erschema, sel);
	}
	
	public boolean canAddMultipleGroupItems( ReportSchema rs, ERSchema erschema, RSSel sel ) {
		return manip.getGroupManip().tryGetGroupItemsFromSelection(rs, erschema, sel) != null;
	}
	
    /**
     * Margin of the table or grid at the selection, as computed by the table manipulator.
     */
    public RSMargin getTableGridMargin( ReportSchema rs, RSSel sel ) {
        return manip.getTableManip().getTableGridMargin(rs, sel);
    }
    
    public boolean isInsideChart( RSSel sel, ReportSchema report ) {
        return manip.getChartManip().isInsideChart(sel, report);
    }
    
    public ChartDesc tryGetChartDesc( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn ) {
        // The chart manipulator expects the selection before the report, so the arguments are
        // reordered here.
        return manip.getChartManip().tryChartDesc(sel, report, schema, ufn);
    }
    
	public ChartDesc createChartDescFromGrid( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn ) {
		return manip.getChartManip().createChartDescFromGrid(sel, report, schema, ufn);
	}
	
    public boolean canChangeIntoChart( RSSel sel, ReportSchema report ) {
        return manip.getChartManip().canChangeIntoChart(sel, report);
    }
    
    /**
     * The chart element pointer narrows which data the data manipulator points to within the
     * selection.
     */
    public DataPtr tryGetDataPtr( ReportSchema report, RSSel sel, RSChartElemPtr ptr ) {
        return manip.getDataManip().tryGetDataPtr(report, sel, ptr);
    }

	/**
	 * Rewrites the expression against the new entity reference, environment reference and link
	 * path, within the given query environment.
	 */
	public ValueExpr remapExpr( ERSchema schema, QueryEnv env, ValueExpr expr, EntityRef newENR, EnvRef newEnvRef, LinkPath newPath )
	{
	    return manip.getExpressionManip().remapExpr( schema, env, expr, newENR, newEnvRef, newPath );
	}

    /**
     * Expression environment for a named base reference, resolved by the chart manipulator.
     */
    public ExtendedEnv getExprEnvForBaseRef( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn, String baseRef )
    {
        return manip.getChartManip().getExprEnvForBaseRef( report, sel, schema, ufn, baseRef );
    }
 
    /**
     * Returns the raw Selected value, including the grid and none cases that isIterSelected folds
     * into a boolean.
     */
    public Selected getIterSelection( RSSel sel )
    {
    	return manip.getSelManip().whatIsGridOrIterSelected(sel);
    }

    public boolean canEditAnchor( RSSel sel, ReportSchema report )
    {
        // An anchor is editable exactly when tryGetAnchor finds one.
        return tryGetAnchor( sel, report ) != null;
    }
    
    public RSAnchorData tryGetAnchor( RSSel sel, ReportSchema report )
    {
        // Only a caret can carry an anchor; normal, grid, table and iter selections give null, and
        // any other kind raises an error.
        if ( sel.isCaret() ) {
            RSCaret caret = sel.asCaret();
            return manip.getTextManip().tryGetCurrentAnchor(report, caret);
        } else if ( sel.isNormal() )
            return null;
        else if ( sel.isGrid() )
            return null;
        else if ( sel.isTable() )
            return null;
        else if ( sel.isIter() )
            return null;
        else
            throw Err.errM(sel);
    }

    public boolean isFontAvailable( ELState els, RSSel sel )
    {
        // The chart selection is taken from the editor state alongside the given selection and the
        // report held in that state.
        return manip.getChartManip().isFontAvailable( sel, ELStateHelper.getChartSelection(els), els.getState().getReport() );
    }

    /**
     * Each chart check fetches a fresh ChartDesc and returns false when the selection yields none;
     * repeated checks therefore recompute the description each time.
     */
    public boolean isInside3DChart( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn )
    {
        ChartDesc chartDesc = tryGetChartDesc( report, sel, schema, ufn );
        if ( chartDesc != null ) {
            return chartDesc.getIs3D();
        }
        return false;
    }

    public boolean isChartTitleVisible( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn )
    {
        ChartDesc chartDesc = tryGetChartDesc( report, sel, schema, ufn );
        if ( chartDesc != null ) {
            return chartDesc.getTitle().getVisible();
        }
        return false;
    }

    public boolean isChartLegendVisible( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn )
    {
        ChartDesc chartDesc = tryGetChartDesc( report, sel, schema, ufn );
        if ( chartDesc != null ) {
            return chartDesc.getLegend().getVisible();
        }
        return false;
    }

    public boolean isChartBackgroundVisible( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn )
    {
        ChartDesc chartDesc = tryGetChartDesc( report, sel, schema, ufn );
        if ( chartDesc != null ) {
            // Gradient and image backgrounds always count as visible, and an unrecognised
            // background kind raises an error.
            RSChartBackground background = chartDesc.getBackground().getBackground();
            if ( background.isColor() ) {
                // A colour background counts as visible here when it differs from transparent; for
                // example an opaque fill returns true at once.
                if ( !background.asColor().eq( Color.createTransparent() ) )
                    return true;
                if ( chartDesc.getBackground().getBorderLine().getColor().eq( Color.createTransparent() ) )
                    return false;
            } else if ( background.isGradient() )
                return  true;
            else if ( background.isImage() )
                return  true;
            else
                throw Err.errM(background);
        }
        return false;
    }

    public boolean isChartAxeXVisible( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn )
    {
        ChartDesc chartDesc = tryGetChartDesc( report, sel, schema, ufn );
        if ( chartDesc != null ) {
            return chartDesc.getAxes().getX().getVisible();
        }
        return false;
    }

    public boolean isChartAxeYVisible( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn )
    {
        ChartDesc chartDesc = tryGetChartDesc( report, sel, schema, ufn );
        if ( chartDesc != null ) {
            return chartDesc.getAxes().getY().getVisible();
        }
        return false;
    }

    public boolean isChartAxeXLabelsVisible( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn )
    {
        ChartDesc chartDesc = tryGetChartDesc( report, sel, schema, ufn );
        if ( chartDesc != null ) {
            return chartDesc.getAxes().getX().getVisible();
        }
        return false;
    }

    public boolean isChartAxeYLabelsVisible( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn )
    {
        ChartDesc chartDesc = tryGetChartDesc( report, sel, schema, ufn );
        if ( chartDesc != null ) {
            return chartDesc.getAxes().getY().getVisible();
        }
        return false;
    }

    public boolean isChartDataAreaVisible( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn )
    {
        ChartDesc chartDesc = tryGetChartDesc( report, sel, schema, ufn );
        if ( chartDesc != null ) {
            // Same kinds as the chart background, applied to the data area: an opaque colour, a
            // gradient or an image mean visible, and a transparent colour means not visible.
            RSChartBackground background = chartDesc.getDataArea().getBackground().getBackground();
            if ( background.isColor() ) {
                return !background.asColor().eq(Color.createTransparent());
            } else if ( background.isGradient() )
                return true;
            else if ( background.isImage() )
                return true;
            else
                throw Err.errM(background);
        }
        return false;
    }

    public boolean isChartHGridVisible( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn )
    {
        ChartDesc chartDesc = tryGetChartDesc( report, sel, schema, ufn );
        if ( chartDesc != null ) {
            // Horizontal grid visibility is read directly from the data area flag.
            return chartDesc.getDataArea().getHGridVisible();
        }
        return false;
    }

    public boolean isChartHGridWallVisible( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn )
    {
        ChartDesc chartDesc = tryGetChartDesc( report, sel, schema, ufn );
        if ( chartDesc != null ) {
            if ( !chartDesc.getIs3D() )
                return false;   // для 3-х мерных графиков видим ли общий заливочный цвет (он же прозрачный)
            // A 3D chart's horizontal wall counts as visible when its fill colour is not
            // transparent.
            return !chartDesc.getHGridWall().getFillColor().getColor().eq(Color.createTransparent());
        }
        return false;
    }

    public boolean isChartVGridWallVisible( ReportSchema report, RSSel sel, ERSchema schema, UFNames ufn )
    {
        ChartDesc chartDesc = tryGetChartDesc( report, sel, schema, ufn );
        if ( chartDesc != null ) {
            if ( !chartDesc.getIs3D() )
                return false;   // для 3-х мерных графиков видим ли общий заливочный цвет (он же прозрачный)
            // Same rule as the horizontal wall, applied to the vertical wall's fill colour.
            return !chartDesc.getVGridWall().getFillColor().getColor().eq(Color.createTransparent());
        }
        return false;
    }
    
    public ValueExpr inline( ValueExpr vExpr, ExtendedEnv env, ERSchema schema )
    {
        // Inlining is done by the expression manipulator within the given environment and schema.
        return manip.getExpressionManip().inline(vExpr, env, schema);
    }
}
