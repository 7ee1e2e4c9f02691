/*
 * Walks a report schema and builds a tree of query nodes. Each node holds the variables and
 * iterators found at its level, and each iterator carries a child node built from the content it
 * encloses. extractQuery derives an initial environment and expression dictionary, then the addQT
 * overloads descend through headers, content elements, grids, iterators, tables, paragraphs,
 * charts, links and modifiers. Content enclosed by an iterator, grid or chart is collected by a
 * fresh extractor that starts from this extractor's identifier dictionary, and getQT packs the
 * results into the child node. A context stack records whether the walk is in a grid page header,
 * a page footer or elsewhere, and that decides which folio sums are allowed.
 */
package lorvotec.logic.odl_rs;

import lorvotec.logic.odl_rs.helpers.ExprInliner;
import lorvotec.logic.odl_rs.helpers.WordyHelper;
import lorvotec.logic.types.GridCtx;
import lorvotec.logic.types.GridCtxStack;
import lorvotec.odl.ODLFactory;
import lorvotec.odl.intf.EnvUtilsIntf;
import lorvotec.odl.intf.types.datatypes.DataErrorInfo;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.datatypes.LocalErrorInfo;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.fixer.FixerErrorInfo;
import lorvotec.odl.intf.types.fixer.FixerErrorLocation;
import lorvotec.odl.intf.types.fixer.QueryFixerMsg;
import lorvotec.odl.intf.types.fixer.TypesFixerMsgType;
import lorvotec.odl.intf.types.misc.UniqueIdentDict;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.ExprDict;
import lorvotec.odl.intf.types.query.ExtendedEnv;
import lorvotec.odl.intf.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.QueryIter;
import lorvotec.odl.intf.types.query.QueryIters;
import lorvotec.odl.intf.types.query.QueryVar;
import lorvotec.odl.intf.types.query.QueryVarExpr;
import lorvotec.odl.intf.types.query.QueryVars;
import lorvotec.odl.intf.types.query.RSQuery;
import lorvotec.odl.intf.types.query.RSQueryNode;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.Expr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.ExprWithId;
import lorvotec.reportschema.document.FolioSumKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.NewFolioSum;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSChart;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSGridPageHeader;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterHeaders;
import lorvotec.reportschema.document.RSLinkParam;
import lorvotec.reportschema.document.RSLinkParamExpr;
import lorvotec.reportschema.document.RSLinkParams;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPageHeaderFooter;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.document.RepositoryLink;
import lorvotec.reportschema.document.VarRef;
import lorvotec.reportschema.document.Wordy;

import ocean.common.Err;

public class RSQueryExtractor {
    /**
     * Error stored for a folio sum whose context is "other", i.e. outside a grid page header or
     * footer.
     */
    private static final DataErrorInfo INCORRECT_FOLIO_USE;
    /**
     * Error stored for a current-page or before-next-page folio sum met inside a grid page header,
     * where only before-page sums pass.
     */
    private static final DataErrorInfo EXPECT_BEFORE_PAGE;
    private final EnvUtilsIntf eu;
    private final ERSchema schema;
    /**
     * Plain query variables gathered at this extractor's level, in walk order; getQT places them
     * before folioVars.
     */
    private QueryVars vars = QueryVars.EMPTY;
    private QueryIters iters = QueryIters.EMPTY;
    /**
     * Folio sum variables, kept apart from vars so the grid page header and footer pass can swap
     * them out and hand them to the grid's child node.
     */
    private QueryVars folioVars = QueryVars.EMPTY;
    /**
     * Context stack whose top is index 0; it starts with one "other" entry, so a folio sum met
     * outside any grid page header or footer is reported as misuse.
     */
    private GridCtxStack ctx = GridCtxStack.EMPTY.add(GridCtx.createOther());
    /**
     * Identifiers already registered; every put method checks it first, so a repeated identifier
     * is logged through Err.info and skipped, and the first occurrence in walk order wins.
     */
    private UniqueIdentDict idents;

