/*
 * Derives new Core values from existing ones. Each operation reads parts of a core, builds
 * replacements through set, add and put calls whose results are reassigned, and returns the
 * resulting Core. turnIntoSubcore wraps a core as the subcore of a new outer core, repoints its
 * tables and values at it, and gives each used column and value a generated alias. markColumn
 * records that a column is needed and passes the mark down into a subcore or hierarchy extension.
 * narrowSig keeps only what a signature names, and clearDependantsInfo resets table dependants.
 */
package lorvotec.odl_sql.engine.planner.common;

import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl_sql.engine.planner.types.CExprs;
import lorvotec.odl_sql.engine.planner.types.CSigTable;
import lorvotec.odl_sql.engine.planner.types.CSigTables;
import lorvotec.odl_sql.engine.planner.types.CSigValues;
import lorvotec.odl_sql.engine.planner.types.CSimpleAggrExprs;
import lorvotec.odl_sql.engine.planner.types.CTable;
import lorvotec.odl_sql.engine.planner.types.CTableDeps;
import lorvotec.odl_sql.engine.planner.types.CTableSource;
import lorvotec.odl_sql.engine.planner.types.CTables;
import lorvotec.odl_sql.engine.planner.types.CValue;
import lorvotec.odl_sql.engine.planner.types.CValueKind;
import lorvotec.odl_sql.engine.planner.types.CValues;
import lorvotec.odl_sql.engine.planner.types.Columns;
import lorvotec.odl_sql.engine.planner.types.Core;
import lorvotec.odl_sql.engine.planner.types.CoreAggrExts;
import lorvotec.odl_sql.engine.planner.types.CoreHierarchyExt;
import lorvotec.odl_sql.engine.planner.types.CoreHierarchyExts;
import lorvotec.odl_sql.engine.planner.types.CoreSig;
import lorvotec.odl_sql.engine.planner.types.DbFunction;
import lorvotec.odl_sql.engine.planner.types.DbTable;
import lorvotec.odl_sql.engine.planner.types.Subcore;
import lorvotec.odl_sql.engine.planner.types.TblColAlias;
import lorvotec.odl_sql.engine.planner.types.TblColAliases;
import lorvotec.odl_sql.engine.planner.types.TblRefs;
import lorvotec.odl_sql.engine.planner.types.ValAlias;
import lorvotec.odl_sql.engine.planner.types.ValAliases;
import lorvotec.odl_sql.engine.planner.types.ValRefs;

import ocean.common.Err;

public class CoreMethods {

  private final ODDL oddl;

  /**
   * Instances only carry oddl into the alias-building helpers, and callers reach them through the
   * static turnIntoSubcore.
   */
  private CoreMethods(ODDL oddl) {
    this.oddl = oddl;
  }

  /**
   * Every collection is empty, the boolean argument is false and the subcore is null.
   */
  public static Core mkEmptyCore() {
    return Core.create(
          CTables.EMPTY
        , CValues.EMPTY
        , CExprs.EMPTY, false
        , null, CoreAggrExts.EMPTY
        , CoreHierarchyExts.EMPTY
        , CSimpleAggrExprs.EMPTY
    );
  }
  public static Core turnIntoSubcore(Core core, ODDL oddl, String subcoreAlias) {
    return new CoreMethods(oddl).turnIntoSubcore(core, subcoreAlias);
  }

  /**
   * Each outer table keeps its key but is sourced from the subcore table with that same key.
   * Tables that isSpecialTable matches get an aggregate-extension source with index -1 instead.
   * Each value becomes a subcore reference to its own key. Expressions and extensions are not
   * carried over; they stay inside the wrapped core that the Subcore holds.
   */
  public Core turnIntoSubcore(Core core, String subcoreAlias) {

    CTables cts = CTables.EMPTY;
    for(int i = 0; i < core.getTables().size(); i++) {
      CTable ct = core.getTables().get(i);
      if(!CoreHelpers.isSpecialTable(ct.getSource())) {
        cts = cts.add(
          ct.setSource(
            CTableSource.createSubcore(ct.getKey())
          )
        );
      }
      else {
        cts = cts.add(
          ct.setSource(
            CTableSource.createAggrExt(-1)
          )
        );
      }
    }

    CValues cvs = CValues.EMPTY;
    for(int i = 0; i < core.getValues().size(); i++) {
      CValue cv = core.getValues().get(i);
      cvs = cvs.add(
        cv.setKind(CValueKind.createSubcore(cv.getKey()))
      );
    }

    // The aliases are computed from the original core, whose regular tables and used columns
    // CoreInfo reads.
    Subcore sc = addAliases(core, subcoreAlias);
    return Core.create(
          cts, cvs, CExprs.EMPTY, false
        , sc
        , CoreAggrExts.EMPTY
        , CoreHierarchyExts.EMPTY
        , CSimpleAggrExprs.EMPTY
    );
  }

