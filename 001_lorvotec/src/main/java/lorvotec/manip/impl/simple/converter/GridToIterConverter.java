/*
 * Replaces a selected grid in report content with an iterator whose body and headers are one-row
 * tables built from the grid's columns. changeGridToIter checks the selection, finds the
 * containing content and the grid's index, calls convert, swaps the element through ContentManip
 * and writes the content back into the report. convert, getIterContent and getIterHeader build
 * each table through createTable, which turns a list of cells and column widths into a single row
 * with one cell per column. The returned result carries a new selection that spans the whole
 * iterator.
 */
package lorvotec.manip.impl.simple.converter;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.manip.intf.types.NewElemStyle;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSBorderLines;
import lorvotec.reportschema.document.RSBorderLinesArray;
import lorvotec.reportschema.document.RSCell;
import lorvotec.reportschema.document.RSCells;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSGridBorder;
import lorvotec.reportschema.document.RSGridColumn;
import lorvotec.reportschema.document.RSGridColumns;
import lorvotec.reportschema.document.RSGridHeader;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSHeaderFooter;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSIterHeaders;
import lorvotec.reportschema.document.RSIterRow;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPageHeader;
import lorvotec.reportschema.document.RSPageHeaderFooter;
import lorvotec.reportschema.document.RSSelElemPtr;
import lorvotec.reportschema.document.RSSelPtr;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.RSTableCell;
import lorvotec.reportschema.document.RSTableCells;
import lorvotec.reportschema.document.RSTableCol;
import lorvotec.reportschema.document.RSTableCols;
import lorvotec.reportschema.document.RSTableRow;
import lorvotec.reportschema.document.RSTableRows;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSNormalSel;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;

