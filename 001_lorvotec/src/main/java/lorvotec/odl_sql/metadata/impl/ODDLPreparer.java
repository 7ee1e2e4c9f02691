/*
 * Turns a database information schema (tables, keys, functions) into an ODDL schema: an
 * entity-relationship model plus the SQL mapping that ties each entity, relationship and function
 * to its database object. prepareODDL builds one preparer and runs four passes in a fixed order.
 * Entities come first: they record entity names by table index and register return tables under
 * their SQL names. Relationships then resolve foreign keys to those entity names, and functions
 * reuse the return-table names. Finally, functions whose parameters or return type cannot be
 * represented are pruned. The model and mapping fields are reassigned with the result of each put
 * or remove.
 */
package lorvotec.odl_sql.metadata.impl;

import lorvotec.odl.intf.types.datatypes.DataType;
import lorvotec.odl.intf.types.erschema.AttrSQLMapping;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntitiesSQLMapping;
import lorvotec.odl.intf.types.erschema.Entity;
import lorvotec.odl.intf.types.erschema.EntityDefs;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.EqCond;
import lorvotec.odl.intf.types.erschema.EqConds;
import lorvotec.odl.intf.types.erschema.FieldAttrType;
import lorvotec.odl.intf.types.erschema.FunctKind;
import lorvotec.odl.intf.types.erschema.Function;
import lorvotec.odl.intf.types.erschema.FunctionDefs;
import lorvotec.odl.intf.types.erschema.FunctionMapping;
import lorvotec.odl.intf.types.erschema.FunctionParam;
import lorvotec.odl.intf.types.erschema.FunctionParams;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.odl.intf.types.erschema.Mode;
import lorvotec.odl.intf.types.erschema.ODDLSchema;
import lorvotec.odl.intf.types.erschema.PKColumn;
import lorvotec.odl.intf.types.erschema.PKColumns;
import lorvotec.odl.intf.types.erschema.RecAttrType;
import lorvotec.odl.intf.types.erschema.RelQty;
import lorvotec.odl.intf.types.erschema.RelSQLMapping;
import lorvotec.odl.intf.types.erschema.Relationship;
import lorvotec.odl.intf.types.erschema.RelationshipDefs;
import lorvotec.odl.intf.types.erschema.RelsSQLMapping;
import lorvotec.odl.intf.types.erschema.ReturnType;
import lorvotec.odl.intf.types.erschema.SQLEntityStatus;
import lorvotec.odl.intf.types.erschema.SQLFuncStatus;
import lorvotec.odl.intf.types.erschema.SQLFunction;
import lorvotec.odl.intf.types.erschema.SQLMapping;
import lorvotec.odl.intf.types.erschema.SQLTableDef;
import lorvotec.odl_sql.common.ODLSqlErr;
import lorvotec.odl_sql.metadata.types.ColumnNameList;
import lorvotec.odl_sql.metadata.types.FunctNamesMap;
import lorvotec.odl_sql.metadata.types.ISColumn;
import lorvotec.odl_sql.metadata.types.ISColumns;
import lorvotec.odl_sql.metadata.types.ISFunction;
import lorvotec.odl_sql.metadata.types.ISFunctions;
import lorvotec.odl_sql.metadata.types.ISKey;
import lorvotec.odl_sql.metadata.types.ISKeyType;
import lorvotec.odl_sql.metadata.types.ISKeys;
import lorvotec.odl_sql.metadata.types.ISParameter;
import lorvotec.odl_sql.metadata.types.ISParameters;
import lorvotec.odl_sql.metadata.types.ISQName;
import lorvotec.odl_sql.metadata.types.ISTable;
import lorvotec.odl_sql.metadata.types.ISTables;
import lorvotec.odl_sql.metadata.types.InformationSchema;
import lorvotec.odl_sql.metadata.types.Names;
import lorvotec.odl_sql.metadata.types.QNameIndex;
import lorvotec.odl_sql.metadata.types.UsedNames;
import lorvotec.odl_sql.metadata.util.MetadataUtil;
import lorvotec.odl_sql.metadata.util.QNameUtils;

import ocean.common.Err;

public class ODDLPreparer {

  private final ISTables tables;
  private final ISKeys keys;
  private final QNameIndex tableIx;
  private final QNameIndex keyIx;
  private final ISFunctions functions;

