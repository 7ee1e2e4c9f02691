package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.document.ExprWithId;
import lorvotec.fileformat.types.document.RSLinkParams;
import lorvotec.fileformat.types.document.ReposedReportPath;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.FormatExpr;
import lorvotec.reportschema.document.GroupFormat;
import lorvotec.reportschema.document.LocalExpr;
import lorvotec.reportschema.document.LocalExprKind;
import lorvotec.reportschema.document.NewFolioSum;
import lorvotec.reportschema.document.NewLocalExpr;
import lorvotec.reportschema.document.NewLocalExprKind;
import lorvotec.reportschema.document.RSCondSel;
import lorvotec.reportschema.document.RSContentLink;
import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.document.RSContentModifier;
import lorvotec.reportschema.document.RSFontModifier;
import lorvotec.reportschema.document.RSGridCondSel;
import lorvotec.reportschema.document.RSGridSelPtr;
import lorvotec.reportschema.document.RSIterCondSel;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSLinkParam;
import lorvotec.reportschema.document.RSLinkParamExpr;
import lorvotec.reportschema.document.RSNormalCondSel;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelParPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSSelTextPtr;
import lorvotec.reportschema.document.RSStyleModifier;
import lorvotec.reportschema.document.RSTableCondSel;
import lorvotec.reportschema.document.RSTableSelPtr;
import lorvotec.reportschema.document.Wordy;

import ocean.common.Err;

import static ocean.common.Err.ensure;
import static ocean.common.Err.errM;

/**
 * Converts file-format document types into their report-schema counterparts, one overloaded map
 * per type. Every variant dispatch checks the known kinds in turn and throws with the offending
 * value when none match, so a new variant needs a branch here.
 */
public class MapperRSFromFFHelperTwo {
    /**
     * The expression goes through the shared helper; selection and modifier use the overloads
     * below.
     */
    public static RSContentModifier map(final lorvotec.fileformat.types.document.RSContentModifier r) {
        return RSContentModifier.create(r.getTitle(),
                MapperRSFromFFHelperOne.map(r.getExpr()),
                map(r.getSelection()),
                map(r.getModifier()));
    }

    public static RSContentLink map(final lorvotec.fileformat.types.document.RSContentLink link) {
        return RSContentLink.create(link.getTitle(),
                map(link.getSelection()),
                mapLink(link.getDestRep(), link.getParams(), link.tryGetExternalLink()));
    }

    /**
     * Exactly one destination kind must be present. A non-empty path makes a repository link and
     * forbids an external link. An empty path needs an external link and no parameters. With
     * neither present, the method throws.
     */
    private static RSContentLinkDest mapLink(final ReposedReportPath path, final RSLinkParams params,
                                             final ExprWithId externalLinkOrNull) {
        // Parameters are checked only in the external branch; a repository link may carry any
        // number of them.
        if (path.size() > 0) {
            ensure(externalLinkOrNull == null);
            return RSContentLinkDest.mkRepository(map(path), map(params));
        } else if (externalLinkOrNull != null) {
            // Guards that parameters are not silently dropped, since the external destination
            // takes only the expression.
            ensure(path.size() == 0 && params.size() == 0);
            return RSContentLinkDest.createExternal(map(externalLinkOrNull));
        } else {
            throw Err.err();
        }
    }

    /**
     * Rebuilds the path element by element from EMPTY, keeping the order. An empty source yields
     * EMPTY.
     */
    private static lorvotec.reportschema.document.ReposedReportPath map(final ReposedReportPath destRep) {
        lorvotec.reportschema.document.ReposedReportPath res = lorvotec.reportschema.document.ReposedReportPath.EMPTY;
        for (int i = 0; i < destRep.size(); i++) {
            // The result of add is reassigned each time; calling add without keeping its return
            // value would lose the element.
            res = res.add(destRep.get(i));
        }
        return res;
    }

    /**
     * Same rebuilding pattern as the path; each parameter is converted on the way.
     */
    private static lorvotec.reportschema.document.RSLinkParams map(final RSLinkParams params) {
        lorvotec.reportschema.document.RSLinkParams res = lorvotec.reportschema.document.RSLinkParams.EMPTY;
        for (int i = 0; i < params.size(); i++) {
            res = res.add(map(params.get(i)));
        }
        return res;
    }

    private static RSLinkParam map(final lorvotec.fileformat.types.document.RSLinkParam param) {
        // The parameter's id is copied unchanged alongside its name.
        return RSLinkParam.create(param.getParamName(),
                param.getId(),
                map(param.getExpr()));
    }

    /**
     * A parameter expression is either an identifier, mapped by the query mapper, or a value
     * expression with an id.
     */
    private static RSLinkParamExpr map(final lorvotec.fileformat.types.document.RSLinkParamExpr expr) {
        if (expr.isIdentExpr()) {
            return RSLinkParamExpr.createIdentExpr(MapperRSQueryFromFF.map(expr.asIdentExpr()));
        } else if (expr.isValueExpr()) {
            return RSLinkParamExpr.createValueExpr(map(expr.asValueExpr()));
        } else {
            throw errM(expr);
        }
    }