public class GridToIterConverter
{
    /**
     * True when the selection covers at least one grid; changeGridToIter uses this as its first
     * guard.
     */
    public static boolean canChangeGridToIter(RSSel sel)
    {
        if(!SelHelper.isAnyGridSelected(sel))
        {
            return false;
        }
        return true;
    }
    
    
    public static NewManipResult changeGridToIter(ReportSchema report, RSSel sel, NewElemStyle style)
    {
        if(!canChangeGridToIter(sel))
        {
            throw ManipErrors.wrongData();
        }
        
        // A selection with no enclosing content counts as bad input, unlike a missing position
        // further down.
        RSReportContPtr context = SelHelper.tryGetGridSuperContext(sel, false);
        if(context == null)
        {
            throw ManipErrors.wrongData();
        }
        
        RSContent content = ReportManip.getContent(report, context);
        // The context was already found, so a missing index here is treated as an internal
        // inconsistency rather than bad input.
        Integer nPos = SelHelper.tryGetGridSuperPos(sel, false);
        if(nPos == null)
        {
            throw ManipErrors.internalError();
        }
        
        
        int pos = nPos;
        
        
        // The element at that index may still not be a grid; such a selection is rejected as bad
        // input.
        RSContentElem ce = content.getElems().get(pos);
        if(!ce.isGrid())
        {
            throw ManipErrors.wrongData();
        }
        
        RSGrid gr = ce.asGrid();
        
        RSIter it = convert(gr, style);

        //nahradim grid iteratorem na stejne pozici
        ContentManip cm = new ContentManip(content, context);
        // Deleting the range pos..pos removes only the grid, so the inserted iterator takes the
        // same index and no later elements shift.
        cm.deleteElements(pos, pos);
        
        cm.insertContentElem(RSContentElem.createIter(it), pos);
        
        content = cm.getResult();
        
        
        // Begin and end pointers are taken from the new iterator, so the selection spans all of
        // it; both ends use index pos.
        RSIterRow begin = SelHelper.createPtrToBeginOfIter(it);
        RSIterRow end = SelHelper.createPtrToEndOfIter(it);
        
        sel = RSSel.createNormal(RSNormalSel.create(context, RSSelPtr.create(pos, RSSelElemPtr.createIter(begin)), RSSelPtr.create(pos, RSSelElemPtr.createIter(end))));
        
        // The report is rebuilt from the edited content, and the result pairs it with the shape
        // reported by ContentManip and the new selection.
        report = ReportManip.changeRSContent(report, context, content); 
        
        return ResultHelper.createWithSel(report, cm.getShape(), sel);
    }
    
    
    private static RSContentModifierArray map(RSContentModifierArray selArr)
    {
        return selArr;
    }
    
    
    /**
     * Precondition: cells must hold at least widths.length entries, since cells.get(i) is read for
     * every column. Example: three widths give three columns and one row of three 1x1 cells, and
     * vertBorders becomes the only entry of the vertical border array.
     */
    private static RSTable createTable(RSHAlign hAlign, Length indent, RSMargin margin, RSBorderLinesArray horizBordersArr, RSBorderLines vertBorders, RSCells cells, Length[] widths, boolean addBorderThickness)
    {
        RSBorderLinesArray bl = RSBorderLinesArray.EMPTY;
        bl = bl.add(vertBorders);
        
        RSTableCols cl = RSTableCols.EMPTY;
        for(int i = 0; i < widths.length; i++)
        {
            cl = cl.add(RSTableCol.create(widths[i]));
        }
        
        RSTableRows tr = RSTableRows.EMPTY;
        RSTableCells tc = RSTableCells.EMPTY;
        
        //jeden radek s jednou bunkou na sloupec
        for(int i = 0; i < cl.size(); i++)
        {
            RSCell tmpCell = cells.get(i);
            RSContentModifierArray cma = tmpCell.getContent().getContentModifiers();
            tmpCell = tmpCell.setContent(tmpCell.getContent().setContentModifiers(map(cma)));
            tc = tc.add(RSTableCell.create(1, 1, tmpCell));
        }
        
        tr = tr.add(RSTableRow.create(tc));
        return RSTable.create(hAlign, indent, margin, horizBordersArr, bl, cl, tr, addBorderThickness);
    }
    
    
    /**
     * Column widths are read once and shared by every header and footer table, so each section
     * lines up with the grid's columns; a missing width stays null in the array. Headers and
     * footers that the grid lacks stay null in the iterator's headers.
     */
    private static RSIter convert(RSGrid gr, NewElemStyle style)
    {
        Length[] widths = new Length[gr.getColumns().size()];
        for(int i = 0; i < widths.length; i++)
        {
            widths[i] = gr.getColumns().get(i).tryGetWidth();
        }
        
        RSContent ch = null;
        RSContent cf = null;
        
        RSGridHeader ghf = gr.tryGetNormalHeader();
        if(ghf != null)
        {
            ch = getIterHeader(gr, widths, ghf);
        }
        
        
        ghf = gr.tryGetNormalFooter();
        if(ghf != null)
        {
            cf = getIterHeader(gr, widths, ghf);
        }
        
        RSPageHeader ph = null;
        if(gr.tryGetPageHeader() != null)
        {
            ghf = gr.tryGetPageHeader().getHeader();
            // The page header keeps the grid's always flag; the page footer below is also wrapped
            // with RSPageHeader.create and keeps its own flag.
            ph = RSPageHeader.create(gr.tryGetPageHeader().getAlways(), getIterHeader(gr, widths, ghf));
        }
        
        RSPageHeader pf = null;
        if(gr.tryGetPageFooter() != null)
        {
            ghf = gr.tryGetPageFooter().getHeader();
            pf = RSPageHeader.create(gr.tryGetPageFooter().getAlways(), getIterHeader(gr, widths, ghf));
        }
        
        RSHeaderFooter normal = RSHeaderFooter.create(ch, cf);
        RSPageHeaderFooter page = RSPageHeaderFooter.create(ph, pf);
        RSIterHeaders ih = RSIterHeaders.create(normal, page);
        
        // The body is built from the columns' detail cells, while headers and footers use their
        // own cell lists.
        RSContent cont = getIterContent(gr);
        
        return RSIter.create(gr.getBaseRef(), cont, ih);
    }

    
    /**
     * Builds the iterator body: one detail cell and one width per column, in column order, wrapped
     * as content that holds a single table.
     */
    private static RSContent getIterContent(RSGrid gr)
    {
        
        RSGridColumns gcols = gr.getColumns();
        
        RSGridBorder gb = gr.getBorder();
        
        Length[] widths = new Length[gcols.size()];
        
        
        RSCells cells = RSCells.EMPTY;
        for(int i = 0; i < gcols.size(); i++)
        {
            RSGridColumn col = gcols.get(i);
            widths[i] = col.tryGetWidth();
            cells = cells.add(col.getDetail());
        }
        
        RSBorderLinesArray bl = RSBorderLinesArray.EMPTY;
        // The middle border is added twice, so both horizontal entries of the one-row table use
        // the grid's middle lines.
        bl = bl.add(gb.getMiddle());
        bl = bl.add(gb.getMiddle());
        
        RSTable tmpTab = createTable(gr.getHAlign(), gr.getIndent(), gr.getMargin(), bl, gb.getVertical(), cells, widths, gr.getAddBorderThickness());
        
        return ContentHelper.createWith(RSContentElem.createTable(tmpTab));
    }

    
    /**
     * Shared by normal and page headers and footers: the header's horizontal borders fill both
     * horizontal entries, its vertical borders and cells fill the single row, and the caller's
     * widths keep its columns aligned with the body.
     */
    private static RSContent getIterHeader(RSGrid gr, Length[] widths, RSGridHeader gh)
    {
        RSBorderLinesArray bl = RSBorderLinesArray.EMPTY;
        bl = bl.add(gh.getHorizBorders());
        bl = bl.add(gh.getHorizBorders());
        
        RSTable tmpTab = createTable(gr.getHAlign(), gr.getIndent(), gr.getMargin(), bl, gh.getVertBorders(), gh.getCells(), widths, gr.getAddBorderThickness());
        
        return ContentHelper.createWith(RSContentElem.createTable(tmpTab));
    }

}
