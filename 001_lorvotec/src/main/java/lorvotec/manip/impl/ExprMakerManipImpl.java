/*
 * Inserts an aggregate expression (sum, average, minimum, maximum, exists, count or folio sum)
 * into a footer cell of the grid whose detail row holds the caret. canAddExpr checks whether this
 * is possible: the caret must be inside a grid detail row, and value aggregates also need a global
 * source expression in that column. insertExpr sends folio sums to the grid's page footer and
 * every other kind to its normal footer, first showing that footer if it is absent and carrying
 * the updated report and page breaks forward. The new expression refers to the source expression's
 * id or to the grid's base iteration, gets its id through ExprHelper.changeExprId, and is placed
 * at the start of the footer cell in the caret's column.
 */
package lorvotec.manip.impl;

import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.IdHelper;
import lorvotec.manip.impl.complex.TextElemsManip;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.expr.ExprHelper;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.shape.ResultConverter;
import lorvotec.manip.impl.simple.HeaderImpl;
import lorvotec.manip.impl.structmanip.ExprPtrHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.validator.Validator;
import lorvotec.manip.intf.ExprMakerManip;
import lorvotec.manip.intf.types.AdvExprKind;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.manip.intf.types.RSDualCaretArray;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.Formatting;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.NewFolioSum;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class ExprMakerManipImpl implements ExprMakerManip {
	
	/**
	 * Text given to every ValueExprWithText and NewLocalExpr built in this class.
	 */
	private static final String EXPR_TEXT = "using this field is deprecated";

	/**
	 * Returns false when no enclosing grid detail row is found. Folio sum, sum, average, minimum
	 * and maximum need a source expression that is global: the expression at the caret, or else
	 * the first global one in the column's detail content. Exists and count only need the grid.
	 * Any other kind throws.
	 */
	public boolean canAddExpr(ReportSchema rs, RSCaret caret, AdvExprKind kind) {
		Validator.validate(rs, caret);
		
		RSGrid grid = tryGetCurrentGrid(rs, caret);
		if (grid == null) {
			return false;
		}
		
		if (kind.isFolioSum() || kind.isSum() || kind.isAvg() || kind.isMin() || kind.isMax()) {
			FormatExpr fExpr = tryGetCurrentOrAnyGlobalExprInColumn(rs, caret);
			if (fExpr == null) {
				return false;
			}
			return isGlobal(fExpr.getExpr());
		}
		if (kind.isExists() || kind.isCount()) {
		    return true;
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Only ExprWithId wrappers give an answer: global gives true, local or error gives false. A
	 * bare global, local or error expression throws wrongData, and any other case throws
	 * inconsistentSchema.
	 */
	private static boolean isGlobal(Expr expr) {
		if (expr.isExprWithId()) {
			ExprKind kind = expr.asExprWithId().getExpr();
			if (kind.isGlobal()) {
				return true;
			}
			if (kind.isLocal() || kind.isError()) {
				return false;
			}
		}
		else {
			if (expr.isGlobal()) {
				throw ManipErrors.wrongData();				
			}
			if (expr.isLocal() || expr.isError()) {
				throw ManipErrors.wrongData();
			}
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * The grid lookup inside getDetail throws internalError when there is no grid, so callers must
	 * already know the caret is in a grid detail row, as canAddExpr checks first.
	 */
	private FormatExpr tryGetCurrentOrAnyGlobalExprInColumn(ReportSchema rs,RSCaret caret) {
        FormatExpr expr = ExprPtrHelper.tryGetCurrentExpr(rs, caret);
		if (expr != null) {
			return expr;
		}
		// Reached only when the caret is not on an expression; the search covers the whole detail
		// cell of the caret's column.
		RSContent content =getDetail(rs, caret);
		return tryFindGlobalExpr(content);
	}

	private RSContent getDetail(ReportSchema rs,RSCaret caret) {
		RSContentElemPtr gridPtr = getCurrentGridPtr(rs, caret);
		int col = getGridColumn(gridPtr, caret);
		RSGrid grid = getGrid(rs, gridPtr);
		return grid.getColumns().get(col).getDetail().getContent();
	}

	private RSGrid tryGetCurrentGrid(ReportSchema rs, RSCaret caret) {
		RSContentElemPtr gridPtr = tryGetGridPtr(rs, caret);
		if (gridPtr == null) {
			return null;
		}
		return ReportManip.getGrid(rs, gridPtr);
	}

	/**
	 * Walks the caret's edge path from the innermost edge outward and stops at the first grid edge
	 * that enters a detail row. The returned pointer is the content made of the edges before it
	 * plus that edge's position. Example: edges [A, G(detail), B] with B not a grid edge gives
	 * content [A] and G's position. Grid edges entering header or footer rows are passed over, so
	 * the search continues to an outer grid.
	 */
	private RSContentElemPtr tryGetGridPtr(ReportSchema rs, RSCaret caret) {
		RSReportContPtr prefix = caret.getPrefix();
		RSContentPtr edges = prefix.getPtr();
		for (int i=edges.size()-1; i>=0; i--) {
			RSContentEdge edge = edges.get(i);
			if (edge.getElemEdge().isGrid() && isDetail(edge.getElemEdge().asGrid().getRow())) {
				return RSContentElemPtr.create(prefix.setPtr(getPrefix(edges, i)), edge.getPos());
			}
		}
		return null;
	}

	/**
	 * Only the detail row counts. Header, footer, page header and page footer rows give false, and
	 * any other row kind throws.
	 */
	private boolean isDetail(RSIterEdge row) {
		if (row.isDetail()) {
			return true;
		}
		if (row.isHeader() || row.isFooter() || row.isPageHeader() || row.isPageFooter()) {
			return false;
		}
		throw ManipErrors.inconsistentSchema();
	}

    /**
     * Copies the first n edges. When n is 0 it returns EMPTY, meaning the grid sits directly in
     * the top-level content.
     */
    private RSContentPtr getPrefix(RSContentPtr edges, int n) {
		RSContentPtr res = RSContentPtr.EMPTY;
		for (int i = 0; i < n; i++) {
			res = res.add(edges.get(i));
		}
		return res;
	}

	private ManipResult insertExprToReport(FormatExpr expr, NewElemStyle style, ReportSchema report,
            RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets) {
		return ResultConverter.convert(TextElemsManip.insertExpr(expr, style, report, caret), breaks, carets);
	}

	/**
	 * The page footer must already exist. The caret goes at the start of cell col in the page
	 * footer's header row.
	 */
	private RSCaret getPageFooterPtr(ReportSchema rs, RSContentElemPtr gridPtr, int col) {
		RSGrid grid = ReportManip.getGrid(rs, gridPtr);
		if (grid.tryGetPageFooter() == null) {
		    throw ManipErrors.internalError();
        }
		RSContent content = grid.tryGetPageFooter().getHeader().getCells().get(col).getContent();
		return RSCaret.create(mkPageFooterPrefix(gridPtr, col), getBeginSufix(content));
	}

	/**
	 * Same as the page footer variant, but uses the normal footer's cells and the footer row
	 * prefix.
	 */
	private RSCaret getNormalFooterPtr(ReportSchema rs, RSContentElemPtr gridPtr, int col) {
		RSGrid grid = ReportManip.getGrid(rs, gridPtr);
		if (grid.tryGetNormalFooter() == null) {
		    throw ManipErrors.internalError();
        }
		RSContent content = grid.tryGetNormalFooter().getCells().get(col).getContent();
		return RSCaret.create(mkFooterPrefix(gridPtr, col), getBeginSufix(content));
	}

	/**
	 * Builds the caret suffix for the start of a cell. Empty content gives an empty-content caret.
	 * When element 0 is a paragraph the caret is the paragraph pointer from createParEnd inside
	 * element 0; for any other element it sits before element 0.
	 */
	private RSCaretPtr getBeginSufix(RSContent content) {
        if (content.getElems().size()==0) {
            return RSCaretPtr.createEmptyContent(true);
        }
        RSContentElem elem = content.getElems().get(0);
        if (elem.isPar()) {
            RSCaretParPtr ptr = RSCaretParPtr.createParEnd();
            return RSCaretPtr.createInside(RSCaretInsidePtr.create(0, RSCaretElemPtr.createPar(ptr)));
        }
        else {
            return RSCaretPtr.createInside(RSCaretInsidePtr.create(0, RSCaretElemPtr.createBeforeElem()));
        }
    }

	/**
	 * Extends the grid's containing content with an edge into column col, row 0 of the page
	 * footer.
	 */
	private RSReportContPtr mkPageFooterPrefix(RSContentElemPtr gridPtr, int col) {
		return ContextHelper.addEdge(
						gridPtr.getContent(), 
						RSContentEdge.create(gridPtr.getPos(),
								RSContentElemEdge.createGrid(
										RSGridEdge.create(col, 
												RSIterEdge.createPageFooter(0)))));
	}

	/**
	 * Same as mkPageFooterPrefix, but targets row 0 of the normal footer.
	 */
	private RSReportContPtr mkFooterPrefix(RSContentElemPtr gridPtr, int col) {
		return ContextHelper.addEdge(
						gridPtr.getContent(), 
						RSContentEdge.create(gridPtr.getPos(),
								RSContentElemEdge.createGrid(
										RSGridEdge.create(col, 
												RSIterEdge.createFooter(0)))));
	}

	/**
	 * The caret edge at index equal to the length of the grid's content path is the grid edge
	 * itself, because tryGetGridPtr built that content from exactly the preceding edges. Example:
	 * a grid found at index 1 has a content path of length 1, so edge 1 gives the column.
	 */
	private int getGridColumn(RSContentElemPtr gridPtr, RSCaret caret) {
		RSContentEdge edge = caret.getPrefix().getPtr().get(gridPtr.getContent().getPtr().size());
		return edge.getElemEdge().asGrid().getCol();
	}

	private RSGrid getGrid(ReportSchema rs, RSContentElemPtr gridPtr) {
		return ReportManip.getGrid(rs, gridPtr);
	}

    /**
     * Same lookup as tryGetCurrentOrAnyGlobalExprInColumn: the caret's expression first, then the
     * column's first global one.
     */
    private FormatExpr tryGetCurrentExpr(ReportSchema rs, RSCaret caret) {
        return tryGetCurrentOrAnyGlobalExprInColumn(rs, caret);
	}

	/**
	 * Throwing variant of tryGetGridPtr for the insert paths, where the grid is a precondition.
	 */
	private RSContentElemPtr getCurrentGridPtr(ReportSchema rs, RSCaret caret) {
		RSContentElemPtr ptr = tryGetGridPtr(rs, caret);
		if (ptr == null) {
		    throw ManipErrors.internalError();
		}
		return ptr;
	}

    /**
     * Depth-first search in element order that returns the first global expression found, or null.
     */
    private static FormatExpr tryFindGlobalExpr(RSContent content) {
        RSContentElems elems = content.getElems();
        for (int i = 0; i < elems.size(); i++) {
            FormatExpr expr = tryFindGlobalExpr(elems.get(i));
            if (expr != null) {
                return expr;
            }
        }
        return null;
    }

    private static FormatExpr tryFindGlobalExpr(RSContentElem elem) {
        // Nested grids, tables and page breaks are not searched. Iterations are searched through
        // their content.
        if (elem.isGrid()) {
            return null;
        }
        else if (elem.isIter()) {
            return tryFindGlobalExpr(elem.asIter().getContent());
        }
        else if (elem.isPageBr()) {
            return null;
        }
        else if (elem.isPar()) {
            return tryFindGlobalExpr(elem.asPar());
        }
        else if (elem.isTable()) {
            return null;
        }
        else if (elem.isChart()) {
            return tryFindGlobalExpr(elem.asChart());
        }
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Returns the first series whose expression is global, wrapped in plain formatting with no
     * break symbol, since series carry no formatting of their own.
     */
    private static FormatExpr tryFindGlobalExpr(RSChart chart) {
        RSChartSerieArray series = chart.getSeries();
        for (int i = 0; i < series.size(); i++) {
            if (isGlobal(series.get(i).getExpr())) {
                return FormatExpr.create(
                        series.get(i).getExpr(),
                        Formatting.create(
                                ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone())
                        ));
            }
        }
        return null;
    }

    /**
     * Only expression elements can match. Line breaks, tabs, images, non-breaking spaces, text and
     * anchors are skipped, and any other kind throws.
     */
    private static FormatExpr tryFindGlobalExpr(RSPar par) {
        RSParElems elems = par.getElems();
        for (int i = 0; i < elems.size(); i++) {
            RSParElemKind kind = elems.get(i).getKind();
            if (kind.isExpr()) {
                FormatExpr expr = kind.asExpr();
                if (isGlobal(expr.getExpr())) {
                    return expr;
                }
            }
            else if (kind.isBr() || kind.isHTab()|| kind.isImage() || kind.isNbsp() || kind.isText() || kind.isAnchor()) {
                // these elements hold no expression
            }
            else {
                throw ManipErrors.inconsistentSchema();
            }
        }
        return null;
    }

    public ManipResult insertExpr(
            ReportSchema rs, NewElemStyle style, RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets,
			AdvExprKind kind) {
		Validator.validate(rs, breaks);			
        // Only folio sums go to the page footer. isPageExpr throws for unknown kinds.
        if (isPageExpr(kind)) {
            return insertPageExpr(rs, style, caret, breaks, carets, kind);
        }
        else {
            return insertNormalExpr(rs, style, caret, breaks, carets, kind);
		}
	}

    /**
     * The source expression may be null here. Exists and count do not use it, and mkFormatExpr
     * ignores the missing formatting for average, count and exists.
     */
    private ManipResult insertNormalExpr(
            ReportSchema rs,
            NewElemStyle style,
            RSCaret caret, RSLinePtrs breaks, RSDualCaretArray carets, AdvExprKind kind) {
        
        RSContentElemPtr gridPtr = getCurrentGridPtr(rs, caret);
		int col = getGridColumn(gridPtr, caret);
		FormatExpr expr = tryGetCurrentExpr(rs, caret);
		Expr e = null;
		Formatting form = null;
		if (expr != null) {
		    e = expr.getExpr();
		    form = expr.getFormatting();
		}
		RSGrid grid = getGrid(rs, gridPtr);

        // The footer must exist before getNormalFooterPtr, which throws otherwise. HeaderImpl
        // receives a selection of detail row 0 in column 0 of the grid, and its report replaces
        // rs. Its page breaks replace breaks only when it returns some.
        if (grid.tryGetNormalFooter() == null) {
            RSSel sel = RSSel.createGrid(
                    RSGridSel.create(gridPtr, 
                            RSGridSelPtr.create(0, RSIterRow.createDetail()),
                            RSGridSelPtr.create(0, RSIterRow.createDetail())
                            ));
            ManipResult mr = ResultConverter.convert(
                    HeaderImpl.showGridHeader(rs, sel, RSIterEdge.createFooter(0)),
                    breaks, carets);
            RSLinePtrs modBreaks = mr.tryGetPageBreaks();
            if (modBreaks != null) {
                breaks = modBreaks;
            }
            rs = mr.getReport();
		}

        // Uses the possibly updated report, so the id dictionary in createNewExpr sees the current
        // expressions. The base ref comes from the grid read before the footer was shown.
        Expr newExpr = createNewExpr(rs, kind, e, grid.getBaseRef());
        // Rereads the grid from the updated report, so the newly shown footer is found.
        RSCaret insertPtr = getNormalFooterPtr(rs, gridPtr, col);

        return Validator.validate(
                insertExprToReport(mkFormatExpr(newExpr, form, kind), style, rs, insertPtr, breaks, carets));
    }

    /**
     * Unlike insertNormalExpr, a source expression is required, because the folio sum references
     * its id and reuses its formatting.
     */
    private ManipResult insertPageExpr(
			ReportSchema rs,
			NewElemStyle style,
			RSCaret caret, 
			RSLinePtrs breaks, 
			RSDualCaretArray carets,
			AdvExprKind kind) {

		RSContentElemPtr gridPtr = getCurrentGridPtr(rs, caret);
		int col = getGridColumn(gridPtr, caret);
		FormatExpr expr = tryGetCurrentExpr(rs, caret);
		ensure(expr != null);
		RSGrid grid = getGrid(rs, gridPtr);

		ManipResult mr;
        // When there is no page footer, it is shown first. The resulting report then goes to
        // showHideGridLastPageFooter with the same detail-row selection, and each step's report
        // and any returned breaks feed the next step.
        if (grid.tryGetPageFooter() == null) {
		    RSSel sel = RSSel.createGrid(
                    RSGridSel.create(gridPtr, 
                            RSGridSelPtr.create(0, RSIterRow.createDetail()),
                            RSGridSelPtr.create(0, RSIterRow.createDetail())
                            ));
            mr = ResultConverter.convert(
                    HeaderImpl.showGridHeader(rs, sel, RSIterEdge.createPageFooter(0)),
                    breaks, carets);
            RSLinePtrs modBreaks = mr.tryGetPageBreaks();
            if (modBreaks != null) {
                breaks = modBreaks;
            }
            rs = mr.getReport();

            mr = ResultConverter.convert(HeaderImpl.showHideGridLastPageFooter(rs, sel), breaks, carets);
            modBreaks = mr.tryGetPageBreaks();
            if (modBreaks != null) {
                breaks = modBreaks;
            }
            rs = mr.getReport();
        }


		Expr newExpr = createNewExpr(rs, kind, expr.getExpr(), grid.getBaseRef());
        // Rereads the grid from the updated report, so the page footer added above is found.
        RSCaret insertPtr = getPageFooterPtr(rs, gridPtr, col);

        return Validator.validate(
                insertExprToReport(mkFormatExpr(newExpr, expr.getFormatting(), kind), style, rs, insertPtr, breaks,
                        carets));
	}
	
	private boolean isPageExpr(AdvExprKind kind) {
		if (kind.isFolioSum()) {
			return true;
		}
		if (kind.isSum() || kind.isAvg() || kind.isMin() || kind.isMax() || kind.isExists() || kind.isCount()) {
			return false;
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Average, count and exists always get plain formatting with no break symbol. Folio sum,
	 * minimum, maximum and sum keep the source expression's formatting and throw internalError
	 * without it.
	 */
	private FormatExpr mkFormatExpr(Expr expr, Formatting formOrNull, AdvExprKind kind) {
		if (kind.isAvg() || kind.isCount() || kind.isExists()) {
			Formatting form;
			form = Formatting.create(ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone()));
			return FormatExpr.create(expr, form);
		}
		if (kind.isFolioSum() || kind.isMax() || kind.isMin() || kind.isSum()) {
			if (formOrNull == null) {
				throw ManipErrors.internalError();
			}
			return FormatExpr.create(expr, formOrNull);
		}
		throw ManipErrors.inconsistentSchema();
	}

	/**
	 * Gathers the report's existing expressions first. Each branch builds the expression with an
	 * empty id, and the result goes with that dictionary to ExprHelper.changeExprId, whose return
	 * value is the expression to insert.
	 */
	private Expr createNewExpr(ReportSchema rs, AdvExprKind kind, Expr exprOrNull,
			IterRef baseRef) {
		NewExprDict exprs = ExpressionExtractor.extract(rs, null);

		Expr e = null;
		// The folio sum is a local expression that refers to the source by its id, so the source
		// must have one. The kind's own folio-sum data is passed along.
		if (kind.isFolioSum()) {
			ensure(exprOrNull != null);
			String id = IdHelper.tryGetId(exprOrNull);
			ensure(id != null);
			RSQueryVarRef ref = RSQueryVarRef.create(
			        ValueExprWithText.create(EXPR_TEXT, ValueExpr.createExprRef(id)));
			NewFolioSum sum = NewFolioSum.create(ref, kind.asFolioSum());
			e = Expr.createExprWithId(ExprWithId.create("",
					ExprKind.createLocal(NewLocalExpr.create(EXPR_TEXT, NewLocalExprKind.createFolioSum(sum)))));
		}
		else if (kind.isSum()) {
			ensure(exprOrNull != null);
            e = createAggregation(exprOrNull, baseRef, "", AggrFunction.createSum());
		}
		else if (kind.isAvg()) {
		    ensure(exprOrNull != null);
            e = createAggregation(exprOrNull, baseRef, "", AggrFunction.createAvg());
		}
		else if (kind.isMin()) {
            ensure(exprOrNull != null);
            e = createAggregation(exprOrNull, baseRef, "", AggrFunction.createMin());
		}
		else if (kind.isMax()) {
            ensure(exprOrNull != null);
            e = createAggregation(exprOrNull, baseRef, "", AggrFunction.createMax());
		}
        else if (kind.isExists()) {
            e=Expr.createExprWithId(ExprWithId.create("",
                    ExprKind.createGlobal( 
                            RSQueryVarRef.create(
                                    ValueExprWithText.create(EXPR_TEXT, 
                                            ValueExpr.createExistsWithRef(ForExprVal.createRef(baseRef.getIdent())) 
                                            )
                        ))));
        }
        else if (kind.isCount()) {
            e=Expr.createExprWithId(ExprWithId.create("",
                    ExprKind.createGlobal( 
                            RSQueryVarRef.create(
                                    ValueExprWithText.create(EXPR_TEXT, 
                                            ValueExpr.createCountWithRef(ForExprVal.createRef(baseRef.getIdent())) 
                                            )
                        ))));
        }
		else {
			throw ManipErrors.inconsistentSchema();
		}

		return ExprHelper.changeExprId(e, exprs);
	}

	/**
	 * Builds a global expression that applies func over the iteration named by baseRef to the
	 * value referenced by the source expression's id.
	 */
	private Expr createAggregation(Expr expr, IterRef baseRef, String id, AggrFunction func) {
		String ref = IdHelper.tryGetId(expr);
		return Expr.createExprWithId(ExprWithId.create(id,
				ExprKind.createGlobal( 
						RSQueryVarRef.create(
								ValueExprWithText.create(EXPR_TEXT,
										ValueExpr.createAggregationWithRef(
												AggregationWithRefExpr.create(ForExprVal.createRef(baseRef.getIdent()), ValueExpr.createExprRef(ref), func)
										)
								)
				))));
	}
	
	/**
	 * Throws internalError when a precondition the caller relies on does not hold.
	 */
	private void ensure(boolean b) {
		if (!b) {
			throw ManipErrors.internalError();
		}
	}
}