    static {
        INCORRECT_FOLIO_USE = DataErrorInfo
                .createLocal(LocalErrorInfo.createFolioOnlyInsidePageHF());
        EXPECT_BEFORE_PAGE = DataErrorInfo
                .createLocal(LocalErrorInfo.createFolioBeforePageOnlyInsidePageH());
    }

    private RSQueryExtractor(ERSchema schema, UniqueIdentDict idents) {
        this.schema = schema;
        this.eu = ODLFactory.createEnvUtils(schema);
        this.idents = idents;
    }

    /**
     * The resulting query combines the parameters of the initial environment, the report's value
     * parameters and the root node of the walk.
     */
    public static RSQuery extractQuery(ReportSchema rs, ERSchema schema) {
        QueryEnv initEnv = ExpressionHelper.extractInitEnv(rs);
        ExprDict exprDict = ExpressionHelper.extractExprDict(rs, schema);
        return RSQuery.create(initEnv.getParams(), rs.getValueParams(),
                getQueryTree(initEnv, schema, rs, exprDict));
    }

    /**
     * The root extractor starts with an empty identifier dictionary, and the initial environment
     * serves as both the plain and the folio environment.
     */
    private static RSQueryNode getQueryTree(QueryEnv env, ERSchema schema, ReportSchema rs,
                                            ExprDict exprs) {
        return new RSQueryExtractor(schema, UniqueIdentDict.EMPTY).doGetQueryTree(env, env, rs, exprs);
    }

    /**
     * The new extractor starts with this one's identifiers but empty vars, iters and folioVars,
     * and a context stack reset to "other". Folio sums inside nested content are therefore checked
     * as outside a page header or footer.
     */
    private RSQueryNode getQueryTree(QueryEnv env, RSContent rs, ExprDict exprs) {
        return new RSQueryExtractor(schema, idents).doGetQueryTree(env, env, rs, exprs);
    }

    private RSQueryNode getQueryTree(QueryEnv env, RSGridColumns rs,
                                     RSContentModifierArray modifiers, ExprDict exprs) {
        return new RSQueryExtractor(schema, idents).doGetQueryTree(env, env, rs, modifiers, exprs);
    }

    private RSQueryNode getQueryTree(QueryEnv env, RSChart chart, ExprDict exprs) {
        return new RSQueryExtractor(schema, idents).doGetQueryTree(env, env, chart, exprs);
    }

    /**
     * Content is walked before the report headers. This order fixes the variable order and decides
     * which duplicate identifier is kept.
     */
    private RSQueryNode doGetQueryTree(QueryEnv env, QueryEnv folioEnv, ReportSchema rs,
                                       ExprDict exprs) {
        addQT(env, folioEnv, rs.getContent(), exprs);
        addQT(env, folioEnv, rs.getHeaders(), exprs);
        return getQT();
    }

    /**
     * The normal header and footer are always walked; the first and last variants only when
     * present.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, RSReportHeaders headers, ExprDict exprs) {
        addQT(env, folioEnv, headers.getNormal(), exprs);
        if (headers.tryGetFirst() != null) {
            addQT(env, folioEnv, headers.tryGetFirst(), exprs);
        }
        if (headers.tryGetLast() != null) {
            addQT(env, folioEnv, headers.tryGetLast(), exprs);
        }
    }

    private void addQT(QueryEnv env, QueryEnv folioEnv, HeaderFooter hf, ExprDict exprs) {
        addQT(env, folioEnv, hf.getHeader(), exprs);
        addQT(env, folioEnv, hf.getFooter(), exprs);
    }

    /**
     * Folio variables are appended after the plain ones, so a node's variable list is plain
     * variables first.
     */
    private RSQueryNode getQT() {
        return RSQueryNode.create(vars.concat(folioVars), iters);
    }

    private RSQueryNode doGetQueryTree(QueryEnv env, QueryEnv folioEnv, RSContent rs, ExprDict exprs) {
        addQT(env, folioEnv, rs, exprs);
        return getQT();
    }

    private RSQueryNode doGetQueryTree(QueryEnv env, QueryEnv folioEnv, RSGridColumns rs,
                                       RSContentModifierArray modifiers, ExprDict exprs) {
        addQT(env, folioEnv, rs, modifiers, exprs);
        return getQT();
    }

