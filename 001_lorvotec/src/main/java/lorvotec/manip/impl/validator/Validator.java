/*
 * Checks a report schema, and the caret, selection and page-break pointers that go with it, for
 * internal consistency, throwing a ManipErrors exception at the first problem found and returning
 * normally otherwise. The structural pass recurses from the report content and headers down
 * through grids, iterations, tables, cells and paragraphs, checking dimension counts and element
 * kinds. Pointer and selection checks resolve the content a pointer names, then range-check each
 * position against that content and its element kinds. Three error kinds are used: internalError
 * for broken dimensions, fonts, text and expression forms; inconsistentSchema for a variant
 * matching no known case; and wrongData, raised through ensure, for out-of-range or mismatched
 * positions.
 */
package lorvotec.manip.impl.validator;

import lorvotec.manip.impl.common.DataWalker;
import lorvotec.manip.impl.common.ExpressionExtractor;
import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.visitors.EmptyVisitor;
import lorvotec.manip.impl.common.visitors.IdValidateVisitor;
import lorvotec.manip.impl.common.visitors.VarRefWalker;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.intf.types.CaretResult;
import lorvotec.manip.intf.types.ManipResult;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.NamedExpr;
import lorvotec.odl.intf.types.query.NamedExprKind;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.InsideRowPtr;
import lorvotec.reportschema.IterLinePtr;
import lorvotec.reportschema.LineType;
import lorvotec.reportschema.ParLineElemPtr;
import lorvotec.reportschema.ParLinePtr;
import lorvotec.reportschema.RSLinePtr;
import lorvotec.reportschema.RSLinePtrOption;
import lorvotec.reportschema.RSLinePtrs;
import lorvotec.reportschema.RowLinePtr;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.IdentGenSeed;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterCondSel;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPar;
import lorvotec.reportschema.selAndPtrs.RSCaretElemPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretInsidePtr;
import lorvotec.reportschema.selAndPtrs.RSCaretParPtr;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSGridSel;
import lorvotec.reportschema.selAndPtrs.RSIterSel;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSParElemPtr;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableSel;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;

/**
 * Stateless holder of static checks; the public overloads are the entry points and the private
 * ones recurse from them.
 */
public class Validator {
    /**
     * The value ensure compares against, so a condition passes only when it is true.
     */
    private static final boolean VALID = true;

    /**
     * The seed every validated report must carry; validate(ReportSchema) compares it with eq and
     * raises internalError on any difference.
     */
    private static final IdentGenSeed DEFAULT_SEED = IdentGenSeed.create("", 0);

    /**
     * Structural paragraph check run before the per-element recursion: every element needs a
     * positive font size, text elements need at least one character, and any non-text element must
     * be one of the listed kinds. Expression elements pass here and are checked again by
     * validate(RSParElem). For example, a font size of 0 or an empty text run raises
     * internalError.
     */
    private static void validatePar(RSPar par) {
        for (int i = 0; i < par.getElems().size(); i++) {
            RSParElem elem = par.getElems().get(i);
            Length fontSize = elem.getFont().getFontSize();
            if (fontSize.getValue() <= 0)
                throw ManipErrors.internalError();
            RSParElemKind kind = elem.getKind();
            if (kind.isText()) {
                if (kind.asText().length() == 0) {
                    throw ManipErrors.internalError();
                }
            } else {
                // A kind that is not text and matches none of these six is treated as a schema
                // mismatch rather than an internal error.
                if (!kind.isExpr() && !kind.isBr() && !kind.isHTab() && !kind.isNbsp() && !kind.isImage() && !kind.isAnchor())
                    throw ManipErrors.inconsistentSchema();
            }
        }
    }

    /**
     * Checks that cells and borders form a full r by c grid. For example, with 2 rows and 3
     * columns each row needs 3 cells, there must be 2 vertical-border lists of 4 entries each, and
     * 3 horizontal-border lists of 3 entries each.
     */
    private static void validateTable(RSTable table) {
        int r = table.getRows().size();
        int c = table.getCols().size();
        for (int i = 0; i < r; i++) {
            if (table.getRows().get(i).getCells().size() != c)
                throw ManipErrors.internalError();
        }
        // One vertical-border list per row, holding c + 1 entries: one on each outer side plus one
        // between each pair of adjacent cells.
        if (table.getVertBorders().size() != r)
            throw ManipErrors.internalError();
        for (int i = 0; i < r; i++) {
            if (table.getVertBorders().get(i).size() != c + 1)
                throw ManipErrors.internalError();
        }

        // Horizontal borders come in r + 1 lines, one above the first row, one between each pair
        // of rows and one below the last row, each spanning c columns.
        if (table.getHorizBorders().size() != r + 1)
            throw ManipErrors.internalError();
        for (int i = 0; i < r + 1; i++) {
            if (table.getHorizBorders().get(i).size() != c)
                throw ManipErrors.internalError();
        }
    }

