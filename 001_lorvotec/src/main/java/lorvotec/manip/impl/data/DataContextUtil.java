/*
 * Works out which data is in scope at a place in a report schema and what can be done with pasted
 * data there. A data context holds the report's entity parameters, its value parameters and a
 * stack of iteration base refs. The stack is built by walking a content pointer one edge at a time
 * through iterations, grids and tables. The remapper methods take the context at a paste place,
 * then gather default actions (links to stack items, parameters, domain-all, iter groups) and
 * normal actions (path searches, add-parameter, function) for each clipboard tail. Depending on
 * the special flag, those actions are either cut down to the best-valued ones or sorted best
 * first. Parameter-adding actions are then renamed so their names do not clash with existing
 * report parameters.
 */
package lorvotec.manip.impl.data;

import lorvotec.manip.impl.common.DataWalker;
import lorvotec.manip.impl.common.helpers.DataEnvHelpers;
import lorvotec.manip.impl.common.helpers.DataEnvManip;
import lorvotec.manip.impl.data.helpers.ActionValueHelper;
import lorvotec.manip.impl.data.helpers.ContextCutVisitor;
import lorvotec.manip.impl.data.helpers.EntityActionsGenerator;
import lorvotec.manip.impl.data.helpers.SearchPaths;
import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.helpers.ContentHelper;
import lorvotec.manip.impl.helpers.ContextHelper;
import lorvotec.manip.impl.helpers.SelHelper;
import lorvotec.manip.impl.structmanip.ReportManip;
import lorvotec.manip.impl.types.ActionValue;
import lorvotec.manip.impl.types.AllParams;
import lorvotec.manip.impl.types.DataContext;
import lorvotec.manip.impl.types.DataEnv;
import lorvotec.manip.impl.types.EntityInfoArray;
import lorvotec.manip.impl.types.NewExprDict;
import lorvotec.manip.impl.types.NodeDict;
import lorvotec.manip.impl.types.NodeInfo;
import lorvotec.manip.impl.types.NodeInfoType;
import lorvotec.manip.impl.types.NodeMap;
import lorvotec.manip.impl.types.NodePathArray;
import lorvotec.manip.impl.types.RSIterRefArray;
import lorvotec.manip.impl.types.RemapperKeys;
import lorvotec.manip.impl.types.RootPathElem;
import lorvotec.manip.impl.types.RootPathElems;
import lorvotec.manip.impl.types.SearchInfo;
import lorvotec.manip.impl.types.StringSet;
import lorvotec.manip.impl.types.Tail;
import lorvotec.odl.helpers.DatatypeComparator;
import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntsWithoutPK;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionRef;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.UserDefRel;
import lorvotec.odl.intf.types.erschema.UserDefRels;
import lorvotec.odl.intf.types.erschema.UserdefERSchema;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvItem;
import lorvotec.odl.intf.types.query.EnvItems;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.EnvStack;
import lorvotec.odl.intf.types.query.EnvStackItem;
import lorvotec.odl.intf.types.query.GroupEnv;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.ParamDataType;
import lorvotec.odl.intf.types.query.QueryEnv;
import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.reportschema.AddParamAction;
import lorvotec.reportschema.DataRemapper;
import lorvotec.reportschema.DataRemapperArray;
import lorvotec.reportschema.EnvRefKey;
import lorvotec.reportschema.RefKind;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.RemapperActionArray;
import lorvotec.reportschema.RemapperKey;
import lorvotec.reportschema.clipboard.ClipboardDataContext;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.EntityTails;
import lorvotec.reportschema.clipboard.Qty;
import lorvotec.reportschema.clipboard.TailIdent;
import lorvotec.reportschema.clipboard.TailKind;
import lorvotec.reportschema.clipboard.ValueClipboardExt;
import lorvotec.reportschema.clipboard.ValueTail;
import lorvotec.reportschema.clipboard.ValueTails;
import lorvotec.reportschema.document.IterRef;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSEntityParam;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSGrid;
import lorvotec.reportschema.document.RSIter;
import lorvotec.reportschema.document.RSTable;
import lorvotec.reportschema.document.ReportSchema;
import lorvotec.reportschema.selAndPtrs.RSContentEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemEdge;
import lorvotec.reportschema.selAndPtrs.RSContentElemPtr;
import lorvotec.reportschema.selAndPtrs.RSContentPtr;
import lorvotec.reportschema.selAndPtrs.RSGridEdge;
import lorvotec.reportschema.selAndPtrs.RSIterEdge;
import lorvotec.reportschema.selAndPtrs.RSPlace;
import lorvotec.reportschema.selAndPtrs.RSReportContPtr;
import lorvotec.reportschema.selAndPtrs.RSSel;
import lorvotec.reportschema.selAndPtrs.RSTableEdge;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.types.UFNames;

/**
 * Stateless holder of static methods; its only field is the constant key used for value clipboard
 * remappers.
 */
public class DataContextUtil {
    /**
     * The stack for the element's container is built with isFolio false and lastDetailInsert true.
     * The element's own base ref is then appended, so the element's iteration becomes the
     * innermost (last) entry.
     */
    public static DataContext getElemDataContext(ReportSchema report, RSContentElem elem, RSReportContPtr ptr) {
        RSIterRefArray arr = getDataStack(report, ptr, false, true);
        
        arr = arr.add(getIterRef(elem));
        
        return DataContext.create(report.getEntityParams(), report.getValueParams(), arr);
    }

    /**
     * Only grids and iterations carry a base ref here; any other element kind is reported as an
     * internal error.
     */
    private static IterRef getIterRef(RSContentElem elem) {
        if (elem.isGrid()) {
            return elem.asGrid().getBaseRef();
        }
        
        if (elem.isIter()) {
            return elem.asIter().getBaseRef();
        }
        
        throw ManipErrors.internalError();
    }
    
    /**
     * When isFolio is true, iteration and grid base refs are added even when the pointer passes
     * through a header, footer or page header/footer. lastDetailInsert decides whether a detail
     * edge that is the last edge of the pointer adds its base ref.
     */
    public static DataContext getDataContext(ReportSchema report, RSReportContPtr ptr, boolean isFolio, boolean lastDetailInsert) {
        return DataContext.create(report.getEntityParams(), report.getValueParams(), getDataStack(report, ptr, isFolio, lastDetailInsert));
    }
    
    /**
     * Same as the four-argument overload with isFolio false and lastDetailInsert true, the
     * combination most callers in this class use.
     */
    public static DataContext getDataContext(ReportSchema report, RSReportContPtr ptr) {
        return DataContext.create(report.getEntityParams(), report.getValueParams(), getDataStack(report, ptr, false, true));
    }
    
    /**
     * Resolves which top-level content the pointer's kind names, then walks the inner pointer from
     * that content.
     */
    private static RSIterRefArray getDataStack(ReportSchema rs, RSReportContPtr repPtr, boolean isFolio, boolean lastDetailInsert) {
        return getDataStack(ContentHelper.getContent(rs, repPtr.getKind()), repPtr.getPtr(), isFolio, lastDetailInsert);
    }
    
