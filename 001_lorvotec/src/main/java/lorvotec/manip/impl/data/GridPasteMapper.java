/*
 * Maps a paste place before grid content is inserted, and passes places that are not a grid
 * vertical line through unchanged. At a grid vertical line, the place stays a vertical line when
 * columns are being inserted. Otherwise it becomes a caret inside the addressed grid.
 */
package lorvotec.manip.impl.data;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSCaret;
import lorvotec.reportschema.selAndPtrs.RSCaretPtr;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSGridPlace;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class GridPasteMapper {
  public static RSPlace mapPlace(ERSchema schema, RSPlace place, ReportSchema report, boolean insertCols)
  {
    if (place.isCaret() || place.isTableCross() || place.isTableVLine() || place.isChart())
      return place;
    else if (place.isGridVLine())
      return mapGridPlace(schema, place.asGridVLine(), report, insertCols);
    else
      throw ManipErrors.inconsistentSchema();
  }
  
  private static RSPlace mapGridPlace(ERSchema schema, RSGridPlace place, ReportSchema report, boolean insertCols)
  {
    // The grid pointer must address a grid element; any other known element kind raises a
    // wrong-data error.
    RSContent cont = ReportManip.getContent(report, place.getGridPtr().getContent());
    RSContentElem ce = cont.getElems().get(place.getGridPtr().getPos());
    if (ce.isGrid()) {
      RSGrid gr = ce.asGrid();
      if (insertCols)
        return RSPlace.createGridVLine(place);
      return mapInsideGridPlace(place, gr, place.getGridPtr().getPos());
    }
    else if (ce.isIter() || ce.isPageBr() || ce.isPar() || ce.isTable() || ce.isChart())
      throw ManipErrors.wrongData();
    else
      throw ManipErrors.inconsistentSchema();
  }
  
  // Caret at the start of the first column's detail row.
  private static RSPlace mapInsideGridPlace(RSGridPlace place, RSGrid gr, int pos)
  {
    // A detail edge created with 0 is nested in grid edge 0, and that in a content edge at pos.
    // This path is appended to the grid's content pointer to form the caret prefix. The suffix
    // starts at the beginning of column 0's detail content, so the grid needs at least one column.
    RSIterEdge iterEdge = RSIterEdge.createDetail(0);
    RSGridEdge gridEdge = RSGridEdge.create(0, iterEdge);
    RSContentElemEdge elemEdge = RSContentElemEdge.createGrid(gridEdge);
    RSContentEdge contentEdge = RSContentEdge.create(pos, elemEdge);
    RSReportContPtr prefix = place.getGridPtr().getContent();
    prefix = ContextHelper.addEdge(prefix, contentEdge);
    RSContent cont = gr.getColumns().get(0).getDetail().getContent();
    RSCaretPtr suffix = CaretHelper.createSuffixAtBeginOfContent(cont);
    RSCaret caret = RSCaret.create(prefix, suffix);
    return RSPlace.createCaret(caret);
  }
}