    /**
     * Grid border lists are sized per column, with the vertical list one longer for the outer
     * edges; for 4 columns, top, middle and bottom need 4 entries and vertical needs 5.
     */
    private static void validateGrid(RSGrid grid) {
        final int colCount = grid.getColumns().size();
        if (grid.getBorder().getBottom().size() != colCount)
            throw ManipErrors.internalError();
        if (grid.getBorder().getMiddle().size() != colCount)
            throw ManipErrors.internalError();
        if (grid.getBorder().getTop().size() != colCount)
            throw ManipErrors.internalError();
        if (grid.getBorder().getVertical().size() != colCount + 1)
            throw ManipErrors.internalError();

        // Each optional header or footer present is held to the same column count; the page
        // variants wrap a grid header and are reached through getHeader.
        if (grid.tryGetNormalFooter() != null && !doCheckGridHeader(grid.tryGetNormalFooter(), colCount))
            throw ManipErrors.internalError();

        if (grid.tryGetNormalHeader() != null && !doCheckGridHeader(grid.tryGetNormalHeader(), colCount))
            throw ManipErrors.internalError();

        if (grid.tryGetPageFooter() != null && !doCheckGridHeader(grid.tryGetPageFooter().getHeader(), colCount))
            throw ManipErrors.internalError();

        if (grid.tryGetPageHeader() != null && !doCheckGridHeader(grid.tryGetPageHeader().getHeader(), colCount))
            throw ManipErrors.internalError();
    }

    /**
     * Returns false instead of throwing so the caller decides the error kind; the counts mirror
     * the grid border rule, with one extra vertical border.
     */
    private static boolean doCheckGridHeader(RSGridHeader gh, int colCount) {
        if (gh.getCells().size() != colCount)
            return false;
        if (gh.getHorizBorders().size() != colCount)
            return false;
        if (gh.getVertBorders().size() != colCount + 1)
            return false;
        return true;
    }

    /**
     * Runs the structural check first, then the caret, then the page breaks, and returns the same
     * result so a caller can validate inline in a return statement. Page breaks come from tryGet
     * and may be null, which validate(ReportSchema, RSLinePtrs) accepts.
     */
    public static ManipResult validate(ManipResult result) {
        validate(result.getReport());
        validate(result.getReport(), result.getCaret());
        validate(result.getReport(), result.tryGetPageBreaks());
        return result;
    }

    /**
     * After the recursive structure checks and the seed check, expressions are extracted from the
     * whole report and walked with IdValidateVisitor over an environment built from the report's
     * entity and value parameters.
     */
    public static void validate(ReportSchema report) {
        validate(report.getContent());
        validate(report.getHeaders());
        final IdentGenSeed seed = report.getSeed();
        if (!seed.eq(DEFAULT_SEED))
            throw ManipErrors.internalError();

        final DataWalker walker = new DataWalker(null);
        final DataEnv env = DataEnvHelpers.createEmpty(report.getEntityParams(), report.getValueParams());
        final NewExprDict exprs = ExpressionExtractor.extract(report, null);
        walker.walk(env, report, new IdValidateVisitor(exprs));
    }

    /**
     * The normal header and footer are always checked; the first-page and last-page variants only
     * when present.
     */
    private static void validate(RSReportHeaders headers) {
        validate(headers.getNormal());
        if (headers.tryGetFirst() != null)
            validate(headers.tryGetFirst());
        if (headers.tryGetLast() != null)
            validate(headers.tryGetLast());

    }

    private static void validate(HeaderFooter hf) {
        validate(hf.getHeader());
        validate(hf.getFooter());
    }

    /**
     * Content modifiers are checked first against this same content, because their selections hold
     * positions into this content's element list.
     */
    private static void validate(RSContent content) {
        validate(content, content.getContentModifiers());

        for (int i = 0; i < content.getElems().size(); i++) {
            validate(content.getElems().get(i));
        }
    }

    /**
     * Dispatches on element kind: grids and tables get their dimension check before their nested
     * content is recursed into, paragraphs get the font and text check before element checks, and
     * page breaks need nothing; an unknown kind raises inconsistentSchema.
     */
    private static void validate(RSContentElem elem) {
        if (elem.isGrid()) {
            validateGrid(elem.asGrid());
            validate(elem.asGrid());
        } else if (elem.isIter()) {
            validate(elem.asIter());
        } else if (elem.isPageBr()) {

        } else if (elem.isPar()) {
            validatePar(elem.asPar());
            validate(elem.asPar());
        } else if (elem.isTable()) {
            validateTable(elem.asTable());
            validate(elem.asTable());
        } else if (elem.isChart()) {
            validateChart(elem.asChart());
        } else
            throw ManipErrors.inconsistentSchema();
    }

