/*
 * Walks a report schema without mutating it, hands every expression it reaches to a visitor, and
 * rebuilds only the parts the visitor changed. The walk starts from the schema's main content and
 * report headers. It goes through content elements, content modifiers and links, and on into
 * grids, iterators, charts, tables, paragraphs and cells. Two environments travel together: env is
 * the data in scope, and folioEnv is what folio-level expressions resolve against. When a schema
 * was given, grids, iterators and charts push their base reference onto env for their inner parts.
 * Change detection mostly uses reference identity, and eq for link destinations and value
 * parameters, so an untouched subtree comes back as the very same object.
 */
package lorvotec.manip.impl.common;

import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.common.visitors.DataWalkerVisitor;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.HeaderFooter;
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
import lorvotec.reportschema.document.RSGridPageHeader;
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

/**
 * This class is in charge of walking through data types inside of a report
 * schema, and invoke methods on a visitor when expressions are found. This
 * class tries to deal correctly with `DataEnv` and thus tries to keep track
 * of the `pushes` performed inside the report schema data.
 */
public class DataWalker {

    /**
     * Optional entity-relationship schema. When it is null, no DataEnvManip.push happens anywhere,
     * so nested grids, iterators, charts and grid-cell modifiers all see the enclosing env
     * unchanged.
     */
    private final ERSchema schemaOrNull;

    /**
     * Null is accepted and turns off every environment push described on the field.
     */
    public DataWalker(ERSchema schemaOrNull) {
        this.schemaOrNull = schemaOrNull;
    }

    /**
     * Walks the main content first and then the report headers, both under the same env. Each
     * setter runs only when its part came back as a different object, so a visitor that changes
     * nothing yields the very rs that was passed in.
     */
    public ReportSchema walk(DataEnv env, ReportSchema rs, DataWalkerVisitor visitor) {
        RSContent c = rs.getContent();
        RSContent mainContent = walk(env, c, visitor);
        if (c != mainContent) {
            rs = rs.setContent(mainContent);
        }

        RSReportHeaders h = rs.getHeaders();
        RSReportHeaders headers = walk(env, h, visitor);
        return h == headers ? rs : rs.setHeaders(headers);
    }

    /**
     * Entry for a content block at the top of an environment. The same env also serves as folio,
     * so folio-level expressions resolve against the data in scope here.
     */
    public RSContent walk(DataEnv env, RSContent c, DataWalkerVisitor visitor) {
        // walk over folio
        return walkContent(env, /*folio=*/env, c, visitor);
    }

    /**
     * The normal header/footer pair is always walked, while first and last are optional and
     * skipped when tryGet returns null. h is reassigned after each change so later setters build
     * on the earlier result.
     */
    private RSReportHeaders walk(
            DataEnv env, RSReportHeaders h, DataWalkerVisitor visitor) {
        HeaderFooter hf = h.getNormal();
        HeaderFooter result1 = walk(env, hf, visitor);
        if (hf != result1) {
            h = h.setNormal(result1);
        }

        HeaderFooter first = h.tryGetFirst();
        if (first != null) {
            HeaderFooter result = walk(env, first, visitor);
            if (first != result) {
                h = h.setFirst(result);
            }
        }

        HeaderFooter last = h.tryGetLast();
        if (last != null) {
            HeaderFooter result = walk(env, last, visitor);
            if (last != result) {
                h = h.setLast(result);
            }
        }

        return h;
    }

    /**
     * Header and footer of one pair go through the public content walk, so both use env as their
     * folio as well.
     */
    private HeaderFooter walk(
            DataEnv env, HeaderFooter hf, DataWalkerVisitor visitor) {
        RSContent c = hf.getHeader();
        RSContent newC = walk(env, c, visitor);
        if (c != newC) {
            hf = hf.setHeader(newC);
        }

        RSContent oldFooter = hf.getFooter();
        RSContent footer = walk(env, oldFooter, visitor);
        return oldFooter == footer ? hf : hf.setFooter(footer);
    }