    /**
     * The five selection shapes each keep their begin and end pointers; all except the normal one
     * also carry a position.
     */
    private static RSCondSel map(final lorvotec.fileformat.types.document.RSCondSel r) {
        if (r.isNormal()) {
            return RSCondSel.createNormal(map(r.asNormal()));
        } else if (r.isGrid()) {
            return RSCondSel.createGrid(map(r.asGrid()));
        } else if (r.isGridCells()) {
            return RSCondSel.createGridCells(map(r.asGridCells()));
        } else if (r.isTable()) {
            return RSCondSel.createTable(map(r.asTable()));
        } else if (r.isIter()) {
            return RSCondSel.createIter(map(r.asIter()));
        } else {
            throw errM(r);
        }
    }

    private static RSNormalCondSel map(final lorvotec.fileformat.types.document.RSNormalCondSel r) {
        return RSNormalCondSel.create(map(r.getBegin()), map(r.getEnd()));
    }

    private static RSGridCondSel map(final lorvotec.fileformat.types.document.RSGridCondSel r) {
        return RSGridCondSel.create(r.getPos(), map(r.getBegin()), map(r.getEnd()));
    }

    private static RSTableCondSel map(final lorvotec.fileformat.types.document.RSTableCondSel r) {
        return RSTableCondSel.create(r.getPos(), map(r.getBegin()), map(r.getEnd()));
    }

    private static RSIterCondSel map(final lorvotec.fileformat.types.document.RSIterCondSel r) {
        return RSIterCondSel.create(r.getPos(), map(r.getBegin()), map(r.getEnd()));
    }

    private static RSSelPtr map(final lorvotec.fileformat.types.document.RSSelPtr r) {
        return RSSelPtr.create(r.getPos(), map(r.getElemPtr()));
    }

    /**
     * Table rows pass through unconverted, while grid rows and iterator rows need mapping. Page
     * breaks and charts carry no data.
     */
    private static RSSelElemPtr map(final lorvotec.fileformat.types.document.RSSelElemPtr r) {
        if (r.isPar()) {
            return RSSelElemPtr.createPar(map(r.asPar()));
        } else if (r.isTableRow()) {
            return RSSelElemPtr.createTableRow(r.asTableRow());
        } else if (r.isGridRow()) {
            return RSSelElemPtr.createGridRow(map(r.asGridRow()));
        } else if (r.isIter()) {
            return RSSelElemPtr.createIter(map(r.asIter()));
        } else if (r.isPageBr()) {
            return RSSelElemPtr.createPageBr();
        } else if (r.isChart()) {
            return RSSelElemPtr.createChart();
        } else {
            throw errM(r);
        }
    }

    private static RSSelParPtr map(final lorvotec.fileformat.types.document.RSSelParPtr r) {
        if (r.isParEnd()) {
            return RSSelParPtr.createParEnd();
        } else if (r.isTextElem()) {
            return RSSelParPtr.createTextElem(map(r.asTextElem()));
        } else if (r.isOtherElem()) {
            // The other-element value is passed through without conversion.
            return RSSelParPtr.createOtherElem(r.asOtherElem());
        } else {
            throw errM(r);
        }
    }

    private static RSSelTextPtr map(final lorvotec.fileformat.types.document.RSSelTextPtr r) {
        return RSSelTextPtr.create(r.getParElemPos(), r.getCharPos());
    }

    private static RSIterRow map(final lorvotec.fileformat.types.document.RSIterRow r) {
        if (r.isHeader()) {
            return RSIterRow.createHeader();
        } else if (r.isPageHeader()) {
            return RSIterRow.createPageHeader();
        } else if (r.isDetail()) {
            return RSIterRow.createDetail();
        } else if (r.isPageFooter()) {
            return RSIterRow.createPageFooter();
        } else if (r.isFooter()) {
            return RSIterRow.createFooter();
        } else {
            throw errM(r);
        }
    }

    private static RSGridSelPtr map(final lorvotec.fileformat.types.document.RSGridSelPtr r) {
        return RSGridSelPtr.create(r.getCol(), map(r.getRow()));
    }

    private static RSTableSelPtr map(final lorvotec.fileformat.types.document.RSTableSelPtr r) {
        return RSTableSelPtr.create(r.getRow(), r.getCol());
    }

    /**
     * Alignment and margin are optional and go through tryMap. The hidden flag is passed as read.
     */
    private static RSStyleModifier map(final lorvotec.fileformat.types.document.RSStyleModifier r) {
        return RSStyleModifier.create(map(r.getFontStyle()),
                MapperRSFromFFHelperOne.tryMap(r.tryGetAlign()),
                MapperRSFromFFHelperOne.tryMap(r.tryGetMargin()),
                r.tryGetIsHidden());
    }

