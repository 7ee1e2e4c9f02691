/*
 * Converts an Oracle information-schema snapshot of tables, keys and functions into an ODDL schema
 * made of entities, foreign-key relationships and functions, each paired with its SQL mapping. A
 * one-shot instance is built per call, and doPrepareODDL runs entities, then relationships, then
 * functions, then prunes unusable functions. Each update replaces a field with the collection
 * returned by put, add or remove. The order matters: relationships read entity names by table
 * position, functions reuse names that return tables registered in funcNames, and pruning checks
 * ents for table-returning functions.
 */
package lorvotec.odl_sql.metadata.oracle;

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

/**
 * Holds the source lists with their qualified-name indexes, plus the result collections and name
 * registries that the prepare steps fill in turn.
 */
public class OracleODDLPreparer {
    private final ISTables tables;
    private final ISKeys keys;
    /**
     * Maps a qualified table name to its position in tables, so the result of tryGetEntry is
     * passed straight to tables.get and entNames.get.
     */
    private final lorvotec.odl_sql.metadata.types.QNameIndex tableIx;
    /**
     * Maps a qualified key name to its position in keys; it is used to resolve the key a foreign
     * key points at.
     */
    private final lorvotec.odl_sql.metadata.types.QNameIndex keyIx;
    private final ISFunctions functions;

    private EntityDefs ents=EntityDefs.EMPTY;
    private RelationshipDefs rels=RelationshipDefs.EMPTY;
    private EntitiesSQLMapping sqlEnts=EntitiesSQLMapping.EMPTY;
    private RelsSQLMapping sqlRels =RelsSQLMapping.EMPTY;
    private FunctionMapping sqlFuncts= FunctionMapping.EMPTY;
    private FunctionDefs funct= FunctionDefs.EMPTY;

    /**
     * One name per table, added in the same order as tables, so index i here names the entity of
     * tables.get(i).
     */
    private Names entNames=Names.EMPTY;
    private Names relNames=Names.EMPTY;
    /**
     * Maps a quoted SQL name to the ODDL name given to it; it is filled by return tables first and
     * then by functions.
     */
    private FunctNamesMap funcNames=FunctNamesMap.EMPTY;
    /**
     * One namespace shared by entities and functions, so the two never receive the same generated
     * name by accident.
     */
    private UsedNames usedNames=UsedNames.EMPTY;

    private OracleODDLPreparer(InformationSchema infoSchema) {
        keys = infoSchema.getKeys().getKeys();
        tables = infoSchema.getTables().getTables();
        tableIx = infoSchema.getTables().getIndex();
        keyIx = infoSchema.getKeys().getIndex();
        functions = infoSchema.getFunctions().getFunctions();
    }

    public static ODDLSchema prepareODDL(InformationSchema infoSchema) {
        return new OracleODDLPreparer(infoSchema).doPrepareODDL();
    }

    /**
     * Steps run in sequence because each depends on state the earlier steps built;
     * removeBadFunctions must come last so it can see every function and every return-table
     * entity.
     */
    private ODDLSchema doPrepareODDL() {
        prepareEnts();
        prepareRels();
        prepareFuncts();
        removeBadFunctions();
        return ODDLSchema.create(ERSchema.create(ents,rels,funct),
                Mapping.createSql(SQLMapping.create(sqlEnts,sqlRels,sqlFuncts)));
    }

    /**
     * Walks every ODDL name registered for SQL functions or return tables and drops each one whose
     * signature cannot be used.
     */
    private void removeBadFunctions() {
        String fNames[]=funcNames.getAllValues();
        for(int i=0;i< fNames.length;i++){
            String fName=fNames[i];
            Err.errN(fName);
            if(!isFunctionOK(fName)){
                removeFunction(fName);
            }
        }
    }

    /**
     * Clears the name from every collection it may appear in, so that a rejected table-returning
     * function loses both its function entry and the entity built from its return table.
     */
    private void removeFunction(String fName) {
        String sqlFuncName=tryFindSQLFuncName(fName);
        if(sqlFuncName!=null){
            funcNames=funcNames.remove(sqlFuncName);
        }

        ents=ents.remove(fName);
        sqlEnts=sqlEnts.remove(fName);

        funct=funct.remove(fName);
        sqlFuncts=sqlFuncts.remove(fName);
    }

    /**
     * Reverse lookup from an ODDL name to the quoted SQL name, done by a linear scan; it returns
     * the first matching key, or null if none matches.
     */
    private String tryFindSQLFuncName(String name) {
        FunctNamesMap.Entry[] allFunc=funcNames.getAll();
        for(int i=0;i<allFunc.length;i++){
            FunctNamesMap.Entry funcEntry=allFunc[i];
            Err.errN(funcEntry);
            if(funcEntry.value.equals(name)){
                return funcEntry.key;
            }
        }
        return null;
    }