    /**
     * Walks elements first, then content modifiers, then links, each stage receiving the possibly
     * rebuilt c from the stage before. Example: with three elements where only element 1 changes,
     * elems.put runs once for index 1 and setElems runs once, while elements 0 and 2 keep their
     * references.
     */
    private RSContent walkContent(DataEnv env, DataEnv folioEnv, RSContent c, DataWalkerVisitor visitor) {
        RSContentElems elems = c.getElems();
        for (int i = 0; i < elems.size(); ++i) {
            RSContentElem oldContentElem = elems.get(i);
            RSContentElem contElem = walkContentElem(env, folioEnv, oldContentElem, visitor);
            if (oldContentElem != contElem) {
                elems = elems.put(i, contElem);
            }
        }
        // Compares against the original list still held by c, so setElems runs only when at least
        // one put happened in the loop.
        if (c.getElems() != elems) {
            c = c.setElems(elems);
        }

        // The walked elems, not c's original list, are passed on, so a grid-cells modifier finds
        // the grid at its position among the updated elements.
        RSContentModifierArray oldMods = c.getContentModifiers();
        RSContentModifierArray mods =
                walkContentModifiers(env, folioEnv, oldMods, visitor, elems);
        if (oldMods != mods) {
            c = c.setContentModifiers(mods);
        }


        // Links are walked last and see the same env and folioEnv as the elements.
        RSContentLinks oldLinks = c.getLinks();
        RSContentLinks links = walkContentLinks(env, folioEnv, oldLinks, visitor);
        if (oldLinks != links) {
            c = c.setLinks(links);
        }
        return c;
    }

    /**
     * Only link destinations are walked; the rest of each link is kept. A destination counts as
     * changed by eq, a value comparison, so a visitor returning an equal but new object causes no
     * rebuild.
     */
    private RSContentLinks walkContentLinks(DataEnv env, DataEnv folioEnv, RSContentLinks links, DataWalkerVisitor visitor) {
        /* walk the destination of each link */
        RSContentLinks newLinks = links;
        for (int i = 0; i < links.size(); ++i) {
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
     * Repository destinations have their parameter list walked and are rebuilt through
     * createRepository. External destinations wrap one expression with id and are rebuilt through
     * createExternal.
     */
    private RSContentLinkDest walkLinkDest(DataEnv env, DataEnv folioEnv, RSContentLinkDest linkDest, DataWalkerVisitor visitor) {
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
                return RSContentLinkDest.createExternal(newExprWithId);
            } else {
                return linkDest;
            }
        } else {
            // Any destination that is neither repository nor external raises Err.errM with the
            // destination itself.
            throw Err.errM(linkDest);
        }
    }

    /**
     * The visitor works on Expr, so the ExprWithId is wrapped with Expr.createExprWithId before
     * the call. When the result is eq to that wrapper, the original exprWithId object is returned.
     */
    private ExprWithId walkExprWithId(DataEnv env, DataEnv folioEnv, ExprWithId exprWithId, DataWalkerVisitor visitor) {
        Expr exprDepr = Expr.createExprWithId(exprWithId);
        Expr newExpr = visitor.walkExpr(env, folioEnv, exprDepr);
        /* the visitor changed the expression, unwrap it again */
        if (!exprDepr.eq(newExpr)) {
            // getExprWithId rejects a global, local or error result with an internal error, so a
            // visitor must keep the with-id form when it rewrites such an expression.
            return getExprWithId(newExpr);
        }
        return exprWithId;
    }

    /**
     * Params are replaced by index. newParams starts as the input, so an unchanged list is
     * returned as the same object.
     */
    private RSLinkParams walkLinkParams(
            DataEnv env, DataEnv folioEnv, RSLinkParams params, DataWalkerVisitor visitor) {
        RSLinkParams newParams = params;
        for (int i = 0; i < params.size(); ++i) {
            RSLinkParam param = params.get(i);
            RSLinkParam newParam = walkLinkParam(env, folioEnv, param, visitor);
            // walkLinkParam hands back its own argument unless one of its setters ran, which is
            // why identity is enough to detect a change here.
            if (param != newParam) {/* reference comparison */
                newParams = newParams.put(i, newParam);
            }
        }
        return newParams;
    }