  /**
   * Builds one TblColAlias for each used column of each regular table, then one ValAlias for each
   * value ref. genAlias is given the aliases built so far, so each new alias is derived from the
   * current list.
   */
  private Subcore addAliases(Core core, String subcoreAlias) {
    TblColAliases aas = TblColAliases.EMPTY;

    CoreInfo coreInfo = new CoreInfo(oddl, core);
    TblRefs tblRefs = coreInfo.getAllRegularTblRefs();
    for(int i = 0; i < tblRefs.size(); i++) {
      String tblRef = tblRefs.get(i);
      TableInfo info = coreInfo.getTable(tblRef);
      aas = addAliases(aas, tblRef, info);
    }

    ValAliases vas = ValAliases.EMPTY;
    ValRefs valrefs = CoreHelpers.getAllValRefs(core);
    for(int i = 0; i < valrefs.size(); i++) {
      String valRef = valrefs.get(i);
      vas = vas.add(
        ValAlias.create(valRef, CoreHelpers.genAlias(vas))
      );
    }

    return Subcore.create(core, subcoreAlias, aas, vas);
  }

  private TblColAliases addAliases(TblColAliases aas, String tblRef, TableInfo info) {
    Columns cols = info.getUsedColumns();
    for(int i = 0; i < cols.size(); i++) {
      aas = addAlias(aas, tblRef, cols.get(i));
    }
    return aas;
  }

  private static boolean eq(String s1, String s2) {
    return s1.equals(s2);
  }

  /**
   * Maps the attribute to its SQL column through the entity bound to tblref, then marks that
   * column.
   */
  public static Core markAttr(Core core, String tblref, AttrRef attr, ODDL oddl) {
    EntityRef ent = (new CoreInfo(oddl, core)).getTable(tblref).getEntity();
    String column = oddl.getSqlAttrColumn(ent, attr);
    return markColumn(core, tblref, column);
  }

  /**
   * Dispatches on the kind of the table's source. A DB table or function gets the column added to
   * its marks without duplicates, and the table is then replaced in the core. A subcore source
   * passes the mark into the inner core under the inner table ref and appends a column alias.
   * Aggregate-extension sources are left as they are, and any other kind raises an error.
   */
  public static Core markColumn(Core core, String tblref, String column) {

    CTables cts = core.getTables();
    CTable ct = CoreHelpers.findTable(cts, tblref);
    CTableSource source = ct.getSource();

    if(source.isDbTable()) {
      DbTable dbt = source.asDbTable();
      dbt = dbt.setMarks(addColumnMark(dbt.getMarks(), column));

      ct = ct.setSource(CTableSource.createDbTable(dbt));
      cts = CoreHelpers.setTable(cts, tblref, ct);
      core = core.setTables(cts);

      // The lookup and the write-back both use the reassigned core, so the returned core keeps the
      // new table marks.
      CoreHierarchyExt hExt = CoreHelpers.tryGetHierarchyExt(core, tblref);
      if(hExt != null) {
        hExt = markColumn(hExt, column);
        core = CoreHelpers.setHierarchyExt(core, hExt);
      }
    }
    else if(source.isSubcore()) {
      String subTblRef = source.asSubcore();

      // Precondition: a subcore-sourced table implies that the core holds a subcore.
      Subcore sc = core.tryGetSubcore();
      sc = sc.setCore(markColumn(sc.getCore(), subTblRef, column));
      // No existence check is made here, so marking the same column again appends another alias
      // entry.
      sc = sc.setAliases(addAlias(sc.getAliases(), subTblRef, column));
      core = core.setSubcore(sc);
    }
    else if(source.isFunction()) {
      DbFunction dbf = source.asFunction();
      dbf = dbf.setMarks(addColumnMark(dbf.getMarks(), column));

      ct = ct.setSource(CTableSource.createFunction(dbf));
      cts = CoreHelpers.setTable(cts, tblref, ct);
      core = core.setTables(cts);
    }
    else if(source.isAggrExt()) {
      // aggregate extension sources are left unchanged
    }
    else {
      throw Err.errM(ct.getSource());
    }

    return core;
  }