    /**
     * Recursive walk that consumes one edge per call; an empty pointer is the base case and yields
     * an empty stack. Example: for the pointer [iteration detail at position 2, table cell (1,0)],
     * the call reaches goIterEdge for element 2 with one edge left. The table edge adds nothing,
     * and because edges remained after the detail edge, the iteration's base ref is inserted,
     * giving [iterRef].
     */
    private static RSIterRefArray getDataStack(RSContent content, RSContentPtr ptr, boolean isFolio, boolean lastDetailInsert) {
        if (ptr.size() == 0) {
            return RSIterRefArray.EMPTY;
        }
        
        RSContentEdge edge = ptr.get(0);
        
        // The first edge is dropped before dispatch, so the goXEdge methods see only the remaining
        // edges; their ptr.size() == 0 checks depend on this.
        ptr = ptr.remove(0);
        
        RSContentElemEdge eEdge = edge.getElemEdge();
        
        // The element at the edge's position is cast to the kind the edge claims, so edge kind and
        // element kind must agree.
        if (eEdge.isIter()) {
            return goIterEdge(content.getElems().get(edge.getPos()).asIter(), eEdge.asIter(), ptr, isFolio, lastDetailInsert);
        }
        if (eEdge.isGrid()) {
            return goGridEdge(content.getElems().get(edge.getPos()).asGrid(), eEdge.asGrid(), ptr, isFolio, lastDetailInsert);
        }
        if (eEdge.isTable()) {
            return goTableEdge(content.getElems().get(edge.getPos()).asTable(), eEdge.asTable(), ptr, isFolio, lastDetailInsert);
        }

        // Edge kinds other than iteration, grid and table are treated as a schema inconsistency.
        throw ManipErrors.inconsistentSchema();
    }