    /**
     * Element i receives only the grid-cell modifiers whose position equals i. The remaining
     * modifiers are walked after all elements, and links last. Example: grid-cell modifiers at
     * positions 0 and 2 plus one normal modifier give element 0 and element 2 one modifier each,
     * and the normal one is walked after the loop.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, RSContent content, ExprDict exprs) {
        RSContentElems elems = content.getElems();
        for (int i = 0; i < elems.size(); ++i) {
            RSContentModifierArray gridModifiers =
                    getGridCellModifiers(content.getContentModifiers(), i);
            addQT(env, folioEnv, elems.get(i), exprs, gridModifiers);
        }

        {
            // Grid-cell modifiers are dropped here because they were already passed to their
            // elements above; walking them again would register their identifiers twice.
            RSContentModifierArray modifiers = removeGridCells(content.getContentModifiers());
            addQT(env, folioEnv, modifiers, exprs);
        }

        addQT(env, folioEnv, content.getLinks(), exprs);
    }

    /**
     * Keeps grid, iterator, normal and table selections in their order; any other selection kind
     * throws.
     */
    private RSContentModifierArray removeGridCells(RSContentModifierArray contentModifiers) {
        RSContentModifierArray res = RSContentModifierArray.EMPTY;
        for (int i = 0; i < contentModifiers.size(); ++i) {
            RSContentModifier mod = contentModifiers.get(i);

            RSCondSel sel = mod.getSelection();
            if (sel.isGridCells()) {
                // grid cell modifiers are handled per element
            } else if (sel.isGrid() || sel.isIter() || sel.isNormal() || sel.isTable()) {
                res = res.add(mod);
            } else {
                throw Err.errM(sel);
            }
        }
        return res;
    }

    /**
     * Collects the grid-cell modifiers aimed at position pos; other known kinds are skipped and
     * unknown kinds throw.
     */
    private RSContentModifierArray getGridCellModifiers(RSContentModifierArray contentModifiers,
                                                        int pos) {
        RSContentModifierArray res = RSContentModifierArray.EMPTY;
        for (int i = 0; i < contentModifiers.size(); ++i) {
            RSContentModifier mod = contentModifiers.get(i);

            RSCondSel sel = mod.getSelection();
            if (sel.isGridCells()) {
                if (sel.asGridCells().getPos() == pos) {
                    res = res.add(mod);
                }
            } else if (sel.isGrid() || sel.isIter() || sel.isNormal() || sel.isTable()) {
                // not a grid cell modifier
            } else {
                throw Err.errM(sel);
            }
        }

        return res;
    }

    /**
     * Each link destination must be a repository or an external link; any other destination
     * throws.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, RSContentLinks links, ExprDict exprs) {
        for (int i = 0; i < links.size(); ++i) {
            RSContentLinkDest linkDest = links.get(i).getLinkDest();
            if (linkDest.isRepository()) {
                addQT(env, folioEnv, linkDest.asRepository(), exprs);
            } else if (linkDest.isExternal()) {
                addQT(env, folioEnv, linkDest.asExternal(), exprs);
            } else {
                throw Err.errM(linkDest);
            }
        }
    }

    /**
     * Identifier parameters become identifier variables as they stand, without inlining. Value
     * parameters are wrapped with the parameter id and follow the same path as report expressions.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, RepositoryLink link, ExprDict exprs) {
        RSLinkParams params = link.getParams();
        for (int j = 0; j < params.size(); ++j) {
            RSLinkParam param = params.get(j);

            RSLinkParamExpr linkExpr = param.getExpr();
            if (linkExpr.isIdentExpr()) {
                putVarRef(param.getId(), linkExpr.asIdentExpr());
            } else if (linkExpr.isValueExpr()) {
                addQT(env, folioEnv, ExprWithId.create(param.getId(), linkExpr.asValueExpr()), exprs);
            } else {
                throw Err.errM(linkExpr);
            }
        }
    }

    /**
     * Registers an identifier-expression variable under ident unless ident is already taken.
     */
    private void putVarRef(String ident, IdentExpr identExpr) {
        if (idents.tryGet(ident) != null) {
            Err.info("Non-unique report query identifier " + ident);
        } else {
            idents = idents.put(ident, ident);
            vars = vars.add(QueryVar.create(ident, QueryVarExpr.createIdentExpr(identExpr)));
        }
    }