    /**
     * A name with no function or SQL function entry, such as a plain return table, counts as OK
     * here. Otherwise every parameter must pass isParamOK and the return type must pass
     * isReturnTypeOK.
     */
    private boolean isFunctionOK(String fName) {
        Function f=funct.tryGet(fName);
        SQLFunction sqlF=sqlFuncts.tryGet(fName);
        if((f!=null) && (sqlF!=null)){
            FunctionParams params=f.getParams();
            int size=params.size();
            for(int i=0;i<size;i++){
                if(!isParamOK(params.get(i))){
                    return false;
                }
            }
            if(!isReturnTypeOK(fName,f.getReturnType(),sqlF.getKind()))return false;
        }
        return true;
    }

    /**
     * A simple type fails only if it could not be mapped. An unknown return type is allowed for a
     * procedure but not for a function, and any other kind throws.
     */
    private boolean isReturnTypeOK(String name, ReturnType returnType, FunctKind kind) {
        if(returnType.isSimple()){
            return !isError(returnType.asSimple());
        }else if(returnType.isUnknown()){
            if(kind.isFunc()){
                return false;
            }else if(kind.isProc()){
                return true;
            }else{
                throw Err.errM(kind);
            }
        }else if(returnType.isTable()){
            return ents.hasKey(name);//table ok only if it becomes an entity
        }else{
            throw Err.errM(returnType);
        }
    }

    /**
     * The five mapped scalar types are fine and the error type is not; any other type throws, so
     * new DataType variants must be added here.
     */
    private boolean isError(DataType type) {
        if( type.isInteger() || type.isBoolean() || type.isDecimal()
                || type.isString() || type.isDatetime())
        {
            return false;
        }else if(type.isError()){
            return true;
        }else{
            throw Err.errM(type);
        }
    }

    /**
     * Only IN parameters of a mapped scalar type are accepted; OUT and IN OUT parameters reject
     * the whole function.
     */
    private boolean isParamOK(FunctionParam param) {
        Mode mode=param.getMode();
        if(mode.isIn()){
            DataType type=param.getType();
            if( type.isInteger() || type.isBoolean() || type.isDecimal()
                    || type.isString() || type.isDatetime())
            {
                return true;
            }else if(type.isError()){
                return false;//can't use error type as IN param!!! TODO report error into funTable
            }else{
                throw Err.errM(type);
            }
        }else if(mode.isOut()){
            return false;//can't use OUT param! TODO report error
        }else if(mode.isInout()){
            return false;//can't use IN OUT param!!! TODO report error
        }else{
            throw Err.errM(mode);
        }
    }

    private void prepareFuncts() {
        int size=functions.size();
        for(int i=0;i<size;i++){
            addFunction(functions.get(i));
        }
    }

    /**
     * Builds the ODDL signature from the parameters and return type, then picks the ODDL name. If
     * a return table already registered this quoted SQL name, the function takes the entity's
     * name, so the function and its result entity share one key. A later function with the same
     * quoted name also finds that entry and reuses its name.
     */
    private void addFunction(ISFunction function) {
        FunctionParams params=FunctionParams.EMPTY;
            ISParameters isParams=function.getParameters();
            int size=isParams.size();
            for(int i=0;i<size;i++){
                ISParameter ISParam=isParams.get(i);
                FunctionParam param=FunctionParam.create(
                        ISParam.getName(),
                        getType(ISParam.getDatatype()),
                        getMode(ISParam.getParameter_mode())
                );
                params=params.add(param);
            }
        ReturnType returnType=getReturnType(function.getDatatype());
        Function f=Function.create(params,returnType);

        ISQName funcQName=function.getName();
        // For a schema S, package P and name F this gives "S"."P"."F", the same form addEntity
        // uses, which is what lets the lookup below match return tables.
        String sqlName=getSqlTable(funcQName);

        String name=funcNames.tryGet(sqlName);
        if(name==null){
            name=mkUniqueName(funcQName.getName());
            funcNames=funcNames.put(sqlName,name);
        }

        funct=funct.put(name,f);
        sqlFuncts=sqlFuncts.put(name,SQLFunction.create(sqlName,f,getKind(returnType),
                SQLFuncStatus.createOk()));
    }

