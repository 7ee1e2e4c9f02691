/*
 * Rebuilds a report schema by walking its content tree and handing each embedded expression to a
 * WalkerVisitor, together with the query environment in force at that point. The walk starts at
 * walk(env, ReportSchema, visitor) and covers the main content and the report headers and footers.
 * From there it descends through content elements, paragraphs, tables, cells, grids, charts,
 * iterations, content modifiers and links. Grids, charts and iterations extend the environment
 * with their base iteration reference before their inner expressions are visited, and the visitor
 * gets a final callback for each of them after its children are done. Each expression visit
 * receives two environments, env and folioEnv, which differ inside iteration and grid headers and
 * footers. A node is rebuilt only when a child comes back different; unchanged subtrees are
 * returned as the same objects, so parents compare references to decide whether to call a setter.
 */
package lorvotec.logic.odl_rs.helpers;

import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.EnvUtilsIntf;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSChartLabels;
import lorvotec.reportschema.document.RSChartSerie;
import lorvotec.reportschema.document.RSChartSerieArray;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLink;
import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterHeaders;
import lorvotec.reportschema.document.RSLinkParam;
import lorvotec.reportschema.document.RSLinkParamExpr;
import lorvotec.reportschema.document.RSLinkParams;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.RepositoryLink;

import ocean.common.Err;

public class ContentWalker {

    /**
     * Environment helper built from the ER schema; its only use here is tryExtendEnv, which gives
     * the environment inside an iteration reference or null when it cannot be extended.
     */
    private final EnvUtilsIntf eu;

    /**
     * The walker holds no state besides this helper, so one instance can serve repeated walk calls
     * against the same schema.
     */
    public ContentWalker(ERSchema schema) {
        this.eu = ODLFactory.createEnvUtils(schema);
    }

    /**
     * Top-level and report header/footer content: the caller's environment is passed as both env
     * and folioEnv.
     */
    private RSContent walk(QueryEnv env, RSContent content, WalkerVisitor visitor) {
        return walkContent(env, env, content, visitor);
    }

    /**
     * Main content is walked first, then the report headers. Each setter runs only when the walked
     * part is a different object, so a schema with no changes comes back as the very same rs
     * instance.
     */
    public ReportSchema walk(QueryEnv env, ReportSchema rs, WalkerVisitor visitor) {
        RSContent oldContent = rs.getContent();
        RSContent mainContent = walk(env, oldContent, visitor);
        if (oldContent != mainContent) {
            rs = rs.setContent(mainContent);
        }
        RSReportHeaders oldHeaders = rs.getHeaders();
        RSReportHeaders headers = walk(env, oldHeaders, visitor);
        return oldHeaders == headers ? rs : rs.setHeaders(headers);
    }

    /**
     * The normal header/footer is always walked; the first-page and last-page variants are
     * optional and skipped when tryGet returns null.
     */
    private RSReportHeaders walk(QueryEnv env, RSReportHeaders headers, WalkerVisitor visitor) {
        HeaderFooter oldNormal = headers.getNormal();
        HeaderFooter normal = walk(env, oldNormal, visitor);
        if (oldNormal != normal) {
            headers = headers.setNormal(normal);
        }

        // Process first page header/footer
        HeaderFooter oldFirst = headers.tryGetFirst();
        if (oldFirst != null) {
            HeaderFooter first = walk(env, oldFirst, visitor);
            if (first != oldFirst) {
                headers = headers.setFirst(first);
            }
        }

        // Process last page header/footer
        HeaderFooter oldLast = headers.tryGetLast();
        if (oldLast != null) {
            HeaderFooter last = walk(env, oldLast, visitor);
            if (oldLast != last) {
                headers = headers.setLast(last);
            }
        }

        return headers;
    }

    /**
     * Header and footer content are walked independently in the same environment; hf is rebuilt at
     * most twice, once per changed part.
     */
    private HeaderFooter walk(QueryEnv env, HeaderFooter hf, WalkerVisitor visitor) {
        RSContent oldHeader = hf.getHeader();
        RSContent header = walk(env, oldHeader, visitor);
        if (oldHeader != header) {
            hf = hf.setHeader(header);
        }
        RSContent oldFooter = hf.getFooter();
        RSContent footer = walk(env, oldFooter, visitor);
        return oldFooter == footer ? hf : hf.setFooter(footer);
    }