    private void addQT(QueryEnv env, QueryEnv folioEnv, RSContentModifierArray selections,
                       ExprDict exprs) {
        for (int i = 0; i < selections.size(); ++i) {
            addQT(env, folioEnv, selections.get(i), exprs);
        }
    }

    private void addQT(QueryEnv env, QueryEnv folioEnv, RSContentModifier modifier, ExprDict exprs) {
        Expr expr = modifier.getExpr();
        addQT(env, folioEnv, expr, exprs);
    }

    /**
     * Only expressions carrying an id are processed; every other kind ends in Err.err().
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, Expr expr, ExprDict exprs) {
        if (expr.isExprWithId()) {
            addQT(env, folioEnv, expr.asExprWithId(), exprs);
        } else if (expr.isGlobal()) {
            throw Err.err();
        } else if (expr.isLocal()) {
            throw Err.err();
        } else if (expr.isError()) {
            throw Err.err();
        } else {
            throw Err.err();
        }
    }

    /**
     * The modifiers are used only for grid elements; every other element kind ignores them.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, RSContentElem elem, ExprDict exprs,
                       RSContentModifierArray elemModifiers) {

        if (elem.isGrid()) {
            addQT(env, elem.asGrid(), elemModifiers, exprs);
        } else if (elem.isIter()) {
            addQT(env, elem.asIter(), exprs);
        } else if (elem.isPageBr()) {
            // page breaks carry no query
        } else if (elem.isPar()) {
            addQT(env, folioEnv, elem.asPar(), exprs);
        } else if (elem.isTable()) {
            addQT(env, folioEnv, elem.asTable(), exprs);
        } else if (elem.isChart()) {
            addQT(env, folioEnv, elem.asChart(), exprs);
        } else {
            throw Err.err();
        }
    }

    /**
     * The chart's base iterator extends the environment. If tryExtendEnv returns null, the outer
     * environment is kept. The series are collected by a child extractor, and the iterator is then
     * registered here against the outer environment.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, RSChart chart, ExprDict exprs) {
        IterRef ref = chart.getBaseRef();
        QueryEnv modifiedEnv =
                eu.tryExtendEnv(env, ref.getQuery().getExpr().getIter(), EnvIdent.createIdent(ref.getIdent()));
        if (modifiedEnv == null) {
            modifiedEnv = env;
        }
        RSQueryNode children = getQueryTree(modifiedEnv, chart, exprs);
        putIter(env, ref, children, exprs);
    }

    /**
     * The x-axis labels are walked first, then each series in order, so their variables appear in
     * that order in the chart's node.
     */
    private RSQueryNode doGetQueryTree(QueryEnv env, QueryEnv folioEnv, RSChart chart, ExprDict exprs) {
        addQT(env, folioEnv, chart.getXLabels().getExpr(), exprs);
        for (int i = 0; i < chart.getSeries().size(); ++i) {
            addQT(env, folioEnv, chart.getSeries().get(i).getExpr(), exprs);
        }
        return getQT();
    }

    /**
     * The pushed "other" context covers the grid's normal headers and footers, so folio sums there
     * get INCORRECT_FOLIO_USE. It is popped before putIter runs.
     */
    private void addQT(QueryEnv env, RSGrid grid, RSContentModifierArray gridModifiers,
                       ExprDict exprs) {
        QueryEnv modifiedEnv = updEnv(env, grid.getBaseRef());
        pushCtx(GridCtx.createOther());
        RSQueryNode children = addQT(env, modifiedEnv, grid, gridModifiers, exprs);
        popCtx();
        putIter(env, grid.getBaseRef(), children, exprs);
    }