  /**
   * Single entry point; each call uses a fresh instance, so the name counters and partial results
   * never carry over between schemas.
   */
  public static ODDLSchema prepareODDL(InformationSchema infoSchema) {
    return new ODDLPreparer(infoSchema).doPrepareODDL();
  }

  private ODDLPreparer(InformationSchema infoSchema) {
    this.keys = infoSchema.getKeys().getKeys();
    this.tables = infoSchema.getTables().getTables();
    this.tableIx = infoSchema.getTables().getIndex();
    this.keyIx = infoSchema.getKeys().getIndex();
    this.functions = infoSchema.getFunctions().getFunctions();
  }

  /**
   * Accumulators for the ER model, filled by the prepare passes and read once by doPrepareODDL.
   */
  private EntityDefs ents = EntityDefs.EMPTY;
  private RelationshipDefs rels = RelationshipDefs.EMPTY;

  private EntitiesSQLMapping sqlEnts = EntitiesSQLMapping.EMPTY;
  private RelsSQLMapping sqlRels = RelsSQLMapping.EMPTY;
  private FunctionMapping sqlFuncts = FunctionMapping.EMPTY;

  private FunctionDefs funct = FunctionDefs.EMPTY;

  /**
   * Entity names in table order: entNames.get(ix) is the entity for tables.get(ix), which
   * relationship and primary-key code rely on.
   */
  private Names entNames = Names.EMPTY;
  private Names relNames = Names.EMPTY;

  /**
   * Maps a quoted SQL name to its ER name; return tables and functions share entries, so a
   * function returning a table gets its table's entity name.
   */
  private FunctNamesMap funcNames = FunctNamesMap.EMPTY;

  /**
   * The order matters: prepareRels and fillPrimaryKeyInfo need entNames, addFunction needs the
   * return-table entries in funcNames, and removeBadFunctions needs every model filled.
   */
  private ODDLSchema doPrepareODDL() {
    prepareEnts();
    prepareRels();
    prepareFuncts();
    removeBadFunctions();

    return ODDLSchema.create(
        ERSchema.create(ents, rels, funct),
        Mapping.createSql(SQLMapping.create(sqlEnts, sqlRels, sqlFuncts)));
  }

  /**
   * Walks all ER names in funcNames, including names of return-table entities that have no
   * function, which pass isFunctionOK unchanged.
   */
  private void removeBadFunctions() {
    String[] fNames = funcNames.getAllValues();
    for (int i = 0; i < fNames.length; i++) {
      String fName = fNames[i];
      Err.errN(fName);
      if (!isFunctionOK(fName)) {
        removeFunction(fName);
      }
    }
  }

  /**
   * Drops the name from every model, including ents, so a rejected table function also loses its
   * return-table entity.
   */
  private void removeFunction(String fName) {
    String sqlFuncName = tryFindSQLFuncName(fName);
    if (sqlFuncName != null) {
      funcNames = funcNames.remove(sqlFuncName);
    }
    ents = ents.remove(fName);
    sqlEnts = sqlEnts.remove(fName);
    funct = funct.remove(fName);
    sqlFuncts = sqlFuncts.remove(fName);
  }

  /**
   * Reverse lookup by a linear scan: returns the SQL name whose mapped ER name equals name, or
   * null.
   */
  private String tryFindSQLFuncName(String name) {
    FunctNamesMap.Entry[] allFunc = funcNames.getAll();
    for (int i = 0; i < allFunc.length; i++) {
      FunctNamesMap.Entry funcEntry = allFunc[i];
      Err.errN(funcEntry);
      if (funcEntry.value.equals(name)) {
        return funcEntry.key;
      }
    }
    return null;
  }