    /**
     * A parameter holds either an identifier expression or a value expression; any other form
     * raises Err.errM.
     */
    private RSLinkParam walkLinkParam(DataEnv env, DataEnv folioEnv, RSLinkParam param, DataWalkerVisitor visitor) {
        RSLinkParamExpr linkExpr = param.getExpr();
        if (linkExpr.isIdentExpr()) {
            IdentExpr expr = linkExpr.asIdentExpr();
            // Identifier expressions use a visitor overload that takes the parameter id in place
            // of folioEnv. A change is detected by identity.
            IdentExpr newExpr = visitor.walkExpr(env, param.getId(), expr);
            if (newExpr != expr) {
                param = param.setExpr(RSLinkParamExpr.createIdentExpr(newExpr));
            }
        } else if (linkExpr.isValueExpr()) {
            ExprKind expr = linkExpr.asValueExpr();
            // The value expression is paired with the parameter id so it can reuse walkExprWithId.
            // When the result differs by eq, both the expression and the id are copied back, so
            // the visitor may also change the parameter id.
            ExprWithId exprWithId = ExprWithId.create(param.getId(), expr);
            ExprWithId newExprWithId = walkExprWithId(env, folioEnv, exprWithId, visitor);
            if (!exprWithId.eq(newExprWithId)) {
                param = param.setExpr(RSLinkParamExpr.createValueExpr(newExprWithId.getExpr()));
                param = param.setId(newExprWithId.getId());
            }
        } else {
            throw Err.errM(linkExpr);
        }
        return param;
    }

    /**
     * Unwraps a visitor result back to ExprWithId. Global, local and error forms raise an internal
     * error, the with-id form is returned as is, and any other form raises Err.errM.
     */
    private ExprWithId getExprWithId(Expr expr) {
        if (expr.isGlobal() || expr.isLocal() || expr.isError()) {
            throw ManipErrors.internalError();
        } else if (expr.isExprWithId()) {
            return expr.asExprWithId();
        } else {
            throw Err.errM(expr);
        }
    }

    /**
     * Modifiers are replaced by index. elems is the already walked element list of the same
     * content and is only read, for grid-cell lookups.
     */
    private RSContentModifierArray walkContentModifiers(
            DataEnv env, DataEnv folioEnv, RSContentModifierArray mods, DataWalkerVisitor visitor, RSContentElems elems) {
        for (int i = 0; i < mods.size(); ++i) {
            RSContentModifier oldContentModifier = mods.get(i);
            RSContentModifier walkContentModifier =
                    walkContentModifier(env, folioEnv, oldContentModifier, visitor, elems);
            if (oldContentModifier != walkContentModifier) {
                mods = mods.put(i, walkContentModifier);
            }
        }
        return mods;
    }

    /**
     * The selection decides the environment for the modifier expression. Grid-cell selections
     * point at a grid among elems and are evaluated under that grid's pushed env, which also
     * serves as folio. Grid, iterator, normal and table selections keep the caller's env and
     * folioEnv, and any other selection raises inconsistentSchema.
     */
    private RSContentModifier walkContentModifier(DataEnv env, DataEnv folioEnv, RSContentModifier modifier,
                                                  DataWalkerVisitor visitor, RSContentElems elems) {
        Expr oldExpr = modifier.getExpr();
        RSCondSel sel = modifier.getSelection();
        Expr expr;
        if (sel.isGridCells()) {
            DataEnv modifiedEnv;
            final ERSchema schema = schemaOrNull;
            if (schema != null) {
                // The grid is looked up only when a schema exists; without one, elems is not
                // consulted at all.
                RSContentElem elem = elems.get(sel.asGridCells().getPos());
                final RSGrid grid = getElemAsGrid(elem);
                modifiedEnv = DataEnvManip.push(schema, env, grid.getBaseRef());
            } else {
                modifiedEnv = env;
            }
            // Both arguments get modifiedEnv, the same pair walkGrid gives to column details, so a
            // cell modifier resolves expressions the way the grid cells themselves are walked.
            expr = visitor.walkExpr(modifiedEnv, /*folio=*/modifiedEnv, oldExpr);
        } else if (sel.isGrid() || sel.isIter() || sel.isNormal() || sel.isTable()) {
            expr = visitor.walkExpr(env, /*folio=*/folioEnv, oldExpr);
        } else {
            throw ManipErrors.inconsistentSchema();
        }

        // The modifier is rebuilt only when the visitor returned a different Expr reference.
        return oldExpr == expr ? modifier : modifier.setExpr(expr);
    }