    /**
     * Normal and page headers use env for plain expressions and the grid environment for folio
     * ones. Plain variables from the headers land in this extractor, but the page header and
     * footer folio variables are appended to the columns' child node.
     */
    private RSQueryNode addQT(QueryEnv env, QueryEnv gridEnv, RSGrid grid,
                              RSContentModifierArray gridModifiers, ExprDict exprs) {
        if (grid.tryGetNormalHeader() != null) {
            addQT(env, gridEnv, grid.tryGetNormalHeader(), exprs);
        }

        if (grid.tryGetNormalFooter() != null) {
            addQT(env, gridEnv, grid.tryGetNormalFooter(), exprs);
        }

        QueryVars fvars =
                addQT(grid.tryGetPageHeader(), grid.tryGetPageFooter(), env, gridEnv, exprs);
        RSQueryNode children = getQueryTree(gridEnv, grid.getColumns(), gridModifiers, exprs);
        return children.setVars(children.getVars().concat(fvars));
    }

    /**
     * Returns env extended by the base iterator, or env unchanged when the extension yields null.
     */
    private QueryEnv updEnv(QueryEnv env, IterRef baseRef) {
        QueryEnv modifiedEnv = eu.tryExtendEnv(env, baseRef.getQuery().getExpr().getIter(),
                EnvIdent.createIdent(baseRef.getIdent()));
        return modifiedEnv == null ? env : modifiedEnv;
    }

    /**
     * folioVars is saved, cleared, filled from the page header and footer, and then restored. The
     * return value therefore holds only the folio sums of these two sections, and the outer folio
     * list is untouched. Plain variables found here still go to vars.
     */
    private QueryVars addQT(RSGridPageHeader pheaderOrNull, RSGridPageHeader pfooterOrNull,
                            QueryEnv env, QueryEnv folioEnv, ExprDict exprs) {
        QueryVars tmpFolioVars = folioVars;
        folioVars = QueryVars.EMPTY;

        // The page-header context lets tryCheckFolioKind accept only before-page sums here.
        pushCtx(GridCtx.createPageHeader());
        if (pheaderOrNull != null) {
            addQT(env, folioEnv, pheaderOrNull.getHeader(), exprs);
        }
        popCtx();

        // Under the page-footer context every folio sum kind is accepted.
        pushCtx(GridCtx.createPageFooter());
        if (pfooterOrNull != null) {
            addQT(env, folioEnv, pfooterOrNull.getHeader(), exprs);
        }
        popCtx();

        QueryVars value = folioVars;
        folioVars = tmpFolioVars;
        return value;
    }

    /**
     * Walks the content of each header cell in order.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, RSGridHeader header, ExprDict exprs) {
        RSCells cells = header.getCells();
        for (int i = 0; i < cells.size(); ++i) {
            addQT(env, folioEnv, cells.get(i).getContent(), exprs);
        }
    }

    /**
     * The detail content of each column is walked first, then the grid-level modifiers passed down
     * from the grid element.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, RSGridColumns rs,
                       RSContentModifierArray modifiers, ExprDict exprs) {
        for (int i = 0; i < rs.size(); ++i) {
            addQT(env, folioEnv, rs.get(i).getDetail().getContent(), exprs);
        }

        addQT(env, folioEnv, modifiers, exprs);
    }

    /**
     * The iterator's headers are walked in this extractor, with the outer environment for plain
     * expressions and the extended one for folio sums. Its content is walked by a child extractor
     * under the extended environment.
     */
    private void addQT(QueryEnv env, RSIter iter, ExprDict exprs) {
        IterRef iterRef = iter.getBaseRef();
        QueryEnv modifiedEnv =
                eu.tryExtendEnv(env, iterRef.getQuery().getExpr().getIter(), EnvIdent.createIdent(iterRef.getIdent()));
        if (modifiedEnv == null) {
            modifiedEnv = env;
        }
        addQT(env, modifiedEnv, iter.getHeaders(), exprs);
        IterRef ref = iter.getBaseRef();
        RSQueryNode children = getQueryTree(modifiedEnv, iter.getContent(), exprs);
        putIter(env, ref, children, exprs);
    }