    /**
     * Simple and table return types mean a function and an unknown return type means a procedure;
     * isReturnTypeOK relies on this pairing.
     */
    private FunctKind getKind(ReturnType returnType) {
        if(returnType.isSimple() || returnType.isTable()){
            return FunctKind.createFunc();
        }else if(returnType.isUnknown()){
            return FunctKind.createProc();
        }else{
            throw Err.errM(returnType);
        }
    }

    /**
     * "table" is matched after lowercasing and trimming, but only an exactly empty string means no
     * return value. A type name that cannot be mapped becomes a simple error type, so pruning can
     * reject the function later instead of failing now.
     */
    private ReturnType getReturnType(String datatype) {
        if(datatype.toLowerCase().trim().equals("table")){
            return ReturnType.createTable();
        }else if(datatype.equals("")){
            return ReturnType.createUnknown();
        }else{
            // No precision is passed, so a NUMBER return type always maps to integer here.
            DataType type=tryGetErType(datatype,null);
            if(type==null){
                return ReturnType.createSimple(DataType.createError());
            }else{
                return ReturnType.createSimple(type);
            }
        }
    }

    /**
     * Any text other than "in" or "out", after lowercasing and trimming, is treated as IN OUT and
     * so makes isParamOK reject the function.
     */
    private Mode getMode(String mode) {
        if(mode.toLowerCase().trim().equals("in")){
            return Mode.createIn();
        }else if(mode.toLowerCase().trim().equals("out")){
            return Mode.createOut();
        }else{
            return Mode.createInout();
        }
    }

    private DataType getType(String datatype) {
        DataType type=tryGetErType(datatype,null);
        if(type==null){
            return DataType.createError();
        }else{
            return type;
        }
    }

    /**
     * Primary-key info is filled only after every table has an entity name, because
     * fillPrimaryKeyInfo looks names up by table position.
     */
    private void prepareEnts(){
        for(int i=0;i<tables.size();i++){
            addEntity(tables.get(i));
        }
        fillPrimaryKeyInfo();
    }

    private void addEntity(lorvotec.odl_sql.metadata.types.ISTable table) {
        // The name is reserved before the empty-attribute check below, so entNames stays aligned
        // with tables even when no entity is created.
        String entName=createEntName(table.getName().getName());
        RecAttrType attrs=RecAttrType.EMPTY;
        AttrsSQLMapping attrsSql =AttrsSQLMapping.EMPTY;
        for(int j=0;j<table.getColumns().size();j++){
            lorvotec.odl_sql.metadata.types.ISColumn column =table.getColumns().get(j);
            String attrName=column.getName();
            // Columns whose type cannot be mapped are left out of both the attribute record and
            // its SQL mapping.
            FieldAttrType type=tryMkType(column);
            if(type!=null) {
                attrs=attrs.put(attrName,type);
                // Only columns of a function's return table record their position; j counts all
                // columns, skipped ones included.
                Integer ordinalPosOrNull = table.getIsReturnTable() ? new Integer(j) : null;
                attrsSql =attrsSql.put(attrName,AttrSQLMapping.create(column.getName(),column.getDatatype(),
                        ordinalPosOrNull));
            }
        }
        // A table with no mappable column gets no entity, although its name stays reserved in
        // entNames.
        if(attrs.size()==0)return;
        ents=ents.put(entName,Entity.create(attrs,table.getIsReturnTable()));
        String sqlName=getSqlTable( table.getName());
        EntitySQLMapping sqlEnt= EntitySQLMapping.create(
                SQLTableDef.createSqlTableName(sqlName),
                attrsSql, PKColumns.EMPTY, true, SQLEntityStatus.createOk());
        sqlEnts=sqlEnts.put(entName,sqlEnt);

        // The return table is registered under its quoted SQL name, so addFunction later gives the
        // function this entity's name.
        if(table.getIsReturnTable()){
            funcNames=funcNames.put(sqlName,entName);
        }
    }

    private FieldAttrType tryMkType(lorvotec.odl_sql.metadata.types.ISColumn column) {
        DataType datatype= tryGetErType(column.getDatatype(), column.tryGetPrecision());
        if(datatype==null)return null;
        return FieldAttrType.create(datatype, column.getNullable());
    }