    /**
     * Order matters: elements are walked before modifiers, and walkContentModifiers receives the
     * rebuilt elems, so grid-cell modifiers look up the grid as it stands after its own walk.
     * Example: with three elements where only index 1 changes, put runs once, elems differs from
     * oldElems, and setElems runs; if none change, content passes through untouched.
     */
    private RSContent walkContent(QueryEnv env, QueryEnv folioEnv, RSContent content, WalkerVisitor visitor) {
        RSContentElems elems = content.getElems();

        RSContentElems oldElems = elems;
        for (int i = 0; i < elems.size(); i++) {
            RSContentElem oldCElem = elems.get(i);
            RSContentElem contElem = walkContentElem(env, folioEnv, oldCElem, visitor);
            if (oldCElem != contElem) {
                elems = elems.put(i, contElem);
            }
        }
        if (elems != oldElems) {
            content = content.setElems(elems);
        }

        RSContentModifierArray oldMods = content.getContentModifiers();
        RSContentModifierArray mods = walkContentModifiers(env, folioEnv, oldMods, visitor, elems);
        if (oldMods != mods) {
            content = content.setContentModifiers(mods);
        }

        RSContentLinks oldLinks = content.getLinks();
        RSContentLinks links = walkContentLinks(env, folioEnv, oldLinks, visitor);
        if (oldLinks != links) {
            content = content.setLinks(links);
        }

        return content;
    }

    /**
     * Unlike most walkers here, a change is detected with eq rather than identity, so a
     * destination that is equal but a new object does not trigger a rebuild.
     */
    private RSContentLinks walkContentLinks(QueryEnv env, QueryEnv folioEnv, RSContentLinks links, WalkerVisitor visitor) {
        RSContentLinks newLinks = links;
        for (int i = 0; i < links.size(); i++) {
            RSContentLink link = links.get(i);
            RSContentLinkDest linkDest = link.getLinkDest();
            RSContentLinkDest newLinkDest = walkLinkDest(env, folioEnv, linkDest, visitor);
            if (!linkDest.eq(newLinkDest)) {
                newLinks = newLinks.put(i, link.setLinkDest(newLinkDest));
            }
        }
        return newLinks;
    }

    /**
     * Repository destinations have their parameters walked; external destinations have their
     * id-bearing expression walked; any other destination kind raises Err.errM with the
     * destination.
     */
    private RSContentLinkDest walkLinkDest(QueryEnv env, QueryEnv folioEnv, RSContentLinkDest linkDest, WalkerVisitor visitor) {
        if (linkDest.isRepository()) {
            RepositoryLink link = linkDest.asRepository();
            RSLinkParams params = link.getParams();
            RSLinkParams newParams = walkLinkParams(env, folioEnv, params, visitor);
            if (!params.eq(newParams)) {
                return RSContentLinkDest.createRepository(link.setParams(newParams));
            } else {
                return linkDest;
            }
        } else if (linkDest.isExternal()) {
            ExprWithId exprWithId = linkDest.asExternal();
            ExprWithId newExprWithId = walkExprWithId(env, folioEnv, exprWithId, visitor);
            if (!exprWithId.eq(newExprWithId)) {
                // the id of an external link expression must not change
                if (!exprWithId.getId().equals(newExprWithId.getId())) {
                    throw Err.err();
                }
                // The rebuilt external destination wraps the new expression, whose id is known to
                // match the old one.
                return RSContentLinkDest.createExternal(newExprWithId);
            } else {
                return linkDest;
            }
        } else {
            throw Err.errM(linkDest);
        }
    }

    /**
     * Wraps the ExprWithId as a general Expr so the visitor's ordinary expression method can
     * process it, then unwraps the result through getExprWithId. The original object is returned
     * when the visitor's result is eq to the wrapper.
     */
    private ExprWithId walkExprWithId(QueryEnv env, QueryEnv folioEnv, ExprWithId exprWithId, WalkerVisitor visitor) {
        Expr exprDepr = Expr.createExprWithId(exprWithId);
        Expr newExpr = visitor.walkExpr(env, folioEnv, exprDepr);
        if (!exprDepr.eq(newExpr)) {
            return getExprWithId(newExpr);
        } else {
            return exprWithId;
        }
    }

