/*
 * Builds a query-plan core step by step: it joins tables, adds filters, groups, and attaches
 * aggregate, hierarchy and subcore values. A mutable wrapper holds the current core and replaces
 * it with each updated version. Most additions first check whether the core is grouped and, if so,
 * turn it into a subcore. Every table ref, alias and value ref comes from one shared alias
 * generator. clearAggrExts prunes filters and drops aggregate extensions and values that nothing
 * refers to. When it drops extensions, it renumbers the aggregate-extension table indexes to
 * match.
 */
package lorvotec.odl_sql.engine.planner.common;

import lorvotec.odl.helpers.EntityRefHelpers;
import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.RelLink;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.engine.planner.types.CAggrExpr;
import lorvotec.odl_sql.engine.planner.types.CAggrExprBody;
import lorvotec.odl_sql.engine.planner.types.CAggrExprs;
import lorvotec.odl_sql.engine.planner.types.CEnv;
import lorvotec.odl_sql.engine.planner.types.CExpr;
import lorvotec.odl_sql.engine.planner.types.CExprOp;
import lorvotec.odl_sql.engine.planner.types.CExprValueKind;
import lorvotec.odl_sql.engine.planner.types.CExprs;
import lorvotec.odl_sql.engine.planner.types.CGroupByItem;
import lorvotec.odl_sql.engine.planner.types.CGroupByItems;
import lorvotec.odl_sql.engine.planner.types.CSimpleAggrExpr;
import lorvotec.odl_sql.engine.planner.types.CSimpleAggrExprs;
import lorvotec.odl_sql.engine.planner.types.CTable;
import lorvotec.odl_sql.engine.planner.types.CTableDep;
import lorvotec.odl_sql.engine.planner.types.CTableDeps;
import lorvotec.odl_sql.engine.planner.types.CTableSource;
import lorvotec.odl_sql.engine.planner.types.CTables;
import lorvotec.odl_sql.engine.planner.types.CUserFunc;
import lorvotec.odl_sql.engine.planner.types.CValue;
import lorvotec.odl_sql.engine.planner.types.CValueKind;
import lorvotec.odl_sql.engine.planner.types.CValues;
import lorvotec.odl_sql.engine.planner.types.CmpManyCExpr;
import lorvotec.odl_sql.engine.planner.types.Columns;
import lorvotec.odl_sql.engine.planner.types.Core;
import lorvotec.odl_sql.engine.planner.types.CoreAggrExt;
import lorvotec.odl_sql.engine.planner.types.CoreAggrExts;
import lorvotec.odl_sql.engine.planner.types.CoreHierarchyExt;
import lorvotec.odl_sql.engine.planner.types.CoreHierarchyExts;
import lorvotec.odl_sql.engine.planner.types.CoreSig;
import lorvotec.odl_sql.engine.planner.types.DbTable;
import lorvotec.odl_sql.engine.planner.types.DbTableKind;
import lorvotec.odl_sql.engine.planner.types.ExportedHExpr;
import lorvotec.odl_sql.engine.planner.types.ExportedHExprs;
import lorvotec.odl_sql.engine.planner.types.GBItemRefs;
import lorvotec.odl_sql.engine.planner.types.HierarchyCExpr;
import lorvotec.odl_sql.engine.planner.types.NormalCAggrExpr;
import lorvotec.odl_sql.engine.planner.types.ParamIdents;
import lorvotec.odl_sql.engine.planner.types.SimpleCExpr;
import lorvotec.odl_sql.engine.planner.types.SpecialTableChangeMap;
import lorvotec.odl_sql.engine.planner.types.Subcore;
import lorvotec.odl_sql.engine.planner.types.TableIdxChange;
import lorvotec.odl_sql.engine.planner.types.TblColAliases;
import lorvotec.odl_sql.engine.planner.types.UsedRefs;
import lorvotec.odl_sql.engine.planner.types.ValAlias;
import lorvotec.odl_sql.engine.planner.types.ValAliases;
import lorvotec.odl_sql.engine.planner.types.ValCExpr;

import ocean.common.Err;

public class CoreObj {

    /**
     * Schema lookups: link targets, singularity, relation SQL conditions and primary-key columns
     * through TableInfo.
     */
    private final ODDL oddl;
    /**
     * Not final: every mutating method assigns the updated core back here, and set and changeCore
     * swap it out wholesale.
     */
    private Core core;
    /**
     * Shared with copies and subcore wrappers, so generated table refs, aliases and value refs
     * come from one source.
     */
    private final AliasGen gen;

    private CoreObj(Core core, ODDL oddl, AliasGen gen) {
        this.core = core;
        this.oddl = oddl;
        this.gen = gen;
    }

    public static CoreObj wrap(Core core, ODDL oddl, AliasGen gen) {
        return new CoreObj(core, oddl, gen);
    }

    public Core unwrap() {
        return core;
    }
    
    /**
     * Adopts the other wrapper's current core; the oddl and generator of this wrapper stay as they
     * were.
     */
    public void set(CoreObj obj) {
        this.core = obj.unwrap();
    }

    public ODDL getODDL() {
        return this.oddl;
    }

    @Override
    public String toString() {
        return "CoreObj[" + this.core.toString() + "]";
    }

    public AliasGen getAliasGen() {
        return this.gen;
    }
    
    /**
     * Folds the path left to right, so each link starts from the table the previous link produced.
     * An empty path returns tblref unchanged.
     */
    public String joinSingular(String tblref, LinkPath path) {
        for (int i = 0; i < path.size(); i++) {
            RelLink lnk = path.get(i);
            tblref = joinSingularLink(tblref, lnk);
        }
        return tblref;
    }
    
    /**
     * Non-domain join, so a table already joined through an equal link from the same source is
     * reused.
     */
    private String joinSingularLink(String tblref, RelLink link) {
        return joinLink(link, tblref, false);
    }
    
