/*
 * Turns a report selection, or a chart element, into a data pointer by walking the report's
 * content tree and recording data steps on the way. Each public entry point uses a fresh instance,
 * so the pointer and the page-header grid ident start empty on every call. A path is walked edge
 * by edge. A grid detail row adds an array step, and a grid page header or footer records its grid
 * ident. At the end, the expression reached adds its ids as an element step. Any branch that has
 * no data meaning gives null, and a kind that none of the checks matches throws an
 * inconsistent-schema error.
 */
package lorvotec.manip.impl.complex;

import lorvotec.manip.impl.complex.text.ExprManip;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.types.ElemPtrIds;
import lorvotec.manip.intf.types.DataPtr;
import lorvotec.manip.intf.types.DataPtrIds;
import lorvotec.manip.intf.types.DataPtrKind;
import lorvotec.reportschema.document.ChartElemPtr;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.Wordy;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;

public class DataWalk {
	/**
	 * Grows as the walk goes, because each add replaces it with the extended pointer; the last
	 * value returned is the full result.
	 */
	private DataPtr ptr = DataPtr.EMPTY;
	/**
	 * Set to the grid ident while passing through a page header or footer, and cleared by a detail
	 * row. It is read only when the final expression is a folio sum.
	 */
	private String folioIdOrNull = null;
	
	private DataWalk() {}

	/**
	 * Returns null when the selection has no data pointer, for example a normal, table or iterator
	 * selection, or a caret that is not on an expression.
	 */
	public static DataPtr tryGetDataPtr(ReportSchema report,RSSel sel) {
		return new DataWalk().tryWalk(report, sel);
	}

	public static DataPtr tryGetChartDataPtr(ReportSchema report, RSContentElemPtr chartPtr, ChartElemPtr elem) {
		return new DataWalk().tryChartWalk(report, chartPtr, elem);
	}

	/**
	 * Appends an element step holding the given ids and returns the pointer so far, so callers can
	 * return its result directly.
	 */
	private DataPtr addElemPtr(DataPtrIds ids) {
		ptr=ptr.add(DataPtrKind.createElm(ids));
		return ptr;
	}
	
	private DataPtr addArrPtr(int ix, String ident) {
		ptr=ptr.add(DataPtrKind.mkArr(ix, ident));
		return ptr;
	}