    /**
     * Parameters are rebuilt by index; only positions whose walked parameter is a different object
     * are replaced.
     */
    private RSLinkParams walkLinkParams(QueryEnv env, QueryEnv folioEnv, RSLinkParams params, WalkerVisitor visitor) {
        RSLinkParams newParams = params;
        for (int i = 0; i < params.size(); i++) {
            RSLinkParam param = params.get(i);
            RSLinkParam newParam = walkLinkParam(env, folioEnv, param, visitor);
            if (param != newParam) {
                newParams = newParams.put(i, newParam);
            }
        }
        return newParams;
    }

    /**
     * Identifier parameters go to a separate visitor overload that receives the parameter id in
     * place of folioEnv. Value parameters are wrapped together with the parameter id so the
     * visitor sees both. Unlike external links, a value parameter may come back with a different
     * id, and both the new expression and the new id are copied back.
     */
    private RSLinkParam walkLinkParam(QueryEnv env, QueryEnv folioEnv, RSLinkParam param, WalkerVisitor visitor) {
        RSLinkParamExpr linkExpr = param.getExpr();
        if (linkExpr.isIdentExpr()) {
            IdentExpr expr = linkExpr.asIdentExpr();
            IdentExpr newExpr = visitor.walkExpr(env, param.getId(), expr);
            if (newExpr != expr) {
                param = param.setExpr(RSLinkParamExpr.createIdentExpr(newExpr));
            }
        } else if (linkExpr.isValueExpr()) {
            ExprKind expr = linkExpr.asValueExpr();
            ExprWithId exprWithId = ExprWithId.create(param.getId(), expr);
            ExprWithId newExprWithId = walkExprWithId(env, folioEnv, exprWithId, visitor);
            if (!exprWithId.eq(newExprWithId)) {
                param = param.setExpr(RSLinkParamExpr.createValueExpr(newExprWithId.getExpr()));
                param=param.setId(newExprWithId.getId());
            }
        } else {
            throw Err.errM(linkExpr);
        }

        return param;
    }

    /**
     * Converts a visitor result back to ExprWithId with no fallback, so a visitor that turns an
     * id-bearing expression into another kind makes the whole walk fail.
     */
    private ExprWithId getExprWithId(Expr expr) {
        // global, local and error expressions cannot be converted to ExprWithId
        if (expr.isGlobal() || expr.isLocal() || expr.isError()) {
            throw Err.err();
        }
        if (expr.isExprWithId()) {
            return expr.asExprWithId();
        }
        throw Err.errM(expr);
    }

    /**
     * mods is reassigned as positions change; the caller compares the returned array with the one
     * it passed to know whether anything changed.
     */
    private RSContentModifierArray walkContentModifiers(QueryEnv env, QueryEnv folioEnv,
            RSContentModifierArray mods, WalkerVisitor visitor, RSContentElems elems) {
        for (int i = 0; i < mods.size(); i++) {
            RSContentModifier oldContentModifier = mods.get(i);
            RSContentModifier walkContentModifier = walkContentModifier(env, folioEnv, oldContentModifier, visitor, elems);
            if (oldContentModifier != walkContentModifier) {
                mods = mods.put(i, walkContentModifier);
            }
        }
        return mods;
    }

    /**
     * Grid-cell modifiers name a grid by its position among the sibling elements, and their
     * expression is visited in the environment extended by that grid's base iteration, used for
     * both env and folioEnv. Iteration, grid, table and normal selections keep the caller's env
     * and folioEnv; any other selection kind raises Err.errM.
     */
    private RSContentModifier walkContentModifier(QueryEnv env, QueryEnv folioEnv,
            RSContentModifier modifier, WalkerVisitor visitor, RSContentElems elems) {
        Expr oldExpr = modifier.getExpr();

        Expr expr;

        RSCondSel sel = modifier.getSelection();
        if (sel.isGridCells()) {
            int gridPos = sel.asGridCells().getPos();
            // gridPos must index a grid element; a position holding a paragraph, table, chart,
            // iteration or page break fails in getElemAsGrid.
            RSContentElem elem = elems.get(gridPos);
            RSGrid grid = getElemAsGrid(elem);
            IterRef iterRef = grid.getBaseRef();

            // The environment is extended with the iterator of the grid's base query expression,
            // bound to the base reference's identifier.
            QueryEnv modifiedEnv = eu.tryExtendEnv(env, iterRef.getQuery().getExpr().getIter(),
                    EnvIdent.createIdent(iterRef.getIdent()));
            // When the environment cannot be extended, the expression is still visited, in the
            // unextended environment.
            if (modifiedEnv == null) {
                modifiedEnv = env;
            }

            expr = visitor.walkExpr(modifiedEnv, modifiedEnv, oldExpr);
        } else if (sel.isIter() || sel.isGrid() || sel.isTable() || sel.isNormal()) {
            expr = visitor.walkExpr(env, folioEnv, oldExpr);
        } else {
            throw Err.errM(sel);
        }

        return oldExpr == expr ? modifier : modifier.setExpr(expr);
    }