    /**
     * Adds a non-singular domain table over every row of the entity and returns its new table ref.
     */
    public String joinAll(EntityRef ent) {
        if (this.core.getIsGroupped()) {
            turnIntoSubcore();
        }

        return addDBTable(ent, DbTableKind.createAll(), false, true);
    }
    
    /**
     * Like joinAll, but the table kind carries the condition that restricts the entity's rows.
     */
    public String joinWhere(EntityRef ent, CExpr condition) {
        if (this.core.getIsGroupped()) {
            turnIntoSubcore();
        }
        
        return addDBTable(ent, DbTableKind.createWhere(condition), false, true);
    }
    
    /**
     * When coreRef is 0 and the link is non-domain, an earlier singular join over an equal link
     * from tblRef is reused and nothing else changes. Otherwise a new table is added for the link
     * target. The source-side link columns are marked on tblRef only when coreRef is 0, and the
     * target-side columns are marked on the new table. The new table's primary-key columns are
     * also marked. An iterated link also gets a hierarchy extension.
     */
    public String joinLink(RelLink link, int coreRef, String tblRef, boolean domainTable) {
        String depTblRef = null;
        if (!domainTable) {
            depTblRef = tryFindDependant(coreRef, tblRef, link);
            if (depTblRef != null) {
                return depTblRef;
            }            
        }

        // Singularity is read before the core may change, and it decides both the table flag and
        // whether the join is recorded for reuse.
        boolean singular = oddl.isSingular(link);

        if (core.getIsGroupped()) {
            turnIntoSubcore();
        }

        EntityType ent = oddl.getTarget(link);
        // A target that does not resolve to a plain entity cannot become a database table, so it
        // raises an error.
        EntityRef entRef = EntityRefHelpers.tryGetEntity(ent);
        if (entRef == null) {
            throw ODLSqlErr.err();
        }

        String res = addDBTable(entRef, DbTableKind.mkLink(coreRef, tblRef, link), singular, domainTable);
        
        // Only joins from this core's own tables (coreRef 0) record source columns and dependants,
        // because tblRef names a table here only in that case.
        if (coreRef == 0) {
            this.core = markLinkCols(this.core, tblRef, link, true);
            if (singular) {
                addDependant(link, tblRef, res);
            }
        }

        if (link.getIterate()) {
            addHierarchyExt(res, tblRef, link);
        }
        
        this.core = markLinkCols(this.core, res, link, false);
        
        addPKMarks(res);

        return res;
    }
    
    /**
     * Marks every primary-key column of the table; TableInfo is built from the current core so it
     * sees the table just added.
     */
    private void addPKMarks(String tblRef) {
        TableInfo ti = new TableInfo(this.oddl, this.core, tblRef);
        int pkSize = ti.getPkSize();
        for (int pkIdx = 0; pkIdx < pkSize; pkIdx++) {
            String pkCol = ti.getPKColumn(pkIdx);
            this.core = CoreMethods.markColumn(this.core, tblRef, pkCol);
        }
    }
    
    /**
     * Takes a snapshot of the core before the extension is attached. Its signature is computed
     * with the new table removed. In the snapshot the new table's kind is switched from a link
     * join to all rows, and the link's source columns are marked on that table. The snapshot is
     * stored as the extension keyed by tblRef. The live core only gains the extension in its list;
     * its own copy of the table keeps the link kind.
     */
    private void addHierarchyExt(String tblRef, String linkSrcTblRef, RelLink link) {

        Core oldCore = this.core;
        CoreHierarchyExts hExts = this.core.getHierarchyExts();

        CoreSig sig = CoreHelpers.getCoreSig(CoreHelpers.removeTable(oldCore, tblRef));
        CTables tables = oldCore.getTables();
        CTable cTable = CoreHelpers.findTable(tables, tblRef);

        cTable = cTable.setSource(CTableSource.createDbTable(
            asDBTable(cTable.getSource())
            .setKind(DbTableKind.createAll())
        ));

         tables = CoreHelpers.setTable(tables, tblRef, cTable);
         oldCore = oldCore.setTables(tables);

        oldCore = markLinkCols(oldCore, tblRef, link, true);

        CoreHierarchyExt hExt = CoreHierarchyExt.create(tblRef, sig, oldCore, TblColAliases.EMPTY, ExportedHExprs.EMPTY);

        hExts = hExts.add(hExt);

        this.core = this.core.setHierarchyExts(hExts);

    }
    
	/**
	 * Only database-table sources qualify. Subcore, function and aggregate-extension sources raise
	 * a planner error, and any other kind raises a generic error carrying the source.
	 */
	private DbTable asDBTable(CTableSource source) {
		if (source.isDbTable()) {
			return source.asDbTable();
		}
		if (source.isSubcore() || source.isFunction() || source.isAggrExt()) {
			throw ODLSqlErr.err();
		}

		throw Err.errM(source);
	}
    
    /**
     * Appends a link-to-table entry to the source table's dependants, which tryFindDependant later
     * scans for reuse.
     */
    private void addDependant(RelLink link, String srcTblRef, String tgtTblRef) {
        CTable ct = CoreHelpers.findTable(core.getTables(), srcTblRef);
        
        CTableDeps deps = ct.getDependants();
        deps = deps.add(CTableDep.create(link, tgtTblRef));
        
        ct = ct.setDependants(deps);
        
        this.core = this.core.setTables(CoreHelpers.setTable(core.getTables(), srcTblRef, ct));
    }

    /**
     * Reuse lookup is limited to this core's own tables; any non-zero coreRef returns null and
     * forces a new join.
     */
    private String tryFindDependant(int coreRef, String tblRef, RelLink link) {
        if (coreRef == 0) {
            return tryFindDependant(tblRef, link);
        } else {
            return null;
        }
    }
    