    /**
     * Normal headers are walked first, then page headers.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, RSIterHeaders headers, ExprDict exprs) {
        addQT(env, folioEnv, headers.getNormal(), exprs);
        addQT(env, folioEnv, headers.getPage(), exprs);
    }

    private void addQT(QueryEnv env, QueryEnv folioEnv, RSPageHeaderFooter hf, ExprDict exprs) {
        RSPageHeader header = hf.tryGetHeader();
        if (header != null) {
            addQT(env, folioEnv, header, exprs);
        }
        RSPageHeader footer = hf.tryGetFooter();
        if (footer != null) {
            addQT(env, folioEnv, footer, exprs);
        }
    }

    /**
     * Delegates to the header and footer overload for the content of the page header.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, RSPageHeader header, ExprDict exprs) {
        addQT(env, folioEnv, header.getHeader(), exprs);
    }

    private void addQT(QueryEnv env, QueryEnv folioEnv, RSHeaderFooter hf, ExprDict exprs) {
        RSContent header = hf.tryGetHeader();
        if (header != null) {
            addQT(env, folioEnv, header, exprs);
        }

        RSContent footer = hf.tryGetFooter();
        if (footer != null) {
            addQT(env, folioEnv, footer, exprs);
        }
    }

    /**
     * Walks every row in order, each through its cells' content.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, RSTable table, ExprDict exprs) {
        RSTableRows rows = table.getRows();
        for (int i = 0; i < rows.size(); ++i) {
            addQT(env, folioEnv, rows.get(i).getCells(), exprs);
        }
    }

    private void addQT(QueryEnv env, QueryEnv folioEnv, RSTableCells cells, ExprDict exprs) {
        for (int i = 0; i < cells.size(); ++i) {
            addQT(env, folioEnv, cells.get(i).getCell().getContent(), exprs);
        }
    }

    private void addQT(QueryEnv env, QueryEnv folioEnv, RSPar par, ExprDict exprs) {
        RSParElems elems = par.getElems();
        for (int i = 0; i < elems.size(); ++i) {
            addQT(env, folioEnv, elems.get(i), exprs);
        }
    }

    /**
     * Only expression elements contribute; other paragraph elements add nothing.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, RSParElem elem, ExprDict exprs) {
        if (elem.getKind().isExpr()) {
            addQT(env, folioEnv, elem.getKind().asExpr(), exprs);
        }
    }

    private void addQT(QueryEnv env, QueryEnv folioEnv, FormatExpr expr, ExprDict exprs) {
        Expr ex = expr.getExpr();
        addQT(env, folioEnv, ex, exprs);
    }

    /**
     * A global expression becomes a plain variable inlined against env. A local one is resolved
     * against folioEnv. An error expression becomes a parser-error variable. Any other kind
     * throws.
     */
    private void addQT(QueryEnv env, QueryEnv folioEnv, ExprWithId exprWithId, ExprDict exprs) {
        ExprKind kind = exprWithId.getExpr();
        if (kind.isGlobal()) {
            putVarRef(env, VarRef.create(exprWithId.getId(), kind.asGlobal()), exprs);
        } else if (kind.isLocal()) {
            addQT(folioEnv, kind.asLocal(), exprWithId.getId(), exprs);
        } else if (kind.isError()) {
            putError(exprWithId.getId(), kind.asError());
        } else {
            throw Err.errM(kind);
        }
    }

    /**
     * Folio sums and wordy expressions add variables. Page, row, count and even/odd kinds add none
     * here, and unknown kinds throw.
     */
    private void addQT(QueryEnv env, NewLocalExpr expr, String id, ExprDict exprs) {
        NewLocalExprKind kind = expr.getKind();
        if (kind.isFolioSum()) {
            addQT(env, id, kind.asFolioSum(), exprs);
        } else if (kind.isWordy()) {
            Wordy wordy = kind.asWordy();
            addWordy(wordy, env, exprs);
        } else if (kind.isPageNr() || kind.isPagesCount() || kind.isRowNr() || kind.isRowsCount()
                || kind.isEvenRow() || kind.isOddRow()) {
            // these kinds need no query variables
        } else {
            throw Err.err();
        }
    }

