/*
 * Computes the data environment for a position inside a report from the innermost grid or
 * iteration that encloses the pointer. After trailing table edges are dropped, the last edge
 * decides. In a detail row the given environment is returned as is. In a header, footer, page
 * header or page footer, the enclosing element's base reference is pushed onto the environment.
 */
package lorvotec.manip.impl.data;

import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;

public class GridEnvExtractor
{
  public static DataEnv getGridEnv(ERSchema schema, DataEnv env, ReportSchema report, RSReportContPtr repPtr)
  {
    RSContentPtr ptr = repPtr.getPtr();
    // If the pointer held only table edges, it is now empty and there is no enclosing grid or
    // iteration, so env is returned unchanged.
    ptr = findLast(ptr);
    if (ptr.eq(RSContentPtr.EMPTY))
      return env;
    int last = ptr.size() - 1;
    RSContentEdge elemPtr = ptr.get(last);
    // The last edge is split off so the remaining pointer addresses the content that holds the
    // grid or iteration at pos.
    ptr = ptr.remove(last);
    int pos = elemPtr.getPos();
    RSContent content = ReportManip.getContent(report, repPtr.setPtr(ptr));
    RSContentElem elem = content.getElems().get(pos);
    RSContentElemEdge edge = elemPtr.getElemEdge();
    if (edge.isTable()) {
      // findLast has already removed trailing table edges, so a table edge cannot occur here.
      throw ManipErrors.internalError();
    }
    else if (edge.isGrid()) {
      if (isDetail(edge.asGrid().getRow()))
        return env;
    }
    else if (edge.isIter()) {
      if (isDetail(edge.asIter()))
        return env;
    }
    else
      throw ManipErrors.inconsistentSchema();
    if (elem.isGrid())
      env = DataEnvManip.push(schema, env, elem.asGrid().getBaseRef());
    else if (elem.isIter())
      env = DataEnvManip.push(schema, env, elem.asIter().getBaseRef());
    else if (elem.isPar() || elem.isTable() || elem.isPageBr() || elem.isChart())
      throw ManipErrors.internalError();
    else
      throw ManipErrors.inconsistentSchema();
    return env;
  }

  // Drops trailing table edges so the pointer ends at the innermost grid or iteration.
  private static RSContentPtr findLast(RSContentPtr ptr)
  {
    // Example: the edges grid, table, table become just grid. An edge that is not a table, grid or
    // iteration stops with an inconsistent schema error.
    int pos = ptr.size() - 1;
    while (pos >= 0) {
      RSContentEdge elemPtr = ptr.get(pos);
      RSContentElemEdge edge = elemPtr.getElemEdge();
      if (edge.isTable()) {
        ptr = ptr.remove(pos--);
        continue;
      }
      else if (edge.isGrid() || edge.isIter())
        break;
      else
        throw ManipErrors.inconsistentSchema();
    }
    return ptr;
  }
  
  private static boolean isDetail(RSIterEdge iterEdge)
  {
    if (iterEdge.isDetail())
      return true;
    else if (iterEdge.isHeader() || iterEdge.isFooter() || iterEdge.isPageHeader() || iterEdge.isPageFooter())
      return false;
    else
      throw ManipErrors.inconsistentSchema();
  }
}