    private String tryFindDependant(String tblRef, RelLink link) {
        CTable ct = CoreHelpers.findTable(core.getTables(), tblRef);
        CTableDeps deps = ct.getDependants();

        for (int i = 0; i < deps.size(); i++) {
            CTableDep dep = deps.get(i);
            if (dep.getLink().eq(link)) {
                return dep.getTblRef();
            }            
        }
        
        return null;

    }
    
 /**
  * Both branches call getLinkColumns with src, so the flag only chooses which side of each
  * condition is marked.
  */
 private Core markLinkCols(Core core, String tblRef, RelLink link, boolean src) {
        Columns cols;
        if (src) {
            cols = getLinkColumns(link, true);
        } else {
            cols = getLinkColumns(link, false);
        }
        for (int i = 0; i < cols.size(); i++) {
            core = CoreMethods.markColumn(core, tblRef, cols.get(i));
        }
        return core;
    }
    
    /**
     * Picks one column per equality condition. For a forward link, the source side takes col1 and
     * the target side takes col2. A backward link swaps these. For example, with conditions (a=x,
     * b=y), a forward link gives source [a,b] and target [x,y].
     */
    private Columns getLinkColumns(RelLink link, boolean src) {
        EqConds conds;
        conds = oddl.getRelSql(link).getConds();
        boolean fwd = link.getForward();
        if (!src) {
            fwd = !fwd;
        }
        Columns res = Columns.EMPTY;
        for (int i = 0; i < conds.size(); i++) {
            EqCond cond = conds.get(i);
            res = res.add(fwd ? cond.getCol1() : cond.getCol2());
        }
        return res;
    }
    
    /**
     * The parameter table is neither singular nor domain, and it is added without the grouped-core
     * check that joinAll performs.
     */
    public String addEntityParam(EntityRef ent, ParamIdents idents) {
        return addDBTable(ent, DbTableKind.createParam(idents), false, false);
    }
    
    /**
     * The new table starts with no columns, no dependants and isInput false; columns are filled in
     * later through the mark methods.
     */
    private String addDBTable(EntityRef ent, DbTableKind kind, boolean singular, boolean domainTable) {

        String newTblRef = gen.genTblRef();
        String newTblAlias = gen.genAlias();
        
        CTableSource ctsrc = CTableSource.mkDbTable(ent, newTblAlias, kind, Columns.EMPTY, singular, domainTable);
        
        CTable ct = CTable.create(newTblRef, ent, ctsrc, CTableDeps.EMPTY, false /* isInput */);
        
        this.core = this.core.setTables(this.core.getTables().add(ct));
        
        return newTblRef;        
    }

    public String joinLink(RelLink link, String tblRef, boolean domainLink) {
        return joinLink(link, 0, tblRef, domainLink);
    }
    
    public void markAttr(String tblref, AttrRef attr) {
        this.core = CoreMethods.markAttr(this.core, tblref, attr, this.oddl);
    }
    
    public void markVal(String valref) {
    }
    
    /**
     * Starts from an empty core built by CoreMethods.
     */
    public static CoreObj createEmpty(ODDL oddl, AliasGen gen) {
        return wrap(CoreMethods.mkEmptyCore(), oddl, gen);
    }
    
    /**
     * Filters accumulate in order; on a grouped core the filter lands after turnIntoSubcore, not
     * in the grouped core.
     */
    public void addFilter(CExpr expr) {
        if (this.core.getIsGroupped())
            turnIntoSubcore();
        this.core = this.core.setFilters(this.core.getFilters().add(expr));
    }
    
    /**
     * A fresh alias is drawn for every conversion, so repeated conversions never share an alias.
     */
    private void turnIntoSubcore() {
        this.core = CoreMethods.turnIntoSubcore(this.core, this.oddl, this.gen.genAlias());
    }
    
    public CoreInfo getInfo() {
        return new CoreInfo(this.oddl, this.core);
    }
    
    /**
     * Produces the refs that both addGroupItemRefs and groupCore expect, aligned by index with the
     * same item list.
     */
    public GBItemRefs generateGroupItemRefs(CGroupByItems gbItems) {
    	return genGBItemRefs(gbItems);
    }
   
    /**
     * Adds a visible group value for every expression group-by item;
     * link items need no value of their own.
     */
    public void addGroupItemRefs(GBItemRefs refs, CGroupByItems gbItems) {
    	
    	// refs.get(i) must be the ref generated for item i. For expression items that ref becomes
    	// a visible group value typed from the expression.
    	for (int i = 0; i < gbItems.size(); i++) {
			CGroupByItem gbItem = gbItems.get(i);
			if (gbItem.isExpr()) {
				CExpr expr = gbItem.asExpr();
				DataType type = ExprTypes.getType(expr);
				CValueKind cvk = CValueKind.mkExpr(expr, CExprValueKind.createGroup());
		    	CValue cv = CValue.create(refs.get(i), type, true /* visible */, cvk);
		    	this.core = this.core.setValues(this.core.getValues().add(cv));
			} else if (gbItem.isLink()) {
				continue;
			} else {
				throw Err.errM(gbItem);
			}
		}
    	
    
    }
    
    /**
     * Turns the core into a subcore unconditionally, even when it is not yet grouped. The
     * signature is extended with the group items, and the core is narrowed to it. Dependants are
     * cleared so later joinLink calls cannot reuse tables joined before grouping. The grouped flag
     * is set last, so the next join, filter or aggregate wraps this core again.
     */
    public void groupCore(GBItemRefs refs, CGroupByItems gbItems, CoreSig sig) {
    	turnIntoSubcore();
    	
        sig = CoreHelpers.extendSig(sig, gbItems, refs);
        this.core = CoreMethods.narrowSig(this.core, sig);
        this.core = CoreMethods.clearDependantsInfo(this.core);
        this.core = this.core.setIsGroupped(true);
    }

