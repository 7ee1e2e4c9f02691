/*
 * Pastes clipboard content at a vertical line of a report grid and returns the changed report with
 * a caret. pasteContentInGridVLine checks that the target element is a grid and remaps the
 * clipboard data to the destination when asked. It then takes one of two paths: a lone grid whose
 * base reference matches is merged as columns through pasteGridInGridVLine, and any other content
 * goes through pasteNormalContentInGrid. Both paths edit the container through a ContentManip and
 * GridManip pair. getResult then writes the container back, and mkCaret puts the caret at the
 * start of the target column's detail.
 */
package lorvotec.manip.impl.complex.paste;

import lorvotec.manip.impl.data.DataMapper;
import lorvotec.manip.impl.data.GridPasteChecker;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.CaretHelper;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.ResultHelper;
import lorvotec.manip.impl.structmanip.ContentManip;
import lorvotec.manip.impl.structmanip.GridManip;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ManipShape;
import lorvotec.manip.impl.types.NewManipResult;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.ContentClipboardExt;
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
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class GridPaste
{
  /**
   * Returns an empty result when the clipboard has no elements. Otherwise the element at the grid
   * pointer's position must be a grid: other known element kinds raise wrongData, and unknown
   * kinds raise inconsistentSchema.
   */
  public static NewManipResult pasteContentInGridVLine(ERSchema schema, ContentClipboardExt clipboard, SelectedRemapperArray remapper, ReportSchema report, RSGridPlace place, boolean doRemap)
  {
    RSContent cont = clipboard.getContent();
    if (cont.getElems().size()==0)
      return ResultHelper.createEmpty(report);
    
    boolean sameBaseRef = false;
    RSContent destContent = ReportManip.getContent(report, place.getGridPtr().getContent());
    int pos = place.getGridPtr().getPos();
    RSContentElem destContentElem = destContent.getElems().get(pos);
    RSGrid gr = null;
    if (destContentElem.isGrid())
    {
      gr = destContentElem.asGrid();
      RSContentElem ce = cont.getElems().get(0);
      String destGridNameOrNull = null;
      // Only the first clipboard element is tested, even when the clipboard holds several. A first
      // element that is none of the plain kinds must be a grid, and its columns are checked for
      // insertion into the destination grid using the clipboard context's parameters.
      if (!ce.isTable() && !ce.isIter() && !ce.isPageBr() && !ce.isPar() && !ce.isChart())
      {
        if (!ce.isGrid())
          throw ManipErrors.inconsistentSchema();
        sameBaseRef = GridPasteChecker.canInsertContentAsGridCols(schema, report, place, cont, gr, 
          clipboard.getContext().getParams());
        // When the check passes, the destination grid's base reference identifier goes to the
        // remapper so the pasted data is mapped against that grid; otherwise null is passed.
        if (sameBaseRef)
          destGridNameOrNull = gr.getBaseRef().getIdent();
      }
      // Remapping starts from the original clipboard content, and ce is read again afterwards so
      // the kind tests below see the mapped element; sameBaseRef still reflects the unmapped
      // content.
      if (doRemap)
      {
        cont = DataMapper.mapClipboardContent(schema, clipboard.getContent(), remapper, report, place.getGridPtr().getContent(), true, destGridNameOrNull);
        ce = cont.getElems().get(0);
      }
      
      String titleOrNull = clipboard.tryGetTitle();
              
      // More than one element always takes the normal path, even when the first one is a grid with
      // a matching base reference.
      if (cont.getElems().size()!=1)
      {
        return pasteNormalContentInGrid(cont, report, place, titleOrNull);
      }
      else
      {
        if (ce.isTable() || ce.isIter() || ce.isPageBr() || ce.isPar() || ce.isChart())
          return pasteNormalContentInGrid(cont, report, place, titleOrNull);
        else if (ce.isGrid())
        {
          // A single grid is merged into the destination grid's columns only when the base
          // references matched; any other grid is pasted as ordinary content into the column.
          if (sameBaseRef)
            return pasteGridInGridVLine(ce.asGrid(), report, place);
          else
            return pasteNormalContentInGrid(cont, report, place, titleOrNull);
        }
        else
          throw ManipErrors.inconsistentSchema();
      }
    }
    else if (destContentElem.isIter() || destContentElem.isPageBr() || destContentElem.isPar() || destContentElem.isTable() || destContentElem.isChart())
      throw ManipErrors.wrongData();
    else
      throw ManipErrors.inconsistentSchema();
  }
  
  /**
   * Gets the grid editor for element pos from a ContentManip over the container and pastes the
   * grid at column col. The grid is read back before updateGrid pushes the edit into the
   * container.
   */
  private static NewManipResult pasteGridInGridVLine(RSGrid grid, ReportSchema report, RSGridPlace place)
  {
    RSReportContPtr ptr = place.getGridPtr().getContent();
    RSContent content = ReportManip.getContent(report, ptr);
    int pos = place.getGridPtr().getPos();
    int col = place.getCol();
    ContentManip cm = new ContentManip(content, ptr);        
    GridManip gm = cm.getGridManip(pos);
    
    gm.gridPaste(col, grid);
          
    RSGrid gr = gm.getResult();
    cm.updateGrid(gm);
    return getResult(gr, report, content = cm.getResult(), cm.getShape(), col, ptr, pos);
  }
  
  /**
   * Same editing sequence as pasteGridInGridVLine, but pastes arbitrary content into column col,
   * together with the clipboard title, which may be null.
   */
  private static NewManipResult pasteNormalContentInGrid(RSContent pastecontent, ReportSchema report, RSGridPlace place, String titleOrNull)
  {
    RSReportContPtr context = place.getGridPtr().getContent();
    RSContent content = ReportManip.getContent(report, context);
    int pos = place.getGridPtr().getPos();            
    int col = place.getCol();
    ContentManip cm = new ContentManip(content, context);
    GridManip gm = cm.getGridManip(pos);

    gm.gridPaste(col, pastecontent, titleOrNull);
          
    RSGrid gr = gm.getResult();
    cm.updateGrid(gm);
    return getResult(gr, report, cm.getResult(), cm.getShape(), col, context, pos);
  }
  
  /**
   * Writes the edited container back into the report at context, then places the caret in column
   * col of the resulting grid, so that column must exist after the paste.
   */
  private static NewManipResult getResult(RSGrid gr, ReportSchema report, RSContent content, ManipShape shape, int col, RSReportContPtr context, int pos)
  {
    report = ReportManip.changeRSContent(report, context, content);
    RSCaret car = mkCaret(col, gr, context, pos, gr.getColumns().get(col).getDetail().getContent());
    return ResultHelper.createWithCaret(report, shape, car);
  }
  
  /**
   * The caret path extends the container pointer with an edge to element pos, grid column col and
   * the detail of iteration 0; the suffix sits at the start of that detail's content.
   */
  private static RSCaret mkCaret(int col, RSGrid gr, RSReportContPtr ptr, int pos, RSContent content)
  {
    ptr = ContextHelper.addEdge(ptr, RSContentEdge.create(pos, RSContentElemEdge.createGrid(RSGridEdge.create(col, RSIterEdge.createDetail(0)))));
    RSCaretPtr suffix = CaretHelper.createSuffixAtBeginOfContent(content);
    return RSCaret.create(ptr, suffix);
  }
  
  
}
