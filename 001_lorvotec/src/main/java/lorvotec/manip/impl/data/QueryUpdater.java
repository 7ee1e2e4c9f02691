/*
 * Rewrites a report content tree so that each query expression it carries matches a given
 * RSQueryNode. Base refs of grids, iterations and charts get the OrderedForExpr of the QueryIter
 * whose key equals the ref ident. Global variable refs get the ValueExpr of the matching QueryVar
 * and keep their text. The tree is rebuilt through setters whose results are reassigned, walking
 * content, paragraphs, tables, grid headers and columns, iteration headers and chart series. When
 * a grid, iteration or chart is matched, its nested part is processed by a fresh QueryUpdater
 * bound to the matched iteration's child node, so each nesting level of the report is paired with
 * the same level of the query tree.
 */
package lorvotec.manip.impl.data;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.odl.intf.types.query.OrderedForExpr;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQueryBaseRef;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.RSQueryVarRef;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartLabels;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterHeaders;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPageHeaderFooter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.VarRef;

public class QueryUpdater {
    /**
     * Query level for the report part being processed; iteration and variable lookups start here.
     * It is fixed per instance, so descending a level needs a new instance.
     */
    private final RSQueryNode node;


    /**
     * Entry point for a content block, also reused for an iteration's body with that iteration's
     * child node.
     */
    public static RSContent updateNode(RSContent content, RSQueryNode node) {
        return new QueryUpdater(node).process(content);
    }


    /**
     * Called from process(RSGrid) once the grid's base ref is matched, so detail cells are
     * resolved against the iteration's child node rather than the grid's enclosing node.
     */
    private RSGridColumns updateNode(RSGridColumns columns, RSQueryNode node) {
        return new QueryUpdater(node).process(columns);
    }


    public static RSGrid updateNode(RSGrid grid, RSQueryNode node) {
        return new QueryUpdater(node).process(grid);
    }


    public static RSIter updateNode(RSIter iter, RSQueryNode node) {
        return new QueryUpdater(node).process(iter);
    }


    /**
     * Series and x labels sit inside the chart's iteration, so they are rebuilt against that
     * iteration's child node.
     */
    private static RSChartSerieArray updateNode(RSChartSerieArray series, RSQueryNode node) {
        return new QueryUpdater(node).process(series);
    }


    private static RSChartLabels updateNode(RSChartLabels labels, RSQueryNode node) {
        return new QueryUpdater(node).process(labels);
    }


    // ---------------------------------------------------------------------------------------------------------------//
    //  Impl
    // ---------------------------------------------------------------------------------------------------------------//


    private QueryUpdater(RSQueryNode node) {
        this.node = node;
    }


    /**
     * Each element is replaced by index and each put result is reassigned, so the updated
     * collection is what gets set back; modifiers are then resolved against the same node.
     */
    private RSContent process(RSContent content) {
        RSContentElems elems = content.getElems();
        for (int i = 0; i < elems.size(); i++) {
            elems = elems.put(i, process(elems.get(i)));
        }
        content = content.setElems(elems);

        content = content.setContentModifiers(process(content.getContentModifiers()));
        return content;
    }


    private RSContentModifierArray process(RSContentModifierArray mods) {
        for (int i = 0; i < mods.size(); i++) {
            mods = mods.put(i, process(mods.get(i)));
        }
        return mods;
    }


    private RSContentModifier process(RSContentModifier mod) {
        return mod.setExpr(process(mod.getExpr()));
    }


    /**
     * Page breaks hold no query data and come back unchanged; a variant matched by none of these
     * tests throws inconsistentSchema.
     */
    private RSContentElem process(RSContentElem elem) {
        if (elem.isPar()) {
            return RSContentElem.createPar(process(elem.asPar()));
        } else if (elem.isTable()) {
            return RSContentElem.createTable(process(elem.asTable()));
        } else if (elem.isGrid()) {
            return RSContentElem.createGrid(process(elem.asGrid()));
        } else if (elem.isIter()) {
            return RSContentElem.createIter(process(elem.asIter()));
        } else if (elem.isPageBr()) {
            return elem;
        } else if (elem.isChart()) {
            return RSContentElem.createChart(process(elem.asChart()));
        }
        throw errM();
    }


    /**
     * With no iteration keyed by the chart's ident the chart cannot be tied to the query, so
     * wrongData is thrown before anything is changed.
     */
    private RSChart process(RSChart chart) {
        IterRef ref = chart.getBaseRef();
        QueryIter qiter = tryGetQueryIter(node, ref.getIdent());
        if (qiter == null) {
            throw err();
        }
        IterRef uref = update(qiter.getExpr(), ref);
        chart = chart.setSeries(updateNode(chart.getSeries(), qiter.getNode()));
        chart = chart.setXLabels(updateNode(chart.getXLabels(), qiter.getNode()));
        return chart.setBaseRef(uref);
    }