    /**
     * 
     * @param gbItems
     * @return one ref per group-by item: a new value ref for expressions, the table ref for links
     */
    private GBItemRefs genGBItemRefs(CGroupByItems gbItems) {
        // Expression items get a fresh value ref; link items reuse the link's table ref. Any other
        // item kind raises an error.
        GBItemRefs res = GBItemRefs.EMPTY;
        

        for (int i = 0; i < gbItems.size(); i++) {
            if (gbItems.get(i).isExpr()) {
                res = res.add(this.gen.genValRef());
            } else if (gbItems.get(i).isLink()) {
                res = res.add(gbItems.get(i).asLink().getTbl());
            } else {
                throw Err.errM(gbItems.get(i));
            }
        }
        return res;
    }
    
    /**
     * Only ensures the core is not grouped before aggregation work.
     */
    public void clearForAggr() {
        if (this.core.getIsGroupped()) {
            turnIntoSubcore();
        }

        
    }
    
    /**
     * Shares the current core, oddl and generator. Later changes through either wrapper reassign
     * only that wrapper's core field.
     */
    public CoreObj createCopy() {
        return wrap(this.unwrap(), this.oddl, this.gen);
    }
    
    public CoreSig getSig() {
        return CoreHelpers.getCoreSig(this.unwrap());
    }

    /**
     * Wraps the function and argument as a normal aggregate body and delegates to the shared
     * extension logic.
     */
    public String addAggrExt(Core aggrCore, CExpr expr, AggrFunction aggrFunc, ForExpr forExpr, CEnv aggrEnv) {
    	CAggrExprBody aggrExpr = CAggrExprBody.mkNormal(aggrFunc, expr);
        return addAggrExt(aggrCore, aggrExpr, forExpr, aggrEnv);
    }

    /**
     * Keeps one extension per distinct ForExpr, found by findAggrExt. A new extension records the
     * current signature and a fresh alias. An existing one has its core replaced by aggrCore. Each
     * call adds one aggregate expression under a new value ref, so two SUMs over the same
     * for-expression share one extension. A new extension also gets a table whose source is the
     * extension's index. The returned value ref is not visible.
     */
    private String addAggrExt(Core aggrCore, CAggrExprBody aggrExprBody, ForExpr forExpr, CEnv aggrEnv) {
        if (this.core.getIsGroupped()) {
            turnIntoSubcore();
        }

        int idx = findAggrExt(forExpr);
        CoreAggrExt caExt = null;

        if (idx == -1) {
            CoreSig sig = getSig();
            caExt = CoreAggrExt.create(forExpr, aggrEnv, sig, aggrCore, CAggrExprs.EMPTY, this.gen.genAlias());
            
        } else {
            caExt = this.core.getAggrExts().get(idx);
            caExt = caExt.setCore(aggrCore);
        }

        String valRef = this.gen.genValRef();
        CAggrExpr aggrExpr = CAggrExpr.create(valRef, CoreHelpers.genAlias(caExt), aggrExprBody);
        CAggrExprs exprs = caExt.getAggrExpr();

        exprs = exprs.add(aggrExpr);
        caExt = caExt.setAggrExpr(exprs);

        if (idx == -1) {
            this.core = this.core.setAggrExts(this.core.getAggrExts().add(caExt));
            String tblRef = this.gen.genTblRef();
            CTables tables =  this.core.getTables();
            tables = tables.add(CTable.create(tblRef, EntityRef.create(/*unknown yet entity*/""), CTableSource.createAggrExt(this.core.getAggrExts().size() - 1), CTableDeps.EMPTY, false));
            this.core = this.core.setTables(tables);
        } else {
            this.core = this.core.setAggrExts(this.core.getAggrExts().put(idx, caExt));
        }

        CValue cval = CValue.create(valRef, evalAggrType(aggrExprBody), false, CValueKind.createAggrExt());

        this.core = this.core.setValues(this.core.getValues().add(cval));
        
        return valRef;
    }
    
    /**
     * Linear search by ForExpr equality; returns -1 when none matches, which callers treat as
     * "create new".
     */
    private int findAggrExt(ForExpr expr) {

        CoreAggrExts aggrExts = this.core.getAggrExts();
        int size = aggrExts.size();

        for (int i = 0; i < size; i++) {
            if (aggrExts.get(i).getBaseForExpr().eq(expr)) {
                return i;
            }
        }
 
        return -1;
    }
    
    public CoreAggrExt tryFindAggrExt(ForExpr expr) {
        int idx = findAggrExt(expr);
        
        if (idx == -1) {
            return null;
        } else {
            return this.core.getAggrExts().get(idx);
        }
    }

    /**
     * A count is always an integer; a normal aggregate's type depends on the operator and argument
     * type. Other body kinds raise an error.
     */
    private DataType evalAggrType(CAggrExprBody body) {
    	if (body.isNormal()) {
    		NormalCAggrExpr expr = body.asNormal(); 
    		return ExprTypes.evalAggrType(expr.getAggrOp(), expr.getExpr());
    				
    	} else if (body.isCount()) {
    		return DataType.createInteger();
    	} else {
    		throw Err.errM(body);
    	}
    }

    public String addCountAggrExt(Core aggrCore, ForExpr expr, CEnv aggrEnv) {
    	return addAggrExt(aggrCore, CAggrExprBody.createCount(), expr, aggrEnv);
    }

    
    /**
     * Filters are pruned using the set of all aggregate-derived values, then extensions and values
     * nobody refers to are dropped.
     */
    public void clearAggrExts()  {
        removeExpensiveFilters();
        removeAggrExtsValues();
    }
    