    private static void
    validateChart(RSChart chart) {
    }

    /**
     * Recurses into each row, then each cell, then the cell's content, so nested tables, grids and
     * paragraphs inside cells are checked the same way as top-level content.
     */
    private static void validate(RSTable table) {
        for (int i = 0; i < table.getRows().size(); i++) {
            validate(table.getRows().get(i));
        }
    }

    private static void validate(RSTableRow row) {
        for (int i = 0; i < row.getCells().size(); i++) {
            validate(row.getCells().get(i));
        }
    }

    private static void validate(RSTableCell cell) {
        validate(cell.getCell());
    }

    private static void validate(RSPar par) {
        final RSParElems elements = par.getElems();
        final int size = elements.size();
        for (int i = 0; i < size; i++) {
            final RSParElem elem = elements.get(i);
            validate(elem);
        }
    }

    /**
     * Only expression elements need further checking here; text, line break, tab, non-breaking
     * space, image and anchor elements are accepted as they are.
     */
    private static void validate(RSParElem elem) {
        final RSParElemKind kind = elem.getKind();
        if (kind.isText()) {
        } else if (kind.isBr()) {
        } else if (kind.isHTab()) {
        } else if (kind.isNbsp()) {
        } else if (kind.isImage()) {
        } else if (kind.isAnchor()) {
        } else {
            if (!kind.isExpr())
                throw ManipErrors.inconsistentSchema();
            validate(kind.asExpr());
        }
    }