    /**
     * Picks the content the edge leads into, walks the rest of the pointer inside it, and then
     * decides whether this iteration's base ref belongs to the stack.
     */
    private static RSIterRefArray goIterEdge(RSIter iter, RSIterEdge edge, RSContentPtr ptr, boolean isFolio, boolean lastDetailInsert) {
        RSContent content;
        
        // Header, footer and page sections add the base ref only in folio mode.
        boolean insert = isFolio;
        
        if (edge.isDetail()) {
            content = iter.getContent();
            // If the pointer ends at the detail itself, the caller's lastDetailInsert decides. If
            // it goes deeper into the detail, the iteration's rows are in scope and the ref is
            // added.
            insert = ptr.size() == 0 ? lastDetailInsert : true;
        }
        else if (edge.isFooter()) {
            content = iter.getHeaders().getNormal().tryGetFooter();
        }
        else if (edge.isHeader()) {
            content = iter.getHeaders().getNormal().tryGetHeader();
        }
        else if (edge.isPageFooter()) {
            // Page header and footer content is reached through the getHeader accessor of the page
            // section object, unlike the normal sections above.
            content = iter.getHeaders().getPage().tryGetFooter().getHeader();
        }
        else if (edge.isPageHeader()) {
            content = iter.getHeaders().getPage().tryGetHeader().getHeader();
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
        
        // The inner stack is computed first and this ref is inserted at index 0, so the result is
        // ordered outermost iteration first.
        RSIterRefArray stack = getDataStack(content, ptr, isFolio, lastDetailInsert);
        
        if (insert) {
            stack = stack.insert(0, iter.getBaseRef());
        }
        
        return stack;
    }

    /**
     * Same scheme as goIterEdge, but the content is the cell of the column edge.getCol() in the
     * chosen row section. An unknown row kind raises notYetImplemented instead of a schema error.
     */
    private static RSIterRefArray goGridEdge(RSGrid grid, RSGridEdge edge, RSContentPtr ptr, boolean isFolio, boolean lastDetailInsert) {
        RSContent content;
        
        boolean insert = isFolio;
        
        RSIterEdge row = edge.getRow();
        
        if (row.isDetail()) {
            content = grid.getColumns().get(edge.getCol()).getDetail().getContent();
            // Same detail rule as for iterations: a final detail edge follows lastDetailInsert,
            // and a deeper pointer always adds the grid's base ref.
            insert = ptr.size() == 0 ? lastDetailInsert : true;
        }
        else if (row.isFooter()) {
            content = grid.tryGetNormalFooter().getCells().get(edge.getCol()).getContent();
        }
        else if (row.isHeader()) {
            content = grid.tryGetNormalHeader().getCells().get(edge.getCol()).getContent();
        }
        else if (row.isPageFooter()) {
            content = grid.tryGetPageFooter().getHeader().getCells().get(edge.getCol()).getContent();
        }
        else if (row.isPageHeader()) {
            content = grid.tryGetPageHeader().getHeader().getCells().get(edge.getCol()).getContent();
        }
        else {
            throw ManipErrors.notYetImplemented();
        }
        
        // Recursion happens before insertion at index 0, keeping the outermost-first order of the
        // stack.
        RSIterRefArray stack = getDataStack(content, ptr, isFolio, lastDetailInsert);
        
        if (insert) {
            stack = stack.insert(0, grid.getBaseRef());
        }
        
        return stack;
    }
    
    /**
     * Tables do not add stack entries; the walk just descends into the content of the cell at the
     * edge's row and column.
     */
    private static RSIterRefArray goTableEdge(RSTable table, RSTableEdge edge, RSContentPtr ptr, boolean isFolio, boolean lastDetailInsert) {
        return getDataStack(table.getRows().get(edge.getRow()).getCells().get(edge.getCol()).getCell().getContent(), ptr, isFolio, lastDetailInsert);
    }

    /**
     * Splits the user-defined schema into its ER schema, user-defined relationships and
     * entities-without-primary-key set for the full overload.
     */
    private static RemapperActionArray getAvailableActions(EntityTail tail, UserdefERSchema schema, DataContext context, boolean special, boolean isAttribute, boolean iterate, UFNames ufn) {
        return getAvailableActions(tail, schema.getEr(), schema.getUf(), schema.getEntsWithoutPK(), context, special, isAttribute, iterate, ufn);
    }

    /**
     * Scalar function tails get no actions at all. Without special, default actions win outright:
     * normal actions are computed only when there are no defaults, and the result is cut down to
     * the actions tied for the best value. With special, normal actions come first, followed by
     * any default actions not already present, and the whole list is sorted best first. The env
     * built from the context is used only to value the actions.
     */
    private static RemapperActionArray getAvailableActions(EntityTail tail, ERSchema schema, UserDefRels udRels, EntsWithoutPK entsWPK, DataContext context, boolean special, boolean isAttribute, boolean iterate, UFNames ufn) {
        RemapperActionArray res = RemapperActionArray.EMPTY;
        
        if (isScalarFunction(schema, tail)) {
            return res;
        }
        
        DataEnv env = createInitialEnv(schema, context);
        
        if (!special) {
            res = getAvailableDefaultActions(tail, schema, context, iterate);
            
            if (res.size() == 0) {
                res = getAvailableNormalActions(tail, schema, udRels, entsWPK, context, tail.getAllowIterGroup(), iterate, ufn);
            }       
            
            // The isAttribute flag affects only how actions are valued here; the sorting branch
            // values them with isAttribute false.
            res = filterActions(env, Tail.createEntity(tail), res, isAttribute);
        }
        else {
            res = getAvailableNormalActions(tail, schema, udRels, entsWPK, context, tail.getAllowIterGroup(), iterate, ufn);      
            RemapperActionArray defaultActs = getAvailableDefaultActions(tail, schema, context, iterate);
                
            res = addDefaultActions(res, defaultActs);
            
            res = sortActions(env, Tail.createEntity(tail), res);
        }
        
        return res;
    }

    /**
     * The tail's entity name is looked up among schema functions. A simple return type means
     * scalar, and a table or unknown return type means not scalar. Names that are not functions
     * return false, and any other return type kind throws.
     */
    private static boolean isScalarFunction(ERSchema schema, EntityTail tail) {
        String entName = tail.getTailType().getEntityName();
        
        Function fun = schema.getFunctions().tryGet(entName);
        
        if (fun == null) {
            return false;
        }
        
        ReturnType retType = fun.getReturnType();
        
        if (retType.isSimple()) {
            return true;
        }
        else if (retType.isTable() || retType.isUnknown()) {
            return false;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Keeps the order of res and appends the defaults that are not already in it, in their own
     * order. Duplicates are found by eq with a linear scan per default.
     */
    private static RemapperActionArray addDefaultActions(RemapperActionArray res, RemapperActionArray defaultActs) {
        int size = defaultActs.size();
        
        for (int i = 0; i < size; i++) {
            RemapperAction act = defaultActs.get(i);
            
            if (!hasAct(res, act)) {
                res = res.add(act);
            }
        }
        
        return res;
    }

    /**
     * Linear search using the actions' eq method, so equality is by value, not identity.
     */
    private static boolean hasAct(RemapperActionArray res, RemapperAction act) {
        int size = res.size();
        
        for (int i = 0; i < size; i++) {
            if (res.get(i).eq(act)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * For each entity tail and then each value tail of the clipboard, builds one remapper with its
     * candidate actions. A non-null name set from GridPasteChecker means the paste goes in as grid
     * columns; tails named in it get a single column-join action instead of searched actions. The
     * place is remapped before the context is taken, so actions reflect the mapped place.
     */
    public static DataRemapperArray getRemappers(UserdefERSchema schema, ClipboardDataContext context, RSContent content, ReportSchema report, RSPlace place, boolean special, UFNames ufn) {
        StringSet names = GridPasteChecker.tryGetGridPasteGridTailNames(schema.getEr(), place, report, content, context.getParams());
        boolean insertCols = true;
        // Null means no grid-column paste; an empty set then makes every tail take the normal
        // action path.
        if (names == null) {
            insertCols = false;
            names = StringSet.EMPTY;
        }

        place = GridPasteMapper.mapPlace(schema.getEr(), place, report, insertCols);
        
        DataContext dc = getDataContextAtPlace(report, place);
        DataRemapperArray remap = DataRemapperArray.EMPTY;

        EntityTails entTails = context.getParams();
        
        EntityTails.Entry []allEntTails = entTails.getAll();
        
        for (int i = 0; i < allEntTails.length; i++) {
            EntityTails.Entry tailEntry = allEntTails[i];
            
            // A null entry in the entity tails is treated as an internal error; value tail entries
            // are not checked this way.
            if (tailEntry == null) throw ManipErrors.internalError();
            
            EntityTail entTail = tailEntry.value;
            
            RemapperActionArray availableActions;
            
            if (names.hasKey(tailEntry.key)) {
                availableActions = getColJoinActions(entTail.getTailType());
            }
            else {
                // Entity tails pass their own iterate flag, which restricts the default and normal
                // actions to iterating stack items.
                availableActions = getAvailableActions(entTail, schema, dc, special, false, entTail.getIterate(), ufn);    
            }            
            
            // The remapper key combines the clipboard key with the iterate flag, and the ref kind
            // follows the tail's maximum quantity.
            remap = remap.add(DataRemapper.create(getEntKey(tailEntry.key, entTail.getIterate()), entTail.getTailType().getEntityName(), getRefKind(entTail), availableActions));
        }
        
        ValueTails vTails = context.getVparams();
        
        ValueTails.Entry []allVTails = vTails.getAll();
        
        for (int i = 0; i < allVTails.length; i++) {
            ValueTails.Entry tailEntry = allVTails[i];
            ValueTail vTail = tailEntry.value;
            
            RemapperActionArray availableActions;
            
            if (names.hasKey(tailEntry.key)) {
                availableActions = getColJoinActions(vTail.getTailType());
            }
            else {
                availableActions = getAvailableActions(vTail, schema.getEr(), dc, special);
            }            
            
            // Value remappers all use the fixed name "value" and a value-parameter key built from
            // the clipboard key.
            remap = remap.add(DataRemapper.create(getVKey(tailEntry.key), "value", getRefKind(vTail), availableActions));
        }
        
        // Parameter names are made unique across all remappers built here and the report's
        // existing parameters.
        return filterUniqueRemapperNames(report.getEntityParams(), report.getValueParams(), remap);
    }

    /**
     * A column-join value action links to local env ref (0,0) with an unknown ident.
     */
    private static RemapperActionArray getColJoinActions(DataType tailType) {
        return RemapperActionArray.EMPTY.add(RemapperAction.mkLinkToValue(EnvRefKind.createLocal(LocalEnvRef.create(0,0)), EnvIdent.createUnknown()));
    }
    
    /**
     * The entity form links the tail's entity to local env ref (0,0) using an empty entity name
     * and an empty link path.
     */
    private static RemapperActionArray getColJoinActions(EntityRef ref) {
        return RemapperActionArray.EMPTY.add(RemapperAction.mkLinkTo(ref, EnvRef.create(EnvRefKind.createLocal(LocalEnvRef.create(0,0)), EntityRef.create("")), LinkPath.EMPTY, EnvIdent.createUnknown()));
    }
    
    private static RefKind getRefKind(ValueTail tail) {
        return RefKind.createValue(tail.getTailType());
    }

    private static RemapperKey getVKey(String key) {
        return RemapperKey.createVParam(key);
    }

    /**
     * A tail that yields at most one row maps to a variable ref and a many-row tail maps to a base
     * ref; other quantities throw.
     */
    private static RefKind getRefKind(EntityTail entTail) {
        Qty qty = entTail.getMaxTailQty();
        
        if (qty.isOne()) {
            return RefKind.createVarRef();
        }
        else if (qty.isMany()) {
            return RefKind.createBaseRef();
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * The clipboard key becomes a parameter env ref key, tagged with the iterate flag.
     */
    private static RemapperKey getEntKey(String key, boolean iterate) {
        return RemapperKey.createEnvRef(EnvRefKey.create(EnvRefKind.createParam(key), iterate));
    }

    /**
     * The caret uses its prefix pointer. Grid vertical lines, table crossings and table vertical
     * lines use the content that holds the grid or table, so that element's own base ref is not
     * included. Charts get their own base ref appended. All of these use the default flags
     * (isFolio false, lastDetailInsert true).
     */
    public static DataContext getDataContextAtPlace(ReportSchema report, RSPlace place) {
        if (place.isCaret()) {
            return getDataContext(report, place.asCaret().getPrefix());
        }
        else if (place.isGridVLine()) {
            RSContentElemPtr ptr = place.asGridVLine().getGridPtr();
            return getDataContext(report, ptr.getContent());
        }
        else if (place.isTableCross()) {
            return getDataContext(report, place.asTableCross().getTablePtr().getContent());
        }
        else if (place.isTableVLine()) {
            return getDataContext(report, place.asTableVLine().getTablePtr().getContent());
        }
        else if (place.isChart()) {
            return getChartDataContext(report, place.asChart().getChartPtr());
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Uses the context of the content that holds the chart and appends the chart's base ref as the
     * innermost stack entry. Pointing at any other known element kind is wrong data, and an
     * unknown kind is a schema inconsistency.
     */
    private static DataContext getChartDataContext(ReportSchema report, RSContentElemPtr ptr) {
        RSReportContPtr cPtr = ptr.getContent();
        int pos = ptr.getPos();
        RSContent content = ReportManip.getContent(report, cPtr);
        
        RSContentElem elem = content.getElems().get(pos);
        
        if (elem.isChart()) {
            DataContext dataContext = getDataContext(report, ptr.getContent());
            
            dataContext = dataContext.setStack(dataContext.getStack().add(elem.asChart().getBaseRef()));
            
            return dataContext;
        }
        else if (elem.isGrid() || elem.isIter() || elem.isPageBr() || elem.isPar() || elem.isTable()) {
            throw ManipErrors.wrongData();
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Builds a pointer to the detail cell of column 0 (detail row 0) of the grid. Because that
     * detail edge is last and lastDetailInsert is true, the grid's base ref ends up as the last
     * stack entry.
     */
    public static DataContext getGridDataContext(ReportSchema report, RSContentElemPtr gridPtr) {
        return getDataContext(report, ContextHelper.addEdge(gridPtr.getContent(), RSContentEdge.create(gridPtr.getPos(), RSContentElemEdge.createGrid(RSGridEdge.create(0, RSIterEdge.createDetail(0))))));
    }
    
    /**
     * Same approach for an iteration: a pointer into its detail section, so its base ref is the
     * innermost entry.
     */
    private static DataContext getIterDataContext(ReportSchema report, RSContentElemPtr iterPtr) {
        return getDataContext(report, ContextHelper.addEdge(iterPtr.getContent(), RSContentEdge.create(iterPtr.getPos(), RSContentElemEdge.createIter(RSIterEdge.createDetail(0)))));
    }
    
    /**
     * Grids, iterations and charts add their own base ref. Page breaks, paragraphs and tables add
     * nothing, so they get the context of their container.
     */
    public static DataContext getDetailDataContext(ReportSchema report, RSContentElemPtr ptr) {
        RSReportContPtr cPtr = ptr.getContent();
        int pos = ptr.getPos();
        RSContent content = ReportManip.getContent(report, cPtr);
        
        RSContentElem elem = content.getElems().get(pos);
        
        if (elem.isGrid()) {
            return getGridDataContext(report, ptr);
        }
        else if (elem.isIter()) {
            return getIterDataContext(report, ptr);
        }
        else if (elem.isPageBr() || elem.isPar() || elem.isTable()) {
            return getDataContext(report, cPtr);
        }
        else if (elem.isChart()) {
            return getChartDataContext(report, ptr);
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Finds actions for a single-row entity tail. Entities available in the context become the
     * search's start nodes. Without iterate, a one-to-one path search toward the target entity is
     * run over the schema plus user-defined relationships, with an empty entities-without-PK set.
     * Actions are then extracted from the resulting node map.
     */
    private static RemapperActionArray getAvailableVarActions(String entity, ERSchema schema, UserDefRels udRels, EntsWithoutPK entsWPK, DataContext context, boolean iterate, UFNames ufn) {
        EntityInfoArray entities;
        entities = EntityActionsGenerator.getAvaliableEntities(schema, context, iterate);
        
        SearchInfo si;
        si = prepareNodePathArray(entities);
         
        if (!iterate) {
            si = SearchPaths.searchOneToOne(UserdefERSchema.create(schema, udRels, EntsWithoutPK.EMPTY), si, entity);
        }
        
        RemapperActionArray ret;
        
        // In iterate mode no search is run, so extraction works only from the start nodes, i.e.
        // entities already in the context.
        ret = new EntityActionsGenerator(createInitialEnv(schema, context)).extractRemapperActions(si.getNodeMap(), entity);
        
        // An add-parameter action is offered only for plain entities that have a primary key and
        // only outside iterate mode.
        if (!isFunction(schema, entity) && !entsWPK.hasKey(entity) && !iterate) {
            ret = ret.add(createParamRemapperWithoutLinkPath(entity, ufn));
        }
        
        return ret;
    }

    private static boolean isFunction(ERSchema schema, String entity) {
        return schema.getFunctions().hasKey(entity);
    }

    /**
     * Finds actions for a many-row entity tail. The search used is searchAll rather than the
     * one-to-one search. Outside iterate mode it adds domain-all, an add-parameter action when the
     * entity has a primary key, and, if allowed, iter-group actions for stack levels grouped by
     * this entity.
     */
    private static RemapperActionArray getAvailableBaseActions(String entity, ERSchema schema, UserDefRels udRels, EntsWithoutPK entsWPK, DataContext context, boolean allowIterGroup, boolean iterate, UFNames ufn) {
        EntityInfoArray entities;
        entities = EntityActionsGenerator.getAvaliableEntities(schema, context, iterate);
        
        SearchInfo si;
        si = prepareNodePathArray(entities);
         
        if (!iterate) {
            si = SearchPaths.searchAll(UserdefERSchema.create(schema, udRels, EntsWithoutPK.EMPTY), si, entity);
        }
        
        RemapperActionArray ret;
        
        ret = new EntityActionsGenerator(createInitialEnv(schema, context)).extractRemapperActions(si.getNodeMap(), entity);
        
        if (!iterate) {
            ret = ret.add(RemapperAction.createDomainAll(EntityRef.create(entity)));
            
            if (!entsWPK.hasKey(entity)) {
                ret = ret.add(createParamRemapperWithoutLinkPath(entity, ufn));
            }
            
            if (allowIterGroup) {
                ret = ret.concat(getIterGroupActions(entity, schema, context));        
            }
        }
        
        return ret;
    }

    /**
     * The parameter is named from the UF-name helper for the entity and has an empty link path;
     * filterUniqueRemapperNames may rename it later.
     */
    private static RemapperAction createParamRemapperWithoutLinkPath(String entity, UFNames ufn) {
        String ufName = UFNHelpers.getEntityUFName(ufn, entity);
            
        return  RemapperAction.createAddParam(AddParamAction.create(EntityRef.create(entity), ufName, LinkPath.EMPTY));
    }

    /**
     * Each available entity becomes an initial node that carries its env ref. The path list holds
     * the node indexes 0..n-1 as search starting points, and the node dict starts empty.
     */
    private static SearchInfo prepareNodePathArray(EntityInfoArray entities) {
        NodeMap map = NodeMap.EMPTY;
        NodePathArray paths = NodePathArray.EMPTY;
        
        for (int i = 0; i < entities.size(); i++) {
            map = map.add(NodeInfo.create(entities.get(i).getEntity(), NodeInfoType.createInitial(entities.get(i).getEnvRef())));
            paths = paths.add(i);
        }
        
        return SearchInfo.create(map, NodeDict.EMPTY, paths);
    }

    /**
     * Walks the content under the context's initial env with a ContextCutVisitor and returns the
     * remapper keys that visitor collects.
     */
    public static RemapperKeys getNeededKeys(ERSchema schema, DataContext context, RSContent content, NewExprDict exprs) {
        DataEnv env = createInitialEnv(schema, context);
        
        ContextCutVisitor visitor = new ContextCutVisitor(schema, env, exprs);
        
        DataWalker walker = new DataWalker(schema);
        
        walker.walk(env, content, visitor);
        
        return visitor.getResult();
    }

    /**
     * Starts from an env holding only the context's entity and value parameters, then pushes the
     * stack on top.
     */
    public static DataEnv createInitialEnv(ERSchema schema, DataContext context) {
        DataEnv env = DataEnvHelpers.createEmpty(context.getParams(), context.getVparams());
        return createInitialStack(schema, env, context.getStack());
    }
    
    /**
     * Stack refs are pushed in array order, index 0 (outermost) first, and each push is named with
     * the ref's ident.
     */
    private static DataEnv createInitialStack(ERSchema schema, DataEnv env, RSIterRefArray stack) {
        for (int i = 0; i < stack.size(); i++) {
            IterRef iterRef = stack.get(i);
            
            env = DataEnvManip.push(schema, env, iterRef.getQuery(), EnvIdent.createIdent(iterRef.getIdent()));
        }
        
        return env;
    }

    /**
     * Builds one remapper for a single entity tail. When the content can go in as grid columns,
     * the tail's maximum quantity is forced to one so variable (single-row) actions are offered.
     * The place is still mapped with insertCols false, and iterate is passed as false.
     */
    public static DataRemapperArray getRemappersForEntity(UserdefERSchema schema, EntityTail tail, ReportSchema report, RSPlace place, boolean special, boolean isAttribute, UFNames ufn) {
        EntityRef tailType = tail.getTailType();
        
        boolean insertCols = GridPasteChecker.canInsertContentAsGridCols(schema.getEr(), place, report, tailType);
        
        place = GridPasteMapper.mapPlace(schema.getEr(), place, report, false);
        
        DataContext context = getDataContextAtPlace(report, place);
        
        if (insertCols) {
            tail = tail.setMaxTailQty(Qty.createOne());
        }
        
        RemapperActionArray actions = getAvailableActions(tail, schema, context, special, isAttribute, false, ufn);
        
        // The ref kind is a base ref here no matter what quantity the tail was given.
        return filterUniqueRemapperNames(report.getEntityParams(), report.getValueParams(), DataRemapperArray.EMPTY.add(DataRemapper.create(getEntityKey(tail), tailType.getEntityName(), RefKind.createBaseRef(), actions)));
    }
    
    /**
     * Unlike getEntKey, the key is built from the tail's entity name, with its iterate flag.
     */
    private static RemapperKey getEntityKey(EntityTail tail) {
        return RemapperKey.createEnvRef(EnvRefKey.create(EnvRefKind.createParam(tail.getTailType().getEntityName()), tail.getIterate()));
    }

    /**
     * allParams starts with the report's existing parameters. For each action of each remapper, a
     * new key is generated from the action's entity key. Only parameter-adding actions take that
     * key, and the key is then recorded in allParams. As a result, two remappers that both add a
     * parameter for the same entity receive different names within one call.
     */
    private static DataRemapperArray filterUniqueRemapperNames(RSEntityParams entParams, RSQueryValueParams vParams, DataRemapperArray map) {
        AllParams allParams = DataEnvHelpers.getAllParams(entParams, vParams);
        
        for (int i = 0; i < map.size(); i++) {
            DataRemapper mapper = map.get(i);
            
            RemapperActionArray acts = mapper.getActions();
            
            for (int j = 0; j < acts.size(); j++) {
                RemapperAction act = acts.get(j);
                // A key is computed for every action, so getActionEntKey must recognise every
                // action kind even when the key goes unused.
                String key = ContentRefUpdater.createNewKeyName(allParams, getActionEntKey(act));
                
                if (isParam(act)) {
                    act = setUniqueActionName(act, key);
                    
                    allParams = allParams.put(key, key);
                    
                    acts = acts.put(j, act);
                }
            }
            
            mapper = mapper.setActions(acts);
            
            // Arrays are updated with put and the results reassigned, so the method works on
            // returned copies of the remapper and action arrays.
            map = map.put(i, mapper);
        }
        
        return map;
    }
    
    /**
     * The three add-parameter kinds count as parameters and the link, domain-all, iter-group and
     * function kinds do not; any other kind throws.
     */
    private static boolean isParam(RemapperAction act) {
        if (act.isAddParam() || act.isAddVParam() || act.isAddOptParam()) {
            return true;
        }
        else if (act.isLinkTo() || act.isLinkToValue() || act.isDomainAll() || act.isIterGroup() || act.isFunction()) {
            return false;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Rebuilds the add-parameter actions with the new name; link, domain-all, iter-group and
     * function actions are returned unchanged.
     */
    private static RemapperAction setUniqueActionName(RemapperAction act, String key) {
        if (act.isAddParam()) {
            return RemapperAction.createAddParam(act.asAddParam().setEntity(key));
        }
        else if (act.isAddVParam()) {
            return RemapperAction.createAddVParam(act.asAddVParam().setName(key));
        }
        else if (act.isLinkTo() || act.isLinkToValue()) {
            return act;
        }
        else if (act.isDomainAll() || act.isIterGroup() || act.isFunction()) {
            return act;
        }
        else if (act.isAddOptParam()) {
            return RemapperAction.createAddOptParam(act.asAddOptParam().setEntity(key));
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }
    
    /**
     * Gives the base name for key generation: the parameter or entity name for most kinds, the
     * function name for functions, and the fixed text "linkToValue" for value links.
     */
    private static String getActionEntKey(RemapperAction act) {
        if (act.isAddParam()) {
            return act.asAddParam().getEntity();
        }
        else if (act.isAddVParam()) {
            return act.asAddVParam().getName();
        }
        else if (act.isLinkTo()) {
            return act.asLinkTo().getRef().getEntityName();
        }
        else if (act.isDomainAll()) {
            return act.asDomainAll().getEntityName();
        }
        else if (act.isIterGroup()) {
            return act.asIterGroup().getEntityRef().getEntityName();
        }
        else if (act.isAddOptParam()) {
            return act.asAddOptParam().getEntity();
        }
        else if (act.isLinkToValue()) {
            return "linkToValue";
        }
        else if (act.isFunction()) {
            return act.asFunction().getRef().getFn();
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Domain-all is offered only when the tail type is an entity in the schema, so names found
     * only among functions get nothing.
     */
    private static RemapperActionArray getAvailableDefaultDomainAllActions(EntityTail tail, ERSchema schema, DataContext context) {
        RemapperActionArray actions = RemapperActionArray.EMPTY;

        if (schema.getEntities().hasKey(tail.getTailType().getEntityName())) {
            actions = actions.add(RemapperAction.createDomainAll(tail.getTailType()));
        }
        
        return actions;
    }
    
    /**
     * Function tails get no default actions; the parameters are not read.
     */
    private static RemapperActionArray getAvaibleDefaultFunctionActions(EntityTail tail, ERSchema schema, DataContext context) {
        return RemapperActionArray.EMPTY;
    }

    /**
     * For each env stack level i, the level's main item is addressed as local (i,0) and its extra
     * items as (i,1+j). Each item that matches a root path element gives a link-to action.
     */
    private static RemapperActionArray getAvailableDefaultStackActions(EntityTail tail, ERSchema schema, DataContext context, boolean iterate) {
        DataEnv dataEnv = createInitialEnv(schema, context);
        QueryEnv env = dataEnv.getEnv();
       
        EnvStack stack = env.getStack();
        
        RemapperActionArray actions = RemapperActionArray.EMPTY;

        // The root path elements are computed once and reused for every stack item.
        RootPathElems rootPathElems = getRootPathElems(tail, schema, iterate);

        for (int i = 0; i < stack.size(); i++) {
            EnvStackItem elem = stack.get(i);
                        
            actions = addDefaultStackItemActions(tail.getMaxTailQty(), schema, actions, rootPathElems, elem.getItem(), elem.getIdent(), EnvRefKind.mkLocal(i, 0), iterate);
            
            for (int j = 0; j < elem.getItems().size(); j++) {
                actions = addDefaultStackItemActions(tail.getMaxTailQty(), schema, actions, rootPathElems, elem.getItems().get(j), elem.getIdent(), EnvRefKind.mkLocal(i, 1 + j), iterate);
            }
        }
        
        return actions;
    }

    /**
     * In iterate mode, entity items that do not iterate are skipped, and items whose type does not
     * resolve to an entity ref are ignored. A link-to action with the element's cut path is added
     * for each root path element of the same entity whose path quantities fit maxQty. Value items
     * add nothing, and unknown item kinds throw.
     */
    private static RemapperActionArray addDefaultStackItemActions(Qty maxQty, ERSchema schema, RemapperActionArray actions, RootPathElems rootPathElems, EnvItem item, EnvIdent ident, EnvRefKind envRef, boolean iterate) {
        if (item.isEntity()) {
            EntityType entType = item.asEntity();
            
            if (!entType.getIterate() && iterate) {
                return actions;
            }
            
            EntityRef itemEnt = EntityRefHelpers.tryGetEntity(entType);
            
            if (itemEnt == null) {
                return actions;
            }
            
            for (int i = 0; i < rootPathElems.size(); i++) {
                RootPathElem elem = rootPathElems.get(i);
                
                EntityRef type = elem.getElemType();
                
                LinkPath cutPath = elem.getCutPath();
    
                if (type.eq(itemEnt) && isValidPathQty(schema, cutPath, maxQty)) {
                    actions = actions.add(RemapperAction.mkLinkTo(type, EnvRef.create(envRef, type), cutPath, ident));
                }
            }
        }
        else if (item.isValue()) {
            // value items offer no entity link actions
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
        
        return actions;
    }
    
    /**
     * A path fails if any link can yield many rows while maxQty is one. For example, with maxQty
     * one, a path holding one forward link to a many side gives false. An empty path passes.
     */
    private static boolean isValidPathQty(ERSchema schema, LinkPath cutPath, Qty maxQty) {
        int size = cutPath.size();
        
        for (int i = 0; i < size; i++) {
            RelLink link = cutPath.get(i);
            
            Qty linkQty = getLinkQty(schema, link);
            
            if (isGreater(linkQty, maxQty)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Only many compared with one counts as greater; one is never greater, and many compared with
     * many is not greater.
     */
    private static boolean isGreater(Qty qty1, Qty qty2) {
        if (qty1.isOne()) {
            return false;
        }
        else if (qty1.isMany()) {
            if (qty2.isOne()) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }
    
    /**
     * A user-defined relationship on the link takes precedence over a lookup by relationship name.
     * A name not found in the schema counts as many, so such a path is rejected whenever maxQty is
     * one.
     */
    private static Qty getLinkQty(ERSchema schema, RelLink link) {
        boolean fwd = link.getForward();
        
        Relationship rel;
        UserDefRel udr = link.tryGetUserDefRel();
        if (udr != null) {
            rel = udr.getRel();
        }
        else {
            rel = schema.getRels().tryGet(link.getRelRef().getRelName());
            if (rel == null) {
                return Qty.createMany();
            }
        }
        
        // A forward link moves toward the relationship's to side, so its quantity is qtyTo; a
        // backward link uses qtyFrom.
        if (fwd) {
            return getQty(rel.getQtyTo());
        }
        
        return getQty(rel.getQtyFrom());
    }
    
    /**
     * Both exactly-one and one-or-none count as one, because each yields at most one row.
     */
    private static Qty getQty(RelQty qtyTo) {
        if (qtyTo.isOne() || qtyTo.isOneOrNone()) {
            return Qty.createOne();
        }
        else if (qtyTo.isMany()) {
            return Qty.createMany();
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * The first element is the tail type itself with an empty path. Outside iterate mode, the
     * combined root and cut path is walked from its last link back to its first; each link is
     * reversed to find the entity one step back, and that link is prepended to the accumulated
     * path. Example: path [A-B, B-C] with tail type C, if the reversed links lead back to B and
     * then A, gives (C,[]), (B,[B-C]), (A,[A-B,B-C]). The walk stops at the first step that does
     * not resolve to an entity.
     */
    private static RootPathElems getRootPathElems(EntityTail tail, ERSchema schema, boolean iterate) {
        RootPathElems rootPathElems = RootPathElems.EMPTY;
        
        LinkPath rootPath = tail.getRootPath().concat(tail.getCutPath());
        
        LinkPath curRootPath = LinkPath.EMPTY;
        
        EntityRef tailType = tail.getTailType();
        
        rootPathElems = rootPathElems.add(RootPathElem.create(tailType, LinkPath.EMPTY));    
        
        if (!iterate) {
            for (int i = rootPath.size()-1; i >= 0; i--) {
                RelLink rel = rootPath.get(i);
                
                curRootPath = curRootPath.insert(0, rel);
                
                LinkPath rev = DataEnvManip.reversePath(LinkPath.EMPTY.add(rel));
                
                EntityType entType = DataEnvManip.tryGetEntityFromPath(schema, tailType.getEntityName(), rev);
                
                if (entType == null) {
                    break;
                }
                
                tailType = EntityRefHelpers.tryGetEntity(entType);
                
                if (tailType == null) {
                    break;
                }

                rootPathElems = rootPathElems.add(RootPathElem.create(tailType, curRootPath));
            }
        }
        
        return rootPathElems;
    }
    
    /**
     * In iterate mode only stack-based defaults can apply; other tail kinds get none.
     */
    private static RemapperActionArray getAvailableDefaultActions(EntityTail tail, ERSchema schema, DataContext context, boolean iterate) {
        if (iterate) {
            return getAvailableIterateDefaultActions(tail, schema, context);
        }
                
        return getAllAvailableDefaultActions(tail, schema, context);
    }

    /**
     * Dispatches on the kind of source the tail was copied from; an unknown kind throws.
     */
    private static RemapperActionArray getAllAvailableDefaultActions(EntityTail tail, ERSchema schema, DataContext context) {
        TailKind kind = tail.getKind();
        
        if (kind.isStack()) {
            return getAvailableDefaultStackActions(tail, schema, context, false);
        }
        else if (kind.isDomainAll()) {
            return getAvailableDefaultDomainAllActions(tail, schema, context);
        }
        else if (kind.isParam()) {
            return getAvailableDefaultParamsActions(tail, schema, context);
        }
        else if (kind.isIterGroup()) {
            return getAvailableDefaultIterGroupActions(tail, schema, context);
        }
        else if (kind.isFunction()) {
            return getAvaibleDefaultFunctionActions(tail, schema, context);
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    private static RemapperActionArray getAvailableIterateDefaultActions(EntityTail tail, ERSchema schema, DataContext context) {
        TailKind kind = tail.getKind();
        
        if (kind.isStack()) {
            return getAvailableDefaultStackActions(tail, schema, context, true);
        }
        else if (kind.isDomainAll() || kind.isParam() || kind.isIterGroup() || kind.isFunction()) {
            return RemapperActionArray.EMPTY;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    
    /**
     * Iter-group default actions are the iter-group actions for the tail type's entity name.
     */
    private static RemapperActionArray getAvailableDefaultIterGroupActions(EntityTail tail, ERSchema schema, DataContext context) {
        RemapperActionArray actions = RemapperActionArray.EMPTY;
        
        RemapperActionArray act = getIterGroupActions(tail.getTailType().getEntityName(), schema, context);
        
        actions =  actions.concat(act);
            
        return actions;
    }
    
    /**
     * Checks every env stack level and offers one iter-group action per level that is grouped by
     * this entity.
     */
    private static RemapperActionArray getIterGroupActions(String entityName, ERSchema schema, DataContext context) {
        DataEnv env = createInitialEnv(schema, context);
        
        RemapperActionArray res = RemapperActionArray.EMPTY;
        
        for (int i = 0; i < env.getEnv().getStack().size(); i++) {
            RemapperAction action = tryGetIterGroupAction(entityName, env, i);
            
            if (action != null) {
                res = res.add(action);
            }
        }
        
        return res;
    }

    /**
     * Returns null when the level is not a group, when the group's entity does not resolve, or
     * when it is a different entity.
     */
    private static RemapperAction tryGetIterGroupAction(String entity, DataEnv env, int ix) {
        GroupEnv grp = tryGetGroup(env.getEnv(), ix);
        
            if (grp != null) {
                EntityRef ref = EntityRefHelpers.tryGetEntity(grp.getEntity());
                
                if (ref == null) {
                    return null;
                }
                
                if (ref.eq(EntityRef.create(entity))) {
                        return RemapperAction.mkIterGroup(ix, EntityRef.create(entity), getIdent(env.getEnv(), ix));
                }
            }
        
        return null;
    }

    private static EnvIdent getIdent(QueryEnv env, int ix) {
        return env.getStack().get(ix).getIdent();
    }

    /**
     * An index past the top of the stack gives null instead of failing.
     */
    private static GroupEnv tryGetGroup(QueryEnv env, int ix) {
        if (ix >= env.getStack().size()) {
            return null;
        }
        
        return env.getStack().get(ix).tryGetGroup();
    }

    /**
     * For each context entity parameter and each root path element of the same entity, adds a link
     * through that parameter along the element's cut path, using the parameter key as ident. The
     * output is grouped by parameter, in getAll order.
     */
    private static RemapperActionArray getAvailableDefaultParamsActions(EntityTail tail, ERSchema schema, DataContext context) {
        RSEntityParams.Entry []params = context.getParams().getAll();
        
        RemapperActionArray actions = RemapperActionArray.EMPTY;
        
        RootPathElems rootPathElems = getRootPathElems(tail, schema, false);
        
        int size = rootPathElems.size();
        
        for (int i = 0; i < params.length; i++) {
            for (int j = 0; j < size; j++) {
                RootPathElem rootPathElem = rootPathElems.get(j);
                
                EntityRef type = rootPathElem.getElemType();
                
                LinkPath cutPath = rootPathElem.getCutPath();
                
                if (params[i].value.getRef().eq(type)) {
                    actions = actions.add(RemapperAction.mkLinkTo(type, EnvRef.create(EnvRefKind.createParam(params[i].key), type), cutPath, EnvIdent.createIdent(params[i].key)));
                }
            }
        }            
        
        return actions;    
    }

    /**
     * Function tails are handled first. Other tails choose between single-row (variable) and
     * many-row (base) actions by maximum quantity, and any other quantity throws.
     */
    private static RemapperActionArray getAvailableNormalActions(EntityTail tail, ERSchema schema, UserDefRels udRels, EntsWithoutPK entsWPK, DataContext context, boolean allowIterGroup, boolean iterate, UFNames ufn) {
        Qty qty = tail.getMaxTailQty();
        
        if (isFunction(tail.getKind())) {
            return getAvailbleFunctionActions(tail.getTailType().getEntityName(), schema, udRels, context, iterate);    
        }
        else if (qty.isOne()) {
            return getAvailableVarActions(tail.getTailType().getEntityName(), schema, udRels, entsWPK, context, iterate, ufn);    
        }
        else if (qty.isMany()) {
            return getAvailableBaseActions(tail.getTailType().getEntityName(), schema, udRels, entsWPK, context, allowIterGroup, iterate, ufn);            
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }
    
    /**
     * Unlike the variable and base cases, the one-to-one search runs even in iterate mode. A
     * function action for the entity name is then appended.
     */
    private static RemapperActionArray getAvailbleFunctionActions(String entity, ERSchema schema, UserDefRels udRels, DataContext context, boolean iterate) {
        EntityInfoArray entities;
        entities = EntityActionsGenerator.getAvaliableEntities(schema, context, iterate);
        
        SearchInfo si;
        si = prepareNodePathArray(entities);
         
        si = SearchPaths.searchOneToOne(UserdefERSchema.create(schema, udRels, EntsWithoutPK.EMPTY), si, entity);
        
        RemapperActionArray ret;
        
        ret = new EntityActionsGenerator(createInitialEnv(schema, context)).extractRemapperActions(si.getNodeMap(), entity);
        
        ret = ret.add(RemapperAction.mkFunction(FunctionRef.create(entity)));
                
        return ret;
    }

    /**
     * Only the function kind gives true; the other four known kinds give false and unknown kinds
     * throw.
     */
    private static boolean isFunction(TailKind kind) {
        if (kind.isStack() || kind.isDomainAll() || kind.isParam() || kind.isIterGroup()) {
            return false;
        }
        else if (kind.isFunction()) {
            return true;
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }
    
    /**
     * One pass that keeps every action tied with the best value seen so far, comparing with strict
     * set to false. A better value (cmp result -1) restarts the list, and a worse one is dropped.
     * Example: values [2,5,5,3] keep the two actions valued 5. Empty input gives an empty result.
     */
    private static RemapperActionArray filterActions(DataEnv env, Tail tail, RemapperActionArray actions, boolean isAttribute) {
        RemapperActionArray newActions = RemapperActionArray.EMPTY;
        
        if (actions.size() > 0) {
            RemapperAction act = actions.get(0);
            newActions = newActions.add(act);
            
            ActionValue max = ActionValueHelper.getActionValue(env, tail, act, isAttribute);
            
            int size = actions.size();
            
            for (int i = 1; i < size; i++) {
                act = actions.get(i);
                
                ActionValue val = ActionValueHelper.getActionValue(env, tail, act, isAttribute);
                
                int cmpRes = ActionValueHelper.cmp(max, val, false);
                
                if (cmpRes == 0) {
                    newActions = newActions.add(act);
                }
                else if (cmpRes == -1) {
                    max = val;
                    newActions = RemapperActionArray.EMPTY.add(act);
                }
            }
        }
        
        return newActions;
    }
    
    /**
     * Returns the index after startIdx whose action is valued strictly above every earlier one
     * from startIdx, comparing with strict set to true. It returns -1 when the action at startIdx
     * is already the best or startIdx is out of range.
     */
    private static int getMaxIdx(DataEnv env, Tail tail, RemapperActionArray actions, int startIdx) {
        int size = actions.size();
        
        int maxIdx = -1;
        
        if (startIdx < size) {
           RemapperAction act = actions.get(startIdx);
        
            ActionValue max = ActionValueHelper.getActionValue(env, tail, act, false);
            
            for (int i = startIdx+1; i < size; i++) {
                act = actions.get(i);
                
                ActionValue val = ActionValueHelper.getActionValue(env, tail, act, false);
                
                int cmpRes = ActionValueHelper.cmp(max, val, true);
                
                if (cmpRes == -1) {
                    maxIdx = i;
                    max = val;
                }
            }
        }
        
        return maxIdx;
    }

    /**
     * Selection sort, best first: the best action in the tail of the list is moved to position i
     * by remove and insert, which keeps the relative order of the others. Example: values [1,3,2]
     * become [3,1,2] at i=0 and then [3,2,1] at i=1.
     */
    private static RemapperActionArray sortActions(DataEnv env, Tail tail, RemapperActionArray actions) {
        int size = actions.size();
        
        for (int i = 0; i < size; i++) {
            int maxIdx = getMaxIdx(env, tail, actions, i);
            
            if (maxIdx > i) {
                RemapperAction act = actions.get(maxIdx);
                actions = actions.remove(maxIdx);
                actions = actions.insert(i, act);
            }
        }
        
        return actions;
    }

    /**
     * Candidates are links to matching value parameters, then links to matching value items on the
     * env stack, then an add-value-parameter action. With special set they are all sorted;
     * otherwise only the best-valued ones are kept.
     */
    private static RemapperActionArray getAvailableActions(ValueTail tail, ERSchema schema, DataContext context, boolean special) {
        DataEnv dataEnv = createInitialEnv(schema, context);
        QueryEnv env = dataEnv.getEnv();
        
        RemapperActionArray actions = prepareLinkToVParamActions(tail, env.getVParams());
        
        actions = actions.concat(prepareLinkToVRefActions(tail.getTailType(), env.getStack()));
        
        // The new parameter is named after the tail's ident, or "vparam" when there is none; the
        // name can be made unique later.
        actions = actions.add(RemapperAction.mkAddVParam(getValueParamName(tail.getIdent()), tail.getTailType(), tail.getIsList()));
        
        if (special) {
            actions = sortActions(dataEnv, Tail.createValue(tail), actions);
        }
        else {
            actions = filterActions(dataEnv, Tail.createValue(tail), actions, false);
        }
        
        return actions;
    }

    private static String getValueParamName(TailIdent ident) {
        if (ident.isNone()) {
            return "vparam";
        }
        else if (ident.isIdent()) {
            return ident.asIdent().getIdent();
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Builds one remapper for a value clipboard under the fixed key "p". Unlike getRemappers, no
     * grid-paste checking or place mapping is done here.
     */
    public static DataRemapperArray getRemappersForValue(UserdefERSchema schema, ReportSchema report, RSPlace place, ValueClipboardExt clipboard, boolean special) {
        DataContext context = getDataContextAtPlace(report, place);
        
        DataRemapperArray remap = DataRemapperArray.EMPTY;
        
        ValueTail vTail = clipboard.getTail();
        
        RemapperActionArray availableActions = getAvailableActions(vTail, schema.getEr(), context, special);
        
        remap = remap.add(DataRemapper.create(getVKey(VALUE_CLIP_PARAM_NAME), "value", getRefKind(vTail), availableActions));
        
        return filterUniqueRemapperNames(report.getEntityParams(), report.getValueParams(), remap);
    }
    
    /**
     * Shared key for value clipboard remappers; getValueClipParamName exposes the same string.
     */
    private static final String VALUE_CLIP_PARAM_NAME = "p";
    
    /**
     * A value parameter matches when its declared type fits the tail's data type together with its
     * list flag; each match is linked by its key.
     */
    private static RemapperActionArray prepareLinkToVParamActions(ValueTail type, RSQueryValueParams vParams) {
        RemapperActionArray res = RemapperActionArray.EMPTY;
        
        RSQueryValueParams.Entry []entries = vParams.getAll();
        
        for (int i = 0; i < entries.length; i++) {
            if (DatatypeComparator.isMatchingParamType(entries[i].value, ParamDataType.create(type.getTailType(), type.getIsList()))) {
                EnvRefKind ref = EnvRefKind.createParam(entries[i].key);
                res = res.add(RemapperAction.mkLinkToValue(ref, EnvIdent.createIdent(entries[i].key)));                
            }
        }
              
        return res;
    }
    
    public static String getValueClipParamName() {
        return VALUE_CLIP_PARAM_NAME;
    }

    /**
     * Uses the same addressing as the stack default actions: the level's main item is local (i,0)
     * and extra items are (i,1+j).
     */
    private static RemapperActionArray prepareLinkToVRefActions(DataType type, EnvStack stack) {
        RemapperActionArray res = RemapperActionArray.EMPTY;
        
        for (int i = 0; i < stack.size(); i++) {
            EnvStackItem elem = stack.get(i);
            
            res = addLinkToVRefAction(type, res, elem.getItem(), EnvRefKind.mkLocal(i, 0), elem.getIdent());

            EnvItems items = elem.getItems();
            
            for (int j = 0; j < items.size(); j++) {
                res = addLinkToVRefAction(type, res, items.get(j), EnvRefKind.mkLocal(i, 1+j), elem.getIdent());
            }
        }
                
        return res;
    }

    private static RemapperActionArray addLinkToVRefAction(DataType type, RemapperActionArray res, EnvItem item, EnvRefKind ref, EnvIdent ident) {
        if (isValueOfType(item, type)) {
            res = res.add(RemapperAction.mkLinkToValue(ref, ident));
        }
        
        return res;
    }

    /**
     * Entity items never match a value type, and unknown item kinds throw.
     */
    private static boolean isValueOfType(EnvItem item, DataType type) {
        if (item.isEntity())  {
            return false;
        }
        else if (item.isValue()) {
            return DatatypeComparator.isMatchingType(type, item.asValue().getType());
        }
        else {
            throw ManipErrors.inconsistentSchema();
        }
    }

    /**
     * Builds the remapper for an existing report entity parameter. The context comes from the
     * selection, and special is true, so normal and default actions are merged and sorted. The ref
     * kind carries the parameter's title, and the single remapper is returned.
     */
    public static DataRemapper getRemapper(UserdefERSchema ufErSchema, RSSel curSel, ReportSchema report, RSEntityParam param, UFNames ufn) {
        DataContext context = getDataContext(report, SelHelper.getContext(curSel));
        
        boolean special = true;
        boolean isAttribute = false;
        
        EntityTail tail = createTailForParam(param.getRef());
        
        RemapperActionArray actions = getAvailableActions(tail, ufErSchema, context, special, isAttribute, false, ufn);
        
        DataRemapperArray remappers = filterUniqueRemapperNames(report.getEntityParams(), report.getValueParams(), DataRemapperArray.EMPTY.add(DataRemapper.create(getEntityKey(tail), tail.getTailType().getEntityName(), RefKind.createParam(param.getTitle()), actions)));

        return remappers.get(0);
    }

    /**
     * The tail has parameter kind, no ident, empty root and cut paths, both boolean flags false, a
     * null UF name and a quantity of one, so single-row (variable) actions are computed.
     */
    private static EntityTail createTailForParam(EntityRef entityToMap) {
        String ufnName = null;
        return EntityTail.create(TailKind.createParam(), TailIdent.createNone(), entityToMap, LinkPath.EMPTY, false, LinkPath.EMPTY, Qty.createOne(), false, ufnName);
    }
}