    /**
     * Used refs come from function-table arguments and expression values. Values of other kinds
     * are kept as they are; aggregate-extension values survive only if referenced. Each extension
     * keeps only its referenced expressions and is dropped when none remain. Surviving extensions
     * are renumbered compactly, old index to new. For example, with extensions [E0,E1,E2] where E1
     * loses all expressions, the map is 0→0 and 2→1. A table still pointing at 1 then gets -1 from
     * correct().
     */
    private void removeAggrExtsValues() {
        UsedRefs usedRefs = getUsedRefs();
        
        CoreAggrExts agrExts = this.core.getAggrExts();
        CoreAggrExts newAgrExts = CoreAggrExts.EMPTY;

        CValues cvalues = this.core.getValues();
        CValues newCvalues = CValues.EMPTY;
        
        SpecialTableChangeMap changeMap = SpecialTableChangeMap.EMPTY;
        
        for (int i = 0, size = cvalues.size(); i < size; i++) {
            CValue val = cvalues.get(i);
            CValueKind kind = val.getKind();
            if (kind.isExpr() || kind.isParam() || kind.isSubcore() || kind.isHierarchyExt() || kind.isSimpleDetailAggr()) {
                newCvalues = newCvalues.add(val);
            } else { // aggr ext
                if (!kind.isAggrExt()) {
                    throw Err.errM(kind);
                }

                if (usedRefs.hasKey(val.getKey())) {
                    changeMap = changeMap.put(TableIdxChange.create("" + i,  newAgrExts.size() -1));
                    newCvalues = newCvalues.add(val);
                }
            }
        }

        for (int i = 0, size = agrExts.size(); i < size; i++) {
            CoreAggrExt ext = agrExts.get(i);

            CAggrExprs newCAggrExprs = removeCAggrExprs(usedRefs, ext);
            
            if (newCAggrExprs.size() > 0) {
               ext = ext.setAggrExpr(newCAggrExprs);
                newAgrExts = newAgrExts.add(ext);
                changeMap = changeMap.put(TableIdxChange.create("" + i,  newAgrExts.size() -1));
            }
        }
        this.core = this.core.setValues(newCvalues);
        this.core = this.core.setAggrExts(newAgrExts);
        this.core = this.core.setTables(correctSpecialTables(this.core.getTables(), changeMap));

    }
    
    private CAggrExprs removeCAggrExprs(UsedRefs usedRefs, CoreAggrExt ext) {
        CAggrExprs newCAggrExprs = CAggrExprs.EMPTY;
        CAggrExprs cAggrExprs = ext.getAggrExpr();
        for (int i = 0, size = cAggrExprs.size(); i < size; i++) {
            CAggrExpr cAggrExt = cAggrExprs.get(i);
            if (usedRefs.hasKey(cAggrExt.getValref())) {
                newCAggrExprs = newCAggrExprs.add(cAggrExt);
            }
        }
        return newCAggrExprs;
    }
    
    /**
     * Collects the keys of every aggregate-extension and simple-detail-aggregate value; any value
     * of an unexpected kind raises an error.
     */
    private UsedRefs getAggrExtsValues() {
        UsedRefs ret = UsedRefs.EMPTY;
        CValues cvalues = this.core.getValues();
        
        for (int i = 0, size = cvalues.size(); i < size; i++) {
            CValue val = cvalues.get(i);
            CValueKind kind = val.getKind();
            
            if (kind.isExpr() || kind.isParam() || kind.isSubcore() || kind.isHierarchyExt()) {
                
            } else { // aggr ext
                if (!kind.isAggrExt() && !kind.isSimpleDetailAggr()) {
                    throw Err.errM(kind);
                }
                
                ret = ret.put(val.getKey(), val.getKey());
            }
        }
        
        return ret;
    }

    
    /**
     * Each filter is rewritten without its aggregate-dependent parts; a filter that reduces to
     * nothing is dropped entirely.
     */
    private void removeExpensiveFilters() {
        UsedRefs toRemove = getAggrExtsValues();
        
        CExprs filters = this.core.getFilters();
        CExprs newFilters = CExprs.EMPTY;
        for (int i = 0, size = filters.size(); i < size; i++) {
            CExpr expr = filters.get(i);
            expr = tryRemoveExpensiveExprs(expr, toRemove, false, false);
            if (expr != null) {
                newFilters = newFilters.add(expr);
            }
        }
        
        this.core = this.core.setFilters(newFilters);
    }
    
    // Returns the filter without parts that depend on aggregate values, or null if nothing remains.
    private CExpr tryRemoveExpensiveExprs(CExpr expr, UsedRefs toRemove, boolean not, boolean all) {
        // These leaves refer to no value refs here, so they pass through unchanged.
        if (expr.isConst() || expr.isAttr() || expr.isEntityEq() || expr.isHierarchy()) {
            return expr;
        } else if (expr.isSimple()) {

            expr = tryRemoveExpensiveExprs(expr.asSimple(), toRemove, not, all);
            if (expr == null) {
                return null;
            } else {
                return expr;
            }

        } else if (expr.isValue()) {
            
            // A value is dropped only if it is one of the aggregate-derived refs being removed;
            // other values stay.
            if (toRemove.hasKey(expr.asValue().getVal())) {
                return null;
            }
            return expr;
        } else if (expr.isAggr() || expr.isSubquery() || expr.isExists() || expr.isCount() || expr.isCmpMany()) {
            return null;
        } else {
            
            throw Err.errM(expr);
        }
    }
    