    /**
     * Known non-grid kinds raise Err.err; an element of an unrecognised kind raises Err.errM
     * carrying the element.
     */
    private RSGrid getElemAsGrid(RSContentElem elem) {
        if (elem.isGrid()) {
            return elem.asGrid();
        }
        if (elem.isPageBr() || elem.isPar() || elem.isTable() || elem.isChart() || elem.isIter()) {
            throw Err.err();
        }
        throw Err.errM(elem);
    }

    /**
     * Grids, charts and iterations receive only env because they derive their own inner
     * environments; paragraphs and tables receive folioEnv as well. Any other kind, such as a page
     * break, is returned as is.
     */
    private RSContentElem walkContentElem(QueryEnv env, QueryEnv folioEnv, RSContentElem elem, WalkerVisitor visitor) {
        if (elem.isGrid()) {
            RSGrid oldGrid = elem.asGrid();
            RSGrid grid = walkGrid(env, oldGrid, visitor);
            return oldGrid == grid ? elem : RSContentElem.createGrid(grid);
        } else if (elem.isChart()) {
            RSChart oldChart = elem.asChart();
            RSChart chart = walkChart(env, oldChart, visitor);
            return oldChart == chart ? elem : RSContentElem.createChart(chart);
        } else if (elem.isIter()) {
            RSIter oldIter = elem.asIter();
            RSIter iter = walkIter(env, oldIter, visitor);

            return oldIter == iter ? elem : RSContentElem.createIter(iter);
        } else if (elem.isPar()) {
            RSPar oldPar = elem.asPar();
            RSPar par = walkPar(env, folioEnv, oldPar, visitor);
            return oldPar == par ? elem : RSContentElem.createPar(par);
        } else if (elem.isTable()) {
            RSTable oldTable = elem.asTable();
            RSTable table = walkTable(env, folioEnv, oldTable, visitor);
            return oldTable == table ? elem : RSContentElem.createTable(table);
        }

        return elem;
    }

    /**
     * Series expressions and the x-label expression are visited in the environment extended by the
     * chart's base iteration, which also serves as folioEnv. visitor.walkChart runs last, with the
     * outer env and the rebuilt chart, so it sees already-walked children.
     */
    private RSChart walkChart(QueryEnv env, RSChart chart, WalkerVisitor visitor) {

        IterRef iterRef = chart.getBaseRef();

        RSChartSerieArray old = chart.getSeries();
        RSChartSerieArray series = old;

        QueryEnv modifiedEnv = eu.tryExtendEnv(env, iterRef.getQuery().getExpr().getIter(),
                EnvIdent.createIdent(iterRef.getIdent()));
        if (modifiedEnv == null) {
            modifiedEnv = env;
        }
        QueryEnv folioEnv = modifiedEnv;
        // The loop reads chart.getSeries(), which still holds the original series because chart is
        // replaced only after the loop; changes accumulate in series.
        for (int i = 0; i < chart.getSeries().size(); i++) {
            RSChartSerie serie = chart.getSeries().get(i);
            Expr oldExpr = serie.getExpr();
            Expr expr = visitor.walkExpr(modifiedEnv, folioEnv, oldExpr);
            if (expr != oldExpr) {
                serie = serie.setExpr(expr);
                series = series.put(i, serie);
            }
        }

        if (series != old) {
            chart = chart.setSeries(series);
        }

        RSChartLabels labels = chart.getXLabels();
        // The x labels hold a FormatExpr; only its inner expression is visited, and the wrapper,
        // labels and chart are rebuilt in turn when it changes.
        Expr oldExpr = labels.getExpr().getExpr();
        Expr expr = visitor.walkExpr(modifiedEnv, folioEnv, oldExpr);
        if (expr != oldExpr) {
            FormatExpr formatExpr = labels.getExpr();
            formatExpr = formatExpr.setExpr(expr);
            labels = labels.setExpr(formatExpr);
            chart = chart.setXLabels(labels);
        }
        return visitor.walkChart(env, chart);
    }