    /**
     * Names are matched without regard to case. For NUMBER, a null precision gives integer and any
     * precision gives decimal, so NUMBER with precision "10" becomes decimal. Any type beginning
     * with TIMESTAMP, such as "TIMESTAMP(6) WITH TIME ZONE", becomes datetime. Binary and LONG
     * types return null without a warning, and unknown names warn before returning null.
     */
    private static DataType tryGetErType(String sqlType,String precisionOrNull) {
        if(find(sqlType, new String[]{"number", "numeric", "decimal"})){
            if(precisionOrNull==null){
                return DataType.createInteger();
            }else{
                return DataType.createDecimal();
            }
        }else if(find(sqlType,new String[]{"integer","int","smallint"})){
            return  DataType.createInteger();
        }else if(find(sqlType,new String[]{"float","double precision","real"})){
            return DataType.createDecimal();
        }else if(find(sqlType,new String[]{"date","datetime","smalldatetime","timestamp"})
                || sqlType.toUpperCase().startsWith("TIMESTAMP"))
        {
            return DataType.createDatetime();
        }else if(find(sqlType,new String[]{"char","varchar","varchar2","text","nchar","nvarchar","nvarchar2","ntext"})){
            return DataType.createString();
        }else if(find(sqlType,new String[]{"clob","nclob"})){
            return DataType.createString();
        }else if(find(sqlType,new String[]{"blob","bfile","long raw","long"})){
            return null;
        }else{
            ODLSqlErr.warn("unrecognized oracle sql datatype "+sqlType);
            return null;
        }
    }

    private static boolean find(String str, String[] arr){
        for(int k=0;k<arr.length;k++){
            String s2=arr[k];
            if(str.toUpperCase().equals(s2.toUpperCase()))return true;
        }
        return false;
    }

    /**
     * For each primary key, the entity is found through the table's position. Each key column must
     * exist in the table, or this throws. The columns are added to a local copy of the SQL
     * mapping, which is stored only if every column type maps. So with columns (ID number, DOC
     * blob), ID is added, DOC fails, and the entity keeps an empty key list.
     */
    private void fillPrimaryKeyInfo() {
        for(int i=0;i<keys.size();i++){
            ISKey key=keys.get(i);
            if(key.getKind().isPrimary()){
                int ix= QNameUtils.tryGetEntry(tableIx,key.getTable());
                if(ix==-1){
                    ODLSqlErr.warn("primary key without table "+key);
                    continue;
                }
                lorvotec.odl_sql.metadata.types.ISTable table=tables.get(ix);
                String ref=entNames.get(ix);
                EntitySQLMapping sqlEnt=sqlEnts.tryGet(ref);
                ColumnNameList columns = key.getColumns();
                boolean addEnt=true;
                for(int j=0;j<columns.size();j++){
                    String pkCol = columns.get(j);
                    lorvotec.odl_sql.metadata.types.ISColumn col=
                            tryFindColumn(table.getColumns(),pkCol);
                    if(col==null){
                        throw err("Coudn't find column " + pkCol + ", key= " + key);
                    }
                    // A nullable key column only warns; it is still added to the key.
                    if(col.getNullable()){
                        ODLSqlErr.warn("nullable primary key column "+pkCol +", key="+key);
                    }
                    PKColumn pkColumn=tryMkPKColumn(col);
                    if(pkColumn==null){
                        addEnt=false;
                        break;
                    }
                    sqlEnt=sqlEnt.setPkCols(sqlEnt.getPkCols().add(pkColumn));
                }
                if(addEnt) {
                    sqlEnts = sqlEnts.put(ref, sqlEnt);
                }
            }
        }
    }

    /**
     * Returns null when the column's type cannot be mapped, which makes the caller drop the whole
     * primary key for that entity.
     */
    private static PKColumn tryMkPKColumn(lorvotec.odl_sql.metadata.types.ISColumn col) {
        DataType type=tryGetErType(col.getDatatype(), col.tryGetPrecision());
        if(type==null)return null;
        return PKColumn.create(
            col.getName(),
            type,
            col.getDatatype()
        );
    }

    /**
     * The name match is exact and case-sensitive (see eqStr); it returns null when no column
     * matches.
     */
    private lorvotec.odl_sql.metadata.types.ISColumn tryFindColumn(ISColumns columns, String pkCol) {
        for(int i=0;i<columns.size();i++){
            lorvotec.odl_sql.metadata.types.ISColumn col=columns.get(i);
            if(eqStr(col.getName(),pkCol))
                return col;
        }
        return null;
    }

    /**
     * Throws directly. The RuntimeException return type only lets callers write throw err(...) so
     * the compiler treats the branch as ended.
     */
    private RuntimeException err(String string){
        throw ODLSqlErr.err(string);
    }

    private String getSqlTable(ISQName name){
        String packageName=name.tryGetPackageName();
        if(packageName!=null){
            return "\""+name.getSchema()+"\"."+
                    "\""+packageName+"\"."+
                    "\""+name.getName()+"\"";
        }else{
            return "\""+name.getSchema()+"\"."+
                    "\""+name.getName()+"\"";
        }
    }