    /**
     * The not flag tracks negation depth, and all means the result must keep every operand or
     * vanish. For AND at a positive position (not and all both false), dropping some operands
     * still yields a filter that keeps at least the rows the full AND kept. Under negation, that
     * partial removal is not allowed. A multi-operand op that is not MultiAnd is removed outright.
     */
    private CExpr tryRemoveExpensiveExprs(SimpleCExpr expr, UsedRefs toRemove, boolean not, boolean all) {
        CExprs exprs = expr.getExprs();
        CExprOp op = expr.getOp();
        boolean isUnary = false;
        
        if (op.isUnary()) {
            isUnary = true;
            exprs = tryRemoveUnaryExpensiveExprs(exprs, op.asUnary(), toRemove, not, all);
        } else if (op.isBinary()) {
            exprs = tryRemoveBinaryExpensiveExprs(exprs, op.asBinary(), toRemove, not, all);
        } else if (op.isMulti()) {
            return null;
        } else if (op.isMultiAnd()) {
            if (not || all) {
                exprs = tryRemoveAllExpensiveExprs(exprs, toRemove, not, all);
                    
            } else {
                exprs = tryRemoveSomeExpensiveExprs(exprs, toRemove, not, all);
            }
        } else {
            throw Err.errM(op);
        }
        
        if (exprs == null) {
            return null;
        }
        
        // A unary op always keeps its wrapper. A binary or multi op left with one operand
        // collapses into that operand, so AND(a, v) with v removed becomes just a.
        if (isUnary || exprs.size() > 1) {
            expr = expr.setExprs(exprs);
            return CExpr.createSimple(expr);   
        } else {
            return exprs.get(0);
            
        }
    }
    
    /**
     * Arithmetic, comparison, string and date ops need every operand, so all is forced true for
     * their whole subtree. AND keeps its surviving operands only at a positive, non-all position.
     * OR does the reverse, pruning operands only under negation, because NOT(x OR y) behaves like
     * an AND of negations. An unknown kind raises an error.
     */
    private CExprs tryRemoveBinaryExpensiveExprs(CExprs exprs, BinaryExprKind kind, UsedRefs toRemove, boolean not, boolean all){
        if (
                kind.isAdd()
                || kind.isSub()    
                || kind.isMul() 
                || kind.isDiv() 
                || kind.isNvl()
                || kind.isCmp()
                || kind.isStrPrefix()
                || kind.isStrSuffix()
                || kind.isStrPos()
                || kind.isDateDiff()
                || kind.isDateAdd()
        ) {
            return tryRemoveAllExpensiveExprs(exprs, toRemove, not, true);
        } else if (kind.isAnd()) {
            if (not || all) {
                exprs = tryRemoveAllExpensiveExprs(exprs, toRemove, not, all);
                    
            } else {
                exprs = tryRemoveSomeExpensiveExprs(exprs, toRemove, not, all);
            }
        } else if (kind.isOr()) {
            if (not && !all) {
                exprs = tryRemoveSomeExpensiveExprs(exprs, toRemove, not, all);
                    
            } else {
                exprs = tryRemoveAllExpensiveExprs(exprs, toRemove, not, all);
            }    
        } else {
            throw Err.errM(kind);
        }
        
        return exprs;
    }
    
    /**
     * NOT flips the negation flag for its operand. Other unary ops need their operand and force
     * all for the subtree. An unknown kind raises an error.
     */
    private CExprs tryRemoveUnaryExpensiveExprs(CExprs exprs, UnaryExprKind kind, UsedRefs toRemove, boolean not, boolean all) {
        if (
                kind.isNeg()
                || kind.isToString()
                || kind.isRound()
                || kind.isToDecimal()
                || kind.isToInteger()
                || kind.isIsNull()
                || kind.isStrLen()
                || kind.isDatePart()
                || kind.isExtractDate()
                || kind.isExtractTime()
        ) {
            return tryRemoveAllExpensiveExprs(exprs, toRemove, not, true);
        } else if (kind.isNot()) {
            return tryRemoveAllExpensiveExprs(exprs, toRemove, !not, all);
            
        } else {
            throw Err.errM(kind);
        }
    }
    
    
    
    
    /**
     * Keeps each operand that survives; returns null only when every operand was removed, or when
     * the list was empty.
     */
    private CExprs tryRemoveSomeExpensiveExprs(CExprs exprs, UsedRefs toRemove, boolean neg, boolean all) {
        CExprs ret = CExprs.EMPTY;
        
        for (int i = 0, size = exprs.size(); i < size; i++) {
            CExpr expr = tryRemoveExpensiveExprs(exprs.get(i), toRemove, neg, all);
            if (expr != null) {
                ret = ret.add(expr);
            }
        }
        if (ret.size() > 0) {
            return ret;
        }
        return null;
    }
    
    /**
     * Any removed operand makes the whole list null; so does an empty list.
     */
    private CExprs tryRemoveAllExpensiveExprs(CExprs exprs, UsedRefs toRemove, boolean neg, boolean all) {
        CExprs ret = CExprs.EMPTY;
        
        for (int i = 0, size = exprs.size(); i < size; i++) {
            CExpr expr = tryRemoveExpensiveExprs(exprs.get(i), toRemove, neg, all);
            if (expr == null) {
                return null;
            } else {
                ret = ret.add(expr);
            }
        }
        if (ret.size() > 0) {
            return ret;
        }
        return null;
    }


    /**
     * Rebuilds the table list in order, rewriting only aggregate-extension sources through
     * correct().
     */
    private CTables correctSpecialTables(CTables tables, SpecialTableChangeMap changeMap) {
        CTables ret = CTables.EMPTY;
        
        for (int i =0, size = tables.size(); i < size; i++) {
            CTable table = tables.get(i);
            ret = ret.add(correct(table, changeMap));
        }
        
        return ret;
    }
    