  /**
   * Acts only when the extension has no alias yet for its table and this column. It then creates
   * an alias with genAlias(ext, 0), marks the column inside the extension's own core and stores
   * both results. Calling it again with the same column changes nothing.
   */
  private static CoreHierarchyExt markColumn(CoreHierarchyExt ext, String column) {
    TblColAliases aliases = ext.getAliases();
    String tblRef = ext.getTbl();
    if(CoreHelpers.tryFindColAlias(aliases, tblRef, column) == null) {
      String alias = CoreHelpers.genAlias(ext, 0);

      aliases = aliases.add(
        TblColAlias.create(ext.getTbl(), column, alias)
      );

      Core core = markColumn(ext.getCore(), tblRef, column);
      ext = ext.setCore(core);
      ext = ext.setAliases(aliases);
    }
    return ext;
  }

  /**
   * Keeps marks duplicate-free by exact string comparison. For example, marking "id" on
   * ["id","name"] returns the list unchanged.
   */
  private static Columns addColumnMark(Columns marks, String column) {
    if(!existColumn(marks, column)) {
      marks = marks.add(column);
    }
    return marks;
  }

  private static boolean existColumn(Columns marks, String column) {
    for(int i = 0; i < marks.size(); i++) {
      if(eq(marks.get(i), column)) return true;
    }
    return false;
  }

  private static TblColAliases addAlias(TblColAliases aas, String tblRef, String column) {
    return aas.add(TblColAlias.create(tblRef, column, CoreHelpers.genAlias(aas)));
  }

  /**
   * Keeps only the tables and values whose keys appear in the signature, in the core's own order;
   * the other parts of the core stay unchanged.
   */
  public static Core narrowSig(Core core, CoreSig sig) {
    core = core.setTables(narrowSig(core.getTables(), sig.getTables()));
    core = core.setValues(narrowSig(core.getValues(), sig.getValues()));
    return core;
  }

  private static CTables narrowSig(CTables tables, CSigTables sig) {
    CTables res = CTables.EMPTY;
    for(int i = 0; i < tables.size(); i++) {
      CTable ct = tables.get(i);
      CSigTable sigTable = tryFind(sig, ct.getKey());
      if(sigTable != null) {
        // The signature can only switch the group-item flag on, so a table that is already flagged
        // stays flagged.
        if(sigTable.getIsGroupItem()) {
          ct = ct.setIsGroupItem(true);
        }
        res = res.add(ct);
      }
    }
    return res;
  }

  /**
   * Linear search by key that returns null when no entry matches.
   */
  private static CSigTable tryFind(CSigTables sig, String tblref) {
    for(int i = 0; i < sig.size(); i++) {
      if(eq(sig.get(i).getKey(), tblref)) return sig.get(i);
    }
    return null;
  }

  private static CValues narrowSig(CValues values, CSigValues sig) {
    CValues res = CValues.EMPTY;
    for(int i = 0; i < values.size(); i++) {
      if(exists(sig, values.get(i).getKey())) {
        res = res.add(values.get(i));
      }
    }
    return res;
  }

  private static boolean exists(CSigValues sig, String valref) {
    for(int i = 0; i < sig.size(); i++) {
      if(eq(sig.get(i).getKey(), valref)) return true;
    }
    return false;
  }

  /**
   * Each table's dependants are replaced by index, so the table order is preserved.
   */
  public static Core clearDependantsInfo(Core core) {
    CTables cts = core.getTables();
    for(int i = 0; i < cts.size(); i++) {
      CTable ct = cts.get(i);
      ct = ct.setDependants(CTableDeps.EMPTY);
      cts = cts.put(i, ct);
    }

    return core.setTables(cts);
  }
}