    private String createEntName(String str) {
        String name=mkUniqueName(str);
        entNames=entNames.add(name);
        return name;
    }

    /**
     * If the name is taken, it tries name_1, name_2 and so on. With EMP and EMP_1 already taken,
     * EMP_2 is returned. Generated names are registered too, so a later table actually named EMP_1
     * would get EMP_1_1.
     */
    private String mkUniqueName(String name) {
        if(!usedNames.hasKey(name)){
            usedNames=usedNames.put(name,name);
            return name;
        }
        int k=1;
        while(true){
            String s=name+"_"+k;
            if(!usedNames.hasKey(s)){
                usedNames=usedNames.put(s,s);
                return s;
            }
            k++;
        }
    }

    /**
     * Primary and unique keys are skipped because prepareEnts already handled primary keys. Every
     * other kind must be foreign, or this throws.
     */
    private void prepareRels() {
        for(int i=0;i<keys.size();i++){
            ISKey key=keys.get(i);
            ISKeyType kind=key.getKind();
            if(kind.isPrimary() || kind.isUnique())continue;
            if(kind.isForeign()){
                addFKeyRelationship(key,kind.asForeign());
            }else{
                throw ODLSqlErr.err();
            }
        }
    }

    /**
     * Resolves the referenced key and both tables by index. If any of them is missing, it warns
     * and adds nothing. The foreign-key side is many. The referenced side is one, or one-or-none
     * when isNullable finds the foreign-key columns nullable.
     */
    private void addFKeyRelationship(ISKey fk, ISQName pk) {
        int uqIx= QNameUtils.tryGetEntry(keyIx,pk);
        if(uqIx==-1){
            ODLSqlErr.warn("can't find PK "+pk+" referenced by FK "+fk.getName());
            return;
        }
        ISKey uqKey=keys.get(uqIx);
        // The relationship name is the foreign key's schema and name joined by a dot, without
        // going through mkUniqueName.
        String relName=mkRelName(fk.getName());
        int fkTableIx= QNameUtils.tryGetEntry(tableIx,fk.getTable());
        if(fkTableIx==-1){
            MetadataUtil.warnBadRel(fk,fk.getTable());
            return;
        }
        int uqTableIx= QNameUtils.tryGetEntry(tableIx,uqKey.getTable());
        if(uqTableIx==-1){
            MetadataUtil.warnBadRel(fk,uqKey.getTable());
            return;
        }
        lorvotec.odl_sql.metadata.types.ISTable fkTable=tables.get(fkTableIx);
        RelQty qty1= RelQty.createMany();
        boolean nullable = isNullable(fk.getColumns(), fkTable);
        RelQty qty2= nullable ? RelQty.createOneOrNone() : RelQty.createOne();
        Relationship rel= Relationship.create(
                EntityRef.create(entNames.get(fkTableIx)),
                EntityRef.create(entNames.get(uqTableIx)),
                qty1,qty2
        );
        // Column pairs come from the two key column lists by position, so the first foreign-key
        // column is compared with the first referenced column.
        EqConds conds=mkConds(fk.getColumns(),uqKey.getColumns());
        RelSQLMapping sqlRel= RelSQLMapping.create(conds);

        rels=rels.put(relName,rel);
        sqlRels=sqlRels.put(relName,sqlRel);
    }

    /**
     * A size mismatch only warns; pairing is driven by the length of the first list.
     */
    private EqConds mkConds(ColumnNameList list, ColumnNameList list2) {
        if(list.size()!=list2.size()){
            ODLSqlErr.warn("fkSize != uqSize");
        }
        EqConds res=EqConds.EMPTY;
        for(int i=0;i<list.size();i++){
            res=res.add(EqCond.create(list.get(i), list2.get(i)));
        }
        return res;
    }

    /**
     * Returns false as soon as one foreign-key column is NOT NULL. For (A not null, B nullable)
     * the result is false, so the relation is exactly one. An empty list or a column that cannot
     * be found counts as nullable.
     */
    private boolean isNullable(ColumnNameList list, lorvotec.odl_sql.metadata.types.ISTable fkTable) {
        for(int i=0;i<list.size();i++){
            lorvotec.odl_sql.metadata.types.ISColumn column=tryFindColumn(fkTable.getColumns(),list.get(i));
            if(column==null)return true;
            if(!column.getNullable())return false;
        }
        return true;
    }

    private static boolean eqStr(String s1, String s2) {return s1.equals(s2);}

    /**
     * Gives schema.name without quotes, unlike getSqlTable.
     */
    private String mkRelName(ISQName name) {
        return name.getSchema()+"."+name.getName();
    }
}
