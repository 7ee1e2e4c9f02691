/*
 * Decides whether pasted content or a single entity can be inserted as columns at a grid's
 * vertical-line place, and which tail names a pasted grid uses. The source must be one grid, or
 * the given entity, whose data item matches the destination grid's. Both sides build a DataEnv
 * from a data context and compare the stack item at index 0. Places other than a grid vertical
 * line give false or null.
 */
package lorvotec.manip.impl.data;

import lorvotec.manip.impl.common.ContextConverter;
import lorvotec.manip.impl.common.visitors.ParamsFindVisitor;
import lorvotec.manip.impl.common.visitors.VarRefWalker;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.RSIterRefArray;
import lorvotec.manip.impl.types.StringSet;
import lorvotec.odl.helpers.DatatypeComparator;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.DataItem;
import lorvotec.odl.intf.types.query.EntityRefOption;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryParams;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.clipboard.EntityTails;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSGridPlace;
import lorvotec.reportschema.selAndPtrs.RSPlace;

public class GridPasteChecker {
  /**
   * Content qualifies only when it is exactly one grid whose base item matches the destination's.
   * The tails supply the entity params needed to resolve the source grid's base reference.
   */
  public static boolean canInsertContentAsGridCols(ERSchema schema, ReportSchema report, RSGridPlace place, RSContent insertContent, RSGrid destGrid, EntityTails tails)
  {
    RSGrid srcGrid = tryGetGrid(insertContent);
    return srcGrid != null && equalBaseRefs(schema, report, place, destGrid, srcGrid, tails);
  }
  
  private static boolean equalBaseRefs(ERSchema schema, ReportSchema report, RSGridPlace place, RSGrid destGrid, RSGrid sourceGrid, EntityTails tails)
  {
    EnvItem sourceEntity = getSourceGridEntity(schema, sourceGrid, tails);
    EnvItem destEntity = getDestGridEntity(schema, report, place, destGrid);
    return isSame(sourceEntity, destEntity);
  }
  
  /**
   * Entity items match on equal entity refs. Value items match on equal detail type and a matching
   * datatype. An entity against a value gives false. An unknown source kind throws, but an unknown
   * destination kind gives false.
   */
  private static boolean isSame(EnvItem sourceEntity, EnvItem destEntity)
  {
    if (sourceEntity.isEntity()) {
      if (destEntity.isEntity())
        return isSame(sourceEntity.asEntity(), destEntity.asEntity());
    }
    else if (sourceEntity.isValue()) {
      if (destEntity.isValue())
        return isSame(sourceEntity.asValue(), destEntity.asValue());
    }
    else
      throw ManipErrors.inconsistentSchema();
    return false;
  }
  
  private static boolean isSame(EntityType sourceEntity, EntityType destEntity)
  {
    return sourceEntity.getEntity().eq(destEntity.getEntity());
  }
  
  private static boolean isSame(DataItem sourceItem, DataItem destItem)
  {
    return sourceItem.getDetailType().eq(destItem.getDetailType()) && DatatypeComparator.isMatchingType(sourceItem.getType(), destItem.getType()); 
  }
  
  private static EnvItem getDestGridEntity(ERSchema schema, ReportSchema report, RSGridPlace place, RSGrid destGrid)
  {
    // Reads the item at index 0 of the stack from the environment built for the grid data context
    // at the place's grid pointer.
    DataEnv dataEnv = DataContextUtil.createInitialEnv(schema, DataContextUtil.getGridDataContext(report, place.getGridPtr()));
    return dataEnv.getEnv().getStack().get(0).getItem();
  }

  private static EnvItem getSourceGridEntity(ERSchema schema, RSGrid sourceGrid, EntityTails tails)
  {
    IterRef iterRef = sourceGrid.getBaseRef();
    // The source grid is not located in the report, so its context is assembled here: entity
    // params from the tails, no value params, and the grid's base reference as the only iteration
    // ref.
    DataContext dataContext = DataContext.create(ContextConverter.toEntityParams(tails), RSQueryValueParams.EMPTY, RSIterRefArray.EMPTY.add(iterRef));
    DataEnv dataEnv = DataContextUtil.createInitialEnv(schema, dataContext);
    return dataEnv.getEnv().getStack().get(0).getItem();
  }
  
