/*
 * Pastes clipboard content into a report table at a vertical line or a cross point and returns the
 * changed report with a caret in the target cell. Both public entry points remap the clipboard
 * when asked and return an empty result for empty content. A single table goes to pasteTable, and
 * all other content goes through pasteNormalContentInTable. The two entry points differ only in
 * the cross flag passed to TableManip.tablePaste for a lone table. Each path edits the container
 * through a ContentManip and TableManip pair and ends in getResult, which writes the container
 * back and builds the caret with mkCaret.
 */
package lorvotec.manip.impl.complex.paste;

import lorvotec.manip.impl.data.DataMapper;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.structmanip.TableManip;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.RSTablePlace;

public class TablePaste
{
          
    
    /**
     * Unlike the grid paste, remapping happens before the empty check, so the emptiness tested is
     * that of the mapped content.
     */
    public static NewManipResult pasteContentInTableVLine(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSTablePlace place, boolean doRemap)
    {        
      RSContent cont = clipboard.getContent();
      if (doRemap)
        cont = DataMapper.mapClipboardContent(schema, cont, remapper, report, place.getTablePtr().getContent(), true);
                  
      if (cont.getElems().size()==0)
        return ResultHelper.createEmpty(report);
              
      // Several elements, or a single element of any non-table kind, are pasted as ordinary
      // content; a single element of no known kind raises inconsistentSchema.
      if (cont.getElems().size()!=1)
      {
        return pasteNormalContentInTable(cont, report, place);
      }
      else
      {
        RSContentElem ce = cont.getElems().get(0);
        if (ce.isGrid() || ce.isIter() || ce.isPageBr() || ce.isPar() || ce.isChart())
          return pasteNormalContentInTable(cont, report, place);
        else if (ce.isTable())
          return pasteTableInTableVLine(ce.asTable(), report, place);
        else
          throw ManipErrors.inconsistentSchema();
      }
    }

    /**
     * A table pasted at a vertical line goes through pasteTable with cross set to false.
     */
    private static NewManipResult pasteTableInTableVLine(RSTable pasteTable, ReportSchema report, RSTablePlace place)
    {
      return pasteTable(pasteTable, report, place, false);
    }
    
    
    /**
     * Builds a ContentManip over the container that holds the table and gets the TableManip for
     * the table's position. It pastes the content at row and column, then reads the table back
     * before updateTable merges it into the container. The shape from cm is passed on to the
     * result.
     */
    private static NewManipResult pasteNormalContentInTable(RSContent pasteContent, ReportSchema report, RSTablePlace place)
    {
      RSReportContPtr context = place.getTablePtr().getContent();
      RSContent content = ReportManip.getContent(report, context);
      int pos = place.getTablePtr().getPos();
      int row = place.getRow();
      int col = place.getCol();
      ContentManip cm = new ContentManip(content, context);        
      TableManip tm = cm.getTableManip(place.getTablePtr().getPos());

      tm.tablePaste(row, col, pasteContent);

      RSTable ta = tm.getResult();
      cm.updateTable(tm);
      return getResult(ta, report, cm.getResult(), cm.getShape(), col, row, context, pos);
    }
    
    /**
     * Points to cell (row, col) of the table at position pos under the container pointer, with the
     * caret suffix at the start of that cell's content.
     */
    private static RSCaret mkCaret(int row, int col, RSTable ta, RSReportContPtr ptr, int pos, RSContent content)
    {
      ptr = ContextHelper.addEdge(ptr, RSContentEdge.create(pos, RSContentElemEdge.createTable(RSTableEdge.create(row, col))));
      RSCaretPtr suffix = CaretHelper.createSuffixAtBeginOfContent(content);      
      return RSCaret.create(ptr, suffix);
    }
    
    /**
     * Same flow as pasteContentInTableVLine; only a lone table is handled differently, being
     * pasted with the cross flag set.
     */
    public static NewManipResult pasteContentInTableCross(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSTablePlace place, boolean doRemap)
    {
      RSContent cont = clipboard.getContent();
      if (doRemap)
        cont = DataMapper.mapClipboardContent(schema, cont, remapper, report, place.getTablePtr().getContent(), true);
            
      if (cont.getElems().size()==0)
        return ResultHelper.createEmpty(report);
              
      if (cont.getElems().size()!=1)
      {
        return pasteNormalContentInTable(cont, report, place);
      }
      else
      {
        RSContentElem ce = cont.getElems().get(0);
        if (ce.isGrid() || ce.isIter() || ce.isPageBr() || ce.isPar() || ce.isChart())
          return pasteNormalContentInTable(cont, report, place);
        else if (ce.isTable())
        {
          return pasteTableInTableCross(ce.asTable(), report, place);
        }
        else
          throw ManipErrors.inconsistentSchema();
      }
    }

  private static NewManipResult pasteTableInTableCross(RSTable pasteTable, ReportSchema report, RSTablePlace place)
  {
    return pasteTable(pasteTable, report, place, true);
  }
  
  /**
   * Shared by both table-into-table paths. The cross flag is forwarded unchanged to
   * TableManip.tablePaste, which decides how a cross point differs from a vertical line.
   */
  private static NewManipResult pasteTable(RSTable pasteTable, ReportSchema report, RSTablePlace place, boolean cross)
  {
      RSReportContPtr ptr = place.getTablePtr().getContent();
      RSContent content = ReportManip.getContent(report, ptr);
      int pos = place.getTablePtr().getPos();
      int row = place.getRow();
      int col = place.getCol();
      
      ContentManip cm = new ContentManip(content, ptr);        
      TableManip tm = cm.getTableManip(place.getTablePtr().getPos());

      tm.tablePaste(row, col, pasteTable, cross);

      RSTable ta = tm.getResult();
      cm.updateTable(tm);
      content = cm.getResult();

      return getResult(ta, report, content, cm.getShape(), col, row, ptr, pos);
    }
  
  /**
   * Writes the edited container into the report at context, then reads cell (row, col) of the
   * resulting table to place the caret. Unlike the caret built from a place, these indices are not
   * clamped, so the cell must exist after the paste. Parameters arrive as col then row, while
   * mkCaret takes row then col.
   */
  private static NewManipResult getResult(RSTable ta, ReportSchema report, RSContent content, ManipShape shape, int col, int row, RSReportContPtr context, int pos)
  {
    report = ReportManip.changeRSContent(report, context, content);
    RSCaret car = mkCaret(row, col, ta, context, pos, ta.getRows().get(row).getCells().get(col).getCell().getContent());
    return ResultHelper.createWithCaret(report, shape, car);
  }
  
  
}