	private DataPtr tryWalk(ReportSchema report,	RSSel sel) {
		if(sel.isCaret()) {
			// Walking the prefix may already have appended array steps, one per grid detail row
			// passed, before the caret's own element step is added.
			RSContent content = tryWalk(report, sel.asCaret().getPrefix());
			if(content==null) {
				return null;
			}
			ElemPtrIds ids=tryGetExprIds(content,sel.asCaret().getSufix());
			if(ids==null) {
				return null;
			}
			// A folio-sum expression gets an array step at index 0 under the ident of the grid
			// whose page header or footer was walked. If no such grid was walked, no step is
			// added.
			if(ids.getFolio()) {
				String fid=folioIdOrNull;
				if(fid!=null) {
					this.addArrPtr(0, fid);
				}
			}
			return this.addElemPtr(ids.getIds());	
		}
		if(sel.isNormal()) {
			return null;
		}
		if(sel.isGrid()) {
			RSContentElemPtr elemPtr = sel.asGrid().getGridPtr();
			RSContent content = tryWalk(report, elemPtr.getContent());
			if(content==null) {
				return null;
			}
			int ix = elemPtr.getPos();
			String iden=tryGetGridIden(content, ix);
			// For a grid selection, the array step is at index 0 under the grid's ident.
			return iden==null ? null : addArrPtr(0, iden);
		}
		if(sel.isTable()) {
			return null;
		}
		if(sel.isIter()) {
			return null;
       }
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * The chart's pointer always starts with an array step at index 0 under the chart's ident. An
	 * element step follows only for a series or the x-value labels.
	 */
	private DataPtr tryChartWalk(ReportSchema report,RSContentElemPtr chartPtr, ChartElemPtr elem) {
		RSContent content = tryWalk(report, chartPtr.getContent());
		if(content==null) {
			return null;
		}
		int ix = chartPtr.getPos();
		RSChart chart = tryGetChart(content, ix);
		if(chart==null) {
			return null;
		}
		String iden = chart.getBaseRef().getIdent();
		// Null here means the chart part has no expression, so the array step alone is the result.
		ElemPtrIds elemIds=tryGetChartElem(chart, elem);
		if(elemIds==null) {
			return addArrPtr(0, iden);
		} else {
			addArrPtr(0,iden);
			return addElemPtr(elemIds.getIds());
		}
	}

	/**
	 * Null for any content element other than a grid, so a grid selection pointing at a paragraph
	 * or table yields no pointer.
	 */
	private static String tryGetGridIden(RSContent content, int pos) {
		RSContentElem elem=content.getElems().get(pos);
		if(elem.isGrid()){
			return elem.asGrid().getBaseRef().getIdent();
		}
		if(elem.isPar()||elem.isTable()||elem.isIter()||elem.isPageBr()||elem.isChart()) {
			return null;
		}
		throw ManipErrors.inconsistentSchema();
	}

	private RSChart tryGetChart(RSContent content, int pos) {
		RSContentElem elem=content.getElems().get(pos);
		if(elem.isChart()){
			return elem.asChart();
		}
		if(elem.isPar()||elem.isTable()||elem.isIter()||elem.isPageBr()||elem.isGrid()) {
			return null;
		}
		throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Only a series, chosen by its index into the chart's series list, and the x-value labels
	 * carry expressions. Every other chart part gives null.
	 */
	private ElemPtrIds tryGetChartElem(RSChart chart,ChartElemPtr elem) {
		if(elem.isSerie()) {
			int serie = elem.asSerie();
			return getExprIds(chart.getSeries().get(serie).getExpr());
		}
		if(elem.isXValueLabels()) {
			return getExprIds(chart.getXLabels().getExpr().getExpr());
		}
		if(elem.isTitle()){
			return null;
		}
		if(elem.isYValueLabels()) {
			return null;
		}
		if(elem.isBackground()) {
			return null;
		}
		if(elem.isDataArea()) {
			return null;
		}
		if(elem.isHGridStyle()) {
			return null;
		}
		if(elem.isVGridStyle()) {
			return null;	
		}
		if(elem.isLegend()) {
			return null;
		}
		if(elem.isAxeX()) {
			return null;
		}
		if(elem.isAxeY()) {
			return null;
		}
		if(elem.isValueRange()) {
			return null;
		}
		if(elem.isAxeXLabel()) {
			return null;
		}
		if(elem.isAxeYLabel()) {
			return null;
		}
		if(elem.isHGridWall()) {
			return null;
		}
		if(elem.isVGridWall()) {
			return null;
		}
		if(elem.isBorder()) {
			return null;
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Starts from the root content picked by the prefix's kind and follows each edge in order. It
	 * returns null at the first edge that cannot be entered, and does not undo steps already
	 * appended.
	 */
	private RSContent tryWalk(ReportSchema report, RSReportContPtr prefix) {
		RSContent content = ContentHelper.getContent(report, prefix.getKind());
		RSContentPtr contentPtr = prefix.getPtr();
		for(int i=0;	i< contentPtr.size();i=i+1) {
			RSContentEdge e = contentPtr.get(i);
			content = tryWalkEdge(e, content);
			if(content==null) {
				return null;
			}
		}
		return content;
	}

	private static ElemPtrIds tryGetExprIds(RSContent content,RSCaretPtr caretPtr) {
		
		RSParElem par = tryGetElem(caretPtr, content);
		if(par==null) {
			return null;
		}
		RSParElemKind kind = par.getKind();
		if(kind.isExpr()) {
			Expr expr = kind.asExpr().getExpr();
			return getExprIds(expr);
		}
		if(kind.isText()) {
			return null;
		}
		if(kind.isBr()) {
			return null;
		}
		if(kind.isHTab()) {
			return null;
		}
		if(kind.isNbsp()) {
			return null;
		}
		if(kind.isImage()){
			return null;
		}
		if(kind.isAnchor()) {
			return null;
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Only an expression wrapped with an id is accepted; a bare global, local or error expression
	 * is rejected as wrong data.
	 */
	private static ElemPtrIds getExprIds(Expr expr) {
		if(expr.isGlobal()) {
			throw ManipErrors.wrongData();
		}
		if(expr.isLocal()) {
			throw ManipErrors.wrongData();
		}
		if(expr.isError()) {
			throw ManipErrors.wrongData();
		}
		if(expr.isExprWithId()) {
			ExprWithId ewi = expr.asExprWithId();
			return getExprIds(ewi.getId(),ewi.getExpr());
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Global and error expressions both give just their id with no folio flag. Local ones may add
	 * more ids.
	 */
	private static ElemPtrIds getExprIds(String id,ExprKind expr) {
		if(expr.isGlobal()) {
			return ElemPtrIds.create(false, DataPtrIds.EMPTY.add(id));
		}
		if(expr.isLocal()) {
			return getExprIdsFromLocal(id, expr.asLocal().getKind());	
		}
		if(expr.isError()) {
			return ElemPtrIds.create(false, DataPtrIds.EMPTY.add(id));
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Page, row and even/odd kinds keep only the expression id. A folio sum sets the folio flag,
	 * and a wordy expression appends three more ids.
	 */
	private static ElemPtrIds getExprIdsFromLocal(String id, NewLocalExprKind kind) {
		boolean folio=false;
		DataPtrIds ids= DataPtrIds.EMPTY.add(id);
		if(kind.isFolioSum()) {
			folio=true;
		} else if(kind.isPageNr()||	kind.isPagesCount()||kind.isRowNr()||kind.isRowsCount()){
			//do nothing
		} else if(kind.isWordy()) {
			// For a wordy expression with id "e", the ids become e, then the value ident, the
			// major-text ident and the minor-text ident, in that order.
			ids = ids.concat(getExprIdsFromWordy(kind.asWordy()));
		} else if(kind.isEvenRow()||kind.isOddRow()) {
		} else {
			throw ManipErrors.inconsistentSchema();
		}
		return ElemPtrIds.create(folio, ids);
	}

	private static DataPtrIds getExprIdsFromWordy(Wordy wordy) {
		DataPtrIds ids = DataPtrIds.EMPTY;
		ids=ids.add(wordy.getValue().getIdent());
		ids=ids.add(wordy.getMajorText().getIdent());
		ids=ids.add(wordy.getMinorText().getIdent());		
		return ids;
	}

	/**
	 * Only two paths lead deeper: a grid entered through a grid edge, and a table entered through
	 * a table edge. Any other pairing of element and edge gives null.
	 */
	private RSContent tryWalkEdge(RSContentEdge edge, RSContent content) {
		int ix = edge.getPos();
		RSContentElemEdge elemEdge = edge.getElemEdge();
		RSContentElem elem = content.getElems().get(ix);
		if(elem.isPar()) {
			return null;
		}
		if(elem.isGrid()) {
			RSGrid grid=elem.asGrid();
			if(elemEdge.isGrid()) {
				RSGridEdge gridEdge = elemEdge.asGrid();
				return walkEdge(gridEdge, grid);
			}
			if(elemEdge.isTable()) {
				return null;
			}
			if(elemEdge.isIter()) {
				return null;
			}
			throw ManipErrors.inconsistentSchema();
		}
		if(elem.isTable()) {
			if(elemEdge.isTable()) {
				RSTable table = elem.asTable();
				RSTableEdge te = elemEdge.asTable();
				// Entering a table cell adds no data step, because the cell's content sits in the
				// same data context.
				return table.getRows().get(te.getRow()).getCells().get(te.getCol()).getCell().getContent();
			}
			if(elemEdge.isGrid()) {
				return null;
			}
			if(elemEdge.isIter()) {
				return null;
			}
			throw ManipErrors.inconsistentSchema();
		}
		if(elem.isIter()) {
			return null;
		}
		if(elem.isPageBr()) {
			return null;
		}
		if(elem.isChart()) {
			return null;
		}
		throw ManipErrors.inconsistentSchema();
	}
	
	/**
	 * Header and footer rows return their cell content without adding a step. A detail row adds an
	 * array step whose index is the detail row number.
	 */
	private RSContent walkEdge(RSGridEdge gridEdge, RSGrid grid) {
		RSIterEdge row = gridEdge.getRow();
		if(row.isDetail()) {
			// Cleared so that a page header grid seen higher up does not apply to a folio sum
			// inside a nested detail row.
			folioIdOrNull=null;
			addArrPtr(row.asDetail(), grid.getBaseRef().getIdent());
			return grid.getColumns().get(gridEdge.getCol()).getDetail().getContent();
		}
		if(row.isFooter()) {
			RSGridHeader footer=grid.tryGetNormalFooter();
			// The footer is passed to ManipErrors.errN before it is dereferenced, so a grid edge
			// naming a missing footer is handled there.
			ManipErrors.errN(footer);
			return footer.getCells().get(gridEdge.getCol()).getContent();
		}
		if(row.isHeader()) {
			RSGridHeader header=grid.tryGetNormalHeader();
			ManipErrors.errN(header);
			return header.getCells().get(gridEdge.getCol()).getContent();
		}
		if(row.isPageFooter()) {
			// Recorded before the cell content is returned, so a folio sum found deeper in this
			// footer is tied to this grid.
			folioIdOrNull=grid.getBaseRef().getIdent();
			RSGridPageHeader footer=grid.tryGetPageFooter();
			ManipErrors.errN(footer);
			return footer.getHeader().getCells().get(gridEdge.getCol()).getContent();
		}
		if(row.isPageHeader()) {
			folioIdOrNull=grid.getBaseRef().getIdent();
			RSGridPageHeader header=grid.tryGetPageHeader();
			ManipErrors.errN(header);
			return header.getHeader().getCells().get(gridEdge.getCol()).getContent();
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Only a caret inside a paragraph element can reach an expression. An empty content, or a
	 * caret before or after an element, gives null.
	 */
	private static RSParElem tryGetElem(RSCaretPtr caret,RSContent content) {
		if(caret.isEmptyContent()) {
			return null;
		}
		if(caret.isInside()) {
			RSCaretInsidePtr insidePtr=caret.asInside();
			RSCaretElemPtr elemPtr = insidePtr.getElemPtr();
			if(elemPtr.isBeforeElem()) {
				return null;
			}
			if(elemPtr.isAfterElem()){
				return null;
			}
			if(elemPtr.isPar()){
				RSCaretParPtr caretPtr = elemPtr.asPar();
				RSContentElem elem = content.getElems().get(insidePtr.getPos());
				return tryGetElem(caretPtr,elem);
			}
			throw ManipErrors.inconsistentSchema();
		}
		throw ManipErrors.inconsistentSchema();		
	}

	private static RSParElem tryGetElem(RSCaretParPtr caretPtr,RSContentElem elem) {
		if(elem.isPar()) {
			RSPar par = elem.asPar();
			// A result of -1 means the caret is not on an expression element of the paragraph.
			int exprIx = ExprManip.getExprIx(par, caretPtr);
			if(exprIx==-1) {
				return null;
			}
			return par.getElems().get(exprIx);
		}
		if(elem.isTable()) {
			return null;
		}
		if(elem.isGrid()) {
			return null;
		}
		if(elem.isIter()) {
			return null;
		}
		if(elem.isPageBr()) {
			return null;
		}
		if(elem.isChart()) {
			return null;
		}
		throw ManipErrors.inconsistentSchema();
	}
}