    /**
     * Database, subcore and function tables are untouched. An aggregate-extension table gets its
     * new index from the map, or -1 when its extension has no entry. The map is keyed by the old
     * index as a decimal string, so old index 2 looks up "2".
     */
    private CTable correct(CTable table, SpecialTableChangeMap changeMap) {
        CTableSource ts = table.getSource();
        if (ts.isDbTable() || ts.isSubcore() || ts.isFunction()) {
            return table;
        } else if (ts.isAggrExt()) {
            int aggrRef = ts.asAggrExt();
            TableIdxChange tableChange = changeMap.tryGet("" + aggrRef);
            if (tableChange == null) {
                return table.setSource(CTableSource.createAggrExt(-1));
            } else {
                return table.setSource(CTableSource.createAggrExt(tableChange.getDstidx()));
            }
        } else {
            throw Err.errM(ts);
        }
    }
    
    
    /**
     * Database, subcore and extension tables contribute no refs; function tables contribute the
     * refs in their argument expressions. Every value's expression is scanned too. An unknown
     * source kind raises an error.
     */
    private UsedRefs getUsedRefs() {
        UsedRefs refs = UsedRefs.EMPTY;

        CTables tables = this.core.getTables();
        for (int i = 0, size = tables.size(); i < size; i++) {
            CTableSource ts = tables.get(i).getSource();
            if (ts.isDbTable() || ts.isSubcore() || ts.isAggrExt()) {
                
            } else if (ts.isFunction()) {
                refs = concat(refs, getUsedRefs(ts.asFunction().getArgs()));
            } else {
                throw Err.errM(ts);
            }
        }

        refs = concat(refs, getUsedRefs(this.core.getValues()));
        
        return refs;
    }   


    /**
     * Only expression values can mention other values; the other listed kinds add nothing, and
     * unknown kinds raise an error.
     */
    private UsedRefs getUsedRefs(CValues values) {
        UsedRefs refs = UsedRefs.EMPTY;
        for (int i = 0; i < values.size(); i++) {
            CValueKind kind = values.get(i).getKind();
            if (kind.isExpr()) {
                refs = concat(refs, getUsedRefs(kind.asExpr().getExpr()));
            } else if (kind.isParam() || kind.isSubcore() || kind.isAggrExt() || kind.isHierarchyExt() || kind.isSimpleDetailAggr()) {

            } else {
                throw Err.errM(kind);
            }
        }
        return refs;
    }



    /**
     * Copies every entry of newRefs into refs; a key already present is overwritten by put.
     */
    private UsedRefs concat(UsedRefs refs, UsedRefs newRefs) {
        UsedRefs.Entry[] refsTab = newRefs.getAll();

        for (int i = 0; i < refsTab.length; i++) {
            refs = refs.put(refsTab[i].key, refsTab[i].value);
        }

        return refs;
    }
    
    /**
     * Walks the expression, tracking nesting depth in coreRef: it rises by one inside an
     * aggregate, a subquery or the right side of a compare-many. A value counts only when its core
     * index equals the current depth. At the top only core-0 values are collected, and inside one
     * aggregate only core-1 values. Exists, count and hierarchy levels contribute nothing, while a
     * hierarchy path recurses into its element.
     */
    private UsedRefs getUsedRefs(CExpr expr, int coreRef) {
        UsedRefs refs = UsedRefs.EMPTY;
        
        if (expr.isConst() || expr.isAttr() || expr.isEntityEq() || expr.isExists() || expr.isCount()) {
            
        } else if (expr.isSimple()) {

            SimpleCExpr sexpr = expr.asSimple();
            CExprs exprs = sexpr.getExprs();
            
            for (int i = 0, size = exprs.size(); i < size; i++) {
                refs = concat(refs, getUsedRefs(exprs.get(i), coreRef));
            }
        } else if (expr.isValue()) {
            ValCExpr val = expr.asValue();
            if (val.getCore() == coreRef) {
                refs = UsedRefs.EMPTY.put(expr.asValue().getVal(), "");
            } 
        } else if (expr.isAggr()) {
            refs = getUsedRefs(expr.asAggr().getExpr(), coreRef + 1);
        } else if (expr.isSubquery()) {
            refs = getUsedRefs(expr.asSubquery().getExpr(), coreRef + 1);

        } else if (expr.isCmpMany()) {
            
            CmpManyCExpr cmpMany = expr.asCmpMany();
            refs = getUsedRefs(cmpMany.getLeft(), coreRef);
            refs = concat(refs, getUsedRefs(cmpMany.getRight(), coreRef + 1));
        } else if (expr.isHierarchy()) {
            
        	HierarchyCExpr hier = expr.asHierarchy();
        	if (hier.isPath()) {
        		refs = getUsedRefs(hier.asPath().getPathElem(), coreRef);
        	} else if (hier.isLevel()) {
        		
        	} else {
        		throw Err.errM(hier);
        	}
        } else{
            
            throw Err.errM(expr);
        }
        
        return refs;
    }
    
    /**
     * Starts the walk at depth 0, the core owned by this wrapper.
     */
    private UsedRefs getUsedRefs(CExpr expr) {
        return getUsedRefs(expr, 0);
    }


    private UsedRefs getUsedRefs(CExprs exprs) {
        UsedRefs refs = UsedRefs.EMPTY;
       
        for (int i = 0, size = exprs.size(); i < size; i++) {
            refs = concat(refs, getUsedRefs(exprs.get(i)));
        }
        
        return refs;
    }
    
    
    /**
     * Adds a function table with no columns and no dependants. Its entity is named after the
     * function's getFn name, and its arguments are kept on the source, where getUsedRefs reads
     * them.
     */
    public String joinFunc(CUserFunc func) {
        if (this.core.getIsGroupped()) {
            turnIntoSubcore();
        }

        String newTblRef = gen.genTblRef();
        String newTblAlias = gen.genAlias();

        CTableSource ctsrc = CTableSource.mkFunction(func.getName(), newTblAlias, func.getArgs(), Columns.EMPTY);

        CTable ct = CTable.create(newTblRef, EntityRef.create(func.getName().getFn()), ctsrc, CTableDeps.EMPTY, false /* isInput */);

        this.core = this.core.setTables(this.core.getTables().add(ct));

        return newTblRef;    	
    }