    /**
     * Font name, bold and italic are passed as read; the remaining optional attributes go through
     * tryMap.
     */
    private static RSFontModifier map(final lorvotec.fileformat.types.document.RSFontModifier r) {
        return RSFontModifier.create(r.tryGetFontName(),
                MapperBaseFromFF.tryMap(r.tryGetFontSize()),
                MapperBaseFromFF.tryMap(r.tryGetDensity()),
                MapperBaseFromFF.tryMap(r.tryGetColor()),
                MapperBaseFromFF.tryMap(r.tryGetBgColor()),
                r.tryGetBold(),
                r.tryGetItalic(),
                MapperBaseFromFF.tryMap(r.tryGetStrike()),
                MapperBaseFromFF.tryMap(r.tryGetSubSup()),
                MapperBaseFromFF.tryMap(r.tryGetUnderline()),
                MapperBaseFromFF.tryMap(r.tryGetShade()));
    }

    public static GroupFormat map(final lorvotec.fileformat.types.document.GroupFormat g) {
        if (g.isNone()) {
            return GroupFormat.createNone();
        } else if (g.isGroup()) {
            return GroupFormat.createGroup(g.asGroup());
        } else {
            throw errM(g);
        }
    }

    public static FormatExpr map(final lorvotec.fileformat.types.document.FormatExpr f) {
        return FormatExpr.create(MapperRSFromFFHelperOne.map(f.getExpr()), MapperRSFromFFHelperOne.map(f.getFormatting()));
    }

    public static LocalExpr map(final lorvotec.fileformat.types.document.LocalExpr l) {
        return LocalExpr.create(l.getText(), map(l.getKind()));
    }

    /**
     * The older local kind has only five variants, and its folio sum is mapped by the shared
     * helper.
     */
    private static LocalExprKind map(final lorvotec.fileformat.types.document.LocalExprKind l) {
        if (l.isFolioSum()) {
            return LocalExprKind.createFolioSum(MapperRSFromFFHelperOne.map(l.asFolioSum()));
        } else if (l.isPageNr()) {
            return LocalExprKind.createPageNr();
        } else if (l.isPagesCount()) {
            return LocalExprKind.createPagesCount();
        } else if (l.isRowNr()) {
            return LocalExprKind.createRowNr();
        } else if (l.isRowsCount()) {
            return LocalExprKind.createRowsCount();
        } else {
            throw errM(l);
        }
    }

    private static NewLocalExpr map(final lorvotec.fileformat.types.document.NewLocalExpr n) {
        return NewLocalExpr.create(n.getText(), map(n.getKind()));
    }

    /**
     * Format text is optional in the file format, but Wordy is always built with a non-null
     * string.
     */
    private static Wordy map(final lorvotec.fileformat.types.document.Wordy w) {
        return Wordy.create(MapperRSFromFFHelperOne.map(w.getValue()),
                MapperRSFromFFHelperOne.map(w.getMajorText()),
                MapperRSFromFFHelperOne.map(w.getMinorText()),
                getNotNull(w.tryGetFormatText()),
                MapperRSFromFFHelperOne.map(w.tryGetTextLang()));
    }

    /**
     * Turns a missing value into an empty string; a present value, including an empty one, is
     * returned unchanged.
     */
    private static String getNotNull(final String strOrNull) {
        return strOrNull == null ? "" : strOrNull;
    }

    /**
     * Extends the older kind with wordy, even-row and odd-row variants. Its folio sum uses the
     * local NewFolioSum mapping rather than the shared helper.
     */
    private static NewLocalExprKind map(final lorvotec.fileformat.types.document.NewLocalExprKind n) {
        if (n.isFolioSum()) {
            return NewLocalExprKind.createFolioSum(map(n.asFolioSum()));
        } else if (n.isPageNr()) {
            return NewLocalExprKind.createPageNr();
        } else if (n.isPagesCount()) {
            return NewLocalExprKind.createPagesCount();
        } else if (n.isRowNr()) {
            return NewLocalExprKind.createRowNr();
        } else if (n.isRowsCount()) {
            return NewLocalExprKind.createRowsCount();
        } else if (n.isWordy()) {
            return NewLocalExprKind.createWordy(map(n.asWordy()));
        } else if (n.isEvenRow()) {
            return NewLocalExprKind.createEvenRow();
        } else if (n.isOddRow()) {
            return NewLocalExprKind.createOddRow();
        } else {
            throw errM(n);
        }
    }

    public static lorvotec.reportschema.document.ExprKind map(final lorvotec.fileformat.types.document.ExprKind e) {
        if (e.isGlobal()) {
            return ExprKind.createGlobal(MapperRSQueryFromFF.map(e.asGlobal()));
        } else if (e.isLocal()) {
            return ExprKind.createLocal(map(e.asLocal()));
        } else if (e.isError()) {
            // The error payload is carried over unconverted.
            return ExprKind.createError(e.asError());
        } else {
            throw errM(e);
        }
    }

    /**
     * Keeps the id so the mapped expression can still be matched to its source.
     */
    public static lorvotec.reportschema.document.ExprWithId map(final lorvotec.fileformat.types.document.ExprWithId e) {
        return lorvotec.reportschema.document.ExprWithId.create(e.getId(), map(e.getExpr()));
    }

    private static NewFolioSum map(final lorvotec.fileformat.types.document.NewFolioSum n) {
        return NewFolioSum.create(MapperRSQueryFromFF.map(n.getExpr()),
                MapperRSFromFFHelperOne.map(n.getKind()));
    }
}