    /**
     * The context check runs first. Only when it passes is the expression inlined against env and
     * type-checked. Either failure stores an error expression under the same id, so the id is
     * still registered. Example: a current-page sum inside a grid page header stores
     * EXPECT_BEFORE_PAGE.
     */
    private void addQT(QueryEnv env, String id, NewFolioSum sum, ExprDict exprs) {
        DataErrorInfo error = tryCheckFolioKind(sum.getKind());

        ValueExpr expr;
        if (error == null) {
            expr = sum.getExpr().getExpr().getExpr();
            expr = ExprInliner.inline(env, expr, exprs, schema);
            error = tryCheckFolioType(expr, env);
            if (error != null)
                expr = ValueExpr.createError(error);
        } else {
            expr = ValueExpr.createError(error);
        }
        putFolioVarRef(id, expr);
    }

    /**
     * Resolves the type of the inlined expression; a non-number type yields the number-only folio
     * error, a number type yields null.
     */
    private DataErrorInfo tryCheckFolioType(ValueExpr expr, QueryEnv env) {
        DataType type = ODLFactory.create().tryResolveType(expr, env, schema);
        boolean isNumber = isNumberType(type);
        if (isNumber)
            return null;
        else
            return DataErrorInfo.createLocal(LocalErrorInfo.createFolioOnlyForNumberExpr());
    }

    /**
     * Integer, decimal and error types count as numbers, and so does a null type after an info
     * log; boolean, string and datetime do not. Any other type throws.
     */
    private static boolean isNumberType(DataType typeOrNull) {
        if (typeOrNull == null) {
            Err.info("such situation should not occure");
            return true;
        } else if (typeOrNull.isInteger()) {
            return true;
        } else if (typeOrNull.isBoolean()) {
            return false;
        } else if (typeOrNull.isDecimal()) {
            return true;
        } else if (typeOrNull.isString() || typeOrNull.isDatetime()) {
            return false;
        } else if (typeOrNull.isError()) {
            return true;
        } else {
            throw Err.errM(typeOrNull);
        }
    }

    /**
     * Reads only the top of the context stack. In a page header only before-page sums pass, in a
     * page footer every kind passes, and under "other" the misuse error is returned. An unknown
     * kind or context throws. null means allowed.
     */
    private DataErrorInfo tryCheckFolioKind(FolioSumKind kind) {
        GridCtx ctx = peekCtx();
        if (ctx.isPageHeader()) {
            if (kind.isCurPage()) {
                return EXPECT_BEFORE_PAGE;
            } else if (kind.isBeforePage()) {
                // allowed in a page header
            } else if (kind.isBeforeNextPage()) {
                return EXPECT_BEFORE_PAGE;
            } else {
                throw Err.errM(kind);
            }
        } else if (ctx.isPageFooter()) {
            // every folio kind is allowed in a page footer
        } else if (ctx.isOther()) {
            return INCORRECT_FOLIO_USE;
        } else {
            throw Err.errM(ctx);
        }
        return null;
    }

    /**
     * The value and the two texts are checked independently against an environment that combines
     * env and the expression dictionary. The value must be numeric and both texts must be strings.
     * A failing part gets a fixer type error variable, and a passing part becomes an inlined
     * variable, so one bad part does not drop the others.
     */
    private void addWordy(Wordy wordy, QueryEnv env, ExprDict exprs) {
        ExtendedEnv eenv = ExtendedEnv.create(env, exprs);

        if (!WordyHelper.checkNumericExpr(eenv,
                wordy.getValue().getQuery().getExpr().getExpr(), schema)) {
            putError(wordy.getValue().getIdent());
        } else {
            putVarRef(env, VarRef.create(wordy.getValue().getIdent(), wordy.getValue().getQuery()),
                    exprs);
        }

        if (!WordyHelper.checkStringExpr(eenv, wordy.getMajorText().getQuery().getExpr().getExpr(),
                schema)) {
            putError(wordy.getMajorText().getIdent());
        } else {
            putVarRef(env,
                    VarRef.create(wordy.getMajorText().getIdent(), wordy.getMajorText().getQuery()),
                    exprs);
        }

        if (!WordyHelper.checkStringExpr(eenv, wordy.getMinorText().getQuery().getExpr().getExpr(),
                schema)) {
            putError(wordy.getMinorText().getIdent());
        } else {
            putVarRef(env,
                    VarRef.create(wordy.getMinorText().getIdent(), wordy.getMinorText().getQuery()),
                    exprs);
        }
    }