    /**
     * Iteration headers and footers are walked with the outer env and the extended environment as
     * folioEnv, while the body content uses the extended environment for both. The four header
     * parts are threaded through in sequence, each step receiving the headers returned by the
     * previous one, and visitor.walkIter runs last with the outer env.
     */
    private RSIter walkIter(QueryEnv env, RSIter iter, WalkerVisitor visitor) {

        RSIterHeaders headers = iter.getHeaders();
        RSIterHeaders oldHeaders = headers;
        IterRef iterRef = iter.getBaseRef();
        QueryEnv modifiedEnv = eu.tryExtendEnv(env, iterRef.getQuery().getExpr().getIter(),
                EnvIdent.createIdent(iterRef.getIdent()));
        if (modifiedEnv == null) {
            modifiedEnv = env;
        }
        // Each helper returns its input unchanged when its part is absent or unmodified, so
        // headers differs from oldHeaders exactly when at least one part changed.
        headers = walkIterNormalHeader(env, visitor, headers, modifiedEnv);
        headers = walkIterNormalFooter(env, visitor, headers, modifiedEnv);
        headers = walkIterPageHeader(env, visitor, headers, modifiedEnv);
        headers = walkIterPageFooter(env, visitor, headers, modifiedEnv);

        if (headers != oldHeaders) {
            iter = iter.setHeaders(headers);
        }

        RSContent oldContent = iter.getContent();
        RSContent content = walkContent(modifiedEnv, modifiedEnv, oldContent, visitor);
        if (oldContent != content) {
            iter = iter.setContent(content);
        }
        return visitor.walkIter(env, iter);
    }

    /**
     * The page footer is held as an RSPageHeader; walkPageHeader walks its content, and the page
     * section is rebuilt only when that content changed.
     */
    private RSIterHeaders walkIterPageFooter(QueryEnv env, WalkerVisitor visitor, RSIterHeaders headers, QueryEnv modifiedEnv) {
        RSPageHeader oldPgHeader = headers.getPage().tryGetFooter();
        if (oldPgHeader != null) {
            RSPageHeader pgHeader = walkPageHeader(env, modifiedEnv, oldPgHeader, visitor);

            if (oldPgHeader != pgHeader) {
                headers = headers.setPage(headers.getPage().setFooter(pgHeader));
            }
        }
        return headers;
    }

    private RSIterHeaders walkIterPageHeader(QueryEnv env, WalkerVisitor visitor, RSIterHeaders headers,
            QueryEnv modifiedEnv) {
        RSPageHeader oldpgHeader = headers.getPage().tryGetHeader();
        if (oldpgHeader != null) {
            RSPageHeader pgHeader = walkPageHeader(env, modifiedEnv, oldpgHeader, visitor);

            if (oldpgHeader != pgHeader) {
                headers = headers.setPage(headers.getPage().setHeader(pgHeader));
            }
        }
        return headers;
    }

    /**
     * Normal footer content is walked with the outer env and the iteration's extended environment
     * as folioEnv; an absent footer is skipped.
     */
    private RSIterHeaders walkIterNormalFooter(QueryEnv env, WalkerVisitor visitor, RSIterHeaders headers,
            QueryEnv modifiedEnv) {
        RSContent oldNormalFooter = headers.getNormal().tryGetFooter();
        if (oldNormalFooter != null) {
            RSContent normalFooter = walkContent(env, modifiedEnv, oldNormalFooter, visitor);
            if (oldNormalFooter != normalFooter) {
                headers = headers.setNormal(headers.getNormal().setFooter(normalFooter));
            }
        }
        return headers;
    }

    private RSIterHeaders walkIterNormalHeader(QueryEnv env, WalkerVisitor visitor, RSIterHeaders headers,
            QueryEnv modifiedEnv) {
        RSContent oldHeader = headers.getNormal().tryGetHeader();
        if (oldHeader != null) {
            RSContent header = walkContent(env, modifiedEnv, oldHeader, visitor);
            if (oldHeader != header) {
                headers = headers.setNormal(headers.getNormal().setHeader(header));
            }
        }
        return headers;
    }

    /**
     * Only the content stored under getHeader is walked; the header object is reused when that
     * content is unchanged.
     */
    private RSPageHeader walkPageHeader(QueryEnv env, QueryEnv modifiedEnv, RSPageHeader header, WalkerVisitor visitor) {
        RSContent oldContent = header.getHeader();
        RSContent content = walkContent(env, modifiedEnv, oldContent, visitor);
        return oldContent == content ? header : header.setHeader(content);
    }