  /**
   * Returns false unless place is a grid vertical line. Otherwise the entity, wrapped as an entity
   * EnvItem with the flag false, must match the destination grid's base item.
   */
  public static boolean canInsertContentAsGridCols(ERSchema schema, RSPlace place, ReportSchema report, EntityRef entity)
  {
    RSGridPlace gridPlace = tryGetGridVLine(place);
    if (gridPlace == null)
      return false;
    RSGrid destGrid = getDestGrid(gridPlace, report);
    return canInsertContentAsGridCols(schema, report, gridPlace, destGrid, entity);
  }
  
  private static RSGrid getDestGrid(RSGridPlace place, ReportSchema report)
  {
    // The grid pointer's content locates the holding content and its pos locates the element. Any
    // known kind other than a grid is wrong data.
    RSContent cont = ReportManip.getContent(report, place.getGridPtr().getContent());
    RSContentElem ce = cont.getElems().get(place.getGridPtr().getPos());
    if (ce.isGrid())
      return ce.asGrid();
    else if (ce.isIter() || ce.isPageBr() || ce.isPar() || ce.isTable() || ce.isChart())
      throw ManipErrors.wrongData();
    else
      throw ManipErrors.inconsistentSchema();
  }
  
  private static boolean canInsertContentAsGridCols(ERSchema schema, ReportSchema report, RSGridPlace place, RSGrid destGrid, EntityRef entity)
  {
    return equalBaseRefs(schema, report, place, destGrid, entity);
  }
  
  private static boolean equalBaseRefs(ERSchema schema, ReportSchema report, RSGridPlace place, RSGrid destGrid, EntityRef entity)
  {
    EnvItem sourceEntity = EnvItem.createEntity(EntityType.create(EntityRefOption.createEntity(entity), false));
    EnvItem destEntity = getDestGridEntity(schema, report, place, destGrid);
    return isSame(sourceEntity, destEntity);
  }
  
  /**
   * Returns null when place is not a grid vertical line or the content is not one matching grid.
   * Otherwise it returns the names collected from the pasted grid's base query.
   */
  public static StringSet tryGetGridPasteGridTailNames(ERSchema schema, RSPlace place, ReportSchema report, RSContent insertContent, EntityTails params)
  {
    RSGridPlace gridPlace = tryGetGridVLine(place);
    if (gridPlace == null)
      return null;
    return tryGetGridPasteGridTailNames(schema, gridPlace, report, insertContent, params);
  }
  
  private static RSGridPlace tryGetGridVLine(RSPlace place)
  {
    // Only a grid vertical line yields a grid place. The other known place kinds yield null.
    if (place.isCaret() || place.isTableCross() || place.isTableVLine() || place.isChart())
      return null;
    else if (place.isGridVLine())
      return place.asGridVLine();
    else
      throw ManipErrors.inconsistentSchema();
  }
  
  private static StringSet tryGetGridPasteGridTailNames(ERSchema schema, RSGridPlace place, ReportSchema report, RSContent insertContent, EntityTails tails)
  {
    RSGrid destGrid = getDestGrid(place, report);
    RSGrid srcGrid = tryGetGrid(insertContent);
    if (srcGrid != null && equalBaseRefs(schema, report, place, destGrid, srcGrid, tails)) {
      return getGridTailNames(schema, srcGrid);
    }
    return null;
  }

  private static RSGrid tryGetGrid(RSContent insertContent)
  {
    // Empty content, several elements or one non-grid element all give null, so callers get either
    // a lone grid or null.
    if (insertContent.getElems().size() == 0)
      return null;
    if (insertContent.getElems().size() != 1)
      return null;
    RSContentElem ce = insertContent.getElems().get(0);
    if (ce.isTable() || ce.isIter() || ce.isPageBr() || ce.isPar() || ce.isChart())
      return null;
    else if (ce.isGrid())
      return ce.asGrid();
    else
      throw ManipErrors.inconsistentSchema();
  }
  
  private static StringSet getGridTailNames(ERSchema schema, RSGrid gr)
  {
    ParamsFindVisitor visitor = new ParamsFindVisitor();
    VarRefWalker walker = new VarRefWalker(NewExprDict.EMPTY, visitor, schema);
    // Walks the base query's iteration in an empty environment, with no stack, params or value
    // params, under the grid's own identifier. The visitor's collected string set is the result.
    walker.walk(gr.getBaseRef().getQuery().getExpr().getIter(), DataEnv.create(QueryEnv.create(EnvStack.EMPTY, RSQueryParams.EMPTY, RSQueryValueParams.EMPTY)), EnvIdent.createIdent(gr.getBaseRef().getIdent()));
    return visitor.getResult();
  }
}