    /**
     * Replaces the core outright, with no grouping or consistency checks.
     */
    public void changeCore(Core core) {
        this.core = core;
    }
    
    
    public CoreHierarchyExt tryGetHierarchyExt(String tbl) {
        return CoreHelpers.tryGetHierarchyExt(this.core, tbl);
    }

    public void setHierarchyExt(CoreHierarchyExt hExt) {
        this.core = CoreHelpers.setHierarchyExt(this.core, hExt );
    }

    /**
     * Registers the expression as an exported value of the extension, with an alias derived from
     * the extension. It writes the extension back into the core. It also adds an invisible
     * hierarchy-kind value whose type comes from the expression.
     */
    public String addHierarchyExpr(CoreHierarchyExt hExt, final HierarchyCExpr expr) {
        String valRef = this.gen.genValRef();

        ExportedHExprs vals = hExt.getExportedValues();
        vals = vals.add(ExportedHExpr.create(valRef, expr,  CoreHelpers.genAlias(hExt, 0)));
        hExt = hExt.setExportedValues(vals);
        this.core = CoreHelpers.setHierarchyExt(this.core, hExt);

        CValue cval = CValue.create(valRef, ExprTypes.evalHierarchyType(expr), false /*visible*/, CValueKind.createHierarchyExt());

        this.core = this.core.setValues(this.core.getValues().add(cval));

        return valRef;
    }

    /**
     * Raises an error when the core has no subcore. The wrapper shares the oddl and generator, so
     * refs it creates stay distinct from this core's refs.
     */
    public CoreObj getSubcore() {
        Subcore subcore = doGetSubcore();
        return wrap(subcore.getCore(), oddl, this.gen);
    }

    private Subcore doGetSubcore() {
        Subcore subcore = this.core.tryGetSubcore(); 
        if (subcore == null) {
            throw ODLSqlErr.err();
        }
        return subcore;
    }

    /**
     * Only a plain value reference is exported from the subcore; any other expression leaves
     * everything unchanged.
     */
    public void updateSubcore(Core subcore, CExpr expr) {
        ValCExpr valCExpr = tryAsValue(expr);
        if (valCExpr != null) {
            updateSubcore(subcore, valCExpr);
        }
    }

    /**
     * Replaces the subcore's core. It exports the value under an alias generated from the existing
     * aliases, and adds a visible subcore-kind value with the same ref and type to this core.
     */
    private void updateSubcore(Core subcore, ValCExpr valCExpr) {
        Subcore sub = doGetSubcore();
        sub = sub.setCore(subcore);
        
        ValAliases aliases = sub.getValAliases();
        
        aliases = aliases.add(ValAlias.create(valCExpr.getVal(), CoreHelpers.genAlias(aliases)));
        
        sub = sub.setValAliases(aliases);
        this.core = this.core.setSubcore(sub);


        CValues values = this.core.getValues();
        values = values.add(CValue.create(valCExpr.getVal(), valCExpr.getType(), true /* visible */, CValueKind.createSubcore(valCExpr.getVal())));
        this.core = this.core.setValues(values);
    }
    
    /**
     * Every known kind except a value returns null; an unrecognised kind raises an error.
     */
    private ValCExpr tryAsValue(CExpr expr) {
        if (expr.isConst() || expr.isSimple() || expr.isAttr() || expr.isEntityEq() || expr.isAggr() || expr.isSubquery() || expr.isExists() || expr.isCount() || expr.isCmpMany() || expr.isHierarchy()) {
            return null;
        } else if (expr.isValue()) {
            return expr.asValue();
        } else {
            throw Err.errM(expr);
        }
    }

	/**
	 * Records a count in the simple detail aggregates and adds a visible integer value for it
	 * under a fresh ref.
	 */
	public String addSimpleCount() {
		CSimpleAggrExprs simpleAggrs = this.core.getSimpleDetailAggrs();
		String valRef = this.gen.genValRef();
		simpleAggrs = simpleAggrs.add(CSimpleAggrExpr.create(valRef, CAggrExprBody.createCount()));
		core = this.core.setSimpleDetailAggrs(simpleAggrs);
        addSimpleAggrVal(valRef, DataType.createInteger());
        
        return valRef;
	}

    private void addSimpleAggrVal(String valRef, DataType type) {
        CValues values = this.core.getValues();

        values = values.add(CValue.create(valRef, type, true /* visible */, CValueKind.createSimpleDetailAggr()));
        this.core = this.core.setValues(values);
    }

	/**
	 * When the argument is a plain value, it is first exported from the subcore so the aggregate
	 * can read it. The aggregate then gets its own fresh ref, distinct from the exported value's
	 * ref.
	 */
	public String addSimpleAggr(Core subcore, CExpr expr, AggrFunction aggrFunc, DataType type) {
		// 1. try update subcore
        ValCExpr valCExpr = tryAsValue(expr);
        
		if (valCExpr != null) {
            updateSubcore(subcore, valCExpr);
		}
		//2. create new aggr
		CSimpleAggrExprs simpleAggrs = this.core.getSimpleDetailAggrs();
		String valRef = this.gen.genValRef();
		simpleAggrs = simpleAggrs.add(CSimpleAggrExpr.create(valRef, CAggrExprBody.mkNormal(aggrFunc, expr)));
		this.core = this.core.setSimpleDetailAggrs(simpleAggrs);

        addSimpleAggrVal(valRef, type);

		return valRef;
	}

	/**
	 * Adds an invisible aggregate-kind expression value; unlike addGroupItemRefs, it does not
	 * derive the type from the expression but uses the caller's type.
	 */
	public String addAggrExpr(CExpr expr, DataType type) {
        CValues vals = this.core.getValues();
        String valRef = this.gen.genValRef();
        vals = vals.add(CValue.create(valRef, type, false /* visible */, CValueKind.mkExpr(expr,  CExprValueKind.createAggr())));
        
        this.core = this.core.setValues(vals);
        return valRef;
	}

}