    /**
     * As in walkIter, header and footer cells get the outer env with the extended environment as
     * folioEnv, whereas column detail cells use the extended environment for both.
     * visitor.walkGrid sees the grid after all four header parts and the columns have been
     * rebuilt.
     */
    private RSGrid walkGrid(QueryEnv env, RSGrid grid, WalkerVisitor visitor) {
        IterRef iterRef = grid.getBaseRef();

        QueryEnv modifiedEnv = eu.tryExtendEnv(env, iterRef.getQuery().getExpr().getIter(),
                EnvIdent.createIdent(iterRef.getIdent()));
        if (modifiedEnv == null) {
            modifiedEnv = env;
        }

        grid = walkGridNormalHeader(env, grid, visitor, modifiedEnv);
        grid = walkGridNormalFooter(env, grid, visitor, modifiedEnv);

        grid = walkGridPgHeader(env, grid, visitor, modifiedEnv);

        grid = walkGridPgFooter(env, grid, visitor, modifiedEnv);

        RSGridColumns cols = grid.getColumns();
        RSGridColumns oldCols = cols;

        for (int i = 0; i < cols.size(); i++) {
            RSGridColumn oldCol = cols.get(i);
            RSGridColumn col = walkGridColumn(modifiedEnv, modifiedEnv, oldCol, visitor);
            if (oldCol != col) {
                cols = cols.put(i, col);
            }
        }
        if (cols != oldCols) {
            grid = grid.setColumns(cols);
        }

        return visitor.walkGrid(env, grid);
    }

    private RSGrid walkGridPgFooter(QueryEnv env, RSGrid grid, WalkerVisitor visitor, QueryEnv modifiedEnv) {
        // tryGetPageFooter is read again when rebuilding so the setter receives the current
        // page-footer wrapper with only its inner header replaced.
        if (grid.tryGetPageFooter() != null) {
            RSGridHeader oldHr = grid.tryGetPageFooter().getHeader();
            RSGridHeader hr = walkGridHeader(env, modifiedEnv, oldHr, visitor);
            if (hr != oldHr) {
                grid = grid.setPageFooter(grid.tryGetPageFooter().setHeader(hr));
            }
        }
        return grid;
    }

    private RSGrid walkGridPgHeader(QueryEnv env, RSGrid grid, WalkerVisitor visitor, QueryEnv modifiedEnv) {
        if (grid.tryGetPageHeader() != null) {
            RSGridHeader h = grid.tryGetPageHeader().getHeader();
            RSGridHeader hr = walkGridHeader(env, modifiedEnv, h, visitor);
            if (h != hr) {
                grid = grid.setPageHeader(grid.tryGetPageHeader().setHeader(hr));
            }

        }
        return grid;
    }

    private RSGrid walkGridNormalFooter(QueryEnv env, RSGrid grid, WalkerVisitor visitor,
            QueryEnv modifiedEnv) {
        RSGridHeader oldHeader = grid.tryGetNormalFooter();
        if (oldHeader != null) {
            RSGridHeader header = walkGridHeader(env, modifiedEnv, oldHeader, visitor);
            if (oldHeader != header) {
                grid = grid.setNormalFooter(header);
            }
        }
        return grid;
    }

    private RSGrid walkGridNormalHeader(QueryEnv env, RSGrid grid, WalkerVisitor visitor,
            QueryEnv modifiedEnv) {
        RSGridHeader oldHeader = grid.tryGetNormalHeader();
        if (oldHeader != null) {
            RSGridHeader header = walkGridHeader(env, modifiedEnv, oldHeader, visitor);
            if (header != oldHeader) {
                grid = grid.setNormalHeader(header);
            }
        }
        return grid;
    }

    /**
     * Only the detail cell of a column is walked; the column is reused when that cell comes back
     * unchanged.
     */
    private RSGridColumn walkGridColumn(QueryEnv env, QueryEnv folioEnv, RSGridColumn column,
            WalkerVisitor visitor) {
        RSCell oldDetail = column.getDetail();
        RSCell detail = walkCell(env, folioEnv, oldDetail, visitor);
        return detail == oldDetail ? column : column.setDetail(detail);
    }

