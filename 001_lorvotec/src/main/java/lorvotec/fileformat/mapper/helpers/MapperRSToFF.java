/*
 * Converts a report schema document from the reportschema model into the file-format model by
 * walking it top down. Page size, margin, content, headers, entity parameters, identifier seed,
 * default tab size and value parameters each become one field of the new ReportSchema. Content is
 * rebuilt from its modifiers, links and elements, and each modifier from its condition selection,
 * whose nested pointers are translated here. Element trees, margins, alignment, modifier
 * expressions and external links are delegated to MapperRSToFFHelper, measures to MapperBaseToFF,
 * and query expressions to MapperRSQueryToFF. Collections start from an EMPTY value and are
 * reassigned from each add or put, while the tryMap overloads pass null through for optional
 * parts.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.document.ExprKind;
import lorvotec.fileformat.types.document.ExprWithId;
import lorvotec.fileformat.types.document.HeaderFooter;
import lorvotec.fileformat.types.document.IdentGenSeed;
import lorvotec.fileformat.types.document.PageDim;
import lorvotec.fileformat.types.document.RSCondSel;
import lorvotec.fileformat.types.document.RSContent;
import lorvotec.fileformat.types.document.RSContentLink;
import lorvotec.fileformat.types.document.RSContentLinks;
import lorvotec.fileformat.types.document.RSContentModifier;
import lorvotec.fileformat.types.document.RSContentModifierArray;
import lorvotec.fileformat.types.document.RSEntityParam;
import lorvotec.fileformat.types.document.RSEntityParams;
import lorvotec.fileformat.types.document.RSFontModifier;
import lorvotec.fileformat.types.document.RSGridCondSel;
import lorvotec.fileformat.types.document.RSGridSelPtr;
import lorvotec.fileformat.types.document.RSIterCondSel;
import lorvotec.fileformat.types.document.RSIterRow;
import lorvotec.fileformat.types.document.RSLinkParam;
import lorvotec.fileformat.types.document.RSLinkParamExpr;
import lorvotec.fileformat.types.document.RSLinkParams;
import lorvotec.fileformat.types.document.RSNormalCondSel;
import lorvotec.fileformat.types.document.RSPageOrient;
import lorvotec.fileformat.types.document.RSReportHeaders;
import lorvotec.fileformat.types.document.RSSelElemPtr;
import lorvotec.fileformat.types.document.RSSelParPtr;
import lorvotec.fileformat.types.document.RSSelPtr;
import lorvotec.fileformat.types.document.RSSelTextPtr;
import lorvotec.fileformat.types.document.RSStyleModifier;
import lorvotec.fileformat.types.document.RSTableCondSel;
import lorvotec.fileformat.types.document.RSTableSelPtr;
import lorvotec.fileformat.types.document.ReportSchema;
import lorvotec.fileformat.types.document.ReposedReportPath;
import lorvotec.fileformat.types.query.IdentExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.RSContentLinkDest;
import lorvotec.reportschema.document.RepositoryLink;

import ocean.common.Err;

public class MapperRSToFF
{
    public static ReportSchema map(lorvotec.reportschema.document.ReportSchema r)
    {
        return ReportSchema.create(map(r.getPageSize()),
                                   MapperRSToFFHelper.map(r.getMargin()),
                                   map(r.getContent()),
                                   map(r.getHeaders()),
                                   map(r.getEntityParams()),
                                   map(r.getSeed()),
                                   MapperBaseToFF.map(r.getDefHTabSize()),
                                   MapperRSQueryToFF.map(r.getValueParams()));
    }

    /**
     * Width and height go through MapperBaseToFF, and the orientation goes through the two-case
     * overload below.
     */
    private static PageDim map(lorvotec.reportschema.document.PageDim p)
    {
        return PageDim.create(MapperBaseToFF.map(p.getWidth()),
                              MapperBaseToFF.map(p.getHeight()),
                              map(p.getOrient()));
    }

    /**
     * Only portrait and landscape are recognised; any other orientation throws the error that
     * Err.errM builds.
     */
    private static RSPageOrient map(lorvotec.reportschema.document.RSPageOrient r)
    {
        if (r.isPortrait())
        {
            return RSPageOrient.createPortrait();
        }
        else if (r.isLandscape())
        {
            return RSPageOrient.createLandscape();
        }
        else throw Err.errM(r);
    }


    /**
     * The display expression is optional. When tryGetDisplayExpr gives null, the new parameter
     * gets null in that slot; otherwise MapperRSQueryToFF converts the expression. Title and
     * entity reference are mapped identically in both branches.
     */
    private static RSEntityParam map(lorvotec.reportschema.document.RSEntityParam r)
    {
        ValueExpr valueExpr = r.tryGetDisplayExpr();

        if (valueExpr == null)
        {
            return RSEntityParam.create(r.getTitle(), MapperErschemaToFF.map(r.getRef()), null);
        }
        else
        {
            return RSEntityParam.create(r.getTitle(), MapperErschemaToFF.map(r.getRef()), MapperRSQueryToFF.map(valueExpr));
        }
    }

    /**
     * The array from getAll may hold null slots, and these are skipped. Each remaining entry is
     * put under its own key, and res is reassigned from the value put returns. For example, the
     * array [e1, null, e2] yields a result holding only the keys of e1 and e2.
     */
    public static RSEntityParams map(lorvotec.reportschema.document.RSEntityParams r)
    {
        RSEntityParams res = RSEntityParams.EMPTY;

        lorvotec.reportschema.document.RSEntityParams.Entry[] dict = r.getAll();

        for (int i = 0; i < dict.length; i++)
        {
            lorvotec.reportschema.document.RSEntityParams.Entry entry = dict[i];

            if (entry != null)
            {
                res = res.put(entry.key, map(entry.value));
            }
        }

        return res;
    }

    /**
     * Top and bottom space are measures for MapperBaseToFF. The first and last header/footer pairs
     * are optional and go through tryMap, while the normal pair is mapped directly, so it must be
     * non-null.
     */
    private static RSReportHeaders map(lorvotec.reportschema.document.RSReportHeaders r)
    {
        return RSReportHeaders.create(MapperBaseToFF.map(r.getTopSpace()),
                                      MapperBaseToFF.map(r.getBottomSpace()),
                                      tryMap(r.tryGetFirst()),
                                      tryMap(r.tryGetLast()),
                                      map(r.getNormal()));
    }

    /**
     * Returns null for a null input, so an absent optional pair stays absent instead of failing
     * inside map.
     */
    private static HeaderFooter tryMap(lorvotec.reportschema.document.HeaderFooter pOrNull)
    {
        if (pOrNull == null) return null;
        return map(pOrNull);
    }
    private static HeaderFooter map(lorvotec.reportschema.document.HeaderFooter h)
    {
        return HeaderFooter.create(map(h.getHeader()), map(h.getFooter()));
    }

    /**
     * Prefix and index are copied unchanged; the seed needs no conversion.
     */
    private static IdentGenSeed map(lorvotec.reportschema.document.IdentGenSeed i)
    {
        return IdentGenSeed.create(i.getPrefix(), i.getIx());
    }

    /**
     * Null-tolerant public entry for optional content; a non-null value takes the same path as
     * map.
     */
    public static RSContent tryMap(lorvotec.reportschema.document.RSContent pOrNull)
    {
        if (pOrNull == null) return null;
        return map(pOrNull);
    }

    /**
     * Modifiers, links and elements are converted independently, and the element tree is left to
     * MapperRSToFFHelper.
     */
    public static RSContent map(lorvotec.reportschema.document.RSContent r)
    {
        return RSContent.create(map(r.getContentModifiers()),
                                map(r.getLinks()),
                                MapperRSToFFHelper.map(r.getElems()));
    }

    /**
     * Walks the links by index and appends each converted link, keeping source order; an empty
     * source gives RSContentLinks.EMPTY.
     */
    private static RSContentLinks map(lorvotec.reportschema.document.RSContentLinks links)
    {
        RSContentLinks res = RSContentLinks.EMPTY;

        for (int i = 0; i < links.size(); i++)
        {
            res = res.add(map(links.get(i)));
        }

        return res;
    }

    /**
     * The two destination kinds exclude each other. A repository link fills path and params and
     * leaves the external link null, while an external link leaves path and params at EMPTY. For
     * example, an external destination produces create(title, selection, EMPTY, EMPTY,
     * mappedLink). Any other destination kind throws.
     */
    private static RSContentLink map(lorvotec.reportschema.document.RSContentLink link)
    {
        ReposedReportPath path = ReposedReportPath.EMPTY;
        RSLinkParams params = RSLinkParams.EMPTY;
        ExprWithId externalLinkOrNull = null;

        RSContentLinkDest linkDest = link.getLinkDest();

        if (linkDest.isRepository())
        {
            RepositoryLink replink = linkDest.asRepository();
            path = map(replink.getDestRep());
            params = map(replink.getParams());
        }
        else if (linkDest.isExternal())
        {
            externalLinkOrNull = MapperRSToFFHelper.map(linkDest.asExternal());
        }
        else
        {
            throw Err.errM(link);
        }

        return RSContentLink.create(link.getTitle(), map(link.getSelection()), path, params, externalLinkOrNull);
    }

    /**
     * Uses the same index walk as the link list, so parameter order is preserved and an empty list
     * maps to RSLinkParams.EMPTY.
     */
    private static RSLinkParams map(lorvotec.reportschema.document.RSLinkParams params)
    {
        RSLinkParams res = RSLinkParams.EMPTY;

        for (int i = 0; i < params.size(); i++)
        {
            res = res.add(map(params.get(i)));
        }

        return res;
    }

    /**
     * Name and id are copied unchanged; only the parameter expression needs conversion.
     */
    private static RSLinkParam map(lorvotec.reportschema.document.RSLinkParam param)
    {
        return RSLinkParam.create(param.getParamName(), param.getId(), map(param.getExpr()));
    }

    private static RSLinkParamExpr map(lorvotec.reportschema.document.RSLinkParamExpr expr)
    {

        // An ident expression maps through the query mapper, while a value expression becomes an
        // ExprKind via MapperRSToFFHelper.
        if (expr.isIdentExpr())
        {
            IdentExpr identExpr = MapperRSQueryToFF.map(expr.asIdentExpr());
            return RSLinkParamExpr.createIdentExpr(identExpr);
        }
        else if (expr.isValueExpr())
        {
            ExprKind exprKind = MapperRSToFFHelper.map(expr.asValueExpr());
            return RSLinkParamExpr.createValueExpr(exprKind);
        }
        else
        {
            throw Err.errM(expr);
        }
    }

    /**
     * Path segments are appended in order without conversion, because both path types accept the
     * same element values.
     */
    private static ReposedReportPath map(lorvotec.reportschema.document.ReposedReportPath destRep)
    {
        ReposedReportPath res = ReposedReportPath.EMPTY;

        for (int i = 0; i < destRep.size(); i++)
        {
            res = res.add(destRep.get(i));
        }

        return res;
    }

    /**
     * Keeps modifier order; the private overload below converts each modifier together with its
     * selection and style.
     */
    public static RSContentModifierArray map(lorvotec.reportschema.document.RSContentModifierArray a)
    {
        RSContentModifierArray res = RSContentModifierArray.EMPTY;

        for (int i = 0; i < a.size(); i++)
        {
            res = res.add(map(a.get(i)));
        }

        return res;
    }

    private static RSContentModifier map(lorvotec.reportschema.document.RSContentModifier r)
    {
        // The expression goes through MapperRSToFFHelper, while the selection and modifier go
        // through this class.
        return RSContentModifier.create(r.getTitle(),
                                        MapperRSToFFHelper.map(r.getExpr()),
                                        map(r.getSelection()),
                                        map(r.getModifier()));
    }

    /**
     * Five selection shapes are recognised: normal, grid, grid cells, table and iterator. Each
     * payload goes to the overload matching its declared type, and any other shape throws.
     */
    private static RSCondSel map(lorvotec.reportschema.document.RSCondSel r)
    {
        if (r.isNormal())
        {
            return RSCondSel.createNormal(map(r.asNormal()));
        }
        else if (r.isGrid())
        {
            return RSCondSel.createGrid(map(r.asGrid()));
        }
        else if (r.isGridCells())
        {
            return RSCondSel.createGridCells(map(r.asGridCells()));
        }
        else if (r.isTable())
        {
            return RSCondSel.createTable(map(r.asTable()));
        }
        else if (r.isIter())
        {
            return RSCondSel.createIter(map(r.asIter()));
        }
        else
        {
            throw Err.errM(r);
        }
    }

    /**
     * A normal selection has only a begin and an end, with no position, and both are converted.
     */
    private static RSNormalCondSel map(lorvotec.reportschema.document.RSNormalCondSel r)
    {
        return RSNormalCondSel.create(map(r.getBegin()), map(r.getEnd()));
    }

    /**
     * Grid selections, like the table and iterator selections below, add a position that is copied
     * unchanged alongside the converted begin and end.
     */
    private static RSGridCondSel map(lorvotec.reportschema.document.RSGridCondSel r)
    {
        return RSGridCondSel.create(r.getPos(), map(r.getBegin()), map(r.getEnd()));
    }

    private static RSTableCondSel map(lorvotec.reportschema.document.RSTableCondSel r)
    {
        return RSTableCondSel.create(r.getPos(), map(r.getBegin()), map(r.getEnd()));
    }

    private static RSIterCondSel map(lorvotec.reportschema.document.RSIterCondSel r)
    {
        return RSIterCondSel.create(r.getPos(), map(r.getBegin()), map(r.getEnd()));
    }

    /**
     * The position is copied unchanged, and the element pointer is converted by the variant
     * overload below.
     */
    private static RSSelPtr map(lorvotec.reportschema.document.RSSelPtr r)
    {
        return RSSelPtr.create(r.getPos(), map(r.getElemPtr()));
    }

    /**
     * Paragraph, grid-row and iterator pointers carry payloads that need conversion. A table-row
     * payload is passed through unchanged, and page-break and chart pointers carry no data.
     */
    private static RSSelElemPtr map(lorvotec.reportschema.document.RSSelElemPtr r)
    {
        if (r.isPar())
        {
            return RSSelElemPtr.createPar(map(r.asPar()));
        }
        else if (r.isTableRow())
        {
            return RSSelElemPtr.createTableRow(r.asTableRow());
        }
        else if (r.isGridRow())
        {
            return RSSelElemPtr.createGridRow(map(r.asGridRow()));
        }
        else if (r.isIter())
        {
            return RSSelElemPtr.createIter(map(r.asIter()));
        }
        else if (r.isPageBr())
        {
            return RSSelElemPtr.createPageBr();
        }
        else if (r.isChart())
        {
            return RSSelElemPtr.createChart();
        }
        else
        {
            throw Err.errM(r);
        }
    }

    /**
     * A paragraph pointer is either at the paragraph end, inside a text element with converted
     * offsets, or on another element whose payload is copied unchanged.
     */
    private static RSSelParPtr map(lorvotec.reportschema.document.RSSelParPtr r)
    {
        if (r.isParEnd())
        {
            return RSSelParPtr.createParEnd();
        }
        else if (r.isTextElem())
        {
            return RSSelParPtr.createTextElem(map(r.asTextElem()));
        }
        else if (r.isOtherElem())
        {
            return RSSelParPtr.createOtherElem(r.asOtherElem());
        }
        else
        {
            throw Err.errM(r);
        }
    }

    /**
     * Both values, getParElemPos and getCharPos, are copied without change.
     */
    private static RSSelTextPtr map(lorvotec.reportschema.document.RSSelTextPtr r)
    {
        return RSSelTextPtr.create(r.getParElemPos(), r.getCharPos());
    }

    /**
     * Five row kinds map by name; any other row kind throws.
     */
    private static RSIterRow map(lorvotec.reportschema.document.RSIterRow r)
    {
        if (r.isHeader())
        {
            return RSIterRow.createHeader();
        }
        else if (r.isPageHeader())
        {
            return RSIterRow.createPageHeader();
        }
        else if (r.isDetail())
        {
            return RSIterRow.createDetail();
        }
        else if (r.isPageFooter())
        {
            return RSIterRow.createPageFooter();
        }
        else if (r.isFooter())
        {
            return RSIterRow.createFooter();
        }
        else throw Err.errM(r);
    }

    /**
     * The column is copied unchanged, while the row goes through an overload of this class.
     */
    private static RSGridSelPtr map(lorvotec.reportschema.document.RSGridSelPtr r)
    {
        return RSGridSelPtr.create(r.getCol(), map(r.getRow()));
    }

    /**
     * Row and column are plain values here and need no conversion.
     */
    private static RSTableSelPtr map(lorvotec.reportschema.document.RSTableSelPtr r)
    {
        return RSTableSelPtr.create(r.getRow(), r.getCol());
    }

    /**
     * The font modifier is always converted, while alignment and margin are optional and go
     * through MapperRSToFFHelper.tryMap. The hidden flag from tryGetIsHidden is passed as it is.
     */
    private static RSStyleModifier map(lorvotec.reportschema.document.RSStyleModifier r)
    {
        return RSStyleModifier.create(map(r.getFontStyle()),
                                      MapperRSToFFHelper.tryMap(r.tryGetAlign()),
                                      MapperRSToFFHelper.tryMap(r.tryGetMargin()),
                                      r.tryGetIsHidden());
    }

    /**
     * Each of the eleven font properties comes from a tryGet accessor. Name, bold and italic are
     * passed unchanged, and the other eight go through MapperBaseToFF.tryMap.
     */
    private static RSFontModifier map(lorvotec.reportschema.document.RSFontModifier r)
    {
        return RSFontModifier.create(r.tryGetFontName(),
                                     MapperBaseToFF.tryMap(r.tryGetFontSize()),
                                     MapperBaseToFF.tryMap(r.tryGetDensity()),
                                     MapperBaseToFF.tryMap(r.tryGetColor()),
                                     MapperBaseToFF.tryMap(r.tryGetBgColor()),
                                     r.tryGetBold(),
                                     r.tryGetItalic(),
                                     MapperBaseToFF.tryMap(r.tryGetStrike()),
                                     MapperBaseToFF.tryMap(r.tryGetSubSup()),
                                     MapperBaseToFF.tryMap(r.tryGetUnderline()),
                                     MapperBaseToFF.tryMap(r.tryGetShade()));
    }
}