    /**
     * An expression must already carry an id to be valid. Global, local and error forms raise
     * internalError, and any other form raises inconsistentSchema.
     */
    private static void validate(FormatExpr expr) {
        final Expr ex = expr.getExpr();
        if (ex.isExprWithId())
            return;
        if (ex.isGlobal() || ex.isLocal() || ex.isError())
            throw ManipErrors.internalError();
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Each optional header or footer of the iteration, normal or page, is checked when present,
     * followed by the iteration body.
     */
    private static void validate(RSIter iter) {
        if (iter.getHeaders().getNormal().tryGetFooter() != null)
            validate(iter.getHeaders().getNormal().tryGetFooter());
        if (iter.getHeaders().getNormal().tryGetHeader() != null)
            validate(iter.getHeaders().getNormal().tryGetHeader());
        if (iter.getHeaders().getPage().tryGetFooter() != null)
            validate(iter.getHeaders().getPage().tryGetFooter());
        if (iter.getHeaders().getPage().tryGetHeader() != null)
            validate(iter.getHeaders().getPage().tryGetHeader());

        validate(iter.getContent());
    }

    private static void validate(RSPageHeader header) {
        validate(header.getHeader());
    }

    /**
     * Optional headers and footers are checked when present, then every column's detail cell
     * through validate(RSGridColumns).
     */
    private static void validate(RSGrid grid) {
        if (grid.tryGetNormalFooter() != null)
            validate(grid.tryGetNormalFooter());
        if (grid.tryGetNormalHeader() != null)
            validate(grid.tryGetNormalHeader());
        if (grid.tryGetPageFooter() != null)
            validate(grid.tryGetPageFooter());
        if (grid.tryGetPageHeader() != null)
            validate(grid.tryGetPageHeader());
        validate(grid.getColumns());
    }

    private static void validate(RSGridColumns cols) {
        for (int i = 0; i < cols.size(); i++) {
            validate(cols.get(i));
        }
    }

    private static void validate(RSGridColumn col) {
        validate(col.getDetail());
    }

    private static void validate(RSGridPageHeader hd) {
        validate(hd.getHeader());
    }

    private static void validate(RSGridHeader hd) {
        validate(hd.getCells());
    }

    private static void validate(RSCells cells) {
        for (int i = 0; i < cells.size(); i++) {
            validate(cells.get(i));
        }
    }

    private static void validate(RSCell cell) {
        validate(cell.getContent());
    }

    private static void validate(RSContent content, RSContentModifierArray sels) {
        for (int i = 0; i < sels.size(); i++) {
            validate(content, sels.get(i));
        }
    }

    /**
     * Only the modifier's selection is checked; it must address positions inside the content the
     * modifier belongs to.
     */
    private static void validate(RSContent content, RSContentModifier modifier) {
        RSCondSel sel = modifier.getSelection();
        validate(content, sel);
    }

    /**
     * Dispatches on selection kind; the grid-cells kind goes to the same handling as the grid
     * kind.
     */
    private static void validate(RSContent content, RSCondSel sel) {
        if (sel.isGrid()) {
            validate(content, sel.asGrid());
        } else if (sel.isGridCells()) {
            validate(content, sel.asGridCells());
        } else if (sel.isIter()) {
            validate(content, sel.asIter());
        } else if (sel.isNormal()) {
            validate(content, sel.asNormal());
        } else if (sel.isTable()) {
            validate(content, sel.asTable());
        } else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Begin and end must lie in the content and be ordered. For example, with 4 elements, begin 1
     * and end 3 pass, while end 4 or begin 2 with end 1 raise wrongData. Each end's element
     * pointer is then checked against the element it lands on.
     */
    private static void validate(RSContent content, RSNormalCondSel sel) {
        RSSelPtr begin = sel.getBegin();
        RSSelPtr end = sel.getEnd();
        ensure(begin.getPos() >= 0);
        ensure(begin.getPos() <= end.getPos());
        ensure(end.getPos() < content.getElems().size());
        validate(content.getElems().get(begin.getPos()), begin.getElemPtr());
        validate(content.getElems().get(end.getPos()), end.getElemPtr());
    }

    /**
     * The pointer kind must match the element it points into; page-break and chart pointers need
     * nothing beyond that match.
     */
    private static void validate(RSContentElem elem, RSSelElemPtr ptr) {
        if (ptr.isGridRow()) {
            validateGrid(elem, ptr.asGridRow());
        } else if (ptr.isIter()) {
            validateIter(elem, ptr.asIter());
        } else if (ptr.isPageBr()) {
            ensure(elem.isPageBr());
        } else if (ptr.isPar()) {
            validate(elem, ptr.asPar());
        } else if (ptr.isTableRow()) {
            validate(elem, ptr.asTableRow());
        } else if (ptr.isChart()) {
            ensure(elem.isChart());
        } else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * The element must be a paragraph. A paragraph-end pointer needs no more checking; an
     * other-element pointer must index a non-text element, and a text pointer must index a text
     * element with its character in range.
     */
    private static void validate(RSContentElem elem, RSSelParPtr ptr) {
        ensure(elem.isPar());
        final RSPar par = elem.asPar();
        if (ptr.isParEnd())
            return;
        if (ptr.isOtherElem()) {
            validate(par, ptr.asOtherElem());
        } else if (ptr.isTextElem()) {
            validate(par, ptr.asTextElem());
        } else
            throw ManipErrors.inconsistentSchema();

    }

    /**
     * The character position must be strictly less than the text length. For text "abc", positions
     * 0 to 2 pass and 3 raises wrongData.
     */
    private static void validate(RSPar par, RSSelTextPtr ptr) {
        ensure(ptr.getParElemPos() >= 0);
        ensure(ptr.getParElemPos() < par.getElems().size());
        ensure(par.getElems().get(ptr.getParElemPos()).getKind().isText());
        ensure(ptr.getCharPos() >= 0);
        ensure(ptr.getCharPos() < par.getElems().get(ptr.getParElemPos()).getKind().asText().length());
    }

    /**
     * Index of a non-text paragraph element: it must be in range and must not point at a text run.
     */
    private static void validate(RSPar par, int ix) {
        ensure(ix >= 0);
        ensure(ix < par.getElems().size());
        ensure(!par.getElems().get(ix).getKind().isText());
    }

    /**
     * Table-row selection pointer: the element must be a table and the row must be in range.
     */
    private static void validate(RSContentElem elem, int row) {
        ensure(elem.isTable());
        final RSTable table = elem.asTable();
        validate(table, row);
    }

    private static void validateIter(RSContentElem elem, RSIterRow row) {
        ensure(elem.isIter());
        final RSIter iter = elem.asIter();
        validate(iter, row);
    }

    private static void validateGrid(RSContentElem elem, RSIterRow row) {
        ensure(elem.isGrid());
        final RSGrid grid = elem.asGrid();
        validate(grid, row);
    }

    /**
     * The element at the selection position must be a table; the selected cell rectangle is then
     * checked against that table.
     */
    private static void validate(RSContent content, RSTableCondSel sel) {
        ensure(sel.getPos() >= 0);
        ensure(sel.getPos() < content.getElems().size());
        ensure(content.getElems().get(sel.getPos()).isTable());
        final RSTable table = content.getElems().get(sel.getPos()).asTable();
        validate(table, sel.getBegin(), sel.getEnd());
    }

    /**
     * Checks a cell rectangle. For example, in a 5-row, 3-column table, begin (row 1, col 0) to
     * end (row 4, col 2) passes, while begin col 2 with end col 1 fails. Checking the lower bound
     * on begin, the upper bound on end and begin <= end together bounds all four values.
     */
    private static void validate(RSTable table, RSTableSelPtr begin, RSTableSelPtr end) {
        ensure(0 <= begin.getCol());
        ensure(0 <= begin.getRow());
        ensure(end.getCol() < table.getCols().size());
        ensure(end.getRow() < table.getRows().size());
        ensure(begin.getCol() <= end.getCol());
        ensure(begin.getRow() <= end.getRow());
    }

    private static void validate(RSContent content, RSIterCondSel sel) {
        ensure(sel.getPos() >= 0);
        ensure(sel.getPos() < content.getElems().size());

        ensure(content.getElems().get(sel.getPos()).isIter());
        final RSIter iter = content.getElems().get(sel.getPos()).asIter();

        validate(iter, sel.getBegin(), sel.getEnd());
    }

    /**
     * Each end of an iteration selection is checked on its own; no ordering between begin and end
     * rows is required.
     */
    private static void validate(RSIter iter, RSIterRow begin, RSIterRow end) {
        validate(iter, begin);
        validate(iter, end);
    }

    /**
     * A detail row is accepted as it is; any header or footer row must name a part the iteration
     * actually has, or wrongData is raised.
     */
    private static void validate(RSIter iter, RSIterRow row) {
        if (row.isDetail())
            return;
        if (row.isFooter()) {
            ensure(iter.getHeaders().getNormal().tryGetFooter() != null);
        } else if (row.isHeader()) {
            ensure(iter.getHeaders().getNormal().tryGetHeader() != null);
        } else if (row.isPageFooter()) {
            ensure(iter.getHeaders().getPage().tryGetFooter() != null);
        } else if (row.isPageHeader()) {
            ensure(iter.getHeaders().getPage().tryGetHeader() != null);
        } else
            throw ManipErrors.inconsistentSchema();
    }

    private static void validate(RSContent content, RSGridCondSel sel) {
        ensure(sel.getPos() >= 0);
        ensure(sel.getPos() < content.getElems().size());

        ensure(content.getElems().get(sel.getPos()).isGrid());
        final RSGrid grid = content.getElems().get(sel.getPos()).asGrid();

        validate(grid, sel.getBegin(), sel.getEnd());
    }

    /**
     * Columns must be in range and ordered as in the table case, and each end row must name a part
     * the grid has.
     */
    private static void validate(RSGrid grid, RSGridSelPtr begin, RSGridSelPtr end) {
        ensure(begin.getCol() >= 0);
        ensure(begin.getCol() <= end.getCol());
        ensure(end.getCol() < grid.getColumns().size());
        validate(grid, begin.getRow());
        validate(grid, end.getRow());
    }

    /**
     * Same rule as for iterations: detail rows are accepted, while header and footer rows require
     * the matching optional grid part.
     */
    private static void validate(RSGrid grid, RSIterRow row) {
        if (row.isDetail())
            return;
        if (row.isFooter()) {
            ensure(grid.tryGetNormalFooter() != null);
        } else if (row.isHeader()) {
            ensure(grid.tryGetNormalHeader() != null);
        } else if (row.isPageFooter()) {
            ensure(grid.tryGetPageFooter() != null);
        } else if (row.isPageHeader()) {
            ensure(grid.tryGetPageHeader() != null);
        } else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * A null list means there are no page breaks and is accepted; each break is checked against
     * the report's top-level content.
     */
    public static void validate(ReportSchema report, RSLinePtrs ptrs) {
        if (ptrs == null)
            return;
        final RSContent content = report.getContent();
        for (int i = 0; i < ptrs.size(); i++) {
            validate(content, ptrs.get(i));
        }
    }

    /**
     * A position may equal the element count only for a before-element line. For example, with 3
     * elements, pos 3 with a before-element line is accepted and returns early, while pos 3 with
     * any other line raises wrongData. When the content is empty, any non-negative position is
     * accepted.
     */
    private static void validate(RSContent content, RSLinePtr ptr) {
        ensure(ptr.getPos() >= 0);
        if (content.getElems().size() == 0)
            return;
        ensure(ptr.getPos() < content.getElems().size()
            || (ptr.getPos() == content.getElems().size() && ptr.getLine().isBeforeElem()));

        if (ptr.getPos() == content.getElems().size())
            return;

        validate(content.getElems().get(ptr.getPos()), ptr.getLine());
    }

    /**
     * A before-element line needs no element check; the other line kinds must match the element's
     * kind and are checked inside it.
     */
    private static void validate(RSContentElem elem, LineType line) {
        if (line.isBeforeElem())
            return;
        if (line.isGridLine()) {
            validateGrid(elem, line.asGridLine());
        } else if (line.isIterLine()) {
            validate(elem, line.asIterLine());
        } else if (line.isPar()) {
            validate(elem, line.asPar());
        } else if (line.isTableLine()) {
            validateTable(elem, line.asTableLine());
        } else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * A table line lies either before a row, which only needs the row in range, or inside a row,
     * where per-cell line pointers are checked.
     */
    private static void validateTable(RSContentElem elem, RowLinePtr ptr) {
        ensure(elem.isTable());
        final RSTable table = elem.asTable();
        if (ptr.isBeforeRow()) {
            validate(table, ptr.asBeforeRow());
        } else if (ptr.isInsideRow()) {
            validate(table, ptr.asInsideRow());
        } else
            throw ManipErrors.inconsistentSchema();
    }

    private static void validate(RSTable table, int row) {
        ensure(row >= 0);
        ensure(row < table.getRows().size());
    }

    /**
     * Each cell of the row is paired by index with a line option, and any line pointer is checked
     * against that cell's content. At least one column must carry a line; for 3 columns, options
     * [none, line, none] pass, while all none raises wrongData.
     */
    private static void validate(RSTable table, InsideRowPtr ptr) {
        boolean proper = false;
        final int row = ptr.getRow();
        ensure(row >= 0);
        ensure(row < table.getRows().size());
        final RSTableRow tRow = table.getRows().get(row);

        // The cell count is checked against the column count again here, with wrongData on
        // mismatch.
        ensure(tRow.getCells().size() == table.getCols().size());
        for (int i = 0; i < tRow.getCells().size(); i++) {
            validate(tRow.getCells().get(i), ptr.getCols().get(i));

            if (isLine(ptr.getCols().get(i)))
                proper = true;

        }
        ensure(proper);
    }

    /**
     * A line option is either a nested line pointer, checked against the cell's content, or none;
     * anything else is a schema mismatch.
     */
    private static void validate(RSTableCell cell, RSLinePtrOption ptr) {
        if (ptr.isLine())
            validate(cell.getCell(), ptr.asLine());
        else if (ptr.isNone())
            return;
        else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * Re-enters the content-level line check, so line pointers can descend through any depth of
     * nested tables and grids.
     */
    private static void validate(RSCell cell, RSLinePtr ptr) {
        validate(cell.getContent(), ptr);
    }

    /**
     * For a paragraph line, only the element kind and a non-negative paragraph position are
     * checked here.
     */
    private static void validate(RSContentElem elem, ParLinePtr ptr) {
        ensure(elem.isPar());
        ensure(ptr.getParPos() >= 0);
    }

    /**
     * Text kinds need a text position within the text; line break, expression, tab, image and
     * non-breaking space need an other-element position.
     */
    private static void validate(RSParElemKind kind, ParLineElemPtr elemPos) {
        if (kind.isText()) {
            validate(kind.asText(), elemPos);
        } else if (kind.isBr()) {
            ensure(elemPos.isOther());
        } else if (kind.isExpr()) {
            ensure(elemPos.isOther());
        } else if (kind.isHTab()) {
            ensure(elemPos.isOther());
        } else if (kind.isImage()) {
            ensure(elemPos.isOther());
        } else if (kind.isNbsp()) {
            ensure(elemPos.isOther());
        } else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * The position must index a character, so for text of length 5 it must be 0 to 4.
     */
    private static void validate(String text, ParLineElemPtr elemPos) {
        ensure(elemPos.isText());
        final int pos = elemPos.asText();
        ensure(pos >= 0);
        ensure(pos < text.length());
    }

    /**
     * An iteration line is checked against the iteration body content, using the nested line
     * pointer.
     */
    private static void validate(RSContentElem elem, IterLinePtr ptr) {
        ensure(elem.isIter());
        final RSIter iter = elem.asIter();
        validate(iter.getContent(), ptr.getPos());
    }

    /**
     * Same split as for tables: a before-row line goes to the grid row check, and an inside-row
     * line checks each column's line option.
     */
    private static void validateGrid(RSContentElem elem, RowLinePtr ptr) {
        ensure(elem.isGrid());
        final RSGrid grid = elem.asGrid();
        if (ptr.isBeforeRow()) {
            validate(grid, ptr.asBeforeRow());
        } else if (ptr.isInsideRow()) {
            validate(grid, ptr.asInsideRow());
        } else
            throw ManipErrors.inconsistentSchema();

    }

    /**
     * The option count must equal the column count exactly, and each line option is checked
     * against that column's detail cell; at least one column must carry a line.
     */
    private static void validate(RSGrid grid, InsideRowPtr ptr) {
        boolean proper = false;
        ensure(grid.getColumns().size() == ptr.getCols().size());
        for (int i = 0; i < grid.getColumns().size(); i++) {
            validate(grid.getColumns().get(i), ptr.getCols().get(i));

            if (isLine(ptr.getCols().get(i)))
                proper = true;
        }
        ensure(proper);
    }

    /**
     * Turns an option into a flag for the at-least-one-line rule, and rejects unknown variants.
     */
    private static boolean isLine(RSLinePtrOption opt) {
        if (opt.isLine())
            return true;
        else if (opt.isNone())
            return false;
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * A column's line pointer is checked against the column's detail cell content.
     */
    private static void validate(RSGridColumn column, RSLinePtrOption ptr) {
        if (ptr.isLine())
            validate(column.getDetail(), ptr.asLine());
        else if (ptr.isNone())
            return;
        else
            throw ManipErrors.inconsistentSchema();
    }

    private static void validate(RSGrid grid, int row) {
    }

    /**
     * The single place wrongData is raised; every range and kind rule about pointers goes through
     * here.
     */
    private static void ensure(boolean b) {
        if (b == VALID)
            return;
        throw ManipErrors.wrongData();
    }

    /**
     * Only caret and selection results carry positions to check; none and remove-selection are
     * accepted, and an unknown variant raises inconsistentSchema.
     */
    private static void validate(ReportSchema report, CaretResult caret) {
        if (caret.isCaret()) {
            validate(report, caret.asCaret());
        } else if (caret.isSel()) {
            validate(report, caret.asSel());
        } else if (caret.isNone()) {
        } else if (caret.isRemoveSel()) {
            // nothing to validate
        } else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * Resolves each selection kind against the report; a caret selection goes to the caret check.
     */
    public static void validate(ReportSchema report, RSSel sel) {
        if (sel.isCaret()) {
            validate(report, sel.asCaret());
        } else if (sel.isGrid()) {
            validate(report, sel.asGrid());
        } else if (sel.isIter()) {
            validate(report, sel.asIter());
        } else if (sel.isNormal()) {
            validate(report, sel.asNormal());
        } else if (sel.isTable()) {
            validate(report, sel.asTable());
        } else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * The table pointer's content path is resolved through ReportManip.getContent, so tables
     * nested in cells are reached. The position must then name a table, and the rectangle is
     * checked against it.
     */
    private static void validate(ReportSchema report, RSTableSel sel) {
        final RSContent content = ReportManip.getContent(report, sel.getTablePtr().getContent());

        final int pos = sel.getTablePtr().getPos();
        ensure(pos >= 0);
        ensure(pos < content.getElems().size());
        ensure(content.getElems().get(pos).isTable());
        validate(content.getElems().get(pos).asTable(), sel.getBegin(), sel.getEnd());
    }

    /**
     * Same rules as the modifier form of the normal selection, but the content is resolved from
     * the selection's context instead of being passed in.
     */
    private static void validate(ReportSchema report, RSNormalSel sel) {
        final RSContent content = ReportManip.getContent(report, sel.getContext());
        final RSSelPtr begin = sel.getBegin();
        final RSSelPtr end = sel.getEnd();
        ensure(begin.getPos() >= 0);
        ensure(begin.getPos() <= end.getPos());
        ensure(end.getPos() < content.getElems().size());
        validate(content.getElems().get(begin.getPos()), begin.getElemPtr());
        validate(content.getElems().get(end.getPos()), end.getElemPtr());
    }

    /**
     * The iteration pointer's content path is resolved, the position must name an iteration, and
     * both ends must name rows that iteration has.
     */
    private static void validate(ReportSchema report, RSIterSel sel) {
        final RSContent content = ReportManip.getContent(report, sel.getIterPtr().getContent());
        final int pos = sel.getIterPtr().getPos();
        ensure(pos >= 0);
        ensure(pos < content.getElems().size());
        ensure(content.getElems().get(pos).isIter());
        validate(content.getElems().get(pos).asIter(), sel.getBegin(), sel.getEnd());
    }

    /**
     * The grid pointer's content path is resolved, the position must name a grid, and the column
     * range and rows are checked against it.
     */
    private static void validate(ReportSchema report, RSGridSel sel) {
        final RSContent content = ReportManip.getContent(report, sel.getGridPtr().getContent());
        final int pos = sel.getGridPtr().getPos();
        ensure(pos >= 0);
        ensure(pos < content.getElems().size());
        ensure(content.getElems().get(pos).isGrid());
        validate(content.getElems().get(pos).asGrid(), sel.getBegin(), sel.getEnd());
    }

    /**
     * The prefix resolves which content holds the caret, and the suffix is checked for its
     * position within that content.
     */
    public static void validate(ReportSchema report, RSCaret caret) {
        final RSContent content = ReportManip.getContent(report, caret.getPrefix());
        validate(content, caret.getSufix());
    }

    /**
     * The only check here is resolving the pointer through ReportManip.getContent; the resolved
     * content is not inspected further.
     */
    public static void validate(ReportSchema report, RSReportContPtr contPtr) {
        ReportManip.getContent(report, contPtr);
    }

    /**
     * An empty-content caret is valid only when the content has no elements; otherwise the caret
     * must point inside an element.
     */
    private static void validate(RSContent content, RSCaretPtr ptr) {
        if (ptr.isEmptyContent()) {
            ensure(content.getElems().size() == 0);
        } else if (ptr.isInside()) {
            validate(content, ptr.asInside());
        } else
            throw ManipErrors.inconsistentSchema();
    }

    private static void validate(RSContent content, RSCaretInsidePtr ptr) {
        ensure(ptr.getPos() >= 0);
        ensure(ptr.getPos() < content.getElems().size());
        validate(content.getElems().get(ptr.getPos()), ptr.getElemPtr());
    }

    /**
     * Before-element and after-element carets are allowed only on non-paragraph elements; a caret
     * on a paragraph must use a paragraph pointer.
     */
    private static void validate(RSContentElem elem, RSCaretElemPtr ptr) {
        if (ptr.isAfterElem()) {
            ensure(!elem.isPar());
        } else if (ptr.isBeforeElem()) {
            ensure(!elem.isPar());
        } else if (ptr.isPar()) {
            validate(elem, ptr.asPar());
        } else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * A paragraph-end caret needs no further check; an inside caret must name an existing
     * paragraph element.
     */
    private static void validate(RSContentElem elem, RSCaretParPtr ptr) {
        ensure(elem.isPar());
        final RSPar par = elem.asPar();
        if (ptr.isParEnd()) {

        } else if (ptr.isInside()) {
            validate(par, ptr.asInside());
        } else
            throw ManipErrors.inconsistentSchema();
    }

    private static void validate(RSPar par, RSCaretElemPar ptr) {
        ensure(ptr.getParPos() >= 0);
        ensure(ptr.getParPos() < par.getElems().size());
        validate(par.getElems().get(ptr.getParPos()), ptr.getParElemPtr());
    }

    /**
     * Only the kind is matched here: an other pointer needs a non-text element and a text-position
     * pointer needs a text element; the character offset is not range-checked.
     */
    private static void validate(RSParElem elem, RSParElemPtr ptr) {
        if (ptr.isOther()) {
            ensure(!elem.getKind().isText());
        } else if (ptr.isTextPos()) {
            ensure(elem.getKind().isText());
        } else
            throw ManipErrors.inconsistentSchema();
    }

    /**
     * Page breaks are checked before the caret; the order matters only for which error surfaces
     * first.
     */
    public static void validate(ReportSchema report, RSLinePtrs breaks, RSCaret caret) {
        validate(report, breaks);
        validate(report, caret);
    }

    public static void validate(ReportSchema report, RSLinePtrs breaks, RSSel sel) {
        validate(report, breaks);
        validate(report, sel);
    }

    /**
     * Each UF expression is wrapped in a query variable reference so it can be walked by
     * VarRefWalker, which walks VarRef values, against a data environment with an empty stack and
     * no parameters. EmptyVisitor receives the visits.
     */
    public static void validate(UFExprs ufExprs) {
        NewExprDict exprs = NewExprDict.EMPTY;
        final EmptyVisitor empty = new EmptyVisitor();
        final VarRefWalker walker = new VarRefWalker(exprs, empty, null);
        exprs = exprs.put("", NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
        int size = ufExprs.size();
        for (int i = 0; i < size; i++) {
            // Each expression gets a fresh wrapper built around it, and is walked independently of
            // the others.
            VarRef ref = VarRef.create("", RSQueryVarRef.create(ValueExprWithText.create("", ufExprs.get(i).getExpr())));
            walker.walk(ref, DataEnv.create(QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY, RSQueryValueParams.EMPTY)));
        }
    }

    /**
     * Single-expression form of the check above, using the same wrapping and the same empty
     * environment.
     */
    public static void validate(UFExpr ufExpr) {
        NewExprDict exprs = NewExprDict.EMPTY;
        final EmptyVisitor empty = new EmptyVisitor();
        final VarRefWalker walker = new VarRefWalker(exprs, empty, null);
        exprs = exprs.put("", NamedExpr.create(NamedExprKind.createUnsupported(), EnvStack.EMPTY));
        VarRef ref = VarRef.create("", RSQueryVarRef.create(ValueExprWithText.create("", ufExpr.getExpr())));
        walker.walk(ref, DataEnv.create(QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY, RSQueryValueParams.EMPTY)));
    }

}