    private RSChartSerieArray process(RSChartSerieArray series) {
        // Builds a new array from EMPTY rather than putting by index; each series keeps its line
        // style, fill colour and label, and only its expression is rebuilt. An empty input gives
        // EMPTY.
        RSChartSerieArray newSer = RSChartSerieArray.EMPTY;
        int size = series.size();
        for (int i = 0; i < size; i++) {
            RSChartSerie ser = series.get(i);
            Expr newExpr = process(ser.getExpr());
            newSer = newSer.add(RSChartSerie.create(newExpr, ser.getLineStyle(), ser.getFillColor(), ser.getLabel()));
        }
        return newSer;
    }


    private RSChartLabels process(RSChartLabels labels) {
        FormatExpr newExpr = process(labels.getExpr());
        return RSChartLabels.create(newExpr);
    }


    private RSPar process(RSPar par) {
        RSParElems elems = par.getElems();
        for (int i = 0; i < elems.size(); i++) {
            elems = elems.put(i, process(elems.get(i)));
        }
        return par.setElems(elems);
    }


    /**
     * Only expression elements carry query data; breaks, tabs, images, non-breaking spaces, text
     * and anchors pass through, and any other kind throws inconsistentSchema.
     */
    private RSParElem process(RSParElem elem) {
        RSParElemKind kind = elem.getKind();
        if (kind.isExpr()) {
            return elem.setKind(RSParElemKind.createExpr(process(kind.asExpr())));
        } else if (kind.isBr() || kind.isHTab() || kind.isImage() || kind.isNbsp() || kind.isText() || kind.isAnchor()) {
            //nothing
            return elem;
        }
        throw errM();
    }


    private FormatExpr process(FormatExpr expr) {
        return expr.setExpr(process(expr.getExpr()));
    }


    private RSTable process(RSTable table) {
        RSTableRows rows = table.getRows();
        for (int i = 0; i < rows.size(); i++) {
            rows = rows.put(i, process(rows.get(i)));
        }
        return table.setRows(rows);
    }


    private RSTableRow process(RSTableRow row) {
        RSTableCells cells = row.getCells();
        for (int i = 0; i < cells.size(); i++) {
            cells = cells.put(i, process(cells.get(i)));
        }
        return row.setCells(cells);
    }


    /**
     * Tables open no new query level, so the wrapped cell content is processed with this same
     * node.
     */
    private RSTableCell process(RSTableCell cell) {
        RSCell innerCell = cell.getCell();
        return cell.setCell(innerCell.setContent(process(innerCell.getContent())));
    }


    private RSGrid process(RSGrid grid) {
        //cabeceras
        grid = processHeaders(grid);

        IterRef ref = grid.getBaseRef();
        QueryIter qiter = tryGetQueryIter(node, ref.getIdent());
        if (qiter == null) {
            throw err();
        }

        grid = grid.setBaseRef(update(qiter.getExpr(), ref));
        grid = grid.setColumns(updateNode(grid.getColumns(), qiter.getNode()));
        return grid;
    }


    private RSGridColumns process(RSGridColumns columns) {
        for (int i = 0; i < columns.size(); i++) {
            RSGridColumn col = columns.get(i);
            RSCell cell = col.getDetail();
            cell = cell.setContent(process(cell.getContent()));
            columns = columns.put(i, col.setDetail(cell));
        }
        return columns;
    }


    /**
     * Each of the four parts is optional and is processed only when present; an absent part stays
     * absent.
     */
    private RSGrid processHeaders(RSGrid grid) {
        //cabeceras
        if (grid.tryGetNormalHeader() != null) {
            grid = grid.setNormalHeader(process(grid.tryGetNormalHeader()));
        }
        if (grid.tryGetNormalFooter() != null) {
            grid = grid.setNormalFooter(process(grid.tryGetNormalFooter()));
        }
        if (grid.tryGetPageHeader() != null) {
            grid = grid.setPageHeader(process(grid.tryGetPageHeader()));
        }
        if (grid.tryGetPageFooter() != null) {
            grid = grid.setPageFooter(process(grid.tryGetPageFooter()));
        }
        return grid;
    }


    private RSGridHeader process(RSGridHeader header) {
        RSCells cells = header.getCells();
        for (int i = 0; i < cells.size(); i++) {
            RSCell cell = cells.get(i);
            cell = cell.setContent(process(cell.getContent()));
            cells = cells.put(i, cell);
        }
        return header.setCells(cells);
    }


    private RSGridPageHeader process(RSGridPageHeader header) {
        return header.setHeader(process(header.getHeader()));
    }


    private RSIter process(RSIter iter) {
        //cabeceras
        iter = iter.setHeaders(process(iter.getHeaders()));

        IterRef ref = iter.getBaseRef();

        QueryIter qiter = tryGetQueryIter(node, ref.getIdent());
        if (qiter == null) {
            throw err();
        }

        iter = iter.setBaseRef(update(qiter.getExpr(), ref));
        // The body is a full content block, so a new updater bound to the child node rebuilds it;
        // nested iterations inside repeat the lookup one level deeper.
        iter = iter.setContent(updateNode(iter.getContent(), qiter.getNode()));
        return iter;
    }


    /**
     * Only the OrderedForExpr inside the base ref's query is replaced; the ident and the rest of
     * the RSQueryBaseRef are kept.
     */
    private IterRef update(OrderedForExpr expr, IterRef ref) {
        RSQueryBaseRef query = ref.getQuery();
        query = query.setExpr(expr);
        return ref.setQuery(query);
    }