    /**
     * Registers a folio variable under ident unless ident is already taken; it goes into
     * folioVars, not vars.
     */
    private void putFolioVarRef(String ident, ValueExpr expr) {
        if (idents.tryGet(ident) != null) {
            Err.info("Non-unique report query identifier " + ident);
        } else {
            idents = idents.put(ident, ident);
            folioVars = folioVars.add(QueryVar.create(ident, wrapValue(expr)));
        }
    }

    /**
     * The variable's query is inlined against env with the expression dictionary before being
     * wrapped as a value variable.
     */
    private void putVarRef(QueryEnv env, VarRef ref, ExprDict exprs) {
        String ident = ref.getIdent();
        if (idents.tryGet(ident) != null) {
            Err.info("Non-unique report query identifier " + ident);
        } else {
            idents = idents.put(ident, ident);
            vars = vars.add(QueryVar.create(ident, wrapValue(ExprInliner.inline(env,
                    ref.getQuery().getExpr().getExpr(), exprs, schema))));
        }
    }

    /**
     * The iterator's query is inlined against the outer environment, with its own identifier also
     * passed. The children node built earlier is attached unchanged.
     */
    private void putIter(QueryEnv env, IterRef ref, RSQueryNode children, ExprDict exprs) {
        String ident = ref.getIdent();
        if (idents.tryGet(ident) != null) {
            Err.info("Non-unique report query identifier " + ident);
        } else {
            idents = idents.put(ident, ident);
            iters = iters.add(QueryIter
                    .create(ident, ExprInliner.inline(env, ref.getQuery().getExpr(), exprs, schema, ident), children));
        }
    }

    /**
     * Registers a variable holding a parser error under ident, unless ident is already taken.
     */
    private void putError(String ident, String expr) {
        if (idents.tryGet(ident) != null) {
            Err.info("Non-unique report query identifier " + ident);
        } else {
            idents = idents.put(ident, ident);
            vars = vars
                    .add(QueryVar.create(ident, wrapValue(ValueExpr.createError(DataErrorInfo.createParser()))));
        }
    }

    /**
     * Registers a variable holding a fixer "incorrect types" error located at the expression,
     * unless ident is already taken.
     */
    private void putError(String ident) {
        if (idents.tryGet(ident) != null) {
            Err.info("Non-unique report query identifier " + ident);
        } else {
            idents = idents.put(ident, ident);
            vars = vars
                    .add(QueryVar
                            .create(ident,
                                    wrapValue(ValueExpr
                                            .createError(DataErrorInfo.createFixer(FixerErrorInfo.create(
                                                    QueryFixerMsg.createTypes(TypesFixerMsgType.createIncorrect()),
                                                    FixerErrorLocation.createExpression()))))));
        }
    }

    private static QueryVarExpr wrapValue(ValueExpr expr) {
        return QueryVarExpr.createValueExpr(expr);
    }

    /**
     * Pushes onto index 0, which peekCtx and popCtx treat as the top.
     */
    private void pushCtx(GridCtx nctx) {
        ctx = ctx.insert(0, nctx);
    }

    /**
     * An empty stack is logged instead of throwing, so an unbalanced pop leaves the stack empty.
     */
    private void popCtx() {
        if (ctx.size() == 0) {
            Err.info("internal error");
        } else {
            ctx = ctx.remove(0);
        }
    }

    /**
     * On an empty stack this returns "other", so folio sums then get INCORRECT_FOLIO_USE.
     */
    private GridCtx peekCtx() {
        if (ctx.size() == 0) {
            Err.info("internal error");
            return GridCtx.createOther();
        } else {
            return ctx.get(0);
        }
    }
}