  /**
   * Fails on the first unusable parameter, then checks the return type; a name missing from either
   * funct or sqlFuncts counts as OK.
   */
  private boolean isFunctionOK(String fName) {
    Function f = funct.tryGet(fName);
    SQLFunction sqlF = sqlFuncts.tryGet(fName);
    if (f != null && sqlF != null) {
      FunctionParams params = f.getParams();
      int size = params.size();
      for (int i = 0; i < size; i++) {
        if (!isParamOK(params.get(i))) {
          return false;
        }
      }
      if (!isReturnTypeOK(fName, f.getReturnType(), sqlF.getKind())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Simple types pass unless mapped to the error type. An unknown return is accepted only for a
   * procedure. A table return needs its entity to still exist, since addEntity skips tables with
   * no supported columns.
   */
  private boolean isReturnTypeOK(String name, ReturnType returnType, FunctKind kind) {
    if (returnType.isSimple()) {
      return !isError(returnType.asSimple());
    }
    if (returnType.isUnknown()) {
      if (kind.isFunc()) {
        return false;
      } else if (kind.isProc()) {
        return true;
      }
      throw Err.errM(kind);
    }
    if (returnType.isTable()) {
      return ents.hasKey(name);
    }
    throw Err.errM(returnType);
  }

  /**
   * Sorts an already-mapped type: the five supported kinds are not errors, the error type is, and
   * any other type throws.
   */
  private boolean isError(DataType type) {
    if (type.isInteger()
        || type.isBoolean()
        || type.isDecimal()
        || type.isString()
        || type.isDatetime()) {
      return false;
    } else if (type.isError()) {
      return true;
    } else {
      throw Err.errM(type);
    }
  }

  /**
   * Only IN parameters of a supported type are allowed; any OUT or INOUT parameter rejects the
   * whole function.
   */
  private boolean isParamOK(FunctionParam param) {
    Mode mode = param.getMode();
    if (mode.isIn()) {
      DataType type = param.getType();
      if (type.isInteger()
          || type.isBoolean()
          || type.isDecimal()
          || type.isString()
          || type.isDatetime()) {
        return true;
      } else if (type.isError()) {
        return false;
      } else {
        throw Err.errM(type);
      }
    } else if (mode.isOut() || mode.isInout()) {
      return false;
    }
    throw Err.errM(mode);
  }

  private void prepareFuncts() {
    int size = functions.size();
    for (int i = 0; i < size; i++) {
      addFunction(functions.get(i));
    }
  }

  /**
   * Builds the ER signature from the parameter rows in their given order, then picks a name. If
   * the SQL name is already mapped, as for a table function's return table, that name is reused;
   * otherwise a fresh unique name is made and recorded.
   */
  private void addFunction(ISFunction function) {
    FunctionParams params = FunctionParams.EMPTY;
    ISParameters isParams = function.getParameters();
    int size = isParams.size();
    for (int i = 0; i < size; i++) {
      ISParameter ISParam = isParams.get(i);
      FunctionParam param =
          FunctionParam.create(
              ISParam.getName(),
              getType(ISParam.getDatatype()),
              getMode(ISParam.getParameter_mode()));
      params = params.add(param);
    }
    ReturnType returnType = getReturnType(function.getDatatype());
    Function f = Function.create(params, returnType);

    ISQName functionQName = function.getName();
    String sqlName = getSqlTable(functionQName);
    String name = funcNames.tryGet(sqlName);
    if (name == null) {
      name = mkUniqueName(functionQName.getName());
      funcNames = funcNames.put(sqlName, name);
    }

    funct = funct.put(name, f);
    sqlFuncts =
        sqlFuncts.put(
            name, SQLFunction.create(sqlName, f, getKind(returnType), SQLFuncStatus.createOk()));
  }

  /**
   * Derives the kind from the return type: values and tables mean a function, no return type means
   * a procedure.
   */
  private FunctKind getKind(ReturnType returnType) {
    if (returnType.isSimple() || returnType.isTable()) {
      return FunctKind.createFunc();
    } else if (returnType.isUnknown()) {
      return FunctKind.createProc();
    }
    throw Err.errM(returnType);
  }

  /**
   * "table" is matched case-insensitively and after trimming, and an exact empty string means no
   * return value. Any other text goes through tryGetErType, and an unmapped type such as
   * "varbinary" becomes the error type.
   */
  private ReturnType getReturnType(String datatype) {
    if (datatype.toLowerCase().trim().equals("table")) {
      return ReturnType.createTable();
    } else if (datatype.equals("")) {
      return ReturnType.createUnknown();
    } else {
      DataType type = tryGetErType(datatype);
      if (type == null) {
        return ReturnType.createSimple(DataType.createError());
      }
      return ReturnType.createSimple(type);
    }
  }

  /**
   * Anything other than "in" or "out", after lowercasing and trimming, is treated as INOUT.
   */
  private Mode getMode(String mode) {
    if (mode.toLowerCase().trim().equals("in")) {
      return Mode.createIn();
    } else if (mode.toLowerCase().trim().equals("out")) {
      return Mode.createOut();
    }
    return Mode.createInout();
  }

  /**
   * An empty type string maps to the error type even though tryGetErType first warns and returns a
   * string type for it.
   */
  private DataType getType(String datatype) {
    DataType type = tryGetErType(datatype);
    if (type == null || datatype.equals("")) {
      type = DataType.createError();
    }
    return type;
  }

  /**
   * Primary keys are attached only after every table has its entity, because fillPrimaryKeyInfo
   * looks entities up by table index.
   */
  private void prepareEnts() {
    for (int i = 0; i < tables.size(); i++) {
      ISTable tab = tables.get(i);
      addEntity(tab);
    }
    fillPrimaryKeyInfo();
  }

  /**
   * The entity name is reserved before columns are checked, so entNames stays aligned with table
   * indexes even when the table is skipped.
   */
  private void addEntity(ISTable table) {
    String entName = createEntName(table.getName().getName());
    RecAttrType attrs = RecAttrType.EMPTY;
    AttrsSQLMapping attrsSql = AttrsSQLMapping.EMPTY;
    for (int j = 0; j < table.getColumns().size(); j++) {
      ISColumn column = table.getColumns().get(j);
      String attrName = column.getName();

      FieldAttrType type = tryMkType(column);
      if (type != null) {
        attrs = attrs.put(attrName, type);
        // For return tables, j is the column's position among all columns, counting skipped ones;
        // the third column keeps 2 even if an earlier column was dropped.
        Integer ordinalPosOrNull = table.getIsReturnTable() ? j : null;
        attrsSql =
            attrsSql.put(
                attrName,
                AttrSQLMapping.create(
                    column.getName(),
                    column.getDatatype(),
                    ordinalPosOrNull));
      }
    }
    // A table with no supported column yields no entity and no SQL mapping.
    if (attrs.size() == 0) {
      return;
    }

    ents = ents.put(entName, Entity.create(attrs, table.getIsReturnTable()));

    String sqlName = getSqlTable(table.getName());
    EntitySQLMapping sqlEnt =
        EntitySQLMapping.create(
            SQLTableDef.createSqlTableName(sqlName),
            attrsSql,
            PKColumns.EMPTY,
            false,
            SQLEntityStatus.createOk());
    sqlEnts = sqlEnts.put(entName, sqlEnt);

    if (table.getIsReturnTable()) {
      funcNames = funcNames.put(sqlName, entName);
    }
  }

  /**
   * Returns null for an unsupported column type, which makes addEntity leave the column out.
   */
  public static FieldAttrType tryMkType(ISColumn column) {
    DataType datatype = tryGetErType(column.getDatatype());
    if (datatype == null) {
      return null;
    }
    return FieldAttrType.create(datatype, column.getNullable());
  }

  /**
   * Matching is by prefix on the lowercased text, checked group by group, so order decides ties.
   * "interval day to second" starts with "int" and is excluded from integers so that it reaches
   * the warned string group. "varchar(20)" matches "varchar". "xml" matches nothing, so it is
   * warned about and treated as a string.
   */
  private static DataType tryGetErType(String sqlType) {
    sqlType = sqlType.toLowerCase();

    if (!sqlType.startsWith("interval")
        && find(sqlType, new String[] {"int", "smallint", "tinyint", "bigint", "bit", "integer"})) {
      return DataType.createInteger();
    }

    if (find(
        sqlType,
        new String[] {
          "decimal", "numeric", "money", "smallmoney", "float", "real", "number", "long", "dec",
          "double"
        })) {
      return DataType.createDecimal();
    }

    if (find(sqlType, new String[] {"datetime", "smalldatetime", "date"})) {
      return DataType.createDatetime();
    }

    if (find(
        sqlType,
        new String[] {
          "char",
          "varchar",
          "text",
          "nchar",
          "nvarchar",
          "ntext",
          "varchar2",
          "nvarchar2",
          "character",
          "national character",
          "national char"
        })) {
      return DataType.createString();
    }

    if (find(sqlType, new String[] {"binary", "varbinary", "image"})) {
      return null;
    }

    if (find(sqlType, new String[] {"blob", "clob", "nclob", "bfile"})) {
      return DataType.createString();
    }

    if (find(sqlType, new String[] {"cursor", "table"})) {
      return null;
    }

    if (find(sqlType, new String[] {"rowid", "urowid", "interval"})) {
      ODLSqlErr.warn("unreliable sql datatype " + sqlType);
      return DataType.createString();
    }

    if (find(sqlType, new String[] {"sql_variant", "timestamp", "uniqueidentifier"})) {
      ODLSqlErr.warn("unreliable sql datatype " + sqlType);
      return null;
    }

    ODLSqlErr.warn("unrecognized sql datatype " + sqlType);
    return DataType.createString();
  }

  /**
   * True when sqlType starts with any candidate; a prefix test, so "number(10)" matches "number".
   */
  private static boolean find(String sqlType, String[] candidates) {
    for (int i = 0; i < candidates.length; i++) {
      if (sqlType.startsWith(candidates[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * For each primary key whose table is known, its columns are resolved by exact name. A missing
   * column throws, and a nullable one only warns. The entity's PK columns are built on a local
   * copy and stored only if every column has a supported type; otherwise this key adds nothing.
   */
  private void fillPrimaryKeyInfo() {
    for (int i = 0; i < keys.size(); i++) {
      ISKey key = keys.get(i);
      if (key.getKind().isPrimary()) {
        int ix = QNameUtils.tryGetEntry(tableIx, key.getTable());
        if (ix != -1) {
          ISTable table = tables.get(ix);
          String ref = entNames.get(ix);
          EntitySQLMapping sqlEnt = sqlEnts.tryGet(ref);

          ColumnNameList columns = key.getColumns();
          boolean addEnt = true;
          for (int j = 0; j < columns.size(); j++) {
            String pkCol = columns.get(j);
            ISColumn col = findColumn(table.getColumns(), pkCol);
            if (col == null) {
              throw err("Coudn't find column " + pkCol + ", key= " + key);
            }
            if (col.getNullable()) {
              ODLSqlErr.warn("nullable primary key column " + pkCol + ", key=" + key);
            }

            PKColumn pkColumn = tryMkPKColumn(col);
            if (pkColumn == null) {
              // PK column of an unsupported sql type
              addEnt = false;
              break;
            }

            sqlEnt = sqlEnt.setPkCols(sqlEnt.getPkCols().add(pkColumn));
          }
          if (addEnt) {
            sqlEnts = sqlEnts.put(ref, sqlEnt);
          }
        } else {
          ODLSqlErr.warn("primary key without table " + key);
        }
      }
    }
  }

  /**
   * Keeps both the mapped ER type and the raw SQL type text of the key column.
   */
  private static PKColumn tryMkPKColumn(ISColumn col) {
    DataType type = tryGetErType(col.getDatatype());
    if (type == null) {
      return null;
    }
    return PKColumn.create(col.getName(), type, col.getDatatype());
  }

  private ISColumn findColumn(ISColumns columns, String pkCol) {
    for (int i = 0; i < columns.size(); i++) {
      ISColumn col = columns.get(i);
      if (eqStr(col.getName(), pkCol)) {
        return col;
      }
    }
    return null;
  }

  /**
   * Throws itself and never returns; callers write "throw err(...)" only to satisfy the compiler.
   */
  private RuntimeException err(String message) {
    throw ODLSqlErr.err(message);
  }

  /**
   * Builds a double-quoted qualified name: schema S and name T give "S"."T", and with package P
   * they give "S"."P"."T".
   */
  private String getSqlTable(ISQName name) {
    String packageName = name.tryGetPackageName();
    if (packageName != null) {
      return "\""
          + name.getSchema()
          + "\"."
          + "\""
          + packageName
          + "\"."
          + "\""
          + name.getName()
          + "\"";
    }
    return "\"" + name.getSchema() + "\"." + "\"" + name.getName() + "\"";
  }

  /**
   * One pool shared by entities and functions, so their ER names never collide with each other.
   */
  private UsedNames usedNames = UsedNames.EMPTY;

  private String createEntName(String baseName) {
    String name = mkUniqueName(baseName);
    entNames = entNames.add(name);
    return name;
  }

  /**
   * Returns baseName if free, else the first free name with a numeric suffix: with "orders" and
   * "orders_1" taken, the result is "orders_2". The chosen name is recorded as used.
   */
  private String mkUniqueName(String baseName) {
    String name = baseName;
    if (!usedNames.hasKey(name)) {
      usedNames = usedNames.put(name, name);
      return name;
    }
    int k = 1;
    while (true) {
      String s = name + "_" + k;
      if (!usedNames.hasKey(s)) {
        usedNames = usedNames.put(s, s);
        return s;
      }
      k++;
    }
  }

  /**
   * Primary and unique keys only serve as targets of foreign keys, so only foreign keys become
   * relationships; any other key kind throws.
   */
  private void prepareRels() {
    for (int i = 0; i < keys.size(); i++) {
      ISKey key = keys.get(i);
      ISKeyType kind = key.getKind();

      if (kind.isPrimary()) {
        continue;
      }
      if (kind.isUnique()) {
        continue;
      }
      if (kind.isForeign()) {
        ISQName ref = kind.asForeign();
        addFKeyRelationship(key, ref);
      } else {
        throw ODLSqlErr.err();
      }
    }
  }

  /**
   * The FK references a key by qualified name, found through keyIx. Both tables must be known,
   * else a warning is logged and no relationship is added. Each FK row relates to exactly one
   * referenced row, or at most one if every FK column is nullable. Many FK rows may point at one
   * row.
   */
  private void addFKeyRelationship(ISKey key, ISQName pk) {
    int ix = QNameUtils.tryGetEntry(keyIx, pk);
    if (ix == -1) {
      ODLSqlErr.warn("can't find PK " + pk + " referenced by FK " + key.getName());
      return;
    }
    ISKey uqKey = keys.get(ix);

    // The name is "schema.keyname" and is not passed through mkUniqueName.
    String relName = mkRelName(key.getName());

    int fkTableIx = QNameUtils.tryGetEntry(tableIx, key.getTable());
    if (fkTableIx == -1) {
      MetadataUtil.warnBadRel(key, key.getTable());
      return;
    }
    int uqTableIx = QNameUtils.tryGetEntry(tableIx, uqKey.getTable());
    if (uqTableIx == -1) {
      MetadataUtil.warnBadRel(key, uqKey.getTable());
      return;
    }

    ISTable fkTable = tables.get(fkTableIx);
    RelQty qty1 = RelQty.createMany();
    boolean nullable = isNullable(key.getColumns(), fkTable);
    RelQty qty2 = nullable ? RelQty.createOneOrNone() : RelQty.createOne();

    Relationship rel =
        Relationship.create(
            EntityRef.create(entNames.get(fkTableIx)),
            EntityRef.create(entNames.get(uqTableIx)),
            qty1,
            qty2);

    EqConds conds = mkConds(key.getColumns(), uqKey.getColumns());
    RelSQLMapping sqlRel = RelSQLMapping.create(conds);

    rels = rels.put(relName, rel);
    sqlRels = sqlRels.put(relName, sqlRel);
  }

  /**
   * Pairs FK and referenced columns by position; a size mismatch is only warned about, and the
   * loop runs over the FK columns.
   */
  private EqConds mkConds(ColumnNameList fkColumns, ColumnNameList uqColumns) {
    if (fkColumns.size() != uqColumns.size()) {
      ODLSqlErr.warn("fkSize != uqSize");
    }
    EqConds res = EqConds.EMPTY;
    for (int i = 0; i < fkColumns.size(); i++) {
      res = res.add(EqCond.create(fkColumns.get(i), uqColumns.get(i)));
    }
    return res;
  }

  /**
   * True only if every listed column is nullable; an empty list also gives true.
   */
  private boolean isNullable(ColumnNameList list, ISTable fkTable) {

    for (int i = 0; i < list.size(); i++) {
      ISColumn column = findColumn(fkTable.getColumns(), list.get(i));
      if (!column.getNullable()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Column names are compared with exact, case-sensitive String.equals.
   */
  private static boolean eqStr(String s1, String s2) {
    return s1.equals(s2);
  }

  private String mkRelName(ISQName name) {
    return name.getSchema() + "." + name.getName();
  }
}