    private RSGridHeader walkGridHeader(QueryEnv env, QueryEnv folioEnv, RSGridHeader header,
            WalkerVisitor visitor) {
        RSCells oldCells = header.getCells();
        RSCells cells = walkCells(env, folioEnv, oldCells, visitor);
        return oldCells == cells ? header : header.setCells(cells);
    }

    /**
     * Cells are rebuilt by index, and each cell's content goes through walkCell, so paragraphs,
     * tables, grids and other elements nested inside a cell are reached recursively.
     */
    private RSCells walkCells(QueryEnv env, QueryEnv folioEnv, RSCells cells, WalkerVisitor visitor) {
        for (int i = 0; i < cells.size(); i++) {
            RSCell oldCell = cells.get(i);
            RSCell cell = walkCell(env, folioEnv, oldCell, visitor);
            if (oldCell != cell) {
                cells = cells.put(i, cell);
            }
        }
        return cells;
    }

    /**
     * Paragraph elements are visited by index; the paragraph is rebuilt once, after the loop, if
     * any element changed.
     */
    private RSPar walkPar(QueryEnv env, QueryEnv folioEnv, RSPar par, WalkerVisitor visitor) {
        RSParElems elems = par.getElems();

        RSParElems oldElems = elems;
        for (int i = 0; i < elems.size(); i++) {
            RSParElem oldParElem = elems.get(i);
            RSParElem parElem = walkParElem(env, folioEnv, oldParElem, visitor);
            if (oldParElem != parElem) {
                elems = elems.put(i, parElem);
            }
        }
        return oldElems == elems ? par : par.setElems(elems);
    }

    /**
     * Only expression elements reach the visitor; other kinds pass through. A changed expression
     * is set into the existing expression wrapper through its setExpr, not into a freshly built
     * one.
     */
    private RSParElem walkParElem(QueryEnv env, QueryEnv folioEnv, RSParElem elem, WalkerVisitor visitor) {
        RSParElemKind kind = elem.getKind();
        if (kind.isExpr()) {
            Expr oldExpr = kind.asExpr().getExpr();
            Expr expr = visitor.walkExpr(env, folioEnv, oldExpr);
            if (oldExpr != expr) {
                return elem.setKind(RSParElemKind.createExpr(kind.asExpr().setExpr(expr)));
            }
        }
        return elem;
    }

    /**
     * Rows, then the cells of each row, are walked with the caller's env and folioEnv; a table
     * adds no environment of its own.
     */
    private RSTable walkTable(QueryEnv env, QueryEnv folioEnv, RSTable table, WalkerVisitor visitor) {
        RSTableRows rows = table.getRows();

        RSTableRows oldRows = rows;

        for (int i = 0; i < rows.size(); i++) {
            RSTableRow oldRow = rows.get(i);
            RSTableRow row = walkTableRow(env, folioEnv, visitor, oldRow);
            if (oldRow != row) {
                rows = rows.put(i, row);
            }
        }
        return rows == oldRows ? table : table.setRows(rows);
    }

    private RSTableRow walkTableRow(QueryEnv env, QueryEnv folioEnv, WalkerVisitor visitor, RSTableRow row) {
        RSTableCells cells = row.getCells();

        RSTableCells oldCells = cells;
        for (int j = 0; j < cells.size(); j++) {
            RSTableCell oldCell = cells.get(j);
            RSTableCell cell = walkTableCell(env, folioEnv, oldCell, visitor);
            if (oldCell != cell) {
                cells = cells.put(j, cell);
            }
        }
        return oldCells == cells ? row : row.setCells(cells);
    }

    private RSTableCell walkTableCell(QueryEnv env, QueryEnv folioEnv, RSTableCell cell, WalkerVisitor visitor) {
        RSCell oldTableCell = cell.getCell();
        RSCell tableCell = walkCell(env, folioEnv, oldTableCell, visitor);
        return oldTableCell == tableCell ? cell : cell.setCell(tableCell);
    }

    /**
     * Every cell path (grid headers, grid columns and table cells) ends here and recurses back
     * into walkContent, which is how the walk reaches content nested to any depth.
     */
    private RSCell walkCell(QueryEnv env, QueryEnv folioEnv, RSCell cell, WalkerVisitor visitor) {
        RSContent oldContent = cell.getContent();
        RSContent content = walkContent(env, folioEnv, oldContent, visitor);
        return oldContent == content ? cell : cell.setContent(content);
    }
}