    /**
     * The element at a grid-cells position must be a grid. A chart, iterator, page break,
     * paragraph or table there raises wrongData, and an element of none of these kinds raises
     * inconsistentSchema.
     */
    private RSGrid getElemAsGrid(RSContentElem elem) {
        if (elem.isGrid()) {
            return elem.asGrid();
        } else if (elem.isChart() || elem.isIter() || elem.isPageBr() || elem.isPar() || elem.isTable()) {
            throw ManipErrors.wrongData();
        }
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Dispatches on element kind. Grids and iterators receive only env because they build their
     * own folio from the pushed env, while paragraphs, tables and charts inherit the caller's
     * folioEnv. The wrapper element is recreated only when the inner part came back as a new
     * object.
     */
    private RSContentElem walkContentElem(DataEnv env, DataEnv folioEnv, RSContentElem elem, DataWalkerVisitor visitor) {
        if (elem.isGrid()) {
            RSGrid oldGrid = elem.asGrid();
            RSGrid grid = walkGrid(env, oldGrid, visitor);
            return oldGrid == grid ? elem : RSContentElem.createGrid(grid);
        } else if (elem.isIter()) {
            RSIter oldIter = elem.asIter();
            RSIter iter = walkIter(env, oldIter, visitor);
            return oldIter == iter ? elem : RSContentElem.createIter(iter);
        } else if (elem.isPar()) {
            RSPar oldPar = elem.asPar();
            RSPar par = walkPar(env, folioEnv, oldPar, visitor);
            return par == oldPar ? elem : RSContentElem.createPar(par);
        } else if (elem.isTable()) {
            RSTable oldTable = elem.asTable();
            RSTable table = walkTable(env, folioEnv, oldTable, visitor);
            return oldTable == table ? elem : RSContentElem.createTable(table);
        } else if (elem.isPageBr()) {
            // do nothing
            return elem;
        } else if (elem.isChart()) {
            RSChart oldChart = elem.asChart();
            RSChart chart = walkChart(env, folioEnv, oldChart, visitor);
            return oldChart == chart ? elem : RSContentElem.createChart(chart);
        }
        // Reached only by an element kind none of the branches above recognise.
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Series and x-label expressions are walked under env pushed with the chart's base reference,
     * but keep the caller's folioEnv. Afterwards visitor.walkChart gets the outer env and the
     * possibly rebuilt chart, and its return value is the result even when nothing changed.
     */
    private RSChart walkChart(DataEnv env, DataEnv folioEnv, RSChart chart, DataWalkerVisitor visitor) {
        RSChartSerieArray old = chart.getSeries();
        RSChartSerieArray series = old;

        DataEnv modifiedEnv;
        final ERSchema schema = schemaOrNull;
        if (schema != null) {
            modifiedEnv = DataEnvManip.push(schema, env, chart.getBaseRef());
        } else {
            modifiedEnv = env;
        }
        // Series are put back by index into series, which starts as the original array, so the
        // identity check after the loop tells whether setSeries is needed.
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

        // The x-label expression sits inside a FormatExpr inside the labels. On a change, all
        // three levels are rebuilt from the inside out and set back on the chart.
        RSChartLabels labels = chart.getXLabels();
        Expr oldExpr = labels.getExpr().getExpr();
        Expr expr = visitor.walkExpr(modifiedEnv, folioEnv, oldExpr);
        if (expr != labels.getExpr().getExpr()) {
            FormatExpr formatExpr = labels.getExpr();
            formatExpr = formatExpr.setExpr(expr);
            labels = labels.setExpr(formatExpr);
            chart = chart.setXLabels(labels);
        }

        return visitor.walkChart(env, chart);
    }


    /**
     * The iterator's base reference is pushed once into modifiedEnv. Normal and page headers and
     * footers are walked with the outer env as data and modifiedEnv as folio, while the body
     * content uses modifiedEnv for both. The result is handed to visitor.walkIter with the outer
     * env, and whatever that returns replaces the iterator.
     */
    private RSIter walkIter(DataEnv env, RSIter iter, DataWalkerVisitor visitor) {
        RSIterHeaders headers = iter.getHeaders();
        RSIterHeaders oldHeaders = headers;
        DataEnv modifiedEnv;
        final ERSchema schema = schemaOrNull;
        if (schema != null) {
            modifiedEnv = DataEnvManip.push(schema, env, iter.getBaseRef());
        } else {
            modifiedEnv = env;
        }
        // Each helper returns headers untouched when its optional part is absent or unchanged, so
        // the four calls chain safely and one identity check afterwards covers them all.
        headers = walkNormalHeader(env, visitor, headers, modifiedEnv);
        headers = walkNormalFooter(env, visitor, headers, modifiedEnv);
        headers = walkPageHeader(env, visitor, headers, modifiedEnv);
        headers = walkPageFooter(env, visitor, headers, modifiedEnv);
        if (oldHeaders != headers) {
            iter = iter.setHeaders(headers);
        }

        RSContent oldContent = iter.getContent();
        RSContent content =
                walkContent(modifiedEnv, /*folio=*/modifiedEnv, oldContent, visitor);
        if (content != oldContent) {
            iter = iter.setContent(content);
        }
        // Called after the children are walked, so the visitor sees the iterator with its inner
        // expressions already rewritten.
        return visitor.walkIter(env, iter);
    }

    /**
     * A missing normal header is skipped, and a changed one is set back through a rebuilt normal
     * pair.
     */
    private RSIterHeaders walkNormalHeader(
            DataEnv env, DataWalkerVisitor visitor, RSIterHeaders headers, DataEnv modifiedEnv) {
        RSContent oldHeader = headers.getNormal().tryGetHeader();
        if (oldHeader != null) {
            RSContent content = walkContent(env, modifiedEnv, oldHeader, visitor);
            if (content != oldHeader) {
                headers = headers.setNormal(headers.getNormal().setHeader(content));
            }
        }
        return headers;
    }

    private RSIterHeaders walkNormalFooter(
            DataEnv env, DataWalkerVisitor visitor, RSIterHeaders headers, DataEnv modifiedEnv) {
        RSContent oldFooter = headers.getNormal().tryGetFooter();
        if (oldFooter != null) {
            RSContent footer = walkContent(env, modifiedEnv, oldFooter, visitor);
            if (oldFooter != footer) {
                headers = headers.setNormal(headers.getNormal().setFooter(footer));
            }
        }
        return headers;
    }

    /**
     * Same shape for the page pair, but the part is an RSPageHeader whose content is walked by the
     * overload below.
     */
    private RSIterHeaders walkPageHeader(
            DataEnv env, DataWalkerVisitor visitor, RSIterHeaders headers, DataEnv modifiedEnv) {
        RSPageHeader oldPageHeader = headers.getPage().tryGetHeader();
        if (oldPageHeader != null) {
            RSPageHeader pageHeader =
                    walkPageHeader(env, modifiedEnv, oldPageHeader, visitor);
            if (oldPageHeader != pageHeader) {
                headers = headers.setPage(headers.getPage().setHeader(pageHeader));
            }
        }
        return headers;
    }

    private RSIterHeaders walkPageFooter(
            DataEnv env, DataWalkerVisitor visitor, RSIterHeaders headers, DataEnv modifiedEnv) {
        RSPageHeader oldPageFooter = headers.getPage().tryGetFooter();
        if (oldPageFooter != null) {
            RSPageHeader pageFooter = walkPageHeader(env, modifiedEnv, oldPageFooter, visitor);
            if (oldPageFooter != pageFooter) {
                headers = headers.setPage(headers.getPage().setFooter(pageFooter));
            }
        }
        return headers;
    }

    /**
     * Serves both the iterator page header and the page footer, which share the RSPageHeader type;
     * only their inner content is walked.
     */
    private RSPageHeader walkPageHeader(DataEnv env, DataEnv folioEnv, RSPageHeader header, DataWalkerVisitor visitor) {
        RSContent oldPgHeader = header.getHeader();
        RSContent pgHeader = walkContent(env, folioEnv, oldPgHeader, visitor);
        return oldPgHeader == pgHeader ? header : header.setHeader(pgHeader);
    }

    /**
     * Example: with a schema, top env E and a grid with base reference R, modifiedEnv M is push(E,
     * R). Header and footer cells are walked as (E, M) and column detail cells as (M, M), and an
     * iterator inside a detail cell would push again starting from M.
     */
    private RSGrid walkGrid(DataEnv env, RSGrid grid, DataWalkerVisitor visitor) {
        DataEnv modifiedEnv;
        final ERSchema schema = schemaOrNull;
        if (schema != null) {
            modifiedEnv = DataEnvManip.push(schema, env, grid.getBaseRef());
        } else {
            modifiedEnv = env;
        }
        grid = walkGridNormalHeader(env, grid, visitor, modifiedEnv);
        grid = walkGridNormalFooter(env, grid, visitor, modifiedEnv);
        grid = walkGridPageHeader(env, grid, visitor, modifiedEnv);
        grid = walkGridPageFooter(env, grid, visitor, modifiedEnv);
        RSGridColumns cols = grid.getColumns();
        RSGridColumns oldCols = cols;
        // Columns are walked after all four header parts, with modifiedEnv as both data env and
        // folio, unlike the header cells.
        for (int i = 0; i < cols.size(); ++i) {
            RSGridColumn oldGridCol = cols.get(i);
                RSGridColumn gridCol = walkGridColumn(
                    modifiedEnv, /*folio*/modifiedEnv, oldGridCol, visitor);
            if (oldGridCol != gridCol) {
                cols = cols.put(i, gridCol);
            }
        }
        if (cols != oldCols) {
            grid = grid.setColumns(cols);
        }
        // visitor.walkGrid sees the outer env and decides the final grid, which is returned even
        // if it is the input object.
        return visitor.walkGrid(env, grid);
    }

    /**
     * Grid page header and footer wrap an RSGridHeader inside an RSGridPageHeader. On a change
     * only the inner header is replaced, and the rebuilt wrapper is set back on the grid.
     */
    private RSGrid walkGridPageFooter(DataEnv env, RSGrid grid, DataWalkerVisitor visitor, DataEnv modifiedEnv) {
        RSGridPageHeader pageFooter = grid.tryGetPageFooter();
        if (pageFooter != null) {
            RSGridHeader h = pageFooter.getHeader();
            RSGridHeader old = h;
            h = walkGridHeader(env, modifiedEnv, h, visitor);
            if (h != old) {
                grid = grid.setPageFooter(pageFooter.setHeader(h));
            }
        }
        return grid;
    }

    private RSGrid walkGridPageHeader(DataEnv env, RSGrid grid, DataWalkerVisitor visitor, DataEnv modifiedEnv) {
        RSGridPageHeader pageHeader = grid.tryGetPageHeader();
        if (pageHeader != null) {
            RSGridHeader h = pageHeader.getHeader();
            RSGridHeader old = h;
            h = walkGridHeader(env, modifiedEnv, h, visitor);
            if (old != h) {
                grid = grid.setPageHeader(pageHeader.setHeader(h));
            }
        }
        return grid;
    }

    /**
     * Normal header and footer are plain RSGridHeader values, so they are set directly on the
     * grid.
     */
    private RSGrid walkGridNormalFooter(DataEnv env, RSGrid grid, DataWalkerVisitor visitor, DataEnv modifiedEnv) {
        RSGridHeader oldNormalFooter = grid.tryGetNormalFooter();
        if (oldNormalFooter != null) {
            RSGridHeader normalFooter = walkGridHeader(env, modifiedEnv, oldNormalFooter, visitor);
            if (normalFooter != oldNormalFooter) {
                grid = grid.setNormalFooter(normalFooter);
            }
        }
        return grid;
    }

    private RSGrid walkGridNormalHeader(DataEnv env, RSGrid grid, DataWalkerVisitor visitor, DataEnv modifiedEnv) {
        RSGridHeader oldNormalHeader = grid.tryGetNormalHeader();
        if (oldNormalHeader != null) {
            RSGridHeader normalHeader = walkGridHeader(env, modifiedEnv, oldNormalHeader, visitor);
            if (oldNormalHeader != normalHeader) {
                grid = grid.setNormalHeader(normalHeader);
            }
        }
        return grid;
    }

    /**
     * Only the detail cell of a column is walked; the rest of the column is kept.
     */
    private RSGridColumn walkGridColumn(
            DataEnv env, DataEnv folioEnv, RSGridColumn column, DataWalkerVisitor visitor) {
        RSCell oldDetail = column.getDetail();
        RSCell detail = walkCell(env, folioEnv, oldDetail, visitor);
        return oldDetail == detail ? column : column.setDetail(detail);
    }

    /**
     * A grid header is rebuilt only when its cell list came back as a different object.
     */
    private RSGridHeader walkGridHeader(DataEnv env, DataEnv folioEnv, RSGridHeader header, DataWalkerVisitor visitor) {
        RSCells oldCells = header.getCells();
        RSCells cells = walkCells(env, folioEnv, oldCells, visitor);
        return cells == oldCells ? header : header.setCells(cells);
    }

    /**
     * Cells are replaced by index, so an unchanged list is returned as the same object.
     */
    private RSCells walkCells(DataEnv env, DataEnv folioEnv, RSCells cells, DataWalkerVisitor visitor) {
        for (int i = 0; i < cells.size(); ++i) {
            RSCell oldCell = cells.get(i);
            RSCell cell = walkCell(env, folioEnv, oldCell, visitor);
            if (oldCell != cell) {
                cells = cells.put(i, cell);
            }
        }
        return cells;
    }

    /**
     * Paragraph elements are replaced by index, and setElems runs only when at least one of them
     * changed.
     */
    private RSPar walkPar(DataEnv env, DataEnv folioEnv, RSPar par, DataWalkerVisitor visitor) {
        RSParElems elems = par.getElems();
        RSParElems old = elems;
        for (int i = 0; i < elems.size(); ++i) {
            RSParElem oldElem = elems.get(i);
            RSParElem elem = walkParElem(env, folioEnv, oldElem, visitor);
            if (oldElem != elem) {
                elems = elems.put(i, elem);
            }
        }
        return old == elems ? par : par.setElems(elems);
    }

    /**
     * Only expression elements are passed to the visitor. Text, line break, horizontal tab,
     * non-breaking space, image and anchor elements pass through unchanged. On a change the
     * expression holder is updated with setExpr and wrapped in a new kind.
     */
    private RSParElem walkParElem(DataEnv env, DataEnv folioEnv, RSParElem elem, DataWalkerVisitor visitor) {
        RSParElemKind kind = elem.getKind();
        if (kind.isExpr()) {
            Expr oldExpr = kind.asExpr().getExpr();
            Expr expr = visitor.walkExpr(env, folioEnv, oldExpr);
            if (expr != oldExpr) {
                elem = elem.setKind(RSParElemKind.createExpr(kind.asExpr().setExpr(expr)));
            }
        } else if (!kind.isText() && !kind.isBr()
                && !kind.isHTab() && !kind.isNbsp()
                && !kind.isImage() && !kind.isAnchor()) {
            // Any paragraph element kind outside the listed ones ends the walk with
            // inconsistentSchema.
            throw ManipErrors.inconsistentSchema();
        }
        return elem;
    }

    /**
     * Tables push nothing: rows and cells use the caller's env and folioEnv unchanged.
     */
    private RSTable walkTable(DataEnv env, DataEnv folioEnv, RSTable table, DataWalkerVisitor visitor) {
        RSTableRows rows = table.getRows();
        RSTableRows old = rows;
        for (int i = 0; i < rows.size(); ++i) {
            RSTableRow oldRow = rows.get(i);
            RSTableRow row = walkTableRow(env, folioEnv, visitor, oldRow);
            if (oldRow != row) {
                rows = rows.put(i, row);
            }
        }
        return rows == old ? table : table.setRows(rows);
    }

    /**
     * Cells of one row are replaced by index j, and the row is rebuilt only when a cell changed.
     */
    private RSTableRow walkTableRow(
            DataEnv env, DataEnv folioEnv, DataWalkerVisitor visitor, RSTableRow row) {
        RSTableCells cells = row.getCells();
        RSTableCells old = cells;
        for (int j = 0; j < cells.size(); ++j) {
            RSTableCell oldCell = cells.get(j);
            RSTableCell cell = walkTableCell(env, folioEnv, oldCell, visitor);
            if (oldCell != cell) {
                cells = cells.put(j, cell);
            }
        }
        return old == cells ? row : row.setCells(cells);
    }

    /**
     * The table cell wraps an RSCell, whose content carries the expressions.
     */
    private RSTableCell walkTableCell(DataEnv env, DataEnv folioEnv, RSTableCell cell, DataWalkerVisitor visitor) {
        RSCell oldTableCell = cell.getCell();
        RSCell tableCell = walkCell(env, folioEnv, oldTableCell, visitor);
        return oldTableCell == tableCell ? cell : cell.setCell(tableCell);
    }

    /**
     * Grid header cells, column details and table cells all end here and re-enter walkContent.
     * Nested grids, iterators and charts inside a cell are therefore reached recursively, with the
     * env and folio that cell was given.
     */
    private RSCell walkCell(DataEnv env, DataEnv folioEnv, RSCell cell, DataWalkerVisitor visitor) {
        RSContent oldContent = cell.getContent();
        RSContent content = walkContent(env, folioEnv, oldContent, visitor);
        return oldContent == content ? cell : cell.setContent(content);
    }

}
