/*
 * Turns a paste target place into a result that carries the updated report and a caret suited to
 * that place. A caret place is reused unchanged. A grid vertical line gets a caret at the start of
 * that column's detail, and both table place kinds get one at the start of a cell. A chart yields
 * a result without a caret, and any other place kind raises inconsistentSchema.
 */
package lorvotec.manip.impl.complex.paste;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSGridPlace;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.reportschema.selAndPtrs.RSTablePlace;

public class PasteResult
{

  /**
   * The report must already contain the pasted structure, because the grid and table branches look
   * up content through pointers built from the place.
   */
  public static NewManipResult build(ReportSchema report, ManipShape shape, RSPlace place)
  {
    if (place.isCaret())
    {
      return ResultHelper.createWithCaret(report, shape, place.asCaret());
    }
    if (place.isGridVLine())
    {
      RSGridPlace g = place.asGridVLine();
      RSReportContPtr ptr = g.getGridPtr().getContent();
      // Points to the detail of iteration 0 in column g.getCol() of the grid at the pointer's
      // position; the caret goes at the start of the content found there.
      ptr = ContextHelper.addEdge(ptr, RSContentEdge.create(g.getGridPtr().getPos(), RSContentElemEdge.createGrid(RSGridEdge.create(g.getCol(), RSIterEdge.createDetail(0)))));
      RSContent content = ReportManip.getContent(report, ptr);
      return ResultHelper.createWithCaret(report, shape, RSCaret.create(ptr, CaretHelper.createSuffixAtBeginOfContent(content)));
    }
    if (place.isTableCross())
    {
      RSTablePlace t = place.asTableCross();
      return ResultHelper.createWithCaret(report, shape, buildCaretForTableCell(report, t.getTablePtr(), t.getCol(), t.getRow()));
    }
    if (place.isTableVLine())
    {
      RSTablePlace t = place.asTableVLine();
      return ResultHelper.createWithCaret(report, shape, buildCaretForTableCell(report, t.getTablePtr(), t.getCol(), t.getRow()));
    }
    if (place.isChart())
      return ResultHelper.createEmpty(report);
    
    throw ManipErrors.inconsistentSchema();
  }
  
  /**
   * Row and column are clamped to the table's last index, so a place past the end still yields a
   * caret: with 3 columns and col 5, col becomes 2. Values below the size pass through unchanged.
   */
  private static RSCaret buildCaretForTableCell(ReportSchema report, RSContentElemPtr ptr, int col, int row)
  {
    RSReportContPtr nPtr = ptr.getContent();
    RSContent content = ReportManip.getContent(report, nPtr);
    RSTable table = content.getElems().get(ptr.getPos()).asTable();
    if (col>=table.getCols().size())
      col = table.getCols().size() - 1;
    if (row>=table.getRows().size())
      row = table.getRows().size() - 1;
      
    // The table edge takes the row before the column. The content under the extended pointer is
    // then looked up again so the caret can sit at the cell's start.
    nPtr = ContextHelper.addEdge(nPtr, RSContentEdge.create(ptr.getPos(), RSContentElemEdge.createTable(RSTableEdge.create(row, col))));
    content = ReportManip.getContent(report, nPtr);
    return RSCaret.create(nPtr, CaretHelper.createSuffixAtBeginOfContent(content));
  }
  

}