    /**
     * Linear search of this node's iterations only, not its descendants; the first exact key match
     * wins when keys repeat, and null signals no match.
     */
    private static QueryIter tryGetQueryIter(RSQueryNode node, String ident) {
        QueryIters iters = node.getIters();
        for (int i = 0; i < iters.size(); i++) {
            if (eq(iters.get(i).getKey(), ident)) {
                return iters.get(i);
            }
        }
        return null;
    }


    private RSIterHeaders process(RSIterHeaders headers) {
        headers = headers.setNormal(process(headers.getNormal()));
        headers = headers.setPage(process(headers.getPage()));
        return headers;
    }


    /**
     * Header and footer are each optional; only the present ones are processed.
     */
    private RSHeaderFooter process(RSHeaderFooter footer) {
        if (footer.tryGetFooter() != null) {
            footer = footer.setFooter(process(footer.tryGetFooter()));
        }
        if (footer.tryGetHeader() != null) {
            footer = footer.setHeader(process(footer.tryGetHeader()));
        }
        return footer;
    }


    private RSPageHeaderFooter process(RSPageHeaderFooter footer) {
        if (footer.tryGetFooter() != null) {
            footer = footer.setFooter(process(footer.tryGetFooter()));
        }
        if (footer.tryGetHeader() != null) {
            footer = footer.setHeader(process(footer.tryGetHeader()));
        }
        return footer;
    }


    private RSPageHeader process(RSPageHeader header) {
        return header.setHeader(process(header.getHeader()));
    }


    /**
     * A global ref is looked up by its VarRef ident, while a wrapped expression is looked up by
     * the wrapper's id. Local and error expressions hold no query variable and are returned as
     * they are.
     */
    private Expr process(Expr expr) {
        if (expr.isGlobal()) {
            return Expr.createGlobal(updateVarRef(expr.asGlobal()));
        } else if (expr.isLocal()) {
            //nada
            return expr;
        } else if (expr.isError()) {
            //nada
            return expr;
        } else if (expr.isExprWithId()) {
            return Expr.createExprWithId(
                    expr.asExprWithId().setExpr(process(expr.asExprWithId().getExpr(), expr.asExprWithId().getId())));
        } else {
            throw errM();
        }
    }


    private ExprKind process(ExprKind expr, String id) {
        if (expr.isGlobal()) {
            RSQueryVarRef ref = expr.asGlobal();
            ref = updateVarRef(ref, id);
            return ExprKind.createGlobal(ref);
        } else if (expr.isLocal()) {
            //nada
            return expr;
        } else if (expr.isError()) {
            //nada
            return expr;
        } else {
            throw errM();
        }
    }


    /**
     * Copies the variable's value expression into the ref while keeping the ref's text. A missing
     * variable, or one defined by an identifier expression, throws wrongData; a variable of
     * neither kind throws inconsistentSchema. Example: a ref with id total, where the node defines
     * total as a value expression, gets that expression; if total is instead defined by an
     * identifier, processing stops with wrongData.
     */
    private RSQueryVarRef updateVarRef(RSQueryVarRef ref, String id) {
        QueryVar var = tryGetQueryVar(node, id);
        if (var == null) {
            throw err();
        }
        ValueExprWithText text = ref.getExpr();
        QueryVarExpr expr = var.getExpr();
        if (expr.isValueExpr()) {
            return ref.setExpr(text.setExpr(expr.asValueExpr()));
        } else if (expr.isIdentExpr()) {
            throw err();
        }
        throw errM();
    }


    private VarRef updateVarRef(VarRef ref) {
        RSQueryVarRef query = updateVarRef(ref.getQuery(), ref.getIdent());
        return ref.setQuery(query);
    }


    /**
     * Searches this node's own variables first, then the variables of each direct child iteration
     * in order, one level deep only. If x is defined both here and in a child, the local one is
     * returned; if only children define it, the first child holding it wins.
     */
    private static QueryVar tryGetQueryVar(RSQueryNode node, String ident) {
        QueryVars vars = node.getVars();
        for (int i = 0; i < vars.size(); i++) {
            QueryVar var = vars.get(i);
            if (eq(var.getKey(), ident)) {
                return var;
            }
        }

        for (int i = 0; i < node.getIters().size(); i++) {
            vars = node.getIters().get(i).getNode().getVars();
            for (int j = 0; j < vars.size(); j++) {
                QueryVar var = vars.get(j);
                if (eq(var.getKey(), ident)) {
                    return var;
                }
            }
        }
        return null;
    }


    /**
     * Exact, case-sensitive comparison of a stored key with a report ident.
     */
    private static boolean eq(String s1, String s2) {
        return s1.equals(s2);
    }


    /**
     * Used when the report refers to an iteration or variable the query tree does not provide in a
     * usable form.
     */
    private static Error err() {
        return ManipErrors.wrongData();
    }

    /**
     * Used when a dispatch meets a variant none of its branches recognise.
     */
    private static Error errM() {
        return ManipErrors.inconsistentSchema();
    }
}
